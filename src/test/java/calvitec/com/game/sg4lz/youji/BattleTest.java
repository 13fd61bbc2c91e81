package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import calvitec.sdk.GG;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Field;
import java.util.Arrays;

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
		play(7);
	}

	/** A new game with the dice seeded s, in the start town with the sound off. */
	void play(long s) throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame(s);
		frames(60);
		sm = GTP.gm.sm;
		assertEquals(15, GTCGame.GameState);
		// Sound off as a player may set it: under Robolectric the looping war music floods the
		// main looper after some thousand frames.
		GTCGame.snd.PauseBmg();
		GTCGame.snd.VolOff();
	}

	/**
	 * Stands the role below NPC sid n, facing it, and presses OK: again when the day's check on a
	 * strong() role's values ran its script (108) first.
	 */
	void face(int n)
	{
		int s = sm.Man[n].Info[3], x = sm.Man[n].Info[1], y = sm.Man[n].Info[2];
		if (sm.SenceNow != s)
			sm.SwitchSence(0, s, x, y + 1);
		else
			sm.MoveMan(sm.Role, s, x, y + 1);
		frames(2);
		for (int i = 0; i < 3 && GTCGame.GameState == 15; i++) {
			story();
			hold(GTCGame.BtnUP, 1);
			tap(809, 315);
		}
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

	/** Runs frames while the state is s (at most n frames). */
	static void until(int s, int n)
	{
		for (int i = 0; i < n && GTCGame.GameState == s; i += 10)
			frames(10);
	}

	/** A seasoned role: hardy, the style skills learned, a skill in slot 1, troops. */
	void strong()
	{
		sm.Role.Data[54] = 13;
		for (int k = 2; k < 50; k += 10)
			sm.Role.SKLev[k] = 1;
		hardy(sm.Role);
		troops();
	}

	/** High constitution and strength, at full life. */
	void hardy(GTMMan m)
	{
		int[] d = m.Data;
		d[19] = 5000;
		d[20] = 1000;
		d[22] = 100;
		sm.SetFinalValue(m);
		d[34] = d[44];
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

	/** Walks to the enemy hero's row and side and strikes until the battle ends. */
	static void fight()
	{
		for (int i = 0; i < 600 && GTCGame.GameState == 16; i++) {
			int[] r = GTP.gm.sm.War.Role.DataWar, d = GTP.gm.sm.War.Dr.DataWar;
			hold(r[6] < d[6] ? GTCGame.BtnDN : r[6] > d[6] ? GTCGame.BtnUP : r[7] < d[7] ? GTCGame.BtnRT : GTCGame.BtnLF, 3);
			press(GTCGame.BtnOK);
		}
		assertEquals(11, GTCGame.GameState);
	}

	/**
	 * Runs an automatic war to its end frame by frame, checking that each flying attack keeps its
	 * own animation and each hit on its trail links to it only while it flies (a later hit on the
	 * trail of an arrow already ended would end it again and free the animation of whatever took
	 * its place), and that a fresh damage number is drawn once, in the early style (the late one is
	 * for numbers of age 7 and more).
	 */
	void war() throws Exception
	{
		GTMAttObj s = sm.War.AttSys;
		int[][] e = sm.War.EffSys.Data;
		Field ff = GG.class.getDeclaredField("font"), fs = GG.class.getDeclaredField("FontScale");
		ff.setAccessible(true);
		fs.setAccessible(true);
		BitmapFont font = (BitmapFont)ff.get(null);
		float late = 1.2f * fs.getFloat(null);
		int[] twice = {0};
		SpriteBatch batch = GG.batch;
		GG.batch = new SpriteBatch() {
			@Override public void draw(Texture t, float[] v, int o, int n) {
				if (Math.abs(font.getData().scaleX - late) < 1e-3 && Arrays.stream(e).noneMatch(d -> d[0] == 1 && d[4] >= 7))
					twice[0]++;
			}
		};
		for (int k = 0; k < 20000 && GTCGame.GameState == 16; k++) {
			frames(1);
			for (int i = 0; i < 2; i++)
				for (int j = 1; j < s.Data[i].length; j++) {
					int[] d = s.Data[i][j], f = s.ADF[d[17]];
					if (d[0] == 2 || d[0] == 4)
						assertTrue(f[0] != 0 && f[1] == i && f[2] == j);
					if (d[0] == 1 && d[23] > 0)
						assertNotEquals(0, s.Data[i][d[23]][0]);
				}
		}
		GG.batch = batch;
		assertEquals(0, twice[0]);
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

	@Test
	public void duelWonByHand() throws Exception
	{
		strong();
		sm.Role.Data[20] = 300;
		sm.SetFinalValue(sm.Role);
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
		press(GTCGame.BtnAttBig);
		assertTrue(tips().contains(GTCGame.strSkIsNoCold));
		press(GTCGame.BtnOK);
		assertEquals(12, w.Role.DataWar[2]);
		boolean big = false, sk = false, spud = false;
		for (int i = 0; i < 400 && GTCGame.GameState == 16; i++) {
			int[] r = w.Role.DataWar;
			// The enemy keeps its life until all three were tried, so that it cannot fall first.
			if (!(big && sk && spud))
				w.Dr.DataWar[9] = w.Dr.DataWar[10];
			if (r[40] == 0 && r[25] >= 20 && !big) {
				int rage = r[25];
				press(GTCGame.BtnAttBig);
				if (big = r[40] > 0)
					assertTrue(r[25] < rage);
			} else if (r[40] == 0 && big && !sk) {
				int mana = r[11];
				press(GTCGame.BtnSk1);
				if (sk = r[40] > 0)
					assertTrue(r[11] <= mana - 20);
			} else if (r[25] >= 60 && r[33] == 0 && !spud) {
				int rage = r[25];
				press(GTCGame.BtnRT);
				press(GTCGame.BtnRT);
				assertEquals(5, r[2]);
				assertTrue(r[25] < rage - 40);
				spud = true;
			}
			hold(GTCGame.BtnRT, 3);
			press(GTCGame.BtnOK);
		}
		assertTrue(big && sk && spud);
		assertEquals(11, GTCGame.GameState);
		assertEquals(2, GTCGame.WarFlg);
		assertEquals(1, GTCGame.TechFlag[15]);
		tapArea(22, 6);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, GTCGame.CntPKWin);
		assertNull(sm.War);
		assertEquals(exp + 10, sm.Role.Data[37]);
	}

	/** The duel's enemy, still on his horse, charges the role who lost his: the charger's own horse counts. */
	@Test
	public void duelChargeOnOwnHorse() throws Exception
	{
		strong();
		face(80);
		tapArea(19, 2);
		GTMSenceWarA w = sm.War;
		boolean charged = false;
		for (int i = 0; i < 2000 && !charged; i++) {
			frames(1);
			charged = w.Role.DataWar[33] == 1 && w.Dr.DataWar[2] == 5;
		}
		assertTrue(charged);
	}

	@Test
	public void warLostThenOrders() throws Exception
	{
		face(110);
		assertEquals(1, sm.NpcDlgType);
		tapArea(18, 2);
		assertEquals(27, GTCGame.GameState);
		assertEquals(3, sm.WarType);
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
		hold(GTCGame.BtnDN, 24);                 // out of the home's door, into the start town
		assertEquals(79, sm.SenceNow);

		troops();
		face(110);
		tapArea(18, 2);
		tapArea(7, 8);
		assertEquals(16, GTCGame.GameState);
		GTMSenceWarA w = sm.War;
		assertFalse(w.AutoPlay);
		frames(100);
		press(GTCGame.BtnOrd1);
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

	/**
	 * J32 in battle: formation 2, chosen by touch, against hero 110 in formation 1, whose side stands
	 * mirrored (column c at 44 - c): the role and the first soldier of each slot stand elsewhere than
	 * the enemy's, and the follower apart from the role.
	 */
	@Test
	public void formationPlaces() throws Exception
	{
		troops();
		sm.AddPartner(sm.Role, 113);
		PartyTest.hero(0);
		tapArea(2, 41);
		PartyTest.tutorial();
		tapArea(43, 2);
		tapArea(4, 2);
		tapArea(43, 1);
		tapArea(2, 4);
		tapArea(17, 0);
		assertEquals(2, sm.Role.ArmyEasy[1]);
		face(110);
		tapArea(18, 2);
		tutorial();
		GTMSenceWarA w = sm.War;
		assertEquals(1, w.Dr.ArmyEasy[1]);
		for (int s = 0; s < 4; s++) {
			int[] a = (s == 0 ? w.Role : w.FindManByArmyID(0, s)).DataWar;
			int[] b = (s == 0 ? w.Dr : w.FindManByArmyID(1, s)).DataWar;
			assertFalse(a[5] == 44 - b[5] && a[6] == b[6]);
		}
		int[] p = sm.Man[113].DataWar;
		assertFalse(p[5] == w.Role.DataWar[5] && p[6] == w.Role.DataWar[6]);
	}

	@Test
	public void defeatedHero() throws Exception
	{
		strong();
		int money = sm.GetMoney();
		GTMMan h = sm.Man[110];
		face(110);
		tapArea(18, 2);
		tutorial();
		war();
		assertEquals(2, GTCGame.WarFlg);
		tapArea(22, 6);
		assertEquals(78, GTCGame.GameState);
		assertEquals(110, sm.WarLoseHero);
		assertEquals(money + sm.WarGetMoney, sm.GetMoney());
		h.Data[24] = 999;
		tips();
		tapArea(38, 3);
		assertEquals(78, GTCGame.GameState);
		assertTrue(tips().contains("招募失败"));
		int rel = h.Info[21], fame = h.Data[38], rank = h.Data[29];
		tapArea(38, 2);
		assertEquals(15, GTCGame.GameState);
		assertEquals(0, h.Info[3]);
		assertEquals(2, h.Info[13]);
		assertEquals(rel + 10, h.Info[21]);
		assertEquals(fame + 100, h.Data[38] + (h.Data[29] - rank) * (rank * 100 + 100));
	}

	/**
	 * An automatic role with fewer soldiers than the enemy (10, 1 and 3 against 30) orders out his
	 * biggest troop first; with a blade and a shield he waits in the defend stance, and its defence
	 * box goes when he leaves it.
	 */
	@Test
	public void autoOrdersAndShield() throws Exception
	{
		troops();
		int[] a = sm.Role.ArmyEasy;
		a[4] = 10;
		a[6] = 1;
		a[8] = 3;
		sm.AddEquipItemToNpc(sm.Role, 49, 10);
		sm.AddEquipItemToNpc(sm.Role, 55, 11);
		face(110);
		tapArea(18, 2);
		tutorial();
		GTMSenceWarA w = sm.War;
		frames(60);
		assertTrue(w.Order[0][1] > 0);
		GTMMan r = w.Role;
		boolean stance = false;
		for (int i = 0, was = 0; i < 3000 && GTCGame.GameState == 16; i++) {
			frames(1);
			stance |= r.DataWar[2] == 7;
			if (r.DataWar[2] != 7 && was != 7)
				assertEquals(0, r.rctDefense[0]);
			was = r.DataWar[2];
		}
		assertTrue(stance);
	}

	/** The field by the town: its monsters come out, walk into the role, drop gems and are killed; five kills finish a kill mission (J38). */
	@Test
	public void fieldMonstersAndKillMission() throws Exception
	{
		strong();
		face(110);
		dice(0);                                 // the hero asks for five of monster 65
		tapArea(18, 0);
		dice(null);
		story();
		assertEquals(65, sm.MissSys.Data[6][6]);
		assertEquals(5, sm.MissSys.Data[6][7]);
		sm.SwitchSence(0, 1, 110, 65);
		story();                                 // as in face()
		hold(GTCGame.BtnDN, 5);                  // down into the field's gate
		frames(20);
		assertEquals(50, sm.SenceNow);
		int gems = sm.Package.GetItemCnt(25);
		for (int n = 0; n < 10 && sm.MissSys.Data[6][3] != 3; n++) {
			GTMMan m = sm.Man[65];
			if (GTCGame.GameState == 15) {       // else another monster has walked into the role already
				for (int i = 0; i < 40 && m.Info[13] == 0; i++)
					frames(100);                 // killed, it comes back in 3000 frames (the role waits at home)
				sm.SwitchSence(0, 50, m.Info[1], m.Info[2] + 1);
				until(15, 4000);                 // it walks into the role
			}
			assertEquals(27, GTCGame.GameState);
			assertEquals(3, sm.WarType);
			if (n == 0)
				tutorial();
			else
				tapArea(7, 9);
			until(16, 20000);
			assertEquals(2, GTCGame.WarFlg);
			dice(19);                            // the drop of 65..68: gem 25
			tapArea(22, 6);
			dice(null);
			tapArea(38, 4);                      // killed: gone till it comes back
			assertEquals(0, sm.Man[sm.WarLoseHero].Info[13]);
			sm.Role.Data[34] = sm.Role.Data[44];
			if (GTCGame.GameState == 15)
				sm.SwitchSence(0, 64, 8, 8);
		}
		assertTrue(sm.Package.GetItemCnt(25) >= gems + 5);
		face(110);
		tips();
		tapArea(18, 0);
		assertEquals(0, sm.MissCnt);
		assertTrue(tips().contains("250"));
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
		assertEquals(2, GTCGame.WarFlg);
		tapArea(22, 6);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, GTCGame.CntPKWin);
		assertNull(sm.War);

		GTMMan h = sm.Man[111];
		sm.SwitchSence(0, h.Info[3], h.Info[1], h.Info[2] + 1);
		until(15, 3000);
		assertEquals(27, GTCGame.GameState);
		assertEquals(3, sm.WarType);
		assertEquals(111, GTCGame.WarObjIndex);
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
		assertEquals(sm.NpcWall, sm.WarHero[1][1]);
		assertEquals(GTCGame.SenceDefine[3][10] * 1000, sm.NpcWall.Data[44]);
		tutorial();
		assertEquals(16, GTCGame.GameState);
		assertTrue(sm.War.AutoPlay);
	}

	/** Power 2, past 900 at the month's turn, attacks city 2; the role's rank 5 calls him to defend it (40), then to choose a hero (27). */
	void defence()
	{
		sm.Role.Info[25] = 5;
		GTime.Year = 196;
		GTime.Day = GTime.MDay[GTime.Month];
		GTime.Hour = 2;
		GTCGame.PowerDef[2][18] = 901;
		until(15, 3000);
		assertEquals(40, GTCGame.GameState);
		tapArea(21, 0);
		assertEquals(27, GTCGame.GameState);
	}

	@Test
	public void cityDefence() throws Exception
	{
		defence();
		assertEquals(5, sm.WarType);
		assertEquals(sm.Man[GTCGame.SenceDefine[2][4]], sm.WarHero[0][0]);
		assertEquals(sm.NpcWall, sm.WarHero[0][1]);
		int[] a = sm.WarHero[0][0].ArmyEasy;
		a[4] = a[6] = a[8] = 0;                  // the governor without troops falls
		tutorial();
		until(16, 40000);
		assertEquals(3, GTCGame.WarFlg);
		GTMMan h = sm.War.Dr;
		int life = h.DataWar[9];
		assertTrue(life > 0);
		tapArea(23, 6);
		assertEquals(27, GTCGame.GameState);
		assertEquals(life, h.Data[34]);           // the attacker keeps his own life, not the fallen governor's
		assertEquals(1, GTCGame.SenceDefine[2][2]);
		tips();
		tapArea(7, 9);
		assertEquals(27, GTCGame.GameState);
		assertTrue(tips().contains("不能选择战败武将"));
		touch(0, 200, 300);
		frames(2);
		touch(1, 200, 200);
		frames(2);
		assertEquals(1, sm.WarHeroCnt[0][2]);
		tapArea(7, 9);
		assertEquals(16, GTCGame.GameState);
		assertEquals(sm.NpcWall, sm.War.Role);
	}

	/**
	 * An automatic defence that once stood still for good (dice 21, a hardy governor): the last
	 * archer stopped one row from the governor, the governor a cell aslant from it, and neither
	 * could strike. It ends now.
	 */
	@Test
	public void autoDefenceEnds() throws Exception
	{
		play(21);
		defence();
		hardy(sm.WarHero[0][0]);
		tutorial();
		until(16, 20000);
		assertEquals(11, GTCGame.GameState);
	}
}
