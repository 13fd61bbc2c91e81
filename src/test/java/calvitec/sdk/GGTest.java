package calvitec.sdk;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;

public class GGTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Test public void trimFileNameIsIdempotent() {
		assertEquals("res/x.flt", GG.TrimFileName("/res/x.flt"));
		assertEquals("res/x.flt", GG.TrimFileName(GG.TrimFileName("/res/x.flt")));
		assertEquals("db/MissDef.dat", GG.TrimFileName("db/MissDef.dat"));
	}

	@Test public void textFileLoadsOneRecordPerLine() throws Exception {
		new File(dir.getRoot(), "db").mkdir();
		Files.write(new File(dir.getRoot(), "db/item").toPath(), "空\r\n长剑\n铁甲".getBytes(StandardCharsets.UTF_8));
		Gdx.files = new TestFiles(dir.getRoot());

		GG.LoadStrFromFile("/db/item");
		assertArrayEquals(new String[] { "空", "长剑", "铁甲" }, GG.Str2Array(GG.strFile));
		assertEquals("", GG.LoadStrFromFile("/db/none"));
		assertEquals("", GG.strFile);
	}

	@Test public void str2ArrByKHTakesBracketContentsOrNull() {
		assertArrayEquals(new String[] { "12", "3", "" }, GG.Str2ArrByKH("ok[12]x[3][]"));
		assertNull(GG.Str2ArrByKH("no brackets"));
	}

	@Test public void gtsRandomStaysInHalfOpenRange() {
		assertEquals(0, GG.GtsRandom(0));
		assertEquals(0, GG.GtsRandom(-3));
		assertEquals(1, GG.GtsRandom(1, 1));
		for (int i = 0; i < 200; i++) {
			int r = GG.GtsRandom(3);
			assertTrue(r >= 0 && r < 3);
			r = GG.GtsRandom(2, 5);
			assertTrue(r >= 2 && r < 5);
		}
	}

	@Test public void gtsPntInRectExcludesTheBorder() {
		assertEquals(1, GG.GtsPntInRect(11, 11, 10, 10, 20, 20));
		assertEquals(0, GG.GtsPntInRect(10, 11, 10, 10, 20, 20));
		assertEquals(0, GG.GtsPntInRect(11, 30, 10, 10, 20, 20));
	}
}
