/*
 * Writes a small table file and checks that GD and GTable read it, then checks GD's row delete and
 * table copy on an in-memory array.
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

public class GDTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Test public void tableFileIsReadAsUnsignedBigEndianRows() throws Exception {
		new File(dir.getRoot(), "db").mkdir();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir.getRoot(), "db/t.dat")));
		// The first two shorts, 2 and 3, give rows and columns; 65535 coming back unchanged shows
		// cells are read as unsigned.
		int[] cells = { 2, 3, 1, 300, 65535, 4, 0, 7 };
		for (int c : cells) out.writeShort(c);
		out.close();
		Gdx.files = new TestFiles(dir.getRoot());

		int[][] list = GD.CreateList("/db/t.dat");
		assertArrayEquals(new int[][] { { 1, 300, 65535 }, { 4, 0, 7 } }, list);

		GTable t = new GTable();
		assertEquals(2, t.TCreate("db/t.dat", 5));
		assertEquals(5, t.Max);
		assertEquals(3, t.Len);
		assertArrayEquals(list[1], t.TGetRecord(1));
	}

	@Test(timeout = 5000) public void rowsDeletedByValueAndTableCopied() {
		int[][] t = { { 0, 1 }, { 5, 2 }, { 0, 3 } };
		// Both rows with 0 in column 0 go and the return is 2; the surviving row moves to the top
		// and freed rows are zeroed.
		assertEquals(2, GD.TDel(t, 0, 0));
		assertArrayEquals(new int[][] { { 5, 2 }, { 0, 0 }, { 0, 0 } }, t);
		int[][] copy = new int[3][2];
		assertEquals(1, GD.TCopy(copy, t));
		assertArrayEquals(t, copy);
	}
}
