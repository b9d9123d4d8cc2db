// Stand-in for the GPU: a Robolectric shadow of GLES20 that draws nothing, hands out fresh ids, compiles and links every shader.
package vn.galsario.host;

import android.opengl.GLES20;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
	private static int lastId;

	@Implementation
	protected static void _nativeClassInit() {
	}

	@Implementation
	protected static String glGetString(int name) {
		switch (name) {
		case GLES20.GL_VERSION:
			return "OpenGL ES 2.0";
		case GLES20.GL_EXTENSIONS:
			return "";
		default:
			return "stand-in"; // vendor, renderer
		}
	}

	@Implementation
	protected static synchronized int glCreateShader(int type) {
		return ++lastId;
	}

	@Implementation
	protected static synchronized int glCreateProgram() {
		return ++lastId;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		freshIds(n, textures, offset);
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		freshIds(n, buffers, offset);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	/**
	 * The GL10 that AndroidGraphics.onSurfaceCreated/onSurfaceChanged/onDrawFrame take when the start drives
	 * them: glGetString answers as above, every other call does nothing. (Sandboxed code must not call
	 * EGLContext.getGL(): Robolectric loads the GL interface twice, once in its sandbox.)
	 */
	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGetString"))
						return glGetString((Integer) args[0]);
					if (method.getName().equals("equals"))
						return proxy == args[0];
					Class<?> type = method.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
	}

	private static synchronized void freshIds(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++)
			ids[offset + i] = ++lastId;
	}

	/** Compile, link and validate succeed; counts (active attributes, uniforms, log length) are 0. */
	private static int status(int pname) {
		return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS
				|| pname == GLES20.GL_VALIDATE_STATUS ? GLES20.GL_TRUE : 0;
	}
}
