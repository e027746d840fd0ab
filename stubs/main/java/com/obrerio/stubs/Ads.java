package com.obrerio.stubs;

import android.util.Log;

/**
 * Stand-in for the ad network's SDK (the Define.ADS_TAPJOY_* requests), which is not rebuilt here.
 * It shows nothing and only logs each request.
 */
public class Ads {
    private static final String TAG = "Ads";

    public void request(int nType, String strName, String url, int nParam3, int nParam4) {
        Log.d(TAG, "request " + nType + " " + strName + " " + url + " " + nParam3 + " " + nParam4);
    }
}
