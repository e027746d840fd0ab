package com.obrerio.nuribase.template;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DownHtml 
{
	public DownHtml(){}
	
	public String AddParam(String szKey, String szData)
	{
		String szSendParam = null;
		
		try
		{
			szSendParam = 
		    URLEncoder.encode(szKey, "UTF-8")  + 
		    "=" + 
		    URLEncoder.encode(szData, "UTF-8");

		} 
		catch (UnsupportedEncodingException e)
		{
		    e.printStackTrace();
		}
		
		Log.d("d0","DownHtml param = " + szSendParam);
		
		return szSendParam;
	}
	
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() 
	{
		@Override
		public boolean verify(String hostname, SSLSession session)
		{
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	

	public String DownloadHtml(String addr, String param) 
	{
		StringBuilder builder = new StringBuilder();       
        HttpURLConnection Connection = null;
        try 
        { 
        	URL url = new URL(addr);
   
			String protocol = url.getProtocol(); 
			String temp = protocol.toLowerCase(); 
			//protol이 https 인지 여부에 따라 처리를 달리한다. 
			if(temp.equals("https")) 
			{ 
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection)url.openConnection(); 
				https.setHostnameVerifier(DO_NOT_VERIFY); 
				Connection = https;
			}
			else 
			{ 
				Connection = (HttpURLConnection) url.openConnection(); 
			} 
            
            if(Connection == null) 
            {
            	return null;
            }
            
            Connection.setDoOutput(true);
            Connection.setConnectTimeout(5000);         
            Connection.setUseCaches(false); 

            OutputStreamWriter wr = new OutputStreamWriter(Connection.getOutputStream()); 
            wr.write( param );
            wr.flush();
            if(Connection.getResponseCode()==HttpURLConnection.HTTP_OK) 
            { 
            	BufferedReader reader = new BufferedReader( new InputStreamReader(Connection.getInputStream(),"UTF-8"));            

            	while (true) 
            	{
                    String line = reader.readLine(); 
                        if (line == null) 
                        { 
                              wr.close(); 
                              reader.close();
                              Connection.disconnect();
                              break; 
                        } 
                        builder.append(line);
                 } 
             }
             else
             {
            	 wr.close();
            	 Connection.disconnect();
            	 return null;
             }  
         } 
		 catch (Exception e) 
		 {
			 Log.d("d1","@@xml >> Exception");
			 if(Connection != null)
			 {
				 Connection.disconnect();
			 }
			 return null;
		 } 
         
         return builder.toString(); 
	}
	  
	
	private static void trustAllHosts() 
	{
	} 
}
