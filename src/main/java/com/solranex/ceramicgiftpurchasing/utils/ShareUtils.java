/*
 * Builds a plain-text ACTION_SEND intent that carries the given string and a fixed title, and
 * shows it through the system chooser so the user picks the target app.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {


    public static void shareText(Context context, String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.putExtra(Intent.EXTRA_TITLE, "A convenient APP with timely service");
        shareIntent.setType("text/plain");//设置分享内容的类型
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));

    }


}
