/*
 * Starts a new game in the start town (scene 79) and drives its NPCs by touch to check buying,
 * selling from the bag and recruiting soldiers. face() stands the role under an NPC and presses
 * OK; each test then checks GameState, money, the bag and the tables it touched. The tests change
 * static tables such as SenceDefine[79] and the clock, and recruit puts back each town field
 * before its next check.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15-J17: buying in the shops, selling from the bag, recruiting soldiers. Played by touch in the start town. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	/**
	 * This is re-read after each setup because Launcher.newGame replaces GTP.gm.sm.
	 */
	GTMSence sm;

	/** A new game by touch: title, save slot, new hero; the opening script taken to the start town (79). */
	@Before
	public void newGame() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(20);
		sm = GTP.gm.sm;
		story();
		assertEquals(79, sm.SenceNow);
		tips();
	}

	/** Stands the role below (x, 2) facing up and presses OK. */
	void face(int x)
	{
		sm.MoveMan(sm.Role, 79, x, 3);
		// Info[5] = 0 faces the role up, so OK targets the NPC above.
		sm.Role.Info[5] = 0;
		press(GTCGame.BtnOK);
	}

	@Test
	public void buy() throws Exception
	{
		face(5);                                   // the smith
		assertEquals(22, GTCGame.GameState);
		assertEquals(1, GTCGame.TradeType);
		GTMItem shop = sm.trade.Item[0];
		int cnt = shop.Cnt, bag = sm.Package.Cnt;
		tapArea(27, 6);
		assertTrue(tips().contains("请选中物品先"));
		// Money is set to zero before the first cell is chosen, so the next buy fails on money
		// alone.
		sm.DecMoney(sm.GetMoney());
		cell(27, 5, 10, 0);
		int id = shop.Data[0][0], price = shop.Data[0][5];
		tapArea(27, 6);
		assertTrue(tips().contains("金钱不足"));
		assertEquals(bag, sm.Package.Cnt);
		// With price + 7, a good buy leaves exactly 7. It also adds the item at the old bag size,
		// lowers the shop count by one and gives SKBexp[4] its first point.
		sm.AddMoney(price + 7);
		tapArea(27, 6);
		assertEquals(7, sm.GetMoney());
		assertEquals(bag + 1, sm.Package.Cnt);
		assertEquals(id, sm.Package.Data[bag][0]);
		assertEquals(cnt - 1, shop.Cnt);
		assertEquals(1, sm.Role.SKBexp[4]);
		// A full bag is refused before any money is taken, so 9007 stays.
		while (!sm.Package.IsFull())
			sm.Package.AddItem(31);
		sm.AddMoney(9000);
		tapArea(27, 6);
		assertTrue(tips().contains(GTCGame.strPackIsFull));
		assertEquals(9007, sm.GetMoney());
		tapArea(27, 4);
		assertEquals(15, GTCGame.GameState);
		face(7);                                   // the chemist, then the black market
		assertEquals(2, GTCGame.TradeType);
		assertEquals(sm.ShopMedic, sm.trade.Item[0]);
		tapArea(27, 4);
		sm.MoveMan(sm.Man[17], 79, 9, 2);         // he wanders to a random city each month
		face(9);
		assertEquals(99, GTCGame.TradeType);
		assertEquals(71, sm.trade.Item[0].Data[0][0]);
		tapArea(27, 4);
		// Day set to the month's last day, hour 2 and tick 99 roll the month over within three
		// frames. The weapon shop's count then returns to cnt, its count before the purchase.
		GTime.Day = GTime.MDay[GTime.Month];       // the month ends: the shops are refilled
		GTime.Hour = 2;
		GTime.Tick = 99;
		frames(3);
		assertEquals(cnt, sm.ShopWeapon.Cnt);
	}

	@Test
	public void sell() throws Exception
	{
		// AddItem returns the bag index, which is used below as the cell to tap.
		int wp = sm.Package.AddItem(31), food = sm.Package.AddItem(13, 3), money = sm.GetMoney();
		menu(2);
		assertEquals(63, GTCGame.GameState);
		tapArea(47, 1);                            // the first visit's help text
		// Two taps on a cell reach the sell dialog: state 65 for the food here and 64 for the
		// weapon below.
		cell(8, 5, 10, food);
		cell(8, 5, 10, food);
		assertEquals(65, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 1);
		tapArea(20, 1);                            // no
		assertEquals(63, GTCGame.GameState);
		assertEquals(money, sm.GetMoney());
		cell(8, 5, 10, food);
		cell(8, 5, 10, food);
		pick(GTP.gm.PopSmall, 1);
		assertEquals(67, GTCGame.GameState);
		tapArea(20, 0);
		// One item sells for a quarter of ItemDef[13][5]; a price of 40 gives 10, and the count
		// falls from 3 to 2.
		assertEquals(money + GTCGame.ItemDef[13][5] / 4, sm.GetMoney());
		assertEquals(2, sm.Package.GetItemCnt(13));
		cell(8, 5, 10, wp);
		cell(8, 5, 10, wp);
		assertEquals(64, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 1);
		assertEquals(66, GTCGame.GameState);
		tapArea(20, 0);
		assertEquals(63, GTCGame.GameState);
		// The expected total is the summed price divided by 4 once.
		assertEquals(money + (GTCGame.ItemDef[13][5] + GTCGame.ItemDef[31][5]) / 4, sm.GetMoney());
		assertEquals(0, sm.Package.GetItemCnt(31));
	}

	/**
	 * Looks through the first ArmyCount unit slots for id and returns that slot's count, or 0 if
	 * no slot holds it.
	 */
	int army(int id)
	{
		for (int i = 0; i < sm.ArmyCount; i++)
			if (sm.ArmyUnitID[i] == id)
				return sm.ArmyUnitCnt[i];
		return 0;
	}

	@Test
	public void recruit() throws Exception
	{
		// town aliases the live row: [28] is supply, [1] kind and [2] owner. Each refusal case
		// below changes one of them and then puts it back.
		int[] town = GTCGame.SenceDefine[79];
		int supply = town[28], kind = town[1];
		town[28] = 0;
		face(11);
		assertTrue(tips().contains("已经没有士兵了"));
		town[28] = supply;
		town[2] = 2;
		face(11);
		assertTrue(tips().contains("只有" + GTCGame.PowerName[2] + "势力的武将能在此招兵"));
		town[2] = 1;
		town[1] = 1;
		sm.Role.Data[2] = 0;
		face(11);
		assertTrue(tips().contains("驻兵重地"));
		town[1] = kind;
		sm.Role.Data[2] = 1;
		int money = sm.GetMoney();
		sm.DecMoney(money);
		face(11);
		assertEquals(25, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 0);
		assertTrue(tips().contains("金钱不足"));
		assertEquals(15, GTCGame.GameState);
		sm.AddMoney(money);
		face(11);
		pick(GTP.gm.PopSmall, 0);
		assertEquals(24, GTCGame.GameState);
		// n = min(supply, money / price); supply 50, money 400 and price 10 give 40.
		int id = town[23], price = GTCGame.NpcDefine[id][24], n = Math.min(supply, money / price), had = army(id);
		tapArea(26, 3);
		tapArea(26, 3);
		tapArea(26, 2);
		// Two taps on area 3 and one on area 2 leave the count at 1. Area 5 then sets the most
		// affordable, n.
		assertEquals(1, sm.InNum.Val);
		tapArea(26, 5);
		assertEquals(n, sm.InNum.Val);
		tapArea(26, 4);
		assertEquals(15, GTCGame.GameState);
		assertEquals(money - n * price, sm.GetMoney());
		assertEquals(had + n, army(id));
		assertEquals(supply - n, town[28]);
	}
}
