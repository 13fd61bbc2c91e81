package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;

class GTCGame {
    public GTCUI ui;
    public GTMSence sm;

    // 资源定义部分
    public static GActor[] NpcFace = null;    // 显示的头像图片
    public static GMusicGdx snd = null;       
    public static GActor HoleBox = null;      // 武器孔图片	

    // 参数定义部分
    public static int SelItemInd = 0;    // 当前选择的项目
    public static int SelSelItemInd = 0; // 多种用途,基本就是双击后显示描述，移动后要恢复
    public static short GameState = 0;

    // 字符串定义部分
    public static String[] PowerName = null;
    public static String[] RankName = null;
    public static String[] NpcName = null;
    public static String[] NpcHistory = null;    // 历史
    public static String[] SpecName = null;
    public static String[] SpecNote = null;    // 天赋说明
    public String[] FateNote = new String[5];     // 缘分列表

    // 战斗界面用字符串
    public static String StrWarTime;
    public static String StrWarAttOk;
    public static String StrWarBeAttOk;
    public static String StrWarKill;

    public static String strAbout;
    public static String strHelp;

    public String[] SelHeroName;  // 面板选择的英雄
    public int SelHeroCnt;
    public int[] SelHeroID;  // 面板选择的英雄序号
    
    public static int[][] NpcDefine;
    public static int[][] SenceDefine;

    public int[] LevupWpData;      // 用于改装的武器数据.
    public static int KeyF = 0;
    public static int KeyU = 0; //0：没有，1：刚刚转变为按下,2:连续按下
    public static int KeyD = 0;
    public static int KeyL = 0;
    public static int KeyR = 0;
    public static int KeyE = 0;
    private int TStaX, TStaY;
    public int MapX = 0, MapY = 0, MapDX = 0, MapDY = 0;  //MapDX，MapDY保存拖动信息

    public static int WarFlg = 0; //大战揭示状态.

    public void DrawMenuSystem() {
        int[][] dBtn = ui.uiInfo[13].ShowArea;
        ui.animUiLev[1].StartAction(13);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        GG.DrawInfoVal(dBtn[0][0], dBtn[0][1], "ID=", GTS.UserID, 1);
        // Button frame 5 shows sound on, frame 6 sound off.
        if (GTS.HaveSnd) {
            GG.DrawButton(dBtn[2][0] + 5, dBtn[2][1] + 5, 5); //音乐开关按钮
        } else {
            GG.DrawButton(dBtn[2][0] + 5, dBtn[2][1] + 5, 6); //音乐开关按钮
        }
        GG.drawCutString(strHelp, dBtn[5][0], dBtn[5][1], dBtn[5][2], dBtn[5][3], 0, 1);
        GG.drawCutString(strAbout, dBtn[6][0], dBtn[6][1], dBtn[6][2], dBtn[6][3], 0, 1);
    }

    public void DrawNpcDlg(int indMan) {
        int mx = GG.scWidth / 2;
        int my = GG.scHeight / 2; //居中显示
        GTMMan pm = sm.Man[indMan];
        int[][] dBtn = ui.uiInfo[3].ShowArea;
        ui.animUiLev[1].StartAction(3);
        ui.animUiLev[1].SetXY(mx, my);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        // 显示武将名称
        GG.DrawStr("所属", dBtn[2][0], dBtn[2][1], 3);
        GG.DrawStr(PowerName[pm.Data[2]], dBtn[2][0] + GG.FontWidth * 2, dBtn[2][1], 1);
        GG.DrawStr(RankName[pm.Data[29]], dBtn[2][0] + GG.FontWidth * 6, dBtn[2][1], 7);
        GG.DrawStr(NpcName[pm.Info[4]], dBtn[2][0] + GG.FontWidth * 8, dBtn[2][1], 1);
        GG.DrawStr("等级", dBtn[2][0] + GG.FontWidth * 12, dBtn[2][1], 3);
        GG.DrawNumber(0, dBtn[2][0] + GG.FontWidth * 14, dBtn[2][1] + 6, pm.Data[36], 0);

        // 显示装备数据
        if (pm.EquipItem.Data[1][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[1], dBtn[5][0], dBtn[5][1]);
        }
        if (pm.EquipItem.Data[4][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[4], dBtn[6][0], dBtn[6][1]);
        }
        if (pm.EquipItem.Data[10][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[10], dBtn[7][0], dBtn[7][1]);
        }
        if (pm.EquipItem.Data[11][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[11], dBtn[8][0], dBtn[8][1]);
        }
        if (pm.EquipItem.Data[2][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[2], dBtn[9][0], dBtn[9][1]);
        }
        if (pm.EquipItem.Data[7][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[7], dBtn[10][0], dBtn[10][1]);
        }
        if (pm.EquipItem.Data[3][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[3], dBtn[11][0], dBtn[11][1]);
        }
        if (pm.EquipItem.Data[8][0] > 0) {
            drawItemIcon(pm.EquipItem.Data[8], dBtn[12][0], dBtn[12][1]);
        }
        // The face must be loaded before its NpcFace entry is used below.
        LoadFace(pm.Info[4]);
        NpcFace[pm.Info[4]].SetXY(dBtn[13][0], dBtn[13][1]);
        // Alpha and scale are set on every draw because the face actor sits in a static array
        // shared by every view.
        NpcFace[pm.Info[4]].SetAlpha(1.0f);
        NpcFace[pm.Info[4]].SetScale(1.0f);
        NpcFace[pm.Info[4]].draw(GG.batch, 0, 0);

        //显示血量部分
        GG.DrawBarActor(dBtn[14][0], dBtn[14][1] + 1, pm.Data[34], pm.Data[44], 190, 0x2);
        GG.DrawTwoNumber(dBtn[14][0], dBtn[14][1], pm.Data[34], pm.Data[44]);
        GG.DrawBarActor(dBtn[15][0], dBtn[15][1] + 1, pm.Data[35], pm.Data[45], 190, 0x1);
        GG.DrawTwoNumber(dBtn[15][0], dBtn[15][1], pm.Data[35], pm.Data[45]);
        GG.DrawBarActor(dBtn[16][0], dBtn[16][1] + 1, pm.Data[37], GTMSence.NextLevExp(pm), 190, 0x3);
        GG.DrawTwoNumber(dBtn[16][0], dBtn[16][1], pm.Data[37], GTMSence.NextLevExp(pm));

        GG.DrawNumber(0, dBtn[17][0], dBtn[17][1], pm.Data[46], 0);
        GG.DrawNumber(0, dBtn[18][0], dBtn[18][1], pm.Data[47], 0);
        GG.DrawNumber(0, dBtn[19][0], dBtn[19][1], pm.Data[52], 0);
        GG.DrawNumber(0, dBtn[20][0], dBtn[20][1], pm.Data[51], 0);
        GG.DrawNumber(0, dBtn[21][0], dBtn[21][1], pm.Data[48], 0);
        GG.DrawNumber(0, dBtn[22][0], dBtn[22][1], pm.Data[49], 0);
        GG.DrawNumber(0, dBtn[23][0], dBtn[23][1], pm.Data[50], 0);

        // Each shown stat is the base value Data[19..22] plus the matching bonus DataSpec[7..10].
        GG.DrawNumber(0, dBtn[25][0] + 28, dBtn[25][1] + 68, pm.Data[19] + pm.DataSpec[7], 0);
        GG.DrawNumber(0, dBtn[26][0] + 28, dBtn[26][1] + 68, pm.Data[20] + pm.DataSpec[8], 0);
        GG.DrawNumber(0, dBtn[27][0] + 28, dBtn[27][1] + 68, pm.Data[21] + pm.DataSpec[9], 0);
        GG.DrawNumber(0, dBtn[28][0] + 28, dBtn[28][1] + 68, pm.Data[22] + pm.DataSpec[10], 0);

        //显示技能状态及等级
        for (int ind = 1; ind < 8; ind++) {
            GG.DrawBarActor(dBtn[29 + ind][0], dBtn[29 + ind][1] + 2, pm.SKBexp[ind], sm.GetSKBVal(pm, ind), 80, 0x4);
            GG.DrawNumber(0, dBtn[29 + ind][0], dBtn[29 + ind][1], sm.GetSKBLev(pm, ind), 0);
        }

        //显示缘分部分
        if (pm.Fate[2] == 0) {
            GG.DrawStr(FateNote[2], dBtn[37][0], dBtn[37][1], 8);
        } else {
            GG.DrawStr(FateNote[2], dBtn[37][0], dBtn[37][1], 3);
        }
        if (pm.Fate[3] == 0) {
            GG.DrawStr(FateNote[3], dBtn[37][0], dBtn[37][1] + 25, 8);
        } else {
            GG.DrawStr(FateNote[3], dBtn[37][0], dBtn[37][1] + 25, 3);
        }
        if (pm.Fate[4] == 0) {
            GG.DrawStr(FateNote[4], dBtn[37][0], dBtn[37][1] + 50, 8);
        } else {
            GG.DrawStr(FateNote[4], dBtn[37][0], dBtn[37][1] + 50, 3);
        }

        GG.drawCutString(NpcHistory[pm.Info[4]], dBtn[38][0], dBtn[38][1], dBtn[38][2], dBtn[38][3], 0, 1);

        GG.DrawStr(SpecName[pm.Data[8]], dBtn[1][0], dBtn[1][1], 6);
        GG.DrawStr(SpecNote[pm.Data[8]], dBtn[1][0], dBtn[1][1] + 24);
    }

    public void DrawSelEquipView() {
        int[][] dBtn = ui.uiInfo[11].ShowArea;
        ui.animUiLev[1].StartAction(11);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        for (int ix = 0; ix < 6; ix++) {
            for (int iy = 0; iy < 4; iy++) {        // iy是横向
                // 6 rows by 4 columns of 56-pixel cells, numbered row*4+column. Row 2, column 3
                // gives iind 11 at x = base+3*56+4 = base+172. IndexSel is read before the count
                // check, so it needs at least 24 entries.
                int iind = ix * 4 + iy;
                int idi = sm.Package.IndexSel[iind];
                if (iind < sm.Package.IndexSelCnt) {                //确定物品范围
                    int x = dBtn[2][0] + iy * 56 + 4;
                    int y = dBtn[2][1] + ix * 56 + 4;
                    drawItemIcon(sm.Package.Data[idi], x, y);
                    // Items with field 22 equal to 1 show field 6 as a number under the icon.
                    if (sm.Package.Data[idi][22] == 1) {
                        GG.DrawNumber(0, x, y + 38, sm.Package.Data[idi][6], 0);
                    }
                    // A negative SelSelItemInd hides both the selection box and the left
                    // description.
                    if ((iind == SelItemInd) && (SelSelItemInd >= 0)) {
                        GG.DrawSelBox(x - 4, y - 4, 56, 56);
                    }
                }
            }
        }

        if (SelSelItemInd >= 0) {
            DrawItemNote(dBtn[3][0], dBtn[3][1]);       //显示左侧
        }
        // The right-hand attribute panel is drawn even when nothing is selected.
        DrawItemNote2(dBtn[4][0], dBtn[4][1]);       //显示右侧物品属性
    }

    public void DrawSelectItemView() {

        int[][] dBtn = ui.uiInfo[9].ShowArea;
        ui.animUiLev[1].StartAction(9);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        for (int ix = 0; ix < 6; ix++) {
            for (int iy = 0; iy < 4; iy++) {        // iy是横向
                // Same grid and selection rules as DrawSelEquipView, but with no right-hand
                // attribute panel.
                int iind = ix * 4 + iy;
                int idi = sm.Package.IndexSel[iind];
                if (iind < sm.Package.IndexSelCnt) {                //确定物品范围
                    int x = dBtn[2][0] + iy * 56 + 4;
                    int y = dBtn[2][1] + ix * 56 + 4;
                    drawItemIcon(sm.Package.Data[idi], x, y);
                    if (sm.Package.Data[idi][22] == 1) {
                        GG.DrawNumber(0, x, y + 38, sm.Package.Data[idi][6], 0);
                    }
                    if ((iind == SelItemInd) && (SelSelItemInd >= 0)) {
                        GG.DrawSelBox(x - 4, y - 4, 56, 56);
                    }
                }
            }
        }

        if (SelSelItemInd >= 0) {
            DrawItemNote(dBtn[3][0], dBtn[3][1]);        //直接弹出描述
        }
    }

    public void DrawTrade() {
        int mx = GG.scWidth / 2;
        int my = GG.scHeight / 2; //居中显示

        int[][] dBtn = ui.uiInfo[27].ShowArea;
        ui.animUiLev[1].StartAction(27);
        ui.animUiLev[1].SetXY(mx, my);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);
        GG.DrawNumber(0, dBtn[1][0], dBtn[1][1], sm.GetMoney(), 0);

        // SelItemInd is bounds-checked against the trade list before its price is read. The price
        // is drawn negated.
        if (SelItemInd >= 0 && SelItemInd < sm.trade.Item[0].Cnt) {
            DrawItemNote(dBtn[0][0], dBtn[0][1]);        //直接弹出描述
            GG.DrawNumber(0, dBtn[2][0], dBtn[2][1], -sm.trade.Item[0].Data[SelItemInd][5], 1);
        }

        for (int iy = 0; iy < 2; iy++) {
            for (int ix = 0; ix < 10; ix++) {
                // 2 rows by 10 columns, numbered row*10+column, so only the first 20 trade items
                // can be shown.
                int iind = iy * 10 + ix;
                if ((iind >= 0) && iind < sm.trade.Item[0].Cnt) {
                    int x = dBtn[5][0] + ix * 56 + 4;
                    int y = dBtn[5][1] + iy * 56 + 4;
                    drawItemIcon(sm.trade.Item[0].Data[iind], x, y);
                    if (sm.trade.Item[0].Data[iind][22] == 1) {
                        GG.DrawNumber(0, x, y + 38, sm.trade.Item[0].Data[iind][6], 0);
                    }
                    if (iind == SelItemInd) {
                        GG.DrawSelBox(x - 4, y - 4, 56, 56);
                    }
                }
            }
        }
    }

    public void DrawUiInfo(String s) {
        ui.animUiLev[4].StartAction(21);
        ui.animUiLev[4].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[4].RunAction();
        ui.animUiLev[4].draw(GG.batch, 0, 0);
        GG.drawCutString(s,
                ui.uiInfo[21].ShowArea[2][0],
                ui.uiInfo[21].ShowArea[2][1],
                ui.uiInfo[21].ShowArea[2][2],
                ui.uiInfo[21].ShowArea[2][3], 0, 1);
    }

    public void DrawUiQuestion(String s) {
        ui.animUiLev[4].StartAction(20);
        ui.animUiLev[4].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[4].RunAction();
        ui.animUiLev[4].draw(GG.batch, 0, 0);
        GG.drawCutString(s,
                ui.uiInfo[20].ShowArea[3][0],
                ui.uiInfo[20].ShowArea[3][1],
                ui.uiInfo[20].ShowArea[3][2],
                ui.uiInfo[20].ShowArea[3][3], 0, 1);
    }

    public void DrawWarHero() {
        ui.animUiLev[0].StartAction(7);
        ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        int[][] dBtn = ui.uiInfo[7].ShowArea;
        ui.animUiLev[0].draw(GG.batch, 0, 0);
        // 按照点将选定的贴图，刷出武将头像
        int InH = sm.WarHeroCnt[0][2];
        if (InH > 0) {
            drawWarHeroInfo(sm.WarHero[0][InH - 1], dBtn[0][0], dBtn[0][1], 1);
        }
        if (InH < sm.WarHeroCnt[0][0] - 1) {
            drawWarHeroInfo(sm.WarHero[0][InH + 1], dBtn[2][0], dBtn[2][1], 1);
        }
        drawWarHeroInfo(sm.WarHero[0][InH], dBtn[1][0], dBtn[1][1], 0);
        InH = sm.WarHeroCnt[1][2];
        if (InH > 0) {
            drawWarHeroInfo(sm.WarHero[1][InH - 1], dBtn[3][0], dBtn[3][1], 1);
        }
        if (InH < sm.WarHeroCnt[1][0] - 1) {
            drawWarHeroInfo(sm.WarHero[1][InH + 1], dBtn[5][0], dBtn[5][1], 1);
        }
        drawWarHeroInfo(sm.WarHero[1][InH], dBtn[4][0], dBtn[4][1], 0);

        // Shows WarHeroCnt[side][1] against the side's total WarHeroCnt[side][0].
        GG.DrawTwoNumber(dBtn[6][0], dBtn[6][1], sm.WarHeroCnt[0][1], sm.WarHeroCnt[0][0]);
        GG.DrawTwoNumber(dBtn[7][0], dBtn[7][1], sm.WarHeroCnt[1][1], sm.WarHeroCnt[1][0]);
    }

    public void DrawWarResult() {
        // Only states 2 and 3 have a result screen. Any other WarFlg draws nothing.
        if (WarFlg == 2) {
            ui.animUiLev[0].StartAction(22);
        } else if (WarFlg == 3) {
            ui.animUiLev[0].StartAction(23);
        } else {
            return;
        }
        ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[0].draw(GG.batch, 0, 0);

        // 显示 本次统计信息
        int[][] dBtn = ui.uiInfo[22].ShowArea;
        GG.DrawInfoInfo(dBtn[0][0], dBtn[0][1], "时间", StrWarTime, 1, 0x3);
        GG.DrawInfoInfo(dBtn[1][0], dBtn[1][1], "击中", StrWarAttOk, 1, 0x3);
        GG.DrawInfoInfo(dBtn[2][0], dBtn[2][1], "被击", StrWarBeAttOk, 1, 0x3);
        GG.DrawInfoInfo(dBtn[3][0], dBtn[3][1], "击杀", StrWarKill, 1, 0x3);
        // One 66-pixel icon per WarScore point, laid out left to right from row 5.
        for (int i = 0; i < sm.War.WarScore; i++) {
            GG.DrawRegion(GG.ImgUtils, 444, 86, 66, 66, dBtn[5][0] + i * 66, dBtn[5][1]);
        }
    }

    public void DrawWeaponLevup() {
        int mx = GG.scWidth / 2;
        int my = GG.scHeight / 2;
        // 显示属性和图片
        int[][] dBtn = ui.uiInfo[10].ShowArea;
        ui.animUiLev[1].StartAction(10);
        ui.animUiLev[1].SetXY(mx, my);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);
        DrawItemNote2(dBtn[1][0], dBtn[1][1]);
        drawItem(LevupWpData[0], dBtn[2][0], dBtn[2][1], 192, 192);
        // LevupWpData[23] is the hole count. Hole i is drawn at ShowArea row i+3.
        for (int i = 0; i < LevupWpData[23]; i++) {
            HoleBox.SetXY(dBtn[i + 3][0], dBtn[i + 3][1]);
            HoleBox.draw(GG.batch);
        }

        // Gem slots are fields 24 to 27. Slot i is drawn at row i-21, so slot 24 lands on hole row
        // 3, over its hole box. Values below 1 mean an empty slot.
        for (int i = 24; i < 24 + 4; i++) {
            int idi = LevupWpData[i];
            if (idi >= 1) drawItem(idi, dBtn[i - 21][0], dBtn[i - 21][1], 88, 88);
        }    //绘制孔宝石
    }

    public void DrawWordInput() {
    }

    public void FreePoint(int ix, int iy) {
        KeyF = 0;
        KeyU = 0;
        KeyD = 0;
        KeyL = 0;
        KeyR = 0;
        KeyE = 0; //清除所有按键状态
        int iw = GG.GtsAbs(ix - TStaX);
        int ih = GG.GtsAbs(iy - TStaY);

        // A move under 8 pixels on both axes is a tap, not a drag: no DragPoint call and no map
        // shift. Key states are cleared either way.
        if (iw >= 8 || ih >= 8) {
            // The larger axis picks the direction, and a tie counts as vertical. From (100,100) to
            // (130,110): iw=30, ih=10, so DragPoint(3). Codes are 3 right, 2 left, 1 down, 0 up,
            // in screen coordinates.
            if (iw > ih) {
                if (ix > TStaX) {
                    DragPoint(3);
                } else {
                    DragPoint(2);
                }
            } else {
                if (iy > TStaY) {
                    DragPoint(1);
                } else {
                    DragPoint(0);
                }
            } //滑屏处理，判断方向和移动的距离数。判定两个方向最大值为滑动的方向。
            // In state 17 the drag offset is folded into MapX/MapY and then zeroed, so the next
            // drag starts from the new position.
            if (GameState == 17) {
                MapX -= MapDX;
                MapY -= MapDY;
                MapDX = 0;
                MapDY = 0;
            } //结束了移屏显示
        }
    }

    public void GamePause() { //暂停
        snd.PauseBmg();
        // Key states are cleared so no key still counts as held after the game resumes.
        KeyF = 0;
        KeyU = 0;
        KeyD = 0;
        KeyL = 0;
        KeyR = 0;
        KeyE = 0;
    }

    public void GameReturn() { //暂停后返回
        // Music restarts only when the volume is above 0.
        if (snd.SndVol > 0) {
            snd.PlayBmg();
            // 刷新背景音乐状态
        }
    }

    public int GetBuyArmyCnt(int to_cnt) {
        int canbuy, hascan;
        canbuy = SenceDefine[sm.SenceNow][28];
        // The parameter is reused: it goes in as an NPC index and comes out as that NPC's unit
        // cost. A cost of 0 makes the division throw ArithmeticException.
        to_cnt = NpcDefine[to_cnt][24];
        hascan = sm.GetMoney() / to_cnt;
        // The result is the smaller of the scene cap and what the money buys, floored at 0. Cap
        // 50, money 1000, cost 30: hascan=33, so 33 is returned.
        if (canbuy >= hascan) {
            canbuy = hascan;
        }
        if (canbuy < 0) {
            canbuy = 0;
        }
        return canbuy;
    }

    public int GetHeroList(int ind) {
        int res = 0;
        int num = 0;
        // With ind 0 nothing is rebuilt: 0 is returned and SelHeroName, SelHeroID and SelHeroCnt
        // keep their old contents.
        if (ind != 0) {
            // Both arrays are sized to NpcDefine.length on first use. Index 0 is skipped, so at
            // most length-1 entries are written. Slots past SelHeroCnt keep entries from earlier
            // lists.
            if (SelHeroName == null) {
                SelHeroName = new String[NpcDefine.length];
            }
            if (SelHeroID == null) {
                SelHeroID = new int[NpcDefine.length];
            }
            for (int i = 1; i < NpcDefine.length; i++) {
                //判断是否为英雄、等级过关、阵营、是否出战、没有副将、未死
                if ((sm.Man[i].Info[16] == 3) && (sm.Man[i].Data[2] == ind) && (sm.Man[i].Data[0] != 9) &&
                        (sm.Man[i].Info[13] != 0) && (sm.Man[i].Info[25] != 3) && (sm.CountPartner(sm.Role, i) <= 0)) {
                    SelHeroName[num] = NpcName[i];
                    SelHeroID[num] = i;
                    num++;
                }
            }
            SelHeroCnt = num;
            res = num;
        }
        return res;
    }

    /**
     * Fills the same SelHeroName, SelHeroID and SelHeroCnt as GetHeroList, replacing any list
     * built there. Unlike GetHeroList it has no camp filter.
     */
    public int GetHeroListForFind() {
        int num = 0;
        if (SelHeroName == null) {
            SelHeroName = new String[NpcDefine.length];
        }
        if (SelHeroID == null) {
            SelHeroID = new int[NpcDefine.length];
        }
        for (int i = 1; i < NpcDefine.length; i++) {
            if ((sm.Man[i].Info[16] == 3)       //必须是英雄
                    && (sm.Man[i].Info[3] >= 1)   //是光棍
                    && (sm.Man[i].Info[13] != 0)  //不是BOSS
                    && (sm.Man[i].Info[17] != 0) //是可招武将
                    && (sm.CountPartner(sm.Role, i) <= 0)) //没有带着副将
            {
                SelHeroName[num] = NpcName[i];
                SelHeroID[num] = i;
                num++;
            }
        }
        SelHeroCnt = num;
        return num;
    }
}
