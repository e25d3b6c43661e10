// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView: an ImageView whose setImageURI
// hands loading on to Universal Image Loader (Fresco's native pipeline cannot load on this JVM).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the image asynchronously; a null or empty Uri clears the view. The last call wins. */
	@Override
	public void setImageURI(Uri uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		if (uri == null || uri.toString().length() == 0) {
			loader.cancelDisplayTask(this);
			setImageDrawable(null);
			return;
		}
		loader.displayImage(uri.toString(), this);
	}
}
