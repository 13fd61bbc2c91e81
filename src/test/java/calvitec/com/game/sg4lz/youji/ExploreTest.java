package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tap;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11-J14, J18, J19, J51: exploring, played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest
{
	static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	GTMSence sm;

	/** Title, save slot 1, new hero, start: play in the start town (scene 79). */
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
		assertEquals(79, sm.SenceNow);
	}

	/** Holds a d-pad button for n frames. */
	static void press(int dir, int n)
	{
		int[][] at = {{120, 227}, {120, 372}, {47, 300}, {192, 300}};
		Launcher.touch(0, at[dir][0], at[dir][1]);
		frames(n);
		Launcher.touch(1, at[dir][0], at[dir][1]);
		frames(2);
	}

	/** Puts the role on cell (x,y) of the current scene and faces it dir by the d-pad. */
	void standAt(int x, int y, int dir)
	{
		sm.MoveMan(sm.Role, sm.SenceNow, x, y);
		press(dir, 2);
		System.out.println("stand " + sm.Role.Info[1] + "," + sm.Role.Info[2] + " f" + sm.Role.Info[5]);
	}

	static void ok()
	{
		tap(809, 315);
	}

	@Test
	public void okByNpcType()
	{
		sm.Role.Data[34] = 1;
		sm.Role.Data[35] = 1;
		standAt(13, 3, UP);
		ok();
		assertEquals(sm.Role.Data[44], sm.Role.Data[34]);
		assertEquals(sm.Role.Data[45], sm.Role.Data[35]);
		standAt(15, 3, UP);
		ok();
		System.out.println("run " + sm.Script.IsRun() + " name " + sm.Script.name);
		tap(427, 400);
		frames(5);
		System.out.println("run " + sm.Script.IsRun() + " st " + GTCGame.GameState);
	}
}
