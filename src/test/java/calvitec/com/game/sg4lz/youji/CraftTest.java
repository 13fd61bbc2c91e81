/*
 * Starts a new game by touch, taps through the opening script and opens the main menu (state 12),
 * then drives the weapon, medicine, gem-composing and gem-setting screens through Launcher's tap
 * helpers. Each test checks the game state, bag counts and tips after each tap. There is no
 * @Before, so each test calls mainMenu() first; it sets sm and clears the tips, so later tips()
 * calls see only what the test itself raised.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23-J26: making weapons and medicine, composing and setting gems, played by touch. */
@RunWith(RobolectricTestRunner.class)
public class CraftTest
{
	GTMSence sm;

	/** A new game from the title, the opening script tapped through, then the main menu opened with the role button. */
	void mainMenu() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		Launcher.newGame();
		frames(20);
		sm = GTP.gm.sm;
		story();
		press(GTCGame.BtnRole);
		assertEquals(12, GTCGame.GameState);
		tips();
	}

	/** Taps the cell of item id in the filtered list of UI 9, then "use". */
	void pickItem(int id)
	{
		// Positions k follow the filtered IndexSel order, not bag slots, so the cell tapped is the
		// item's place in the shown list; every matching position is tapped, and if none matches
		// only "use" is tapped.
		for (int k = 0; k < sm.Package.IndexSelCnt; k++)
			if (sm.Package.Data[sm.Package.IndexSel[k]][0] == id)
				cell(9, 2, 4, k);
		tapArea(9, 1);
	}

	/** Opens the bag from the main menu and closes its first-time tutorial. */
	static void bag()
	{
		tapArea(17, 2);
		assertEquals(63, GTCGame.GameState);
		if (GTCGame.TechShow != 0)
			tapArea(47, 1);
	}

	/** In the bag (state 63), taps item id until its menu opens. */
	void openItem(int id)
	{
		// The bag grid has 10 columns of 56-pixel cells, so index 23 taps row 2, column 3: r[0] +
		// 3*56 + 28, r[1] + 2*56 + 28.
		int k = sm.Package.TFind(0, id);
		cell(8, 5, 10, k);
		// A first tap may leave the bag in state 63; only then is the cell tapped again to open
		// the item's menu.
		if (GTCGame.GameState == 63)
			cell(8, 5, 10, k);
	}

	@Test
	public void makeWeapon() throws Exception
	{
		mainMenu();
		tapArea(17, 8);
		assertEquals(79, GTCGame.GameState);
		pick(GTP.gm.PopS, 1);
		tapArea(45, 11);
		assertTrue(tips().contains("素材不足"));
		assertEquals(0, sm.Package.GetItemCnt(50));
		// Exactly the needed materials are added, so the zero total afterwards shows that making
		// consumed all of them.
		sm.Package.AddItem(2, 3);
		sm.Package.AddItem(9, 1);
		tapArea(45, 11);
		assertTrue(tips().contains("新装备已放入背包"));
		assertEquals(1, sm.Package.GetItemCnt(50));
		assertEquals(0, sm.Package.GetItemCnt(2) + sm.Package.GetItemCnt(9));
		assertEquals(1, sm.Role.SKBexp[7]);
		assertEquals(1, GTCGame.TechFlag[4]);
		// Filling the bag with item 30 makes the third attempt fail on space, and the count of 50
		// stays at 1.
		while (!sm.Package.IsFull())
			sm.Package.AddItem(30);
		tapArea(45, 11);
		assertTrue(tips().contains("背包已满"));
		assertEquals(1, sm.Package.GetItemCnt(50));
	}

	@Test
	public void researchThenBrewMedicine() throws Exception
	{
		mainMenu();
		// The first, wrong try (8, 9, 11) uses the only 11, while the second copies of 8, 9 and 10
		// make the recipe; a later brew then needs fresh 8, 9 and 10.
		for (int id : new int[] { 8, 9, 10, 11, 8, 9, 10 })
			sm.Package.AddItem(id, 1);
		tapArea(17, 9);
		assertEquals(80, GTCGame.GameState);
		int[] tried = { 8, 9, 11 };
		for (int i = 0; i < 3; i++)
		{
			tapArea(46, 5 + i);
			assertEquals(81, GTCGame.GameState);
			pickItem(tried[i]);
		}
		tapArea(46, 11);
		assertTrue(tips().contains("研制失败"));
		assertEquals(0, sm.Package.GetItemCnt(11));
		int[] recipe = { 10, 8, 9 };
		for (int i = 0; i < 3; i++)
		{
			tapArea(46, 5 + i);
			pickItem(recipe[i]);
		}
		tapArea(46, 11);
		assertEquals(12, GTCGame.GameState);
		assertEquals(1, GTCGame.ItemDef[120][29]);
		assertEquals(11, sm.Package.GetItemCnt(120));
		assertEquals(1, GTCGame.TechFlag[6]);
		tapArea(17, 9);
		pick(GTP.gm.PopS, 1);
		tapArea(46, 11);
		assertTrue(tips().contains("素材不足"));
		sm.Package.AddItem(8, 1);
		sm.Package.AddItem(9, 1);
		sm.Package.AddItem(10, 1);
		tapArea(46, 11);
		assertEquals(12, GTCGame.GameState);
		assertEquals(12, sm.Package.GetItemCnt(120));
		assertEquals(0, sm.Package.GetItemCnt(8));
	}

	@Test
	public void composeGems() throws Exception
	{
		mainMenu();
		sm.Package.AddItem(25, 2);
		bag();
		openItem(25);
		assertEquals(82, GTCGame.GameState);
		// With two gems, entry 0 only raises a tip and leaves the menu up; entry 1 closes it back
		// to the bag.
		pick(GTP.gm.PopSmall, 0);
		assertTrue(tips().contains("宝石不足3个"));
		pick(GTP.gm.PopSmall, 1);
		assertEquals(63, GTCGame.GameState);
		// The third gem lets composing take all three 25s and give one 105.
		sm.Package.AddItem(25, 1);
		openItem(25);
		pick(GTP.gm.PopSmall, 0);
		assertEquals(63, GTCGame.GameState);
		assertEquals(0, sm.Package.GetItemCnt(25));
		assertEquals(1, sm.Package.GetItemCnt(105));
	}

	@Test
	public void setGemInWeapon() throws Exception
	{
		mainMenu();
		sm.Package.AddItem(25, 1);
		// wp is the bag's own row, so changes made by setting the gem show in it without a fresh
		// lookup.
		int[] wp = sm.Package.Data[sm.Package.TFind(0, 52)];
		assertEquals(1, wp[23]);
		bag();
		openItem(52);
		assertEquals(64, GTCGame.GameState);
		pick(GTP.gm.PopSmall, 0);
		assertEquals(26, GTCGame.GameState);
		tapArea(10, 4);
		assertEquals(26, GTCGame.GameState);
		tapArea(10, 3);
		assertEquals(75, GTCGame.GameState);
		pickItem(25);
		assertEquals(26, GTCGame.GameState);
		assertEquals(25, wp[24]);
		assertEquals(GTCGame.ItemDef[25][15], wp[31]);
		assertEquals(0, sm.Package.GetItemCnt(25));
		tapArea(10, 3);
		assertTrue(tips().contains("此位置已经有宝石了"));
		assertEquals(26, GTCGame.GameState);
		tapArea(10, 0);
		assertEquals(63, GTCGame.GameState);
	}
}
