/*
 * Holds the skill table from /db/SkillDef.dat, where column 10 is the current level, column 7 its
 * cap and column 11 the experience toward the next level. SkillAddExp raises the level, while
 * AttribIsOk and SkillIsOk check the attribute and prerequisite-skill conditions for the next
 * level.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GD;

class GTMSkill {

	public int Data[][];

	GTMSkill() {
		Data = GD.CreateList("/db/SkillDef.dat");
	}

	/**
	 * Column 2 picks which of val1..val4 must exceed (level+1) times column 3; for example, level
	 * 2 with a step of 10 needs more than 30.
	 */
	public boolean AttribIsOk(int skillid, int val1, int val2, int val3,
			int val4) {// 属性匹配
		int t;

		t = GetNextLevAttrib(skillid);
		switch (Data[skillid][2]) {
		case 1:
			if (val1 <= t) {
				return false;
			}
			break;
		case 2:
			if (val2 <= t) {
				return false;
			}
			break;
		case 3:
			if (val3 <= t) {
				return false;
			}
			break;
		case 4:
			if (val4 <= t) {
				return false;
			}
			break;
		default:
			return false;
		}

		return true;
	}

	public int GetAttrib(int skillid) {
		return Data[skillid][2];
	}

	public int GetCondSkill(int skillid) {
		return Data[skillid][4];
	}

	public int GetCondSkillValue(int skillid) {
		return Data[skillid][5];
	}

	public int GetNextLevAttrib(int skillid) {
		return (Data[skillid][10] + 1) * Data[skillid][3];
	}

	public int GetSkillColdTime(int skillid) {
		return Data[skillid][9];
	}

	public int GetSkillLev(int skillid) {
		return Data[skillid][10];
	}

	public int GetSkillMaxLev(int skillid) {
		return Data[skillid][7];
	}

	public int GetSkillUseMagic(int skillid) {
		return Data[skillid][8];
	}

	public int GetSkillValue(int skillid) {
		return Data[skillid][10] * Data[skillid][6];
	}

	public boolean LevIsTop(int skillid) {
		if (Data[skillid][10] == Data[skillid][7]) {
			return true;
		}
		return false;

	}

	/**
	 * Returns 2 at the cap, 1 after a level-up and 0 otherwise. Each level costs 1000 and the
	 * excess carries over, so 950 plus 120 gives one level with 70 left; at most one level is
	 * gained per call.
	 */
	public int SkillAddExp(int SkillID, int AddExp) {
		if (Data[SkillID][10] >= Data[SkillID][7]) {
			Data[SkillID][10] = Data[SkillID][7];
			return 2;
		}
		Data[SkillID][11] += AddExp;// 当前经验
		if (Data[SkillID][11] >= 1000) {
			Data[SkillID][10]++;
			Data[SkillID][11] = Data[SkillID][11] - 1000;
			return 1;
		}
		return 0;
	}

	public boolean SkillIsAuto(int SkillID) {

		switch (SkillID) {
		case 9:
		case 10:
		case 12:
		case 14:
		case 17:
		case 19:
		case 22:
		case 24:
		case 27:
		case 29:
			return false;
		}
		return true;
	}

	/**
	 * Column 4 names a prerequisite skill (below 1 means none), whose level must reach column 5.
	 */
	public boolean SkillIsOk(int skillid) {// 技能级别匹配
		int val, lev;

		val = Data[skillid][4];
		if (val < 1) {
			return true;
		}
		lev = Data[val][10];
		if (lev >= Data[skillid][5]) {
			return true;
		}
		return false;
	}
}
