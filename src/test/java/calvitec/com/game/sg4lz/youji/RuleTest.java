package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import calvitec.sdk.GG;

import java.lang.reflect.Field;
import java.util.Queue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46-J50, J52: a role who rules a power, played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class RuleTest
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
		// walk into the trigger NPC of the start town: script 12 makes the role a ruler
		sm.MoveMan(sm.Role, 79, 13, 11);
		touch(0, 120, 227);
		frames(6);
		touch(1, 120, 227);
		frames(2);
		for (int i = 0; i < 20 && sm.Script.IsRun(); i++)
			tap(427, 300);
		frames(10);
		tips();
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
	public void explore() throws Exception
	{
		System.out.println("Info25=" + sm.Role.Info[25] + " power=" + sm.Role.Data[2] + " pos=" + sm.Role.Info[1] + "," + sm.Role.Info[2] + " state=" + GTCGame.GameState);
		for (int i = 80; i < 90; i++)
			System.out.println("man " + i + " I16=" + sm.Man[i].Info[16] + " D2=" + sm.Man[i].Data[2] + " D0=" + sm.Man[i].Data[0] + " I13=" + sm.Man[i].Info[13] + " I25=" + sm.Man[i].Info[25] + " I3=" + sm.Man[i].Info[3]);
		for (int c = 2; c < 6; c++)
			System.out.println("city " + c + " " + java.util.Arrays.toString(GTCGame.SenceDefine[c]));
		System.out.println("money=" + sm.GetMoney());
		GTCGame.BtnRole.getClass();
		tap((int)(GTCGame.BtnRole.X + GTCGame.BtnRole.W / 2), (int)(GTCGame.BtnRole.Y + GTCGame.BtnRole.H / 2));
		System.out.println("state=" + GTCGame.GameState);
		tapArea(17, 5);
		System.out.println("state=" + GTCGame.GameState + " " + tips());
	}
}
