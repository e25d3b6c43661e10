/*
 * Loads text bundled with the app, through the application context from XFApplication. A raw
 * resource is read in one call into a buffer sized by available(). The result is "" on any
 * exception. An asset is read in a loop with a buffer of at least 1024 bytes, decoding each chunk
 * as UTF-8. The result is null on IOException.
 */
package com.valdarel.teacher.utils;

import android.content.res.AssetManager;

import com.valdarel.teacher.app.XFApplication;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class DataUtils {
	@SuppressWarnings("deprecation")
	public static String getFromRaw(int resId) {
		String result = "";
		try {
			InputStream in = XFApplication.getInstance()
					.getApplicationContext().getResources()
					.openRawResource(resId);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String InitData(String fileName) {
		StringBuffer sb = new StringBuffer();
		AssetManager mAssetManager = XFApplication.getInstance()
				.getApplicationContext().getAssets();
		try {
			InputStream is = mAssetManager.open(fileName);
			byte[] data = new byte[Math.max(is.available(), 1024)];

			for (;;) {
				int len = is.read(data);
				if (len == -1) {
					break;
				}
				sb.append(new String(data, 0, len, "utf-8"));
			}
			is.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
