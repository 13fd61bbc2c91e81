/*
 * Runs a lock-picking game of up to five bars, each with a pointer that circles a 300-unit bar. A
 * first confirm starts the pointer and a second lets it coast to a stop; stopping inside a target
 * zone opens that bar and moves on to the next. Create sets up a round, KeyDoOk takes the confirm
 * key, Update moves the pointer and reports the result, and Draw renders the bars, zones and
 * pointer from the same fields.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

/*==========================================================
| 开锁
|===========================================================
*/
class GTGUnLock {
  public int LockLev=1                // 开锁等级 1-5 锁的数量
	      ,SkillLev;                  // 解锁技能等级 0,1,2,3,4,5    
  public int ItemId,                  // 道具ID
             ItemCnt;                 // 道具数量
  public int[] State=new int[5];      // 锁状态 0:未使用 1:启动旋转 2:停止旋转 3:未开启 4:已开启
  public int[] Pos=new int[5];        // 指针当前位置
  public int LockNow=0;               // 当前开启的锁 0-4  
  public int CurSpd=0;                // 当前速度 0:不旋转
  public int BarLen=300;              // 锁长度  
  /**
   * Lock[bar][zone] holds a zone's start and end on the bar; a {0,0} pair means the zone is
   * absent.
   */
  public int[][][] Lock={ {{160,190},{0 , 0 },{0 ,  0 }}
                         ,{{30 , 60},{250,280},{0 , 0 }}
                         ,{{80 ,100},{210,230},{0 , 0 }}
                         ,{{50 , 60},{180,190},{ 260,267 }}
                         ,{{70 , 76},{0 , 0 },{0 , 0 }}  };
  
/*------------------------------------------------------
 | 设置锁的样子
 |-------------------------------------------------------
 */
public void Create(int itemId,int itemCnt,int lockLev,int skillLev)
{
   ItemId=itemId; 
   ItemCnt=itemCnt; 
   LockLev=lockLev;
   if(LockLev>5) LockLev=5;
   SkillLev=skillLev;
   if(SkillLev>5) SkillLev=5;
   State[0]=0;
   State[1]=0;
   State[2]=0;
   State[3]=0;
   State[4]=0;
   Pos[0]=0;
   Pos[1]=0;
   Pos[2]=0;
   Pos[3]=0;
   Pos[4]=0;
   LockNow=0;
   // 技能等级越高, 开锁区间越宽
   int a=SkillLev*2;
   Lock= new int[][][]{  {{160-a,210+a},{0 , 0 },{0 ,  0 }}
                         ,{{30-a , 60+a},{250-a,280+a},{0 , 0 }}
                         ,{{80-a ,100+a},{210-a,230+a},{0 , 0 }}
                         ,{{50-a , 60+a},{180-a,190+a},{ 260-a,267+a }}
                         ,{{70-a , 76+a},{0 , 0 },{0 , 0 }}  };
}

/*------------------------------------------------------
 | 画面刷新
 |-------------------------------------------------------
 */
public void Draw(GTCUI gtcui)
{
   // Rows 0 to 4 of this layout place the bars, row 5 the lock counter and row 6 the note text.
   int[][] ui=gtcui.uiInfo[29].ShowArea;
   // 显示开锁\道具\开锁层
   gtcui.animUiLev[1].StartAction(29);
   gtcui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
   gtcui.animUiLev[1].RunAction();
   gtcui.animUiLev[1].draw(GG.batch,0,0);
   GG.DrawTwoNumber(ui[5][0],ui[5][1], LockNow, LockLev);
   GG.drawCutString(GTCGame.strOpenLockNote,ui[6][0],ui[6][1],ui[6][2], ui[6][3], 0, 1);
   // 显示开锁区
   for(int i=0;i<LockLev;i++)
   {   
   	  GG.DrawRegion(GG.ImgUtils,0,304,307,30,        // 按钮
                 ui[i][0],ui[i][1]);                // 排列槽
      for(int k=0;k<3;k++)
      {
      	if(Lock[i][k][0]==0&&Lock[i][k][1]==0)
      	{
      		continue;
      	}
        // A zone is drawn as a strip as wide as end minus start, offset by its start from the
        // bar's left edge plus a border of 4.
        GG.DrawRegion(GG.ImgUtils,5,281,Lock[i][k][1]-Lock[i][k][0],21,   //按钮
                ui[i][0]+4+Lock[i][k][0],ui[i][1]+4);                                //排列槽              
      }
   }
   // 指针位置
   GG.DrawRegion(GG.ImgUtils,313,300,3,34,ui[LockNow][0]+Pos[LockNow]-1,ui[LockNow][1]-2); 
}
	 
/*------------------------------------------------------
 | 按确认键时处理
 |-------------------------------------------------------
 */
public void KeyDoOk()
{
   if(State[LockNow]==0)
   {
     State[LockNow]=1;
     // Speed 32 moves the pointer 32>>2=8 units per update.
     CurSpd=32;
     return ;
   }
   if(State[LockNow]==1)
   {	  
     State[LockNow]=2;
   } 	
}
   
/*------------------------------------------------------
 | 刷新指针状态
 | 返回 0:继续 1:开锁失败 2:开启一把锁 3:全部开启
 |-------------------------------------------------------
 */
public int Update()
{
   int retflag=0;	
   // Nothing moves before the first confirm or after a bar has stopped, because CurSpd is then 0.
   if(CurSpd<1) return 0;
   switch(State[LockNow])
   {
      case 1://高速运动
      {
        Pos[LockNow]+=CurSpd>>2;
        if(Pos[LockNow]>BarLen) Pos[LockNow]-=BarLen;
        break;	
      } 
      case 2://减速运动
      {
      	Pos[LockNow]+=CurSpd>>2;
        if(Pos[LockNow]>BarLen) Pos[LockNow]-=BarLen;
        // Speed drops by one after each move, so from 32 the pointer coasts 4*(1+2+...+7)+8=120
        // more units before it stops.
        if(--CurSpd==0)
        {
          State[LockNow]=3;
          for(int i=0;i<3;i++)
          {
            // Zone bounds are inclusive; a stop outside every zone keeps state 3 and returns 1.
            if((Lock[LockNow][i][0]==0&&Lock[LockNow][i][1]==0)||Pos[LockNow]<Lock[LockNow][i][0]||Pos[LockNow]>Lock[LockNow][i][1])
            {
               continue;
            }
            State[LockNow]=4;
            // The last bar returns 3 without advancing LockNow, so LockNow stays a valid bar index
            // for Draw.
            if(LockNow==LockLev-1)
            {
               return 3;
            }
            // CurSpd is now 0, so Update returns 0 until KeyDoOk starts the next bar.
            retflag=2; LockNow++;break;	
          } 
          if(retflag==0) {retflag=1; } 
        }
      	break;	
      }
   }	
   return retflag;	
  }
}
