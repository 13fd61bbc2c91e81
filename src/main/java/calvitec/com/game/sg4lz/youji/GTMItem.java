/*
 * Keeps an inventory table of item records built from rows of GTCGame.ItemDef. Column 0 is the
 * item ID, and column 6 holds either the stack count or the value DecItemDurability wears down.
 * Items whose definition has column 22 equal to 1 stack in one row capped at 999, and all other
 * items take one row each. Create must run before use, since it sizes both the table and the
 * IndexSel buffer. CreateItems fills the shared Candidates buffer from ItemDef, then passes random
 * picks to NewAItem and the AddItem overloads.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;
import calvitec.sdk.GTable;

class GTMItem extends GTable {

	public int[] IndexSel;// 筛选的索引
	public int IndexSelCnt;// 筛选的索引计数器

	/**
	 * Shared by every instance and allocated by the first constructor; each CreateItems call
	 * overwrites rows 0 to s-1, so it holds at most 50 matching definitions.
	 */
	public static int[][] Candidates;// 候选物品,用于快速生成物品

	GTMItem() {
		if (Candidates == null) {
			Candidates = new int[50][GTCGame.ItemDef[0].length];
		}
	}

	private void DecItem(int ItemID) {// 删除指定物品ID(仅用于无多种物品)
		int t;

		t = TFind(0, ItemID);
		if (t < 0)
			return;
		TDel(t);
		return;
	}

	private void DecItemByIndex(int i) {
		if (!(i >= 0 && i < Cnt && Cnt >= 1 && Max >= 1)) {
			return;
		}
		TDel(i);
		return;
	}

	/**
	 * Appends the rows whose column col equals flt after any earlier matches; call ClearIndexSel
	 * first to start a new selection.
	 */
	public void AddIndexSel(int col, int flt) {// 增加一条筛选记录
		for (int i = 0; i < Cnt; i++) {
			if (Data[i][col] != flt) {
				continue;
			}
			IndexSel[IndexSelCnt] = i;
			IndexSelCnt++;
		}
		return;
	}

	public int AddItem(int ItemID) {// 增加物品
		if (Cnt >= Max) {
			return -1;
		}

		int t = this.TAdd(GTCGame.ItemDef[ItemID]);

		TChange(t, 6, 1);
		return t;
	}

	/**
	 * A stacking item gets num added to its existing row and is capped at 999, so adding 5 to a
	 * stack of 997 leaves 999. A non-stacking item ignores num and gets one new row. Returns the
	 * row index, or -1 for ID 0, num 0, an ID past ItemDef, or a full table when a new row is
	 * needed.
	 */
	public int AddItem(int ItemID, int num) {// 增加物品(含多种记录数的物品累加)
		if (ItemID == 0 || num == 0) {
			return -1;
		}
		if (ItemID >= GTCGame.ItemDef.length) {
			return -1;
		}
		if (!ItemIsMoreType(ItemID)) {
			return AddItem(ItemID);
		}

		int t = this.TFind(0, ItemID);

		if (t < 0) {
			if (Cnt >= Max) {
				return -1;
			}
			t = this.TAdd(GTCGame.ItemDef[ItemID]);
		}
		TChange(t, 6, num);
		if (this.Data[t][6] > 999) {
			this.Data[t][6] = 999;
		}
		return t;
	}

	/**
	 * Adds a prepared record such as one from NewAItem; returns 0 without adding when its length
	 * differs from the table's column count.
	 */
	public int AddItem(int[] Item) {// 增加物品(特殊)
		if (Item.length != this.Data[0].length) {
			return 0;
		}
		int t = TAdd(Item);
		TChange(t, 6, 1);
		return t;
	}

	public void ClearAll() {
		this.TClearTable();
		return;
	}

	public void ClearIndexSel() {
		IndexSelCnt = 0;
		return;
	}

	public void Create(int MaxItemCnt) {
		this.TCreate(MaxItemCnt, GTCGame.ItemDef[0].length);
		this.IndexSel = new int[MaxItemCnt];
		return;
	}

	public void CreateItems(int itemType, int subitemtype, int count, int value) {// 随机生成物品,value为等级上限或叠加数量
		int n = 0;// 循环变量
		int s = 0;// 候选物品数
		int idx;// 随机选中的候选物品

		// Raised to at least 1 because it serves both as the upper level bound and as the quantity
		// added.
		if (value < 1) {
			value = 1;
		}
		// Subtype 0 collects every definition in the itemType band whose column 2 is 0; any other
		// subtype matches only the exact code itemType*10+subitemtype, so 3 and 7 give 37.
		if (subitemtype == 0) {
			for (n = 1; n < GTCGame.ItemDef.length; n++) {
				// Strict bounds: for itemType 3 this matches codes 31..39, not 30.
				if ((GTCGame.ItemDef[n][1] > itemType * 10)
						&& (GTCGame.ItemDef[n][1] < itemType * 10 + 10)
						&& (GTCGame.ItemDef[n][2] == 0)) {
					for (int a = 0; a < GTCGame.ItemDef[0].length; a++) {
						Candidates[s][a] = GTCGame.ItemDef[n][a];
					}
					s++;
				}
			}
		} else {
			for (n = 1; n < GTCGame.ItemDef.length; n++) {
				if ((GTCGame.ItemDef[n][1] == itemType * 10 + subitemtype)
						&& (GTCGame.ItemDef[n][2] == 0)) {
					for (int a = 0; a < GTCGame.ItemDef[0].length; a++) {
						Candidates[s][a] = GTCGame.ItemDef[n][a];
					}
					s++;
				}
			}
		}
		for (n = 0; n < count; n++) {
			idx = GG.GtsRandom(s);
			// Leveled non-stacking picks get a random level from 1 to value, capped at 5, plus a
			// random special value, and are built by NewAItem; every other pick is added as value
			// units.
			if (Candidates[idx][4] > 1 && Candidates[idx][22] == 0) {// 最高等级大于1，且非叠加物品
				int level;
				level = GG.GtsRandom(1, value);
				if (level > 5) {
					level = 5;
				}
				AddItem(NewAItem(Candidates[idx][0], level,
						GG.GtsRandom(3)));// 随机生成物品后加入背包
			} else {
				AddItem(Candidates[idx][0], value);// 直接加入背包
			}
		}
		return;
	}

	/**
	 * A stacking item loses num from its row, and the row is deleted once num reaches or exceeds
	 * the count; a non-stacking item loses one whole row whatever num is.
	 */
	public void DecItem(int ItemID, int num) {// 删除指定物品
		if (ItemID == 0 || num == 0) {
			return;
		}
		if (!ItemIsMoreType(ItemID)) {
			DecItem(ItemID);
			return;
		}

		int t = this.TFind(0, ItemID);

		if (t < 0)
			return;
		int[] t1 = TGetRecord(t);

		if (t1[6] > num) {
			TChange(t, 6, -num);
		} else
			TDel(t);
		return;
	}

	public void DecItemByIndex(int index, int count) {
		if (!ItemIsMoreType(Data[index][0])) {
			DecItemByIndex(index);
			return;
		}
		if ((Data[index][0] >= 1) && (Data[index][6] >= 1)) {
			if (Data[index][6] > count) {
				TChange(index, 6, -count);
			} else
				TDel(index);
		}
		return;
	}

	/**
	 * Only non-stacking items are affected: column 6 drops by num, and the item is deleted when
	 * num reaches it, which returns 1; every other case returns 0.
	 */
	public int DecItemDurability(int ItemID, int num) {// 删除指定物品的耐久度
		if (!ItemIsMoreType(ItemID)) {
			int t = this.TFind(0, ItemID);

			if (t < 0)
				return 0;
			int[] t1 = TGetRecord(t);

			if (t1[6] > num) {
				TChange(t, 6, -num);
			} else {
				TDel(t);
				return 1;
			}
		}
		return 0;
	}

	public int GetEmptyCnt() {
		return Max - Cnt;
	}

	public int GetItemClass(int Index) {
		return Data[Index][1] / 10;
	}

	/**
	 * A stacking item reports the count in its single row; a non-stacking item is counted row by
	 * row.
	 */
	public int GetItemCnt(int ItemID) {// ItemID对应的物品个数（多类型的物品为总额）
		int Cnt = 0;

		if (ItemIsMoreType(ItemID)) {
			for (int i = 0; i < this.Cnt; i++) {
				if (Data[i][0] == ItemID) {
					Cnt = Data[i][6];
					break;
				}
			}
		} else {
			for (int i = 0; i < this.Cnt; i++) {
				if (Data[i][0] == ItemID) {
					Cnt++;
				}
			}
		}
		return Cnt;
	}

	public int GetItemID(int Index) {
		return Data[Index][0];
	}

	public int GetItemLev(int Index) {
		return Data[Index][3];
	}

	public int GetItemLevMax(int Index) {
		return Data[Index][4];
	}

	public int GetItemPrice(int Index) {// 物品价格（买入价）
		return Data[Index][5];
	}

	public int GetItemType(int Index) {
		return Data[Index][1];
	}

	public int GetItemXG(int Index) {
		return Data[Index][14];
	}

	public int GetItemXGVal(int Index) {
		return Data[Index][15];
	}

	public boolean IsFull() {
		return Cnt >= Max;
	}

	public boolean ItemIsMoreType(int ItemID) {
		if (GTCGame.ItemDef[ItemID][22] == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Starts from the definition row. For class 3 or 4 (column 1 divided by 10), the level is
	 * clamped to 1..column 4 and the special value to 0..4, forced to 0 for code 37. Each level
	 * above 1 adds a quarter of the base column 15, and each level-plus-special step above 1 adds
	 * a quarter of the base price in column 5. Example: base 40 and price 100 at level 3 with
	 * special 2 give 60 and 200.
	 */
	public int[] NewAItem(int ID, int AType, int SpecType) {// 获取一个特定物品的实例
		int[] Item = new int[GTCGame.ItemDef[0].length];
		int Type;

		for (int a = 0; a < Item.length; a++) {
			Item[a] = GTCGame.ItemDef[ID][a];
		}
		Type = Item[1] / 10;
		if ((Type == 3) || (Type == 4)) {
			if (AType < 1) {
				AType = 1;
			}
			if (AType > GTCGame.ItemDef[ID][4]) {
				AType = GTCGame.ItemDef[ID][4];
			}
			Item[3] = AType;
			if (Item[1] == 37) {
				SpecType = 0;
			}
			if (SpecType < 0) {
				SpecType = 0;
			}
			if (SpecType > 4) {
				SpecType = 4;
			}
			Item[23] = SpecType;

			Item[15] = Item[15] + (GTCGame.ItemDef[ID][15] / 4) * (AType - 1);
			Item[5] = Item[5] + (GTCGame.ItemDef[ID][5] / 4)
					* (AType + SpecType - 1);
		}
		return Item;
	}

	public void SortItemByType() {
		this.TSort(1, 0);
	}

	public void ViewItemByType(int ItemType) {
		TSelectView(1, ItemType, 0);
	}
}
