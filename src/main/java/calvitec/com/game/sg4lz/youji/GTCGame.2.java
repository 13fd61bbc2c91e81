package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GActor;
import calvitec.sdk.GPopMenu;

class GTCGame {

	/**
	 * These texts are static and not final, so they can be replaced at runtime, and every instance
	 * sees the change.
	 */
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
	 * Five mission state texts: inactive, awaiting acceptance, not reached, completed, ended. A
	 * state value outside 0 to 4 has no text.
	 */
	public static String[] strMissState = { "未激活", "等待接受", "未达成", "已完成", "已结束" };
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

	/**
	 * Has a slash at both ends, so a file name can be appended directly.
	 */
	public static String strMisDir = "/missys/";

	public GTGFishing FishGame;
	public GTGUnLock LockGame;
	public GTGFruitMachine FMGame;

	/**
	 * Static fields are shared by every GTCGame instance and keep their values across instances.
	 */
	public static int SX = 0;
	public static int SY = 0;
	public static int WarFlg = 0;

	public static int menuIND = 0;
	public static int menuEND = 8;
	public static int TradeType = 0;

	public static int ScrSwhCnt = 0; // 屏幕切换计数
	public static int ScritpTck = 0; // 剧本计数器

	public static int TowardOffVal[][][];
	public static int AllOffVal[][];

	public static int SptActiveBuff;
	public static int FormationList[][];

	public static int Fmt[][][]; // 部队阵型结构

	public static final int RandomBoxItem[];

	public static final int Act[][];

	public int DebugCnt[] = new int[5];
	private int InitStep = 0; // 0=初始

	public int GItemId;
	public String GameBuyContext;
	public int GItemTime = 0;

	public static int SendSms;

	public static final String[] achmNote;
	public static final String[] achmName;

	public static byte SMSFlag;
	public static byte SMSResult;
	public static byte SMSIndex;

	public static String strJFD_Type[];

	public static int NetCount;

	public static byte TechFlag[];

	public static int buyID;
	public static int buyVar;
	public static int buyWay;
	public static int shopSel;

	public int PntDK = 0;
	public int BuyArmyCnt = 0;
	public int BuyArmySel = 0;
	/**
	 * BuyArmyID and BuyArmyName share one index and hold at most ten entries.
	 */
	public int[] BuyArmyID = new int[10];
	public String[] BuyArmyName = new String[10];
	public int ListHeroCnt = 0;
	public int[] ListHeroID;
	public String[] ListHeroName;

	public String[] FateNote = new String[5];

	public String[] ItemNoteDetails = new String[15];
	public String[] ItemNoteDetails2 = new String[15];
	public int ItemNoteCol = 1;
	public int ItemNoteCol2 = 1;

	// 以下为大地图参数

	public int MapX = 0;
	public int MapY = 0;
	public int MapDX = 0;
	public int MapDY = 0;

	// 以上为大地图参数

	public GTCUI ui;
	public GTMSence sm;

	public boolean isExtAvailable = false;

	public static int AutoUnLock; // 自动破锁模式
	public GParticle Weather;

	public static String[] MenuEquip3;
	public static String[] MenuEquip2;

	public static String[] MenuItemWp;

	public static String[] MenuItemFood;

	public static String[] MenuItemCompose;
	public GActor TechFinger;

	public static String[] MenuSkill;
	public static String[] MenuSkillHand;

	public static String[] MenuSkillAuto;

	public static String[] RankName;
	public static String[] OfficeTitle;

	public static String[] SpecUseName;
	public static String[] ConditionName;

	public int LevupWpAddVal;
	public int LevupWpGem, LevupWpItem, LevupWpItemHave, LevupWpItemNeed;
	public int LevupSel = 0;
	/**
	 * Starts at -1, which is not a valid array index.
	 */
	public int SelHero = -1;

	public int[] LevupWpData;

	public int SelPower;
	public String[] SelPowerName;
	public int[] SelPowerID;
	public int SelOwnCity;
	public String[] OwnCityName;
	public int[] OwnCityID;
	public int SelHeroCnt;
	public String[] SelHeroName;
	public int[] SelHeroID;

	private int SelMakeWeap;
	private int[] CanMakeWeapID;
	private String[] CanMakeWeapName;

	private int SelMakeMedic;
	private int SelMakeMedicPos;

	/**
	 * One slot for each of the three ingredients of a medicine.
	 */
	private int[] SelMakeMedicElmID = new int[3];

	/**
	 * Six crafting quality notes in rising order, from white with one hole to gold with three
	 * holes. An index outside 0 to 5 has no note.
	 */
	private String[] MakeLevNote = { "最高品质为白色1孔", "最高品质为绿色1孔", "最高品质为绿色3孔", "最高品质为蓝色3孔", "最高品质为紫色3孔", "最高品质为金色3孔", };
	private int[] CanMakeMedicID;
	private String[] CanMakeMedicName;
	private int HoleInd;

	private int[] ItemObject;
	private int TStaX;
	private int TStaY;

	public GPopMenu PopBig;
	public GPopMenu PopSmall;

	public GPopMenu PopS;

	public GPopMenu PopHero;
	public GPopMenu PopSkill;

	public Sprite[] sprPopMenuUnit;

	public static int ShowSave;

	public static boolean buying;
	public static short GameState;
	/**
	 * Kept next to GameState, with the same short type, so a state can be saved here and restored
	 * later.
	 */
	public static short GameStaBak;
	public static short smsGameState;
	public static byte TechF[];
	public static int TechShow;
	public MyInputProcessor inputPlayProcessor;

	public String strNZ, strOffer;
	public int DiplomacyMoney;

	/**
	 * Five save slot paths, one per entry, data0 to data4. They are relative paths, so the base
	 * directory they resolve against decides where saves land.
	 */
	public String SaveName[] = { "Android/data/com.calvitec/sg4lz/data0", "Android/data/com.calvitec/sg4lz/data1",
			"Android/data/com.calvitec/sg4lz/data2", "Android/data/com.calvitec/sg4lz/data3",
			"Android/data/com.calvitec/sg4lz/data4", };

	public int ItemInd;

	public static int TipEffTime;
	public static int TipEffId;

	private String[] strsnd;
	private String[] strmusic;

}
