package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5, J5a, J10: a new game from the title, the hero's name, walking. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest
{
	@Test
	public void newGameWithTypedName() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		assertEquals(2, GTCGame.GameState);
		tapArea(14, 0);
		assertEquals(6, GTCGame.GameState);
		tapArea(16, 3);
		frames(5);
		assertEquals(10, GTCGame.GameState);
		System.out.println("role sence " + GTP.gm.sm.SenceNow + " " + GTP.gm.sm.Role.Data[42]);
		tapArea(44, 41);
		frames(20);
		assertEquals(15, GTCGame.GameState);
		GTMSence sm = GTP.gm.sm;
		for (int i = 0; i < 20 && sm.Script.IsRun(); i++)
			Launcher.tap(427, 100);
		System.out.println("after script " + sm.SenceNow + " " + sm.Role.Info[1]+","+sm.Role.Info[2]+" "+sm.Role.Info[3] + " run " + sm.Script.IsRun());
		hold(GTCGame.BtnUP, 60);
		System.out.println("up " + sm.SenceNow + " " + sm.Role.Info[1]+","+sm.Role.Info[2]+" "+sm.Role.Info[3]);
		hold(GTCGame.BtnDN, 60);
		System.out.println("dn " + sm.SenceNow + " " + sm.Role.Info[1]+","+sm.Role.Info[2]+" "+sm.Role.Info[3]);
		hold(GTCGame.BtnRT, 60);
		System.out.println("rt " + sm.SenceNow + " " + sm.Role.Info[1]+","+sm.Role.Info[2]+" "+sm.Role.Info[3]);
	}

	static void hold(calvitec.sdk.GActor b, int n)
	{
		Launcher.touch(android.view.MotionEvent.ACTION_DOWN, b.X + b.W / 2, b.Y + b.H / 2);
		frames(n);
		Launcher.touch(android.view.MotionEvent.ACTION_UP, b.X + b.W / 2, b.Y + b.H / 2);
		frames(2);
	}
}
