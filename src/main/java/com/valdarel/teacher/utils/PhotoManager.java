/*
 * Launches the system crop activity on an image Uri. The square crop comes back to the caller's
 * onActivityResult under the given request code.
 */
package com.valdarel.teacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片裁剪
 */
public class PhotoManager {

	/**
	 * 调用系统裁剪，1:1，输出 outputX*outputY；裁好的 Bitmap 在返回 Intent 的 "data" 里
	 */
	public static void cropImageUri(Activity activity, Uri uri, int outputX,
			int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data set, the Bitmap travels inside the result Intent, so outputX and
		// outputY bound its size.
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
