// Stands in for the device's OpenGL ES 2.0 (libGDX's GL20, backed on a phone by AndroidGL20's native code)
// and for the GL10 handle a GLSurfaceView passes its renderer: neither exists on the JVM. Nothing is drawn.
package calvitec.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn
{
	static int ids = 0;

	public static final Object GL = Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
			new Class<?>[] { GL20.class, GL10.class }, (proxy, m, args) -> {
		String n = m.getName();
		Class<?> t = m.getReturnType();
		if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv"))
			((IntBuffer)args[2]).put(0, 1);
		if (n.equals("glGetString"))
			return "OpenGL ES 2.0";
		if (t == int.class)
			return n.startsWith("glGen") || n.startsWith("glCreate") ? ++ids : 0;
		if (t == boolean.class)
			return false;
		if (t == String.class)
			return "";
		return null;
	});
}
