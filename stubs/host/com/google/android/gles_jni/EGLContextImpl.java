// Stand-in for the device's EGL context: no GL inside; getGL answers a GL10 on which every call does nothing.
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
	final long handle;

	/** EGL10.EGL_NO_CONTEXT is built with handle 0. */
	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		// Every call answers 0, false or null, unlike a device's GL10.
		return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
	}
}
