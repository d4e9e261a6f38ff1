package com.solranex.ceramicgiftpurchasing;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.fragment.ShoppingCart2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h1600dp")
public class CartOrderTest extends AppTestBase {

    @Before
    public void buyerWithEmptyCart() {
        synchronized (store()) {
            store().carts.clear();
        }
        loginAs(BUYER);
    }

    @Test
    public void cartTabGroupsBySellerSelectsAndChangesQuantities() {
        addToCart("101", 2);
        addToCart("104", 1);
        addToCart("102", 1);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        final View cart = fragment(main, ShoppingCart2Fragment.class).getView();
        final ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.elShoppingCartList);
        waitForText(list, "德化白瓷功夫茶杯");
        assertEquals("景德镇青花瓷坊|编辑|青花缠枝莲茶具套装|茶具/青花瓷/商务/客户|¥368.00|X2|青花瓷餐具十件套|餐具/青花瓷/婚庆/亲友|¥598.00|X1|"
                + "德化白瓷厂|编辑|德化白瓷功夫茶杯|茶具/白瓷/生日/员工|¥88.00|X1|", texts(list));
        click(row(list, "青花缠枝莲茶具套装"), R.id.cb_select);
        assertEquals("¥736.00", text(cart, R.id.tv_Price));
        click(row(list, "德化白瓷厂"), R.id.cb_adapter_selectAll);
        assertEquals("¥824.00", text(cart, R.id.tv_Price));
        click(cart, R.id.cb_selectAll);
        assertEquals("¥1422.00", text(cart, R.id.tv_Price));

        click(cart, R.id.tv_compile);
        assertEquals("删除", text(cart, R.id.tv_finish));
        click(item(list, 0), R.id.img_add);
        waitFor(cartHolds("101", 3));
        waitForText(list, "完成|3|删除|1|");
        click(item(list, 0), R.id.img_reduce);
        waitFor(cartHolds("101", 2));
        waitForText(list, "完成|2|删除|1|");
        click(item(list, 2), R.id.tv_Delete);
        waitFor(cartHolds("104", 0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list).contains("德化白瓷厂");
            }
        });

        click(cart, R.id.tv_compile);
        assertEquals("结算", text(cart, R.id.tv_finish));
        ShadowToast.reset();
        click(cart, R.id.tv_finish);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(row(list, "青花瓷餐具十件套"), R.id.cb_select);
        click(cart, R.id.tv_finish);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Shopping", i.getStringExtra("from"));
        assertEquals("102", JSON.parseArray(i.getStringExtra("transmit")).getJSONObject(0).getString("pid"));
        assertEquals(1, JSON.parseArray(i.getStringExtra("transmit")).size());
    }

    // ---- helpers ----

    private static void addToCart(String pid, int number) {
        JSONObject reply = post("http://api.example/interface/addshoppingcart",
                "uid=" + BaseApplication.id + "&passwd=" + BaseApplication.password + "&pid=" + pid + "&number=" + number);
        assertEquals(0, reply.getIntValue("errorCode"));
    }

    /** The buyer's cart in the stand-in holds that many of the product (0: none). */
    private Callable<Boolean> cartHolds(final String pid, final int number) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (store()) {
                    int n = 0;
                    for (JSONObject row : store().carts.values()) {
                        if (row.getString("pid").equals(pid) && row.getIntValue("uid") == BaseApplication.id) {
                            n = row.getIntValue("number");
                        }
                    }
                    return n == number;
                }
            }
        };
    }

    private static void waitForText(final View v, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(v).contains(text);
            }
        });
    }

    /** The shown row of the list that holds the text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The n-th product row shown in the cart list. */
    private static View item(ViewGroup list, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.cb_select) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no such row in " + texts(list));
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
