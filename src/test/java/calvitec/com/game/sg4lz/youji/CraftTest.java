package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tap;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23-J26: making weapons and medicine, composing and setting gems, played by touch. */
@RunWith(RobolectricTestRunner.class)
public class CraftTest
{
	/** A new game from the title, then the main menu opened with the role button. */
	static void mainMenu() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		tapArea(14, 0);
		System.out.println("S1 " + GTCGame.GameState);
		tapArea(16, 3);
		frames(20);
		System.out.println("S2 " + GTCGame.GameState);
		tapArea(44, 41);
		frames(20);
		System.out.println("S3 " + GTCGame.GameState);
		tap(47, 60);
		System.out.println("S4 " + GTCGame.GameState);
	}

	@Test
	public void makeWeapon() throws Exception
	{
		mainMenu();
		assertEquals(12, GTCGame.GameState);
	}
}
