/*
 * Runs a timed catching game: coins fall from random columns and a tray moved left and right
 * catches them. The caller uses Init, then Update and Draw each frame. Update polls the left and
 * right key flags in GTCGame and passes them to Input, which also takes key 5 to clear the pause
 * that Init sets. Index i of Data and of animGoldObj always describes the same coin. Update
 * returns 1 once the countdown reaches zero and 0 otherwise.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

/*==========================================================
| 收金币
|===========================================================
*/
class GTGGetGold {
	private static String strHint="使用左右键移动接住金币, 按确认键开始...";
    /**
     * Counts updates from 0 to 19; every 20th update lowers timecnt by one, so timecnt runs in
     * steps of 20 updates.
     */
    int tick; 							// 计时器
    int timecnt;						// 时间
    int GoldCnt; 						// 收得金币数
    private GAnimObj animTuoObj; 		// 托盘对象
    int wd, hi,halfwd; 				    // 托盘尺寸
    /**
     * x is the tray's horizontal centre and y its bottom edge: Input clamps x to
     * halfwd..scWidth-halfwd, and Update tests catches against the box from x-wd/2, y-hi of size
     * wd by hi.
     */
    int x, y; 							// 托盘坐标
    boolean pause; 					    // 暂停标志 true: 暂停 false: 继续
    int Spd; 							// 托盘速度
    /**
     * Each row is one coin: [0] is nonzero while it falls, [1] is x, [2] is y and [3] is the step
     * added to y on each update.
     */
    private int[][] Data; 				// 金币缓冲区
    private GAnimObj[] animGoldObj; 	// 金币对象集合

    GTGGetGold(GAnim tuoAnim, GAnim goldAnim) {
        tick = 0;
        timecnt = 100;
        GoldCnt = 0;
        animTuoObj = new GAnimObj(tuoAnim);
        animTuoObj.StartAction(0);
        wd = animTuoObj.getCollidesWidth(0);
        hi = animTuoObj.getCollidesHeight(0);
        halfwd=wd/2;
        x = (GG.scWidth - wd) / 2;
        y = GG.scHeight-10;
        pause = true;
        Spd = 6;
        Data = new int[20][5];
        animGoldObj = new GAnimObj[20];
        for (int i = 0; i < animGoldObj.length; i++) {
            animGoldObj[i] = new GAnimObj(goldAnim);
        }
    }

    // 增加金币 随机取一个金币坐标并生产
    public void AddNew() {
        // Takes the first free slot; when all 20 coins are falling, nothing is added.
        for (int i = 0; i < Data.length; i++) {
            if (Data[i][0] > 0) {
                continue;
            }
            Data[i][0] = 1;
            // The x is always a multiple of 20, e.g. on an 800-wide screen the random range is
            // 800/20-1=39, and the +1 moves every column one step of 20 to the right.
            Data[i][1] = (GG.GtsRandom((GG.scWidth / 20) - 1) + 1) * 20;
            // Starts above the top edge, so the coin slides into view; its fall step is 6 plus a
            // random part.
            Data[i][2] = -40;
            Data[i][3] = GG.GtsRandom(6) + 6;
            animGoldObj[i].StartAction(0);
            break;
        }
    }

    /*------------------------------------------------------
     | 画面显示
     |-------------------------------------------------------
     */
    public void Draw() {
        GG.CleanScreen(0);
        // 显示金币
        for (int i = 0; i < Data.length; i++) {
            if (Data[i][0] == 0) {
                continue;
            }
            animGoldObj[i].SetXY(Data[i][1], Data[i][2]);
            animGoldObj[i].RunActionLoop();
            animGoldObj[i].draw(GG.batch, 0, 0);
        }
        // 显示托盘
        animTuoObj.SetXY(x, y);
        animTuoObj.draw(GG.batch, 0, 0);
        // 显示时间 分数
        GG.DrawStr(GTCGame.strTime, 1, 3,4);
        GG.DrawNumber(0, 40, 5, timecnt,0);
        GG.DrawStr(GTCGame.strMoney, 140, 3,5, 1f);
        GG.DrawNumber(0, 180, 5, GoldCnt,0); 
        // 画面提示按确认键开始
        if(pause)
        {
           GG.DrawView((GG.scWidth-400)/2, 100,400, 100);
           GG.DrawStr(strHint, (GG.scWidth-400)/2+50, 140);            
        }
    }

    /*------------------------------------------------------
     | 初始化
     |-------------------------------------------------------
     */
    public void Init() {
        tick = 0;
        timecnt = 120;
        GoldCnt = 0;
        x = (GG.scWidth - wd) / 2;
        y = GG.scHeight - hi;
        pause = true;
        Spd = 6;
        for (int i = 0; i < Data.length; i++) {
            Data[i][0] = 0;
        }
    }

    /*------------------------------------------------------
     | 按键对应的动作
     |-------------------------------------------------------
     */
    public void Input(int key){
        // 左移
        if (key == 1) {
            x -= Spd;
            if (x < halfwd) {
                x = halfwd;
            }
        }
        // 右移
        if (key == 2) {
            x += Spd;
            if (x > GG.scWidth - halfwd) {
                x = GG.scWidth - halfwd;
            }
        }
       // 停止/开始
	   if (key == 5) {
           pause = false;
       }
    }
    
    /*------------------------------------------------------
     | 根据时间坐动作
     |-------------------------------------------------------
     */
    public int Update() {
        int i;
        // While paused, keys are ignored, time stands still and no coin moves.
        if(pause)
        {
          return 0;	
        }
        if(GTCGame.KeyL==1)
        {
           Input(1);
        }
        if(GTCGame.KeyR==1)
        {
           Input(2);
        }       
        tick++;
        if (tick == 20) {
            timecnt--;
            tick = 0;
        }
        if (timecnt == 0) {
            return 1;
        }
        // 增加金币
        if (timecnt > 3) 
            {
            // Five coins start in each 20-update unit, and none start once timecnt is 3 or less.
            if (tick == 4 || tick == 8 || tick == 12 || tick == 16 || tick == 19) {
                AddNew();
             }
          }
         // 金币移动,判断接住数量
        for (i = 0; i < Data.length; i++) {
            if (Data[i][0] == 0) {
                continue;
            }
            // The catch is tested against the coin's position before this update moves it.
            if (GG.GtsPntInRect(Data[i][1], Data[i][2], x - wd / 2, y - hi, wd, hi) == 1) {
                Data[i][0] = 0;
                GoldCnt++;
                animTuoObj.StartAction(1);
            }
            if (Data[i][2] > GG.scHeight) {
                Data[i][0] = 0;
            }
            Data[i][2] += Data[i][3];
        }
        animTuoObj.RunAction();
        // A catch starts tray action 1; once that action stops playing, the tray goes back to its
        // idle action 0.
        if (animTuoObj.RunFlag == false) {
            animTuoObj.StartAction(0);
        }
        return 0;
    }
}
