package calvitec.sdk;

import com.badlogic.gdx.assets.AssetLoaderParameters;

/**
 * Loading parameters of TextureExLoader; it reads none.
 */
public class TextureExParameter extends AssetLoaderParameters<TextureEx> {
}
