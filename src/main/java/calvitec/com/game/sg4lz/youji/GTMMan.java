package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GAnimObj;

/**
 * Plain data holder. The constructor leaves every array, EquipItem and the animations null, so the
 * owner must allocate each before use.
 */
class GTMMan {
	public int Info[];// 单位属性
	public int Data[];// 角色属性
	public int DataSpec[];// 特殊增加点数(可分配的点数)
	public int DataBase[];// 特殊等级属性
	public GTMItem EquipItem;// 队员装备物
	public GTMMan Partner[];// 队友列表
	public int PartnerCnt;// 队友数量
	/**
	 * PartnerCnt, PartnerLimit and the army counters start at 0 by Java default.
	 */
	public int PartnerLimit;// 队友人数限制
	public byte SKLev[];// 技能等级
	public int SKTypePnt[];// 技能定点
	public int Fate[];// 缘分
	public int ScriptF[];// 剧情标志
	public int SKBexp[];// 每级的基础经验
	public int SpecAdd[];// 特殊附加
	public int DataWar[];// 战斗属性
	public int ArmyCnt;// 5V5用的阵型数量
	public int ArmyLimit;// 5V5用的阵型数量上限
	public int ArmyEasy[];// 阵型是否容易成立
	public int ArmyPos[][];// 队友站位
	public int[] rctBody;// 单位本体矩形
	public int[] rctAttack;// 单位攻击矩形
	public int[] rctDefense;// 单位防御矩形
	public int[][] Path;// 移动路径
	public int PathTick;// 移动路径步数
	public int PathInd;// 移动常量
	public int PathOX;// 移动常量
	public int PathOY;// 移动常量
	public int PathOXX;// 移动常量
	public int PathOYY;// 移动常量

	public int AutoWalk;// 动作模式(0=无动作，1=主动，2=被动)
	public int PartnerWarSet[][];// 队友自动设置参数

	public GAnimObj npcAnimObj, npcAnimWar, npcAnimEff;

	GTMMan() {
		Info = null;
		npcAnimObj = null;
		Data = null;
		DataSpec = null;
		DataBase = null;
		EquipItem = null;
		Partner = null;
		SKLev = null;
		SKTypePnt = null;
		Fate = null;
		ScriptF = null;
		SKBexp = null;
		SpecAdd = null;
		DataWar = null;
		ArmyPos = null;
		rctBody = null;
		rctAttack = null;
		rctDefense = null;
		Path = null;
		npcAnimWar = null;
		npcAnimEff = null;
	}

}
