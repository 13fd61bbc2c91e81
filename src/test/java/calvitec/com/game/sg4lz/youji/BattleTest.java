package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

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
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		frames(60);
		sm = GTP.gm.sm;
		assertEquals(15, GTCGame.GameState);
	}

	/** Stands the role below the NPC at cell (x,y) of scene s, facing it, and presses OK. */
	void face(int s, int x, int y)
	{
		if (sm.SenceNow != s)
			sm.SwitchSence(0, s, x, y + 1);
		else
			sm.MoveMan(sm.Role, s, x, y + 1);
		frames(2);
		touch(0, 120, 227);
		frames(2);
		touch(1, 120, 227);
		frames(2);
		tap(809, 315);
	}

	/** Runs frames until the state leaves s (at most n frames). */
	static void until(int s, int n)
	{
		for (int i = 0; i < n && GTCGame.GameState == s; i += 10)
			frames(10);
	}

	static void hold(calvitec.sdk.GActor b, int n)
	{
		touch(0, b.X + b.W / 2, b.Y + b.H / 2);
		frames(n);
		touch(1, b.X + b.W / 2, b.Y + b.H / 2);
		frames(1);
	}

	@Test
	public void duel() throws Exception
	{
		face(2, 3, 3);
		System.out.println("S=" + GTCGame.GameState + " dlg " + sm.NpcDlgType + " sid " + sm.EvtNpcSid);
		tapArea(19, 2);
		System.out.println("S=" + GTCGame.GameState + " type " + sm.WarType);
		for (int i = 0; i < 300 && GTCGame.GameState == 16; i++) {
			if (i % 20 == 0) System.out.println("role " + java.util.Arrays.toString(sm.War.Role.DataWar) + "\ndr " + java.util.Arrays.toString(sm.War.Dr.DataWar));
			hold(GTCGame.BtnRT, 5);
			tap(GTCGame.BtnOK.X + 5, GTCGame.BtnOK.Y + 5);
		}
		System.out.println("S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg);
	}

	//@Test
	public void autoWar() throws Exception
	{
		face(79, 15, 10);
		System.out.println("S=" + GTCGame.GameState + " dlg " + sm.NpcDlgType);
		tapArea(18, 2);
		System.out.println("S=" + GTCGame.GameState + " type " + sm.WarType);
		frames(2);
		System.out.println("tech " + GTCGame.TechShow + " " + GTCGame.TechF[1]);
		tapArea(47, 1);
		tapArea(47, 1);
		System.out.println("tech " + GTCGame.TechShow + " " + GTCGame.TechF[1]);
		tap(426, 85);
		System.out.println("tech " + GTCGame.TechShow + " " + GTCGame.TechF[1]);
		System.out.println("S=" + GTCGame.GameState);
		until(16, 20000);
		System.out.println("S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg);
		tapArea(22, 6);
		System.out.println("S=" + GTCGame.GameState + " money " + sm.GetMoney());
	}
}
