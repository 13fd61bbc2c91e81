/*
 * Builds a one-action animation file in a temporary folder, loads it through GAnim and checks a
 * GAnimObj against it. The first test counts shapes per frame, reads rect values, applies
 * mirroring and steps frames. The second checks that RunAction stops on the last frame while
 * RunActionLoop wraps back to the first.
 */
package calvitec.sdk;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;

public class GAnimObjTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	/** One action of two frames: frame 0 (delay 2) holds one clip of each kind, frame 1 (delay 1) a positioner rect. */
	GAnimObj load() throws Exception {
		DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(dir.getRoot(), "t.anu")));
		o.writeShort(0); o.writeUTF("t");
		o.writeByte(1); o.writeShort(0); o.writeShort(1);
		o.writeShort(2);
		o.writeShort(0); o.writeByte(2); o.writeShort(0); o.writeShort(0);
		o.writeShort(1); o.writeByte(1); o.writeShort(0); o.writeShort(0);
		o.writeShort(28);
		o.writeShort(2);
		// {clip, x, y, flag}: image, rect, ellipse, line, round rect, positioner rect
		int[][] pool = { { 0, 0, 0, 0 }, { 0, 1, 2, 7 }, { 0, 0, 0, 1 }, { 0, 0, 0, 5 }, { 0, 5, 6, 11 }, { 0, 10, -20, 15 } };
		o.writeShort(pool.length);
		for (int[] e : pool) { o.writeShort(e[0]); o.writeShort(e[1]); o.writeShort(e[2]); o.writeByte(e[3]); }
		o.writeShort(1); o.writeShort(1); o.writeShort(-3); o.writeShort(-4); o.writeByte(15);
		o.writeShort(1); o.writeByte(1); o.writeShort(1); o.writeShort(0); o.writeShort(0); o.writeShort(8); o.writeShort(8);
		o.writeShort(1); o.writeShort(4); o.writeShort(4); o.writeShort(0); o.writeShort(360); o.writeInt(0);
		o.writeShort(1); o.writeShort(3); o.writeShort(3); o.writeInt(0);
		o.writeShort(1); o.writeShort(30); o.writeShort(40); o.writeInt(0);
		o.writeShort(1); o.writeShort(7); o.writeShort(8); o.writeShort(2); o.writeShort(2); o.writeInt(0);
		o.writeShort(2); o.writeShort(50); o.writeShort(60); o.writeShort(9); o.writeShort(11);
		o.close();
		// TestFiles resolves the path below under the temporary root, so it is installed after the
		// file is written and before LoadAnimData runs.
		Gdx.files = new TestFiles(dir.getRoot());
		GAnim anim = new GAnim();
		anim.LoadAnimData("/t.anu");
		return new GAnimObj(anim);
	}

	@Test public void shapesAreCountedPerFrame() throws Exception {
		GAnimObj a = load();
		a.StartAction(0);
		assertEquals(2, a.getCollidesCount());
		assertEquals(1, a.EllipseCnt);
		assertEquals(1, a.LineCnt);
		assertEquals(1, a.RoundRectCnt);
		a.getCollisionRect(1);
		assertArrayEquals(new int[] { 10, -20, 50, 60 }, a.rect);
		assertArrayEquals(new int[] { 5, 6, 7, 8 }, a.getRoundRect(0));
		a.SetActMirror(1);
		// Mirroring flips a box around x = 0: the rect at x 10 with width 50 ends at 60, so its
		// mirrored left edge is -60.
		assertEquals(-60, a.getCollidesX(1));
		assertEquals(-31, a.getCollidesX(0));
		assertEquals(40, a.getCollidesHeight(0));
		a.RunAction();
		assertEquals(2, a.getCollidesCount());
		// Frame 0 has delay 2, so the first RunAction stays on it and the second moves to frame 1,
		// which has one collision rect and no ellipse, line or round rect; the mirror set above
		// still applies.
		a.RunAction();
		assertEquals(1, a.getCollidesCount());
		assertEquals(0, a.EllipseCnt + a.LineCnt + a.RoundRectCnt);
		assertEquals(-6, a.getCollidesX(0));
	}

	@Test public void actionStopsOnLastFrameUnlessLooped() throws Exception {
		GAnimObj a = load();
		a.StartAction(0);
		// Delays of 2 and 1 span three ticks, so after four ticks the action is past its last
		// frame; it stays on frame 1 with RunFlag cleared.
		for (int i = 0; i < 4; i++) a.RunAction();
		assertFalse(a.RunFlag);
		assertEquals(1, a.getCollidesCount());
		a.StartAction(0);
		// Three looped ticks pass frame 0 (two ticks) and frame 1 (one tick), then wrap back to
		// frame 0, whose two collision rects are counted.
		for (int i = 0; i < 3; i++) a.RunActionLoop();
		assertTrue(a.RunFlag);
		assertEquals(2, a.getCollidesCount());
	}
}
