package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import calvitec.sdk.GG;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Queue;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34-J38: people, played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest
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
		tips();
	}

	/** Stands the role below the NPC at cell (x,y), facing it, and presses OK. */
	void face(int x, int y)
	{
		sm.MoveMan(sm.Role, sm.SenceNow, x, y + 1);
		touch(0, 120, 227);
		frames(2);
		touch(1, 120, 227);
		frames(2);
		tap(809, 315);
	}

	/** Taps area i of the NPC dialogue screen the game shows for its dialogue type. */
	void dlg(int i)
	{
		tapArea(new int[] {18, 18, 25, 19, 24}[sm.NpcDlgType], i);
	}

	/** Taps through a running script. */
	void story()
	{
		for (int i = 0; i < 20 && sm.Script.IsRun(); i++)
			tap(427, 300);
		frames(10);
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

	/** The game's dice fixed to give k (or n-1 when k >= n); null restores them. */
	static void dice(Integer k) throws Exception
	{
		Field f = GG.class.getDeclaredField("rnd");
		f.setAccessible(true);
		f.set(null, k == null ? new Random() : new Random() {
			public int nextInt(int n)
			{
				return Math.min(k, n - 1);
			}
		});
	}

	@Test
	public void talk() throws Exception
	{
		face(15, 10);
		System.out.println("S=" + GTCGame.GameState + " dlg " + sm.NpcDlgType + " sid " + sm.EvtNpcSid);
		dice(1);
		dlg(0);
		dice(null);
		System.out.println("S=" + GTCGame.GameState + " spt " + (sm.Script.IsRun() ? sm.Script.strCont[sm.Script.NowDlg] : "-") + " miss " + sm.MissCnt + Arrays.toString(sm.MissList) + " " + Arrays.toString(sm.MissSys.Data[7]) + " " + GTCGame.MissName[7]);
		story();
		System.out.println("S=" + GTCGame.GameState + " spt " + (sm.Script.IsRun() ? sm.Script.strCont[sm.Script.NowDlg] : "-") + " miss " + sm.MissCnt + Arrays.toString(sm.MissList) + " " + Arrays.toString(sm.MissSys.Data[7]) + " tips " + tips());
		face(15, 10);
		dlg(0);
		System.out.println("S=" + GTCGame.GameState + " spt " + (sm.Script.IsRun() ? sm.Script.strCont[sm.Script.NowDlg] : "-") + " dyn " + sm.Script.strDynamic[3]);
		story();
		System.out.println("S=" + GTCGame.GameState + " spt " + (sm.Script.IsRun() ? sm.Script.strCont[sm.Script.NowDlg] : "-") + " cont " + Arrays.toString(sm.Script.strCont));
		sm.Package.AddItem(35, 1);
		frames(3);
		System.out.println(Arrays.toString(sm.MissSys.Data[7]) + " exp " + sm.Role.Data[37] + " fgame " + GTCGame.SaveHead.fGame[8]);
		face(15, 10);
		dlg(0);
		frames(5);
		System.out.println("S=" + GTCGame.GameState + " spt " + (sm.Script.IsRun() ? sm.Script.strCont[sm.Script.NowDlg] : "-") + " miss " + sm.MissCnt + Arrays.toString(sm.MissSys.Data[7]) + " exp " + sm.Role.Data[37] + " fgame " + GTCGame.SaveHead.fGame[8] + " cnt35 " + sm.Package.GetItemCnt(35) + " tips " + tips());
	}
}
