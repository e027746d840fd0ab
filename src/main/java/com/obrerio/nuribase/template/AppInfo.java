/*
 * Wraps a Context's PackageManager to list installed packages and to read one package's version
 * name or code as strings. getPackageInfo formats a PackageInfo as name/code/versionName, and
 * splitString picks one piece of such text back out. Version lookups catch every exception and
 * return fixed defaults instead of throwing.
 */
package com.obrerio.nuribase.template;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppInfo 
{
	Context context;
	
	public AppInfo(Context context)
	{
		this.context = context;
	}
	
	public List<PackageInfo> getPackageList()
	{
		return context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	
	public String getPackageInfo(PackageInfo packageInfo)
	{
		return packageInfo.packageName + "/" + packageInfo.versionCode + "/" + packageInfo.versionName; 
	}
	
	public String splitString(String szSource, String szDelimiter, int nRet)
	{
		// split takes a regular expression, so delimiters such as "." or "|" must be escaped.
		// Example: ("pkg/12/1.0", "/", 1) returns "12", index 3 returns "error", and a negative
		// index throws.
		String[] splitString = szSource.split(szDelimiter);
		
		if(nRet < splitString.length)
		{
			return splitString[nRet];
		}
		else
		{
			return "error";
		}
	}
	
	public String getPackageVersionName(String szPackageName)
	{
		String szVersionName = "0.0";
		PackageInfo pi;
		PackageManager pm = context.getPackageManager();
		
		try 
		{
			// An uninstalled package throws NameNotFoundException, which is swallowed, so the
			// result stays "0.0".
			pi = pm.getPackageInfo(szPackageName,PackageManager.GET_SIGNATURES); 
			szVersionName = pi.versionName;
		} 
		catch (Exception e) 
		{

		}
		
		return szVersionName;
	}
	
	public String getPackageVersionCode(String szPackageName)
	{
		String szVersionCode = "-1";
		PackageInfo pi;
		PackageManager pm = context.getPackageManager();
		
		try 
		{
			pi = pm.getPackageInfo(szPackageName,PackageManager.GET_SIGNATURES); 
			// Adding "" turns the int versionCode into text; lookup failure leaves the "-1"
			// default.
			szVersionCode = pi.versionCode + "";
		} 
		catch (Exception e) 
		{
			
		}
		
		return szVersionCode;
	}
}
