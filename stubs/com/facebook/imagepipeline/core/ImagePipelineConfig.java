// Stand-in for Fresco's com.facebook.imagepipeline.core.ImagePipelineConfig: Fresco's image pipeline
// cannot run on this JVM, so the config holds nothing; it exists for ConfigConstants.getImagePipelineConfig.
package com.facebook.imagepipeline.core;

import android.content.Context;

public class ImagePipelineConfig {

	private ImagePipelineConfig() {
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {

		private Builder() {
		}

		public ImagePipelineConfig build() {
			return new ImagePipelineConfig();
		}
	}
}
