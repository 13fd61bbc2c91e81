/*
 * Drives the title screen into hero creation (state 10) and checks naming, attribute points and
 * walking in the start town. toNewHero brings every test to state 10. play() enters the game and
 * runs the opening script until scene 79 is reached, then returns the scene for the walking
 * checks.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5, J5a, J10: a new game from the title, the hero's name and attributes, walking. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest
{
	@Before
	public void toNewHero() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		saveSlots();
		tapArea(16, 3);
		assertEquals(10, GTCGame.GameState);
	}

	/** Enters play and lets the opening script of scene 72 run to its switch to the start town. */
	static GTMSence play()
	{
		tapArea(44, 41);
		assertEquals(15, GTCGame.GameState);
		GTMSence sm = GTP.gm.sm;
		story();
		assertFalse(sm.Script.IsRun());
		assertEquals(79, sm.SenceNow);
		return sm;
	}

	@Test
	public void newGameWithTypedNameReachesPlay() throws Exception
	{
		tapArea(44, 2);
		assertEquals(9, GTCGame.GameState);
		tapArea(0, 3);
		// Picking cell 0 and confirming keeps state 9 and the default name; only cell 1 sets the
		// name and goes back to state 10.
		cell(0, 1, 10, 0);
		tapArea(0, 7);
		assertEquals(9, GTCGame.GameState);
		assertEquals("主角19", GTCGame.NpcName[19]);
		cell(0, 1, 10, 1);
		tapArea(0, 7);
		assertEquals(10, GTCGame.GameState);
		assertEquals("一丁", GTCGame.NpcName[19]);
		GTMSence sm = play();
		assertEquals("一丁", GTCGame.NpcName[19]);
		// Man index 19 is the role, matching NpcName[19]. Info[3] is its scene, and Info[1] and
		// Info[2] are its column and row, as the MapNpc lookup in the walking test shows.
		assertEquals(sm.Man[19], sm.Role);
		assertEquals(79, sm.Role.Info[3]);
		assertEquals(12, sm.Role.Info[1]);
		assertEquals(6, sm.Role.Info[2]);
		assertEquals(10, sm.Package.GetItemCnt(120));
		assertEquals(900, sm.Man[30].Data[48]);    // the story's raised defence counts at once
	}

	@Test
	public void attributePointsRerollAndRandomName() throws Exception
	{
		int[] d = GTP.gm.sm.Role.Data;
		assertEquals(5, d[42]);
		assertEquals(235, d[19] + d[20] + d[21] + d[22]);
		int str = d[20];
		// Six taps with 5 points raise d[20] by only 5, because the sixth tap finds no point left.
		for (int i = 0; i < 6; i++)
			tapArea(44, 26);
		assertEquals(0, d[42]);
		assertEquals(str + 5, d[20]);
		// The reroll restores the 5 points and the 235 total.
		tapArea(44, 39);
		assertEquals(5, d[42]);
		assertEquals(235, d[19] + d[20] + d[21] + d[22]);
		tapArea(44, 40);
		assertEquals(3, GTCGame.NpcName[19].length());
		assertEquals(GTCGame.NpcName[19], GTCGame.HzInput.strRe);
		tapArea(44, 4);
		assertEquals(2, GTCGame.GameState);
	}

	@Test
	public void walkStopsAtWallAndTeleporterSwitchesScene() throws Exception
	{
		GTMSence sm = play();
		hold(GTCGame.BtnUP, 60);
		assertEquals(12, sm.Role.Info[1]);
		assertEquals(1, sm.Role.Info[2]);
		hold(GTCGame.BtnDN, 10);
		assertNotEquals(1, sm.Role.Info[2]);
		// MapNpc is indexed [row][column], and the role's id moves with it.
		assertEquals(sm.Role.Info[0], sm.MapNpc[sm.Role.Info[2]][12]);
		sm.MoveMan(sm.Role, 79, 16, 7);
		hold(GTCGame.BtnRT, 20);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, sm.SenceNow);
		assertEquals(1, sm.Role.Info[3]);
		assertEquals(65, sm.Role.Info[2]);
	}
}
