/*
 * Runs a gathering wheel of 24 cells. Create sets type and level and fills the cells, KeyDoOK
 * starts the spin and on a second press begins slowing it, and Update steps the cursor each frame
 * until it stops. GetResult then reads the item under the cursor, and RCnt holds how many of it
 * are gained. Draw renders the cells, cursor and description area from UI layout 28.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

/*==========================================================
| 采集(水果机): 光标绕 24 格转动, 停在哪格得哪格的物品
|===========================================================
*/
class GTGFruitMachine {
  public int Type;                    // 1:采药 2:采矿
  public int Level;                   // 采集等级 (技能等级+1)
  public int[] Info=new int[24];      // 24 格中的物品ID 0:空格
  public int FmItem;                  // 玩家点选查看的物品
  public int Times;                   // 已转动次数
  public int RCnt;                    // 得到的数量
  public int State;                   // 0:停止 1:转动 2:减速 3:已停出结果
  public int Pos;                     // 光标所在格 0-23
  public int Spd;                     // 光标每移动一格所需的帧数
  public int StopSpd;                 // 减速到此值时停下
  private int Cnt;                    // 帧计数

/*------------------------------------------------------
 | 设置采集类型与等级
 |-------------------------------------------------------
 */
public void Create(int type,int level)
{
   Type=type;
   Level=level;
   Times=0;
   RCnt=0;
   FmItem=0;
   State=0;
   Pos=0;
   FlashBW();
}

/*------------------------------------------------------
 | 重新摆放 24 格物品
 | 1:药材(类型13) 2:矿石(类型1x, 药材与宝石除外)
 | 采集等级越高, 空格越少
 |-------------------------------------------------------
 */
public void FlashBW()
{
   int[] pool=new int[GTCGame.ItemDef.length];
   int s=0;
   // Index 0 of ItemDef is skipped; item indexes whose category in column 1 matches Type go into
   // pool, and s ends as their count.
   for(int n=1;n<GTCGame.ItemDef.length;n++)
   {
     int t=GTCGame.ItemDef[n][1];
     if((Type==1&&t==13)
      ||(Type==2&&t>10&&t<20&&t!=13&&t!=15))
     {
        pool[s++]=n;
     }
   }
   for(int i=0;i<Info.length;i++)
   {
     Info[i]=0;
     // Each cell is filled with chance (4+Level)/10, e.g. Level 1 gives half and Level 6 or more
     // fills every cell. With an empty pool all cells stay 0, and one item may land in several
     // cells.
     if(s>0&&GG.GtsRandom(10)<4+Level)
     {
        Info[i]=pool[GG.GtsRandom(s)];
     }
   }
}

/*------------------------------------------------------
 | 按开始键: 停止时开始转动, 转动时开始减速
 |-------------------------------------------------------
 */
public void KeyDoOK()
{
   if(State==0)
   {
     State=1;
     Spd=1;
     Cnt=0;
     // States 2 and 3 ignore the key; only Create sets State back to 0.
     Times++;
     return;
   }
   if(State==1)
   {
     State=2;
     // StopSpd is 8..11.
     StopSpd=8+GG.GtsRandom(4);
   }
}

/*------------------------------------------------------
 | 刷新光标
 | 返回 1:停下有结果 0:继续
 |-------------------------------------------------------
 */
public int Update()
{
   if(State!=1&&State!=2) return 0;
   // The cursor moves once every Spd frames, so Spd 1 moves it every frame.
   if(++Cnt<Spd) return 0;
   Cnt=0;
   Pos=(Pos+1)%Info.length;
   // 减速: 每走一格慢一帧, 慢到 StopSpd 时停下
   if(State==2&&++Spd>StopSpd)
   {
     State=3;
     // Gives 1..Level items; Level 0 or less gives 1.
     RCnt=GG.GtsRandom(1,Level+1);
     return 1;
   }
   return 0;
}

/*------------------------------------------------------
 | 得到的物品ID 0:没有
 |-------------------------------------------------------
 */
public int GetResult()
{
   if(State!=3) return 0;
   return Info[Pos];
}

/*------------------------------------------------------
 | 画面刷新 界面 28: 0-23 格子 24 开始 25 离开 26 说明 27 刷新
 |-------------------------------------------------------
 */
public void Draw(GTCUI gtcui)
{
   int[][] ui=gtcui.uiInfo[28].ShowArea;
   gtcui.animUiLev[1].StartAction(28);
   gtcui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
   gtcui.animUiLev[1].RunAction();
   gtcui.animUiLev[1].draw(GG.batch,0,0);
   for(int i=0;i<Info.length;i++)
   {
     if(Info[i]>0)
     {
        // Items are inset 2 px inside their cell rectangle.
        GTP.gm.drawItem(Info[i],ui[i][0]+2,ui[i][1]+2,ui[i][2]-4,ui[i][3]-4);
     }
   }
   // 光标
   if(State>0)
   {
     GG.DrawSelBox(ui[Pos][0],ui[Pos][1],ui[Pos][2],ui[Pos][3]);
   }
   // 说明: 点选的物品, 否则为提示
   if(FmItem>0)
   {
     GG.DrawStr(GTCGame.ItemName[FmItem],ui[26][0],ui[26][1],5);
     GG.drawCutString(GTCGame.ItemNote[FmItem],ui[26][0],ui[26][1]+GG.FontHeight+4,ui[26][2],ui[26][3]-GG.FontHeight-4,0,1);
   }
   else
   {
     GG.drawCutString(GG.strTemp,ui[26][0],ui[26][1],ui[26][2],ui[26][3],0,1);
   }
}
}
