package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tap;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GPopMenu;

import java.lang.reflect.Field;
import java.util.Queue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15-J17: buying in the shops, selling from the bag, recruiting soldiers. Played by touch in the start town. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	GTMSence sm;

	/** A new game by touch: title, save slot, new hero; the opening script taken to the start town (79). */
	@Before
	public void newGame() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		frames(20);
		sm = GTP.gm.sm;
		for (int i = 0; i < 5 && sm.Script.IsRun(); i++)
			tap(427, 300);
		frames(10);                                // the short pause after a script
		assertEquals(79, sm.SenceNow);
		tips();
	}

	/** Stands the role below (x, 2) facing up and presses OK. */
	void face(int x)
	{
		sm.MoveMan(sm.Role, 79, x, 3);
		sm.Role.Info[5] = 0;
		press(GTCGame.BtnOK);
	}

	static void press(GActor b)
	{
		tap(b.X + b.W / 2, b.Y + b.H / 2);
	}

	static void pick(GPopMenu m, int i)
	{
		tap(m.X + m.W / 2, m.Y + i * m.UnitH + m.UnitH / 2);
	}

	/** Taps cell i of the 56-pixel item grid at area a of UI screen k. */
	static void cell(int k, int a, int i)
	{
		int[] r = GTP.gm.ui.uiInfo[k].ShowArea[a];
		tap(r[0] + i % 10 * 56 + 28, r[1] + i / 10 * 56 + 28);
	}

	/** The tips shown or queued since the last call. */
	static String tips() throws Exception
	{
		Field q = GG.class.getDeclaredField("TipQueue"), n = GG.class.getDeclaredField("TipNow");
		q.setAccessible(true);
		n.setAccessible(true);
		String s = n.get(null) + "" + q.get(null);
		((Queue<?>)q.get(null)).clear();
		n.set(null, null);
		return s;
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
		sm.DecMoney(sm.GetMoney());
		cell(27, 5, 0);
		int id = shop.Data[0][0], price = shop.Data[0][5];
		tapArea(27, 6);
		assertTrue(tips().contains("金钱不足"));
		assertEquals(bag, sm.Package.Cnt);
		sm.AddMoney(price + 7);
		tapArea(27, 6);
		assertEquals(7, sm.GetMoney());
		assertEquals(bag + 1, sm.Package.Cnt);
		assertEquals(id, sm.Package.Data[bag][0]);
		assertEquals(cnt - 1, shop.Cnt);
		assertEquals(1, sm.Role.SKBexp[4]);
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
	}
}
