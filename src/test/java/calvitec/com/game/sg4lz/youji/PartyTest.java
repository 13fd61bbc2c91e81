package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import calvitec.sdk.GPopMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27-J33: the party, played by touch from the main menu of a new game. */
@RunWith(RobolectricTestRunner.class)
public class PartyTest
{
	GTMSence sm;
	GTMMan role;

	/** A new game from the title to the start town, its opening script read. */
	@Before
	public void play() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(5);
		sm = GTP.gm.sm;
		role = sm.Role;
		story();
		assertEquals(15, GTCGame.GameState);
		tips();
	}

	/** The role button, then main menu area a, its tutorial read. */
	static void menu(int a)
	{
		Launcher.menu(a);
		tutorial();
	}

	/** Main menu "party", then member n of the list: the hero screen (51). */
	static void hero(int n)
	{
		menu(1);
		assertEquals(55, GTCGame.GameState);
		pick(GTP.gm.PopSmall, n);
		tutorial();
		assertEquals(51, GTCGame.GameState);
	}

	/** Reads the screen's tutorial (OK on UI 47) when it shows. */
	static void tutorial()
	{
		for (int i = 0; i < 5 && GTCGame.TechShow != 0; i++)
			tapArea(47, 1);
	}

	/** Where item id stands in the bag's filtered list. */
	int sel(int id)
	{
		for (int i = 0; i < sm.Package.IndexSelCnt; i++)
			if (sm.Package.Data[sm.Package.IndexSel[i]][0] == id)
				return i;
		return -1;
	}

	@Test
	public void heroScreen() throws Exception
	{
		sm.AddPartner(role, 110);
		hero(0);
		assertEquals(0, sm.Man[110].SKTypePnt[1]);  // his skill 10 (level 2) lies in branch 1
		assertEquals(role, sm.Man[GTP.gm.SelMan]);
		assertEquals(1, GTP.gm.SelManWay);
		assertTrue(GTP.gm.FateNote[2].startsWith("[" + GTCGame.ItemName[role.Data[5]] + "]"));
		tapArea(2, 4);
		tapArea(17, 1);
		tap(20, 20);                               // outside the list: nothing
		assertEquals(55, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 1);
		assertEquals(51, GTCGame.GameState);
		assertEquals(110, GTP.gm.SelMan);
		assertEquals(2, GTP.gm.SelManWay);
	}

	@Test
	public void attributePoints() throws Exception
	{
		hero(0);
		int pts = role.Data[42], hp = role.Data[44], con = role.Data[19];
		tapArea(2, 25);
		assertEquals(56, GTCGame.GameState);
		tapArea(20, 0);
		assertEquals(51, GTCGame.GameState);
		assertEquals(con + 1, role.Data[19]);
		assertEquals(pts - 1, role.Data[42]);
		assertTrue(role.Data[44] > hp);
		assertEquals(1, GTCGame.TechFlag[11]);
		role.Data[20] = 100;
		tapArea(2, 26);
		assertTrue(tips().contains("该属性已经满级了"));
		role.Data[42] = 0;
		tapArea(2, 27);
		assertTrue(tips().contains("没有属性点可供分配"));
		assertEquals(51, GTCGame.GameState);
	}

	@Test
	public void skills() throws Exception
	{
		hero(0);
		tapArea(2, 39);
		tutorial();
		assertEquals(60, GTCGame.GameState);
		GPopMenu pop = GTP.gm.PopSmall;
		tapArea(5, 7);                             // skill 2: select, then its menu
		tapArea(5, 7);
		assertEquals(62, GTCGame.GameState);
		pick(pop, 1);
		assertTrue(tips().contains("此技能还未学会"));
		tapArea(5, 7);
		pick(pop, 0);
		assertTrue(tips().contains("没有到达相关技能条件"));
		pick(pop, 4);
		tapArea(5, 6);                             // skill 1: up a level, into battle slot 1
		tapArea(5, 6);
		int pts = role.Data[43];
		pick(pop, 0);
		assertEquals(1, role.SKLev[1]);
		assertEquals(pts - 1, role.Data[43]);
		pick(pop, 1);
		assertEquals(60, GTCGame.GameState);
		assertEquals(1, role.Data[54]);
		tapArea(5, 12);                            // skill 7 (passive) needs 2 points in its branch
		tapArea(5, 12);
		assertEquals(61, GTCGame.GameState);
		pick(pop, 0);
		assertTrue(tips().contains("没有到达此类天赋最低分配点要求"));
		pick(pop, 1);
		role.SKLev[1] = 5;
		tapArea(5, 6);
		tapArea(5, 6);
		pick(pop, 0);
		assertTrue(tips().contains("该技能已到最高级"));
		pick(pop, 4);
		role.Data[43] = 0;
		tapArea(5, 6);
		pick(pop, 0);
		assertTrue(tips().contains("没有天赋点"));
		pick(pop, 4);
		pick(GTP.gm.PopSkill, 2);                  // branch 3
		assertEquals(2, GTP.gm.SelSkillType);
		assertEquals(21, GTP.gm.SelSkillID);
	}

	@Test
	public void equipment() throws Exception
	{
		sm.AddEquipItemToNpc(role, 50, 10);        // a long weapon in hand, a shield on the arm
		sm.AddEquipItemToNpc(role, 55, 11);
		sm.SetFinalValue(role);
		sm.Package.AddItem(42);                    // a sword from the smith that needs level 5
		hero(0);
		GPopMenu pop = GTP.gm.PopSmall;
		int[][] eq = role.EquipItem.Data;
		tapArea(2, 8);                             // the off-hand
		pick(pop, 0);
		assertEquals(74, GTCGame.GameState);
		cell(11, 2, 4, sel(55));
		tapArea(11, 1);
		assertTrue(tips().contains("不能装备副手武器"));
		tapArea(11, 0);
		tapArea(2, 7);                             // the main weapon: not the sword, item 52 for 50
		pick(pop, 0);
		cell(11, 2, 4, sel(42));
		tapArea(11, 1);
		assertTrue(tips().contains("此武将还未达到使用该物品的条件"));
		cell(11, 2, 4, sel(52));
		role.Data[46] = 0;                         // attack, recomputed on equipping
		tapArea(11, 1);
		assertEquals(51, GTCGame.GameState);
		assertEquals(52, eq[10][0]);
		assertEquals(0, sm.Package.GetItemCnt(52));
		assertEquals(1, sm.Package.GetItemCnt(50));
		assertTrue(role.Data[46] > 0);
		tapArea(2, 7);                             // the long weapon back: the shield comes off
		pick(pop, 0);
		cell(11, 2, 4, sel(50));
		tapArea(11, 1);
		assertEquals(50, eq[10][0]);
		assertEquals(0, eq[11][0]);
		assertEquals(2, sm.Package.GetItemCnt(55));
		assertEquals(1, sm.Package.GetItemCnt(52));
	}

	@Test
	public void useItems() throws Exception
	{
		sm.Package.AddItem(123, 1);                // a pill the chemist sells: +5 defence for good
		int def = role.Data[47];
		hero(0);
		tapArea(2, 40);
		assertEquals(73, GTCGame.GameState);
		cell(9, 2, 4, sel(120));                   // a pill: +20 life
		tapArea(9, 1);
		assertTrue(tips().contains("生命已满"));
		assertEquals(10, sm.Package.GetItemCnt(120));
		role.Data[34] = 500;
		tapArea(9, 1);
		assertEquals(520, role.Data[34]);
		assertEquals(9, sm.Package.GetItemCnt(120));
		cell(9, 2, 4, sel(123));
		tapArea(9, 1);
		assertEquals(def + 5, role.Data[47]);
		assertEquals(0, sm.Package.GetItemCnt(123));
		tapArea(9, 0);
		tapArea(2, 4);
		tapArea(17, 0);
		frames(5);
		assertEquals(0, GTCGame.SaveHead.fSpec[2]);   // the pill does not flag the player
		sm.Package.AddItem(72, 1);                 // 1000 in gold
		int money = sm.GetMoney(), at = sm.Package.Cnt - 1;
		menu(2);
		assertEquals(63, GTCGame.GameState);
		cell(8, 5, 10, at);
		cell(8, 5, 10, at);
		assertEquals(65, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 0);
		assertEquals(63, GTCGame.GameState);
		assertEquals(money + 1000, sm.GetMoney());
		assertEquals(0, sm.Package.GetItemCnt(72));
	}

	@Test
	public void armyAndFormation() throws Exception
	{
		for (int id = 36; id < 44; id++)
			sm.AddArmyUnit(id, id == 36 ? 20 : 5);
		hero(0);
		tapArea(2, 41);
		tutorial();
		assertEquals(72, GTCGame.GameState);
		tapArea(43, 2);
		tapArea(4, 3);
		assertTrue(tips().contains("此阵形还未学会"));
		tapArea(4, 2);                             // learned in the prologue
		assertEquals(72, GTCGame.GameState);
		assertEquals(2, role.ArmyEasy[1]);
		tapArea(43, 3);                            // the first army slot
		tapArea(6, 1);
		tapArea(6, 1);                             // 20 of kind 36: no room for the excess
		assertTrue(tips().contains("需要一个空位"));
		tapArea(6, 2);
		tapArea(6, 2);
		assertEquals(72, GTCGame.GameState);
		assertEquals(37, role.ArmyEasy[3]);
		assertEquals(5, role.ArmyEasy[4]);
		assertEquals(7, sm.ArmyCount);
	}

	/** Where unit id stands in the army supply (-1 when it is not there). */
	int supply(int id)
	{
		for (int i = 0; i < sm.ArmyCount; i++)
			if (sm.ArmyUnitID[i] == id)
				return i;
		return -1;
	}

	/** City 2's recruiter offers the city's kinds (J17): 5 of kind 39 and 20 of 36 swap places in the army. */
	@Test
	public void armySwapOfCityKinds() throws Exception
	{
		sm.AddMoney(1000);
		frames(10);                                // the short pause after the opening script
		sm.SwitchSence(0, 2, 3, 11);               // below the recruiter, facing him
		for (int k = 1; k >= 0; k--)
		{
			role.Info[5] = 0;
			tap(809, 315);
			assertEquals(25, GTCGame.GameState);
			assertEquals(GTCGame.SenceDefine[2][9] / 10, GTP.gm.BuyArmyCnt);
			pick(GTP.gm.PopSmall, k);
			for (int i = 0; i < (k == 1 ? 5 : 20); i++)
				tapArea(26, 3);
			tapArea(26, 4);
		}
		assertEquals(5, sm.ArmyUnitCnt[supply(39)]);
		assertEquals(20, sm.ArmyUnitCnt[supply(36)]);
		hero(0);
		tapArea(2, 41);
		tutorial();
		tapArea(43, 3);                            // 36 into the first slot, capped by the army limit
		tapArea(6, supply(36) + 1);
		tapArea(6, supply(36) + 1);
		assertEquals(36, role.ArmyEasy[3]);
		assertEquals(role.ArmyLimit, role.ArmyEasy[4]);
		assertEquals(20 - role.ArmyLimit, sm.ArmyUnitCnt[supply(36)]);
		tapArea(43, 3);                            // 39 for 36: they trade places
		tapArea(6, supply(39) + 1);
		tapArea(6, supply(39) + 1);
		assertEquals(72, GTCGame.GameState);
		assertEquals(39, role.ArmyEasy[3]);
		assertEquals(5, role.ArmyEasy[4]);
		assertEquals(20, sm.ArmyUnitCnt[supply(36)]);
		assertEquals(-1, supply(39));
	}

	@Test
	public void dismissal() throws Exception
	{
		sm.AddPartner(role, 110);
		GTMMan m = sm.Man[110];
		m.Info[20] = 1;
		hero(1);
		tapArea(2, 41);
		assertEquals(59, GTCGame.GameState);
		tapArea(20, 0);
		assertTrue(tips().contains("此队友现在不能解散"));
		tapArea(20, 1);
		m.Info[20] = 0;
		tapArea(2, 41);
		tapArea(20, 0);
		assertEquals(15, GTCGame.GameState);
		assertEquals(1, role.PartnerCnt);
		assertEquals(78, m.Info[3]);
	}
}
