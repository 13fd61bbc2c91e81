// Stands in for the EGL part of libGDX's AndroidGraphics (EGL does not exist on the JVM): reports
// OpenGL ES 2.0 and hands libGDX the GL stand-in (GLStandIn) in place of AndroidGL20.
package calvitec.stubs;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@RealObject AndroidGraphics real;

	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}

	@Implementation
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		real.setGL20((GL20)GLStandIn.GL);
	}

	@Implementation
	protected void updateSafeAreaInsets()
	{
	}
}
