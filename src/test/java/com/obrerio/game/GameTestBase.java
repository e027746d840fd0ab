package com.obrerio.game;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.provider.Settings;

import com.obrerio.nuribase.game.GameRenderer;
import com.obrerio.nuribase.template.QueueInt;
import com.obrerio.stubs.ShadowGameView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Starts GameActivity as Android would and plays the GL thread's surface callbacks. */
public abstract class GameTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    protected GameView view;

    @Before
    public void resetEngine() throws Exception {
        Field start = GameView.class.getDeclaredField("m_bStart");
        start.setAccessible(true);
        start.set(null, true);
        new QueueInt(); // every QueueInt shares one ring, and a new one empties it
        ShadowGameView.calls.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "android-id");
    }

    protected void start(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.gameview);
    }

    protected GameRenderer renderer() throws Exception {
        Field field = GameView.class.getDeclaredField("m_Renderer");
        field.setAccessible(true);
        return (GameRenderer) field.get(view);
    }

    /** What Android's GL thread does once the window's surface and its GL context exist. */
    protected void surface() throws Exception {
        renderer().onSurfaceCreated(null, null);
        renderer().onSurfaceChanged(null, 320, 480);
    }

    /** Calls one of GameView's static methods as the engine does through JNI. */
    protected static Object engine(String name, Object... args) throws Exception {
        for (Method method : GameView.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected static List<String> calls() {
        synchronized (ShadowGameView.calls) {
            return new ArrayList<String>(ShadowGameView.calls);
        }
    }

    /** Waits for the GL thread, or the timer's ticks, to hand a call to the engine. */
    protected static List<String> waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> calls = calls();
            if (calls.contains(call)) {
                return calls;
            }
            Thread.sleep(50);
        }
        fail("engine never got " + call + " in " + calls());
        return null;
    }
}
