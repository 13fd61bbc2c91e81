/*
 * Maps libGDX file lookups onto a test folder, so code that goes through Gdx.files reads the data
 * a test wrote there.
 */
package calvitec.sdk;

import java.io.File;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/** Gdx.files for tests: every path is a plain file under root. */
class TestFiles implements Files {
	final File root;

	TestFiles(File root) { this.root = root; }

	/**
	 * The file type is ignored, and every lookup except absolute resolves against root; a leading
	 * slash, as in "/db/t.dat", still lands under root.
	 */
	public FileHandle getFileHandle(String path, FileType type) { return new FileHandle(new File(root, path)); }
	public FileHandle classpath(String path) { return getFileHandle(path, null); }
	public FileHandle internal(String path) { return getFileHandle(path, null); }
	public FileHandle external(String path) { return getFileHandle(path, null); }
	public FileHandle absolute(String path) { return new FileHandle(path); }
	public FileHandle local(String path) { return getFileHandle(path, null); }
	public String getExternalStoragePath() { return root.getPath(); }
	public boolean isExternalStorageAvailable() { return true; }
	public String getLocalStoragePath() { return root.getPath(); }
	public boolean isLocalStorageAvailable() { return true; }
}
