package com.solranex.ceramicgiftpurchasing;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.Callable;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    @Test
    public void searchByKeywordShowsCompaniesWithTheWordMarkedAndLoadsMore() {
        addShops(11, "青花");
        MainActivity main = home();
        click(main, R.id.relativeLayoutSearch);
        final SearchActivity search = next(main, SearchActivity.class);
        waitFor(filled(search, R.id.mgv_HotWordSearch));
        assertEquals("青花瓷|茶具|白瓷|潮州|", texts(search.findViewById(R.id.mgv_HotWordSearch)));

        type(search, R.id.editKeyWord, "青花");
        click(search, R.id.txtSearch);
        final SearchResultNewActivity result = next(search, SearchResultNewActivity.class);
        waitFor(filled(result, R.id.rv_GiftList));
        String shown = texts(result.findViewById(R.id.rv_GiftList));
        assertTrue(shown, shown.startsWith("景德镇青花瓷坊|"));
        assertTrue(shown, shown.contains("青花缠枝莲茶具套装|青花瓷餐具十件套|"));
        Spanned title = (Spanned) ((android.widget.TextView) result.findViewById(R.id.tv1)).getText();
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("青花", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
        assertEquals(10, count(result, R.id.rv_GiftList));

        ((MaterialRefreshLayout) result.findViewById(R.id.materia)).autoRefreshLoadMore();
        waitFor(count(result, R.id.rv_GiftList, 12));
        RecyclerView list = (RecyclerView) result.findViewById(R.id.rv_GiftList);
        list.scrollToPosition(11);
        idle();
        assertTrue(texts(list), texts(list).endsWith("青花瓷厂10|进入店铺|青花杯10|"));

        // a new search after paging starts again from its first page
        type(result, R.id.editKeyWord, "白瓷");
        click(result, R.id.txtSearch);
        waitFor(count(result, R.id.rv_GiftList, 1));
        list.scrollToPosition(0);
        idle();
        assertTrue(texts(list), texts(list).startsWith("德化白瓷厂|"));

        click(main, R.id.relativeLayoutSearch);
        SearchActivity again = next(main, SearchActivity.class);
        assertEquals("白瓷|青花|", texts(again.findViewById(R.id.listViewHistory)));
    }

    // ---- helpers ----

    /** Puts back what the tests change in the stand-in (it lives for the whole class). */
    @After
    public void reseed() {
        Store seed = new Store();
        synchronized (store()) {
            store().users.clear();
            store().users.putAll(seed.users);
            store().products.clear();
            store().products.putAll(seed.products);
            store().carts.clear();
            store().likes.clear();
            store().likes.addAll(seed.likes);
            store().follows.clear();
            store().follows.addAll(seed.follows);
        }
    }

    /** n more companies, each with one product on shelf whose name holds the word. */
    private void addShops(int n, String word) {
        synchronized (store()) {
            for (int i = 0; i < n; i++) {
                JSONObject c = new JSONObject();
                c.put("id", 900 + i);
                c.put("usertype", "2");
                c.put("companyname", word + "瓷厂" + i);
                store().users.put(900 + i, c);
                JSONObject p = new JSONObject();
                p.put("pid", 900 + i);
                p.put("cid", 900 + i);
                p.put("name", word + "杯" + i);
                p.put("price", String.valueOf(10 + i) + ".00");
                p.put("images", "/Upload/goods/9.png");
                p.put("state", 1);
                p.put("stock", 5);
                p.put("type", 2);
                store().products.put(900 + i, p);
            }
        }
    }

    private static int count(android.app.Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static Callable<Boolean> count(final android.app.Activity a, final int id, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(a, id) == n;
            }
        };
    }

    /** The main screen with the home tab's lists loaded from the stand-in. */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitFor(filled(main, R.id.mgv_HotWordSearch));
        waitFor(filled(main, R.id.mgv_ChanQuSearch));
        return main;
    }

    private static Callable<Boolean> filled(final android.app.Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = a.findViewById(id);
                if (v instanceof RecyclerView) {
                    return ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0;
                }
                return ((AdapterView<?>) v).getAdapter() != null && ((AdapterView<?>) v).getAdapter().getCount() > 0;
            }
        };
    }
}
