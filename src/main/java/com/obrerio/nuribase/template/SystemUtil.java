/*
 * Wraps an Android Context to provide debug logging, process shutdown, battery and connectivity
 * monitoring, and file helpers. Two broadcast receivers turn system broadcasts into calls on the
 * one EventListener set through setListener. Each start method registers its receiver with the
 * stored context, and the matching stop method unregisters that same receiver instance, so starts
 * and stops must be paired.
 */
package com.obrerio.nuribase.template;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SystemUtil
{
    private static String TAG = "SystemUtil";
    /**
     * Only d() checks this flag; the other log calls in this class always log.
     */
    boolean m_bDebug = true;
    String _name;
    String cache = "cache";
    Context context;
        
    public SystemUtil(Context $context, boolean $bDebug)
    {
        context = $context;
        m_bDebug = $bDebug;
    }

    public interface EventListener {
        public void onBattery(int $level);
        public void onNetwork(boolean $bStatus);
    }

    /**
     * Both receivers call this without a null check, so setListener must run before
     * powerCheckStart or networkCheckStart.
     */
    private EventListener event;

    public void setListener(EventListener $event) {
        event = $event;
    }

    public String packagePath() {
        return context.getPackageName();
    }

    public void d(String $tag, String $msg) {
        if(m_bDebug) {
            Log.d($tag, $msg);
        }
    }

    public String dataAbsolutePath() {
        File file = new File(context.getPackageName());
        // The File holds only the package name, which is a relative path, so getAbsolutePath
        // prepends the working directory; with working directory "/" and package "a.b" this
        // returns "/data/data/a.b".
        return "/data/data"+file.getAbsolutePath();
    }
    
    public void terminate() {
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // If this throws SecurityException, System.exit is skipped and the process keeps
            // running after the log line.
            am.restartPackage(context.getPackageName());

            System.exit(0);
        } catch (SecurityException e) {
            Log.d(TAG, "@ERROR : SecurityException");
        }
    }

    BroadcastReceiver batteryCallback = new BroadcastReceiver() {
            int count = 0;
            
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = 0;
                    // Scale defaults to 100 and level to 0 when the extra is absent, so a missing
                    // level reports 0.
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    
                    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // Integer division truncates: level 45 of scale 50 gives 90, and level 1 of
                    // scale 3 gives 33.
                    int percentage = (level * 100) / scale;

                    event.onBattery(percentage);
                } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
                    Log.d(TAG, "@batteryCallback(Low)");
                    // Low and okay broadcasts are not read for a level here, so the fixed values 1
                    // and 100 are reported instead.
                    event.onBattery(1);
                    
                } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
                    Log.d(TAG, "@batteryCallback(Okay)");
                    event.onBattery(100);
                }
            }
        };

    public void powerCheckStart() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);

        context.registerReceiver(batteryCallback, filter);
    }


    public void powerCheckStop() {
        // Android throws IllegalArgumentException if the receiver is not currently registered, so
        // call this only after powerCheckStart.
        context.unregisterReceiver(batteryCallback);
    }
    
    
    BroadcastReceiver networkCallback = new BroadcastReceiver() {
            int count = 0;
            
            @Override
            public void onReceive(Context context, Intent intent) {
                count++;
                String action = intent.getAction();
                
                if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    Log.d(TAG, "@networkStatus("+noConnectivity+")");
                    boolean failover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                    Log.d(TAG, "@networkStatus:failover("+failover+")");

                    // The extra is true when connectivity is lost, so it is negated to report true
                    // for connected; failover is only logged.
                    event.onNetwork(!noConnectivity);
                }
            }
        };

    public void networkCheckStart() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        
        context.registerReceiver(networkCallback, filter);
    }

    public void networkCheckStop() {
        context.unregisterReceiver(networkCallback);
    }


    public void networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only logs each network and then the active one; nothing is returned or sent to the
        // listener.
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            Log.d(TAG, "@<" + ni.toString() + ">");
        }
        // null when there is no active network
        NetworkInfo info = cm.getActiveNetworkInfo();
        Log.d(TAG, "@<<<<" + info + ">>>>");
    }

    
    public File makeFile(File $path, String $name)
    {
        File file = null;

        boolean bResult = false;
        
        // Returns null when $path is not a directory.
        if ($path.isDirectory()) {
            file = new File($path, $name);
            // An existing file is returned as is; otherwise creation is attempted, and the File is
            // returned even if creation failed, so callers should check it with isFile.
            if (!file.exists())
            {
                Log.d(TAG, "!file.exists");
                try
                {
                    bResult = file.createNewFile();   // 파일생성
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    Log.d(TAG, "파일생성 여부 = " + bResult);
                }
                
            }  else {
                Log.d(TAG, "file.exists");
            }
        }
        return file;
    }

    public boolean isFile(File $file) {
        if($file != null) {
            // True only for an existing regular file; isFileExist below also accepts directories.
            if($file.exists() && $file.isFile()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isFileExist(File $file) {
        if($file != null && $file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
