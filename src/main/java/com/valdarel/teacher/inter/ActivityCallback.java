/*
 * Declares the calls a screen uses to drive a header bar that has a left area, two right areas
 * (plain and 01), a center area and a small center label. Each area can get an icon, text, text
 * color, click listener and visibility value. The caller passes plain ints whose meaning the
 * implementer decides. The interface fixes no call order.
 */
package com.valdarel.teacher.inter;

import android.view.View;

public interface ActivityCallback {
    /**
     * Sets the left area's icon, text and text color in one call. The single-purpose setters below
     * change one of these at a time.
     */
    public void setLeftLayout(int icondr, int backontxt, int txtcolor);

    /**
     * 设置切换左侧图片
     */
    public void setLeftLayoutButton(int iconid);

    public void setLeftLayoutText(int textid);

    public void setLeftLayoutText(int textid, int color);

    public void setLeftLayoutOnClickListener(View.OnClickListener listener);

    /**
     * 设置右侧
     */
    public void setRightLayout(int iconid, int rtext, int rcolor);

    public void setRightLayout(int iconid, int rtext);

    /**
     * 设置切换右侧图片
     */
    public void setRightLayoutButton(int iconid);

    public void setRightLayoutText(int textid);

    public void setRightLayoutText(int textid, int color);

    public void setRightLayoutOnClickListener(View.OnClickListener listener);

    /**
     * 设置右侧01
     */
    public void setRightLayout01(int iconid, int rtext, int rcolor);

    /**
     * 设置切换右侧01图片
     */
    public void setRightLayout01Button(int iconid);

    public void setRightLayout01Text(int textid);

    public void setRightLayout01Text(int textid, int color);

    public void setRightLayout01OnClickListener(View.OnClickListener listener);

    public void setCenterText(int textid);

    public void setCenterText(String text);

    public void setcenterTextSize(int size);

    /**
     * Each visibility setter takes one int per area. Visibility for the head view as a whole is
     * set on its own by setHeadViewVisibility.
     */
    public void setCenterLayoutVisibility(int vi);

    public void setCenterLayoutOnClickListener(View.OnClickListener listener);

    public void setLeftLayoutVisibility(int vi);

    public void setRightLayoutVisibility(int vi);

    public void setRightLayout01Visibility(int vi);

    public void setHeadViewVisibility(int vi);



    /**
     * Hands the right and center views to callers that need to work on them directly.
     */
    public View getRightView();

    public View getCenterView();

    /**
     * Adds a caller-built view to the center area.
     */
    public void addCneterLayout(View v);


    /*
     * 设置中间布局的图片icon 及小字样图片
     */
    public void setCenterImageView(int resId);

    public void setCenterSmallTextSize(int size);

    public void setCenterSmallText(String text);

    public void setCenterSmalText(int textId);

    public void setCenterSmallTextColor(int color);

    public void setCenterSmallVisibility(int value);
}
