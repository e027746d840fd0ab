/*
 * Forwards GL surface callbacks to one EventListener and tells first-time setup apart from later
 * size changes. onSurfaceCreated calls onCreate and clears m_bActivate, so the next
 * onSurfaceChanged calls onChanged, records the size and calls onNativeInit. Any further
 * onSurfaceChanged without a new create calls onChangedResume instead. setListener must run before
 * the first callback.
 */
package com.obrerio.nuribase.game;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import framework.base.opengl.java.android.opengl.GLSurfaceViewForThread;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceViewForThread.Renderer{
	
	public final static String TAG = GameRenderer.class.getSimpleName();
		
	private String m_szId;
	private String m_szName;
	private String m_szPath;
	private Handler m_Handler;
	private Context m_Context;
	private boolean m_bActivate = false;
	private int m_nLang;
	int m_nOriginalWidth;
	int m_nOriginalHeight;
	private int m_nTel;
	private EventListener m_EventListener;
	
	
	public GameRenderer(Context context, Handler handler){
		m_Context = context;
		m_Handler = handler;
		m_bActivate = false;
	}	
	
	public void setListener(EventListener listener){
		m_EventListener = listener;
	}
	
	public void handleOnPause(){}
	
	public void handleOnResume(){}
	
	@Override
	public void onDrawFrame(GL10 gl){}
	
	
	public void onSurfaceLost(){}
	
	
	public static interface EventListener{
		public void onNativeInit();
		public void onChanged(int width, int height);
		public void onChangedResume();
		public void onCreate();
	}
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config){
		
		m_EventListener.onCreate();
		m_bActivate = false;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h){
		
		Log.d(TAG, "onSurface Changed " + w + " " + h);
		m_EventListener.onChanged(w, h);
		
		// Example: created, then changed to 1080x1920, calls onNativeInit and stores 1080x1920. A
		// later change to 1920x1080 calls onChangedResume and keeps the stored size. A new
		// onSurfaceCreated resets the flag, so the next change calls onNativeInit again and
		// overwrites the stored size.
		if (!m_bActivate) {
			m_bActivate = true;
			
			m_nOriginalWidth = w;
			m_nOriginalHeight = h;
			
			m_EventListener.onNativeInit();
		}
		else {
			m_EventListener.onChangedResume();
		}
	}
	
	
	private static native void nativeCreated();
	
	
	
}
