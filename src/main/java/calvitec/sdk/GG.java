package calvitec.sdk;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * Engine globals and drawing helpers. Game coordinates are y-down with the origin at the top left;
 * every draw goes through batch with batchY = scHeight - y - h.
 */
public class GG {

	public static SpriteBatch batch;
	public static AssetManager manager;
	public static int scWidth, scHeight;
	public static int scWidthReal, scHeightReal;
	public static float zmX = 1, zmY = 1;
	public static int Tick;

	public static int FontWidth = 20, FontHeight = 20;
	/** Byte table that deciphers .flt images. The images ship as plain PNG, so it is the identity. */
	public static byte[] MO = new byte[256];
	static {
		for (int i = 0; i < 256; i++)
			MO[i] = (byte) i;
	}

	public static Texture ImgUtils, ImgBlack, ImgDlgBG;
	public static GActor actorBtnCamShow, actorBtnCamClose;

	public static String strFile = "";
	public static String strTemp = "";

	/** [0] = flash frames left N, [1..N] = CleanScreen colours, read from N down. */
	public static int[] ScrFlash = new int[16];
	/** [0][0] = shake frames left N, [1..N] = {dx,dy}, read from N down. */
	public static int[][] ScrRock = new int[16][2];

	public static int TipY = -40;

	private static FreeTypeFontGenerator fontGen; // kept while font lives: incremental glyphs come from it
	private static BitmapFont font;
	private static float FontScale = 1f;
	private static Texture ImgWhite;
	private static Random rnd = new Random();

	/** 0 black, 1 white, 2 red, 3 green, 4 blue, 5 gold, 6 purple, 7 hero name, 8 fate note. */
	private static Color[] Palette = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.SKY,
			Color.GOLD, Color.PURPLE, Color.ORANGE, Color.CYAN };
	private static Color ColView = new Color(0, 0, 0, 0.6f);
	private static Color ColBG = new Color(0.22f, 0.16f, 0.10f, 1f);
	private static Color ColBarBG = new Color(0.15f, 0.15f, 0.15f, 1f);
	private static Color[] ColBar = { ColBarBG, Color.SKY, Color.RED, Color.GOLD, Color.ORANGE };

	// DrawNumber styles: 0 UI digits, 1/2 damage on side 0, 3/4 damage on side 1.
	private static int[] NumColor = { 1, 2, 2, 5, 5 };
	private static float[] NumScale = { 1f, 1.5f, 1.2f, 1.5f, 1.2f };

	// TipString may be called from the Android UI thread, so it only queues.
	private static ConcurrentLinkedQueue<String> TipQueue = new ConcurrentLinkedQueue<String>();
	private static String TipNow;
	private static int TipCnt;

	private static int[][] TipNum = new int[8][4]; // {x, y, value, frames left}
	private static String[] MsgStr = new String[3];
	private static int[] MsgCnt = new int[3];
	private static String[] EffWord = new String[2];
	private static int[] EffCnt = new int[2];

	public static void Init() {
		batch = new SpriteBatch();
		manager = new AssetManager();
		manager.setLoader(TextureEx.class, new TextureExLoader(new InternalFileHandleResolver()));

		// A CJK font with Latin letters and digits (WenQuanYi Micro Hei), each glyph made when first drawn.
		fontGen = new FreeTypeFontGenerator(Gdx.files.internal("font/wqy-microhei.ttc"));
		FreeTypeFontParameter fp = new FreeTypeFontParameter();
		fp.size = FontHeight;
		fp.incremental = true;
		font = fontGen.generateFont(fp);
		FontScale = FontHeight / font.getLineHeight();
		font.getData().setScale(FontScale);

		ImgUtils = readImgFormFile("res/gg/utils.png");
		ImgDlgBG = readImgFormFile("res/gg/dlgbg.png");
		ImgBlack = readImgFormFile("res/gg/black.png");
		ImgWhite = readImgFormFile("res/gg/white.png");

		actorBtnCamShow = new GActor();
		actorBtnCamShow.CreateSpriteActor("res/gg/camon.png");
		actorBtnCamClose = new GActor();
		actorBtnCamClose.CreateSpriteActor("res/gg/camoff.png");
	}

	public static void Dispose() {
		batch.dispose();
		font.dispose();
		fontGen.dispose();
		Texture[] all = { ImgUtils, ImgDlgBG, ImgBlack, ImgWhite,
				actorBtnCamShow.sprObj.getTexture(), actorBtnCamClose.sprObj.getTexture() };
		for (Texture t : all)
			if (t != null)
				t.dispose();
		manager.dispose();
	}

	// ---------------------------------------------------------------- files and text

	/** "/res/x.flt" becomes the internal asset path "res/x.flt". Trimming twice changes nothing. */
	public static String TrimFileName(String name) {
		name = name.trim();
		while (name.startsWith("/"))
			name = name.substring(1);
		return name;
	}

	/** Reads a PNG (or a .flt, deciphered through MO). Returns null on any failure. */
	public static Texture readImgFormFile(String name) {
		try {
			return new Texture(new FileTextureExData(Gdx.files.internal(TrimFileName(name)), null, null, false));
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads a UTF-8 text asset into strFile and returns it; a missing file gives "". */
	public static String LoadStrFromFile(String name) {
		try {
			strFile = Gdx.files.internal(TrimFileName(name)).readString("UTF-8");
		} catch (Exception e) {
			strFile = "";
		}
		return strFile;
	}

	/** One entry per line. */
	public static String[] Str2Array(String s) {
		return s.split("\r?\n");
	}

	/** Contents of each [...] pair, or null when there is none. */
	public static String[] Str2ArrByKH(String s) {
		ArrayList<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("\\[([^\\]]*)\\]").matcher(s);
		while (m.find())
			list.add(m.group(1));
		if (list.isEmpty())
			return null;
		return list.toArray(new String[list.size()]);
	}

	/** ASCII is half a cell wide, anything else (CJK) one FontWidth cell. */
	private static int CharWidth(char c) {
		return c < 0x80 ? FontWidth / 2 : FontWidth;
	}

	public static int StringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += CharWidth(s.charAt(i));
		return w;
	}

	/** Breaks at '\n' and wherever the next character would pass width w. */
	private static ArrayList<String> CutLines(String s, int w) {
		ArrayList<String> lines = new ArrayList<String>();
		if (s == null)
			return lines;
		StringBuilder sb = new StringBuilder();
		int lw = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\r')
				continue;
			if (c == '\n') {
				lines.add(sb.toString());
				sb.setLength(0);
				lw = 0;
				continue;
			}
			int cw = CharWidth(c);
			if (lw + cw > w && sb.length() > 0) {
				lines.add(sb.toString());
				sb.setLength(0);
				lw = 0;
			}
			sb.append(c);
			lw += cw;
		}
		if (sb.length() > 0)
			lines.add(sb.toString());
		return lines;
	}

	/** Height in px of s wrapped at scWidth-30, as drawCutString lays it out. */
	public static int GetStrColCnt(String s) {
		return CutLines(s, scWidth - 30).size() * FontHeight;
	}

	// ---------------------------------------------------------------- text drawing

	public static void DrawStr(String s, int x, int y) {
		DrawStr(s, x, y, 1, 1f);
	}

	public static void DrawStr(String s, int x, int y, int color) {
		DrawStr(s, x, y, color, 1f);
	}

	public static void DrawStr(String s, int x, int y, int color, float scale) {
		if (s == null)
			return;
		font.setColor(Palette[color]);
		font.getData().setScale(FontScale * scale);
		font.draw(batch, s, x, scHeight - y);
		font.getData().setScale(FontScale);
	}

	/** Wraps s into width w and draws the lines that fit in height h. bg 2 puts a panel behind. */
	public static void drawCutString(String s, int x, int y, int w, int h, int bg, int color) {
		if (s == null)
			return;
		if (bg == 2)
			DrawView(x - 5, y - 5, w + 10, h + 10);
		ArrayList<String> lines = CutLines(s, w);
		for (int i = 0; i < lines.size() && (i + 1) * FontHeight <= h; i++)
			DrawStr(lines.get(i), x, y + i * FontHeight, color);
	}

	public static void DrawDialog(String name, String text, int h) {
		int y = scHeight - h;
		DrawView(ImgDlgBG, 0, y, scWidth, h);
		DrawStr(name, 20, y + 8, 7);
		drawCutString(text, 20, y + 12 + FontHeight, scWidth - 40, h - 20 - FontHeight, 0, 1);
	}

	public static int DialogKeyOK() {
		return 1;
	}

	/** sign 1 keeps the '-' of a negative value; otherwise the magnitude is drawn. */
	public static void DrawNumber(int style, int x, int y, int value, int sign) {
		String s = String.valueOf(sign == 1 ? value : Math.abs(value));
		DrawStr(s, x, y, NumColor[style], NumScale[style]);
	}

	public static void DrawTwoNumber(int x, int y, int a, int b) {
		DrawStr(a + "/" + b, x, y, 1);
	}

	public static void DrawInfoVal(int x, int y, String label, int v, int color) {
		DrawInfoInfo(x, y, label, String.valueOf(v), color, color);
	}

	public static void DrawInfoVal(int x, int y, String label, int v, int max, int color) {
		DrawInfoInfo(x, y, label, v + "/" + max, color, color);
	}

	public static void DrawInfoInfo(int x, int y, String label, String val, int c1, int c2) {
		DrawStr(label, x, y, c1);
		DrawStr(val, x + StringWidth(label) + 4, y, c2);
	}

	// ---------------------------------------------------------------- shapes and images

	private static void FillRect(int x, int y, int w, int h, Color c) {
		batch.setColor(c);
		batch.draw(ImgWhite, x, scHeight - y - h, w, h);
		batch.setColor(Color.WHITE);
	}

	/** 100 x 16 bar. Type 0 is the empty background, 1 MP, 2 HP, 3 progress, 4 rage. */
	public static void DrawBar(int x, int y, int v, int max, int type) {
		if (type == 0)
			FillRect(x, y, 100, 16, ColBarBG);
		else
			BarFill(x, y, v, max, 100, type);
	}

	/** Background and fill in one call. Type 1 MP, 2 HP, 3 EXP, 4 skill EXP. */
	public static void DrawBarActor(int x, int y, int v, int max, int width, int type) {
		FillRect(x, y, width, 16, ColBarBG);
		BarFill(x, y, v, max, width, type);
	}

	private static void BarFill(int x, int y, int v, int max, int width, int type) {
		int fw = max <= 0 ? 0 : width * Math.max(0, Math.min(v, max)) / max;
		FillRect(x, y + 2, fw, 12, ColBar[type]);
	}

	/** Cell idx of a grid sheet of cell x cell px, cols per row. A negative idx draws nothing. */
	public static void DrawIcon(Texture sheet, int idx, int x, int y, int cell, int cols) {
		if (idx < 0)
			return;
		DrawRegion(sheet, (idx % cols) * cell, (idx / cols) * cell, cell, cell, x, y);
	}

	public static void DrawRegion(Texture t, int sx, int sy, int sw, int sh, int dx, int dy) {
		batch.draw(t, dx, scHeight - dy - sh, sw, sh, sx, sy, sw, sh, false, false);
	}

	/** anchor 1 centres the region on (dx, dy). */
	public static void DrawRegion(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int anchor) {
		if (anchor == 1)
			DrawRegion(t, sx, sy, sw, sh, dx - sw / 2, dy - sh / 2);
		else
			DrawRegion(t, sx, sy, sw, sh, dx, dy);
	}

	public static void DrawImage(Texture t, int x, int y) {
		batch.draw(t, x, scHeight - y - t.getHeight());
	}

	public static void DrawImage(Texture t, int x, int y, int anchor) {
		if (anchor == 1)
			DrawImage(t, x - t.getWidth() / 2, y - t.getHeight() / 2);
		else
			DrawImage(t, x, y);
	}

	/** Translucent dark panel over whatever is drawn. */
	public static void DrawView(int x, int y, int w, int h) {
		FillRect(x, y, w, h, ColView);
	}

	public static void DrawView(Texture t, int x, int y, int w, int h) {
		batch.draw(t, x, scHeight - y - h, w, h);
	}

	public static void DrawBG() {
		FillRect(0, 0, scWidth, scHeight, ColBG);
	}

	public static void DrawSelBox(int x, int y, int w, int h) {
		FillRect(x, y, w, 2, Color.GOLD);
		FillRect(x, y + h - 2, w, 2, Color.GOLD);
		FillRect(x, y, 2, h, Color.GOLD);
		FillRect(x + w - 2, y, 2, h, Color.GOLD);
	}

	/** frame 5 = sound on, 6 = sound off. */
	public static void DrawButton(int x, int y, int frame) {
		FillRect(x, y, 40, 30, frame == 5 ? Color.FOREST : Color.GRAY);
		DrawStr(frame == 5 ? "ON" : "OFF", x + 4, y + 5, 1);
	}

	/** Fills the screen with a palette colour; called inside batch.begin(). */
	public static void CleanScreen(int color) {
		FillRect(0, 0, scWidth, scHeight, Palette[color]);
	}

	/** Frame t = 1..20 after a scene change: black fading out. */
	public static void DrawSwitchSence(int t) {
		FillRect(0, 0, scWidth, scHeight, new Color(0, 0, 0, 1f - t / 20f));
	}

	public static void ScreenFlash() {
		int[] c = { 1, 0, 1, 0 };
		ScrFlash[0] = c.length;
		for (int i = 0; i < c.length; i++)
			ScrFlash[i + 1] = c[i];
	}

	/** Offsets sum to 0, so the camera ends where it started. */
	public static void ScreenRock() {
		int[][] d = { { 6, 0 }, { -6, 0 }, { 0, 6 }, { 0, -6 }, { 4, 0 }, { -4, 0 }, { 0, 4 }, { 0, -4 } };
		ScrRock[0][0] = d.length;
		for (int i = 0; i < d.length; i++) {
			ScrRock[i + 1][0] = d[i][0];
			ScrRock[i + 1][1] = d[i][1];
		}
	}

	// ---------------------------------------------------------------- tips and messages

	public static void TipString(String s) {
		if (s != null)
			TipQueue.add(s);
	}

	/** Slides the next queued tip down from TipY and shows it for 50 frames. */
	public static void DrawTipStr() {
		if (TipNow == null) {
			TipNow = TipQueue.poll();
			if (TipNow == null)
				return;
			TipY = -40;
			TipCnt = 0;
		}
		if (TipY < 10)
			TipY += 10;
		if (++TipCnt > 50) {
			TipNow = null;
			return;
		}
		int w = StringWidth(TipNow) + 20;
		DrawView((scWidth - w) / 2, TipY, w, FontHeight + 10);
		DrawStr(TipNow, (scWidth - w) / 2 + 10, TipY + 5, 5);
	}

	public static void TipNumber(int x, int y, int v) {
		int k = 0;
		for (int i = 0; i < TipNum.length; i++)
			if (TipNum[i][3] <= 0) {
				k = i;
				break;
			}
		TipNum[k][0] = x;
		TipNum[k][1] = y;
		TipNum[k][2] = v;
		TipNum[k][3] = 20;
	}

	public static void DrawTipNum() {
		for (int[] t : TipNum) {
			if (t[3] <= 0)
				continue;
			DrawStr("+" + t[2], t[0], t[1] - (20 - t[3]), 3);
			t[3]--;
		}
	}

	/** Keeps the last three messages, newest first, each for 100 frames. */
	public static void MsgString(String s) {
		for (int i = MsgStr.length - 1; i > 0; i--) {
			MsgStr[i] = MsgStr[i - 1];
			MsgCnt[i] = MsgCnt[i - 1];
		}
		MsgStr[0] = s;
		MsgCnt[0] = 100;
	}

	public static void DrawMsgStr() {
		for (int i = 0; i < MsgStr.length; i++) {
			if (MsgCnt[i] <= 0)
				continue;
			MsgCnt[i]--;
			DrawStr(MsgStr[i], 200, 30 + i * (FontHeight + 2), 1);
		}
	}

	/** side 0 shows on the left half, side 1 on the right. */
	public static void TipEffWord(String word, int side) {
		EffWord[side] = word;
		EffCnt[side] = 30;
	}

	public static void DrawEffWords() {
		for (int i = 0; i < EffWord.length; i++) {
			if (EffCnt[i] <= 0)
				continue;
			int x = i == 0 ? scWidth / 4 : scWidth * 3 / 4 - StringWidth(EffWord[i]);
			DrawStr(EffWord[i], x, 90 + EffCnt[i], 5, 1.5f);
			EffCnt[i]--;
		}
	}

	// ---------------------------------------------------------------- numbers

	/** Uniform in [0, n); 0 when n <= 0. */
	public static int GtsRandom(int n) {
		return n <= 0 ? 0 : rnd.nextInt(n);
	}

	/** Uniform in [a, b); a when b <= a. */
	public static int GtsRandom(int a, int b) {
		return b <= a ? a : a + rnd.nextInt(b - a);
	}

	public static int GtsAbs(int v) {
		return Math.abs(v);
	}

	/** 1 when the point is strictly inside the rectangle, else 0. */
	public static int GtsPntInRect(int px, int py, int rx, int ry, int rw, int rh) {
		return (px > rx && px < rx + rw && py > ry && py < ry + rh) ? 1 : 0;
	}
}
