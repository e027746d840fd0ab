/*
 * Starts GameActivity with the inherited helpers and checks what the view hands the engine,
 * through the native calls that ShadowGameView records. The checks cover a single init with the
 * screen size, packed touch codes, the back key, and hide, show and close across the life cycle.
 * They also cover the launch link and messages, queued input pumped on demand, and buffer swaps
 * through GLSurfaceViewForThread's static EGL state. waitFor returns the recorded call list once
 * the expected call appears, so a test can also inspect the calls that came before it.
 */
package com.obrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.obrerio.stubs.ShadowGameView;

import framework.base.opengl.java.android.opengl.GLSurfaceViewForThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameTestBase {

    @Test
    public void startReachesEngineOnceThenTicks() throws Exception {
        start(null);
        surface();
        List<String> calls = waitFor("nativeInit(2, 1, " + activity.getFilesDir().getAbsolutePath()
                + ", com.obrerio.game, android-id, , 0.0, )");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The first recorded call carries the display's pixel size, ahead of nativeInit.
        assertEquals("nativeChanged(" + width + ", " + height + ", 1136, 852)", calls.get(0));

        surface(); // a surface made again in the same process does not init the engine again
        calls = waitFor("nativeUpdate()");
        // Exactly one init across both surfaces.
        assertEquals(1, calls.stream().filter(c -> c.startsWith("nativeInit(")).count());
        System.out.println("GameActivity started; the engine stand-in got: " + calls.subList(0, 4));
    }

    /**
     * Builds one pointer per x, y pair, with ids 0, 1 and so on in pointer order; the caller packs
     * any pointer index into action.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesArePackedAndDecoded() throws Exception {
        start(null);
        // Pointer index 1 shifted into the action bits, marking the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 10, 20));
        view.onTouchEvent(touch(1100, MotionEvent.ACTION_UP, 10, 20));
        view.onTouchEvent(touch(1200, MotionEvent.ACTION_DOWN, 12, 22));
        view.onTouchEvent(touch(1300, MotionEvent.ACTION_POINTER_DOWN | second, 12, 22, 30, 40));
        view.onTouchEvent(touch(1400, MotionEvent.ACTION_MOVE, 15, 25, 35, 45));
        view.onTouchEvent(touch(1500, MotionEvent.ACTION_POINTER_UP | second, 15, 25, 35, 45));
        view.onTouchEvent(touch(1600, MotionEvent.ACTION_UP, 15, 25));
        view.onTouchEvent(touch(2000, MotionEvent.ACTION_DOWN, 50, 60));

        List<String> calls = waitFor("nativeOnTouch(0, 50, 60)");
        calls.removeIf(c -> !c.startsWith("nativeOnTouch"));
        // Down is 0, up is 1 and move is 2, and the second pointer adds 10000, so its down is
        // 10000, its move 10002 and its up 10001. A down 100 ms after an up arrives as 100, while
        // one 400 ms after an up arrives as 0. A two-finger move reports each pointer.
        assertEquals(List.of("nativeOnTouch(0, 10, 20)", "nativeOnTouch(1, 10, 20)", "nativeOnTouch(100, 12, 22)",
                "nativeOnTouch(10000, 30, 40)", "nativeOnTouch(2, 15, 25)", "nativeOnTouch(10002, 35, 45)",
                "nativeOnTouch(10001, 35, 45)", "nativeOnTouch(1, 15, 25)", "nativeOnTouch(0, 50, 60)"), calls);

        controller.pause();
        // A paused view refuses touches. The back press queued after it still arrives, and the
        // touch is not among the calls before it.
        assertFalse(view.onTouchEvent(touch(3000, MotionEvent.ACTION_DOWN, 70, 80)));
        view.onBackPress();
        assertFalse(waitFor("nativeOnBackPress()").contains("nativeOnTouch(0, 70, 80)"));
    }

    @Test
    public void backKeyReachesEngine() throws Exception {
        start(null);
        activity.onBackPressed();
        waitFor("nativeOnBackPress()");
    }

    /**
     * Counts threads that carry java.util.Timer's default names.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void pauseResumeAndDestroy() throws Exception {
        // A baseline, so threads left over from other tests do not count.
        long timers = timerThreads();
        start(null);
        surface();
        controller.pause();
        waitFor("nativeGameHide()");
        controller.resume();
        // Resume alone does not show the game.
        assertFalse(calls().contains("nativeGameShow()"));

        renderer().onSurfaceChanged(null, 320, 480); // the GL thread's new surface, same context
        waitFor("nativeGameShow()");
        // Touches are accepted again once the game is shown.
        assertTrue(view.onTouchEvent(touch(5000, MotionEvent.ACTION_DOWN, 1, 2)));

        controller.destroy();
        waitFor("nativeGameClose()");
        Thread.sleep(200); // the view's timer thread ends with it
        assertEquals(timers, timerThreads());
    }

    @Test
    public void linkThatOpenedTheAppAndMessages() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7")));
        // The launch intent's URI reaches the engine.
        waitFor("nativeSetSchemeParam(game://open?room=7)");
        view.onSendMessage(1, 2, 3);
        waitFor("nativeSendMessage(1, 2, 3)");
    }

    @Test
    public void peekAndPumpDeliversQueuedInput() throws Exception {
        start(null);
        view.onInputboxResult("hello");
        view.onBackPress();
        // Cleared so that only the pump's calls are compared.
        ShadowGameView.calls.clear();
        engine("PeekAndPump"); // before the timer's first tick
        // Each queued input is delivered in order and followed by its own nativeUpdate.
        assertEquals(List.of("nativeGameInput(hello)", "nativeUpdate()", "nativeOnBackPress()", "nativeUpdate()"),
                calls());
    }

    @Test
    public void swapBuffersOnlyWhileActiveWithSurface() throws Exception {
        start(null);
        SwapCountingEgl egl = new SwapCountingEgl();
        engine("SwapBuffers");
        // No window surface exists yet, so nothing is swapped.
        assertEquals(0, egl.swaps);
        EGLSurface window = view.createWindowSurface(egl, null, null, null);
        engine("SwapBuffers");
        // A successful createWindowSurface stores the static EGL state, so the swap goes through.
        assertEquals(1, egl.swaps);
        GameView.m_bActivate = false;
        engine("SwapBuffers");
        // An inactive view skips the swap even with a surface.
        assertEquals(1, egl.swaps);
        // Restored so that the last check depends on the surface alone.
        GameView.m_bActivate = true;
        view.destroySurface(egl, null, window);
        engine("SwapBuffers");
        // Destroying the stored surface clears it, so swaps stop.
        assertEquals(1, egl.swaps);
        assertFalse(GLSurfaceViewForThread.isStaticVarEnable());
    }

    /**
     * The GL thread's EGL. A Proxy can't stand in: it initializes EGL10, whose constants need
     * Android's native EGL.
     */
    private static class SwapCountingEgl implements EGL10 {
        int swaps;
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { swaps++; return true; }
        /**
         * Returns a new object on each call, so destroySurface's identity check matches the
         * surface it is given.
         */
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return new EGLSurface() { }; }
        /**
         * Always reports success, so createWindowSurface records the display and surface.
         */
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object d) { return null; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int e, Object b) { return false; }
    }
}
