package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTMSence {
	public static Texture[] ImgMapBase;
	public Texture ImgMap;
	public byte[][][] Map;
	public int[][] MapNpc;
	private int[][] PathMap;
	private int RoleMoney;
	public int[][] ActInd;
	public int NpcCnt;
	public GTMMan Role;
	public int MoneyBak;
	public int MapMaxUnitW;
	public int MapMaxUnitH;
	public int MapWidth;
	public int MapHeight;
	public int MissMax;
	public int MissCnt;
	public GTMMan[] Man;
	public GAnim[] npcAnim;
	public GTMMap[] MapBase;
	public GTCScript Script;
	public GTMMiss MissSys;
	public int[] MissList;
	public int[] ArmyUnitID;
	public int[] ArmyUnitCnt;
	public int ArmyCount;
	public GTMItem Package;

	private void PowerClear(int power) {
		GTCGame.PowerDef[power][4] = 0;
		int index = 1;

		// Index 0 of SenceDefine and of Man is skipped.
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

	private void RelifeNpc(GTMMan man) {
		if ((man.Info[13] == 0) && (man.Info[16] == 3)
				&& (man.Info[4] <= 79)) {
			// Info[22] counts calls; after more than 3000 the npc revives and gains one point in
			// Data[36], Data[19] and Data[20].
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

	private void SetActAnim(GTMMan man) {
		man.npcAnimObj.SetActMirror(0);
		man.npcAnimObj.StartAction(this.ActInd[man.Info[14]][man.Info[5]]);
	}

	private void SetCityOwner(int city, int power) {
		GTCGame.SenceDefine[city][2] = power;
		GTCGame.SenceDefine[city][4] = 0;
		// Integer halving rounds down, so 7 becomes 3.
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

	private boolean StartShowName(int id) {
		return (id == 19) || (id == 14) || (id == 13)
				|| (id == 15) || (id == 16) || (id == 17)
				|| (id == 20) || ((id >= 65) && (id <= 70));
	}

	private void SwitchMapData(int mapIndex) {
		int imgId = this.MapBase[mapIndex].ImgID;
		this.MapMaxUnitW = this.MapBase[mapIndex].MapMaxUnitW;
		this.MapMaxUnitH = this.MapBase[mapIndex].MapMaxUnitH;
		this.MapNpc = this.MapBase[mapIndex].MapNpc;
		this.MapWidth = this.MapBase[mapIndex].MapWidth;
		this.MapHeight = this.MapBase[mapIndex].MapHeight;
		this.Map = this.MapBase[mapIndex].MapData;
		// PathMap is reallocated with rows by height and columns by width on every switch.
		this.PathMap = new int[this.MapMaxUnitH][this.MapMaxUnitW];
		// Map textures are cached per image id in a static array and loaded only on first use.
		if (ImgMapBase[imgId] == null) {
			ImgMapBase[imgId] = GG.readImgFormFile("/sence/img" + imgId
					+ GTCGame.strTail);
		}

		this.ImgMap = ImgMapBase[imgId];
	}
	
	private void UpdateNpc(GTMMan man) {
		if ((man.ScriptF[0] != 0) || (!this.Script.IsRun())) {
			// The script runs before movement, so any action it starts is advanced and moved in
			// this same update.
			this.RunScript(man);
			int speed = man.Data[53];
			int mapWidth = this.MapWidth;
			int mapHeight = this.MapHeight;
			int nextX = man.Info[11];
			int nextY = man.Info[12];
			man.npcAnimObj.RunAction();
			if ((man.Info[14] == 1) && (man.npcAnimObj.RunFlag)) {
				// Direction 0 lowers y and 1 raises it; 2 lowers x and 3 raises it.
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

				if ((nextX < 0) || (nextX >= mapWidth) || (nextY < 0) || (nextY >= mapHeight)) {
					man.npcAnimObj.RunFlag = false;
				} else {
					int unitX = nextX / 48;
					// Info[11]/Info[12] are pixel positions and Info[1]/Info[2] are 48-pixel
					// cells; for example x = 100 falls in cell 2.
					int unitY = nextY / 48;
					// blocked by another npc or by the obstacle layer
					if ((((this.MapNpc[unitY][unitX] != 0) && (this.MapNpc[unitY]
							[unitX] != man.Info[0])) || (this.Map[4][unitY]
							[unitX] != 0))) {
						if ((this.Role.Info[1] == unitX)
								&& (this.Role.Info[2] == unitY)) {
							// Walking into the role's cell starts a fight only when this npc's
							// power has animosity above zero or Info[21] is negative; otherwise
							// the npc just stops.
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
						// The old cell is cleared only if it still holds this npc's id, so another
						// npc that has since entered that cell keeps its mark.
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

			if ((!this.Script.IsRun()) && (!man.npcAnimObj.RunFlag)) {
				// hostile npcs close to the role walk towards it
				if ((man.Info[16] == 3)
						&& (GTCGame.PowerDef[man.Data[2]][6] > 0)
						&& (this.GetDisMan(man, this.Role) < 150)) {
					int toward = GetTowardEasy(man.Info[1], man.Info[2],
							this.Role.Info[1], this.Role.Info[2]);
					man.Info[5] = toward;
					man.Info[14] = 1;
					man.npcAnimObj.StartAction(this.ActInd[man.Info[14]]
							[man.Info[5]]);
					man.Info[15] = man.Data[53];
				} else {
					int rand;
					switch (man.Info[8]) {
					case 0:
					default:
						// Draws above 3 mean standing still; lower draws are used directly as the
						// walking direction.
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
						// Mode 1 walks only sideways: 2 means standing, lower draws walk direction
						// 2 and higher draws walk direction 3.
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
						// Mode 2 is the vertical version of mode 1, using directions 0 and 1.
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

	public void AI_FindPath(int mode, GTMMan man, int targetX, int targetY) {
		if (mode == 1) {
			int result = this.AI_PathSetZone(man.Info[1], man.Info[2], targetX,
					targetY, 20);
			if (1 == result) {
				man.PathOX = targetX;
				man.PathOY = targetY;
				man.Path = this.AI_PathGetPath();
				// Walking starts at node 1, so node 0 is never used as a target here.
				man.PathInd = 1;
				man.AutoWalk = 1;
				// The tick budget allows 8 ticks per step after the first; a 5-node path gives 32.
				man.PathTick = man.Path.length * 8 - 8;
			}
		}

	}

	public void AddArmyUnit(int unitId, int count) {
		int index = 0;

		while (index < this.ArmyCount) {
			if (this.ArmyUnitID[index] == unitId) {
				this.ArmyUnitCnt[index] += count;
				return;
			}

			++index;
		}

		// Existing ids are merged. A new id that finds the table full is dropped without notice.
		if (this.ArmyCount < this.ArmyUnitID.length) {
			this.ArmyUnitID[this.ArmyCount] = unitId;
			this.ArmyUnitCnt[this.ArmyCount] = count;
			++this.ArmyCount;
		}

	}

	public void AddEquipItemToNpc(GTMMan man, int itemId, int slot) {
		int index = 0;

		while (index < GTCGame.ItemLen) {
			man.EquipItem.Data[slot][index] = GTCGame.ItemDef[itemId][index];
			++index;
		}

	}

	public int AddExp(GTMMan man, int exp) {
		int result = 0;
		if ((man != null) && (exp >= 1)) {
			if (man.Data[36] > 99) {
				GG.TipString("等级已满！");
			} else {
				// Only one level is gained per call; 150 exp against a 100 threshold gives one
				// level and leaves 50 carried over.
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

	public int AddFame(GTMMan man, int fame) {
		int result = 0;
		// At rank 10 or higher the rank is clamped to 10 and the fame is not added.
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

	public int AddMiss(int missId) {
		int result;
		// Returns 0 when added, 1 when the list is full and 2 for a duplicate. A full list returns
		// 1 even when the id is already present.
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

	public void AddMoney(int money) {
		this.ChkMoney();
		RoleMoney += money;
		// The cap is applied before MoneyBak is set, so after this call MoneyBak is always three
		// times the capped amount.
		if (RoleMoney > 990000) {
			RoleMoney = 990000;
			GG.TipString("金钱数已到上限!");
		}

		this.MoneyBak = RoleMoney * 3;
	}

	public int AddNpc(int npcId, int info3, int unitX, int unitY, int toward,
			int info6, int info7, int walkMode, int info9, int info10) {
		int[] info = new int[20];
		// The new npc's index is its id in Info[0], and it is also the value returned.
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

		// The npc changes power before the capacity check, so it still joins when no partner slot
		// is free.
		if (this.Man[npcIndex].Data[2] != man.Data[2]) {
			this.GetNpcJoin(this.Man[npcIndex], man);
		}

		// Seven partners is a hard limit on top of PartnerLimit.
		if ((man.PartnerCnt < man.PartnerLimit)
				&& (man.PartnerCnt < 7)) {
			man.Partner[man.PartnerCnt] = this.Man[npcIndex];
			++man.PartnerCnt;
			this.Man[npcIndex].Info[13] = 3;
			this.MoveMan(this.Man[npcIndex], 0, 1, 1);
		}

	}

	public void AddPowerAnimosity(int power, int value) {
		if (power >= 1) {
			GTCGame.PowerDef[power][6] += value;
			// Animosity is capped at 200 from above only; negative values pass through unchanged.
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

	public void AnimLoad(GTMMan man) {
		// An invisible man keeps whatever npcAnimObj it already had.
		if ((man == null) || (!IsVisible(man))) {
			return;
		}

		int npcId = man.Info[4];
		// Animations are shared per npc id and loaded once; each man gets its own GAnimObj on top
		// of them.
		if (this.npcAnim[npcId] == null) {
			this.npcAnim[npcId] = new GAnim();
			// Types below 4 use two image layers; other types use only the head image.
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
			// Every Man entry from 80 up to NpcDefine.length must be non-null here.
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

	public void AutoSetPartner(GTMMan man) {
		if (man.Info[4] < 80) {
			return;
		}

		// Slot 0 is left untouched and the list is rebuilt from index 1, so at most 4 partners are
		// added.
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

	public int ChkItemCanUse(GTMMan man, int slot) {
		int need = this.Package.Data[slot][20];
		int needValue = this.Package.Data[slot][21];
		// Returns 0 when the item can be used, otherwise the unmet requirement type 1 to 5.
		// Unknown types count as no requirement.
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

					// Type 0 counts matching events and completes the mission once Data[8] reaches
					// Data[7].
					if (this.MissSys.Data[missId][8] >= this.MissSys.Data[missId][7]) {
						this.MissSys.MisComplete(missId);
					}

					break;
				case 1:
					int itemId = this.MissSys.GetMissObject(missId);
					int itemCnt = this.Package.GetItemCnt(itemId);
					// Type 1 re-syncs with the package count, so dropping items below the goal
					// puts the mission back to accepted.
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

}
