/*
 * Drives the app's cart, buy-now, order-submission and promised-payment screens under Robolectric.
 * It checks both what the screens show and what ends up in the shared store() data behind the
 * app's requests. Each test starts from an empty cart and a logged-in buyer, seeds data directly
 * in the store or through post() calls, then clicks through activities reached with next() or
 * start(). Screen and store changes are awaited by polling with waitFor, and the store is read
 * only while holding its monitor. New orders are told apart from older ones by taking a mark with
 * lastOrder() before submitting and collecting newer ids with waitForOrders().
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.fragment.ShoppingCart2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart, buy now, order submission and promised payment, as a logged-in buyer. A tall screen lets the lists
 * show every row.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CartOrderTest extends AppTestBase {

    /**
     * Runs before every test. It empties the cart table for all users, then logs the buyer in,
     * which addToCart needs because it posts BaseApplication's id and password.
     */
    @Before
    public void buyerWithEmptyCart() {
        // Every access to store() in this class holds its monitor, so this change can't interleave
        // with other code that locks the same object.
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
        // Tab index 3 is the one that shows ShoppingCart2Fragment; the fragment's view holds both
        // the list and the footer totals.
        final View cart = fragment(main, ShoppingCart2Fragment.class).getView();
        final ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.elShoppingCartList);
        // Waits for the last-added product's name so all three rows are loaded before the full
        // text is compared.
        waitForText(list, "德化白瓷功夫茶杯");
        // Rows are grouped under seller headers, and each header is followed by its products with
        // tags, unit price and quantity. 101 and 102 share one seller even though 104 was added
        // between them.
        assertEquals("景德镇青花瓷坊|编辑|青花缠枝莲茶具套装|茶具/青花瓷/商务/客户|¥368.00|X2|青花瓷餐具十件套|餐具/青花瓷/婚庆/亲友|¥598.00|X1|"
                + "德化白瓷厂|编辑|德化白瓷功夫茶杯|茶具/白瓷/生日/员工|¥88.00|X1|", texts(list));
        // Worked totals: selecting 101 gives 368 x 2 = 736. The second seller's group adds 104 at
        // 88, for 824. The footer select-all then adds 102 at 598, for 1422.
        click(shownRow(list, "青花缠枝莲茶具套装"), R.id.cb_select);
        assertEquals("¥736.00", text(cart, R.id.tv_Price));
        click(shownRow(list, "德化白瓷厂"), R.id.cb_adapter_selectAll);
        assertEquals("¥824.00", text(cart, R.id.tv_Price));
        click(cart, R.id.cb_selectAll);
        assertEquals("¥1422.00", text(cart, R.id.tv_Price));

        // Edit mode for the whole cart turns the footer button into delete and gives each product
        // row add, reduce and delete controls, which write through to the store.
        click(cart, R.id.tv_compile);
        assertEquals("删除", text(cart, R.id.tv_finish));
        // item(list, 0) is 101, the first product row. Its quantity goes from 2 to 3 and back to
        // 2, and each step is checked in both the store and the row text.
        click(item(list, 0), R.id.img_add);
        waitFor(cartHolds("101", 3));
        waitForText(list, "完成|3|删除|1|");
        click(item(list, 0), R.id.img_reduce);
        waitFor(cartHolds("101", 2));
        waitForText(list, "完成|2|删除|1|");
        // item(list, 2) is 104, the third product row after 101 and 102. Once its only product is
        // deleted, the whole seller group must vanish from the list.
        click(item(list, 2), R.id.tv_Delete);
        waitFor(cartHolds("104", 0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list).contains("德化白瓷厂");
            }
        });

        // Leaving edit mode brings the checkout button back. The toast that follows shows that
        // nothing counts as selected at this point, despite the earlier select-all, so checkout is
        // refused and no activity starts.
        click(cart, R.id.tv_compile);
        assertEquals("结算", text(cart, R.id.tv_finish));
        ShadowToast.reset();
        click(cart, R.id.tv_finish);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // With only 102 selected, checkout passes one JSON entry in "transmit" and "Shopping" as
        // the source.
        click(shownRow(list, "青花瓷餐具十件套"), R.id.cb_select);
        click(cart, R.id.tv_finish);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Shopping", i.getStringExtra("from"));
        assertEquals("102", JSON.parseArray(i.getStringExtra("transmit")).getJSONObject(0).getString("pid"));
        assertEquals(1, JSON.parseArray(i.getStringExtra("transmit")).size());
    }

    @Test
    public void cartScreenFromProductAddsChangesAndRefusesOutOfStock() {
        // 105 is added first and is shown with a low-stock label, so on this screen its seller
        // group comes ahead of the one for 101.
        addToCart("105", 1);
        ProductDetailsActivity details = details("101");
        ShadowToast.reset();
        // Adding from the product page goes through the app's own request, so both the toast and
        // the store are awaited.
        click(details, R.id.tv_AddToShoppingCart);
        assertEquals("成功加入购物车", waitForToast());
        waitFor(cartHolds("101", 1));
        click(details, R.id.imgShopping);
        ShoppingCatActivity cart = next(details, ShoppingCatActivity.class);
        final ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.elShoppingCartList);
        waitForText(list, "青花缠枝莲茶具套装");
        assertEquals("德化白瓷厂|编辑|白瓷咖啡杯碟|咖啡具/白瓷/商务/员工|¥56.00|X1|库存不足|"
                + "景德镇青花瓷坊|编辑|青花缠枝莲茶具套装|茶具/青花瓷/商务/客户|¥368.00|X1|", texts(list));

        // The per-group edit toggle for 101's seller affects only that group. item(list, 1) is 101
        // here because 105's row is the first product row.
        click(shownRow(list, "景德镇青花瓷坊"), R.id.tv_adapter_Compile);
        click(item(list, 1), R.id.img_add);
        waitFor(cartHolds("101", 2));
        waitForText(list, "景德镇青花瓷坊|完成|2|删除|");
        click(shownRow(list, "景德镇青花瓷坊"), R.id.tv_adapter_Compile);
        // Selecting the group gives 368 x 2 = 736. The footer select-all adds 105 at 56, for 792,
        // and checkout is then refused with the low-stock toast until 105 is unchecked.
        click(shownRow(list, "景德镇青花瓷坊"), R.id.cb_adapter_selectAll);
        assertEquals("¥736.00", text(cart, R.id.tv_Price));

        click(cart, R.id.cb_selectAll);
        assertEquals("¥792.00", text(cart, R.id.tv_Price));
        click(cart, R.id.tv_finish);
        assertEquals("部分商品库存不足请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        click(shownRow(list, "白瓷咖啡杯碟"), R.id.cb_select);
        click(cart, R.id.tv_finish);
        Intent i = shadowOf(cart).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("101", JSON.parseArray(i.getStringExtra("transmit")).getJSONObject(0).getString("pid"));
        assertEquals(1, JSON.parseArray(i.getStringExtra("transmit")).size());
    }

    @Test
    public void buyNowRefusesMoreThanTheStock() {
        // Stock is written straight into the store before the page opens, so the buy screen reads
        // 20 and shows it.
        stock("102", 20);
        ProductDetailsActivity details = details("102");
        click(details, R.id.tv_BuyItNow);
        BuyActivity buy = next(details, BuyActivity.class);
        assertEquals("库存20件", text(buy, R.id.txtBuyProPram));
        // 21 is one more than the stock, so confirming is refused with a toast and nothing starts.
        type(buy, R.id.et_purchaseQuantity, "21");
        ShadowToast.reset();
        click(buy, R.id.tv_Confirm);
        assertEquals("库存数量不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());
        // Typing 1 and then tapping add gives 2 pieces, so 598 x 2 = 1196. That quantity is passed
        // on as num "2", with the product as a serializable extra and "Buy" as the source.
        type(buy, R.id.et_purchaseQuantity, "1");
        click(buy, R.id.img_add);
        assertEquals("¥1196.00", text(buy, R.id.txtBuyProPrice));
        click(buy, R.id.tv_Confirm);
        Intent i = shadowOf(buy).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Buy", i.getStringExtra("from"));
        assertEquals("2", i.getStringExtra("num"));
        assertEquals("102", ((SpecialGifts) i.getSerializableExtra("SpecialGifts")).getPid());
    }

    @Test
    public void buyNowOrderGoesToTheDefaultAddressAndIsPromisedFromTheBalance() {
        // 5000.00 covers the 1196.00 total, so the promise succeeds, and 5000.00 - 1196.00 =
        // 3804.00 is the balance checked after paying.
        balance("5000.00");
        ProductDetailsActivity details = details("102");
        click(details, R.id.tv_BuyItNow);
        BuyActivity buy = next(details, BuyActivity.class);
        // One tap on add makes it two pieces of 102.
        click(buy, R.id.img_add);
        click(buy, R.id.tv_Confirm);
        SubmitOrderActivity submit = next(buy, SubmitOrderActivity.class);
        View screen = submit.getWindow().getDecorView();
        // The default saved address arrives through a request, so its street is awaited before the
        // address block is compared.
        waitForText(screen, "八一大道1号");
        assertEquals("收货人：|张三|13800000001|公司名称：|南昌礼品采购部|收货地址：江西省 南昌市 东湖区八一大道1号|", texts(submit.findViewById(R.id.ll_SelectAddress)));
        assertEquals("¥1196.00", text(screen, R.id.tv_Price2));
        // Choosing the other delivery method and asking for an invoice show up in the order as
        // sendtype "2" and bill "true", together with the typed title and message.
        click(submit, R.id.rb_OtherMethods);
        click(submit, R.id.rb_Yes);
        type(submit, R.id.editFaPiaoTaiTou, "南昌礼品采购部");
        type(submit, R.id.editFaiFangLiuYan, "请用礼盒包装");

        // The mark is taken just before submitting, so only orders created by this submission are
        // collected.
        int mark = lastOrder();
        click(submit, R.id.tv_SubmitOrder);
        JSONObject order = waitForOrders(mark, 1).get("102");
        synchronized (store()) {
            assertEquals("2", order.getString("number"));
            assertEquals("2", order.getString("sendtype"));
            assertEquals("true", order.getString("bill"));
            assertEquals("南昌礼品采购部", order.getString("billtitle"));
            assertEquals("请用礼盒包装", order.getString("message"));
            assertEquals("张三", order.getString("receiver"));
            assertEquals("江西省 南昌市 东湖区八一大道1号", order.getString("address"));
        }
        pay(submit);
        ChengNuoFuKuanChengGongActivity receipt = next(submit, ChengNuoFuKuanChengGongActivity.class);
        // order is the store's own object, not a copy, so once paying has gone through, its state
        // reads "2" here.
        synchronized (store()) {
            assertEquals("2", order.getString("state"));
            assertEquals("3804.00", store().users.get(1).getString("balance"));
        }
        View shown = receipt.getWindow().getDecorView();
        assertEquals("¥1196.00", text(shown, R.id.txtAllPrice));
        // The receipt lists each product name directly followed by its order number.
        assertTrue(texts(shown).contains("青花瓷餐具十件套|" + order.getString("ordernumber") + "|"));
    }

    @Test
    public void cartOrderToAnotherAddressMakesOneOrderPerLineAndEmptiesTheCart() throws Exception {
        balance("5000.00");
        // Totals: 101 at 368 x 2 = 736, 102 at 598 and 104 at 88 x 3 = 264, giving 6 pieces and
        // 1598. 106 is not part of the selection and must stay in the cart.
        addToCart("101", 2);
        addToCart("102", 1);
        addToCart("104", 3);
        addToCart("106", 1);
        // A second, non-default address gives the picker another entry to choose.
        addAddress("李雷", "滨江路8号");
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        View cart = fragment(main, ShoppingCart2Fragment.class).getView();
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.elShoppingCartList);
        // The name of the last-added product is awaited so the whole list is loaded before group
        // rows are looked up.
        waitForText(list, "骨瓷酒具礼盒");
        click(shownRow(list, "景德镇青花瓷坊"), R.id.cb_adapter_selectAll);
        click(shownRow(list, "德化白瓷厂"), R.id.cb_adapter_selectAll);
        click(cart, R.id.tv_finish);
        SubmitOrderActivity submit = next(main, SubmitOrderActivity.class);
        View screen = submit.getWindow().getDecorView();
        waitForText(screen, "八一大道1号");
        assertEquals("共6件商品", text(screen, R.id.tv_QuantityOfCommodity));
        assertEquals("¥1598.00", text(screen, R.id.tv_Price2));

        // The address picker is started by hand from the recorded intent, and its result is handed
        // back with receiveResult, because Robolectric does not run that round trip by itself.
        click(submit, R.id.ll_SelectAddress);
        Intent ask = shadowOf(submit).getNextStartedActivity();
        ChooseShippingAddressActivity choose = start(ChooseShippingAddressActivity.class, ask);
        RecyclerView addresses = (RecyclerView) choose.findViewById(R.id.rv_address_list);
        waitForText(addresses, "李雷");
        click(shownRow(addresses, "李雷"), R.id.ll_enterprise_item);
        // Tapping an address finishes the picker at once, which is why its result code and intent
        // can be read right afterwards.
        assertTrue(choose.isFinishing());
        shadowOf(submit).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        // The added address has an empty company name, so the block goes straight from the phone
        // number to the address line.
        assertTrue(texts(submit.findViewById(R.id.ll_SelectAddress)).startsWith("收货人：|李雷|13900000009|收货地址："));

        RecyclerView lines = (RecyclerView) submit.findViewById(R.id.recyclerViewOrder);
        // Order lines are grouped by seller. The delivery method and message set on the row
        // showing 102 land on both the 101 and 102 orders, while the invoice set on the 104 row
        // stays on that order only.
        click(shownRow(lines, "青花瓷餐具十件套"), R.id.rb_OtherMethods);
        ((EditText) shownRow(lines, "青花瓷餐具十件套").findViewById(R.id.editFaiFangLiuYan)).setText("周五前送到");
        // idle() runs pending main-looper work so the typed text is taken in before the next row
        // is touched.
        idle();
        click(shownRow(lines, "德化白瓷功夫茶杯"), R.id.rb_Yes);
        ((EditText) shownRow(lines, "德化白瓷功夫茶杯").findViewById(R.id.editFaPiaoTaiTou)).setText("南昌礼品采购部");
        idle();
        int mark = lastOrder();
        click(submit, R.id.tv_SubmitOrder);
        // Three orders are expected, one for each selected product, keyed by product id.
        Map<String, JSONObject> orders = waitForOrders(mark, 3);
        synchronized (store()) {
            assertEquals("2", orders.get("101").getString("number"));
            assertEquals("3", orders.get("104").getString("number"));
            assertEquals("李雷", orders.get("101").getString("receiver"));
            assertEquals("2", orders.get("102").getString("sendtype"));
            assertEquals("周五前送到", orders.get("101").getString("message"));
            assertEquals("周五前送到", orders.get("102").getString("message"));
            assertEquals("1", orders.get("104").getString("sendtype"));
            assertEquals("true", orders.get("104").getString("bill"));
            assertEquals("南昌礼品采购部", orders.get("104").getString("billtitle"));
            assertEquals("false", orders.get("101").getString("bill"));
        }
        // The store's cart loses exactly the ordered lines right after submission, before any
        // payment.
        assertTrue(cartHolds("101", 0).call() && cartHolds("102", 0).call() && cartHolds("104", 0).call());
        assertTrue(cartHolds("106", 1).call());

        // One promise covers all three orders: 5000.00 - 1598.00 = 3402.00.
        pay(submit);
        ChengNuoFuKuanChengGongActivity receipt = next(submit, ChengNuoFuKuanChengGongActivity.class);
        View shown = receipt.getWindow().getDecorView();
        assertEquals("¥1598.00", text(shown, R.id.txtAllPrice));
        for (JSONObject d : orders.values()) {
            assertTrue(texts(shown).contains(d.getString("productname") + "|" + d.getString("ordernumber") + "|"));
        }
        synchronized (store()) {
            assertEquals("3402.00", store().users.get(1).getString("balance"));
        }
    }

    @Test
    public void promisedPaymentWithTooLowBalanceIsRefusedAndNothingIsPaid() {
        // 100.00 is below the 598.00 price of a single piece of 102, so the promise must be
        // refused.
        balance("100.00");
        SubmitOrderActivity submit = buyNow("102");
        waitForText(submit.getWindow().getDecorView(), "八一大道1号");
        int mark = lastOrder();
        click(submit, R.id.tv_SubmitOrder);
        JSONObject order = waitForOrders(mark, 1).get("102");
        pay(submit);
        assertEquals("您的账户余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        // The refusal starts nothing and leaves the popup open. The order stays in state "1" and
        // the balance is untouched.
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        synchronized (store()) {
            assertEquals("1", order.getString("state"));
            assertEquals("100.00", store().users.get(1).getString("balance"));
        }
    }

    @Test
    public void buyerWithoutSavedAddressMustChooseOneAndTheChosenOneCounts() {
        // Every address is removed for this test and kept aside. The finally block puts each one
        // back under its own id, so later tests see the same address book even when an assertion
        // fails.
        List<JSONObject> saved = new ArrayList<>();
        synchronized (store()) {
            saved.addAll(store().addresses.values());
            store().addresses.clear();
        }
        try {
            SubmitOrderActivity submit = buyNow("104");
            ShadowToast.reset();
            // With no address on file, submitting is refused with a toast.
            click(submit, R.id.tv_SubmitOrder);
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

            click(submit, R.id.ll_SelectAddress);
            Intent ask = shadowOf(submit).getNextStartedActivity();
            // The address goes back only after the picker's intent is captured but before the
            // picker starts, so the picker, which loads its list after starting, finds it.
            synchronized (store()) {
                store().addresses.put(301, saved.get(0));
            }
            ChooseShippingAddressActivity choose = start(ChooseShippingAddressActivity.class, ask);
            RecyclerView addresses = (RecyclerView) choose.findViewById(R.id.rv_address_list);
            waitForText(addresses, "张三");
            click(shownRow(addresses, "张三"), R.id.ll_enterprise_item);
            shadowOf(submit).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            idle();
            int mark = lastOrder();
            ShadowToast.reset();
            click(submit, R.id.tv_SubmitOrder);
            JSONObject order = waitForOrders(mark, 1).get("104");
            synchronized (store()) {
                // The order takes the chosen address, which shows that the picked result is what
                // counts on submission.
                assertEquals("江西省 南昌市 东湖区八一大道1号", order.getString("address"));
            }
        } finally {
            synchronized (store()) {
                for (JSONObject a : saved) {
                    store().addresses.put(a.getIntValue("id"), a);
                }
            }
        }
    }

    @Test
    public void productTappedInTheBuyNowOrderOpensItsPageWithTheProduct() {
        // Setting the stock lets buying one piece from the reopened page pass.
        stock("102", 20);
        SubmitOrderActivity submit = buyNow("102");
        RecyclerView lines = (RecyclerView) submit.findViewById(R.id.recyclerViewOrder);
        // Tapping the product area of an order line must open the product page with enough data
        // for buy now to show the same name and reach the order screen again.
        click(shownRow(lines, "青花瓷餐具十件套"), R.id.linearLayoutPro);
        ProductDetailsActivity details = next(submit, ProductDetailsActivity.class);
        click(details, R.id.tv_BuyItNow);
        BuyActivity buy = next(details, BuyActivity.class);
        assertEquals("青花瓷餐具十件套", text(buy, R.id.txtBuyProName));
        click(buy, R.id.tv_Confirm);
        assertEquals(SubmitOrderActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Buy now of one piece from the product's page, on to the order screen. */
    private static SubmitOrderActivity buyNow(String pid) {
        // Confirms the buy screen without changing its quantity.
        ProductDetailsActivity details = details(pid);
        click(details, R.id.tv_BuyItNow);
        BuyActivity buy = next(details, BuyActivity.class);
        click(buy, R.id.tv_Confirm);
        return next(buy, SubmitOrderActivity.class);
    }

    /** Gets the SMS code in the promise-payment popup, types it and confirms. */
    private static void pay(SubmitOrderActivity submit) {
        final View popup = waitForPopup();
        assertEquals("承诺付款", text(popup, R.id.txtTitle));
        ((EditText) popup.findViewById(R.id.editCode)).setText(sentCode(popup, BUYER));
        // Clearing toasts first lets the wait below tell a fresh refusal toast from an older one.
        ShadowToast.reset();
        click(popup, R.id.txtQuiDing);
        // Ends as soon as either the next screen has been started or a toast has appeared. peek
        // leaves the started intent in place for next() or getNextStartedActivity() to read
        // afterwards.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(submit).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
    }

    /**
     * Polls until the latest popup window exists and is showing, then returns its content view. A
     * popup that has been created but not shown does not count.
     */
    private static View waitForPopup() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow w = latestPopupWindow();
                return w != null && w.isShowing();
            }
        });
        return popupContent();
    }

    /** The highest order id the stand-in has handed out so far. */
    private int lastOrder() {
        // Returns the largest key in the orders map, or 0 when the map is empty. For ids 1 to 7
        // the mark is 7, and new orders 8, 9 and 10 are the ones collected.
        synchronized (store()) {
            int last = 0;
            for (int oid : store().orders.keySet()) {
                last = Math.max(last, oid);
            }
            return last;
        }
    }

    /** Waits for the stand-in to hold that many orders newer than the mark, and returns them by product id. */
    private Map<String, JSONObject> waitForOrders(final int mark, final int count) {
        // The map is rebuilt on every poll, so it ends up holding what the last, successful poll
        // saw.
        final Map<String, JSONObject> found = new HashMap<>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (store()) {
                    found.clear();
                    for (JSONObject d : store().orders.values()) {
                        if (d.getIntValue("oid") > mark) {
                            // Entries are keyed by pid, so two new orders for the same product
                            // would count as one. The values are the store's own objects, so later
                            // reads see later changes.
                            found.put(d.getString("pid"), d);
                        }
                    }
                    // Stops only on an exact count, so an extra new order keeps it waiting.
                    return found.size() == count;
                }
            }
        });
        return found;
    }

    /** A second saved address of the buyer, in the default one's county. */
    private void addAddress(String consignee, String street) {
        synchronized (store()) {
            // Copying entry 301 carries over every field that is not overwritten below.
            JSONObject a = (JSONObject) store().addresses.get(301).clone();
            // The id is 9000 plus the number of addresses held, for example 9001 when there is one
            // address, and the entry is stored under that same id.
            a.put("id", 9000 + store().addresses.size());
            a.put("consignee", consignee);
            a.put("phone", "13900000009");
            a.put("companyname", "");
            a.put("address", street);
            // Marked non-default so the order screen still opens with the original default
            // address.
            a.put("isdefault", false);
            store().addresses.put(a.getIntValue("id"), a);
        }
    }

    private void stock(String pid, int n) {
        synchronized (store()) {
            // Products are keyed by integer id, so the pid string is parsed first.
            store().products.get(Integer.parseInt(pid)).put("stock", n);
        }
    }

    private void balance(String money) {
        synchronized (store()) {
            // The balance is kept as a money string on the entry of the logged-in user's id.
            store().users.get(BaseApplication.id).put("balance", money);
        }
    }

    /** The product's page, opened as the product list opens it (pid, cid and the listed SpecialGifts). */
    private static ProductDetailsActivity details(String pid) {
        // Only the first page of up to 100 search results is scanned, and a product outside it
        // fails with an AssertionError.
        JSONArray found = post("http://api.example/interface/searchgoods", "page=1&pagesize=100").getJSONArray("data");
        for (int i = 0; i < found.size(); i++) {
            if (found.getJSONObject(i).getString("pid").equals(pid)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("cid", found.getJSONObject(i).getString("cid"));
                // fastjson converts the listed entry to SpecialGifts, the same type that is later
                // read back from the buy intent.
                intent.putExtra("SpecialGifts", found.getObject(i, SpecialGifts.class));
                return start(ProductDetailsActivity.class, intent);
            }
        }
        throw new AssertionError("no product " + pid);
    }

    private static void addToCart(String pid, int number) {
        // Posts straight to the cart endpoint with the logged-in credentials, bypassing the
        // screens, and fails the test unless errorCode is 0.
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
                    // Starts at 0, so a product with no row matches a number of 0. Only the
                    // current user's rows count, and if several rows match, the last one iterated
                    // wins.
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
                // texts joins the view tree's strings with a bar after each one, so a fragment
                // that spans several consecutive labels can match.
                return texts(v).contains(text);
            }
        });
    }

    /** The shown row of the list that holds the text. */
    private static View shownRow(ViewGroup list, String text) {
        // Only rows currently attached to the list are searched, and the first match is returned,
        // so a seller's name finds its group header rather than a product row.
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
            // Only children that have a select checkbox are product rows; group headers are
            // skipped. n counts down on each product row, so n = 2 returns the third one.
            if (list.getChildAt(i).findViewById(R.id.cb_select) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no such row in " + texts(list));
    }
}
