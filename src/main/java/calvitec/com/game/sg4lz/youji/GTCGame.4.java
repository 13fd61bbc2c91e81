package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;

/**
 * Holds the game-wide resources, counters and tutorial state as statics; the sound player, UI,
 * scene and mini-games are held per instance. Resources load in three guarded stages, Init1 to
 * Init3.
 */
class GTCGame {

    public static String strTail = ".flt";

    public static int SX = 0;
    public static int SY = 0;
    public static int WarFlg = 0;

    private String[] strmusic;
    private String[] strsnd;

    public static Texture ImageGY;
    public static Texture ImageGY2;
    public static Texture ImageGY3;
    public static Texture ImgSkillIcon[];
    public static Texture ImgFormation;
    public static Texture ImgArmyIcon;
    public static Texture ImgTitle;
    public static Texture texMap;
    public static Texture[] ImgGameBg;
    public static Texture ImgShop1;
    public static Texture ImgShop2;

    public static GActor ImgIk[];
    public static GActor ImgSK[];
    public static GActor[] ImgEff;
    public static GActor[] ImgItem;
    public static GActor[] ImgItemIcon;
    public static GActor[] OrderTip;
    public static GActor[] NpcFace;
    public static GActor ImgWorldMap;

    public static GActor BGBlack;
    public static GActor BGBlood;
    public static GActor Light;
    public static GActor[] SkillTip;
    public static GActor HeroInfoBox;
    public static GActor HoleBox;
    public static GActor LoseFlag;
    public static GActor StartFight;

    public static GActor ActorShop1;
    public static GActor ActorShop2;
    public static GActor BtnAchm;
    public static GActor BtnAchmM;
    public static GActor BtnAttBig;
    public static GActor BtnDN;
    public static GActor BtnFindMan;
    public static GActor BtnLF;
    public static GActor BtnOK;
    public static GActor BtnOrd1;
    public static GActor BtnOrd2;
    public static GActor BtnOrd3;
    public static GActor BtnOrdAll;
    public static GActor BtnRT;
    public static GActor BtnRole;
    public static GActor BtnSk1;
    public static GActor BtnSk2;
    public static GActor BtnSk3;
    public static GActor BtnUP;

    public static GMusicGdx snd;

    public static int[][] PowerDef;
    public static int[] NpcCount;
    public static String[] NpcName;
    public GTMSence sm;

    public GTCUI ui;

    public static int menuIND = 0, menuEND = 8;
    public static int TradeType = 0;
    public static int ScrSwhCnt = 0;
    public static int ScritpTck = 0;
    public static int WarObjId;
    public static int WarObjIndex;
    public static int CntTick;
    public static byte SMSFlag;
    public static byte SMSResult;
    public static byte SMSIndex;
    public static int AutoUnLock;
    public static short GameState;
    public GActor TechFinger;
    public static int TechShow;

   private int InitStep = 0;

    // Shows the tutorial text for the current screen, or ends the tutorial when there is nothing left to show
    private void DrawTech() {
        if (GameState == 27 && TechF[1] == 0) {
            drawTechShow(2, 0, 0, "本游戏的战斗方式有两种，一种是为深度玩家准备的完全控制模式：玩家可以控制主角行动攻击放大招，同时又可指挥部队行动！");
        } else if (GameState == 27 && TechF[1] == 1) {
            drawTechShow(2, 0, 0, "另外一种是自动模式，玩家不用进行操作！第一次进行战斗模式，我们现在先选择自动好了！");
        } else if (GameState == 27 && TechF[1] == 2) {
            drawTechShow(1, 426, 85, "");
        } else if (GameState == 51 && TechF[2] == 0) {
            drawTechShow(2, 0, 0, "武将界面是显示和管理人物的地方，点击左面人像两边的装备按钮，可以给武将更换或强化武器装备。右面顶部是四项属性的圆形按钮，有属性点时，点击属性按钮来给人物分配属性点！");
        } else if (GameState == 51 && TechF[2] == 1) {
            drawTechShow(2, 0, 0, "武将界面右手边缘则是天赋，疗伤，部队等功能按钮，点击之后会进入相应功能的界面！");
        } else if (GameState == 60 && TechF[3] == 0) {
            drawTechShow(2, 0, 0, "天赋界面是用来管理天赋点分配的。天赋给予玩家自定义武将的自由。左边是分类，对应作战的方式，右边则是具体的天赋。每个天赋有升级条件，点击天赋按钮时具体信息会显示在下方。");
        } else if (GameState == 60 && TechF[3] == 1) {
            drawTechShow(2, 0, 0, "有天赋点时，就可以双击天赋按钮来进行升级或设置！主动技能设置技能位后才能在战场上使用，主动技能都显示在中间行。");
        } else if (GameState == 63 && TechF[4] == 0) {
            drawTechShow(2, 0, 0, "这里是管理物品的界面，第一次选中物品会在右边显示物品的详细信息，再次点选该物品则会弹出命令菜单，按照字面含义进行选择即可！");
        } else if (GameState == 72 && TechF[5] == 0) {
            drawTechShow(2, 0, 0, "点选阵形按钮可更换阵形，点选部队按钮则进行部队的配置，更换等操作。部队外框的颜色对应阵形里的色圈，可以看到该部队在阵形中的位置！");
        } else {
            TechShow = 0;
        }
    }

    /**
     * Partner rows sit 25 px apart, starting 25 px below slot 6. With two partners they land at
     * rt[6][1] + 25 and rt[6][1] + 50.
     */
    private void DrawWarOverHero() {
        int tx = GG.scWidth / 2;
        int ty = GG.scHeight / 2;
        GTMMan man = sm.Man[sm.WarLoseHero];

        // Slot positions come from UI entry 38, the same entry whose animation is started below,
        // so layout and frame stay matched.
        int[][] rt = ui.uiInfo[38].ShowArea;

        ui.animUiLev[1].StartAction(38);
        ui.animUiLev[1].SetXY(tx, ty);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);
        drawWarHeroInfo(man, rt[1][0], rt[1][1], 0);

        GG.DrawStr("战斗获得", rt[5][0], rt[5][1]);
        GG.DrawInfoVal(rt[6][0], rt[6][1], "金钱+", GTMSence.WarGetMoney, 1);
        for (int i = 0; i < sm.Role.PartnerCnt; i++) {
            GG.DrawStr(NpcName[sm.Role.Partner[i].Info[4]], rt[6][0], rt[6][1] + i * 25 + 25, 7);
            // Every partner row shows WarGetExp[0]; the loop index does not select the value.
            GG.DrawInfoVal(rt[6][0] + 80, rt[6][1] + i * 25 + 25, "经验+", GTMSence.WarGetExp[0], 1);
        }
        // No icon is drawn when the battle dropped no item.
        if (GTMSence.WarGetItem != null) {
            drawItemIcon(GTMSence.WarGetItem, rt[7][0], rt[7][1]);
        }
    }

    /**
     * Runs only while InitStep is 0. Init2 sets InitStep to 2 without checking for 1, so calling
     * Init2 first makes this stage return early for good.
     */
    private void Init1() {
        if (InitStep > 0) {
            return;
        }
        InitStep = 1;

        ImgTitle = GG.readImgFormFile("/res/title.png");
        ui = new GTCUI();
        ui.Create("/res/ui.anu", "/res/ui1" + strTail, "/res/ui2" + strTail);

        // Music track n is "snd/bgm<n>.ogg" for n from 0 to 14, and effect n is "snd/snd<n>.ogg"
        // for n from 0 to 41.
        strmusic = new String[15];
        for (int stm = 0; stm < 15; stm++) {
            strmusic[stm] = "snd/bgm" + String.valueOf(stm) + ".ogg";
        }
        strsnd = new String[42];
        for (int stb = 0; stb < 42; stb++) {
            strsnd[stb] = "snd/snd" + String.valueOf(stb) + ".ogg";
        }
        snd = new GMusicGdx(strsnd, strmusic);

        texMap = GG.readImgFormFile("/res/map" + strTail);
        ImgWorldMap = new GActor();
        ImgWorldMap.CreateSpriteActor(texMap, 0, 0, 1000, 750);

        BtnAchm = new GActor();
        BtnAchm.CreateSpriteActor(texMap, 0, 754, 208, 90);
        BtnAchmM = new GActor();
        BtnAchmM.CreateSpriteActor(texMap, 0, 845, 208, 90);
        BtnFindMan = new GActor();
        BtnFindMan.CreateSpriteActor(texMap, 0, 954, 194, 61);

        ImageGY = GG.readImgFormFile("/man/gy" + strTail);
        ImageGY2 = GG.readImgFormFile("/man/gy2" + strTail);
        ImageGY3 = GG.readImgFormFile("/man/gy3" + strTail);
        ImgSkillIcon = new Texture[2];
        ImgSkillIcon[0] = GG.readImgFormFile("/res/skill" + strTail);
        ImgSkillIcon[1] = GG.readImgFormFile("/res/skillM" + strTail);
        ImgFormation = GG.readImgFormFile("/res/zx" + strTail);
        ImgArmyIcon = GG.readImgFormFile("/res/army" + strTail);

        // Only the arrays are created here; every slot stays null until filled elsewhere.
        ImgItem = new GActor[133];
        ImgItemIcon = new GActor[133];

        TechFinger = new GActor();
        TechFinger.CreateAnimActor("/res/fig.anu", "/res/fig" + strTail);
        TechFinger.AnimStartAction(0, 0, 0, true);

        ImgIk = new GActor[6];
        for (int i = 0; i < ImgIk.length; i++) {
            ImgIk[i] = new GActor();
            ImgIk[i].CreateSpriteActor("/res/ik" + String.valueOf(i) + strTail);
        }

        ImgSK = new GActor[3];
        ImgSK[0] = new GActor();
        ImgSK[0].CreateSpriteActor(GG.ImgUtils, 470, 273, 42, 18);
        ImgSK[1] = new GActor();
        ImgSK[1].CreateSpriteActor(GG.ImgUtils, 470, 292, 42, 18);
        ImgSK[2] = new GActor();
        ImgSK[2].CreateSpriteActor(GG.ImgUtils, 470, 311, 42, 18);

        // Index 0 is never filled; order tips use 1 to 4.
        OrderTip = new GActor[5];
        OrderTip[1] = new GActor();
        OrderTip[1].CreateSpriteActor("/res/ord1" + strTail);
        OrderTip[2] = new GActor();
        OrderTip[2].CreateSpriteActor("/res/ord2" + strTail);
        OrderTip[3] = new GActor();
        OrderTip[3].CreateSpriteActor("/res/ord3" + strTail);
        OrderTip[4] = new GActor();
        OrderTip[4].CreateSpriteActor("/res/ord4" + strTail);

        ImgEff = new GActor[16];
        // Starts at 1, so ImgEff[0] and, below, SkillTip[0] stay null and file numbers match
        // indices.
        for (int i = 1; i < ImgEff.length; i++) {
            ImgEff[i] = new GActor();
            ImgEff[i].CreateSpriteActor("/res/eff" + String.valueOf(i) + strTail);
        }

        SkillTip = new GActor[16];
        for (int i = 1; i < SkillTip.length; i++) {
            SkillTip[i] = new GActor();
            SkillTip[i].CreateSpriteActor("/res/sk" + String.valueOf(i) + strTail);
        }
    }

    private void Init2() {
        if (InitStep > 1) {
            return;
        }
        InitStep = 2;

        int i, j;
        // Needs NpcDefine loaded. Init() sets it to null, so running this stage after a reset
        // without reloading it throws NullPointerException.
        NpcFace = new GActor[NpcDefine.length];
        HeroInfoBox = new GActor();
        // These sprites cut regions from GTCUI.ImgUI and GTCUI.ImgUI2, so those textures must
        // exist before this stage runs.
        HeroInfoBox.CreateSpriteActor(GTCUI.ImgUI2, 463, 826, 219, 198);
        LoseFlag = new GActor();
        LoseFlag.CreateSpriteActor(GTCUI.ImgUI2, 360, 899, 89, 125);

        HoleBox = new GActor();
        HoleBox.CreateSpriteActor(GTCUI.ImgUI, 727, 870, 88, 95);

        StartFight = new GActor();
        StartFight.CreateSpriteActor("/res/sf" + strTail);

        BGBlack = new GActor();
        BGBlack.CreateSpriteActor(GG.ImgDlgBG, 0, 0, 128, 128);

        BGBlood = new GActor();
        BGBlood.CreateSpriteActor("/res/blood" + strTail);

        Light = new GActor();
        Light.CreateSpriteActor("/res/light" + strTail);
        Light.SetAction(1, 15, 0, 0);

        BtnUP = new GActor();
        BtnUP.CreateSpriteActor(GTCUI.ImgUI2, 808, 732, 80, 95);
        BtnDN = new GActor();
        BtnDN.CreateSpriteActor(GTCUI.ImgUI2, 808, 827, 80, 95);
        BtnLF = new GActor();
        BtnLF.CreateSpriteActor(GTCUI.ImgUI2, 690, 940, 95, 80);
        BtnRT = new GActor();
        BtnRT.CreateSpriteActor(GTCUI.ImgUI2, 786, 940, 95, 80);
        BtnOK = new GActor();
        BtnOK.CreateSpriteActor(GTCUI.ImgUI2, 886, 927, 71, 71);
        BtnRole = new GActor();
        BtnRole.CreateSpriteActor(GTCUI.ImgUI2, 693, 766, 94, 120);
        BtnOrd1 = new GActor();
        BtnOrd1.CreateSpriteActor(GTCUI.ImgUI2, 219, 43, 73, 81);
        BtnOrd2 = new GActor();
        BtnOrd2.CreateSpriteActor(GTCUI.ImgUI2, 146, 43, 73, 81);
        BtnOrd3 = new GActor();
        BtnOrd3.CreateSpriteActor(GTCUI.ImgUI2, 73, 43, 73, 81);
        BtnOrdAll = new GActor();
        BtnOrdAll.CreateSpriteActor(GTCUI.ImgUI2, 0, 43, 73, 81);
        BtnSk1 = new GActor();
        // The three skill buttons and the big attack button share one source region and start with
        // the same image.
        BtnSk1.CreateSpriteActor(GTCUI.ImgUI2, 608, 398, 80, 80);
        BtnSk2 = new GActor();
        BtnSk2.CreateSpriteActor(GTCUI.ImgUI2, 608, 398, 80, 80);
        BtnSk3 = new GActor();
        BtnSk3.CreateSpriteActor(GTCUI.ImgUI2, 608, 398, 80, 80);
        BtnAttBig = new GActor();
        BtnAttBig.CreateSpriteActor(GTCUI.ImgUI2, 608, 398, 80, 80);

        ActorShop1 = new GActor();
        ActorShop1.CreateSpriteActor(GTCUI.ImgUI, 827, 869, 80, 80);
        ActorShop2 = new GActor();
        ActorShop2.CreateSpriteActor(GTCUI.ImgUI2, 811, 462, 80, 80);

        ActorShop1.SetXY(GG.scWidth - 80, 20);
        ActorShop2.SetXY(GG.scWidth - 80, 100);

        // The direction pad is centred on half the screen height. With scHeight 480, i is 180: UP
        // is at (80,180), DN at (80,325), and LF and RT are at (0,260) and (145,260).
        i = GG.scHeight / 2 - 60;
        BtnUP.SetXY(80, i);
        BtnDN.SetXY(80, i + 145);
        BtnLF.SetXY(0, i + 80);
        BtnRT.SetXY(145, i + 80);
        i = GG.scWidth - 80;
        j = GG.scHeight / 2 + 40;
        BtnOK.SetXY(i, j);
        i = GG.scHeight - 80;
        // The order buttons are 73 px wide and placed 73 px apart, from the left: All, 3, 2, 1.
        BtnOrdAll.SetXY(0, i);
        BtnOrd3.SetXY(73, i);
        BtnOrd2.SetXY(146, i);
        BtnOrd1.SetXY(219, i);
        // Attack and skill buttons are spaced 72 px apart while 80 px wide, so neighbours overlap
        // by 8 px. With scWidth 800 they start at x 510, 582, 654 and 726.
        i = GG.scWidth - 290;
        j = GG.scHeight - 80;
        BtnAttBig.SetXY(i, j);
        BtnSk1.SetXY(i + 72, j);
        BtnSk2.SetXY(i + 144, j);
        BtnSk3.SetXY(i + 216, j);

        ImgGameBg = new Texture[3];
        ImgGameBg[0] = GG.readImgFormFile("/res/ck" + strTail);
        ImgGameBg[1] = GG.readImgFormFile("/res/cy" + strTail);
        // These two names carry the extension literally, so changing strTail does not affect them.
        ImgShop1 = GG.readImgFormFile("/res/shop1.flt");
        ImgShop2 = GG.readImgFormFile("/res/shop2.flt");
    }

    private void Init3() {
        if (InitStep > 2) {
            return;
        }
        InitStep = 3;
        LoadGameStr();
        LoadGameAnim();
        LoadPopMenu();
        LockGame = new GTGUnLock();
        FMGame = new GTGFruitMachine();
        FishGame = new GTGFishing();
        Weather = new GParticle();
    }

    public int LevupWpGem;
    public int LevupWpItem;
    public int LevupWpItemNeed;
    public int LevupWpItemHave;
    public int LevupWpAddVal;
    public static byte TechF[];
    public int[] LevupWpData;

    /**
     * A null array leaves all previous upgrade values in place.
     */
    private void InitLevupWp(int ix[]) {
        if (ix != null) {
            LevupWpData = ix;
            LevupWpItem = ix[10];
            LevupWpItemNeed = ix[3];
            LevupWpItemHave = sm.Package.GetItemCnt(LevupWpItem);
            LevupWpGem = -1;
            // Integer division truncates both terms. For ix[15] = 250 and ItemDef[ix[0]][15] = 50,
            // the result is 250*8/100 + 50/8 = 20 + 6 = 26.
            LevupWpAddVal = ix[15] * 8 / 100 + ItemDef[ix[0]][15] / 8;
        }
    }

    public GTGFruitMachine FMGame;
    public GTGFishing FishGame;
    public GTGUnLock LockGame;

    public static int CntWarWin;
    public static int CntWarLost;
    public static int CntPKWin;
    public static int CntBuyArmy;
   public static int CntBuyArmyCnt;
    public static int CntGoodArm1;
    public static int CntGoodArm2;
   public static int CntGoodArm3;
    public static int CntKillDR;

    public static int SenceDefine[][];
    public static int NpcDefine[][];
    public static int ItemDef[][];
    public static int SkillDefine[][];
    public GParticle Weather;

    /**
     * Resets only the statics listed here. InitStep is an instance field and loaded textures are
     * not cleared, so the Init1 to Init3 stages do not reload after this.
     */
    public static void Init() {
        SX = 0;
        SY = 0;
        WarFlg = 0;

        NpcDefine = null;
        NpcCount = null;
        SenceDefine = null;
        SkillDefine = null;
        PowerDef = null;

        menuIND = 0;
        menuEND = 9;
        TradeType = 0;
        ScrSwhCnt = 0;
        ScritpTck = 0;
        WarObjId = 0;
        WarObjIndex = 0;
        CntTick = 0;
        SMSFlag = 0;
        SMSResult = 0;
        SMSIndex = 0;

        // A fresh zeroed array sends every screen's tutorial back to its first page.
        TechF = new byte[11];
        CntGoodArm3 = 0;
        CntGoodArm2 = 0;
        CntGoodArm1 = 0;
        CntBuyArmyCnt = 0;
        CntBuyArmy = 0;
        CntPKWin = 0;
        CntWarLost = 0;
        CntWarWin = 0;
        CntKillDR = 0;

        AutoUnLock = 0;
    }
}
