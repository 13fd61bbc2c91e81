/*
 * Drives a new game by touch until the role rules power 1, then checks what a ruler can do: city
 * policy, appointing a governor, ceasefires, alliances, schemes, and the path from achievements to
 * unification. Each test reads and writes the live game tables through `city` (SenceDefine rows)
 * and `power` (PowerDef rows), and calls `GTime` directly. Setup always runs first and leaves the
 * role in power 1 with 400 money, so the money checks below count from that 400.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46-J50, J52: a role who rules a power (Info[25]==5), played by touch from GTS. */
@RunWith(RobolectricTestRunner.class)
public class RuleTest
{
	GTCGame gm;
	GTMSence sm;
	/**
	 * These alias the static game tables rather than copying them, so the writes in ceasefire and
	 * achievementsThenUnify change the game that is running.
	 */
	int[][] city, power;

	@Before
	public void play() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(60);
		gm = GTP.gm;
		sm = gm.sm;
		city = GTCGame.SenceDefine;
		power = GTCGame.PowerDef;
		// the trigger NPC of the start town (script 12) makes the role the ruler of his power 1
		sm.MoveMan(sm.Role, 79, 13, 11);
		// Holding (120, 227) is the d-pad's up, as SystemTest.war notes, so the role walks into
		// the trigger NPC from the tile below.
		hold(120, 227, 6);
		story();
		assertEquals(5, sm.Role.Info[25]);
		assertEquals(1, sm.Role.Data[2]);
		assertEquals(400, sm.GetMoney());
		tips();
	}

	/** Lets n days pass in play, tapping through any script that starts. */
	void days(int n)
	{
		// k counts frames over all n days and the loop update asserts it stays under 200 * n, so a
		// clock that stops fails the test instead of hanging it; a running script is tapped
		// through instead of spending a frame.
		for (int d = 0, k = 0; d < n; d++)
			for (int day = GTime.Day; day == GTime.Day; assertTrue(k++ < 200 * n))
				if (sm.Script.IsRun())
					tap(427, 300);
				else
					frames(1);
	}

	@Test
	public void domesticPolicy() throws Exception
	{
		menu(5);
		assertEquals(57, GTCGame.GameState);
		pick(gm.PopS, 0);
		int c = gm.OwnCityID[gm.SelOwnCity];
		assertEquals(2, c);
		GTMMan gov = sm.Man[city[c][4]];
		// The values are read before the policy starts. For example, governor Data[20] = 50 gives
		// add = 10, so city value v = 95 should end at min(100, 105) = 100.
		int v = city[c][7], add = gov.Data[20] / 5, lev = gov.Data[36], exp = gov.Data[37];
		tapArea(37, 15);
		// The first try has only 400 of the 1000 needed, so city[c][24] stays 0.
		assertTrue(tips().contains("金钱不足1000"));
		assertEquals(0, city[c][24]);
		sm.AddMoney(1000);
		tapArea(37, 15);
		assertEquals(7, city[c][24]);
		// The countdown is v / 4 + 30 days; v = 40 gives 40. Money back at 400 after adding 1000
		// shows the policy costs exactly 1000.
		assertEquals(v / 4 + 30, city[c][26]);
		assertEquals(400, sm.GetMoney());
		tapArea(37, 4);
		tapArea(17, 0);
		assertEquals(15, GTCGame.GameState);
		// Waiting exactly the countdown should end the policy: [24] returns to 0 and the value
		// rises by add, capped at 100.
		days(v / 4 + 30);
		assertEquals(0, city[c][24]);
		assertEquals(Math.min(100, v + add), city[c][7]);
		assertEquals(lev, gov.Data[36]);
		assertEquals(exp + 100, gov.Data[37]);
	}

	@Test
	public void appointGovernor() throws Exception
	{
		menu(5);
		pick(gm.PopS, 0);
		int c = gm.OwnCityID[gm.SelOwnCity], old = city[c][4];
		tapArea(37, 14);
		assertEquals(14, GTCGame.GameState);
		tapArea(41, 2);
		// Confirming before any hero is picked is refused with a tip.
		assertTrue(tips().contains("请选择武将"));
		pick(gm.PopHero, 0);
		int me = gm.SelHeroID[gm.SelHero];
		tapArea(41, 2);
		assertEquals(57, GTCGame.GameState);
		assertEquals(me, city[c][4]);
		// The new governor gets Info[25] 3 and scene c. The old one drops to Info[25] 1 and is
		// moved to scene 78.
		assertEquals(3, sm.Man[me].Info[25]);
		assertEquals(c, sm.Man[me].Info[3]);
		assertEquals(1, sm.Man[old].Info[25]);
		assertEquals(78, sm.Man[old].Info[3]);
	}

	@Test
	public void ceasefire() throws Exception
	{
		// These writes set the relations the menu lists, which is why power 14 joins 2 and 3 in
		// SelPowerID.
		power[2][6] = 3;
		power[14][4] = 1;
		power[14][6] = 1;
		sm.AddMoney(20000);
		menu(6);
		assertEquals(58, GTCGame.GameState);
		assertArrayEquals(new int[] {2, 3, 14}, gm.SelPowerID);
		// power 14 takes the money and refuses
		pick(gm.PopS, 2);
		tapArea(39, 11);
		assertEquals(46, GTCGame.GameState);
		tapArea(20, 0);
		assertEquals(58, GTCGame.GameState);
		assertEquals(1, power[14][6]);
		// Going from 20400 to 14400 shows 6000 paid to power 14, while its [6] stays 1 because it
		// refused.
		assertEquals(14400, sm.GetMoney());
		pick(gm.PopS, 0);
		tapArea(39, 11);
		assertEquals(8000, gm.DiplomacyMoney);
		tapArea(20, 0);
		assertEquals(0, power[2][6]);
		assertEquals(6400, sm.GetMoney());
	}

	@Test
	public void alliance() throws Exception
	{
		menu(6);
		pick(gm.PopS, 1);
		assertEquals(3, gm.SelPowerID[gm.SelPower]);
		tapArea(39, 12);
		assertEquals(47, GTCGame.GameState);
		// For example, power[3][13] = 2 gives 16000.
		int cost = power[3][13] * 2000 + 12000;
		assertEquals(cost, gm.DiplomacyMoney);
		tapArea(20, 0);
		assertTrue(tips().contains("金钱不足"));
		assertEquals(47, GTCGame.GameState);
		assertEquals(0, power[3][7]);
		sm.AddMoney(cost);
		tapArea(20, 0);
		assertEquals(58, GTCGame.GameState);
		assertEquals(400, sm.GetMoney());
		assertEquals(1, power[3][7]);
		assertEquals(12, power[3][10]);
		// Both sides record each other in [7] and the same 12 in [10].
		assertEquals(3, power[1][7]);
		assertEquals(12, power[1][10]);
	}

	@Test
	public void schemes() throws Exception
	{
		sm.MoveMan(sm.Role, 79, 17, 7);
		hold(192, 300, 30);
		assertEquals(1, sm.SenceNow);
		sm.MoveMan(sm.Role, 1, 34, 7);
		hold(120, 227, 40);
		assertEquals(32, GTCGame.GameState);
		assertEquals(3, sm.CityObj);
		GTMMan gov = sm.Man[city[3][4]];
		int loyal = gov.Info[24];
		// alienating costs 1000: with 400 it is refused and nothing is spent
		tapArea(35, 3);
		assertEquals(43, GTCGame.GameState);
		tapArea(20, 0);
		assertTrue(tips().contains("金钱不足"));
		assertEquals(400, sm.GetMoney());
		assertEquals(1, power[1][19]);
		// Neither the scheme point power[1][19] nor the loyalty changes on a refusal.
		assertEquals(loyal, gov.Info[24]);
		sm.AddMoney(1000);
		tapArea(20, 0);
		assertEquals(32, GTCGame.GameState);
		assertEquals(400, sm.GetMoney());
		assertEquals(0, power[1][19]);
		// Loyalty drops by Role.Data[22] / 5; Data[22] = 60 takes off 12.
		assertEquals(loyal - sm.Role.Data[22] / 5, gov.Info[24]);
		// the month's scheme point is spent
		tapArea(35, 4);
		assertTrue(tips().contains("计谋点用完了"));
		assertEquals(32, GTCGame.GameState);
		// a new month (and its script, 15) gives it back
		tap(427, 20);
		assertEquals(15, GTCGame.GameState);
		// Setting the clock to the month's last day at hour 2 lets 250 frames cross into the next
		// month.
		GTime.Init(GTime.Year, GTime.Month, GTime.MDay[GTime.Month], 2);
		frames(250);
		assertEquals(1, power[1][19]);
		sm.MoveMan(sm.Role, 1, 34, 7);
		hold(120, 227, 40);
		tapArea(35, 4);
		assertEquals(44, GTCGame.GameState);
	}

	@Test
	public void achievementsThenUnify() throws Exception
	{
		// a won war past 100 gives achievement 1 and its tip effect; the next (6) waits while that plays
		GTCGame.CntWarWin = 99;
		frames(5);
		assertEquals(0, GTCGame.SaveHead.fAchm[1]);
		// The achievement needs CntWarWin at 100, so 99 leaves fAchm[1] at 0.
		GTCGame.CntWarWin = 100;
		frames(2);
		assertEquals(1, GTCGame.SaveHead.fAchm[1]);
		assertEquals(2, GTCGame.TipEffId);
		GTCGame.CntPKWin = 300;
		frames(2);
		// Achievement 6 is already earned here, but it is not marked until the tip effect of
		// achievement 1 has finished.
		assertEquals(0, GTCGame.SaveHead.fAchm[6]);
		frames(30);
		assertEquals(1, GTCGame.SaveHead.fAchm[6]);
		// every city but one, then the last: unification (achievement 7), the ending, saved and shown
		for (int c = 2; c < 48; c++)
			city[c][2] = 1;
		// Cities 2 to 47 are owned but 48 is not, so a day passes in state 15 without unification.
		days(1);
		assertEquals(15, GTCGame.GameState);
		assertEquals(0, GTCGame.SaveHead.fAchm[7]);
		city[48][2] = 1;
		frames(200);
		assertTrue(sm.Script.IsRun());
		assertEquals(1, GTCGame.SaveHead.fAchm[7]);
		assertTrue(sm.strOver.contains(GTCGame.NpcName[19]));
		story();
		assertEquals(2, GTCGame.GameState);
		// Clearing the flags in memory and reloading the header proves both were written to the
		// save file.
		GTCGame.SaveHead.fAchm[1] = GTCGame.SaveHead.fAchm[7] = 0;
		gm.gmLoadHead();
		assertEquals(1, GTCGame.SaveHead.fAchm[1]);
		assertEquals(1, GTCGame.SaveHead.fAchm[7]);
		tapArea(14, 1);
		assertEquals(69, GTCGame.GameState);
		tapArea(40, 7);
		assertEquals(7, GTCGame.SelAchm);
	}
}
