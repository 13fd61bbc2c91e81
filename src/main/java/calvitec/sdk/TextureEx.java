package calvitec.sdk;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * Texture made by TextureExLoader from deciphered image data.
 */
public class TextureEx extends Texture {
	public TextureEx(TextureData data) {
		super(data);
	}
}
