/*
 * Encrypts and decrypts strings with AES under the bytes of the key field and carries ciphertext
 * as lower-case hex text. encrypt turns cipher bytes into hex through byteArrayToHex, and decrypt
 * reverses that through hexToByteArray. Both rely on the platform default charset and on the
 * default mode and padding of Cipher.getInstance("AES"), so both ends must share those defaults.
 */
package com.obrerio.nuribase.template;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES 
{
	private String key = "YOUR_AES_KEY_16B";
	
	 private byte[] hexToByteArray( String hex )
	    {
	        if ( hex == null || hex.length() == 0 )
	        {
	            return null;
	        }
	     
	        byte[] ba = new byte[hex.length() / 2];
	     
	        for ( int i = 0; i < ba.length; i++ )
	        {
	            // Each two hex digits become one byte, e.g. "7f" gives 127 and "ff" gives 255,
	            // which the byte cast stores as -1.
	            ba[i] = ( byte ) Integer.parseInt( hex.substring( 2 * i, 2 * i + 2 ), 16 );
	        }
	     
	        return ba;
	    }
	 
	    private String byteArrayToHex( byte[] ba )
	    {
	        if ( ba == null || ba.length == 0 )
	        {
	            return null;
	        }
	     
	        StringBuffer sb = new StringBuffer( ba.length * 2 );
	        String hexNumber;
	     
	        for ( int x = 0; x < ba.length; x++ )
	        {
	            // Prefixing "0" and keeping the last two characters pads single digits, e.g. 0x0a
	            // gives "00a" and keeps "0a", while 0xff gives "0ff" and keeps "ff"; the 0xff mask
	            // stops negative bytes from widening to "ffffffff".
	            hexNumber = "0" + Integer.toHexString( 0xff & ba[ x ] );
	     
	            sb.append( hexNumber.substring( hexNumber.length() - 2 ) );
	        }
	     
	        return sb.toString();
	    }



	public String encrypt(String cleartext) throws Exception 
	{
		// Cipher.init rejects a key whose byte length is not 16, 24 or 32.
		byte[] rawKey = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(cleartext.getBytes());
		
	    return byteArrayToHex(encrypted);
	}

	public String decrypt(String encrypted) throws Exception 
	{
		byte[] rawKey = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(hexToByteArray(encrypted));
		
		return new String(decrypted);
	}
}
