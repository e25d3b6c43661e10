// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: nothing to set up, because
// SimpleDraweeView hands its loading on to Universal Image Loader (initialised on first use).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

	private Fresco() {
	}

	public static void initialize(Context context, ImagePipelineConfig config) {
	}
}
