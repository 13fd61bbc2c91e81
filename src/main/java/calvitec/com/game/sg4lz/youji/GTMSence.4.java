package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

/**
 * Holds the current scene's NPCs, indexed by sid, plus the party's army, missions, items and
 * money. Slot 0 of Man is never treated as an NPC: loops start at 1 and ClearMan ignores sid 0.
 */
class GTMSence {

	/** 当前场景的NPC列表 */
	public GTMMan[] Man;
	/** MAN的当前数量 */
	public int NpcCnt;
	public int SenceNow;
	public int[][] MapNpc;

	public GTCScript Script;

	/**
	 * 物品包
	 */
	public GTMItem Package;

	/** 默认主角 */
	public GTMMan Role;

	public int NpcDlgType;
	
	public int[] MissList;
	public int ArmyCount;
	
	/** 兵种列表 每一项的值为对应的兵种值 */
	public int[] ArmyUnitID;
	/** 军队中兵种的数量 */
	public int[] ArmyUnitCnt;
	private int RoleMoney;
	public int MoneyBak;
	
	private int ShowSName;
	public GTCGame gm;
	public int EvtNpcSid;
	public int MissCnt;

	public int ChkSkillLevupCond(GTMMan npc, int type, int sk) {
		/**
		 * 功能，检查技能升级条件：0可以升级，1类型点数不足，2前置技能等级不足，3已达最高等级
		 */
		int ret = 0;
		// SKTypePnt is refreshed first so the point comparison below uses current values.
		SetSkillTypePnt(npc);
		// The checks run in a fixed order, so only the first failing reason is reported. Max level
		// (3) wins over missing type points (1), which wins over the prerequisite (2).
		if (npc.SKLev[sk] >= GTCGame.SkillDefine[sk][6]) {
			ret = 3;
		} else if (npc.SKTypePnt[type] < GTCGame.SkillDefine[sk][14]) {
			ret = 1;
		} else {
			int needSk = GTCGame.SkillDefine[sk][15];
			int needLev = GTCGame.SkillDefine[sk][16];
			// A prerequisite skill of 0 means there is none.
			if (needSk != 0 && npc.SKLev[needSk] < needLev) {
				ret = 2;
			}
		}
		return ret;
	}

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
		if (Man[sid].Info[13] > 0) {
			Man[sid].Info[13] = 0;
			// The map cell is cleared only if it still holds this NPC's sid on the current scene.
			// Otherwise another NPC that now occupies the cell would be erased.
			if (Man[sid].Info[3] == SenceNow
					&& MapNpc[Man[sid].Info[2]][Man[sid].Info[1]] == Man[sid].Info[0]) {
				MapNpc[Man[sid].Info[2]][Man[sid].Info[1]] = 0;
			}
		}
		if (Man[sid].Info[16] != 3)
			return;
		int power = Man[sid].Data[2];
		if (power == 0)
			return;
		// The count is only decremented while positive, so it never goes below zero.
		if (GTCGame.PowerDef[power][15] > 0) {
			GTCGame.PowerDef[power][15]--;
		}
		if (Man[sid].Info[25] == 3) {
			for (int i = 1; i < GTCGame.SenceDefine.length; i++) {
				if (GTCGame.SenceDefine[i][4] == Man[sid].Info[4]) {
					GTCGame.SenceDefine[i][4] = 0;
				}
			}
		} else if (Man[sid].Info[25] == 5) {
			// The first type-3 NPC of the same power still on the map becomes ruler. The departing
			// one was zeroed in Info[13] above, so it cannot pick itself.
			for (int i = 1; i < NpcCnt; i++) {
				if (Man[i].Info[16] == 3 && Man[i].Info[13] != 0 && Man[i].Data[2] == power) {
					Man[i].Info[25] = 5;
					GG.MsgString(GTCGame.NpcName[Man[i].Info[4]] + "继承了"
							+ GTCGame.NpcName[Man[sid].Info[4]] + "的遗志，成为了新的君主");
					return;
				}
			}
			// With no heir found, the whole power is removed.
			PowerClear(power);
		}
	}

	public GTMMan CreateNpc(int[] Npcinfo) {
		/**
		 * 功能，根据NPC信息数组新建NPC，信息错误时返回null
		 */
		GTMMan npcret;
        // The bad input is logged before the null check, and only for a non-null array.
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
        
		// A null array, an id of 0 or an id past NpcDefine gives null. Callers must handle that.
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
		if (npcret.Info[4] > 12 && npcret.Info[4] < 18) {
			npcret.Info[8] = 3;
		}
		if (npcret.Info[4] == 20) {
			npcret.Info[8] = 3;
		}
		npcret.Info[9] = Npcinfo[9];
		npcret.Info[10] = Npcinfo[10];
		// Tile centre in pixels on a 48-pixel grid, e.g. tile 2 gives 2*48+24 = 120.
		npcret.Info[11] = Npcinfo[1] * 48 + 24;// 像素坐标X
		npcret.Info[12] = Npcinfo[2] * 48 + 24;// 像素坐标Y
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

		boolean IsMen = IsMan(npcret);

		// 以下根据NPCID加载NPC的其他定义
		if (IsMen) {
			npcret.Data = new int[60];
			// The whole NpcDefine row is copied, so rows must not be longer than the 60-slot Data
			// array.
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

			// A leader is always its own first partner, so PartnerCnt starts at 1 and loops over
			// partners include the leader.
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
			// Type-3 NPCs with id above 80 take their slot 7 and 10 equipment from Data[7] and
			// Data[5] instead of Data[15] and Data[16].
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
			// When slot 10 holds item 42 or 43, slot 11 is emptied.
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
			SetFinalValue(npcret);

			npcret.ArmyEasy = new int[12];
			SetArmyEasy(npcret);

			npcret.Data[34] = npcret.Data[44];// 体力回满
			npcret.Data[35] = npcret.Data[45];// 精力回满
		
			NpcSkillUpdate(npcret);
		}

		return npcret;
	}

	public void CreateSence(int sen) {
		/**
		 * 功能，切换并初始化场景
		 */
		SenceNow = sen;
		// SenceNow is set first because the loading and script steps below read it.
		SwitchMapData(sen);
		InitImgMapInfo();
		SetNpcToMap(sen);
		System.gc();
		AnimLoadAll(SenceNow);
		// The scene flag is set before the auto-script lookup, so that lookup already sees it.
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

	public void Cure(GTMMan npc, int all) {
		/**
		 * 功能，恢复生命和精力，all为1时恢复全队
		 */
		if (all == 1) {
			// Covers the whole party, including npc itself at Partner[0].
			for (int i = 0; i < npc.PartnerCnt; i++) {
				npc.Partner[i].Data[34] = npc.Partner[i].Data[44];
				npc.Partner[i].Data[35] = npc.Partner[i].Data[45];
			}
			return;
		}
		npc.Data[34] = npc.Data[44];
		npc.Data[35] = npc.Data[45];
	}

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

	public void DecMiss(int sc) {
		int n = -1;
		// If sc appears more than once, only the last match is removed.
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
				// After shifting, the slot at the old end is left as it was. Only entries below
				// MissCnt count.
				MissCnt--;
				for (int i = n; i < MissCnt; i++) {
					MissList[i] = MissList[i + 1];
				}
			}
		}
	}

	public int DecArmyUnit(int sc, int cnt) {
		/**
		 * 功能，减少军队中某兵种的数量，返回实际减少的数量
		 */
		int n = -1;
		int ret = 0;
		for (int i = 0; i < ArmyCount; i++) {
			if (ArmyUnitID[i] == sc) {
				// A partial cut returns cnt. Taking all or more removes the entry and returns what
				// was there, e.g. 5 held and cnt 8 returns 5.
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

	public int DecMoney(int cnt) {
		/**
		 * 功能，扣除金钱，返回1成功，0金钱不足
		 */
		ChkMoney();
		int ret;
		if (RoleMoney < cnt) {
			ret = 0;
		} else {
			// Spending exactly all the money succeeds and leaves 0. MoneyBak follows at three
			// times the balance, e.g. 100 gives 300.
			RoleMoney -= cnt;
			MoneyBak = RoleMoney * 3;
			ret = 1;
		}
		return ret;
	}

	public int CountNpc(GTMMan npc, int id) {
		/**
		 * 功能，计算队伍中某NPC的数量
		 */
		int cnt = 0;
		if (npc.ArmyEasy == null)
			return cnt;
		// The three army slots are (id, count) pairs at 3/4, 5/6 and 7/8. A partner match only
		// ever counts as 1.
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
		int sid = npc.Info[0];

		// Only scenes 2 to 48 are scanned here.
		for (int i = 2; i < 49; i++) {
			if (GTCGame.SenceDefine[i][4] == sid) {
				GTCGame.SenceDefine[i][4] = 0;
			}
		}
		if (npc.Info[25] == 3) {
			npc.Info[25] = 1;
		}
	}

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
				// The Fate reset and recomputation run only when a middle entry is removed, not
				// the last one.
				npc.PartnerCnt--;
				for (int i = n; i < npc.PartnerCnt; i++) {
					npc.Partner[i] = npc.Partner[i + 1];
				}
				SetFinalValue(npc);
				SetFateMan(npc);
				
				
				// Man is indexed by sid here, so id must be a valid sid.
				Man[id].Fate[0] = 0;
				Man[id].Fate[1] = 0;
				SetFinalValue(npc);
				SetFinalValue(Man[id]);

			}
		}
	}

	public int DoOK() {
		/**
		 * 功能，处理与主角面前NPC的交互，返回0表示面前没有可交互的NPC
		 */

		int ret = 1;
	
		// A busy script or another game state returns 1 (handled), not 0.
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

		// The target sid is recorded before dispatch so scripts and trade screens can read it.
		EvtNpcSid = n;
		switch (NpcType) {
		case 1:
		case 2:
			Man[n].Info[17] = 1;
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

			Man[n].Info[17] = 1;

			// NPCs whose power has PowerDef[...][6] set cannot be talked to.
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

				// This overrides the choice above for NPCs without a power.
				if(Man[n].Data[2]==0 && Man[n].Info[27]==Role.Info[4]){
					NpcDlgType=4;
				}
				gm.SetGameState((short) 30);

			}
			break;
		case 6:
			// 全队HP，JP恢复
			Cure(Role, 1);
			GG.TipString("全队恢复生命和精力！");

			break;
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
						// Items flagged in ItemDef[...][22] come in stacks of 1 to 7, all others
						// as one.
						Man[n].Info[9] = (GG.GtsRandom(7) + 1);
					} else {

						Man[n].Info[9] = 1;
					}
					Man[n].Info[10] = 2;

				}
			}

			// The key is used up on both the auto-unlock and the lock-game paths.
			Package.DecItem(21, 1);

			if (GTCGame.AutoUnLock == 1) {
				// ClearMan leaves the Man entry in place, so its item fields are still readable
				// below.
				ClearMan(n);
				GTCGame.TechFlag[7] = 1;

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
}
