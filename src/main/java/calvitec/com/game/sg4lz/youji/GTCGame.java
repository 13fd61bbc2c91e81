package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GMusicGdx;

// Constants and static fields for game actions, menus, UI screens, item and skill tables, and display strings.
class GTCGame {
	/**
	 * Directions run 0 to 3 in the order up, down, left, right.
	 */
	public static final int TOUP = 0;
	public static final int TODN = 1;
	public static final int TOLF = 2;
	public static final int TORT = 3;

	public static final int VoX = 8, VoY = 12;
	public static final int NpcWalkSpd = 12;
	public static final int NpcRunSpd = 10;

	public static final int HotelBossID = 13;
	public static final int PortID = 12;
	public static final int SmithID = 14;
	public static final int ChemistID = 15;
	public static final int HorseManID = 16;
	public static final int SaleManID = 17;
	public static final int MasterID = 20;
	public static final int StartSence = 72;
	public static final int StartRoleId = 19;

	public static final int NPC_MAX = 1500;// NPC
	public static final int NPC_WAR_MAX = 400;

	public static final int HideEvtID = 1;// HideEvt
	public static final int ShowEvtID = 2;// ShowEvt

	public static final int WarSenceID = 999;
	public static final int RandomBoxID = 9;
	public static final int BoxID = 8;

	public static final int G0 = 1, G1 = 2;

	/**
	 * Reference fields here without an initializer start out null. They must be assigned before
	 * any read, or the access throws NullPointerException.
	 */
	public static int[][] ItemDef;
	public static String[] ItemName;// Name
	public static String[] ItemNote;// Note
	public static int ItemLen;
	public static final int ItemBagMax = 60;
	public static final int ShopItemBagMax = 20;

	public static final int MAXArmy = 150;
	public static int[] NpcCount;
	public static int[][] NpcDefine;
	public static String[] NpcName;
	public static String[] NpcHistory;
	public static GActor[] NpcFace;
	public static int[][] SenceDefine;
	public static String[] SenceName;
	public static final int JumpHalfTime = 10;
	public static int[][] PowerDef;
	public static String[] PowerName;

	public static int[][] SkillDefine;
	public static String[] SkillName;
	public static String[] SkillNote;
	public static GActor[] SkillTip;

	public static String[] Tip;
	public static GActor[] OrderTip;

	public static String[] SpecName;
	public static String[] SpecNote;

	public static String[] MissName;
	public static String[] MissNote;

	public static Texture[] ImgNpcHD;
	public static Texture[] ImgNpcBD;
	public static Texture[] ImgNpcXBD;
	public static Texture[] ImgNpcHR;
	public static Texture[] ImgNpcWP;
	public static Texture[] ImgNpcWS;

	public static Texture[] ImgSkillIcon;
	public static Texture[] ImgGameBg;
	public static GActor[] ImgItem;
	public static GActor[] ImgItemIcon;
	public static GActor[] ImgSK;
	public static GActor[] ImgIk;
	public static GActor[] ImgEff;

	public static Texture texMap;

	public static GActor ImgWorldMap;
	public static Texture ImgTitle;
	public static Texture ImgClose;
	public static GActor LoseFlag;
	public static GActor StartFight;
	public static GActor BGBlood;

	public static GActor BGBlack;
	public static GActor Light;
	public static Texture ImgSP;
	public static Texture ImgArmyIcon;

	public static GActor ActorShop1;
	public static Texture ImgShop1;

	public static GActor ActorShop2;
	public static Texture ImgShop2;

	public static GActor HoleBox;
	public static GActor HeroInfoBox;
	public static GActor BtnRole;
	public static GActor BtnUP;
	public static GActor BtnDN;
	public static GActor BtnLF;
	public static GActor BtnRT;
	public static GActor BtnSk1, BtnSk2, BtnSk3;
	public static GActor BtnAttBig;

	public static GActor BtnOK;

	public static GActor BtnFindMan;
	public static GActor BtnOrd1, BtnOrd2, BtnOrd3, BtnOrdAll;
	public static GActor BtnAchm, BtnAchmM;

	public static Texture ImageGY, ImageGY2, ImageGY3, ImgCP;
	public static Texture ImgFormation;

	public static GHanziInput HzInput;

	public static final int GetMidecID = 4, GetStoneID = 5, GetFishID = 6, GetMeetID = 7, FishFoodID = 20;
	public static final int MidecToolID = 22, StoneToolID = 23, HunterArrowID = 24;
	public static final int MAX_BD = 100, MAX_HD = 100, MAX_WARBD = 100, MAX_WARHD = 100, MAX_WARHORSE = 20,
			MAX_WARSOILDER = 100, MAX_WARWQ = 50;
	public static final int LifeArrow = 50;
	public static final int PartnerMax = 7;
	public static final int ThiefPartnerMax = 50;
	public static final int ColdTimeMax = 90;
	public static final int ColdTimeMaxSk = 100;

	public static int AttCityObj, AttCityHero;
	/**
	 * Hit effects run 1 to 6; 0 is not one of them.
	 */
	public static final short ATTXG_HITFLY = 1;
	public static final short ATTXG_HITDOWN = 2;
	public static final short ATTXG_HITUP = 3;
	public static final short ATTXG_NOMOVE = 4;
	public static final short ATTXG_FIRE = 5;
	public static final short ATTXG_LIGHT = 6;
	/**
	 * Attack paths run 0 to 4 without gaps.
	 */
	public static final short ATTTYPE_POINT = 0;
	public static final short ATTTYPE_LINE = 1;
	public static final short ATTTYPE_PARABOLA = 2;
	public static final short ATTTYPE_MAGIC = 3;
	public static final short ATTTYPE_MULTI_PNT = 4;
	public static final int WarrDistance = 150;
	public static int WarObjIndex, WarObjId;

	public static GAnim AnimEff;
	public static GAnim AnimEffNpc;

	public static final int SptViewMoveSpd = 8;
	public static int TechPX, TechPY;
	public static GTP gtp;
	public static GMusicGdx snd;

	public static GAnimObj animShowMan;
	public static final int NetOverTime = 240;

	public static final int SpdAnqi = 40;
	public static final int SpdArrow = 70;
	public static final int SpdSpudWalk = 28;
	/**
	 * Unlike the speed constants around it, KeyDBV is not final, so other code can change it at
	 * runtime; 35 is only its starting value.
	 */
	public static int KeyDBV = 35;
	public static final int SpdSpud = 45;
	public static final int SpdBullt = 38;
	/**
	 * SpudDT is also mutable; 20 is its initial value.
	 */
	public static int SpudDT = 20;
	public static final int VoYBullt = 30;
	public static final int FindPathStep = 20;

	public static final int KEYID = 21;
	public static final int UseSms = 0;

	/**
	 * Counters start at 0 and are plain ints, so they wrap to negative past 2,147,483,647.
	 */
	public static int CntPlay = 0;
	public static int CntSave = 0;
	public static int CntWarWin = 0;
	public static int CntWarLost = 0;
	public static int CntPKWin = 0;
	public static int CntKillDR = 0;
	public static int CntGoodArm1 = 0;
	public static int CntGoodArm2 = 0;
	public static int CntGoodArm3 = 0;
	public static int CntBuyArmyCnt = 0;
	public static int CntBuyArmy = 0;
	public static int CntTick = 0;
	public static int StaX, StaY;
	/**
	 * Both scales default to 1, which leaves coordinates unchanged until they are set.
	 */
	public static float scaleX = 1, scaleY = 1;
	public static int SelManWay;
	/**
	 * The suffix includes its leading dot.
	 */
	public static String strTail = ".flt";// flt

	/**
	 * Screen state codes are declared out of numeric order. Each value appears once among the
	 * GAME_ constants, GTAME_APPQUIT below takes 5, and 19 and 36 are not assigned.
	 */
	public static final short GAME_LOGO = 1;
	public static final short GAME_TITLE = 2;
	public static final short GAME_NEWHERO = 10;
	public static final short GAME_INPUTWORD = 18;
	public static final short GAME_INPUTHZ = 9;
	public static final short GAME_VERSION = 8;
	public static final short GAME_INITROLE = 29;
	public static final short GAME_LIJIAN = 43;
	public static final short GAME_LOADGAME = 6;
	public static final short GAME_LOAD_DELETE = 7;
	public static final short GAME_SEL_POLITICHERO = 14;
	public static final short GAME_GAMELOCK = 20;
	public static final short GAME_SENDOK = 38;
	public static final short GAME_MAINMENU = 12;
	public static final short GAME_POHUAI = 45;
	public static final short GAME_PLAY = 15;
	public static final short GAME_MAP = 17;
	public static final short GAME_WAR = 16;
	public static final short GAME_EXITGAME = 13;
	public static final short GAME_TRADE = 22;
	public static final short GAME_WARSPUD = 23;
	public static final short GAME_WAR_RESULT = 11;
	public static final short GAME_WAR_SELHERO = 27;
	public static final short GAME_WEAPON_LEVUP = 26;
	public static final short GAME_BUYGOLD = 3;
	public static final short GAME_BUYLEVUP = 4;
	public static final short GAME_BUYARMY = 24;
	public static final short GAME_SEL_BUYARMY = 25;
	public static final short GAME_NPC_DLG = 30;// NPC
	public static final short GAME_OVER = 28;
	public static final short GAME_OFFER = 31;
	public static final short GAME_WALLDOOR = 32;
	public static final short GAME_CITYINFO_QUESTION = 33;
	public static final short GAME_CITYINFO = 34;
	public static final short GAME_BUYSHOP = 35;
	public static final short GAME_BUYGOODARM = 37;
	public static final short GAME_DEFCITY = 40;
	public static final short GAME_GAMEFISH = 39;
	public static final short GAME_DEBUG = 41;
	public static final short GAME_GOHOME = 42;
	public static final short GAME_ZAOYAO = 44;

	public static final short GAME_GAMEFM = 21;

	public static final short GTAME_APPQUIT = 5;
	/**
	 * Menu codes run 0 to 6 without gaps.
	 */
	public static final short MENU_SHOP = 0;
	public static final short MENU_ROLE = 1;
	public static final short MENU_SKILL = 2;
	public static final short MENU_ITEM = 3;
	public static final short MENU_MISS = 4;
	public static final short MENU_ACHM = 5;
	public static final short MENU_SYS = 6;

	/**
	 * UI_ codes start at 46, above the highest GAME_ code (45), so the two sets never share a
	 * value. 48 to 50 are not assigned in this range.
	 */
	public static final short UI_DIPLOMACY_STOPWAR = 46;
	public static final short UI_DIPLOMACY_LEAGUE = 47;
	public static final short UI_INFO = 51;
	public static final short UI_INFO_OTHER = 52;
	public static final short UI_INFO_FORMATION = 53;
	public static final short UI_INFO_ARMY = 54;
	public static final short UI_SEL_HERO = 55;
	public static final short UI_INFO_ADD_ATTRIB = 56;
	public static final short UI_POLITIC = 57;
	public static final short UI_DIPLOMACY = 58;
	public static final short UI_INFO_DISBAND = 59;
	public static final short UI_SKILL = 60;
	public static final short UI_SKILL_AUTO = 61;
	public static final short UI_SKILL_HAND = 62;
	public static final short UI_ITEM = 63;
	public static final short UI_ITEM_ARM = 64;
	public static final short UI_ITEM_FOOD = 65;
	public static final short UI_ITEM_ARM_SALE = 66;
	public static final short UI_ITEM_FOOD_SALE = 67;
	public static final short UI_MISS = 68;
	public static final short UI_ACHM = 69;
	public static final short UI_SYSTEM = 70;
	public static final short UI_SYS_QUIT = 71;
	public static final short UI_ARMY = 72;
	public static final short UI_SELECT_MEDIC = 73;
	public static final short UI_SELECT_ITEM = 74;
	public static final short UI_SELECT_GEM = 75;
	public static final short UI_SELECT_GIFT = 76;
	public static final short UI_EQUIP_OPTION = 77;
	public static final short UI_WAROVER_HERO = 78;
	public static final short UI_MAKEWEAPON = 79;
	public static final short UI_MAKEMEDIC = 80;
	public static final short UI_SELMEDICELMT = 81;
	public static final short UI_ITEM_COMPOSE = 82;
	/**
	 * War modes run 1 to 5; 0 is not assigned to any mode.
	 */
	public static final short WARMODE_PK = 1;// PK
	public static final short WARMODE_GROUP = 2;
	public static final short WARMODE_WAR = 3;
	public static final short WARMODE_ATTCITY = 4;
	public static final short WARMODE_DEFCITY = 5;

	public static final int ACT_STD = 0;
	public static final int ACT_WALK = 1;
	public static final int ACT_BEHIT = 2;
	public static final int ACT_BEDWON = 3;
	public static final int ACT_DIE = 4;
	public static final int ACT_ATTACK = 12;
	public static final int ACT_ATTACKBIG = 13;
	public static final int ACT_SKILL = 14;
	public static final int ACT_JUMP = 6;
	public static final int ACT_DEFENSE = 7;
	public static final int ACT_NOMOVE = 8;
	public static final int ACT_BEFIRE = 9;
	public static final int ACT_BEHITFLY = 10;
	public static final int ACT_FALLHORSE = 11;
	/**
	 * ACT_BESHAKE takes 11, the same value as ACT_FALLHORSE above, so a test against one also
	 * matches the other, and a switch cannot list both as case labels. With this pair, the action
	 * codes cover 0 through 14 with no gap.
	 */
	public static final int ACT_BESHAKE = 11;
	public static final int ACT_SPURT = 5;

	/**
	 * AMRY_ALL is 9, outside the 1 to 5 range of the single kinds, so it never equals one of them.
	 */
	public static final short AMRY_ALL = 9;
	public static final short AMRY_WAK = 1;
	public static final short AMRY_BOW = 2;
	public static final short AMRY_HRS = 3;
	public static final short AMRY_MCH = 4;
	public static final short AMRY_HERO = 5;

	/**
	 * Send results start at 2; 0 and 1 are not assigned here.
	 */
	public static final byte SEND_FAIL = 2,
			SEND_SUCCESS = 3,
			SEND_USERCANCLE = 4,
			SEND_NOREC = 5;

	public static int MMInitOver = 0;

	public static String strAbout;
	public static String strHelp;
	public static String strQQJFD;
	public static String[] strQQsmsCode;
	public static String strMuMissCont;

	public static int SaveInd = 0;
	public static GSaveFileHead SaveHead;

	public static int LevupWpFrom = 0;
	public static int LevupManSID = 0;
	public static short GameStaBakFunShop = 0;

	public static int KeyF = 0, KeyU = 0, KeyD = 0, KeyL = 0, KeyR = 0, KeyE = 0, KeyL2 = 0, KeyR2 = 0;
	public static int DX, DY;
	public static int PX, PY, PS;

	public static int SelMan = 0;
	public static int SelAchm = 0;
	public static int SelMiss = 0;

	public static int shopSelObj = 0;
	public static int SelItemType = 0;
	public static int SelSelItemInd = 0;
	public static int SelItemInd = 0;
	public static int SelEquipInd = 0;
	public static int SelAttrib = 0;
	public static int tickcnt = 0;

	public static int SelSkillType = 0;
	public static int SelSkillID = 0;
	public static int SelArmyInd = 0;
	public static int SelArmyEasyInd = 0;
	/**
	 * Mutable array of 27 lines, with indexes 0 to 26; the last entry is a plain "....".
	 */
	public static String[] strDoing = { "\u6211\u968f\u4fbf\u8d70\u8d70\uff0c\u6ca1\u4ec0\u4e48\u4e8b\u3002",
			"\u6211\u809a\u5b50\u597d\u997f\uff0c\u5728\u627e\u5403\u7684",
			"\u6211\u5728\u5bfb\u627e\u751f\u547d\u7684\u771f\u8c1b",
			"\u6211\u5728\u60f3\u5ff5\u4e00\u4e2a\u4eba\uff0c\u4e00\u4e2a\u591a\u5e74\u524d\u79bb\u5f00\u6211\u7684\u4eba",
			"\u6211\u4e3a\u4ec0\u4e48\u8981\u544a\u8bc9\u4f60\uff1f",
			"\u6211\u5728\u601d\u8003\u4eba\u751f--\u5e94\u8be5\u600e\u4e48\u5ea6\u8fc7",
			"\u6211\u5728\u987f\u609f...\u6211\u6bcf\u5929\u8981\u987f\u609f\u4e09\u56db\u6b21\u3002",
			"\u6211\u5728\u52aa\u529b\u6210\u4e3a\u5251\u672f\u9ad8\u624b\u4e2d\u7684\u9ad8\u624b---\u5c31\u662f\u5251\u4eba",
			"\u6211\u5728\u4ee5\u56db\u5341\u4e94\u5ea6\u89d2\u4ef0\u671b\u5929\u7a7a",
			"\u6211\u5728\u541f\u8bd7\u3002\u8fd9\u65f6\u4ee3\uff0c\u6ca1\u70b9\u6587\u5316\u53ef\u4e0d\u884c",
			"\u6211\u5728\u56de\u5fc6\u6211\u7684\u4f3c\u6c34\u5e74\u534e\u9752\u8471\u5c81\u6708",
			"\u6211\u5728\u7ec3\u5185\u529f\uff0c\u9a6c\u4e0a\u5c31\u8981\u6253\u901a\u4efb\u7763\u4e8c\u8109\u4e86",
			"\u7b49\u6211\u6709\u65f6\u95f4\uff0c\u6211\u5b9a\u8981\u7ed3\u675f\u8fd9\u4e71\u4e16",
			"\u6211\u5728\u5bfb\u627e\u4e00\u628a\u4f20\u8bf4\u4e2d\u7684\u6b66\u5668\uff0c\u4f60\u542c\u8bf4\u8fc7\u4e50\u65a7\u5417\uff1f",
			"\u6211\u5728\u53d1\u9752\u6625\u5446\uff0c\u4e0d\u8981\u6253\u6270\u6211\uff01",
			"\u6211\u8f7b\u8f7b\u7684\u6765...\u53c8\u8f7b\u8f7b\u7684\u79bb\u5f00...\u53ea\u5e26\u8d70...\u94f6\u4e24",
			"\u4f60\u770b\u6211\u7684\u4fa7\u8138...\u662f\u4e0d\u662f\u7279\u522b\u7f8e\uff01\uff1f",
			"\u53bb\u5e74\u4e00\u4e2a\u5546\u4eba\u8def\u8fc7\u6b64\u5904\uff0c\u4ed6\u8bf4\u4e16\u95f4\u6709\u4e9b\u5b9d\u7269\u85cf\u5728\u8ff7\u5bab\u4e00\u6837\u7684\u5730\u65b9",
			"\u6709\u4eba\u8bf4\u68b5\u7532\u662f\u4e00\u4ef6\u5f88\u5947\u7279\u7684\u76d4\u7532\uff0c\u4e0d\u77e5\u9053\u6709\u4ec0\u4e48\u5947\u7279\u7684",
			"\u542c\u8bf4\u6b27\u51b6\u5b50\u66fe\u7ecf\u5236\u4f5c\u8fc7\u4e00\u4e2a\u76fe\uff0c\u597d\u50cf\u53eb\u5854\u76fe",
			"\u5916\u51fa\u884c\u8d70\u8981\u6ce8\u610f\uff0c\u4e0d\u8981\u6389\u8fdb\u9677\u9631\u91cc\u4e86",
			"\u6211\u513f\u5b50\u5728\u5bab\u91cc\u505a\u5927\u5b98\uff01\u7b49\u4ed6\u56de\u6765\uff0c\u6211\u5c31\u80fd\u5403\u4e0a\u8089\u4e86\uff01",
			"\u60f3\u5f53\u5e74\u6211\u4e5f\u662f\u53f1\u54a4\u98ce\u4e91\u7684\u4eba\u7269\uff0c\u6bcf\u6b21\u5403\u9e21\u817f\uff0c\u6211\u90fd\u662f\u5403\u4e00\u6839\uff0c\u6254\u4e00\u6839\uff0c\u54fc\uff01",
			"\u5e05\u54e5\uff0c\u770b\u4f60\u957f\u5f97\u5982\u6b64\u98ce\u60c5\uff0c\u4e0d\u5982\u4e0e\u6211\u505a\u4e2a\u9762\u9996\uff01\uff1f",
			"\u6211\u513f\u53c2\u52a0\u592a\u5e73\u9053\uff0c\u60f3\u5fc5\u4e5f\u5feb\u529f\u6210\u540d\u5c31\u4e86...",
			"\u679c\u7136\u6709\u94b1\u7684\u4eba\u751f\u624d\u662f\u6700\u597d\u7684\u4eba\u751f\u554a\uff01", "...." };
	/**
	 * TalkCnt is mutable; 30 is its starting value.
	 */
	public static int TalkCnt = 30;

	public static String strNull = "(\u7a7a)";
	public static String strNo = "\u5e8f\u53f7";
	public static String strRoleLev = "\u4e3b\u89d2\u7b49\u7ea7";
	public static String strExp = "\u7ecf\u9a8c";
	public static String strCnt = "\u6570\u91cf";
	public static String strAttack = "\u653b\u51fb";
	public static String strDefense = "\u9632\u5fa1";
	public static String strLife = "\u751f\u547d";
	public static String strMana = "\u7cbe\u529b";
	public static String strEquip = "\u88c5\u5907";
	public static String strShanBi = "\u95ea\u907f";
	public static String strGuanXi = "\u5173\u7cfb";
	public static String strGamePause = "\u6e38\u620f\u6682\u505c";

	public static String strQuitMain = "\u4f60\u8981\u9000\u56de\u5230\u6e38\u620f\u6807\u9898\u753b\u9762\u5417?";
	public static String strExitMain = "\u662f\u5426\u9000\u51fa\u6e38\u620f?";
	public static String strSelFile = "\u9009\u62e9\u5b58\u6863";
	public static String strGameTip = "\u6e38\u620f\u63d0\u793a";
	public static String strInputName = "\u8bf7\u8f93\u5165\u4f60\u7684\u59d3\u540d";
	public static String strTime = "\u65f6\u95f4";
	public static String strMoney = "\u94f6\u4e24";

	public static String strSkillLevup = "\u6280\u80fd\u5347\u7ea7\uff01";

	public static String strLevIsTop = "\u5df2\u8fbe\u9876\u7ea7\uff01";

	public static String strSetEquip = "\u88c5\u5907\u6210\u529f\uff01";

	public static String strManaNoEnough = "\u7cbe\u529b\u4e0d\u8db3\uff01";

	public static String strSkIsNoCold = "\u6280\u80fd\u8fd8\u672a\u51b7\u5374";
	public static String strCaijiOver = "\u5df2\u7ecf\u91c7\u5b8c\u4e86\uff0c\u8bf7\u8fc7\u6bb5\u65f6\u95f4\u518d\u6765!";

	public static String strGetExp = "\u7ecf\u9a8c\u503c+";
	public static String strGetGold = "\u94f6\u4e24+";
	public static String strGetItem = "\u5f97\u5230\u7269\u54c1:";
	public static String StrWarKill;
	public static String StrWarTime;
	public static String StrWarAttOk;
	public static String StrWarBeAttOk;
	public static String strAttackOK = "\u547d\u4e2d";
	public static String strBeAttackOK = "\u88ab\u51fb\u4e2d";

	public static String strOpenLock = "\u5f00\u9501";
	public static String strOpenLockNote = "\u70b9\u51fb\u5c4f\u5e55\u5149\u6807\u5f00\u59cb\u79fb\u52a8,\u518d\u6b21\u70b9\u4e0b\u5149\u6807\u9010\u6e10\u505c\u6b62,\u505c\u5728\u84dd\u8272\u533a\u5c31\u6253\u5f00\u4e00\u628a\u9501";
	/**
	 * Entry 0 is a single space, so index 0 shows as blank text. Valid indexes run 0 to 5.
	 */
	public static String[] strCondition = { " ", "\u9700\u8981\u4f53\u8d28", "\u9700\u8981\u529b\u91cf",
			"\u9700\u8981\u667a\u529b", "\u9700\u8981\u9b45\u529b", "\u9700\u8981\u7b49\u7ea7" };
	/**
	 * Four slots, indexes 0 to 3, each a single space until filled in.
	 */
	public static String[] SaveFileTime = {" ", " ", " ", " " };

	public static String strScore = "\u8bc4\u4ef7";
	public static String strKillCnt = "\u51fb\u6740";
	public static String strShop = "\u5546\u5e97";
	public static String strPacker = "\u80cc\u5305";
	public static String strTradeCount = "\u7ed3\u7b97";

	public static String strPackIsFull = "\u80cc\u5305\u5df2\u6ee1";

	public static String[] FmtName, FmtNote;

}
