package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.tapArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	static void p(String s)
	{
		GTMSence sm = GTP.gm.sm;
		System.out.println(s + " state=" + GTCGame.GameState + (sm == null ? "" : " scene=" + sm.SenceNow + " role=" + sm.Role.Info[1] + "," + sm.Role.Info[2] + " run=" + sm.Script.IsRun() + " money=" + sm.GetMoney()));
	}

	@Test
	public void explore() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		p("title");
		tapArea(14, 0);
		frames(5);
		p("save");
		tapArea(16, 3);
		frames(5);
		p("hero");
		tapArea(44, 41);
		frames(20);
		p("play");
		for (int i = 0; i < 10 && GTP.gm.sm.Script.IsRun(); i++)
		{
			Launcher.tap(427, 300);
			frames(10);
			p("tap" + i);
		}
	}
}
