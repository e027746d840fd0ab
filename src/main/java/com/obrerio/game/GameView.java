/*
 * Connects an Android OpenGL view to a native game engine in both directions. UI-thread callbacks
 * store their payloads in static fields and push a long code onto the shared m_Queue. Those
 * callbacks cover touches, text input, login, purchase, social results, back press and show/hide.
 * A timer started by init posts a runnable to the GL thread every 16 ms; it calls nativeUpdate,
 * then drains the queue into the matching native calls, and PeekAndPump drains it the same way.
 * The other way, the private static methods such as PlaySnd, BuyItem or ShowInputBox post Messages
 * to the Handler given to init, so init must run before any of them.
 */
package com.obrerio.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;

import com.obrerio.nuribase.game.Define;
import com.obrerio.nuribase.game.GameRenderer;
import com.obrerio.nuribase.template.QueueInt;
import com.obrerio.nuribase.template.SystemUtil;

import framework.base.opengl.java.android.opengl.GLSurfaceViewForThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

public class GameView extends GLSurfaceViewForThread {
    public static final String TAG = GameView.class.getSimpleName();

    /** System Function */
    private static native void nativeInit(int tel, int lang, String path, String name, String id,
            String gcmid, float version, String oldid);

    private static native void nativeGameClose();

    /**
     * Receives the current view size followed by a fixed initial size; onCreate below is its
     * caller here.
     */
    public static native void nativeChanged(int w, int h, int initw, int inith);

    public static native void nativeGameRedraw();

    private static native void nativeUpdate();

    private static native void nativeOnTouch(int type, int x, int y);

    private static native void nativeGameInput(String strText);

    private static native void nativeGameInputByte(byte[] cText);

    private static native void nativeGameInputUpdate(byte[] cText);

    public static native void nativeGameInputClosed(String strText, int nTag);

    private static native void nativeOnBackPress();

    public static native void nativeGameShow();

    private static native void nativeGameHide();

    public static native void nativeDownloadOnDevice(String url, String path);

    public static native void nativeKeyboardSize(int width, int height, int nType);

    public static native String nativeGetUserId();

    /** Facebook Function */
    public static native void nativeGameFBSession(int nResult);

    public static native void nativeGameFBFriend(long[] aUid, byte[] aCName, int[] aSex,
            String szPicURL, int[] aAppUser);

    public static native void nativeGameFBInviteFriend(String szToken, byte[] aCName, int[] aSex,
            String szPicURL, int[] aAppUser);

    public static native void nativeGameFBShare(int nResult);

    public static native void nativeGameFBInvite(int nResult);

    /** Sns Function */
    public static native void nativeLoginResult(String szId, String szName, String szEmail,
            String szAccess_Token, int nGender, int nSnsLogin);

    public static native void nativeLogoutResult();

    public static native void nativeSetSchemeParam(String strScheme);

    public static native void nativeItemResult(String strPID, String strPrice,
            String szCurrencyCode, String szDeveloperPayload, String szResult);

    public static native void nativeItemDialogHide();

    public static native void nativeSendMessage(int nMessage, int nWparam, int nLparam);

    public static final int g_Tel = Define.TEL_GOOGLE;

    /** Handler */
    private static Handler m_Handler;

    /**
     * Gates input and drawing: while false, onTouchEvent returns false and SwapBuffers skips the
     * swap. onPause and RunUrlInside clear it; init, the renderer's onChangedResume callback and
     * setActivate(1) set it.
     */
    public static boolean m_bActivate;

    /**
     * Static, so nativeInit is queued only while this is still true; the queued runnable clears
     * it, so later onNativeInit calls skip engine init, even from a new GameView in the same
     * process.
     */
    private static boolean m_bStart = true;

    /** Context */
    private static Context m_Context;

    /** GameView */
    private static GameView m_GLView;

    /** GameRenderer */
    private GameRenderer m_Renderer;

    /** Timer for the engine's ticks, cancelled at destroy */
    private Timer m_Timer;

    /**
     * Created in init with the debug flag; in this class it only logs the resume state in
     * onChangedResume.
     */
    private static SystemUtil m_SystemUtil;

    /**
     * Slots in nativeItemResult argument order: product id, price, currency code, developer
     * payload, result code; written by onItemResult.
     */
    private static String[] m_strItemResult = new String[5];

    // Global InputBox Event
    private static String m_szInputText;

    /**
     * Final input text as bytes from onInputboxResult(byte[]); m_cEditText below holds the
     * in-progress text from onInputboxUpdate.
     */
    private static byte[] m_cInputText;

    private static byte[] m_cEditText;

    private String m_szName;

    private String m_szId;

    private String m_szOldid;

    private String m_szGcmId;

    private String m_szPath;

    /**
     * Event time in milliseconds of the last ACTION_DOWN, compared with nDbClick to detect a
     * double tap.
     */
    private long prev;

    private int m_nLcdWidth;

    private int m_nLcdHeight;

    private int m_nPointerID;

    private int m_nLang;

    private int m_nTel;

    /**
     * Shared by onFBShare and onFBInvate, so a second call overwrites the first result if it has
     * not been drained yet.
     */
    private int m_nSuccess;

    private float m_fVersion;

    private String m_szToken;

    public static int m_nX;

    public static int m_nY;

    private int[] m_aSex;

    private int[] m_aAppuser;

    private long[] m_aUid;

    private byte[] m_aName;

    /**
     * Action and coordinates of the last queued touch; the ACTION_MOVE filter compares the next
     * move against them.
     */
    public int m_nBeforeEvent;

    public int m_nBeforeX;

    public int m_nBeforeY;

    public boolean m_bOnTouch = true;

    /**
     * Double-tap window in milliseconds: an ACTION_DOWN arriving less than 300 ms after the
     * previous one is queued with action code 100.
     */
    public final int nDbClick = 300;

    private String m_szPicUrl;

    /**
     * Static FIFO shared by all instances, the timer runnable and PeekAndPump; each value is
     * either a Define.ACTION_* code or a packed touch.
     */
    private static QueueInt m_Queue = new QueueInt();

    private static boolean m_bDebug = true;

    /**
     * Sound name to size class: "1" for files of at least 71680 bytes, "2" for smaller ones.
     * PlaySnd fills it lazily and StopSnd only reads it.
     */
    private static HashMap<String, String> m_mapSoundKey = new HashMap<String, String>();

    /**
     * Reset to 0 by SwapBuffers after each swap.
     */
    private static int nSwapFail = 0;

    /**
     * GameView
     *
     * @param context, attrs
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_Context = context;
        // These flags make every GL call checked for errors and logged.
        setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
    }

    /**
     * init
     *
     * @param pHandler, nTel, nLang, szPath, szName, szId, szGcmId, nLcdWidth,
     *                  nLcdHeight, fVersion, bDebug
     */
    public void init(Handler pHandler, int nTel, int nLang, String szPath, String szName, String szId, String szGcmId,
            int nLcdWidth, int nLcdHeight, float fVersion, boolean bDebug, String szOldid) {
        // Set immediately, so touches are accepted as soon as init returns.
        m_bActivate = true;
        m_bDebug = bDebug;
        m_Handler = pHandler;
        m_nTel = nTel;
        m_nLang = nLang;
        m_szPath = szPath;
        m_szName = szName;
        m_szId = szId;
        m_szGcmId = szGcmId;
        m_nLcdWidth = nLcdWidth;
        m_nLcdHeight = nLcdHeight;
        m_fVersion = fVersion;
        m_szOldid = szOldid;
        m_GLView = GameView.this;
        m_SystemUtil = new SystemUtil(m_Context, m_bDebug);

        // create renderer
        m_Renderer = new GameRenderer(m_Context, m_Handler);

        // GLSurfaceView requires setRenderer before setRenderMode, and setRenderer may only be
        // called once, so init is meant to run once per view.
        m_GLView.setRenderer(m_Renderer);

        // 안드로이드는 렌더러 모드가 꼭 있어야 함
        m_GLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        m_Renderer.setListener(new GameRenderer.EventListener() {

            @Override
            public void onChanged(int width, int height) {
            }

            @Override
            public void onNativeInit() {
                // The flag is only cleared when the queued runnable runs on the GL thread, not
                // here.
                if (m_bStart) {
                    GameView.this.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            nativeInit(m_nTel, m_nLang, m_szPath, m_szName, m_szId, m_szGcmId, m_fVersion,
                                    m_szOldid);
                            m_bStart = false;
                        }
                    });
                }
            }

            @Override
            public void onCreate() {
                // Passes the size given to init, not the width and height of this callback, plus
                // the fixed pair 1136 by 852 as initw and inith.
                nativeChanged(m_nLcdWidth, m_nLcdHeight, 1136, 852);
            }

            @Override
            public void onChangedResume() {
                // Queues GAMESHOW only when the view had been deactivated, so repeated resume
                // callbacks send a single show.
                if (m_bActivate == false) {
                    activateApp(true);
                    m_bActivate = true;
                }
                m_SystemUtil.d(TAG, "Renderer Resume " + m_bActivate);
            }
        });

        // The timer thread only posts work; nativeUpdate and the drain run on the GL thread
        // through queueEvent.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                GameView.this.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The update runs before the drain, so events pushed since the previous
                        // tick reach the engine after this tick's update.
                        nativeUpdate();

                        // The reserved Define.ACTION_* codes are tested before the touch decode, so a
                        // new event code must be added above the else branch. Payloads come from
                        // static fields, so two queued events of the same kind both read the last
                        // stored value.
                        while (m_Queue.ready()) {
                            long key = m_Queue.get();
                            if (key == Define.ACTION_INPUT) {
                                nativeGameInput(m_szInputText);
                            } else if (key == Define.ACTION_INPUT_BYTE) {
                                nativeGameInputByte(m_cInputText);
                            } else if (key == Define.ACTION_INPUT_UPDATE) {
                                nativeGameInputUpdate(m_cEditText);
                            } else if (key == Define.ACTION_BACKPRESS) {
                                nativeOnBackPress();
                            } else if (key == Define.ACTION_GAMESHOW) {
                                nativeGameShow();
                            } else if (key == Define.ACTION_GAMEHIDE) {
                                nativeGameHide();
                            } else if (key == Define.ACTION_LOGINRESULT) {
                                nativeLoginResult(m_strSnsId, m_strSnsName, m_strSnsEmail, "", m_nSnsGender,
                                        m_nSnsLogin);
                            } else if (key == Define.ACTION_ITEMRESULT) {
                                nativeItemResult(m_strItemResult[0], m_strItemResult[1], m_strItemResult[2], m_strItemResult[3], m_strItemResult[4]);
                            } else if (key == Define.ACTION_FBFRIEND) {
                                nativeGameFBFriend(m_aUid, m_aName, m_aSex, m_szPicUrl, m_aAppuser);
                            } else if (key == Define.ACTION_FBSHARE) {
                                nativeGameFBShare(m_nSuccess);
                            } else if (key == Define.ACTION_FB_INVITEFRIEND) {
                                nativeGameFBInviteFriend(m_szToken, m_aName, m_aSex, m_szPicUrl, m_aAppuser);
                            } else if (key == Define.ACTION_FBINVATE) {
                                nativeGameFBInvite(m_nSuccess);
                            } else {
                                // touch event: (pointer id, action) / x / y packed in decimal fields
                                int nX = (int) ((key / 10000) % 10000);
                                int nY = (int) ((key % 10000));

                                nativeOnTouch((int) (key / (10000 * 10000)), nX, nY);
                            }
                        }
                    }
                });
            }
        };

        m_Timer = new Timer();
        // First tick after 2000 ms, then every 16 ms at a fixed rate; ticks continue while paused
        // because only onDestroy cancels the timer.
        m_Timer.scheduleAtFixedRate(task, 2000, 16);
    }

    @Override
    public void onPause() {
        // Clearing first drops pending touches and results, while the GAMEHIDE queued next by
        // activateApp(false) survives for the engine.
        m_Queue.clear();
        activateApp(false);
        m_bActivate = false;

        Log.d(TAG, "onPause" + m_bActivate);
        // Continuous rendering while paused; onResume switches back to render-when-dirty.
        m_GLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_Renderer.handleOnPause();
            }
        });
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume" + m_bActivate);
        // m_bActivate is not set here; it is restored by the listener's onChangedResume through
        // activateApp(true).
        m_GLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_Renderer.handleOnResume();
            }
        });
    }

    public void onDestroy() {
        // Stops further ticks before nativeGameClose is posted to the GL thread; init must have
        // run, because m_Timer is only created there.
        m_Timer.cancel();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeGameClose();
            }
        });
    }

    /**
     * Ids of pointers currently down: added on ACTION_DOWN and POINTER_DOWN, removed on ACTION_UP
     * and POINTER_UP, and walked by position on ACTION_MOVE.
     */
    SparseBooleanArray m_spPointerIds = new SparseBooleanArray();

    /**
     * Scratch buffer reused across events: [0] action code, [1] x, [2] y; [3] is zeroed on every
     * event.
     */
    private int[] nBuf = new int[4];

    /**
     * onTouchEvent
     *
     * @param event=>nAct=>0
     *             nX=>1, nY=>2, nPointID=>3
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (m_bActivate == false)
            return false;

        // The raw action keeps pointer-index bits; the POINTER_DOWN and POINTER_UP cases overwrite
        // it with plain DOWN or UP.
        nBuf[0] = event.getAction();
        nBuf[3] = 0;

        int nPointerID = 0;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Jitter filter: a single-pointer move right after a move is dropped and left
                // unconsumed if it shifts less than 4 px on both axes. From (100,200), a move to
                // (103,198) is dropped and one to (104,200) is queued.
                if (event.getPointerCount() == 1 && m_nBeforeEvent == MotionEvent.ACTION_MOVE) {
                    if (Math.abs(m_nBeforeX - (int) event.getX()) < 4 && Math.abs(m_nBeforeY - (int) event.getY()) < 4) {
                        return false;// 조건이 맞으면 리턴함으로써 쓰레드 호출 제한
                    }
                }
                // Each tracked pointer that is still in this event gets its own queued move; ids
                // the event no longer holds are skipped.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int pID = m_spPointerIds.keyAt(i);

                    int pIndex = event.findPointerIndex(pID);
                    if (pIndex == MotionEvent.INVALID_POINTER_ID) {
                        continue;
                    }
                    int nMovePointerID = event.getPointerId(pIndex);
                    nBuf[1] = (int) event.getX(pIndex);
                    nBuf[2] = (int) event.getY(pIndex);

                    // Same packing as below, one entry per tracked pointer. The m_nBefore* fields keep
                    // the last pointer's move.
                    pushQueue(nBuf[0] * 10000L * 10000L + nMovePointerID * 10000L * 10000L * 10000L + nBuf[1] * 10000 + nBuf[2]);
                    m_nBeforeEvent = nBuf[0];
                    m_nBeforeX = nBuf[1];
                    m_nBeforeY = nBuf[2];
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                // Downs at 1000 ms and 1250 ms send the second as 100; at 1400 ms it would be sent
                // as plain 0. prev advances on every down, so a third quick tap is also 100.
                if ((event.getEventTime() - prev) < nDbClick) {
                    nBuf[0] = 100;
                }
                prev = event.getEventTime();

                // ACTION_DOWN carries no index bits, so this yields index 0, the first pointer.
                int pIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (pIndex != MotionEvent.INVALID_POINTER_ID)
                    nPointerID = event.getPointerId(pIndex);
                nBuf[1] = (int) event.getX();
                nBuf[2] = (int) event.getY();
                this.m_spPointerIds.put(nPointerID, true);
                break;

            case MotionEvent.ACTION_UP:
                final int pTIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (pTIndex != MotionEvent.INVALID_POINTER_ID)
                    nPointerID = event.getPointerId(pTIndex);
                nBuf[1] = (int) event.getX();
                nBuf[2] = (int) event.getY();
                m_spPointerIds.delete(nPointerID);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(pIndex != MotionEvent.INVALID_POINTER_ID) {
                    nPointerID = event.getPointerId(pIndex);
                    // Extra fingers are reported with the same DOWN and UP codes as the first
                    // finger, using their own coordinates, and are told apart only by pointer id.
                    nBuf[0] = MotionEvent.ACTION_DOWN;
                    nBuf[1] = (int) event.getX(pIndex);
                    nBuf[2] = (int) event.getY(pIndex);
                    m_spPointerIds.put(nPointerID, true);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(pIndex != MotionEvent.INVALID_POINTER_ID) {
                    nPointerID = event.getPointerId(pIndex);
                    nBuf[0] = MotionEvent.ACTION_UP;
                    nBuf[1] = (int) event.getX(pIndex);
                    nBuf[2] = (int) event.getY(pIndex);
                    m_spPointerIds.delete(nPointerID);
                }
                break;
            // Other actions, such as cancel, fall through with pointer id 0 and the x and y left
            // in nBuf by the previous event.
            default:
                break;
        }
        // Packs action × 10^8 + pointer id × 10^12 + x × 10^4 + y in long arithmetic. Pointer 2
        // lifting at (50,75) is queued as action 1, giving 2,000,100,500,075, which the drain
        // decodes to first argument 20001, x 50 and y 75.
        pushQueue(nBuf[0] * 10000L * 10000L + nPointerID * 10000L * 10000L * 10000L + nBuf[1] * 10000 + nBuf[2]);
        m_nBeforeEvent = nBuf[0];
        m_nBeforeX = nBuf[1];
        m_nBeforeY = nBuf[2];
        return true;
    }

    /**
     * Only 0 and 1 change the flag; any other value leaves it unchanged.
     */
    private static void setActivate(int nFlag) {
        if (nFlag == 0) {
            m_bActivate = false;
        } else if (nFlag == 1) {
            m_bActivate = true;
        }
    }

    /**
     * The payload goes into a static field before the code is queued, so the drain sends whatever
     * the field holds when it runs.
     */
    public void onInputboxResult(String szText) {
        m_szInputText = szText;
        pushQueue(Define.ACTION_INPUT);
    }

    public void onInputboxResult(byte[] cText) {
        m_cInputText = cText;
        pushQueue(Define.ACTION_INPUT_BYTE);
    }

    public void onInputboxUpdate(byte[] cText) {
        m_cEditText = cText;
        pushQueue(Define.ACTION_INPUT_UPDATE);
    }

    private static String m_strSnsId;
    private static String m_strSnsName;
    private static String m_strSnsEmail;
    private static int m_nSnsGender;
    private static int m_nSnsLogin;

    public void onSnsLogin(final String id, final String name, final String email, final int gender,
            final int login) {
        m_strSnsId = id;
        m_strSnsName = name;

        // trim requires a non-null name. Then the name is cut to 11 characters, so "
        // abcdefghijklmno " becomes "abcdefghijk".
        m_strSnsName = m_strSnsName.trim();
        if (m_strSnsName.length() > 11) {
            m_strSnsName = m_strSnsName.substring(0, 11);
        }

        m_strSnsEmail = email;
        m_nSnsGender = gender;
        m_nSnsLogin = login;
        pushQueue(Define.ACTION_LOGINRESULT);
    }

    public void onLogoutResult() {
        // Posted straight to the GL thread rather than through m_Queue, so onPause's clear does
        // not drop it and it is not ordered with queued events.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeLogoutResult();
            }
        });
    }

    /**
     * Bypasses m_Queue like onLogoutResult and forwards the three values unchanged.
     */
    public void onSendMessage(final int nWMessage, final int nWParam, final int nLParam) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSendMessage(nWMessage, nWParam, nLParam);
            }
        });
    }

    public void onItemResult(String productId, String szPrice, String szCurrencyCode, String szDeveloperPayload,
            String resultCode) {
        m_strItemResult[0] = productId;
        m_strItemResult[1] = szPrice;
        m_strItemResult[2] = szCurrencyCode;
        m_strItemResult[3] = szDeveloperPayload;
        m_strItemResult[4] = resultCode;
        pushQueue(Define.ACTION_ITEMRESULT);
    }

    public void onItemDialogHide() {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeItemDialogHide();
            }
        });
    }

    public void onFBFriend(final long[] aUid, final byte[] aName, final int[] aSex, final String szPicUrl,
            final int[] aAppuser) {
        // The name, sex, picture URL and app-user fields are shared with onFBInviteFriend, so
        // whichever call comes last supplies the payload for both queued codes.
        m_aUid = aUid;
        m_aName = aName;
        m_aSex = aSex;
        m_szPicUrl = szPicUrl;
        m_aAppuser = aAppuser;

        pushQueue(Define.ACTION_FBFRIEND);
    }

    public void onFBInviteFriend(final String szToken, final byte[] aName, final int[] aSex, final String szPicUrl,
            final int[] aAppuser) {
        m_szToken = szToken;
        m_aName = aName;
        m_aSex = aSex;
        m_szPicUrl = szPicUrl;
        m_aAppuser = aAppuser;

        pushQueue(Define.ACTION_FB_INVITEFRIEND);
    }

    public void onFBInvate(int nSuccess) {
        m_nSuccess = nSuccess;
        pushQueue(Define.ACTION_FBINVATE);
    }

    public void onFBShare(int nSuccess) {
        m_nSuccess = nSuccess;
        pushQueue(Define.ACTION_FBSHARE);
    }

    public void onBackPress() {
        pushQueue(Define.ACTION_BACKPRESS);
    }

    /**
     * Only queues the show or hide code; callers such as onPause and onChangedResume update
     * m_bActivate themselves.
     */
    public void activateApp(boolean bActivated) {
        if (bActivated) {
            pushQueue(Define.ACTION_GAMESHOW);
        } else if (bActivated == false) {
            pushQueue(Define.ACTION_GAMEHIDE);
        }
    }

    private void pushQueue(long nEvent) {
        m_Queue.put(nEvent);
    }

    public void onSetSchemeParam(final String strScheme) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSetSchemeParam(strScheme);
            }
        });
    }

    /**
     * Uses a pooled Message; m_Handler must already be set by init, and the handler's looper
     * thread receives it.
     */
    private static void makeMessage(int nArg1, String strKey, int nArg2, int nArg3) {
        Message message = Message.obtain();
        message.what = nArg1;
        message.obj = strKey;
        message.arg1 = nArg2;
        message.arg2 = nArg3;
        m_Handler.sendMessage(message);
    }

    private static void makeMessage(int nArg1, String strKey1, String strKey2, int nArg3, int nArg4) {
        Message message = Message.obtain();
        message.what = nArg1;
        // Joined with "^"; a null second key becomes the text "null" through string concatenation,
        // and ResetSnd sends just "^".
        message.obj = strKey1 + "^" + strKey2;
        message.arg1 = nArg3;
        message.arg2 = nArg4;
        m_Handler.sendMessage(message);
    }

    // gl 코드에서 호출
    private static void SwapBuffers() {
        // Swaps only while active and after the parent view reports its static state as enabled;
        // otherwise the frame is skipped silently.
        if (m_bActivate && m_GLView.isStaticVarEnable()) {
            staticSwap();
            nSwapFail = 0;
        }
    }

    // c++ -> java 이벤트 호출 메소드에서만 호출
    private static void PeekAndPump() {
        if (m_Queue.ready() == false)
            return;

        // Unlike the timer tick, this drain calls nativeUpdate after every event, so n queued
        // events produce n updates.
        while (m_Queue.ready()) {
            final long nEvent = m_Queue.get();
            if (nEvent == Define.ACTION_INPUT) {
                nativeGameInput(m_szInputText);
            } else if (nEvent == Define.ACTION_INPUT_BYTE) {
                nativeGameInputByte(m_cInputText);
            } else if (nEvent == Define.ACTION_INPUT_UPDATE) {
                nativeGameInputUpdate(m_cEditText);
            } else if (nEvent == Define.ACTION_BACKPRESS) {
                nativeOnBackPress();
            } else if (nEvent == Define.ACTION_GAMESHOW) {
                nativeGameShow();
            } else if (nEvent == Define.ACTION_GAMEHIDE) {
                nativeGameHide();
            } else if (nEvent == Define.ACTION_LOGINRESULT) {
                nativeLoginResult(m_strSnsId, m_strSnsName, m_strSnsEmail, "", m_nSnsGender, m_nSnsLogin);
            } else if (nEvent == Define.ACTION_ITEMRESULT) {
                nativeItemResult(m_strItemResult[0], m_strItemResult[1], m_strItemResult[2], m_strItemResult[3], m_strItemResult[4]);
            } else {
                int nX = (int) ((nEvent / 10000) % 10000);
                int nY = (int) ((nEvent % 10000));
                nativeOnTouch((int) (nEvent / (10000 * 10000)), nX, nY);  // nStatus, nX, nY
            }
            nativeUpdate();
        }
    }

    private static void PlaySnd(final String strName, int nVolume, int nPlayCount) {
        // Classification happens once per name; later calls go straight to the cached size class.
        if (!m_mapSoundKey.containsKey(strName)) {
            // "1": large sound file, "2": small sound file
            if (strName.startsWith("/")) {
                File file = new File(strName);
                if (file.length() >= 71680L) {
                    m_mapSoundKey.put(strName, "1");
                } else if (file.length() == 0) {
                    return;
                } else {
                    m_mapSoundKey.put(strName, "2");
                }
            } else {
                // Names not starting with "/" are looked up in the app's assets instead of the
                // file system.
                AssetManager manager = m_Context.getAssets();
                try {
                    // An IOException leaves the name uncached, so the call ends silently below and is
                    // retried next time.
                    AssetFileDescriptor fd = manager.openFd(strName);
                    long nLength = fd.getLength();
                    fd.close();
                    if (nLength >= 71680L) {
                        m_mapSoundKey.put(strName, "1");
                    } else {
                        if(nLength == 0) {
                            return;
                        } else {
                            m_mapSoundKey.put(strName, "2");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        final String strKey = m_mapSoundKey.get(strName);
        if (strKey == null)
            return;

        if (strKey.isEmpty())
            return;

        // The large class is sent as PLAYSOUND2 and the small class as PLAYSOUND, with volume in
        // arg1 and play count in arg2.
        if (strKey.equalsIgnoreCase("1")) {
            makeMessage(Define.PLAYSOUND2, strName, nVolume, nPlayCount);
        } else if (strKey.equalsIgnoreCase("2")) {
            makeMessage(Define.PLAYSOUND, strName, nVolume, nPlayCount);
        }
    }

    private static void StopSnd(final String strName, int nVolume) {
        // Only names already classified by PlaySnd send a stop; for any other name nothing is
        // sent.
        final String strKey = m_mapSoundKey.get(strName);
        if (strKey == null)
            return;

        if (strKey.isEmpty())
            return;

        if (strKey.equalsIgnoreCase("1")) {
            makeMessage(Define.STOPSOUND2, strName, nVolume, 0);
        } else if (strKey.equalsIgnoreCase("2")) {
            makeMessage(Define.STOPSOUND, strName, nVolume, 0);
        }
    }

    private static void ResetSnd() {
        makeMessage(Define.RESETSOUND, "", "", 0, 0);
    }

    private static void LoadSnd(final String strName) {
    }

    private static void PreloadSnd(final String strName) {
        // Sends the load request without classifying the name, so StopSnd stays silent for it
        // until PlaySnd has run once.
        makeMessage(Define.LOADSOUND, strName, 0, 0);
    }

    private static void UnloadSnd(final String strName) {
        makeMessage(Define.UNLOADSOUND, strName, 0, 0);
    }

    private static void LoadMusic(final String strName) {

    }

    private static void PlayMusic(final String strName, int nVolume, int nLoop) {
        makeMessage(Define.PLAYMUSIC, strName, nVolume, nLoop);
    }

    private static void StopMusic(final String strName, int nVolume) {
        makeMessage(Define.STOPMUSIC, strName, nVolume, 0);
    }

    private static void InitIAP(String szBase64PublicKey) {
        makeMessage(Define.INITIAP, szBase64PublicKey, 0, 0);
    }

    private static void SnsLogin(final int type) {
        // Sns types other than none and Facebook send nothing.
        if (type == Define.SNS_TYPE_NONE) {
            makeMessage(Define.FACEBOOK_LOGOUT, null, 0, 0);
        } else if (type == Define.SNS_TYPE_FACEBOOK) {
            makeMessage(Define.FACEBOOK_LOGIN, null, Define.SNS_TYPE_FACEBOOK, 0);
        }
    }

    private static void SyncItem() {
        makeMessage(Define.ITEMSYNC, null, 0, 0);
    }

    private static void BuyItem(String strKey, String strCode, int nTemp) {
        // obj is key^code, arg1 carries nTemp and arg2 is always 2.
        makeMessage(Define.ITEMSHOP, strKey, strCode, nTemp, 2);
    }

    private static void ShowInputBox(final String strText, int nType, int nSize, int nIndex) {
        // Packs size and index into arg2: size 20, index 3 gives 20 + 3072 = 3092, which splits
        // back as 3092 % 1024 = 20 and 3092 / 1024 = 3 while the size stays below 1024.
        makeMessage(Define.IME_SHOW, strText, nType, nSize + nIndex * 1024);
    }

    private static void HideInputBox() {
        makeMessage(Define.IME_HIDE, null, 0, 0);
    }

    private static void RunUrlInside(final String strName, final String url) {
        // Deactivates before routing, so touches and swaps stop while the external screen is open.
        // It stays false even when the URL matches no prefix, until something reactivates the
        // view.
        m_bActivate = false;
        // "https" links also start with "http"; a name starting with "Nuri" routes the link to EXT
        // instead of HTTP.
        if (url.startsWith("http")) {
            if (strName.startsWith("Nuri")) {
                makeMessage(Define.EXT, url, 0, 0);
            } else {
                makeMessage(Define.HTTP, url, 0, 0);
            }
        } else if (url.startsWith("market")) {
            makeMessage(Define.EXT, url, 0, 0);
        } else if (url.startsWith("mailto")) {
            makeMessage(Define.MAILTO, url, 0, 0);
        } else if (url.startsWith("help")) {
            makeMessage(Define.HELP, url, 0, 0);
        }
    }

    private static void RunAds(final String strName, final String url, final int nType, int nParam3, int nParam4,
            int nRewardTag) {
        // nType becomes message.what directly, and obj carries name^url.
        makeMessage(nType, strName, url, nParam3, nParam4);
    }

    private static void RunDestroy() {
        makeMessage(Define.DESTROY, null, 0, 0);
    }

    private static void FBFriend(int type) {
        makeMessage(Define.FACEBOOK_REQUEST_FRIEND, "", type, 0);
    }

    private static void FBPost(final String url, final String szText) {
        makeMessage(Define.FACEBOOK_REQUEST_WALLPOST, url, szText, 0, 0);
    }

    private static void FBShare(String szName, String szCaption, String szDescription, String url, String imageUrl) {
        // The five fields are joined with "^"; a caret inside any field shifts the receiver's
        // split.
        makeMessage(Define.FACEBOOK_REQUEST_POST, szName + "^" + szCaption + "^" + szDescription + "^"
                + url + "^" + imageUrl, 0, 0);
    }

    /**
     * Blocks the calling thread until the transfer ends. The cast means a non-HTTPS link throws
     * ClassCastException, which is caught and yields 0.
     */
    private static int RunDownloadOnDevice(String link, String path) {
        try {
            /* Open a connection to that location. */

            URL url = new URL(link);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

            byte[] data = new byte[8192];

            // download the file
            InputStream input = conn.getInputStream();
            File download = new File(path);
            FileOutputStream output = new FileOutputStream(download);

            int count;
            // Copies in 8192-byte chunks until read returns a value of 0 or less.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            // end
            input.close();
            output.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // A download that ends without an exception succeeds when it left a non-empty file at path.
        if (new File(path).length() > 0L) {
            return 1;
        }
        return 0;
    }

    private static void RunVibrator() {
        makeMessage(Define.VIBRATOR, null, 0, 0);
    }

    private static void RunVolumeEffect(float nVolume) {
        // Converts a 0–1 volume to a truncated percentage: 0.755 becomes 75, and 1.0 becomes 100.
        makeMessage(Define.EFFECTVOLUME, "", (int) (nVolume * 100), 0);
    }

    private static void RunVolumeMusic(float nVolume) {
        makeMessage(Define.MUSICVOLUME, "", (int) (nVolume * 100), 0);
    }

    private static void FBInvite(final String caption, final String szText) {
        makeMessage(Define.FB_INVITE, caption, szText, 0, 0);
    }

    private static void SMSRequest(final String strPhone, final String strContent) {
        makeMessage(Define.SMS_REQUEST, strPhone, strContent, 0, 0);
    }

    /**
     * call other package
     * 안드로이드 패키지를 호출함.
     * @param packageName - 패키지명
     */
    private static int RunApp(final String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which yields 0.
        Intent startIntent = m_Context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (startIntent != null) {
            m_Context.startActivity(startIntent);
            return 1;
        }
        return 0;
    }
}
