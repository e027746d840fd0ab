/*
 * Loads the native game library, shows the layout's GameView and a hidden text box, and forwards
 * the Activity's life cycle and back key to the view. The view is initialized with a main-looper
 * Handler whose callback is this Activity, so every request sent to it is handled in handleMessage
 * on the UI thread. handleMessage dispatches each request to sound, text input, intents, purchase,
 * social login or ads. Effects go through one lazily built SoundPool; samples load asynchronously,
 * so a play asked for before its sample is ready waits in m_PendingPlays until onLoadComplete
 * replays it. PLAYSOUND2 sounds and music each get their own MediaPlayer, and resetSound releases
 * all sound state, both on request and in onDestroy.
 */
package com.obrerio.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerio.nuribase.game.Define;
import com.obrerio.nuribase.template.PhoneInfo;
import com.obrerio.stubs.Ads;
import com.obrerio.stubs.Billing;
import com.obrerio.stubs.Facebook;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

/**
 * Launcher Activity: loads the engine, shows the GameView, hands it the Activity's life cycle and acts
 * on the requests that the engine sends through GameView's Handler.
 */
public class GameActivity extends Activity implements Handler.Callback, SoundPool.OnLoadCompleteListener {

    /**
     * Found in onCreate; the life-cycle callbacks, the text box listeners, m_Billing and
     * m_Facebook all use it, so nothing may touch it before onCreate.
     */
    private GameView m_GameView;

    private EditText m_InputBox;

    private Billing m_Billing;

    private Facebook m_Facebook;

    private final Ads m_Ads = new Ads();

    /**
     * Null until soundPool() builds it, and null again after resetSound. Code reaches it through
     * soundPool(), which rebuilds a released pool.
     */
    private SoundPool m_SoundPool;

    /** Sound name to SoundPool sample, and to the stream it last played. */
    private final HashMap<String, Integer> m_Samples = new HashMap<String, Integer>();

    /**
     * Holds the stream id of the latest play of each name. A newer play overwrites the entry, so
     * STOPSOUND can stop only that latest stream.
     */
    private final HashMap<String, Integer> m_Streams = new HashMap<String, Integer>();

    /**
     * Samples whose load was reported as successful; a sample id missing here is still loading or
     * failed to load.
     */
    private final SparseBooleanArray m_LoadedSamples = new SparseBooleanArray();

    /** PLAYSOUND requests waiting for their sample to load. */
    private final SparseArray<Message> m_PendingPlays = new SparseArray<Message>();

    /** Large sounds, each through its own MediaPlayer. */
    private final HashMap<String, MediaPlayer> m_Players = new HashMap<String, MediaPlayer>();

    /**
     * Null when no music plays or when the last start failed.
     */
    private MediaPlayer m_Music;

    /**
     * Keeps PLAYMUSIC's arg1 level so that MUSICVOLUME can recompute the running track's volume as
     * level × volume / 10000.
     */
    private int m_nMusicLevel = 100;

    /**
     * Percent scale for every effect: an arg1 of 80 with 50 here plays at 80 × 50 / 10000 = 0.4.
     */
    private int m_nEffectVolume = 100;

    /**
     * Percent scale for music; a change applies at once to the running track and to later
     * PLAYMUSIC requests.
     */
    private int m_nMusicVolume = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view is built or initialized, since a native method cannot run until
        // its library is loaded.
        System.loadLibrary("game");
        setContentView(R.layout.main);
        m_GameView = findViewById(R.id.gameview);
        m_InputBox = findViewById(R.id.inputbox);
        // Both take the view, so they are created only after it is found.
        m_Billing = new Billing(m_GameView);
        m_Facebook = new Facebook(m_GameView);
        m_InputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText of IME_SHOW, and always sends the
                // whole text as UTF-8 bytes. The length filter has already cut the text, so
                // "abcdefgh" under a limit of 5 arrives as "abcde".
                m_GameView.onInputboxUpdate(s.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        m_InputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action or key event ends input: the final text goes to the view, the
                // box hides, and returning true consumes the action.
                m_GameView.onInputboxResult(v.getText().toString());
                hideInputBox();
                return true;
            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // True only when the debuggable flag is set in the application info.
        boolean bDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A Handler on the main looper with this Activity as its callback, so requests sent from
        // any thread are acted on in handleMessage on the UI thread.
        m_GameView.init(new Handler(Looper.getMainLooper(), this), GameView.g_Tel,
                Define.getSystemLng(Locale.getDefault().getLanguage()), getFilesDir().getAbsolutePath(),
                getPackageName(), new PhoneInfo(this).getAndroidId(), "", metrics.widthPixels,
                metrics.heightPixels, Define.GetOsVersion(Build.VERSION.SDK_INT), bDebug, "");

        // The URI that launched the Activity reaches the view only after init, and is read only
        // from the creating intent.
        Uri data = getIntent().getData();
        if (data != null) {
            m_GameView.onSetSchemeParam(data.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_GameView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_GameView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view shuts down first, then every SoundPool and MediaPlayer is released before the
        // Activity is torn down.
        m_GameView.onDestroy();
        resetSound();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the Activity by itself; the engine closes it
        // only through a DESTROY request.
        m_GameView.onBackPress();
    }

    /** Acts on a request of the engine; strings that GameView joins come in obj joined with "^". */
    @Override
    public boolean handleMessage(Message msg) {
        // obj must be a String or null for every request, or this cast throws.
        String text = (String) msg.obj;
        // The -1 limit keeps trailing empty fields, so "a^" gives ["a", ""] and parts[1] exists.
        // parts is null when obj is null, and the cases that index it expect a joined string.
        String[] parts = text == null ? null : text.split("\\^", -1);
        switch (msg.what) {
            case Define.LOADSOUND:
                loadSound(text);
                break;
            case Define.UNLOADSOUND:
                // Forgets the name and its loaded mark, so a later LOADSOUND or PLAYSOUND loads
                // the sound again.
                Integer sample = m_Samples.remove(text);
                if (sample != null) {
                    soundPool().unload(sample);
                    m_LoadedSamples.delete(sample);
                }
                break;
            case Define.PLAYSOUND:
                playSound(msg);
                break;
            case Define.STOPSOUND:
                Integer stream = m_Streams.remove(text);
                if (stream != null) {
                    soundPool().stop(stream);
                }
                break;
            case Define.PLAYSOUND2:
                // Any earlier player of the same name is stopped and released first. A failed
                // start stores null, which STOPSOUND2 ignores. An arg1 of 100 with an effect
                // volume of 50 gives 0.5.
                stopPlayer(m_Players.remove(text));
                m_Players.put(text, startPlayer(text, msg.arg1 * m_nEffectVolume / 10000f, false));
                break;
            case Define.STOPSOUND2:
                stopPlayer(m_Players.remove(text));
                break;
            case Define.PLAYMUSIC:
                stopPlayer(m_Music);
                m_nMusicLevel = msg.arg1;
                // Only one track plays: the old one is released before the new one starts, and an
                // arg2 other than 0 makes it loop. Level 60 at a music volume of 100 starts at
                // 0.6.
                m_Music = startPlayer(text, m_nMusicLevel * m_nMusicVolume / 10000f, msg.arg2 != 0);
                break;
            case Define.STOPMUSIC:
                stopPlayer(m_Music);
                m_Music = null;
                break;
            case Define.RESETSOUND:
                resetSound();
                break;
            case Define.EFFECTVOLUME:
                m_nEffectVolume = msg.arg1;
                break;
            case Define.MUSICVOLUME:
                // Recomputed for the running track, so level 60 at volume 50 becomes 60 × 50 /
                // 10000 = 0.3.
                m_nMusicVolume = msg.arg1;
                if (m_Music != null) {
                    float volume = m_nMusicLevel * m_nMusicVolume / 10000f;
                    m_Music.setVolume(volume, volume);
                }
                break;
            case Define.IME_SHOW:
                // Only arg2 % 1024 is the length limit, so 5 and 1029 both allow five characters.
                // The filter is set before the text so that the initial text is clipped as well.
                m_InputBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(msg.arg2 % 1024)});
                m_InputBox.setText(text);
                m_InputBox.setVisibility(View.VISIBLE);
                m_InputBox.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(m_InputBox,
                        InputMethodManager.SHOW_IMPLICIT);
                break;
            case Define.IME_HIDE:
                hideInputBox();
                break;
            case Define.HTTP:
            case Define.EXT:
            case Define.HELP:
                // All three open their URI with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException when no app takes the intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                break;
            case Define.MAILTO:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(text)));
                break;
            case Define.VIBRATOR:
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                break;
            case Define.SMS_REQUEST:
                // parts[0] is the number and parts[1] the message body.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + parts[0]))
                        .putExtra("sms_body", parts[1]));
                break;
            case Define.DESTROY:
                // finish leads to onDestroy, which closes the view and releases sound.
                finish();
                break;
            case Define.INITIAP:
                m_Billing.init(text);
                break;
            case Define.ITEMSHOP:
                m_Billing.buy(parts[0], parts[1]);
                break;
            case Define.ITEMSYNC:
                m_Billing.sync();
                break;
            case Define.FACEBOOK_LOGIN:
                m_Facebook.login();
                break;
            case Define.FACEBOOK_LOGOUT:
                m_Facebook.logout();
                break;
            case Define.FACEBOOK_REQUEST_FRIEND:
                m_Facebook.requestFriends(msg.arg1);
                break;
            case Define.FACEBOOK_REQUEST_WALLPOST:
                m_Facebook.post(parts[0], parts[1]);
                break;
            case Define.FACEBOOK_REQUEST_POST:
                m_Facebook.share(parts[0], parts[1], parts[2], parts[3], parts[4]);
                break;
            case Define.FB_INVITE:
                m_Facebook.invite(parts[0], parts[1]);
                break;
            case Define.ADS_TAPJOY_OFFERWALL:
            case Define.ADS_TAPJOY_SETUSERID:
            case Define.ADS_TAPJOY_EVENT:
            case Define.ADS_TAPJOY_ACTION:
            case Define.ADS_TAPJOY_VIDEO:
            case Define.ADS_TAPJOY_REQUEST:
                // The what code is passed along so that one call serves all six ad requests.
                m_Ads.request(msg.what, parts[0], parts[1], msg.arg1, msg.arg2);
                break;
            default:
                // Returning false lets the Handler run its own handleMessage for unknown codes.
                return false;
        }
        return true;
    }

    private void hideInputBox() {
        m_InputBox.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(m_InputBox.getWindowToken(), 0);
    }

    /**
     * At most 8 streams play at once. A pool rebuilt after resetSound registers this listener
     * again.
     */
    private SoundPool soundPool() {
        if (m_SoundPool == null) {
            m_SoundPool = new SoundPool.Builder().setMaxStreams(8).build();
            m_SoundPool.setOnLoadCompleteListener(this);
        }
        return m_SoundPool;
    }

    /** A name that starts with "/" is a file path, any other an asset, as GameView.PlaySnd reads them. */
    private int loadSound(String name) {
        // A cached name returns its sample at once. Otherwise the load starts asynchronously and
        // its id is cached and returned before the sample can play. An IOException returns 0 and
        // caches nothing, so the next call tries again.
        Integer sample = m_Samples.get(name);
        if (sample == null) {
            try {
                if (name.startsWith("/")) {
                    sample = soundPool().load(name, 1);
                } else {
                    AssetFileDescriptor asset = getAssets().openFd(name);
                    sample = soundPool().load(asset, 1);
                    asset.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
            m_Samples.put(name, sample);
        }
        return sample;
    }

    /** Plays a small sound through the SoundPool: volume arg1 percent, arg2 plays. */
    private void playSound(Message msg) {
        String name = (String) msg.obj;
        int sample = loadSound(name);
        if (m_LoadedSamples.get(sample)) {
            float volume = msg.arg1 * m_nEffectVolume / 10000f;
            // The loop count is arg2 − 1: an arg2 of 1 plays once, 2 plays twice, and 0 gives −1,
            // which SoundPool loops until stopped.
            m_Streams.put(name, soundPool().play(sample, volume, volume, 1, msg.arg2 - 1, 1f));
        } else {
            // A copy is needed because the Looper recycles msg once handleMessage returns. A
            // second play of the same sample before it loads replaces the first.
            m_PendingPlays.put(sample, Message.obtain(msg));
        }
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sample, int status) {
        // Status 0 is success; any other status leaves the sample unmarked.
        if (status == 0) {
            m_LoadedSamples.put(sample, true);
            Message pending = m_PendingPlays.get(sample);
            if (pending != null) {
                // Removed before playSound, which now finds the sample loaded and plays it instead
                // of queueing it again.
                m_PendingPlays.remove(sample);
                playSound(pending);
            }
        }
    }

    /**
     * Builds a player from a file path (leading "/") or an asset, then prepares it synchronously
     * and starts it on the UI thread. An IOException releases the player and returns null, which
     * callers store as is.
     */
    private MediaPlayer startPlayer(String name, float volume, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (name.startsWith("/")) {
                player.setDataSource(name);
            } else {
                AssetFileDescriptor asset = getAssets().openFd(name);
                player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                // The descriptor can be closed once setDataSource returns.
                asset.close();
            }
            player.setLooping(looping);
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return null;
        }
        return player;
    }

    /**
     * Accepts null so callers can pass a map removal or an absent track directly; callers drop
     * their reference afterwards because a released player cannot be reused.
     */
    private static void stopPlayer(MediaPlayer player) {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Releasing the pool frees every sample it loaded, so the sample, stream, loaded and pending
     * tables are cleared with it; otherwise their ids would point into the released pool. The next
     * sound request builds a new pool.
     */
    private void resetSound() {
        if (m_SoundPool != null) {
            m_SoundPool.release();
            m_SoundPool = null;
        }
        m_Samples.clear();
        m_Streams.clear();
        m_LoadedSamples.clear();
        m_PendingPlays.clear();
        for (MediaPlayer player : m_Players.values()) {
            stopPlayer(player);
        }
        m_Players.clear();
        stopPlayer(m_Music);
        m_Music = null;
    }
}
