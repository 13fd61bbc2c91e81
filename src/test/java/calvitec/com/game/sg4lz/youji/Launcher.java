package calvitec.com.game.sg4lz.youji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GPopMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Queue;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as a phone would: Robolectric is the host. Tests start the game with startGame().
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	/** What a phone gives an installed app, then GTS created and resumed, and its first frame drawn. */
	public static GTS startGame() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0)); // long enough never to loop in a test
		return Robolectric.buildActivity(GTS.class).setup().get();
	}

	/** The game started, its logo shown, then title area 0: the save slots (state 6). */
	public static void saveSlots() throws Exception
	{
		startGame();
		frames(10);
		tapArea(14, 0);
		assertEquals(6, GTCGame.GameState);
	}

	/** A new game by touch, with the game's dice seeded so that a run repeats: the save slots, slot area 3 (new game), new-hero area 41 (start). */
	public static void newGame() throws Exception
	{
		newGame(7);
	}

	/** newGame() with the dice seeded s. */
	public static void newGame(long s) throws Exception
	{
		rnd(new Random(s));
		saveSlots();
		tapArea(16, 3);
		tapArea(44, 41);
	}

	/** The game's dice fixed to give k (or n-1 when k >= n); null restores them, seeded so that a run repeats. */
	public static void dice(Integer k) throws Exception
	{
		rnd(k == null ? new Random(1) : new Random() { public int nextInt(int n) { return Math.min(k, n - 1); } });
	}

	/** Puts r in place of the game's dice (GG keeps them private). */
	static void rnd(Random r) throws Exception
	{
		Field f = GG.class.getDeclaredField("rnd");
		f.setAccessible(true);
		f.set(null, r);
	}

	/** Runs the main looper for n frames (16 ms each). */
	public static void frames(int n)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
	}

	/** One touch event at game coordinates (the 854x480 surface), sent to libGDX's view; it is read on the next frame. */
	public static void touch(int action, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		((AndroidGraphics)Gdx.graphics).getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The finger held at game coordinates (x, y) for n frames, then lifted for 2. */
	public static void hold(int x, int y, int n)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A button (a d-pad key) held for n frames. */
	public static void hold(GActor b, int n)
	{
		hold(b.X + b.W / 2, b.Y + b.H / 2, n);
	}

	/** A tap (down, 2 frames, up, 2 frames) at game coordinates. */
	public static void tap(int x, int y)
	{
		hold(x, y, 2);
	}

	/** A tap on a button. */
	public static void press(GActor b)
	{
		tap(b.X + b.W / 2, b.Y + b.H / 2);
	}

	/** A tap on the centre of rect i of UI screen k (GTCUI.uiInfo[k].ShowArea[i]). */
	public static void tapArea(int k, int i)
	{
		int[] r = GTP.gm.ui.uiInfo[k].ShowArea[i];
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	/** A tap on cell i of a grid of 56-pixel cells, cols a row, at rect a of UI screen k. */
	public static void cell(int k, int a, int cols, int i)
	{
		int[] r = GTP.gm.ui.uiInfo[k].ShowArea[a];
		tap(r[0] + i % cols * 56 + 28, r[1] + i / cols * 56 + 28);
	}

	/** A tap on entry k of a pop-up list as last drawn (a static-view list has its title row first). */
	public static void pick(GPopMenu p, int k)
	{
		int row = p.Type == GPopMenu.TYPE_STATICVIEW ? k + 1 : k;
		tap(p.X + p.W / 2, p.Y + row * p.UnitH + p.UnitH / 2);
	}

	/** The role button (play), then area a of the main menu. */
	public static void menu(int a)
	{
		press(GTCGame.BtnRole);
		assertEquals(12, GTCGame.GameState);
		tapArea(17, a);
	}

	/** Taps through a running script (above its menus), then lets it settle. */
	public static void story()
	{
		for (int i = 0; i < 60 && GTP.gm.sm != null && GTP.gm.sm.Script.IsRun(); i++)
			tap(427, 300);
		frames(10);
	}

	/** The tips shown or queued since the last call (GG keeps them private); they are cleared. */
	public static String tips() throws Exception
	{
		Field q = GG.class.getDeclaredField("TipQueue"), n = GG.class.getDeclaredField("TipNow");
		q.setAccessible(true);
		n.setAccessible(true);
		String s = n.get(null) + "" + q.get(null);
		((Queue<?>)q.get(null)).clear();
		n.set(null, null);
		return s;
	}

	@Test
	public void start() throws Exception
	{
		startGame();
		frames(100);
		System.out.println("GameState=" + GTCGame.GameState);
		assertEquals(2, GTCGame.GameState);
	}
}
