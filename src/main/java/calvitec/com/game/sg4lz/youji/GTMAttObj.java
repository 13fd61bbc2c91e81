/*
 * Keeps the attacks of two sides as rows of 25 ints in Data, plus one pool of 200 effect
 * animations linked back to their attacks through ADF. The Add methods claim a free slot and
 * return its index, or 0 when none is free; slot 0 of each pool is never handed out, so 0 can mean
 * none in returns and links. Update ages every attack each frame: line and tracking attacks spawn
 * short-lived point attacks from their animation's collision box, and area attacks spawn tracking
 * attacks. IsHit tests a target only against point attacks, and Done removes a hit attack together
 * with the attack it links to.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTMAttObj
{
    /*------------------------------------------------------
     | 变量
     | Data[2][200][25]// 双方各200个攻击数据块
     | [0] = Flag // 0:空闲  1: 点攻击 2: 线攻击 3: 落攻击 4: 跟踪攻击 5: 遍范围攻击
     | [1] = 攻击位置x
     | [2] = 攻击位置y
     | [3] = 攻击范围宽度
     | [4] = 攻击范围高度
     | [5] = 攻击时间
     | [6] = 创建者
     | [7][8] = 额外参数
     | [9] = x方向速度
     | [10] = y方向速度
     | [11] = 穿透标志
     | [12] = 动画ID
     | [13] = 动画方向
     | [14] = 攻击力
     | [15] = 跟踪到下一个目标 无需则为-1
     | [16] = 内部工作变量 
     | [17] = 动画索引
     | [18] = 变量扩展(根据类型看)
     | [19] = 粒子攻击波动时间
     | [20] = 粒子攻击x步长
     | [21] = 粒子攻击y步长
     | [22] = 技能ID
     | [23] = 联系攻击对象 无联系为0
     | [24] = 这个攻击对象是由于什么  1:由光环造成的
     | 
     | AnimObj[]  // 动画对象           
     | ADF        // 对应的动画位置 [0] = Flag [1] = 所在阵 [2] = 攻击索引
     |-------------------------------------------------------
     */
     public int[][][] Data;                  
     /**
      * Both sides draw from these 200 animations, so at most 199 animated attacks exist at once;
      * when none is free, AddLineAtt and AddMagicAtt return 0.
      */
     public GAnimObj[] AnimObj;                     
     /**
      * Per animation: [0] holds its own index while in use and 0 when free, [1] the side and [2]
      * the attack index it belongs to; Draw follows these back into Data.
      */
     public int[][] ADF;                             

    GTMAttObj()
    {
         Data=new int[2][200][25];                 
         AnimObj=new GAnimObj[200];                 
         for(int i=0;i<AnimObj.length;i++)
        {
            AnimObj[i]=new GAnimObj(GTCGame.AnimEff);
         }
         ADF=new int[200][4];                         
    }

    /*------------------------------------------------------
     | 查找一个空的动画对象
     | [0]=0:未使用 非0:使用
     | [1]=所在阵
     | [2]=攻击下标
     |
     |return：未找到返回0，找到返回下标   
     |-------------------------------------------------------
     */
    private int FindAnimObj()
    {
      // Starts at 1 so that a return of 0 can mean that every animation is busy.
      for(int i=1;i<AnimObj.length;i++)
      {
         if(ADF[i][0]!=0) continue;
           return i;      
      }
      return 0;	
    }
    
    /*------------------------------------------------------
     | 建立攻击动画
     | cid 所在阵  
     | cind 攻击下标
     | actId 第几个动画
     | dir   朝向  
     |return：未找到返回0，找到返回下标   
     |-------------------------------------------------------
     */   
    private int SetAnim(int cid,int cind,int actId,int dir)
    {
       int ind=FindAnimObj();
    
       if(ind==0) {  return 0;}
        AnimObj[ind].StartAction(actId);
        ADF[ind][0]=ind;
        ADF[ind][1]=cid;
        ADF[ind][2]=cind;
        // Direction 3 plays the animation unmirrored; every other direction mirrors it.
        if(dir==3){ AnimObj[ind].SetActMirror(0);}
        else{ AnimObj[ind].SetActMirror(1);}          
        return ind;   
    }

    
      //添加一个线攻击 x,y攻击的起始点 
      //xSpeed ySpeed 攻击的方向 包含大小(是一个分速度)
      //owner 创建者  
      //hurt 伤害 
      //actID 动画ID 
      //dir  动画方向 
      //liveSec 存活时间 
    public int AddLineAtt(int type,int x,int y,int owner,int hurt,int xSpeed,int ySpeed,int liveSec,int actID,int dir,int kind)
    {
       for(int j=1;j<Data[0].length;j++)
       {
           if(Data[type][j][0]>0)
           {
             continue;
           }
           // A line attack is a 2x2 box that moves by xSpeed,ySpeed on each update for liveSec
           // updates; its hits come from the point attacks that Update spawns along its animation.
           Data[type][j][0]=2;  
           Data[type][j][1]=x; 
           Data[type][j][2]=y;
           Data[type][j][3]=2;     
           Data[type][j][4]=2;     
           Data[type][j][5]=liveSec;     
           Data[type][j][6]=owner;     
           Data[type][j][7]=0; 
           Data[type][j][8]=0;     
           Data[type][j][9]=xSpeed; 
           Data[type][j][10]=ySpeed;     
           Data[type][j][11]=0;     
           Data[type][j][12]=actID; 
           Data[type][j][13]=dir;     
           Data[type][j][14]=hurt;     
           Data[type][j][15]=-1;    
           Data[type][j][16]=1;     
           Data[type][j][17]=0;           
           Data[type][j][18]=kind; 
           Data[type][j][22]=0;         
           Data[type][j][23]=0; 
           Data[type][j][24]=0;
           int ind=SetAnim(type,j,actID,dir);
           // With no free animation the slot is released again, so a line attack never exists
           // without one.
           if(ind==0)
           {
              Data[type][j][0]=0;
              return 0;                   
            }
          Data[type][j][17]=ind;                                   
          return j;                     
        }        
        return 0;     
   }
    
    /*------------------------------------------------------
     | 添加一个跟踪攻击
     | actnum 动画ID
     | dir    动画方向
     |-------------------------------------------------------
     */
    public int AddMagicAtt(int type,int x, int y, int owner, int hurt,int actnum,int dir)
    {

        for(int j=1;j<Data[0].length;j++)
        {
            if(Data[type][j][0]>0)
            {
               continue;
           }
           Data[type][j][0]=4;  
           Data[type][j][1]=x;  
           Data[type][j][2]=y;
           Data[type][j][3]=2;     
           Data[type][j][4]=2;     
           // Update ends a tracking attack when its animation stops playing or this lifetime runs
           // out.
           Data[type][j][5]=9999;     
           Data[type][j][6]=owner;     
           Data[type][j][7]=0; 
           Data[type][j][8]=0;     
           Data[type][j][9]=0; 
           Data[type][j][10]=0;     
           Data[type][j][11]=0;     
           Data[type][j][12]=actnum; 
           Data[type][j][13]=dir;     
           Data[type][j][14]=hurt; 
           Data[type][j][15]=-1;     
           Data[type][j][16]=1;     
           Data[type][j][18]=0;
           Data[type][j][22]=0;
           Data[type][j][23]=0;
           Data[type][j][24]=0;
           int ind=SetAnim(type,j,actnum,dir);
           if(ind==0)
           {
              Data[type][j][0]=0;
              return 0;                   
           }
           Data[type][j][17]=ind;    
           return j;
       }
       return 0;
    }
    
    /*------------------------------------------------------
     | 添加一批多时点攻击
     | keep 存活时间
     | actID dir 生成攻击的动画ID与方向
     | interval 生成间隔  xd yd 生成步长
     | skillID 技能ID(取音效)
     |-------------------------------------------------------
     */
    public int AddMultiAtt(int type,int x, int y,int wd,int high, int owner, int hurt,int keep,int actID,int dir,int interval,int xd,int yd,int skillID)
    {
        for(int j=1;j<Data[0].length;j++)
        {
            if(Data[type][j][0]>0)
            {
               continue;
            }
           // An area attack has no animation of its own; actID and dir are stored only to hand on
           // to the tracking attacks it spawns.
           Data[type][j][0]=5;  
           Data[type][j][1]=x;  
           Data[type][j][2]=y;
           Data[type][j][3]=wd;     
           Data[type][j][4]=high;     
           Data[type][j][5]=keep;     
           Data[type][j][6]=owner;     
           Data[type][j][7]=0; 
           Data[type][j][8]=0;     
           Data[type][j][9]=0; 
           Data[type][j][10]=0;     
           Data[type][j][11]=0;     
           Data[type][j][12]=actID; 
           Data[type][j][13]=dir;     
           Data[type][j][14]=hurt; 
           Data[type][j][15]=-1;     
           Data[type][j][16]=1;     
           Data[type][j][18]=0;
           Data[type][j][19]=interval;
           Data[type][j][20]=xd;   
           Data[type][j][21]=yd;
           Data[type][j][22]=skillID;
           Data[type][j][24]=0;
           return j;
        }  
        return 0;
    }
    
     /*------------------------------------------------------
     | 点攻击 
     | kind 变量扩展
     | link 关联的攻击下标
     |-------------------------------------------------------
     */  
	public int AddPointAtt(int type,int x,int y,int wd,int hi,int owner,int hurt,int kind,int link)
	{
	   for(int j=1;j<Data[0].length;j++)
	    {
           if(Data[type][j][0]>0) continue;
           Data[type][j][0]=1;  
           Data[type][j][1]=x; 
           Data[type][j][2]=y;
           Data[type][j][3]=wd;     
           Data[type][j][4]=hi;     
           // A lifetime of 2 means the first Update leaves 1 and the second removes the attack, so
           // a point attack lasts through one update.
           Data[type][j][5]=2;     
           Data[type][j][6]=owner;     
           Data[type][j][7]=0; 
           Data[type][j][8]=0;     
           Data[type][j][9]=0; 
           Data[type][j][10]=0;     
           Data[type][j][11]=0;     
           Data[type][j][12]=0; 
           Data[type][j][13]=0;     
           Data[type][j][14]=hurt; 
           Data[type][j][15]=-1;     
           Data[type][j][16]=1;     
           Data[type][j][17]=0; 
           Data[type][j][18]=kind;
           Data[type][j][22]=0;
           // link is the index of the attack that spawned this one; Done follows it to remove that
           // attack too.
           Data[type][j][23]=link;
           Data[type][j][24]=0;
           return j;
        }
        return 0;
    }
    //
    //
    //清空攻击列表           
    public void ClearAll()
    {
        int i,j;
        for( i=0;i<Data[0].length;i++)
        {
          for( j=0;j<Data[0][0].length;j++)
          {
          	Data[0][i][j]=0;
          	Data[1][i][j]=0;
          }
        }
        for(i=0;i<ADF.length;i++){ADF[i][0]=0;} 
    }
    
     //
    //=移除一个攻击(非穿透时), 并移除联系的攻击
    //=type 所在阵
    //=x 攻击存档下标
    public void Done(int type,int x)
    {
    	// Piercing attacks ([11] nonzero) survive a hit and are left as they are.
    	if(Data[type][x][11]==0)
      {
        Data[type][x][0]=0;  
        Unlink(type,x);
        // [17] and [23] can still be read after [0] is cleared, because only the flag is reset.
        int y= Data[type][x][17];
        if(y>0)
        {
           AnimObj[y].Stop();
           ADF[y][0]=0;
        }
        y=Data[type][x][23];
        if(y>0)
        {
           Done(type,y);
        }
     }  
    }
    //
    //=An attack that ends is no longer the link ([23]) of any other, so that a later Done cannot
    //=follow it into an attack that has since taken the slot, or into its animation.
    private void Unlink(int type,int x)
    {
        for(int j=1;j<Data[0].length;j++)
        {
            if(Data[type][j][23]==x) Data[type][j][23]=0;
        }
    }
    //=显示
    //=x,y偏移坐标    
    public void Draw(int x,int y )
    {
      for(int i=1;i< AnimObj.length;i++)
      {
        if(ADF[i][0]!=0)
        { 
      	  int type=ADF[i][1];
      	  int ind=ADF[i][2];
          // Centres the animation on its attack's box, at x+width/2 and y+height/2, then draws it
          // shifted by the given offset.
          AnimObj[i].SetXY(Data[type][ind][1]+Data[type][ind][3]/2,Data[type][ind][2]+Data[type][ind][4]/2); 
          AnimObj[i].draw(GG.batch,x,y);	
        }
      }
    }
      
    //
    //    
    public int GetAttObjFlag(int type,int x)
    {
    	return Data[type][x][24];
    }
    //
    //
    //x 攻击存档下标
    public int GetHurt(int type,int x)
    {
      return Data[type][x][14];	
    }
    //
    //
    //x 攻击存档下标
    public int GetOwner(int type,int x)
    {
      return Data[type][x][6];	
    }
    //
    //
    //
    public int GetSpecType(int type,int x)
    {
      // [7] and [8] are the extra values set by SetTX, which Update fills from the animation's
      // round-rect count and the hit box's centre x.
      return Data[type][x][7];	
    }
    //
    //
    //
    public int GetSpecVal(int type,int x)
    {
        return Data[type][x][8];
    }
    //
    //==点碰撞检测
    //==type 所在阵
    //==x  
    //==y
    //==wd
    //==hi
    //==track 跟踪号 (攻击的跟踪号<0时可碰撞任意方块)
    //返回被碰撞的攻击标号, 无则返回0;
    public int IsHit(int type,int x,int y,int wd,int hi,int track)
    {
         for(int j=1;j<Data[0].length;j++)
         {
         	// Only point attacks can hit. An attack with a negative track hits any target;
         	// otherwise the target's track must be within 1, e.g. attack track 5 hits tracks 4, 5
         	// and 6.
         	if(Data[type][j][0]==1&&(Data[type][j][15]<0||GG.GtsAbs(Data[type][j][15]-track)<=1))
         	{
               // Hits when the point x,y lies strictly inside the attack box, or when the target
               // box touches or overlaps it with inclusive edges; the first matching slot from 1
               // upward is returned.
               if((x>Data[type][j][1]&&x<Data[type][j][1]+Data[type][j][3]&&y>Data[type][j][2]&&y<Data[type][j][2]+Data[type][j][4])
                     ||(y+hi>=Data[type][j][2]&&y<=Data[type][j][2]+Data[type][j][4]&&x+wd>=Data[type][j][1]&&x<=Data[type][j][1]+Data[type][j][3]))
                  {
                      return j;
                  }
            }
         }
         return 0;
    }
    //
    
    //设置这个攻击数据属于什么 1:由光环造成的
    public void SetAttObjFlag(int type,int x,int flag)
    {
     	Data[type][x][24]=flag;
    }
    //
    //设置这个攻击数据是不是穿透伤害 参数为0 时为不穿透  为1:时为穿透
    //x 攻击存档下标   
    public void SetCross(int type,int x,int cross)
    {
     	Data[type][x][11]=cross;
    }
    //
    //改变一个攻击力
    //x 攻击存档下标   
    public void SetHurt(int type,int x,int hurt)
    {
      Data[type][x][14]=hurt;	
    }
    //
    //设置额外参数
    //x 攻击存档下标   
    public void SetTX(int type,int x,int SpecType,int SpecPNT)
    {
      Data[type][x][7]=SpecType;
      Data[type][x][8]=SpecPNT;
    }
    //
    //设置攻击跟踪号
    //x 攻击存档下标   
    //=track  攻击跟踪ID  
    public void SetTrack(int type,int x,int track)
    {
     	Data[type][x][15]=track;
    }
    
    //触发所有攻击状态
    public void Update()
    {
     	int i,j,x=0,y=0,k=0,n=0,ind=0;    	
     	for(i=0;i<2;i++)
     	{
     		for(j=1;j<Data[0].length;j++)
     		{
     		    if(Data[i][j][0]==0) continue;
     		    //更新该攻击发出的对象
     		    Data[i][j][16]++;	          	    
         	    // [16] starts at 1 on creation, so after this increment it is the number of
         	    // updates the attack has seen plus one.
         	    switch(Data[i][j][0])
                {
                     case 1: //点攻击
                     {
             	        Data[i][j][5]--;
             	        // Point and falling attacks only count down their lifetime.
             	        if(Data[i][j][5]<1){Data[i][j][0]=0;}
             	        break;
                     }
             	     case 2: //线攻击
             	     {
             	    	 Data[i][j][5]--;
             	    	 ind= Data[i][j][17];
             	    	 // Line attacks loop their animation, so only their lifetime ends them.
             	    	 AnimObj[ind].RunActionLoop();
             	    	 if(Data[i][j][5]<1)
             	    	 {
             	    		 Data[i][j][0]=0;
             	    		 AnimObj[ind].Stop();
             	    		 ADF[ind][0]=0;
             	    		 Unlink(i,j);
             	    		 break;
             	    	 }
             	    	 // The move comes before the point is placed, so the hit box sits at the
             	    	 // line's new position.
             	    	 Data[i][j][1]+=Data[i][j][9];
             	    	 Data[i][j][2]+=Data[i][j][10];
             	    	 if(AnimObj[ind].getCollidesCount()>0)
             	    	 {
             	    		// The point attack copies the animation's first collision box offset
             	    		// by the attack's position, takes over owner, damage and [18], and
             	    		// links back to j.
             	    		x=AnimObj[ind].getCollidesX(0)+Data[i][j][1];
             	    		y=AnimObj[ind].getCollidesY(0)+Data[i][j][2];
             	    		n=AnimObj[ind].getCollidesWidth(0);
             	    		k=AddPointAtt(i,x,y ,n,AnimObj[ind].getCollidesHeight(0),Data[i][j][6],Data[i][j][14],Data[i][j][18],j);
             	    		if(k!=0)
             	    		{
             	    			// Ellipse counts of 1 or 3 make the spawned point piercing; a
             	    			// round-rect count is stored with the box's centre x, n/2+x, as
             	    			// the extra values.
             	    			if(AnimObj[ind].EllipseCnt==1||AnimObj[ind].EllipseCnt==3){ SetCross(i,k,1);}
             	    		    if(AnimObj[ind].RoundRectCnt>0)
             	    		    {  
             	    		    	SetTX(i,k,AnimObj[ind].RoundRectCnt,n/2+x);
             	    		    }
             	    		    // The source flag [24] passes on to the point here, in the line
             	    		    // case.
             	    		    SetAttObjFlag(i,k,Data[i][j][24]);
             	    		}
             	    	 }
            	         break;
            	     }
            	     case 3://落攻击
            	     {
            	    	 Data[i][j][5]--;
            	    	 if(Data[i][j][5]<1){Data[i][j][0]=0;}
            	    	 break;
            	     }
            	     case 4: //跟踪攻击
            	     {
            	    	 Data[i][j][5]--;
            	    	 ind= Data[i][j][17];
            	    	 AnimObj[ind].RunAction();
            	    	 // Tracking attacks play their animation once and end when it stops or
            	    	 // when the lifetime runs out.
            	    	 if(Data[i][j][5]<1||!AnimObj[ind].RunFlag)
            	    	 {
            	    		 Data[i][j][0]=0;
            	    		 AnimObj[ind].Stop();
            	    		 ADF[ind][0]=0;
            	    		 Unlink(i,j);
            	    		 break;
            	    	 }
            	    	 if(AnimObj[ind].getCollidesCount()>0)
            	    	 {
            	    		x=AnimObj[ind].getCollidesX(0)+Data[i][j][1];
            	    		y=AnimObj[ind].getCollidesY(0)+Data[i][j][2];
            	    		n=AnimObj[ind].getCollidesWidth(0);
            	    		k=AddPointAtt(i,x,y ,n,AnimObj[ind].getCollidesHeight(0),Data[i][j][6],Data[i][j][14],Data[i][j][18],j);
            	    		if(k!=0)
            	    		{
            	    			if(AnimObj[ind].EllipseCnt==1||AnimObj[ind].EllipseCnt==3){ SetCross(i,k,1);}
            	    		    if(AnimObj[ind].RoundRectCnt>0)
            	    		    {  
            	    		    	SetTX(i,k,AnimObj[ind].RoundRectCnt,n/2+x);
            	    		    }
            	    		}
            	    	 }
            	    	 break;
            	     }
            	     case 5: //遍范围攻击
            	     {                  
                         Data[i][j][5]--;
                         // Expiry is checked before spawning, so with keep 30 and interval 10
                         // tracking attacks spawn at remaining times 20 and 10 but not at 0. [19],
                         // [20] and [21] are divisors below, so they must be nonzero.
                         if(Data[i][j][5]<1){Data[i][j][0]=0; break;}
                         // 每隔指定时间在范围内按步长随机生成一个跟踪攻击
                         if(Data[i][j][5]%Data[i][j][19]==0)
                         {
                             x=Data[i][j][20];
                             y=Data[i][j][21];
                             // Positions snap to a grid of xd by yd inside the area, e.g. width
                             // 100 and xd 25 give x plus 25 times a random value drawn with range
                             // 100/25=4.
                             k=Data[i][j][1]+GG.GtsRandom(Data[i][j][3]/x)*x;
                             n=Data[i][j][2]+GG.GtsRandom(Data[i][j][4]/y)*y;
                             AddMagicAtt(i,k,n,Data[i][j][6],Data[i][j][14],Data[i][j][12],Data[i][j][13]);
                             // Each spawn plays the sound found in column 5 of the skill's
                             // SkillDefine row.
                             GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Data[i][j][22]][5]);
                         }
                         break;
                     }
                     default:
                     {
                         break;
                     }
              }//case end .....       
           }//for end.....    
      }//for end.......
   }
}
