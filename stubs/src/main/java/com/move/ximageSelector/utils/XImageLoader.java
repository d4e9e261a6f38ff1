// Stand-in for com.move.ximageSelector.utils.XImageLoader (XImageSelector image picker, served by no
// registry): the caller's way of drawing a picture file into an ImageView, used by XSelectAct.
package com.move.ximageSelector.utils;

import android.content.Context;
import android.widget.ImageView;

public interface XImageLoader {

    void load(Context context, String localPath, ImageView iv);
}
