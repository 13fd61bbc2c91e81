/*
 * Plays the gathering, fishing and chest mini-games of scene 79 by simulated presses, taps and
 * frames, checking the game state, the mini-game objects and the bag after each step. Every test
 * starts from the game built by newGame. It reaches a spot through okAt, which stands the role on
 * row 11 below column x and presses OK.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20-J22: gathering, fishing and chests in the start town (scene 79), played by touch from a new game. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest
{
	GTMSence sm;

	@Before
	public void newGame() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(40);
		sm = GTP.gm.sm;
		assertEquals(79, sm.SenceNow);
	}

	/** Stands the role just below (x, 10), facing up at the spot there, and presses OK. */
	void okAt(int x)
	{
		sm.MoveMan(sm.Role, 79, x, 11);
		sm.Role.Info[5] = 0;
		press(GTCGame.BtnOK);
	}

	@Test
	public void gatherHerbsThenOre() throws Exception
	{
		GTGFruitMachine fm = GTP.gm.FMGame;
		sm.Role.SKBexp[1] = 500;          // top herb skill: every cell holds a herb
		okAt(3);
		assertEquals(21, GTCGame.GameState);
		assertEquals(1, fm.Type);
		// With item 22 gone, the dig is refused with a tip naming 药锄, and Times stays 0.
		sm.Package.DecItem(22, 1);
		tapArea(28, 24);
		assertTrue(tips().contains("药锄"));
		assertEquals(0, fm.Times);
		while (!sm.Package.IsFull())
			sm.Package.AddItem(22);
		tapArea(28, 24);
		assertTrue(tips().contains("背包已满"));
		assertEquals(0, fm.Times);
		// Taking back one filler item frees a slot while a 22 stays in the bag, so this tap starts
		// the dig.
		sm.Package.DecItem(22, 1);
		tapArea(28, 24);
		assertEquals(1, fm.Times);
		// Once a dig has started, this tap leaves state 21 unchanged, unlike the refused ore
		// attempt below, where it returns to state 15.
		tapArea(28, 25);
		assertEquals(21, GTCGame.GameState);
		tapArea(28, 24);
		frames(150);
		assertEquals(15, GTCGame.GameState);
		int herb = fm.Info[fm.Pos];
		assertEquals(13, GTCGame.ItemDef[herb][1]);
		// The bag gains exactly RCnt of the herb in the cell at fm.Pos, and the herb skill goes
		// from 500 to 501.
		assertEquals(fm.RCnt, sm.Package.GetItemCnt(herb));
		assertEquals(20, sm.Package.Data[sm.Package.TFind(0, 22)][6]);
		assertEquals(501, sm.Role.SKBexp[1]);
		okAt(3);
		assertEquals(15, GTCGame.GameState);
		assertTrue(tips().contains(GTCGame.strCaijiOver));

		sm.Package.DecItem(23, 1);
		okAt(5);
		assertEquals(2, fm.Type);
		tapArea(28, 24);
		assertTrue(tips().contains("镐"));
		tapArea(28, 25);
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void fishWithAndWithoutBait() throws Exception
	{
		okAt(7);
		assertEquals(15, GTCGame.GameState);
		assertTrue(tips().contains("没有鱼饵了"));
		sm.Package.AddItem(20, 2);
		okAt(7);
		assertEquals(39, GTCGame.GameState);
		assertEquals(1, sm.Package.GetItemCnt(20));
		GTGFishing f = GTP.gm.FishGame;
		tap(400, 240);
		for (int i = 0; i < 100 && f.State != 2; i++)
			frames(1);
		tap(400, 240);
		assertEquals(1, f.Result[0]);
		int fish = f.Result[3] > 0 ? 13 : 14;
		frames(700);
		assertEquals(15, GTCGame.GameState);
		assertTrue(sm.Package.GetItemCnt(fish) >= 1);
		assertEquals(1, sm.Role.SKBexp[3]);
	}

	/** Stops the lock cursor when it is at from..to, so that it comes to rest 120 units on. */
	static void stopLockAt(GTGUnLock l, int from, int to)
	{
		tap(400, 240);
		int k = l.LockNow;
		// Example: lock 0 waits for 40..80, which rests 120 on at 160..200, inside its 160..210
		// window. Lock 1 waits for 130..150 and rests at 250..270.
		while (l.Pos[k] < from || l.Pos[k] > to)
			frames(1);
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		frames(1);
		touch(MotionEvent.ACTION_UP, 400, 240);
		frames(40);
	}

	@Test
	public void openChests() throws Exception
	{
		okAt(9);
		assertEquals(15, GTCGame.GameState);
		assertTrue(tips().contains("没有钥匙了"));
		sm.Package.AddItem(21, 1);
		okAt(9);
		assertEquals(20, GTCGame.GameState);
		assertEquals(0, sm.Package.GetItemCnt(21));
		GTGUnLock l = GTP.gm.LockGame;
		assertEquals(2, l.LockLev);
		stopLockAt(l, 40, 80);            // lock 0 opens at 160..210
		assertEquals(1, l.LockNow);
		stopLockAt(l, 130, 150);          // lock 1 opens at 250..280
		assertEquals(15, GTCGame.GameState);
		assertEquals(3, sm.Package.GetItemCnt(1));
		// okAt(9) stood the role at (9, 11) facing (9, 10), so the opened chest is cleared from
		// MapNpc row 10, column 9.
		assertEquals(0, sm.MapNpc[10][9]);
	}
}
