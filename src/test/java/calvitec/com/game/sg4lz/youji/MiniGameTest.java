package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tap;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20-J22: gathering, fishing and chests in the start town, played by touch from a new game. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest
{
	GTMSence sm;

	@Before
	public void newGame() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		frames(40);
		sm = GTP.gm.sm;
	}

	@Test
	public void explore()
	{
		System.out.println("STATE " + GTCGame.GameState + " scene " + sm.SenceNow + " role " + sm.Role.Info[1] + "," + sm.Role.Info[2] + " script " + sm.Script.IsRun());
	}
}
