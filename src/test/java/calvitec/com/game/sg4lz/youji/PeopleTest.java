package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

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
		Launcher.newGame();
		frames(60);
		sm = GTP.gm.sm;
		assertEquals(79, sm.SenceNow);
	}

	/** Stands the role below the NPC at cell (x,y), facing it (d-pad up), and presses OK. */
	void face(int x, int y)
	{
		sm.MoveMan(sm.Role, sm.SenceNow, x, y + 1);
		hold(120, 227, 2);
		tap(809, 315);
	}

	/** Taps area i of the NPC dialogue screen the game shows for its dialogue type. */
	void dlg(int i)
	{
		tapArea(new int[] {18, 18, 25, 19, 24}[sm.NpcDlgType], i);
	}

	@Test
	public void talk() throws Exception
	{
		face(15, 10);
		assertEquals(1, sm.NpcDlgType);
		int sid = sm.EvtNpcSid;
		// a free hero posts a share mission (slot 7: find an item), which its script accepts
		dice(1);
		dlg(0);
		dice(null);
		story();
		assertEquals(7, sm.MissList[0]);
		assertEquals(sid, sm.MissSys.Data[7][2]);
		assertEquals(2, sm.MissSys.Data[7][3]);
		// while it runs he posts none, but tells a rumour
		face(15, 10);
		dlg(0);
		String rumour = sm.Script.strDynamic[3];
		story();
		assertEquals(rumour, sm.Script.strCont[3]);
		assertEquals(1, sm.MissCnt);
		// the item found, he rewards it: it is taken, the slot is free again
		int item = sm.MissSys.Data[7][6], fame = GTCGame.SaveHead.fGame[8];
		sm.Package.AddItem(item, 1);
		frames(3);
		assertEquals(3, sm.MissSys.Data[7][3]);
		tips();
		face(15, 10);
		dlg(0);
		assertEquals(0, sm.MissCnt);
		assertEquals(1, sm.MissSys.Data[7][3]);
		assertEquals(0, sm.Package.GetItemCnt(item));
		assertEquals(fame + 10, GTCGame.SaveHead.fGame[8]);
		assertTrue(tips().contains("300"));
	}

	@Test
	public void inspect() throws Exception
	{
		face(15, 10);
		dlg(1);
		assertEquals(52, GTCGame.GameState);
		assertTrue(GTP.gm.FateNote[2].contains(GTCGame.ItemName[sm.Man[sm.EvtNpcSid].Data[5]]));
		tapArea(3, 4);
		assertEquals(30, GTCGame.GameState);
		tap(427, 100); // off the buttons: the dialogue closes
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void gift() throws Exception
	{
		face(17, 10);
		assertEquals(2, sm.NpcDlgType);
		GTMMan lady = sm.Man[sm.EvtNpcSid];
		dlg(3);
		assertEquals(76, GTCGame.GameState);
		tapArea(34, 3);
		assertTrue(tips().contains("请选择"));
		give(80);
		assertTrue(tips().contains("任务物品"));
		assertEquals(0, lady.Info[21]);
		give(lady.Data[6]);
		assertEquals(30, GTCGame.GameState);
		assertEquals(20, lady.Info[21]);
		for (int id : new int[] {lady.Data[6], lady.Data[6], lady.Data[6], 1, lady.Data[6]})
		{
			dlg(3);
			give(id);
		}
		assertEquals(100, lady.Info[21]);          // 20 + 3 x 20 + 10 + 20, capped
	}

	/** Gives the item of that id from the bag on the gift screen. */
	void give(int id)
	{
		int k = sm.Package.AddItem(id, 1);
		int[] r = GTP.gm.ui.uiInfo[34].ShowArea[5];
		tap(r[0] + k % 10 * 56 + 28, r[1] + k / 10 * 56 + 28);
		tapArea(34, 3);
	}

	@Test
	public void recruitAndMarry() throws Exception
	{
		face(15, 10);                              // hero 110 needs a relation of 60
		dlg(4);
		assertTrue(tips().contains("你俩的关系还不够好"));
		GTMMan hero = sm.Man[113];                 // the free hero 113 needs none
		sm.MoveMan(hero, 79, 5, 6);
		face(5, 6);
		dlg(4);
		assertEquals(31, GTCGame.GameState);
		tapArea(20, 0);
		assertEquals(31, GTCGame.GameState);
		sm.AddMoney(1000);
		int money = sm.GetMoney();
		tapArea(20, 0);
		assertEquals(money - 900, sm.GetMoney());
		assertEquals(sm.Role.Data[2], hero.Data[2]);
		// now a follower: he joins the party unless it is full
		face(5, 6);
		assertEquals(4, sm.NpcDlgType);
		int limit = sm.Role.PartnerLimit, n = sm.Role.PartnerCnt;
		sm.Role.PartnerLimit = n;
		dlg(3);
		assertTrue(tips().contains("队伍已满"));
		sm.Role.PartnerLimit = limit;
		dlg(3);
		assertEquals(n + 1, sm.Role.PartnerCnt);
		assertSame(hero, sm.Role.Partner[n]);
		// marrying the lady, won over by three favourite gifts: 6666
		face(17, 10);
		GTMMan lady = sm.Man[sm.EvtNpcSid];
		for (int i = 0; i < 3; i++)
		{
			dlg(3);
			give(lady.Data[6]);
		}
		sm.AddMoney(7000);
		money = sm.GetMoney();
		dlg(4);
		tapArea(20, 0);
		assertEquals(money - 6666, sm.GetMoney());
		assertEquals(sm.Role.Info[0], lady.Info[26]);
		face(17, 10);
		dlg(4);
		assertTrue(tips().contains("已嫁"));
		// the governor of city 4 (power 3), who needs no relation, won over at the second try, brings his city
		GTMMan gov = sm.Man[GTCGame.SenceDefine[4][4]];
		sm.MoveMan(gov, 79, 9, 6);
		sm.AddMoney(1800);
		money = sm.GetMoney();
		face(9, 6);
		dlg(4);
		dice(0);
		tapArea(20, 0);
		assertEquals(3, gov.Data[2]);
		assertEquals(money - 900, sm.GetMoney());
		dice(99);
		tapArea(20, 0);
		dice(null);
		assertEquals(sm.Role.Data[2], gov.Data[2]);
		assertEquals(sm.Role.Data[2], GTCGame.SenceDefine[4][2]);
	}

	@Test
	public void missions() throws Exception
	{
		// after a share mission (7), the townsman with script 13 gives mission 1: reach the world map
		face(15, 10);
		dice(1);
		dlg(0);
		dice(null);
		story();
		face(17, 2);
		story();
		assertEquals(2, sm.MissCnt);
		assertEquals(2, sm.MissSys.Data[1][3]);
		tap(40, 50);
		tapArea(17, 3);
		assertEquals(68, GTCGame.GameState);
		assertEquals(GTCGame.MissName[1], GTP.gm.PopS.strItem[1]);
		pick(GTP.gm.PopS, 1);
		assertEquals(1, GTCGame.SelMiss);
		tapArea(12, 4);
		tapArea(17, 0);
		assertEquals(15, GTCGame.GameState);
		// not yet done: no reward
		int money = sm.GetMoney();
		face(17, 2);
		story();
		assertEquals(money, sm.GetMoney());
		// out of the town gate and back
		sm.MoveMan(sm.Role, 79, 17, 7);
		hold(192, 300, 3);
		assertEquals(3, sm.MissSys.Data[1][3]);
		hold(120, 372, 3);
		int item = sm.Package.GetItemCnt(57);
		face(17, 2);
		story();
		assertEquals(money + 100, sm.GetMoney());
		assertEquals(item + 1, sm.Package.GetItemCnt(57));
		assertEquals(4, sm.MissSys.Data[1][3]);
		// the screen shows the mission left, not the one over
		tap(40, 50);
		tapArea(17, 3);
		assertEquals(7, sm.MissList[GTCGame.SelMiss]);
	}
}
