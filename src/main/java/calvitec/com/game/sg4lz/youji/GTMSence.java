package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GD;
import calvitec.sdk.GG;

import java.io.DataInputStream;

/**
 * Scene/world manager. Holds the map view, the current scene's NPCs, indexed by sid, plus the
 * party's army, missions, items, equipment stats, money and shops. Slot 0 of Man is never treated
 * as an NPC: loops start at 1 and ClearMan ignores sid 0.
 */
class GTMSence {

    /**
     * Cells are 48-pixel squares; a pixel position maps to a cell by dividing by these, and a unit
     * stands at the cell centre, cell*48+24, so cell 3 gives pixel 168.
     */
    public static final int UnitWSize = 48;
    public static final int UnitHSize = 48;
    public static final int UnitWSizeHalf = UnitWSize / 2;
    public static final int UnitHSizeHalf = UnitHSize / 2;

	//各出战武将的战场积分
    public static int[] WarGetExp;
	//战场获得金钱
    public static int WarGetMoney;
    /**
     * Allocated per war with one entry per hero slot, like WarGetExp.
     */
    public static int[] WarGetFame;
	//战场奖励物品
    public static int[] WarGetItem;

    /**
     * TowardAll turns an index of TowardOffAll into a facing code (0 up, 1 down, 2 left, 3 right);
     * TowardOffAll lists one-cell steps clockwise from up and repeats them so GetToward can read
     * indices course..course+3 without wrapping. Index 1, for example, is step {+1,0} and facing 3
     * (right).
     */
    public static int[] TowardAll = {0, 3, 1, 2, 0, 3, 1, 2};
    public static int[][] TowardOffAll = {{0, -1}, {+1, 0}, {0, +1}, {-1, 0},
            {0, -1}, {+1, 0}, {0, +1}, {-1, 0}};

    /**
     * Shared cache of scene tilesets indexed by a map's ImgID and filled lazily by SwitchMapData;
     * the constructor gives it five slots, so an ImgID must stay below 5.
     */
    public static Texture[] ImgMapBase;
    /**
     * Tileset of the current scene, cut into 48-pixel tiles through InfoMapUnit.
     */
    public Texture ImgMap;


    /**
     * Scene that GoHome sends the role to, at cell (8,8).
     */
    public static int SenceHome = 64;

    /**
     * Holds 78, the scene number MoveManToOffice passes as a literal.
     */
    public static int SenceOffice = 78;

    /**
     * NPC ids that a shared kill mission (mission slot 6) can ask the player to defeat.
     */
    private static final int[] sptObjDr = {65, 66, 69, 70};//可变换的雕塑
    /**
     * Item ids that a shared find-item mission (mission slot 7) can ask for.
     */
    private static final int[] sptObjItem = {34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69};//可作为道具的雕塑
	//PRIVATE 
    private static final int[] itGoodArm = {34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 54, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104};//可增加防御的槛子
    /**
     * Eight neighbour offsets, the four edges first and then the diagonals, tried in this order by
     * DebugRun to find a free cell next to the role.
     */
    private static int[][] bugpos = {{-1, 0}, {0, -1}, {0, +1}, {+1, 0}, {-1, +1}, {+1, -1}, {-1, -1}, {+1, +1}};
    /**
     * Reward pool for soldier enemies; GetWarRewardItem draws only from a prefix whose length
     * depends on the soldier id, from 8 entries for id 70 to all 36 for id 67, and repeated ids
     * such as 15 and 30 come up more often.
     */
    private static final int[] itRewS = {1, 2, 3, 8, 13, 14, 15, 15, 30, 30, 49, 52, 53, 50, 51, 55, 90, 95, 100, 25, 26, 27, 28, 29, 52, 53,
            25, 26, 27, 28, 29, 31, 32, 91, 96, 101};//可以奖励给士兵的武器
    /**
     * Reward pool for hero enemies, drawn from evenly by the default case of GetWarRewardItem.
     */
    private static final int[] itRewH = {33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 48, 54, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70};//可以奖励给武将的武器
    /**
     * ActInd[action state][facing] is the animation action to start: state 0 (standing) uses
     * actions 0–3, state 1 (walking) 4–7, and state 2 always 0.
     */
    public int[][] ActInd = {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 0, 0, 0}};
    /**
     * Destination city index saved when the role touches a city gate on the world map, just before
     * state 32 is entered.
     */
    public int CityObj;
    /**
     * City fought over in a siege or defence war; WarEnd hands it to the winner through
     * SetCityOwner.
     */
    public int CityAtt;
    /** Main game controller (游戏主类指针) */
    public GTCGame gm;
    /** All NPCs, soldiers and characters (当前场景的NPC列表) */
    public GTMMan[] Man;

    /** Total count of NPCs (MAN的当前数量) */
    public int NpcCnt = 0;
    /**
     * Animation templates shared by all men with the same NPC id, built once by AnimLoad; each
     * GTMMan gets its own GAnimObj over the template.
     */
    public GAnim[] npcAnim;
    /** Player character, the role (默认主角) */
    public GTMMan Role = null;

    /** Map NPC id layout (what NPC is at each grid position) */
    public int[][] MapNpc;                            //记录每个npc的占据的位置
    /**
     * Labels written by AI_PathSetZone: -1 blocked, 0 free and not yet reached, n≥1 the
     * breadth-first step at which a cell was reached; reallocated to the map size on each scene
     * switch.
     */
    private int[][] PathMap;                            //路径搜索的图

    /**
     * The city-wall unit, Man[71] after loading; it stands in for a city without governor and
     * fills the second enemy slot in sieges.
     */
    public GTMMan NpcWall = null;
    /**
     * NPC id of the enemy in the last war, or 71 when no enemy man was passed.
     */
    public int WarObj = 0;                            //战斗目标ID

    /** Money value kept alongside RoleMoney (three times its amount) */
    public int MoneyBak = 0;
    /** Player's current gold */
    private int RoleMoney;
    /**
     * {x, y, label} of the last cell AI_PathSetZone labelled; when it returns 1 this is the target
     * and its label, which AI_PathGetPath walks back from.
     */
    private int[] PathPos = new int[3];                //路径搜索的具体位置
	
	/*======地图表与其他地图相关的变量=======*/

    public byte[][][] Map;                            //地图属性图,0层为地表,1层为树木和草地,2层为物件,3层为事件区域,4层为是否可以走动
    /**
     * Size of the current map in cells, copied from MapBase by SwitchMapData and used as the bound
     * for every grid access in this class.
     */
    public int MapMaxUnitW = 0;
    public int MapMaxUnitH = 0;

    /** Previous scene N coordinate */
    public int SenN;
    /** Previous scene M coordinate */
    public int SenM;
    /** Map width in pixels */
    public int MapWidth = 0;
    /** Map height in pixels */
    public int MapHeight = 0;
    /**
     * One GTMMap per scene, all loaded by the constructor; each keeps its own MapNpc grid, so men
     * in other scenes keep their occupancy while those scenes are not shown.
     */
    public GTMMap[] MapBase;
	// 游戏全局变量定义
    /** Current scene/map number (当前游戏场景ID) */
    public int SenceNow;
    /** Previous scene/map number (for transitions) */
    public int SenceBak;

    /** Screen scroll offset X */
    public int OX = 0;
    /** Screen scroll offset Y */
    public int OY = 0;                                //Base position
    /** View window [x, y, width, height] */
    public int[] View = {0, 0, 240, 320};            //视窗
    /**
     * Visible cell range {firstCol, firstRow, endCol, endRow}, with end columns and rows
     * exclusive, recomputed by MoveView every frame.
     */
    public int[] CanvUnit = new int[4];            //canv当前范围域
    /**
     * InfoMapUnit[tile] is the pixel origin of a tile in ImgMap; index 0 stays unused and tiles
     * run 1..252.
     */
    public int[][] InfoMapUnit;
    /**
     * Frames left to show the scene name banner; CreateSence sets 30 and DrawSence counts it down.
     */
    private int ShowSName = 0;
    /**
     * Sid of the NPC whose event is running; DoOK and gate/script triggers set it, and the war
     * results in Update use that man as the enemy.
     */
    public int EvtNpcSid;
    /**
     * Dialogue variant DoOK chooses for type-3 NPCs: 1 unaffiliated, 2 unaffiliated with
     * Data[0]==9, 3 same power as the role, 4 following the role.
     */
    public int NpcDlgType;
	// 游戏剧情脚本信息
    /** Script executor (剧情脚本对象) */
    public GTCScript Script;

    /**
     * Capacity of MissList; AddMiss refuses new missions once MissCnt reaches it.
     */
    public int MissMax = 150;
    /**
     * Number of accepted missions, stored in MissList[0..MissCnt).
     */
    public int MissCnt = 0;
    public GTMMiss MissSys;//任务

    /**
     * Ids of accepted missions, kept without gaps by DecMiss.
     */
    public int[] MissList;

    //=====以下为战争==============================
    public GTMSenceWarA War;
	//当前战争武将对象集合
    public GTMMan[][] WarHero;
	//第二维：0出战人数，1存活人数，2当前出战成员序号
    public int[][] WarHeroCnt;
	//第一维为阵营(0玩家方,1敌方)，第二维为成员序号
																	//一般0为主武将，1-9为队友，值1为存活
    public int[][] WarHeroLive;
    /**
     * Sid of the player-side fighter for wars that a script result starts in Update.
     */
    public int WarNpcSid;
	//当前战争类型
    public int WarType;
	//战败武将ID，传递给奖励窗口
    public int WarLoseHero = 0;
    /**
     * Ending text built by GameIsOver before script 109 runs.
     */
    public String strOver = "";

    /** Temp storage for army IDs during trim */
    private int[] armyid = new int[8];
    /** Temp storage for army counts during trim */
    private int[] armyc = new int[8];
    /** Temp count of army types before trim */
    private int armycnt = 0;

    /** Army soldier unique IDs (兵种列表 每一项的值为对应的兵种值) */
    public int[] ArmyUnitID;
    /** Army soldier quantities per unit (军队中兵种的数量) */
    public int[] ArmyUnitCnt;
    /** Current army unit type count */
    public int ArmyCount;

    /**
     * Labels for SenceDefine columns 0–16; DoPreDay names the finished project by indexing this
     * with SenceDefine[i][24], so a project column must be below 17.
     */
    private String[] strSenItemName = {"ID", "分类", "阵营", "主角关系", "太守ID", "世界坐标X", "世界坐标Y", "军事", "商业", "技术", "城防", "农业", "治安", "BGM", "民心", "人口", "粮食"};


    /**
     * wallarmy[row] = {army limit, three unit types}; WallResetData chooses the row from city
     * military/10 clamped to 0..10, and a 0 type leaves that troop slot empty, as in row 0.
     */
    private int[][] wallarmy = {{8, 36, 39, 0}, {15, 36, 42, 39}, {20, 37, 42, 39}, {25, 37, 42, 39}, {25, 37, 42, 39},
            {30, 37, 43, 39}, {30, 37, 43, 40}, {35, 38, 43, 40}, {40, 38, 44, 40}, {45, 38, 44, 41}, {45, 38, 44, 51}};

    /**
     * Once Man[30] has a scene (Info[3] nonzero), each call counts in its Info[22]; on every third
     * call it makes power 20 hostile (PowerDef[20][6]=10), drops Man[30] from the role's party,
     * gives it power 20 and fixed stats, stops it following anyone (Info[27]=0) and moves it into
     * the role's scene. DoPreDay calls this once a day.
     */
    private void DebugRun() {
        if (Man[30].Info[3] != 0) {
            Man[30].Info[22]++;
            if (Man[30].Info[22] >= 3) {
                Man[30].Info[22] = 0;
                GTCGame.PowerDef[20][6] = 10;
                DelPartner(Role, 30);
                Man[30].Info[13] = 1;
                Man[30].Info[17] = 1;
                Man[30].Info[27] = 0;
                Man[30].Data[2] = 20;
                Man[30].Data[18] = 30;
                Man[30].Data[19] = 44;
                Man[30].Data[20] = 44;
                Man[30].Data[21] = 44;
                Man[30].Data[22] = 44;
                Man[30].Data[31] = 0;
                SetFinalValue(Man[30]);
                int d = Role.Info[3];
                // The first in-bounds free neighbour in bugpos order is taken; if all eight are
                // blocked the man keeps his previous place.
                for (int j = 0; j < bugpos.length; j++) {
                    int Xto = Role.Info[1] + bugpos[j][0];
                    int Yto = Role.Info[2] + bugpos[j][1];
                    if (Yto >= 0 && Yto < MapMaxUnitH && Xto >= 0 && Xto < MapMaxUnitW) {
                        // free cell: walkable layer is 0 and no npc stands there
                        if ((Map[4][Yto][Xto] & 0xff) == 0 && MapNpc[Yto][Xto] == 0) {
                            // d holds the role's scene (Info[3]), so Man[30] lands in the role's
                            // scene beside it; the return stops at the first free cell.
                            MoveMan(Man[30], d, Xto, Yto);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the walking state (1) is turned back to standing, so attack or death animations are
     * never cut short; zero speed stops FrameStartRole from moving the role.
     */
    private void DoIdle(GTMMan pMan) {
        if (pMan.Info[14] == 1) {
            pMan.Info[14] = 0;
            pMan.Info[15] = 0;

            SetActAnim(pMan);
        }
    }

    /**
     * Rolls weather for a scene: in month 12 or 1–3 a GtsRandom(100) roll below 80 opens weather 2
     * with music 14; in months 6–8 a roll below 70 opens weather 1 with music 12; otherwise, or on
     * a failed roll, weather closes and the scene's own music (column 13) plays. CreateSence and
     * each script result call it, so weather is rerolled then.
     */
    private void ChkWeather(int pidx) {
        boolean nw = false;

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
            GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[pidx][13]);
        }
    }

    /** Weapons shop inventory */
    public GTMItem ShopWeapon;
    /** Medicine shop inventory */
    public GTMItem ShopMedic;
    /** Other items shop inventory */
    public GTMItem ShopOther;
    /** Item package (物品包, 玩家道具包袱), also passed to the trade system */
    public GTMItem Package;
    /** Black market inventory */
    public GTMItem ShopBlack;
    /** Trade system */
    public GTMTrade trade;
    public GNumInput InNum;

    //----------------------------------------------------------------------------
    GTMSence(GTCGame pgm) {
        // The construction order matters: maps are loaded before NPCs, NpcWall can only be taken
        // after the NPC file is read, and CountNpc needs Man filled.
        gm = pgm;
        // Sids from the NPC file and from AddNpc must stay below 1500; AddNpc appends at NpcCnt
        // without a bound check.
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
        View[2] = GG.scWidth;
        View[3] = GG.scHeight;

        // NpcCnt is the record count from the file header, and later loops run over sids
        // 1..NpcCnt-1, so the file's sids are expected to fill that range; AddNpc appends after
        // it.
        NpcCnt = LoadNpcData("/db/Npcs.dat");

        NpcWall = Man[71];

        // The game clock starts in year 192; GameIsOver counts elapsed years from it.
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

        // Tallies NpcCount per NPC id; the loop after it prints those counts.
        CountNpc();

        System.out.print("\n=====统计信息:======\n");
        for (int i = 1; i < GTCGame.NpcCount.length; i++) {
            System.out.printf("ID[%d]=%d\n", i, GTCGame.NpcCount[i]);
        }
    }

    /**
     * Rebuilds the path found by AI_PathSetZone by walking back from the target (label L in
     * PathPos) through neighbours labelled L-1, L-2 ... down to 1. Entry i ends up holding the
     * cell labelled i, so entry 1 is the start and entry 0 stays {0,0}. Example: start (2,2) and
     * target (4,2) on an open row label 1, 2, 3, giving [ (0,0), (2,2), (3,2), (4,2) ]; that is
     * why followers begin at PathInd 1.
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
                    // A neighbour labelled exactly one less is one step nearer the start; when
                    // several qualify, the first in up, right, down, left order wins.
                    if (PathMap[Yto][Xto] == step - 1) {
                        isFind = true;
                        xyPath[step - 1][0] = Xto;
                        xyPath[step - 1][1] = Yto;
                    }
                }
            }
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
     * Breadth-first labelling from (xfrom,yfrom) toward (xto,yto), at most steps rings deep;
     * returns 1 once the target gets a label, else 0. PathPos always holds the last labelled cell.
     */
    private int AI_PathSetZone(int xfrom, int yfrom, int xto, int yto, int steps) {
        int cNo, xnow, ynow, ix, iy;
        int[][] los = {{0, -1}, {+1, 0}, {0, +1}, {-1, 0}};
        // Fewer than 2 steps returns success at once without touching PathMap or PathPos.
        if (steps < 2) {
            return 1;
        }
        for (iy = 0; iy < MapMaxUnitH; iy++) {
            for (ix = 0; ix < MapMaxUnitW; ix++) {
                // An occupied target still counts as free so a path can end on an NPC or the role.
                if (xto == ix && yto == iy && (MapNpc[iy][ix] > 0)) {
                    PathMap[iy][ix] = 0;
                    continue;
                }
                // Only obstacle value 1 or an occupant blocks here, while FrameStartRole blocks on
                // any nonzero low byte.
                if (Map[4][iy][ix] != 1 && MapNpc[iy][ix] == 0) {
                    PathMap[iy][ix] = 0;
                    continue;
                }
                PathMap[iy][ix] = -1;
            }
        }
        // The start cell carries the mover's own sid and was marked -1 above; labelling it 1 makes
        // it the seed.
        PathMap[yfrom][xfrom] = 1;
        // Pass cNo extends every cell labelled cNo into its unvisited four neighbours with cNo+1,
        // so a label is the distance plus 1; each pass scans the whole grid, costing steps×W×H,
        // and with 20 steps the target may be at most 20 cells away.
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
        // Target not reached within the allowed rings.
        return 0;
    }

    /**
     * Appends acount soldiers of type aclass as ArmyPos rows {type, column, row, group m}; column
     * and row start at 0 for SetFormation to fill. The whole batch is refused if the total would
     * reach 150 (the ArmyPos size), so with ArmyCnt 120 a batch of 30 is dropped.
     */
    private void AddArmy(GTMMan pMan, int aclass, int acount, int m) {
        if (aclass < 1 || acount < 1) {
            return;
        }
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

    /**
     * Makes the first living enemy member the current enemy fighter (WarHeroCnt[1][2]); with no
     * living member the index is left as it was. WarEnd calls this between rounds.
     */
    private void AutoSetHero() {
        for (int i = 0; i < WarHeroCnt[1][0]; i++) {
            if (WarHeroLive[1][i] == 1) {
                WarHeroCnt[1][2] = i;
                break;
            }
        }
    }

    /**
     * Flags the save (fSpec[2]) when RoleMoney is above the 990000 cap or no longer equals
     * MoneyBak/3; AddMoney, DecMoney and SetMoney are the paths that keep MoneyBak at three times
     * RoleMoney, e.g. 500 and 1500.
     */
    private void ChkMoney() {
        if (RoleMoney > 990000 | (RoleMoney * 3 != MoneyBak)) {
            GTCGame.SaveHead.fSpec[2] = 1;
        }
    }

    /**
     * Returns 2 when the skill is already at its maximum (SkillDefine[sk][6]); otherwise raises it
     * one level and returns 0. No point or prerequisite check is made here.
     */
    public static int AddSkillLev(GTMMan pman, int skindex) {
        if (pman.SKLev[skindex] >= GTCGame.SkillDefine[skindex][6]) {
            return 2;
        } else {
            pman.SKLev[skindex]++;
            return 0;
        }
    }

    //生命+x,不超过上限
    public static void AddLife(GTMMan pman, int dh) {
        // Adds life, caps it at the maximum and reports only the amount really gained: life 90 of
        // 100 plus 30 gives 120, so dh becomes 30-20 = 10, life is set to 100 and the tip shows
        // 10.
        pman.Data[34] += dh;
        if (pman.Data[34] > pman.Data[44]) {
            dh -= pman.Data[34] - pman.Data[44];
            pman.Data[34] = pman.Data[44];
        }
        if (dh > 0) {
            GG.TipString(GTCGame.StrReLife + dh);
        }
    }

    //魔法+x,不超过上限
    public static void AddMagic(GTMMan pman, int dh) {
        // Adds energy (Data[35]) capped at its maximum (Data[45]) without a tip.
        pman.Data[35] += dh;
        if (pman.Data[35] > pman.Data[45]) {
            pman.Data[35] = pman.Data[45];
        }
    }

    //生命-x,不小于0
    public static int DecLife(GTMMan pman, int dh) {
        // Returns 1 when life reaches 0 or below, after clamping it at 0; otherwise 0.
        int Ext = 0;
        pman.Data[34] -= dh;
        if (pman.Data[34] <= 0) {
            pman.Data[34] = 0;
            Ext = 1;
        }
        return Ext;
    }

    /**
     * Energy is clamped at 0 after the subtraction.
     */
    public static void DecMagic(GTMMan pman, int dh) {
        pman.Data[35] -= dh;
        if (pman.Data[35] < 0) {
            pman.Data[35] = 0;
        }
    }

    /**
     * Builds an animation object for each man whose scene (Info[3]) equals state, skipping empty
     * slots and sid 0.
     */
    private void AnimLoadAll(int state) {
        if (Man == null) {
            return;
        }
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] == null) {
                continue;
            }
            if (Man[i].Info[3] == state) {
                AnimLoad(Man[i]);
            }
        }
    }

	/**
	 * Daily pass: recounts cities per power, advances each city's improvement project, refreshes
	 * the role's party values, runs DebugRun, checks for unification, removes powers left without
	 * cities and can start script 108. Update calls it whenever the day changes while no script
	 * runs.
	 */
	private void DoPreDay() //执行每天事件
	{
		
		// City counts in PowerDef[][13] are rebuilt from zero each day for powers 1–21; power 13's
		// hostility is also reset daily.
		for (int i = 1; i < 22; i++){ GTCGame.PowerDef[i][13] = 0;} //清空所有势力城池数量
		GTCGame.PowerDef[13][6] = 0;

		for (int i = 1; i < GTCGame.SenceDefine.length; i++)  //检测内政是否完成
		{
			// Only scenes of category 1 (cities) count toward a power's city total.
			if (GTCGame.SenceDefine[i][1] == 1) GTCGame.PowerDef[GTCGame.SenceDefine[i][2]][13]++; //统计所有势力城市数量
			// Column 24 names the column a project improves, 25 counts days spent, 26 the days
			// needed and 27 the gain. Example: [24]=8 (commerce), [26]=5, [27]=10 finishes on the
			// fifth day, adds 10 commerce capped at 100 and gives the governor 100 experience.
			if (GTCGame.SenceDefine[i][24] != 0)
			{
				// A city without governor (column 4 is 0) loses its project.
				if (GTCGame.SenceDefine[i][4] == 0) 
				{
					GTCGame.SenceDefine[i][24] = 0;
					GTCGame.SenceDefine[i][25] = 0;
					continue; //无主城池不进行内政
				}

				GTCGame.SenceDefine[i][25]++;
				if (GTCGame.SenceDefine[i][25] < GTCGame.SenceDefine[i][26]) continue; //还没有完成

				GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] += GTCGame.SenceDefine[i][27]; //本项完成！

				if (GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] > 100)
				{
					GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] = 100;

				}

				GG.MsgString(GTCGame.SenceName[i] + "城的内政完成！" + strSenItemName[GTCGame.SenceDefine[i][24]] + "增加了" + String.valueOf(GTCGame.SenceDefine[i][27]));
				AddExp(Man[GTCGame.SenceDefine[i][4]], 100); //内政完成增加经验值
				GTCGame.SenceDefine[i][24] = 0;
				GTCGame.SenceDefine[i][25] = 0;
			}
		}

		for (int i = 0; i < Role.PartnerCnt; i++) SetFinalValue(Role.Partner[i]);
		DebugRun(); //测试功能

		for (int i = 1; i < 22; i++) //检测是否完成统一
		{
			// The role wins once its power holds at least 47 cities; GameIsOver then runs and the
			// rest of the day is skipped.
			if ((GTCGame.PowerDef[i][13] >= 47) && (Role.Data[2] == i) && (Role.Data[2] > 0)) {GameIsOver(i);return;}
		}

		for (int i = 1; i < 14; i++)
		{
			// Powers 1–13 except 4 and 6 that are still alive (PowerDef[i][4] nonzero) but hold no
			// city are wiped by PowerClear.
			if ((i != 4) && (i != 6) && (GTCGame.PowerDef[i][4] != 0) && (GTCGame.PowerDef[i][13] == 0)) {PowerClear(i);GG.TipString(GTCGame.PowerName[i] + "势力灭亡了！");}
		}

		// Script 108 is re-armed by clearing SptList[108][1] so it can run again whenever the flag
		// is set and Man[30] has no scene.
		if ((Man[30].Info[3] == 0) && (GTCGame.SaveHead.fSpec[2] > 0)) //触发剧情脚本
		{
			gm.gmSaveHead();
			Script.SptList[108][1] = 0;
			Script.ActiveScript(this, 108);
		}

		return;
	}

	/**
	 * Starts walking only from standing or walking; when the man already walks the same way with a
	 * running animation the call returns, so a held key does not restart the walk cycle each
	 * frame. Speed comes from Data[53].
	 */
	private void DoWalk(GTMMan Man,int Toward)
	{
		if ((Man.Info[14] != 0) && (Man.Info[14] != 1)) return;
		if ((Man.npcAnimObj.RunFlag) && (Man.Info[14] == 1) && (Man.Info[5] == Toward)) return;

		Man.Info[14] = 1;
		Man.Info[5] = Toward;

		Man.Info[15] = Man.Data[53];

		SetActAnim(Man);

		return;
	}

	/**
	 * Once the animation has stopped, death (state 4) takes the man off the map with zero life;
	 * any other state falls back to standing.
	 */
	private void FrameEnd(GTMMan man)
	{
		if (man.npcAnimObj.RunFlag == false) //动画已结束
		{
			if (man.Info[14] == 4) //死亡动画结束
			{
				man.Info[13] = 0;
				man.Data[34] = 0;
			}
			else
			{
				man.Info[14] = 0; //站立
				man.Info[15] = 0;
				SetActAnim(man);
			}
		}
	}

	/**
	 * Moves the role Info[15] pixels along its facing each frame and keeps MapNpc in step; when
	 * the next cell holds an occupant it triggers that occupant: NPC id 1 runs its script, NPC id
	 * 12 acts as a gate.
	 */
	private void FrameStartRole()
	{
		int OldX = 0, OldY = 0;
		int NewX = 0, NewY = 0;
		int ix = 0, iy = 0, sid = 0;

		GTMMan man = Role;

		man.npcAnimObj.RunAction(); //执行原始动画

		if ((man.npcAnimObj.RunFlag == false) && (man.Info[14] == 4)) //动画已结束且处于死亡状态
		{
			man.Info[13] = 0;
			man.Data[34] = 0;
			return;
		}

		if (man.Info[15] == 0) return; //没有移动量

		OldX = man.Info[11];
		OldY = man.Info[12]; //人物当前坐标位置
		NewX = OldX;
		NewY = OldY; //前方检测坐标

		switch (man.Info[5]) //朝向
		{
			case 0: OldY -= man.Info[15];NewY = OldY - 10;break; //朝上
			case 1: OldY += man.Info[15];NewY = OldY + 10;break; //朝下
			case 2: OldX -= man.Info[15];NewX = OldX - 10;break; //朝左
			case 3: OldX += man.Info[15];NewX = OldX + 10;break; //朝右
			default: break;
		}

		// The boundary test uses a point 10 pixels beyond the new position: with MapHeight 960, y
		// 940 and speed 12 the new y is 952 and the probe 962, so the move is refused.
		if ((NewY <= 0) || (NewY >= MapHeight) || (NewX <= 0) || (NewX >= MapWidth)) return; //超出边界，越界不管

		// Staying inside the same cell needs no occupancy change, only the new pixel position.
		ix = OldX / UnitWSize;
		iy = OldY / UnitHSize; //确定新的单位区域
		if (iy == man.Info[2] && ix == man.Info[1] ) //新的区域和人物上一次区域一样
		{
			man.Info[11] = OldX;
			man.Info[12] = OldY; //新的坐标值成立
			man.npcAnimObj.SetXY(OldX,OldY); //开始对新的坐标位置设定
			return;
		}
		
		sid = MapNpc[iy][ix]; //计算新的区域中是否有NPC
		// Entering a new cell requires a zero low byte in obstacle layer 4 and no occupant.
		if (((Map[4][iy][ix] & 0x00FF) == 0) && (sid == 0)) //目标无阻碍
		{
			//对人物在上一次的位置信息进行清空
			if (MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) //原先是自己
			{MapNpc[man.Info[2]][man.Info[1]] = 0;}

			//根据新的单位坐标，刷新人物的位置信息
			MapNpc[iy][ix] = man.Info[0];
			man.Info[1] = ix;
			man.Info[2] = iy; //该点的整体坐标
			man.Info[11] = OldX;
			man.Info[12] = OldY; //新的坐标值成立
			man.npcAnimObj.SetXY(OldX,OldY); //开始对新的坐标位置设定

			return;
		}

		// Blocked by terrain only: nothing happens and the role stays in place this frame.
		if (sid <= 0) return; //只有在有NPC的情况下，才执行对话或传送

		// NPC id 1 is an invisible script trigger; its script runs only when GetSpt reports one,
		// and EvtNpcSid is set first so the script knows its caller.
		if (Man[sid].Info[4] == 1) //正常的NPC对话
		{
			if (Script.GetSpt(this, Man[sid].Info[7]) > 0)
			{
				EvtNpcSid = sid;
				man.Info[15] = 0;
				Script.ActiveScript(this, Man[sid].Info[7]);
			}
		}
		else if (Man[sid].Info[4] == 12) //传送点
		{
			// A gate to a city (category 1) seen from the world map (scene 1) goes through state
			// 32 with CityObj holding the city; other gates switch scenes at once using
			// Info[7..10] as SwitchSence's type, scene and cell.
			if (GTCGame.SenceDefine[Man[sid].Info[8]][1] == 1 && SenceNow == 1)
			{
				EvtNpcSid = sid;
				CityObj = Man[sid].Info[8]; //目的城市
				// Movement stops so the role does not walk into the gate again on return to 15.
				man.Info[15] = 0;
				gm.SetGameState((short) 32); //转场！
			}
			else
			{
				SwitchSence(Man[sid].Info[7],Man[sid].Info[8],Man[sid].Info[9],Man[sid].Info[10]);
			}
		}

		return;
	}

	/**
	 * Raises a hero one level up to 65; below 65 it grants a skill point, spends it through
	 * NpcSkillUpdate and adds one point each to two attributes chosen by class Data[25], plus
	 * Data[19] once more when GtsRandom(3) is 1. Gear is then regenerated at grade level/5+1, max
	 * 5 (level 12 gives grade 3), values recomputed and existing troop slots refilled to
	 * ArmyLimit.
	 */
	private void HeroAutoLevUp(GTMMan man) //武将自动升级
	{

	System.out.printf("武将自动提升[%d]\n",man.Info[4]);

		man.Data[36]++; //等级+1
		if (man.Data[36] > 65) man.Data[36] = 65;
		if (man.Data[36] < 65) //未满级
		{
			man.Data[43] = 1; //升级时需要更新技能
			NpcSkillUpdate(man);
			if (man.Data[25] == 2)
			{
				man.Data[19]++;
				man.Data[21]++;
			}
			else if (man.Data[25] == 3)
			{
				man.Data[19]++;
				man.Data[22]++;
			}
			else if (man.Data[25] == 4)
			{
				man.Data[20]++;
				man.Data[22]++;
			}
			else if (man.Data[25] == 5)
			{
				man.Data[20]++;
				man.Data[21]++;
			}
			else
			{
				man.Data[19]++;
				man.Data[20]++;
			}

			if (GG.GtsRandom(3) == 1) man.Data[19]++; //随机额外提升
		}

		//按等级装备对应品级的装备，最高5级
		int i = (man.Data[36] / 5) + 1;
		if (i > 5) i = 5;

		// Slots 2, 10 and 7 receive new items of the ids in Data[6], Data[5] and Data[7].
		SetEquipItemToNpc(man,2,Package.NewAItem(man.Data[6], i, 0));
		SetEquipItemToNpc(man,10,Package.NewAItem(man.Data[5], i, 0));
		SetEquipItemToNpc(man,7,Package.NewAItem(man.Data[7], i, 0));

		SetFinalValue(man); //设置相关属性

		//已有的兵种兵力补满
		if (man.ArmyEasy[3] > 0) man.ArmyEasy[4] = man.ArmyLimit;
		if (man.ArmyEasy[5] > 0) man.ArmyEasy[6] = man.ArmyLimit;
		if (man.ArmyEasy[7] > 0) man.ArmyEasy[8] = man.ArmyLimit;
	}

	/**
	 * Monthly attack by a power: gathers up to eight foreign cities listed in columns 17–20 of its
	 * own cities, targets the one whose owner has the fewest war points (PowerDef[][18]), and
	 * returns 1 when an attack or a defence war happened, else 0.
	 */
	private int PowerAttCity(int power) //势力攻城
	{
		int sid = 0;
		int i = 0, j = 0, k = 0;
		int[] InnPow = new int[9];
		int AttPow = 99999;

		for (i = 2; i < GTCGame.SenceDefine.length; i++)
		{
			if ((GTCGame.SenceDefine[i][1] == 1) && (GTCGame.SenceDefine[i][2] == power) && 
			    (GTCGame.SenceDefine[i][7] != power) && (GTCGame.SenceDefine[i][8] != power) && (GTCGame.SenceDefine[i][9] != power))
			{
				for (j = 17; j < 21; j++)
				{
					k = GTCGame.SenceDefine[i][j];
					if ((k > 0) && (GTCGame.SenceDefine[k][2] != power)) InnPow[sid++] = k;

					if (sid == 8) break;
				}
				
				if (sid == 8) break;
			}
		}

		// No foreign city found next to any of its cities: no attack.
		if (sid == 0) return 0; //无选中

		i = 0;j = 0;k = InnPow[j];
		for (i = 0; i < sid; i++) //攻击最小势力
		{
			k = InnPow[i];

			// Strictly fewer points replaces the choice, so on a tie the earlier candidate stays.
			if (GTCGame.PowerDef[GTCGame.SenceDefine[k][2]][18] < AttPow)
			{AttPow = GTCGame.PowerDef[GTCGame.SenceDefine[k][2]][18];j = i;}
		}
		
		sid = InnPow[j];

		// A city not of the role's power falls at once if the attacker's points are at least the
		// defender's: 950 against 400 takes it. The attacker's points reset to 0 either way.
		if (GTCGame.SenceDefine[sid][2] != Role.Data[2]) //普通势力城池
		{
			if (GTCGame.PowerDef[power][18] >= AttPow) //进行军争
			{
				SetCityOwner(sid,power);
				GTCGame.PowerDef[power][18] = 0;
				GG.MsgString(GTCGame.PowerName[power] + "军对" + GTCGame.SenceName[sid] + "发动攻击!   并赢得了胜利");
				GTCGame.TipEffect(9, sid);
			}
			else
			{
				GTCGame.PowerDef[power][18] = 0; //清零
				GG.MsgString(GTCGame.PowerName[power] + "军对" + GTCGame.SenceName[sid] + "发动攻击!   但失败了！");
				GTCGame.TipEffect(10, sid);
			}

			return 1;
		}
		else if (Role.Info[25] >= 5) //自己所在势力受攻击
		{
			//有该势力的存活武将时才进行守卫
			GTCGame.AttCityObj = sid;
			// The role's power is ruled by the role (rank 5 or above), so a defence war starts,
			// but only if the attacking power still has a living hero to lead it.
			GTCGame.AttCityHero = GetHeroByPower(power);

			if (GTCGame.AttCityHero > 0)
			{
				GTCGame.PowerDef[power][18] = 0; //清零
				GG.strTemp = GTCGame.PowerName[power] + "势力对你的城市【" + GTCGame.SenceName[sid] + "】发起了进攻！请进行防守战！";
				gm.SetGameState((short) 40); //进入战斗，要求防守
				return 1;
			}
		}

		// Zero tells DoPreMonth nothing happened, so it goes on with the next power.
		return 0;
	}

	/**
	 * Returns up to Max living, placed heroes (sids from 80) of power Pow whose rank (Info[25]) is
	 * neither 0 nor 3; the array always has Max slots, with nulls after the last hero, and null is
	 * returned when none match.
	 */
	private GTMMan[] GetHerosByPow(int Pow,int Max) //获得势力中符合条件的将领，最多Max人
	{
		GTMMan[] hPower = null;
		int i = 0, id = 0, c = 0;

		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Info[3] != 0) && 
				(Man[i].Info[25] != 0) && (Man[i].Info[25] != 3) && 
				(Man[i].Data[2] == Pow)) {c++;}
		}

		if (c == 0) return null;

		if (c > Max) c = Max;
		
		hPower = new GTMMan[Max];
		
		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Info[3] != 0) && 
				(Man[i].Info[25] != 0) && (Man[i].Info[25] != 3) && 
				(Man[i].Data[2] == Pow))
			{
				hPower[id++] = Man[i];

				if (id == c) break;
			}
		}

		return hPower;
	}

	/**
	 * First living hero (sid 80 or above) of power Pow, or 0 when there is none; placement and
	 * rank are not checked.
	 */
	private int GetHeroByPower(final int Pow) //获得势力中存活将领的sid，=0无
	{
		int sid = 0;
		int i = 0;

		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Data[2] == Pow)) //存活的势力武将
			{
				return i;
			}
		}

		return sid;
	}

	/**
	 * Records the achievement for the unifying power, saves the header, builds the ending text and
	 * runs ending script 109. The year count includes the start year, so year 195 reports 4 years.
	 */
	private void GameIsOver(int Pow) //游戏结束
	{
		if (Pow == 1) GTCGame.SaveHead.fAchm[7] = 1;
		if (Pow == 2) GTCGame.SaveHead.fAchm[8] = 1;
		if (Pow == 3) GTCGame.SaveHead.fAchm[9] = 1;
		if (Pow == 14) GTCGame.SaveHead.fAchm[10] = 1;
		if (Pow == 21) GTCGame.SaveHead.fAchm[11] = 1;
		if (Pow == 17) GTCGame.SaveHead.fAchm[12] = 1;
		if (Pow == 19) GTCGame.SaveHead.fAchm[13] = 1;
		if (Pow == 15) GTCGame.SaveHead.fAchm[14] = 1;
		if (Pow == 16) GTCGame.SaveHead.fAchm[15] = 1;
		gm.gmSaveHead();

		GG.TipString("获得统一天下的成就");

		strOver = "你为" + GTCGame.PowerName[Pow] + "势力统一了全国！" + 
			      "其间历经" + String.valueOf(GTime.Year - 192 + 1) + "年，大小战役" + String.valueOf(GTCGame.CntWarWin + GTCGame.CntWarLost) + "次，并赢得其中的" + String.valueOf(GTCGame.CntWarWin) + "次战斗，亲手斩杀敌人" + String.valueOf(GTCGame.CntKillDR) + "人，" + 
				  "比武胜利" + String.valueOf(GTCGame.CntPKWin) + "次，招募士兵" + String.valueOf(GTCGame.CntBuyArmyCnt) + "人，你的功绩无人能及，你的名字" + GTCGame.NpcName[19] + "将镌刻在三国历史上！& &示例工作室制作开发&" + "2015年1月&www.studio.example";
		Script.ActiveScript(this, 109);
	}

	/**
	 * Checks the three cells that GTCGame.TowardOffVal lists for the man's facing, in order, and
	 * returns the first occupant's sid; 0 when all are empty or out of bounds, or when m is null.
	 */
	private int GetManSen(GTMMan m) //获得NPCSID，自己视野中的NPC，=0无NPC
	{
		int sid = 0;
		int i = 0, x = 0, y = 0;

		if (m == null) return sid;

		i = m.Info[5];
		for (int k = 0; k < 3; k++) //确定NPC附近是否有其它人物
		{
			x = m.Info[1] + GTCGame.TowardOffVal[i][k][0];
			y = m.Info[2] + GTCGame.TowardOffVal[i][k][1];

			if ((x < 0) || (x >= MapMaxUnitW) || (y < 0) || (y >= MapMaxUnitH)) continue; //超出范围

			if (MapNpc[y][x] > 0) {return MapNpc[y][x];}
		}

		return sid;
	}

	/**
	 * Facing from the first point toward the second along the larger axis difference; ties go to
	 * the vertical axis. From (5,5) to (2,6): |dx| 3 > |dy| 1 and x1 > x2, so 2 (left).
	 */
	public static int GetTowardEasy(int x1,int y1,int x2,int y2) //得到（x1，y1）到(x2，y2)的方向
	{
		int i = 0;
		
		if (GG.GtsAbs(x1 - x2) > GG.GtsAbs(y1 - y2)) i = (x1 > x2) ? 2 : 3;
		else i = (y1 > y2) ? 0 : 1;
		
		return i;
	}
	
	/**
	 * Head images are loaded once into the shared GTCGame cache and reused; indices below 1 fall
	 * back to image 1.
	 */
	private Texture GetNpcHDImage(int ImgIdx) //加载资源图片
	{
		if (ImgIdx < 1) ImgIdx = 1; //最小编号为1

		if (GTCGame.ImgNpcHD[ImgIdx] == null){ GTCGame.ImgNpcHD[ImgIdx] = GG.readImgFormFile("/man/hd" + String.valueOf(ImgIdx) + GTCGame.strTail);}

		return GTCGame.ImgNpcHD[ImgIdx];
	}

	private Texture GetNpcBDImage(int ImgIdx) //加载资源图片
	{
		if (ImgIdx < 1) ImgIdx = 1; //最小编号为1

		if (GTCGame.ImgNpcXBD[ImgIdx] == null){ GTCGame.ImgNpcXBD[ImgIdx] = GG.readImgFormFile("/man/bd" + String.valueOf(ImgIdx) + GTCGame.strTail);}

		return GTCGame.ImgNpcXBD[ImgIdx];
	}
	
	/**
	 * Maps tile numbers to tileset pixel origins: 21 rows × 12 columns numbered row by row from 1,
	 * so tile t sits at column (t-1)%12 and row (t-1)/12; tile 13 starts at (0,48). Nothing is
	 * done before a tileset is loaded.
	 */
	private void InitImgMapInfo()
	{
		int i = 0, j = 0, k = 0;

		if (ImgMap == null) return;  //地图资源未加载

		InfoMapUnit = null;

		InfoMapUnit = new int[253][2];

		for (i = 0; i < 21; i++)
		{
			for (j = 0; j < 12; j++)
			{
				k++;
				InfoMapUnit[k][0] = j * UnitWSize;
				InfoMapUnit[k][1] = i * UnitHSize;
			}
		}

		return;
	}

	/**
	 * Alive means on the map, with life of at least 1, and not playing the death state 4.
	 */
	public static boolean IsAlive(final GTMMan man) //判断NPC是否存活，并且不处于死亡动画中
	{
		if ((man.Info[13] != 0) && (man.Data[34] >= 1) && (man.Info[14] != 4))
		return true;

		return false;
	}

	/**
	 * Only NPC type 5 counts as not having a set.
	 */
	public static boolean IsHaveSet(final GTMMan man)
	{
		if (man.Info[16] == 5) return false;

		return true;
	}

	/**
	 * Types below 6 are characters; CreateNpc gives only these Data, equipment, skills and armies.
	 */
	public static boolean IsMan(final GTMMan man) //判断NPC是否有效
	{
		if (man.Info[16] < 6) return true;

		return false;
	}

	/**
	 * NPC ids 1 and 12 are invisible triggers; CreateNpc stores this in Info[23], and AnimLoad and
	 * drawing skip them.
	 */
	public static boolean IsVisible(final GTMMan man) //判断NPC是否可见
	{
		if ((man.Info[4] != 1) && 
		    (man.Info[4] != 12)) return true;

		return false;
	}

	/**
	 * Reads a 4-byte header, a big-endian record count and a record length in 16-bit values, then
	 * each record as big-endian 16-bit numbers; header bytes 0x01 0x2C give 300 records. Each
	 * valid record is stored at Man[sid] with the sid from its first value; on a read error the
	 * count becomes 0, though records already stored stay.
	 */
	private int LoadNpcData(String FileName) //从文件中读取NPC数据，返回NPC数量
	{
		String Path = GG.TrimFileName(FileName);
		byte[] head = new byte[4];
		int cnt;

		try (DataInputStream stream = new DataInputStream(Gdx.files.internal(Path).read()))
		{
			stream.readFully(head);
			cnt = ((head[0] & 0xff) << 8) + (head[1] & 0xff); //NPC数量
			int len = ((head[2] & 0xff) << 8) + (head[3] & 0xff); //每个NPC的数据项数
			byte[] buf = new byte[len * 2];
			int[] data = new int[len];
			for (int n = 0; n < cnt; n++)
			{
				stream.readFully(buf);
				for (int k = 0; k < len; k++) //每项2字节，高位在前
				{
					data[k] = buf[k * 2] & 0xff;
					data[k] = (data[k] << 8) + (buf[k * 2 + 1] & 0xff);
				}
				GTMMan m = CreateNpc(data);
				if (m != null) Man[m.Info[0]] = m;
			}
			return cnt;
		}
		catch (Exception e)
		{
			cnt = 0;
			e.printStackTrace();
		}

		return cnt;
	}

	/**
	 * Experience for the next level is 200 per current level: level 5 needs 1000.
	 */
	public static int NextLevExp(int Lev) //升级所需经验
	{
		return Lev * 200;
	}

	public static int NextLevExp(GTMMan man)
	{
		return man.Data[36] * 200;
	}

	/**
	 * Fame for the next rank is 100 per current rank plus 100: rank 2 needs 300.
	 */
	public static int NextLevFame(GTMMan man) //升级所需声望
	{
		return man.Data[29] * 100 + 100;
	}

	/**
	 * Ends a power: it is marked gone, its cities become ownerless (power 0), and its characters
	 * (type 3) among sids 1..NpcCnt-1 lose power, rank, loyalty and Data[29].
	 */
	private void PowerClear(int power) {
		GTCGame.PowerDef[power][4] = 0;
		int index = 1;

		while (index < GTCGame.SenceDefine.length) {
			if ((GTCGame.SenceDefine[index][1] == 1)
					&& (GTCGame.SenceDefine[index][2] == power)) {
				GTCGame.SenceDefine[index][2] = 0;
			}

			++index;
		}

		index = 1;

		while (index < this.NpcCnt) {
			if ((this.Man[index] != null) && (this.Man[index].Info[16] == 3)
					&& (this.Man[index].Data[2] == power)) {
				this.Man[index].Data[2] = 0;
				this.Man[index].Info[25] = 0;
				this.Man[index].Info[24] = 0;
				this.Man[index].Data[29] = 0;
			}

			++index;
		}

		GG.MsgString((GTCGame.PowerName[power] + "势力灭亡了！"));
	}

	/**
	 * Debug dump of a man's Info and DataWar arrays to standard output.
	 */
	public static void PrintMan(GTMMan man) {
		if (man == null) {
			System.out.print("需打印的人物为空指针\n");
			return;
		}
		int index;
		System.out.print("================打印Info\n");
		index = 0;
		while (index < man.Info.length) {
			System.out.print(man.Info[index]);
			System.out.print(",");
			index++;
		}
		System.out.print("\n");
		System.out.print("==============打印DataWar\n");
		if (man.DataWar == null) {
			System.out.print("人物DataWar为空\n");
		} else {
			index = 0;
			while (index < man.DataWar.length) {
				System.out.print(man.DataWar[index]);
				System.out.print(",");
				index++;
			}
		}
		System.out.print("\n");
		return;
	}

	/**
	 * A dead type-3 man with NPC id 79 or below counts up in Info[22] on each call, which Update
	 * makes every frame; past 3000 he returns alive one level higher with +1 to Data[19] and
	 * Data[20] and full troops. Heroes with ids from 80 are not revived here.
	 */
	private void RelifeNpc(GTMMan man) {
		if ((man.Info[13] == 0) && (man.Info[16] == 3)
				&& (man.Info[4] <= 79)) {
			man.Info[22]++;
			if (man.Info[22] > 3000) {
				man.Info[13] = 1;
				man.Info[22] = 0;
				man.Data[36]++;
				man.Data[19]++;
				man.Data[20]++;
				this.SetFinalValue(man);
				this.HeroResetData(man);
			}

		}

	}

	/**
	 * Clears mirroring and starts the action ActInd gives for the current state and facing; only
	 * states 0–2 have rows.
	 */
	private void SetActAnim(GTMMan man) {
		man.npcAnimObj.SetActMirror(0);
		man.npcAnimObj.StartAction(this.ActInd[man.Info[14]][man.Info[5]]);
	}

	/**
	 * Hands a city to a new power: the governor is removed, military, commerce, technology and
	 * defence are halved (75 becomes 37), and the running project and column 28, the soldiers
	 * recruitable this month, are cleared.
	 */
	private void SetCityOwner(int city, int power) {
		GTCGame.SenceDefine[city][2] = power;
		GTCGame.SenceDefine[city][4] = 0;
		GTCGame.SenceDefine[city][7] /= 2;
		GTCGame.SenceDefine[city][8] /= 2;
		GTCGame.SenceDefine[city][9] /= 2;
		GTCGame.SenceDefine[city][10] /= 2;
		GTCGame.SenceDefine[city][24] = 0;
		GTCGame.SenceDefine[city][25] = 0;
		GTCGame.SenceDefine[city][26] = 0;
		GTCGame.SenceDefine[city][27] = 0;
		GTCGame.SenceDefine[city][28] = 0;
	}

	/**
	 * NPC ids whose names are shown from creation: 13–17, 19, 20 and 65–70.
	 */
	private boolean StartShowName(int id) {
		return (id == 19) || (id == 14) || (id == 13)
				|| (id == 15) || (id == 16) || (id == 17)
				|| (id == 20) || ((id >= 65) && (id <= 70));
	}

	/**
	 * Makes the current-map fields alias one MapBase entry, so writes to Map and MapNpc change
	 * that scene's stored data; only PathMap is new, sized to the map, and the tileset is loaded
	 * once into the shared cache.
	 */
	private void SwitchMapData(int mapIndex) {
		int imgId = this.MapBase[mapIndex].ImgID;
		this.MapMaxUnitW = this.MapBase[mapIndex].MapMaxUnitW;
		this.MapMaxUnitH = this.MapBase[mapIndex].MapMaxUnitH;
		this.MapNpc = this.MapBase[mapIndex].MapNpc;
		this.MapWidth = this.MapBase[mapIndex].MapWidth;
		this.MapHeight = this.MapBase[mapIndex].MapHeight;
		this.Map = this.MapBase[mapIndex].MapData;
		this.PathMap = new int[this.MapMaxUnitH][this.MapMaxUnitW];
		if (ImgMapBase[imgId] == null) {
			ImgMapBase[imgId] = GG.readImgFormFile("/sence/img" + imgId
					+ GTCGame.strTail);
		}

		this.ImgMap = ImgMapBase[imgId];
	}
	
	private void UpdateNpc(GTMMan man) {
		// An NPC runs when it has a script action of its own or no global script is running; its
		// script step runs first, then its animation and movement.
		if ((man.ScriptF[0] != 0) || (!this.Script.IsRun())) {
			this.RunScript(man);
			int speed = man.Data[53];
			int mapWidth = this.MapWidth;
			int mapHeight = this.MapHeight;
			int nextX = man.Info[11];
			int nextY = man.Info[12];
			man.npcAnimObj.RunAction();
			// While walking with a running animation the NPC moves Data[53] pixels along its
			// facing, and its cell and occupancy follow the new pixel position.
			if ((man.Info[14] == 1) && (man.npcAnimObj.RunFlag)) {
				switch (man.Info[5]) {
				case 0:
					nextX = man.Info[11];
					nextY = man.Info[12] - speed;
					break;
				case 1:
					nextX = man.Info[11];
					nextY = man.Info[12] + speed;
					break;
				case 2:
					nextX = man.Info[11] - speed;
					nextY = man.Info[12];
					break;
				case 3:
					nextX = man.Info[11] + speed;
					nextY = man.Info[12];
					break;
				}

				// Leaving the map stops the walk by ending the animation, which lets the decision
				// step below choose again.
				if ((nextX < 0) || (nextX >= mapWidth) || (nextY < 0) || (nextY >= mapHeight)) {
					man.npcAnimObj.RunFlag = false;
				} else {
					int unitX = nextX / UnitWSize;
					int unitY = nextY / UnitHSize;
					// blocked by another npc or by the obstacle layer
					if ((((this.MapNpc[unitY][unitX] != 0) && (this.MapNpc[unitY]
							[unitX] != man.Info[0])) || (this.Map[4][unitY]
							[unitX] != 0))) {
						// When the blocking cell is the role's, a hostile power (PowerDef[][6] >
						// 0) or a negative relation (Info[21]) starts a type-3 war against the
						// role; any other blocker just stops the walk.
						if ((this.Role.Info[1] == unitX)
								&& (this.Role.Info[2] == unitY)) {
							if ((GTCGame.PowerDef[man.Data[2]][6] > 0)
									|| (man.Info[21] < 0)) {
								this.WarIsStart(this.Role, man, 3, 0);
							} else {
								man.npcAnimObj.RunFlag = false;
							}
						} else {
							man.npcAnimObj.RunFlag = false;
						}
					} else {
						man.Info[11] = nextX;
						man.Info[12] = nextY;
						man.npcAnimObj.SetXY(nextX, nextY);
						// The old cell is cleared only if it still holds this NPC's sid, so
						// another occupant's mark is not erased.
						if ((this.MapNpc[man.Info[2]][man.Info[1]] == man.Info[0])) {
							this.MapNpc[man.Info[2]][man.Info[1]] = 0;
						}

						this.MapNpc[unitY][unitX] = man.Info[0];
						man.Info[1] = unitX;
						man.Info[2] = unitY;
						man.Info[11] = nextX;
						man.Info[12] = nextY;
					}

				}

			}

			// A new action is chosen only when no script runs and the previous animation has
			// ended, so each choice lasts one animation cycle.
			if ((!this.Script.IsRun()) && (!man.npcAnimObj.RunFlag)) {
				// hostile npcs close to the role walk towards it
				if ((man.Info[16] == 3)
						&& (GTCGame.PowerDef[man.Data[2]][6] > 0)
						&& (this.GetDisMan(man, this.Role) < 150)) {
					// A hostile character within 150 pixels (Manhattan distance of pixel centres)
					// turns toward the role and walks at its own speed.
					int toward = GetTowardEasy(man.Info[1], man.Info[2],
							this.Role.Info[1], this.Role.Info[2]);
					man.Info[5] = toward;
					man.Info[14] = 1;
					man.npcAnimObj.StartAction(this.ActInd[man.Info[14]]
							[man.Info[5]]);
					man.Info[15] = man.Data[53];
				} else {
					int rand;
					// Info[8] sets the wander mode: 0 draws GtsRandom(8), walking in facing 0–3
					// for values up to 3 and standing otherwise; 1 walks only left or right,
					// standing on a 2; 2 walks only up or down; 3 always stands. CreateNpc forces
					// mode 3 for ids 13–17 and 20.
					switch (man.Info[8]) {
					case 0:
					default:
						rand = GG.GtsRandom(8);
						if (rand > 3) {
							man.Info[14] = 0;
						} else {
							man.Info[14] = 1;
							man.Info[5] = rand;
						}

						man.npcAnimObj
								.StartAction(this.ActInd[man.Info[14]]
										[man.Info[5]]);
						break;
					case 1:
						rand = GG.GtsRandom(5);
						if (rand == 2) {
							man.Info[14] = 0;
						} else if (rand < 2) {
							man.Info[14] = 1;
							man.Info[5] = 2;
						} else if (rand > 2) {
							man.Info[14] = 1;
							man.Info[5] = 3;
						}

						man.npcAnimObj
								.StartAction(this.ActInd[man.Info[14]]
										[man.Info[5]]);
						break;
					case 2:
						rand = GG.GtsRandom(5);
						if (rand == 2) {
							man.Info[14] = 0;
						} else if (rand < 2) {
							man.Info[14] = 1;
							man.Info[5] = 0;
						} else if (rand > 2) {
							man.Info[14] = 1;
							man.Info[5] = 1;
						}

						man.npcAnimObj
								.StartAction(this.ActInd[man.Info[14]]
										[man.Info[5]]);
						break;
					case 3:
						man.Info[14] = 0;
						man.Info[15] = 0;
						man.npcAnimObj.StartAction(this.ActInd[man.Info[14]]
								[man.Info[5]]);
					}

				}

			}

		}

	}

	/**
	 * Mode 1 searches up to 20 steps; on success it stores the target, the path from
	 * AI_PathGetPath and starts at entry 1, the man's own cell, with 8 frames per entry as time
	 * limit (a 4-entry path gives 24). On failure Path stays null, so RunScript searches again
	 * next frame.
	 */
	public void AI_FindPath(int mode, GTMMan man, int targetX, int targetY) {
		if (mode == 1) {
			int result = this.AI_PathSetZone(man.Info[1], man.Info[2], targetX,
					targetY, 20);
			if (1 == result) {
				man.PathOX = targetX;
				man.PathOY = targetY;
				man.Path = this.AI_PathGetPath();
				man.PathInd = 1;
				man.AutoWalk = 1;
				man.PathTick = man.Path.length * 8 - 8;
			}
		}

	}

	/**
	 * Adds soldiers of a unit type to the shared supply, merging with an existing entry; a new
	 * type is stored only while fewer than 8 types exist, otherwise the soldiers are not kept.
	 */
	public void AddArmyUnit(int unitId, int count) {
		int index = 0;

		while (index < this.ArmyCount) {
			if (this.ArmyUnitID[index] == unitId) {
				this.ArmyUnitCnt[index] += count;
				return;
			}

			++index;
		}

		if (this.ArmyCount < this.ArmyUnitID.length) {
			this.ArmyUnitID[this.ArmyCount] = unitId;
			this.ArmyUnitCnt[this.ArmyCount] = count;
			++this.ArmyCount;
		}

	}

	/**
	 * Copies the ItemDef template of itemId into an equipment slot, overwriting it; values are not
	 * recomputed here, so callers run SetFinalValue afterwards.
	 */
	public void AddEquipItemToNpc(GTMMan man, int itemId, int slot) {
		int index = 0;

		while (index < GTCGame.ItemLen) {
			man.EquipItem.Data[slot][index] = GTCGame.ItemDef[itemId][index];
			++index;
		}

	}

	/**
	 * Gains at most one level per call and keeps the remainder: level 3 needs 600, so 500 plus 250
	 * makes level 4 with 150 left, one attribute point and one skill point, and full life and
	 * energy. Returns 1 on a level-up; above level 99 nothing is added.
	 */
	public int AddExp(GTMMan man, int exp) {
		int result = 0;
		if ((man != null) && (exp >= 1)) {
			if (man.Data[36] > 99) {
				GG.TipString("等级已满！");
			} else {
				man.Data[37] += exp;
				int nextExp = NextLevExp(man);
				if (man.Data[37] >= nextExp) {
					++man.Data[36];
					man.Data[37] -= nextExp;
					man.Data[42]++;
					man.Data[43]++;
					man.Data[34] = man.Data[44];
					man.Data[35] = man.Data[45];
					if (man.Data[2] == this.Role.Data[2]) {
						GTCGame.TipEffect(1, man.Info[4]);
					}

					result = 1;
				}

			}

		}

		return result;
	}

	/**
	 * Raises rank (Data[29]) when fame points reach NextLevFame, keeping the remainder and
	 * returning 1; at rank 10 or above fame is not added and the rank is held at 10. Rank 1 needs
	 * 200 points.
	 */
	public int AddFame(GTMMan man, int fame) {
		int result = 0;
		if (man.Data[29] >= 10) {
			man.Data[29] = 10;
		} else {
			man.Data[38] += fame;
			int nextFame = NextLevFame(man);
			if (man.Data[38] >= nextFame) {
				++man.Data[29];
				man.Data[38] -= nextFame;
				if (man.Data[2] == this.Role.Data[2]) {
					GTCGame.TipEffect(8, man.Info[4]);
					GG.TipString(GTCGame.NpcName[man.Info[4]] + "晋升为"
							+ GTCGame.RankName[man.Data[29]]);
				}

				result = 1;
			}

		}

		return result;
	}

	/**
	 * Returns 0 when the mission is added, 2 when it is already listed, 1 when the list is full.
	 */
	public int AddMiss(int missId) {
		int result;
		if (this.MissCnt < this.MissMax) {
			int index = 0;

			while (index < this.MissCnt) {
				if (this.MissList[index] == missId) {
					result = 2;
					return result;
				}

				++index;
			}

			this.MissList[this.MissCnt] = missId;
			++this.MissCnt;
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}

	/**
	 * The pair is checked before the change, so a mismatch made earlier is caught; the sum is
	 * capped at 990000 and the tripled copy follows.
	 */
	public void AddMoney(int money) {
		this.ChkMoney();
		RoleMoney += money;
		if (RoleMoney > 990000) {
			RoleMoney = 990000;
			GG.TipString("金钱数已到上限!");
		}

		this.MoneyBak = RoleMoney * 3;
	}

	/**
	 * Creates an NPC at the next sid (NpcCnt) from the given fields, loads its animation and
	 * returns that sid; info[19] stays 0.
	 */
	public int AddNpc(int npcId, int info3, int unitX, int unitY, int toward,
			int info6, int info7, int walkMode, int info9, int info10) {
		int[] info = new int[20];
		info[0] = this.NpcCnt;
		info[1] = unitX;
		info[2] = unitY;
		info[3] = info3;
		info[4] = npcId;
		info[5] = toward;
		info[6] = info6;
		info[7] = info7;
		info[8] = walkMode;
		info[9] = info9;
		info[10] = info10;
		this.Man[this.NpcCnt] = this.CreateNpc(info);
		this.AnimLoad(this.Man[this.NpcCnt]);
		++this.NpcCnt;
		return this.NpcCnt - 1;
	}

	/**
	 * Adds Man[npcIndex] to man's party unless already present; a member of another power first
	 * joins man's power through GetNpcJoin. Parties stop at PartnerLimit and at 7, the Partner
	 * array size; a new member is flagged Info[13]=3 and parked in scene 0 at cell (1,1).
	 */
	public void AddPartner(GTMMan man, int npcIndex) {
		if ((this.Man[npcIndex] == null) || (man == null)) {
			return;
		}

		int index = 0;

		while (index < man.PartnerCnt) {
			if (man.Partner[index] == this.Man[npcIndex]) {
				return;
			}

			++index;
		}

		if (this.Man[npcIndex].Data[2] != man.Data[2]) {
			this.GetNpcJoin(this.Man[npcIndex], man);
		}

		if ((man.PartnerCnt < man.PartnerLimit)
				&& (man.PartnerCnt < 7)) {
			man.Partner[man.PartnerCnt] = this.Man[npcIndex];
			++man.PartnerCnt;
			this.Man[npcIndex].Info[13] = 3;
			this.MoveMan(this.Man[npcIndex], 0, 1, 1);
		}

	}

	/**
	 * Raises a power's hostility toward the role, capped at 200, and ends any alliance between
	 * that power and the role's power on both sides.
	 */
	public void AddPowerAnimosity(int power, int value) {
		if (power >= 1) {
			GTCGame.PowerDef[power][6] += value;
			if (GTCGame.PowerDef[power][6] > 200) {
				GTCGame.PowerDef[power][6] = 200;
			}

			int rolePower = this.Role.Data[2];
			int slot = 7;

			// break any alliance between the two powers
			while (slot < 10) {
				if (GTCGame.PowerDef[power][slot] == rolePower) {
					GTCGame.PowerDef[power][slot] = 0;
					GTCGame.PowerDef[power][slot + 3] = 0;
				}

				if (GTCGame.PowerDef[rolePower][slot] == power) {
					GTCGame.PowerDef[rolePower][slot] = 0;
					GTCGame.PowerDef[rolePower][slot + 3] = 0;
				}

				++slot;
			}

		}
	}

	/**
	 * Builds the shared template for an NPC id on first use: types below 4 load a head and a body
	 * image, others one image, plus the animation file named from NpcDefine[id][11]. Each call
	 * gives the man a new GAnimObj, restarting his animation.
	 */
	public void AnimLoad(GTMMan man) {
		if ((man == null) || (!IsVisible(man))) {
			return;
		}

		int npcId = man.Info[4];
		if (this.npcAnim[npcId] == null) {
			this.npcAnim[npcId] = new GAnim();
			if (man.Info[16] < 4) {
				this.npcAnim[npcId]
						.LoadAnimImg(
								0,
								GetNpcHDImage(GTCGame.NpcDefine[npcId][13]));
				this.npcAnim[npcId]
						.LoadAnimImg(
								1,
								GetNpcBDImage(GTCGame.NpcDefine[npcId][14]));
			} else {
				this.npcAnim[npcId]
						.LoadAnimImg(
								0,
								GetNpcHDImage(GTCGame.NpcDefine[npcId][13]));
			}

			this.npcAnim[npcId].LoadAnimData("man/XD"
					+ GTCGame.NpcDefine[npcId][11] + ".anu");
		}

		man.npcAnimObj = new GAnimObj(this.npcAnim[npcId]);
		man.npcAnimObj.SetXY(man.Info[11], man.Info[12]);
		if (IsMan(man)) {
			man.npcAnimObj.StartAction(this.ActInd[man.Info[14]][man.Info[5]]);
		} else {
			man.npcAnimObj.StartAction(0);
		}

	}

	/**
	 * Reassigns governors each month: every city loses its governor unless it belongs to the
	 * role's power while the role rules it; then each placed living hero (sid 80+) of a power
	 * other than 0 and 20 who does not follow the role becomes rank 1 (a rank-5 ruler keeps 5).
	 */
	public void AutoSetCityLeader() {
		int cityIndex = 2;

		while (cityIndex < GTCGame.SenceDefine.length) {
			if ((GTCGame.SenceDefine[cityIndex][1] == 1)
					&& ((GTCGame.SenceDefine[cityIndex][2] != this.Role.Data[2]) || (this.Role.Info[25] < 5))) {
				GTCGame.SenceDefine[cityIndex][4] = 0;
			}

			++cityIndex;
		}

		int npcIndex = 80;

		while (npcIndex < GTCGame.NpcDefine.length) {
			if ((this.Man[npcIndex].Info[13] != 0) && (this.Man[npcIndex].Info[3] != 0)) {
				int power = this.Man[npcIndex].Data[2];
				if (((power != 0) && (this.Man[npcIndex].Info[27] != this.Role.Info[4]))
						&& (power != 20)) {
					if (this.Man[npcIndex].Info[25] != 5) {
						this.Man[npcIndex].Info[25] = 1;
					}

					int city = 2;

					// first city of the same power that has no leader yet
					while (city < 49) {
						// The hero takes the first governorless city of his power among indices
						// 2–48, becomes rank 3 unless a ruler, and moves there; lower sids choose
						// first.
						if ((((GTCGame.SenceDefine[city][1] == 1) && (GTCGame.SenceDefine[city][2] == power))
								&& (GTCGame.SenceDefine[city][4] <= 0))) {
							GTCGame.SenceDefine[city][4] = npcIndex;
							if (this.Man[npcIndex].Info[25] != 5) {
								this.Man[npcIndex].Info[25] = 3;
							}

							this.MoveManToCity(this.Man[npcIndex], city, 1);
							break;
						}

						++city;
					}

				}
			}

			++npcIndex;
		}

	}

	/**
	 * Gives a hero (NPC id 80+) up to four companions: placed, living men from sid 94 upward of
	 * the same nonzero power; Partner[0] stays the hero himself and the count restarts at 1 on
	 * each call.
	 */
	public void AutoSetPartner(GTMMan man) {
		if (man.Info[4] < 80) {
			return;
		}

		man.PartnerCnt = 1;
		int npcIndex = 94;

		while (npcIndex < GTCGame.NpcDefine.length) {
			if (((((this.Man[npcIndex].Info[4] != man.Info[4])
					&& (this.Man[npcIndex].Info[13] != 0)) && (this.Man[npcIndex].Info[3] != 0))
					&& (this.Man[npcIndex].Data[2] > 0)) && (this.Man[npcIndex].Data[2] == man.Data[2])) {
				man.Partner[man.PartnerCnt] = this.Man[npcIndex];
				++man.PartnerCnt;
				if (man.PartnerCnt >= 5) {
					return;
				}
			}

			++npcIndex;
		}

	}

	/**
	 * Column 20 of a package item names a requirement (1–4 the attributes Data[19..22], 5 the
	 * level) and column 21 its value; returns 0 when met or when there is none, else the unmet
	 * kind. Kind 2 needing 60 with Data[20] 55 returns 2.
	 */
	public int ChkItemCanUse(GTMMan man, int slot) {
		int need = this.Package.Data[slot][20];
		int needValue = this.Package.Data[slot][21];
		if (need == 0) {
			need = 0;
		} else if (need == 1) {
			if (man.Data[19] >= needValue) {
				need = 0;
			}
		} else if (need == 2) {
			if (man.Data[20] >= needValue) {
				need = 0;
			}
		} else if (need == 3) {
			if (man.Data[21] >= needValue) {
				need = 0;
			}
		} else if (need == 4) {
			if (man.Data[22] >= needValue) {
				need = 0;
			}
		} else if (need == 5) {
			if (man.Data[36] >= needValue) {
				need = 0;
			}
		} else {
			need = 0;
		}

		return need;
	}

	/**
	 * Updates accepted missions of one type: type 0 counts defeats of the target and completes
	 * once the count (Data[8]) reaches the goal (Data[7]); type 1 sets progress to the number of
	 * the item in the package and completes or falls back to accepted; types 2, 4 and 5 complete
	 * on a matching target; type 3 does nothing.
	 */
	public void ChkMiss(int type, int target) {
		int index = 0;

		while (index < this.MissCnt) {
			int missId = this.MissList[index];
			if (this.MissSys.GetMissType(missId) == type) {
				switch (type) {
				case 0:
					if (this.MissSys.GetMissObject(missId) == target) {
						this.MissSys.AddMissCompleteCnt(missId, 1);
					}

					if (this.MissSys.Data[missId][8] >= this.MissSys.Data[missId][7]) {
						this.MissSys.MisComplete(missId);
					}

					break;
				case 1:
					int itemId = this.MissSys.GetMissObject(missId);
					int itemCnt = this.Package.GetItemCnt(itemId);
					this.MissSys.SetMissCompleteCnt(missId, itemCnt);
					if (this.MissSys.Data[missId][8] >= this.MissSys.Data[missId][7]) {
						this.MissSys.MisComplete(missId);
					} else {
						this.MissSys.MisAccept(missId);
					}
					break;
				case 2:
					if (this.MissSys.GetMissObject(missId) == target) {
						this.MissSys.SetMissCompleteCnt(missId, 1);
						this.MissSys.MisComplete(missId);
					}

					break;
				case 3:
				default:
					break;
				case 4:
					if (this.MissSys.GetMissObject(missId) == target) {
						this.MissSys.SetMissCompleteCnt(missId, 1);
						this.MissSys.MisComplete(missId);
					}

					break;
				case 5:
					if (this.MissSys.GetMissObject(missId) == target) {
						this.MissSys.SetMissCompleteCnt(missId, 1);
						this.MissSys.MisComplete(missId);
					}
				}

			}

			++index;
		}

	}

	public int ChkSkillLevupCond(GTMMan npc, int type, int sk) {
		/**
		 * 功能，检查技能升级条件：0可以升级，1类型点数不足，2前置技能等级不足，3已达最高等级
		 */
		int ret = 0;
		// Category points are refreshed first so the check uses current skill levels. Skill
		// columns: 6 max level, 14 category points needed, 15 prerequisite skill (0 none), 16 its
		// level.
		SetSkillTypePnt(npc);
		if (npc.SKLev[sk] >= GTCGame.SkillDefine[sk][6]) {
			ret = 3;
		} else if (npc.SKTypePnt[type] < GTCGame.SkillDefine[sk][14]) {
			ret = 1;
		} else {
			int needSk = GTCGame.SkillDefine[sk][15];
			int needLev = GTCGame.SkillDefine[sk][16];
			if (needSk != 0 && npc.SKLev[needSk] < needLev) {
				ret = 2;
			}
		}
		return ret;
	}

	/**
	 * Zeroes a slot; an item id of 0 in column 0 marks it empty for SetFinalValue and equip
	 * checks.
	 */
	public void ClearEquipItem(GTMMan npc, int pos) {
		for (int i = 0; i < GTCGame.ItemLen; i++) {
			npc.EquipItem.Data[pos][i] = 0;
		}
	}

	public void ClearMan(int sid) {
		/**
		 * 功能，把NPC从地图上清除；君主被清除时由同势力的武将继承
		 */
		if (sid == 0 || sid >= NpcCnt || Man[sid] == null)
			return;
		// Clearing the on-map flag lets SetNpcToMap skip the man; the occupancy cell is cleared
		// only when he is in the current scene and still marked there.
		if (Man[sid].Info[13] > 0) {
			Man[sid].Info[13] = 0;
			if (Man[sid].Info[3] == SenceNow
					&& MapNpc[Man[sid].Info[2]][Man[sid].Info[1]] == Man[sid].Info[0]) {
				MapNpc[Man[sid].Info[2]][Man[sid].Info[1]] = 0;
			}
		}
		// For characters with a power, the power's count in column 15 drops, a governor (rank 3)
		// vacates his cities, and a ruler (rank 5) is succeeded by the first living character of
		// the power in sid order; with none left the power is wiped by PowerClear.
		if (Man[sid].Info[16] != 3)
			return;
		int power = Man[sid].Data[2];
		if (power == 0)
			return;
		if (GTCGame.PowerDef[power][15] > 0) {
			GTCGame.PowerDef[power][15]--;
		}
		if (Man[sid].Info[25] == 3) {
			for (int i = 1; i < GTCGame.SenceDefine.length; i++) {
				if (GTCGame.SenceDefine[i][4] == sid) {
					GTCGame.SenceDefine[i][4] = 0;
				}
			}
		} else if (Man[sid].Info[25] == 5) {
			for (int i = 1; i < NpcCnt; i++) {
				if (Man[i] != null && Man[i].Info[16] == 3 && Man[i].Info[13] != 0 && Man[i].Data[2] == power) {
					Man[i].Info[25] = 5;
					GG.MsgString(GTCGame.NpcName[Man[i].Info[4]] + "继承了"
							+ GTCGame.NpcName[Man[sid].Info[4]] + "的遗志，成为了新的君主");
					return;
				}
			}
			PowerClear(power);
		}
	}

	public GTMMan CreateNpc(int[] Npcinfo) {
		/**
		 * 功能，根据NPC信息数组新建NPC，信息错误时返回null
		 */
		GTMMan npcret;
        // Records with NPC id 0 or beyond the definition table print a diagnostic and yield null,
        // which LoadNpcData skips.
        if(Npcinfo!=null&&(Npcinfo[4]>=GTCGame.NpcDefine.length||Npcinfo[4]==0)){
        	System.out.print("\n错误生成NPC，[SID,id,Sen,XN,YM:]");
        	System.out.print(Npcinfo[0]);
        	System.out.print(",");
        	System.out.print(Npcinfo[4]);
        	System.out.print(",");
        	System.out.print(Npcinfo[3]);
        	System.out.print(",");
        	System.out.print(Npcinfo[1]);
        	System.out.print(",");
        	System.out.print(Npcinfo[2]);
        	System.out.print(",");
        }
        
		if (Npcinfo == null || Npcinfo[4] == 0 || Npcinfo[4] >= GTCGame.NpcDefine.length) {
			return null;
		}
		npcret = new GTMMan();
		npcret.Info = new int[30];
		npcret.Info[0] = Npcinfo[0];// npcsid
		npcret.Info[1] = Npcinfo[1];// x
		npcret.Info[2] = Npcinfo[2];// y
		npcret.Info[3] = Npcinfo[3];// 场景
		npcret.Info[4] = Npcinfo[4];// NPCID
		npcret.Info[5] = Npcinfo[5];
		npcret.Info[6] = Npcinfo[6];
		npcret.Info[7] = Npcinfo[7];
		npcret.Info[8] = Npcinfo[8];
		// Ids 13–17 and 20 are forced to wander mode 3, so they never walk.
		if (npcret.Info[4] > 12 && npcret.Info[4] < 18) {
			npcret.Info[8] = 3;
		}
		if (npcret.Info[4] == 20) {
			npcret.Info[8] = 3;
		}
		npcret.Info[9] = Npcinfo[9];
		npcret.Info[10] = Npcinfo[10];
		// Pixel position is the cell centre: cell (3,2) gives (168,120).
		npcret.Info[11] = Npcinfo[1] * UnitWSize + UnitWSizeHalf;// 像素坐标X
		npcret.Info[12] = Npcinfo[2] * UnitHSize + UnitHSizeHalf;// 像素坐标Y
		npcret.Info[13] = 1;// 是否在地图上
		npcret.Info[14] = 0;
		npcret.Info[15] = 0;
		npcret.Info[16] = GTCGame.NpcDefine[Npcinfo[4]][1];
		npcret.Info[17] = 0;
		if (StartShowName(Npcinfo[4]))
			npcret.Info[17] = 1;
		npcret.Info[18] = 0;
		npcret.Info[19] = Npcinfo[19];
		npcret.Info[20] = 0;
		npcret.Info[21] = 0;
		npcret.Info[22] = 0;
		if (IsVisible(npcret)) {
			npcret.Info[23] = 1;
		} else {
			npcret.Info[23] = 0;
		}

		npcret.Info[24] = 0;
		npcret.Info[25] = 0;
		npcret.Info[26] = 0;

		// Only characters get Data copied from the NPC definition row, with speed 12, starting
		// level from Data[18] and, except for NPC id 19, skill points equal to that level; a
		// character with a power starts at loyalty 80.
		boolean isMan = IsMan(npcret);

		// 以下根据NPCID加载NPC的其他定义
		if (isMan) {
			npcret.Data = new int[60];
			for (int i = 0; i < GTCGame.NpcDefine[0].length; i++) {
				npcret.Data[i] = GTCGame.NpcDefine[Npcinfo[4]][i];
			}
			if (npcret.Data[2] > 0)
				npcret.Info[24] = 80;
			npcret.Data[53] = 12;
			if (npcret.Data[1] == 2) {
				npcret.Info[5] = 1;
			}

			npcret.Data[36] = npcret.Data[18];
			npcret.Data[37] = 0;
			npcret.Data[38] = 0;
			npcret.Data[42] = 0;
			npcret.Data[43] = 0;
			if (npcret.Info[4] != 19) {
				npcret.Data[43] = npcret.Data[18];
			}
			npcret.ScriptF = new int[4];
			npcret.rctBody = new int[5];
			npcret.rctAttack = new int[8];
			npcret.rctDefense = new int[5];
			npcret.DataSpec = new int[15];
			npcret.DataBase = new int[15];
			npcret.DataBase[3] = 5;
			npcret.DataBase[4] = 3;
			npcret.DataBase[12] = 30;

			npcret.Partner = new GTMMan[7];
			npcret.Partner[0] = npcret;
			npcret.PartnerCnt = 1;
			npcret.PartnerLimit = 5;
			npcret.PartnerWarSet = new int[8][2];
			npcret.EquipItem = new GTMItem();
			npcret.EquipItem.Create(15);
			if (npcret.Data[6] > 0) {
				AddEquipItemToNpc(npcret, npcret.Data[6], 2);
			}
			
			if (npcret.Data[17] > 0) {
				AddEquipItemToNpc(npcret, npcret.Data[17], 11);
			}
			// Heroes (Data[1]==3) with id above 80 take armour and weapon from Data[7] and
			// Data[5]; others use Data[15] and Data[16].
			if (npcret.Data[1] == 3 && npcret.Info[4] > 80) {
				if (npcret.Data[7] > 0) {
					AddEquipItemToNpc(npcret, npcret.Data[7], 7);
				}
				if (npcret.Data[5] > 0) {
					AddEquipItemToNpc(npcret, npcret.Data[5], 10);
				}
			} else {
				if (npcret.Data[15] > 0) {
					AddEquipItemToNpc(npcret, npcret.Data[15], 7);
				}
				if (npcret.Data[16] > 0) {
					AddEquipItemToNpc(npcret, npcret.Data[16], 10);
				}
			}
			// A main weapon of kind 42 or 43 (long weapon or bow, per EquipItemToNpc's message)
			// leaves no room for the off-hand slot.
			if(npcret.EquipItem.Data[10][0]>0){
				if(npcret.EquipItem.Data[10][1]==42||
						npcret.EquipItem.Data[10][1]==43
						){
					ClearEquipItem(npcret,11);
				}
				
			}
			
			npcret.SKLev = new byte[GTCGame.SkillDefine.length];
			npcret.SKTypePnt = new int[5];
			npcret.SKBexp = new int[9];
			npcret.Fate = new int[5];
			// SetFinalValue reads DataSpec, DataBase, SKLev, SKTypePnt and Fate, so they must
			// exist first; SetArmyEasy runs after it because it reads the ArmyLimit it computes.
			SetFinalValue(npcret);

			npcret.ArmyEasy = new int[12];
			SetArmyEasy(npcret);

			npcret.Data[34] = npcret.Data[44];// 体力回满
			npcret.Data[35] = npcret.Data[45];// 精力回满
		
			NpcSkillUpdate(npcret);
		}

		return npcret;
	}

	/**
	 * Order matters: map data must be switched before InitImgMapInfo (needs ImgMap) and
	 * SetNpcToMap (needs MapNpc); the scene is marked visited in column 21, its auto script may
	 * start, the view centres on the role, weather is rolled and the name banner shows for 30
	 * frames.
	 */
	public void CreateSence(int sen) {
		/**
		 * 功能，切换并初始化场景
		 */
		SenceNow = sen;
		SwitchMapData(sen);
		InitImgMapInfo();
		SetNpcToMap(sen);
		System.gc();
		AnimLoadAll(SenceNow);
		GTCGame.SenceDefine[SenceNow][21] = 1;
		int spt = Script.GetSptAuto(this);
		if (spt > 0) {
			Script.ActiveScript(this, spt);
		}
		SetScreen();
		ChkWeather(sen);
		GG.TipY = -40;
		ShowSName = 30;
	}

	/**
	 * With all==1 the whole party is healed, including Partner[0], the man himself.
	 */
	public void Cure(GTMMan npc, int all) {
		/**
		 * 功能，恢复生命和精力，all为1时恢复全队
		 */
		if (all == 1) {
			for (int i = 0; i < npc.PartnerCnt; i++) {
				npc.Partner[i].Data[34] = npc.Partner[i].Data[44];
				npc.Partner[i].Data[35] = npc.Partner[i].Data[45];
			}
			return;
		}
		npc.Data[34] = npc.Data[44];
		npc.Data[35] = npc.Data[45];
	}

	/**
	 * Debug listing of every slot holding NPC id id, scanning the whole Man array.
	 */
	public void DebugPrintNpc(int id) {
		System.out.print(id);
		System.out.print(" 's NPC \n=============================");
		for (int i = 1; i < Man.length; i++) {
			if (Man[i] != null && Man[i].Info[4] == id) {
				System.out.print("SID:");
				System.out.print(Man[i].Info[0]);
				System.out.print(",Sence:");
				System.out.print(Man[i].Info[3]);
				System.out.print(",NM:");
				System.out.print(Man[i].Info[1]);
				System.out.print(",");
				System.out.print(Man[i].Info[2]);
				System.out.print("\n");
			}
		}
	}

	/**
	 * Removes the last occurrence of a mission id, moving later entries one place left.
	 */
	public void DecMiss(int sc) {
		int n = -1;
		for (int i = 0; i < MissCnt; i++) {
			if (MissList[i] == sc) {
				n = i;
				
			}
		}
		if (n != -1) {
			if (n == MissCnt - 1) {
				MissList[n] = 0;
				MissCnt--;
			} else {
				MissCnt--;
				for (int i = n; i < MissCnt; i++) {
					MissList[i] = MissList[i + 1];
				}
			}
		}
	}

	/**
	 * Takes up to cnt soldiers of type sc from the supply and returns how many were taken: 10 held
	 * minus 4 leaves 6 and returns 4; asking 15 returns 10 and removes the entry, closing the gap.
	 */
	public int DecArmyUnit(int sc, int cnt) {
		/**
		 * 功能，减少军队中某兵种的数量，返回实际减少的数量
		 */
		int n = -1;
		int ret = 0;
		for (int i = 0; i < ArmyCount; i++) {
			if (ArmyUnitID[i] == sc) {
				if (ArmyUnitCnt[i] > cnt) {
					ArmyUnitCnt[i] -= cnt;
					return cnt;
				} else {
					ret = ArmyUnitCnt[i];
					ArmyUnitCnt[i] = 0;
					n = i;
				}

			}
		}
		if (n >= 0) {
			if (n == ArmyCount - 1) {
				ArmyUnitID[n] = 0;
				ArmyCount--;
			} else {
				ArmyCount--;
				for (int i = n; i < ArmyCount; i++) {
					ArmyUnitID[i] = ArmyUnitID[i + 1];
					ArmyUnitCnt[i] = ArmyUnitCnt[i + 1];
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 1 and deducts when the money suffices, 0 and changes nothing otherwise.
	 */
	public int DecMoney(int cnt) {
		/**
		 * 功能，扣除金钱，返回1成功，0金钱不足
		 */
		ChkMoney();
		int ret;
		if (RoleMoney < cnt) {
			ret = 0;
		} else {
			RoleMoney -= cnt;
			MoneyBak = RoleMoney * 3;
			ret = 1;
		}
		return ret;
	}

	/**
	 * Soldiers of unit type id in the man's three troop slots; when no slot has that type, 1 if a
	 * party member has NPC id id, else 0.
	 */
	public int CountNpc(GTMMan npc, int id) {
		/**
		 * 功能，计算队伍中某NPC的数量
		 */
		int cnt = 0;
		if (npc.ArmyEasy == null)
			return cnt;
		if (npc.ArmyEasy[3] == id) {
			cnt = npc.ArmyEasy[4];
		} else {
			if (npc.ArmyEasy[5] == id) {
				cnt = npc.ArmyEasy[6];
			} else {
				if (npc.ArmyEasy[7] == id) {
					cnt = npc.ArmyEasy[8];
				} else {
					for (int i = 0; i <npc.PartnerCnt; i++) {
						if (npc.Partner[i].Info[4] == id) {
							return 1;
						}
					}
				}
			}
		}


		return cnt;
	}

	/**
	 * Adds each loaded man to GTCGame.NpcCount under his NPC id.
	 */
	public void CountNpc() {
		/**
		 * 功能，统计所有NPC，按NPCID计入计数表
		 */
		for (int i = 1; i <NpcCnt; i++) {
			if (Man[i] != null) {
				GTCGame.NpcCount[Man[i].Info[4]]++;
			}
		}

	}

	/**
	 * Counts party members with sid id, the leader included.
	 */
	public int CountPartner(GTMMan npc, int id) {
		int cnt = 0;
		for (int i = 0; i <npc.PartnerCnt; i++) {
			if (npc.Partner[i].Info[0] == id) {
				cnt++;
			}
		}
		return cnt;
	}

	public void DelLeader(GTMMan npc) {
		/**
		 * 功能：处理统帅
		 */
		if (npc == null)
			return;
		if (npc.Info[16] != 3)
			return;
		// The man's governor posts in cities 2–48 are freed, and rank 3 drops to 1.
		int sid = npc.Info[0];

		for (int i = 2; i < 49; i++) {
			if (GTCGame.SenceDefine[i][4] == sid) {
				GTCGame.SenceDefine[i][4] = 0;
			}
		}
		if (npc.Info[25] == 3) {
			npc.Info[25] = 1;
		}
	}

	/**
	 * Removes the last party member with sid id, closes the gap, recomputes the leader and clears
	 * the removed man's fate flags 0 and 1.
	 */
	public void DelPartner(GTMMan npc, int id) {
		/**
		 * 功能，从队伍中移除伙伴
		 */
		int n = -1;
		for (int i = 0; i <npc.PartnerCnt; i++) {
			if (npc.Partner[i].Info[0] == id) {
				n = i;
			}
		}
		if (n != -1) {
			if (n == npc.PartnerCnt - 1) {
				npc.Partner[n] = null;
				npc.PartnerCnt--;
			} else {
				npc.PartnerCnt--;
				for (int i = n; i < npc.PartnerCnt; i++) {
					npc.Partner[i] = npc.Partner[i + 1];
				}
			}
			SetFinalValue(npc);
			SetFateMan(npc);
			
			
			Man[id].Fate[0] = 0;
			Man[id].Fate[1] = 0;
			SetFinalValue(npc);
			SetFinalValue(Man[id]);

		}
	}

	public int DoOK() {
		/**
		 * 功能，处理与主角面前NPC的交互，返回0表示面前没有可交互的NPC
		 */

		int ret = 1;
	
		// Returns 1 without acting while a script activation is buffered or outside play state 15;
		// 0 only when nothing usable stands in front of the role.
		if (GTCGame.SptActiveBuff > 0)
			return ret;
		if (GTCGame.GameState != 15)
			return ret;
		int n = GetManSen(Role);
		if (n == 0) {
			return 0;
		}
		if (Man[n] == Role) {
			return 0;
		}
	
		int NpcType =  Man[n].Info[16];
		int NpcID = Man[n].Info[4];

		// EvtNpcSid is set before any dispatch so scripts and states started below know the
		// partner; the branch follows the NPC type Info[16].
		EvtNpcSid = n;
		switch (NpcType) {
		case 1:
		case 2:
			Man[n].Info[17] = 1;
			// Service NPCs run their own script first; without one, id 14 opens the weapon shop,
			// 15 the medicine shop, 13 script 4, 17 the black market, 20 recruiting, and any other
			// id the chat script with dynamic lines from SetDialogContext.
			if (NpcActiveScript(n) != 1) {
				if (NpcID == 14) {
					TradeStart(1);
				} else if (NpcID == 15) {
					TradeStart(2);
				} else if (NpcID == 13) {
					Script.ActiveScript(gm.sm, 4);
				} else if (NpcID == 17) {
					TradeStart(99);
				} else if (NpcID == 20) {
					// 招兵
					if (Role.Data[2] < 1 && GTCGame.SenceDefine[SenceNow][1] == 1) {
						// Recruiting is refused to someone without a power in a city and to
						// members of another power; column 28, this month's soldiers, must be
						// nonzero before state 25 opens.
						GG.TipString("驻兵重地，老百姓请走开！");
					} else if (GTCGame.SenceDefine[SenceNow][2] != Role.Data[2]) {
						if (GTCGame.SenceDefine[SenceNow][2] == 0) {
							GG.TipString("只有本势力的武将才能在这招募士兵！");
						} else {
							GG.TipString("只有" + GTCGame.PowerName[GTCGame.SenceDefine[SenceNow][2]] + "势力的武将能在此招兵！");
						}
						gm.SetGameState((short) 15);
					} else if (GTCGame.SenceDefine[SenceNow][28] == 0) {
						GG.TipString("已经没有士兵了，请下月再来吧！");
					} else {
						gm.SetGameState((short) 25);
					}
				} else {
					Script.ActiveScript(gm.sm, 1);
					SetDialogContext(n);
					Script.DnyNpcId = NpcID;
				}

				Man[n].Info[14] = 0;
				Role.Info[14] = 0;
				Role.Info[15] = 0;
			}
			break;
		case 3:

			// A character of a hostile power does not talk; Data[0]==8 runs its script or script
			// 10; everyone else enters dialogue state 30 with a variant in NpcDlgType.
			Man[n].Info[17] = 1;

			if (GTCGame.PowerDef[Man[n].Data[2]][6] > 0) {
				break;
			} else {
				if (Man[n].Data[0] == 8) {
					if(NpcActiveScript(n)!=1){
					
					Script.ActiveScript(gm.sm,10);
					
					}
					
					break;
				}

				if (Man[n].Data[2] > 0
						&& Man[n].Data[2] == Role.Data[2]
						) {
					if(Man[n].Info[27]==Role.Info[4]){
						NpcDlgType = 4;
					}else{
						NpcDlgType = 3;
					}
					
				} else {
						if (Man[n].Data[0]==9) {
							
							NpcDlgType = 2;
							
						}else{
							NpcDlgType = 1;
						}
				}

				// An unaffiliated man who follows the role also gets variant 4.
				if(Man[n].Data[2]==0 && Man[n].Info[27]==Role.Info[4]){
					NpcDlgType=4;
				}
				gm.SetGameState((short) 30);

			}
			break;
		// Type 6 heals the whole party.
		case 6:
			// 全队HP，JP恢复
			Cure(Role, 1);
			GG.TipString("全队恢复生命和精力！");

			break;
		// Type 7 covers activities: id 6 fishing consumes one bait (item 20); ids 4 (herbs) and 5
		// (ore) are refused while Info[7] is 1, the harvested mark that Update clears again later.
		case 7:

			// 钓鱼
			if (NpcID == 6) {
				if (Package.GetItemCnt(20) > 0) {
					Package.DecItem(20, 1);
					gm.FishGame.Init(GetSKBLev(Role, 3));
					gm.SetGameState((short) 39);
					GTCGame.snd.SwitchBmg(3);

				} else {
					GG.TipString("没有鱼饵了");
				}
				break;
			}
			// 药材采集
			if (NpcID == 4) {
				if (Man[n].Info[7] == 1) {
					GG.TipString(GTCGame.strCaijiOver);
				} else {
					gm.FMGame.Create(1,
							GetSKBLev(Role, 1) + 1);
					GTCGame.snd.SwitchBmg(3);
					gm.SetGameState((short) 21);
				}

				break;
			}
			// 矿场采集
			if (NpcID == 5) {
				if (Man[n].Info[7] == 1) {
					GG.TipString(GTCGame.strCaijiOver);
				} else {
					gm.FMGame.Create(2,
							GetSKBLev(Role, 2) + 1);
					GTCGame.snd.SwitchBmg(3);
					gm.SetGameState((short) 21);
				}

			}

			break;
		// Chests need a free package slot and a key (item 21); id 9 rolls its content each time,
		// an item from RandomBoxItem with count 1–7 when the item stacks (ItemDef[][22]==1), and
		// lock level 2.
		case 10:
			// 开宝箱

			if (Package.IsFull()) {
				GG.TipString(GTCGame.strPackIsFull);
				break;
			}

			int tmpcnt = Package.GetItemCnt(21);
			if (tmpcnt < 1) {
				GG.TipString("没有钥匙了！");
				break;
			} else {

				// 随机宝箱
				if (NpcID == 9) {
					Man[n].Info[8] = GTCGame.RandomBoxItem[
							(GG.GtsRandom(GTCGame.RandomBoxItem.length))];
					if (GTCGame.ItemDef[Man[n].Info[8]][22] == 1) {
						Man[n].Info[9] = (GG.GtsRandom(7) + 1);
					} else {

						Man[n].Info[9] = 1;
					}
					Man[n].Info[10] = 2;

				}
			}

			Package.DecItem(21, 1);

			// With AutoUnLock, which UseItem effect 19 sets, the chest opens at once; otherwise
			// the lock mini-game starts with the role's lock skill level.
			if (GTCGame.AutoUnLock == 1) {
				ClearMan(n);
				GTCGame.TechFlag[7] = 1;

				// The chest is off the map, but its Man slot still holds the content read here.
				if (Man[n].Info[8] > 0) {
					Package.AddItem(Man[n].Info[8], Man[n].Info[9]);
					gm.ShowGetItem(Man[n].Info[8]);
					GG.TipString(GTCGame.strGet
							+ String.valueOf(Man[n].Info[9])
							+ GTCGame.strG
							+ GTCGame.ItemName[Man[n].Info[8]]);
				}

			} else {
				// 开锁小游戏
				gm.LockGame.Create(Man[n].Info[8], Man[n].Info[9],
						Man[n].Info[10],
						GetSKBLev(Role, 5));
				gm.SetGameState((short) 20);
			}

			break;
		
		}

		return ret;
	}

	/**
	 * Monthly pass run by Update on a month change: restocks shops, refills scheme points,
	 * refreshes recruitable soldiers, grows cities, pays income, lets heroes join powers,
	 * reassigns governors, places new heroes and lets powers attack; a successful attack ends the
	 * pass early.
	 */
	public void DoPreMonth(){
		int npc,rst,money;
		money = 0;
		TradeFlash();
		// Each power's scheme points (column 19) are refilled to the count it starts with.
		int[][] start = GD.CreateList("/db/PowerDef.dat");
		for(int i=0;i<start.length;i++) GTCGame.PowerDef[i][19] = start[i][19];
		
		// Sid 17 moves to a random city from GtsRandom(2,48) each month.
		int itm = GG.GtsRandom(2,48);
		
		MoveManToCity(Man[17],itm,1);
		
		for(int i=2;i<GTCGame.SenceDefine.length;i++){
			
			// Recruitable soldiers (column 28) reset to twice military, so military 40 gives 80.
			GTCGame.SenceDefine[i][29] = GTCGame.SenceDefine[i][7] * 2;
			GTCGame.SenceDefine[i][28] = GTCGame.SenceDefine[i][29];
			
			if(GTCGame.SenceDefine[i][1] == 1){
				// Cities not ruled by the role grow by GtsRandom(2) military, GtsRandom(3)
				// commerce, GtsRandom(4) technology and GtsRandom(2) defence, each capped at 100.
				if(Role.Info[25] < 5 || (Role.Info[25] >= 5 && GTCGame.SenceDefine[i][2]!=Role.Data[2])){
					rst = GG.GtsRandom(2);
					GTCGame.SenceDefine[i][7]+=rst;
					if(GTCGame.SenceDefine[i][7]>100){
						GTCGame.SenceDefine[i][7]=100;
					}
					rst = GG.GtsRandom(3);
					GTCGame.SenceDefine[i][8]+=rst;
					if(GTCGame.SenceDefine[i][8]>100){
						GTCGame.SenceDefine[i][8]=100;
					}
					rst = GG.GtsRandom(4);
					GTCGame.SenceDefine[i][9]+=rst;
					if(GTCGame.SenceDefine[i][9]>100){
						GTCGame.SenceDefine[i][9]=100;
					}
					rst = GG.GtsRandom(2);
					GTCGame.SenceDefine[i][10]+=rst;
					if(GTCGame.SenceDefine[i][10]>100){
						GTCGame.SenceDefine[i][10]=100;
					}
				}		
				// For each city of the role's power while the role rules it, income is commerce×5
				// and a GtsRandom(100) roll brings trouble: below 5 order −3, below 8 defence −4,
				// below 10 the governor's loyalty −5, each skipped if it would go negative.
				if(GTCGame.SenceDefine[i][2]==Role.Data[2] && Role.Data[2]>0 && Role.Info[25] >= 5){
					money+=GTCGame.SenceDefine[i][8]*5;
					rst = GG.GtsRandom(100);
					if(rst < 5){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在散布谣言！治安下降了！");
						if(GTCGame.SenceDefine[i][12] >= 3){
							GTCGame.SenceDefine[i][12]-=3;
						}
					}else if(rst < 8){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在搞破坏！城防下降了！");
						if(GTCGame.SenceDefine[i][10] >= 4){
							GTCGame.SenceDefine[i][10]-=4;
						}
					}else if(rst < 10 && GTCGame.SenceDefine[i][4] > 0){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在离间太守！");
						npc = GTCGame.SenceDefine[i][4];
						if(Man[npc].Info[24] >= 5){
							Man[npc].Info[24]-=5;
						}
					}
				}
			}
		}
		
		
		// A ruling role gets city income; otherwise a role serving a power gets rank×100+300, so
		// rank 3 gives 600.
		if(money > 0){
			AddMoney(money);
			GG.TipString("获得城市收入"+String.valueOf(money));
			GTCGame.snd.PlaySnd(32);
		}else if(Role.Data[29] > 0 && Role.Data[2] > 0 && Role.Info[25] < 5){
			npc = Role.Data[29]*100+300;
			AddMoney(npc);
			GG.TipString("获得月俸"+String.valueOf(npc));
			GTCGame.snd.PlaySnd(32);
		}
		
		// After year 194 each placed unaffiliated hero not following the role, whose preferred
		// power (Data[10]) is alive and not the role's, joins it when GtsRandom(12) is 3.
		for(int i=80;i<GTCGame.NpcDefine.length;i++){
			if(Man[i].Data[2] == 0){
				if(Man[i].Info[3] != 0){
					if(GTime.Year > 194){
						//投靠
						int FId = Man[i].Data[10];
						if(Man[i].Info[27] != Role.Info[4] && FId != Role.Data[2] && FId != 0){
							if(GTCGame.PowerDef[FId][4] == 1){
								rst = GG.GtsRandom(12);
								if(rst == 3){
									NpcJoinPower(Man[i],Man[i].Data[10]);									
								}
							}
							
						}						
					}
				}
			}
		}
				
		//自动设置所有地区的城主
		AutoSetCityLeader();
			
		// In months 1–9, unplaced heroes appear: flag 1 waits until the date value reaches
		// Data[26], then goes to city Data[27] if above 1, else a random city; flag 2 is reset and
		// placed in a random city.
		if(GTime.Month < 10){
			for(int i=80;i<GTCGame.NpcDefine.length;i++){
				if(Man[i].Info[3] <= 0){
					if(Man[i].Info[13] != 0){
						if(Man[i].Info[13] == 1){
							if(Man[i].Data[26] > 0 && GTime.GetTimeInt() >= Man[i].Data[26]){
								int dd = 0;
								if(Man[i].Data[27] > 1){
									dd = Man[i].Data[27];
								}else{
									dd = GG.GtsRandom(2, 50);
								}
								MoveManToCity(Man[i],dd,1);								
								GG.MsgString("一个名叫"+GTCGame.NpcName[i]+"的人出现在"+GTCGame.SenceName[dd]+"附近");
							}
						}
						if(Man[i].Info[13] == 2){
							int dd = GG.GtsRandom(2, 50);
							HeroResetData(Man[i]);
							MoveManToCity(Man[i],dd,0);		
						}
					}
				}
			}
		}
					
		// From year 196 alliances count down (columns 10–12) and expire, clearing the ally id;
		// each power except the role's own ruled one gains war points equal to column 17 plus
		// column 15, its character count, and attacks above 900.
		if(GTime.Year > 195){
			for(int i=1;i<14;i++){
				for(int ii=10;ii<13;ii++){
					if(GTCGame.PowerDef[i][ii] > 0){
						GTCGame.PowerDef[i][ii]-=1;
						if(GTCGame.PowerDef[i][ii] == 0){
							if(GTCGame.PowerDef[i][ii-3] == Role.Data[2]){
								GG.MsgString("与"+GTCGame.PowerName[i]+"势力的同盟到期了！");
							}
							GTCGame.PowerDef[i][ii-3] = 0;
						}
					}
				}
				if(!(i == Role.Data[2] && Role.Info[25] >= 5)){
					GTCGame.PowerDef[i][18] += GTCGame.PowerDef[i][17] + GTCGame.PowerDef[i][15];
					if(GTCGame.PowerDef[i][18] > 900){
						npc = PowerAttCity(i);
						if(npc > 0){
							return;
						}						
					}
				}
			}
		}
	}	

	public void Draw(){
		// Draws the scene, then a date panel at the top right, weather in scenes of category 99 or
		// below 3 unless column 13 is 6, the script layer and the 20-frame transition counter.
		int x = 0;
		try {
			
			DrawSence();
			
			x = GG.scWidth - 166;
			
			GG.DrawRegion(GG.ImgUtils, 196, 62, 166, 24, x, 0);			
			GG.DrawNumber(0,x+7,6, GTime.Year,0);
			// One-digit month and day numbers are drawn 15 pixels further right so they line up
			// with two-digit ones.
			if(GTime.Month > 9){
				GG.DrawNumber(0,x+70,6,GTime.Month,0);				
			}else{
				GG.DrawNumber(0,x+85,6,GTime.Month,0);	
			}	
			if(GTime.Day > 9){
				GG.DrawNumber(0,x+116,6,GTime.Day,0);				
			}else{
				GG.DrawNumber(0,x+131,6,GTime.Day,0);	
			}	
			if(GTCGame.SenceDefine[SenceNow][1] == 99 || GTCGame.SenceDefine[SenceNow][1] < 3){
				if(GTCGame.SenceDefine[SenceNow][13] != 6){
					gm.Weather.Draw();
				}					
			}
			if(Script.IsRun()){
				Script.Draw(gm.ui);
			}

			if(GTCGame.ScrSwhCnt > 0){			
				GG.DrawSwitchSence(GTCGame.ScrSwhCnt);
				GTCGame.ScrSwhCnt++;
				if(GTCGame.ScrSwhCnt > 20){
					GTCGame.ScrSwhCnt = 0;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void DrawSence(){
		int tpx,tpy,tp = 0;
		int tpc = 0;
		int dd = 0;
		int texp = 0;
		String s;
		try {

			// MoveView resets SX/SY from OX/OY every frame, so the shake offset added below lasts
			// only one frame.
			MoveView();
			
			if(GTCGame.SenceDefine[SenceNow][7] == 1){
				GG.CleanScreen(0);
			}else if(GTCGame.SenceDefine[SenceNow][7] == 2){
				GG.CleanScreen(7);
			}else if(GTCGame.SenceDefine[SenceNow][7] == 3){
				GG.CleanScreen(2);
			}
	
			// ScrRock[0][0] is the number of shake frames left and also picks the offset row added
			// this frame.
			if(GG.ScrRock[0][0] > 0){
				dd = GG.ScrRock[0][0];
				GTCGame.SX+=GG.ScrRock[dd][0];
				GTCGame.SY+=GG.ScrRock[dd][1];
				GG.ScrRock[0][0]--;
			}
			// During a flash (ScrFlash[0] > 0) the map is skipped and the screen is filled with
			// the colour stored at that countdown index.
			if(GG.ScrFlash[0] <= 0){
				// First pass draws each ground tile four times, shifted 4 pixels diagonally, under
				// the real tile, covering the seams around tiles.
				for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
					tpy = iy*UnitHSize-GTCGame.SY;
					for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
						tpx = ix*UnitWSize-GTCGame.SX;
						tp = Map[0][iy][ix] & 0xFF;
						if(tp > 0){
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx-4, tpy-4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx-4, tpy+4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx+4, tpy+4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx+4, tpy-4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
						}			
					}
				}			
				//地面绘制
				for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
					// Second pass draws ground and overlay layers, and building layers 2 and 3
					// where obstacle layer 4 is nonzero, all under the characters.
					tpy = iy*UnitHSize-GTCGame.SY;
					for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
						tpx = ix*UnitWSize-GTCGame.SX;
						tp = Map[0][iy][ix] & 0xFF;
						if(tp > 0){
							//地层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
						}
						tp = Map[1][iy][ix] & 0xFF;
						if(tp > 0){
							//覆盖层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
						}			
						texp = Map[4][iy][ix] & 0xFF;
						if(texp != 0){
							tp = Map[2][iy][ix] & 0xFF;
							if(tp > 0){
								//建筑底层绘制
								GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
							}
							tp = Map[3][iy][ix] & 0xFF;
							if(tp > 0){
								//建筑顶层绘制
								GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
							}						
						}
					}
				}
			}else{
				dd = GG.ScrFlash[0];
				GG.CleanScreen(GG.ScrFlash[dd]);
				//闪屏
				GG.ScrFlash[0]--;
			}
			
			//人物绘制
			for(int ix=CanvUnit[1];ix<CanvUnit[3];ix++){
				// Characters are drawn row by row so lower rows overlap upper ones; here ix runs
				// over rows and iy over columns, matching MapNpc[row][col]. Characters get a
				// shadow 3 pixels below the feet, or 6 above for Data[0]==9.
				for(int iy=CanvUnit[0];iy<CanvUnit[2];iy++){
					tp = MapNpc[ix][iy];
					if(tp >= 1 && Man[tp].Info[13] != 0 &&  Man[tp].Info[23] != 0){
						if(IsMan(Man[tp])){
							tpc = 3;
							if(Man[tp].Data[0] == 9){
								tpc = -6;
							}
							GG.DrawRegion(GG.ImgUtils, 396, 256, 34,10, 
										Man[tp].npcAnimObj.spx-GTCGame.SX, Man[tp].npcAnimObj.spy-GTCGame.SY+tpc, 1);
						}
						Man[tp].npcAnimObj.draw(GG.batch, GTCGame.SX, GTCGame.SY);	
						if(IsMan(Man[tp])){
							// Names are drawn 112 pixels above the feet with a 1-pixel shadow:
							// colour 1 by default, 7 for type-3 characters, 2 for a hostile power.
							if(Man[tp].Info[17] == 1){
								tpc = 1;
								if(3 == Man[tp].Info[16]){
									tpc = 7;
								}
								if(GTCGame.PowerDef[Man[tp].Data[2]][6] > 0){
									tpc = 2;
								}
								GG.DrawStr(GTCGame.NpcName[Man[tp].Info[4]], Man[tp].Info[11]-GG.FontWidth-GTCGame.SX+1,Man[tp].Info[12]-112-GTCGame.SY+1, 0);
								GG.DrawStr(GTCGame.NpcName[Man[tp].Info[4]], Man[tp].Info[11]-GG.FontWidth-GTCGame.SX,Man[tp].Info[12]-112-GTCGame.SY, tpc);
							}
						}
					}
				}
			}
			//建筑绘制
			for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
				// Building layers drawn again after the characters cover them, except on cells
				// with obstacle value 1; so value-1 cells stay behind characters, value-0 cells
				// are drawn only here, and other values are drawn in both passes.
				tpy = iy*UnitHSize-GTCGame.SY;
				for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
					texp = Map[4][iy][ix] & 0xFF;
					if(texp != 1){
						tpx = ix*UnitWSize-GTCGame.SX;
						tp = Map[2][iy][ix] & 0xFF;
						if(tp > 0){
							//建筑底层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
						}
						tp = Map[3][iy][ix] & 0xFF;
						if(tp > 0){
							//建筑顶层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],UnitWSize,UnitHSize, tpx, tpy);
						}						
					}					
				}
			}
			// The main-line text bar shows only while no script runs.
			if(!Script.IsRun()){
				GG.DrawRegion(GG.ImgDlgBG, 0, 0, GG.scWidth,25, 0, 0);
				GG.DrawStr(GTCGame.strMainLine, 0,0, 1,1.0f);
			}
			// On the world map, visited places (column 21) of category 2 or lower show their names
			// at their world cell, cities smaller and without shadow.
			if(SenceNow == 1){
				for(int i=2;i<GTCGame.SenceDefine.length;i++){
					if(GTCGame.SenceDefine[i][1] <= 2 && GTCGame.SenceDefine[i][21] != 0){
						tpx = GTCGame.SenceDefine[i][5];
						tpy = GTCGame.SenceDefine[i][6];
						tpx = tpx*UnitWSize-GTCGame.SX+2;
						tpy = tpy*UnitHSize-GTCGame.SY-12;
						if(GTCGame.SenceDefine[i][1] == 1){						
							GG.DrawStr(GTCGame.SenceName[i],tpx,tpy,0,0.8f);
						}else{
							GG.DrawStr(GTCGame.SenceName[i],tpx+1,tpy+1,0);
							GG.DrawStr(GTCGame.SenceName[i],tpx,tpy,1);
						}						
					}
				}
			}

			// Scene name banner, centred, for the frames CreateSence allowed.
			if(ShowSName > 0){
				ShowSName--;
				GG.DrawView((GG.scWidth-120)/2,10,120,32);
				s = GTCGame.SenceName[SenceNow];
				dd = (GG.scWidth - GG.StringWidth(s))/2;
				GG.DrawStr(s,dd,14,3);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//装备某个武将
	public int EquipItemToNpc(GTMMan person, int pos, int point){	
		// Swaps package item pos into equipment slot point, returning the old item to the package;
		// returns 0 when refused, 1 when done, and leaves the recompute to the caller.
		boolean isLong = false;
		int[] xt = new int[GTCGame.ItemLen];
		// A long weapon or bow (kind 42 or 43) in the main slot also removes the off-hand item, so
		// a free package slot is needed for it.
		if(point == 10 && person.EquipItem.Data[11][0] > 0 && 
				(Package.Data[pos][1] == 42 || Package.Data[pos][1] == 43)){			
			isLong = true;
			if(Package.IsFull()){
				GG.TipString("背包已满！需要空位来装载卸下的武器！");
				return 0;
			}
		}
		// The off-hand slot is refused while the main weapon is of kind 42 or 43.
		if(point == 11 && person.EquipItem.Data[10][0] > 0 && 
				(person.EquipItem.Data[10][1] == 42 || person.EquipItem.Data[10][1] == 43)){
			GG.TipString("主武器为长武器或弓时，不能装备副手武器！");
			return 0;
		}
		for(int i=0;i<GTCGame.ItemLen;i++){
			xt[i] = person.EquipItem.Data[point][i];
			person.EquipItem.Data[point][i] = Package.Data[pos][i];
		}
		Package.DecItemByIndex(pos,1);
		if(xt[0] > 0){
			Package.AddItem(xt);
		}
		if(isLong){
			Package.AddItem(person.EquipItem.Data[11]);
			person.EquipItem.Data[11][0] = 0;
		}
		return 1;
	}
	
	//找到编号为num的武将，在人物目录
	public GTMMan FindMan(int num){
		// Returns the first man with NPC id num among sids 1..NpcCnt-1; id 0 and no match give
		// null.
		GTMMan ret = null;
		if(num == 0){
			return null;
		}
		for(int i=1;i<NpcCnt;i++){			
			if(Man[i] == null){} else {
				if(Man[i].Info[4] == num){
					return Man[i];				
				}
			}
		}		
		return ret;
	}

		
	public String GetChatContext()
	{
		// A GtsRandom(10) roll picks the rumour; cases 0–7 fill it, any other value keeps the
		// default line.
		String sel="最近没什么传闻";
		int way;
		way=GG.GtsRandom(10);
		switch(way)
		{
		case 0:
			way=GetMaxHero(46);
			sel="听说当今第一猛将是"+gm.NpcName[way];
		break;
		case 1:
			way=GetMaxHero(47);
			sel="听说目前防御力最高的武将是"+gm.NpcName[way];
		break;
		case 2:
			way=GetMaxHero(21);
			sel="听说当今第一聪明人是"+gm.NpcName[way];
		break;
		case 3:
			way=GG.GtsRandom(2,48);
			if(gm.SenceDefine[way][8]>90)
				sel="听说"+gm.SenceName[way]+"城是最繁荣的城市之一";
			else if(gm.SenceDefine[way][8]>60)
				sel="听说"+gm.SenceName[way]+"城的百姓过着富足的生活";
			else if(gm.SenceDefine[way][8]>30)
				sel="听说"+gm.SenceName[way]+"城的百姓生活清贫";
			else
				sel="听说"+gm.SenceName[way]+"城民不聊生，百姓生活在绝望中";
		break;
		case 4:
			way=GG.GtsRandom(2,48);
			if(gm.SenceDefine[way][10]>90)
				sel="听说"+gm.SenceName[way]+"城固若金汤，无人能破！";
			else if(gm.SenceDefine[way][10]>60)
				sel="听说"+gm.SenceName[way]+"城防御很高，想必很难进攻吧！";
			else if(gm.SenceDefine[way][10]>30)
				sel="听说"+gm.SenceName[way]+"城的城墙比较坚固";
			else
				sel="听说"+gm.SenceName[way]+"城防御工事不足，要是有人攻城就危险了！";
		break;
		case 5:
			way=GG.GtsRandom(2,48);
			sel="听说"+gm.SenceName[way]+"城的顶级兵种是"+gm.NpcName[gm.SenceDefine[way][23]];
		break;
		case 6:
			way=GetMaxPower(13);
			sel="当今天下第一势力是"+gm.PowerName[way];
		break;
		case 7:
			way=GetMaxPower(15);
			sel="当今天下武将最多的势力是"+gm.PowerName[way];
		break;
		}
		return sel;
	}
	
	public int GetDisMan(GTMMan manA,GTMMan manB)
	{
		// Manhattan distance between pixel centres: (100,100) and (148,130) give 78.
		return GG.GtsAbs(manA.Info[11]-manB.Info[11])+GG.GtsAbs(manA.Info[12]-manB.Info[12]);
	}
	
	public int GetMaxHero(int where)
	{
		// Highest Data[where] among heroes from sid 80 who are alive and not waiting unplaced
		// (flag 1 with scene 0); sid 152 and sids 166–171 are excluded, and sid 80 is returned
		// when no value is above 0.
		int back=80,val=0;
		
		for(int a=80;a<gm.NpcDefine.length;a++)
		{
			if(Man[a].Info[13]==0)
				continue;
			if(Man[a].Info[13]==1&&Man[a].Info[3]==0)
				continue;
			
			if(a==152)continue;
			else if(a>165&&a<172)continue;
			
			if(Man[a].Data[where]>val)
			{
				val=Man[a].Data[where];
				back=a;
			}
		}
		return back;
	}
	
	public int GetMaxPower(int where)
	{
		// Highest PowerDef column among living powers 1–15; 15 is returned when no value is above
		// 0.
		int back=15,val=0;
		for(int a=1;a<16;a++)
		{
			if(gm.PowerDef[a][4]==0)
				continue;
			if(gm.PowerDef[a][where]>val)
			{
				val=gm.PowerDef[a][where];
				back=a;
			}
		}
		return back;
	}
	
	public String[] GetMissNameList()
	{
		// Names of accepted missions in list order.
		String[] list=new String[MissCnt];
		for(int a=0;a<MissCnt;a++)
		{
			list[a]=gm.MissName[MissList[a]];
		}
		return list;
	}
	
	public int GetMoney()
	{
		// The pair is checked on every read.
		ChkMoney();
		return RoleMoney;
	}
	
	public void GetNpcJoin(GTMMan man,GTMMan force)
	{
		// Moves man into force's power unless both already share a nonzero power: gear reset to
		// basics, relation 30, loyalty 60, rank 1, following force's NPC id, healed, points
		// cleared.
		if(man.Data[2]==force.Data[2]&&force.Data[2]>0)
			return;
		
		HeroClearData(man);
		SetFinalValue(man);
		
		man.Data[2]=force.Data[2];
		man.Info[21]=30;
		man.Info[24]=60;
		man.Info[25]=1;
		man.Info[27]=force.Info[4];
		
		man.Data[34]=man.Data[44];
		man.Data[35]=man.Data[45];
		man.Data[42]=0;
		man.Data[43]=0;
		
		// Men with Data[0]==9 also store the sid of the man they joined in Info[26].
		if(man.Data[0]==9)
		{
			man.Info[26]=force.Info[0];
		}
		
		if(force==Role)
		{
			if(man.Data[0]==9)
			{
				gm.TipEffect(6,man.Info[4]);
			}
			else
			{
				gm.TipEffect(5,man.Info[4]);
			}
		}
	}
	
	/**
	 * Gives 1, 5 or 10 random items of itGoodArm for type 1, 5 or 10, with a separate counter per
	 * type; on counter values 1, 4, 9, 16 and 25 one item gets a higher grade. For type 1 the
	 * fourth call gives grade 3, the third grade 2.
	 */
	public void GetRandomArm(int type)
	{
		if(type==1)
		{
			GTCGame.CntGoodArm1++;
			int cnt=GTCGame.CntGoodArm1;
			
			int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
			int spec=GG.GtsRandom(3)+1;
			int lev=2;
			if(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25)lev=3;
			int[] aitem=Package.NewAItem(item,lev,spec);
			Package.AddItem(aitem);
			gm.ShowGetItem(item);
		}
		else
		if(type==5)
		{
			GTCGame.CntGoodArm2++;
			int cnt=GTCGame.CntGoodArm2;
			
			for(int a=0;a<5;a++)
			{
				int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
				int spec=GG.GtsRandom(3)+1;
				int lev=2;
				if(a==0)lev=3;
				if(a==1&&(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25))lev=4;
				
				int[] aitem=Package.NewAItem(item,lev,spec);
				Package.AddItem(aitem);
				gm.ShowGetItem(item);
			}
		}
		else
		if(type==10)
		{
			GTCGame.CntGoodArm3++;
			int cnt=GTCGame.CntGoodArm3;
			
			for(int a=0;a<10;a++)
			{
				int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
				int spec=GG.GtsRandom(3)+1;
				int lev=GG.GtsRandom(2)+2;
				if(a==0)lev=4;
				if(a==1&&(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25))lev=5;
				
				int[] aitem=Package.NewAItem(item,lev,spec);
				Package.AddItem(aitem);
				gm.ShowGetItem(item);
			}
		}
	}
	
	public int GetSKBLev(GTMMan man,int where)
	{
		// Skill experience is capped at 640 and mapped to levels by thresholds 15, 50, 120, 300,
		// 500: 130 gives level 3.
		if(man.SKBexp[where]>640)
			man.SKBexp[where]=640;
		
		if(man.SKBexp[where]<15)
			return 0;
		else if(man.SKBexp[where]<50)
			return 1;
		else if(man.SKBexp[where]<120)
			return 2;
		else if(man.SKBexp[where]<300)
			return 3;
		else if(man.SKBexp[where]<500)
			return 4;
		else
			return 5;
	}
	
	public int GetSKBVal(GTMMan man,int where)
	{
		// Returns the upper threshold of the current band, the experience needed for the next
		// level: 130 gives 300.
		if(man.SKBexp[where]>640)
			man.SKBexp[where]=640;
		
		if(man.SKBexp[where]<15)
			return 15;
		else if(man.SKBexp[where]<50)
			return 50;
		else if(man.SKBexp[where]<120)
			return 120;
		else if(man.SKBexp[where]<300)
			return 300;
		else if(man.SKBexp[where]<500)
			return 500;
		else
			return 640;
	}
	
	public int GetToward(int x1,int y1,int x2,int y2)
	{
		int course;
		// The preferred course is an index into TowardOffAll (0 up, 1 right, 2 down, 3 left); the
		// loop then tries it and the following clockwise directions, turning the first free one
		// into a facing code through TowardAll.
		if(GG.GtsAbs(x1-x2)>(GG.GtsAbs(y1-y2)))
		{
			if(x1>x2) course=3;else course=1;
		}
		else
		{
			if(y1>y2) course=0;else course=2;
		}
		
		for(int chk=course;chk<course+4;chk++)
		{
			int x=Role.Info[1]+TowardOffAll[chk][0];
			int y=Role.Info[2]+TowardOffAll[chk][1];
			
			if(x>=0&&x<MapMaxUnitW&&y>=0&&y<MapMaxUnitH)
				if(Map[4][y][x]!=1&&MapNpc[y][x]==0)
				{
					course=TowardAll[chk];
					break;
				}
		}

		return course;
	}
	
	public int[] GetWarRewardItem(GTMMan man)
	{
		// Builds a reward item from the defeated enemy: soldier ids 65–70 draw from a prefix of
		// itRewS with small grade and special ranges (id 70 always grade 1 without special), every
		// other id from itRewH.
		if(man==null)
			return null;
				
		int item,lev,spec;
		switch(man.Info[4])
		{
		default:
			item=itRewH[GG.GtsRandom(itRewH.length)];
			lev=GG.GtsRandom(4);
			spec=GG.GtsRandom(4);
			break;
		case 65:
			item=itRewS[GG.GtsRandom(29)];
			lev=GG.GtsRandom(4);
			spec=GG.GtsRandom(3);
			break;
		case 66:
			item=itRewS[GG.GtsRandom(24)];
			lev=GG.GtsRandom(3);
			spec=GG.GtsRandom(3);
			break;
		case 67:
			item=itRewS[GG.GtsRandom(36)];
			lev=GG.GtsRandom(4);
			spec=GG.GtsRandom(4);
			break;
		case 68:
			item=itRewS[GG.GtsRandom(33)];
			lev=GG.GtsRandom(4);
			spec=GG.GtsRandom(4);
			break;
		case 69:
			item=itRewS[GG.GtsRandom(13)];
			lev=GG.GtsRandom(3);
			spec=GG.GtsRandom(2);
			break;
		case 70:
			item=itRewS[GG.GtsRandom(8)];
			lev=1;
			spec=0;
			break;
		}
	
		return Package.NewAItem(item,lev,spec);
	}
	
	public int GetWeapRiseVal(GTMMan man,int pos)
	{
		// Effect value of package item pos minus that of the item in the matching equipment slot,
		// for comparison: kinds 31–39 map to slots 1–9, 41–43 to slot 10, 44 to slot 11, and other
		// kinds compare against nothing. Kind 42 worth 30 against 22 equipped gives 8; an item
		// without effect gives 0.
		int type=-1;
		int itval = Package.GetItemXG(pos);
		int back=Package.GetItemXGVal(pos);
		
		if(itval==0)
		{
			back=0;
		}
		else
		{
			switch(Package.Data[pos][1])
			{
			case 31:type=1;break;
			case 32:type=2;break;
			case 33:type=3;break;
			case 34:type=4;break;
			case 35:type=5;break;
			case 36:type=6;break;
			case 37:type=7;break;
			case 38:type=8;break;
			case 39:type=9;break;
			case 41:type=10;break;
			case 42:type=10;break;
			case 43:type=10;break;
			case 44:type=11;break;
			}

		if(type>=0)
			back-=man.EquipItem.GetItemXGVal(type);
		}

		return back;
	}
	
	public void GoHome()
	{
		// With the save flag set, the role is sent to the world map at cell (197,65) and save slot
		// 1 is written; otherwise he goes to the home scene.
		if(gm.SaveHead.fSpec[2]!=0)
		{
			SwitchSence(0,1,197,65);
			gm.gmSave(1);
		}
		else
		{
			SwitchSence(0,SenceHome,8,8);
		}
	}
	
	public void HeroClearData(GTMMan man)
	{
		// Basic kit: item 30 in slot 2, item 56 in slot 7, off-hand cleared, and a weapon by class
		// Data[25]; troops are emptied and the formation set to 1.
		AddEquipItemToNpc(man,30,2);
		AddEquipItemToNpc(man,56,7);
		ClearEquipItem(man,11);
		//装备武器固定
		switch(man.Data[25])
		{
		case 0:
		case 1:AddEquipItemToNpc(man,52,10);break;
		case 2:AddEquipItemToNpc(man,49,10);break;
		case 3:AddEquipItemToNpc(man,50,10);
			   AddEquipItemToNpc(man,55,11);
			   break;
		case 4:AddEquipItemToNpc(man,51,10);
			   AddEquipItemToNpc(man,51,11);
			   break;
		case 5:AddEquipItemToNpc(man,53,10);break;
		default:break;
		}
		for(int a=0;a<man.ArmyEasy.length;a++)
		{
			man.ArmyEasy[a]=0;
		}
		man.ArmyEasy[1]=1;
	}
	
	public void HeroResetData(GTMMan man)
	{
		if(man==null)return;
		
		// Revives and heals a hero, takes troop types from NpcDefine columns 31–33, fills each
		// present type to ArmyLimit and stores the total; ArmyLimit comes from the last
		// SetFinalValue.
		int tpNpc=man.Info[4];
		man.Info[13]=1;
		man.Data[34]=man.Data[44];
		man.Data[35]=man.Data[45];
		man.ArmyEasy[3]=gm.NpcDefine[tpNpc][31];
		man.ArmyEasy[5]=gm.NpcDefine[tpNpc][32];
		man.ArmyEasy[7]=gm.NpcDefine[tpNpc][33];
		if(man.ArmyEasy[3]>0)
			man.ArmyEasy[4]=man.ArmyLimit;
		else
			man.ArmyEasy[4]=0;
		if(man.ArmyEasy[5]>0)
			man.ArmyEasy[6]=man.ArmyLimit;
		else
			man.ArmyEasy[6]=0;
		if(man.ArmyEasy[7]>0)
			man.ArmyEasy[8]=man.ArmyLimit;
		else
			man.ArmyEasy[8]=0;
		man.ArmyEasy[0]=man.ArmyEasy[4]+man.ArmyEasy[6]+man.ArmyEasy[8];
		
		SetFinalValue(man);
	}
		
	public void InitRoleData(int man)
	{
		// Makes the man with NPC id man the role, with no troops, formation 1, full health, a
		// starter kit and place at cell (12,6) of scene 79; an unknown id changes nothing.
		GTMMan tp=FindMan(man);
		if(tp!=null)
		{
			Role=tp;
			Role.PartnerLimit=5;
			for(int a=0;a<tp.ArmyEasy.length;a++)
			{
				tp.ArmyEasy[a]=0;
			}
			tp.ArmyEasy[1]=1;
			SetFinalValue(tp);
			tp.Data[34]=tp.Data[44];
			tp.Data[35]=tp.Data[45];
			//ADD ITEMS

			Package.AddItem(22,1);
			Package.AddItem(23,1);
			Package.AddItem(Package.NewAItem(52,2,1));
			Package.AddItem(120,10);
			Package.AddItem(49,1);
			Package.AddItem(55,1);
	
			tp.Data[42]=0;
			tp.Data[43]=0;
			MoveMan(Role,79,12,6);
		}
	}
	
	public void InitStory()
	{
	   // Story start: Man[80] takes sids 94 and 95 as partners, Man[115] gets fixed gear,
	   // Man[30]'s five DataBase values become 900, and the save flag is cleared.
	   AddPartner(Man[80],94);
	   AddPartner(Man[80],95);
	   AddEquipItemToNpc(Man[115],51,10);
	   AddEquipItemToNpc(Man[115],51,11);
	   AddEquipItemToNpc(Man[115],56,7);
	   AddEquipItemToNpc(Man[115],30,2);
	   SetFinalValue(Man[115]);
	   Man[30].DataBase[3]=900;
	   Man[30].DataBase[4]=900;
	   Man[30].DataBase[12]=900;
	   Man[30].DataBase[13]=900;
	   Man[30].DataBase[14]=900;

	   SetFinalValue(Man[30]);
	   gm.SaveHead.fSpec[2]=0;
	}
	
	public void LevUpMan(GTMMan man)
	{
		// Direct level-up for levels up to 99: experience reset, one attribute and one skill
		// point, full health.
		if(man.Data[36]<=99)
		{
			man.Data[36]++;
			man.Data[37]=0;
			man.Data[42]++;
			man.Data[43]++;
			man.Data[34]=man.Data[44];
			man.Data[35]=man.Data[45];
			if(man.Data[2]==Role.Data[2])
				gm.TipEffect(1,man.Info[4]);
		}
	}
	
	public void MisRewards(int where,GTMMan man)
	{
		// Pays mission slot where: column 9 experience, 10 gold, 11 and 12 item and count, 13
		// fame; item missions (type 1) also take the collected items (column 6 id, column 7
		// count).
		if(where>MissSys.Cnt||where<0)
			return;
			
		if(MissSys.Data[where][9]>0)
		{
			AddExp(man,MissSys.Data[where][9]);
			GG.TipString(gm.strGetExp+MissSys.Data[where][9]);
		}
		if(MissSys.Data[where][10]>0)
		{
			AddMoney(MissSys.Data[where][10]);	
			GG.TipString(gm.strGetGold+MissSys.Data[where][10]);
		}
		if(MissSys.Data[where][11]>0)
		{
			Package.AddItem(MissSys.Data[where][11],MissSys.Data[where][12]);
			gm.ShowGetItem(MissSys.Data[where][11]);
			GG.TipString(gm.strGetItem+gm.ItemName[MissSys.Data[where][11]]);
		}
		if(MissSys.Data[where][13]>0)
		{
			AddFame(man,MissSys.Data[where][13]);
		}
		if(MissSys.GetMissType(where)==1)
		{
			Package.DecItem(MissSys.Data[where][6],MissSys.Data[where][7]);
		}
		
		gm.SaveHead.fGame[8]+=10;
	}
	
	public void MoveMan(GTMMan man,int where,int x,int y)
	{
		// Clears the old cell only if it still holds this man's sid, then sets scene, cell and
		// centre pixel and marks the new cell in that scene's grid, without checking whether it is
		// free; moving to (12,6) gives pixel (600,312).
		if(man==null)return;
		
		int preMap=man.Info[3];
		
		if(MapBase[preMap].MapNpc[man.Info[2]][man.Info[1]]==man.Info[0])
		{
			MapBase[preMap].MapNpc[man.Info[2]][man.Info[1]]=0;
		}
		
		man.Info[3]=where;
		man.Info[1]=x;
		man.Info[2]=y;
		man.Info[11]=x*UnitWSize+UnitWSizeHalf;
		man.Info[12]=y*UnitHSize+UnitHSizeHalf;
		MapBase[where].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];

		AnimLoad(man);
	}

	public void MoveMan( GTMMan man,int mapid,int x,int y,int w,int h,int step ){ //把man移到指定地图的一个区域内的空位
		if( man!=null ){
			// Cell (7,7) is used when no scanned cell is free; step skips columns.
			int oldmap=man.Info[ 3 ];
			int tx=7;
			int ty=7;
			for( int yy=y;yy<y+h;yy++ ){
				for( int xx=x;xx<x+w;xx+=step ){
					if( MapBase[ mapid ].MapNpc[ yy ][ xx ]==0 ){
						tx=xx;
						ty=yy;
						break;
					}
				}
			}
			if( MapBase[ oldmap ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]==man.Info[ 0 ] ){ //从原地图上清除
				MapBase[ oldmap ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]=0;
			}
			man.Info[ 3 ]=mapid;
			man.Info[ 1 ]=tx;
			man.Info[ 2 ]=ty;
			man.Info[ 11 ]=tx*UnitWSize+UnitWSizeHalf;
			man.Info[ 12 ]=ty*UnitHSize+UnitHSizeHalf;
			MapBase[ mapid ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]=man.Info[ 0 ];
			AnimLoad( man );
			return;
		}
	}
	
	public void MoveManToCity( GTMMan man,int sence,int findfree ){ //把man移到某个场景，findfree非0时找第一个空位
		// Wander mode is reset to 0. With findfree the first walkable, unoccupied cell from (1,1)
		// row by row inside the scene is used, and a full scene leaves the man where he was;
		// without it he stands on the world map one cell below the city's world position (columns
		// 5 and 6).
		man.Info[ 8 ]=0;
		if( findfree!=0 ){
			for( int y=1;y<MapBase[ sence ].MapMaxUnitH;y++ ){
				for( int x=1;x<MapBase[ sence ].MapMaxUnitW;x++ ){
					if( ( MapBase[ sence ].MapData[ 4 ][ y ][ x ]&0xff )<=0 && MapBase[ sence ].MapNpc[ y ][ x ]<=0 ){
						MoveMan( man, sence, x, y );
						return;
					}
				}
			}
			return;
		}
		MoveMan( man, 1, GTCGame.SenceDefine[ sence ][ 5 ], GTCGame.SenceDefine[ sence ][ 6 ]+1 );
	}
	
	public void MoveManToHome( GTMMan man ){
		GG.TipString( GTCGame.NpcName[ man.Info[ 4 ] ]+"回到家里！" );
		// A spot is first taken in the region of scene 77, then replaced by the first free cell of
		// scene 77.
		MoveMan( man, 77, 6, 5, 7, 3, 1 );
		MoveManToCity( man, 77, 1 );
	}
	
	public void MoveManToOffice( GTMMan man ){
		GG.TipString( GTCGame.NpcName[ man.Info[ 4 ] ]+"回到军营！" );
		MoveManToCity( man, 78, 1 );
	}
	
	public void MoveView(){ //根据OX、OY计算屏幕可见的格子范围
		GTCGame.SX=OX;
		GTCGame.SY=OY;
		// Example with view width 480: OX 100 gives columns 2 to 12, and the 4-pixel remainder of
		// 580/48 adds column 12, so the end becomes 13, clamped to the map width.
		CanvUnit[ 0 ]=GTCGame.SX/UnitWSize;
		if( CanvUnit[ 0 ]<0 ){ CanvUnit[ 0 ]=0; }
		CanvUnit[ 1 ]=GTCGame.SY/UnitHSize;
		if( CanvUnit[ 1 ]<0 ){ CanvUnit[ 1 ]=0; }
		CanvUnit[ 2 ]=( GTCGame.SX+View[ 2 ] )/UnitWSize;
		if( ( GTCGame.SX+View[ 2 ] )%UnitWSize!=0 ){ CanvUnit[ 2 ]++; }
		if( CanvUnit[ 2 ]>MapMaxUnitW ){ CanvUnit[ 2 ]=MapMaxUnitW; }
		CanvUnit[ 3 ]=( GTCGame.SY+View[ 3 ] )/UnitHSize;
		if( ( GTCGame.SY+View[ 3 ] )%UnitHSize!=0 ){ CanvUnit[ 3 ]++; }
		if( CanvUnit[ 3 ]>MapMaxUnitH ){ CanvUnit[ 3 ]=MapMaxUnitH; }
	}
	
	//下面的程序是玩家和NPC等互动的脚本辅助程序
	public int NpcActiveScript( int manindex ){ //激活了一个NPC，如果有脚本，就调入并检查任务
		// Returns 1 when a script started: the NPC's own script (Info[7]) if its condition holds,
		// else the script linked to its sid; talk missions (type 2) are checked and both sides
		// stop.
		int rs=1;
		int manid=Man[ manindex ].Info[ 0 ];
		int sptid=Man[ manindex ].Info[ 7 ];
		if( sptid>0 && Script.CheckSptCondition(this,sptid)==1 ){ //优先运行NPC自带的脚本
			Script.ActiveScript( this, sptid );
			ChkMiss( 2, manid ); //NPC如果有任务，就需要检查任务状态
			Man[ manindex ].Info[ 14 ] = 0; //脚本执行后停下
			Role.Info[ 14 ] = 0;
			Role.Info[ 15 ] = 0;
		} else {
			sptid=Script.GetSptByNpc( gm.sm, manid );
			if( sptid>0 ){
				Script.ActiveScript( this, sptid );
				ChkMiss( 2, manid );
				Man[ manindex ].Info[ 14 ] = 0;
				Role.Info[ 14 ] = 0;
				Role.Info[ 15 ] = 0;
			} else {
				rs=0;
			}
		}
		return rs;
	}
	
	public int NpcActiveShareScript( int manindex ){ //激活NPC背后的shareMission，发布一个分享的任务
		// Issues a shared mission for an NPC unless one of its missions is already accepted;
		// returns the mission slot 6–9 or 0.
		int i=0;
		int j=0;
		int rs=0;
		
		for( i=0;i<MissCnt;i++ ){ //这个NPC已经有任务在进行，就不再发布
			if( MissSys.Data[ MissList[ i ] ][ 2 ]==manindex ){
				return rs;
			}
		}
		 
		// A random slot among 6–9 is tried, and only when its column 3 is 1; column 2 keeps the
		// NPC's sid so NpcShareMissComplete can find it.
		i=GG.GtsRandom( 4 )+6; //分享任务随机生成
		if( MissSys.Data[ i ][ 3 ]==1 ){ //记得设定manid，因为这个变量是用来记录Missid和Manid关联的
			if( i==6 ){ //消灭敌人
				j=GG.GtsRandom( sptObjDr.length );
				j=sptObjDr[ j ];
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=GG.GtsRandom( 5,10 ); //需要消灭多少个对方的队伍
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=MissSys.Data[ i ][ 7 ]*50;
				GTCGame.MissName[ i ]="消灭"+GTCGame.NpcName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"需要你消灭"+MissSys.Data[ i ][ 7 ]+"队"+GTCGame.NpcName[ j ];
				Script.strDynamic[1]= "最近"+GTCGame.NpcName[ j ] +"活动很猖獗，你能帮忙消灭他们吗？";
			} else if( i==7 ){ //寻找物品
				j=sptObjItem[ GG.GtsRandom( sptObjItem.length ) ];
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=1; //需要找到的数量
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=300;
				GTCGame.MissName[ i ]="寻找"+GTCGame.ItemName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"请你帮他寻找一个"+GTCGame.ItemName[ j ];
				Script.strDynamic[1]= "你听说过"+GTCGame.ItemName[ j ]+"吗？我很想要一个，你能帮我找到吗？";
			} else if( i==8 ){ //收集物品
				// Collection missions ask for 5–10 of an item id from GtsRandom(19)+1, paying 40
				// per item.
				j=GG.GtsRandom( 19 )+1;
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=GG.GtsRandom( 5,10 ); //需要收集的数量
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=MissSys.Data[ i ][ 7 ]*40;
				GTCGame.MissName[ i ]="收集"+GTCGame.ItemName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"请你帮他收集"+MissSys.Data[ i ][ 7 ]+"个"+GTCGame.ItemName[ j ];
				Script.strDynamic[1]= "我需要"+MissSys.Data[ i ][ 7 ] +"个"+GTCGame.ItemName[ j ]+"，你能帮我吗？";
			} else if( i==9 ){ //找FB地图
				j=0;
				// Exploration targets the first unvisited scene among indices 2–59; with all
				// visited no mission is issued.
				for( int ii=2;ii<60;ii++ ){
					if( GTCGame.SenceDefine[ ii ][ 21 ]==0 ){ 
						j=ii;
						break;
					}
				}
				if( j==0 ){ return 0; }
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=1; //需要发现1个FB
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=200;
				GTCGame.MissName[ i ]="探索"+GTCGame.SenceName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"希望你能找到"+GTCGame.SenceName[ j ];
				Script.strDynamic[1]= "我听说有个叫"+GTCGame.SenceName[ j ]+"的地方，你能找到吗？";
			} else {
				return 0;
			}
			return i;
		} else {
			return 0;
		}
	}
	
	public void NpcJoinPower( GTMMan man, int pw ){ //加入某个势力
		// Joins power pw with loyalty GtsRandom(20)+60, rank 1, full health and no points, then
		// moves to the first free cell of the power's capital (PowerDef[pw][1]).
		if( man.Data[ 2 ]==pw ){ return; }
		SetFinalValue( man );
		man.Data[ 2 ]=pw;
		man.Info[ 24 ]=GG.GtsRandom( 20 )+60;
		man.Info[ 25 ]=1; 
		
		man.Data[ 34 ]=man.Data[ 44 ];
		man.Data[ 35 ]=man.Data[ 45 ];
		man.Data[ 42 ]=0;
		man.Data[ 43 ]=0;
		
		MoveManToCity( man, GTCGame.PowerDef[ pw ][  1 ], 1 );
	}
	
	public int NpcShareMissComplete( int npcindex ){ //完成分享任务，就发布奖赏，清空任务
		// Pays and closes the first shared mission of this NPC whose progress reached its goal;
		// returns its slot, or 0.
		int rs=0;
		for( int i=6;i<10;i++ ){
			if( MissSys.Data[ i ][ 2 ]==npcindex ){
				if( MissSys.Data[ i ][ 8 ]>=MissSys.Data[ i ][ 7 ] ){
					GTCGame.TipEffect( 3, i );
					MisRewards(i, Role);
					DecMiss( i );
					MissSys.MisOver( i );
					
					rs=i;
					break;
				}
			}
		}
		return rs;
	}
	
	public void NpcSkillUpdate( GTMMan ma ){ //NPC使用剩余点数自动升级技能
		// For heroes (Data[1]==3) other than NPC id 19, spends all skill points (Data[43]) and
		// records up to three learned skills of SkillDefine column 1 equal to 1 in Data[54..56].
		if( ma.Info[4]!=19 && ma.Data[ 1 ]==3 ){ //19号NPC不自动升级
			// tpm picks the class branch: class 2 starts at skill 11, 3 at 21, 4 at 31, 5 at 41,
			// others at 1.
			int tpm=1;
			if( ma.Data[ 43 ]>0 ){ //还有剩余点数
				if( ma.Data[ 25 ]==2 ){
					tpm=11;
				} else if( ma.Data[ 25 ]==3 ){
					tpm=21;
				} else if( ma.Data[ 25 ]==4 ){
					tpm=31;
				} else if( ma.Data[ 25 ]==5 ){
					tpm=41;
				}  
				for( int ii=0;ii<ma.Data[ 43 ];ii++ ){ //每个点数从高到低找一个能升级的技能
					SetSkillTypePnt( ma );
					// Each point goes to the highest-numbered skill from the branch top down to
					// skill 1 that is below its maximum and whose category, (i-1)/10, has enough
					// points; so a full branch spills into lower ones.
					for( int i=tpm+ 9;i>0;i-- ){
						int si=(i-1)/10;
						if(  ma.SKLev[ i ]<GTCGame.SkillDefine[ i ][ 6 ] && ma.SKTypePnt[ si ]>=GTCGame.SkillDefine[ i ][ 14 ]){
							ma.SKLev[ i ]++;  
							break;
						}
					}
				}
				ma.Data[ 43 ]=0;
			} 
			int k=0;
			for( int i=1;i<ma.SKLev.length;i++ ){ //记录最多3个已学会的天赋技能
				if( ma.SKLev[i]>0 && GTCGame.SkillDefine[i][ 1 ]==1 ){
					ma.Data[ 54 + k ]=i;
					k++;
				}
				if( k>= 3){ return; }
			}
		}
	}
	
	public void PowerChange( int from,int to ){ //势力from被to取代，城池和武将转入新势力
		// Power from is absorbed by to: from is marked gone, to's hostility resets, and all of
		// from's cities and its characters from sid 80 pass to to, the characters with rank 1 and
		// loyalty 60.
		GTCGame.PowerDef[ from ][ 4 ]=0;
		GTCGame.PowerDef[ to ][ 6 ]=0;
		for( int i=1;i<GTCGame.SenceDefine.length;i++ ){
			if( GTCGame.SenceDefine[ i ][ 1 ]==1 && GTCGame.SenceDefine[ i ][ 2 ]==from ){
				GTCGame.SenceDefine[ i ][ 2 ]=to;
			}
		}
		for( int i=80;i<GTCGame.NpcDefine.length;i++ ){
			if( Man[ i ].Info[ 16 ]==3 && Man[ i ].Data[ 2 ]==from ){
				Man[ i ].Data[ 2 ]=to;
				Man[ i ].Info[ 18 ]=to;
				Man[ i ].Info[ 25 ]=1;
				Man[ i ].Info[ 24 ]=60;
			}
		}
	}
	
	public void RandomSetRole( int manid ){ //随机初始化一个武将的数据
		// Rerolls the four attributes until the fourth, 235 minus the others, lies in 1–94: 60, 55
		// and 70 give 50. Class, trait, favourite items and gear are randomised too, with 5 skill
		// and attribute points.
		if( Man[ manid ]==null ){ return; }
		Man[ manid ].Data[ 43 ]=5;
		Man[ manid ].Data[ 42 ]=5; 
		
		//四项随机数值，总和为235
		int ai=0;
		int b=0;
		int c=0;
		int d=0;
		do {
			ai=GG.GtsRandom(  30,86 );
			b=GG.GtsRandom(  30,85 );
			c=GG.GtsRandom(  30,90 );
			d=235-ai-b-c;
		} while( d<=0||d>=95 );
		Man[ manid ].Data[ 19 ]=ai;
		Man[ manid ].Data[ 20 ]=b;
		Man[ manid ].Data[ 21 ]=c;
		Man[ manid ].Data[ 22 ]=d; 
		
		Man[ manid ].Data[ 25 ]=GG.GtsRandom( 5 )+1;
		
		HeroClearData( Man[ manid ] );
		Man[ manid ].Data[ 8 ]=GG.GtsRandom( GTCGame.SpecName.length-3 )+1; //随机特征
		Man[ manid ].Data[ 3 ]=GG.GtsRandom( 80,123 );
		Man[ manid ].Data[ 4 ]=GG.GtsRandom( 124,199 );
		
		Man[ manid ].Data[ 5 ]=GG.GtsRandom( 58,70 );
		Man[ manid ].Data[ 6 ]=GG.GtsRandom( 34,46 ); 
		Man[ manid ].Data[ 7 ]=GG.GtsRandom( 71,75 );
		SetFinalValue( Man[ manid ] );
		Man[ manid ].Data[ 34 ]=Man[ manid ].Data[ 44 ];
		Man[ manid ].Data[ 35 ]=Man[ manid ].Data[ 45 ];
	}
	
	public int RunManPath( GTMMan man ){ //沿Path逐格自动行走，走完或停止时返回1
		// Follows man.Path one cell at a time; returns 1 when the path ends or time runs out,
		// after stopping the man and releasing the script's move count.
		int rs=0;
		if( man.AutoWalk!=0 ){
			man.PathTick--;
			// Walking continues while ticks remain and the man is off the target cell, or still 6
			// or more pixels from PathOXX/PathOYY.
			if( man.PathTick>=1 && ( man.PathOX!=man.Info[ 1 ] || man.PathOY!=man.Info[ 2 ]
					|| GG.GtsAbs( man.PathOXX-man.Info[ 11 ] )+GG.GtsAbs( man.PathOYY-man.Info[ 12 ] )>=6 ) ){
				// Reaching the current waypoint advances to the next and turns toward it; past the
				// last entry the walk ends.
				if( man.Info[ 1 ]==man.Path[ man.PathInd ][ 0 ] && man.Info[ 2 ]==man.Path[ man.PathInd ][ 1 ] ){ //到达当前路径点
					man.PathInd++;
					if( man.PathInd>=man.Path.length ){ //路径走完
						man.Info[ 14 ]=0;
						man.Info[ 15 ]=0;
						SetActAnim( man );
						Script.fMoveManCnt--;
						man.Path=null;
						man.AutoWalk=0;
						man.ScriptF[ 0 ]=0;
						return 1;
					}
					man.Info[ 5 ]=GetTowardEasy( man.Info[ 1 ], man.Info[ 2 ], man.Path[ man.PathInd ][ 0 ],
							man.Path[ man.PathInd ][ 1 ] );
					SetActAnim( man );
				}
				// When the animation stopped, the walk restarts toward the current waypoint at 8
				// pixels per frame.
				if( !man.npcAnimObj.RunFlag ){
					man.Info[ 5 ]=GetTowardEasy( man.Info[ 1 ], man.Info[ 2 ], man.Path[ man.PathInd ][ 0 ],
							man.Path[ man.PathInd ][ 1 ] );
					man.Info[ 14 ]=1;
					man.Info[ 15 ]=8;
					SetActAnim( man );
				}
			} else { //计时用完或已到达目标
				man.Info[ 14 ]=0;
				man.Info[ 15 ]=0;
				SetActAnim( man );
				Script.fMoveManCnt--;
				man.Path=null;
				man.AutoWalk=0;
				man.ScriptF[ 0 ]=0;
				man.PathTick=0;
				rs=1;
			}
		}
		return rs;
	}
	
	public int RunManPath2( GTMMan man ){ //直接朝目标格行走，到达、相邻格被占或计时用完时返回1
		// Walks straight toward PathOX/PathOY at 4 pixels per frame, turning with GetToward;
		// returns 1 on arrival, on timeout, or when one cell away from a target that is blocked or
		// occupied.
		int rs=0;
		if( man.AutoWalk!=0 ){
			man.PathTick--;
			if( man.PathTick>=1 && ( man.PathOX!=man.Info[ 1 ] || man.PathOY!=man.Info[ 2 ] ) && ( GG.GtsAbs( man.PathOX
					-man.Info[ 1 ] )+GG.GtsAbs( man.PathOY-man.Info[ 2 ] )>=2
					|| Map[ 4 ][ man.PathOY ][ man.PathOX ]!=1 && MapNpc[ man.PathOY ][ man.PathOX ]==0 ) ){
				if( !man.npcAnimObj.RunFlag ){
					man.Info[ 5 ]=GetToward( man.Info[ 1 ], man.Info[ 2 ], man.PathOX, man.PathOY );
					man.Info[ 14 ]=1;
					man.Info[ 15 ]=4;
					SetActAnim( man );
				}
			} else {
				man.Info[ 14 ]=0;
				man.Info[ 15 ]=0;
				man.ScriptF[ 0 ]=0;
				SetActAnim( man );
				Script.fMoveManCnt--;
				man.Path=null;
				man.AutoWalk=0;
				rs=1;
			}
		}
		return rs;
	}
	
	public int RunScript( GTMMan man ){ //执行man身上的脚本动作，8为寻径走到ScriptF[2],ScriptF[3]
		// Script action 8 walks to cell (ScriptF[2], ScriptF[3]): the path is searched once, and
		// clearing RunFlag makes RunManPath start the walk at once. Returns 1 when the man has
		// action 8.
		int rs=1;
		if( man.ScriptF[ 0 ]==8 ){
			if( man.Path==null ){
				AI_FindPath( 1, man, man.ScriptF[ 2 ], man.ScriptF[ 3 ] );
				man.npcAnimObj.RunFlag=false;
			}
			RunManPath( man );
		} else {
			rs=0;
		}
		return rs;
	}
	
	public void SaleItem( GTMMan man, int item ){ //卖出物品的方法
		// Sells for a quarter of column 5 rounded down, so 250 gives 62.
		int val=Package.Data[item][5]/4;
		AddMoney( val );
		if( Package.ItemIsMoreType(Package.Data[item][0]) ){
			Package.DecItemByIndex( item, 1 );
		} else {
			Package.DecItemByIndex( item, 1 );
		}
		GG.TipString( "卖出物品，得到金钱"+val  );
		GTCGame.snd.PlaySnd( 31 );
	}
	
	public void SendGiftToNpc( int manid, int item ){ //赠送物品给NPC
		// Gift value is column 7 of the item, doubled when its id matches one of the NPC's
		// favourites (Data[5..7]); relation rises by that value up to 100, and loyalty too when
		// the NPC shares the role's power.
		int value=Package.Data[item][7];
		int objitem=Package.Data[item][0];
		
		for( int i=5;i<=7;i++ ){ //NPC个人爱好的物品，赠送的时候，价值翻倍
			if( Man[manid].Data[i]==objitem ){ 
				value=value*2;
				break;
			}
		}
		
		Man[manid].Info[ 21 ]+=value;
		if( Man[manid].Info[ 21 ]>100 ){ Man[manid].Info[ 21 ]=100; }
		
		Package.DecItemByIndex( item, 1 );
		if( Man[ manid ].Data[2]==Role.Data[2] ){
			Man[manid].Info[ 24 ]+=value;
			if( Man[manid].Info[ 24 ]>100 ){ Man[manid].Info[ 24 ]=100; }
			GG.TipString( "关系和忠诚提高"+value +"点！" );
		} else {
			GG.TipString( "关系提高"+value +"点！" );
		}
	}
	
	public void SetArmyEasy( GTMMan man ){ //根据兵力数值，设定ArmyEasy
		// With Info[9] set, the man gets one troop slot of type Info[9] with Info[10] soldiers;
		// otherwise formation Data[30], if nonzero, and the types in Data[31..33], each filled to
		// ArmyLimit.
		if( man.ArmyEasy!=null ){
			if( man.Info[9]>0 ){
				man.ArmyEasy[0]=man.Info[10];
				man.ArmyEasy[1]=1;
				man.ArmyEasy[2]=100;
				man.ArmyEasy[3]=man.Info[9];
				man.ArmyEasy[4]=man.Info[10];
			} else if( man.Data[30]>0 ){
				int limit=man.ArmyLimit;
				man.ArmyEasy[ 1 ]=man.Data[ 30 ];
				man.ArmyEasy[ 2 ]=100;
				man.ArmyEasy[ 3 ]=man.Data[ 31 ];
				if( man.Data[31]>0 ){ man.ArmyEasy[ 4 ]=limit; } else { man.ArmyEasy[ 4 ]=0; }
				man.ArmyEasy[ 5 ]=man.Data[ 32 ];
				if( man.Data[32]>0 ){ man.ArmyEasy[ 6 ]=limit; } else { man.ArmyEasy[ 6 ]=0; }
				man.ArmyEasy[ 7 ]=man.Data[ 33 ];
				if( man.Data[33]>0 ){ man.ArmyEasy[ 8 ]=limit; } else { man.ArmyEasy[ 8 ]=0; }
				man.ArmyEasy[ 0 ]=man.ArmyEasy[ 4 ]+man.ArmyEasy[ 6 ]+man.ArmyEasy[ 8 ];
			} 
		}
	}

    /**
     * Set dynamic dialog context for NPC interaction.
     * @param npcId Index of the NPC in Man
     */
    public void SetDialogContext(int npcId) {
        // Set up dialog strings for the NPC conversation system
        Script.strDynamic[1] = "Who are u?";
        Script.strDynamic[2] = "\u6211\u662f" + GTCGame.NpcName[Man[npcId].Info[4]];
        Script.strDynamic[3] = GTCGame.strDoing[GG.GtsRandom(GTCGame.strDoing.length)];
        // DnyNpcId holds the NPC id of the conversation partner for the dynamic lines.
        Script.DnyNpcId = Man[npcId].Info[4];
    }

    /**
     * Place an item in a specific equipment slot for an NPC.
     * @param npc Target NPC
     * @param slot Equipment slot index
     * @param item Item data array
     */
    public void SetEquipItemToNpc(GTMMan npc, int slot, int[] item) {
        // Copy the item data into the given equipment slot of the NPC
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            // Copies ItemLen values element by element, so the item array must be at least that
            // long.
            npc.EquipItem.Data[slot][i] = item[i];
        }
    }

    /**
     * Set the fate for a character. Does nothing.
     * @param man The character
     */
    public void SetFateMan(GTMMan man) {}

    /**
     * Compute final stats after equipment bonuses.
     * Iterates through all equip slots, checks item type, and adds bonuses to the corresponding stat.
     * @param man Character to finalize
     */
    public void SetFinalValue(GTMMan man) {
        // Clear all special bonuses
        for (int i = 0; i < man.DataSpec.length; i++) {
            // Bonuses are rebuilt from zero so repeated calls do not accumulate.
            man.DataSpec[i] = 0;
        }

        // Only real characters get equipment and skill bonuses
        if (GTMSence.IsMan(man)) {
            for (int i = 0; i < man.EquipItem.Data.length; i++) {
                // An occupied slot (item id ≥ 1) adds its effect value to the DataSpec entry
                // chosen by effect kind (column 14), plus the fixed extras in columns 30–34.
                if (man.EquipItem.Data[i][0] >= 1) {
                    // Add bonuses by item effect type
                    switch (man.EquipItem.Data[i][14]) {
                        case 2:
                            man.DataSpec[5] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 4:
                            man.DataSpec[6] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 5:
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 6:
                            man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 7:
                            man.DataSpec[2] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 8:
                            man.DataSpec[3] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 9:
                            man.DataSpec[4] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 10:
                            man.DataSpec[7] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 11:
                            man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 12:
                            man.DataSpec[9] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 13:
                            man.DataSpec[10] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 16:
                            man.DataSpec[11] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 25:
                            man.DataSpec[12] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 26:
                            man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 27:
                            man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                            break;
                    }

                    // Additional bonus values stored in the item data
                    man.DataSpec[4] += man.EquipItem.Data[i][30];
                    man.DataSpec[0] += man.EquipItem.Data[i][31];
                    man.DataSpec[1] += man.EquipItem.Data[i][32];
                    man.DataSpec[14] += man.EquipItem.Data[i][33];
                    man.DataSpec[13] += man.EquipItem.Data[i][34];

                    // Kind-specific extra
                    if (i == 10) {
                        // Traits (Data[8]) 32–34 add the main weapon's effect again to DataSpec[0]
                        // for weapon kinds 42, 41 and 43; traits 35–40 add a slot's effect again
                        // for their own slot.
                        if (man.Data[8] == 32 && man.EquipItem.Data[i][1] == 42) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                        if (man.Data[8] == 33 && man.EquipItem.Data[i][1] == 41) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                        if (man.Data[8] == 34 && man.EquipItem.Data[i][1] == 43) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                    }
                    if (i == 11 && man.Data[8] == 35 && man.EquipItem.Data[i][1] == 44) {
                        man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 2 && man.Data[8] == 37) {
                        man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 3 && man.Data[8] == 38) {
                        man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 1 && man.Data[8] == 39) {
                        man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 4 && man.Data[8] == 40) {
                        man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                    }
                }
            }

            // Final stat calculation: base + bonuses
            // Worked example: Data[19]=5 and DataSpec[7]=1 give (5+1)*30+100 = 280, before
            // DataSpec[5] and DataBase[5] are added. The other maxima use the same shape with
            // factors 10, 2 and 3 and no constant.
            man.Data[44] = (man.Data[19] + man.DataSpec[7]) * 30 + 100 + man.DataSpec[5] + man.DataBase[5];
            man.Data[45] = (man.Data[21] + man.DataSpec[9]) * 10 + man.DataSpec[6] + man.DataBase[6];
            man.Data[46] = (man.Data[20] + man.DataSpec[8]) * 2 + man.DataSpec[0] + man.DataBase[0];
            man.Data[47] = (man.Data[22] + man.DataSpec[10]) * 3 + man.DataSpec[1] + man.DataBase[1];
            man.Data[48] = man.DataSpec[3] + man.DataBase[3];
            man.Data[49] = man.DataSpec[4] + man.DataBase[4];
            man.Data[50] = man.DataSpec[12] + man.DataBase[12];
            man.Data[51] = man.DataSpec[13] + man.DataBase[13];
            man.Data[52] = man.DataSpec[14] + man.DataBase[14];

            man.Data[53] = 12;

            // Skill level bonuses
            man.Data[47] += man.SKLev[5] * 10;
            // Fixed skill bonuses: skill 5 adds 10 defence per level, 38, 45, 8 and 34 add to
            // columns 48–51.
            man.Data[48] += man.SKLev[38] * 5;
            man.Data[49] += man.SKLev[45] * 3;
            man.Data[51] += man.SKLev[8] * 10;
            man.Data[50] += man.SKLev[34] * 10;

            // Skill bonus depending on fight style
            switch (GTMSenceWarA.GetFightStyle(man)) {
                // Fight styles 0–4 and 5–9 share a mastery skill that adds its level times
                // SkillDefine[][12] to attack, or defence for style 2 and 7.
                case 0:
                case 5:
                    if (man.SKLev[11] > 0) {
                        man.Data[46] += man.SKLev[11] * GTCGame.SkillDefine[11][12];
                    }
                    break;
                case 1:
                case 6:
                    if (man.SKLev[31] > 0) {
                        man.Data[46] += man.SKLev[31] * GTCGame.SkillDefine[31][12];
                    }
                    break;
                case 2:
                case 7:
                    if (man.SKLev[21] > 0) {
                        man.Data[47] += man.SKLev[21] * GTCGame.SkillDefine[21][12];
                    }
                    break;
                case 3:
                case 8:
                    if (man.SKLev[1] > 0) {
                        man.Data[46] += man.SKLev[1] * GTCGame.SkillDefine[1][12];
                    }
                    break;
                case 4:
                case 9:
                    if (man.SKLev[41] > 0) {
                        man.Data[46] += man.SKLev[41] * GTCGame.SkillDefine[41][12];
                    }
                    break;
            }

            // Fate flags: the character's own items equipped in the matching slots
            if (man.EquipItem.Data[10][0] != man.Data[5] && man.EquipItem.Data[11][0] != man.Data[5]) {
                // Fate flags mark the man's own favourite items in use: weapon Data[5] in either
                // hand, armour Data[6] in slot 2, item Data[7] in slot 7.
                man.Fate[2] = 0;
            } else {
                man.Fate[2] = 1;
            }
            if (man.EquipItem.Data[2][0] == man.Data[6]) {
                man.Fate[3] = 1;
            } else {
                man.Fate[3] = 0;
            }

            if (man.EquipItem.Data[7][0] == man.Data[7]) {
                man.Fate[4] = 1;
            } else {
                man.Fate[4] = 0;
            }

            // Each fate flag raises a value by 30% rounded down: attack 200 becomes 260.
            if (man.Fate[2] > 0) {
                man.Data[46] = 13 * man.Data[46] / 10;
            }
            if (man.Fate[3] > 0) {
                man.Data[47] = 13 * man.Data[47] / 10;
            }
            if (man.Fate[4] > 0) {
                man.Data[44] = 13 * man.Data[44] / 10;
            }

            // Army limit, capped at 40 before and 45 after the skill bonus
            man.ArmyLimit = man.Data[29] * 3 + 10;
            // Rank 8 gives 34; skill 27 at level 3 makes 37. Rank 12 gives 46, capped to 40, and
            // +10 gives 50, capped to 45.
            if (man.ArmyLimit > 40) {
                man.ArmyLimit = 40;
            }
            man.ArmyLimit += man.SKLev[27];
            if (man.ArmyLimit > 45) {
                man.ArmyLimit = 45;
            }
            man.PartnerLimit = 5;

        } else {
            // Non-character NPCs get default values
            man.Data[44] = 100;
            // Non-characters get fixed values and no equipment or skill bonus.
            man.Data[45] = 100;
            man.Data[46] = 100;
            man.Data[47] = 100;
            man.Data[48] = 20;
            man.Data[49] = 5;
        }

        // Clamp current values to their maxima
        if (man.Data[34] > man.Data[44]) {
            // Current life and energy are clamped when a recompute lowers the maxima, for example
            // after unequipping.
            man.Data[34] = man.Data[44];
        }
        if (man.Data[35] > man.Data[45]) {
            man.Data[35] = man.Data[45];
        }

        // Set skill type points
        SetSkillTypePnt(man);
    }

    /**
     * Set up the troop arrangement (army positions).
     * Distributes soldiers into their formation cells based on the Fmt array.
     * Cells 1-3 hold the three troop types, 10-16 hold partner positions.
     * @param man The general whose army is formatted
     * @param side 0=left side, otherwise mirrored
     */
    public void SetFormation(GTMMan man, int side) {
        // Places soldiers on a 15×15 grid from GTCGame.Fmt[ArmyEasy[1]]: cells 1–3 take the next
        // soldier of troop slots 1–3, cells 10–16 the party positions; side nonzero mirrors
        // columns to 14-col.
        if (man.ArmyPos == null) {
            return;
        }

        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        int fmt = man.ArmyEasy[1];

        // Calculate position offsets for each troop type
        int offset2 = man.ArmyEasy[4];
        // ArmyPos holds the three groups back to back in the order WarBegin adds them, so group 2
        // starts after ArmyEasy[4] soldiers and group 3 after ArmyEasy[4]+ArmyEasy[6].
        int offset3 = man.ArmyEasy[4] + man.ArmyEasy[6];

        // Iterate through the formation grid and assign soldiers
        for (int col = 0; col < 15; col++) {
            // Columns are filled from the left and each from the bottom row up; soldiers beyond
            // the group's cells keep column and row 0.
            for (int row = 14; row >= 0; row--) {
                int cell = GTCGame.Fmt[fmt][row][col];
                if (cell == 1) {
                    if (count1 < man.ArmyEasy[4]) {
                        man.ArmyPos[0 + count1][1] = col;
                        // Mirror position on the other side
                        if (side != 0) {
                            man.ArmyPos[0 + count1][1] = 14 - col;
                        }
                        man.ArmyPos[0 + count1][2] = row;
                        count1++;
                    }
                } else if (cell == 2) {
                    if (count2 < man.ArmyEasy[6]) {
                        man.ArmyPos[offset2 + count2][1] = col;
                        if (side != 0) {
                            man.ArmyPos[offset2 + count2][1] = 14 - col;
                        }
                        man.ArmyPos[offset2 + count2][2] = row;
                        count2++;
                    }
                } else if (cell == 3) {
                    if (count3 < man.ArmyEasy[8]) {
                        man.ArmyPos[offset3 + count3][1] = col;
                        if (side != 0) {
                            man.ArmyPos[offset3 + count3][1] = 14 - col;
                        }
                        man.ArmyPos[offset3 + count3][2] = row;
                        count3++;
                    }
                } else if (cell >= 10 && cell < 17) {
                    // Positions for partner characters (10-16)
                    man.PartnerWarSet[cell - 10][0] = col;
                    man.PartnerWarSet[cell - 10][1] = row;
                    if (side != 0) {
                        man.PartnerWarSet[cell - 10][0] = 14 - col;
                    }
                }
            }
        }
    }

    /**
     * Set player's gold amount.
     * @param money Amount of gold
     */
    public void SetMoney(int money) {
        // Player's gold
        RoleMoney = money;
        // Sets money and its tripled copy without cap.
        MoneyBak = RoleMoney * 3;
    }

    /**
     * Place NPC IDs into the scene map grid.
     * @param scene Scene number to check NPCs against
     */
    public void SetNpcToMap(int scene) {
        // Marks the cell of each living man of the scene with his sid; cells of men who left are
        // not cleared here.
        for (int i = 1; i < NpcCnt; i = i + 1) {
            if (Man[i] != null
                    && Man[i].Info[3] == scene
                    && Man[i].Info[13] != 0) {
                MapNpc[Man[i].Info[2]][Man[i].Info[1]] = Man[i].Info[0];
            }
        }
    }

    /**
     * Copy the given character's Data[2] to all partners following it.
     * @param npc Character whose partners are updated
     */
    public void SetPartnerPower(GTMMan npc) {
        // Men following npc (Info[27] equal to npc's NPC id) take npc's power.
        for (int i = 1; i < GTCGame.NpcDefine.length; i = i + 1) {
            if (Man[i].Data != null
                    && Man[i].Info[16] == 3
                    && Man[i].Info[27] == npc.Info[4]) {
                Man[i].Data[2] = npc.Data[2];
            }
        }
    }

    /**
     * Set the map offset to centre the player.
     */
    public void SetScreen() {
        SetScreen(Role.Info[11], Role.Info[12]);
    }

    /**
     * Set the map offset to centre the specified NPC.
     * @param manId NPC ID to centre
     */
    public void SetScreen(int manId) {
        SetScreen(Man[manId].Info[11], Man[manId].Info[12]);
    }

    /**
     * Set the map offset to centre the specified coordinate.
     * @param x Pixel X to centre
     * @param y Pixel Y to centre
     */
    public void SetScreen(int x, int y) {
        // Centres the view on a pixel and clamps it to the map: role at x 600 with view width 480
        // gives OX 360.
        OX = x - (View[2] >> 1);
        OY = y - (View[3] >> 1);

        // Stay within map bounds
        if (OX < View[0]) {
            OX = View[0];
        }
        if (OX + View[2] > MapWidth) {
            OX = MapWidth - View[2];
        }

        if (OY < View[1]) {
            OY = View[1];
        }
        if (OY + View[3] > MapHeight) {
            OY = MapHeight - View[3];
        }

        // On a map narrower than the view, OX ends negative and is halved, centring the map: width
        // 400 with view 480 gives -80, then -40.
        if (OX < 0) {
            OX = OX / 2;
        }
    }

    /**
     * Compute and store skill category points.
     * Sums the skill levels of each category's index range.
     * @param man NPC to compute for
     */
    public void SetSkillTypePnt(GTMMan man) {
        // Sums skill levels 1–10, 11–20, 21–30, 31–40 and 41–50 into five category points, so
        // SKLev needs at least 51 entries.
        int i;
        man.SKTypePnt[0] = 0;
        i = 1;
        while (i <= 10) {
            man.SKTypePnt[0] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[1] = 0;
        i = 11;
        while (i <= 20) {
            man.SKTypePnt[1] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[2] = 0;
        i = 21;
        while (i <= 30) {
            man.SKTypePnt[2] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[3] = 0;
        i = 31;
        while (i <= 40) {
            man.SKTypePnt[3] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[4] = 0;
        i = 41;
        while (i <= 50) {
            man.SKTypePnt[4] += man.SKLev[i];
            i++;
        }
    }

    /**
     * Swap a character's army slot with a supply army slot.
     * @param charMan Character whose army to modify
     * @param slotIdx Army slot index
     * @param supplyIdx Supply slot index
     * @return 0 = success, 1 = supply not available/empty, 2 = cannot swap
     */
    public int SwitchArmyUnit(GTMMan charMan, int slotIdx, int supplyIdx) {
        int stat = 0; // 0=ok, 1=insufficient, 2=cannot swap

        // The supply entry must exist and hold soldiers of a real type.
        if (supplyIdx >= ArmyCount
                || ArmyUnitID[supplyIdx] < 1
                || ArmyUnitCnt[supplyIdx] < 1) {
            stat = 1;
            return stat;
        }

        // Index in ArmyEasy (each team has 2 entries)
        int adjustedIdx = (slotIdx << 1) + 3;

        // Slot n uses ArmyEasy[2n+3] for type and the next entry for count, so slot 1 uses 5 and
        // 6. A matching type merges: limit 40 with 30 held and 25 supplied gives 40, leaving 15 in
        // supply.
        if (charMan.ArmyEasy[adjustedIdx] == ArmyUnitID[supplyIdx]) {
            // Same unit type: merge, leaving any excess in supply
            charMan.ArmyEasy[adjustedIdx + 1] += ArmyUnitCnt[supplyIdx];
            if (charMan.ArmyEasy[adjustedIdx + 1] > charMan.ArmyLimit) {
                ArmyUnitCnt[supplyIdx] = charMan.ArmyEasy[adjustedIdx + 1] - charMan.ArmyLimit;
                charMan.ArmyEasy[adjustedIdx + 1] = charMan.ArmyLimit;
            } else {
                DecArmyUnit(ArmyUnitID[supplyIdx], ArmyUnitCnt[supplyIdx]);
            }
        } else {
            // When the supply is full and the incoming troop exceeds the limit, the excess would
            // have no entry to return to, so the swap is refused with 2.
            if (ArmyUnitCnt[supplyIdx] > charMan.ArmyLimit && ArmyCount >= ArmyUnitID.length) {
                // Supply full, excess could not be returned
                return 2;
            }
            // A filled slot trades places with the supply entry; an empty one takes the supply
            // troop and removes it from supply.
            if (charMan.ArmyEasy[adjustedIdx] > 0 && charMan.ArmyEasy[adjustedIdx + 1] > 0) {
                // Swap positions between army and supply
                int supplyId = ArmyUnitID[supplyIdx];
                int supplyCnt = ArmyUnitCnt[supplyIdx];
                ArmyUnitID[supplyIdx] = charMan.ArmyEasy[adjustedIdx];
                ArmyUnitCnt[supplyIdx] = charMan.ArmyEasy[adjustedIdx + 1];
                charMan.ArmyEasy[adjustedIdx] = supplyId;
                charMan.ArmyEasy[adjustedIdx + 1] = supplyCnt;
            } else {
                // Simple substitution
                charMan.ArmyEasy[adjustedIdx] = ArmyUnitID[supplyIdx];
                charMan.ArmyEasy[adjustedIdx + 1] = ArmyUnitCnt[supplyIdx];
                // Deduct from supply
                DecArmyUnit(ArmyUnitID[supplyIdx], ArmyUnitCnt[supplyIdx]);
            }

            // Return excess over the limit to supply
            if (charMan.ArmyEasy[adjustedIdx + 1] > charMan.ArmyLimit) {
                // Soldiers over ArmyLimit return to the supply: 50 incoming with limit 40 keeps 40
                // and returns 10.
                AddArmyUnit(charMan.ArmyEasy[adjustedIdx], charMan.ArmyEasy[adjustedIdx + 1] - charMan.ArmyLimit);
                charMan.ArmyEasy[adjustedIdx + 1] = charMan.ArmyLimit;
            }
        }

        // Recalculate total army size
        charMan.ArmyEasy[0] = charMan.ArmyEasy[4] + charMan.ArmyEasy[6] + charMan.ArmyEasy[8];

        return stat;
    }

    /**
     * Handle scene transition (warp to another scene).
     * @param type Below 2 moves to the target, otherwise returns to the saved position
     * @param scene Target scene number
     * @param n Target N coordinate
     * @param m Target M coordinate
     */
    public void SwitchSence(int type, int scene, int n, int m) {
        // Type below 2 saves the current scene and cell, then moves; other types swap the current
        // place with the saved one, so calling with type 2 twice goes back and forth.
        if (type < 2) {
            GTCGame.ScrSwhCnt = 1;
            // Save current position for return
            SenceBak = SenceNow;
            SenN = Role.Info[1];
            SenM = Role.Info[2];
            // Move to target position
            MoveMan(Role, scene, n, m);
            CreateSence(scene);
            ChkMiss(5, scene);
        } else {
            GTCGame.ScrSwhCnt = 1;
            // The saved place is read before being overwritten with the current one.
            int backScene = SenceBak;
            int backN = SenN;
            int backM = SenM;
            // Save current position
            SenceBak = SenceNow;
            SenN = Role.Info[1];
            SenM = Role.Info[2];
            // Restore saved position
            MoveMan(Role, backScene, backN, backM);
            CreateSence(backScene);
            ChkMiss(5, backScene);
        }

        // The role stops walking so no key state carries into the new scene.
        Role.AutoWalk = 0;
        Role.Info[14] = 0;
        Role.Info[15] = 0;
        SetActAnim(Role);
    }

    /**
     * Refill the shop item lists.
     */
    public void TradeFlash() {
        // Set weapons
        ShopWeapon.ClearAll();
        // DoPreMonth calls this each month, rebuilding every shop from empty.
        ShopWeapon.CreateItems(3, 0, 6, 3);
        ShopWeapon.CreateItems(4, 0, 4, 3);
        ShopWeapon.AddItem(21, 30);
        ShopWeapon.AddItem(23, 1);

        // Set medicine
        ShopMedic.ClearAll();
        ShopMedic.CreateItems(2, 3, 4, 10);
        ShopMedic.AddItem(20, 30);
        ShopMedic.AddItem(22, 1);

        // Others
        ShopOther.ClearAll();
        ShopOther.CreateItems(2, 1, 4, 20);
        ShopOther.CreateItems(2, 2, 1, 10);
        ShopOther.AddItem(21, 30);
        ShopOther.AddItem(20, 30);
        ShopOther.AddItem(23, 1);
        ShopOther.AddItem(22, 1);

        // Black market
        ShopBlack.ClearAll();
        ShopBlack.AddItem(71, 1);
        ShopBlack.AddItem(72, 1);
        ShopBlack.AddItem(73, 1);
        ShopBlack.AddItem(74, 1);
        ShopBlack.AddItem(75, 1);
    }

    /**
     * Start a shop transaction.
     * @param type Shop type (1=weapons, 2=medicine, 3=other, 99=black market)
     */
    public void TradeStart(int type) {
        // Shop types 1–3 pass the role's trade skill level (skill 4); the black market passes 0.
        GTCGame.TradeType = type;
        switch (type) {
            case 1:
                trade.CreateBuy(ShopWeapon, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 2:
                trade.CreateBuy(ShopMedic, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 3:
                trade.CreateBuy(ShopOther, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 99:
                trade.CreateBuy(ShopBlack, Package, 0, RoleMoney, 0, 0);
                gm.SetGameState((short) 22);
                break;
            default:
                break;
        }
        gm.GetItemNote(trade.Item[0].Data[0]);
    }

    /**
     * Compact the army supply, merging entries of the same unit and dropping empty ones.
     */
    public void TrimArmy() {
        // Rebuilds the supply: entries are copied to temporary arrays, empty ones dropped and
        // equal types merged, so [(5,10),(7,0),(5,3)] becomes [(5,13)]. The temporary arrays match
        // the supply's eight entries.
        int i;
        int j;
        armycnt = ArmyCount;
        ArmyCount = 0;

        for (i = 0; i < armycnt; i = i + 1) {
            armyid[i] = ArmyUnitID[i];
            ArmyUnitID[i] = 0;
            armyc[i] = ArmyUnitCnt[i];
            ArmyUnitCnt[i] = 0;
        }

        for (i = 0; i < armycnt; i++) {
            if (armyid[i] >= 1 && armyc[i] >= 1) {
                boolean merged = false;
                for (j = 0; j < ArmyCount; j = j + 1) {
                    if (ArmyUnitID[j] == armyid[i]) {
                        ArmyUnitCnt[j] += armyc[i];
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    ArmyUnitID[ArmyCount] = armyid[i];
                    ArmyUnitCnt[ArmyCount] = armyc[i];
                    ArmyCount = ArmyCount + 1;
                }
            }
        }
    }

	public void Update() {
		// A script-driven camera pans 8 pixels per frame on each axis and snaps when within 8: OX
		// 100 toward 130 goes 108, 116, 124, then 130; otherwise the view follows the script's NPC
		// or the role.
		if( Script.SptViewF > 0 ) {
			if( Script.SptViewX > OX )
				OX += 8;
			else if( Script.SptViewX < OX )
				OX -= 8;

			if( Script.SptViewY > OY )
				OY += 8;
			else if( Script.SptViewY < OY )
				OY -= 8;

			if( GG.GtsAbs( Script.SptViewX - OX ) < 8 )
				OX = Script.SptViewX;
			if( GG.GtsAbs( Script.SptViewY - OY ) < 8 )
				OY = Script.SptViewY;
			if( OX == Script.SptViewX && OY == Script.SptViewY )
				Script.SptViewF = 0;
		} else if( Script.fViewNpc > 0 )
			SetScreen( Script.fViewNpc );
		else
			SetScreen();

		if( GTCGame.SptActiveBuff > 0 )
			GTCGame.SptActiveBuff--;

		// A script result starts an effect: 1 switches to state 2, 8–12 start wars of type 3, 1,
		// 2, 4 and 5 between Man[WarNpcSid] and Man[EvtNpcSid], and 17 calls GTP.gts.Buy; weather
		// is rerolled first.
		final int SptAct = Script.RunScript( this );
		if( SptAct > 0 ) {
			ChkWeather( SenceNow );
			switch( SptAct ) {
			case 17:
				GTP.gts.Buy( 1, 0 );
				return;
			case 1:
				gm.SetGameState( (short) 2 );
				break;
			case 8:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 3, 0 );
				return;
			case 9:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 1, 0 );
				return;
			case 10:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 2, 0 );
				return;
			case 11:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 4, EvtNpcSid );
				return;
			case 12:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 5, EvtNpcSid );
				return;
			}
		}

		// 主角站在场景上,刷新主角,否则停止计算
		if( Role.Info[3] == SenceNow )
			UpdateRole();

		// Column 15 counts each power's visible characters and is rebuilt every frame by the loop
		// below.
		for( int i = 1; i < GTCGame.PowerDef.length; i++ )
			GTCGame.PowerDef[i][15] = 0;

		for( int j = 1; j < NpcCnt; j++ ) {
			if( Man[j] == null )
				continue;

			// 复活死去的NPC
			if( Man[j].Info[13] == 0 ) {
				// Dead men only tick toward revival.
				RelifeNpc( Man[j] );
				continue;
			}

			if( Man[j].Info[23] != 0 && Man[j] != Role ) {
				// Harvested herb and ore spots (ids 4 and 5 with Info[7] 1) become available again
				// after 9000 frames counted in Info[8].
				if( ( Man[j].Info[4] == 4 || Man[j].Info[4] == 5 ) && Man[j].Info[7] == 1 ) {
					if( Man[j].Info[8] < 9000 )
						Man[j].Info[8]++;
					else {
						Man[j].Info[7] = 0;
						Man[j].Info[8] = 0;
						Man[j].npcAnimObj.StartAction( 0 );
					}
				}

				// Every visible character counts toward his power, wherever his scene is.
				if( Man[j].Info[16] == 3 )
					GTCGame.PowerDef[Man[j].Data[2]][15]++;

				// Only men in the current scene move; relation and loyalty are then clamped to
				// 0–100.
				if( Man[j].Info[3] == SenceNow ) {
					switch( Man[j].Info[16] ) {
					case 1:
					case 2:
					case 3:
						UpdateNpc( Man[j] );

						if( Man[j].Info[21] > 100 )
							Man[j].Info[21] = 100;
						if( Man[j].Info[21] < 0 )
							Man[j].Info[21] = 0;
						if( Man[j].Info[24] > 100 )
							Man[j].Info[24] = 100;
						if( Man[j].Info[24] < 0 )
							Man[j].Info[24] = 0;
						break;

					case 7: // Only for animate object action
						if( Man[j].Info[7] != Man[j].npcAnimObj.getAnimation() )
							Man[j].npcAnimObj.StartAction( Man[j].Info[7] );
						Man[j].npcAnimObj.RunActionLoop();
						break;

					default:
						Man[j].npcAnimObj.RunActionLoop();
						break;
					}
				}
			}
		}

		// 如果没有执行脚本
		if( !Script.IsRun() ) {
			// Time runs only while no script runs: 8 ticks per frame on the world map, 2
			// elsewhere; a month change is handled before a day change.
			int month = GTime.Month;
			int day = GTime.Day;
			int year = GTime.Year;
			if( SenceNow == 1 )
				GTime.goTick( 8 );
			else
				GTime.goTick( 2 );

			if( GTime.Month != month ) {
				DoPreMonth();
				if( GTime.Month < 10 ) {
					// Date scripts are keyed year×10+month, so month 3 of year 194 looks up 1943;
					// only months below 10 are checked.
					final int SptId = Script.GetSptByDate( this, GTime.Year * 10 + GTime.Month );
					if( SptId > 0 ) {
						Role.Info[14] = 0;
						Role.Info[15] = 0;
						Script.ActiveScript( this, SptId );
					}
				}
			}
			if( GTime.Day != day ) {
				DoPreDay();
				final int SptId = Script.GetSptByTime( this );
				if( SptId > 0 ) {
					Role.Info[14] = 0;
					Role.Info[15] = 0;
					Script.ActiveScript( this, SptId );
				}
			}
			// Item missions are rechecked every frame against the package.
			ChkMiss( 1, 0 );
		}
	}

	public void UpdateRole() {
		// 计算脚本和AI 移动
		if( Role.ScriptF[0] != 0 || !Script.IsRun() ) {

			// The role's script step runs first, then checks that flag the save when values leave
			// expected ranges.
			RunScript( Role );

			// Flag the save when the role's values are out of range
			if( Role.Data[19] > 100 || Role.Data[20] > 100 || Role.Data[21] > 100 || Role.Data[22] > 100
					|| Role.Data[36] > 100 )
				GTCGame.SaveHead.fSpec[2] = 1;
			// Attributes plus unspent points must equal level+239: a level-10 role needs 249.
			if( Role.Data[19] + Role.Data[20] + Role.Data[21] + Role.Data[22] + Role.Data[42] != Role.Data[36] + 6 * 39 + 5 )
				GTCGame.SaveHead.fSpec[2] = 1;
			// Experience above what level+2 requires is flagged: at level 5 the limit is 1400.
			if( Role.Data[37] > NextLevExp( Role.Data[36] + 2 ) )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[7][23] > 0 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[8][23] > 0 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[8][3] > 1 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[10][15] > 399 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[11][15] > 399 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[2][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[10][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[11][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			// The role's own power is never kept hostile.
			if( Role.Data[2] > 0 && GTCGame.PowerDef[Role.Data[2]][6] > 0 )
				GTCGame.PowerDef[Role.Data[2]][6] = 0;

			// Movement and interaction use the speed set in earlier frames; the keys read below
			// set it for the next frame.
			FrameStartRole();

			// 如果没有执行脚本并且未开挂机
			if( !Script.IsRun() && Role.AutoWalk != 1 ) {
				// States 4 and 5 ignore keys; otherwise the first pressed key in up, down, left,
				// right order starts a walk, and no key lets the role stand.
				if( Role.Info[14] == 4 || Role.Info[14] == 5 )
					;
				else if( GTCGame.KeyU == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 0 );
				} else if( GTCGame.KeyD == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 1 );
				} else if( GTCGame.KeyL == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 2 );
				} else if( GTCGame.KeyR == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 3 );
				} else
					DoIdle( Role );
				FrameEnd( Role );
			}
		}
	}

	/*
	 * Uses the package item at Index on Actor.
	 */
	public void UseItem( GTMMan Actor, final int Index ) {
		// Applies the package item's effect kind, then consumes one; a healing or energy item is
		// kept when the value is already full. Kinds 2 and 4–9 add to permanent DataBase values,
		// 10–13 to attributes, 14 and 15 to points, 17 gives money, 18 clears every power's
		// hostility and 19 enables AutoUnLock. Values are not recomputed here.
		final int VAL = Package.GetItemXGVal( Index );
		switch( Package.GetItemXG( Index ) ) {
		case 1:
			if( Actor.Data[34] < Actor.Data[44] )
				AddLife( Actor, VAL );
			else {
				GG.TipString( "生命已满，无需用药！" );
				return;
			}
			break;
		case 2:
			Actor.DataBase[5] += VAL;
			break;
		case 3:
			if( Actor.Data[35] < Actor.Data[45] )
				AddMagic( Actor, VAL );
			else {
				GG.TipString( "精力已满，无需用药！" );
				return;
			}
			break;
		case 4:
			Actor.DataBase[6] += VAL;
			break;
		case 5:
			Actor.DataBase[0] += VAL;
			break;
		case 6:
			Actor.DataBase[1] += VAL;
			break;
		case 7:
			Actor.DataBase[2] += VAL;
			break;
		case 8:
			Actor.DataBase[3] += VAL;
			break;
		case 9:
			Actor.DataBase[4] += VAL;
			break;
		case 10:
			Actor.Data[19] += VAL;
			break;
		case 11:
			Actor.Data[20] += VAL;
			break;
		case 12:
			Actor.Data[21] += VAL;
			break;
		case 13:
			Actor.Data[22] += VAL;
			break;
		case 14:
			Actor.Data[43] += VAL;
			break;
		case 15:
			Actor.Data[42] += VAL;
			break;
		case 17:
			AddMoney( VAL );
			break;
		case 18:
			for( int i = 0; i < GTCGame.PowerDef.length; i++ )
				GTCGame.PowerDef[i][6] = 0;
			break;
		case 19:
			GTCGame.AutoUnLock = 1;
			GG.TipString( GTCGame.strUnlockGod );
			break;
		}
		Package.DecItemByIndex( Index, 1 );
	}

	/*
	 * Resets the city wall unit for a city of the given level.
	 */
	public void WallResetData( final int Level ) {
		// The wall's durability (Data[44]) must already be set, as WarIsStart does, because life
		// is refilled from it; military 57 picks row 5, limit 30 with unit types 37, 43 and 39.
		final GTMMan Wall = NpcWall;
		Wall.Info[13] = 1;
		Wall.Data[34] = Wall.Data[44];
		Wall.Data[35] = 0;
		int LV = Level / 10;
		if( LV < 0 )
			LV = 0;
		if( LV > 10 )
			LV = 10;
		Wall.ArmyLimit = wallarmy[LV][0];
		Wall.ArmyEasy[3] = wallarmy[LV][1];
		Wall.ArmyEasy[5] = wallarmy[LV][2];
		Wall.ArmyEasy[7] = wallarmy[LV][3];
		if( Wall.ArmyEasy[3] > 0 )
			Wall.ArmyEasy[4] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[4] = 0;
		if( Wall.ArmyEasy[5] > 0 )
			Wall.ArmyEasy[6] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[6] = 0;
		if( Wall.ArmyEasy[7] > 0 )
			Wall.ArmyEasy[8] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[8] = 0;
		Wall.ArmyEasy[0] = Wall.ArmyEasy[4] + Wall.ArmyEasy[6] + Wall.ArmyEasy[8];
	}

	/*
	 * Sets up the war between WN and WE.
	 */
	public void WarBegin( GTMMan WN, GTMMan WE, boolean Auto ) {
		// 战场音乐暂停
		GTCGame.snd.PauseBmg();

		// Wars other than duels (types 1 and 2) expand troop slots into ArmyPos soldiers, the
		// player side laid out normally and the enemy mirrored.
		if( WarType != 1 && WarType != 2 ) {
			WN.ArmyPos = new int[150][4];
			WN.ArmyCnt = 0;
			if( WN.ArmyEasy[3] > 0 && WN.ArmyEasy[4] > 0 )
				AddArmy( WN, WN.ArmyEasy[3], WN.ArmyEasy[4], 1 );
			if( WN.ArmyEasy[5] > 0 && WN.ArmyEasy[6] > 0 )
				AddArmy( WN, WN.ArmyEasy[5], WN.ArmyEasy[6], 2 );
			if( WN.ArmyEasy[7] > 0 && WN.ArmyEasy[8] > 0 )
				AddArmy( WN, WN.ArmyEasy[7], WN.ArmyEasy[8], 3 );
			SetFormation( WN, 0 );

			WE.ArmyPos = new int[150][4];
			WE.ArmyCnt = 0;
			if( WE.ArmyEasy[3] > 0 && WE.ArmyEasy[4] > 0 )
				AddArmy( WE, WE.ArmyEasy[3], WE.ArmyEasy[4], 1 );
			if( WE.ArmyEasy[5] > 0 && WE.ArmyEasy[6] > 0 )
				AddArmy( WE, WE.ArmyEasy[5], WE.ArmyEasy[6], 2 );
			if( WE.ArmyEasy[7] > 0 && WE.ArmyEasy[8] > 0 )
				AddArmy( WE, WE.ArmyEasy[7], WE.ArmyEasy[8], 3 );
			SetFormation( WE, 1 );
		}

		// 配置武将
		AutoSetPartner( WE );

		// The battlefield uses the scene's column 22; men are created before the wall role is
		// assigned, and the field is built afterwards.
		War = new GTMSenceWarA( this, GTCGame.SenceDefine[SenceNow][22] );
		War.CreateMan( WarType, WN, WE );
		if( WN == NpcWall )
			War.SetCityWarNpc( WN, 0 );
		else if( WE == NpcWall )
			War.SetCityWarNpc( WE, 1 );
		War.CreateSence();

		// Auto-played battles use the camera.
		War.AutoPlay = Auto;

		if( War.AutoPlay ) {
			War.CamUse = true;
		} else
			War.CamUse = false;
	}

	public void WarEnd()
	{
		// Indices of the current fighters; WarFlg 20 means the enemy fighter fell this round, 30
		// means ours did.
		int DrLive = WarHeroCnt[0][2];
		int NpcLive = WarHeroCnt[1][2];
		War.ResetWarHeroData();																			//重置武将战场数据
		// 根据战场状态计算双方成员的死亡情况
		if(GTCGame.WarFlg == 20)
		{
			// A beaten enemy adds the round's money and war points to the current fighter's total.
			WarHeroLive[1][NpcLive]=0;
			WarHeroCnt[1][1]--;	
			// 计算战场获取的奖励，金钱和经验
			WarGetMoney += War.WarMoney;				//累计战场金钱奖励
			WarGetExp[DrLive] += War.WarPnt;				//当前出战武将累计战场积分
		}
		else if(GTCGame.WarFlg == 30)
		{
			WarHeroLive[0][DrLive]=0;
			WarHeroCnt[0][1]--;
		}
		// 检测是否有一方全军覆没
		if(WarHeroCnt[1][1]<1)							//对方有全军覆没的情况
		{	
			// With the enemy side wiped out, any running script ends before the outcome is
			// handled.
			if(Script.IsRun())
			{
				Script.EndScript(0);
			}
			// A won duel gives 10 experience, checks duel missions (type 4) and runs the duel
			// script.
			if(WarType == 1 || WarType == 2)				//PK
			{	
				//PK胜利，主将加积分
				GTCGame.CntPKWin ++;
				AddExp(WarHero[0][0],10);			//玩家积分奖励
				ChkMiss(4,WarHero[1][0].Info[4]);
				Script.ActiveScript(this, Script.GetSptByPK(this,GTCGame.WarObjIndex));
				gm.SetGameState((short) 15);
				WarIsOver();
			}
			else if(WarType == 3)		//与NPC武将的战斗
			{
				// A won field battle pays the money, gives each party member WarGetExp[0]
				// experience (50 plus points), and runs the battle script if one exists; otherwise
				// a reward item goes into the package and reward state 78 opens.
				GTCGame.CntWarWin++;
				AddMoney(WarGetMoney);//金币奖励				 
				for(int i=0;i<WarHero[0][0].PartnerCnt;i++)
				{
					AddExp(WarHero[0][0].Partner[i],WarGetExp[0]);//个人积分奖励
				}
				int rwd = Script.GetSptByWar(this, GTCGame.WarObjIndex);
				if(rwd > 0)//有战斗剧情脚本时触发脚本
				{
					WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
					WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
					Script.ActiveScript(this, rwd);
					gm.SetGameState((short) 15);
					WarIsOver();
					return;
				}
				// 直接在战场加入物品，奖励信息需要另外保存，在结束时统一显示				
				if(!Package.IsFull())
				{
					WarGetItem = GetWarRewardItem(WarHero[1][0]);
				}
				else WarGetItem = null;
				// 将战败武将ID传递到奖励窗口
				WarLoseHero = WarHero[1][0].Info[0];
				gm.SetGameState((short) 78);				
				// 奖励物品加入背包
				if(WarGetItem != null)
				{
					if(WarGetItem[22] == 1)			//单独计算数量的道具
					{
						Package.AddItem(WarGetItem[0],1);	//直接将奖励物品加入到玩家背包中
					}
					else
					{
						Package.AddItem(WarGetItem);	//直接将奖励物品加入到玩家背包中
					}
					gm.ShowGetItem(WarGetItem[0]);
				}
				WarIsOver();
			}
			else if(WarType == 4)		//攻城
			{
				// A won siege gives money, 100 fame and experience, and hands the city to the
				// winner's power.
				GTCGame.CntWarWin++;			//主人公胜利数加1
				AddMoney(WarGetMoney);										//金币奖励	
				AddFame(Role,100);
				for(int i=0;i<WarHero[0][0].PartnerCnt;i++)
				{
					AddExp(WarHero[0][0].Partner[i],WarGetExp[0]);//个人积分奖励
				}
				//城市归属改为玩家势力
				SetCityOwner(CityAtt,WarHero[0][0].Data[2]);
				GG.TipString("你攻下了" + GTCGame.SenceName[CityAtt]);
				GG.MsgString(GTCGame.PowerName[WarHero[0][0].Data[2]] + "势力攻下了" + GTCGame.SenceName[CityAtt]);
				GTCGame.TipEffect(4,CityAtt);
				// 敌方不是城墙时发放物品奖励
				if(WarHero[1][0]!=NpcWall)
				{
					// 直接在战场加入物品，奖励信息需要另外保存，在结束时统一显示
					// 将战败武将ID传递到奖励窗口
					WarLoseHero = WarHero[1][0].Info[0];
					// A reward item is given only when the defender is not the wall.
					if(!Package.IsFull()) WarGetItem = GetWarRewardItem(WarHero[1][0]);
					else WarGetItem = null;
					if (WarGetItem != null)
					{
						if(WarGetItem[22] == 1)			//单独计算数量的道具
						{
							Package.AddItem(WarGetItem[0],1);	//直接将奖励物品加入到玩家背包中
						}
						else
						{
							Package.AddItem(WarGetItem);	//直接将奖励物品加入到玩家背包中
						}									
						gm.ShowGetItem(WarGetItem[0]);
					}
					gm.SetGameState((short) 78);
				}
				else
				{
					gm.SetGameState((short) 15);				
				}
				WarIsOver();
			}
			else if(WarType==5)			//守卫城市
			{
				gm.SetGameState((short) 15);
				WarIsOver();
			}
		}
		else if(WarHeroCnt[0][1]<1)									//己方全军覆没
		{		
			// For duels, field battles and sieges the player side lost.
			if( (WarType==1) || (WarType==2) || (WarType==3) || (WarType==4) )
			{
				if(WarType==1 || WarType==2)
				{    //PK输了
					// A lost duel returns the fighter with 10 life.
					WarHero[0][0].Data[34] = 10;			//从战场回到游戏世界体力为10
					//触发PK剧情脚本
					Script.ActiveScript(this, Script.GetSptByPK(this,GTCGame.WarObjIndex));
					gm.SetGameState((short) 15);
					WarIsOver();
				}
				else if( (WarType==3) || (WarType==4) )
				{
					// A lost field battle or siege runs its battle script if one exists, with the
					// fighter healed.
					GTCGame.CntWarLost++;
					//有战斗剧情脚本时触发脚本
					int rwd = Script.GetSptByWar(this, GTCGame.WarObjIndex);
					if(rwd > 0)
					{
						WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
						WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
						Script.ActiveScript(this, rwd);
						gm.SetGameState((short) 15);
					}
					else
					{
						//战斗输了无脚本，回城
						WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
						// Without a script the fighter is healed, Info[18] rises by one, and the
						// role goes home in state 42.
						WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
						WarHero[0][0].Info[18] ++;
						GoHome();
						gm.SetGameState((short) 42);
					}
					WarIsOver();
				}
			}	
			else if(WarType==5)
			{
				//守城失败，城市归属改为敌方势力
				SetCityOwner(CityAtt,WarHero[1][0].Data[2]);
				// A lost defence hands the city over; a wall defender only reports, while a
				// governor with Data[0] below 2 joins the attacker and any other governor becomes
				// unaffiliated, both parked in scene 0.
				if(WarHero[0][0]==NpcWall)
				{
					GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了");
					GG.MsgString(GTCGame.PowerName[WarHero[1][0].Data[2]] + "势力攻下了" + GTCGame.SenceName[CityAtt]);
				}
				else
				{
					if(WarHero[0][0].Data[0]<2)
					{
						WarHero[0][0].Data[2] = WarHero[1][0].Data[2]; 			//太守投降敌方势力
						MoveMan(WarHero[0][0],0,1,1);
						GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "被招降了！");
						GG.MsgString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "被招降了！");
					}
					else
					{
						WarHero[0][0].Data[2] = 0; 					//太守成为无势力武将
						WarHero[0][0].Info[24] = 0;
						WarHero[0][0].Info[21] /= 2;
						MoveMan(WarHero[0][0],0,1,1);
						GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "成了流浪武将！");
						GG.MsgString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "成了流浪武将！");
					}
				}
				gm.SetGameState((short) 15);
				WarIsOver();
			}
		}			
		else								//双方均有存活武将，继续战斗
		{	
			// Both sides still have fighters: the enemy picks its next one and a new round starts
			// in state 27.
			AutoSetHero();						//交战方自动调整出战的配将
			gm.SetGameState((short) 27);
			GTCGame.snd.SwitchBmg(10);
		}
	}
	/**
	 * 战争结束
	 */
	public void WarIsOver()
	{
		// A win raises the loser's power hostility by 2 (not after a type-1 duel), counts a kill
		// mission and adds 1 to each non-leader partner's Info[6]; a loss raises it by 1.
		if(WarHeroCnt[1][1]<1)							//对方有全军覆没的情况
		{
			if(WarType!=1)
			AddPowerAnimosity(WarHero[1][0].Data[2],2);	//敌对度增加2
			//PK不增加仇恨
			ChkMiss(0,WarHero[1][0].Info[4]);
			GTCGame.SaveHead.fGame[8] ++;

			if(WarHero[0][0] == Role)
			{
				for(int i=1;i<Role.PartnerCnt;i++)
				{
					Role.Partner[i].Info[6] ++;
				}
			}
		}
		else if(WarHeroCnt[0][1]<1)						//己方全军覆没
		{
			if(WarType!=1)
			{
				AddPowerAnimosity(WarHero[1][0].Data[2],1);		
			}
		}
		// 取消战场指针对象、释放战场内存
		War.Dr.DataWar = null;
		// The battle's references are released so the battle and its animations can be collected,
		// and the scene music comes back.
		War.Role.DataWar = null;
		War.ManWar = null;
		War.AnimFree();
		War = null;
		System.gc();
		GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[SenceNow][13]);	
	}
	/**
	* 游戏进入战场初始代码
	* @param army 玩家方武将
	* @param enemy 敌方武将
	* @param type 战争类型
	* @param city 攻守的城市ID
	*/
	public void WarIsStart(GTMMan army, GTMMan enemy, int type,int city)
	{
		WarType = type;
		// 初始数据结构
		WarHeroCnt = new int[2][3];
		// Side 0 is the player, side 1 the enemy; each side has up to ten slots, and WarHeroCnt
		// holds per side the fighter count, the living count and the current fighter index.
		WarHeroLive = new int[2][10];
		WarHero = new GTMMan[2][10];
		// 战场数据计算和初始化		
		WarGetMoney = 0;					//存储战场获得金钱
		WarGetExp = new int[10];
		// Each slot starts with 50 war points.
		for(int i=0;i<10;i++) WarGetExp[i]=50;
		WarGetFame = new int[10];
		
		// Without an enemy man WarObj is set to 71.
		if(enemy != null)
			WarObj = enemy.Info[4];
		else 
			WarObj = 71;
		switch(WarType)
		{
			// Duels reset the enemy, set one living fighter per side and begin at once in state
			// 16.
			case 1:
			case 2:
				HeroResetData(enemy);
				GTCGame.WarObjId = enemy.Info[4];
				GTCGame.WarObjIndex = enemy.Info[0];
				WarHeroCnt[0][0]=WarHeroCnt[0][1]=1;
				WarHeroCnt[0][2]=0;
				WarHeroCnt[1][0]=WarHeroCnt[1][1]=1;
				WarHeroCnt[1][2]=0;
				// 出战双方成员赋值
				WarHeroLive[0][0]=1;
				WarHeroLive[1][0]=1;
				WarHero[0][0]=army;
				WarHero[1][0]=enemy;
				WarBegin(WarHero[0][0],WarHero[1][0],false);					
				gm.SetGameState((short) 16);
				GTCGame.snd.SwitchBmg(10);
				return;
			// Field battles count a side's fighter as living only with at least 1 life.
			case 3:							//与NPC武将的战斗
				HeroResetData(enemy);
				GTCGame.WarObjId = enemy.Info[4];
				GTCGame.WarObjIndex = enemy.Info[0];
				WarHeroCnt[0][0]=1;
				WarHeroCnt[0][1]=0;
				WarHeroCnt[0][2]=0;
				WarHeroCnt[1][0]=1;
				WarHeroCnt[1][1]=0;
				WarHeroCnt[1][2]=0;
				WarHero[0][0]=army;
				if(army.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}
				WarHero[1][0]=enemy;
				if(enemy.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}			
				break;
			case 4:							//攻城
			{
				GTCGame.WarObjId = GTCGame.WarObjIndex = 0;
				CityAtt = city;
				// Wall durability is city defence × 1000, so defence 60 gives 60000; WallResetData
				// runs after it because it refills life from this value.
				NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;	//城墙耐久
				WallResetData(GTCGame.SenceDefine[city][7]);
				WarHeroCnt[0][0]=1;
				WarHeroCnt[0][1]=0;
				WarHeroCnt[0][2]=0;
				GTMMan npc;
				int n = GTCGame.SenceDefine[city][4];
				// A city with a governor fields two enemy slots, governor and wall, and all the
				// governor's party members are reset; without one the wall fights alone.
				if(n > 0)
				{
					npc = Man[n];
					WarHeroCnt[1][0]=2;//NPC太守+部将
					WarHeroCnt[1][1]=0;
					WarHeroCnt[1][2]=0;
					for(int i=0;i<npc.PartnerCnt;i++)
					{
						HeroResetData(npc.Partner[i]);
					}
				}
				else
				{
					npc = NpcWall;
					WarHeroCnt[1][0]=1;
					WarHeroCnt[1][1]=0;
					WarHeroCnt[1][2]=0;
				}			
				WarHero[0][0]= army;
				if(army.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}			
				WarHero[1][0]= npc;
				if(npc.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}
				if(GTCGame.SenceDefine[city][4]>0)
				{
					// The governor's partners fight beside him (AutoSetPartner), so the wall is the
					// second of the two slots counted above.
					WarHero[1][1] = NpcWall;
					WarHeroLive[1][1] = 1;
					WarHeroCnt[1][1]++;					
					//城墙排在主将之后，占1号位
				}
				break;
			}
			case 5:							//守城
			{
				GTCGame.WarObjId = GTCGame.WarObjIndex = 0;
				CityAtt = city;
				// Defence mirrors the siege: the attacker is reset and the city's governor, with
				// the wall as second slot, or the wall alone, defends on side 0.
				NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;	//城墙耐久
				WallResetData(GTCGame.SenceDefine[city][7]);
				HeroResetData(enemy);
				WarHeroCnt[1][0]=1;
				WarHeroCnt[1][1]=0;
				WarHeroCnt[1][2]=0;
				GTMMan npc;
				int n = GTCGame.SenceDefine[city][4];
				if(n > 0)
				{
					npc = Man[n];
					WarHeroCnt[0][0]=2;//太守+部将
					WarHeroCnt[0][1]=0;
					WarHeroCnt[0][2]=0;
				}
				else
				{
					npc = NpcWall;
					WarHeroCnt[0][0]=1;
					WarHeroCnt[0][1]=0;
					WarHeroCnt[0][2]=0;
				}
				WarHero[0][0]= npc;
				if(npc.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}
				WarHero[1][0]= enemy;
				if(enemy.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}
				if(GTCGame.SenceDefine[city][4]>0)
				{
					WarHero[0][1] = NpcWall;
					WarHeroLive[0][1] = 1;
					WarHeroCnt[0][1]++;
					//城墙排在主将之后，占1号位
				}
				break;
			}
		}	
		gm.SetGameState((short) 27);
		GTCGame.snd.SwitchBmg(10);
	}

}
