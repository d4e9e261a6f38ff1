package com.solranex.ceramicgiftpurchasing.YGX.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The VIP mark shown on a member company, with its company number as text.
 */
public class VipView extends TextView {

    public VipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextVip(String text) {
        setText(text);
    }
}
