// Stand-in for com.mob.MobSDK (the share SDK's set-up entry, served by no registry): only the member the app
// calls. There is no share service here, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
