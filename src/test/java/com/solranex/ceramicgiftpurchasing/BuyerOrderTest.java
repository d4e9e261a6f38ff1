package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's order screens: lists by status, detail, payment, cancelling, receipt, disputes, returns, reviews. */
public class BuyerOrderTest extends AppTestBase {

    private static final String AUTH = "uid=1&passwd=" + Store.md5(PASSWORD);
    private static final String SELLER_AUTH = "uid=2&passwd=" + Store.md5(PASSWORD);
    private static final String API = "http://shop.example/interface/";

    /** Places an order as SubmitOrderActivity does; returns its id. */
    private static int order(int pid, int number) {
        String line = "[{\"i_pi_identifier\":\"" + pid + "\",\"i_buy_number\":\"" + number
                + "\",\"nvc_receiver\":\"张三\",\"nvc_phone\":\"13800000001\",\"nvc_address\":\"江西省 南昌市 东湖区 八一大道1号\"}]";
        return post(API + "submitorder", AUTH + "&data=" + line).getJSONArray("data").getIntValue(0);
    }

    /** An order taken on: placed, its payment promised, shipped by the seller (courier, waybill). */
    private static int shipped(String waybill) {
        int oid = order(101, 1);
        post(API + "payment", AUTH + "&oid=[" + oid + "]&code=1234");
        post(API + "sendgoods", SELLER_AUTH + "&oid=" + oid + "&logisticscompany=顺丰速运&sendnumber=" + waybill);
        return oid;
    }

    private JSONObject stored(int oid) {
        synchronized (store()) {
            return (JSONObject) store().orders.get(oid).clone();
        }
    }

    /** The first row of a list (the newest order), once the list shows it. */
    private static View firstRow(final Activity a, final int list) {
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) a.findViewById(list);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.getChildCount() > 0;
        });
        return ((RecyclerView) a.findViewById(list)).getChildAt(0);
    }

    /** The content of the popup shown last. */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    // ---- 1. my orders by status ----

    @Test
    public void mineTabOpensOrdersByStatusWithCounts() {
        loginAs(BUYER);
        order(104, 2);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        idle();
        click(main, R.id.pt1);
        OrderManagementActivity orders = next(main, OrderManagementActivity.class);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.orderViewPager)).getCurrentItem());
        View row = firstRow(orders, R.id.relv_order_daifukuan);
        assertTrue(texts(row), texts(row).contains("德化白瓷功夫茶杯|"));
        assertTrue(texts(row), texts(row).contains("x2|"));
        final TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab_order);
        final String counts = "全部|" + count("") + "|待付款|" + count("1") + "|待发货|" + count("2") + "|待收货|" + count("3")
                + "|待评价|" + count("6") + "|异议处理|" + count("5") + "|";
        waitFor(() -> texts(tabs).equals(counts));

        tabs.getTabAt(2).select();
        idle();
        row = firstRow(orders, R.id.relv_order_daifahuo);
        assertTrue(texts(row), texts(row).contains("待发货|"));
    }

    private int count(String state) {
        int n = 0;
        synchronized (store()) {
            for (JSONObject d : store().orders.values()) {
                if (d.getIntValue("buyerid") == 1 && !d.getBooleanValue("buyerDeleted")
                        && (state.isEmpty() || state.equals(d.getString("state")))) {
                    n++;
                }
            }
        }
        return n;
    }
}
