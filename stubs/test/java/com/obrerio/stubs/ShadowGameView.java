/*
 * Robolectric swaps each GameView native for a method here that formats its arguments into one
 * string and appends it to the static calls list. byte arrays become UTF-8 text and int or long
 * arrays use Arrays.toString, so Facebook.requestFriends produces "nativeGameFBFriend([], , [], ,
 * [])". The list is synchronized because the GL thread and timer ticks record calls while the test
 * thread reads them. GameTestBase clears the list before each test and copies it under its lock.
 * nativeGetUserId always returns null here.
 */
package com.obrerio.stubs;

import com.obrerio.game.GameView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native C++ game engine behind GameView's native methods, which is not rebuilt.
 * Under Robolectric it shadows each native and only records the call, in the order the calls came,
 * as "name(arg, arg, ...)".
 */
@Implements(GameView.class)
public class ShadowGameView extends ShadowGLSurfaceView {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i > 0) {
                call.append(", ");
            }
            if (arg instanceof byte[]) {
                call.append(new String((byte[]) arg, StandardCharsets.UTF_8));
            } else if (arg instanceof int[]) {
                call.append(Arrays.toString((int[]) arg));
            } else if (arg instanceof long[]) {
                call.append(Arrays.toString((long[]) arg));
            } else {
                call.append(String.valueOf(arg));
            }
        }
        calls.add(call.append(')').toString());
    }

    @Implementation
    protected static void nativeInit(int tel, int lang, String path, String name, String id, String gcmid,
            float version, String oldid) {
        record("nativeInit", tel, lang, path, name, id, gcmid, version, oldid);
    }

    @Implementation
    protected static void nativeGameClose() {
        record("nativeGameClose");
    }

    @Implementation
    protected static void nativeChanged(int w, int h, int initw, int inith) {
        record("nativeChanged", w, h, initw, inith);
    }

    @Implementation
    protected static void nativeGameRedraw() {
        record("nativeGameRedraw");
    }

    @Implementation
    protected static void nativeUpdate() {
        record("nativeUpdate");
    }

    @Implementation
    protected static void nativeOnTouch(int type, int x, int y) {
        record("nativeOnTouch", type, x, y);
    }

    @Implementation
    protected static void nativeGameInput(String strText) {
        record("nativeGameInput", strText);
    }

    @Implementation
    protected static void nativeGameInputByte(byte[] cText) {
        record("nativeGameInputByte", cText);
    }

    @Implementation
    protected static void nativeGameInputUpdate(byte[] cText) {
        record("nativeGameInputUpdate", cText);
    }

    @Implementation
    protected static void nativeGameInputClosed(String strText, int nTag) {
        record("nativeGameInputClosed", strText, nTag);
    }

    @Implementation
    protected static void nativeOnBackPress() {
        record("nativeOnBackPress");
    }

    @Implementation
    protected static void nativeGameShow() {
        record("nativeGameShow");
    }

    @Implementation
    protected static void nativeGameHide() {
        record("nativeGameHide");
    }

    @Implementation
    protected static void nativeDownloadOnDevice(String url, String path) {
        record("nativeDownloadOnDevice", url, path);
    }

    @Implementation
    protected static void nativeKeyboardSize(int width, int height, int nType) {
        record("nativeKeyboardSize", width, height, nType);
    }

    @Implementation
    protected static String nativeGetUserId() {
        record("nativeGetUserId");
        return null;
    }

    @Implementation
    protected static void nativeGameFBSession(int nResult) {
        record("nativeGameFBSession", nResult);
    }

    @Implementation
    protected static void nativeGameFBFriend(long[] aUid, byte[] aCName, int[] aSex, String szPicURL,
            int[] aAppUser) {
        record("nativeGameFBFriend", aUid, aCName, aSex, szPicURL, aAppUser);
    }

    @Implementation
    protected static void nativeGameFBInviteFriend(String szToken, byte[] aCName, int[] aSex, String szPicURL,
            int[] aAppUser) {
        record("nativeGameFBInviteFriend", szToken, aCName, aSex, szPicURL, aAppUser);
    }

    @Implementation
    protected static void nativeGameFBShare(int nResult) {
        record("nativeGameFBShare", nResult);
    }

    @Implementation
    protected static void nativeGameFBInvite(int nResult) {
        record("nativeGameFBInvite", nResult);
    }

    @Implementation
    protected static void nativeLoginResult(String szId, String szName, String szEmail, String szAccess_Token,
            int nGender, int nSnsLogin) {
        record("nativeLoginResult", szId, szName, szEmail, szAccess_Token, nGender, nSnsLogin);
    }

    @Implementation
    protected static void nativeLogoutResult() {
        record("nativeLogoutResult");
    }

    @Implementation
    protected static void nativeSetSchemeParam(String strScheme) {
        record("nativeSetSchemeParam", strScheme);
    }

    @Implementation
    protected static void nativeItemResult(String strPID, String strPrice, String szCurrencyCode,
            String szDeveloperPayload, String szResult) {
        record("nativeItemResult", strPID, strPrice, szCurrencyCode, szDeveloperPayload, szResult);
    }

    @Implementation
    protected static void nativeItemDialogHide() {
        record("nativeItemDialogHide");
    }

    @Implementation
    protected static void nativeSendMessage(int nMessage, int nWparam, int nLparam) {
        record("nativeSendMessage", nMessage, nWparam, nLparam);
    }
}
