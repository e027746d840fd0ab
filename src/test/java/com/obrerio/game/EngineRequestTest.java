/*
 * Sends engine requests through the inherited engine helper, runs the main looper so that
 * GameActivity's handleMessage acts on them, and checks the outcome on Robolectric shadows. Those
 * checks cover SoundPool plays and volumes, MediaPlayer states, the input box and keyboard,
 * started intents, vibration and finishing. Requests answered back through the view, such as
 * purchase, social and service results, are checked instead with waitFor on the recorded native
 * calls. startGame gives each test a fresh Activity started with no intent.
 */
package com.obrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obrerio.nuribase.game.Define;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Map;

/** The engine's requests, sent as the engine sends them through GameView, acted on by GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class EngineRequestTest extends GameTestBase {

    @Before
    public void startGame() {
        start(null);
    }

    /**
     * Requests reach the Activity through a main-looper Handler, so nothing happens until the
     * queued messages are run here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private GameActivity field by reflection, for state that has no getter, such as
     * m_SoundPool.
     */
    private Object field(String name) throws Exception {
        Field field = GameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * Makes an empty temp file of the given size and registers a one-second media info for its
     * path so the shadow MediaPlayer can prepare it. The test relies on size alone sending the
     * 1000-byte file to the SoundPool and the 71680-byte file to a MediaPlayer.
     */
    private static String file(String name, int length) throws Exception {
        File file = File.createTempFile(name, ".ogg");
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            data.setLength(length);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    @Test
    public void soundAndMusic() throws Exception {
        String small = file("small", 1000);
        String large = file("large", 71680);
        // Sets the effect volume that, with PlaySnd's level of 80, gives the 0.4 checked below.
        engine("RunVolumeEffect", 0.5f);
        engine("PlaySnd", small, 80, 1);
        idle();
        ShadowSoundPool pool = shadowOf((SoundPool) field("m_SoundPool"));
        // The sample's load has not been reported yet, so the play waits in m_PendingPlays.
        assertFalse(pool.wasPathPlayed(small));
        pool.notifyPathLoaded(small, true); // the sample is loaded, so the waiting play starts
        assertEquals(0.4f, pool.getPathPlaybacks(small).get(0).leftVolume, 0.001f);

        engine("PlaySnd", large, 100, 1);
        idle();
        MediaPlayer player = ((Map<String, MediaPlayer>) field("m_Players")).get(large);
        assertTrue(shadowOf(player).isReallyPlaying());
        // Level 100 at the same effect volume gives 0.5.
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.001f);
        engine("StopSnd", large, 0);
        idle();
        // END shows that the player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        engine("PlayMusic", large, 60, 1);
        engine("RunVolumeMusic", 0.5f);
        idle();
        MediaPlayer music = (MediaPlayer) field("m_Music");
        assertTrue(music.isLooping());
        // The track started at level 60 and the later music volume recomputed it to 0.3 while it
        // ran; the trailing 1 made it loop.
        assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
        engine("StopMusic", large, 0);
        idle();
        assertNull(field("m_Music"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void textInput() throws Exception {
        EditText box = activity.findViewById(R.id.inputbox);
        // The 5 becomes the input box's length limit.
        engine("ShowInputBox", "abc", 0, 5, 2);
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("abc", box.getText().toString());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        box.setText("abcdefgh");
        // The filter clips the eight letters to five before the update is sent.
        waitFor("nativeGameInputUpdate(abcde)");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("nativeGameInput(abcde)");
        assertEquals(View.GONE, box.getVisibility());

        // Both requests run in one idle, in order, so the box ends hidden and the keyboard closed.
        engine("ShowInputBox", "", 0, 10, 0);
        engine("HideInputBox");
        idle();
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void linksOpenAndTouchesComeBackOnResume() throws Exception {
        surface();
        engine("RunUrlInside", "web", "https://example.com/news");
        engine("RunUrlInside", "store", "market://details?id=com.example");
        engine("RunUrlInside", "mail", "mailto:help@example.com");
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity(); // the most recent first
        // The mail link is sent as ACTION_SENDTO, while the web and store links open with
        // ACTION_VIEW.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("market://details?id=com.example", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/news", web.getDataString());

        // The view is not active until the renderer reports a surface size; that change activates
        // it and tells the engine to show.
        assertFalse(GameView.m_bActivate);
        renderer().onSurfaceChanged(null, 320, 480);
        assertTrue(GameView.m_bActivate);
        waitFor("nativeGameShow()");
    }

    @Test
    public void vibrateSmsAppsAndQuit() throws Exception {
        engine("RunVibrator");
        engine("SMSRequest", "5551234", "come play");
        idle();
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("come play", sms.getStringExtra("sms_body"));

        // RunApp answers at once, without the looper: 0 while no launcher activity resolves for
        // the package, and 1 once one does, in which case it also starts that activity.
        assertEquals(0, engine("RunApp", "com.example.other"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(other.packageName);
        ActivityInfo main = new ActivityInfo();
        main.packageName = other.packageName;
        main.name = "Main";
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = main;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, resolved);
        assertEquals(1, engine("RunApp", "com.example.other"));
        assertEquals("com.example.other", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        engine("RunDestroy");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseIsAnsweredUnpaid() throws Exception {
        // InitIAP, BuyItem and SyncItem all reach m_Billing. The buy comes back with the item,
        // empty fields, its payload and code 3, and then the item dialog is hidden.
        engine("InitIAP", "public-key");
        engine("BuyItem", "gold_100", "payload-7", 1);
        engine("SyncItem");
        idle();
        waitFor("nativeItemResult(gold_100, , , payload-7, 3)");
        waitFor("nativeItemDialogHide()");
    }

    @Test
    public void facebookIsNeverSignedIn() throws Exception {
        // Login, friends, share, invite and logout each answer the engine: a cancelled session,
        // empty friend lists, 0 for share and invite, and a logout result.
        engine("SnsLogin", 4);
        engine("FBFriend", 1);
        engine("FBShare", "name", "caption", "text", "https://example.com", "https://example.com/a.png");
        engine("FBInvite", "caption", "text");
        engine("SnsLogin", 0);
        idle();
        waitFor("nativeGameFBSession(" + Define.FACEBOOK_LOGIN_CANCEL + ")");
        waitFor("nativeGameFBFriend([], , [], , [])");
        waitFor("nativeGameFBShare(0)");
        waitFor("nativeGameFBInvite(0)");
        waitFor("nativeLogoutResult()");
    }

    @Test
    public void adRequestReachesAdsStandIn() throws Exception {
        engine("RunAds", "offerwall", "https://ads.example.com", Define.ADS_TAPJOY_OFFERWALL, 3, 4, 9);
        idle();
        // Only the two strings and the int arguments 3 and 4 appear in the line logged under the
        // Ads tag.
        assertEquals("request 0 offerwall https://ads.example.com 3 4", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void resultsThatAServiceHandsIn() throws Exception {
        // The name is trimmed and shortened, so "  A very long name " arrives as "A very long".
        view.onSnsLogin("42", "  A very long name ", "kim@example.com", 1, 4);
        waitFor("nativeLoginResult(42, A very long, kim@example.com, , 1, 4)");
        // The name bytes are decoded as UTF-8 and both arrays are passed through.
        view.onFBInviteFriend("token", "Kim".getBytes("UTF-8"), new int[] {1}, "https://pic", new int[] {0});
        waitFor("nativeGameFBInviteFriend(token, Kim, [1], https://pic, [0])");
    }
}
