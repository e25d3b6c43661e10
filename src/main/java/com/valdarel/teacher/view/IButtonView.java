/*
 * A LinearLayout that inflates button_view_layout and keeps its ImageButton and its TextView
 * label. The setters forward background, text, color, size and click listener to these two views.
 * The focus setters are redirected to the inner button instead of this container.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;

public class IButtonView extends LinearLayout {
    private ImageButton mButton;
    private TextView mTextView;
    public IButtonView(Context context) {
        super(context);
        init();
    }

    public IButtonView(Context context, AttributeSet attri ) {
        super(context, attri);
        init();
    }
    
    private void init(){
        // Inflating with a null root means the layout's root layout_* attributes are not applied.
        // addView then gives the view default LinearLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.button_view_layout, null);
        addView(view);
        mButton = (ImageButton) view.findViewById(R.id.delete_button);
        mTextView = (TextView) view.findViewById(R.id.btn_name);
    }
    
    public void setButtonBg(int resid){
        mButton.setBackgroundResource(resid);
    }
    
    public void setButtonName(String msg){
        mTextView.setText(msg);
    }
    
    public void setButtonName(int resid){
        mTextView.setText(resid);
    }
    
    public void setButtonTextColor(int color){
        mTextView.setTextColor(color);
    }
    
    public void setButtonTextSize(int size){
        // TextView.setTextSize with a plain number uses sp units, so 14 means 14sp.
        mTextView.setTextSize(size);
    }
    
    /**
     * The listener goes on the inner ImageButton, so taps on the text label outside the button do
     * not trigger it.
     */
    public void setButtonOnClick(View.OnClickListener listener){
        mButton.setOnClickListener(listener);
    }
    
    /**
     * super is not called, so the container's own focusability stays unchanged and only the inner
     * button is affected.
     */
    @Override
    public void setFocusable(boolean isfou){
        mButton.setFocusable(isfou);
    }
    
    @Override
    public void setFocusableInTouchMode(boolean isFocus){
        mButton.setFocusableInTouchMode(isFocus);
    }
    
  
}
