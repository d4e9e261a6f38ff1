/*
 * Sits between the caller and the image picker and has no layout of its own. On first creation it
 * opens the picker for a single image, with the camera allowed and thumbnails drawn by Glide. When
 * the picker answers, it passes the first chosen path back to the caller and closes.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.move.ximageSelector.config.XImgSelConfig;
import com.move.ximageSelector.imageView.XSelectAct;
import com.move.ximageSelector.utils.XImageLoader;

/**
 * 选择图片: opens the image picker for one photo and returns its file path as "photo_path".
 * Cancelling the picker returns RESULT_CANCELED.
 */
public class SelectPicActivity extends Activity {

    private static final int SELECT_PIC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops the picker from being launched a second time when the activity is
        // recreated. The first picker's result still comes back through onActivityResult.
        if (savedInstanceState == null) {
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String localPath, ImageView iv) {
                    Glide.with(context).load(localPath).into(iv);
                }
            };
            XSelectAct.open(this, new XImgSelConfig.Builder(imageLoader)
                    .btnConfirmText("完成")
                    .backTitle("图片")
                    .statusBarColor(getResources().getColor(R.color.colorTextRed))
                    .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                    .maxNum(1)
                    .isCamera(true)
                    .build(), SELECT_PIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // The picker's "data" list holds the chosen paths. maxNum(1) allows only one choice,
            // so only index 0 is read.
            intent.putExtra("photo_path", data.getStringArrayListExtra("data").get(0));
            setResult(RESULT_OK, intent);
        }
        // finish runs for every result. A cancel, another request code or a null Intent keeps
        // Activity's default RESULT_CANCELED, with no extras.
        finish();
    }
}
