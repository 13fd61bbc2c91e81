/*
 * Starts the game activity and checks the logo, title music, achievements screen, exit dialog and
 * pause. Input goes through a local tap() that touches the center of a UI area, and through the
 * back key. Reflection reads GMusicGdx's private music pool and GG's font; SystemTest reuses bgm()
 * too.
 */
package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.frames;
import static calvitec.com.game.sg4lz.youji.Launcher.startGame;
import static calvitec.com.game.sg4lz.youji.Launcher.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1-J4: logo and title, achievements, exit, pause. Played by touch and the back key. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest
{
	/**
	 * This is the activity from startGame, used for the back key and lifecycle calls.
	 */
	GTS gts;

	@Before
	public void start() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		gts = startGame();
	}

	/** Taps the middle of area k of UI screen n, as the loaded ui.anu places it. */
	static void tap(int n, int k)
	{
		// ShowArea rows are x, y, w, h; {100, 200, 60, 40} is tapped at (130, 220). The three
		// frames after it let the game handle the touch.
		int[] r = GTP.gm.ui.uiInfo[n].ShowArea[k];
		touch(MotionEvent.ACTION_DOWN, r[0] + r[2] / 2f, r[1] + r[3] / 2f);
		touch(MotionEvent.ACTION_UP, r[0] + r[2] / 2f, r[1] + r[3] / 2f);
		frames(3);
	}

	/** The title music as the game holds it. */
	static Music bgm(int n) throws Exception
	{
		// musicPool is private; it is indexed by the same number as snd.BgmNow.
		Field f = GMusicGdx.class.getDeclaredField("musicPool");
		f.setAccessible(true);
		return ((Music[])f.get(GTCGame.snd))[n];
	}

	@Test
	public void logoThenTitleWithMusic() throws Exception
	{
		assertEquals(1, GTCGame.GameState);
		assertNotNull(GTCGame.ImgCP);
		assertNotNull(GTCGame.SaveHead);
		// With no save at slot 0 and header slot 1 empty, this is a first launch.
		assertFalse(Gdx.files.external(GTP.gm.SaveName[0]).exists());
		assertEquals(0, GTCGame.SaveHead.fHead[1][1]);
		frames(10);
		assertEquals(2, GTCGame.GameState);
		assertEquals(11, GTCGame.snd.BgmNow);
		assertTrue(bgm(11).isPlaying());
	}

	@Test
	public void achievements() throws Exception
	{
		frames(10);
		tap(14, 1);
		assertEquals(69, GTCGame.GameState);
		tap(40, 3);
		assertEquals(3, GTCGame.SelAchm);
		// its note, drawn in Chinese with a digit, has its glyphs in GG's font (BitmapFont keeps 512 chars a page)
		Field f = GG.class.getDeclaredField("font");
		f.setAccessible(true);
		BitmapFont.Glyph[][] glyphs = ((BitmapFont)f.get(null)).getData().glyphs;
		for (char c : GTCGame.achmNote[3].toCharArray())
			assertTrue(glyphs[c >> 9] != null && glyphs[c >> 9][c & 511] != null && glyphs[c >> 9][c & 511].width > 0);
		tap(40, 0);
		assertEquals(2, GTCGame.GameState);
	}

	@Test
	public void exitAskedThenCancelled() throws Exception
	{
		frames(10);
		gts.onBackPressed();
		assertEquals(13, GTCGame.GameState);
		tap(20, 1);
		assertEquals(2, GTCGame.GameState);
		gts.onBackPressed();
		tap(20, 0);
		AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// Cancelling the system dialog must keep the activity open and the tick count rising.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		int t = GTCGame.tickcnt;
		frames(5);
		assertFalse(gts.isFinishing());
		assertTrue(GTCGame.tickcnt > t);
	}

	@Test
	public void pauseThenTapResumes() throws Exception
	{
		frames(10);
		Instrumentation ins = new Instrumentation();
		gts.onWindowFocusChanged(false);
		ins.callActivityOnPause(gts);
		frames(2);
		assertEquals(1, GTP.Pause);
		assertFalse(bgm(11).isPlaying());
		// Resume alone does not clear Pause; the first tap does. That tap only resumes, so state
		// stays 2, and the second tap opens the achievements screen.
		ins.callActivityOnResume(gts);
		frames(2);
		tap(14, 1);
		assertEquals(0, GTP.Pause);
		assertEquals(2, GTCGame.GameState);
		assertTrue(bgm(11).isPlaying());
		tap(14, 1);
		assertEquals(69, GTCGame.GameState);
	}
}
