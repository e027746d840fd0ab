package com.obrerio.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.obrerio.nuribase.game.Define;
import com.obrerio.nuribase.template.PhoneInfo;

import java.util.Locale;

/**
 * Launcher Activity: loads the engine, shows the GameView and hands it the Activity's life cycle.
 */
public class GameActivity extends Activity {

    private GameView m_GameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        setContentView(R.layout.main);
        m_GameView = (GameView) findViewById(R.id.gameview);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean bDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        m_GameView.init(new Handler(Looper.getMainLooper()), GameView.g_Tel,
                Define.getSystemLng(Locale.getDefault().getLanguage()), getFilesDir().getAbsolutePath(),
                getPackageName(), new PhoneInfo(this).getAndroidId(), "", metrics.widthPixels,
                metrics.heightPixels, Define.GetOsVersion(Build.VERSION.SDK_INT), bDebug, "");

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
        m_GameView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        m_GameView.onBackPress();
    }
}
