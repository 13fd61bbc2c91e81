/*
 * Runs a timed fishing minigame. Init resets it, then each frame the caller drives Update and Draw
 * and passes the confirm key to Input. State goes from 0 to 1 on the first press, from 1 to 2 when
 * the wait runs out, and from 2 to 3 on a press during a bite. Cast returns it to 1. Result
 * collects casts, catches, escapes and a per-fish tally that Draw shows along the top.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

/*==========================================================
| 钓鱼: 抛竿后等鱼咬钩, 浮标下沉时按确认键提竿
|===========================================================
*/
class GTGFishing {
	private static String strHint="按确认键抛竿, 浮标下沉时再按确认键提竿...";
	/**
	 * Index i matches Fish and Result[3+i]; Draw shows the six fish in this order, 60 px apart
	 * starting at x=140.
	 */
	private static final int[] FishId={13,14,16,17,18,19};   // Result[3..8] 对应的鱼
    int tick;                           // 计时器
    int timecnt;                        // 剩余时间(秒)
    int SkillLev;                       // 钓鱼技能等级
    int State;                          // 0:未开始 1:等待咬钩 2:咬钩中 3:提竿
    int Wait;                           // 距咬钩的帧数 / 咬钩剩余帧数 / 提竿显示帧数
    int Fish;                           // 咬钩的鱼 0-5
    int x;                              // 浮标横坐标
    /**
     * [0] fish caught, [1] fish that got away, [2] casts, [3..8] counts of items 13,14,16,17,18,19.
     */
    public int[] Result=new int[9];

    /*------------------------------------------------------
     | 初始化 (鱼饵已扣除)
     |-------------------------------------------------------
     */
    public void Init(int skillLv) {
        SkillLev = skillLv;
        tick = 0;
        // Update takes one second off every 20 ticks, so 30 gives about 600 ticks of play, counted
        // only after the first cast.
        timecnt = 30;
        State = 0;
        x = GG.scWidth / 2;
        for (int i = 0; i < Result.length; i++) {
            Result[i] = 0;
        }
    }

    // 抛竿 等待鱼来
    private void Cast() {
        State = 1;
        // GtsRandom(20, 80) gives 20..79 frames before a bite.
        Wait = GG.GtsRandom(20, 80);
        Result[2]++;
    }

    /*------------------------------------------------------
     | 按键对应的动作 5:确认
     | 返回 1:鱼上钩
     |-------------------------------------------------------
     */
    public int Input(int key) {
        switch (State) {
        case 0:
        case 1:
            // 没咬钩就提竿, 鱼被吓跑, 重新抛竿
            Cast();
            return 0;
        case 2:
            Result[0]++;
            Result[3 + Fish]++;
            State = 3;
            // Update counts this down and then recasts on its own; presses in state 3 are ignored.
            Wait = 20;
            return 1;
        default:
            return 0;
        }
    }

    /*------------------------------------------------------
     | 根据时间做动作 返回 1:时间到, 结束
     |-------------------------------------------------------
     */
    public int Update() {
        // 抛竿之前时间不走
        if (State == 0) {
            return 0;
        }
        tick++;
        if (tick == 20) {
            timecnt--;
            tick = 0;
        }
        // This is checked before Wait, so running out of time wins over a pending bite or catch
        // display.
        if (timecnt == 0) {
            return 1;
        }
        if (--Wait > 0) {
            return 0;
        }
        if (State == 1) {
            // 咬钩: 技能越高, 能钓到的鱼越多, 咬钩时间越长
            State = 2;
            // SkillLev 0 picks from the first two fish; SkillLev 4 or more picks from all six.
            Fish = GG.GtsRandom(Math.min(SkillLev + 2, FishId.length));
            // Bite window in frames, e.g. SkillLev 3 gives 10 + 6 = 16.
            Wait = 10 + SkillLev * 2;
        } else if (State == 2) {
            // 鱼跑了
            Result[1]++;
            Cast();
        } else {
            Cast();
        }
        return 0;
    }

    /*------------------------------------------------------
     | 画面显示
     |-------------------------------------------------------
     */
    public void Draw() {
        GG.CleanScreen(4);
        int y = GG.scHeight / 2;
        // 浮标: 咬钩时下沉
        if (State > 0) {
            // The float is a 3x34 region of ImgUtils and drops 16 px while State is 2.
            GG.DrawRegion(GG.ImgUtils, 313, 300, 3, 34, x, State == 2 ? y + 16 : y);
        }
        if (State == 2) {
            GG.DrawStr("咬钩了!", x - 30, y - 40, 2);
        }
        if (State == 3) {
            GTP.gm.drawItemIcon(FishId[Fish], x - 24, y - 90);
        }
        // 时间 渔获
        GG.DrawStr(GTCGame.strTime, 1, 3, 4);
        GG.DrawNumber(0, 40, 5, timecnt, 0);
        for (int i = 0; i < FishId.length; i++) {
            GTP.gm.drawItemIcon(FishId[i], 140 + i * 60, 8);
            GG.DrawNumber(0, 140 + i * 60, 46, Result[3 + i], 0);
        }
        if (State == 0) {
            GG.DrawView((GG.scWidth - 400) / 2, 100, 400, 100);
            GG.DrawStr(strHint, (GG.scWidth - 400) / 2 + 20, 140);
        }
    }
}
