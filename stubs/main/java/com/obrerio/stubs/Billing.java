package com.obrerio.stubs;

import android.util.Log;

import com.obrerio.game.GameView;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It sells nothing: every
 * purchase is answered unpaid, and it holds no purchases to sync.
 */
public class Billing {
    private static final String TAG = "Billing";

    /** Play Billing's response code BILLING_UNAVAILABLE: nothing was bought. */
    public static final String RESULT_UNPAID = "3";

    private final GameView m_GameView;

    public Billing(GameView view) {
        m_GameView = view;
    }

    public void init(String szBase64PublicKey) {
        Log.d(TAG, "billing unavailable");
    }

    public void buy(String productId, String szDeveloperPayload) {
        m_GameView.onItemResult(productId, "", "", szDeveloperPayload, RESULT_UNPAID);
        m_GameView.onItemDialogHide();
    }

    public void sync() {
        Log.d(TAG, "no purchases to sync");
    }
}
