package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tap;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	@Test
	public void explore() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		assertEquals(2, GTCGame.GameState);
		tapArea(14, 0);
		System.out.println("A GameState=" + GTCGame.GameState);
		tapArea(16, 3);
		System.out.println("B GameState=" + GTCGame.GameState);
		tapArea(44, 41);
		System.out.println("C GameState=" + GTCGame.GameState);
		frames(5);
		GTMSence sm = GTP.gm.sm;
		for (int i = 0; i < 60 && sm.Script.IsRun(); i++) { tap(427, 240); frames(5); }
		System.out.println("E run=" + sm.Script.IsRun()+" st="+GTCGame.GameState);
		System.out.println("D GameState=" + GTCGame.GameState + " run=" + sm.Script.IsRun() + " sence=" + sm.SenceNow + " money=" + sm.GetMoney()
			+ " xy=" + sm.Role.Info[7] + "," + sm.Role.Info[8] + " pk=" + sm.Package.Cnt + " BtnRole=" + GTCGame.BtnRole.X + "," + GTCGame.BtnRole.Y + "," + GTCGame.BtnRole.W + "," + GTCGame.BtnRole.H);
		tap(47, 60);
		System.out.println("F GameState=" + GTCGame.GameState);
		tapArea(17, 10);
		System.out.println("G GameState=" + GTCGame.GameState + " head=" + GTCGame.SaveHead.fHead[1][1] + " t=" + GTCGame.SaveFileTime[1] + " ok=" + GTP.gm.gmSaveHead());
	}
}
