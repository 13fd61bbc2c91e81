/*
 * Supplies libGDX with a Pixmap for a texture, either one handed in ready-made or one built from a
 * file whose bytes are passed through the GG.MO table and then decoded. The texture side calls
 * prepare, which loads the pixmap if none is held, then consumePixmap, which hands it over and
 * clears both the pixmap and the prepared flag. Because isManaged returns true, a later prepare
 * after a context loss reads the file again.
 */
package calvitec.sdk;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class FileTextureExData implements TextureData {

	int width = 0;
	int height = 0;

	boolean isPrepared = false;
	final FileHandle file;
	Pixmap pixmap;
	Pixmap.Format format;
	boolean useMipMaps;
  
	public FileTextureExData(final FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps) {
		this.file = file;
		this.pixmap = preloadedPixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;

		// With no preloaded pixmap, width and height stay 0 and a null format stays null until
		// prepare fills them.
		if (pixmap != null) {
			width = pixmap.getWidth();
			height = pixmap.getHeight();

			if (format == null) {
				this.format = pixmap.getFormat();		
			}
		}
	}
	
	/**
	 * Returns null for a null file. A read or decode failure throws a GdxRuntimeException with its cause.
	 */
	public Pixmap DecipherPixmap(final FileHandle file){
		Pixmap resPixmap = null;
		byte buffIn[] =null;
		int  len = 0;
		if(file!=null){		
			try {
				 len = (int)file.length();
				buffIn = file.readBytes();
			} 
			catch (Exception e) {				
				throw new GdxRuntimeException("Couldn't read image: " + file, e);
			}					
									
			int x;
			// Each byte is replaced by the GG.MO entry at its unsigned value, 0 to 255, before the
			// buffer is decoded.
			for(x=0;x<len;x++){
				buffIn[x] = GG.MO[(buffIn[x]&0xff)];	
			}
								
			
			try {				
				resPixmap = new Pixmap(buffIn, 0, len);			
			} 
			catch (Exception e) {				
				throw new GdxRuntimeException("Couldn't decode image: " + file, e);
			}
			
		}
		else return null;
		
		return resPixmap;
		
	}
	
	@Override
	public TextureDataType getType() {
	
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return isPrepared;
	}

	@Override
	public void prepare() {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		// A pixmap handed out by consumePixmap was set to null, so this branch reloads it from the
		// file.
		if (pixmap == null) {
			pixmap = DecipherPixmap(file);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			if (format == null) format = pixmap.getFormat();
		}
		isPrepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
		isPrepared = false;
		// The caller takes the pixmap; since disposePixmap returns true, libGDX's Texture disposes
		// it after upload.
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Pixmap.Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}

	public FileHandle getFileHandle () {
		return file;
	}

}
