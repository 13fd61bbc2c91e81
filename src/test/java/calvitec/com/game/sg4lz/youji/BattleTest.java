package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;

import java.lang.reflect.Field;
import java.util.Queue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39-J45: battles, played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest
{
	GTMSence sm;

	@Before
	public void play() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		frames(60);
		sm = GTP.gm.sm;
		assertEquals(15, GTCGame.GameState);
		GTCGame.snd.PauseBmg();
		GTCGame.snd.VolOff();
	}

	/** Stands the role below NPC sid n, facing it, and presses OK. */
	void face(int n)
	{
		int s = sm.Man[n].Info[3], x = sm.Man[n].Info[1], y = sm.Man[n].Info[2];
		if (sm.SenceNow != s)
			sm.SwitchSence(0, s, x, y + 1);
		else
			sm.MoveMan(sm.Role, s, x, y + 1);
		frames(2);
		hold(GTCGame.BtnUP, 1);
		tap(809, 315);
	}

	/** Walks the role up into the world-map gate of city c. */
	void gate(int c)
	{
		sm.SwitchSence(0, 1, 10 + (c - 2) % 8 * 24, 7 + (c - 2) / 8 * 9);
		frames(2);
		for (int i = 0; i < 10 && GTCGame.GameState == 15; i++)
			hold(GTCGame.BtnUP, 5);
		assertEquals(32, GTCGame.GameState);
	}

	static void hold(GActor b, int n)
	{
		touch(0, b.X + b.W / 2, b.Y + b.H / 2);
		frames(n);
		touch(1, b.X + b.W / 2, b.Y + b.H / 2);
		frames(1);
	}

	static void press(GActor b)
	{
		hold(b, 1);
	}

	/** Runs frames while the state is s (at most n frames). */
	static void until(int s, int n)
	{
		for (int i = 0; i < n && GTCGame.GameState == s; i += 10) {
			frames(10);
			if (i % 1000 == 0) { System.gc(); System.out.println("MEM " + i + " " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1000000); }
			if (s == 16 && i % 500 == 0 && GTP.gm.sm.War != null) { GTMSenceWarA w = GTP.gm.sm.War; System.out.println("DBG " + i + " role " + java.util.Arrays.toString(w.Role.DataWar) + " dr " + java.util.Arrays.toString(w.Dr.DataWar) + " cnt " + java.util.Arrays.deepToString(w.CntArmy)); }
		}
	}

	/** A seasoned role: high constitution and strength, the style skills learned, a skill in slot 1, 20 soldiers. */
	void strong()
	{
		int[] d = sm.Role.Data;
		d[19] = 5000;
		d[20] = 1000;
		d[22] = 100;
		d[54] = 13;
		for (int k = 2; k < 50; k += 10)
			sm.Role.SKLev[k] = 1;
		sm.SetFinalValue(sm.Role);
		d[34] = d[44];
		troops();
	}

	/** 45 soldiers in each of the role's three troop slots. */
	void troops()
	{
		int[] a = sm.Role.ArmyEasy;
		a[3] = 36;
		a[5] = 37;
		a[7] = 38;
		a[4] = a[6] = a[8] = 45;
		a[0] = 135;
	}

	/** Walks right and strikes until the battle ends. */
	static void fight()
	{
		for (int i = 0; i < 400 && GTCGame.GameState == 16; i++) {
			hold(GTCGame.BtnRT, 3);
			press(GTCGame.BtnOK);
		}
		System.out.println("fight " + java.util.Arrays.toString(GTP.gm.sm.War.Role.DataWar) + " dr " + java.util.Arrays.toString(GTP.gm.sm.War.Dr.DataWar));
		assertEquals(11, GTCGame.GameState);
	}

	/** The first battle's tutorial: two pages, then the finger on AUTO. */
	static void tutorial()
	{
		frames(2);
		tapArea(47, 1);
		tapArea(47, 1);
		tap(426, 85);
		assertEquals(3, GTCGame.TechF[1]);
	}

	/** The tips shown since the last call. */
	static String tips() throws Exception
	{
		Field q = GG.class.getDeclaredField("TipQueue"), n = GG.class.getDeclaredField("TipNow");
		q.setAccessible(true);
		n.setAccessible(true);
		String s = n.get(null) + "|" + q.get(null);
		((Queue<?>)q.get(null)).clear();
		n.set(null, null);
		return s;
	}

	@Test
	public void duelWonByHand() throws Exception
	{
		strong();
		int exp = sm.Role.Data[37];
		face(80);
		assertEquals(3, sm.NpcDlgType);
		tapArea(19, 2);
		assertEquals(16, GTCGame.GameState);
		assertEquals(1, sm.WarType);
		GTMSenceWarA w = sm.War;
		assertFalse(w.AutoPlay);
		frames(100);
		press(GG.actorBtnCamShow);
		assertTrue(w.CamUse);
		int x = w.Role.DataWar[7];
		hold(GTCGame.BtnRT, 10);
		assertTrue(w.Role.DataWar[7] > x);
		tips();
		press(GTCGame.BtnLF);
		press(GTCGame.BtnLF);
		assertTrue(tips().contains("怒气不足"));
		press(GTCGame.BtnAttBig);
		assertTrue(tips().contains(GTCGame.strSkIsNoCold));
		press(GTCGame.BtnOK);
		assertEquals(12, w.Role.DataWar[2]);
		boolean big = false, sk = false, spud = false;
		for (int i = 0; i < 400 && GTCGame.GameState == 16; i++) {
			int[] r = w.Role.DataWar;
			if (r[40] == 0 && r[25] >= 20 && !big) {
				int rage = r[25];
				press(GTCGame.BtnAttBig);
				assertTrue(r[40] > 90);
				assertTrue(r[25] < rage - 10);
				big = true;
			} else if (r[40] == 0 && big && !sk) {
				int mana = r[11];
				press(GTCGame.BtnSk1);
				assertTrue(r[11] <= mana - 20);
				sk = true;
			} else if (r[25] >= 60 && r[33] == 0 && !spud) {
				int rage = r[25];
				press(GTCGame.BtnRT);
				press(GTCGame.BtnRT);
				System.out.println("spud " + r[2] + " " + rage + " " + r[25]);
				spud = true;
			}
			hold(GTCGame.BtnRT, 3);
			press(GTCGame.BtnOK);
		}
		System.out.println("big " + big + " sk " + sk + " spud " + spud + " S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg + " t " + GTCGame.StrWarTime + " k " + GTCGame.StrWarKill);
		assertEquals(11, GTCGame.GameState);
		assertEquals(2, GTCGame.WarFlg);
		assertEquals(1, GTCGame.TechFlag[15]);
		tapArea(22, 6);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, GTCGame.CntPKWin);
		assertNull(sm.War);
		System.out.println("exp " + exp + " -> " + sm.Role.Data[37]);
	}

	@Test
	public void warLostThenOrders() throws Exception
	{
		GTMMan h = sm.Man[111];
		sm.SwitchSence(0, h.Info[3], h.Info[1], h.Info[2] + 1);
		until(15, 3000);
		assertEquals(27, GTCGame.GameState);
		assertEquals(3, sm.WarType);
		assertEquals(111, GTCGame.WarObjIndex);
		tutorial();
		assertEquals(16, GTCGame.GameState);
		assertTrue(sm.War.AutoPlay);
		assertTrue(sm.War.CamUse);
		int x = sm.War.Role.DataWar[7];
		frames(100);
		assertNotEquals(x, sm.War.Role.DataWar[7]);
		until(16, 20000);
		assertEquals(11, GTCGame.GameState);
		assertEquals(3, GTCGame.WarFlg);
		tapArea(23, 6);
		assertEquals(42, GTCGame.GameState);
		assertEquals(1, GTCGame.CntWarLost);
		assertEquals(64, sm.SenceNow);
		assertEquals(sm.Role.Data[44], sm.Role.Data[34]);
		tapArea(21, 0);
		assertEquals(15, GTCGame.GameState);

		troops();
		face(110);
		assertEquals(1, sm.NpcDlgType);
		tapArea(18, 2);
		assertEquals(27, GTCGame.GameState);
		tapArea(7, 8);
		assertEquals(16, GTCGame.GameState);
		GTMSenceWarA w = sm.War;
		assertFalse(w.AutoPlay);
		frames(100);
		press(GTCGame.BtnOrd1);
		System.out.println("ord " + java.util.Arrays.deepToString(w.Order) + " " + java.util.Arrays.deepToString(w.OrderHalf) + " " + java.util.Arrays.deepToString(GTMSenceWarA.OrdFlag));
		assertTrue(w.Order[0][1] > 0);
		press(GTCGame.BtnOrdAll);
		assertEquals(16, GTCGame.GameState);
		frames(300);
		press(GTCGame.BtnOrdAll);
		assertEquals(23, GTCGame.GameState);
		tapArea(20, 1);
		assertEquals(16, GTCGame.GameState);
		assertEquals(0, w.Order[0][0]);
		press(GTCGame.BtnOrdAll);
		tapArea(20, 0);
		assertEquals(16, GTCGame.GameState);
		assertEquals(1, w.Order[0][0]);
		assertEquals(1, GTCGame.TechFlag[14]);
		assertFalse(GTMSenceWarA.OrdFlag[0][2]);
		press(GTCGame.BtnOrd2);
		assertEquals(0, w.Order[0][2]);
	}

	@Test
	public void seriesDuel() throws Exception
	{
		strong();
		face(81);
		tapArea(19, 0);
		for (int i = 0; i < 10 && sm.Script.IsRun(); i++)
			tap(427, 300);
		frames(5);
		assertEquals(16, GTCGame.GameState);
		assertEquals(2, sm.WarType);
		assertEquals(2, sm.War.WarMode);
		fight();
		System.out.println("series flg " + GTCGame.WarFlg);
		tapArea(22, 6);
		System.out.println("series S=" + GTCGame.GameState);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, GTCGame.CntPKWin);
		assertNull(sm.War);
	}

	@Test
	public void cityAttack() throws Exception
	{
		strong();
		gate(6);
		tips();
		tapArea(35, 2);
		assertEquals(32, GTCGame.GameState);
		assertTrue(tips().contains("时机未到"));
		tapArea(35, 0);
		gate(2);
		tapArea(35, 2);
		assertTrue(tips().contains("不能进攻己方城市"));
		tapArea(35, 0);
		gate(3);
		tapArea(35, 2);
		assertEquals(27, GTCGame.GameState);
		assertEquals(4, sm.WarType);
		tutorial();
		until(16, 40000);
		assertEquals(2, GTCGame.WarFlg);
		tapArea(22, 6);
		assertEquals(27, GTCGame.GameState);
		tapArea(7, 9);
		until(16, 40000);
		System.out.println("city S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg);
		assertEquals(2, GTCGame.WarFlg);
		int money = sm.GetMoney();
		tapArea(22, 6);
		System.out.println("city S=" + GTCGame.GameState + " lose " + sm.WarLoseHero + " money " + money + " " + sm.GetMoney());
		assertEquals(1, GTCGame.SenceDefine[3][2]);
		assertEquals(78, GTCGame.GameState);
		GTMMan g = sm.Man[sm.WarLoseHero];
		tapArea(38, 3);
		System.out.println("recruit S=" + GTCGame.GameState + " " + tips() + " pow " + g.Data[2]);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, g.Data[2]);
	}

	@Test
	public void cityDefence() throws Exception
	{
		sm.Role.Info[25] = 5;
		GTime.Year = 196;
		GTime.Day = GTime.MDay[GTime.Month];
		GTime.Hour = 2;
		GTCGame.PowerDef[2][18] = 901;
		until(15, 3000);
		System.out.println("def " + GTCGame.GameState + " " + GTime.Year + "/" + GTime.Month + "/" + GTime.Day + " " + GTCGame.PowerDef[2][18] + " " + java.util.Arrays.toString(GTCGame.SenceDefine[3]));
		assertEquals(40, GTCGame.GameState);
		tapArea(21, 0);
		assertEquals(27, GTCGame.GameState);
		assertEquals(5, sm.WarType);
		System.out.println("gov " + GTCGame.SenceDefine[2][4] + " " + java.util.Arrays.toString(sm.WarHero[0]));
		tutorial();
		until(16, 20000);
		System.out.println("def S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg);
		tapArea(22, 6);
		System.out.println("def S=" + GTCGame.GameState + " owner " + GTCGame.SenceDefine[2][2]);
	}
}
