// Stands in for the GL thread of android.opengl.GLSurfaceView (no EGL surface on the JVM): the renderer
// runs on the main looper on an 854x480 landscape surface, one frame per 16 ms of looper time.
package calvitec.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView
{
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer r)
	{
		GL10 gl = (GL10)GLStandIn.GL;
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			boolean created;
			public void run() {
				if (!created) {
					created = true;
					r.onSurfaceCreated(gl, null);
					r.onSurfaceChanged(gl, 854, 480);
				}
				r.onDrawFrame(gl);
				h.postDelayed(this, 16);
			}
		});
	}

	@Implementation
	protected void requestRender()
	{
	}

	@Implementation
	protected void setRenderMode(int mode)
	{
	}

	@Implementation
	protected void onPause()
	{
	}

	@Implementation
	protected void onResume()
	{
	}

	@Implementation
	protected void queueEvent(Runnable r)
	{
		r.run();
	}
}
