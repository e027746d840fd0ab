/*
 * Reads device, SIM, network and account details through a TelephonyManager fetched once in the
 * constructor and a few other system services, returning raw values or one labeled report. getInfo
 * gathers the telephony fields and then appends the serial, Android ID and Wi-Fi address from the
 * helpers below. getDeviceId falls back to the Android ID when telephony reports none. Calls
 * guarded by the listed permissions can fail with SecurityException when those permissions are not
 * granted.
 */
package com.obrerio.nuribase.template;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// 		권한을 추가해야한다.
//		android.permission.READ_PHONE_STATE
//		android.permission.ACCESS_WIFI_STATE
//		android.permission.GET_ACCOUNTS

public class PhoneInfo 
{
	TelephonyManager telMgr;
	Context context;
	
	public PhoneInfo(Context context)
	{
		this.context = context;
		// Every telephony getter below reads through this one manager, so a Context without that
		// service leaves it null and those getters throw.
		telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	public String getInfo()
	{
		// String concatenation prints a null result as the text "null" rather than failing, so
		// absent fields still produce a line.
		String szInfo = "DeviceId : " + telMgr.getDeviceId() + "\n";
		szInfo += "DeviceSoftwareVersion : " + telMgr.getDeviceSoftwareVersion() + "\n";
		szInfo += "Line1Number : " + telMgr.getLine1Number() + "\n";
		szInfo += "NetworkCountryIso : " + telMgr.getNetworkCountryIso() + "\n";
		szInfo += "NetworkOperator : " + telMgr.getNetworkOperator() + "\n";
		szInfo += "NetworkOperatorName : " + telMgr.getNetworkOperatorName() + "\n";
		szInfo += "NetworkType : " + telMgr.getNetworkType() + "\n";
		szInfo += "PhoneType : " + telMgr.getPhoneType() + "\n";
		szInfo += "SimCountryIso : " + telMgr.getSimCountryIso() + "\n";
		szInfo += "SimOperator : " + telMgr.getSimOperator() + "\n";
		szInfo += "SimOperatorName : " + telMgr.getSimOperatorName() + "\n";
		szInfo += "SimSerialNumber : " + telMgr.getSimSerialNumber() + "\n";
		szInfo += "SimState : " + telMgr.getSimState() + "\n";
		
		szInfo += "***************************************\n";
		
		szInfo += "SerialNo : " + getSerialNo() + "\n";
		szInfo += "AndroidId : " + getAndroidId() + "\n";
		szInfo += "WifiAddress : " + getWifiAddress() + "\n";
		
		return szInfo;
	}
	
	public String getDeviceId()
	{
		String szDeviceId = "";
		
		// Devices without telephony identity return null here, which is why the Android ID is used
		// instead.
		if(telMgr.getDeviceId() == null)
		{
			szDeviceId = Secure.getString(context.getContentResolver(),Secure.ANDROID_ID); 
		}
		else
		{
			szDeviceId = telMgr.getDeviceId();
		}
		
		return szDeviceId;
	}
	
	public String getDeviceSoftwareVersion()
	{
		return telMgr.getDeviceSoftwareVersion();
	}
	
	public boolean isTablet()
	{
		boolean bTablet  = true;
		// Only bit value 4 of screenLayout is tested. For example, LARGE (3) gives 3 & 4 = 0 and
		// returns false, while XLARGE (4) gives 4 and returns true.
		if( (context.getResources().getConfiguration().screenLayout &
			      Configuration.SCREENLAYOUT_SIZE_XLARGE) != 
				  Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			bTablet = false;
		}
		
		return bTablet;
	}

	public String getLine1Number()
	{
		return telMgr.getLine1Number();
	}
	
	public String getNetworkCountryIso()
	{
		return telMgr.getNetworkCountryIso();
	}
	
	public String getNetworkOperator()
	{
		return telMgr.getNetworkOperator();
	}
	
	public String getNetworkOperatorName()
	{
		return telMgr.getNetworkOperatorName();
	}
	
	public int getNetworkType()
	{
		return telMgr.getNetworkType();
	}
	
	public int getPhoneType()
	{
		return telMgr.getPhoneType();
	}
	
	public String getSimCountryIso()
	{
		return telMgr.getSimCountryIso();
	}
	
	public String getSimOperator()
	{
		return telMgr.getSimOperator();
	}
	
	public String getSimOperatorName()
	{
		return telMgr.getSimOperatorName();
	}
	
	public String getSimSerialNumber()
	{
		return telMgr.getSimSerialNumber();
	}
	
	public int getSimState()
	{
		return telMgr.getSimState();
	}
	
	public String getSerialNo()
	{
		String szSerialNo = "";
		
		try 
		{
		    // SystemProperties is not public API, so it is reached by reflection, and its static
		    // get ignores the receiver passed to invoke. Any failure on the way returns "error!!".
		    final Class<?> c = Class.forName("android.os.SystemProperties");
		    final Method get = c.getMethod("get", String.class);

		    szSerialNo = (String) get.invoke(c, "ro.serialno");
		} 
		catch (Exception e) 
		{
			szSerialNo = "error!!";
		}
		
		return szSerialNo;
	}
	
	public String getAndroidId()
	{
		return Secure.getString(context.getContentResolver(),Secure.ANDROID_ID); 
	}
	
	public String getWifiAddress()
	{
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// Reads the MAC of the current Wi-Fi connection info; a Context without the Wi-Fi service
		// makes this throw.
		return wm.getConnectionInfo().getMacAddress(); 
	}
	
	public String getAccountName()
	{
		List<String> possibleEmails = new ArrayList<String>();

		Account[] accounts = AccountManager.get(context).getAccounts();  
		for(int i=0;i<accounts.length;i++)
		{
		    Account account = accounts[i];

		    // Only accounts of type "com.google", matched case-insensitively, are kept, in the
		    // order AccountManager returns them.
		    if(account.type.equalsIgnoreCase("com.google")) 
		    {
		        possibleEmails.add(account.name);  
		    }
		}

		if( possibleEmails.size() == 0)
		{
			// No matching account gives the fixed name "guest".
			return "guest";
		}
		else
		{
			String primaryEmail = possibleEmails.get(0).trim();
		    int atsign = possibleEmails.get(0).lastIndexOf("@");

		    // Returns the trimmed first account name up to its last '@', dropping the domain part.
		    return primaryEmail.substring(0, atsign);
		}
	}
}
