/*
 * Builds its children in code: a full-size ViewPager with a bottom-centred dot row above it.
 * setImageResources rebuilds everything from an ad list: it stops the timer, makes one ImageView
 * and one dot per ad, asks the listener to load each image, sets a new adapter at page 0 and
 * restarts the timer. A main-looper Handler runs cycleTask, which reposts itself each CYCLE_DELAY.
 * The page-change listener recolours the dots after swipes and timed turns alike.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solranex.ceramicgiftpurchasing.entity.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel: a ViewPager of the ads' images (nvc_image), a row of dots showing the current one,
 * and a turn to the next ad every few seconds while shown. The listener loads each image and
 * handles clicks.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between automatic turns. The same value is the first delay after
     * setImageResources.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout dotGroup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * imageViews and dots run in parallel: index i of each belongs to ad i, and both the adapter
     * and showDot rely on that.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final List<View> dots = new ArrayList<View>();

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                // The modulo wraps the last page back to the first: with 3 ads, page 2 + 1 = 3,
                // and 3 % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            }
            // Reposting keeps the loop alive until stopCycle removes it. stopCycle must run before
            // each startCycle, or two loops would turn pages twice as fast.
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotGroup = new LinearLayout(context);
        dotGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotGroup, dotParams);
        // Added once here, so it stays in place across the adapter swaps in setImageResources.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImageResources(List<Advertisement> adList, final ImageCycleViewListener imageCycleViewListener) {
        // Removes any pending turn so it cannot fire on the old pages while the lists are rebuilt.
        stopCycle();
        imageViews.clear();
        dots.clear();
        dotGroup.removeAllViews();
        for (int i = 0; i < adList.size(); i++) {
            // Copy of i, so each click listener reports its own ad's index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageCycleViewListener.onImageClick(position, v);
                }
            });
            // The listener must not be null: it is called at once for every ad here and again on
            // every click.
            imageCycleViewListener.displayImage(adList.get(i).getNvc_image(), imageView);
            imageViews.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotGroup.addView(dot, params);
            dots.add(dot);
        }
        // A new adapter is set on each call, so the ViewPager builds its pages from the rebuilt
        // imageViews.
        viewPager.setAdapter(new CyclePagerAdapter());
        viewPager.setCurrentItem(0);
        // Colours the dots for page 0 directly instead of waiting for the page-change listener.
        showDot(0);
        startCycle();
    }

    private void showDot(int selected) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The selected dot is white and the rest gray. Each dot gets a new oval drawable on
            // every page change.
            shape.setColor(i == selected ? Color.WHITE : Color.GRAY);
            dots.get(i).setBackgroundDrawable(shape);
        }
    }

    private void startCycle() {
        // Timed turns start only with two or more ads.
        if (imageViews.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void stopCycle() {
        handler.removeCallbacks(cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the task stops the reposting once the view is gone. Cycling does not resume on
        // re-attach; only setImageResources restarts it.
        stopCycle();
    }

    private int dp(int value) {
        // Same rounding as DisplayUtils.dp2px: 3dp at density 1.5 is 4.5, plus 0.5 gives 5px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is the stored ImageView itself, so it must have no parent when added.
            // destroyItem removes it, so the view can be added again when the page returns.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Loads each ad's image and handles a click on it.
     */
    public interface ImageCycleViewListener {

        /**
         * position is the ad's index in the list given to setImageResources.
         */
        void onImageClick(int position, View imageView);

        /**
         * Called once per ad inside setImageResources, before the adapter is set. The
         * implementation fills the given ImageView from the URL.
         */
        void displayImage(String imageURL, ImageView imageView);
    }
}
