// Stand-in for com.cjj.MaterialRefreshLayout (MaterialRefreshLayout pull-to-refresh library, served by no
// registry): only the members the app calls. A FrameLayout that holds its child list as laid out and
// draws no progress.
// The host has no touch gestures, so the pull-down and the push-up at the list's end are two public
// methods: autoRefresh() calls the listener's onRefresh, autoRefreshLoadMore() calls onRefreshLoadMore
// while load-more is on (setLoadMore).
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setProgressColors(int[] colors) {
        // no progress is drawn
    }

    public void setIsOverLay(boolean isOverLay) {
        // no progress is drawn
    }

    /** The pull-down gesture: starts a refresh. */
    public void autoRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** The push-up gesture at the list's end: loads more, while load-more is on. */
    public void autoRefreshLoadMore() {
        if (loadMore && listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        // no progress is shown, so there is none to hide
    }

    public void finishRefreshing() {
        // no progress is shown, so there is none to hide
    }

    public void finishRefreshLoadMore() {
        // no progress is shown, so there is none to hide
    }
}
