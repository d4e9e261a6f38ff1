package com.solranex.ceramicgiftpurchasing.YGX.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The integrity mark shown beside a company in the order screens, with its value as text.
 */
public class ChengView extends TextView {

    public ChengView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextVip(String text) {
        setText(text);
    }
}
