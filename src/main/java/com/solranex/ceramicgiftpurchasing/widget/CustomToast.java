package com.solranex.ceramicgiftpurchasing.widget;

import android.widget.Toast;

import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

/**
 * Shows a short toast through the application context.
 */
public class CustomToast {

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show();
    }
}
