// Stand-in for com.move.ximageSelector.imageView.XSelectAct (XImageSelector image picker, served by no
// registry): only open(), the member the app calls, and the picker screen itself (declare it in the manifest).
// open() starts the screen for a result. It lists the picture files on the device (the shared Pictures and
// DCIM folders and the app's own external Pictures folder, newest first), each row drawn by the caller's
// XImageLoader; a tap on a row picks or unpicks it, up to the config's maxNum; the confirm button returns
// RESULT_OK with the picked file paths as the String ArrayList extra "data"; the back title cancels.
// Built in code, no resources.
package com.move.ximageSelector.imageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.move.ximageSelector.config.XImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XSelectAct extends Activity {

    private static final int PICKED_COLOR = 0xFFFFD0D0;

    // the caller's image loader cannot travel in an Intent, so the config waits here
    private static XImgSelConfig config;

    private final ArrayList<String> picked = new ArrayList<>();
    private Button btnConfirm;

    public static void open(Activity activity, XImgSelConfig config, int requestCode) {
        XSelectAct.config = config;
        activity.startActivityForResult(new Intent(activity, XSelectAct.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titlebarBgColor);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText(config.backTitle);
        back.setTextColor(Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btnConfirm = new Button(this);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("data", picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(btnConfirm);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        List<File> pictures = findPictures();
        for (File picture : pictures) {
            list.addView(row(picture, pad));
        }
        if (pictures.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("没有图片");
            none.setPadding(pad, pad, pad, pad);
            list.addView(none);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private View row(File picture, int pad) {
        final String path = picture.getAbsolutePath();
        final LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(thumb, new LinearLayout.LayoutParams(8 * pad, 8 * pad));
        config.loader.load(this, path, thumb);
        TextView name = new TextView(this);
        name.setText(picture.getName());
        name.setPadding(pad, 0, 0, 0);
        row.addView(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked.remove(path)) {
                    row.setBackgroundColor(Color.TRANSPARENT);
                } else if (picked.size() < config.maxNum) {
                    picked.add(path);
                    row.setBackgroundColor(PICKED_COLOR);
                }
                showCount();
            }
        });
        return row;
    }

    private void showCount() {
        btnConfirm.setText(config.btnConfirmText + "(" + picked.size() + "/" + config.maxNum + ")");
        btnConfirm.setEnabled(!picked.isEmpty());
    }

    private List<File> findPictures() {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), found);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                found.add(file);
            }
        }
    }
}
