package framework.base.opengl.java.android.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * GLSurfaceView whose GL thread keeps its EGL display and window surface in static fields, so that
 * code running on that thread (the native engine) can present a frame with {@link #staticSwap()}.
 */
public class GLSurfaceViewForThread extends GLSurfaceView implements GLSurfaceView.EGLWindowSurfaceFactory {

    public interface Renderer extends GLSurfaceView.Renderer {
    }

    private static volatile EGL10 s_Egl;

    private static volatile EGLDisplay s_Display;

    private static volatile EGLSurface s_Surface;

    public GLSurfaceViewForThread(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLWindowSurfaceFactory(this);
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        // A failed create returns EGL_NO_SURFACE and sets the error: that is no surface to swap.
        if (egl.eglGetError() == EGL10.EGL_SUCCESS) {
            s_Egl = egl;
            s_Display = display;
            s_Surface = surface;
        }
        return surface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        if (surface == s_Surface) {
            s_Surface = null;
        }
        egl.eglDestroySurface(display, surface);
    }

    public static boolean isStaticVarEnable() {
        return s_Surface != null;
    }

    public static void staticSwap() {
        if (isStaticVarEnable()) {
            s_Egl.eglSwapBuffers(s_Display, s_Surface);
        }
    }
}
