package calvitec.sdk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Plays the actions of a GAnim. Several players may share one GAnim. Clip flags in framePoolTable:
 * bit 0 clear is an image clip (image (flag&0xf8)>>3, bit 1 flips x, bit 2 flips y); otherwise
 * 1/3 ellipse, 5 line, 7/9 rect, 11/13 rounded rect, 15 positioner rect. Rects and positioner
 * rects are the collision boxes of a frame, in pool order.
 */
public class GAnimObj {
	static final int CLIP_ELLIPSE = 1, CLIP_ELLIPSE_FILL = 3, CLIP_LINE = 5, CLIP_RECT = 7,
			CLIP_RECT_FILL = 9, CLIP_ROUNDRECT = 11, CLIP_ROUNDRECT_FILL = 13, CLIP_POSITIONER = 15;

	GAnim anim;
	public boolean RunFlag = false;
	public int spx, spy;
	public int[] rect = new int[4];
	public int RoundRectCnt, LineCnt, EllipseCnt;

	int act, frame, tick, mirror;
	int collidesCnt;

	public GAnimObj(GAnim a) {
		anim = a;
		if (anim.animationTable != null && anim.animationTable.length > 0) {
			frame = anim.animationTable[0];
			SetFrame(frame);
		}
	}

	public int getAnimation() {
		return act;
	}

	public int getAnimationCount() {
		return anim.animationTable.length / 2;
	}

	/**
	 * Restarts action a from its first frame. An action outside the table is ignored.
	 */
	public void StartAction(int a) {
		if (a < 0 || a >= getAnimationCount())
			return;
		act = a;
		tick = 0;
		RunFlag = true;
		SetFrame(anim.animationTable[2 * a]);
	}

	public void RunAction() {
		Run(false);
	}

	public void RunActionLoop() {
		Run(true);
	}

	/**
	 * One tick. A frame stays for its delay (at least one tick); after the last frame a loop goes
	 * back to the first, otherwise the last frame stays and RunFlag is cleared.
	 */
	void Run(boolean loop) {
		if (!RunFlag)
			return;
		if (++tick < anim.frameTable[4 * frame + 1])
			return;
		tick = 0;
		if (frame < anim.animationTable[2 * act + 1])
			SetFrame(frame + 1);
		else if (loop)
			SetFrame(anim.animationTable[2 * act]);
		else
			RunFlag = false;
	}

	public void Stop() {
		RunFlag = false;
	}

	public void SetXY(int x, int y) {
		spx = x;
		spy = y;
	}

	public void SetActMirror(int m) {
		mirror = m;
	}

	/**
	 * Makes f the current frame and counts its shapes.
	 */
	void SetFrame(int f) {
		frame = f;
		collidesCnt = RoundRectCnt = LineCnt = EllipseCnt = 0;
		int u = anim.frameTable[4 * f];
		for (int p = anim.frameTableIndex[2 * u]; p <= anim.frameTableIndex[2 * u + 1]; p += 4) {
			switch (anim.framePoolTable[p + 3] & 0xff) {
			case CLIP_ELLIPSE:
			case CLIP_ELLIPSE_FILL:
				EllipseCnt++;
				break;
			case CLIP_LINE:
				LineCnt++;
				break;
			case CLIP_RECT:
			case CLIP_RECT_FILL:
			case CLIP_POSITIONER:
				collidesCnt++;
				break;
			case CLIP_ROUNDRECT:
			case CLIP_ROUNDRECT_FILL:
				RoundRectCnt++;
				break;
			}
		}
	}

	/**
	 * framePoolTable index of the i-th collision box (round false) or rounded rect (round true)
	 * of the current frame.
	 */
	int Find(boolean round, int i) {
		int u = anim.frameTable[4 * frame];
		for (int p = anim.frameTableIndex[2 * u]; ; p += 4) {
			int f = anim.framePoolTable[p + 3] & 0xff;
			if ((round ? f == CLIP_ROUNDRECT || f == CLIP_ROUNDRECT_FILL
					: f == CLIP_RECT || f == CLIP_RECT_FILL || f == CLIP_POSITIONER) && i-- == 0)
				return p;
		}
	}

	public int getCollidesCount() {
		return collidesCnt;
	}

	public int getCollidesWidth(int i) {
		int p = Find(false, i);
		int c = anim.framePoolTable[p];
		if ((anim.framePoolTable[p + 3] & 0xff) == CLIP_POSITIONER)
			return anim.positionerRectangleClipPool[2 * c];
		return anim.rectangleClipPool[3 * c];
	}

	public int getCollidesHeight(int i) {
		int p = Find(false, i);
		int c = anim.framePoolTable[p];
		if ((anim.framePoolTable[p + 3] & 0xff) == CLIP_POSITIONER)
			return anim.positionerRectangleClipPool[2 * c + 1];
		return anim.rectangleClipPool[3 * c + 1];
	}

	/**
	 * x relative to the anchor; mirrored as -x - w.
	 */
	public int getCollidesX(int i) {
		int x = anim.framePoolTable[Find(false, i) + 1];
		return mirror == 0 ? x : -x - getCollidesWidth(i);
	}

	public int getCollidesY(int i) {
		return anim.framePoolTable[Find(false, i) + 2];
	}

	public void getCollisionRect(int i) {
		rect[0] = getCollidesX(i);
		rect[1] = getCollidesY(i);
		rect[2] = getCollidesWidth(i);
		rect[3] = getCollidesHeight(i);
	}

	/**
	 * Rounded rect j of the frame as a new {x, y, w, h}.
	 */
	public int[] getRoundRect(int j) {
		int p = Find(true, j);
		int c = 5 * anim.framePoolTable[p];
		int w = anim.roundedRectangleClipPool[c];
		int x = anim.framePoolTable[p + 1];
		return new int[] { mirror == 0 ? x : -x - w, anim.framePoolTable[p + 2], w,
				anim.roundedRectangleClipPool[c + 1] };
	}

	public void draw(SpriteBatch b, int refx, int refy) {
		draw(b, refx, refy, 0, 1, 1);
	}

	/**
	 * Draws the image clips of the current frame, rotated and scaled about the anchor, with the
	 * batch alpha multiplied by alpha. y points down; batchY = scHeight - y - h.
	 */
	public void draw(SpriteBatch b, int refx, int refy, float rot, float scale, float alpha) {
		if (anim.Img == null)
			return;
		int ax = spx - refx;
		int ay = GG.scHeight - (spy - refy);
		float old = b.getPackedColor();
		Color c = b.getColor();
		b.setColor(c.r, c.g, c.b, c.a * alpha);
		int u = anim.frameTable[4 * frame];
		for (int p = anim.frameTableIndex[2 * u]; p <= anim.frameTableIndex[2 * u + 1]; p += 4) {
			int flag = anim.framePoolTable[p + 3] & 0xff;
			if ((flag & 1) != 0)
				continue;
			Texture t = anim.Img[flag >> 3];
			if (t == null)
				continue;
			int k = anim.framePoolTable[p] << 2;
			int w = anim.imageClipPool[k + 2], h = anim.imageClipPool[k + 3];
			int x = anim.framePoolTable[p + 1];
			boolean flipX = (flag & 2) != 0;
			if (mirror != 0) {
				x = -x - w;
				flipX = !flipX;
			}
			int bx = ax + x;
			int by = ay - anim.framePoolTable[p + 2] - h;
			b.draw(t, bx, by, ax - bx, ay - by, w, h, scale, scale, rot, anim.imageClipPool[k],
					anim.imageClipPool[k + 1], w, h, flipX, (flag & 4) != 0);
		}
		b.setPackedColor(old);
	}
}
