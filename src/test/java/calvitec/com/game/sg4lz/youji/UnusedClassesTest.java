package calvitec.com.game.sg4lz.youji;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxNativesLoader;

import calvitec.sdk.GAnim;
import calvitec.sdk.GG;
import calvitec.stubs.GLStandIn;

/** The complete classes no game state starts, driven through their own calls over the shipped tables. */
public class UnusedClassesTest {
	/**
	 * The Files proxy answers every call with a FileHandle on its first argument, so only
	 * path-taking calls work.
	 */
	@Before public void setUp() {
		// Gdx.files.internal reads the shipped assets
		Gdx.files = (Files)Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(p, m, a) -> new FileHandle(new File("src/main/assets", (String)a[0])));
		GG.scWidth = 854;
		GG.scHeight = 480;
	}

	@Test public void betBigSmallRerollsTheDieAndBigCanLose() {
		GdxNativesLoader.load();
		Gdx.gl = (GL20)GLStandIn.GL;
		// a Texture asks Graphics for GL extensions: none
		Gdx.graphics = (Graphics)Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(p, m, a) -> false);
		Texture img = new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888));
		GTGBetBigSmall b = new GTGBetBigSmall();
		boolean won = false, lost = false;
		for (int round = 0; round < 100; round++) {
			b.Init(img);
			assertEquals(0, b.Update());
			// Even rounds send 1 and odd rounds send 2. By the WarFlg check below, 1 bets big and
			// 2 bets small.
			b.Input(1 + round % 2);
			for (int i = 1; i < 85; i++)
				assertEquals(0, b.Update());
			// After 85 silent updates, the 86th returns the die face, Result + 1.
			int r = b.Update();
			assertEquals(b.Result + 1, r);
			assertTrue(r >= 1 && r <= 6);
			boolean big = b.Result >= 3;
			// WarFlg is 2 when the bet matches (big on an even round or small on an odd one), and
			// 3 otherwise.
			assertEquals(big == (round % 2 == 0) ? 2 : 3, GTCGame.WarFlg);
			won |= big && round % 2 == 0;
			// won and lost track only the big bets, so the test needs both outcomes among the 50
			// even rounds.
			lost |= !big && round % 2 == 0;
		}
		assertTrue(won && lost);
	}

	@Test public void getGoldRunsItsTimerAndCountsCaughtGold() {
		GAnim anim = new GAnim();
		anim.LoadAnimData("/man/EffAttack.anu");
		GTGGetGold g = new GTGGetGold(anim, anim);
		g.Init();
		assertEquals(0, g.Update());
		g.Input(1);
		// (854 - 64) / 2 - 6 = 389.
		assertEquals((854 - 64) / 2 - 6, g.x);
		g.Input(2);
		g.Input(5);
		// 120 * 20 = 2400 updates run; the first 2399 return 0.
		for (int i = 1; i < 120 * 20; i++)
			assertEquals(0, g.Update());
		assertEquals(1, g.Update());
		assertTrue(g.GoldCnt > 0);
	}

	@Test public void achievementNoticesOneAtATimeAndPaysOnce() {
		GTCGame.SaveHead = new GSaveFileHead();
		GAchievement a = new GAchievement();
		assertEquals(0, a.ChkMoney(9999));
		assertEquals(1, a.ChkMoney(10000));
		assertEquals(100, GTCGame.SaveHead.fGame[8]);
		// While a notice is pending (NewAchID, AchTime), a new check returns 0. Clearing both lets
		// it report 2.
		assertEquals(0, a.ChkKillDR(100));
		a.NewAchID = 0;
		a.AchTime = 0;
		assertEquals(2, a.ChkKillDR(100));
		a.NewAchID = 0;
		a.AchTime = 0;
		// Resetting Data[1][1] lets the money achievement fire again, paying another 100 and
		// making 200.
		a.Data[1][1] = 0;
		assertEquals(1, a.ChkMoney(10000));
		assertEquals(200, GTCGame.SaveHead.fGame[8]);
	}

	@Test public void skillChecksAttributeLevelAndExperience() {
		GTMSkill s = new GTMSkill();
		int[] r = s.Data[2];                 // as shipped, skill 2 checks attribute 2 (val2) against 20 a level
		r[10] = 2;                           // at level 2 the next needs 60
		assertFalse(s.AttribIsOk(2, 99, 60, 99, 99));
		assertTrue(s.AttribIsOk(2, 0, 61, 0, 0));
		r[4] = 1;
		r[5] = 1;
		s.Data[1][10] = 0;
		// With r[4] and r[5] at 1 and skill 1 at level 0, the skill is not available.
		assertFalse(s.SkillIsOk(2));
		r[11] = 0;
		// 999 experience does not level up and 1001 does, reaching level 3 and leaving r[11] at
		// 1000. Once r[10] equals r[7], adding experience returns 2.
		assertEquals(0, s.SkillAddExp(2, 999));
		assertEquals(1, s.SkillAddExp(2, 1001));
		assertEquals(3, s.GetSkillLev(2));
		assertEquals(1000, r[11]);
		r[10] = r[7];
		assertEquals(2, s.SkillAddExp(2, 1));
	}
}
