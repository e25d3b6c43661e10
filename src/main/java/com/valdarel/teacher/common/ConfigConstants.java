/*
 * Keeps the screen size in static fields filled by init, and builds one shared Fresco image
 * pipeline config the first time it is asked for.
 */
package com.valdarel.teacher.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 全局配置项
 */
public class ConfigConstants {

	/** 屏幕宽（像素），init 后有效 */
	public static int SCREEN_WIDTH;
	/** 屏幕高（像素），init 后有效 */
	public static int SCREEN_HEIGHT;

	private static ImagePipelineConfig sImagePipelineConfig;

	/**
	 * 从 Resources 读取屏幕尺寸
	 */
	public static void init(Resources resources) {
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Both fields stay 0 until init runs, so anything that reads them earlier gets zero.
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	/**
	 * Fresco 图片管道的配置（只建一次）
	 */
	public static ImagePipelineConfig getImagePipelineConfig(Context context) {
		// Built on the first call with that call's context and reused after that; the contexts of
		// later calls are ignored.
		if (sImagePipelineConfig == null) {
			sImagePipelineConfig = ImagePipelineConfig.newBuilder(context).build();
		}
		return sImagePipelineConfig;
	}
}
