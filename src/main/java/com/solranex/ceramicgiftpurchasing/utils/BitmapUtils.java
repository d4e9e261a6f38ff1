/*
 * Loads an image from a fixed URL on a new background thread and shows it in the given ImageView.
 * The first part of the response's Set-Cookie header replaces the shared BaseApplication.session.
 * The static Handler carries the bitmap back, so the view is only touched from that Handler's
 * thread.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils {
    /**
     * Bound to the looper of the thread that first loads this class, and every posted Runnable
     * runs there.
     */
    static Handler han = new Handler();
    public static void getImageBitmap(final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imgUrl = null;
                Bitmap bitmap = null;
                try {
                    imgUrl = new URL("http://shop.example/interface/DigitalVerification?ID=111");
                    HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                    try {
                        // Keeps only the text before the first ';', so "SID=abc; Path=/" becomes
                        // "SID=abc". A missing header makes getHeaderField return null, and the
                        // split then throws.
                        BaseApplication.session = conn.getHeaderField("Set-Cookie").split(";")[0];
                    }catch (Exception e){
                        // 没有Set-Cookie时保留原session
                    }
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If any step above fails, bitmap stays null and the posted call clears the view's
                // image.
                final Bitmap finalBitmap = bitmap;
                han.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(finalBitmap);
                    }
                });
            }
        }).start();
    }
}
