/*
 * Checks start-up: the advertisement countdown opens MainActivity with the visitor's five tabs,
 * and the update check offers a dialog only when the installed version name is older.
 */
package com.solranex.ceramicgiftpurchasing;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StartTest extends AppTestBase {

    @Test
    public void countdownOpensTheVisitorsTabs() {
        StartAdvertisementActivity ad = start(StartAdvertisementActivity.class);
        // Running the main looper forward six seconds lets the countdown finish, which starts
        // MainActivity.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        MainActivity main = next(ad, MainActivity.class);
        BottomNavigationBar bar = (BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        assertEquals("首页|产品|企业|加入|我的|", texts(bar));
        ViewPager pager = (ViewPager) main.findViewById(R.id.myViewPager);
        // A visitor gets five pages in the pager, one for each bottom tab.
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAtStart() {
        // Setting the static VersionName to "0.9" before start makes the update check find a newer
        // version.
        BaseApplication.VersionName = "0.9";
        StartAdvertisementActivity ad = start(StartAdvertisementActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        next(ad, MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void updateCheckWithNoNewerVersionShowsNoDialog() {
        start(MainActivity.class);
        // UpdateUtil logs the update reply when it comes back
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // The first log entry starting 打印：{ marks that the update reply has been handled,
                // so the missing dialog at that point means no update was offered.
                if (item.msg.startsWith("打印：{")) {
                    return true;
                }
            }
            return false;
        });
        assertNull(ShadowDialog.getLatestDialog());
    }
}
