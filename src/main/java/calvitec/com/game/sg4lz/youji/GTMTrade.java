/*
 * Holds a shop in Item[0] and the player's package in Item[1] for buying. CreateBuy must run
 * before BuyItem, since the package slot is only filled there, and it also replaces the 20-slot
 * shop the constructor makes.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

class GTMTrade {
	public GTMItem Item[];// 0为商店1为背包
	public int MoneyL;// 左边的金钱
	public int MoneyR;// 右边的金钱
	public int MoneyF;// 交易的标的
	public boolean IsBuy;// true则购买模式
	public int LVL, LVR;// 买入卖出价格系数
	public int SpecID;// 特色ID

	GTMTrade() {
		Item = new GTMItem[2];
		Item[0] = new GTMItem();
		Item[0].Create(20);
	}

	/**
	 * Returns 2 for an empty slot and 1 when the package is full; otherwise it moves one unit and
	 * lowers MoneyF by the shop price.
	 */
	public int BuyItem(int Index)// 购买
	{
		int item, price;

		item = Item[0].GetItemID(Index);
		if (item == 0) {
			return 2;
		}
		if (Item[1].IsFull()) {
			return 1;
		}

		boolean b;

		b = Item[0].ItemIsMoreType(item);
		price = Item[0].GetItemPrice(Index);
		if (b) {
			Item[1].AddItem(item, 1);
			Item[0].DecItemByIndex(Index, 1);
		} else {
			Item[1].AddItem(Item[0].TGetRecord(Index));
			Item[0].DecItemByIndex(Index, 1);
		}
		MoneyF -= price;// 买入价格
		return 0;
	}

	public void CreateBuy(GTMItem Store, // 商店
			GTMItem Package, // 玩家包裹
			int money_l, // 左边金额
			int money_r, // 右边金额
			int price_lv, // 买入卖出价格系数
			int spec_id)// 特色ID
	{
		if ((Store == null) || (Package == null)) {
			return;
		}
		IsBuy = true;
		Item[0] = Store;// 本地商店
		Item[1] = Package;// 玩家背包
		MoneyL = money_l;
		MoneyR = money_r;

		MoneyF = 0;
		// price_lv 2 gives LVL 84 and LVR 35; any price_lv above 0 brings LVL under 100 and shows
		// the discount tip.
		LVL = 100 - price_lv * 8;
		LVR = price_lv * 5 + 25;
		if (LVL < 100) {
			GG.TipString("所有物品" + String.valueOf(LVL) + "折!");// 全局打折
		}
		SpecID = spec_id;
		return;
	}

}
