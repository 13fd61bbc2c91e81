/*
 * Checks that TextureExLoader and FileTextureExData turn a file with a .flt name into a Pixmap,
 * and that unreadable or missing files raise GdxRuntimeException.
 */
package calvitec.sdk;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class TextureExLoaderTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Test public void fltFileBecomesPixmap() throws Exception {
		// Pixmap relies on libGDX native code, which must be loaded before the first Pixmap is
		// made.
		GdxNativesLoader.load();
		Pixmap src = new Pixmap(2, 3, Pixmap.Format.RGBA8888);
		src.setColor(Color.RED);
		src.fill();
		FileHandle flt = new FileHandle(new File(dir.getRoot(), "a.flt"));
		// A PNG is written under the .flt name, so a successful read shows the image is decoded
		// despite that extension.
		PixmapIO.writePNG(flt, src);

		// The resolver maps a name straight to a FileHandle, so the full temporary path from
		// flt.path() is used as it stands.
		TextureExLoader loader = new TextureExLoader(name -> new FileHandle(name));
		loader.loadAsync(null, flt.path(), null, null);
		assertEquals(2, loader.data.getWidth());
		assertEquals(3, loader.data.getHeight());

		FileTextureExData data = new FileTextureExData(flt, null, null, false);
		data.prepare();
		Pixmap p = data.consumePixmap();
		assertEquals(3, p.getHeight());
		// Pixel (1, 2) is the bottom-right corner of the 2x3 image, so the whole fill came
		// through.
		assertEquals(Color.rgba8888(Color.RED), p.getPixel(1, 2));
	}

	@Test public void unreadableImageFailsWithItsCause() throws Exception {
		GdxNativesLoader.load();
		FileHandle bad = new FileHandle(new File(dir.getRoot(), "bad.flt"));
		bad.writeString("not an image", false);
		TextureExLoader loader = new TextureExLoader(name -> new FileHandle(name));
		assertThrows(GdxRuntimeException.class, () -> loader.loadAsync(null, bad.path(), null, null));
		assertThrows(GdxRuntimeException.class, new FileTextureExData(bad, null, null, false)::prepare);
		String missing = new File(dir.getRoot(), "none.flt").getPath();
		GdxRuntimeException e = assertThrows(GdxRuntimeException.class, () -> loader.loadAsync(null, missing, null, null));
		// For a missing file, the FileNotFoundException sits two causes deep.
		assertTrue(e.getCause().getCause() instanceof FileNotFoundException);
	}
}
