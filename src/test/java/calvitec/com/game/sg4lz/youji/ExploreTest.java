/*
 * Plays the start town and world map by touch from a new game: talking to the NPCs by type,
 * walking to scene 1 and through a city gate, dragging the world map and finding a hero, script
 * choices and variables, and a month's turn. Helpers put the role on a cell and turn it with the
 * on-screen d-pad, tap OK, and set money through the game's own spend and earn calls. Each check
 * reads the game's static state, scene fields and bag after a number of frames.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calvitec.sdk.GG;
import calvitec.sdk.GPopMenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11-J14, J18, J19, J51: exploring, played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest
{
	/**
	 * Indexes into the d-pad coordinate table in press(int, int).
	 */
	static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	GTMSence sm;

	/** Title, save slot 1, new hero, start: play in the start town (scene 79). */
	@Before
	public void play() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(60);
		sm = GTP.gm.sm;
		assertEquals(15, GTCGame.GameState);
		assertEquals(79, sm.SenceNow);
	}

	/** Holds a d-pad button for n frames. */
	static void press(int dir, int n)
	{
		// The four d-pad centres sit around a pad near (120, 300): up and down 73 pixels above and
		// below, left and right 73 pixels beside it.
		int[][] at = {{120, 227}, {120, 372}, {47, 300}, {192, 300}};
		Launcher.hold(at[dir][0], at[dir][1], n);
	}

	/** Puts the role on cell (x,y) of the current scene and faces it dir by the d-pad. */
	void standAt(int x, int y, int dir)
	{
		sm.MoveMan(sm.Role, sm.SenceNow, x, y);
		// A two-frame hold turns the role toward dir, so the NPC under test has to be on the cell
		// in that direction for ok() to reach it.
		press(dir, 2);
	}

	/** The OK button of the play screen. */
	static void ok()
	{
		tap(809, 315);
	}

	/** Sets the money as the game keeps it (its own spend and earn methods). */
	void money(int n)
	{
		// Spending the whole balance first gives zero, so money(50) from 300 spends 300 and adds
		// 50.
		sm.DecMoney(sm.GetMoney());
		sm.AddMoney(n);
	}

	/** The role's troops of one unit. */
	int troops(int unit)
	{
		// Searches the parallel arrays ArmyUnitID and ArmyUnitCnt over the first ArmyCount
		// entries; a unit not held gives 0.
		for (int i = 0; i < sm.ArmyCount; i++)
			if (sm.ArmyUnitID[i] == unit)
				return sm.ArmyUnitCnt[i];
		return 0;
	}

	@Test
	public void okByNpcType()
	{
		// Life and mana at 1 make the healer's effect visible as equality with the maxima in
		// Data[44] and Data[45].
		sm.Role.Data[34] = 1;
		sm.Role.Data[35] = 1;
		standAt(13, 3, UP);
		ok();
		assertTrue(sm.Role.Data[44] > 1);
		assertEquals(sm.Role.Data[44], sm.Role.Data[34]);
		assertEquals(sm.Role.Data[45], sm.Role.Data[35]);
		standAt(15, 3, UP);
		ok();
		assertTrue(sm.Script.IsRun());
		assertEquals(GTCGame.NpcName[2], sm.Script.name);
		tap(427, 400);
		frames(10);
		assertFalse(sm.Script.IsRun());
		assertEquals(15, GTCGame.GameState);
		sm.Role.Data[34] = 1;
		standAt(3, 3, UP);
		ok();
		frames(3);
		assertEquals(sm.Role.Data[44], sm.Role.Data[34]);
		tap(427, 400);
		frames(10);
		assertFalse(sm.Script.IsRun());
		standAt(5, 3, UP);
		ok();
		// The fourth NPC opens state 22; area 4 of screen 27 returns to play.
		assertEquals(22, GTCGame.GameState);
		tapArea(27, 4);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void travelAndCityGate()
	{
		sm.MoveMan(sm.Role, 79, 17, 7);
		press(RIGHT, 30);
		assertEquals(1, sm.SenceNow);
		assertEquals(79, sm.SenceBak);
		sm.MoveMan(sm.Role, 1, 10, 7);
		press(UP, 40);
		assertEquals(32, GTCGame.GameState);
		assertEquals(2, sm.CityObj);
		tapArea(35, 1);
		assertEquals(34, GTCGame.GameState);
		tapArea(36, 0);
		assertEquals(15, GTCGame.GameState);
		sm.MoveMan(sm.Role, 1, 82, 7);
		press(UP, 40);
		assertEquals(5, sm.CityObj);
		tapArea(35, 1);
		assertEquals(33, GTCGame.GameState);
		// The gate fee shows in the numbers: with 50 the state stays 33 and no money is taken;
		// with 100 the role enters and 10 is left, so 90 was charged.
		money(50);
		tapArea(20, 0);
		assertEquals(33, GTCGame.GameState);
		assertEquals(50, sm.GetMoney());
		money(100);
		tapArea(20, 0);
		assertEquals(34, GTCGame.GameState);
		assertEquals(10, sm.GetMoney());
		tapArea(36, 0);
		press(UP, 10);
		assertEquals(32, GTCGame.GameState);
		tapArea(35, 0);
		frames(5);
		assertEquals(15, GTCGame.GameState);
		assertEquals(5, sm.SenceNow);
		assertEquals(1, sm.SenceBak);
		// SenN and SenM keep the world-map cell the role left from, which is where leaving the
		// city to the left puts it back, on row 7.
		assertEquals(82, sm.SenN);
		assertEquals(7, sm.SenM);
		press(LEFT, 40);
		assertEquals(1, sm.SenceNow);
		assertEquals(5, sm.SenceBak);
		assertEquals(7, sm.Role.Info[2]);
	}

	@Test
	public void worldMapAndFindHero()
	{
		money(50);
		menu(4);
		assertEquals(17, GTCGame.GameState);
		frames(2);
		// A drag from (400, 200) to (300, 150) moves the map by the same offset, giving MapX -100
		// and MapY -50.
		Launcher.touch(0, 400, 200);
		frames(2);
		Launcher.touch(2, 300, 150);
		frames(2);
		Launcher.touch(1, 300, 150);
		frames(2);
		assertEquals(-100, GTP.gm.MapX);
		assertEquals(-50, GTP.gm.MapY);
		// With no hero found yet, the hero list stays closed and no money is taken, whether the
		// balance is 50 or 200.
		tap(751, 449);
		assertEquals(0, GTP.gm.PopHero.Show);
		assertEquals(50, sm.GetMoney());
		money(200);
		tap(751, 449);
		assertEquals(0, GTP.gm.PopHero.Show);
		assertEquals(0, GTP.gm.SelHeroCnt);
		tapArea(15, 0);
		assertEquals(15, GTCGame.GameState);
		standAt(15, 11, UP);
		ok();
		assertEquals(30, GTCGame.GameState);
		tapArea(18, 0);
		frames(10);
		tap(427, 400);
		frames(10);
		assertEquals(15, GTCGame.GameState);
		menu(4);
		tap(751, 449);
		assertEquals(1, GTP.gm.PopHero.Show);
		assertEquals(1, GTP.gm.SelHeroCnt);
		GPopMenu p = GTP.gm.PopHero;
		// UnitH * 3 / 2 is the centre of the second row, entry 0 below the title row; choosing
		// hero 110 takes 200 down to 110, a charge of 90.
		tap(p.X + p.W / 2, p.Y + p.UnitH * 3 / 2);
		assertEquals(0, GTP.gm.PopHero.Show);
		assertEquals(0, GTP.gm.SelHero);
		assertEquals(110, GTP.gm.SelHeroID[0]);
		assertEquals(110, sm.GetMoney());
		// the role and the hero found stand in the town: their markers blink at its gate on the world map
		List<float[]> marks = new ArrayList<>(), text = new ArrayList<>();
		SpriteBatch batch = GG.batch;
		GG.batch = new SpriteBatch() {
			@Override public void draw(Texture t, float x, float y, float w, float h, int sx, int sy, int sw, int sh, boolean fx, boolean fy) {
				if (t == GG.ImgUtils && sx == 169 && sy == 84)
					marks.add(new float[] {x, y});
			}
			@Override public void draw(Texture t, float[] v, int o, int n) {
				text.add(new float[] {v[o], v[o + 1]});
			}
		};
		frames(12);
		GG.batch = batch;
		// Scene coordinates scale by 5 on the map, and the drawn y is flipped as 460 - y with the
		// marker 4 pixels left of the gate.
		int x = GTP.gm.MapX + 5 * GTCGame.SenceDefine[79][5], y = GTP.gm.MapY + 5 * GTCGame.SenceDefine[79][6];
		assertFalse(marks.isEmpty());
		for (float[] m : marks)
			assertArrayEquals(new float[] {x - 4, 460 - y}, m, 0);
		// Some text must be drawn within 4 pixels across and 16 down of the marker.
		assertTrue(text.stream().anyMatch(v -> Math.abs(v[0] - (x - 4)) < 4 && Math.abs(v[1] - (460 - y)) < 16));
		tapArea(15, 0);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void scriptChoiceTwoWays()
	{
		money(150);
		int keys = sm.Package.GetItemCnt(21);
		standAt(8, 6, LEFT);
		// declined; bought; bought again without the money
		for (int way = 0; way < 3; way++)
		{
			ok();
			assertTrue(sm.Script.IsRun());
			tap(427, 200);
			frames(3);
			tapArea(30, way == 0 ? 1 : 0);
			frames(5);
			if (way != 1)
				tap(427, 200);
			frames(12);
			assertFalse(sm.Script.IsRun());
			assertEquals(way == 0 ? 150 : 50, sm.GetMoney());
			assertEquals(keys + (way == 0 ? 0 : 1), sm.Package.GetItemCnt(21));
		}
	}

	/** The hermit (script 17): a donation through the script's variables, paid twice (its rows run again) and then refused; a new name. */
	@Test
	public void scriptVariablesAndMenus()
	{
		money(700);
		int fame = sm.Role.Data[38];
		standAt(16, 6, LEFT);
		ok();
		tap(427, 200);
		frames(3);
		tapArea(33, 0);
		// Three donations from 700 leave 100, so two of 300 were paid and the third refused; fame
		// rises by 300 for each paid one.
		for (int way = 0; way < 3; way++)
		{
			frames(3);
			tapArea(32, 1);
			frames(12);
			tap(427, 200);
			frames(12);
		}
		assertFalse(sm.Script.IsRun());
		assertEquals(100, sm.GetMoney());
		assertEquals(fame + 600, sm.Role.Data[38]);
		ok();
		tap(427, 200);
		frames(3);
		tapArea(33, 3);
		frames(3);
		tapArea(31, 0);
		frames(12);
		assertFalse(sm.Script.IsRun());
		assertEquals("隐士", GTCGame.NpcName[18]);
	}

	@Test
	public void monthPassesWithIncome()
	{
		int m = sm.GetMoney(), growth = GTCGame.SenceDefine[2][7], troops = troops(36);
		// Set to the 28th of month 2 at hour 2, so 52 frames cross into the 1st of month 3 and run
		// the month's turn.
		GTime.Init(192, 2, 28, 2);
		frames(52);
		assertEquals(3, GTime.Month);
		assertEquals(1, GTime.Day);
		assertTrue(sm.Role.Data[29] > 0);
		// Income at the month's turn is 100 for each rank point plus 300.
		assertEquals(m + sm.Role.Data[29] * 100 + 300, sm.GetMoney());
		assertEquals(2 * growth, GTCGame.SenceDefine[2][28]);
		int cities = 0;
		// Counts the scenes with both fields 1 and compares them with PowerDef[1][13].
		for (int[] d : GTCGame.SenceDefine)
			cities += d[1] == 1 && d[2] == 1 ? 1 : 0;
		assertEquals(cities, GTCGame.PowerDef[1][13]);
		assertTrue(sm.Script.IsRun());
		// The script started at the month's turn ends within 80 frames; then row 15 of the script
		// list reads 2, NPC 10 stands on row 8 and unit 36 has five more troops.
		frames(80);
		assertFalse(sm.Script.IsRun());
		assertEquals(2, sm.Script.SptList[15][1]);
		assertEquals(8, sm.Man[10].Info[2]);
		assertEquals(troops + 5, troops(36));
	}
}
