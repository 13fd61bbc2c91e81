/*
 * Loads TextureEx assets through the libGDX AssetManager in two phases. loadAsync reads the file,
 * maps every byte through the GG.MO table in DecipherPixmap, decodes the result into a Pixmap and
 * stores it as FileTextureExData in the data field. loadSync then builds the TextureEx from that
 * data on the rendering thread. The fields data and texture carry state from one phase to the
 * other, so loadAsync must run before loadSync for each asset.
 */
package calvitec.sdk;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class TextureExLoader extends AsynchronousAssetLoader<TextureEx, TextureExParameter> {
  int size = 0;
  String key = "";
  
  public TextureExLoader (FileHandleResolver resolver) {
      super(resolver);
  }

  TextureEx texture;
  @Override public void loadAsync (AssetManager manager, String fileName, FileHandle file, TextureExParameter
    parameter) {
    // Clearing texture makes loadSync create a new TextureEx, unless texture is assigned between
    // the two calls.
    texture = null;
    FileHandle orgFile = resolve(fileName);
    data = new FileTextureExData(orgFile, DecipherPixmap(orgFile), null, false);
  }

  TextureData data;
  @Override public TextureEx loadSync (AssetManager manager, String fileName, FileHandle file, TextureExParameter
    parameter) {
    if (texture != null) {
    	texture.load(data);
    	return texture;
    }
    return new TextureEx(data);
  }
  
  @Override public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, 
    TextureExParameter parameter) {
    // No other assets have to load first.
    return null;
  }
  

  // 파일 바이트를 GG.MO 표로 치환한 뒤 Pixmap으로 만든다.
  public Pixmap DecipherPixmap (FileHandle png)
  {
    Pixmap pixmap = null;
    byte[] byte_array = null;
    int file_len = 0;

    if (png == null)
      return pixmap;

    try {
      // The length read here bounds both the mapping loop and the byte range the Pixmap decodes.
      file_len = (int)png.length();
      byte_array = png.readBytes();
    }
    catch (Exception e) {
      throw new GdxRuntimeException("Couldn't read image: " + png, e);
    }

    for (int i = 0; i < file_len; i ++) {
      // The mask turns the signed byte into an index from 0 to 255, and the result is written back
      // in place.
      byte_array[i] = GG.MO[byte_array[i] & 0xff];
    }

    try {
      pixmap = new Pixmap(byte_array, 0, file_len);
    }
    catch (Exception e) {
      throw new GdxRuntimeException("Couldn't decode image: " + png, e);
    }

    return pixmap;
  }
}
