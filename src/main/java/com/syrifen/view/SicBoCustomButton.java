/*
 * A RelativeLayout that inflates a button layout with an icon inside a container and shows a
 * selected or unselected background on that container. selected starts true. toggle flips it and
 * applies the matching background. reset restores the icon weight to 1 and the selected background
 * without touching the flag.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixravel.syrifen.R;

public class SicBoCustomButton extends RelativeLayout {


    private LinearLayout container;
    private ImageView icon;
    /**
     * Public so callers can read the state that toggle last applied; it is separate from View's
     * own selected state.
     */
    public boolean selected=true;
    public SicBoCustomButton(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public SicBoCustomButton(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public SicBoCustomButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    private void init(Context paramContext) {
        LayoutInflater.from(paramContext).inflate(R.layout.game_sicbo_custombutton, this);
        icon=(ImageView)findViewById(R.id.ns_sicbo_custombutton_icon);
        container=(LinearLayout)findViewById(R.id.ns_sicbo_button_container);
    }
    public void reset()
    {
        setWeight(1.0F);
        showSelectedBackground();
    }
    public void setWeight(float weight) {
        // The cast assumes the icon's parent in the inflated layout is a LinearLayout, since
        // weight only takes effect there. When the icon has no params yet, wrap_content params are
        // created before the weight is set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.icon.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = weight;
        this.icon.setLayoutParams(layoutParams);
    }
    public void toggle()
    {
        selected=!selected;
        if(selected)
        {
            showSelectedBackground();
        }else
        {
            showUnselectedBackground();
        }
    }
    /** 显示选择了的按钮背景样式*/
    public void showSelectedBackground()
    {
        container.setBackgroundResource(R.drawable.game_sicbo_button_selected_bg);
    }
    /** 显示未选择了的按钮背景样式*/
    public void showUnselectedBackground()
    {
        container.setBackgroundResource(R.drawable.game_sicbo_button_unselected_bg);
    }
}
