/*
 * A Handler that only keeps the Context passed to its constructor. It adds no message handling.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	
	Context context;
	
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
