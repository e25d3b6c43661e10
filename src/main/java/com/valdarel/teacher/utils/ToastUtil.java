/*
 * Static helpers that show a toast from either a String or a string resource id. There are eight
 * methods. Each returns without showing anything when the context is null, when the text is empty
 * by StringUtil.isEmpty, or when the resource id is 0 or negative. The four Center variants also
 * call setGravity(Gravity.CENTER, 0, 0) before show, placing the toast in the middle of the
 * screen. The others keep the system's default position. Each call builds a new Toast, and none of
 * them cancels an earlier toast that is still showing.
 */
package com.valdarel.teacher.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 
 * Toast显示
 * 
 */
public class ToastUtil
{
    /**
     * 显示LongToast
     *
     * @param charSequence
     *            内容
     */
    public static void showLongToast(Context context, String charSequence)
    {
        // Filters out empty text before building the toast, so callers can pass unchecked strings.
        if (StringUtil.isEmpty(charSequence) || context == null)
        {
            return;
        }
        Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示LongToast
     *
     * @param resid
     *            内容
     */
    public static void showLongToast(Context context, int resid)
    {
        // Android resource ids are positive, so 0 or a negative value is treated as having no
        // message.
        if (resid <= 0 || context == null)
        {
            return;
        }
        Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示ShortToast
     *
     * @param charSequence
     *            内容
     */
    public static void showShortToast(Context context, String charSequence)
    {
        if (StringUtil.isEmpty(charSequence) || context == null)
        {
            return;
        }
        Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示ShortToast
     *
     * @param resid
     *            内容
     */
    public static void showShortToast(Context context, int resid)
    {
        if (resid <= 0 || context == null)
        {
            return;
        }
        Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示LongToast ，位于中间
     *
     * @param charSequence
     *            内容
     */
    public static void showLongCenterToast(Context context, String charSequence)
    {
        if (StringUtil.isEmpty(charSequence) || context == null)
        {
            return;
        }
        Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero x and y offsets puts the toast at the exact center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示LongToast ，位于中间
     *
     * @param resid
     *            内容
     */
    public static void showLongCenterToast(Context context, int resid)
    {
        if (resid <= 0 || context == null)
        {
            return;
        }
        Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示ShortToast ，位于中间
     *
     * @param charSequence
     *            内容
     */
    public static void showShortCenterToast(Context context, String charSequence)
    {
        if (StringUtil.isEmpty(charSequence) || context == null)
        {
            return;
        }
        Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示ShortToast ，位于中间
     *
     * @param resid
     *            内容
     */
    public static void showShortCenterToast(Context context, int resid)
    {
        if (resid <= 0 || context == null)
        {
            return;
        }
        Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
