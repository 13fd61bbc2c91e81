package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GG;

class GTMSence {

    public static final int UnitWSize = 48;
    public static final int UnitHSize = 48;
    public static final int UnitWSizeHalf = UnitWSize / 2;
    public static final int UnitHSizeHalf = UnitHSize / 2;

    public static int[] WarGetExp;
    public static int WarGetMoney;
    public static int[] WarGetFame;
    public static int[] WarGetItem;

    /**
     * The second half repeats the first, so direction i and i+4 give the same value. The offsets
     * follow the up, right, down, left order of the path search.
     */
    public static int[] TowardAll = {0, 3, 1, 2, 0, 3, 1, 2};
    public static int[][] TowardOffAll = {{0, -1}, {+1, 0}, {0, +1}, {-1, 0},
            {0, -1}, {+1, 0}, {0, +1}, {-1, 0}};

    public static Texture[] ImgMapBase;
    public Texture ImgMap;


    public static int SenceHome = 64;

    public static int SenceOffice = 78;

    private static final int[] sptObjDr = {65, 66, 69, 70};//可变换的雕塑
    private static final int[] sptObjItem = {34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69};//可作为道具的雕塑
    private static final int[] itGoodArm = {34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 54, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104};//可增加防御的槛子
    /**
     * The four orthogonal neighbours come first, then the diagonals. DebugRun takes the first free
     * cell in this order.
     */
    private static int[][] bugpos = {{-1, 0}, {0, -1}, {0, +1}, {+1, 0}, {-1, +1}, {+1, -1}, {-1, -1}, {+1, +1}};
    private static final int[] itRewS = {1, 2, 3, 8, 13, 14, 15, 15, 30, 30, 49, 52, 53, 50, 51, 55, 90, 95, 100, 25, 26, 27, 28, 29, 52, 53,
            25, 26, 27, 28, 29, 31, 32, 91, 96, 101};//可以奖励给士兵的武器
    private static final int[] itRewH = {33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 48, 54, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70};//可以奖励给武将的武器
    public int[][] ActInd = {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 0, 0, 0}};
    public int CityObj;
    public int CityAtt;
    public GTCGame gm;
    public GTMMan[] Man;

    public int NpcCnt = 0;
    public GAnim[] npcAnim;
    public GTMMan Role = null;

    public int[][] MapNpc;                            //记录每个npc的占据的位置
    private int[][] PathMap;                            //路径搜索的图

    public GTMMan NpcWall = null;
    public int WarObj = 0;                            //战斗目标ID

    public int MoneyBak = 0;
    private int RoleMoney;
    private int[] PathPos = new int[3];                //路径搜索的具体位置
	
	/*======地图表与其他地图相关的变量=======*/

    public byte[][][] Map;                            //地图属性图,0层为地表,1层为树木和草地,2层为物件,3层为事件区域,4层为是否可以走动
    public int MapMaxUnitW = 0;
    public int MapMaxUnitH = 0;

    public int SenN;                                //地图宽
    public int SenM;                                //地图高
    public int MapWidth = 0;
    public int MapHeight = 0;
    public GTMMap[] MapBase;
    public int SenceNow;
    public int SenceBak;

    public int OX = 0;
    public int OY = 0;                                //Base position
    public int[] View = {0, 0, 240, 320};            //视窗
    public int[] CanvUnit = new int[4];            //canv当前范围域
    public int[][] InfoMapUnit;
    private int ShowSName = 0;
    public int EvtNpcSid;
    public int NpcDlgType;
    public GTCScript Script;

    public int MissMax = 150;
    public int MissCnt = 0;
    public GTMMiss MissSys;//任务

    public int[] MissList;

    //=====以下为战争==============================
    public GTMSenceWarA War;
    public GTMMan[][] WarHero;
    public int[][] WarHeroCnt;
    public int[][] WarHeroLive;
    public int WarNpcSid;
    public int WarType;
    public int WarLoseHero = 0;
    public String strOver;

    private int[] armyid = new int[8];
    private int[] armyc = new int[8];
    private int armycnt = 0;

    public int[] ArmyUnitID;
    public int[] ArmyUnitCnt;
    public int ArmyCount;

    private String[] strSenItemName = {"ID", "分类", "阵营", "主角关系", "太守ID", "世界坐标X", "世界坐标Y", "军事", "商业", "技术", "城防", "农业", "治安", "BGM", "民心", "人口", "粮食"};


    private int[][] wallarmy = {{8, 36, 39, 0}, {15, 36, 42, 39}, {20, 37, 42, 39}, {25, 37, 42, 39}, {25, 37, 42, 39},
            {30, 37, 43, 39}, {30, 37, 43, 40}, {35, 38, 43, 40}, {40, 38, 44, 40}, {45, 38, 44, 41}, {45, 38, 44, 51}};

    private void DebugRun() {
        if (Man[30].Info[3] != 0) {
            Man[30].Info[22]++;
            // Acts only on every third call while Info[3] is non-zero. The stats are reset even
            // when no free cell around Role is found, and then Man[30] is not moved.
            if (Man[30].Info[22] >= 3) {
                Man[30].Info[22] = 0;
                GTCGame.PowerDef[20][6] = 10;
                DelPartner(Role, 30);
                Man[30].Info[13] = 1;
                Man[30].Info[17] = 1;
                Man[30].Info[27] = (int) 0;
                Man[30].Data[2] = 20;
                Man[30].Data[18] = 30;
                Man[30].Data[19] = 44;
                Man[30].Data[20] = 44;
                Man[30].Data[21] = 44;
                Man[30].Data[22] = 44;
                Man[30].Data[31] = (int) 0;
                SetFinalValue(Man[30]);
                int d = Role.Info[3];
                for (int j = 0; j < bugpos.length; j++) {
                    int Xto = Role.Info[1] + bugpos[j][0];
                    int Yto = Role.Info[2] + bugpos[j][1];
                    if (Yto >= 0 && Yto < MapMaxUnitH && Xto >= 0 && Xto < MapMaxUnitW) {
                        // free cell: walkable layer is 0 and no npc stands there
                        if ((Map[4][Yto][Xto] & 0xff) == 0 && MapNpc[Yto][Xto] == 0) {
                            MoveMan(Man[30], d, Xto, Yto);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void DoIdle(GTMMan pMan) {
        // Acts only when Info[14] is 1. It clears Info[14] and Info[15] before the animation is
        // refreshed.
        if (pMan.Info[14] == 1) {
            pMan.Info[14] = 0;
            pMan.Info[15] = 0;

            SetActAnim(pMan);
        }
    }

    private void ChkWeather(int pidx) {
        boolean nw = false;

        // Months 12 to 3 get the first weather with 80% chance, and months 6 to 8 get the second
        // with 70%. Months 4, 5 and 9 to 11 are always clear.
        if (GTime.Month == 12 || GTime.Month < 4) {
            if (GG.GtsRandom(100) < 80) {
                gm.Weather.Open(2);
                GTCGame.snd.SwitchBmg(14);
                nw = true;
            }
        } else if (GTime.Month > 5 && GTime.Month < 9) {
            if (GG.GtsRandom(100) < 70) {
                gm.Weather.Open(1);
                GTCGame.snd.SwitchBmg(12);
                nw = true;
            }
        }

        if (!nw) {
            gm.Weather.Close();
            // Column 13 of SenceDefine is the scene BGM, matching the name table below.
            GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[pidx][13]);
        }
    }

    public GTMItem ShopWeapon;
    public GTMItem ShopMedic;
    public GTMItem ShopOther;
    public GTMItem Package;
    public GTMItem ShopBlack;
    public GTMTrade trade;
    public GNumInput InNum;

    //----------------------------------------------------------------------------
    GTMSence(GTCGame pgm) {
        gm = pgm;
        Man = new GTMMan[1500];
        npcAnim = new GAnim[GTCGame.NpcDefine.length];
        ImgMapBase = new Texture[5];

        MapBase = new GTMMap[GTCGame.SenceDefine.length];
        for (int i = 0; i < GTCGame.SenceDefine.length; i++) {
            MapBase[i] = new GTMMap();
            MapBase[i].LoadMapData(i);
        }

        SenceNow = 0;

        View[0] = 0;
        View[1] = 0;
        // The 240x320 defaults are replaced by the real screen size.
        View[2] = GG.scWidth;
        View[3] = GG.scHeight;

        NpcCnt = LoadNpcData("/db/Npcs.dat");

        // This must come after LoadNpcData, which fills Man.
        NpcWall = Man[71];

        GTime.Init(192, 2, 20, 9);

        Script = new GTCScript();
        Script.Create();

        MissSys = new GTMMiss();
        MissSys.Create();
        MissList = new int[MissMax];

        ArmyUnitID = new int[8];
        ArmyUnitCnt = new int[8];
        ArmyCount = 0;

        ShopWeapon = new GTMItem();
        ShopWeapon.Create(20);
        ShopMedic = new GTMItem();
        ShopMedic.Create(20);
        ShopOther = new GTMItem();
        ShopOther.Create(20);
        Package = new GTMItem();
        Package.Create(60);
        ShopBlack = new GTMItem();
        ShopBlack.Create(20);
        trade = new GTMTrade();
        InNum = new GNumInput();

        CountNpc();

        System.out.print("\n=====统计信息:======\n");
        for (int i = 1; i < GTCGame.NpcCount.length; i++) {
            System.out.printf("ID[%d]=%d\n", i, GTCGame.NpcCount[i]);
        }
    }

    /**
     * Walks back from PathPos to the start through neighbours labelled one less, trying up, right,
     * down, left in that order. Index k holds the cell labelled k, so with step 3 the array has 4
     * entries: [3] is the target, [2] is the middle cell, [1] is the start, and [0] stays {0,0}.
     * It must follow a successful AI_PathSetZone call.
     */
    private int[][] AI_PathGetPath() {
        int Xto, Yto;
        int[][] xyPath;
        int[][] los = {{0, -1}, {+1, 0}, {0, +1}, {-1, 0}};
        int step = PathPos[2];
        Xto = PathPos[0];
        Yto = PathPos[1];
        xyPath = new int[step + 1][2];
        xyPath[step][0] = Xto;
        xyPath[step][1] = Yto;
        boolean isFind = true;
        while (isFind == true) {
            isFind = false;
            for (int i = 0; i < 4; i++) {
                if (isFind == true) {
                    break;
                }
                Xto = xyPath[step][0] + los[i][0];
                Yto = xyPath[step][1] + los[i][1];
                if (Xto >= 0 && Xto < MapMaxUnitW && Yto >= 0 && Yto < MapMaxUnitH) {
                    if (PathMap[Yto][Xto] == step - 1) {
                        isFind = true;
                        xyPath[step - 1][0] = Xto;
                        xyPath[step - 1][1] = Yto;
                    }
                }
            }
            // If no neighbour carries step-1, the lower entries stay {0,0}.
            if (isFind != true) {
                break;
            }
            step -= 1;
            if (step == 1) {
                break;
            }
        }
        return xyPath;
    }

    /**
     * Breadth-first flood fill over PathMap: -1 is blocked, 0 is open, and n is the distance step
     * with the start as 1. It returns 1 once the target gets a label, and 0 if the target is not
     * reached within the given number of rings. When steps < 2 it returns 1 without filling, so
     * PathPos keeps its old value.
     */
    private int AI_PathSetZone(int xfrom, int yfrom, int xto, int yto, int steps) {
        int cNo, xnow, ynow, ix, iy;
        int[][] los = {{0, -1}, {+1, 0}, {0, +1}, {-1, 0}};
        if (steps < 2) {
            return 1;
        }
        for (iy = 0; iy < MapMaxUnitH; iy++) {
            for (ix = 0; ix < MapMaxUnitW; ix++) {
                // The target cell counts as open even when an npc stands on it, so a path can
                // still end on that npc.
                if (xto == ix && yto == iy && (MapNpc[iy][ix] > 0)) {
                    PathMap[iy][ix] = 0;
                    continue;
                }
                if (Map[4][iy][ix] != 1 && MapNpc[iy][ix] == 0) {
                    PathMap[iy][ix] = 0;
                    continue;
                }
                PathMap[iy][ix] = -1;
            }
        }
        // The start is labelled 1 whatever its own cell holds. For a target two cells to the right
        // on open ground, the labels are start 1, middle 2, target 3, and PathPos ends as {xto,
        // yto, 3}.
        PathMap[yfrom][xfrom] = 1;
        for (cNo = 1; cNo <= steps; cNo++) {
            for (iy = 0; iy < MapMaxUnitH; iy++)
                for (ix = 0; ix < MapMaxUnitW; ix++) {
                    if (PathMap[iy][ix] == cNo) {
                        for (int i = 0; i < 4; i++) {
                            xnow = ix + los[i][0];
                            ynow = iy + los[i][1];
                            if (xnow >= 0 && xnow < MapMaxUnitW
                                    && ynow >= 0 && ynow < MapMaxUnitH) {
                                if (PathMap[ynow][xnow] == 0) {
                                    PathMap[ynow][xnow] = cNo + 1;
                                    PathPos[0] = xnow;
                                    PathPos[1] = ynow;
                                    PathPos[2] = cNo + 1;
                                    if (xnow == xto && ynow == yto) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
        }
        return 0;
    }

    private void AddArmy(GTMMan pMan, int aclass, int acount, int m) {
        if (aclass < 1 || acount < 1) {
            return;
        }
        // The whole batch is rejected if the count would reach 150, so ArmyCnt never passes 149.
        if (pMan == null || pMan.ArmyPos == null || pMan.ArmyCnt + acount >= 150) {
            return;
        }
        for (int i = 0; i < acount; i++) {
            pMan.ArmyPos[pMan.ArmyCnt][0] = aclass;
            pMan.ArmyPos[pMan.ArmyCnt][1] = 0;
            pMan.ArmyPos[pMan.ArmyCnt][2] = 0;
            pMan.ArmyPos[pMan.ArmyCnt][3] = m;
            pMan.ArmyCnt++;
        }
    }

    private void AutoSetHero() {
        // Chooses the first living hero on side 1. If none is alive, index 2 keeps its old value.
        for (int i = 0; i < WarHeroCnt[1][0]; i++) {
            if (WarHeroLive[1][i] == 1) {
                WarHeroCnt[1][2] = i;
                break;
            }
        }
    }

    private void ChkMoney() {
        // MoneyBak must be kept at exactly three times RoleMoney. Any mismatch, or a balance over
        // 990000, sets the flag.
        if (RoleMoney > 990000 | (RoleMoney * 3 != MoneyBak)) {
            GTCGame.SaveHead.fSpec[2] = 1;
        }
    }

    public static int AddSkillLev(GTMMan pman, int skindex) {
        // Returns 2 at the cap from SkillDefine column 6, and 0 after raising the level.
        if (pman.SKLev[skindex] >= GTCGame.SkillDefine[skindex][6]) {
            return 2;
        } else {
            pman.SKLev[skindex]++;
            return 0;
        }
    }

    //生命+x,不超过上限
    public static void AddLife(GTMMan pman, int dh) {
        pman.Data[34] += dh;
        if (pman.Data[34] > pman.Data[44]) {
            // dh is cut down to the real gain so the tip shows it. With life 90, cap 100 and dh
            // 30, life becomes 100 and the tip shows 10. Negative dh lowers life with no floor.
            dh -= pman.Data[34] - pman.Data[44];
            pman.Data[34] = pman.Data[44];
        }
        if (dh > 0) {
            GG.TipString(GTCGame.StrReLife + dh);
        }
    }

    //魔法+x,不超过上限
    public static void AddMagic(GTMMan pman, int dh) {
        pman.Data[35] += dh;
        if (pman.Data[35] > pman.Data[45]) {
            pman.Data[35] = pman.Data[45];
        }
    }

    //生命-x,不小于0
    public static int DecLife(GTMMan pman, int dh) {
        int Ext = 0;
        pman.Data[34] -= dh;
        // Returns 1 when life reaches zero or less, and life is clamped to 0.
        if (pman.Data[34] <= 0) {
            pman.Data[34] = 0;
            Ext = 1;
        }
        return Ext;
    }

    public static void DecMagic(GTMMan pman, int dh) {
        pman.Data[35] -= dh;
        if (pman.Data[35] < 0) {
            pman.Data[35] = 0;
        }
    }

    private void AnimLoadAll(int state) {
        if (Man == null) {
            return;
        }
        // Slot 0 is skipped, and only slots below NpcCnt are scanned.
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] == null) {
                continue;
            }
            if (Man[i].Info[3] == state) {
                AnimLoad(Man[i]);
            }
        }
    }

}
