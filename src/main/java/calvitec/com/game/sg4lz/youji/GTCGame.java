/*
 * Drives the game from startup to save files. Create installs input, loads the definition tables
 * and the save header, and enters the logo screen; the title then leads through the save list to
 * InitGame, which either builds a new hero or restores a slot before play begins. Update runs the
 * logic of the current screen, Draw renders it and the touch handlers act on it, so all of these
 * switches must agree on which codes exist. SetGameState does setup such as building lists and
 * resetting selections before it stores a code, and direct assignments to GameState skip that
 * setup. gmSave and gmLoad move the same fields in the same order, so a change to one must be made
 * to the other.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//当前游戏过程控制类
/**
 * Constants and static fields for game actions, menus, UI screens, item and skill tables, and
 * display strings.
 * Holds the game-wide resources, counters and tutorial state as statics; the sound player, UI,
 * scene and mini-games are held per instance. Resources load in three guarded stages, Init1 to
 * Init3.
 * <p>
 * Turns touches into actions for the current screen. GameState picks the screen, and most screens
 * ask ui.PointScreen(screenId, x, y) which element was hit, with a negative or unmatched result
 * doing nothing. The static fields hold state that every screen shares.
 * <p>
 * Reads and writes the save header (slot 0) and the progress slots (1 to 4), and draws item icons.
 * All game state lives in static fields or in sm, which must be set before saving or loading.
 */
class GTCGame {
	/**
	 * Direction codes 0 to 3. TowardOffVal is indexed in this same order, so up, down, left and
	 * right must keep the values 0, 1, 2 and 3.
	 */
	public static final int TOUP = 0;
	public static final int TODN = 1;
	public static final int TOLF = 2;
	public static final int TORT = 3;

	public static final int VoX = 8, VoY = 12;
	public static final int NpcWalkSpd = 12;
	public static final int NpcRunSpd = 10;

	/**
	 * Fixed character and scene ids used as table indexes. InitGame sets up StartRoleId as the
	 * hero the player controls, the naming screens write that hero's entry in NpcName, and a new
	 * game opens in scene StartSence.
	 */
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
	//自定义数据---------------------------------------------------
	public static int[][] ItemDef;
	/**
	 * One name per item id, loaded from /db/item in LoadGameStr and indexed by the same id as the
	 * ItemDef rows, so the file and the table must list items in the same order.
	 */
	public static String[] ItemName;// Name
	public static String[] ItemNote;// Note
	/**
	 * Taken from the length of ItemDef row 1 in LoadGameData, so the item table needs at least two
	 * rows.
	 */
	public static int ItemLen;
	public static final int ItemBagMax = 60;
	public static final int ShopItemBagMax = 20;

	public static final int MAXArmy = 150;
	/**
	 * Sized one entry longer than NpcDefine when LoadGameData first reads the character table.
	 */
	public static int[] NpcCount;
	/**
	 * One row per character id. This class reads column 23 as the shared picture id in LoadFace,
	 * column 24 as the unit price in BuyArmy and GetBuyArmyCnt, and columns 19, 20 and 22 as the
	 * bases of the troop stats in DrawMenuInfoArmy.
	 */
	public static int[][] NpcDefine;
	/**
	 * One row per scene id. Column 1 is the kind (1 for rows listed as owned cities with
	 * governors, 2 for places drawn small on the map), 2 the owning power, 4 the governor's id, 5
	 * and 6 the map position, 7 to 12 the values politics raise, 24 to 27 the politic in progress,
	 * and 28 the troops still for hire. gmLoad overwrites the whole table from a save.
	 */
	public static int[][] SenceDefine;
	public static String[] SenceName;
	public static final int JumpHalfTime = 10;
	/**
	 * One row per power id. Column 4 non-zero puts a power in the diplomacy list, 6 is hostility,
	 * 7 to 9 hold up to three ally ids with their months left in 10 to 12, 13 feeds the alliance
	 * price, and 19 holds the scheme points left this month.
	 */
	public static int[][] PowerDef;

	/**
	 * Column 1 equal to 1 marks a skill that can be placed in a battle slot. Column 6 is the
	 * second number drawn beside the skill level on the skill page.
	 */
	public static int[][] SkillDefine;
	public static String[] SkillName;
	public static String[] SkillNote;
	/**
	 * Filled for indexes 1 to 15 in Init1; index 0 stays null.
	 */
	public static GActor[] SkillTip;

	public static String[] Tip;
	/**
	 * Init1 fills entries 1 to 4 from ord1 to ord4; entry 0 stays null.
	 */
	public static GActor[] OrderTip;

	public static String[] MissName;
	public static String[] MissNote;

	/**
	 * LoadGameAnim allocates these arrays empty, and no method in this class fills their slots.
	 */
	public static Texture[] ImgNpcHD;
	public static Texture[] ImgNpcBD;
	public static Texture[] ImgNpcXBD;
	public static Texture[] ImgNpcHR;
	public static Texture[] ImgNpcWP;
	public static Texture[] ImgNpcWS;

	public static Texture[] ImgSkillIcon;
	public static Texture[] ImgGameBg;
	/**
	 * Large item pictures by item id. drawItem and drawGetItemEff create each one on first use.
	 * Init1 sizes the array at 133, so item ids must stay below 133.
	 */
	public static GActor[] ImgItem;
	/**
	 * 48-pixel item icons by item id, created on first use by both drawItemIcon methods and sized
	 * at 133 like ImgItem.
	 */
	public static GActor[] ImgItemIcon;
	/**
	 * Three small tags that DrawMenuSkill places on skills held in a hero's battle slots Data[54],
	 * Data[55] and Data[56], one tag per slot.
	 */
	public static GActor[] ImgSK;
	/**
	 * Frames drawn behind item icons. The array-based drawItemIcon picks the frame by item quality
	 * clamped to 1 to 5; the id-based one always uses frame 1.
	 */
	public static GActor[] ImgIk;
	/**
	 * Tip effect pictures by tip type. Init1 fills 1 to 15 and leaves 0 null, so TipEffect and
	 * drawTipEffect need a type from 1 to 15.
	 */
	public static GActor[] ImgEff;

	/**
	 * Shared sheet for the 1000 by 750 world map, the lit and dim achievement buttons, the
	 * find-hero button and the power flags that DrawMap cuts from row 760.
	 */
	public static Texture texMap;

	public static GActor ImgWorldMap;				//世界地图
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

	public static GActor HeroInfoBox;
	public static GActor BtnRole;
	//方向键
	public static GActor BtnUP;	//	操纵按钮
	public static GActor BtnDN;
	public static GActor BtnLF;
	public static GActor BtnRT;
	/**
	 * The three skill buttons and the big-attack button are cut from the same region of the UI
	 * sheet and differ only in the positions Init2 gives them.
	 */
	public static GActor BtnSk1, BtnSk2, BtnSk3;
	public static GActor BtnAttBig;

	public static GActor BtnOK;

	public static GActor BtnFindMan;
	public static GActor BtnOrd1, BtnOrd2, BtnOrd3, BtnOrdAll;
	public static GActor BtnAchm, BtnAchmM;

	/**
	 * gy and gy2 feed AnimEff, gy3 feeds AnimEffNpc in LoadGameAnim, and ImgCP is the picture
	 * paintLogo shows.
	 */
	public static Texture ImageGY, ImageGY2, ImageGY3, ImgCP;
	public static Texture ImgFormation;

	/**
	 * Created only when InitGame starts a new game. The name input screen and the new-hero buttons
	 * read and write its strRe.
	 */
	public static GHanziInput HzInput;

	public static final int GetMidecID = 4, GetStoneID = 5, GetFishID = 6, GetMeetID = 7, FishFoodID = 20;
	/**
	 * The gathering mini-game needs MidecToolID for type 1 and StoneToolID for type 2 in the bag
	 * before its first run, and Update takes durability from the same tool after each result.
	 */
	public static final int MidecToolID = 22, StoneToolID = 23, HunterArrowID = 24;
	public static final int MAX_BD = 100, MAX_HD = 100, MAX_WARBD = 100, MAX_WARHD = 100, MAX_WARHORSE = 20,
			MAX_WARSOILDER = 100, MAX_WARWQ = 50;
	public static final int LifeArrow = 50;
	public static final int PartnerMax = 7;
	public static final int ThiefPartnerMax = 50;
	public static final int ColdTimeMax = 90;
	public static final int ColdTimeMaxSk = 100;

	/**
	 * Read when the defend-city notice is confirmed: AttCityHero is the attacking hero's id and
	 * AttCityObj the city, both passed to WarIsStart with WARMODE_DEFCITY.
	 */
	public static int AttCityObj, AttCityHero;
	public static final short ATTXG_HITFLY = 1;
	public static final short ATTXG_HITDOWN = 2;
	public static final short ATTXG_HITUP = 3;
	public static final short ATTXG_NOMOVE = 4;
	public static final short ATTXG_FIRE = 5;
	public static final short ATTXG_LIGHT = 6;
	public static final short ATTTYPE_POINT = 0;
	public static final short ATTTYPE_LINE = 1;
	public static final short ATTTYPE_PARABOLA = 2;
	public static final short ATTTYPE_MAGIC = 3;
	public static final short ATTTYPE_MULTI_PNT = 4;
	public static final int WarrDistance = 150;
	/**
	 * WarObjIndex picks the war script that UI_WAROVER_HERO runs after a defeated hero is dealt
	 * with. Init sets both fields to 0.
	 */
	public static int WarObjIndex, WarObjId;

	public static GAnim AnimEff;
	public static GAnim AnimEffNpc;

	public static final int SptViewMoveSpd = 8;
	/**
	 * Where the tutorial finger was last drawn. chkPntTech accepts a touch only strictly inside
	 * the 80-pixel square centred on this point.
	 */
	public static int TechPX, TechPY;
	/**
	 * NetSend hands its login address to gtp.SendHttp.
	 */
	public static GTP gtp;

	public static GAnimObj animShowMan;
	public static final int NetOverTime = 240;

	public static final int SpdAnqi = 40;
	public static final int SpdArrow = 70;
	public static final int SpdSpudWalk = 28;
	public static int KeyDBV = 35;
	public static final int SpdSpud = 45;
	public static final int SpdBullt = 38;
	/**
	 * In battle a left or right press adds this to KeyL2 or KeyR2 and zeroes the other side, and
	 * every battle touch takes one off each counter that is above zero.
	 */
	public static int SpudDT = 20;			//微调速度
	public static final int VoYBullt = 30;
	public static final int FindPathStep = 20;

	public static final int KEYID = 21;
	public static final int UseSms = 0;

	/**
	 * Both are kept in the save header. CntSave numbers each new game, which becomes SaveInd, and
	 * CntPlay counts every new or loaded game.
	 */
	public static int CntPlay = 0;
	public static int CntSave = 0;
	//counter
	public static int CntWarWin = 0;
	/**
	 * These counters go into every progress save and feed the CheckAchm thresholds. Init zeroes
	 * them for a new game, and gmLoad restores them from the slot.
	 */
	public static int CntWarLost = 0;
	public static int CntPKWin = 0;
	public static int CntKillDR = 0;
	public static int CntGoodArm1 = 0;
	public static int CntGoodArm2 = 0;
	public static int CntGoodArm3 = 0;
	public static int CntBuyArmyCnt = 0;
	public static int CntBuyArmy = 0;
	public static int CntTick = 0;
	/**
	 * DoPointMove computes the map drag offset as StaX minus PX and StaY minus PY.
	 */
	public static int StaX, StaY;
	public static float scaleX = 1, scaleY = 1;
	/**
	 * Appended to most resource paths, so one change here renames every such file at once; the
	 * shop pictures are loaded with the literal .flt instead.
	 */
	public static String strTail = ".flt";// flt

	/**
	 * Screen state codes are declared out of numeric order. Each value appears once among the
	 * GAME_ constants, GAME_APPQUIT below takes 5, and 19 and 36 are not assigned.
	 */
	public static final short GAME_LOGO = 1;
	public static final short GAME_TITLE = 2;
	public static final short GAME_NEWHERO = 10;
	public static final short GAME_INPUTWORD = 18;
	public static final short GAME_INPUTHZ = 9;
	/**
	 * Update stores this code as the literal 8 when the running version is older than fSpec[1] in
	 * the save header.
	 */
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
	/**
	 * The two shop screens return here through SetGameState with the literal (short)15, so this
	 * value must not change on its own.
	 */
	public static final short GAME_PLAY = 15;
	public static final short GAME_MAP = 17;
	public static final short GAME_WAR = 16;
	public static final short GAME_EXITGAME = 13;
	public static final short GAME_TRADE = 22;
	public static final short GAME_WARSPUD = 23;
	public static final short GAME_WAR_RESULT = 11;
	public static final short GAME_WAR_SELHERO = 27;
	public static final short GAME_WEAPON_LEVUP = 26;
	/**
	 * Reached from UI_INFO or UI_ITEM. buyWay records which one, and DoPoint goes back by storing
	 * the literals 51 and 63, the codes of those two screens.
	 */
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

	/**
	 * SetGameState diverts GAME_TITLE and GAME_PLAY to this screen whenever GTS.strQuitForApp is
	 * set.
	 */
	public static final short GAME_APPQUIT = 5;
	public static final short MENU_SHOP = 0;
	public static final short MENU_ROLE = 1;
	public static final short MENU_SKILL = 2;
	public static final short MENU_ITEM = 3;
	public static final short MENU_MISS = 4;
	public static final short MENU_ACHM = 5;
	public static final short MENU_SYS = 6;

	/**
	 * UI_ codes share GameState with the GAME_ codes, so no two may be equal. The UI_ codes run 46
	 * to 82, and the GAME_ codes stay at or below 45.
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
	 * Passed to WarIsStart: PK and WAR come from NPC dialogs, ATTCITY from the city gate, and
	 * DEFCITY from the defend-city notice.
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
	public static final int ACT_BESHAKE = 11;
	public static final int ACT_SPURT = 5;

	public static final short AMRY_ALL = 9;
	public static final short AMRY_WAK = 1;
	public static final short AMRY_BOW = 2;
	public static final short AMRY_HRS = 3;
	public static final short AMRY_MCH = 4;
	public static final short AMRY_HERO = 5;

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

	/**
	 * Number of the current playthrough. A new game sets it from CntSave, gmLoad reads it back
	 * from the slot's header row, and gmSave writes it into fHead[Ind][0].
	 */
	public static int SaveInd = 0;
	/**
	 * Created in Create before gmLoadHead fills it. fHead has one row per slot file; gmSave fills
	 * column 0 with the playthrough number, 1 with the used flag, 2 with the hero's Data[36], 3
	 * with the save time in milliseconds and 4 with the constant 3.
	 */
	public static GSaveFileHead SaveHead;

	/**
	 * 1 when the weapon-upgrade screen was opened from a hero's equipment slot, 2 when it was
	 * opened from the bag. It decides both which item row is edited and which screen the back
	 * button returns to.
	 */
	public static int LevupWpFrom = 0;
	public static int LevupManSID = 0;
	public static short GameStaBakFunShop = 0;

	//确认键
	//方向键
	//0：没有，1：刚刚转变为按下,2:连续按下
	public static int KeyF = 0, KeyU = 0, KeyD = 0, KeyL = 0, KeyR = 0, KeyE = 0, KeyL2 = 0, KeyR2 = 0;
	public static int DX, DY;
	/**
	 * DragPoint compares PX with half the screen width to decide which side's hero list a swipe
	 * moves.
	 */
	public static int PX, PY, PS;

	public static int SelMan = 0;   //选中武将索引
	public static int SelAchm = 0;
	public static int SelMiss = 0;

	public static int shopSelObj = 0;
	public static int SelItemType = 0;
	// 参数定义部分
	public static int SelSelItemInd = 0; // 多种用途,基本就是双击后显示描述，移动后要恢复
	// 当前选中的物品
	public static int SelItemInd = 0;    // 当前选择的项目
	public static int SelEquipInd = 0;  //武将装备选中的位置
	/**
	 * 0 to 3 for the four attribute buttons 25 to 28. The confirm screen then raises Data[19 +
	 * SelAttrib].
	 */
	public static int SelAttrib = 0;
	/**
	 * Set to 0 on the logo and title screens and by InitGame. paintLogo leaves the logo once it
	 * passes 5, and DrawMap blinks its markers while tickcnt % 6 is above 3.
	 */
	public static int tickcnt = 0;

	/**
	 * Skill page 0 to 4. Skill ids on a page run from SelSkillType * 10 + 1 to SelSkillType * 10 +
	 * 10, so page 2 holds skills 21 to 30.
	 */
	public static int SelSkillType = 0;
	public static int SelSkillID = 0;
	/**
	 * -1 means no army entry is picked; SetGameState sets this on entering UI_INFO_ARMY.
	 */
	public static int SelArmyInd = 0;
	/**
	 * Troop slot 0 to 2 of the hero, chosen with buttons 3 to 5 on the army screen and used as the
	 * target of SwitchArmyUnit.
	 */
	public static int SelArmyEasyInd = 0;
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
	// 战斗界面用字符串
	public static String StrWarKill;
	public static String StrWarTime;
	public static String StrWarAttOk;
	public static String StrWarBeAttOk;
	public static String strAttackOK = "\u547d\u4e2d";
	public static String strBeAttackOK = "\u88ab\u51fb\u4e2d";

	public static String strOpenLock = "\u5f00\u9501";
	public static String strOpenLockNote = "\u70b9\u51fb\u5c4f\u5e55\u5149\u6807\u5f00\u59cb\u79fb\u52a8,\u518d\u6b21\u70b9\u4e0b\u5149\u6807\u9010\u6e10\u505c\u6b62,\u505c\u5728\u84dd\u8272\u533a\u5c31\u6253\u5f00\u4e00\u628a\u9501";
	public static String[] strCondition = { " ", "\u9700\u8981\u4f53\u8d28", "\u9700\u8981\u529b\u91cf",
			"\u9700\u8981\u667a\u529b", "\u9700\u8981\u9b45\u529b", "\u9700\u8981\u7b49\u7ea7" };
	/**
	 * Formatted save times, one for each of header rows 0 to 3, refilled by SetSaveTimeStr.
	 * paintGameSaveFile shows rows 1 and 2.
	 */
	public static String[] SaveFileTime = {" ", " ", " ", " " };

	public static String strScore = "\u8bc4\u4ef7";
	public static String strKillCnt = "\u51fb\u6740";
	public static String strShop = "\u5546\u5e97";
	public static String strPacker = "\u80cc\u5305";
	public static String strTradeCount = "\u7ed3\u7b97";

	public static String strPackIsFull = "\u80cc\u5305\u5df2\u6ee1";

	/**
	 * Loaded in LoadGameStr. Entry 0 is the label for formations not yet learned, and 1 to 10 name
	 * the formations in FormationList order.
	 */
	public static String[] FmtName, FmtNote;

	public static String strMoneyNotEnough = "您的钱不够！";
	public static String strTradeDone = "交易完成";
	public static String strTradeGo = "完成交易吗？";
	public static String strTradeCancel = "你要放弃交易吗？";
	public static String strNoHaveWeap = "背包里没有装备和武器";

	public static String strInitRoleValue = "请设定您的初始值";
	public static String strReset = "重设";
	public static String strStartGame = "开始游戏";

	public static String strArm = "装备";
	public static String strUse = "使用";
	public static String strSale = "出售";
	public static String StrReLife = "恢复生命";
	public static String strTurnToQQCenter = "是否转到QQ游戏中心？";
	public static String strAchmSend = "";
	public static String StrGetAchm = "获得成就--";

	/**
	 * DrawMenuMiss indexes this with MissSys.Data[i][3], so that column must stay between 0 and 4.
	 */
	public static String[] strMissState = { "未激活", "等待接受", "未达成", "已完成", "已结束" };
	/**
	 * Written into every progress save with writeUTF and read back by gmLoad.
	 */
	public static String strMainLine = "";

	public static String strUnlockFail = "开锁失败！";
	public static String strUnlockOne = "打开一把锁";
	public static String strUnlockSuccess = "开锁成功";
	public static String strGet = "得到";
	public static String strG = "个";

	public static String strFunSeedNotEnough = "乐币不足";
	public static String strBuyIsSuccess = "购买成功";
	public static String strPackageIsFull = "背包已满！";
	public static String strUnlockGod = "恭喜您成为盗圣！";

	public static String strMisDir = "/missys/";

	/**
	 * Mini-games created in Init3. DoPoint forwards touches to them, and Update collects their
	 * results into the bag.
	 */
	public GTGFishing FishGame;
	public GTGUnLock LockGame;
	public GTGFruitMachine FMGame;

	public static int SX = 0;
	public static int SY = 0;
	/**
	 * Update opens the result screen while this is 2 or 3, and the result screen's close button
	 * multiplies it by 10 before WarEnd. So 20 and 30 mark a result already handled, and Update
	 * does not reopen it.
	 */
	public static int WarFlg = 0; //大战揭示状态.

	public static int menuIND = 0;
	public static int menuEND = 8;
	public static int TradeType = 0;

	public static int ScrSwhCnt = 0; // 屏幕切换计数
	public static int ScritpTck = 0; // 剧本计数器

	// Facing 0 up, 1 down, 2 left, 3 right (Info[5]): the three cells ahead.
	public static int TowardOffVal[][][] = { { { 0, -1 }, { 0, -2 }, { 0, -3 } }, { { 0, 1 }, { 0, 2 }, { 0, 3 } },
			{ { -1, 0 }, { -2, 0 }, { -3, 0 } }, { { 1, 0 }, { 2, 0 }, { 3, 0 } } };
	public static int AllOffVal[][];

	public static int SptActiveBuff;
	// [i][1] == 1: formation i may be chosen; 0 and 1 are open at the start.
	public static int FormationList[][] = { { 0, 1 }, { 1, 1 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 },
			{ 7, 0 }, { 8, 0 }, { 9, 0 }, { 10, 0 } };

	// Formation ArmyEasy[1] (SetFormation): 15 rows by 15 columns, column 14 facing the enemy, mirrored
	// for side 1. Cells 1..3 take troop slots 1..3 (up to 45 soldiers each), 10..16 the officers
	// Partner[0..6] (10 the leader), 0 nobody.
	public static int Fmt[][][] = { // 部队阵型结构
			// 0: slot 1 in front, slot 2 in the middle, slot 3 and the officers behind
			{ { 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 13, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 15, 11, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 10, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 16, 12, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 14, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 } },
			// 1: a wedge: slot 1 the point, slot 2 the next chevron with the officers, slot 3 behind
			{ { 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 13, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 15, 11, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 2, 2, 10, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 16, 12, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 14, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1 } },
			// 2: crane wings: the wings reach forward, the officers in the pocket between them
			{ { 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 0, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 13, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 15, 11, 2, 2, 2, 2, 2, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 10, 3, 2, 2, 2, 2, 2, 1 },
			{ 3, 3, 3, 3, 3, 3, 16, 12, 2, 2, 2, 2, 2, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 14, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 0, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 },
			{ 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1 } },
			// 3: long snake: three bands along the front, slot 1 in the middle one
			{ { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 1, 13, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 15, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 16, 12, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 } },
			// 4: geese: diagonal bands, the upper wing ahead
			{ { 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 13, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 15, 11, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1 },
			{ 3, 3, 10, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1 },
			{ 3, 16, 12, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 14, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2 } },
			// 5: fish scales: 3 x 3 blocks, the slots taking turns
			{ { 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 },
			{ 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 },
			{ 2, 13, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 },
			{ 15, 11, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1 },
			{ 3, 10, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1 },
			{ 16, 12, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1 },
			{ 1, 14, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 },
			{ 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 },
			{ 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 },
			{ 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3 } },
			// 6: square ring: slot 1 outside, slot 2 within, slot 3 round the officers in the centre
			{ { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 },
			{ 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 15, 11, 0, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 13, 10, 14, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 16, 12, 0, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1 },
			{ 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 },
			{ 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } },
			// 7: yoke: the slots in alternate columns, slot 1 in front
			{ { 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 13, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 15, 11, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 10, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 16, 12, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 14, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 },
			{ 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1 } },
			// 8: crescent: arcs, the centre ahead of the horns
			{ { 0, 0, 0, 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2 },
			{ 0, 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1 },
			{ 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 13, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 15, 11, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 10, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 16, 12, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 14, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1 },
			{ 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1, 1 },
			{ 0, 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 1 },
			{ 0, 0, 0, 0, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2 } },
			// 9: stripes: the slots in alternate rows
			{ { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 13, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 15, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 10, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 16, 12, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 1, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 } },
			// 10: spear: the officers lead along the centre row, slot 1 above, slot 2 below, slot 3 behind
			{ { 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 3, 3, 3, 3, 3, 3, 3, 0, 16, 15, 14, 13, 12, 11, 10 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2 } } };

	// Material ids 1..7; a random box (NpcID 9) drops one of them.
	public static final int RandomBoxItem[] = { 1, 2, 3, 4, 5, 6, 7 };

	// Row 0 mounted, row 1 unhorsed (DataWar[33]); column = war state DataWar[2], which is the
	// action of the same number (ACT_*) in the war animation.
	public static final int Act[][] = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 } };

	public int DebugCnt[] = new int[5];
	/**
	 * Init1, Init2 and Init3 raise this to 1, 2 and 3. Each stage returns at once when it or a
	 * later stage has already run, so each stage loads at most once per instance.
	 */
	private int InitStep = 0; // 0=初始

	/**
	 * Item id shown by drawGetItemEff. ShowGetItem sets it together with GItemTime, which counts
	 * down one draw at a time from 40.
	 */
	public int GItemId;
	public String GameBuyContext;
	public int GItemTime = 0;

	public static int SendSms;

	// Achievements 1..15 (SaveHead.fAchm, DrawMenuAchm); entry 0 is the note shown with none selected.
	public static final String[] achmNote = { "", "成就说明1", "成就说明2", "成就说明3", "成就说明4", "成就说明5",
			"成就说明6", "成就说明7", "成就说明8", "成就说明9", "成就说明10", "成就说明11", "成就说明12", "成就说明13",
			"成就说明14", "成就说明15" };
	public static final String[] achmName = { "", "成就1", "成就2", "成就3", "成就4", "成就5", "成就6", "成就7",
			"成就8", "成就9", "成就10", "成就11", "成就12", "成就13", "成就14", "成就15" };

	public static byte SMSResult;
	public static byte SMSIndex;

	public static String strJFD_Type[];

	public static int NetCount;

	/**
	 * Sixteen one-byte flags saved with progress. This class sets entries 4, 5, 6, 7, 8, 9, 11 and
	 * 14 to 1 on milestones such as crafting, socketing, unlocking, levelling skills and ordering
	 * a charge.
	 */
	public static byte TechFlag[] = new byte[16];

	/**
	 * Purchase kind applied by BuyIsDone, with buyVar as its argument, such as an item id or a
	 * hero index. BuyIsDone sets buyID back to 0 and buying to false when it finishes.
	 */
	public static int buyID;
	public static int buyVar;
	public static int buyWay;
	public static int shopSel;

	/**
	 * Update takes one off this on each call while it is above zero.
	 */
	public int PntDK = 0;
	/**
	 * Number of valid entries in BuyArmyID and BuyArmyName, at most 10, set by SetBuyArmy when the
	 * hire list opens.
	 */
	public int BuyArmyCnt = 0;
	/**
	 * Character id of the unit type chosen for hire, not a list index. It becomes both the price
	 * row in GetBuyArmyCnt and the unit added by BuyArmy.
	 */
	public int BuyArmySel = 0;
	public int[] BuyArmyID = new int[10];
	public String[] BuyArmyName = new String[10];
	/**
	 * Rebuilt on entering UI_SEL_HERO from the role's partners. ListHeroID holds their Info[4]
	 * ids, and picking entry 0 sets SelManWay to 1, any other entry to 2.
	 */
	public int ListHeroCnt = 0;
	public int[] ListHeroID;
	public String[] ListHeroName;

	/**
	 * Only entries 2 to 4 are filled, by SetFateNote, and only those are drawn.
	 */
	public String[] FateNote = new String[5];     // 缘分列表

	/**
	 * Description lines built by GetItemNote and drawn by DrawItemNote: 0 to 7 headline lines, 8
	 * to 12 bonus lines, and 13 the use requirement.
	 */
	public String[] ItemNoteDetails = new String[15];
	/**
	 * The same layout as ItemNoteDetails, filled by GetItemNote2 for the item in the slot or under
	 * upgrade and drawn by DrawItemNote2.
	 */
	public String[] ItemNoteDetails2 = new String[15];
	/**
	 * Colour for headline lines, chosen from item quality by GetItemNote; ItemNoteCol2 does the
	 * same for the second set.
	 */
	public int ItemNoteCol = 1;
	public int ItemNoteCol2 = 1;

	// 以下为大地图参数

	public int MapX = 0;//当前地图坐标
	public int MapY = 0;
	public int MapDX = 0;  //MapDX，MapDY保存拖动信息
	public int MapDY = 0;

	// 以上为大地图参数

	public GTCUI ui;
	/**
	 * InitGame replaces this with a fresh instance, and SetGameState clears it on entering the
	 * title, so nothing on the title screen may use it. gmSave returns without writing while it is
	 * null.
	 */
	public GTMSence sm;    // 场景管理器

	/**
	 * Checked when the title's start button is touched. Without external storage the save list is
	 * not opened, since every slot path is resolved as external.
	 */
	public boolean isExtAvailable = false;

	/**
	 * Created in Init3 and advanced only while GameState is GAME_PLAY.
	 */
	public GParticle Weather;

	/**
	 * Popup entries for an occupied equipment slot; MenuEquip2 is for an empty one.
	 * UI_EQUIP_OPTION tells them apart by the popup's unit count of 3 or 2, so both lengths
	 * matter.
	 */
	public static String[] MenuEquip3 = { "更换", "镶嵌", "返回" };
	public static String[] MenuEquip2 = { "装备", "返回" };

	/**
	 * Entry order must match UI_ITEM_ARM: 0 opens the socket screen, 1 asks to sell, 2 goes back.
	 */
	public static String[] MenuItemWp = { "镶嵌", "出售", "返回" };

	/**
	 * Entry order must match UI_ITEM_FOOD: 0 uses the item on the role, 1 asks to sell, 2 goes
	 * back.
	 */
	public static String[] MenuItemFood = { "使用", "出售", "返回" };

	public static String[] MenuItemCompose = { "合成", "返回" };
	// 操作指示
	public GActor TechFinger;

	/**
	 * The five skill pages for PopSkill; the touched index becomes SelSkillType.
	 */
	public static String[] MenuSkill = { "一系", "二系", "三系", "四系", "五系" };
	/**
	 * Index 0 levels the skill up, 1 to 3 place it in battle slots Data[54] to Data[56], and 4
	 * goes back.
	 */
	public static String[] MenuSkillHand = { "升级", "技能1", "技能2", "技能3", "返回" };

	/**
	 * Index 0 levels the skill up and 1 goes back; used for skills that cannot take a battle slot.
	 */
	public static String[] MenuSkillAuto = { "升级", "返回" };

	public static String[] OfficeTitle;

	public static String[] SpecUseName = new String[40]; // effect names by ItemDef columns 14 and 16
	static {
		// Each entry becomes the label plus its index, giving 40 entries, so an item's effect
		// index in column 14 or 16 must stay below 40.
		for (int i = 0; i < SpecUseName.length; i++) {
			SpecUseName[i] = "效果" + i;
		}
	}
	/**
	 * GetItemNote indexes this with item column 20 to name the required attribute; column 20 at 0
	 * means no requirement line.
	 */
	public static String[] ConditionName = { " ", "体质", "力量", "智力", "魅力", "等级" };

	/**
	 * Set in InitLevupWp as 8% of the item's column 15 plus one eighth of the item type's base
	 * column 15. For 50 and 40 that gives 400 / 100 + 40 / 8 = 4 + 5 = 9.
	 */
	public int LevupWpAddVal;
	/**
	 * Bag index of the gem being socketed; InitLevupWp sets it to -1, and the gem picker sets it
	 * before DoLevupWp.
	 */
	public int LevupWpGem, LevupWpItem, LevupWpItemHave, LevupWpItemNeed;
	public int LevupSel = 0;
	/**
	 * Starts at -1, which is not a valid array index: no hero is chosen, and the politic hero
	 * screen then draws only the list.
	 */
	public int SelHero = -1;

	public int[] LevupWpData;      // 用于改装的武器数据.

	/**
	 * Index into SelPowerID and SelPowerName; -1 until a power is touched in the list.
	 */
	public int SelPower;
	public String[] SelPowerName;
	public int[] SelPowerID;
	/**
	 * Index into OwnCityID and OwnCityName; -1 until a city is touched in the list.
	 */
	public int SelOwnCity;
	public String[] OwnCityName;
	public int[] OwnCityID;
	public String[] SelHeroName;  // 面板选择的英雄
	public int[] SelHeroID;  // 面板选择的英雄序号

	// 物品制造要选的物品
	private int SelMakeWeap;                //选中炼制的装备索引
	// 可以制造的物品
	private int[] CanMakeWeapID;            //可以炼制的装备ID
	private String[] CanMakeWeapName;       //可以炼制的装备名称

	/**
	 * 0 is the research entry, and higher values index CanMakeMedicID.
	 */
	private int SelMakeMedic;                //选中炼制的丹药索引
	/**
	 * Which of the three ingredient slots, 0 to 2, the next picked material fills.
	 */
	private int SelMakeMedicPos;

	/**
	 * Item ids of the three ingredients of a medicine, one slot each, where 0 is an empty slot.
	 */
	// 当前制造药品用的辅助材料
	private int[] SelMakeMedicElmID = new int[3];     //选中炼制丹药的元素ID

	/**
	 * DrawMakeWeap indexes this with the crafting level from GetSKBLev(role, 7), so that level
	 * must stay between 0 and 5.
	 */
	private String[] MakeLevNote = { "最高品质为白色1孔", "最高品质为绿色1孔", "最高品质为绿色3孔", "最高品质为蓝色3孔", "最高品质为紫色3孔", "最高品质为金色3孔", };
	private int[] CanMakeMedicID;            //可以炼制的丹药ID
	private String[] CanMakeMedicName;       //可以炼制的丹药名称
	/**
	 * 1 to 4. DoLevupWp puts the gem into ItemObject[23 + HoleInd], so hole 1 is column 24 and
	 * hole 4 is column 27.
	 */
	private int HoleInd;// 当前打孔的目标

	/**
	 * Set to null before the upgrade screen opens, and bound on the first touch there to the
	 * hero's slot row or the bag row.
	 */
	private int[] ItemObject;// 正在制造的物品
	/**
	 * Where the current touch began; FreePoint measures the swipe from this point.
	 */
	private int TStaX;
	private int TStaY;

	// 游戏弹出菜单
	public GPopMenu PopBig;
	public GPopMenu PopSmall;

	///////////////////////////////////////////
	//
	//	介绍：物品和技能菜单部分
	//
	///////////////////////////////////////////
	public GPopMenu PopS;

	/**
	 * Serves both the governor choice and the find-hero list on the map. While its Show flag is 1
	 * the map screen sends touches only to this list.
	 */
	public GPopMenu PopHero;
	public GPopMenu PopSkill;

	/**
	 * Seven frame pieces cut in LoadPopMenu: 0 and 1 for small entries, 2 and 3 for large ones,
	 * and 4 to 6 for the static lists.
	 */
	public Sprite[] sprPopMenuUnit;

	/**
	 * Cleared by BuyIsDone when a purchase has been applied.
	 */
	public static boolean buying;
	public static short GameStaBak;
	public static short smsGameState;
	/**
	 * Tutorial step per screen, written first in each progress slot: index 1 is battle hero
	 * choice, 2 hero info, 3 skills, 4 items, 5 army. Init allocates 11 bytes, and the slot layout
	 * depends on that length.
	 */
	public static byte TechF[];
	//1 手指指示  2 提示面板
	public static int TechShow;			//	是否显示技法
	/**
	 * Installed as the platform's input processor in Create.
	 */
	public MyInputProcessor inputPlayProcessor;

	/**
	 * Question text built just before a confirm screen opens; Draw prints strNZ for the scheme and
	 * diplomacy prompts and strOffer for the offer prompt.
	 */
	public String strNZ, strOffer;
	/**
	 * Price fixed when the diplomacy prompt opens and charged only when it is confirmed.
	 */
	public int DiplomacyMoney;

	/**
	 * Five save slot paths, one per entry, data0 to data4. They are relative paths, so the base
	 * directory they resolve against decides where saves land.
	 */
	// 存档文件：0号为存档头，1-4号为进度
	public String SaveName[] = { "Android/data/com.calvitec/sg4lz/data0", "Android/data/com.calvitec/sg4lz/data1",
			"Android/data/com.calvitec/sg4lz/data2", "Android/data/com.calvitec/sg4lz/data3",
			"Android/data/com.calvitec/sg4lz/data4", };

	public int ItemInd;

	// 特效
	public static int TipEffTime;
	/**
	 * TipEffect sets TipEffTime to 25 and TipEffId to the type, and drawTipEffect counts
	 * TipEffTime down. CheckAchm waits while it is above zero, so two achievements never show
	 * together.
	 */
	public static int TipEffId;

	/**
	 * File paths snd0 to snd41 and bgm0 to bgm14, built in Init1 and handed to the GMusicGdx
	 * constructor.
	 */
	private String[] strsnd;
	private String[] strmusic;

	/**
	 * Fills every line with a single space rather than null, so the note area draws blank lines;
	 * used on entering the bag and gift screens.
	 */
	private void ClearItemNote() {
		for (int i = 0; i < ItemNoteDetails.length; i++) {
			ItemNoteDetails[i] = " ";
		}
	}

	/**
	 * Maps a gem id to the next tier: 25 to 29 become 105 to 109, and 105 to 114 become 110 to
	 * 119. Any other id leaves dest at 0 and nothing happens. On a match one new gem is added
	 * before three old ones are removed, so the caller checks first for a free slot and at least
	 * three gems.
	 */
	private void DoCompose(int itemid) {
		int dest = 0;
		switch (itemid) {
		case 25:
			dest = 105;
			break;
		case 26:
			dest = 106;
			break;
		case 27:
			dest = 107;
			break;
		case 28:
			dest = 108;
			break;
		case 29:
			dest = 109;
			break;
		case 105:
			dest = 110;
			break;
		case 106:
			dest = 111;
			break;
		case 107:
			dest = 112;
			break;
		case 108:
			dest = 113;
			break;
		case 109:
			dest = 114;
			break;
		case 110:
			dest = 115;
			break;
		case 111:
			dest = 116;
			break;
		case 112:
			dest = 117;
			break;
		case 113:
			dest = 118;
			break;
		case 114:
			dest = 119;
			break;
		}

		if (dest != 0) {
			sm.Package.AddItem(dest, 1);
			sm.Package.DecItem(itemid, 3);
			ShowGetItem(dest);
			TipEffect(15, dest);
			snd.PlaySnd(31);
		}
	}

	/**
	 * Sockets the gem at bag index LevupWpGem into the chosen hole. It refuses a HoleInd outside 1
	 * to 4 and an occupied socket, then takes one gem from the bag and recomputes the item's bonus
	 * totals through SetWeapAddVal.
	 */
	private void DoLevupWp() {
		int item = HoleInd + 23;
		if (HoleInd < 1 || HoleInd > 4)
			return;
		if (ItemObject[item] > 0)
			return;

		ItemObject[item] = sm.Package.Data[LevupWpGem][0];
		sm.Package.DecItemByIndex(LevupWpGem, 1);
		SetWeapAddVal(ItemObject);
		TechFlag[5] = 1;
		snd.PlaySnd(31);
	}

	/**
	 * Draws the diplomacy panel and its power list; details appear only once a power is picked.
	 * Non-zero hostility in column 6 is drawn negated in style 2, zero as a plain 0, and column 10
	 * is followed by the month label.
	 */
	private void DrawDiplomacy() {

		int[][] area = ui.uiInfo[39].ShowArea;
		ui.animUiLev[1].StartAction(39);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[5][0], area[5][1]);

		if (SelPower >= 0) {
			int item = SelPowerID[SelPower];
			// 势力名
			GG.DrawStr(PowerName[item], area[6][0], area[6][1]);

			if (PowerDef[item][6] == 0)
				GG.DrawNumber(0, area[7][0], area[7][1], 0, 0);
			else
				GG.DrawNumber(2, area[7][0], area[7][1],
						-PowerDef[item][6], 1);
			GG.DrawNumber(0, area[8][0], area[8][1], PowerDef[item][15], 0);
			GG.DrawNumber(0, area[9][0], area[9][1], PowerDef[item][13], 0);
			GG.DrawNumber(0, area[10][0], area[10][1], PowerDef[item][10], 0);
			GG.DrawStr("月", area[10][0] + 30, area[10][1]);
		}

	}

	/**
	 * Draws the bag for choosing a gift: a 10 by 6 grid of 56-pixel cells with icons inset 4
	 * pixels. Stackable entries, with column 22 equal to 1, show their count from column 6 under
	 * the icon.
	 */
	private void DrawGiftItem() {// 进贡物品

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[34].ShowArea;
		ui.animUiLev[1].StartAction(34);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		// 6排，10列*6行=60 列宽56 行高56
		int item;
		int x0 = 4;
		int y0 = 4;
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 10; i++) {
				item = j * 10 + i;
				// Cell number j * 10 + i; only the first Cnt cells hold items, so entry 23 sits in
				// row 2, column 3.
				if (item >= 0 && item < sm.Package.Cnt) {
					int x = area[5][0] + i * 56 + x0;
					int y = area[5][1] + j * 56 + y0;

					drawItemIcon(sm.Package.Data[item], x, y);

					if (sm.Package.Data[item][22] == 1) {
						GG.DrawNumber(0, x, y + 38, sm.Package.Data[item][6], 0);
					}
				}
			}
		}
		// A second pass, so the selection frame is drawn after every icon and lies on top of its
		// neighbours.
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 10; i++) {
				item = j * 10 + i;
				if (item >= 0 && item < sm.Package.Cnt) {
					int x = area[5][0] + i * 56 + x0;
					int y = area[5][1] + j * 56 + y0;
					if (item == SelItemInd) {
						GG.DrawSelBox(x - 4, y - 4, 56, 56);
					}
				}
			}
		}

		DrawItemNote(area[6][0], area[6][1]);

	}

	private void DrawItemNote(int x, int y) {

		int i,
		// 标题颜色
		lc = ItemNoteCol;

		for (i = 0; i < 8; i++) {
			if (ItemNoteDetails[i] != null) {
				GG.DrawStr(ItemNoteDetails[i], x, y + i * 20, lc);
			}
		}
		for (i = 8; i < 13; i++) {
			if (ItemNoteDetails[i] != null) {
				GG.DrawStr(ItemNoteDetails[i], x, y + i * 20, 7);
			}
		}

		if (ItemNoteDetails[13] != null) {
			GG.DrawStr(ItemNoteDetails[13], x, y + 260, 1);
		}
	}

	/**
	 * The same layout as DrawItemNote, reading ItemNoteDetails2 and ItemNoteCol2.
	 */
	private void DrawItemNote2(int x, int y) {

		int i,
		// 标题颜色
		lc = ItemNoteCol2;

		for (i = 0; i < 8; i++) {
			if (ItemNoteDetails2[i] != null) {
				GG.DrawStr(ItemNoteDetails2[i], x, y + i * 20, lc);
			}
		}
		for (i = 8; i < 13; i++) {
			if (ItemNoteDetails2[i] != null) {
				GG.DrawStr(ItemNoteDetails2[i], x, y + i * 20, 7);
			}
		}

		if (ItemNoteDetails2[13] != null) {
			GG.DrawStr(ItemNoteDetails2[13], x, y + 260, 1);
		}
	}

	/**
	 * Shows the chosen recipe's picture, name and note only for entries above 0, since entry 0 is
	 * research. Then it shows each filled ingredient slot, with a warning when the bag holds none
	 * of that material.
	 */
	private void DrawMakeMedic() {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[46].ShowArea;
		ui.animUiLev[1].StartAction(46);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("研究制造药品", area[2][0], area[2][1]);

		// CanMakeMedicID[0] keeps its default 0 from allocation, and item is used only when
		// SelMakeMedic is above 0.
		int item = CanMakeMedicID[SelMakeMedic];

		if (SelMakeMedic > 0) {// 选中了某项药品
			drawItem(item, area[3][0], area[3][1], 192, 192);
			GG.DrawStr(ItemName[item], area[4][0], area[4][1]);
			// 说明
			GG.DrawStr(ItemNote[item], area[4][0], area[4][1] + 25);
		}

		// 主选辅助材料
		if (SelMakeMedicElmID[0] > 0) {
			drawItemIcon(SelMakeMedicElmID[0], area[5][0], area[5][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[0]) < 1) {
				GG.DrawStr("没有素材", area[8][0], area[8][1], 6);
			}
		}
		if (SelMakeMedicElmID[1] > 0) {
			drawItemIcon(SelMakeMedicElmID[1], area[6][0], area[6][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[1]) < 1) {
				GG.DrawStr("没有素材", area[9][0], area[9][1], 6);
			}
		}
		if (SelMakeMedicElmID[2] > 0) {
			drawItemIcon(SelMakeMedicElmID[2], area[7][0], area[7][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[2]) < 1) {
				GG.DrawStr("没有素材", area[10][0], area[10][1], 6);
			}
		}

	}

	/**
	 * Expects SelCanMakeWeap to have listed at least one recipe. Shows the item, its effect from
	 * columns 14 and 15, the best quality reachable at the current crafting level, and needed
	 * against held amounts: column 11 units of material column 10 and one unit of column 18.
	 */
	private void DrawMakeWeap() {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[45].ShowArea;
		ui.animUiLev[1].StartAction(45);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("制造武器装备", area[2][0], area[2][1]);

		int item = CanMakeWeapID[SelMakeWeap];
		drawItem(item, area[3][0], area[3][1], 192, 192);
		GG.DrawStr(ItemName[item], area[4][0], area[4][1]);
		// 说明
		GG.DrawStr(ItemNote[item], area[4][0], area[4][1] + 25);

		GG.DrawInfoVal(area[4][0], area[4][1] + 50, SpecUseName[ItemDef[item][14]],
				ItemDef[item][15], 3);

		GG.DrawStr(MakeLevNote[sm.GetSKBLev(sm.Role, 7)], area[4][0],
				area[4][1] + 75, 5);

		int item1 = ItemDef[item][10];
		int item2 = ItemDef[item][18];

		drawItemIcon(item1, area[5][0], area[5][1]);
		drawItemIcon(item2, area[6][0], area[6][1]);

		GG.DrawNumber(0, area[7][0], area[7][1], ItemDef[item][11], 0);
		GG.DrawNumber(0, area[8][0], area[8][1], sm.Package.GetItemCnt(item1),
				0);
		GG.DrawNumber(0, area[9][0], area[9][1], 1, 0);
		GG.DrawNumber(0, area[10][0], area[10][1], sm.Package.GetItemCnt(item2),
				0);

	}

	/**
	 * Draws the hero sheet on the new-game screen from sm.Man[id]. It follows DrawMenuInfo but
	 * shows raw SKBexp numbers instead of skill-book bars and no money line.
	 */
	private void DrawNewHero(int id) {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		GTMMan tm = sm.Man[id];
		int[][] area = ui.uiInfo[44].ShowArea;
		ui.animUiLev[1].StartAction(44);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		GG.DrawStr(NpcName[tm.Info[4]], area[2][0], area[2][1], 1);

		if (tm.EquipItem.Data[1][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[1], area[5][0], area[5][1]);
		}

		if (tm.EquipItem.Data[4][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[4], area[6][0], area[6][1]);
		}

		if (tm.EquipItem.Data[10][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[10], area[7][0], area[7][1]);
		}

		if (tm.EquipItem.Data[11][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[11], area[8][0], area[8][1]);
		}
		if (tm.EquipItem.Data[2][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[2], area[9][0], area[9][1]);
		}
		if (tm.EquipItem.Data[7][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[7], area[10][0], area[10][1]);
		}
		if (tm.EquipItem.Data[3][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[3], area[11][0], area[11][1]);
		}
		if (tm.EquipItem.Data[8][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[8], area[12][0], area[12][1]);
		}

		// LoadFace must run before NpcFace is indexed, since faces are created only on demand.
		LoadFace(tm.Info[4]);
		NpcFace[tm.Info[4]].SetXY(area[13][0], area[13][1]);
		NpcFace[tm.Info[4]].SetAlpha(1);
		NpcFace[tm.Info[4]].SetScale(1);// 调整大小
		NpcFace[tm.Info[4]].draw(GG.batch, 0, 0);

		// Each bar pairs a current value with its maximum: 34 over 44, 35 over 45, and experience
		// 37 over the amount for the next level.
		GG.DrawBarActor(area[14][0], area[14][1] + 1, tm.Data[34],
				tm.Data[44], 190, 2);
		GG.DrawTwoNumber(area[14][0], area[14][1], tm.Data[34], tm.Data[44]);

		GG.DrawBarActor(area[15][0], area[15][1] + 1, tm.Data[35],
				tm.Data[45], 190, 1);
		GG.DrawTwoNumber(area[15][0], area[15][1], tm.Data[35], tm.Data[45]);

		// 经验
		GG.DrawBarActor(area[16][0], area[16][1] + 1, tm.Data[37],
				GTMSence.NextLevExp(tm), 190, 3);
		GG.DrawTwoNumber(area[16][0], area[16][1], tm.Data[37],
				GTMSence.NextLevExp(tm));

		GG.DrawNumber(0, area[17][0], area[17][1], tm.Data[46], 0);
		GG.DrawNumber(0, area[18][0], area[18][1], tm.Data[47], 0);
		GG.DrawNumber(0, area[19][0], area[19][1], tm.Data[52], 0);
		GG.DrawNumber(0, area[20][0], area[20][1], tm.Data[51], 0);
		GG.DrawNumber(0, area[21][0], area[21][1], tm.Data[48], 0);
		GG.DrawNumber(0, area[22][0], area[22][1], tm.Data[49], 0);
		GG.DrawNumber(0, area[23][0], area[23][1], tm.Data[50], 0);

		// Each attribute shows its base value, Data[19] to Data[22], plus its bonus, DataSpec[7]
		// to DataSpec[10].
		GG.DrawNumber(0, area[25][0] + 28, area[25][1] + 68, tm.Data[19]+tm.DataSpec[7], 0);
		GG.DrawNumber(0, area[26][0] + 28, area[26][1] + 68, tm.Data[20]+tm.DataSpec[8], 0);
		GG.DrawNumber(0, area[27][0] + 28, area[27][1] + 68, tm.Data[21]+tm.DataSpec[9], 0);
		GG.DrawNumber(0, area[28][0] + 28, area[28][1] + 68, tm.Data[22]+tm.DataSpec[10], 0);

		GG.DrawNumber(0, area[29][0], area[29][1], tm.Data[42], 0);

		int i;

		// Skill-book entries 1 to 7 go to areas 30 to 36.
		for (i = 1; i < 8; i++) {
			GG.DrawNumber(0, area[i + 29][0], area[i + 29][1], tm.SKBexp[i], 0);
		}

		// A fate entry of 0 draws its line in colour 8, any other value in colour 3; the lines are
		// 25 pixels apart.
		int sh = area[37][1];
		if (tm.Fate[2] == 0) {
			GG.DrawStr(FateNote[2], area[37][0], sh, 8);
		} else {
			GG.DrawStr(FateNote[2], area[37][0], sh, 3);
		}
		if (tm.Fate[3] == 0) {
			GG.DrawStr(FateNote[3], area[37][0], sh + 25, 8);
		} else {
			GG.DrawStr(FateNote[3], area[37][0], sh + 25, 3);
		}
		if (tm.Fate[4] == 0) {
			GG.DrawStr(FateNote[4], area[37][0], sh + 50, 8);
		} else {
			GG.DrawStr(FateNote[4], area[37][0], sh + 50, 3);
		}

		// 特长，一行显示
		GG.DrawStr(SpecName[tm.Data[8]], area[1][0], area[1][1], 6);
		// 说明串
		GG.DrawStr(SpecNote[tm.Data[8]], area[1][0], area[1][1] + 24);

	}

	/**
	 * Shows the owned-city list and, once a city is picked, its governor, values 7 to 12 and
	 * troops 28 over 29. With a politic running, only the row for its item (rows 15 to 19 for
	 * items 7, 8, 9, 10 and 12) gets a bar of column 25 over column 26; with none, every row shows
	 * the idle picture.
	 */
	private void DrawPolitic() {

		int[][] area = ui.uiInfo[37].ShowArea;
		ui.animUiLev[1].StartAction(37);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[5][0], area[5][1]);

		if (SelOwnCity >= 0) {
			int item = OwnCityID[SelOwnCity];
			GG.DrawStr(SenceName[item], area[6][0], area[6][1]);
			GG.DrawStr(NpcName[SenceDefine[item][4]], area[7][0], area[7][1]);
			GG.DrawNumber(0, area[8][0], area[8][1], SenceDefine[item][7], 0);
			GG.DrawNumber(0, area[9][0], area[9][1], SenceDefine[item][8], 0);
			GG.DrawNumber(0, area[10][0], area[10][1], SenceDefine[item][9], 0);
			GG.DrawNumber(0, area[11][0], area[11][1], SenceDefine[item][10], 0);
			GG.DrawNumber(0, area[12][0], area[12][1], SenceDefine[item][12], 0);

			GG.DrawTwoNumber(area[13][0], area[13][1],
					SenceDefine[item][28], SenceDefine[item][29]);

			// 有进行中的内政时，按其类型在对应行画进度条，否则各行都画空白底图
			if (SenceDefine[item][24] > 0) {
				// Each branch first draws a full empty bar, 100 of 100 in style 0, as the
				// background of the progress bar.
				if (SenceDefine[item][24] == 7) {
					// 底
					GG.DrawBar(area[15][0], area[15][1] + 10, 100, 100, 0);
					GG.DrawBar(area[15][0], area[15][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}
				if (SenceDefine[item][24] == 8) {
					// 底
					GG.DrawBar(area[16][0], area[16][1] + 10, 100, 100, 0);
					GG.DrawBar(area[16][0], area[16][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}
				if (SenceDefine[item][24] == 9) {
					GG.DrawBar(area[17][0], area[17][1] + 10, 100, 100, 0);
					GG.DrawBar(area[17][0], area[17][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

				if (SenceDefine[item][24] == 10) {
					GG.DrawBar(area[18][0], area[18][1] + 10, 100, 100, 0);
					GG.DrawBar(area[18][0], area[18][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

				if (SenceDefine[item][24] == 12) {
					GG.DrawBar(area[19][0], area[19][1] + 10, 100, 100, 0);
					GG.DrawBar(area[19][0], area[19][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

			} else {
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[15][0],
						area[15][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[16][0],
						area[16][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[17][0],
						area[17][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[18][0],
						area[18][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[19][0],
						area[19][1]);
			}
		}
	}

	/**
	 * Draws the candidate list for governor; the chosen hero's card and four attributes appear
	 * only after a pick.
	 */
	private void DrawPoliticSelHero() {
		int[][] area = ui.uiInfo[41].ShowArea;
		ui.animUiLev[1].StartAction(41);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopHero.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("选择一个武将做太守", area[3][0], area[3][1]);

		if (SelHero >= 0) {
			int ux0 = area[4][0];
			int uy0 = area[4][1];
			drawWarHeroInfo(sm.Man[SelHeroID[SelHero]], ux0, uy0, 0);

			GG.DrawInfoVal(area[5][0], area[5][1], "体质",
					sm.Man[SelHeroID[SelHero]].Data[19], 1);
			GG.DrawInfoVal(area[6][0], area[6][1], "力量",
					sm.Man[SelHeroID[SelHero]].Data[20], 1);
			GG.DrawInfoVal(area[7][0], area[7][1], "智力",
					sm.Man[SelHeroID[SelHero]].Data[21], 1);
			GG.DrawInfoVal(area[8][0], area[8][1], "魅力",
					sm.Man[SelHeroID[SelHero]].Data[22], 1);

		}
	}

    // Shows the tutorial text for the current screen, or ends the tutorial when there is nothing left to show
    private void DrawTech() {
        // DoPointTech raises TechF[n] through the steps listed here. Once a screen's counter
        // passes its last step, no branch matches, and the final else hides the tutorial.
        if (GameState == GAME_WAR_SELHERO && TechF[1] == 0) {
            drawTechShow(2, 0, 0, "本游戏的战斗方式有两种，一种是为深度玩家准备的完全控制模式：玩家可以控制主角行动攻击放大招，同时又可指挥部队行动！");
        } else if (GameState == GAME_WAR_SELHERO && TechF[1] == 1) {
            drawTechShow(2, 0, 0, "另外一种是自动模式，玩家不用进行操作！第一次进行战斗模式，我们现在先选择自动好了！");
        } else if (GameState == GAME_WAR_SELHERO && TechF[1] == 2) {
            // The third battle step points the finger at the fixed spot 426, 85 instead of showing
            // text.
            drawTechShow(1, 426, 85, "");
        } else if (GameState == UI_INFO && TechF[2] == 0) {
            drawTechShow(2, 0, 0, "武将界面是显示和管理人物的地方，点击左面人像两边的装备按钮，可以给武将更换或强化武器装备。右面顶部是四项属性的圆形按钮，有属性点时，点击属性按钮来给人物分配属性点！");
        } else if (GameState == UI_INFO && TechF[2] == 1) {
            drawTechShow(2, 0, 0, "武将界面右手边缘则是天赋，疗伤，部队等功能按钮，点击之后会进入相应功能的界面！");
        } else if (GameState == UI_SKILL && TechF[3] == 0) {
            drawTechShow(2, 0, 0, "天赋界面是用来管理天赋点分配的。天赋给予玩家自定义武将的自由。左边是分类，对应作战的方式，右边则是具体的天赋。每个天赋有升级条件，点击天赋按钮时具体信息会显示在下方。");
        } else if (GameState == UI_SKILL && TechF[3] == 1) {
            drawTechShow(2, 0, 0, "有天赋点时，就可以双击天赋按钮来进行升级或设置！主动技能设置技能位后才能在战场上使用，主动技能都显示在中间行。");
        } else if (GameState == UI_ITEM && TechF[4] == 0) {
            drawTechShow(2, 0, 0, "这里是管理物品的界面，第一次选中物品会在右边显示物品的详细信息，再次点选该物品则会弹出命令菜单，按照字面含义进行选择即可！");
        } else if (GameState == UI_ARMY && TechF[5] == 0) {
            drawTechShow(2, 0, 0, "点选阵形按钮可更换阵形，点选部队按钮则进行部队的配置，更换等操作。部队外框的颜色对应阵形里的色圈，可以看到该部队在阵形中的位置！");
        } else {
            TechShow = 0;
        }
    }

    /**
     * Shows the hero beaten in battle, sm.WarLoseHero, with the money won, one experience line per
     * partner that all show WarGetExp[0], and the dropped item when there is one.
     */
    private void DrawWarOverHero() {
        int tx = GG.scWidth / 2;
        int ty = GG.scHeight / 2;
        GTMMan man = sm.Man[sm.WarLoseHero];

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
            GG.DrawInfoVal(rt[6][0] + 80, rt[6][1] + i * 25 + 25, "经验+", GTMSence.WarGetExp[0], 1);
        }
        if (GTMSence.WarGetItem != null) {
            drawItemIcon(GTMSence.WarGetItem, rt[7][0], rt[7][1]);
        }
    }

    /**
     * Loads what the logo and title screens need plus the shared sheets: title picture, UI, sound
     * player, map sheet, battle effect sheets, frames and tip pictures. The item picture arrays
     * are only sized here and filled on demand.
     */
    private void Init1() {
        if (InitStep > 0) {
            return;
        }
        InitStep = 1;

        ImgTitle = GG.readImgFormFile("/res/title.png");
        ui = new GTCUI();
        ui.Create("/res/ui.anu", "/res/ui1" + strTail, "/res/ui2" + strTail);

        strmusic = new String[15];
        for (int i = 0; i < 15; i++) {
            strmusic[i] = "snd/bgm" + String.valueOf(i) + ".ogg";
        }
        strsnd = new String[42];
        for (int i = 0; i < 42; i++) {
            strsnd[i] = "snd/snd" + String.valueOf(i) + ".ogg";
        }
        // The sound player is static, so TipEffect can play sounds without an instance.
        snd = new GMusicGdx(strsnd, strmusic);

        texMap = GG.readImgFormFile("/res/map" + strTail);
        ImgWorldMap = new GActor();
        // The map picture is the top-left 1000 by 750 of the sheet; the buttons below are cut from
        // the rows under it.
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

        // 133 slots each, so every item id drawn must be below 133.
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
        // Both loops start at 1, leaving slot 0 null in ImgEff and SkillTip.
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

    /**
     * Runs when the save list is about to open. It sizes the face cache from NpcDefine, so
     * LoadGameData must run before it, as Create ensures. It then cuts the play buttons and places
     * them relative to the screen size.
     */
    private void Init2() {
        if (InitStep > 1) {
            return;
        }
        InitStep = 2;

        int i, j;
        // One face slot per character id; LoadFace fills them lazily, sharing actors by picture
        // id.
        NpcFace = new GActor[NpcDefine.length];
        HeroInfoBox = new GActor();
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

        // The pad is placed from 60 pixels above mid-height. On a 480-pixel-high screen i is 180,
        // so up sits at y 180, down at 325, and left and right at 260.
        i = GG.scHeight / 2 - 60;
        BtnUP.SetXY(80, i);
        BtnDN.SetXY(80, i + 145);
        BtnLF.SetXY(0, i + 80);
        BtnRT.SetXY(145, i + 80);
        i = GG.scWidth - 80;
        j = GG.scHeight / 2 + 40;
        BtnOK.SetXY(i, j);
        i = GG.scHeight - 80;
        BtnOrdAll.SetXY(0, i);
        BtnOrd3.SetXY(73, i);
        BtnOrd2.SetXY(146, i);
        BtnOrd1.SetXY(219, i);
        // The attack and skill buttons run right from 290 pixels before the screen edge, 72 pixels
        // apart, along the bottom 80 pixels.
        i = GG.scWidth - 290;
        j = GG.scHeight - 80;
        BtnAttBig.SetXY(i, j);
        BtnSk1.SetXY(i + 72, j);
        BtnSk2.SetXY(i + 144, j);
        BtnSk3.SetXY(i + 216, j);

        ImgGameBg = new Texture[3];
        ImgGameBg[0] = GG.readImgFormFile("/res/ck" + strTail);
        ImgGameBg[1] = GG.readImgFormFile("/res/cy" + strTail);
        ImgShop1 = GG.readImgFormFile("/res/shop1.flt");
        ImgShop2 = GG.readImgFormFile("/res/shop2.flt");
    }

    /**
     * Loads the text tables, battle effect animations and popup menus, and creates the mini-games
     * and weather. InitGame calls it first on every start, but the step guard lets it run only
     * once.
     */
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

    /**
     * Prepares the upgrade screen from an item row. It keeps the row, reads the material id in
     * column 10 and the amount in column 3, counts that material in the bag, clears the chosen gem
     * and computes LevupWpAddVal. A null row leaves everything as it was.
     */
    private void InitLevupWp(int ix[]) {
        if (ix != null) {
            LevupWpData = ix;
            LevupWpItem = ix[10];
            LevupWpItemNeed = ix[3];
            LevupWpItemHave = sm.Package.GetItemCnt(LevupWpItem);
            LevupWpGem = -1;
            LevupWpAddVal = ix[15] * 8 / 100 + ItemDef[ix[0]][15] / 8;
        }
    }

    /**
     * Resets static game state for a new or loaded game: map and war indexes, counters, purchase
     * flags, tutorial bytes and auto-unlock. It drops four definition tables, so LoadGameData must
     * follow before any use, as InitGame does. ItemDef is not dropped and keeps its values,
     * including learned recipes.
     */
    public static void Init() {
        SX = 0;
        SY = 0;
        WarFlg = 0;

        // Dropping these makes LoadGameData reread them from their files, so changes an earlier
        // game made to cities, powers and characters do not carry over.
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

        // A fresh 11-byte array with every step at 0; a load then overwrites it from the slot.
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

	/**
	 * Allocates the empty NPC texture arrays and builds the two battle effect animations from the
	 * sheets loaded in Init1, so Init1 must have run.
	 */
	private void LoadGameAnim()
	{		
		//NPC武将动画
		ImgNpcHD = new Texture[100];		
		ImgNpcBD = new Texture[100];
		ImgNpcXBD = new Texture[100];
		ImgNpcWP = new Texture[50];
		ImgNpcHR = new Texture[20];
		ImgNpcWS = new Texture[100];
				
		//动画对象
		AnimEff = new GAnim();
		AnimEff.LoadAnimImg(0, ImageGY);
		AnimEff.LoadAnimImg(1, ImageGY2);
		AnimEff.LoadAnimData("/man/EffAttack.anu");
		
		AnimEffNpc = new GAnim();
		AnimEffNpc.LoadAnimImg(0, ImageGY3);
		AnimEffNpc.LoadAnimData("/man/EffNpcWar.anu");
	}

	/**
	 * Reads each table only when it is null, so after Init the tables come fresh from their files.
	 * NpcCount gets one slot more than NpcDefine.
	 */
	private void LoadGameData()
	{
		if(NpcDefine == null)
		{
			NpcDefine = GD.CreateList("/db/NpcDef.dat");
			NpcCount = new int[NpcDefine.length+1];
		}
		if(SenceDefine == null)
		{
			SenceDefine = GD.CreateList("/db/SenceDef.dat");
		}
		if(SkillDefine == null)
		{
			SkillDefine = GD.CreateList("/db/SkillDef.dat");
		}
		if(PowerDef == null)
		{
			PowerDef = GD.CreateList("/db/PowerDef.dat");
		}
		if(ItemDef == null)
		{
			ItemDef = GD.CreateList("/db/ItemDef.dat");
			ItemLen = ItemDef[1].length;
		}
	}

	/**
	 * Help and about use the returned string directly, while each list is split from GG.strFile
	 * right after its own load call, so every load and split pair must stay adjacent.
	 */
	private void LoadGameStr()
	{
		strHelp = GG.LoadStrFromFile("/sys/he.pp");
		
		strAbout = GG.LoadStrFromFile("/sys/ab.pp");
		
		GG.LoadStrFromFile("/db/item");
		ItemName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/itemnote");
		ItemNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/npc");
		NpcName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/skill");
		SkillName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/skillnote");
		SkillNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/sence");
		SenceName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/spec");
		SpecName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/specnote");
		SpecNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/power");
		PowerName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/tip");
		Tip = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/miss");
		MissName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/missnote");
		MissNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/npchistory");
		NpcHistory = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/fmt");
		FmtName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/fmtnote");
		FmtNote = GG.Str2Array(GG.strFile);
	}

	/**
	 * Cuts the frame pieces from both UI sheets and builds five popups: PopSmall and PopSkill from
	 * the small pieces, PopBig from the large ones, and PopS and PopHero as static lists built the
	 * same way.
	 */
	private void LoadPopMenu()
	{
		sprPopMenuUnit = new Sprite[7];		
		sprPopMenuUnit[0] = new Sprite(GTCUI.ImgUI2, 688, 463, 117, 40);
		sprPopMenuUnit[1] = new Sprite(GTCUI.ImgUI2, 688, 503, 117, 40);
		sprPopMenuUnit[2] = new Sprite(GTCUI.ImgUI2, 634, 630, 194, 61);
		sprPopMenuUnit[3] = new Sprite(GTCUI.ImgUI2, 828, 630, 194, 61);		
		
		sprPopMenuUnit[4] = new Sprite(GTCUI.ImgUI, 583, 873, 129, 40);
		sprPopMenuUnit[5] = new Sprite(GTCUI.ImgUI, 583, 913, 129, 40);
		sprPopMenuUnit[6] = new Sprite(GTCUI.ImgUI, 583, 953, 129, 40);		
		
		PopSmall = new GPopMenu();
		PopSmall.CreateUnitSprite(sprPopMenuUnit[0], sprPopMenuUnit[1]);
		
		PopSkill = new GPopMenu();
		PopSkill.CreateUnitSprite(sprPopMenuUnit[0], sprPopMenuUnit[1]);
		PopSkill.CreateContext(MenuSkill, 5);
				
		PopBig = new GPopMenu();
		PopBig.CreateUnitSprite(sprPopMenuUnit[2], sprPopMenuUnit[3]);
		
		PopS = new GPopMenu();
		PopS.CreateStaticViewMenu(sprPopMenuUnit[0], sprPopMenuUnit[1], sprPopMenuUnit[4], sprPopMenuUnit[5], sprPopMenuUnit[6], 6);
		
		PopHero = new GPopMenu();
		PopHero.CreateStaticViewMenu(sprPopMenuUnit[0], sprPopMenuUnit[1], sprPopMenuUnit[4], sprPopMenuUnit[5], sprPopMenuUnit[6], 6);
	}
	
	/**
	 * Returns 1 on success, 0 when a known recipe lacks material, 2 when research fails and 3 when
	 * the bag is full. Research consumes one of each chosen material and clears the slots, then
	 * searches item ids 120 to 129 for a recipe not yet learned, within the medicine skill level,
	 * whose three ingredients match the picks. A known recipe needs one of each ingredient.
	 */
	private int MakeMedic()
	{
		int ResultMake = 1;
		//先判断背包空间是否足够
		if(sm.Package.IsFull() == true)
    	{
			ResultMake = 3;
			return ResultMake;
    	}
		//选中的三味药材
		int ItemID_1 = SelMakeMedicElmID[0];
		int ItemID_2 = SelMakeMedicElmID[1];
		int ItemID_3 = SelMakeMedicElmID[2];
		//角色的炼丹经验等级
		int RoleLev = sm.GetSKBLev(sm.Role, 6);
		if(SelMakeMedic == 0)   //研究炼药方法
		{
			sm.Package.DecItem(ItemID_1, 1);
			SelMakeMedicElmID[0] = 0;
			sm.Package.DecItem(ItemID_2, 1);
			SelMakeMedicElmID[1] = 0;
			sm.Package.DecItem(ItemID_3, 1);
			SelMakeMedicElmID[2] = 0;
			if(ItemID_1 == 0 || ItemID_2 == 0 || ItemID_3 == 0)
			{
				ResultMake = 2;
				return ResultMake;
			}
			//在丹药配方中查找与三味药材匹配的配方
			for(int i=120; i < 130; i++)
			{
				//判断是否已经有该配方
				if(ItemDef[i][29] >0) continue;
				//判断经验是否够
				if(ItemDef[i][28] > RoleLev) continue;
				// All six orders of the three picks are tried, so the ingredients may sit in any
				// slot.
				if((ItemDef[i][10] == ItemID_1 && ItemDef[i][18] == ItemID_2 && ItemDef[i][19] == ItemID_3) ||
					(ItemDef[i][10] == ItemID_1 && ItemDef[i][18] == ItemID_3 && ItemDef[i][19] == ItemID_2) ||
					(ItemDef[i][10] == ItemID_2 && ItemDef[i][18] == ItemID_1 && ItemDef[i][19] == ItemID_3) ||
					(ItemDef[i][10] == ItemID_2 && ItemDef[i][18] == ItemID_3 && ItemDef[i][19] == ItemID_1) ||
					(ItemDef[i][10] == ItemID_3 && ItemDef[i][18] == ItemID_2 && ItemDef[i][19] == ItemID_1) ||
					(ItemDef[i][10] == ItemID_3 && ItemDef[i][18] == ItemID_1 && ItemDef[i][19] == ItemID_2))
				{
					// Column 29 above 0 marks the recipe as learned. SelCanMakeMedic lists exactly
					// such items, and every save stores this column.
					ItemDef[i][29] = 1;
					sm.Package.AddItem(i, 1);
					TipEffect(12, i);
					GG.TipString("新药已放入背包！");
					sm.Role.SKBexp[6]++;
					return ResultMake;
				}
			} 
			ResultMake = 2;
		}
		else 
		{
			if(sm.Package.GetItemCnt(SelMakeMedicElmID[0]) >= 1 && 
			  sm.Package.GetItemCnt(SelMakeMedicElmID[1]) >= 1 &&
			  sm.Package.GetItemCnt(SelMakeMedicElmID[2]) >= 1) //药材足够
			{
				sm.Package.DecItem(SelMakeMedicElmID[0], 1);
				sm.Package.DecItem(SelMakeMedicElmID[1], 1);
				sm.Package.DecItem(SelMakeMedicElmID[2], 1);
				sm.Package.AddItem(CanMakeMedicID[SelMakeMedic], 1);
				TipEffect(13, CanMakeMedicID[SelMakeMedic]);
				sm.Role.SKBexp[6]++;
			}
			else
			{
				ResultMake = 0;
				return ResultMake;
			}
		}
		return ResultMake;
	}
	
	/**
	 * Returns 3 when the bag is full, 0 when the material (column 10, column 11 units) or the
	 * energy item (column 18, one unit) is short, and 1 after crafting. The crafting level from
	 * GetSKBLev(role, 7) picks the random ranges passed to NewAItem; level 3, for example, passes
	 * GtsRandom(1, 4) and GtsRandom(4).
	 */
	private int MakeWeapon()
	{
		int ResultMake = 3;
		if(!sm.Package.IsFull())
        {
			int ItemID = CanMakeWeapID[SelMakeWeap];
			int ItemMat = ItemDef[ItemID][10], ItemEnergy = ItemDef[ItemID][18], NeedMatCnt = ItemDef[ItemID][11];
			int HasMatCnt = sm.Package.GetItemCnt(ItemMat), HasEnergyCnt = sm.Package.GetItemCnt(ItemEnergy);
			
			if(HasMatCnt >= NeedMatCnt && HasEnergyCnt >= 1)
	        {
		        int SkillAutSkInd = sm.GetSKBLev(sm.Role, 7);				
				sm.Package.DecItem(ItemMat, NeedMatCnt);
				sm.Package.DecItem(ItemEnergy, 1);
				switch(SkillAutSkInd)
				{
				case 1:													
						sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 3), GG.GtsRandom(2)));					
					break;
				case 2:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 3), GG.GtsRandom(4)));					
					break;
				case 3:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 4), GG.GtsRandom(4)));					
					break;
				case 4:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 5), GG.GtsRandom(4)));					
					break;
				case 5:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 6), GG.GtsRandom(5)));					
					break;
				default:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 2), GG.GtsRandom(2)));
					break;
				}
				sm.Role.SKBexp[7]++;
				TipEffect(14, ItemID);
				ResultMake = 1;
				return ResultMake;
	        }
			else
	        {
				ResultMake = 0;
				return ResultMake;
	        }
        }
		return ResultMake;
	}
	
	/**
	 * Opens the option popup for equipment slot ModInd: two entries when the slot is empty, three
	 * when it holds an item. UI_EQUIP_OPTION later tells the two apart by unit count.
	 */
	private void PointEquip(int ModInd)
	{
		if(sm.Man[SelMan].EquipItem.Data[ModInd][0] == 0)
		{
			SelEquipInd = ModInd;
			PopSmall.CreateContext(MenuEquip2, 2);
		}
		else
		{
			SelEquipInd = ModInd;
			PopSmall.CreateContext(MenuEquip3, 3);
		}
		PopSmall.Pop();
		SetGameState(UI_EQUIP_OPTION);
	}
	
	/**
	 * Builds the medicine list: entry 0 is research, then every learned item of kind 23 in id
	 * order. With two learned medicines both arrays have length 3. The pick is reset to research.
	 */
	private void SelCanMakeMedic()
	{
		int Cnt = 0;
        for(int i=1;i<ItemDef.length;i++)
        {
        	if(ItemDef[i][29] > 0 && ItemDef[i][1] == 23)
        	{
        		Cnt++;
        	}
        }
        Cnt += 1;
        CanMakeMedicName = new String[Cnt];
        CanMakeMedicID = new int[Cnt];
        CanMakeMedicName[0] = "研究";
        if(Cnt > 1)
        {
        	int MI = 1;
        	for(int i=1;i<ItemDef.length;i++)
            {
            	if(ItemDef[i][29] >= 1 && ItemDef[i][1] == 23)
            	{
            		CanMakeMedicName[MI] = ItemName[i];
            		CanMakeMedicID[MI] = i;
            		MI++;
            	}
            }
        }
        SelMakeMedic = 0;
	}
	/**
	 * Lists learned items of kind 31 to 49 in id order and selects the first one. When none is
	 * found, the arrays and the selection keep their earlier values.
	 */
	private void SelCanMakeWeap()
	{
		int Cnt = 0;
        for(int i=1;i<ItemDef.length;i++)
        {
        	if(ItemDef[i][29] > 0 && ItemDef[i][1] > 30 && ItemDef[i][1] < 50)
        	{
        		Cnt++;
        	}
        }
        if(Cnt != 0)
        {
	        CanMakeWeapName = new String[Cnt];
	        CanMakeWeapID = new int[Cnt];
	        int MI = 0;
        	for(int i=1;i<ItemDef.length;i++)
            {
            	if(ItemDef[i][29] >= 1 && ItemDef[i][1] > 30 && ItemDef[i][1] < 50)
            	{
            		CanMakeWeapName[MI] = ItemName[i];
            		CanMakeWeapID[MI] = i;
            		MI++;
            	}
            }
        	SelMakeWeap = 0;	        	
        }
	}	
		
	/**
	 * Fills the bag's filtered list for an equipment slot. Slots 1 to 7 pass 31 to 37, slots 8 and
	 * 9 pass 36, slot 10 passes 41 to 43 and slot 11 passes 41 and 44, each as the second argument
	 * of AddIndexSel, in the 30 to 49 range this class treats as equipment kinds.
	 */
	private void SelEquipItem(int EquipType)
	{
		sm.Package.ClearIndexSel();
		switch(EquipType)
		{
		case 1:
			sm.Package.AddIndexSel(1, 31);
			break;
		case 2:
			sm.Package.AddIndexSel(1, 32);
			break;
		case 3:
			sm.Package.AddIndexSel(1, 33);
			break;
		case 4:
			sm.Package.AddIndexSel(1, 34);
			break;
		case 5:
			sm.Package.AddIndexSel(1, 35);
			break;
		case 6:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 7:
			sm.Package.AddIndexSel(1, 37);
			break;
		case 8:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 9:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 10:
			sm.Package.AddIndexSel(1, 41);
			sm.Package.AddIndexSel(1, 42);
			sm.Package.AddIndexSel(1, 43);
			break;
		case 11:
			sm.Package.AddIndexSel(1, 41);
			sm.Package.AddIndexSel(1, 44);
			break;
		}
	}		
		
	/**
	 * Lists the unit types for hire in the current scene. In a kind-1 scene the count is column 9
	 * divided by 10, clamped to 1 to 10, taken from a fixed order of nine ids with the scene's own
	 * type in column 23 as the tenth. A column 9 of 35 offers 3 types: 36, 39 and 42. Other scenes
	 * offer only their own type.
	 */
	private void SetBuyArmy()
	{
		int[] armyid = new int[10];
		armyid[0]=36;
		armyid[1]=39;
		armyid[2]=42;
		
		armyid[3]=37;
		armyid[4]=40;
		armyid[5]=43;
		
		armyid[6]=38;
		armyid[7]=41;
		armyid[8]=44;
		
		int xc=SenceDefine[sm.SenceNow][9]/10;
		int cityArmyId=SenceDefine[sm.SenceNow][23];
		if(SenceDefine[sm.SenceNow][1]==1)
		{     			
			if(xc>10)xc=10;
			if(xc<1)xc=1;
			armyid[9]=cityArmyId;
			for(int i=0;i<xc;i++)BuyArmyID[i]=armyid[i];
			BuyArmyCnt=xc;
		}
		else
		{
			BuyArmyID[0]=cityArmyId;  //按照城市的默认属性来
			BuyArmyCnt=1;
		}
		for(int i=0;i<BuyArmyCnt;i++)
		BuyArmyName[i]=NpcName[BuyArmyID[i]];
		
		PopSmall.CreateContext(BuyArmyName, BuyArmyCnt);
        PopSmall.Pop();
	}
	private void SetFateNote(GTMMan PM)
	{
		FateNote[2]="["+ItemName[PM.Data[5]]+"] 装备时增加30%攻击";
        FateNote[3]="["+ItemName[PM.Data[6]]+"] 装备时增加30%防御";
        FateNote[4]="["+ItemName[PM.Data[7]]+"] 装备时增加30%生命";
	}	
	
	//统计24~27号位置上物品的特性加成
	private void SetWeapAddVal(int[] EquipItem)
	{
		// Zeroes totals 30 to 34, then adds each socketed gem's column 15 according to its effect
		// type in column 14: 9 into 30, 5 into 31, 6 into 32, 27 into 33 and 26 into 34. Two
		// type-5 gems of 12 and 20 make column 31 equal 32; other types add nothing.
		if(EquipItem == null) return;
		EquipItem[31]=0;
		EquipItem[32]=0;
		EquipItem[33]=0;
		EquipItem[34]=0;
		EquipItem[30]=0;
        for(int i=24;i<28;i++)
        {
            int ItemID=EquipItem[i];
            if(ItemID < 1) continue;
            if(ItemDef[ItemID][14] == 9)
            {
            	EquipItem[30]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 5)
            {
            	EquipItem[31]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 6)
            {
            	EquipItem[32]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 27)
            {
            	EquipItem[33]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 26)
            {
            	EquipItem[34]+=ItemDef[ItemID][15];
            }
        }
	}
	
	private void Test()
	{
	}

	//显示提示特效并播放音效
	public static void TipEffect(int TipType, int ID)
	{
		// Every type starts a 25-draw effect with ImgEff[TipType]. Types 1 to 6, 8 to 10 and 15
		// also post a message naming ID from the matching table, so ID must be valid for that
		// table. Types outside 1 to 15 play no sound.
		TipEffTime = 25;
		TipEffId = TipType;
		if(TipType == 1)
		{
			GG.MsgString(NpcName[ID] + "升级了！");
			snd.PlaySnd(38);
		}
		else if(TipType == 2)
		{
			GG.MsgString("获得成就：" + achmName[ID]);
			snd.PlaySnd(39);
		}
		else if(TipType == 3)
		{
			GG.MsgString("任务完成：" + MissName[ID]);
			snd.PlaySnd(40);
		}
		else if(TipType == 4)
		{
			GG.MsgString("攻下城市：" + SenceName[ID]);
			snd.PlaySnd(38);
		}
		else if(TipType == 5)
		{
			GG.MsgString("成功招募：" + NpcName[ID]);
			snd.PlaySnd(33);
		}
		else if(TipType == 6)
		{
			GG.MsgString("娶得妻子：" + NpcName[ID]);
			snd.PlaySnd(33);
		}
		else if(TipType == 7)
		{
			snd.PlaySnd(33);
		}
		else if(TipType == 8)
		{
			GG.MsgString(NpcName[ID] + "军衔提高了，可以带更多副将了!");
			snd.PlaySnd(38);
		}
		else if(TipType == 9)
		{
			GG.MsgString(SenceName[ID] + "城被攻下了！");
			snd.PlaySnd(35);
		}
		else if(TipType == 10)
		{
			GG.MsgString(SenceName[ID] + "城抵御住了进攻！");
			snd.PlaySnd(34);
		}
		else if(TipType == 11)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 12)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 13)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 14)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 15)
		{
			snd.PlaySnd(39);
			GG.MsgString("合成了" + ItemName[ID]);
		}
		ImgEff[TipEffId].SetAction(5, 0, 0, 0);
	}

	//处理操作指示下的点击
	private boolean chkPntTech(int PX, int PY)
	{
		// In finger mode only a touch inside the 80-pixel square around the finger counts, and
		// that touch is also passed to DoPoint so the button underneath acts. In panel mode a hit
		// on the panel counts and goes no further. True tells DoPointTech to advance the step.
		if(TechShow == 1)
		{
			if(pntIn(PX, PY, TechPX - 40, TechPY - 40, 80, 80) == 1)
			{
				DoPoint(PX, PY);
				return true;
			}
		}
		else if(TechShow == 2 && ui.PointScreen(47, PX, PY) == 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Records the mode and position before drawing, so chkPntTech always tests against what was
	 * drawn last. Panel mode wraps the text into area 0 of UI layout 47.
	 */
	private void drawTechShow(int Mode, int PX, int PY, String Text)
	{
		TechShow = Mode;
		TechPX = PX;
		TechPY = PY;
		if(TechShow == 1)
		{
			TechFinger.SetXY(TechPX, TechPY);
			TechFinger.draw(GG.batch);
		}
		else if(TechShow == 2)
		{
			GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
			ui.animUiLev[3].StartAction(47);
			ui.animUiLev[3].SetXY(GG.scWidth / 2, GG.scHeight / 2);
			ui.animUiLev[3].draw(GG.batch, 0, 0);
			GG.drawCutString(Text, ui.uiInfo[47].ShowArea[0][0], ui.uiInfo[47].ShowArea[0][1],
					ui.uiInfo[47].ShowArea[0][2], ui.uiInfo[47].ShowArea[0][3], 0, 0);
		}
	}

	/**
	 * Draws the current tip picture centred horizontally, 100 pixels above mid-height, for as long
	 * as TipEffTime lasts.
	 */
	public static void drawTipEffect()
	{
		if(TipEffTime >= 1)
		{
			TipEffTime--;
			ImgEff[TipEffId].SetXY((GG.scWidth - ImgEff[TipEffId].W) / 2, GG.scHeight / 2 - 100);
			ImgEff[TipEffId].draw(GG.batch, 0, 0);
		}
	}

    private void drawWarHeroInfo(GTMMan u,int nn,int mm,int faded){
		float alpha;
		// When faded>0 the face is drawn faded at 0.4, and the detail panel below is skipped.
		if(faded>0){
			alpha = 0.4f;
		}else{
			alpha=1.0f;
		}

		// The face sits 50 pixels left and 85 above the given point, with the name below it. A
		// hero with Data[34] below 1 gets the lose flag.
		LoadFace(u.Info[4]);
    	NpcFace[u.Info[4]].SetXY(nn-50,mm-85);
    	NpcFace[u.Info[4]].SetAlpha(alpha);
    	NpcFace[u.Info[4]].SetScale(1f);
        NpcFace[u.Info[4]].draw(GG.batch, 0, 0);
        
        GG.DrawStr(NpcName[u.Info[4]], nn-25, mm+174);
        if(u.Data[34]<1){
			LoseFlag.SetXY(nn+20,mm+7);
			LoseFlag.SetAlpha(alpha);
	        LoseFlag.draw(GG.batch, 0, 0);
        }
        // detail info
        if(faded<=0){
        	GG.DrawInfoVal(nn+45, mm+174, "等级", u.Data[36], 1);
        	// The detail box sits 128 pixels right of the face. Troop ids in ArmyEasy 3, 5 and 7
        	// are offset by 36 to index the icon sheet, and their counts come from ArmyEasy 4, 6
        	// and 8.
        	nn+=128;
        	
        	HeroInfoBox.SetXY(nn,mm);
        	HeroInfoBox.draw(GG.batch, 0, 0);
        	
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[3]-36,nn+151,mm+125,64,8);
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[5]-36,nn+78,mm+125,64,8);
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[7]-36,nn+5,mm+125,64,8);
        	GG.DrawNumber(0, nn+151, mm+168, u.ArmyEasy[4], 0);
        	GG.DrawNumber(0, nn+78, mm+168, u.ArmyEasy[6], 0);
        	GG.DrawNumber(0, nn+5, mm+168, u.ArmyEasy[8], 0);
        	
        	GG.DrawTwoNumber(nn+58,mm+5,u.Data[34],u.Data[44]);
            GG.DrawTwoNumber(nn+58,mm+25,u.Data[35],u.Data[45]);
            GG.DrawNumber(0, nn+58, mm+45, u.Data[46], 0);
            GG.DrawNumber(0, nn+58, mm+65, u.Data[47], 0);
            GG.DrawNumber(0, nn+58, mm+85, u.Data[52], 0);
            GG.DrawNumber(0, nn+58, mm+105, u.Data[51], 0);
        }
		
    }
	
	// paint state function

	private void paintGameSaveFile() {
		// Slot 1 is the manual save and slot 2 the automatic one. A used flag in header column 1
		// below 1 means empty, and an empty slot 1 turns its entry into a start-new-game prompt.
		ui.animUiLev[0].StartAction(16);
		ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[0].draw(GG.batch, 0, 0);

		int[][] areas = ui.uiInfo[16].ShowArea;

		if (SaveHead.fHead[1][1] < 1) {
			GG.DrawStr("无存档", areas[1][0], areas[1][1], 0);
			GG.drawCutString("点击这里开始新游戏！", areas[3][0], areas[3][1]+25, areas[3][2], areas[3][3], 0, 0);
		} else {
			GG.DrawStr("手动保存进度", areas[1][0], areas[1][1], 0);
			GG.drawCutString(SaveFileTime[1], areas[3][0], areas[3][1]+25, areas[3][2], areas[3][3], 0, 0);
		}
		if (SaveHead.fHead[2][1] < 1) {
			GG.DrawStr("自动存档", areas[2][0], areas[2][1], 0);
			GG.DrawStr("空", areas[4][0], areas[4][1], 0);
		} else {
			GG.DrawStr("自动存档", areas[2][0], areas[2][1], 0);
			GG.drawCutString(SaveFileTime[2], areas[4][0], areas[4][1]+25, areas[4][2], areas[4][3], 0, 0);
		}
	}

	/**
	 * Shows the logo until tickcnt passes 5, then mutes sound when GTS.HaveSnd is false, opens the
	 * title and switches to music 11. The first two branches draw the same picture.
	 */
	private void paintLogo() {
		GG.CleanScreen(1);	
	    if(tickcnt<=3){
	    	     GG.DrawImage(ImgCP, GG.scWidth/2, GG.scHeight/2, 1);	     
	    }
	    else if(tickcnt>3&&tickcnt<=5){
	    	     GG.DrawImage(ImgCP, GG.scWidth/2, GG.scHeight/2, 1);
	    }
	    else if(tickcnt>5){	    				    				
                if(!GTS.HaveSnd) GTCGame.snd.VolOff();
	    	    SetGameState(GAME_TITLE);
	    	    GTCGame.snd.SwitchBmg(11);
	    }
	}	
	
	/**
	 * Draws the title picture and the title's button layout 14, which DoPoint reads as start (0)
	 * and achievements (1).
	 */
	private void paintTitle() {

		GG.DrawImage(ImgTitle, GG.scWidth / 2, GG.scHeight / 2, 1);

		ui.animUiLev[0].StartAction(14);
		ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[0].draw(GG.batch, 0, 0);
	}

    /**
     * Returns 1 when the point lies strictly inside the rectangle and 0 otherwise, so edges miss:
     * for rx 10 and rw 80, only x from 11 to 89 hits.
     */
    public static int pntIn(int px, int py, int rx, int ry, int rw, int rh)
    {
	      if(px > rx && px < rx + rw && py > ry && py < ry + rh)
	         return 1;
	      return 0;
    }
		
	/**
	 * Charges the unit price from NpcDefine column 24 times num, adds the troops and updates both
	 * buy counters. It does not check money itself, so callers cap num with GetBuyArmyCnt first.
	 */
	public void BuyArmy(int id,int num) {
		int cost = NpcDefine[id][24] * num;

		sm.DecMoney(cost);
		sm.AddArmyUnit(id, num);

		CntBuyArmy++;
		CntBuyArmyCnt += num;

	}

    /**
     * Applies the purchase chosen by buyID, adds its score to fGame[1] and saves to slot 2 at
     * once. Kind 1 sets fGame[2] and moves character 404; 2 adds 5000 money; 3 levels hero buyVar;
     * 4 turns on auto unlock; 5 to 7 add 10, 60 or 140 of item buyVar; 8 adds ten of each of items
     * 1 to 7; 9 to 11 add 1, 5 or 10 random pieces of equipment; 99 clears fSpec[2] and calls
     * GoHome.
     */
    public void BuyIsDone() {
    	int itemNnm = 10;
    	int addscore = 0;
    	switch (buyID) {
  		case 1:
			SaveHead.fGame[2] = 1;
			sm.MoveMan(sm.Man[404], 0, 1, 1);
			GG.TipString("正版已激活！");
			addscore = 6;
			break;
  		case 2:
			sm.AddMoney(5000);
			GG.TipString("已经收到金钱5000！");
			addscore = 4;
			break;
  		case 3:
			sm.LevUpMan(sm.Man[buyVar]);
			addscore = 1;
			break;
		case 4:
			AutoUnLock = 1;
			GG.TipString("自动开锁模式启动！");
			addscore = 8;
			break;
		case 5:
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入" +itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 2;
			break;
		case 6:
			itemNnm=60;
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入"+itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 10;
			break;
		case 7:
			itemNnm=140;
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入"+itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 20;
			break;
		case 8:
			for (int i = 1; i < 8; i++) {
				sm.Package.AddItem(i, itemNnm);
			}
			GG.TipString("得到木材，皮革，铁块，银块，金块，玄铁，树藤各"+itemNnm + "个");
			addscore = 5;
			break;
		case 9:
			sm.GetRandomArm(1);
			addscore = 3;
			break;
		case 10:
			sm.GetRandomArm(5);
			addscore = 15;
			break;
		case 11:
			sm.GetRandomArm(10);
			addscore = 30;
			break;
		case 99:
			SaveHead.fSpec[2] = 0;
			sm.GoHome();		
			break;
		}
		SaveHead.fGame[1]+=addscore;
		// Saving straight away writes the purchase to the slot without waiting for the next manual
		// save.
		gmSave(2);// save now
    	buyID = 0;
    	buying = false;
    }
    
    /**
     * Grants at most one achievement per call, and none while a tip effect plays, so several
     * reached together show on later calls. The thresholds are 100 and 1000 war wins, 300 war
     * losses, 1000 and 10000 kills, and 300 duel wins.
     */
    public void CheckAchm()
    {
    	if(TipEffTime>0) return;
    	
    	if(CntWarWin>=100&&SaveHead.fAchm[1]==0){
    		SaveHead.fAchm[1]=1;
    		TipEffect(2,1);
    	}
    	else if(CntWarWin>=1000&&SaveHead.fAchm[2]==0){
    		SaveHead.fAchm[2]=1;
    		TipEffect(2,2);
    	}
    	else if(CntWarLost>=300&&SaveHead.fAchm[3]==0){
    		SaveHead.fAchm[3]=1;
    		TipEffect(2,3);
    	}
    	else if(CntKillDR>=1000&&SaveHead.fAchm[4]==0){
    		SaveHead.fAchm[4]=1;
    		TipEffect(2,4);
    	}
    	else if(CntKillDR>=10000&&SaveHead.fAchm[5]==0){
    		SaveHead.fAchm[5]=1;
    		TipEffect(2,5);
    	}
    	else if(CntPKWin>=300&&SaveHead.fAchm[6]==0){
    		SaveHead.fAchm[6]=1;
    		TipEffect(2,6);
    	}
    }

	/**
	 * Installs the input processor, loads the logo pictures and the definition tables, notes
	 * whether external storage exists, enters the logo screen (which runs Init1), and only then
	 * creates and reads the save header. An exception is printed, and startup stops at the step
	 * that failed.
	 */
	public void Create() {
		try {
	        inputPlayProcessor = new MyInputProcessor();
	        Gdx.input.setInputProcessor(inputPlayProcessor);

	        ImgSP=GG.readImgFormFile("/res/sp.png");
	        ImgCP=GG.readImgFormFile("/res/cp.png");

	        LoadGameData();

	        isExtAvailable = Gdx.files.isExternalStorageAvailable();

	        SetGameState(GAME_LOGO);
	        SaveHead = new GSaveFileHead();
	        gmLoadHead();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Current screen code. DoPoint, Draw, Update, DoPointTech and DragPoint all switch on it.
	 */
	public static short GameState = 0;
	
	/**
	 * Number of filled entries in SelHeroName and SelHeroID, set by GetHeroList or
	 * GetHeroListForFind.
	 */
	public int SelHeroCnt = 0;
	
	/**
	 * Decides what the army button on the hero screen opens: 1 the army screen, 2 the disband
	 * prompt. DrawMenuInfo also receives it as the layout id.
	 */
	public static int SelManWay=0;
	
	/**
	 * While it is 2, the next touch only clears it.
	 */
	public static byte SMSFlag = 0;
	
	public static int AutoUnLock=0; // 自动破锁模式
	
	/**
	 * Handles one touch. It stores the start point for FreePoint's swipe test, lets a pause or
	 * SMSFlag 2 swallow the touch, and otherwise lets the screen in GameState decide. Buttons
	 * whose checks fail show a tip and break, so the screen stays unchanged.
	 */
	public void DoPoint( int x ,int y)
	{
		TStaX = x;
		TStaY = y;
		
		// Leaving pause restarts the music and uses up the touch.
		if ( GTP.Pause > 0 )
		{
			GTP.Pause = 0;
			snd.PlayBmg();
			return;
		}
		
		if ( SMSFlag == 2 )
		{
			SMSFlag = 0;
			return;
		}
		
		switch ( GameState  )
		{
		case GAME_TITLE:
			{
				// Button 0 starts and button 1 opens achievements. Init2 runs before the save list
				// so the face cache and play buttons exist for any game that follows.
				int r = ui.PointScreen( 14 , x , y );
				if (  r == 0 )
				{
					if ( isExtAvailable )
					{
						Init2();
						SetGameState( GAME_LOADGAME );
					}
					else
					{
						GG.TipString( "没有SD卡，游戏无法进行！" );
					}
				}
				else if ( r == 1 )
					SetGameState( UI_ACHM );
			}
			break;
		case GAME_BUYGOLD:
			
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// Both buy and cancel return to the screen that asked, 51 (UI_INFO) or 63
					// (UI_ITEM); the buy itself goes through GTP.gts.Buy with kind 2.
					if ( buyWay == 1 )
						GameState = 51;
					else if ( buyWay == 2 )
						GameState = 63;
					
					GTP.gts.Buy( 2 , 0 );
						
				}
				else if ( r == 1 )
				{
					if ( buyWay == 1 )
						GameState = 51;
					else if ( buyWay == 2 )
						GameState = 63;
				}
				
			}
			break;
		case GAME_BUYLEVUP:
			
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// A hero above level 99 cannot buy another level.
					if ( sm.Man[ SelMan ].Data[36] > 99 )
					{
						GG.TipString( "已经到达最高等级！不能再进行升级了！" );
						break;
					}
					
					GameState = 51;
					GTP.gts.Buy( 3 , SelMan );
				}
				else if ( r == 1 )
					GameState = 51;
			}
			break;
		case GAME_APPQUIT:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
			}
			break;
		case GAME_LOADGAME:
			{
				// Button 0 goes back; 3 loads slot 1, or starts a new game when its header marks
				// it empty; 4 loads the automatic save in slot 2 only when marked used; 5 asks to
				// delete when slot 1 is used.
				int ind = ui.PointScreen( 16 , x , y );
				if ( ind == 0 )		
				{	
					SetGameState( GAME_TITLE );
				}
				else if ( ind == 3 )
				{
					if ( SaveHead.fHead[1][1] == 0 )
						InitGame( 0 , 1 );
					else
						InitGame( 1 , 1 );
				}
				else if ( ind == 4 )
				{	
					if ( SaveHead.fHead[2][1] == 1 )
					{
						InitGame( 1 , 2 );
					}
				}
				else if ( ind == 5 )
				{	
					if ( SaveHead.fHead[1][1] > 0 )
						SetGameState( GAME_LOAD_DELETE );
				}
					
			}
			break;
		case GAME_LOAD_DELETE:

			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// Deleting clears only the used flags of slots 1 to 3 in the header; the slot
					// files stay on disk until a later save overwrites them.
					SaveHead.fHead[1][1] = 0;
					SaveHead.fHead[2][1] = 0;
					SaveHead.fHead[3][1] = 0;
					gmSaveHead();
					SetGameState( GAME_LOADGAME );
				}else if ( r == 1 )
				{
					SetGameState( GAME_LOADGAME );
				}
			}
			break;
		case GAME_VERSION:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
			}
			break;
		case GAME_INPUTHZ:
			{
				// Result 7 from the input confirms the typed name.
				int r = HzInput.Dokey(  ui , x , y );
				if (  r == 7 )
				{
					
					// A name needs at least 2 characters. NpcName[StartRoleId] is the name also filled
					// by RandomName and used by RandomSetRole(StartRoleId).
					if ( HzInput.strRe.length() < 2 )
					{
						GG.TipString( "最少需要填写2个字！" );
						break;
					}
					
					NpcName[StartRoleId] = HzInput.strRe;
					
					SetGameState( GAME_NEWHERO );
				}
			}
			break;
		case GAME_NEWHERO:
			{
				// Buttons 25 to 28 spend a point on attribute Data[r - 6], that is 19 to 22, then
				// set Data[34] and Data[35] to their new maxima in 44 and 45. Button 2 edits the
				// name, 4 goes back, 39 rerolls the hero, 40 draws a random name and 41 starts the
				// story.
				int r = ui.PointScreen( 44 , x , y );
				switch ( r )
				{
				case 2:
					HzInput.Show( 4 ,NpcName[StartRoleId]);
					SetGameState( GAME_INPUTHZ );
					break;
				case 25:
				case 26:
				case 27:
				case 28:
					if ( sm.Man[ SelMan ].Data[42] < 1)
					{
						GG.TipString( "没有属性点可供分配" );
						break;
					}
					sm.Man[ SelMan ].Data[42]-- ;
					sm.Man[ SelMan ].Data[ r - 6 ]++;
					sm.SetFinalValue( sm.Man[ SelMan ] );
					sm.Man[ SelMan ].Data[34] = sm.Man[ SelMan ].Data[44];
					sm.Man[ SelMan ].Data[35] = sm.Man[ SelMan ].Data[45];
					break;
				case 4:
					SetGameState( GAME_TITLE );
					break;
				case 39:
					sm.RandomSetRole( StartRoleId );
					SetFateNote( sm.Man[ SelMan ] );
					break;
				case 40:
					HzInput.strRe = HzInput.RandomName();
					NpcName[StartRoleId] = HzInput.strRe;
					break;
				case 41:
					{
						// The name is copied again here because button 41 may follow either a
						// typed name or a random one.
						NpcName[StartRoleId] = HzInput.strRe;
						sm.InitStory();
						SetGameState( GAME_PLAY );
					}
					break;
				}
			}
			break;
			
		case GAME_WAR_RESULT:
			{
				int r = ui.PointScreen( 22 , x , y );
				switch ( r )
				{
				case 6:
					// Only a finished war, WarFlg 2 or 3, closes. Multiplying by 10 keeps Update
					// from opening this screen again.
					if ( WarFlg == 2 || WarFlg == 3 )
					{
						WarFlg = WarFlg * 10;
						sm.WarEnd();
					}
					break;
				}
			}
			break;
			
		case GAME_EXITGAME:
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
				else if ( r == 1 )
				{
					GameState = GAME_TITLE;
				}
			}
			break;
		case UI_ACHM:
			{
				int ind = ui.PointScreen( 40 , x , y );
				if ( ind == 0 )
				{
					SetGameState( GAME_TITLE );
				}
				else if ( ind > 0 && ind < 16 )
				{
					SelAchm = ind;
				}
			}
			break;
		case GAME_DEFCITY:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					// The first argument is null and the second is the attacking hero, with the
					// city kept from the notice.
					sm.WarIsStart( null , sm.Man[ AttCityHero ] , WARMODE_DEFCITY , AttCityObj );
				}
			}
			break;
		case GAME_GOHOME:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					SetGameState( GAME_PLAY );
				}
			}
			break;
		case UI_SELECT_GIFT:
			{
				int r = ui.PointScreen( 34 , x , y );
				switch ( r )
				{
				case 3:
					{
						// A gift must be picked first and may not be a quest item, kind 50 or
						// above.
						if ( SelItemInd < 0 )
						{
							GG.TipString( "请选择一个物品作为礼物！" );
							break;
						}
						if ( sm.Package.Data[ SelItemInd ][1] > 49 )
						{
							GG.TipString( "任务物品不能作为礼物！" );
							break;
						}
						sm.SendGiftToNpc( sm.EvtNpcSid , SelItemInd );
						SetGameState( GAME_NPC_DLG );
					}
					
					break;
				case 4:
					SetGameState( GAME_PLAY );
					break;
				case 5:
					{
						//按56像素的格子换算出物品序号
						int ItemInd = ( x - ui.uiInfo[8].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[8].ShowArea[5][1] ) / 56 * 10;
						if ( ItemInd >= 0 && ItemInd < sm.Package.Cnt )
						{
							SelItemInd = ItemInd;
							GetItemNote( sm.Package.Data[SelItemInd] );
						}
					}
					break;
				}
			}
			break;
		case GAME_SEL_POLITICHERO:
			{
				int r = ui.PointScreen( 41 , x , y );
				if (  r == 0 )
				{
					PopHero.Close();
					SetGameState( UI_POLITIC );
				}
				else if ( r == 1 )
				{
					int re = PopHero.PointMenu( x , y );
					if ( re >= 0 )
						SelHero = re;
				}
				else if ( r == 2 )
				{
					if ( SelHero < 0 )
					{
						GG.TipString( "请选择武将!" );
						break;
					}
					
					// The outgoing governor, if any, gets Info[25] 1 and goes to office; the new
					// one gets 3 and moves into the city; and city column 4 records the new id.
					int oldGovernor = SenceDefine[ OwnCityID[SelOwnCity] ][4];
					int newGovernor = SelHeroID[SelHero];
					if ( oldGovernor > 0 )
					{
						sm.Man[ oldGovernor ].Info[25] = 1;
						sm.MoveManToOffice( sm.Man[ oldGovernor ] );
					}
					sm.Man[ newGovernor ].Info[25] = 3;
					sm.MoveManToCity( sm.Man[ newGovernor ] , OwnCityID[SelOwnCity] , 1 );
					SenceDefine[ OwnCityID[SelOwnCity] ][4] = newGovernor;
					
					PopHero.Close();
					SetGameState( UI_POLITIC );
				}
			}
			break;
		case GAME_MAINMENU:
			{
				int r = ui.PointScreen( 17 , x , y );
				
				switch ( r )
				{
				case 0:
					SetGameState( GAME_PLAY );
					break;
				case 8:
					{
						SelCanMakeWeap();
						PopS.Close();
						PopS.CreateContext( CanMakeWeapName, CanMakeWeapName.length );
						PopS.Pop();
						PopS.Sel = 0;
						SetGameState( UI_MAKEWEAPON );
					}
					break;
				
				case 9:
					{
						SelCanMakeMedic();
						PopS.Close();
						PopS.CreateContext( CanMakeMedicName, CanMakeMedicName.length );
						PopS.Pop();
						PopS.Sel = 0;
						// The ingredient slots start empty each time the medicine screen opens.
						SelMakeMedicElmID[2] = SelMakeMedicElmID[1] = SelMakeMedicElmID[0] = 0;
						SetGameState( UI_MAKEMEDIC );
					}
					break;
				
				case 1:
					SetGameState( UI_SEL_HERO );
					break;
					
				case 10:
					
					// Button 10 saves manually to slot 1.
					gmSave( 1 );
					GG.TipString( "游戏进度已保存！" );
					break;
					
				case 2:
					SetGameState( UI_ITEM );
					break;
				case 3:
					SetGameState( UI_MISS );
					break;
				case 4:
					{
						// Clears the map highlight before the map opens.
						SelHero = -1;
						SetGameState( GAME_MAP );
					}
					break;
				case 5:
					{
						// Only a ruler, Info[25] equal to 5, may run politics or diplomacy.
						// GetOwnCity and GetPowerByDiplomacy return 0 after filling a non-empty
						// list and 1 when there is nothing to list.
						if ( sm.Role.Info[25] != 5 )
						{
							GG.TipString( "只有君主才能进行这个操作！" );
							break;
						}
						if ( GetOwnCity( sm.Role.Data[2] ) > 0 )
						{
							GG.TipString( "没有可以进行内政的城市！" );
							break;
						}
						PopS.Close();
						PopS.CreateContext( OwnCityName, OwnCityName.length );
						PopS.Pop();
						SelOwnCity = -1;
						SetGameState( UI_POLITIC );
					}
					break;
				case 6:
					{
						if ( sm.Role.Info[25] != 5 )
						{
							GG.TipString( "只有君主才能进行这个操作！" );
							break;
						}
						if ( GetPowerByDiplomacy( sm.Role.Data[2] ) > 0 )
						{
							GG.TipString( "没有可以进行外交的势力！" );
							break;
						}
						PopS.Close();
						PopS.CreateContext( SelPowerName, SelPowerName.length );
						PopS.Pop();
						SelPower = -1;
						SetGameState( UI_DIPLOMACY );
					}
					break;
				case 7:
					SetGameState( UI_SYSTEM );
					break;
				}
			}
			break;
		case GAME_PLAY:
			{
				// While a script runs, every touch goes to it and the play buttons are ignored.
				if ( sm.Script.IsRun() )
				{
					sm.Script.DoPoint( ui , x , y );
				}
				else
				{
					// Each direction press clears the other three, so only one direction is held;
					// FreePoint clears them all on release. OK also clears them and calls DoOK.
					if ( BtnOK.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						
						sm.DoOK();
						KeyF = 1 ;
					}
					else if ( BtnUP.IsClick( x, y ) )
					{
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						KeyU = 1 ;
					}
					else if ( BtnDN.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						KeyD = 1 ;
					}
					else if ( BtnLF.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyR = 0 ;
						KeyL = 1 ;
					}
					else if ( BtnRT.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 1 ;
					}
					else if ( BtnRole.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						
						SetGameState( GAME_MAINMENU );
					}
					
					// The shop buttons are tested in a separate if, so they still act on a touch
					// that also hit the pad.
					if ( ActorShop1.IsClick( x, y ) )		//商店
					{
						SetGameState( GAME_BUYSHOP );
					}
					else if ( ActorShop2.IsClick( x, y ) )	//道具店
					{
						SetGameState( GAME_BUYGOODARM );
					}
						
				}
			}
			break;
		case GAME_WAR:
			
			{
				// Both swipe counters lose one on every battle touch, before any button is tested.
				if ( KeyL2 > 0 )
					KeyL2 -- ;
				if ( KeyR2 > 0 )
					KeyR2 -- ;
				
				// The camera toggle works in auto play too, since it is tested before the AutoPlay
				// check.
				if ( GG.actorBtnCamShow.IsClick( x , y ) )
				{
					sm.War.CamUse = !sm.War.CamUse;
					
					if ( sm.War.CamUse )
					{
						GG.TipString( "开启镜头跟踪模式！" );
					}
					else
						GG.TipString( "关闭镜头跟踪模式！" );
				}
				
				if ( !sm.War.AutoPlay )
				{
					// The pad and attack buttons work only without auto play. The big attack and
					// the order buttons also need their OrdFlag entries, and each skill button
					// needs a skill in Data[54] to Data[56].
					if ( BtnOK.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						
						sm.War.DoAttack( sm.War.Role );
						KeyF = 1 ;
					}
					else if ( BtnUP.IsClick( x , y ) )
					{
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						KeyU = 1 ;
					}
					else if ( BtnDN.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						KeyD = 1 ;
					}
					else if ( BtnLF.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyR = 0;
						KeyL = 1;
						
						KeyR2 = 0;
						KeyL2 += SpudDT;
					}
					else if ( BtnRT.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0;
						KeyR = 1 ;
						
						KeyL2 = 0;
						KeyR2 += SpudDT;
					}
					else if ( GTMSenceWarA.OrdFlag[0][0] && BtnAttBig.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 0 );
					}
					else if ( sm.War.Role.Data[54] > 0 && BtnSk1.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 1 );
					}
					else if ( sm.War.Role.Data[55] > 0 && BtnSk2.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 2 );
					}
					else if ( sm.War.Role.Data[56] > 0 && BtnSk3.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 3 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][1] && BtnOrd1.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 1 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][2] && BtnOrd2.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 2 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][3] && BtnOrd3.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 3 );
					}
					else if ( sm.War.OrderHalf[0][0] == 0 && GTMSenceWarA.OrdFlag[0][4] && BtnOrdAll.IsClick( x , y ) )
					{
						// The all-out charge needs OrderHalf[0][0] at 0, and it asks for
						// confirmation before DoOrder(0, 4).
						SetGameState( GAME_WARSPUD );
					}
				}
			}
			break;
		case GAME_MAP:
			{
				// While the find list is open, the map takes only picks from it; each pick costs
				// 90 and marks that hero on the map.
				if ( PopHero.Show == 1 )
				{
					int re = PopHero.PointMenu( x , y );
					if ( re >= 0 )
					{
						sm.DecMoney( 90 );
						SelHero = re;
						PopHero.Close();
					}
					break;
				}
				
				int r = ui.PointScreen( 15 , x , y );
				if ( r == 0 )
				{
					SetGameState( GAME_PLAY );
				}
				
				// The find button needs 90 money and at least one hero from GetHeroListForFind.
				if ( BtnFindMan.IsClick( x , y ) )
				{
					if ( sm.GetMoney() < 90 )
					{
						GG.TipString( "金钱不足90！" );
						break;
					}
					if ( GetHeroListForFind() == 0 )
					{
						GG.TipString( "你认识的人太少了！无需寻找" );
						break;
					}
					PopHero.CreateContext( SelHeroName , SelHeroCnt );
					PopHero.Pop();
					SelHero = -1;
				}
			}
			break;
		case GAME_GAMELOCK:
			LockGame.KeyDoOk();
			break;
		case GAME_GAMEFM:
			{
				int r = ui.PointScreen( 28 , x , y );
				// Cells 0 to 23 set FmItem; 24 starts or continues, 25 leaves, and 27 refreshes
				// for 200 money on type 3.
				if ( r >= 0 && r < 24 )
				{
					FMGame.FmItem = FMGame.Info[r];
				}
				
				if ( r == 24 )
				{
					// These requirements are checked only before the first run (Times < 1). Type 1
					// needs the hoe (MidecToolID) in the package and type 2 the pick (StoneToolID).
					// The package must also have a free slot.
					if ( FMGame.Times < 1 )
					{
						if ( sm.Package.IsFull() )
						{
							GG.TipString( "背包已满，请预先留出空位！" );
							break;
						}
						if ( FMGame.Type == 1 )
						{
							if ( sm.Package.GetItemCnt( MidecToolID ) < 1 )
							{
								GG.TipString( "需要有药锄才能采药！" );
								break;
							}
						}
						else if ( FMGame.Type == 2 && sm.Package.GetItemCnt( StoneToolID ) < 1 )
						{
							GG.TipString( "需要有镐才能采矿！" );
							break;
						}
					}
					FMGame.KeyDoOK();
				}
				else if ( r == 25 )
				{
					if ( FMGame.Times > 0 )
					{
						GG.TipString( "已经开始了，现在不能退出！" );
						break;
					}
					// Types 1 and 2 return to play, type 3 to the main menu, matching where each
					// type is entered from.
					if ( FMGame.Type < 3 )
						SetGameState( GAME_PLAY );
					else
						SetGameState( GAME_MAINMENU );
				}
				else if ( r == 27 && FMGame.Type == 3 )
				{
					if ( sm.GetMoney() < 200 )
					{
						GG.TipString( "需要200金钱" );
						break;
					}
					sm.DecMoney( 200 );
					FMGame.FlashBW();
				}
			}
			break;
		case UI_SEL_HERO:
			{
				int re = PopSmall.PointMenu( x , y );
				if ( re >= 0 )
				{
					snd.PlaySnd( 36 );
					// The list holds partner ids from Info[4], so SelMan becomes a character id.
					SelMan = ListHeroID[re];
					SelManWay = 2;
					if ( re == 0 )
						SelManWay = 1;
					
					SetFateNote( sm.Man[ SelMan ] );
					
					SetGameState( UI_INFO );
				}
			}
			break;
		case GAME_TRADE:
			{
				int r = ui.PointScreen( 27 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( GAME_PLAY );
					break;
				case 5:
					// Goods are laid out ten per row in 56-pixel cells. A touch 130 pixels right
					// and 60 down of the corner is cell 130 / 56 + 60 / 56 * 10 = 2 + 10 = 12.
					int ItemInd = ( x - ui.uiInfo[27].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[27].ShowArea[5][1] ) / 56 * 10;
					if ( ItemInd >= 0 && ItemInd < sm.trade.Item[0].Cnt )
					{
						SelItemInd = ItemInd;
						GetItemNote( sm.trade.Item[0].Data[SelItemInd] );
					}
					break;
				case 6:
					if ( SelItemInd < 0 )
					{
						GG.TipString( "请选中物品先" );
						break;
					}
					
					// Buying needs the price from column 5, a free slot on the player's side, and
					// then adds one point of trade experience.
					if ( sm.GetMoney() < sm.trade.Item[0].Data[SelItemInd][5] )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					if ( sm.trade.Item[1].IsFull() )
					{
						GG.TipString( strPackIsFull );
						break;
					}
					sm.DecMoney( sm.trade.Item[0].Data[SelItemInd][5] );
					sm.trade.BuyItem( SelItemInd );
					
					sm.Role.SKBexp[4]++;
					
					// The note is rebuilt from the same index after the purchase.
					GetItemNote( sm.trade.Item[0].Data[SelItemInd] );
					break;
				}
			}
			break;
		case GAME_WARSPUD:
			{
				
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					sm.War.DoOrder( 0 , 4 );
					
					//----成就----
					TechFlag[ 14 ] = 1;
					
					GameState = GAME_WAR;
				}
				else if ( r == 1 )
				{
					GameState = GAME_WAR;
				}
			}
			break;
		case GAME_BUYARMY:
			{
				// Buttons 2 and 3 change field 0, button 5 acts on field 1, and button 4 confirms.
				// A positive amount hires the troops, charges for them and lowers the scene's pool
				// in column 28.
				int r = ui.PointScreen( 26 , x , y );
				if ( r == 2 )
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey( 1 );
				}
				else if ( r == 3 )
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey( 0 );
				}
				else if ( r == 5 )
				{
					sm.InNum.Sel = 1;
					sm.InNum.DoKey( 4 );
				}
				else if ( r == 4 )
				{
					sm.InNum.Sel = 2;
					if ( sm.InNum.Val > 0 )
					{
						BuyArmy( BuyArmySel , sm.InNum.Val );
						SenceDefine[ sm.SenceNow ][28] = SenceDefine[ sm.SenceNow ][28] - sm.InNum.Val;
						GG.TipString( "招募成功！" );
					}
					SetGameState( GAME_PLAY );
				}
			}
			break;
		case GAME_SEL_BUYARMY:
			{
				int re = PopSmall.PointMenu( x , y );
				if ( re >= 0 && re < PopSmall.UnitCnt )
				{
					snd.PlaySnd( 36 );
					BuyArmySel = BuyArmyID[re];
					// GetBuyArmyCnt caps the amount by the pool and by what the money allows; 0
					// ends the hire.
					int Cnt = GetBuyArmyCnt( BuyArmySel );
					
					if ( Cnt == 0 )
					{
						GG.TipString( "金钱不足！" );
						SetGameState( GAME_PLAY );
						break;
					}
					
					sm.InNum.Show( Cnt , "招募" + NpcName[ BuyArmySel ] + "，单价" + NpcDefine[ BuyArmySel ][24] );
					SetGameState( GAME_BUYARMY );
				}
			}
			break;
		case GAME_WEAPON_LEVUP:
			{
				// The edited row is bound on the first touch, from the hero's slot when
				// LevupWpFrom is 1 and from the bag otherwise; both ways into this screen set
				// ItemObject to null first.
				if ( ItemObject == null )
				{
					if ( LevupWpFrom == 1 )
						ItemObject = sm.Man[SelMan].EquipItem.Data[SelEquipInd];
					else
						ItemObject = sm.Package.Data[SelItemInd];
				}
				
				int ind = ui.PointScreen( 10 , x , y );
				if ( ind == 0 )
				{
					if ( LevupWpFrom == 1 )
					{
						sm.SetFinalValue( sm.Man[ SelMan ] );
						SetGameState( UI_INFO );
					}
					if ( LevupWpFrom == 2 )
					{
						SetGameState( UI_ITEM );
					}
				}
				else if ( ind == 3 )
				{
					// Holes 1 to 4 open only when the item has that many holes in column 23 and
					// socket columns 24 to 27 are empty. The picker then lists bag items for kind
					// 15, the gem kind.
					if ( ItemObject[23] >= 1 )
					{
						if ( ItemObject[24] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 1;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( UI_SELECT_GEM );
					}
				}
				else if ( ind == 4 )
				{
					if ( ItemObject[23] >= 2 )
					{
						if ( ItemObject[25] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 2;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( UI_SELECT_GEM );
					}
				}
				else if ( ind == 5 )
				{
					if ( ItemObject[23] >= 3 )
					{
						if ( ItemObject[26] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 3;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( UI_SELECT_GEM );
					}
				}
				else if ( ind == 6 )
				{
					if ( ItemObject[23] >= 4 )
					{
						if ( ItemObject[27] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 4;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( UI_SELECT_GEM );
					}
				}
			}
			break;
		case GAME_OVER:
			{
				int r = ui.PointScreen( 21 , x , y );
				if ( r == 0 )
				{
					SetGameState( GAME_PLAY );
					sm.GoHome();
				}
			}
			break;
		case UI_SELECT_GEM:		//镶宝石
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( GAME_WEAPON_LEVUP );
				}
				else if ( r == 1 )
				{	//确定镶嵌
					if ( SelSelItemInd >= 0 )
					{
						// Confirming sockets the picked gem and refreshes the note of the upgraded
						// item.
						LevupWpGem = SelSelItemInd;
						DoLevupWp();
						GetItemNote2( ItemObject );
						SetGameState( GAME_WEAPON_LEVUP );
					}
				}
				else if ( r == 2 )
				{
					// The picker grid is four wide. A touch 120 right and 60 down of area 2 is
					// entry 120 / 56 + 60 / 56 * 4 = 2 + 4 = 6 of the filtered list, which
					// IndexSel maps back to a bag index.
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case UI_INFO:
			{
				// Buttons 5 to 12 open equipment slots 1, 4, 10, 11, 2, 7, 3 and 8, the same order
				// the draw code uses for areas 5 to 12.
				int r = ui.PointScreen( 2 , x , y );
				switch ( r )
				{
				case 24:
					buyWay = 1;
					SetGameState( GAME_BUYGOLD );
					break;
				case 41:
					
					if ( SelManWay == 1 )
						SetGameState( UI_ARMY );
					else if ( SelManWay == 2 )
						SetGameState( UI_INFO_DISBAND );
					
					break;
				case 5:
					PointEquip( 1 );
					break;
				case 6:
					PointEquip( 4 );
					break;
				case 7:
					PointEquip( 10 );
					break;
				
				case 8:
					PointEquip( 11 );
					break;
				case 9:
					PointEquip( 2 );
					break;
				case 10:
					PointEquip( 7 );
					break;
				case 11:
					PointEquip( 3 );
					break;
				case 12:
					PointEquip( 8 );
					break;
				case 3:
					SetGameState( GAME_BUYLEVUP );
					break;
				case 39:
					
					SetGameState( UI_SKILL );
					
					break;
				case 4:
					
					SetGameState( GAME_MAINMENU );
					return;
					
				case 25:
				case 26:
				case 27:
				case 28:
					// Attributes stop at 100. Having a point only opens the confirm screen, which
					// is where the point is spent.
					if ( sm.Man[ SelMan ].Data[42] < 1)
					{
						GG.TipString( "没有属性点可供分配" );
						break;
					}
					if ( sm.Man[ SelMan ].Data[r-6] >= 100 )
					{
						GG.TipString( "该属性已经满级了！" );
						break;
					}
					SelAttrib = r - 25 ;
					SetGameState( UI_INFO_ADD_ATTRIB );
					break;
				case 40:
					// The medicine picker lists kinds 21 to 23.
					sm.Package.ClearIndexSel();
					sm.Package.AddIndexSel( 1 , 21 );
					sm.Package.AddIndexSel( 1 , 22 );
					sm.Package.AddIndexSel( 1 , 23 );
					SelSelItemInd = -1;
					SetGameState( UI_SELECT_MEDIC );
					break;
				}
			}
			break;
		case UI_INFO_OTHER:
			{
				int r = ui.PointScreen( 3 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( GAME_NPC_DLG );
					break;
				}
			}
			break;
		case UI_INFO_FORMATION:
			{
				int r = ui.PointScreen( 4 , x , y );
				// Formation buttons 1 to 10 map to FormationList rows, and locked formations
				// refuse.
				if ( r > 0 && r < 11 )
				{
					if ( FormationList[r][1] == 0 )
					{
						GG.TipString( "此阵形还未学会！" );
						break;
					}
					sm.Man[ SelMan ].ArmyEasy[1] = r;
					SetGameState( UI_ARMY );
				}
			}
			break;
		case UI_INFO_ARMY:
			{
				int r = ui.PointScreen( 6 , x , y );
				if ( r > 0 && r < 9 )
				{
					// The first touch on an army entry selects it, and a second touch on the same
					// entry swaps it into the hero's troop slot. Result 2 means there is no free
					// entry for the troops pushed out, and 0 means success.
					if ( SelArmyInd != r - 1 )
					{
						if ( r > sm.ArmyCount )
							break;
						SelArmyInd = r - 1;
					}
					else
					{
						int ok = sm.SwitchArmyUnit( sm.Man[ SelMan ] , SelArmyEasyInd , SelArmyInd );
						if ( ok == 2 )
						{
							GG.TipString( "需要一个空位来放多余的部队！" );
						}
						else if ( ok == 0 )
						{
							sm.TrimArmy();
							SetGameState( UI_ARMY );
						}
					}
				}
				if ( r == 18 )
				{
					SetGameState( UI_ARMY );
				}
			}
			break;
		case UI_POLITIC:
			{
				int r = ui.PointScreen( 37 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( GAME_MAINMENU );
					return;
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelOwnCity = re;
					break;
				case 15:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					// Buttons 15 to 19 start raising city values 7, 8, 9, 10 and 12.
					DoPolitic( OwnCityID[SelOwnCity] , 7 );
					break;
				case 16:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 8 );
					break;
				case 17:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 9 );
					break;
				case 18:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 10 );
					break;
				case 19:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 12 );
					break;
				case 14:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					// The governor cannot change while a politic is running.
					if ( SenceDefine[ OwnCityID[SelOwnCity] ][24]>0 )
					{
						GG.TipString( "太守正在执行内政，不能进行替换" );
						break;
					}
					if ( GetHeroList( sm.Role.Data[2] ) == 0 )
					{
						GG.TipString( "没有适合的武将！" );
						break;
					}
					
					
					PopHero.CreateContext( SelHeroName , SelHeroCnt );
					PopHero.Pop();
					SelHero = -1;
					SetGameState( GAME_SEL_POLITICHERO );
					break;
				
				}
			}
			break;
		case UI_DIPLOMACY:
			{
				int r = ui.PointScreen( 39 , x , y );
				switch ( r )
				{
				
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelPower = re;
					break;
				case 11:
					{
						if ( SelPower < 0 )
						{
							GG.TipString( "请先选择要进行外交的势力!" );
							break;
						}
						
						int ind = SelPowerID[SelPower];
						
						if ( PowerDef[ind][6] < 1 )
						{
							GG.TipString( "和该势力没有敌对，无需请求停战!" );
							break;
						}
						
						// A ceasefire costs hostility times 1000 plus 5000, so hostility 3 costs
						// 8000.
						DiplomacyMoney = PowerDef[ind][6] * 1000 + 5000;
						strNZ = new String( "和对方停战需要金钱" + DiplomacyMoney + "&你决定要执行吗？" );
						SetGameState( UI_DIPLOMACY_STOPWAR );
					}
					break;
				case 12:
					{
						if ( SelPower < 0 )
						{
							GG.TipString( "请先选择要进行外交的势力!" );
							break;
						}
						
						int ind = SelPowerID[SelPower];
						int cs = sm.Role.Data[2];
						
						if ( PowerDef[ind][6] > 0 )
						{
							GG.TipString( "与该势力处于战争中，不能结盟！" );
							break;
						}
						
						// A power holds at most three allies, in PowerDef columns 7 to 9.
						if ( PowerDef[cs][7] > 0 && PowerDef[cs][8] > 0 && PowerDef[cs][9] > 0 )
						{
							GG.TipString( "结盟数不能超过三家！" );
							break;
						}
						
						// An alliance costs column 13 times 2000 plus 12000, so a value of 4 costs
						// 20000.
						DiplomacyMoney = PowerDef[ind][13] * 2000 + 12000;
						strNZ = new String( "和对方结盟需要金钱" + DiplomacyMoney + "&你决定要执行吗？" );
						SetGameState( UI_DIPLOMACY_LEAGUE );
					}
					break;
				case 4:
					SetGameState( GAME_MAINMENU );
					return;
				}
			}
			break;
		case GAME_WAR_SELHERO:
			{
				int r = ui.PointScreen( 7 , x , y );
				// Button 8 fights under direct control and button 9 in auto play, the last
				// WarBegin argument. Both need the selected hero on each side to be alive.
				if ( r == 8 )
				{
					int me = sm.WarHeroCnt[0][2];
					if ( sm.WarHeroLive[0][me] < 1 )
					{
						GG.TipString( "不能选择战败武将！" );
						break;
					}
					
					int npc = sm.WarHeroCnt[1][2];
					if ( sm.WarHeroLive[1][npc] < 1 )
					{
						GG.TipString( "敌将已死亡！" );
						break;
					}
					
					//初始化战场
					sm.WarBegin( sm.WarHero[0][me] , sm.WarHero[1][npc] , false );
					SetGameState( GAME_WAR );
				}
				else if ( r == 9 )
				{
					int me = sm.WarHeroCnt[0][2];
					if ( sm.WarHeroLive[0][me] < 1 )
					{
						GG.TipString( "不能选择战败武将！" );
						break;
					}
					
					int npc = sm.WarHeroCnt[1][2];
					if ( sm.WarHeroLive[1][npc] < 1 )
					{
						GG.TipString( "敌将已死亡！" );
						break;
					}
					
					//初始化战场
					sm.WarBegin( sm.WarHero[0][me] , sm.WarHero[1][npc] , true );
					
					SetGameState( GAME_WAR );
				}
			}
			break;
		case UI_ITEM:
			{
				int r = ui.PointScreen( 8 , x , y );
				switch ( r )
				{
				case 5:
					// A first touch on an item shows its note; a second touch on the same item
					// opens the menu for its kind: 30 to 49 equipment, 20 to 29 consumables, 15
					// gems.
					int ItemInd = ( x - ui.uiInfo[8].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[8].ShowArea[5][1] ) / 56 * 10;
					if ( ItemInd >= 0 && ItemInd < sm.Package.Cnt )
					{
						if ( ItemInd != SelItemInd )
						{
							SelItemInd = ItemInd;
							GetItemNote( sm.Package.Data[SelItemInd] );
						}
						else
						{
							int t = sm.Package.Data[ SelItemInd ][1];
							if ( t >= 30 && t < 50 )
							{
								PopSmall.CreateContext( MenuItemWp , 3 );
								PopSmall.Pop();
								SetGameState( UI_ITEM_ARM );
							}else if ( t >= 20 && t < 30 )
							{
								PopSmall.CreateContext( MenuItemFood , 3 );
								PopSmall.Pop();
								SetGameState( UI_ITEM_FOOD );
							}
							else if ( t == 15 )	//宝石类
							{
								PopSmall.CreateContext( MenuItemCompose , 2 );
								PopSmall.Pop();
								SetGameState( UI_ITEM_COMPOSE );
							}
							
						}
					}
					break;
				case 4:
					
					SetGameState( GAME_MAINMENU );
					return;
				case 2:
					buyWay = 2;
					SetGameState( GAME_BUYGOLD );
					break;
				}
			}
			break;
		case UI_SKILL:
			{
				int r = ui.PointScreen( 5 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( UI_INFO );
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					// Buttons 6 to 15 are the page's ten skills, so button 8 on page 1 is skill 8
					// - 5 + 10 = 13. The first touch selects the skill, and a second touch on the
					// same skill opens its menu.
					int skillId = r - 5 + SelSkillType * 10 ;
					if ( SelSkillID != skillId )
					{
						SelSkillID = skillId ;
						break;
					}
					
					if ( SkillDefine[ SelSkillID ][1] == 1 )
					{
						PopSmall.CreateContext( MenuSkillHand, 5 );
						PopSmall.Pop();
						SetGameState( UI_SKILL_HAND );
					}
					else
					{
						PopSmall.CreateContext( MenuSkillAuto, 2 );
						PopSmall.Pop();
						SetGameState( UI_SKILL_AUTO );
					}
					
					break;
				case 18:
					{
						int re2 = PopSkill.PointMenu( x , y );
						if ( re2 >= 0 && re2 != SelSkillType )
						{
							snd.PlaySnd( 36 );
							SelSkillType = re2;
							// Switching pages selects the new page's first skill.
							SelSkillID = SelSkillType * 10 + 1;
						}
					}
					break;
				}
			}
			break;
		case UI_SKILL_HAND:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				// Levelling up needs a talent point in Data[43] and a 0 from ChkSkillLevupCond;
				// codes 1 to 3 name the rule that failed.
				if ( re2 == 0 )
				{
					if ( sm.Man[ SelMan ].Data[43] < 1)
					{
						GG.TipString( "没有天赋点" );
						break;
					}
					int ok = sm.ChkSkillLevupCond( sm.Man[ SelMan ] , SelSkillType , SelSkillID );
					if ( ok == 1 )
					{
						GG.TipString( "没有到达此类天赋最低分配点要求！" );
						break;
					}
					else if ( ok == 2 )
					{
						GG.TipString( "没有到达相关技能条件！" );
						break;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "该技能已到最高级！" );
						break;
					}
					sm.Man[ SelMan ].Data[43]-- ;
					sm.Man[ SelMan ].SKLev[ SelSkillID ]++ ;
					sm.SetSkillTypePnt( sm.Man[ SelMan ] );
					
					//----成就----
					TechFlag[ 8 ] = 1;
				}
				else if ( re2 == 1 )	//带上战场
				{
					// Entries 1 to 3 store the skill id in Data[54] to Data[56], and only a
					// learned skill may be placed.
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = UI_SKILL;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					sm.Man[ SelMan ].Data[ 54 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					GameState = UI_SKILL;
					GG.TipString( "已设置为第1个技能！" );
				}
				else if ( re2 == 2 )	//带上战场
				{
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = UI_SKILL;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					sm.Man[ SelMan ].Data[ 55 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					
					GameState = UI_SKILL;
					GG.TipString( "已设置为第2个技能！" );
				}
				else if ( re2 == 3 )	//带上战场
				{
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = UI_SKILL;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					sm.Man[ SelMan ].Data[ 56 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					
					GameState = UI_SKILL;
					GG.TipString( "已设置为第3个技能！" );
				}
				else if ( re2 == 4 )
				{
					GameState = UI_SKILL;
				}
			}
			break;
		case UI_SKILL_AUTO:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 == 0 )
				{
					snd.PlaySnd( 36 );
					if ( sm.Man[ SelMan ].Data[43] < 1)
					{
						GG.TipString( "没有天赋点" );
						break;
					}
					int ok = sm.ChkSkillLevupCond( sm.Man[ SelMan ] , SelSkillType , SelSkillID );
					if ( ok == 1 )
					{
						GG.TipString( "没有到达此类天赋最低分配点要求！" );
						break;
					}
					else if ( ok == 2 )
					{
						GG.TipString( "没有到达相关技能条件！" );
						break;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "该技能已到最高级！" );
						break;
					}
					sm.Man[ SelMan ].Data[43]-- ;
					sm.Man[ SelMan ].SKLev[ SelSkillID ]++ ;
					sm.SetSkillTypePnt( sm.Man[ SelMan ] );
					
					//----成就----
					TechFlag[ 8 ] = 1;
				}
				else if ( re2 == 1 )
				{
					GameState = UI_SKILL;
					snd.PlaySnd( 36 );
				}
				
			}
			
			break;
		case UI_ITEM_ARM:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					// Socketing from the bag records the source as 2, prepares the row and clears
					// ItemObject, so the next touch binds it.
					LevupWpFrom = 2;
					InitLevupWp( sm.Package.Data[SelItemInd] );
					GetItemNote2( sm.Package.Data [SelItemInd] );
					ItemObject = null;
					SetGameState( GAME_WEAPON_LEVUP );
				}
				else if ( re2 == 1 )
				{
					SetGameState( UI_ITEM_ARM_SALE );
				}
				else if ( re2 == 2 )
				{
					
					SetGameState( UI_ITEM );
				}
			}
			
			break;
		case UI_ITEM_FOOD:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					sm.UseItem( sm.Role , SelItemInd );
					sm.SetFinalValue( sm.Role );
					SetGameState( UI_ITEM );
					sm.SetFinalValue( sm.Role );
				}
				else if ( re2 == 1 )
				{
					SetGameState( UI_ITEM_FOOD_SALE );
				}
				else if ( re2 == 2 )
				{
					SetGameState( UI_ITEM );
				}
			}
			
			break;
		case UI_ITEM_ARM_SALE:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// Both sale confirms sell from the player and return to the bag list. This one
					// stores GameState directly and so keeps the current selection, while the food
					// sale goes through SetGameState and resets it.
					sm.SaleItem( sm.Role , SelItemInd );
					GameState = UI_ITEM;
				}
				else if ( r == 1 )
				{
					GameState = UI_ITEM;
				}
			}
			break;
		case UI_ITEM_FOOD_SALE:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					sm.SaleItem( sm.Role , SelItemInd );
					SetGameState( UI_ITEM );
				}
				else if ( r == 1 )
				{
					SetGameState( UI_ITEM );
				}
			}
			break;
		case UI_MISS:
			{
				int r = ui.PointScreen( 12 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( GAME_MAINMENU );
					return;
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelMiss = re;
					break;
				}
			}
			break;
		case UI_SELECT_ITEM:
			{
				int r = ui.PointScreen( 11 , x , y );
				if ( r == 0 )
				{
					SetGameState( UI_INFO );
				}
				else if ( r == 1 )
				{	//确定装卸
					if ( SelSelItemInd >= 0 )
					{
						// ChkItemCanUse above 0 means the hero misses the item's requirement, and
						// EquipItemToNpc returning 1 means the item was fitted.
						int useOk = sm.ChkItemCanUse( sm.Man[SelMan] , SelSelItemInd );
						if ( useOk > 0 )
						{
							GG.TipString( "此武将还未达到使用该物品的条件！" );
							break;
						}
						int ok = sm.EquipItemToNpc( sm.Man[SelMan] , SelSelItemInd , SelEquipInd );
						if ( ok == 1 )
						{
							sm.SetFinalValue( sm.Man[ SelMan ] );
							SetGameState( UI_INFO );
						}
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[11].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[11].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case UI_EQUIP_OPTION:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					// Entry 0 opens the bag picker filtered for this slot. Entry 1 opens the
					// socket screen on the three-entry menu and acts as the back entry on the
					// two-entry menu.
					SelEquipItem( SelEquipInd );
					SelSelItemInd = -1;
					GetItemNote2( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
					SetGameState( UI_SELECT_ITEM );
				}
				else if ( re2 == 1 )
				{
					if ( PopSmall.UnitCnt == 2 )
					{
						SetGameState( UI_INFO );
						break;
					}
					
					if ( PopSmall.UnitCnt == 3 )
					{
						LevupWpFrom = 1;
						InitLevupWp( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
						GetItemNote2( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
						ItemObject = null;
						SetGameState( GAME_WEAPON_LEVUP );
					}
					
				}
				else if ( re2 == 2 )
				{
					
					SetGameState( UI_INFO );
				}
			}
			break;
		case UI_WAROVER_HERO:
			{
				int r = ui.PointScreen( 38 , x , y );
				switch ( r )
				{
				// Option 4 removes the defeated hero: 100 fame, 5 animosity with his power,
				// ClearMan, then the war's script.
				case 4:
					sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
					sm.AddFame( sm.Man[ sm.WarLoseHero ] , 100 );
					sm.AddPowerAnimosity( sm.Man[ sm.WarLoseHero ].Data[2] , 5 );
					sm.ClearMan( sm.WarLoseHero );
					sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
					SetGameState( GAME_PLAY );
					break;
				case 3:
					// Recruiting fails when the role's Data[22] is above 110, or when the role's
					// Data[22] plus the hero's Info[21] does not exceed the hero's Data[24]. For
					// 60 plus 20 against 70 it succeeds.
					if ( sm.Role.Data[22] > 110 )
					{
						GG.TipString( "招募失败！" );
						break;
					}
					if ( sm.Man[ sm.WarLoseHero].Data[24] < sm.Role.Data[22] + sm.Man[ sm.WarLoseHero].Info[21] )
					{
						sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
						sm.AddPowerAnimosity( sm.Man[ sm.WarLoseHero ].Data[2] , 8 );
						sm.GetNpcJoin( sm.Man[ sm.WarLoseHero ] , sm.Role );
						GG.TipString( NpcName[ sm.Man[ sm.WarLoseHero ].Info[4] ] + "招募成功！" );
						TipEffect( 5 , sm.Man[ sm.WarLoseHero ].Info[4] );
						sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
						SetGameState( GAME_PLAY );
					}
					else
						GG.TipString( "招募失败！" );
					break;
				case 0:
				case 2:
					sm.AddFame( sm.Man[ sm.WarLoseHero ] , 100 );
					// Releasing: heroes with Info[4] below 80 are removed; others are moved with
					// MoveMan(hero, 0, 1, 1), get Info[13] 2 and have Info[21] raised by 10.
					if ( sm.Man[ sm.WarLoseHero ].Info[4] < 80 )
					{
						sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
						sm.ClearMan( sm.WarLoseHero );
						SetGameState( GAME_PLAY );
						break;
					}
					
					sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
					sm.MoveMan( sm.Man[ sm.WarLoseHero ] , 0 , 1 , 1 );
					sm.Man[ sm.WarLoseHero ].Info[13] = 2;
					sm.Man[ sm.WarLoseHero ].Info[21] = sm.Man[ sm.WarLoseHero ].Info[21] + 10;
					
					GG.TipString( "与" + NpcName[ sm.Man[ sm.WarLoseHero ].Info[4] ] + "的关系增加了！" );
					
					sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
					SetGameState( GAME_PLAY );
					break;
				}
			}
			break;
		
		case UI_MAKEMEDIC:
			{
				int r = ui.PointScreen( 46 , x , y );
				switch ( r )
				{
				case 0:
					SetGameState( GAME_MAINMENU );
					return;
				case 5:
				case 6:
				case 7:
					{
						// Ingredient slots are picked by hand only while researching, and the
						// picker then lists kinds 13, 21 and 22.
						if ( SelMakeMedic > 0 )
						{
							GG.TipString( "研究新药时才需点击此处！" );
							break;
						}
						SelMakeMedicPos = r - 5 ;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 13 );
						sm.Package.AddIndexSel( 1 , 21 );
						sm.Package.AddIndexSel( 1 , 22 );
						SelSelItemInd = -1;
						SetGameState( UI_SELMEDICELMT );
					}
					break;
				case 1:
					{
						int rr = PopS.PointMenu( x , y );
						if ( rr >= 0 )
						{
							// Going back to research clears the slots a recipe had filled, and
							// choosing a recipe fills them from its columns 10, 18 and 19.
							if ( SelMakeMedic > 0 && rr == 0 )
								SelMakeMedicElmID[2] = SelMakeMedicElmID[1] = SelMakeMedicElmID[0] = 0;
							SelMakeMedic = rr;
							if ( rr > 0 )
							{
								SelMakeMedicElmID[0] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][10];
								SelMakeMedicElmID[1] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][18];
								SelMakeMedicElmID[2] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][19];
							}
						}
					}
					break;
				case 11:
					int ok = MakeMedic();
					if ( ok == 0 )
					{
						GG.TipString( "素材不足！" );
						break;
					}
					if ( ok == 2 )
					{
						GG.TipString( "研制失败！" );
						break;
					}
					if ( ok == 3 )
					{
						GG.TipString( "背包已满！" );
						break;
					}
					if ( ok == 1 )
					{
						TechFlag[ 6 ] = 1;
						
						GG.TipString( "新药已放入背包！" );
						SetGameState( GAME_MAINMENU );
					}
					break;
				}
			}
			break;
		case UI_SELMEDICELMT:
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( UI_MAKEMEDIC );
				}
				else if ( r == 1 )
				{
					if ( SelSelItemInd >= 0 )
					{
						// Stores the item id, not the bag index, so later bag changes cannot shift
						// the pick.
						SelMakeMedicElmID[SelMakeMedicPos] = sm.Package.Data[SelSelItemInd][0];
						SetGameState( UI_MAKEMEDIC );
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case UI_ITEM_COMPOSE:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					if ( sm.Package.IsFull() )
					{
						GG.TipString( "背包已满!" );
						break;
					}
					// Gem ids above 114 are the top tier; DoCompose turns three of one tier into
					// one of the next.
					int gem = sm.Package.Data[ SelItemInd ][0];
					if ( gem > 114 )
					{
						GG.TipString( "已经是最高级的宝石了！" );
						break;
					}
					if ( sm.Package.GetItemCnt( gem ) < 3 )
					{
						GG.TipString( "宝石不足3个！" );
						break;
					}
					DoCompose( gem );
					SetGameState( UI_ITEM );
				}
				else if ( re2 == 1 )
				{
					SetGameState( UI_ITEM );
				}
			}
			break;
		
		case GAME_WALLDOOR:
			{
				int r = ui.PointScreen( 35 , x , y );
				if ( r == 0 )
				{
					SetGameState( GAME_PLAY );
					// Button 0 passes through the gate to the scene and position in the event
					// character's Info[7] to Info[10].
					sm.SwitchSence( sm.Man[ sm.EvtNpcSid ].Info[7] , sm.Man[ sm.EvtNpcSid ].Info[8] , sm.Man[ sm.EvtNpcSid ].Info[9] , sm.Man[ sm.EvtNpcSid ].Info[10] );
				}
				else if ( r == 1 )
				{
					// Inspecting one's own city is free; another power's city asks for 90 money
					// first.
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
						SetGameState( GAME_CITYINFO );
					else
						SetGameState( GAME_CITYINFO_QUESTION );
				}
				else if ( r == 2 )
				{
					// An attack needs city column 11 to be non-zero and the city to belong to
					// another power.
					if ( SenceDefine[ sm.CityObj ][11] == 0 )
					{
						GG.TipString( "时机未到，不可进攻！" );
						break;
					}
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "不能进攻己方城市！" );
						break;
					}
					sm.Role.Info[15] = 0;
					SetGameState( GAME_PLAY );
					sm.WarIsStart( sm.Role , null , WARMODE_ATTCITY , sm.CityObj );
				}
				else if ( r == 3 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公不要这样对待自己！" );
						break;
					}
					// Each scheme needs a city of another power and a scheme point left in
					// PowerDef column 19; sowing discord also needs a governor.
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					if ( SenceDefine[ sm.CityObj ][4] == 0 )
					{
						GG.TipString( "这个城市没有太守，无法进行离间!" );
						break;
					}
					strNZ = "离间将会降低此城太守的忠诚度，需要花费1000金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( GAME_LIJIAN );
				}
				else if ( r == 4 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公善待自己的百姓！" );
						break;
					}
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					strNZ = "造谣将会降低此城治安，需要花费500金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( GAME_ZAOYAO );
				}
				else if ( r == 5 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公不要破坏自己的城市！" );
						break;
					}
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					strNZ = "破坏将会降低此城的城防，需要花费1500金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( GAME_POHUAI );
				}
				else
				{
					SetGameState( GAME_PLAY );
				}
			}
			break;
		
		case GAME_CITYINFO_QUESTION:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < 90 )
					{
						GG.TipString( "金钱不足90" );
						break;
					}
					sm.DecMoney( 90 );
					SetGameState( GAME_CITYINFO );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_WALLDOOR );
				}
			}
			break;

		case UI_INFO_ADD_ATTRIB:

			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 1 )
				{
					SetGameState( UI_INFO );
				}
				else if ( r == 0 )
				{
					// Raises Data[19 + SelAttrib]; each case checks the spare points again before
					// spending one.
					switch ( SelAttrib )
					{
					case 0:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[19]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 1:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[20]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 2:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[21]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 3:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[22]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					}
					SetGameState( UI_INFO );
				}
			}
			break;
			
		case GAME_NPC_DLG:
			{
				int r ;
				
				// The layout depends on NpcDlgType: type 4 uses layout 24, 3 uses 19, 2 uses 25
				// and every other type 18. The same button numbers then mean different things per
				// type.
				if ( sm.NpcDlgType == 4 )
					r = ui.PointScreen( 24 , x , y );
				else if ( sm.NpcDlgType == 3 )
					r = ui.PointScreen( 19 , x , y );
				else if ( sm.NpcDlgType == 2 )
					r = ui.PointScreen( 25 , x , y );
				else
					r = ui.PointScreen( 18 , x , y );
				
				switch ( r )
				{
				case 0:
					// Talking ends the dialog when a shared quest completes. Otherwise the
					// character's own script runs, or a shared one, or the default chat script 3
					// with a greeting, a rumour question and chat text filled in.
					if ( sm.NpcShareMissComplete( sm.EvtNpcSid ) > 0 )
					{
						SetGameState( GAME_PLAY );
					}
					else if ( sm.NpcActiveScript( sm.EvtNpcSid ) == 0 )
					{
						int Active = sm.NpcActiveShareScript( sm.EvtNpcSid );
						if ( Active > 0 )
						{
							sm.Script.ActiveScript( sm, Active );
						}
						else
						{
							sm.Script.ActiveScript( sm, 3 );
							// A ruler talking to someone of his own power gets the polite
							// greeting.
							if ( sm.Role.Info[25] >= 5 && sm.Man[ sm.EvtNpcSid ].Data[2] == sm.Role.Data[2] )
								sm.Script.strDynamic[1] = "您有什么事吗";
							else
								sm.Script.strDynamic[1] = "有什么事吗？";
							sm.Script.strDynamic[2] = "最近有什么传闻吗？";
							sm.Script.strDynamic[3] = sm.GetChatContext();
						}
						SetGameState( GAME_PLAY );
					}
					else
						SetGameState( GAME_PLAY );
					break;
				case 1:
					SetFateNote( sm.Man[ sm.EvtNpcSid ] );
					SetGameState( UI_INFO_OTHER );
					break;
				case 2:
					// Dialog types 1 and 2 start a full war, every other type a duel.
					if ( sm.NpcDlgType != 1 && sm.NpcDlgType != 2 )
					{
						SetGameState( GAME_PLAY );
						sm.WarIsStart( sm.Role , sm.Man[ sm.EvtNpcSid ] , WARMODE_PK , 0 );
					}
					else
					{
						SetGameState( GAME_PLAY );
						sm.WarIsStart( sm.Role , sm.Man[ sm.EvtNpcSid ] , WARMODE_WAR , 0 );
					}
					break;
				case 3:
					if ( sm.NpcDlgType == 4 )
					{
						if ( sm.Role.PartnerCnt >= sm.Role.PartnerLimit )
						{
							GG.TipString( "队伍已满，请先解散副将！" );
							break;
						}
						sm.AddPartner( sm.Role , sm.EvtNpcSid );
						SetGameState( GAME_PLAY );
					}
					else if ( sm.NpcDlgType == 2 )
					{
						SetGameState( UI_SELECT_GIFT );
					}
					break;
				case 4:
					// A proposal is refused when the character is married (Info[26]) or Data[24]
					// is above 100, when Data[24] exceeds Info[21], or when the character is a
					// ruler.
					if ( sm.Man[ sm.EvtNpcSid ].Info[26] > 0 || sm.Man[ sm.EvtNpcSid ].Data[24] > 100 )
					{
						GG.TipString( "此女已嫁！请勿骚扰！" );
					}
					else if ( sm.Man[ sm.EvtNpcSid ].Data[24] > sm.Man[ sm.EvtNpcSid ].Info[21] )
					{
						GG.TipString( "你俩的关系还不够好！" );
					}
					else if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 5 )
					{
						GG.TipString( "此人是君主，不能求婚！" );
					}
					else
					{
						strOffer = "需要金钱6666作为聘礼，你愿意吗？";
						SetGameState( GAME_OFFER );
					}
					break;
				default:
					SetGameState( GAME_PLAY );
					break;
				}
			}
			break;
		case GAME_OFFER:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// Type 1 bribes for 900 and fails when GG.GtsRandom(100) is below the
					// character's Info[24]; type 2 marries for 6666. In both, a governor who joins
					// brings his city along.
					if ( sm.NpcDlgType == 1 )
					{
						if ( sm.GetMoney() < 900 )
						{
							GG.TipString( "金钱不足900！" );
							break;
						}
						sm.DecMoney( 900 );
						if ( GG.GtsRandom( 100 ) < sm.Man[ sm.EvtNpcSid ].Info[24] )
						{
							GG.TipString( "策反武将失败！" );
							break;
						}
						
						GG.TipString( "招募成功！" );
						
						GG.MsgString( NpcName[sm.Role.Info[4]] + "成功招募了" + NpcName[ sm.Man[ sm.EvtNpcSid ].Info[4] ]);
						
						
						if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 3 )
						{
							// Only the first kind-1 city whose governor is this character changes
							// owner.
							for ( int i = 1 ; i < SenceDefine.length ; i++ )
							{
								if ( SenceDefine[i][1] == 1 && SenceDefine[i][4]==sm.Man[ sm.EvtNpcSid ].Info[0] )
								{
									SenceDefine[i][2] = sm.Role.Data[2];
									
									GG.MsgString( NpcName[sm.Role.Info[4]] + "得到城市" + SenceName[i] );
									
									TipEffect( 4 , i );
									break;
								}
							}
						}
						
						sm.GetNpcJoin( sm.Man[ sm.EvtNpcSid ] , sm.Role );
						SetGameState( GAME_PLAY );
					}
					else if ( sm.NpcDlgType == 2 )
					{
						if ( sm.GetMoney() < 6666 )
						{
							GG.TipString( "金钱不足6666！" );
							break;
						}
						sm.DecMoney( 6666 );
						GG.TipString( "求婚成功！" );
						
						GG.MsgString( NpcName[sm.Role.Info[4]] + "娶了" + NpcName[ sm.Man[ sm.EvtNpcSid ].Info[4] ]);
						
						if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 3 )
						{
							for ( int i = 1 ; i < SenceDefine.length ; i++ )
							{
								if ( SenceDefine[i][1] == 1 && SenceDefine[i][4]==sm.Man[ sm.EvtNpcSid ].Info[0] )
								{
									SenceDefine[i][2] = sm.Role.Data[2];
									
									GG.MsgString( NpcName[sm.Role.Info[4]] + "得到城市" + SenceName[i] );
									TipEffect( 4 , i );
									break;
								}
							}
						}
						
						sm.GetNpcJoin( sm.Man[ sm.EvtNpcSid ] , sm.Role );
						SetGameState( GAME_PLAY );
					}
					else
						SetGameState( GAME_NPC_DLG );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_NPC_DLG );
				}
			}
			break;
		
		case UI_ARMY:
			{
				// Button 2 opens formations, and buttons 3 to 5 pick troop slot 0 to 2 for the
				// army list.
				int r = ui.PointScreen( 43 , x , y );
				switch ( r )
				{
				case 1:
					SetGameState( UI_INFO );
					break;
				case 2:
					SetGameState( UI_INFO_FORMATION );
					break;
				case 3:
				case 4:
				case 5:
					SelArmyEasyInd = r - 3;
					SetGameState( UI_INFO_ARMY );
					break;
				}
			}
			break;
		case GAME_CITYINFO:
			{
				int r = ui.PointScreen( 36 , x , y );
				if ( r == 0 )
				{
					SetGameState( GAME_PLAY );
				}
			}
			break;
		case GAME_BUYSHOP:
			{
				int r = ui.PointScreen( 48 , x , y );
				if ( r == 0 )
				{
					// 15 is GAME_PLAY.
					SetGameState( (short)15 );
				}
				else if ( r >= 1 && r <= 5 )
				{
					// Buttons 1 to 5 buy ten of items 25 to 29, 6 to 10 sixty, and 11 to 15 one
					// hundred forty of the same ids; each needs one free slot.
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					GTP.gts.Buy( 5 , r + 24 );
				}
				else if ( r >= 6 && r <= 10 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					GTP.gts.Buy( 6 , r - 5 + 24 );
				}
				else if ( r >= 11 && r <= 15 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					GTP.gts.Buy( 7 , r - 10 + 24 );
				}
				else if ( r == 16 )
				{
					if ( AutoUnLock > 0 )
					{
						GG.TipString( "自动开锁已经启用，无需再购买！" );
						break;
					}
					
					GTP.gts.Buy( 4 , 0 );
				}
				else if ( r == 17 )
				{
					// The material pack needs one free slot for each of items 1 to 7 not yet in
					// the bag.
					int cnt = 0;
					if ( sm.Package.GetItemCnt(1) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(2) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(3) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(4) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(5) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(6) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(7) == 0 )
						cnt++;
					if ( sm.Package.GetEmptyCnt() < cnt )
					{
						GG.TipString( "背包空间不够！至少需要 " + cnt + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 8 , 0 );
				}
			}
			break;

		case GAME_BUYGOODARM:
			{
				int r = ui.PointScreen( 42 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
				}
				else if ( r == 1 )
				{
					// The random equipment packs of 1, 5 and 10 pieces need that many free slots.
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 9 , 0 );
				}
				else if ( r == 2 )
				{
					if ( sm.Package.GetEmptyCnt() < 5 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 5 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 10 , 0 );
				}
				else if ( r == 3 )
				{
					if ( sm.Package.GetEmptyCnt() < 10 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 10 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 11 , 0 );
				}
			}
			break;
			
		case GAME_GAMEFISH:
			if ( FishGame.Input( 5 ) == 1 )
			{
				snd.PlaySnd( 41 );
			}
			break;
		case UI_DIPLOMACY_STOPWAR:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < DiplomacyMoney )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					sm.DecMoney( DiplomacyMoney );
					
					int Power = SelPowerID[SelPower];
					// Power 14 keeps the money but refuses.
					if ( Power == 14 )
					{
						GG.TipString( "伊马斯收到钱后说--停战是不能的！" );
						SetGameState( UI_DIPLOMACY );
						break;
					}
					PowerDef[ Power ][6] = 0;
					
					SetGameState(UI_DIPLOMACY);
					GG.TipString( "双方已停战！" );
				}
				else if ( r == 1 )
				{
					SetGameState( UI_DIPLOMACY );
				}
			}
			break;
		case UI_DIPLOMACY_LEAGUE:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < DiplomacyMoney )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					sm.DecMoney( DiplomacyMoney );
					
					int Power = SelPowerID[SelPower];
					if ( Power == 14 )
					{
						GG.TipString( "伊马斯收下了钱，但他拒绝和你同盟！" );
						SetGameState( UI_DIPLOMACY );
						break;
					}
					int cs = sm.Role.Data[2];
					
					// The other power's list gets only column 7 and its 12 months; the player's
					// list fills the first free of columns 7 to 9, with 12 months in the matching
					// column 10 to 12.
					PowerDef[ Power ][7] = cs;
					PowerDef[ Power ][10] = 12;
					if ( PowerDef[cs][7] == 0 )
					{
						PowerDef[cs][7] = Power;
						PowerDef[cs][10] = 12;
					}
					else if ( PowerDef[cs][8] == 0 )
					{
						PowerDef[cs][8] = Power;
						PowerDef[cs][11] = 12;
					}
					else if ( PowerDef[cs][9] == 0 )
					{
						PowerDef[cs][9] = Power;
						PowerDef[cs][12] = 12;
					}
					
					SetGameState( UI_DIPLOMACY );
					GG.TipString( "双方已结盟12个月，期间互不进攻！" );
				}
				else if ( r == 1 )
				{
					SetGameState( UI_DIPLOMACY );
				}
			}
			break;
		case GAME_LIJIAN:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// DecMoney returning 0 means too little money, and the scheme point is spent
					// only after payment.
					if ( sm.DecMoney( 1000 ) == 0 )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					//----实施离间----
					int cnpc = SenceDefine[ sm.CityObj ][4];
					// Discord lowers the governor's Info[24] by the role's Data[22] / 5, not below
					// 0, so a Data[22] of 47 lowers it by 9.
					int cnt = sm.Role.Data[22] / 5;
					
					sm.Man[ cnpc ].Info[24] = sm.Man[ cnpc ].Info[24] - cnt;
					if ( sm.Man[ cnpc ].Info[24] < 0 )
						sm.Man[ cnpc ].Info[24] = 0;
					GG.TipString( NpcName[sm.Man[cnpc].Info[4]] + "的忠诚度下降了" + cnt );
					
					SetGameState( GAME_WALLDOOR );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_WALLDOOR );
				}
			}
			break;
		case GAME_ZAOYAO:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.DecMoney( 500 ) == 0 )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					// Rumours lower city column 12 by the role's Data[21] / 5, not below 0.
					int cnt = sm.Role.Data[21] / 5;
					
					SenceDefine[ sm.CityObj ][12] = SenceDefine[ sm.CityObj ][12] - cnt;
					if ( SenceDefine[ sm.CityObj ][12] < 0 )
						SenceDefine[ sm.CityObj ][12] = 0;
					GG.TipString( SenceName[sm.CityObj] + "城的治安度下降了" + cnt );
					
					SetGameState( GAME_WALLDOOR );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_WALLDOOR );
				}
			}
			break;
		case GAME_POHUAI:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.DecMoney( 1500 ) == 0 )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					// Sabotage lowers city column 10 by the role's Data[20] / 5, not below 0.
					int cnt = sm.Role.Data[20] / 5;
					
					SenceDefine[ sm.CityObj ][10] = SenceDefine[ sm.CityObj ][10] - cnt;
					if ( SenceDefine[ sm.CityObj ][10] < 0 )
						SenceDefine[ sm.CityObj ][10] = 0;
					GG.TipString( SenceName[sm.CityObj] + "城的城防度下降了" + cnt );
					
					SetGameState( GAME_WALLDOOR );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_WALLDOOR );
				}
			}
			break;
		case UI_INFO_DISBAND:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// A partner with Info[20] above 0 cannot leave. Others go home when Data[0] is
					// 9, otherwise to office.
					if ( sm.Man[SelMan ].Info[20] > 0 )
					{
						GG.TipString( "此队友现在不能解散！" );
						break;
					}
					sm.DelPartner( sm.Role , SelMan );
					sm.Man[ SelMan ].Info[13] = 1;
					if ( sm.Man[ SelMan ].Data[0] == 9 )
						sm.MoveManToHome( sm.Man[ SelMan ] );
					else
						sm.MoveManToOffice( sm.Man[ SelMan ] );
					SetGameState( GAME_PLAY );
					
					GG.TipString( NpcName[sm.Man[SelMan].Info[4]] + "离开了你的队伍！" );
				}
				else if ( r == 1 )
				{
					SetGameState( UI_INFO );
				}
			}
			break;
		case UI_SYSTEM:
			{
				int r = ui.PointScreen( 13 , x , y );
				switch ( r )
				{
				
				case 0:
					// Button 0 sends the login report, or checks for an update when no server
					// address is set.
					NetSend();
					break;
				case 7:		//自动保存
					SetGameState( UI_SYS_QUIT );
					break;
				
				case 4:
					SetGameState( GAME_MAINMENU );
					
					break;
				case 2:
					// The sound toggle mutes and pauses the music, or restores volume and plays it
					// again.
					if ( GTS.HaveSnd )
					{
						snd.VolOff();
						GTS.HaveSnd = false;
						
						snd.PauseBmg();
						
					}
					else
					{
						
						snd.VolOn();
						GTS.HaveSnd = true;
						snd.PlayBmg();
					}
					break;
				}
			}
			break;
		case UI_SYS_QUIT:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// Quitting to the title saves to slot 2 first.
					gmSave( 2 );
					GG.TipString( "自动保存进度！" );
					SetGameState( GAME_TITLE );
				}
				else if ( r == 1 )
				{
					SetGameState( GAME_PLAY );
				}
			}
			break;
			
		case UI_SELECT_MEDIC:
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( UI_INFO );
				}
				else if ( r == 1 )
				{
					if ( SelSelItemInd >= 0 )
					{
						// A stack of one closes the picker after use, since that entry is used up;
						// larger stacks leave it open for another use.
						if ( sm.Package.Data[SelSelItemInd][6] < 2 )
						{
							sm.UseItem( sm.Man[ SelMan ] , SelSelItemInd );
							sm.SetFinalValue( sm.Man[ SelMan ] );
							SetGameState( UI_INFO );
						}
						else
						{
							sm.UseItem( sm.Man[ SelMan ] , SelSelItemInd );
							sm.SetFinalValue( sm.Man[ SelMan ] );
						}
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case UI_MAKEWEAPON:
			{
				int r = ui.PointScreen( 45 , x , y );
				switch ( r )
				{
				
				case 0:
					SetGameState( GAME_MAINMENU );
					
					break;
				case 11:
					// MakeWeapon returns 0 when short, 1 when done and 3 when the bag is full.
					int ok = MakeWeapon();
					if ( ok == 0 )
					{
						GG.TipString( "素材不足！" );
						break;
					}
					else if ( ok == 1 )
					{
						GG.TipString( "新装备已放入背包！" );
						TechFlag[ 4 ] = 1;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "背包已满！" );
						break;
					}
					break;
				case 1:
					{
						int re = PopS.PointMenu( x , y );
						if ( re >= 0 )
							SelMakeWeap = re ;
					}
					break;
					
				}
			}
			break;
			
		}
	}

	/**
	 * Dragging over the pad changes direction without lifting. On the map the drag offset is StaX
	 * - PX and StaY - PY; DrawMap applies it, and FreePoint adds it to the map position.
	 */
	public void DoPointMove(int x, int y){
		if((GameState == GAME_PLAY)||(GameState == GAME_WAR)){
			if (BtnUP.IsClick(x, y)){
				KeyD = 0;KeyL = 0;KeyR = 0;	KeyU = 1;
			}else if (BtnDN.IsClick(x, y)){
				KeyU = 0;KeyL = 0;KeyR = 0;	KeyD = 1;
			}else if (BtnLF.IsClick(x, y)){
				KeyU = 0;KeyD = 0;KeyR = 0;	KeyL = 1;
			}else if (BtnRT.IsClick(x, y)){
				KeyU = 0;KeyD = 0;KeyL = 0;	KeyR = 1;
			}
		}
		if(GameState == GAME_MAP){
			MapDX = StaX - PX;
			MapDY = StaY - PY;
		}
	}
	
	/**
	 * Advances the current screen's tutorial step when chkPntTech accepts the touch, up to the
	 * last step: battle 3, info 2, skills 2, items 1, army 1.
	 */
	public void DoPointTech(int x, int y){
		if(TechShow == 0) return;
		switch(GameState){
		case GAME_WAR_SELHERO:
			if((TechF[1]<3)&&chkPntTech(x, y))	TechF[1]++;
			break;
		case UI_INFO:
			if((TechF[2]<2)&&chkPntTech(x, y))	TechF[2]++;
			break;
		case UI_SKILL:
			if((TechF[3]<2)&&chkPntTech(x, y))	TechF[3]++;
			break;
		case UI_ITEM:
			if((TechF[4]<1)&&chkPntTech(x, y))	TechF[4]++;
			break;
		case UI_ARMY:
			if((TechF[5]<1)&&chkPntTech(x, y))	TechF[5]++;
			break;
		}
	}
	
	//	返回0表示开始执行内政，其它值表示未能执行
	public int DoPolitic(int city, int item){
		// Codes: 1 no city, 2 no governor, 3 under 1000 money, 4 a politic already running, 5 the
		// value already above 99. On success it stores the item, zero progress and a target of
		// value / 4 + 30 (a value of 40 gives 40), and a step from the governor's Data[20],
		// Data[21] or Data[22] divided by 5 by item, then charges 1000.
		int ret = 4;
		if(city < 0){
			GG.TipString("还未选中城市！");
			ret = 1;
		}else if(SenceDefine[city][4] == 0){
			GG.TipString("需要任命太守才能执行内政");
			ret = 2;
		}else if(sm.GetMoney() < 1000){
			GG.TipString("金钱不足1000，无法进行内政");
			ret = 3;
		}else if(SenceDefine[city][24] > 0){
			GG.TipString("内政执行中！");
		}else if(SenceDefine[city][item] > 99){
			GG.TipString("此内政项目已经升到顶级！");
			ret = 5;
		}else{
			//	记录执行中的内政项目
			SenceDefine[city][24] = item;
			SenceDefine[city][25] = 0;
			SenceDefine[city][26] = SenceDefine[city][item]/4 + 30;
			GTMMan man = sm.Man[SenceDefine[city][4]];
			if((item == 7)||(item == 10))
				SenceDefine[city][27] = man.Data[20]/5;
			if((item == 8)||(item == 9))
				SenceDefine[city][27] = man.Data[21]/5;
			if(item == 12)
				SenceDefine[city][27] = man.Data[22]/5;
			sm.DecMoney(1000);
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Only the hero choice before battle uses swipes. On the left half, direction 0 moves to the
	 * next own hero and 1 to the previous one, staying within the list.
	 */
	public void DragPoint(int dir){
		switch(GameState){
		case GAME_WAR_SELHERO:
			if(PX <= GG.scWidth/2){
				int pos = sm.WarHeroCnt[0][2];
				if(dir == 0){
					if(pos < sm.WarHeroCnt[0][0]-1)	pos++;
				}else if((dir == 1)&&(pos > 0)){
					pos--;
				}
				sm.WarHeroCnt[0][2] = pos;
			}
			break;
		}
	}
	
	/**
	 * Renders the screen in GameState inside one batch. The item gain, tips, tip effect, tutorial
	 * and save icon are drawn after every screen, on top of it.
	 */
	public void Draw(){
		GG.batch.begin();
		GG.CleanScreen(0);
		try{
			switch (GameState){
			case GAME_LOGO:
				paintLogo();
				break;
			case GAME_TITLE:
				paintTitle();
				break;
			case GAME_BUYGOLD:
				DrawUiQuestion("可立即获得金钱5000，只需4元，需要购买吗？");
				break;
			case GAME_BUYLEVUP:
				DrawUiQuestion("当前武将立刻获得升级（得到1个属性点和1个天赋点），只需1元，需要购买吗？");
				break;
			case GAME_APPQUIT:
				DrawUiInfo(GTS.strQuitForApp);
				break;
			case GAME_LOADGAME:
				GG.DrawBG();
				paintGameSaveFile();
				break;
			case GAME_LOAD_DELETE:
				GG.DrawBG();
				paintGameSaveFile();
				DrawUiQuestion("游戏进度将丢失！你确定要删除此进度吗？");
				break;
			case GAME_VERSION:
				DrawUiInfo("游戏需要更新内容，请打开网络连接，重新进入游戏！");
				break;
			case GAME_INPUTHZ:
				GG.DrawBG();
				HzInput.Draw(ui);
				break;
			case GAME_NEWHERO:
				GG.DrawBG();	
				DrawNewHero(SelMan);
				break;
			case GAME_WAR_RESULT:
				sm.War.DrawWar();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawWarResult();
				break;
			case GAME_MAINMENU:	
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawMainMenu();
				break;
			case GAME_EXITGAME:
				DrawUiQuestion(strExitMain);
				break;
			case GAME_SEL_POLITICHERO:	
				GG.DrawBG();
				DrawPoliticSelHero();
				break;
			case GAME_PLAY:	
				sm.Draw();
				if(!sm.Script.IsRun()){
					BtnRole.draw(GG.batch, 0, 0);
					GG.DrawBar(80, 50,100,100,0);
					GG.DrawBar(80, 50, sm.Role.Data[34], sm.Role.Data[44], 2);
					GG.DrawBar(80, 50+17,100,100,0);
					GG.DrawBar(80, 50+17, sm.Role.Data[35], sm.Role.Data[45], 1);
					ActorShop1.draw(GG.batch,0, 0);
					ActorShop2.draw(GG.batch,0, 0);
					BtnUP.draw(GG.batch,0, 0);
					BtnDN.draw(GG.batch,0, 0);
					BtnLF.draw(GG.batch,0, 0);
					BtnRT.draw(GG.batch,0, 0);
					BtnOK.draw(GG.batch,0, 0);
					GG.DrawMsgStr();
				}					
				break;
			case GAME_WAR:	
				if(sm.War!=null){
					sm.War.DrawWar();
					// While zoomed in, the battle pad and buttons are not drawn.
					if(GTP.Zoom > 1.0f) break;
					sm.War.DrawWarPad(ui);
					if(!sm.War.AutoPlay){
						BtnUP.draw(GG.batch,0, 0);
						BtnDN.draw(GG.batch,0, 0);
						BtnLF.draw(GG.batch,0, 0);
						BtnRT.draw(GG.batch,0, 0);
						BtnOK.draw(GG.batch,0, 0);						
					}
				}
				break;	
			case GAME_MAP:	
				DrawMap();
				break;
			case GAME_INPUTWORD:
				GG.DrawBG();
				DrawWordInput();
				break;
			case GAME_GAMELOCK:
				GG.DrawBG();
				LockGame.Draw(ui);
				break;	
			case GAME_GAMEFM:
				GG.DrawBG();
				if(FMGame.Type==1){
					GG.DrawView(ImgGameBg[1], 0, 0, GG.scWidth, GG.scHeight);
					GG.strTemp = "采到的素材可以用来制作药物和装备！";
				}else if(FMGame.Type==2){
					GG.DrawView(ImgGameBg[0], 0, 0, GG.scWidth, GG.scHeight);
					GG.strTemp = "采到的物品可以用制作武器和装备！";
				}else if(FMGame.Type==3){
					GG.strTemp = "";
				}
				FMGame.Draw(ui);
				break;
			case GAME_TRADE:
				GG.DrawBG();
				DrawTrade();
				break;
			case GAME_WARSPUD:					
				sm.War.DrawWar();	
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawUiQuestion("发起全军突击后将打乱阵形，并且不能再发布命令，你确定吗？");
				break;
			case GAME_BUYARMY:
				GG.DrawBG();
				sm.InNum.Draw(ui);
				break;
			case GAME_SEL_BUYARMY:
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case GAME_WEAPON_LEVUP:
				GG.DrawBG();
				DrawWeaponLevup();
				break;
			case GAME_WAR_SELHERO:
				GG.DrawBG();
				DrawWarHero();
				break;
			case GAME_OVER:
				DrawUiInfo("你战败了，身负重伤的你回到了家里");
				break;
			case GAME_INITROLE:
				GG.DrawBG();
				DrawInitRoleValue();
				break;
			case GAME_NPC_DLG:
				sm.Draw();
				if(sm.NpcDlgType ==4)	
					ui.animUiLev[0].StartAction(24);
				else if(sm.NpcDlgType ==3)	
					ui.animUiLev[0].StartAction(19);
				else if(sm.NpcDlgType ==2)			
					ui.animUiLev[0].StartAction(25);
				else ui.animUiLev[0].StartAction(18);
				ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
				ui.animUiLev[0].draw(GG.batch, 0, 0);
				break;
			case GAME_OFFER:
				DrawUiQuestion(strOffer);
				break;		
			case GAME_WALLDOOR:
				sm.Draw();
				ui.animUiLev[0].StartAction(35);
				ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
				ui.animUiLev[0].draw(GG.batch, 0, 0);
				break;
			case GAME_CITYINFO_QUESTION:
				DrawUiQuestion("调查非己方势力的城市，需要花费金钱90，要进行调查吗？");
				break;
			case GAME_CITYINFO:
				GG.DrawBG();
				DrawCityInfo();
				break;
			case GAME_BUYSHOP:
				GG.DrawImage(ImgShop1, 0, 0);
				break;
			case GAME_BUYGOODARM:
				GG.DrawImage(ImgShop2, 0, 0);
				break;	
			case GAME_GAMEFISH:
				FishGame.Draw();
				break;
			case GAME_DEFCITY:
				sm.Draw();
				DrawUiInfo(GG.strTemp);
				break;
			case GAME_GOHOME:
				DrawUiInfo("战败的你回到家中，伤势痊愈后，你又开始了征程！");
				break;
			case GAME_LIJIAN:
			case GAME_ZAOYAO:
			case GAME_POHUAI:
			case UI_DIPLOMACY_STOPWAR:
			case UI_DIPLOMACY_LEAGUE:
				DrawUiQuestion(strNZ);
				break;
			case UI_INFO:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				break;
			case UI_INFO_OTHER:
				GG.DrawBG();
				DrawNpcDlg(sm.EvtNpcSid);
				break;
			case UI_INFO_FORMATION:
				GG.DrawBG();
				DrawMenuInfoFormation(SelMan);
				break;
			case UI_INFO_ARMY:
				GG.DrawBG();
				DrawMenuInfoArmy(SelMan);
				break;
			case UI_SEL_HERO:
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case UI_INFO_ADD_ATTRIB:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				DrawUiQuestion("确定升级这个属性吗？");
				break;	
			case UI_POLITIC:
				GG.DrawBG();
				DrawPolitic();
				break;
			case UI_DIPLOMACY:
				GG.DrawBG();
				DrawDiplomacy();
				break;
			case UI_INFO_DISBAND:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				DrawUiQuestion("你确定要解散此人吗？");
				break;
			case UI_SKILL:
				GG.DrawBG();
				DrawMenuSkill();
				break;	
			case UI_SKILL_AUTO:
				GG.DrawBG();
				DrawMenuSkill();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case UI_SKILL_HAND:
				GG.DrawBG();
				DrawMenuSkill();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;	
			case UI_ITEM:
				GG.DrawBG();
				DrawMenuItem();
				break;
			case UI_ITEM_ARM:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case UI_ITEM_FOOD:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;	
			case UI_ITEM_ARM_SALE:
				GG.DrawBG();
				DrawMenuItem();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
			case UI_ITEM_FOOD_SALE:
				GG.DrawBG();
				DrawMenuItem();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
			case UI_MISS:
				GG.DrawBG();
				DrawMenuMiss();
				break;	
			case UI_ACHM:
				GG.DrawBG();
				DrawMenuAchm();
				break;	
			case UI_SYSTEM:
				GG.DrawBG();
				DrawMenuSystem();
				break;	
			case UI_SYS_QUIT:
				GG.DrawBG();
				DrawUiQuestion(strQuitMain);
				break;
			case UI_ARMY:
				GG.DrawBG(); 
				DrawMenuArmy(SelMan);
				break;	
			case UI_SELECT_MEDIC:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawSelectItemView();
				break;
			case UI_SELECT_ITEM:
				GG.DrawBG();
				DrawSelEquipView();
				break;
			case UI_SELECT_GEM:
				GG.DrawBG();
				DrawWeaponLevup();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawSelectItemView();
				break;
			case UI_SELECT_GIFT:
				GG.DrawBG();
				DrawGiftItem();
				break;
			case UI_EQUIP_OPTION:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case UI_ITEM_COMPOSE:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case UI_WAROVER_HERO:
				GG.DrawBG();
				DrawWarOverHero();
				break;
			case UI_MAKEWEAPON:
				GG.DrawBG();
				DrawMakeWeap();
				break;
			case UI_MAKEMEDIC:
				GG.DrawBG();
				DrawMakeMedic();
				break;
			case UI_SELMEDICELMT:
				GG.DrawBG();
				DrawMakeMedic();
				DrawSelectItemView();
				break;	
			}
			drawGetItemEff();
			GG.DrawTipStr();
			GG.DrawTipNum();
			drawTipEffect();
			// DrawTech runs on every draw, and it may set TechShow to 0, which makes DoPointTech
			// ignore touches.
			DrawTech();
			// The save icon blinks: it shows on 4 of every 6 draws while ShowSave counts down from
			// the 30 that gmSave sets.
			if(ShowSave>0){
				if((ShowSave%6)<4)
					GG.DrawRegion(GG.ImgUtils, 362, 300, 40, 40, GG.scWidth/2, 20);
				ShowSave--;	
			}
			GG.batch.end();
		}catch(Exception exception){
			exception.printStackTrace();
			GG.batch.end(); // else the next frame's begin() throws
		}		
	}

	/**
	 * Shows, for sm.CityObj, the name, owner, governor, values 7 to 12 and troops 28 over 29.
	 */
	public void DrawCityInfo(){
		ui.animUiLev[0].StartAction(36);
		ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
		int[][] showArea = ui.uiInfo[36].ShowArea;
		ui.animUiLev[0].draw(GG.batch, 0, 0);
		
		GG.DrawStr(SenceName[sm.CityObj], showArea[1][0], showArea[1][1]);
		GG.DrawStr(PowerName[SenceDefine[sm.CityObj][2]], showArea[2][0], showArea[2][1]);
		GG.DrawStr(NpcName[SenceDefine[sm.CityObj][4]], showArea[3][0], showArea[3][1]);
		
		GG.DrawNumber(0, showArea[4][0], showArea[4][1], SenceDefine[sm.CityObj][7], 0);
		GG.DrawNumber(0, showArea[5][0], showArea[5][1], SenceDefine[sm.CityObj][8], 0);
		GG.DrawNumber(0, showArea[6][0], showArea[6][1], SenceDefine[sm.CityObj][9], 0);
		GG.DrawNumber(0, showArea[7][0], showArea[7][1], SenceDefine[sm.CityObj][10], 0);
		GG.DrawNumber(0, showArea[8][0], showArea[8][1], SenceDefine[sm.CityObj][12], 0);
		GG.DrawTwoNumber(showArea[9][0], showArea[9][1], SenceDefine[sm.CityObj][28], SenceDefine[sm.CityObj][29]);
	}
	
	/**
	 * Lays out a 240 by 320 panel centred on screen, with the reset and start labels placed from
	 * the font size.
	 */
	public void DrawInitRoleValue(){
		int sumCx = 240;
		int sumCy = 320;
		int sumX = ( GG.scWidth - sumCx ) / 2;
		int  sumY = ( GG.scHeight - sumCy ) / 2;
		GG.DrawView(sumX, sumY, sumCx, sumCy);
		GG.DrawStr(strInitRoleValue, sumX+10, sumY+10, 5);
		GG.DrawStr(strReset,sumX+100,sumY+240);
		GG.DrawSelBox(sumX+100,sumY+240,GG.FontWidth*2+4,GG.FontHeight + 4);
		GG.DrawStr(strStartGame, sumX+sumCx-GG.FontWidth*4-4,sumY+sumCy-GG.FontHeight-4,1);
	}

	public void DrawMainMenu(){
		ui.animUiLev[1].StartAction(17);
		ui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);		
	}

	/**
	 * Map positions are scaled by 5, so a scene at 40, 30 draws at 200, 150 from the map's corner.
	 * Kind-1 scenes show a shadowed name and the owner's flag, kind-2 scenes a small name; rows 0
	 * and 1 are skipped, and column 21 at 0 hides a scene.
	 */
	public void DrawMap(){
		int xx=MapX-MapDX;
		int yy=MapY-MapDY;
		ui.animUiLev[1].StartAction(15);
		ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		ui.animUiLev[1].RunAction();

		ImgWorldMap.SetXY(xx, yy);
		ImgWorldMap.draw(GG.batch, 0, 0);

		for(int i=2;i<SenceDefine.length;i++){
			if(SenceDefine[i][1]<=2 && SenceDefine[i][21]!=0){
				if(SenceDefine[i][1]==1){
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-20, yy+5*SenceDefine[i][6]-40, 0);
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-21, yy+5*SenceDefine[i][6]-41, 7);
					// Flags are 20 pixels wide per power id, starting at x 230 on the sheet.
					GG.DrawRegion(texMap, 230+SenceDefine[i][2]*20, 760, 20, 30, xx+5*SenceDefine[i][5]+8, yy+5*SenceDefine[i][6]-20);
				}
				if(SenceDefine[i][1]==2){
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-20, yy+5*SenceDefine[i][6]-20, 5, 0.7f);
				}
			}
		}
		
		if(tickcnt%6>3){
			// In scene 1 the player marker uses the role's Info[1] and Info[2]; elsewhere it uses
			// the scene's map position.
			if(sm.SenceNow==1){
				GG.DrawRegion(GG.ImgUtils, 169, 84, 26, 24, xx+5*sm.Role.Info[1]-4, yy+5*sm.Role.Info[2]-4);
			}else{
				if(SenceDefine[sm.SenceNow][5]>0 && SenceDefine[sm.SenceNow][6]>0) {
					GG.DrawRegion(GG.ImgUtils, 169, 84, 26, 24, xx+5*SenceDefine[sm.SenceNow][5]-4, yy+5*SenceDefine[sm.SenceNow][6]-4);
				}
			}
		}
		
		if(tickcnt%6>3 && SelHero>=0){
			int i=SelHeroID[SelHero];
			int x,y;
			// A hero whose Info[3] is 1 is placed by his own position; any other hero by the scene
			// named in Info[3].
			if(sm.Man[i].Info[3]==1){
				x=sm.Man[i].Info[1];
				y=sm.Man[i].Info[2];
			}else{
				x=SenceDefine[sm.Man[i].Info[3]][5];
				y=SenceDefine[sm.Man[i].Info[3]][6];
			}
			GG.DrawStr(SelHeroName[SelHero], xx+5*x-4,yy+5*y-4, 1);
		}
		ui.animUiLev[1].draw(GG.batch,0,0);
		if (this.PopHero.Show==1)
			PopHero.draw(GG.batch);
		else {
			BtnFindMan.SetXY(GG.scWidth-200, GG.scHeight-61);
			BtnFindMan.draw(GG.batch, 0, 0);
		}
	}
	
	/**
	 * Shows the quest list and, for the picked entry, its name, note, state word and progress,
	 * column 8 over column 7.
	 */
	public void DrawMenuMiss(){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[12].ShowArea;
		ui.animUiLev[1].StartAction(12);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		if(SelMiss>=0){
			PopS.draw(GG.batch, p[5][0], p[5][1]);
			int i=sm.MissList[SelMiss];
			GG.DrawStr(MissName[i], p[6][0], p[6][1],1);
			GG.drawCutString(MissNote[i], p[7][0], p[7][1], p[7][2], p[7][3], 0, 1);
			int k=sm.MissSys.Data[i][3];
			GG.DrawStr(strMissState[k], p[8][0], p[8][1], 3,1.0f);
			GG.DrawInfoVal(p[9][0], p[9][1], "完成度", sm.MissSys.Data[i][8], sm.MissSys.Data[i][7], 1);
		}
	}	

	/**
	 * Achievement buttons 1 to 15 show lit or dim by fAchm, and the picked one's note shows in
	 * area 16.
	 */
	public void DrawMenuAchm(){
		int[][] p=ui.uiInfo[40].ShowArea;
		ui.animUiLev[1].StartAction(40);
		ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);
		for(int i=1;i<16;i++){
			if(SaveHead.fAchm[i]==0){
				BtnAchmM.SetXY(p[i][0]-23, p[i][1]-25);
				BtnAchmM.draw(GG.batch, 0, 0);
				GG.DrawStr(achmName[i], p[i][0],p[i][1], 0,1.5f);
			}else{
				BtnAchm.SetXY(p[i][0]-23, p[i][1]-25);
				BtnAchm.draw(GG.batch, 0, 0);
				GG.DrawStr(achmName[i], p[i][0],p[i][1], 1,1.5f);
			}
		}
		GG.DrawStr(achmNote[SelAchm], p[16][0], p[16][1], 1);
	}

	/**
	 * Shows the formation icon and the three troop slots; troop ids are offset by 36 to index the
	 * icon sheet.
	 */
	public void DrawMenuArmy(int ind){
		GTMMan Man2=sm.Man[ind];
		int xx=GG.scWidth/2;int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[43].ShowArea;
		ui.animUiLev[1].StartAction(43);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawStr("部队管理", p[0][0], p[0][1]);
		GG.DrawIcon(ImgFormation, Man2.ArmyEasy[1], p[2][0], p[2][1], 64, 4);
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[3]-36, p[3][0], p[3][1], 64, 8);
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[5]-36, p[4][0], p[4][1], 64, 8);
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[7]-36, p[5][0], p[5][1], 64, 8);
		GG.DrawNumber(0, p[6][0], p[6][1], Man2.ArmyEasy[4], 0);
		GG.DrawNumber(0, p[7][0], p[7][1], Man2.ArmyEasy[6], 0);
		GG.DrawNumber(0, p[8][0], p[8][1], Man2.ArmyEasy[8], 0);
		GG.DrawStr("部队信息", p[9][0], p[9][1]);
	}
	
	/**
	 * ui_id also selects the layout. Money and spare points are drawn only for layouts below 3,
	 * and SelManWay, 1 or 2, is passed in here.
	 */
	public void DrawMenuInfo(int ind,int ui_id){
		int xx=GG.scWidth/2;int yy=GG.scHeight/2;
		GTMMan Man2=sm.Man[ind];
		int[][] p=ui.uiInfo[ui_id].ShowArea;
		ui.animUiLev[1].StartAction(ui_id);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		if(ui_id<3){
			GG.DrawNumber(0, p[0][0], p[0][1]+4, sm.GetMoney(), 0);
		}
		GG.DrawStr("所属", p[2][0], p[2][1],3);
		GG.DrawStr(PowerName[Man2.Data[2]], p[2][0]+GG.FontWidth*2, p[2][1],1);
		GG.DrawStr(RankName[Man2.Data[29]], p[2][0]+GG.FontWidth*6, p[2][1],7);
		GG.DrawStr(NpcName[Man2.Info[4]], p[2][0]+GG.FontWidth*8, p[2][1],1);
		GG.DrawStr("等级", p[2][0]+GG.FontWidth*12, p[2][1],3);
		GG.DrawNumber(0, p[2][0]+GG.FontWidth*14, p[2][1]+6, Man2.Data[36], 0);
		if(Man2.EquipItem.Data[1][0]>0) 	{
			drawItemIcon(Man2.EquipItem.Data[1],p[5][0],p[5][1]);
		}
		if(Man2.EquipItem.Data[4][0]>0) 	{
			drawItemIcon(Man2.EquipItem.Data[4],p[6][0],p[6][1]);
		}
		if(Man2.EquipItem.Data[10][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[10],p[7][0],p[7][1]);
		}
		if(Man2.EquipItem.Data[11][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[11],p[8][0],p[8][1]);
		}
		if(Man2.EquipItem.Data[2][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[2],p[9][0],p[9][1]);
		}
		if(Man2.EquipItem.Data[7][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[7],p[10][0],p[10][1]);
		}
		if(Man2.EquipItem.Data[3][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[3],p[11][0],p[11][1]);
		}
		if(Man2.EquipItem.Data[8][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[8],p[12][0],p[12][1]);
		}
		
		LoadFace(Man2.Info[4]);
		NpcFace[Man2.Info[4]].SetXY(p[13][0], p[13][1]);
		NpcFace[Man2.Info[4]].SetAlpha(1.0f);
		NpcFace[Man2.Info[4]].SetScale(1.0f);
		NpcFace[Man2.Info[4]].draw(GG.batch, 0, 0);
		
		GG.DrawBarActor(p[14][0], p[14][1]+1, Man2.Data[34], Man2.Data[44], 190, 2);
		GG.DrawTwoNumber(p[14][0],p[14][1], Man2.Data[34], Man2.Data[44]);
		GG.DrawBarActor(p[15][0], p[15][1]+1, Man2.Data[35], Man2.Data[45], 190, 1);
		GG.DrawTwoNumber(p[15][0], p[15][1], Man2.Data[35], Man2.Data[45]);
		GG.DrawBarActor(p[16][0], p[16][1]+1, Man2.Data[37], GTMSence.NextLevExp(Man2), 190, 3);
		GG.DrawTwoNumber(p[16][0], p[16][1], Man2.Data[37], GTMSence.NextLevExp(Man2));
		
		GG.DrawNumber(0, p[17][0], p[17][1], Man2.Data[46], 0);
		GG.DrawNumber(0, p[18][0], p[18][1], Man2.Data[47], 0);
		GG.DrawNumber(0, p[19][0], p[19][1], Man2.Data[52], 0);
		GG.DrawNumber(0, p[20][0], p[20][1], Man2.Data[51], 0);
		GG.DrawNumber(0, p[21][0], p[21][1], Man2.Data[48], 0);
		GG.DrawNumber(0, p[22][0], p[22][1], Man2.Data[49], 0);
		GG.DrawNumber(0, p[23][0], p[23][1], Man2.Data[50], 0);	

		GG.DrawNumber(0, p[25][0]+28, p[25][1]+68, Man2.Data[19]+Man2.DataSpec[7], 0);
		GG.DrawNumber(0, p[26][0]+28, p[26][1]+68, Man2.Data[20]+Man2.DataSpec[8], 0);
		GG.DrawNumber(0, p[27][0]+28, p[27][1]+68, Man2.Data[21]+Man2.DataSpec[9], 0);
		GG.DrawNumber(0, p[28][0]+28, p[28][1]+68, Man2.Data[22]+Man2.DataSpec[10], 0);
		
		if(ui_id<3){
			GG.DrawNumber(0, p[29][0], p[29][1],Man2.Data[42],0);
		}
		
		for(int i=1;i<8;i++){
			// Skill-book bars show SKBexp against GetSKBVal, and the level number comes from
			// GetSKBLev.
			GG.DrawBarActor(p[29+i][0], p[29+i][1]+2, Man2.SKBexp[i], sm.GetSKBVal(Man2, i), 80, 4);
			GG.DrawNumber(0, p[29+i][0], p[29+i][1], sm.GetSKBLev(Man2, i), 0);	
		}
				
		if (Man2.Fate[2]==0) GG.DrawStr(FateNote[2], p[37][0], p[37][1],8);
		else GG.DrawStr(FateNote[2], p[37][0], p[37][1],3);
		if (Man2.Fate[3]==0) GG.DrawStr(FateNote[3], p[37][0], p[37][1]+25,8);
		else GG.DrawStr(FateNote[3], p[37][0], p[37][1]+25,3);
		if (Man2.Fate[4]==0) GG.DrawStr(FateNote[4], p[37][0], p[37][1]+50,8);
		else GG.DrawStr(FateNote[4], p[37][0], p[37][1]+50,3);
		
		
		GG.drawCutString(NpcHistory[Man2.Info[4]], p[38][0], p[38][1], p[38][2], p[38][3], 0, 1);

		GG.DrawStr(SpecName[Man2.Data[8]], p[1][0], p[1][1],3);
		GG.DrawStr(SpecNote[Man2.Data[8]], p[1][0], p[1][1]+24);

	}

	public void DrawMenuInfoArmy(int ind){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[6].ShowArea;
		ui.animUiLev[1].StartAction(6);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		GG.DrawStr("选择部队", p[0][0], p[0][1]);

		if(sm.ArmyCount>=1){
			for(int i=0;i<sm.ArmyCount;i++){
				GG.DrawIcon(ImgArmyIcon, sm.ArmyUnitID[i]-36, p[i+1][0], p[i+1][1], 64, 8);
				GG.DrawNumber(0, p[i+9][0], p[i+9][1], sm.ArmyUnitCnt[i], 0);
				if(SelArmyInd==i) {
					GG.DrawSelBox(p[i+1][0], p[i+1][1], p[i+1][2], p[i+1][3]);
				}
			}
			if(SelArmyInd>=0 && SelArmyInd<sm.ArmyCount){
				int id=sm.ArmyUnitID[SelArmyInd];
				// Troop stats come from NpcDefine: life is column 19 * 30 + 100, attack column 20
				// * 2 + 20, defence column 22 * 3 + 10. A column 19 of 4 gives life 220.
				int hp=NpcDefine[id][19]*30+100;
				int atk=NpcDefine[id][20]*2+20;
				int def=NpcDefine[id][22]*3+10;
				GG.DrawInfoVal(p[17][0], p[17][1], "生命", hp, 1);
				GG.DrawInfoVal(p[17][0], p[17][1]+25, "攻击", atk, 1);
				GG.DrawInfoVal(p[17][0]+150, p[17][1]+25, "防御", def, 1);
			}
		}
	}

	/**
	 * Locked formations show icon 0 and FmtName[0].
	 */
	public void DrawMenuInfoFormation(int ind){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[4].ShowArea;
		ui.animUiLev[1].StartAction(4);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		GG.DrawStr("请选择阵型", p[0][0], p[0][1]);

		for(int i=1;i<11;i++){
			if(FormationList[i][1]==1){
				GG.DrawIcon(ImgFormation, i, p[i][0],p[i][1], 64, 4);
				GG.DrawStr(FmtName[i], p[i+10][0], p[i+10][1]);		
			}else{
				GG.DrawIcon(ImgFormation, 0, p[i][0],p[i][1], 64, 4);
				GG.DrawStr(FmtName[0], p[i+10][0], p[i+10][1]);				
			}
		}
	}
	
	/**
	 * The same grid as DrawGiftItem, with the money drawn at the top.
	 */
	public void DrawMenuItem(){
		int xx=GG.scWidth/2;		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[8].ShowArea;
		int x1,y1;
		ui.animUiLev[1].StartAction(8);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawNumber(0, p[0][0], p[0][1], sm.GetMoney(), 0);		//显示金钱
		
		for(int j=0;j<6;j++) for(int i=0;i<10;i++){
			int ind=j*10+i;
			if(ind>=0 && ind<sm.Package.Cnt){
				x1=p[5][0]+i*56+4;		y1=p[5][1]+j*56+4;
				drawItemIcon(sm.Package.Data[ind],x1,y1);
				if(sm.Package.Data[ind][22]==1) GG.DrawNumber(0, x1, y1+38, sm.Package.Data[ind][6], 0);
			}
		}
		for(int j=0;j<6;j++) for(int i=0;i<10;i++){
			int ind=j*10+i;
			if(ind>=0 && ind<sm.Package.Cnt){
				x1=p[5][0]+i*56+4;		y1=p[5][1]+j*56+4;
				if(ind==SelItemInd) {
					GG.DrawSelBox(x1-4, y1-4, 56, 56);
				}
			}
		}

		DrawItemNote(p[6][0], p[6][1]);

	}

	/**
	 * Learned skills use the bright icon sheet and others the dim one, and tags mark skills placed
	 * in battle slots.
	 */
	public void DrawMenuSkill(){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		GTMMan Man2=sm.Man[SelMan];
		int[][] p=ui.uiInfo[5].ShowArea;
	
		ui.animUiLev[1].StartAction(5);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawInfoVal(p[0][0], p[0][1], "已分配点数：", Man2.SKTypePnt[SelSkillType], 5);
		GG.DrawNumber(0, p[5][0], p[5][1], Man2.Data[43], 0);
		
		for(int i=0;i<10;i++){
			int ind=SelSkillType*10+i+1;
			if(Man2.SKLev[ind]>0){
				GG.DrawIcon(ImgSkillIcon[0], ind-1, p[i+6][0]+15, p[i+6][1]+15, 50, 10);
			}else{
				GG.DrawIcon(ImgSkillIcon[1], ind-1, p[i+6][0]+15, p[i+6][1]+15, 50, 10);				
			}
			GG.DrawTwoNumber(p[i+6][0]+15,p[i+6][1]+65, Man2.SKLev[ind], SkillDefine[ind][6]);
			for(int j=0;j<3;j++) if(ind==Man2.Data[j+54]) {
				ImgSK[j].SetXY(p[i+6][0]+23, p[i+6][1]);
				ImgSK[j].draw(GG.batch,0,0);
			}
		}

		if(SelSkillID>0){
			int ind=SelSkillID-SelSkillType*10+5;
			// The frame index is SelSkillID - page * 10 + 5, so skill 13 on page 1 frames area 8,
			// the same area its button hit returns.
			GG.DrawSelBox(p[ind][0], p[ind][1], p[ind][2], p[ind][3]);
			GG.DrawStr(SkillName[SelSkillID], p[16][0], p[16][1]);
			GG.drawCutString(SkillNote[SelSkillID], p[17][0], p[17][1], p[17][2], p[17][3],0, 1);
		}
		
		PopSkill.draw(GG.batch, p[18][0], p[18][1]);
		
	}

    // 资源定义部分
    // NPC脸孔
    public static GActor[] NpcFace = null;    // 显示的头像图片
    /**
     * Static, which lets TipEffect and paintLogo use it; created in Init1.
     */
    public static GMusicGdx snd = null;       
    public static GActor HoleBox = null;      // 武器孔图片	

    // 字符串定义部分
    public static String[] PowerName = null;
    /**
     * Indexed by Data[29].
     */
    public static String[] RankName = { "侠名0", "侠名1", "侠名2", "侠名3", "侠名4", "侠名5", "侠名6", "侠名7",
            "侠名8", "侠名9", "侠名10" };
    public static String[] NpcName = null;
    public static String[] NpcHistory = null;    // 历史
    public static String[] SpecName = null;
    public static String[] SpecNote = null;    // 天赋说明

    /**
     * Shows the user id, the sound button drawn in state 5 or 6 by GTS.HaveSnd, and the help and
     * about text.
     */
    public void DrawMenuSystem() {
        int[][] dBtn = ui.uiInfo[13].ShowArea;
        ui.animUiLev[1].StartAction(13);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        GG.DrawInfoVal(dBtn[0][0], dBtn[0][1], "ID=", GTS.UserID, 1);
        if (GTS.HaveSnd) {
            GG.DrawButton(dBtn[2][0] + 5, dBtn[2][1] + 5, 5); //音乐开关按钮
        } else {
            GG.DrawButton(dBtn[2][0] + 5, dBtn[2][1] + 5, 6); //音乐开关按钮
        }
        GG.drawCutString(strHelp, dBtn[5][0], dBtn[5][1], dBtn[5][2], dBtn[5][3], 0, 1);
        GG.drawCutString(strAbout, dBtn[6][0], dBtn[6][1], dBtn[6][2], dBtn[6][3], 0, 1);
    }

    /**
     * The same sheet as DrawMenuInfo for another character, on layout 3 and without money or spare
     * points.
     */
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
        LoadFace(pm.Info[4]);
        NpcFace[pm.Info[4]].SetXY(dBtn[13][0], dBtn[13][1]);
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

    /**
     * A four-column grid of the filtered bag list. The left note shows the picked item only after
     * a pick, and the right note always shows the item in the slot.
     */
    public void DrawSelEquipView() {
        int[][] dBtn = ui.uiInfo[11].ShowArea;
        ui.animUiLev[1].StartAction(11);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        for (int ix = 0; ix < 6; ix++) {
            for (int iy = 0; iy < 4; iy++) {        // iy是横向
                int iind = ix * 4 + iy;
                // IndexSel is read before the range test, so its array must be long enough for all
                // 24 cells.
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
            DrawItemNote(dBtn[3][0], dBtn[3][1]);       //显示左侧
        }
        DrawItemNote2(dBtn[4][0], dBtn[4][1]);       //显示右侧物品属性
    }

    /**
     * The same grid as DrawSelEquipView, with no comparison note.
     */
    public void DrawSelectItemView() {

        int[][] dBtn = ui.uiInfo[9].ShowArea;
        ui.animUiLev[1].StartAction(9);
        ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);

        for (int ix = 0; ix < 6; ix++) {
            for (int iy = 0; iy < 4; iy++) {        // iy是横向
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

    /**
     * Shows two rows of ten goods, and for a valid pick its note and its price, drawn negated in
     * style 1.
     */
    public void DrawTrade() {
        int mx = GG.scWidth / 2;
        int my = GG.scHeight / 2; //居中显示

        int[][] dBtn = ui.uiInfo[27].ShowArea;
        ui.animUiLev[1].StartAction(27);
        ui.animUiLev[1].SetXY(mx, my);
        ui.animUiLev[1].RunAction();
        ui.animUiLev[1].draw(GG.batch, 0, 0);
        GG.DrawNumber(0, dBtn[1][0], dBtn[1][1], sm.GetMoney(), 0);

        if (SelItemInd >= 0 && SelItemInd < sm.trade.Item[0].Cnt) {
            DrawItemNote(dBtn[0][0], dBtn[0][1]);        //直接弹出描述
            GG.DrawNumber(0, dBtn[2][0], dBtn[2][1], -sm.trade.Item[0].Data[SelItemInd][5], 1);
        }

        for (int iy = 0; iy < 2; iy++) {
            for (int ix = 0; ix < 10; ix++) {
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

    /**
     * Message box on layer 4 with layout 21, its text wrapped into area 2.
     */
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

    /**
     * Yes or no box with layout 20, whose buttons 0 and 1 DoPoint reads as confirm and cancel.
     */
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

    /**
     * Each side shows its selected hero in full and the neighbours faded, followed by
     * WarHeroCnt[side][1] over WarHeroCnt[side][0].
     */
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

        GG.DrawTwoNumber(dBtn[6][0], dBtn[6][1], sm.WarHeroCnt[0][1], sm.WarHeroCnt[0][0]);
        GG.DrawTwoNumber(dBtn[7][0], dBtn[7][1], sm.WarHeroCnt[1][1], sm.WarHeroCnt[1][0]);
    }

    /**
     * Layout 22 for result 2, layout 23 for result 3, and nothing for any other WarFlg; then one
     * 66-pixel mark per WarScore point.
     */
    public void DrawWarResult() {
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
        for (int i = 0; i < sm.War.WarScore; i++) {
            GG.DrawRegion(GG.ImgUtils, 444, 86, 66, 66, dBtn[5][0] + i * 66, dBtn[5][1]);
        }
    }

    /**
     * Draws one hole frame per hole in column 23 and the gem pictures from columns 24 to 27 in
     * areas 3 to 6.
     */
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
        for (int i = 0; i < LevupWpData[23]; i++) {
            HoleBox.SetXY(dBtn[i + 3][0], dBtn[i + 3][1]);
            HoleBox.draw(GG.batch);
        }

        for (int i = 24; i < 24 + 4; i++) {
            int idi = LevupWpData[i];
            if (idi >= 1) drawItem(idi, dBtn[i - 21][0], dBtn[i - 21][1], 88, 88);
        }    //绘制孔宝石
    }

    public void DrawWordInput() {
    }

    /**
     * Clears every held key, then treats a move of 8 pixels or more as a swipe along the larger
     * axis: 20 right and 5 down is direction 3. On the map the drag is added to MapX and MapY.
     */
    public void FreePoint(int ix, int iy) {
        KeyF = 0;
        KeyU = 0;
        KeyD = 0;
        KeyL = 0;
        KeyR = 0;
        KeyE = 0; //清除所有按键状态
        int iw = GG.GtsAbs(ix - TStaX);
        int ih = GG.GtsAbs(iy - TStaY);

        if (iw >= 8 || ih >= 8) {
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
            if (GameState == GAME_MAP) {
                MapX -= MapDX;
                MapY -= MapDY;
                MapDX = 0;
                MapDY = 0;
            } //结束了移屏显示
        }
    }

    /**
     * Pauses the music and drops every held key, so nothing stays pressed after resuming.
     */
    public void GamePause() { //暂停
        snd.PauseBmg();
        KeyF = 0;
        KeyU = 0;
        KeyD = 0;
        KeyL = 0;
        KeyR = 0;
        KeyE = 0;
    }

    public void GameReturn() { //暂停后返回
        if (snd.SndVol > 0) {
            snd.PlayBmg();
            // 刷新背景音乐状态
        }
    }

    /**
     * Takes a unit id, reuses the parameter for its price, and returns the lesser of the pool and
     * money / price, not below 0. A pool of 50, money 700 and price 20 give 35.
     */
    public int GetBuyArmyCnt(int to_cnt) {
        int canbuy, hascan;
        canbuy = SenceDefine[sm.SenceNow][28];
        to_cnt = NpcDefine[to_cnt][24];
        hascan = sm.GetMoney() / to_cnt;
        if (canbuy >= hascan) {
            canbuy = hascan;
        }
        if (canbuy < 0) {
            canbuy = 0;
        }
        return canbuy;
    }

    /**
     * Lists heroes of power ind that can govern: Info[16] 3, Data[0] not 9, Info[13] not 0, not
     * already a governor (Info[25] 3) and not the role's partner. Power 0 returns 0 and leaves the
     * arrays alone; the arrays are sized to NpcDefine once and reused.
     */
    public int GetHeroList(int ind) {
        int res = 0;
        int num = 0;
        if (ind != 0) {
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
     * Lists heroes that can be searched for: Info[16] 3, Info[3] at least 1, Info[13] and Info[17]
     * not 0, and not the role's partner. It shares its arrays with GetHeroList, so each call
     * replaces the other's list.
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

	/**
	 * Rebuilds the note lines from an item row; a null row or id 0 leaves every line null. On the
	 * trade screen the price from column 5 is shown in full, elsewhere a quarter of it. Equipment,
	 * kinds 30 to 50, adds score, quality, holes, second effect, bonus lines, requirement and a
	 * colour by quality.
	 */
	public void GetItemNote(int[] D){
		int itemId,kind,Pk;
		ItemNoteCol=1;
		for(int i=0;i<ItemNoteDetails.length;i++)ItemNoteDetails[i]=null;
		if(D==null || D[0]==0)return;
		
		itemId=D[0];
		kind=D[1];
		ItemNoteDetails[0]=ItemName[itemId];
		ItemNoteDetails[1]=ItemNote[itemId];
		if(GameState==GAME_TRADE)
			ItemNoteDetails[2]="售价"+String.valueOf(D[5]);
		else ItemNoteDetails[2]="售价"+String.valueOf(D[5]/4);
		if(D[14]>0)ItemNoteDetails[3]=SpecUseName[D[14]]+"+"+String.valueOf(D[15]);
		else ItemNoteDetails[3]="";
		if(D[1]==15)ItemNoteDetails[12]="3颗合成高一级";
		if(kind>=30 && kind<=50){
			ItemNoteDetails[4]="评分:"+String.valueOf(GetItemPoint(D));
			ItemNoteDetails[5]="品质:"+String.valueOf(D[3]);
			if(D[23]>0)ItemNoteDetails[6]="孔数:"+String.valueOf(D[23]);
			else ItemNoteDetails[6]="";
			if(D[16]>0){
				if(D[17]>0)
					ItemNoteDetails[7]=SpecUseName[D[16]]+"+"+String.valueOf(D[17]);
				else ItemNoteDetails[7]=SpecUseName[D[16]];
			}else ItemNoteDetails[7]=" ";
			Pk=8;
			if(D[31]>0){ItemNoteDetails[Pk]="攻击+"+String.valueOf(D[31]);Pk++;}
			if(D[32]>0){ItemNoteDetails[Pk]="防御+"+String.valueOf(D[32]);Pk++;}
			if(D[30]>0){ItemNoteDetails[Pk]="暴击+"+String.valueOf(D[30]);Pk++;}
			if(D[33]>0){ItemNoteDetails[Pk]="法攻+"+String.valueOf(D[33]);Pk++;}
			if(D[34]>0){ItemNoteDetails[Pk]="法防+"+String.valueOf(D[34]);Pk++;}
			for(;Pk<13;Pk++)ItemNoteDetails[Pk]=" ";
			
			if(D[20]>0)ItemNoteDetails[13]="需"+ConditionName[D[20]]+String.valueOf(D[21]);
			if(D[3]==2)ItemNoteCol=3;
			else if(D[3]==3)ItemNoteCol=4;
			else if(D[3]==4)ItemNoteCol=6;
			else if(D[3]==5)ItemNoteCol=5;
			else  ItemNoteCol=1;
			
			return;
		}
	}
	
	/**
	 * The same as GetItemNote, writing the second line set and always showing the quarter price.
	 */
	public void GetItemNote2(int[] D){
		int itemId,kind,Pk;
		ItemNoteCol2=1;
		for(int i=0;i<ItemNoteDetails2.length;i++)ItemNoteDetails2[i]=null;
		if(D==null || D[0]==0)return;
		
		itemId=D[0];
		kind=D[1];
		ItemNoteDetails2[0]=ItemName[itemId];
		ItemNoteDetails2[1]=ItemNote[itemId];
		ItemNoteDetails2[2]="售价"+String.valueOf(D[5]/4);
		if(D[14]>0)ItemNoteDetails2[3]=SpecUseName[D[14]]+"+"+String.valueOf(D[15]);
		else ItemNoteDetails2[3]="";
		if(D[1]==15)ItemNoteDetails2[12]="3颗合成高一级";
		if(kind>=30 && kind<=50){
			ItemNoteDetails2[4]="评分:"+String.valueOf(GetItemPoint(D));
			ItemNoteDetails2[5]="品质:"+String.valueOf(D[3]);
			if(D[23]>0)ItemNoteDetails2[6]="孔数:"+String.valueOf(D[23]);
			else ItemNoteDetails2[6]="";
			if(D[16]>0){
				if(D[17]>0)
					ItemNoteDetails2[7]=SpecUseName[D[16]]+"+"+String.valueOf(D[17]);
				else ItemNoteDetails2[7]=SpecUseName[D[16]];
			}else ItemNoteDetails2[7]=" ";
			Pk=8;
			if(D[31]>0){ItemNoteDetails2[Pk]="攻击+"+String.valueOf(D[31]);Pk++;}
			if(D[32]>0){ItemNoteDetails2[Pk]="防御+"+String.valueOf(D[32]);Pk++;}
			if(D[30]>0){ItemNoteDetails2[Pk]="暴击+"+String.valueOf(D[30]);Pk++;}
			if(D[33]>0){ItemNoteDetails2[Pk]="法攻+"+String.valueOf(D[33]);Pk++;}
			if(D[34]>0){ItemNoteDetails2[Pk]="法防+"+String.valueOf(D[34]);Pk++;}
			for(;Pk<13;Pk++)ItemNoteDetails2[Pk]=" ";
			
			if(D[20]>0)ItemNoteDetails2[13]="需"+ConditionName[D[20]]+String.valueOf(D[21]);
			if(D[3]==2)ItemNoteCol2=3;
			else if(D[3]==3)ItemNoteCol2=4;
			else if(D[3]==4)ItemNoteCol2=6;
			else if(D[3]==5)ItemNoteCol2=5;
			else  ItemNoteCol2=1;
			
			return;
		}
	}
	
	/**
	 * The score is price plus half the price times quality plus each socketed gem's price. Price
	 * 100, quality 3 and one gem of price 40 give 100 + 150 + 40 = 290.
	 */
	public int GetItemPoint(int[] Dat){
		int Ret=0;
		Ret=Dat[5]+Dat[5]/2*Dat[3];
		if(Dat[24]>0)Ret+=(ItemDef[Dat[24]][5]);
		if(Dat[25]>0)Ret+=(ItemDef[Dat[25]][5]);
		if(Dat[26]>0)Ret+=(ItemDef[Dat[26]][5]);
		if(Dat[27]>0)Ret+=(ItemDef[Dat[27]][5]);
		return Ret;
	}
	
	/**
	 * Returns 1 when the power owns no kind-1 scene; otherwise it fills OwnCityName and OwnCityID
	 * in id order and returns 0.
	 */
	public int GetOwnCity(int ForceId){
		int i, Cnt;
		Cnt = 0;
		for (i = 1; i < SenceDefine.length; i++) {
			if (SenceDefine[i][1] == 1)
				if (SenceDefine[i][2] == ForceId)
					Cnt++;
		}
		if (Cnt == 0)return 1;
		OwnCityName = new String[Cnt];
		OwnCityID = new int[Cnt];
		Cnt = 0;
		for (i = 1; i < SenceDefine.length; i++) {
			if (SenceDefine[i][1] == 1)
				if (SenceDefine[i][2] == ForceId) {
					OwnCityID[Cnt] = i;
					OwnCityName[Cnt] = SenceName[i];
					Cnt++;
				}
		}
		return 0;
	}	
	/**
	 * Lists powers 1 to 15 whose column 4 is non-zero, except self, and returns 1 when none
	 * qualify.
	 */
	public int GetPowerByDiplomacy (int self){
		int i,Cnt;
		Cnt=0;
		for(i=1;i<16;i++){
			if(PowerDef[i][4]==0)continue;
			if(i==self)continue;
			Cnt++;
		}
		if(Cnt==0)return 1;
		SelPowerName=new String[Cnt];
		SelPowerID=new int[Cnt];
		Cnt=0;
		for(i=1;i<16;i++){
			if(PowerDef[i][4]==0)continue;
			if(i==self)continue;
			SelPowerID[Cnt]=i;
			SelPowerName[Cnt]=PowerName[i];
			Cnt++;
		}		
		return 0;
	}	
	
	/**
	 * Sells one unit of the bag entry for a quarter of its price.
	 */
	public void ItemSale(int Ind){
		sm.AddMoney(sm.Package.GetItemPrice(Ind)/4);
		sm.Package.DecItemByIndex(Ind, 1);
	}
	
	/**
	 * Characters with the same picture id in NpcDefine column 23 share one actor: the picture is
	 * created once under that id, and the character's slot points to it.
	 */
	public void LoadFace(int NpcDefID){
		if (NpcFace[NpcDefID] == null) {
			int Bid = NpcDefine[NpcDefID][23];
			if (NpcFace[Bid] == null) {
				NpcFace[Bid] = new GActor();
				NpcFace[Bid].CreateSpriteActor(("/res/" + String
						.valueOf(Bid) + strTail));
			}
			NpcFace[NpcDefID]=NpcFace[Bid];
		}
	}
	
	//InitType: 0 starts a new game, 1 resumes the given save slot
	public void InitGame(int InitType,int SaveInd0){
		// Both paths reset the statics and reread the tables before building a new sm, so nothing
		// from the previous game carries over. A new game sets up the start hero, takes a new
		// playthrough number and opens the naming screen; a load restores the slot, builds the
		// current scene and enters play. Both end with NetSend.
		Init3();
		if(InitType==0){
			Init();
			LoadGameData();
			tickcnt=0;
			sm=null;
			sm=new GTMSence(this);
			sm.InitRoleData(StartRoleId);
			sm.CreateSence(StartSence);
			sm.DoPreMonth();
			CntSave++;
			SaveInd=CntSave;
			CntPlay++;
			HzInput=new GHanziInput();
			SelMan=StartRoleId;
			sm.RandomSetRole(SelMan);
			SetFateNote(sm.Man[SelMan]);
			SetGameState(GAME_NEWHERO);
		}
		if(InitType==1){
			tickcnt=0;
			Init();
			LoadGameData();
			sm=null;
			sm=new GTMSence(this);
			// A slot that cannot be read whole starts a new game, as an empty slot does.
			if(!gmLoad(SaveInd0)){InitGame(0,SaveInd0);return;}
			sm.CreateSence(sm.SenceNow);
			sm.DoPreMonth();
			SetGameState(GAME_PLAY);
			CntPlay++;
		}
		NetSend();
	}
	
	//reports the login to the server, or checks for an update when no server address is set
	public void NetSend(){
		// The report needs a server address of at least 6 characters and an IMSI of at least 8,
		// and it carries the version, fSpec[2] and the purchase score fGame[1].
		if(GTS.ServerIP!=null && GTS.ServerIP.length()>=6){
			if(GTS.IMSI!=null && GTS.IMSI.length()>=8){
				String Url=GTS.ServerIP+"bwlz_login.php?ims="+GTS.IMSI+"&sid=1"
						+"&yys="+String.valueOf(GTS.YYS)
						+"&ver="+String.valueOf(GTS.VersionNow)
						+"&zb="+String.valueOf(SaveHead.fSpec[2])
						+"&xf="+String.valueOf(SaveHead.fGame[1]);
				gtp.SendHttp(Url);
			}
		}else GTS.Manager.checkUpdate();
	}
	
	/**
	 * Does the setup for the target screen, then stores it; title and play divert to the quit
	 * screen when a quit message is set. Setup includes resetting the map, trade and bag
	 * selections, building the hire and hero lists, and filling the quest popup.
	 */
	public void SetGameState(short gscode){
		switch(gscode){
		case GAME_LOGO:
			Init1();
			tickcnt=0;
			break;
		case GAME_TITLE:
			sm=null;
			tickcnt=0;
			menuIND=0;
			if(GTS.strQuitForApp!=null){
				GameState=GAME_APPQUIT;
				return;
			}
			break;	
		case GAME_PLAY:
			if(GTS.strQuitForApp!=null){
				GameState=GAME_APPQUIT;
				return;
			}
			break;	
		case GAME_MAP:
			MapX=0;
			MapY=0;
			MapDX=0;
			MapDY=0;
			break;
		case GAME_TRADE:
			SelItemInd=-1;
			break;
		case GAME_SEL_BUYARMY:
			SetBuyArmy();
			break;		
        case UI_INFO_ARMY:
        	SelArmyInd=-1;
			break;
		case UI_SEL_HERO:
			// The list is rebuilt from the role's partners on every entry, and SelMan is reset to
			// 0.
			ListHeroCnt=sm.Role.PartnerCnt;
			SelMan=0;
			ListHeroID=new int[ListHeroCnt];
			ListHeroName=new String[ListHeroCnt];
			for(int i=0;i<ListHeroCnt;i++){
				ListHeroID[i]=sm.Role.Partner[i].Info[4];
				ListHeroName[i]=NpcName[ListHeroID[i]];
			}
			PopSmall.CreateContext(ListHeroName,ListHeroCnt);
			PopSmall.Pop();
			break;			
		case UI_SKILL:
			PopSkill.Pop();
			SelSkillType=0;
			SelSkillID=1;
			break;			
		case UI_ITEM:
		case UI_SELECT_GIFT:
			SelItemType=0;
			SelItemInd=-1;
			ClearItemNote();
			break;	
		case UI_MISS:
			SelMiss=0;
			PopS.Close();
			PopS.CreateContext(sm.GetMissNameList(),sm.MissCnt);
			PopS.Pop();
			break;
		case UI_ACHM:
			SelAchm=0;	
			break;			
		default:
			break;
		}
		GameState=gscode;
	}

	
	/**
	 * Formats the first four header times as year, month, day, hour and minute, creating a new
	 * formatter on each call.
	 */
	public void SetSaveTimeStr(){
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy年MM月dd日HH:mm");
		Date timenow;
		// fHead[i][3] is read as milliseconds since the epoch.
		for(int i=0;i<SaveFileTime.length;i++){
			timenow=new Date(SaveHead.fHead[i][3]);
			SaveFileTime[i]=sdf.format(timenow);
		}
	}
	
	/**
	 * Starts the 40-draw item gain effect for IID and plays sound 32.
	 */
	public  void ShowGetItem(int IID){
		GItemId=IID;
		GItemTime=40;
		snd.PlaySnd(32);
	}
	
	
	/**
	 * Per-screen logic. In play it first checks the stored version and a pending right, either of
	 * which ends the call. In war it opens the result screen once WarFlg is 2 or 3. The mini-games
	 * hand their rewards to the bag and leave. Exceptions are printed and dropped.
	 */
	public void Update(){
		if(snd!=null)snd.Update();
		if(PntDK>0)PntDK--;
		try{
		switch(GameState){
		case GAME_PLAY:
			if(GTS.VersionNow<SaveHead.fSpec[1]){
				gmSaveHead();
				GameState=8;
				return;
			}
			// A held right while fGame[2] is still 0 applies purchase 1; BuyIsDone sets fGame[2],
			// so this happens only once.
			if(SaveHead.fGame[2]==0)
			if(GTP.gts.ChkBuyRight()){
				buyID=1;
				BuyIsDone();
				return;
			}
			Weather.Update() ;
			sm.Update();		
			CheckAchm();
			break;
		case GAME_WAR:
			sm.War.Update();
			if(WarFlg==2 || WarFlg==3){//战斗结束
				sm.War.GetWarResult();
				SetGameState(GAME_WAR_RESULT);
			}
			break;
		case GAME_GAMELOCK:
			switch(LockGame.Update()){
			case 1:
				GameState=GAME_PLAY;
				GG.TipString(strUnlockFail);
				break;
			case 2:
				GG.TipString(strUnlockOne);
				break;
			case 3:
				GameState=GAME_PLAY;
				GG.TipString(strUnlockSuccess);
				sm.ClearMan(sm.EvtNpcSid);
				TechFlag[7]=1;
				if(LockGame.ItemId>0){
					sm.Package.AddItem(LockGame.ItemId, LockGame.ItemCnt);
					ShowGetItem(LockGame.ItemId);
					GG.TipString(strGet+String.valueOf(LockGame.ItemCnt)+strG+ItemName[LockGame.ItemId]);
					sm.Role.SKBexp[5]++;
				}
				break;
			default:
				break;
			}
			break;
		case GAME_GAMEFM:
			if(FMGame.Update()==1){
				int R=FMGame.GetResult();
				if(R>0){
					if(FMGame.Type==1){
						// The tool loses durability; a return of 1 means it broke.
						if(sm.Package.DecItemDurability(MidecToolID, 1)==1)GG.MsgString("你的药锄损坏了！");
						sm.Package.AddItem(R, FMGame.RCnt);
						ShowGetItem(R);
						GG.TipString("得到"+String.valueOf(FMGame.RCnt)+"个"+ItemName[R]);
						sm.Role.SKBexp[1]++;
					}else if(FMGame.Type==2){
						if(sm.Package.DecItemDurability(StoneToolID, 1)==1)GG.MsgString("你的镐损坏了！");
						sm.Package.AddItem(R, FMGame.RCnt);
						ShowGetItem(R);
						GG.TipString("得到"+String.valueOf(FMGame.RCnt)+"个"+ItemName[R]);
						sm.Role.SKBexp[2]++;
					}else if(FMGame.Type==3){
						// Type 3 gives equipment whose level comes from GtsRandom(1, 6), named by
						// colour for levels 2 to 5.
						int Lv=GG.GtsRandom(1,6);
						sm.Package.AddItem(sm.Package.NewAItem(R, Lv, 3));
						ShowGetItem(R);
						String Grade="";
						if(Lv==2)Grade="级【绿色】装备：";
						else if(Lv==3)Grade="级【蓝色】装备：";
						else if(Lv==4)Grade="级【紫色】装备：";
						else if(Lv==5)Grade="级【金色】装备：";
						GG.TipString("得到"+String.valueOf(Lv)+Grade+ItemName[R]);
					}
				}
				// After gathering, the event character's Info[7] becomes 1, its animation switches
				// to action 1 and the scene's music returns.
				if(FMGame.Type<3){
					sm.Man[sm.EvtNpcSid].Info[7]=1;
					sm.Man[sm.EvtNpcSid].npcAnimObj.StartAction(1);
					snd.SwitchBmg(SenceDefine[sm.SenceNow][13]);
					SetGameState(GAME_PLAY);
					break;
				}
				if(FMGame.Type==3)GameState=GAME_MAINMENU;
			}
			break;
		case GAME_BUYARMY:
			sm.InNum.Update();
			break;
		case GAME_GAMEFISH:
			if(FishGame.Update()==1){
				// Fishing results 3 to 8 become items 13, 14, 16, 17, 18 and 19.
				if(FishGame.Result[3]>0)sm.Package.AddItem(13, FishGame.Result[3]);
				if(FishGame.Result[4]>0)sm.Package.AddItem(14, FishGame.Result[4]);
				if(FishGame.Result[5]>0)sm.Package.AddItem(16, FishGame.Result[5]);
				if(FishGame.Result[6]>0)sm.Package.AddItem(17, FishGame.Result[6]);
				if(FishGame.Result[7]>0)sm.Package.AddItem(18, FishGame.Result[7]);
				if(FishGame.Result[8]>0)sm.Package.AddItem(19, FishGame.Result[8]);
				sm.Role.SKBexp[3]++;
				SetGameState(GAME_PLAY);
			}
			break;
		default:
			break;
		}
		if(TechFinger!=null)TechFinger.AnimRun();
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
	}

	/**
	 * While GItemTime counts down, draws the light and then the item picture at its own width,
	 * centred on screen.
	 */
	public void drawGetItemEff(){
		if(GItemTime==0)return;
		GItemTime--;
		Light.SetXY(GG.scWidth/2-256, GG.scHeight/2-256);
		Light.draw(GG.batch, 0 , 0);

		int X,Y;
		
		int icon;
		if(ImgItem[GItemId]==null){
			ImgItem[GItemId]=new GActor();
			ImgItem[GItemId].CreateSpriteActor("/res/itm"+String.valueOf(GItemId)+strTail);
		}
		icon = ImgItem[GItemId].W;
		X=(GG.scWidth-icon)/2;
		Y=(GG.scHeight-icon)/2;
		drawItem(GItemId,X,Y,icon,icon);
	}
	
	/**
	 * Loads the item picture once and draws it at any size, with the origin at 0, 0 so that X, Y
	 * is the top-left corner.
	 */
	public void drawItem(int IID,int X,int Y,int W,int H){
		if(ImgItem[IID]==null){
			ImgItem[IID]=new GActor();
			ImgItem[IID].CreateSpriteActor("/res/itm"+String.valueOf(IID)+strTail);
		}
		ImgItem[IID].SetOriginXY(0, 0);
		ImgItem[IID].SetXY(X,Y);
		ImgItem[IID].SetSize(W, H);
		ImgItem[IID].draw(GG.batch);
	}
	
	/**
	 * Draws an item by id in the quality-1 frame at 48 pixels, for ingredient slots that hold an
	 * id rather than an item row.
	 */
	public void drawItemIcon(int IID,int X,int Y){
		ImgIk[1].SetOriginXY(0, 0);
		ImgIk[1].SetXY(X-4,Y-4);
		ImgIk[1].draw(GG.batch);
		
		if(ImgItemIcon[IID]==null){
			ImgItemIcon[IID]=new GActor();
			ImgItemIcon[IID].CreateSpriteActor("/res/itm"+String.valueOf(IID)+strTail);
		}
		ImgItemIcon[IID].SetOriginXY(0, 0);
		ImgItemIcon[IID].SetXY(X,Y);
		ImgItemIcon[IID].SetSize(48, 48);
		ImgItemIcon[IID].draw(GG.batch);
	}

	//---------------------------------------------------
	public static int ShowSave=0;
	//绘制物品图标
	public void drawItemIcon(int[] Item, int x, int y){
		// Draws the frame for the item's quality clamped to 1 to 5, then the icon, then one
		// 13-pixel dot per hole, 12 pixels apart under the icon: plain for an empty socket, or
		// coloured by the gem's effect type 5, 6, 9, 26 or 27.
		final int Index=Item[0];
		int Level=Item[3];
		if (Level<1) Level=1;
		if (Level>5) Level=5;
		ImgIk[Level].SetOriginXY(0,0);
		ImgIk[Level].SetXY(x-4,y-4);
		ImgIk[Level].draw(GG.batch);
		if (ImgItemIcon[Index]==null) {
			ImgItemIcon[Index]=new GActor();
			ImgItemIcon[Index].CreateSpriteActor("/res/itm"+String.valueOf(Index)+strTail);
		}
		ImgItemIcon[Index].SetOriginXY(0,0);
		ImgItemIcon[Index].SetXY(x,y);
		ImgItemIcon[Index].SetSize(48,48);
		ImgItemIcon[Index].draw(GG.batch);
		//绘制附加特性数目
		for (int i=0; i<Item[23];i++){
			if (Item[24+i]==0) GG.DrawRegion(GG.ImgUtils, 306, 282, 13, 13, x+i*12-4, y+35);
			else{
				switch (ItemDef[Item[24+i]][14]){
				case 5://水晶
					GG.DrawRegion(GG.ImgUtils, 334, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 6://水晶
					GG.DrawRegion(GG.ImgUtils, 320, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 9://文绶
					GG.DrawRegion(GG.ImgUtils, 362, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 26://丝带
					GG.DrawRegion(GG.ImgUtils, 348, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 27://三色丝带
					GG.DrawRegion(GG.ImgUtils, 372, 282, 13, 13, x+i*12-4, y+35);
					break;
				}
			}
		}
	}
	//从外部读取
	public boolean gmLoad(int Ind){
		// Reads a slot in exactly the order gmSave writes it. Hidden characters (Info[16] 9) and
		// null ones were not written and are skipped, and which blocks follow depends on Info[16],
		// IsMan and id 19. Any read error returns false, and InitGame then starts a new game.
		// Index 0 is the header and fails the Ind >= 1 test.
		if (Ind>=1){
			try{
				final FileHandle hdl=Gdx.files.external(SaveName[Ind]);
				if (hdl.exists()){
					DataInputStream  dis=new DataInputStream(hdl.read());
					//读取进度-------------------------------
					for (int i=0; i<TechF.length;i++) TechF[i]=dis.readByte();
					sm.SenceNow=dis.readInt();
					sm.NpcCnt=dis.readInt();
					final int roleId=dis.readInt();
					// The role is looked up by id in the character table that sm built on
					// creation.
					sm.Role=sm.Man[roleId];//设置玩家
					//NPC循环
					for (int i=1; i<sm.NpcCnt;i++){
						if (sm.Man[i]==null) continue;
						if (sm.Man[i].Info[16]==9) continue;//Flag==9，宿队现在隐藏就Skip
						sm.Man[i].Info[7]=dis.readInt();//X
						sm.Man[i].Info[8]=dis.readInt();//Y
						sm.Man[i].Info[9]=dis.readInt();
						sm.Man[i].Info[10]=dis.readInt();//朝向
						sm.Man[i].Info[13]=dis.readInt();
						if (sm.Man[i].Info[16]==8||sm.Man[i].Info[16]<4){//宿营或部队
							sm.Man[i].Info[1]=dis.readInt();//有效
							sm.Man[i].Info[2]=dis.readInt();//航向
							sm.Man[i].Info[3]=dis.readInt();//状态 
							sm.Man[i].Info[6]=dis.readInt();//码头
							sm.Man[i].Info[11]=dis.readInt();
							sm.Man[i].Info[12]=dis.readInt();//氧水存
							for (int ii=17; ii<30;ii++)sm.Man[i].Info[ii]=dis.readInt();//扩展存读档
						}
						if (GTMSence.IsMan(sm.Man[i])){//是否人物
							sm.Man[i].Data[2]=dis.readInt();//TeamN
							sm.Man[i].Data[19]=dis.readInt();//情报
							sm.Man[i].Data[20]=dis.readInt();//出访	
							sm.Man[i].Data[21]=dis.readInt();//家乡
							sm.Man[i].Data[22]=dis.readInt();//隶属	
							sm.Man[i].Data[29]=dis.readInt();//侠名
							sm.Man[i].Data[34]=dis.readInt();//内功
							sm.Man[i].Data[35]=dis.readInt();//外功
							sm.Man[i].Data[36]=dis.readInt();//[162]名声
							sm.Man[i].Data[37]=dis.readInt();//[163]通缉
							sm.Man[i].Data[38]=dis.readInt();//[164]贸易
							sm.Man[i].Data[39]=dis.readInt();//[165]随船
							sm.Man[i].Data[42]=dis.readInt();//体力
							sm.Man[i].Data[43]=dis.readInt();//修为
							sm.Man[i].Data[54]=dis.readInt();//[174]声望
							sm.Man[i].Data[55]=dis.readInt();//[175]职务*10+军阶
							sm.Man[i].Data[56]=dis.readInt();
							// The full record of skills, base values and equipment is kept only
							// for character 19 and for those with Info[27] equal to 19; character
							// 19's own Data, army, fate, skill books and partners follow.
							if (sm.Man[i].Info[4]==19||sm.Man[i].Info[27]==19){//0-50
								for (int ii=0; ii<51;ii++)sm.Man[i].SKLev[ii]=dis.readByte();
								//数据  0-14---------------------------
								//0经验  1SKPoint  2体力  3体点  4内功  5外功  6武学
								//7婚姻  8内功经验  9外功经验  10生命  11体力上限
								//12内功上限  13外功上限  14资质
								for (int ii=0; ii<15;ii++)sm.Man[i].DataBase[ii]=dis.readInt();
								//装备  Equip1-11---------------------------
								for (int ii=1; ii<12;ii++){
									// Equipment columns follow ItemDef[0].length, so changing the
									// width of the item table changes the slot layout.
									for (int ij=0; ij<ItemDef[0].length;ij++)
										sm.Man[i].EquipItem.Data[ii][ij]=dis.readInt();
								}
								if (sm.Man[i].Info[4]==19){
									for (int ii=0; ii<57;ii++)sm.Man[i].Data[ii]=dis.readInt();//数据0-56
									sm.Man[i].ArmyLimit=dis.readInt();  //能带部队
									for (int ii=0; ii<12;ii++)sm.Man[i].ArmyEasy[ii]=dis.readInt();//好感
		                            //Fate宿命
		                            for (int ii=0; ii<5;ii++) sm.Man[i].Fate[ii]=dis.readInt();
									//获得的书修炼
									for (int ii=1; ii<9;ii++)sm.Man[i].SKBexp[ii]=dis.readInt();//修炼星
	                                //玩家同队
		                            sm.Man[i].PartnerCnt=dis.readInt();
		                            for (int ii=0; ii<sm.Man[i].PartnerCnt;ii++){
			                            int partnerId=dis.readInt();
		                                // Partners are stored by id and resolved here to the
		                                // shared character objects.
		                                sm.Man[i].Partner[ii]=sm.Man[partnerId];
		                            }
								}
							}
							//设置最终值
							sm.SetFinalValue(sm.Man[i]);
						}
					}
					//读取玩家物品-------------------------------
					sm.Package.Cnt=dis.readInt();
					for (int i=0; i<sm.Package.Cnt;i++){
						// Each bag entry takes 35 ints.
						for (int ii=0; ii<35;ii++) sm.Package.Data[i][ii]=dis.readInt();
					}
					//读取金钱
					sm.SetMoney(dis.readInt());
					//读取任务列表
					sm.MissCnt=dis.readInt();//任务数目
					for (int i=0; i<sm.MissCnt;i++) sm.MissList[i]=dis.readInt();
					//任务数据
					for (int i=0; i<sm.MissSys.Cnt;i++){
						sm.MissSys.Data[i][3]=dis.readInt();
						sm.MissSys.Data[i][8]=dis.readInt();
					}
					//脚本信息
					for (int i=0; i<sm.Script.SptList.length;i++){
						sm.Script.SptList[i][1]=dis.readInt();
						sm.Script.SptList[i][10]=dis.readInt();
					}
					//读取势力定义
					for (int i=0; i<PowerDef.length;i++){
						for (int ii=0; ii<PowerDef[0].length;ii++) PowerDef[i][ii]=dis.readInt();
					}
					//读取场景定义-------------------------------
					for (int i=0; i<SenceDefine.length;i++){
						for (int ii=0; ii<SenceDefine[0].length;ii++) SenceDefine[i][ii]=dis.readInt();
					}
					//读取科技信息
					for (int i=0; i<TechFlag.length;i++) TechFlag[i]=dis.readByte();
					//编队
					for (int i=0; i<FormationList.length; i++) FormationList[i][1]=dis.readInt();
					//部队信息
					sm.ArmyCount=dis.readInt();//部队类型数
					for (int i=0; i<sm.ArmyUnitID.length;i++){
						sm.ArmyUnitID[i]=dis.readInt();//类装备号
						sm.ArmyUnitCnt[i]=dis.readInt();//数目
					}
					sm.MoneyBak=dis.readInt();
					GTime.Year=dis.readInt();    // 当前年
					GTime.Month=dis.readInt();   // 当月
					GTime.Day=dis.readInt();     // 当日
					sm.SenceBak=dis.readInt();
					//---------------------------------------------
					AutoUnLock=dis.readInt();    // 解锁
					CntKillDR=dis.readInt();
					CntWarWin=dis.readInt();     // 赢得战争数
					CntWarLost=dis.readInt();
					CntPKWin=dis.readInt();      // PK赢
					CntBuyArmy=dis.readInt();
					CntBuyArmyCnt=dis.readInt();
					sm.SenN=dis.readInt();
					sm.SenM=dis.readInt();
					CntGoodArm1=dis.readInt();
					CntGoodArm2=dis.readInt();
					CntGoodArm3=dis.readInt();
					// Quests 6 to 9 store their whole row and their text, which can differ from
					// one game to another.
					for (int i=6; i<10;i++){
						for (int ii=0; ii<sm.MissSys.Data[i].length;ii++)sm.MissSys.Data[i][ii]=dis.readInt();
						MissName[i]=dis.readUTF();
						MissNote[i]=dis.readUTF();
					}
					// Puts the hero's chosen name back into the name table.
					NpcName[sm.Role.Info[4]]=dis.readUTF();
					strMainLine=dis.readUTF();
					for (int i=1; i<17;i++)PowerName[i]=dis.readUTF();
					//新旧版本
					if (GTS.VersionNow>=2){
						for (int i=0; i<ItemDef.length;i++)ItemDef[i][29]=dis.readByte();//新老外观
					}
					//---------------------------------------------
					dis.close();
				}
			}catch(Exception e){e.printStackTrace();return false;}
			// This runs even when the slot file is missing; a read that threw returns false above.
			SaveInd=(int)SaveHead.fHead[Ind][0];
		}
		return true;
	}
	/**
	 * Reads the header in order: fGame ints, fHead longs, fAchm ints, fSpec ints, then CntSave and
	 * CntPlay, and refreshes the time strings. Errors are ignored, and the header keeps whatever
	 * was read before the error.
	 */
	public boolean gmLoadHead(){
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[0]);
			if (hdl.exists()){
				final DataInputStream  dis=new DataInputStream(hdl.read());
				for (int i=0; i<SaveHead.fGame.length;i++) SaveHead.fGame[i]=dis.readInt();
				for (int i=0; i<SaveHead.fHead.length;i++)for (int ii=0; ii<SaveHead.fHead[0].length;ii++) SaveHead.fHead[i][ii]=dis.readLong();
				for (int i=0; i<SaveHead.fAchm.length;i++) SaveHead.fAchm[i]=dis.readInt();
				for (int i=0; i<SaveHead.fSpec.length;i++) SaveHead.fSpec[i]=dis.readInt();
				CntSave=dis.readInt();
				CntPlay=dis.readInt();
				dis.close();
				SetSaveTimeStr();
				// True only when the whole header was read; a missing file or a read error gives false.
				return true;
			}
		}catch(Exception e){}
		return false;
	}
	//保存到外部
	public void gmSave(int Ind){
		// Writes a progress slot in the order gmLoad reads it and starts the 30-draw save icon. On
		// failure the header marks the slot empty; on success it records the playthrough number,
		// used flag, hero Data[36], time and format 3, and fGame[0] counts the save.
		if (sm==null||Ind<1) return;
		ShowSave=30;
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[Ind]);
			// write(false) replaces the file, so a failed save leaves a partial slot, which the
			// catch block then marks empty in the header.
			final DataOutputStream  dos=new DataOutputStream(hdl.write(false));
			//保存进度信息---------------------------------------------
			for (int i=0; i<TechF.length;i++)dos.writeByte(TechF[i]);
			dos.writeInt(sm.SenceNow);
			dos.writeInt(sm.NpcCnt);
			dos.writeInt(sm.Role.Info[4]);
			//NPC循环
			for (int i=1; i<sm.NpcCnt;i++){
				if (sm.Man[i]==null) {
					System.out.printf("\n保存进度出错，NPC为空。SID：%d", i);
					continue;
				}
				if (sm.Man[i].Info[16]==9) continue;//Flag==9，宿队现在隐藏就Skip
				dos.writeInt(sm.Man[i].Info[7]);//X
				dos.writeInt(sm.Man[i].Info[8]);//Y
				dos.writeInt(sm.Man[i].Info[9]);
				dos.writeInt(sm.Man[i].Info[10]);//朝向
				dos.writeInt(sm.Man[i].Info[13]);
				if (sm.Man[i].Info[16]==8||sm.Man[i].Info[16]<4){//宿营或部队
					dos.writeInt(sm.Man[i].Info[1]);//有效
					dos.writeInt(sm.Man[i].Info[2]);//航向
					dos.writeInt(sm.Man[i].Info[3]);//状态 
					dos.writeInt(sm.Man[i].Info[6]);//码头
					dos.writeInt(sm.Man[i].Info[11]);
					dos.writeInt(sm.Man[i].Info[12]);
					for (int ii=17; ii<30;ii++) dos.writeInt(sm.Man[i].Info[ii]);//扩展存读档
				}
				if (GTMSence.IsMan(sm.Man[i])){//是否人物
					dos.writeInt(sm.Man[i].Data[2]);//TeamN
					dos.writeInt(sm.Man[i].Data[19]);//情报
					dos.writeInt(sm.Man[i].Data[20]);//出访	
					dos.writeInt(sm.Man[i].Data[21]);//家乡
					dos.writeInt(sm.Man[i].Data[22]);//隶属	
					dos.writeInt(sm.Man[i].Data[29]);//侠名
					dos.writeInt(sm.Man[i].Data[34]);//内功
					dos.writeInt(sm.Man[i].Data[35]);//外功
					dos.writeInt(sm.Man[i].Data[36]);
					dos.writeInt(sm.Man[i].Data[37]);
					dos.writeInt(sm.Man[i].Data[38]);
					dos.writeInt(sm.Man[i].Data[39]);
					dos.writeInt(sm.Man[i].Data[42]);
					dos.writeInt(sm.Man[i].Data[43]);
					dos.writeInt(sm.Man[i].Data[54]);//[174]声望
					dos.writeInt(sm.Man[i].Data[55]);//[175]职务*10+军阶
					dos.writeInt(sm.Man[i].Data[56]);
					if (sm.Man[i].Info[4]==19||sm.Man[i].Info[27]==19){//0-50 技能的读写
						for (int ii=0; ii<51;ii++) dos.writeByte(sm.Man[i].SKLev[ii]);
						//数据  0-14---------------------------
						//0经验  1SKPoint  2体力  3体点  4内功  5外功  6武学
						//7婚姻  8内功经验  9外功经验  10生命  11体力上限
						//12内功上限  13外功上限  14资质
						for (int ii=0; ii<15;ii++) dos.writeInt(sm.Man[i].DataBase[ii]);
						//装备  Equip1-11---------------------------
						for (int ii=1; ii<12;ii++){
							for (int ij=0; ij<ItemDef[0].length;ij++) dos.writeInt(sm.Man[i].EquipItem.Data[ii][ij]);
						}
						if (sm.Man[i].Info[4]==19){
							for (int ii=0; ii<57;ii++) dos.writeInt(sm.Man[i].Data[ii]);//数据0-56
							dos.writeInt(sm.Man[i].ArmyLimit);
							for (int ii=0; ii<12;ii++) dos.writeInt(sm.Man[i].ArmyEasy[ii]);
		                    //Fate宿命
		                    for (int ii=0; ii<5;ii++) dos.writeInt(sm.Man[i].Fate[ii]);
							//获得的书修炼
							for (int ii=1; ii<9;ii++) dos.writeInt(sm.Man[i].SKBexp[ii]);
	                        //玩家同队
	                        dos.writeInt(sm.Man[i].PartnerCnt);
	                        for (int ii=0; ii<sm.Man[i].PartnerCnt;ii++) dos.writeInt(sm.Man[i].Partner[ii].Info[0]);
						}
					}
				}//人物部份结束
			}
			//保存玩家的物品信息---------------------------------------------
			dos.writeInt(sm.Package.Cnt);
			for (int i=0; i<sm.Package.Cnt;i++) for (int ii=0; ii<35;ii++) dos.writeInt(sm.Package.Data[i][ii]);
			//保存金钱
			dos.writeInt(sm.GetMoney());
			//保存任务列表
			dos.writeInt(sm.MissCnt);//任务数目
			for (int i=0; i<sm.MissCnt;i++) dos.writeInt(sm.MissList[i]);
			//保存任务标志
			for (int i=0; i<sm.MissSys.Cnt;i++){
				dos.writeInt(sm.MissSys.Data[i][3]);
				dos.writeInt(sm.MissSys.Data[i][8]);
			}
			for (int i=0; i<sm.Script.SptList.length;i++){
				dos.writeInt(sm.Script.SptList[i][1]);
				dos.writeInt(sm.Script.SptList[i][10]);
			}
			//保存势力定义
			for (int i=0; i<PowerDef.length;i++){
				for (int ii=0; ii<PowerDef[0].length;ii++) dos.writeInt(PowerDef[i][ii]);
			}
			//保存场景定义
			for (int i=0; i<SenceDefine.length;i++){
				for (int ii=0; ii<SenceDefine[0].length;ii++) dos.writeInt(SenceDefine[i][ii]);
			}
			//保存科技信息
			for (int i=0; i<TechFlag.length;i++)dos.writeByte(TechFlag[i]);
			//编队
			for (int i=0; i<FormationList.length; i++) dos.writeInt(FormationList[i][1]);
			//部队信息
			dos.writeInt(sm.ArmyCount);//部队类型数
			for (int i=0; i<sm.ArmyUnitID.length;i++){
				dos.writeInt(sm.ArmyUnitID[i]);//类装备号
				dos.writeInt(sm.ArmyUnitCnt[i]);//数目
			}
			dos.writeInt(sm.MoneyBak);
			dos.writeInt(GTime.Year);     // 当前年
			dos.writeInt(GTime.Month);    // 当月
			dos.writeInt(GTime.Day);      // 当日
			dos.writeInt(sm.SenceBak);
			//---------------------------------------------------
			dos.writeInt(AutoUnLock);     // 解锁
			dos.writeInt(CntKillDR);
			dos.writeInt(CntWarWin);
			dos.writeInt(CntWarLost);
			dos.writeInt(CntPKWin);
			dos.writeInt(CntBuyArmy);
			dos.writeInt(CntBuyArmyCnt);
			dos.writeInt(sm.SenN);
			dos.writeInt(sm.SenM);
			dos.writeInt(CntGoodArm1);
			dos.writeInt(CntGoodArm2);
			dos.writeInt(CntGoodArm3);
			for (int i=6; i<10;i++){//任务标志同步存读档
				for (int ii=0; ii<sm.MissSys.Data[i].length;ii++)dos.writeInt(sm.MissSys.Data[i][ii]);
				dos.writeUTF(MissName[i]);  // 名称
				dos.writeUTF(MissNote[i]);  // 说明
			}
			// writeUTF throws on a null string or on text longer than 65535 encoded bytes. That
			// drops all remaining writes for this slot, and the catch below marks the slot empty.
			dos.writeUTF(NpcName[sm.Role.Info[4]]);
			dos.writeUTF(strMainLine);
			for (int i=1; i<17;i++)dos.writeUTF(PowerName[i]);
			//新旧版本
			for (int i=0; i<ItemDef.length;i++)dos.writeByte(ItemDef[i][29]);//新老外观
			//----------------------------------------------
			dos.flush();
			dos.close();
		}catch(Exception e){
			e.printStackTrace();
			SaveHead.fHead[Ind][1]=0;
			gmSaveHead();
			return;
		}

		//记录数据----------------------------------------------
		SaveHead.fGame[0]++;
		// The header is written last, so a slot is marked used only after its whole file was
		// written.
		SaveHead.fHead[Ind][0]=SaveInd;
		SaveHead.fHead[Ind][1]=1;
		SaveHead.fHead[Ind][2]=sm.Role.Data[36];//名声
		SaveHead.fHead[Ind][3]=System.currentTimeMillis();//绝对时间
		SaveHead.fHead[Ind][4]=3;       //版本
		gmSaveHead();
		System.out.printf("\n=====保存进度到%d号位置=====\n", Ind);
	}
	/**
	 * Writes the header in the order gmLoadHead reads it and returns true only when all of it was
	 * written; errors give false.
	 */
	public boolean gmSaveHead(){
		boolean  ok=false;
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[0]);
			final DataOutputStream  dos=new DataOutputStream(hdl.write(false));
			for (int i=0; i<SaveHead.fGame.length;i++)  dos.writeInt(SaveHead.fGame[i]);
			for (int i=0; i<SaveHead.fHead.length;i++){
				for (int ii=0; ii<SaveHead.fHead[0].length;ii++)  dos.writeLong(SaveHead.fHead[i][ii]);
			}
			for (int i=0; i<SaveHead.fAchm.length;i++)  dos.writeInt(SaveHead.fAchm[i]);
			for (int i=0; i<SaveHead.fSpec.length;i++)  dos.writeInt(SaveHead.fSpec[i]);
			dos.writeInt(CntSave);
			dos.writeInt(CntPlay);
			dos.flush();
			SetSaveTimeStr();
			dos.close();
			ok=true;
		}catch(Exception e){}
		return ok;
	}

}
