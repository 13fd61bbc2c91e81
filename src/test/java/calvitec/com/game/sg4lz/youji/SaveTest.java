package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6-J9a: manual save, continue, delete, autosave on quitting, the save header. Played by touch. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	/** A new game by touch (slot 1 empty), then taps through the opening script. */
	static GTMSence newGame() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		GTCGame.SaveFileTime[1] = GTCGame.SaveFileTime[2] = " "; // as in a new process
		Launcher.newGame();
		GTMSence sm = GTP.gm.sm;
		story();
		assertEquals(15, GTCGame.GameState);
		assertFalse(sm.Script.IsRun());
		return sm;
	}

	/** A fresh activity (as after the app was closed), up to the save-slot screen. */
	static void title() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		GTCGame.SaveFileTime[1] = GTCGame.SaveFileTime[2] = " "; // as in a new process
		saveSlots();
	}

	/** What a save must give back: scene, role and its place, data, bag, name, date, and the money less the
	 * monthly pay that every load adds (DoPreMonth). */
	static String state(GTMSence sm, int pay)
	{
		StringBuilder s = new StringBuilder();
		s.append(sm.SenceNow).append(' ').append(Arrays.toString(Arrays.copyOf(sm.Role.Info, 4)))
			.append(Arrays.toString(sm.Role.Data)).append(sm.GetMoney() - pay).append(' ').append(sm.Package.Cnt);
		for (int i = 0; i < sm.Package.Cnt; i++) s.append(Arrays.toString(sm.Package.Data[i]));
		return s.append(GTCGame.NpcName[19]).append(GTime.Year).append('/').append(GTime.Month).toString();
	}

	@Test
	public void manualSaveThenContinue() throws Exception
	{
		GTMSence sm = newGame();
		sm.AddMoney(1234);
		hold(GTCGame.BtnRT, 20);
		assertNotEquals(12, sm.Role.Info[1]);
		String before = state(sm, 0);
		menu(10);
		assertEquals(12, GTCGame.GameState);
		assertTrue(Gdx.files.external(GTP.gm.SaveName[1]).exists());
		assertEquals(1, GTCGame.SaveHead.fHead[1][1]);
		String time = GTCGame.SaveFileTime[1];
		assertNotEquals(" ", time);
		assertTrue(GTCGame.ShowSave > 0);
		assertTrue(GTP.gm.gmSaveHead()); // the header writer closes its file and says so
		assertTrue(GTP.gm.gmLoadHead()); // and the reader says it read it

		title();
		assertEquals(1, GTCGame.SaveHead.fHead[1][1]);
		assertEquals(time, GTCGame.SaveFileTime[1]);
		tapArea(16, 3);
		assertEquals(15, GTCGame.GameState);
		assertNotSame(sm, GTP.gm.sm);
		assertEquals(before, state(GTP.gm.sm, 100 * sm.Role.Data[29] + 300));
	}

	@Test
	public void autosaveOnQuitThenContinue() throws Exception
	{
		GTMSence sm = newGame();
		sm.AddMoney(777);
		GTS gts = GTP.gts;
		gts.onBackPressed();
		frames(2);
		assertEquals(71, GTCGame.GameState);
		tapArea(20, 1);
		assertEquals(15, GTCGame.GameState);
		assertFalse(Gdx.files.external(GTP.gm.SaveName[2]).exists());
		menu(7);
		assertEquals(70, GTCGame.GameState);
		tapArea(13, 7);
		assertEquals(71, GTCGame.GameState);
		String before = state(sm, 0);
		tapArea(20, 0);
		assertEquals(2, GTCGame.GameState);
		assertEquals(1, GTCGame.SaveHead.fHead[2][1]);
		assertEquals(0, GTCGame.SaveHead.fHead[1][1]);

		title();
		assertEquals(1, GTCGame.SaveHead.fHead[2][1]);
		assertNotEquals(" ", GTCGame.SaveFileTime[2]);
		tapArea(16, 4);
		assertEquals(15, GTCGame.GameState);
		assertEquals(before, state(GTP.gm.sm, 100 * sm.Role.Data[29] + 300));
	}

	@Test
	public void deleteThenNewGame() throws Exception
	{
		GTMSence sm = newGame();
		int fresh = sm.GetMoney();
		sm.AddMoney(500);
		menu(10);
		tapArea(17, 0);
		GTP.gts.onBackPressed();
		frames(2);
		tapArea(20, 0);
		tapArea(14, 0);
		tapArea(16, 5);
		assertEquals(7, GTCGame.GameState);
		tapArea(20, 1);
		assertEquals(6, GTCGame.GameState);
		assertEquals(1, GTCGame.SaveHead.fHead[1][1]);
		tapArea(16, 5);
		tapArea(20, 0);
		assertEquals(6, GTCGame.GameState);

		title();
		assertEquals(0, GTCGame.SaveHead.fHead[1][1]);
		assertEquals(0, GTCGame.SaveHead.fHead[2][1]);
		tapArea(16, 4);
		assertEquals(6, GTCGame.GameState);
		tapArea(16, 5);
		assertEquals(6, GTCGame.GameState);
		assertEquals(fresh, newGame().GetMoney());
	}

	/** A save that cannot be written leaves its slot empty; a slot file cut short starts a new game, not a half-read one. */
	@Test
	public void brokenSlot() throws Exception
	{
		newGame();
		FileHandle slot = Gdx.files.external(GTP.gm.SaveName[1]);
		slot.mkdirs();                       // the slot cannot be written
		menu(10);
		assertEquals(0, GTCGame.SaveHead.fHead[1][1]);
		slot.deleteDirectory();
		tapArea(17, 10);
		assertEquals(1, GTCGame.SaveHead.fHead[1][1]);
		slot.writeBytes(Arrays.copyOf(slot.readBytes(), 100), false); // cut short
		title();
		tapArea(16, 3);
		assertEquals(10, GTCGame.GameState);
	}
}
