/*
 * Runs one battle scene between two heroes and their troops. CreateMan fills the ManWar roster:
 * the heroes first, then their soldiers, with side 1 shifted right by half the grid. CreateSence
 * must follow it, because it places every unit on the MapC occupancy grid that CreateMan
 * allocates, then loads animations and resets the order timers and counters. Each Update step
 * moves the camera, lets ThinkAI issue orders, steps the player and every unit, and routes attacks
 * through AttSys: RunAttack registers attack areas, CheckBeAttack finds hits and BeAttack applies
 * damage, morale and kill counts. All units share per-unit state in their DataWar int array, and
 * ChkWarIsOver ends the battle through GTCGame.WarFlg, which GetWarResult and ResetWarHeroData
 * then read.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTMSenceWarA {
	public int WarMode = 0;// 0普通战斗，1单挑，2连斗
	/**
	 * Role is the left hero (side 0) and Dr the right hero (side 1); both are set by CreateMan
	 * from its two arguments.
	 */
	public GTMMan Role, Dr;// 武将
	/**
	 * Counts Update steps while GTCGame.WarFlg is at most 1; GetWarResult turns it into minutes at
	 * 1200 steps and seconds at 20 steps.
	 */
	public int WarTime;// 战斗用时
	/**
	 * Counted in BeAttack: WarAttok for each hit Role deals and WarBeAttok for each hit Role
	 * takes; both feed the score in GetWarResult.
	 */
	public int WarAttok, WarBeAttok;// 攻击和受击次数
	/**
	 * CreateMan sets points and money from the mode; WarFame grows by the victim's Data[9] each
	 * time Role kills a unit.
	 */
	public int WarPnt, WarMoney, WarFame;// 战斗评分获得金钱 与名望点
	/**
	 * WarKill counts Role's kills in BeAttack; WarScore is the 0 to 5 grade that GetWarResult
	 * computes.
	 */
	public int WarKill, WarScore;// 杀敌量
	/**
	 * These are static, so every instance shares them, and each constructor call reloads both
	 * sprites.
	 */
	private static GActor ImgBG, ImgSky;// 战斗背景图
	public static int SKNpcID, SKNpcX, SKNpcY;

	/**
	 * Per-side occupancy counts indexed [side][row][column]. CreateMan allocates it, SetNpcMap,
	 * MoveNpcMap and DecNpcMap keep it in step with unit cells, and AroundHaveEnemy and TowardIsOK
	 * read it.
	 */
	public int[][][] MapC;
	/**
	 * MapWidth and MapHeight are in pixels, the grid size times the cell size; with the
	 * constructor values that is 60*80=4800 by 15*32=480.
	 */
	public int MapWidth, MapHeight, UnitWSize,  UnitHSize; // 地图宽高, 网格宽高
	/**
	 * Minimap dot sprites indexed [side][kind], where kind 0 is a hero and 1 to 3 are the troop
	 * slots; drawRaid draws them.
	 */
	private GActor ArmyPnt[][];
	/**
	 * SX/SY is the camera offset used for drawing, and OX/OY is the target offset that SetScreen
	 * computes; MoveView moves SX/SY toward OX/OY.
	 */
	public int SX, SY, OX, OY;
	/**
	 * Holds {min X, min Y, width, height} of the viewport, which SetScreen uses to clamp OX/OY;
	 * the constructor replaces the width and height with the screen size.
	 */
	public int[] View;
	/**
	 * Visible cell range that MoveView computes: [0] left column, [1] top row, [2] and [3] right
	 * and bottom rounded up, and [4] the middle column, which BeAttack and RunAttack use as the
	 * listener point for sound distance.
	 */
	private int[] CanvUnit;
	/**
	 * When index 6 holds a ManWar index above 0, MoveView follows that unit each step and ignores
	 * the speed fields.
	 */
	public int[] CamMove;// 定向滚屏 0 状态(有值平滑滚屏)，　1速度，2加速度 3延时状态 4目标X　5目标Y 6目标运动目标ID
	/**
	 * When false, the position overload of SetCamMove does nothing and the unit overload only
	 * re-centres the view.
	 */
	public boolean CamUse;// 镜头使用

	/**
	 * The grid is MapMaxUnitW columns by MapMaxUnitH rows; side 1 positions are offset by
	 * MapMaxUnitW / 2 (30) columns.
	 */
	public int MapMaxUnitW, MapMaxUnitH, UnitWSizeHalf, UnitHSizeHalf;
	/**
	 * EffSys collects the visual effects that BeAttack and CheckBeAttack add at a unit's position;
	 * AttSys keeps live attacks per side, which IsHit tests against a rectangle.
	 */
	public GTMWarEff EffSys;
	public GTMAttObj AttSys;
	/**
	 * Battle roster indexed by each unit's DataWar[0]; index 0 is never used, so every loop starts
	 * at 1.
	 */
	public GTMMan[] ManWar;
	/**
	 * Animation templates cached per side and unit type (Info[4]); every unit of that type on that
	 * side shares the template through its own GAnimObj.
	 */
	public GAnim[][] npcAnim;
	/**
	 * NpcCount is one past the highest roster slot in use; NpcCountSta is its value when CreateMan
	 * finishes, where the free-slot searches for new soldiers and towers begin.
	 */
	public int NpcCount, NpcCountSta; // 场上人数总量
	/**
	 * LManSet and RManSet are formation cells given as {column, row}; only entry 0 is used, for
	 * the duel. CntArmy[side] holds living units per slot [1..3], heroes in [5] and the total in
	 * [6].
	 */
	public int[][] LManSet, RManSet, CntArmy;
	/**
	 * Morale per side stays within 0 to 200 wherever it is clamped. When a unit dies, its side
	 * loses MoraleDec[side] and the other side gains MoraleAdd[other side].
	 */
	public int[] Morale, MoraleDec, MoraleAdd;
	/**
	 * Order[side][1..3] counts down a slot order from twice OrderHalf[side][slot], and the unit
	 * charges while it is still above that half. Order[side][0] becomes 1 on an all-army order and
	 * Update never decrements it. OrderHalf[side][0] is the shared cooldown after any slot order.
	 */
	public int[][] Order, OrderHalf; // 战法冷却时间
	/**
	 * Command buttons available per side: [0] the big attack, [1..3] the troop slot orders and [4]
	 * the all-army order; static, so instances share it.
	 */
	public static boolean OrdFlag[][] = new boolean[2][5];
	/**
	 * When true, ThinkAI and UpdateNpcWar drive Role, and UpdateRoleWar with its key handling is
	 * skipped.
	 */
	public boolean AutoPlay;
	/**
	 * Pixel margins at the map's left and right edges that no unit may step into; CreateMan sets
	 * an 80 margin on the side whose hero has type 71.
	 */
	public int SideXL, SideXR; // 两边侧边框

	/**
	 * AttribAdd[side] holds bonuses from hero skill levels: [1..4] are added to soldier stats, [5]
	 * to arrow attack parameters, and [6] above 0 makes arrows pierce. ArmyTypeAdd[side][1..4] is
	 * a per-troop-group HP bonus level.
	 */
	public int[][] AttribAdd, ArmyTypeAdd;
	/**
	 * Entry k is set to 1 when a partner hero of that side has Data[8] equal to k; SSkillInit
	 * turns the flags into stat and morale changes.
	 */
	public int[][] SSkillFlag; // 阵法技能标志

	/**
	 * Neighbour offsets {dx, dy, facing} that AroundHaveEnemy checks for melee units, in the order
	 * left, right, up, down; facing 2 is left, 3 right, 0 up and 1 down.
	 */
	private static int DisOff[][] = { { -1, 0, 2 }, { 1, 0, 3 }, { 0, -1, 0 },
			{ 0, 1, 1 } };
	/**
	 * Archer scan: up to four cells left, then up to four cells right, along the unit's own row.
	 */
	private static int DisOffBow[][] = { { -1, 0, 2 }, { -2, 0, 2 },
			{ -3, 0, 2 }, { -4, 0, 2 }, { 1, 0, 3 }, { 2, 0, 3 }, { 3, 0, 3 },
			{ 4, 0, 3 } };

	public int PauseNpcAct = 0;

	/**
	 * Banner frame counters per side; Update pauses the battle while either of them is above 0.
	 * They are static, so every instance shares them.
	 */
	public static int[] SkillShowCnt = new int[2], SKid = new int[2]; // 战法刀光演示
	/**
	 * Hero whose face drawSkillShowAnim shows next to the skill banner, per side.
	 */
	public static GTMMan skMan[] = new GTMMan[2];
	/**
	 * Rows for towers placed by SetCityWarNpc, taken in this order; there are six entries,
	 * matching its limit of six towers.
	 */
	private int[] TowerPosY = { 6, 9, 3, 12, 0, 14 };
	/**
	 * Facing search order indexed by the current facing: keep the facing, then the two
	 * perpendicular ones, then reverse. For example, facing up (0) tries up, left, right, down.
	 */
	int[][] TowardOrder = { { 0, 2, 3, 1 }, { 1, 3, 2, 0 }, { 2, 0, 1, 3 },
			{ 3, 1, 0, 2 } };

	/**
	 * Frame counters and banner ids for the command banners drawn by drawOrderShowAnim.
	 */
	public int[] OrderShowCnt = new int[2], OrderId = new int[2]; // 战法刀光演示
	/**
	 * drawBGEffect counts bgCnt down and picks the overlay by bgType.
	 */
	private int bgCnt = 0, bgType = 0;
	/**
	 * Owning scene, used to create soldier NPCs, write back hero values, read the city definition
	 * and find the wall NPC.
	 */
	private GTMSence Sc;

	/**
	 * Sets fixed cell sizes of 80 by 32 pixels and a 60 by 15 grid, and loads the background, sky
	 * and minimap sprites. WarMode starts at 0; CreateMan sets the real mode.
	 */
	GTMSenceWarA(GTMSence Sc, int Mode) {
		UnitWSize = 80;
		UnitWSizeHalf = 40;
		UnitHSize = 32;
		UnitHSizeHalf = 16;
		MapMaxUnitW = 60;
		MapMaxUnitH = 15;
		MapWidth = 0;
		MapHeight = 0;
		ArmyPnt = new GActor[2][4];
		SX = 0;
		SY = 0;
		OX = 0;
		OY = 0;
		View = new int[] { 0, 0, 800, 480 };
		CanvUnit = new int[5];
		CamMove = new int[8];
		CamUse = true;
		Morale = new int[2];
		MoraleDec = new int[2];
		MoraleAdd = new int[2];
		Order = new int[][] { new int[4], new int[4] };
		OrderHalf = new int[][] { new int[4], new int[4] };
		AutoPlay = false;
		CntArmy = new int[2][7];
		SSkillFlag = new int[2][80];
		// Left formation cells step back from column 10 in rows 1, 0, 2; the right cells mirror
		// them from column 0 and are later shifted by half the grid width.
		LManSet = new int[][] { { 10, 1 }, { 9, 0 }, { 9, 2 }, { 9, 1 },
				{ 8, 0 }, { 8, 2 }, { 8, 1 }, { 7, 0 }, { 7, 2 }, { 7, 1 },
				{ 6, 0 }, { 6, 2 }, { 6, 1 }, { 5, 0 }, { 5, 2 }, { 5, 1 } };
		RManSet = new int[][] { { 0, 1 }, { 1, 0 }, { 1, 2 }, { 1, 1 },
				{ 2, 0 }, { 2, 2 }, { 2, 1 }, { 3, 0 }, { 3, 2 }, { 3, 1 },
				{ 4, 0 }, { 4, 2 }, { 4, 1 }, { 5, 0 }, { 5, 2 }, { 5, 1 } };

		this.Sc = Sc;
		ImgBG = new GActor();
		ImgBG.CreateSpriteActor("/res/wbg" + GTCGame.strTail);
		ImgBG.SetOriginXY(0, 0);
		ImgBG.SetSize(5700, 1000);
		ImgSky = new GActor();
		ImgSky.CreateSpriteActor("/res/sky" + GTCGame.strTail);
		ImgSky.SetOriginXY(0, 0);
		ImgSky.SetScale(2.4f);
		ArmyPnt[0][0] = new GActor();
		ArmyPnt[0][0].CreateSpriteActor(GG.ImgUtils, 397, 167, 8, 8);
		ArmyPnt[0][1] = new GActor();
		ArmyPnt[0][1].CreateSpriteActor(GG.ImgUtils, 398, 176, 6, 6);
		ArmyPnt[0][2] = new GActor();
		ArmyPnt[0][2].CreateSpriteActor(GG.ImgUtils, 398, 183, 6, 6);
		ArmyPnt[0][3] = new GActor();
		ArmyPnt[0][3].CreateSpriteActor(GG.ImgUtils, 398, 190, 6, 6);
		ArmyPnt[1][0] = new GActor();
		ArmyPnt[1][0].CreateSpriteActor(GG.ImgUtils, 398, 199, 6, 6);
		ArmyPnt[1][1] = new GActor();
		ArmyPnt[1][1].CreateSpriteActor(GG.ImgUtils, 398, 206, 6, 6);
		ArmyPnt[1][2] = new GActor();
		ArmyPnt[1][2].CreateSpriteActor(GG.ImgUtils, 398, 213, 6, 6);
		ArmyPnt[1][3] = new GActor();
		ArmyPnt[1][3].CreateSpriteActor(GG.ImgUtils, 398, 220, 6, 6);
		AttSys = new GTMAttObj();
		EffSys = new GTMWarEff();
		npcAnim = new GAnim[2][GTCGame.NpcDefine.length];

		// The viewport always matches the current screen size, overriding the 800x480 defaults
		// above.
		View[2] = GG.scWidth;
		View[3] = GG.scHeight;
		WarMode = 0;
	}

	// --------------------战场事件--------开始------------
	private int GetArmyIndHaveManySoldier(int Side) {
		int Ind = 1;
		if (CntArmy[Side][1] < CntArmy[Side][2])
			Ind = 2;
		if (CntArmy[Side][Ind] < CntArmy[Side][3])
			Ind = 3;
		return Ind;
	}

	/**
	 * Checks type 3 first, so a unit with NpcDefine[id][15] above 0 is type 3 whatever its weapon.
	 * Otherwise it is 2 when its weapon item NpcDefine[id][16] has item type 43, and 1 in all
	 * other cases.
	 */
	public static int GetArmyType(int npcID) {
		// 1近战2弓箭手
		int R = 1;
		if (GTCGame.NpcDefine[npcID][15] > 0)
			R = 3;
		else if (GTCGame.ItemDef[GTCGame.NpcDefine[npcID][16]][1] == 43)
			R = 2;
		return R;
	}

	/**
	 * Maps troop ids to the ArmyTypeAdd column; the three groups share no id, and any other id
	 * falls to column 4.
	 */
	private int GetArmyTypeAddID(int npcID) {
		int id = 4;
		if (npcID == 36 || npcID == 37 || npcID == 38 || npcID == 48)
			id = 1;
		if (npcID == 39 || npcID == 40 || npcID == 41 || npcID == 51)
			id = 2;
		if (npcID == 42 || npcID == 43 || npcID == 44 || npcID == 47)
			id = 3;
		return id;
	}

	/**
	 * Loads each texture once into the GTCGame cache and returns the cached one afterwards; ids
	 * below 1 become 1 here and in GetNpcWSImage, while the other getters do not clamp.
	 */
	public static Texture GetNpcBDImage(int id) {
		if (id < 1)
			id = 1;
		if (GTCGame.ImgNpcBD[id] == null)
			GTCGame.ImgNpcBD[id] = GG.readImgFormFile("/man/wbd" + id + GTCGame.strTail);
		return GTCGame.ImgNpcBD[id];
	}

	public static Texture GetNpcHDImage(int id) {
		if (GTCGame.ImgNpcHD[id] == null)
			GTCGame.ImgNpcHD[id] = GG.readImgFormFile("/man/hd" + id + GTCGame.strTail);
		return GTCGame.ImgNpcHD[id];
	}

	public static Texture GetNpcHRImage(int id) {
		if (GTCGame.ImgNpcHR[id] == null)
			GTCGame.ImgNpcHR[id] = GG.readImgFormFile("/man/hr" + id + GTCGame.strTail);
		return GTCGame.ImgNpcHR[id];
	}

	public static Texture GetNpcWQImage(int id) {
		if (GTCGame.ImgNpcWP[id] == null)
			GTCGame.ImgNpcWP[id] = GG.readImgFormFile("/man/wq" + id + GTCGame.strTail);
		return GTCGame.ImgNpcWP[id];
	}

	public static Texture GetNpcWSImage(int id) {
		if (id < 1)
			id = 1;
		if (GTCGame.ImgNpcWS[id] == null)
			GTCGame.ImgNpcWS[id] = GG.readImgFormFile("/man/ws" + id + GTCGame.strTail);
		return GTCGame.ImgNpcWS[id];
	}

	/**
	 * Gives every unit a fresh animation after AnimFree; slot 0 is skipped because the roster
	 * never uses it.
	 */
	private void AnimLoadAllWar() {
		if (ManWar == null)
			return;
		System.out.print("\n载入动画，NPC数量:");
		System.out.print(NpcCount);
		for (int i = 1; i < NpcCount; ++i) {
			if (ManWar[i] != null) {
				AnimLoadWar(ManWar[i]);
				SetActAnim(ManWar[i]);
			}
		}
	}

	/**
	 * Units that already have an animation, or that GTMSence.IsVisible rejects, are skipped, and
	 * the latter keep npcAnimWar null. The side/type template is built only once, but each unit
	 * gets its own GAnimObj placed at its pixel position.
	 */
	public void AnimLoadWar(GTMMan obj) {
		if (obj == null || obj.npcAnimWar != null)
			return;
		if (!GTMSence.IsVisible(obj))
			return;
		int id = obj.Info[4];
		int side = obj.DataWar[1];
		if (npcAnim[side][id] == null) {
			System.out.print("\n载入动画对象 ID：");
			System.out.print(id);
			System.out.print("\n");
			npcAnim[side][id] = new GAnim();
			// Data[1] chooses the layout: 1 and 5 use one sheet and SZD data, 3 builds layers from
			// equipment, and any other value leaves the new template with nothing loaded.
			switch (obj.Data[1]) {
			case 1:
			case 5:
				npcAnim[side][id].LoadAnimImg(0, GetNpcWSImage(obj.Info[4]));
				npcAnim[side][id].LoadAnimData("man/" + "SZD"
						+ obj.Data[12] + ".anu");
				break;
			case 3:
				// qj encodes the hand combination into the data file name. For example, a type 41
				// main weapon with a type 44 off-hand gives qj 2 and loads "HZD" + Data[12] +
				// "2.anu"; type 42 gives 4, type 43 gives 5, and no match keeps 0.
				int qx = 0, bx = 0;
				int qj = 0;
				if (obj.EquipItem.Data[10][1] == 41) {
					qx = obj.EquipItem.Data[10][0];
					qj = 1;
					if (obj.EquipItem.Data[11][0] > 0) {
						if (obj.EquipItem.Data[11][1] == 44) {
							bx = obj.EquipItem.Data[11][0];
							qj = 2;
						}
						if (obj.EquipItem.Data[11][1] == 41) {
							bx = obj.EquipItem.Data[11][0];
							qj = 3;
						}
					}
				} else if (obj.EquipItem.Data[10][1] == 42) {
					qx = obj.EquipItem.Data[10][0];
					qj = 4;
				} else if (obj.EquipItem.Data[10][1] == 43) {
					qx = obj.EquipItem.Data[10][0];
					qj = 5;
				}
				npcAnim[side][id].LoadAnimImg(0, GetNpcHDImage(obj.Data[13]));
				npcAnim[side][id].LoadAnimImg(1, GetNpcBDImage(obj.Data[28]));
				npcAnim[side][id].LoadAnimImg(2, GTCGame.ImageGY);
				npcAnim[side][id]
						.LoadAnimImg(3, GetNpcHRImage(obj.EquipItem.Data[7][12]));
				npcAnim[side][id].LoadAnimImg(4,
						GetNpcWQImage(GTCGame.ItemDef[qx][12]));
				// Layer 5 gets the off-hand weapon only when the combination uses it, which is qj
				// 2 or 3.
				if (qj == 2 || qj == 3)
					npcAnim[side][id].LoadAnimImg(5,
							GetNpcWQImage(GTCGame.ItemDef[bx][12]));
				npcAnim[side][id].LoadAnimData("man/" + "HZD"
						+ obj.Data[12] + qj + ".anu");
				break;
			}
		}
		obj.npcAnimWar = new GAnimObj(npcAnim[side][id]);
		obj.npcAnimWar.SetXY(obj.DataWar[7], obj.DataWar[8]);
		obj.npcAnimWar.StartAction(0);

	}

	/**
	 * Reloads weapon layers 4 to 7 into an existing template, only for Data[12] == 1;
	 * npcAnim[side][id] must already exist, because it is not created here.
	 */
	public void AnimLoadImage(GTMMan obj) {
		if (obj == null)
			return;
		int id = obj.Info[4];
		int side = obj.DataWar[1];
		System.out.print("\n载入动画对象 ID：");
		System.out.print(id);
		System.out.print("\n");
		switch (obj.Data[12]) {
		case 1:
			int qx0 = 0, bx0 = 0, qj0 = 0, zw0 = 0;
			if (obj.EquipItem.Data[10][1] == 41)
				qx0 = obj.EquipItem.Data[10][0];
			else if (obj.EquipItem.Data[10][1] == 42)
				zw0 = obj.EquipItem.Data[10][0];
			else if (obj.EquipItem.Data[10][1] == 43)
				qj0 = obj.EquipItem.Data[10][0];
			if (obj.EquipItem.Data[11][1] == 44)
				bx0 = obj.EquipItem.Data[11][0];
			if (qx0 > 0)
				npcAnim[side][id].LoadAnimImg(4,
						GetNpcWQImage(GTCGame.ItemDef[qx0][12]));
			if (bx0 > 0)
				npcAnim[side][id].LoadAnimImg(5,
						GetNpcWQImage(GTCGame.ItemDef[bx0][12]));
			if (zw0 > 0)
				npcAnim[side][id].LoadAnimImg(6,
						GetNpcWQImage(GTCGame.ItemDef[zw0][12]));
			if (qj0 > 0)
				npcAnim[side][id].LoadAnimImg(7,
						GetNpcWQImage(GTCGame.ItemDef[qj0][12]));
			break;

		}
	}

	/**
	 * Drops every cached template and every unit's animation, so the next AnimLoadWar calls
	 * rebuild them from scratch.
	 */
	public void AnimFree() {
		if (npcAnim != null) {
			for (int i = 0; i < npcAnim[0].length; ++i) {
				npcAnim[0][i] = null;
				npcAnim[1][i] = null;
			}
		}
		if (ManWar != null) {
			for (int i = 1; i < ManWar.length; ++i)
				if (ManWar[i] != null) {
					ManWar[i].npcAnimWar = null;
				}
		}
	}

	/**
	 * Must run before CreateSence, which places the units it creates onto the MapC grid allocated
	 * at the end of this method. HalfW (30) is added to side 1 hero columns.
	 */
	public void CreateMan(int Mode, GTMMan lMan, GTMMan rMan) {
		int i;
		int HalfW = MapMaxUnitW / 2;
		WarMode = Mode;
		Role = lMan;
		Dr = rMan;
		// If both heroes have type 71, the Dr check runs second, so its margins win.
		if (Role.Info[4] == 71) {// 霹雳车
			SideXL = 80;
			SideXR = 0;
		}
		if (Dr.Info[4] == 71) {// 霹雳车
			SideXL = 0;
			SideXR = 80;
		}
		// Fixed capacity of 400 with index 0 unused. Heroes come first, then the starting
		// soldiers. AddNpcToWar and NewASoldier add nothing once every slot holds a living unit.
		ManWar = new GTMMan[400];
		AttribAdd = new int[2][9];
		ArmyTypeAdd = new int[2][5];
		NpcCount = 1;
		GTCGame.KeyD = 0;
		GTCGame.KeyR = 0;
		GTCGame.KeyL = 0;
		GTCGame.KeyD = 0;
		GTCGame.KeyU = 0;
		GTCGame.KeyF = 0;
		for (i = 0; i < SSkillFlag[0].length; ++i) {
			SSkillFlag[0][i] = 0;
			SSkillFlag[1][i] = 0;
		}
		// Each partner's Data[8] sets the matching formation flag; duplicates only set the same 1
		// again.
		for (i = 0; i < Role.PartnerCnt; ++i) {
			if (Role.Partner[i].Data[8] > 0)
				SSkillFlag[0][Role.Partner[i].Data[8]] = 1;
		}
		for (i = 0; i < Dr.PartnerCnt; ++i) {
			if (Dr.Partner[i].Data[8] > 0)
				SSkillFlag[1][Dr.Partner[i].Data[8]] = 1;
		}
		// Soldier stat bonuses come from fixed skill levels of the side's hero; for example,
		// SKLev[7] = 3 adds 30 to each soldier's DataWar[13] in InitSoldierWar.
		AttribAdd[0][0] = 0;
		AttribAdd[0][1] = Role.SKLev[7] * 10;
		AttribAdd[0][2] = Role.SKLev[28] * 10;
		AttribAdd[0][3] = Role.SKLev[37] * 5;
		AttribAdd[0][4] = Role.SKLev[47] * 3;
		AttribAdd[0][5] = Role.SKLev[44] * 2;
		AttribAdd[0][6] = Role.SKLev[48];
		AttribAdd[1][0] = 0;
		AttribAdd[1][1] = Dr.SKLev[7] * 10;
		AttribAdd[1][2] = Dr.SKLev[28] * 10;
		AttribAdd[1][3] = Dr.SKLev[37] * 5;
		AttribAdd[1][4] = Dr.SKLev[47] * 3;
		AttribAdd[1][5] = Dr.SKLev[44] * 2;
		AttribAdd[1][6] = Dr.SKLev[48];
		ArmyTypeAdd[0][1] = Role.SKLev[19];
		ArmyTypeAdd[0][2] = Role.SKLev[49];
		ArmyTypeAdd[0][3] = Role.SKLev[9];
		ArmyTypeAdd[0][4] = Role.SKLev[39];
		ArmyTypeAdd[1][1] = Dr.SKLev[19];
		ArmyTypeAdd[1][2] = Dr.SKLev[49];
		ArmyTypeAdd[1][3] = Dr.SKLev[9];
		ArmyTypeAdd[1][4] = Dr.SKLev[39];
		// Morale starts at 100 plus 10 per level of skill 25, before SSkillInit adjusts it.
		Morale[0] = 100 + Role.SKLev[25] * 10;
		Morale[1] = 100 + Dr.SKLev[25] * 10;

		if (Mode != 1) {
			if (Mode == 2) {// 连斗模式！
				WarPnt = Dr.PartnerCnt + 30;
				WarMoney = GG.GtsRandom(20, 50);
				for (i = 0; i < Role.PartnerCnt; ++i) {
					InitHeroWar(NpcCount, 0, Role.PartnerWarSet[i][0],
							Role.PartnerWarSet[i][1], Role.Partner[i], 5);
					++NpcCount;
				}
				for (i = 0; i < Dr.PartnerCnt; ++i) {
					InitHeroWar(NpcCount, 1, Dr.PartnerWarSet[i][0] + HalfW,
							Dr.PartnerWarSet[i][1], Dr.Partner[i], 5);
					++NpcCount;
				}
			} else {// 0时为普通和城战
				// Rewards scale with the enemy's ArmyEasy[0]; for example, 5 gives WarPnt 35 and
				// WarMoney 120.
				WarPnt = Dr.ArmyEasy[0] * 3 + 20;
				WarMoney = Dr.ArmyEasy[0] * 4 + 100;
				WarFame = 0;
				for (i = 0; i < Role.PartnerCnt; ++i) {
					InitHeroWar(NpcCount, 0, Role.PartnerWarSet[i][0],
							Role.PartnerWarSet[i][1], Role.Partner[i], 5);
					++NpcCount;
				}
				for (i = 0; i < Role.ArmyCnt; ++i) {
					// Army entries with a negative column or row are not placed, and they take no
					// roster slot.
					if (Role.ArmyPos[i][1] >= 0 && Role.ArmyPos[i][2] >= 0) {
						InitSoldierWar(NpcCount, 0, Role.ArmyPos[i]);
						++NpcCount;
					}
				}
				for (i = 0; i < Dr.PartnerCnt; ++i) {
					InitHeroWar(NpcCount, 1, Dr.PartnerWarSet[i][0] + HalfW,
							Dr.PartnerWarSet[i][1], Dr.Partner[i], 5);
					++NpcCount;
				}
				for (i = 0; i < Dr.ArmyCnt; ++i) {
					if (Dr.ArmyPos[i][1] >= 0 && Dr.ArmyPos[i][2] >= 0) {
						InitSoldierWar(NpcCount, 1, Dr.ArmyPos[i]);
						++NpcCount;
					}
				}

			}
		} else {// 单挑模式
			WarPnt = 20;
			WarMoney = 0;
			InitHeroWar(NpcCount, 0, LManSet[0][0], LManSet[0][1], Role, 5);
			++NpcCount;
			InitHeroWar(NpcCount, 1, RManSet[0][0] + HalfW, RManSet[0][1],
					Dr, 5);
			++NpcCount;
		}
		// Everything after this index is treated as reinforcements, where AddNpcToWar and
		// NewASoldier reuse free or dead slots.
		NpcCountSta = NpcCount;
		OrdFlag[0][0] = OrdFlag[0][1] = OrdFlag[0][2] = OrdFlag[0][3] = OrdFlag[0][4] = false;
		// DataWar[37], the big attack skill id, was filled by InitHeroWar; the button is offered
		// only if the hero has a level in that skill.
		if (Role.SKLev[Role.DataWar[37]] > 0)
			OrdFlag[0][0] = true;
		// Slot order buttons exist only in mode 0, and each needs both the slot's troop type (odd
		// ArmyEasy index) and its count (next even index) to be positive; the all-army button is
		// offered in the same modes.
		if (Mode != 1 && Mode != 2) {
			if (Role.ArmyEasy[3] > 0 && Role.ArmyEasy[4] > 0)
				OrdFlag[0][1] = true;
			if (Role.ArmyEasy[5] > 0 && Role.ArmyEasy[6] > 0)
				OrdFlag[0][2] = true;
			if (Role.ArmyEasy[7] > 0 && Role.ArmyEasy[8] > 0)
				OrdFlag[0][3] = true;
			OrdFlag[0][4] = true;
		}
		OrdFlag[1][0] = OrdFlag[1][1] = OrdFlag[1][2] = OrdFlag[1][3] = OrdFlag[1][4] = false;
		if (Dr.SKLev[Dr.DataWar[37]] > 0)
			OrdFlag[1][0] = true;
		if (Mode != 1 && Mode != 2) {
			if (Dr.ArmyEasy[3] > 0 && Dr.ArmyEasy[4] > 0)
				OrdFlag[1][1] = true;
			if (Dr.ArmyEasy[5] > 0 && Dr.ArmyEasy[6] > 0)
				OrdFlag[1][2] = true;
			if (Dr.ArmyEasy[7] > 0 && Dr.ArmyEasy[8] > 0)
				OrdFlag[1][3] = true;
			OrdFlag[1][4] = true;
		}
		// The grid is allocated only after all units are created, so anything that touches MapC
		// has to wait for CreateSence.
		MapWidth = MapMaxUnitW * UnitWSize;
		MapHeight = MapMaxUnitH * UnitHSize;
		MapC = new int[2][MapMaxUnitH][MapMaxUnitW];
	}

	/**
	 * Every roster slot from 1 to NpcCount-1 must be filled, because the loop below reads DataWar
	 * without a null check.
	 */
	public void CreateSence() {
		int i = 0;
		AnimFree();
		AnimLoadAllWar();
		for (i = 1; i < NpcCount; ++i) {
			System.out.print("\nIndex:");
			System.out.print(ManWar[i].DataWar[0]);
			System.out.print("  Side:");
			System.out.print(ManWar[i].DataWar[1]);
			System.out.print("  nX:");
			System.out.print(ManWar[i].DataWar[5]);
			System.out.print("  mY:");
			System.out.print(ManWar[i].DataWar[6]);
			SetNpcMap(ManWar[i], ManWar[i].DataWar[5], ManWar[i].DataWar[6]);
		}
		// All order timers are cleared before GetOrderTime refills the half-durations for slots 1
		// to 3.
		for (i = 0; i < Order[0].length; ++i) {
			Order[0][i] = 0;
			Order[1][i] = 0;
			OrderHalf[0][i] = 0;
			OrderHalf[1][i] = 0;
		}
		GetOrderTime();
		WarTime = 0;
		WarAttok = 0;
		WarBeAttok = 0;
		WarScore = 0;
		WarKill = 0;
		// WarFlg 1 marks a running battle; ChkWarIsOver acts only in this state, and Update keeps
		// the clock running while it is at most 1.
		GTCGame.WarFlg = 1;
		GG.actorBtnCamShow.SetXY(270, 0);
		GG.actorBtnCamClose.SetXY(270, 0);
		SetScreen();
		AttSys.ClearAll();
		GG.TipY = -40;
		// SSkillInit raises stats in place, so it is meant to run once per battle setup, after all
		// units exist.
		SSkillInit();
		BGShowAnim(0);
		StartFightShowAnim();
		GTCGame.snd.PlaySnd(21);
	}

	/**
	 * Each set flag adds half of a stat with integer division; for example, attack 13 becomes 13 +
	 * 6 = 19. Flags 1 to 15 are grouped by unit kind (DataWar[35]: 5 hero, 3, 1 melee, 2 archer),
	 * and flags 16 to 27 target single unit type ids.
	 */
	private void SSkillInit() {
		int i;
		for (i = 1; i < NpcCount; ++i) {
			int side = ManWar[i].DataWar[1];
			if (ManWar[i].DataWar[35] == 5) {// 武将
				if (SSkillFlag[side][1] > 0)
					ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
				if (SSkillFlag[side][2] > 0)
					ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
				if (SSkillFlag[side][3] > 0)
					ManWar[i].DataWar[10] += ManWar[i].DataWar[10] / 2;
				if (SSkillFlag[side][3] > 0)
					ManWar[i].DataWar[9] += ManWar[i].DataWar[9] / 2;
				if (SSkillFlag[side][4] > 0)
					ManWar[i].DataWar[12] += ManWar[i].DataWar[12] / 2;
				if (SSkillFlag[side][4] > 0)
					ManWar[i].DataWar[11] += ManWar[i].DataWar[11] / 2;
				if (SSkillFlag[side][5] > 0)
					ManWar[i].DataWar[16] += ManWar[i].DataWar[16] / 2;
				if (SSkillFlag[side][6] > 0)
					ManWar[i].DataWar[15] += ManWar[i].DataWar[15] / 2;
			} else if (ManWar[i].DataWar[35] == 3) {
				if (SSkillFlag[side][7] > 0)
					ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
				if (SSkillFlag[side][8] > 0)
					ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
				if (SSkillFlag[side][9] > 0)
					ManWar[i].DataWar[10] += ManWar[i].DataWar[10] / 2;
				if (SSkillFlag[side][9] > 0)
					ManWar[i].DataWar[9] += ManWar[i].DataWar[9] / 2;
			} else if (ManWar[i].DataWar[35] == 1) {// 近身
				if (SSkillFlag[side][10] > 0)
					ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
				if (SSkillFlag[side][11] > 0)
					ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
				if (SSkillFlag[side][12] > 0)
					ManWar[i].DataWar[10] += ManWar[i].DataWar[10] / 2;
				if (SSkillFlag[side][12] > 0)
					ManWar[i].DataWar[9] += ManWar[i].DataWar[9] / 2;
			} else if (ManWar[i].DataWar[35] == 2) {// 弓箭
				if (SSkillFlag[side][13] > 0)
					ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
				if (SSkillFlag[side][14] > 0)
					ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
				if (SSkillFlag[side][15] > 0)
					ManWar[i].DataWar[10] += ManWar[i].DataWar[10] / 2;
				if (SSkillFlag[side][15] > 0)
					ManWar[i].DataWar[9] += ManWar[i].DataWar[9] / 2;
			}
			if (SSkillFlag[side][16] > 0 && ManWar[i].Info[4] == 54)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][17] > 0 && ManWar[i].Info[4] == 58)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][18] > 0 && ManWar[i].Info[4] == 52)
				ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
			if (SSkillFlag[side][19] > 0 && ManWar[i].Info[4] == 57)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][20] > 0 && ManWar[i].Info[4] == 49)
				ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
			if (SSkillFlag[side][21] > 0 && ManWar[i].Info[4] == 64)
				ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
			if (SSkillFlag[side][22] > 0 && ManWar[i].Info[4] == 53)
				ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
			if (SSkillFlag[side][23] > 0 && ManWar[i].Info[4] == 61)
				ManWar[i].DataWar[14] += ManWar[i].DataWar[14] / 2;
			if (SSkillFlag[side][24] > 0 && ManWar[i].Info[4] == 47)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][25] > 0 && ManWar[i].Info[4] == 51)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][26] > 0 && ManWar[i].Info[4] == 48)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
			if (SSkillFlag[side][27] > 0 && ManWar[i].Info[4] == 50)
				ManWar[i].DataWar[13] += ManWar[i].DataWar[13] / 2;
		}
		// Flag 28 raises the own side's morale by 30 and flag 29 lowers the enemy's by 30, so both
		// sides' flags can stack on the same value.
		if (SSkillFlag[0][28] > 0)
			Morale[0] += 30;
		if (SSkillFlag[0][29] > 0)
			Morale[1] -= 30;
		if (SSkillFlag[1][28] > 0)
			Morale[1] += 30;
		if (SSkillFlag[1][29] > 0)
			Morale[0] -= 30;
		// By default a death costs one morale and a kill gains one; flag 30 removes the loss and
		// flag 31 doubles the gain for that side.
		MoraleDec[0] = 1;
		MoraleDec[1] = 1;
		MoraleAdd[0] = 1;
		MoraleAdd[1] = 1;
		if (SSkillFlag[0][30] > 0)
			MoraleDec[0] = 0;
		if (SSkillFlag[1][30] > 0)
			MoraleDec[1] = 0;
		if (SSkillFlag[0][31] > 0)
			MoraleAdd[0] = 2;
		if (SSkillFlag[1][31] > 0)
			MoraleAdd[1] = 2;
	}

	/**
	 * Writes hero HP and DataWar[11] back into Data[34] and Data[35] before Sc.SetFinalValue.
	 * Then, in mode 0 only, it rebuilds each side's troop counts from the surviving and saved
	 * soldiers.
	 */
	public void ResetWarHeroData() {
		int i;
		int DeathCnt, SaveCnt;
		DeathCnt = SaveCnt = 0;
		// Only the units present when CreateMan finished are considered; summoned soldiers and
		// towers from later slots are ignored.
		for (i = 1; i < NpcCountSta; ++i) {
			if (ManWar[i].DataWar[41] == 5) {
				ManWar[i].Data[34] = ManWar[i].DataWar[9];
				ManWar[i].Data[35] = ManWar[i].DataWar[11];
				Sc.SetFinalValue(ManWar[i]);
			}
		}
		if (WarMode == 1 || WarMode == 2) // 单挑或连斗模式
			return;
		Role.ArmyEasy[4] = 0;// 我方士兵数量
		Role.ArmyEasy[6] = 0;
		Role.ArmyEasy[8] = 0;
		Dr.ArmyEasy[4] = 0;
		Dr.ArmyEasy[6] = 0;
		Dr.ArmyEasy[8] = 0;
		for (i = 1; i < NpcCountSta; ++i) {
			int Slot = ManWar[i].DataWar[41];
			if (Slot >= 1 && Slot <= 3) {
				if (ManWar[i].DataWar[1] == 0) {// 我方
					// A fallen soldier is lost when GG.GtsRandom(100) exceeds 10 * SKLev[29] + 30;
					// for example, at level 2 a draw of at most 50 saves it. Only Role's side is
					// counted in the message.
					if (ManWar[i].DataWar[9] < 1 || ManWar[i].DataWar[18] < 1) {
						if (GG.GtsRandom(100) > Role.SKLev[29] * 10 + 30) {
							++DeathCnt;
							continue;
						} else
							++SaveCnt;
					}
					if (Slot == 1)
						Role.ArmyEasy[4]++;
					else if (Slot == 2)
						Role.ArmyEasy[6]++;
					else if (Slot == 3)
						Role.ArmyEasy[8]++;
				} else {// 对方
					if (ManWar[i].DataWar[9] < 1 || ManWar[i].DataWar[18] < 1) {
						if (GG.GtsRandom(100) > Dr.SKLev[29] * 10 + 30)
							continue;
					}
					if (Slot == 1)
						Dr.ArmyEasy[4]++;
					else if (Slot == 2)
						Dr.ArmyEasy[6]++;
					else if (Slot == 3)
						Dr.ArmyEasy[8]++;
				}
			}
		}
		// A slot left with no soldiers also has its troop type cleared, which turns off its order
		// button in the next CreateMan.
		if (Role.ArmyEasy[4] == 0)
			Role.ArmyEasy[3] = 0;
		if (Role.ArmyEasy[6] == 0)
			Role.ArmyEasy[5] = 0;
		if (Role.ArmyEasy[8] == 0)
			Role.ArmyEasy[7] = 0;
		if (Dr.ArmyEasy[4] == 0)
			Dr.ArmyEasy[3] = 0;
		if (Dr.ArmyEasy[6] == 0)
			Dr.ArmyEasy[5] = 0;
		if (Dr.ArmyEasy[8] == 0)
			Dr.ArmyEasy[7] = 0;
		if (SaveCnt > 0)
			GG.MsgString("士兵战死" + DeathCnt + "人！救活" + SaveCnt + "人！");
	}

	/**
	 * Picks the own slot to send against enemy slot TarID. Against type 2 it looks for type 2,
	 * against type 1 for type 3, and otherwise for type 2. Slots are tried in order 1, 2, 3, and a
	 * slot wins if it has more than 3 living soldiers or matches the wanted type. If none
	 * qualifies, the slot with most soldiers is used.
	 */
	private int GetArmyIndGoodSel(int side, int TarID) {
		int Ind = 3;
		GTMMan myman, drman;
		if (side == 0) {
			myman = Role;
			drman = Dr;
		} else {
			drman = Role;
			myman = Dr;
		}
		int tarType = GetArmyType(TarID == 2 ? drman.ArmyEasy[5]
				: (TarID == 3 ? drman.ArmyEasy[7] : drman.ArmyEasy[3]));
		int supType = tarType == 2 ? 2 : (tarType == 1 ? 3 : 2);
		if (CntArmy[side][1] > 3
				|| GetArmyType(myman.ArmyEasy[3]) == supType) {
			Ind = 1;
		} else if (CntArmy[side][2] > 3
				|| GetArmyType(myman.ArmyEasy[5]) == supType) {
			Ind = 2;
		} else if (CntArmy[side][3] > 3
				|| GetArmyType(myman.ArmyEasy[7]) == supType) {
			Ind = 3;
		} else
			Ind = GetArmyIndHaveManySoldier(side);
		return Ind;
	}

	/**
	 * A side 0 unit targets Dr while Dr has HP, else the first living side 1 unit; if none is
	 * found, it falls back to Role's index. Side 1 units always get Role's index.
	 */
	private int GetAttObj(GTMMan obj) {
		if (obj.DataWar[1] == 0) {
			if (Dr.DataWar[9] > 0)
				return Dr.DataWar[0];
			else {
				for (int i = 1; i < NpcCount; ++i) {
					if (ManWar[i].DataWar[1] != 0 && ManWar[i].DataWar[9] >= 1)
						return i;
				}
			}
		}
		return Role.DataWar[0];
	}

	/**
	 * AI step for one unit. It flees when its side's morale is gone, attacks an adjacent enemy,
	 * chases its target under an all-army order, or starts a slot charge while that slot's order
	 * is in its first half.
	 */
	public void Run(GTMMan obj) {
		if (obj.Data[1] == 5)
			return;
		int side = obj.DataWar[1];
		int kinds = obj.DataWar[35];
		// Reach in pixels: 100, or 500 when the main weapon has item type 43.
		int attRg = 100;
		if (obj.EquipItem.Data[10][1] == 43)
			attRg = 500;
		int armyInd = obj.DataWar[41];
		// Non-hero units of a side with no morale walk toward their own edge (left for side 0,
		// right for side 1) and do nothing else.
		if (Morale[side] < 1 && obj.DataWar[41] != 5) {// 逃跑
			if (!obj.npcAnimWar.RunFlag) {
				obj.DataWar[2] = 1;
				obj.DataWar[20] = obj.DataWar[17];
				if (side == 0)
					obj.DataWar[3] = 2;
				else
					obj.DataWar[3] = 3;
				SetActAnim(obj);
			}
			return;
		} else {// 正常状态逻辑：
			// ==========判断敌人======================================
			if ((obj.DataWar[2] == 0 || obj.DataWar[2] == 1)
					&& obj.DataWar[28] == 0) {
				if (AroundHaveEnemy(obj) == 1) {
					DoAttack(obj);
				}
			}
			int tar = GetAttObj(obj);
			if (Order[side][0] > 0) {// 全军攻击命令
				obj.DataWar[28] = 0;
				if (tar < 1) {
					obj.DataWar[2] = 0;
					obj.DataWar[20] = 0;
					SetActAnim(obj);
					return;
				}
				// 行走中与目标同行或同列时，调整方向：
				if (obj.DataWar[2] == 1 && obj.npcAnimWar.RunFlag
						&& (obj.DataWar[5] == ManWar[tar].DataWar[5] || obj.DataWar[6] == ManWar[tar].DataWar[6])) {
					SetManToward(obj, ManWar[tar]);
				}
				if (!obj.npcAnimWar.RunFlag) {
					SetManToward(obj, ManWar[tar]);
					int nMoveX = GG.GtsAbs(obj.DataWar[7] - ManWar[tar].DataWar[7]);
					int nMoveY = GG.GtsAbs(obj.DataWar[8] - ManWar[tar].DataWar[8]);

					// In reach of its target it stops only with an enemy to strike (AroundHaveEnemy: a bow
					// along its own row, other arms at the four sides); else it walks on to the target.
					if (nMoveX <= attRg && nMoveY <= UnitHSize && AroundHaveEnemy(obj) == 1) {
						obj.DataWar[2] = 0;
						obj.DataWar[20] = 0;
					} else {
						obj.DataWar[2] = 1;
						obj.DataWar[20] = obj.DataWar[17];
						AutoSelectToward(obj);
					}
					SetActAnim(obj);
				}
			} else if (armyInd == 5) {// 武将
				SetManToward(obj, ManWar[tar]);
			}
			// =========部队冲锋命令//////////////////////////////
			else if (armyInd > 0
					&& armyInd < 4
					&& Order[side][armyInd] > OrderHalf[side][armyInd]) {

				// Kind-1 units get a contact budget of 5 in DataWar[27], spent in
				// FrameStartWarSoldier. Units 48 and 57 keep their place at speed 0.
				if (kinds == 1) {// 近身部队冲锋！
					if (obj.DataWar[28] == 0) {
						obj.DataWar[27] = 5;
						obj.DataWar[28] = 1;
						obj.DataWar[2] = 5;
						obj.DataWar[20] = 28;
						if (obj.Info[4] == 48 || obj.Info[4] == 57)
							obj.DataWar[20] = 0;
						int Tow = 2;
						if (side == 0)
							Tow = 3;
						obj.DataWar[3] = Tow;
						SetActAnim(obj);
					}
				} else if (kinds == 2) {// 弓箭手冲锋！/////////////////////////////
					if (obj.DataWar[28] == 0) {
						obj.DataWar[28] = 1;
						obj.DataWar[2] = 5;
						obj.DataWar[20] = 0;
						int Tow = 2;
						if (side == 0)
							Tow = 3;
						obj.DataWar[3] = Tow;
						SetActAnim(obj);
					}
				} else if (kinds == 3) {
					// Kind 3 starts at speed 12. FrameStartWarSoldier adds DataWar[27] each frame,
					// and BeAttack turns the gathered speed into extra damage.
					if (obj.DataWar[28] == 0) {
						obj.DataWar[28] = 1;
						obj.DataWar[27] = 0;
						obj.DataWar[2] = 5;
						obj.DataWar[20] = 12;
						int Tow = 2;
						if (side == 0)
							Tow = 3;
						obj.DataWar[3] = Tow;
						SetActAnim(obj);
					}
				}
			}
			// Once the animation ends, the unit goes idle; fight styles 2 and 7 go to state 7
			// instead of plain idle.
			if (!obj.npcAnimWar.RunFlag) {
				obj.DataWar[2] = 0;
				if (obj.DataWar[36] == 2 || obj.DataWar[36] == 7)
					obj.DataWar[2] = 7;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
			}
		}
	}

	/**
	 * Derives a fight style from the item types in equipment slots 10 (main) and 11 (off-hand). It
	 * is 0 to 4 when slot 7 is empty and 5 to 9 otherwise. The checks run in order, single,
	 * double, with a type 44 off-hand, then type 42 in either hand, then type 43, and no match
	 * leaves 0. For example, a type 41 main with a type 42 off-hand gives 3.
	 */
	public static int GetFightStyle(GTMMan obj) {
		int R = 0;
		int code = obj.EquipItem.Data[7][0];
		int zw = obj.EquipItem.Data[10][0];
		int bx = obj.EquipItem.Data[11][0];
		int zwT = GTCGame.ItemDef[zw][1];
		int bxT = GTCGame.ItemDef[bx][1];
		if (code == 0) {
			if (zwT == 41 && bxT == 0)
				R = 0;// 单刀
			else if (zwT == 41 && bxT == 41)
				R = 1;// 双刀
			else if (zwT == 41 && bxT == 44)
				R = 2;// 刀盾
			else if (zwT == 42 || bxT == 42)
				R = 3;
			else if (zwT == 43 || bxT == 43)
				R = 4;
		} else {
			if (zwT == 41 && bxT == 0)
				R = 5;// 单刀
			else if (zwT == 41 && bxT == 41)
				R = 6;// 双刀
			else if (zwT == 41 && bxT == 44)
				R = 7;// 刀盾
			else if (zwT == 42 || bxT == 42)
				R = 8;
			else if (zwT == 43 || bxT == 43)
				R = 9;
		}
		return R;
	}

	/**
	 * Sets each slot's charge half-duration from its troop type: 80 steps for type 3, 35 for type
	 * 2 and 120 otherwise. The value returned is simply the last one computed, for Dr's slot 3.
	 */
	public int GetOrderTime() {
		int TimeHalf = 0, i, ord;
		for (i = 1; i < 4; ++i) {
			ord = GetArmyType(Role.ArmyEasy[i * 2 + 1]);
			if (ord == 3)
				TimeHalf = 80;
			else if (ord == 2)
				TimeHalf = 35;
			else
				TimeHalf = 120;
			OrderHalf[0][i] = TimeHalf;
		}
		for (i = 1; i < 4; ++i) {
			ord = GetArmyType(Dr.ArmyEasy[i * 2 + 1]);
			if (ord == 3)
				TimeHalf = 80;
			else if (ord == 2)
				TimeHalf = 35;
			else
				TimeHalf = 120;
			OrderHalf[1][i] = TimeHalf;
		}
		return TimeHalf;
	}

	/**
	 * For example, WarTime 2500 gives 2 minutes and 100 / 20 = 5 seconds.
	 */
	public void GetWarResult() {
		int Min = WarTime / 1200;
		int Sec = WarTime % 1200 / 20;
		GTCGame.StrWarTime = Min + "分" + Sec + "秒";
		GTCGame.StrWarAttOk = String.valueOf(WarAttok);
		GTCGame.StrWarBeAttOk = String.valueOf(WarBeAttok);
		GTCGame.StrWarKill = String.valueOf(WarKill);
		if (GTCGame.WarFlg == 3) {// 战败
			WarScore = 0;
			WarMoney = 0;
		} else {
			// A win starts at 5 and loses one point each for being hit at all, for landing fewer
			// than 8 hits, for fewer than 4 hits and for no kills. So being hit once, landing 5
			// hits and killing 2 gives 3.
			WarScore = 5;
			if (WarBeAttok > 0)
				WarScore--;
			if (WarAttok < 8)
				WarScore--;
			if (WarAttok < 4)
				WarScore--;
			if (WarKill == 0)
				WarScore--;
		}
	}

	/**
	 * Works on the hero's own GTMMan, so the DataWar written here stays on that object after the
	 * battle. The pixel position is the cell centre; for example, column 10 gives 10 * 80 + 40 =
	 * 840.
	 */
	private void InitHeroWar(int idx, int Side, int nX, int mY, GTMMan obj,
			int Slot) {
		if (ManWar == null || obj == null)
			return;
		obj.npcAnimEff = new GAnimObj(GTCGame.AnimEffNpc);
		ManWar[idx] = obj;
		if (obj.DataWar == null)
			obj.DataWar = new int[50];
		obj.DataWar[0] = idx;
		obj.DataWar[1] = Side;
		obj.DataWar[2] = 0;
		obj.DataWar[3] = 2;
		obj.DataWar[4] = 2;
		if (Side == 0) {
			obj.DataWar[3] = 3;
			obj.DataWar[4] = 3;
		}
		obj.DataWar[5] = nX;
		obj.DataWar[6] = mY;
		obj.DataWar[7] = UnitWSize * nX + UnitWSizeHalf;
		obj.DataWar[8] = UnitHSize * mY + UnitHSizeHalf;
		obj.DataWar[9] = obj.Data[34];
		obj.DataWar[10] = obj.Data[44];
		obj.DataWar[11] = obj.Data[35];
		obj.DataWar[12] = obj.Data[45];
		obj.DataWar[13] = obj.Data[46];
		obj.DataWar[14] = obj.Data[47];
		obj.DataWar[15] = obj.Data[48];
		obj.DataWar[16] = obj.Data[49];
		// Movement speed per step starts at 10, gains 2 for special 41 and adds slot 7's field 17
		// when that slot is filled.
		obj.DataWar[17] = 10;
		if (obj.Data[8] == 41)
			obj.DataWar[17] += 2;
		if (obj.EquipItem.Data[7][0] > 0)
			obj.DataWar[17] += obj.EquipItem.Data[7][17];
		obj.DataWar[18] = 1;
		obj.DataWar[19] = 0;
		obj.DataWar[20] = 0;
		obj.DataWar[21] = 0;
		// DataWar[21] is the pool that HorseBeAttack drains; the HUD shows it against equipment
		// slot 7 field 15.
		if (obj.EquipItem.Data[7][0] > 0)
			obj.DataWar[21] = obj.EquipItem.Data[7][15];
		obj.DataWar[22] = obj.Data[50];
		obj.DataWar[23] = obj.Data[51];
		obj.DataWar[24] = obj.Data[52];
		obj.DataWar[25] = 0;
		// Anger (DataWar[25]) starts at 0 and is capped at DataWar[26] = 300 by AddAnger.
		obj.DataWar[26] = 300;
		obj.DataWar[27] = 0;
		obj.DataWar[28] = 0;
		obj.DataWar[29] = 0;
		obj.DataWar[30] = 0;
		obj.DataWar[31] = obj.SKLev[18];
		obj.DataWar[32] = 0;
		obj.DataWar[33] = 0;
		obj.DataWar[34] = 100;
		obj.DataWar[35] = 5;
		obj.DataWar[36] = GetFightStyle(obj);
		obj.DataWar[37] = GetBigAttID(obj.DataWar[36]);
		obj.DataWar[38] = obj.DataWar[5];
		obj.DataWar[39] = obj.DataWar[6];
		// The first big attack or skill is blocked for a random 200 to 300 steps, because
		// DoAttackBig refuses while DataWar[40] > 0.
		obj.DataWar[40] = GG.GtsRandom(200, 300);
		obj.DataWar[41] = Slot;
		obj.DataWar[42] = 0;
		obj.DataWar[43] = 0;
		obj.DataWar[44] = 0;
		obj.DataWar[45] = 0;
		obj.DataWar[46] = 0;
		obj.DataWar[47] = 0;
		obj.DataWar[48] = 0;
		obj.DataWar[49] = 0;
		if (obj.SpecAdd == null)
			obj.SpecAdd = new int[10];
		// SpecAdd is rebuilt from zero: each equipment entry can add its field 15 or field 17
		// value through code 20, 21 or 22 in field 14 or field 16. The hero's Data[8] special then
		// adjusts single entries.
		for (int i = 0; i < obj.SpecAdd.length; ++i)
			obj.SpecAdd[i] = 0;
		for (int i = 0; i < obj.EquipItem.Data.length; ++i) {
			if (obj.EquipItem.Data[i][14] == 20)
				obj.SpecAdd[4] += obj.EquipItem.Data[i][15];
			if (obj.EquipItem.Data[i][14] == 21)
				obj.SpecAdd[0] += obj.EquipItem.Data[i][15];
			if (obj.EquipItem.Data[i][14] == 22)
				obj.SpecAdd[2] += obj.EquipItem.Data[i][15];
			if (obj.EquipItem.Data[i][16] == 20)
				obj.SpecAdd[4] += obj.EquipItem.Data[i][17];
			if (obj.EquipItem.Data[i][16] == 21)
				obj.SpecAdd[0] += obj.EquipItem.Data[i][17];
			if (obj.EquipItem.Data[i][16] == 22)
				obj.SpecAdd[2] += obj.EquipItem.Data[i][17];
		}
		if (obj.Data[8] == 58)//狂醉
			obj.SpecAdd[0] ++;
		if (obj.Data[8] == 59)//绝武
			obj.SpecAdd[2] += 2;
		// SpecAdd[5] is the anger gained each hero step in FrameStartWarHero: 2 with special 60, 1
		// otherwise.
		if (obj.Data[8] == 60)//挑衅
			obj.SpecAdd[5]  = 2;
		else 
			obj.SpecAdd[5]  = 1;
		if (obj.Data[8] == 61)//吟唱
			obj.SpecAdd[4] += 2;
		if (obj.Data[8] == 62)//狂化
			obj.SpecAdd[6] = 100;
		if (obj.Data[8] == 63)//乱舞
			obj.SpecAdd[7] = 50;
		if (obj.Data[8] == 64)//逆戟
			obj.SpecAdd[8] = 50;
		if (obj.Data[8] == 65)//克制
			obj.SpecAdd[9] = 1;
		
		GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
	}

	/**
	 * Creates a new NPC through Sc.CreateNpc for each call, even when it reuses a roster slot.
	 * ArmyPos is {type id, column, row, slot}, and for side 1 the column shift is written back
	 * into the caller's array.
	 */
	private void InitSoldierWar(int idx, int Side, int[] ArmyPos) {
		if (ManWar == null)
			return;
		ManWar[idx] = null;
		int ID = ArmyPos[0];
		int[] ndata = new int[20];
		ndata[0] = idx;
		ndata[1] = ArmyPos[1];
		ndata[2] = ArmyPos[2];
		ndata[3] = 999;
		ndata[4] = ID;
		ndata[5] = 2;
		ndata[6] = 1;
		ndata[16] = GTCGame.NpcDefine[ID][1];
		GTMMan obj = Sc.CreateNpc(ndata);
		ManWar[idx] = obj;
		obj.npcAnimEff = new GAnimObj(GTCGame.AnimEffNpc);
		if (Side == 1)
			ArmyPos[1] += MapMaxUnitW / 2;
		obj.DataWar = new int[50];
		obj.DataWar[0] = idx;
		obj.DataWar[1] = Side;
		obj.DataWar[2] = 0;
		obj.DataWar[3] = 2;
		obj.DataWar[4] = 2;
		if (Side == 0) {
			obj.DataWar[3] = 3;
			obj.DataWar[4] = 3;
		}
		obj.DataWar[5] = ArmyPos[1];
		obj.DataWar[6] = ArmyPos[2];
		// X is spread within the cell; for example, column 3 gives 240 + 20 + GtsRandom(40).
		obj.DataWar[7] = ArmyPos[1] * UnitWSize + UnitWSizeHalf / 2
				+ GG.GtsRandom(UnitWSizeHalf);
		obj.DataWar[8] = ArmyPos[2] * UnitHSize + UnitHSizeHalf;
		obj.DataWar[10] = obj.Data[44];
		// Max HP grows by half of the base per ArmyTypeAdd level; base 200 at level 2 gives 200 +
		// 200 * 2 * 5 / 10 = 400. Soldiers start at full HP.
		obj.DataWar[10] = obj.DataWar[10] + obj.DataWar[10]
				* ArmyTypeAdd[Side][GetArmyTypeAddID(ArmyPos[0])] * 5 / 10;
		obj.DataWar[9] = obj.DataWar[10];
		obj.DataWar[11] = obj.Data[35];
		obj.DataWar[12] = obj.Data[45];

		obj.DataWar[13] = obj.Data[46] + AttribAdd[Side][1];
		obj.DataWar[14] = obj.Data[47] + AttribAdd[Side][2];
		obj.DataWar[15] = obj.Data[48] + AttribAdd[Side][3];
		obj.DataWar[16] = obj.Data[49] + AttribAdd[Side][4];
		obj.DataWar[17] = 10;
		if (obj.EquipItem.Data[7][0] > 0)
			obj.DataWar[17] += obj.EquipItem.Data[7][17];
		obj.DataWar[18] = 1;
		obj.DataWar[19] = 0;
		obj.DataWar[20] = 0;
		obj.DataWar[21] = 0;
		if (obj.EquipItem.Data[7][0] > 0)
			obj.DataWar[21] = 999999;
		obj.DataWar[22] = obj.Data[50];
		obj.DataWar[23] = obj.Data[51];
		obj.DataWar[24] = obj.Data[52];
		obj.DataWar[25] = 0;
		obj.DataWar[26] = 300;
		obj.DataWar[27] = 0;
		obj.DataWar[28] = 0;
		obj.DataWar[29] = 0;
		obj.DataWar[30] = 0;
		obj.DataWar[31] = 0;
		obj.DataWar[32] = 0;
		obj.DataWar[33] = 0;
		obj.DataWar[34] = 100;
		// DataWar[35] holds the unit kind (1, 2 or 3) that drives Run's charge rules; heroes use 5
		// instead.
		obj.DataWar[35] = GetArmyType(obj.Info[4]);
		obj.DataWar[36] = GetFightStyle(obj);
		obj.DataWar[37] = GetBigAttID(obj.DataWar[36]);
		obj.DataWar[38] = obj.DataWar[5];
		obj.DataWar[39] = obj.DataWar[6];
		obj.DataWar[40] = 0;
		obj.DataWar[41] = ArmyPos[3];
		obj.DataWar[42] = 0;
		obj.DataWar[43] = 0;
		obj.DataWar[44] = 0;
		obj.DataWar[45] = 0;
		obj.DataWar[46] = 0;
		obj.DataWar[47] = 0;
		obj.DataWar[48] = 0;
		obj.DataWar[49] = 0;
		if (obj.SpecAdd == null)
			obj.SpecAdd = new int[10];
	}

	/**
	 * Each pair of fight styles, with and without slot 7, maps to the same big attack skill id;
	 * unknown styles give 0, which DoAttackBig rejects.
	 */
	private int GetBigAttID(int T) {
		int R = 0;
		switch (T) {
		case 1:
		case 6:
			R = 32;
			break;
		case 2:
		case 7:
			R = 22;
			break;
		case 3:
		case 8:
			R = 2;
			break;
		case 4:
		case 9:
			R = 42;
			break;
		case 0:
		case 5:
			R = 12;
			break;
		}
		return R;
	}

	/**
	 * Key priority is defend, charge left, charge right, walk up, down, left, right, else idle;
	 * only the first matching key acts each step. GTCGame.SpudDT is 0 while Role is charging.
	 */
	private void UpdateRoleWar() {
		if (Role.DataWar[2] == 5)
			GTCGame.SpudDT = 0;
		else
			GTCGame.SpudDT = 20;
		FrameStartWarHero(Role);
		if (Role.DataWar[18] != 0) {
			if (Role.DataWar[2] != 4)// 非死亡状态
			{

				if (GTCGame.KeyE == 1)// 防御
				{
					GTCGame.KeyF = 0;
					DoDefend(Role);
				} else if (GTCGame.KeyL2 > GTCGame.KeyDBV)// 向左冲锋
				{
					DoSpud(Role, 2);
				} else if (GTCGame.KeyR2 > GTCGame.KeyDBV)// 向右冲锋
				{
					DoSpud(Role, 3);
				} else if (GTCGame.KeyU == 1)// 移动-----------------
				{
					GTCGame.KeyF = 0;
					DoWalk(Role, 0);
				} else if (GTCGame.KeyD == 1) {
					GTCGame.KeyF = 0;
					DoWalk(Role, 1);
				} else if (GTCGame.KeyL == 1) {
					GTCGame.KeyF = 0;
					DoWalk(Role, 2);
				} else if (GTCGame.KeyR == 1) {
					GTCGame.KeyF = 0;
					DoWalk(Role, 3);
				} else
					DoIdle(Role);
			}
			// Attack and hit checks still run during the death animation; RunAttack itself skips
			// the dead state.
			RunAttack(Role);
			CheckBeAttack(Role);
			if (!Role.npcAnimWar.RunFlag) {
				Role.DataWar[2] = 0;
				Role.DataWar[20] = 0;
				SetActAnim(Role);
			}
		}
	}

	/**
	 * Role is skipped here unless AutoPlay is on, because UpdateRoleWar already steps it. Units
	 * with Data[1] of 6 or more only loop their animation and take no part in combat.
	 */
	private void UpdateNpcWar() {
		for (int i = 1; i < NpcCount; ++i) {
			if (ManWar[i] == null)
				continue;
			if (ManWar[i].DataWar[18] != 0) {// 活人
				if (AutoPlay || ManWar[i] != Role) {
					if (ManWar[i].Data[1] < 6) {
						if (ManWar[i].DataWar[41] == 5)// 武将
						{
							FrameStartWarHero(ManWar[i]);
						} else {// 士兵
							FrameStartWarSoldier(ManWar[i]);
						}
						Run(ManWar[i]);
						RunAttack(ManWar[i]);
						CheckBeAttack(ManWar[i]);
					} else {
						if (ManWar[i].npcAnimWar != null)
							ManWar[i].npcAnimWar.RunActionLoop();
					}

				}
			}
		}
	}

	/**
	 * Side is the attacker's side, the opposite of obj's. A defence-box hit blocks only attacks
	 * flagged 1 (ranged attacks in RunAttack): the attack is used up with effect 5 and no damage.
	 * Otherwise a body-box hit applies damage, except to unit type 30, though the attack is still
	 * used up.
	 */
	private void CheckBeAttack(GTMMan obj) {
		int Side = 0, Hit;
		if (obj.DataWar[1] == 0)
			Side = 1;
		if (obj.rctDefense[0] > 0) {
			Hit = AttSys.IsHit(Side, obj.rctDefense[1], obj.rctDefense[2],
					obj.rctDefense[3], obj.rctDefense[4], obj.DataWar[6]);
			if (Hit > 0) {
				if (AttSys.GetAttObjFlag(Side, Hit) == 1) {
					AttSys.Done(Side, Hit);
					EffSys.Add(5, obj.DataWar[7], obj.DataWar[8] - 40, 0,
							obj.DataWar[1]);
					return;
				}
			}
		}
		if (obj.rctBody[0] != 0) {
			Hit = AttSys.IsHit(Side, obj.rctBody[1], obj.rctBody[2],
					obj.rctBody[3], obj.rctBody[4], obj.DataWar[6]);
			if (Hit > 0) {
				if (obj.Info[4] != 30)
					BeAttack(obj, Side, Hit);
				AttSys.Done(Side, Hit);
			}
		}
	}

	public void AddAnger(GTMMan obj, int Value) {
		obj.DataWar[25] += Value;
		if (obj.DataWar[25] > obj.DataWar[26])
			obj.DataWar[25] = obj.DataWar[26];
	}

	private void BeAttack(GTMMan obj, int Side, int id)// 受击处理
	{
		// DataWar[42], the timer started by skill 40, makes the unit ignore hits entirely.
		if (obj.DataWar[42] > 0)
			return;
		int oID, hurt, WarSpecType = 0, WarSpecVal = 0;
		oID = AttSys.GetOwner(Side, id);
		if (AttSys.Data[Side][id][18] == 1)// 物理攻击
		{
			int MyGJ = ManWar[oID].DataWar[13];
			int HisFY = obj.DataWar[14];
			// Defence scales with morale: morale 100 and defence 50 give rate 50, so attack 120
			// deals 120 * 100 / 150 = 80. An attacker with SpecAdd[6] ignores the rate, and one
			// with SpecAdd[9] skips the dodge roll.
			int rate = (Morale[obj.DataWar[1]] + 100) * HisFY / 200;
			if (ManWar[oID].SpecAdd[9] == 0){//克制
				if (GG.GtsRandom(ManWar[oID].DataWar[22] + 50) < GG.GtsRandom(obj.DataWar[15])) {// 闪避
					EffSys.Add(4, obj.DataWar[7], obj.DataWar[8] - 40, 0, obj.DataWar[1]);
					return;
				}
			}
			hurt = MyGJ * 100 / (100 + (ManWar[oID].SpecAdd[6]  > 0 ? 0 : rate));
			if(obj.SpecAdd[7] > 0)hurt >>= 1;
			// 判断暴击:
			if (GG.GtsRandom(ManWar[oID].DataWar[16]) > GG.GtsRandom(obj.DataWar[15] + 60)) {
				hurt += hurt;
				EffSys.Add(2, obj.DataWar[7], obj.DataWar[8] - 40, hurt, obj.DataWar[1]);
			}
			EffSys.Add(1, obj.DataWar[7], obj.DataWar[8] - 40, hurt, obj.DataWar[1]);
			GTCGame.snd.PlaySnd(29, GG.GtsAbs(obj.DataWar[5] - CanvUnit[4]));
			// 加怒气：
			AddAnger(obj, 6);
			AddAnger(ManWar[oID], 2);
			// With SpecAdd[8], the defender returns half the damage to the attacker, but never
			// below 1 HP.
			if (obj.SpecAdd[8] > 0){//逆戟
				 ManWar[oID].DataWar[9] -= hurt / 2;
				 if(ManWar[oID].DataWar[9] < 1) ManWar[oID].DataWar[9] = 1;
			}
			if (obj.Data[8] == 66) {
				obj.DataWar[11] += hurt;
				if (obj.DataWar[11] > obj.DataWar[12])
					obj.DataWar[11] = obj.DataWar[12];
			}
			if (ManWar[oID].SpecAdd[4] > 0 && ManWar[oID].DataWar[41] == 5) {//吟唱
				ManWar[oID].DataWar[9] += ManWar[oID].SpecAdd[4];
				if(ManWar[oID].DataWar[9] > ManWar[oID].DataWar[10]) ManWar[oID].DataWar[9] = ManWar[oID].DataWar[10];
				if(ManWar[oID].DataWar[1] == 0){
					if(ManWar[oID] == Role)GG.TipNumber(100, 36, ManWar[oID].SpecAdd[4]);
				}else{
					GG.TipNumber(GG.scWidth - 106, 36, ManWar[oID].SpecAdd[4]);
				}
			}
			// Fight style 2 reduces the hit by 10 per level of skill 24, but it is never less than
			// 1; this runs after the damage effects were already shown.
			if (obj.DataWar[36] == 2) {
				hurt -= obj.SKLev[24] * 10;
				if (hurt < 1)
					hurt = 1;
			}
		} else {
			// Non-physical attacks carry their own damage and reaction type; DataWar[23] acts as
			// resistance, so 23 = 50 turns 90 into 60. Special 68 cancels them.
			WarSpecType = AttSys.GetSpecType(Side, id);
			WarSpecVal = AttSys.GetSpecVal(Side, id);
			hurt = AttSys.GetHurt(Side, id);
			hurt = hurt * 100 / (obj.DataWar[23] + 100);
			if (obj.Data[8] == 68) {
				hurt = 0;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
		}
		if (ManWar[oID] == Role)
			WarAttok++;
		if (obj == Role)
			WarBeAttok++;
		// Zero damage ends here, after the hit counters were updated.
		if (hurt < 1)
			return;
		// A charging type 3 attacker adds its built-up speed plus 28, then halves the speed, so
		// each further hit in the charge adds less.
		if (ManWar[oID].DataWar[35] == 3) {
			if (ManWar[oID].DataWar[28] > 0) {
				hurt += ManWar[oID].DataWar[27] + 28;
				ManWar[oID].DataWar[27] /= 2;
			}
		}
		obj.DataWar[9] -= hurt;
		obj.DataWar[29]++;// 被攻击连击
		if (obj == Role)
			BGShowAnim(1);
		// Special 67 spends all of DataWar[11] to heal, capped at max HP, once HP falls to 0 or
		// below; if that leaves HP positive, the unit survives the hit.
		if (obj.DataWar[9] <= 0 && obj.Data[8] == 67) {// 忠烈
			if (obj.DataWar[11] > 0) {
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
				obj.DataWar[9] += obj.DataWar[11];
				if(obj.DataWar[9] > obj.DataWar[10]) obj.DataWar[9] = obj.DataWar[10];
				if(ManWar[oID].DataWar[1] == 0){
					if(ManWar[oID] == Role)GG.TipNumber(100, 36, obj.DataWar[11]);
					else GG.TipNumber(GG.scWidth - 106, 36, obj.DataWar[11]);
				}
				obj.DataWar[11] = 0;
			}

		}
		// On death the unit leaves the occupancy grid, morale shifts by MoraleDec and MoraleAdd
		// and is clamped to 0 to 200, and kills by Role are counted.
		if (obj.DataWar[9] <= 0)
		{
			obj.DataWar[9] = 0;
			obj.DataWar[2] = 4;
			obj.DataWar[20] = 0;
			SetActAnim(obj);
			DecNpcMap(obj, obj.DataWar[5], obj.DataWar[6]);
			if (obj.DataWar[1] == 0) {
				Morale[0] -= MoraleDec[0];
				Morale[1] += MoraleAdd[1];
			} else {
				Morale[1] -= MoraleDec[1];
				Morale[0] += MoraleAdd[0];
			}
			if (Morale[0] < 0)
				Morale[0] = 0;
			if (Morale[1] < 0)
				Morale[1] = 0;
			if (Morale[0] > 200)
				Morale[0] = 200;
			if (Morale[1] > 200)
				Morale[1] = 200;
			if (ManWar[oID] == Role){
				WarKill++;
				GTCGame.CntKillDR++;
				WarFame += obj.Data[9];
			}
			GTCGame.snd.PlaySnd(25, GG.GtsAbs(obj.DataWar[5] - CanvUnit[4]));
		} else {// 坐骑受攻击
			// A non-fatal hit first drains the mount pool; if that knocks the hero off, the
			// reaction below is skipped.
			if (HorseBeAttack(ManWar[oID], obj, hurt) > 0)
				return;
			// Reaction type 0 is a flinch, turning into a knockback at speed -15 after more than 5
			// hits in a row. Types 1 to 3 face WarSpecVal's X and, with negative speed, slide away
			// from it by 30, 10 or 15.
			switch (WarSpecType) {
			case 0:
				obj.DataWar[2] = 2;
				if(obj.DataWar[29] > 5){
					obj.DataWar[29] = 0;
					obj.DataWar[2] = 10;
					obj.DataWar[20] = -15;
				}
				else obj.DataWar[20] = 0;
				SetActAnim(obj);
				break;
			case 1:
				obj.DataWar[2] = 10;
				obj.DataWar[20] = -30;
				if (obj.DataWar[7] > WarSpecVal)
					obj.DataWar[3] = 2;
				else
					obj.DataWar[3] = 3;
				SetActAnim(obj);
				break;
			case 2:
				obj.DataWar[2] = 10;
				obj.DataWar[20] = -10;
				if (obj.DataWar[7] > WarSpecVal)
					obj.DataWar[3] = 2;
				else
					obj.DataWar[3] = 3;
				SetActAnim(obj);
				break;
			case 3:
				obj.DataWar[2] = 10;
				obj.DataWar[20] = -15;
				if (obj.DataWar[7] > WarSpecVal)
					obj.DataWar[3] = 2;
				else
					obj.DataWar[3] = 3;
				SetActAnim(obj);
				break;
			case 4:
				obj.DataWar[2] = 8;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
				break;
			case 5:
				obj.DataWar[2] = 9;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
				break;
			case 6:
				if (obj == Role || obj == Dr)
					obj.DataWar[2] = 10;
				else
					obj.DataWar[2] = 11;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
				break;
			}
		}
	}

	/**
	 * Only Role and Dr, while still mounted (DataWar[33] == 0), lose from the mount pool. Special
	 * 36 halves the hit, and each level of skill 14 removes a tenth; for example, 50 at level 3
	 * becomes 35. Only a pool falling below 0, not reaching exactly 0, triggers the fall and
	 * returns 1.
	 */
	private int HorseBeAttack(GTMMan attacker, GTMMan obj, int hurt) {
		int R = 0;
		if (obj.Data[1] == 5)
			return R;
		if (obj.Data[8] == 36)
			hurt /= 2;
		hurt = hurt - obj.SKLev[14] * hurt / 10;
		if ((obj == Role || obj == Dr) && obj.DataWar[33] == 0) {
			obj.DataWar[21] -= hurt;
			if (obj.DataWar[21] < 0) {
				obj.DataWar[21] = 0;
				obj.DataWar[2] = 11;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
				GTCGame.snd.PlaySnd(24);
				R = 1;
			}
		}
		return R;
	}

	/**
	 * Turns the attack box from LoadCollides into an AttSys attack while the box is active.
	 * rctAttack[5] selects the kind (0 point, 1 line), [6] the bounce count and [7] the piercing
	 * mode.
	 */
	private void RunAttack(GTMMan obj) {
		int oID = 0;
		if (obj.DataWar[2] != 4)// 非死亡状态
		{
			if (obj.rctAttack[0] != 0) {
				int attSK = obj.DataWar[30], kind = obj.rctAttack[5], jumpNum = obj.rctAttack[6], crossW = obj.rctAttack[7];
				// Unit type 72 advances DataWar[44] before the switch, so it cycles 1 to 5 and
				// then 0, firing one fixed direction per step in a six-way pattern.
				if (obj.Info[4] == 72) {
					obj.DataWar[44]++;
					if (obj.DataWar[44] > 5)
						obj.DataWar[44] = 0;
					switch (obj.DataWar[44]) {
					case 0:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], 70, 0, 50, 1, 3, 1);
						break;
					case 1:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], 70, -21, 50, 12, 3, 1);
						break;
					case 2:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], -70, -21, 50, 13, 3, 1);
						break;
					case 3:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], -70, 0, 50, 14, 3, 1);
						break;
					case 4:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], -70, 21, 50, 11, 3, 1);
						break;
					case 5:
						oID = AttSys.AddLineAtt(obj.DataWar[1],
								obj.rctAttack[1], obj.rctAttack[2], obj.DataWar[0],
								obj.DataWar[13], 70, 21, 50, 10, 3, 1);
						break;
					}
				} else {
					if (kind == 0)// 近身----------------------------
					{
						oID = AttSys.AddPointAtt(obj.DataWar[1], obj.rctAttack[1],
								obj.rctAttack[2], obj.rctAttack[3], obj.rctAttack[4],
								obj.DataWar[0], obj.DataWar[13], 1, 0);
						// A charging hero's hit gets a fixed damage of 5 plus 5 per level of skill
						// 4.
						if ((obj == Role || obj == Dr) && oID > 0
								&& obj.DataWar[2] == 5)
							AttSys.SetHurt(obj.DataWar[1], oID, obj.SKLev[4] * 5 + 5);
						if (obj == Role && obj.DataWar[2] == 12)
							GTCGame.snd.PlaySnd(23);
					} else if (kind == 1)// 远程----------------------------
					{
						// Arrows fly right (+70) when the last horizontal facing is right,
						// otherwise left; AttribAdd[5] adds to the third length-like parameter.
						if (obj.DataWar[4] == 3)
							oID = AttSys.AddLineAtt(obj.DataWar[1], obj.rctAttack[1],
									obj.rctAttack[2], obj.DataWar[0], obj.DataWar[13], 70, 0,
									AttribAdd[obj.DataWar[1]][5] + 50, 1, 3, 1);
						else
							oID = AttSys.AddLineAtt(obj.DataWar[1], obj.rctAttack[1],
									obj.rctAttack[2], obj.DataWar[0], obj.DataWar[13], -70,
									0, AttribAdd[obj.DataWar[1]][5] + 50, 1, 2, 1);
						if (oID > 0) {
							if (AttribAdd[obj.DataWar[1]][6] > 0)
								AttSys.SetCross(obj.DataWar[1], oID, 1);
						}
						// Flag 1 is what lets CheckBeAttack block this attack with a defence box.
						AttSys.SetAttObjFlag(obj.DataWar[1], oID, 1);
						GTCGame.snd.PlaySnd(22, GG.GtsAbs(obj.DataWar[5] - CanvUnit[4]));
					}
					if (oID > 0) {// 穿透
						if (crossW == 1 || crossW == 3)
							AttSys.SetCross(obj.DataWar[1], oID, 1);
						if (jumpNum > 0) {// 爆炸跳弹
							// Bounce modes 1 to 3 use the shooter's X; higher modes get a value
							// from the current skill's table: field 9 plus field 10 times the
							// skill level.
							if (jumpNum == 1 || jumpNum == 2 || jumpNum == 3)
								AttSys.SetTX(obj.DataWar[1], oID, jumpNum,
										obj.DataWar[7]);
							else
								AttSys.SetTX(obj.DataWar[1], oID, jumpNum,
										GTCGame.SkillDefine[attSK][9] + GTCGame.SkillDefine[attSK][10]
												* obj.SKLev[attSK]);
						}
					}
				}
			}
		}
	}

	/**
	 * Faces along the axis with the larger pixel distance, and ties go horizontal. Only left and
	 * right are copied into DataWar[4], which keeps the last horizontal facing for mirroring and
	 * attacks.
	 */
	private void SetManToward(GTMMan obj, GTMMan tar) {
		if (GG.GtsAbs(obj.DataWar[7] - tar.DataWar[7]) < GG.GtsAbs(obj.DataWar[8] - tar.DataWar[8])) {
			if (obj.DataWar[8] > tar.DataWar[8]) // 0上
				obj.DataWar[3] = 0;
			else if (obj.DataWar[8] < tar.DataWar[8]) // 1下
				obj.DataWar[3] = 1;
		} else {
			if (obj.DataWar[7] > tar.DataWar[7]) // 2左
				obj.DataWar[3] = 2;
			else if (obj.DataWar[7] < tar.DataWar[7]) // 3右
				obj.DataWar[3] = 3;
		}
		if (obj.DataWar[3] > 1)
			obj.DataWar[4] = obj.DataWar[3];
	}

	/**
	 * Per-step update for a soldier: advance its animation, handle the end of the charge cycle,
	 * refresh the hit boxes, then move by its speed and update the grid cell.
	 */
	private void FrameStartWarSoldier(GTMMan obj)// 单个士兵每帧处理
	{
		obj.npcAnimWar.RunAction();
		if (obj.npcAnimEff.RunFlag)
			obj.npcAnimEff.RunAction();
		// Data[1] == 5 units never move; they replay state 12 until the death animation ends, and
		// then are marked dead.
		if (obj.Data[1] == 5)
		{
			if (!obj.npcAnimWar.RunFlag) {
				if (obj.DataWar[2] == 4) {
					obj.DataWar[9] = 0;
					obj.DataWar[18] = 0;
				} else {
					obj.DataWar[2] = 12;
					obj.DataWar[20] = 0;
					SetActAnim(obj);
				}
			}
			LoadCollides(obj);
		} else
		// 士兵动画行为
		{
			// A charging type 3 unit speeds up by one each step; the speed is used below and spent
			// on hit in BeAttack.
			if (obj.DataWar[35] == 3 && obj.DataWar[2] == 5
					&& obj.DataWar[28] == 1)
				++obj.DataWar[27];
			// A charging melee unit that meets an enemy switches to state 13 and spends one of its
			// 5 contacts.
			if (obj.DataWar[35] == 1 && obj.DataWar[2] == 5
					&& obj.DataWar[28] == 1) {
				if (AroundHaveEnemy(obj) == 1) {
					obj.DataWar[2] = 13;
					obj.DataWar[20] = 0;
					--obj.DataWar[27];
					SetActAnim(obj);
				}
			}
			if (!obj.npcAnimWar.RunFlag) {
				if (obj.DataWar[2] != 4 && obj.DataWar[28] > 0) {
					if (obj.DataWar[35] == 3) {
						// When the slot order passes its half, a type 3 unit turns back; otherwise
						// it repeats the charge at 12 plus its built-up speed.
						if (Order[obj.DataWar[1]][obj.DataWar[41]] < OrderHalf[obj.DataWar[1]][obj.DataWar[41]]
								&& obj.DataWar[28] == 1)
							obj.DataWar[28] = 2;
						if (obj.DataWar[28] == 1) {// 继续冲锋
							obj.DataWar[2] = 5;
							obj.DataWar[20] = 12 + obj.DataWar[27];
							int Tow = 2;
							if (obj.DataWar[1] == 0)
								Tow = 3;
							obj.DataWar[3] = Tow;
							SetActAnim(obj);
						} else if (obj.DataWar[28] == 2) {// 返回起点
							obj.DataWar[2] = 1;
							obj.DataWar[20] = 28;
							int Tow = 3;
							if (obj.DataWar[1] == 0)
								Tow = 2;
							obj.DataWar[3] = Tow;
							SetActAnim(obj);
						}
					} else if (obj.DataWar[35] != 2 && obj.Info[4] != 48
							&& obj.Info[4] != 57) {
						if (obj.DataWar[35] == 1) // 近身单位
						{
							if (Order[obj.DataWar[1]][obj.DataWar[41]] < OrderHalf[obj.DataWar[1]][obj.DataWar[41]]
									&& obj.DataWar[28] == 1)
								obj.DataWar[28] = 2;
							else if (obj.DataWar[27] < 1)
								obj.DataWar[28] = 2;
							obj.DataWar[2] = 5;
							obj.DataWar[20] = 28;
							int Tow;
							if (obj.DataWar[28] == 1)
								Tow = obj.DataWar[1] == 0 ? 3 : 2;
							else
								Tow = obj.DataWar[1] == 0 ? 2 : 3;
							obj.DataWar[3] = Tow;
							SetActAnim(obj);
						}
					} else if (Order[obj.DataWar[1]][obj.DataWar[41]] < OrderHalf[obj.DataWar[1]][obj.DataWar[41]]
							&& obj.DataWar[28] == 1) {
						obj.DataWar[28] = 0;
						obj.DataWar[2] = 0;
						obj.DataWar[20] = 0;
						SetActAnim(obj);
					}
				} else {
					// Reaching this point with the death state means the death animation has
					// ended, so the unit is marked dead and stops updating.
					if (obj.DataWar[2] == 4) {
						obj.DataWar[9] = 0;
						obj.DataWar[18] = 0;
						return;
					}
					if (obj.DataWar[2] == 8) {
						if(obj.DataWar[45] > 0)obj.DataWar[2] = 8;
						else obj.DataWar[2] = 0;
						obj.DataWar[20] = 0;
						SetActAnim(obj);
					} else if (obj.DataWar[2] == 10) {
						obj.DataWar[2] = 3;
						obj.DataWar[20] = 0;
						SetActAnim(obj);
					} else if (obj.DataWar[2] == 7)
					{
						if (GTCGame.KeyE == 1) {
							obj.DataWar[2] = 7;
							obj.DataWar[20] = 0;
							SetActAnim(obj);
						}
					}
				}
			}
			LoadCollides(obj);
			// Vertical moves use half the speed; for example, speed 28 moves 14 px up or down but
			// 28 px sideways. A move that would leave the map or enter a side margin is dropped
			// for that step.
			if (obj.DataWar[20] != 0) {
				int nX = obj.DataWar[7], nY = obj.DataWar[8];
				switch (obj.DataWar[3]) {
				case 0:// 上
					nY -= obj.DataWar[20] >> 1;
					break;
				case 1:// 下
					nY += obj.DataWar[20] >> 1;
					break;
				case 2:// 左
					nX -= obj.DataWar[20];
					break;
				case 3:// 右
					nX += obj.DataWar[20];
					break;
				}
				if (nY >= 0 && nY < MapHeight && nX >= SideXL
						&& nX < MapWidth - SideXR) {
					obj.DataWar[7] = nX;
					obj.DataWar[8] = nY;
					obj.npcAnimWar.SetXY(nX, nY);
					int uX = nX / UnitWSize;
					int uY = nY / UnitHSize;
					if (uX != obj.DataWar[5] || uY != obj.DataWar[6]) {
						MoveNpcMap(obj, uX, uY);
						// 回到起点后停止
						if (obj.DataWar[1] == 0 && obj.DataWar[28] == 2
								&& uX <= obj.DataWar[38]) {
							obj.DataWar[28] = 0;
							obj.DataWar[2] = 0;
							obj.DataWar[20] = 0;
							obj.DataWar[3] = 3;
							SetActAnim(obj);
						}
						if (obj.DataWar[1] == 1 && obj.DataWar[28] == 2
								&& uX >= obj.DataWar[38]) {
							obj.DataWar[28] = 0;
							obj.DataWar[2] = 0;
							obj.DataWar[20] = 0;
							obj.DataWar[3] = 2;
							SetActAnim(obj);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 1 and turns the unit toward the first enemy found, so the facing changes as a side
	 * effect. Offsets are checked in table order, so for melee units a left neighbour wins over a
	 * right one.
	 */
	private int AroundHaveEnemy(GTMMan obj) {
		int IsOK = 1;
		int Side = 0;
		int[][] OffMap;
		if (obj.DataWar[35] == 2)
			OffMap = DisOffBow;
		else
			OffMap = DisOff;
		if (obj.DataWar[1] == 0)
			Side = 1;
		for (int i = 0, tx, ty; i < OffMap.length; ++i) {
			tx = obj.DataWar[5] + OffMap[i][0];
			ty = obj.DataWar[6] + OffMap[i][1];
			if (tx < 0 || tx >= MapMaxUnitW || ty < 0 || ty >= MapMaxUnitH)
				continue;
			if (MapC[Side][ty][tx] > 0) {
				obj.DataWar[3] = OffMap[i][2];
				obj.DataWar[4] = OffMap[i][2];
				return IsOK;
			}
		}
		IsOK = 0;
		return IsOK;
	}

	/**
	 * Per-step update for a hero: effect timers, the skill effect attack, focus and regeneration,
	 * animation state changes, summons, and movement.
	 */
	private void FrameStartWarHero(GTMMan obj)// 单个武将每帧处理
	{
		int BigAtt = 0;
		if (obj.Data[1] == 5) {
			obj.npcAnimWar.RunAction();
			if (!obj.npcAnimWar.RunFlag) {
				obj.DataWar[2] = 0;
				obj.DataWar[20] = 0;
				SetActAnim(obj);
			}
			LoadCollides(obj);
		} else
		// 武将动画行为
		{
			// Timers count down by one each step: [40] skill cooldown, [42] invulnerability, [45]
			// and [46] effect durations.
			AddAnger(obj, obj.SpecAdd[5]);
			if (obj.DataWar[40] > 0)
				--obj.DataWar[40];
			if (obj.DataWar[42] > 0)
				--obj.DataWar[42];
			if (obj.DataWar[45] > 0)
				--obj.DataWar[45];
			if (obj.DataWar[46] > 0)
				--obj.DataWar[46];
			// While the skill effect animation runs, its first collide box becomes a point attack
			// using the damage of skill DataWar[47].
			if (obj.npcAnimEff.RunFlag) {
				obj.npcAnimEff.RunAction();
				int cnt = obj.npcAnimEff.getCollidesCount();
				if (cnt > 0) {
					int rctX = obj.npcAnimEff.getCollidesX(0) + obj.DataWar[7];
					int rctY = obj.npcAnimEff.getCollidesY(0) + obj.DataWar[8];
					int rctW = obj.npcAnimEff.getCollidesWidth(0);
					int rctH = obj.npcAnimEff.getCollidesHeight(0);
					int oID = AttSys.AddPointAtt(obj.DataWar[1], 
							rctX, rctY, rctW,
							rctH, obj.DataWar[0], 
							GetMagicHurt(obj, obj.DataWar[47]),
							0, 0);
					if (oID > 0) {
						if (obj.npcAnimEff.EllipseCnt == 1
								|| obj.npcAnimEff.EllipseCnt == 3)
							AttSys.SetCross(obj.DataWar[1], oID, 1);
						if (obj.npcAnimEff.RoundRectCnt > 0)
							AttSys.SetTX(obj.DataWar[1], oID,
									obj.npcAnimEff.RoundRectCnt, rctW / 2 + rctX);
					}
				}
			} else {
				// When the effect ends but a timer remains, it restarts. The checks run in order,
				// so the [42] effect wins over [45], and [45] over [46].
				if (obj.DataWar[46] > 0){
					obj.npcAnimEff.StartAction(1);
					obj.DataWar[47] = 10;
				}
				if (obj.DataWar[45] > 0) {
					obj.npcAnimEff.StartAction(2);
					obj.DataWar[47] = 36;
				}
				if (obj.DataWar[42] > 0) {
					obj.npcAnimEff.StartAction(3);
					obj.DataWar[47] = 40;
				}
			}

			if (obj.DataWar[31] > 0)// 专注信息
			{
				// Focus adds DataWar[31] each step and gives 1 point of DataWar[11] every time the
				// total passes 100; for example, rate 30 gives a point every 4 steps.
				obj.DataWar[32] += obj.DataWar[31];
				if (obj.DataWar[32] > 100) {
					obj.DataWar[32] = 0;
					if (obj.DataWar[11] < obj.DataWar[12])
						++obj.DataWar[11];
				}
			}
			if (obj.SpecAdd[0] > 0 && obj.DataWar[9] > 0){// 回血
				obj.DataWar[9] += obj.SpecAdd[0];
				if(obj.DataWar[9] > obj.DataWar[10])obj.DataWar[9] = obj.DataWar[10];
			}
			// Special 59 accumulates SpecAdd[2] in SpecAdd[3] and gives 1 point of DataWar[11]
			// when it exceeds 5; at 2 per step that is every 3 steps.
			if (obj.SpecAdd[2] > 0 && obj.DataWar[9] > 0){// 绝武
				obj.SpecAdd[3] += obj.SpecAdd[2];
				if(obj.SpecAdd[3] > 5){
					obj.SpecAdd[3] = 0;
					if(obj.DataWar[11] < obj.DataWar[12])obj.DataWar[11] ++;
				}
			}
			obj.npcAnimWar.RunAction();// 先播放行为动画，再播放攻击效果
			if (!obj.npcAnimWar.RunFlag) {
				// 自动战法检查
				if (obj == Role && !AutoPlay)BigAtt = 0;
				else
					BigAtt = UseBigAttTry(obj);
				if (obj.DataWar[2] == 4)// 死亡状态
				{
					obj.DataWar[9] = 0;
					obj.DataWar[18] = 0;
					return;
				}
				if (obj.DataWar[2] == 8)
				{
					if(obj.DataWar[45] > 0)obj.DataWar[2] = 8;
					else obj.DataWar[2] = 0;
					obj.DataWar[20] = 0;
					SetActAnim(obj);
				} else if (obj.DataWar[2] == 10)
				{
					obj.DataWar[2] = 3;
					obj.DataWar[20] = 0;
					SetActAnim(obj);
				} else if (obj.DataWar[2] == 7)// 防御
				{
					if (GTCGame.KeyE == 1) {
						obj.DataWar[2] = 7;
						obj.DataWar[20] = 0;
						SetActAnim(obj);
					}
				} else if (obj.DataWar[2] == 5 && BigAtt == 0)// 冲锋结束
				{
					obj.DataWar[2] = 0;
					obj.DataWar[20] = 0;
					SetActAnim(obj);
				} else if (obj.DataWar[2] == 11)// 落马
				{
					obj.DataWar[33] = 1;
					obj.DataWar[2] = 3;
					obj.DataWar[20] = 0;
					obj.DataWar[17] = 10;
					SetActAnim(obj);
				}
			}
			// Summoned soldiers appear one per step until the count set by skill 30 runs out.
			if (obj.DataWar[43] > 0) {
				--obj.DataWar[43];
				NewASoldier(obj);
			}
			LoadCollides(obj);
			if (obj.DataWar[20] != 0) {
				int nX = obj.DataWar[7], nY = obj.DataWar[8];
				switch (obj.DataWar[3]) {
				case 0:// 上
					nY -= obj.DataWar[20] >> 1;
					break;
				case 1:// 下
					nY += obj.DataWar[20] >> 1;
					break;
				case 2:// 左
					nX -= obj.DataWar[20];
					break;
				case 3:// 右
					nX += obj.DataWar[20];
					break;
				}
				// An out-of-bounds move returns early, which also skips the grid update below for
				// this step.
				if (nY < 0 || nY >= MapHeight || nX < SideXL
						|| nX >= MapWidth - SideXR)
					return;
				obj.DataWar[7] = nX;
				obj.DataWar[8] = nY;
				obj.npcAnimWar.SetXY(obj.DataWar[7], obj.DataWar[8]);
			}
			if (obj.DataWar[20] != 0) {
				int nX = obj.DataWar[7] / UnitWSize;
				int mY = obj.DataWar[8] / UnitHSize;
				if (nX != obj.DataWar[5] || mY != obj.DataWar[6]) {
					MoveNpcMap(obj, nX, mY);
				}
			}
		}
	}

	/**
	 * Moves one unit from its recorded cell to (nX, mY); the old cell is decremented only if it is
	 * above zero.
	 */
	private void MoveNpcMap(GTMMan obj, int nX, int mY) {
		int Side = obj.DataWar[1];
		if (MapC[Side][obj.DataWar[6]][obj.DataWar[5]] > 0)
			--MapC[Side][obj.DataWar[6]][obj.DataWar[5]];
		obj.DataWar[5] = nX;
		obj.DataWar[6] = mY;
		++MapC[Side][mY][nX];
	}

	/**
	 * GTCGame.Act maps [dismounted flag][action state] to an animation action; the sprite is
	 * mirrored when the last horizontal facing is left.
	 */
	private void SetActAnim(GTMMan obj) {
		if (obj.DataWar[3] > 1)
			obj.DataWar[4] = obj.DataWar[3];
		if (obj.DataWar[4] == 2)
			obj.npcAnimWar.SetActMirror(1);
		else
			obj.npcAnimWar.SetActMirror(0);
		obj.npcAnimWar.StartAction(GTCGame.Act[obj.DataWar[33]][obj.DataWar[2]]);

	}

	/**
	 * Restarts the walk only when the unit is not already walking this way with a running
	 * animation, so holding a key does not restart the cycle every step.
	 */
	private void DoWalk(GTMMan obj, int Toward)// ----------------移动------------//0上1下2左3右
	{
		if (obj.Data[1] == 5)
			return;
		if (obj.DataWar[2] == 0 || obj.DataWar[2] == 1)
		{
			if (!obj.npcAnimWar.RunFlag || obj.DataWar[2] != 1
					|| obj.DataWar[3] != Toward) {
				obj.DataWar[2] = 1;
				obj.DataWar[3] = Toward;
				obj.DataWar[20] = obj.DataWar[17];
				SetActAnim(obj);
			}
		}
	}

	private void DoIdle(GTMMan obj) {
		if (obj.DataWar[2] == 1) {
			obj.DataWar[2] = 0;
			obj.DataWar[20] = 0;
			SetActAnim(obj);
		}

	}

	/**
	 * Only idle, walking or defending units can attack; the attack uses the last horizontal
	 * facing.
	 */
	public void DoAttack(GTMMan obj) {// --------------攻击-------------------------
		if (obj.DataWar[2] == 0 || obj.DataWar[2] == 1 || obj.DataWar[2] == 7) {
			obj.DataWar[3] = obj.DataWar[4];
			obj.DataWar[2] = 12;
			obj.DataWar[20] = 0;
			SetActAnim(obj);
		}
	}

	/**
	 * Charges at speed 45. Role and Dr need a mount, or skill 35 when dismounted, and at least 60
	 * anger, which is spent; other units charge for free. Role's charge keys are cleared so the
	 * input fires once.
	 */
	public void DoSpud(GTMMan obj, int Toward)// -------------- 冲锋 --------//2左 3右
	{
		if (obj.DataWar[2] == 4 || obj.DataWar[2] == 5 || obj.DataWar[2] == 11)
			return;

		if (obj == Role) {
			GTCGame.KeyF = 0;
			GTCGame.KeyE = 0;
			GTCGame.KeyL2 = 0;
			GTCGame.KeyR2 = 0;
		}

		if (obj == Role || obj == Dr) {
			if (obj.DataWar[33] > 0 && obj.SKLev[35] < 1) {
				if (obj == Role)
					GG.TipString("没有坐骑不能冲撞!");
				return;
			}

			if (obj.DataWar[25] < 60) {
				if (obj == Role)
					GG.TipString("怒气不足！");
				return;
			}

			obj.DataWar[25] -= 60;
			GTCGame.snd.PlaySnd(27);
		}
		obj.DataWar[2] = 5;
		obj.DataWar[20] = 45;
		obj.DataWar[3] = Toward;
		SetActAnim(obj);
	}

	/**
	 * Returns 0 when the skill starts, 1 when busy, out of range or short of anger or DataWar[11],
	 * 2 when dead, 3 on cooldown and 4 when no skill is set. ArmyID 0 uses the big attack from
	 * DataWar[37] and costs anger; 1 to 3 use Data[54..56] and cost DataWar[11].
	 */
	public int DoAttackBig(GTMMan obj, int ArmyID){//--------------战法-------------------------
		if (obj.DataWar[2] == 4 || obj.DataWar[2] == 5
				|| obj.DataWar[2] == 11 || ArmyID < 0 || ArmyID > 3)
			return 1;
		if(obj.DataWar[9] < 1)return 2;
		if (obj.DataWar[40] > 0) {
			if (obj == Role && !AutoPlay)GG.TipString(GTCGame.strSkIsNoCold);
			return 3;
		}
		int Skid = 0;
		if(ArmyID == 0)Skid = obj.DataWar[37];
		else if(ArmyID == 1)Skid = obj.Data[54];
		else if(ArmyID == 2)Skid = obj.Data[55];
		else if(ArmyID == 3)Skid = obj.Data[56];
		if(Skid < 1)return 4;
		// Special 42 halves the cost, and for slot skills each level of skill 17 takes off a
		// tenth; for example, 40 at level 2 costs 32.
		int cost = GTCGame.SkillDefine[Skid][3];
		if(obj.Data[8] == 42){ //流云心诀
			cost /= 2;
			GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
		}	
		if (ArmyID > 0)cost -= obj.SKLev[17] * cost / 10;
			
		if (ArmyID == 0 && obj.DataWar[25] < cost) {
			if (obj == Role)GG.TipString("怒气不足");
			return 1;
		}
		if (ArmyID > 0 && obj.DataWar[11] < cost) {
			if (obj == Role)GG.TipString(GTCGame.strManaNoEnough);
			return 1;
		}
		
		// Every use starts a 100-step cooldown shared by the big attack and all three skill slots.
		obj.DataWar[40] = 100;
		if (obj == Role)
			GTCGame.TechFlag[15] = 1;
		obj.DataWar[30] = Skid;
		SkillShowAnim(obj, Skid);
		obj.DataWar[2] = GTCGame.SkillDefine[Skid][7];
		
		// Skill field 13 above 100 encodes a backward move: 130 becomes -30.
		int move = GTCGame.SkillDefine[Skid][13];
		if(move > 100)move = 0 - (move - 100);
		obj.DataWar[20] = move;
		SetActAnim(obj);
		if(move > 0)obj.DataWar[3] = obj.DataWar[4];
		int hurt = GetMagicHurt(obj, Skid);
		switch (Skid)
		{
		case 3:
			if (obj.Data[8] == 43) {// 冲击
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			int crosW;
			if (obj.DataWar[4] == 3)
				crosW = 75;
			else
				crosW = -75;
			// Line skills fire from the hero in its facing; in this case and case 43, hurt is
			// overwritten by AddLineAtt's return value.
			hurt = AttSys.AddLineAtt(obj.DataWar[1], obj.DataWar[7],
					obj.DataWar[8], obj.DataWar[0], hurt, crosW, 0, 65, 2,
					obj.DataWar[4], 0);
			if (obj == Role || AutoPlay)
				SetCamMove(obj.DataWar[7], obj.DataWar[8], 50, crosW, 0, 0);
			if (obj == Role)
				BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 6:
			if (obj.Data[8] == 44) {// 炎爆
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			AttSys.AddMagicAtt(obj.DataWar[1], obj.DataWar[7],
					obj.DataWar[8] - 75, obj.DataWar[0], hurt, 3, obj.DataWar[4]);
			if (obj == Role)
				BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		// Skills 10, 36 and 40 deal no direct damage here; they start an effect animation and
		// timer that FrameStartWarHero turns into repeated attacks, and their special doubles the
		// duration.
		case 10:
			obj.npcAnimEff.StartAction(1);
			obj.DataWar[47] = Skid;
			obj.DataWar[46] = GTCGame.SkillDefine[Skid][9];
			if (obj.Data[8] == 45) {// 连斩
				obj.DataWar[46] += GTCGame.SkillDefine[Skid][9];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			if (obj == Role)
				BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 13:
			if (obj.Data[8] == 46) {// 暴风
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			// Area skills 13 and 46 are centred 200 px left of the opposing hero's X, 400 wide,
			// whoever casts them.
			if (obj == Dr)
				AttSys.AddMultiAtt(obj.DataWar[1], 
						Role.DataWar[7] - 200, 0, 400,
						GG.scHeight - 80, obj.DataWar[0], hurt, 60, 4,//暴风
						obj.DataWar[4], 2, 80, 60, Skid);
			else
				AttSys.AddMultiAtt(obj.DataWar[1], 
						Dr.DataWar[7] - 200, 0, 400,
						GG.scHeight - 80, obj.DataWar[0], hurt, 60, 4,//暴风
						obj.DataWar[4], 2, 80, 60, Skid);
			if (obj == Dr){ if (AutoPlay)SetCamMove(Role, 20);}
			else if(obj == Role|| AutoPlay)SetCamMove(Dr, 20);
			
			if (obj == Role)
				BGShowAnim(0);
			break;
		case 16:
			if (obj.Data[8] == 47) {// 倾城
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			AttSys.AddMultiAtt(obj.DataWar[1], 
					obj.DataWar[7] - 200, 0, 400,
					GG.scHeight - 80, obj.DataWar[0], hurt, 70, 5,//倾城
					obj.DataWar[4], 2, 80, 60, Skid);
			if (obj == Role)
				BGShowAnim(0);
			break;
		case 20:
			// Heals by skill field 11, doubled by special 48, and is capped at max HP.
			obj.DataWar[9] += GTCGame.SkillDefine[Skid][11];// 回血
			if (obj.Data[8] == 48) {// 回复
				obj.DataWar[9] += GTCGame.SkillDefine[Skid][11];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			if (obj.DataWar[9] > obj.DataWar[10])obj.DataWar[9] = obj.DataWar[10];
			AttSys.AddMagicAtt(obj.DataWar[1], obj.DataWar[7], obj.DataWar[8],
					obj.DataWar[0], 0, 6, obj.DataWar[4]);
			if (obj == Role || AutoPlay)
				SetCamMove(Role, 10);
			if (obj == Role)
				BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 23:// 提升己方士气
			Morale[obj.DataWar[1]] += GTCGame.SkillDefine[Skid][11];
			if (obj.Data[8] == 49) {// 士魂
				Morale[obj.DataWar[1]] += GTCGame.SkillDefine[Skid][11];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			if (Morale[obj.DataWar[1]] > 200)
				Morale[obj.DataWar[1]] = 200;
			SetAllNpcEffAnim(obj.DataWar[1], 5, 0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 26:// 降低对方士气
			if (obj.DataWar[1] == 0) {
				Morale[1] -= GTCGame.SkillDefine[Skid][11];
				if (obj.Data[8] == 50) {
					Morale[1] -= GTCGame.SkillDefine[Skid][11];
					GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
				}
				if (Morale[1] < 0)
					Morale[1] = 0;
			} else {
				Morale[0] -= GTCGame.SkillDefine[Skid][11];
				if (obj.Data[8] == 50) {
					Morale[0] -= GTCGame.SkillDefine[Skid][11];
				}
				if (Morale[0] < 0)
					Morale[0] = 0;
			}
			SetAllNpcEffAnim(obj.DataWar[1], 6, 1);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		// Only sets the summon count; FrameStartWarHero then spawns one soldier per step through
		// NewASoldier.
		case 30:// 召唤士兵
			if (obj.Data[8] == 51) {//阵悟
				obj.DataWar[43] = GTCGame.SkillDefine[Skid][11] * 2+ GTCGame.SkillDefine[Skid][12] * obj.SKLev[Skid];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}else obj.DataWar[43] = GTCGame.SkillDefine[Skid][11] + GTCGame.SkillDefine[Skid][12] * obj.SKLev[Skid];
			if (obj == Role)
				BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 33:
			if (obj.Data[8] == 52) {
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 36:
			obj.npcAnimEff.StartAction(2);
			obj.DataWar[47] = Skid;
			obj.DataWar[45] = GTCGame.SkillDefine[Skid][9];
			if (obj.Data[8] == 53) {
				obj.DataWar[45] += GTCGame.SkillDefine[Skid][9];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 40:
			obj.npcAnimEff.StartAction(3);
			obj.DataWar[47] = Skid;
			obj.DataWar[42] = GTCGame.SkillDefine[Skid][9];
			if (obj.Data[8] == 54) {
				obj.DataWar[42] += GTCGame.SkillDefine[Skid][9];
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 43:
			if (obj.Data[8] == 55) {
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			if (obj.DataWar[4] == 3)
				crosW = 75;
			else
				crosW = -75;
			hurt = AttSys.AddLineAtt(obj.DataWar[1], obj.DataWar[7],
					obj.DataWar[8], obj.DataWar[0], hurt, crosW, 0, 70, 7, obj.DataWar[4], 0);
			if (obj == Role|| AutoPlay)SetCamMove(obj.DataWar[7], obj.DataWar[8], 50, crosW, 0, 0);
			if (obj == Role)BGShowAnim(0);
			GTCGame.snd.PlaySnd(GTCGame.SkillDefine[Skid][5]);
			break;
		case 46:
			if (obj.Data[8] == 56) {
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			if (obj == Dr) AttSys.AddMultiAtt(obj.DataWar[1], 
						Role.DataWar[7] - 200, 0, 400,
						GG.scHeight - 80, obj.DataWar[0], hurt, 70, 8,
						obj.DataWar[4], 2, 70, 60, Skid);
			else AttSys.AddMultiAtt(obj.DataWar[1], 
						Dr.DataWar[7] - 200, 0, 400,
						GG.scHeight - 80, obj.DataWar[0], hurt, 70, 8,
						obj.DataWar[4], 2, 70, 60, Skid);
			if (obj == Dr){ if (AutoPlay)SetCamMove(Role, 20);}
			else if(obj == Role|| AutoPlay)SetCamMove(Dr, 20);
			if (obj == Role)BGShowAnim(0);
			break;
		case 50:
			if (obj.Data[8] == 57) {
				hurt += hurt;
				GG.TipEffWord(GTCGame.SpecName[obj.Data[8]], obj.DataWar[1]);
			}
			AttSys.AddMultiAtt(obj.DataWar[1], 
						obj.DataWar[7] - 200, 0, 500,
						GG.scHeight - 80, obj.DataWar[0], hurt, 75, 9,
						obj.DataWar[4], 3, 120, 80, Skid);
			if (obj == Role)BGShowAnim(0);
			break;
		}
		// The cost is paid only after the skill's effects were applied.
		if (ArmyID == 0)
			obj.DataWar[25] -= cost;
		else
			obj.DataWar[11] -= cost;
		return 0;
	}

	/**
	 * Only Role is refused without fight style 2; other units can always defend.
	 */
	private void DoDefend(GTMMan obj)// ----------------防御------------
	{
		if (obj == Role && obj.DataWar[36] != 2) {
			GG.TipString("只有配盾牌才能防御！");
			return;
		}
		if (obj.DataWar[2] == 0 || obj.DataWar[2] == 1) {
			obj.DataWar[2] = 7;
			obj.DataWar[20] = 0;
			SetActAnim(obj);
		}
	}

	public void DoJump(GTMMan obj) {

		if (obj.DataWar[2] == 0 || obj.DataWar[2] == 1 || obj.DataWar[2] == 7) {
			obj.DataWar[3] = obj.DataWar[4];
			obj.DataWar[2] = 6;
			obj.DataWar[20] = 45;
			SetActAnim(obj);
		}
	}

	/**
	 * Places the wall NPC in the outer column and marks every row of that column occupied for its
	 * side, so enemies next to the wall find a target. It also adds towers at column 3 or
	 * MapMaxUnitW / 2 - 4, which InitSoldierWar shifts to 56 for side 1.
	 */
	public void SetCityWarNpc(GTMMan npc, int side) {
		int i, KYInd = 0, x = 0, y = 0;
		int Toward = 3;
		if (side == 0) {
			x = 0;
			KYInd = 3;
			Toward = 3;
		} else {
			x = MapMaxUnitW - 1;
			KYInd = MapMaxUnitW / 2 - 4;
			Toward = 2;
		}
		y = 0;
		npc.DataWar[3] = Toward;
		npc.DataWar[4] = Toward;
		npc.DataWar[5] = x;
		npc.DataWar[6] = y;
		npc.DataWar[7] = UnitWSize * x;
		if (side == 1)
			npc.DataWar[7] += UnitWSize;
		npc.DataWar[8] = UnitHSize * y;
		for (i = 0; i < MapMaxUnitH; ++i) {
			MapC[side][i][x] = 1;
		}
		// Tower count is the city's field 10 divided by 20, clamped to 0 to 5; the loop runs to
		// that count inclusive, so 70 gives 3 and places 4 towers in rows 6, 9, 3 and 12.
		int towCnt = GTCGame.SenceDefine[Sc.CityAtt][10] / 20;
		if (towCnt > 5)
			towCnt = 5;
		if (towCnt < 0)
			towCnt = 0;
		for (i = 0; i <= towCnt; ++i) {
			int[] towData = new int[4];
			towData[0] = 72;
			towData[1] = KYInd;
			towData[2] = TowerPosY[i];
			towData[3] = 0;
			AddNpcToWar(side, towData);
		}
	}

	/**
	 * Reuses the first empty or dead slot from NpcCountSta on, and grows NpcCount only when the
	 * slot was never used. If all 400 slots hold living units, nothing is added.
	 */
	private void AddNpcToWar(int Side, int[] NpcData) {
		int idx = NpcCountSta;
		while (idx < ManWar.length) {
			if (ManWar[idx] == null || ManWar[idx].DataWar[18] == 0)// 找空位
			{
				boolean NewSlot = ManWar[idx] == null;
				InitSoldierWar(idx, Side, NpcData);
				AnimLoadWar(ManWar[idx]);
				SetNpcMap(ManWar[idx], ManWar[idx].DataWar[5],
						ManWar[idx].DataWar[6]);
				if (NewSlot)
					++NpcCount;
				break;
			}
			++idx;
		}
	}

	/**
	 * Spawns the troop type from ArmyEasy[3], or 36 when none is set, at the cell matching the
	 * remaining summon count.
	 */
	private void NewASoldier(GTMMan obj)// 生成一个新士兵
	{
		int Side = obj.DataWar[1];
		int ArmyID = obj.ArmyEasy[3];
		if(ArmyID < 1)ArmyID = 36;
		int[] nNpc = getSoldierInfoData(Side, ArmyID, obj.DataWar[43]);
		int idx = NpcCountSta;
		while (idx < ManWar.length) {
			if (ManWar[idx] != null && ManWar[idx].DataWar[18] != 0) {
				++idx;
				continue;
			}
			boolean NewSlot = ManWar[idx] == null;
			InitSoldierWar(idx, Side, nNpc);
			AnimLoadWar(ManWar[idx]);
			SetNpcMap(ManWar[idx], ManWar[idx].DataWar[5],
					ManWar[idx].DataWar[6]);
			if (NewSlot)
				++NpcCount;
			break;
		}
	}

	/**
	 * Returns {type id, column, row, slot 0} for the Ord-th cell, scanning rows down each column.
	 * Side 0 starts at column 2 and goes right; side 1 starts at column 27 and goes left, before
	 * InitSoldierWar adds 30. For example, side 0 with Ord 17 gives column 3, row 1. Ord 0, or one
	 * past the grid, matches nothing and leaves column 0, row 0.
	 */
	private int[] getSoldierInfoData(int Side, int NpcID, int Ord) {// 获取第ord士兵在左或右位置
		int npcX = 0, npcY = 0;
		int Finded = 0;
		int Index = 0;
		int[] R = new int[4];
		R[0] = NpcID;
		R[3] = 0;
		if (Side == 0) {
			for (npcX = 2; npcX < MapMaxUnitW; ++npcX) {
				for (npcY = 0; npcY < MapMaxUnitH; ++npcY) {
					++Index;
					if (Index == Ord) {
						R[1] = npcX;
						R[2] = npcY;
						Finded = 9;
						break;
					}
				}
				if (Finded == 9)
					break;
			}
		} else {
			npcX = MapMaxUnitW / 2;
			npcX -= 3;
			Finded = 0;
			Index = 0;
			for (; npcX >= 0; npcX--) {
				for (npcY = 0; npcY < MapMaxUnitH; npcY++) {
					++Index;
					if (Index == Ord) {
						R[1] = npcX;
						R[2] = npcY;
						Finded = 9;
						break;
					}
				}
				if (Finded == 9)
					break;
			}
		}

		return R;
	}

	/**
	 * Base damage is skill field 11, plus field 12 per level, plus Data[52]; then skill 15's value
	 * is applied as a percentage, so 100 with 20 becomes 120.
	 */
	private int GetMagicHurt(GTMMan DJ, int Skid)// 计算法术伤害
	{
		int hurt = 0;
		hurt = (GTCGame.SkillDefine[Skid][11] + GTCGame.SkillDefine[Skid][12] * DJ.SKLev[Skid] + DJ.Data[52]);
		int XLXG = GTCGame.SkillDefine[15][11] + GTCGame.SkillDefine[15][12] * DJ.SKLev[15];
		if(XLXG > 0)hurt = hurt * (100 + XLXG) / 100;
		return hurt;
	}

	/**
	 * Recounts CntArmy while drawing the minimap, so the AI and ChkWarIsOver see the counts from
	 * the most recent DrawWarPad. Each dot sits at cell * rate plus the origin; slots 0 and 1
	 * share the slot 1 dot and slot 4 is not drawn.
	 */
	private void drawRaid(int ST, int RT, final int rate) {
		int Nx, Ny;
		CntArmy[0][6] = 0;
		CntArmy[1][6] = 0;// 士兵总数
		CntArmy[0][0] = 0;
		CntArmy[0][1] = 0;
		CntArmy[0][2] = 0;
		CntArmy[0][3] = 0;
		CntArmy[1][0] = 0;
		CntArmy[1][1] = 0;
		CntArmy[1][2] = 0;
		CntArmy[1][3] = 0;
		for (int i = 1; i < NpcCount; ++i) {
			if (ManWar[i] == null || ManWar[i].DataWar[18] == 0)
				continue;
			int Side = ManWar[i].DataWar[1];
			CntArmy[Side][6]++;
			Nx = ManWar[i].DataWar[5] * rate + ST;
			Ny = ManWar[i].DataWar[6] * rate + RT;
			int Slot = ManWar[i].DataWar[41];
			CntArmy[Side][Slot]++;
			if (ManWar[i].DataWar[1] == 0) {
				if (Slot == 5)
				{
					ArmyPnt[0][0].SetXY(Nx, Ny);
					ArmyPnt[0][0].draw(GG.batch, 0, 0);
				} else if (Slot < 2) {
					ArmyPnt[0][1].SetXY(Nx, Ny);
					ArmyPnt[0][1].draw(GG.batch, 0, 0);
				} else if (Slot == 2) {
					ArmyPnt[0][2].SetXY(Nx, Ny);
					ArmyPnt[0][2].draw(GG.batch, 0, 0);
				} else if (Slot == 3) {
					ArmyPnt[0][3].SetXY(Nx, Ny);
					ArmyPnt[0][3].draw(GG.batch, 0, 0);
				}
			} else {
				if (Slot == 5) {
					ArmyPnt[1][0].SetXY(Nx, Ny);
					ArmyPnt[1][0].draw(GG.batch, 0, 0);
				} else if (Slot < 2) {
					ArmyPnt[1][1].SetXY(Nx, Ny);
					ArmyPnt[1][1].draw(GG.batch, 0, 0);
				} else if (Slot == 2) {
					ArmyPnt[1][2].SetXY(Nx, Ny);
					ArmyPnt[1][2].draw(GG.batch, 0, 0);
				} else if (Slot == 3) {
					ArmyPnt[1][3].SetXY(Nx, Ny);
					ArmyPnt[1][3].draw(GG.batch, 0, 0);
				}
			}
		}
		// Frame marking the camera's top-left cell on the minimap.
		GG.DrawRegion(GG.ImgUtils, 428, 273, 38, 66, ST-3+CanvUnit[0]*rate, RT-3+CanvUnit[1]*rate);
	}

	/**
	 * Copies the current animation frame's collide boxes into world coordinates: box 0 is the
	 * body, 1 the attack and 2 the defence. A box under 10 px in both width and height is switched
	 * off. The attack box also carries the frame's LineCnt, RoundRectCnt and EllipseCnt as kind,
	 * bounce and piercing.
	 */
	private void LoadCollides(GTMMan obj) {
		if (obj.npcAnimWar == null)
			return;

		obj.rctBody[0] = 0;
		obj.rctAttack[0] = 0;
		obj.rctDefense[0] = 0;
		int cnt = obj.npcAnimWar.getCollidesCount();

		if (cnt == 0)
			return;

		if (cnt > 0)
			obj.rctBody[0] = 1;
		if (cnt > 1)
			obj.rctAttack[0] = 1;
		if (cnt > 2)
			obj.rctDefense[0] = 1;

		if (obj.rctBody[0] == 1) {
			obj.rctBody[1] = obj.npcAnimWar.getCollidesX(0) + obj.DataWar[7];
			obj.rctBody[2] = obj.npcAnimWar.getCollidesY(0) + obj.DataWar[8];
			obj.rctBody[3] =  obj.npcAnimWar.getCollidesWidth(0);
			obj.rctBody[4] = obj.npcAnimWar.getCollidesHeight(0);
			if( obj.rctBody[3] < 10 && obj.rctBody[4] < 10 )obj.rctBody[0] = 0;
		}
		if (obj.rctAttack[0] == 1) {
			obj.rctAttack[1] = obj.npcAnimWar.getCollidesX(1) + obj.DataWar[7];
			obj.rctAttack[2] = obj.npcAnimWar.getCollidesY(1) + obj.DataWar[8];
			obj.rctAttack[3] = obj.npcAnimWar.getCollidesWidth(1);
			obj.rctAttack[4] = obj.npcAnimWar.getCollidesHeight(1);
			obj.rctAttack[5] = obj.npcAnimWar.LineCnt;
			obj.rctAttack[6] = obj.npcAnimWar.RoundRectCnt;
			obj.rctAttack[7] = obj.npcAnimWar.EllipseCnt;
			if( obj.rctAttack[3] < 10 && obj.rctAttack[4] < 10 )obj.rctAttack[0] = 0;
		}
		if (obj.rctDefense[0] == 1 && cnt > 2) {
			obj.rctDefense[1] = obj.npcAnimWar.getCollidesX(2) + obj.DataWar[7];
			obj.rctDefense[2] = obj.npcAnimWar.getCollidesY(2) + obj.DataWar[8];
			obj.rctDefense[3] = obj.npcAnimWar.getCollidesWidth(2);
			obj.rctDefense[4] = obj.npcAnimWar.getCollidesHeight(2);
			if( obj.rctDefense[3] < 10 && obj.rctDefense[4] < 10 )obj.rctDefense[0] = 0;
		}
	}

	/**
	 * Counts the unit into its cell with no bounds or duplicate check, so each unit must be placed
	 * once.
	 */
	private void SetNpcMap(GTMMan obj, int nX, int mY) {
		int Side = obj.DataWar[1];
		obj.DataWar[5] = nX;
		obj.DataWar[6] = mY;
		MapC[Side][mY][nX]++;
	}

	private void DecNpcMap(GTMMan obj, int nX, int mY) {
		int Side = obj.DataWar[1];
		if (MapC[Side][mY][nX] > 0)
			MapC[Side][mY][nX]--;
	}

	/**
	 * Starts an effect animation on every living unit of Side (bySide 0) or of the other side
	 * (bySide 1).
	 */
	private void SetAllNpcEffAnim(int Side, int Action, int bySide)// bySide 0己方 1对方
	{
		// 设定NPC动画
		for (int i = 1; i < NpcCount; ++i) {
			if (bySide == 0 && ManWar[i].DataWar[1] != Side)
				continue;
			if (bySide == 1 && ManWar[i].DataWar[1] == Side)
				continue;
			if (ManWar[i].DataWar[18] == 0)
				continue;
			ManWar[i].npcAnimEff.StartAction(Action);
		}
	}

	/**
	 * Tries facings in TowardOrder; if all four are blocked, the unit keeps the last one tried,
	 * the reverse of its start.
	 */
	private void AutoSelectToward(GTMMan obj) {
		int yf = obj.DataWar[3];
		for (int i = 0; i < 4; ++i) {
			obj.DataWar[3] = TowardOrder[yf][i];
			if (obj.DataWar[3] > 1)
				obj.DataWar[4] = obj.DataWar[3];
			if (TowardIsOK(obj) == 1)
				break;
		}
	}

	/**
	 * A neighbouring cell is blocked by the map edge or by any unit of either side.
	 */
	private int TowardIsOK(GTMMan obj) {
		int X = 0, Y = 0;
		int IsOK = 1;
		switch (obj.DataWar[3]) {
		case 0: // 0上
			X = obj.DataWar[5];
			Y = obj.DataWar[6] - 1;
			break;
		case 1: // 1下
			X = obj.DataWar[5];
			Y = obj.DataWar[6] + 1;
			break;
		case 2: // 2左
			X = obj.DataWar[5] - 1;
			Y = obj.DataWar[6];
			break;
		case 3: // 3右
			X = obj.DataWar[5] + 1;
			Y = obj.DataWar[6];
			break;
		}
		if (X < 0 || X >= MapMaxUnitW || Y < 0 || Y >= MapMaxUnitH)
			IsOK = 0;
		else {
			if (MapC[0][Y][X] > 0 || MapC[1][Y][X] > 0)
				IsOK = 0;
		}
		return IsOK;
	}

	// =============场景事件渲染===================================
	public void DrawWar() {
		// Screen shake: each draw applies one offset row from GG.ScrRock and counts its remaining
		// entries down.
		if (GG.ScrRock[0][0] > 0) {
			int rid = GG.ScrRock[0][0];
			SX += GG.ScrRock[rid][0];
			SY += GG.ScrRock[rid][1];
			--GG.ScrRock[0][0];
		}

		int i, mY;
		if (GG.ScrFlash[0] > 0) {
			int idx = GG.ScrFlash[0];
			GG.CleanScreen(GG.ScrFlash[idx]);
			GG.ScrFlash[0]--;
		} else {
			ImgSky.SetXY(-450, -240);
			ImgSky.draw(GG.batch);
			ImgBG.SetXY(-SX - 450, -240);
			ImgBG.draw(GG.batch);
		}
		// Units are drawn row by row from the top, so units in lower rows overlap those above,
		// each with a shadow region first.
		for (mY = 0; mY < MapMaxUnitH; ++mY) {
			for (i = 1; i < NpcCount; ++i) {
				if (ManWar[i] == null || ManWar[i].DataWar[18] == 0
						|| ManWar[i].DataWar[6] != mY)
					continue;
				GG.DrawRegion(GG.ImgUtils, 433, 253, 78, 16, ManWar[i].npcAnimWar.spx-SX, ManWar[i].npcAnimWar.spy, 1);
				ManWar[i].npcAnimWar.draw(GG.batch, SX, 0);
			
				if (ManWar[i].npcAnimEff != null
						&& ManWar[i].npcAnimEff.RunFlag) {
					ManWar[i].npcAnimEff.SetXY(ManWar[i].DataWar[7],
							ManWar[i].DataWar[8]);
					ManWar[i].npcAnimEff.draw(GG.batch, SX, 0);
				}
			}
		}
		// The AutoPlay label shows for 10 of every 18 steps of WarTime, which makes it blink.
		if(AutoPlay){
			if(WarTime % 18 <  10)
			GG.DrawRegion(GTCUI.ImgUI2, 
					494, 777, 185, 35,
					GG.scWidth / 2, 20, 1);
		}

		AttSys.Draw(SX, 0);
		EffSys.Draw(SX, 0);
		if (OrderShowCnt[0] > 0 || OrderShowCnt[1] > 0 || SkillShowCnt[0] > 0
				|| SkillShowCnt[1] > 0)
			GG.DrawView(-427, -240, GG.scWidth << 1, GG.scHeight << 1);
		drawSkillShowAnim();
		drawOrderShowAnim();
		drawStartFightEffect();
		// Effect words appear only after the start banner has finished.
		if(sfCnt == 0)GG.DrawEffWords();
	}

	/**
	 * Draws the bottom command panel with the minimap and skill and order buttons, and the top HP,
	 * DataWar[11], anger and mount bars for both heroes. The panel's left edge is centred but
	 * never below 293 px.
	 */
	public void DrawWarPad(GTCUI ui) {
		int ST = GG.scWidth / 2 - 134;
		int RT = GG.scHeight - 88;
		if (ST < 293)
			ST = 293;

		// 底部UI
		GG.DrawRegion(GTCUI.ImgUI2, 292, 35, 268, 88, ST, RT);
		drawRaid(ST + 14, RT + 14, 4);

		int Skid;
		if (OrdFlag[0][0]) {
			Skid = Role.DataWar[37];
			if (Role.DataWar[40] > 0)
				GTCGame.BtnAttBig.SetAlpha(0.3f);
			else
				GTCGame.BtnAttBig.SetAlpha(1.0f);
			GTCGame.BtnAttBig.draw(GG.batch, 0, 0);
			if (Role.DataWar[40] == 0)
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], Skid - 1,
						GTCGame.BtnAttBig.X + 13, GTCGame.BtnAttBig.Y + 12, 50, 10);
			else
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], Skid - 1,
						GTCGame.BtnAttBig.X + 13, GTCGame.BtnAttBig.Y + 12, 50, 10);
		}
		if (Role.Data[54] > 0) {
			Skid = Role.Data[54];
			// Skill buttons dim to 0.3 alpha and use the grey icon set while the shared cooldown
			// DataWar[40] runs.
			if (Role.DataWar[40] > 0)
				GTCGame.BtnSk1.SetAlpha(0.3f);
			else
				GTCGame.BtnSk1.SetAlpha(1.0f);
			GTCGame.BtnSk1.draw(GG.batch, 0, 0);
			if (Role.DataWar[40] == 0)
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], Skid - 1,
						GTCGame.BtnSk1.X + 13, GTCGame.BtnSk1.Y + 12, 50, 10);
			else
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], Skid - 1,
						GTCGame.BtnSk1.X + 13, GTCGame.BtnSk1.Y + 12, 50, 10);
		}
		if (Role.Data[55] > 0) {
			Skid = Role.Data[55];
			if (Role.DataWar[40] > 0)
				GTCGame.BtnSk2.SetAlpha(0.3f);
			else
				GTCGame.BtnSk2.SetAlpha(1.0f);
			GTCGame.BtnSk2.draw(GG.batch, 0, 0);
			if (Role.DataWar[40] == 0)
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], Skid - 1,
						GTCGame.BtnSk2.X + 13, GTCGame.BtnSk2.Y + 12, 50, 10);
			else
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], Skid - 1,
						GTCGame.BtnSk2.X + 13, GTCGame.BtnSk2.Y + 12, 50, 10);
		}
		if (Role.Data[56] > 0) {
			Skid = Role.Data[56];
			if (Role.DataWar[40] > 0)
				GTCGame.BtnSk3.SetAlpha(0.3f);
			else
				GTCGame.BtnSk3.SetAlpha(1.0f);
			GTCGame.BtnSk3.draw(GG.batch, 0, 0);
			if (Role.DataWar[40] == 0)
				GG.DrawIcon(GTCGame.ImgSkillIcon[0], Skid - 1,
						GTCGame.BtnSk3.X + 13, GTCGame.BtnSk3.Y + 12, 50, 10);
			else
				GG.DrawIcon(GTCGame.ImgSkillIcon[1], Skid - 1,
						GTCGame.BtnSk3.X + 13, GTCGame.BtnSk3.Y + 12, 50, 10);
		}
		if (OrdFlag[0][1]) {
			// A slot order button lights only when both the shared order cooldown and that slot's
			// timer are zero, matching what DoOrder accepts.
			if (OrderHalf[0][0] <= 0 && Order[0][1] <= 0)
				GTCGame.BtnOrd1.SetAlpha(1.0f);
			else
				GTCGame.BtnOrd1.SetAlpha(0.3f);
			GTCGame.BtnOrd1.draw(GG.batch, 0, 0);
		}
		if (OrdFlag[0][2]) {
			if (OrderHalf[0][0] <= 0 && Order[0][2] <= 0)
				GTCGame.BtnOrd2.SetAlpha(1.0f);
			else
				GTCGame.BtnOrd2.SetAlpha(0.3f);
			GTCGame.BtnOrd2.draw(GG.batch, 0, 0);
		}
		if (OrdFlag[0][3]) {
			if (OrderHalf[0][0] <= 0 && Order[0][3] <= 0)
				GTCGame.BtnOrd3.SetAlpha(1.0f);
			else
				GTCGame.BtnOrd3.SetAlpha(0.3f);
			GTCGame.BtnOrd3.draw(GG.batch, 0, 0);
		}
		// The all-army button disappears once the order is given, because Order[0][0] never
		// returns to 0.
		if (OrdFlag[0][4] && Order[0][0] == 0) {
			if (OrderHalf[0][0] > 0)
				GTCGame.BtnOrdAll.SetAlpha(0.3f);
			else
				GTCGame.BtnOrdAll.SetAlpha(1.0f);
			GTCGame.BtnOrdAll.draw(GG.batch, 0, 0);
		}

		// 顶部兵力与士气
		GG.DrawRegion(GTCUI.ImgUI2, 0, 0, 262, 32, 0, 0);
		GG.DrawNumber(0, 52, 9, CntArmy[0][6], 0);
		GG.DrawNumber(0, 183, 9, Morale[0], 0);

		int newRight = GG.scWidth - 262;
		GG.DrawRegion(GTCUI.ImgUI2, 262, 0, 262, 32, newRight, 0);
		GG.DrawNumber(0, newRight + 52, 9, CntArmy[1][6], 0);
		GG.DrawNumber(0, newRight + 183, 9, Morale[1], 0);
		
		int nx = 0, ny = 30;
		int value, maxValue;

		// ----------------------------------------------------
		GG.DrawRegion(GG.ImgUtils, 319, 300, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Role.DataWar[9];
		maxValue = Role.DataWar[10];
		GG.DrawBar(nx + 20, ny, value, maxValue, 2);
		GG.DrawNumber(0, nx + 22, ny + 2, value, 0);
		ny += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 300, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Role.DataWar[11];
		maxValue = Role.DataWar[12];
		GG.DrawBar(nx + 20, ny, value, maxValue, 1);
		GG.DrawNumber(0, nx + 22, ny + 2, value, 0);
		// --------------- 怒气
		ny = 30;
		nx = 126;
		GG.DrawRegion(GG.ImgUtils, 319, 320, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Role.DataWar[25];
		maxValue = Role.DataWar[26];
		GG.DrawBar(nx + 20, ny, value, maxValue, 4);
		ny += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 320, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Role.DataWar[21];
		maxValue = Role.EquipItem.Data[7][15];
		GG.DrawBar(nx + 20, ny, value, maxValue, 3);
		
		// ----------------------------------------------------
		int newx = GG.scWidth - 20 - 106;
		ny = 30;
		GG.DrawRegion(GG.ImgUtils, 319, 300, 20, 20, newx, ny);
		GG.DrawBar(newx + 20, ny, 100, 100, 0);
		value = Dr.DataWar[9];
		maxValue = Dr.DataWar[10];
		GG.DrawBar(newx + 20, ny, value, maxValue, 2);
		GG.DrawNumber(0, newx + 22, ny + 2, value, 0);
		ny += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 300, 20, 20, newx, ny);
		GG.DrawBar(newx + 20, ny, 100, 100, 0);
		value = Dr.DataWar[11];
		maxValue = Dr.DataWar[12];
		GG.DrawBar(newx + 20, ny, value, maxValue, 1);
		GG.DrawNumber(0, newx + 22, ny + 2, value, 0);

		// --------------- 怒气
		ny = 30;
		nx = GG.scWidth - 252;
		GG.DrawRegion(GG.ImgUtils, 319, 320, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Dr.DataWar[25];
		maxValue = Dr.DataWar[26];
		GG.DrawBar(nx + 20, ny, value, maxValue, 4);
		ny += 20;
		GG.DrawRegion(GG.ImgUtils, 339, 320, 20, 20, nx, ny);
		GG.DrawBar(nx + 20, ny, 100, 100, 0);
		value = Dr.DataWar[21];
		maxValue = Dr.EquipItem.Data[7][15];
		GG.DrawBar(nx + 20, ny, value, maxValue, 3);
		if(CamUse)GG.actorBtnCamShow.draw(GG.batch, 0, 0);
		else GG.actorBtnCamClose.draw(GG.batch, 0, 0);
	}

	// ==============动画动作行为流程=============================
	public void MoveView() {
		int idx;
		if (CamMove[0] > 0)// 镜头平滑移动/状态
		{
			if (GTP.Zoom < 2.0f)GTP.Zoom += 0.2f;// 增大镜头
			CamMove[0]--;
			if (CamMove[6] > 0) {
				SetScreen(ManWar[CamMove[6]].DataWar[7], ManWar[CamMove[6]].DataWar[8]);
				SY = OY;
				SX = OX;
			} else {
				// After the delay CamMove[3] runs out, the point moves by the speed, and the speed
				// grows by the acceleration each step.
				if (CamMove[3] > 0)
				{
					--CamMove[3];
				} else {
					CamMove[4] += CamMove[1];
					CamMove[1] += CamMove[2];

				}
				SetScreen(CamMove[4], CamMove[5]);
				SY = OY;
				SX = OX;
			}
		} else {
			GTP.Zoom -= 0.2f;// 缩小镜头
			if (GTP.Zoom < 1.0f)GTP.Zoom = 1.0f;
			SetScreen();// 镜头归位恢复
			if (SX == OX && SY == OY)
			;
			else {
				SX += (OX - SX) >> 1;
				SY += (OY - SY) >> 1;
				if (OX == SX + 1 || OX == SX - 1)
					SX = OX;
				if (OY == SY + 1 || OY == SY - 1)
					SY = OY;
			}
		}
		// For example, SX 100 with width 800 gives left cell 1 and right cell 900 / 80 = 11,
		// rounded up to 12 because of the remainder.
		CanvUnit[0] = SX / UnitWSize;
		if (CanvUnit[0] < 0)CanvUnit[0] = 0;
		CanvUnit[1] = SY / UnitHSize;
		if (CanvUnit[1] < 0)CanvUnit[1] = 0;
		idx = View[2];
		int idy = View[3];
		CanvUnit[2] = (SX + idx) / UnitWSize;
		if ((SX + idx) % UnitWSize != 0)
			++CanvUnit[2];
		if (CanvUnit[2] > MapMaxUnitW)
			CanvUnit[2] = MapMaxUnitW;
		CanvUnit[3] = (SY + idy) / UnitHSize;
		if ((SY + idy) % UnitHSize != 0)
			++CanvUnit[3];
		if (CanvUnit[3] > MapMaxUnitH)
			CanvUnit[3] = MapMaxUnitH;
		CanvUnit[4] = CanvUnit[0] + (CanvUnit[2] - CanvUnit[0]) / 2;

	}

	/**
	 * Centres the target offset on Role and clamps it so the viewport stays inside View's origin
	 * and the map's size.
	 */
	public void SetScreen() {
		OX = Role.DataWar[7] - (View[2] >> 1);
		OY = Role.DataWar[8] - (View[3] >> 1);
		if (OX < View[0])OX = View[0];
		if (OX + View[2] > MapWidth)OX = MapWidth - View[2];
		if (OY < View[1])OY = View[1];
		if (OY + View[3] > MapHeight)OY = MapHeight - View[3];
	}

	public void SetScreen(int nX, int nY) {
		OX = nX - (View[2] >> 1);
		OY = nY - (View[3] >> 1);
		if (OX < View[0])OX = View[0];
		if (OX + View[2] > MapWidth)OX = MapWidth - View[2];
		if (OY < View[1])OY = View[1];
		if (OY + View[3] > MapHeight)OY = MapHeight - View[3];
	}

	/**
	 * Follows a unit for cnt steps. With the camera switched off, it only re-centres using Role's
	 * X and obj's Y.
	 */
	public void SetCamMove(GTMMan obj, int cnt)// 设置镜头跟谁 计数
	{
		if(!CamUse)SetScreen(Role.DataWar[7], obj.DataWar[8]);
		else {
			CamMove[0] = cnt;
			CamMove[1] = 0;
			CamMove[2] = 0;
			CamMove[3] = 0;
			CamMove[4] = obj.DataWar[7];
			CamMove[5] = obj.DataWar[8];
			CamMove[6] = obj.DataWar[0];
			SetScreen(obj.DataWar[7], obj.DataWar[8]);
		}
	}

	/**
	 * Moves the camera over the point (tX, tY) for cnt steps, starting after CmDelay steps with
	 * speed CmSpeed that grows by CmAdd each step.
	 */
	public void SetCamMove(int tX, int tY, int cnt, int CmSpeed, int CmAdd,
			int CmDelay) // 0X 1Y 2CNT 3Speed 4加速度 5延迟
	{
		if(!CamUse)
			return;
		CamMove[0] = cnt;
		CamMove[1] = CmSpeed;
		CamMove[2] = CmAdd;
		CamMove[3] = CmDelay;
		CamMove[4] = tX;
		CamMove[5] = tY;
		CamMove[6] = 0;
		SetScreen(tX, tY);
	}

	public void Update() {
		int i;
		// The whole battle, including the clock, is frozen while the start banner or any skill or
		// command banner is showing.
		if (sfCnt > 0 || OrderShowCnt[0] > 0 || OrderShowCnt[1] > 0 || SkillShowCnt[0] > 0 || SkillShowCnt[1] > 0)return;
		MoveView();
		// An opposing hero of type 30 is given new HP of 800 to 900 whenever it is down, so it
		// never stays dead.
		if (Dr != null && Dr.Info[4] == 30 && (Dr.DataWar[9] < 1 || Dr.DataWar[18] != 1)){
			Dr.DataWar[9] = GG.GtsRandom(800, 900);
			Dr.DataWar[18] = 1;
		}
		ChkWarIsOver();// 检查战争是否结束
		// Only the slot timers count down; Order[side][0] is left as set by DoOrder.
		for (i = 1; i < Order[0].length; ++i) {
			if (Order[0][i] > 0)
				--Order[0][i];
			if (Order[1][i] > 0)
				--Order[1][i];
		}
		if (OrderHalf[0][0] > 0)
			--OrderHalf[0][0];
		if (OrderHalf[1][0] > 0)
			--OrderHalf[1][0];
		if (AutoPlay)
			ThinkAI(Role);
		// Dr is always AI-driven; Role only when AutoPlay is on, and otherwise UpdateRoleWar
		// handles its keys.
		ThinkAI(Dr);
		if (!AutoPlay)
			UpdateRoleWar();
		UpdateNpcWar();
		if (GTCGame .WarFlg <= 1) {// 未结束前才计算计时器
			++WarTime;
			AttSys.Update();
			EffSys.Update();
		}
	}

	/**
	 * Acts only while WarFlg is 1. The checks run in order: no counted side 1 units is a win,
	 * Role's HP is checked next for a loss, then the wall NPC on either side. A win sets WarFlg 2
	 * and a loss sets 3.
	 */
	public void ChkWarIsOver() {
		if (GTCGame .WarFlg != 1)
			return;
		if (CntArmy[1][6] < 1) {
			GTCGame .WarFlg = 2;
			GG.ScreenRock();
			GTCGame .snd.PauseBmg();
			GTCGame .snd.PlaySnd(34);
			GTP.Zoom = 1.0f;
		} else if (Role.DataWar[9] < 1) {
			GTCGame .WarFlg = 3;
			GG.ScreenRock();
			GTCGame .snd.PauseBmg();
			GTCGame .snd.PlaySnd(35);
			GTP.Zoom = 1.0f;
		} else if (Dr == Sc.NpcWall && Dr.DataWar[9] < 1) {
			GTCGame .WarFlg = 2;
			GG.ScreenRock();
			GTCGame .snd.PauseBmg();
			GTCGame .snd.PlaySnd(34);
			GTP.Zoom = 1.0f;
		} else if (Role == Sc.NpcWall && Role.DataWar[9] < 1) {
			GTCGame .WarFlg = 3;
			GG.ScreenRock();
			GTCGame .snd.PauseBmg();
			GTCGame .snd.PlaySnd(35);
			GTP.Zoom = 1.0f;
		}
	}

	public void BGShowAnim(int type) {
	}

	/**
	 * Draws the overlay only at normal zoom, and returns 1 on the step bgCnt reaches 0.
	 */
	public int drawBGEffect() {
		int R = 0;
		if (!(GTP.Zoom > 1.0f) && bgCnt >= 1) {
			--bgCnt;
			if (bgType == 0)
				GTCGame.BGBlack.draw(GG.batch, 0, 0);
			else
				GTCGame.BGBlood.draw(GG.batch, 0, 0);
			if (bgCnt == 0)
				R = 1;
		}
		return R;
	}

	// =======================战斗行动行为方法====================
	public void OrderShowAnim(int Side, int ID) {
		if (ID < 1 || ID > 4)
			return;
		OrderShowCnt[Side] = 25;
		OrderId[Side] = ID;
		GTCGame .OrderTip[OrderId[Side]].SetAction(3, 0, 0, 0);
		GTCGame .snd.PlaySnd(26);
		if (OrderId[Side] == 3)
			GTCGame .snd.PlaySnd(28);
		if (OrderId[Side] == 2)
			GTCGame .snd.PlaySnd(37);

	}

	/**
	 * Maps each skill id to its banner index 1 to 15; an unknown id shows no banner, but skMan is
	 * still updated.
	 */
	public static void SkillShowAnim(GTMMan obj, int skid) {
		int Side = obj.DataWar[1];
		int skType = 1;
		skMan[Side] = obj;
		switch (skid) {
		case 3:
			skType = 1;
			break;
		case 6:
			skType = 2;
			break;
		case 10:
			skType = 3;
			break;
		case 13:
			skType = 4;
			break;
		case 16:
			skType = 5;
			break;
		case 20:
			skType = 6;
			break;
		case 23:
			skType = 7;
			break;
		case 26:
			skType = 8;
			break;
		case 30:
			skType = 9;
			break;
		case 33:
			skType = 10;
			break;
		case 36:
			skType = 11;
			break;
		case 40:
			skType = 12;
			break;
		case 43:
			skType = 13;
			break;
		case 46:
			skType = 14;
			break;
		case 50:
			skType = 15;
			break;
		default:
			return;
		}
		SkillShowCnt[Side] = 25;
		SKid[Side] = skType;
		GTCGame .SkillTip[SKid[Side]].SetAction(3, 0, 0, 0);
		GTCGame .snd.PlaySnd(26);

	}

	/**
	 * Banner counters go down only when drawn, so Update's pause lasts for 25 drawn frames.
	 */
	public void drawOrderShowAnim() {
		if (OrderShowCnt[0] > 0) {
			--OrderShowCnt[0];
			if (GTCGame .NpcFace[Role.Info[4]] != null) {
				GTCGame .NpcFace[Role.Info[4]].SetXY(0, GG.scHeight - 256);
				GTCGame .NpcFace[Role.Info[4]].draw(GG.batch);
			}
			GTCGame .OrderTip[OrderId[0]].SetXY(72, 130);
			GTCGame .OrderTip[OrderId[0]].draw(GG.batch, 0, 0);
		}
		if (OrderShowCnt[1] > 0) {
			--OrderShowCnt[1];
			if (GTCGame .NpcFace[Dr.Info[4]] != null) {
				GTCGame .NpcFace[Dr.Info[4]].SetXY(GG.scWidth - 256, GG.scHeight
						- 256);
				GTCGame .NpcFace[Dr.Info[4]].draw(GG.batch);
			}
			GTCGame .OrderTip[OrderId[1]].SetXY(472, 130);
			GTCGame .OrderTip[OrderId[1]].draw(GG.batch, 0, 0);
		}
	}

	public void drawSkillShowAnim() {
		if (SkillShowCnt[0] > 0) {
			--SkillShowCnt[0];
			if (GTCGame .NpcFace[skMan[0].Info[4]] != null) {
				GTCGame .NpcFace[skMan[0].Info[4]].SetXY(0, GG.scHeight - 256);
				GTCGame .NpcFace[skMan[0].Info[4]].draw(GG.batch);
			}
			GTCGame .SkillTip[SKid[0]].SetXY(72, 64);
			GTCGame .SkillTip[SKid[0]].draw(GG.batch, 0, 0);
		}
		if (SkillShowCnt[1] > 0) {
			--SkillShowCnt[1];
			if (GTCGame .NpcFace[skMan[1].Info[4]] != null) {
				GTCGame .NpcFace[skMan[1].Info[4]].SetXY(GG.scWidth - 256, GG.scHeight
						- 256);
				GTCGame .NpcFace[skMan[1].Info[4]].draw(GG.batch);
			}
			GTCGame .SkillTip[SKid[1]].SetXY(472, 64);
			GTCGame .SkillTip[SKid[1]].draw(GG.batch, 0, 0);
		}
	}

	/**
	 * Sets a 45-frame start banner, centred horizontally, during which Update does nothing.
	 */
	public void StartFightShowAnim(){
		sfCnt = 45;
		GTCGame .StartFight.SetAction(3, 0, 0, 0);
		GTCGame .StartFight.SetXY((GG.scWidth - GTCGame .StartFight.W)/2, 100);
	}

	private int sfCnt = 0;
	/**
	 * Returns 1 on the frame the banner ends, which is also when the music switches.
	 */
	public int drawStartFightEffect() {
		int R = 0;
		if (sfCnt >= 1) {
			--sfCnt;
			GTCGame .StartFight.draw(GG.batch, 0, 0);
			if(sfCnt == 0){
				GTCGame .snd.SwitchBmg(7);
				R = 1;
			}
		}
		return R;
	}

	/**
	 * Returns 1 when it triggers an action, even if DoAttackBig then refuses it; it does nothing
	 * during a scripted camera move or for Data[1] == 5 units. Under an all-army order, a coin
	 * flip picks a charge (mounted or skill 35, anger at least 70) or the big attack if it is
	 * learned and affordable.
	 */
	private int UseBigAttTry(GTMMan obj)
	{
		int R = 0;
		if(CamMove[0] <= 0 && obj.Data[1] != 5){
		  if(Order[obj.DataWar[1]][0] == 1){// 全军攻击中
			 if(GG.GtsRandom(2) == 0){// 冲锋
				if((obj.DataWar[33] == 0 || obj.SKLev[35] > 0) && obj.DataWar[25] >= 70){
					if(obj.DataWar[4] > 1)DoSpud(obj, obj.DataWar[4]);
					return 1;
				}
			 }
			 else{//使用大招
				 int ID = obj.DataWar[37];
				 if(ID > 0){
					 if(obj.SKLev[ID] > 0 && obj.DataWar[25] >= GTCGame .SkillDefine[ID][3]){
						DoAttackBig(obj, 0);
						return 1;
					 }
				 }
			 }
		  }
		  // Skill slots are tried in order 1 to 3, each affordable one tested by its own
		  // condition: point-blank skills need an adjacent enemy, area skills more than 3 enemy
		  // units, a summon an all-army order, a morale drain enemy morale, a morale boost own
		  // morale up to 180, and a heal HP of 300 or less.
		  if(obj.DataWar[40] > 0)return R;//战法技能有冷却时间
		  int ID = 0, mp;
		  for(int i = 1;i < 4;++i){
			  ID = obj.Data[i + 53];
		      if(ID == 0)continue;
		      mp = GTCGame .SkillDefine[ID][3];
		      if(mp > obj.DataWar[11])continue;//内息不足
		      if(ID == 6 || ID == 10 || ID == 33 || ID == 36 || ID == 40){
		    	  if(AroundHaveEnemy(obj) == 1){
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		      }
		      else if(ID == 13 || ID == 16 || ID == 46 || ID == 50){
		    	  if(obj.DataWar[1] == 0 && CntArmy[1][6] > 3){//敌方兵力大于3个
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		    	  else if(obj.DataWar[1] == 1 && CntArmy[0][6] > 3){//敌方兵力大于3个
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		      }
		      else if(ID == 30){// 全军攻击中才召唤
		    	  if(Order[obj.DataWar[1]][0] == 0)continue;
		    	  DoAttackBig(obj, i);
	    		  return 1;
		      }
		      else if(ID == 26){// 对方还有士气
		    	  int Side = 0;
		    	  if(obj.DataWar[1] == 0)Side = 1;
		    	  if(Morale[Side] >= 1){
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		      }
		      else if(ID == 23){// 己方士气未满
		    	  if(Morale[obj.DataWar[1]] <= 180){
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		      }
		      else if(ID == 20){// 血量低时回血
		    	  if(obj.DataWar[9]<= 300){
		    		  DoAttackBig(obj, i);
		    		  return 1;
		    	  }
		      }
		      else{//其它技能直接使用
		    	  DoAttackBig(obj, i);
		    	  return 1;
		      }
		  }
	   }
	   return R;
	}

	/**
	 * Issues orders for one hero's side. Duels and chained fights always attack with everything;
	 * otherwise a late battle, either side under 6 units or the heroes within 4 columns also
	 * triggers the all-army order. Before that, the personality in Data[25] picks slot orders or
	 * skills.
	 */
	public void ThinkAI(GTMMan obj) {
		int pd = obj.Data[25];
		int Side = obj.DataWar[1];
		int OtherS = 0;
		if (Side == 0)OtherS = 1;
		if (WarMode == 1 || WarMode == 2) {// 单挑和连斗模式直接全军攻击
			DoOrder(Side, 4);
			return;
		}
		// ord counts 90-step periods; it passes 10 once WarTime reaches 990.
		int ord = WarTime / 90;
		if(ord > 10 || CntArmy[Side][6] < 6 || CntArmy[OtherS][6] < 6 || GG.GtsAbs(Role.DataWar[5] - Dr.DataWar[5]) < 4){
			DoOrder(Side, 4);
			return;
		}
		// ------------按武将性格下达指令---------
		switch (pd) {
		case 0:
			if (ord < 3) {
				DoOrder(Side, GetArmyIndHaveManySoldier(Side));
			} else {
				DoOrder(Side, 4);
			}
			break;
		case 1:
			if (Order[OtherS][0] > 0)// 对方全军攻击
				DoOrder(Side, 4);
			if (ord < 4) {
				DoOrder(Side, GetArmyIndHaveManySoldier(Side));
			} else {
				DoOrder(Side, 4);
			}
			break;
		case 2:
			if (UseBigAttTry(obj) == 0) {
				DoOrder(Side, GetArmyIndHaveManySoldier(Side));
			}
			break;
		// --针对对方出击的部队选兵---------------
		case 3:
			if (Order[OtherS][1] > 0)
				DoOrder(Side, GetArmyIndGoodSel(Side, 1));
			else if (Order[OtherS][2] > 0)
				DoOrder(Side, GetArmyIndGoodSel(Side, 2));
			else if (Order[OtherS][3] > 0)
				DoOrder(Side, GetArmyIndGoodSel(Side, 3));
			else {
				if (Order[OtherS][0] > 0 && UseBigAttTry(obj) == 0) {
					DoOrder(Side, GetArmyIndHaveManySoldier(Side));
				}
			}
			break;
		case 4:
			if (CntArmy[Side][6] > CntArmy[OtherS][6]) {
				DoOrder(Side, 4);
			} else {
				DoOrder(Side, GetArmyIndHaveManySoldier(Side));
			}
			break;
		case 5:
			if (CntArmy[Side][6] > CntArmy[OtherS][6]) {
				DoOrder(Side, GetArmyIndHaveManySoldier(Side));
				UseBigAttTry(obj);
			} else {
				if (UseBigAttTry(obj) == 0) {
					DoOrder(Side, GetArmyIndHaveManySoldier(Side));
				}
			}
			break;
		}
		// Idle heroes with fight style 4 or 9 attack on every AI pass.
		if ((obj.DataWar[36] == 4 || obj.DataWar[36] == 9) && obj.DataWar[2] == 0)
			DoAttack(obj);
	}

	/**
	 * Slot orders need no all-army order, an idle slot and a living unit in it. They run for twice
	 * the half-duration (a type 2 slot, half 35, runs 70 steps and charges for the first 35) and
	 * start a 90-step shared cooldown. The all-army order is one-way: it turns off the slot
	 * buttons and stays set.
	 */
	public void DoOrder(int Side, int Target) // 战法指令
	{
		if (OrderHalf[Side][0] > 0)
			return;
		switch (Target) {
		case 1:
		case 2:
		case 3:
			if (Order[Side][0] != 0 || Order[Side][Target] >= 1)
				return;
			GTMMan npc = FindManByArmyID(Side, Target);
			if (npc == null)
				return;
			Order[Side][Target] = OrderHalf[Side][Target] * 2;
			OrderHalf[Side][0] = 90;
			if (Side == 0){
				if(npc.DataWar[35] == 2)SetCamMove(npc.DataWar[7], npc.DataWar[8], 75,  70,  0, 30);
				else SetCamMove(npc, OrderHalf[Side][Target]);
			}
			OrderShowAnim(Side, npc.DataWar[35]);
			break;
		case 4:
			if (Order[Side][0] != 0)
				return;
			OrdFlag[Side][ 1] = OrdFlag[Side][ 2] = OrdFlag[Side][ 3] = OrdFlag[Side][ 4] = false;
			Order[Side][0] = 1;
			Order[Side][1] = 0;
			Order[Side][2] = 0;
			Order[Side][3] = 0;
			OrderShowAnim(Side, 4);
			GTCGame .snd.PlaySnd(30);
			break;
		}

	}

	/**
	 * Returns the first living unit of that side in the given slot, or null when there is none.
	 */
	public GTMMan FindManByArmyID(int side, int slot)
	{
		for(int i = 1; i < NpcCount; ++i){
			if(ManWar[i].DataWar[1] == side && ManWar[i].DataWar[18] > 0 && ManWar[i].DataWar[41] == slot)
				return ManWar[i];
		}
		return null;

	}

	// ================其他方法===================================
	public void DebugDo(int kid) {
		// Kind 1 kills every side 1 unit and kind 2 every side 0 unit by zeroing HP and the alive
		// flag.
		int I;
		if (kid == 1) {
			for (I = 0; I < NpcCount; ++I)
				if (ManWar[I] != null && ManWar[I].DataWar[1] == 1) {
					ManWar[I].DataWar[9] = 0;
					ManWar[I].DataWar[18] = 0;
				}
		}
		if (kid == 2) {
			for (I = 0; I < NpcCount; ++I)
				if (ManWar[I] != null && ManWar[I].DataWar[1] == 0) {
					ManWar[I].DataWar[9] = 0;
					ManWar[I].DataWar[18] = 0;
				}
		}
	}
}
