/*
 * Posts a form-encoded body to a URL and returns the response text, or null when connecting, the
 * status check or reading fails. AddParam builds one URL-encoded key=value pair. DownloadHtml
 * opens an HTTPS or plain connection according to the scheme, writes the body, and on HTTP 200
 * joins the response lines. DEFAULT_VERIFIER hands each hostname check to the platform default
 * verifier.
 */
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
			// Example: ("name", "a b&c") gives "name=a+b%26c". Callers join several pairs with "&"
			// themselves, and a null key or value makes URLEncoder throw NullPointerException.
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
	
	final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() 
	{
		@Override
		public boolean verify(String hostname, SSLSession session)
		{
			// Reads the current default verifier on every check instead of capturing it once.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	

	public String DownloadHtml(String addr, String param) 
	{
		StringBuilder builder = new StringBuilder();       
        HttpURLConnection connection = null;
        try 
        { 
        	URL url = new URL(addr);
   
			String protocol = url.getProtocol(); 
			//protol이 https 인지 여부에 따라 처리를 달리한다. 
			if(protocol.toLowerCase().equals("https")) 
			{ 
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection)url.openConnection(); 
				https.setHostnameVerifier(DEFAULT_VERIFIER); 
				connection = https;
			}
			else 
			{ 
				connection = (HttpURLConnection) url.openConnection(); 
			} 
            
            if(connection == null) 
            {
            	return null;
            }
            
            // Writing to the output stream makes the connection send the request as POST.
            connection.setDoOutput(true);
            // Only connecting is limited to 5000 ms; reading uses the connection's default read
            // timeout.
            connection.setConnectTimeout(5000);         
            connection.setUseCaches(false); 

            // The writer uses the default charset, which suits the ASCII text AddParam produces. A
            // null param throws inside the try and ends as null.
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream()); 
            wr.write( param );
            wr.flush();
            // getResponseCode sends the request; only 200 reads a body, so other success codes
            // such as 204 also return null.
            if(connection.getResponseCode()==HttpURLConnection.HTTP_OK) 
            { 
            	BufferedReader reader = new BufferedReader( new InputStreamReader(connection.getInputStream(),"UTF-8"));            

            	while (true) 
            	{
                    String line = reader.readLine(); 
                        if (line == null) 
                        { 
                              wr.close(); 
                              reader.close();
                              connection.disconnect();
                              break; 
                        } 
                        // readLine strips line terminators, so a body "a\nb" comes back as "ab".
                        builder.append(line);
                 } 
             }
             else
             {
            	 wr.close();
            	 connection.disconnect();
            	 return null;
             }  
         } 
		 catch (Exception e) 
		 {
			 // Any failure, including a malformed URL or a read error, disconnects if a connection
			 // exists and returns null.
			 Log.d("d1","@@xml >> Exception");
			 if(connection != null)
			 {
				 connection.disconnect();
			 }
			 return null;
		 } 
         
         return builder.toString(); 
	}
	  
	
	private static void trustAllHosts() 
	{
	} 
}
