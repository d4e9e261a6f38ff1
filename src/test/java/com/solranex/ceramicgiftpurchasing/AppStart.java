package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it (not part of the test run): the host does its part and no more. It
 * starts the manifest's launcher activity against the backend stand-in, lets the countdown open the next
 * screen, and prints what each tab shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity shown = start(first, launch);
        System.out.println("== " + first.getSimpleName() + ": " + texts(shown.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(shown).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity main = start(type, next);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.myViewPager);
        System.out.println("== " + type.getSimpleName() + " tabs: " + texts(main.findViewById(R.id.bottom_navigation_bar)));
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle();
            View page = pager.getChildAt(0) == null ? null : findPage(pager, i);
            System.out.println("== tab " + i + ": " + (page == null ? "" : texts(page)));
        }
    }

    private static View findPage(ViewPager pager, int i) {
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i);
        return f.getView();
    }

    /** Lets the screen's requests come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
