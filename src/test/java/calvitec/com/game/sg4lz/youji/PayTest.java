package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** J53-J57: paid features through GTS.Buy and the billing stand-in, unpaid and (set by the test) paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.Billing.class, instrumentedPackages = "cn.cmgame.billing.api")
public class PayTest
{
	/** The billing stand-in as these tests alone may set it: paid answers 1 (bought), else 0 as the stand-in does. */
	@Implements(GameInterface.class)
	public static class Billing
	{
		static boolean paid;

		@Implementation
		protected static void answer(String billingIndex, GameInterface.IPayCallback callback)
		{
			new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid ? 1 : 0, billingIndex, null));
		}

		@Implementation
		protected static boolean getActivateFlag(String billingIndex)
		{
			return paid;
		}
	}

	GTMSence sm;

	@Before
	public void play() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(5);
		sm = GTP.gm.sm;
		for (int i = 0; i < 20 && sm.Script.IsRun(); i++)
			tap(427, 100);
		assertEquals(15, GTCGame.GameState);
		tips();
	}

	@After
	public void unpaid()
	{
		Billing.paid = false;
	}

	/** Taps area a of UI k; asserts the billing answer came back unpaid (its toast) and nothing was granted. */
	static void unpaidBuy(int k, int a) throws Exception
	{
		int toasts = ShadowToast.shownToastCount();
		tapArea(k, a);
		frames(2);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("[]", tips().replace("null", "")); // the blank tip of an unpaid answer
		assertTrue(GTCGame.buyID > 0); // set by Buy, not cleared: BuyIsDone never ran
		GTCGame.buyID = 0;
		assertFalse(Gdx.files.external(GTP.gm.SaveName[2]).exists());
	}

	/** Taps area a of UI k with the stand-in set to paid; asserts the grant was saved (slot 2). */
	void paidBuy(int k, int a)
	{
		int score = GTCGame.SaveHead.fGame[1];
		Billing.paid = true;
		tapArea(k, a);
		frames(2);
		Billing.paid = false;
		assertEquals(0, GTCGame.buyID);
		assertTrue(GTCGame.SaveHead.fGame[1] > score);
		assertTrue(Gdx.files.external(GTP.gm.SaveName[2]).exists());
		Gdx.files.external(GTP.gm.SaveName[2]).delete();
	}

	@Test
	public void buyGold() throws Exception
	{
		int money = sm.GetMoney();
		PartyTest.hero(0);
		tapArea(2, 24);
		assertEquals(3, GTCGame.GameState);
		unpaidBuy(20, 0);
		assertEquals(51, GTCGame.GameState);
		assertEquals(money, sm.GetMoney());
		tapArea(2, 4);
		PartyTest.menu(2);
		assertEquals(63, GTCGame.GameState);
		tapArea(8, 2);
		assertEquals(3, GTCGame.GameState);
		paidBuy(20, 0);
		assertEquals(63, GTCGame.GameState);
		assertEquals(money + 5000, sm.GetMoney());
	}

	@Test
	public void buyHeroLevel() throws Exception
	{
		int[] d = sm.Role.Data;
		int lev = d[36], pts = d[42];
		PartyTest.hero(0);
		tapArea(2, 3);
		assertEquals(4, GTCGame.GameState);
		unpaidBuy(20, 0);
		assertEquals(51, GTCGame.GameState);
		assertEquals(lev, d[36]);
		d[36] = 100;
		tapArea(2, 3);
		int toasts = ShadowToast.shownToastCount();
		tapArea(20, 0);
		assertEquals(4, GTCGame.GameState);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(tips().contains("最高等级"));
		d[36] = lev;
		paidBuy(20, 0);
		assertEquals(51, GTCGame.GameState);
		assertEquals(lev + 1, d[36]);
		assertEquals(pts + 1, d[42]);
	}

	/** Fills the bag up to n empty slots with equipment. */
	void fillBag(int n)
	{
		while (sm.Package.GetEmptyCnt() > n)
			sm.Package.AddItem(sm.Package.NewAItem(33, 2, 0));
	}

	@Test
	public void shop1() throws Exception
	{
		press(GTCGame.ActorShop1);
		assertEquals(35, GTCGame.GameState);
		unpaidBuy(48, 1);
		assertEquals(0, sm.Package.GetItemCnt(25));
		unpaidBuy(48, 16);
		assertEquals(0, GTCGame.AutoUnLock);
		paidBuy(48, 12);
		assertEquals(140, sm.Package.GetItemCnt(26));
		paidBuy(48, 16);
		assertEquals(1, GTCGame.AutoUnLock);
		int toasts = ShadowToast.shownToastCount();
		tips();
		tapArea(48, 16);
		assertTrue(tips().contains("无需再购买"));
		fillBag(6);
		tapArea(48, 17);
		assertTrue(tips().contains("7 个空位"));
		// bought: the random box (NPC 9, start town) opens at once, with no lock game
		tapArea(48, 0);
		frames(10);
		sm.Package.AddItem(21, 1);
		sm.MoveMan(sm.Role, 79, 11, 11);
		sm.Role.Info[5] = 0;
		press(GTCGame.BtnOK);
		assertEquals(15, GTCGame.GameState);
		assertEquals(0, sm.MapNpc[10][11]);
		assertEquals(sm.Man[9].Info[9], sm.Package.GetItemCnt(sm.Man[9].Info[8]));
		frames(10);
		press(GTCGame.ActorShop1);
		assertEquals(35, GTCGame.GameState);
		fillBag(0);
		tapArea(48, 6);
		assertTrue(tips().contains("1 个空位"));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(35, GTCGame.GameState);
		tapArea(48, 0);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void shop2() throws Exception
	{
		press(GTCGame.ActorShop2);
		assertEquals(37, GTCGame.GameState);
		int cnt = sm.Package.Cnt;
		unpaidBuy(42, 3);
		assertEquals(cnt, sm.Package.Cnt);
		paidBuy(42, 2);
		assertEquals(cnt + 5, sm.Package.Cnt);
		fillBag(9);
		int toasts = ShadowToast.shownToastCount();
		tips();
		tapArea(42, 3);
		assertTrue(tips().contains("10 个空位"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void licence() throws Exception
	{
		frames(10);                               // the short pause after a script
		assertEquals(0, GTCGame.SaveHead.fGame[2]);
		sm.MoveMan(sm.Role, 79, 3, 7);
		sm.Role.Info[5] = 0;
		press(GTCGame.BtnOK);
		assertTrue(sm.Script.IsRun());
		int toasts = ShadowToast.shownToastCount();
		tap(427, 100);
		frames(5);
		assertFalse(sm.Script.IsRun());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(1, GTCGame.buyID);
		assertEquals(0, GTCGame.SaveHead.fGame[2]);
		Billing.paid = true;
		frames(2);
		assertEquals(1, GTCGame.SaveHead.fGame[2]);
		assertTrue(tips().contains("正版已激活"));
		assertTrue(Gdx.files.external(GTP.gm.SaveName[2]).exists());
		assertEquals(0, sm.Man[404].Info[3]);    // the seller (sid 404) has left: nobody asks again
		press(GTCGame.BtnOK);
		assertFalse(sm.Script.IsRun());
	}
}
