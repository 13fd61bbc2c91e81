/*
 * Tracks quest records loaded from db/MissDef.dat, where column 3 is the state: 1 active, 2
 * accepted, 3 done, 4 over. MisActive, MisAccept, MisComplete and MisOver move a record along that
 * sequence. IsMisComplete only tests whether an accepted quest's goal is met and leaves the state
 * change to the caller. The View methods filter rows into View and reset ViewPnt, while
 * ViewNextMis and ViewLastMis step through that selection with wrap-around and load the matching
 * text through LoadWord.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GTable;

class GTMMiss extends GTable {

	public static String strMisTable = "db/MissDef.dat";

	public int ViewPnt;
	public String strMisTitle;
	public String strMisWord;
	public String strObject;
	public String strReward;

	public void AddMissCompleteCnt(int Index, int Cnt) {
		this.Data[Index][8] += Cnt;
		return;
	}

	public void Create() {
		this.TCreate(strMisTable, 1);
		return;
	}

	public int GetMissCompleteCnt(int Index) {// 任务完成计数
		return this.Data[Index][8];
	}

	public int GetMissNpc(int Index) {// 任务所在地NPC
		return this.Data[Index][1];
	}

	public int GetMissObjCnt(int Index) {// 任务目标规定计数（收集多少XX，杀死多少XX）
		return this.Data[Index][7];
	}

	public int GetMissObject(int Index) {// 的任务目标（ID要收集的物品，MANID要杀死的对手）
		return this.Data[Index][6];
	}

	public int GetMissResultNpc(int Index) {// 任务返回地NPC
		return this.Data[Index][2];
	}

	public int GetMissType(int Index) {// 任务类别
		return this.Data[Index][5];
	}

	/**
	 * First narrows View to this NPC's active quests, then selects by column 16 and MisType
	 * through GD.TSelect; returns column 0 of a random match, or 0 when nothing matches.
	 */
	public int GetRandomMiss(int NpcID, int MisType) {// 在指定的NPC处，随机选取一个某类型的任务
		int MisTable[][];// 任务表（随机用）

		this.ViewMisBeginByNpc(NpcID);
		MisTable = GD.TSelect(this.View, 16, MisType, 2);
		if (MisTable.length < 1) {
			return 0;
		}
		return MisTable[GG.GtsRandom(MisTable.length)][0];
	}

	public boolean HadAccept(int MisID) {
		if ((MisID <= this.Cnt) && (MisID >= 0)) {
			if (this.Data[MisID][3] == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for any state above 1, so accepted, done and over quests all count.
	 */
	public boolean HadActive(int MisID) {// 是否存在指定ID的任务
		if ((MisID <= this.Cnt) && (MisID >= 0)) {
			if (this.Data[MisID][3] <= 1) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public boolean HadComplete(int MisID) {// 是否存在指定ID的完成任务
		if ((MisID <= this.Cnt) && (MisID >= 0)) {
			if (this.Data[MisID][3] == 3) {
				return true;
			}
		}
		return false;
	}

	public boolean HadGetNoOver(int MisID) {// 是否存在指定的已接未结束任务
		if ((MisID <= this.Cnt) && (MisID >= 0)) {
			if ((this.Data[MisID][3] == 2)
					|| (this.Data[MisID][3] == 3)) {
				return true;
			}
		}
		return false;
	}

	public boolean HadOver(int MisID) {// 是否存在指定ID的已结束任务
		if ((MisID <= this.Cnt) && (MisID >= 0)) {
			if (this.Data[MisID][3] == 4) {
				return true;
			}
		}
		return false;

	}

	public boolean IsMisComplete(GTMSence sence, int Index) {// 是否满足完成任务条件
		if ((Index <= this.Cnt) && (Index >= 0)) {
			if (this.Data[Index][3] != 2) {
				return false;
			}
		} else {
			return false;
		}
		// Type 0 compares the stored counter in column 8 with the target in column 7. Type 1 first
		// refreshes that counter from the package's count of the item in column 6. Type 4 needs
		// the man indexed by column 6 to be no longer alive. Type 8 needs the role's level in
		// skill column 6 to reach column 7. Any other type never completes.
		switch (this.Data[Index][5]) {
		case 0:
			if (this.Data[Index][6] > 0) {
				if (this.Data[Index][8] < this.Data[Index][7]) {
					return false;
				}
			} else {
				return false;
			}
			break;
		case 1:
			if (this.Data[Index][6] > 0) {
				this.Data[Index][8] = sence.Package.GetItemCnt(this.Data[Index][6]);
				if (this.Data[Index][8] < this.Data[Index][7]) {
					return false;
				}
			} else {
				return false;
			}
			break;
		case 4:
			if (GTMSence.IsAlive(sence.Man[this.Data[Index][6]])) {
				return false;
			}
			break;
		case 8:
			if (sence.Role.SKLev[this.Data[Index][6]] < this.Data[Index][7]) {
				return false;
			}
			break;
		default:
			return false;
		}
		return true;
	}

	public void LoadWord() {
		if (this.ViewCnt < 1) {
			return;
		}
		this.LoadWord(this.View[this.ViewPnt][0]);
		return;
	}

	/**
	 * Reads the quest text file named by the ID and splits it; the first four parts become the
	 * title, description, objective and reward.
	 */
	public void LoadWord(int MisID) {
		String strSplit[];

		GG.LoadStrFromFile(GTCGame.strMisDir + String.valueOf(MisID));
		strSplit = GG.Str2Array(GG.strFile);
		this.strMisTitle = strSplit[0];
		this.strMisWord = strSplit[1];
		this.strObject = strSplit[2];
		this.strReward = strSplit[3];
		return;
	}

	public void MisAccept(int Index) {
		if ((Index <= this.Cnt) && (Index >= 0)) {
			this.Data[Index][3] = 2;
		}
		return;
	}

	public void MisActive(int Index) {
		if ((Index <= this.Cnt) && (Index >= 0)) {
			this.Data[Index][3] = 1;
		}
		return;
	}

	public void MisComplete(int Index) {
		if ((Index <= this.Cnt) && (Index >= 0)) {
			this.Data[Index][3] = 3;
		}
		return;
	}

	/**
	 * A quest with column 4 equal to 1 returns to active with its counter cleared, so it can be
	 * taken again; any other quest moves to state 4.
	 */
	public void MisOver(int Index) {
		if ((Index <= this.Cnt) && (Index >= 0)) {
			if (this.Data[Index][4] == 1) {
				this.Data[Index][3] = 1;// 设置为已激活
				this.Data[Index][8] = 0;// 清空其完成次数计数
			} else {
				this.Data[Index][3] = 4;
			}
		}
		return;
	}

	public void SetMissCompleteCnt(int Index, int Cnt) {// 设置任务完成计数
		this.Data[Index][8] = Cnt;
		return;
	}

	public void SetMissState(int Index, int state) {// 设置任务状态
		if ((Index < 0) || (Index > this.Cnt)) {
			return;
		}
		this.Data[Index][3] = state;
		return;
	}

	public void ViewLastMis() {
		if (this.ViewCnt < 1) {
			return;
		}
		this.ViewPnt--;
		if (this.ViewPnt < 0) {
			this.ViewPnt = this.ViewCnt - 1;
		}
		this.LoadWord();
		return;
	}

	public void ViewMisAccepted() {// 显示已接任务
		this.TSelectView(3, 2, 0);
		this.ViewPnt = 0;
		return;
	}

	public void ViewMisActived() {// 显示已激活任务
		this.TSelectView(3, 1, 0);
		this.ViewPnt = 0;
		return;
	}

	/**
	 * Filters on start NPC column 1 and state 1; ViewMisEndByNpc does the same on return NPC
	 * column 2 and state 2.
	 */
	public void ViewMisBeginByNpc(int NpcID) {// 显示指定NPC上的所有已激活任务
		this.TSelectView(1, NpcID, 0, 3, 1, 0, 1);
		this.ViewPnt = 0;
		return;
	}

	public void ViewMisCompleted() {// 显示已结束任务(已领)
		this.TSelectView(3, 4, 0);
		this.ViewPnt = 0;
		return;
	}

	public void ViewMisDone() {// 显示已完成任务
		this.TSelectView(3, 3, 0);
		this.ViewPnt = 0;
		return;
	}

	public void ViewMisEndByNpc(int NpcID) {// 显示指定NPC上的所有已接任务
		this.TSelectView(2, NpcID, 0, 3, 2, 0, 1);
		this.ViewPnt = 0;
		return;
	}

	/**
	 * Wraps past the last entry back to 0, so with 3 entries ViewPnt goes from 2 to 0.
	 */
	public void ViewNextMis() {
		if (this.ViewCnt < 1) {
			return;
		}
		this.ViewPnt++;
		if (this.ViewPnt >= this.ViewCnt) {
			this.ViewPnt = 0;
		}
		this.LoadWord();
		return;
	}
}
