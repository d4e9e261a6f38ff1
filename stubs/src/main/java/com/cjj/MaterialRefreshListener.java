// Stand-in for com.cjj.MaterialRefreshListener (MaterialRefreshLayout pull-to-refresh library, served by no
// registry): the callback MaterialRefreshLayout calls; onRefresh must be given, onRefreshLoadMore may be.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
