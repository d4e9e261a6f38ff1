/*
 * setSpecifiedTextsColor wraps the text in a SpannableString, colours each non-overlapping match
 * of the keyword red, and sets the result.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can show a text with every occurrence of a keyword in colour.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecifiedTextsColor(String text, String specifiedTexts) {
        SpannableString styledText = new SpannableString(text);
        // A null or empty keyword skips colouring. An empty one would match at every index without
        // ever moving forward.
        if (specifiedTexts != null && specifiedTexts.length() > 0) {
            int start = text.indexOf(specifiedTexts);
            while (start != -1) {
                int end = start + specifiedTexts.length();
                styledText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching from end keeps matches from overlapping: in "aaa" with "aa", only
                // indexes 0–2 are coloured.
                start = text.indexOf(specifiedTexts, end);
            }
        }
        setText(styledText);
    }
}
