/*
 * Runs a Runnable on the view's next animation frame through the API 16 call.
 */
package com.valdarel.teacher.easemob.chat.utils.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
