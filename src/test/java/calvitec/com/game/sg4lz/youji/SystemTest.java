package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpServer;

import calvitec.sdk.GPopMenu;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J59-J65: the system menu, server login, update check, tutorials and the cheat check, played from GTS. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest
{
	HttpServer server;
	volatile String answer;
	final List<String> asked = new CopyOnWriteArrayList<>();

	@Before
	public void reset()
	{
		GTP.MILLIS_PER_TICK = 0;
		GTS.HaveSnd = true;
		GTS.ServerIP = null;
		GTS.ConfigFile = "";
		GTS.UserID = 0;
	}

	@After
	public void stop() { if (server != null) server.stop(0); }

	/** An HTTP server on 127.0.0.1 (ephemeral port) that answers every request with `answer`; returns its base URL. */
	String serve(String a) throws Exception
	{
		answer = a;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] b = answer.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The phone's subscriber id, as Robolectric's TelephonyManager gives it. */
	static void simCard()
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
	}

	/** Runs frames until c holds (the net thread answers on its own), at most ~5 s. */
	static void until(BooleanSupplier c) throws Exception
	{
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) { frames(1); Thread.sleep(10); }
		assertTrue(c.getAsBoolean());
	}

	/** Title, slot 1, new hero, then taps through the opening script. */
	static GTMSence newGame() throws Exception
	{
		Launcher.newGame();
		GTMSence sm = GTP.gm.sm;
		story();
		assertEquals(15, GTCGame.GameState);
		return sm;
	}

	@Test
	public void soundOffAndOn() throws Exception
	{
		newGame();
		menu(7);
		assertEquals(70, GTCGame.GameState);
		int bgm = GTCGame.snd.BgmNow;
		assertTrue(TitleTest.bgm(bgm).isPlaying());
		tapArea(13, 2);
		assertFalse(GTS.HaveSnd);
		assertEquals(0f, GTCGame.snd.MusicVol, 0f);
		assertFalse(TitleTest.bgm(bgm).isPlaying());
		tapArea(13, 2);
		assertTrue(GTS.HaveSnd);
		assertTrue(GTCGame.snd.MusicVol > 0);
		assertTrue(TitleTest.bgm(bgm).isPlaying());
	}

	@Test
	public void helpAndAbout() throws Exception
	{
		newGame();
		menu(7);
		frames(2);
		assertEquals(70, GTCGame.GameState);
		assertTrue(GTCGame.strHelp.startsWith("帮助") && GTCGame.strAbout.startsWith("关于"));
		tapArea(13, 4);
		assertEquals(12, GTCGame.GameState);
	}

	@Test
	public void serverLogin() throws Exception
	{
		GTS.ServerIP = serve("[77][0][0]");
		simCard();
		GTMSence sm = newGame();
		until(() -> GTS.UserID == 77);
		assertEquals("/bwlz_login.php?ims=460001234567890&sid=1&yys=1&ver=0&zb=0&xf=0", asked.get(0));
		int money = sm.GetMoney();
		answer = "[78][2][0]";
		menu(7);
		tapArea(13, 0);
		until(() -> GTCGame.GameState == 15);
		assertEquals(78, GTS.UserID);
		assertEquals(money + 5000, sm.GetMoney()); // purchase 2 granted, its score kept
		assertEquals(4, GTCGame.SaveHead.fGame[1]);
		server.stop(0); // a failed request only prints
		menu(7);
		tapArea(13, 0);
		frames(20);
		assertEquals(70, GTCGame.GameState);
		assertEquals(78, GTS.UserID);
	}

	@Test
	public void updateDownload() throws Exception
	{
		String base = serve("data");
		newGame();
		assertTrue(GTS.ServerIP == null && asked.isEmpty()); // no address (the default): nothing fetched
		// the download dialog and thread; only DownloadApk reaches them: the update check stops on the blank
		// key ("") that the first commit left, before its version compare
		GTS.Manager.DownloadApk(base + "f.apk");
		until(() -> shadowOf(GTP.gts).peekNextStartedActivity() != null);
		AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d.findViewById(R.id.update_progress));
		frames(2);
		assertFalse(d.isShowing());
		Intent i = shadowOf(GTP.gts).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		File f = new File(Environment.getExternalStorageDirectory(), "download/temp");
		assertEquals(f.getPath(), i.getData().getPath());
		assertEquals("data", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	@Test
	public void versionGate() throws Exception
	{
		newGame();
		GTCGame.SaveHead.fSpec[1] = GTS.VersionNow + 1;
		frames(2);
		assertEquals(8, GTCGame.GameState);
		startGame();
		frames(10);
		assertEquals(GTS.VersionNow + 1, GTCGame.SaveHead.fSpec[1]);
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		assertEquals(8, GTCGame.GameState);
		tapArea(21, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Reads a tutorial panel (UI 47): a tap beside OK is held back, OK advances TechF[k] up to n. */
	static void panel(int k, int n)
	{
		frames(1);
		assertEquals(2, GTCGame.TechShow);
		int s = GTCGame.GameState;
		tap(5, 5);
		assertEquals(0, GTCGame.TechF[k]);
		for (int i = 1; i <= n; i++) { tapArea(47, 1); assertEquals(i, GTCGame.TechF[k]); }
		frames(1);
		assertEquals(k == 1 ? 1 : 0, GTCGame.TechShow); // the war screen's third step is a finger
		assertEquals(s, GTCGame.GameState);
	}

	/** Faces NPC 110 (scene 79) and picks a fight: the war screen (27). */
	static void war(GTMSence sm)
	{
		GTMMan n = sm.Man[110];
		sm.MoveMan(sm.Role, n.Info[3], n.Info[1], n.Info[2] + 1);
		frames(2);
		tap(120, 227); // face up (d-pad), then OK
		tap(809, 315);
		tapArea(18, 2);
		assertEquals(27, GTCGame.GameState);
	}

	@Test
	public void tutorials() throws Exception
	{
		GTMSence sm = newGame();
		menu(2);
		assertEquals(63, GTCGame.GameState);
		panel(4, 1);
		tapArea(8, 4);
		menu(1);
		GPopMenu m = GTP.gm.PopSmall;
		tap(m.X + m.W / 2, m.Y + m.UnitH / 2);
		assertEquals(51, GTCGame.GameState);
		panel(2, 2);
		tapArea(2, 39);
		assertEquals(60, GTCGame.GameState);
		panel(3, 2);
		tapArea(5, 4);
		tapArea(2, 41);
		assertEquals(72, GTCGame.GameState);
		panel(5, 1);
		tapArea(43, 1);
		tapArea(2, 4);
		tapArea(17, 0);
		war(sm);
		panel(1, 2);
		tap(426, 300);
		assertEquals(2, GTCGame.TechF[1]);
		assertEquals(27, GTCGame.GameState);
		tap(GTCGame.TechPX, GTCGame.TechPY);
		assertEquals(3, GTCGame.TechF[1]);
		assertNotEquals(27, GTCGame.GameState); // the finger passes its tap on: the automatic war
	}

	@Test
	public void cheatCheck() throws Exception
	{
		GTS.ServerIP = serve("[5][0][0]");
		simCard();
		GTMSence sm = newGame();
		until(() -> GTS.UserID == 5);
		assertEquals(0, GTCGame.SaveHead.fSpec[2]);
		sm.Role.Data[20]++; // a point more than the level gives
		frames(2);
		assertEquals(1, GTCGame.SaveHead.fSpec[2]);
		sm.Role.Data[20]--;
		GTime.Hour = 2; GTime.Tick = 98; // the day's last tick
		frames(2);
		assertTrue(sm.Script.IsRun());
		assertEquals("数据异常", sm.Script.strCont[1]);
		for (int i = 0; i < 20 && sm.Script.IsRun(); i++) tap(427, 240);
		war(sm);
		panel(1, 2);
		sm.Role.Data[34] = 1;
		tap(GTCGame.TechPX, GTCGame.TechPY);
		for (int i = 0; i < 300 && GTCGame.GameState == 16; i++) frames(10);
		assertEquals(3, GTCGame.WarFlg);
		tapArea(22, 6); // a lost war goes home: while flagged, that is (197,65) on the world map, saved
		assertEquals(42, GTCGame.GameState);
		assertEquals("1 197 65", sm.SenceNow + " " + sm.Role.Info[1] + " " + sm.Role.Info[2]);
		assertTrue(Gdx.files.external(GTP.gm.SaveName[1]).exists());
		tapArea(21, 0);
		answer = "[5][99][0]";
		menu(7);
		tapArea(13, 0);
		until(() -> GTCGame.GameState == 15);
		assertTrue(asked.get(asked.size() - 1).contains("&zb=1&"));
		assertEquals(0, GTCGame.SaveHead.fSpec[2]);
		assertEquals(GTMSence.SenceHome, sm.SenceNow);
	}
}
