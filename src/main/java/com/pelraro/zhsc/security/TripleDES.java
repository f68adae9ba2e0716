/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions build the key and the IV from the same KEY_STR, so
 * decryption here only restores text produced by encryptIfNotEmptyStr. Null or empty input and any
 * failure yield an empty string.
 */
package com.pelraro.zhsc.security;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;



public class TripleDES {
	
	 /**
	  * DESedeKeySpec reads the first 24 bytes of these characters as the key; a key shorter than
	  * 24 bytes makes the constructor throw, which ends in an empty result.
	  */
	 public static final String KEY_STR = "YOUR_24_BYTE_3DES_KEY___";
	
   	public static String encryptIfNotEmptyStr(String str){
         String encryptedStr   =  "";
         if (TextUtils.isEmpty(str) == false) {
         byte[] src = str.getBytes();
         try {
             SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
             DESedeKeySpec keySpec = new DESedeKeySpec(KEY_STR.getBytes());
             SecretKey secretKey = keyFactory.generateSecret(keySpec);
             Cipher c1 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
             // The DESede block is 8 bytes, so the IV must be exactly 8 bytes long; here it is the
             // key's first 8 characters.
             IvParameterSpec spec = new IvParameterSpec(KEY_STR.substring(0, 8).getBytes());
             c1.init(Cipher.ENCRYPT_MODE, secretKey, spec);
             byte[] dest = c1.doFinal(src);	
             encryptedStr = new String(Base64.encode(dest));
         } catch (Exception e) {
             e.printStackTrace();
         }
         }
		return encryptedStr;
	}
	
    public static String decryptIfNotEmptyStr(String str){
        String dncryptedStr   =  "";
    if (!TextUtils.isEmpty(str)) {
    try {
    	// Reverses the Base64 step of encryption before deciphering; plaintext bytes on both sides
    	// use the platform default charset.
    	byte[] byte64 = Base64.decode(str.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        DESedeKeySpec keySpec = new DESedeKeySpec(KEY_STR.getBytes());
        SecretKey secretKey = keyFactory.generateSecret(keySpec);
        Cipher c1 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        IvParameterSpec spec = new IvParameterSpec(KEY_STR.substring(0, 8).getBytes());
        c1.init(Cipher.DECRYPT_MODE, secretKey, spec);
        byte[] dest = c1.doFinal(byte64);	
        dncryptedStr = new String(dest);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
		return dncryptedStr;
	}
    
}
