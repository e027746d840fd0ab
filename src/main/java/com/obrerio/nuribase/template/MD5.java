/*
 * Hashes a string with MD5 (input bytes in the platform default charset) and returns the 16-byte
 * digest as 32 upper-case hex characters.
 */
package com.obrerio.nuribase.template;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 
{
	public static String md5(String s)
	{		
		byte[] hexBytes = null;
		//md5의 구현으로 보면 된다.
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			digest.reset();
		    StringBuffer hexString = new StringBuffer();
		    
			//변환된값을 16진문자열로 만들어준다..
		    for(byte b : messageDigest)
		    {
		        // Masking with 0xFF makes each byte unsigned before formatting, so -1 prints as
		        // "ff", and %02x pads 10 to "0a".
		        hexString.append( String.format("%02x", b & 0xFF));
		    }	     
		    
		    hexBytes = hexString.toString().getBytes();	     
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		
	    // The lower-case hex from the loop is upper-cased here, so "0a" becomes "0A".
	    return new String(hexBytes).toUpperCase();
	}
}
