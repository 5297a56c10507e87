/*
 * Reads encrypted text assets. Each asset is opened, decrypted through AesDecryptor with a fixed
 * key, and stripped of three fixed substrings. getListTitle picks one line from
 * resource/<type>/list_title.txt.
 */
package com.dd544.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class  AssetTextReader {
	public  static String getListTitle(Context context,int type,int cid){
		 String text = null;
		try {
			String prefix = "resource/";
			String postfix = "/list_title.txt";
			String url = prefix + type + postfix;
			InputStream fis = context.getAssets().open(url);
		    text = AssetTextReader.readDecodedText(fis);	
		    String[] titles = text.split("\\n");
		    // cid is 1-based, so cid 1 returns the first line. cid 0 or a cid past the last line
		    // throws, is caught, and yields null.
		    return titles[cid - 1];
		} catch (Exception e) {
			text = null;
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Returns null when the asset can't be opened or decrypted.
	 */
	public static String readAssetText(Context context, String url) {
	    String text = null;
		try {
			InputStream fis = context.getAssets().open(url);
		    text = AssetTextReader.readDecodedText(fis);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
		
	}

	/**
	 * The substrings are removed from the decrypted plaintext, after AesDecryptor returns.
	 */
	private static String readDecodedText(InputStream fis) throws IOException {
		String text;
		String key = "YOUR_16_BYTE_KEY";
	    text = AesDecryptor.readDecryptedStream(fis,key);
	    text = text.replace("新东方", "");
	    text = text.replace("文都", "");
	    text = text.replace("跨考", "");
		return text;
	}	
}
