/*
 * Robolectric tests that drive the buyer's order screens and then check both what they show and
 * the order records kept by store(). Each test logs in as the buyer, sets up orders by posting
 * straight to the shop interface, and then works the screens. Posts go as the buyer (uid 1) or the
 * seller (uid 2), and the helpers build on one another: order, then shipped, then returnAgreed or
 * disputed. The list API's record is turned into the extras each screen reads by listed, detailOf,
 * orderExtras and textOid. Orders from earlier tests stay in the shared store, so expected counts
 * are worked out from it at run time.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.SelectKuaiDiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.YiYiChuLiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderWaterActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_cancel_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_daifahuo_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_daifukuan_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_daishouhuo_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_over_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Order_yiyi_detailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.PingJiaActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.Shouhuo_YiyiActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.TuiHuoDetailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.YiYi_Detail_TiaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's order screens: lists by status, detail, payment, cancelling, receipt, disputes, returns, reviews. */
public class BuyerOrderTest extends AppTestBase {

    /**
     * Buyer credentials as form fields: uid 1 and the MD5 of the shared test password, which is
     * the form the interface is posted with here.
     */
    private static final String AUTH = "uid=1&passwd=" + Store.md5(PASSWORD);
    /**
     * Seller credentials, uid 2; only the seller-side calls (sendgoods, seller/returngoods) use
     * them.
     */
    private static final String SELLER_AUTH = "uid=2&passwd=" + Store.md5(PASSWORD);
    /**
     * Base of every interface call; paths such as submitorder or goods/orderlist are appended to
     * it.
     */
    private static final String API = "http://shop.example/interface/";

    /** The tests share one stand-in: each starts with the buyer's seeded balance, whatever others spent. */
    @Before
    public void seededBalance() {
        // Locks the store's own monitor, as every other store access in this class does, so the
        // reset cannot interleave with a request that is changing the same user.
        synchronized (store()) {
            store().user(1).put("balance", "5000.00");
        }
    }

    /** Places an order as SubmitOrderActivity does; returns its id. */
    private static int order(int pid, int number) {
        // One line item as a JSON array, in the form submitorder expects: product id and quantity
        // as strings, plus receiver, phone and address.
        String line = "[{\"i_pi_identifier\":\"" + pid + "\",\"i_buy_number\":\"" + number
                + "\",\"nvc_receiver\":\"张三\",\"nvc_phone\":\"13800000001\",\"nvc_address\":\"江西省 南昌市 东湖区 八一大道1号\"}]";
        // The response's data array holds the new order ids; with a single line item the first
        // entry is this order's oid.
        return post(API + "submitorder", AUTH + "&data=" + line).getJSONArray("data").getIntValue(0);
    }

    /** An order taken on: placed, its payment promised, shipped by the seller (courier, waybill). */
    private static int shipped(String waybill) {
        // Product 101 with quantity 1; later checks rely on this order costing ¥368.00, which is
        // what the seller receives and what the tracking screen shows.
        int oid = order(101, 1);
        // Promising payment needs an SMS code, asked for the buyer's phone; the oid goes as a JSON
        // array because payment accepts several orders.
        post(API + "payment", AUTH + "&oid=[" + oid + "]&code=" + askCode(BUYER));
        // The seller ships with a courier name and the caller's waybill, so each test can tell its
        // own shipment apart in tracking text.
        post(API + "sendgoods", SELLER_AUTH + "&oid=" + oid + "&logisticscompany=顺丰速运&sendnumber=" + waybill);
        return oid;
    }

    /**
     * Clones the stored order while holding the lock, so the caller reads its fields after the
     * lock is released.
     */
    private JSONObject stored(int oid) {
        synchronized (store()) {
            return (JSONObject) store().orders.get(oid).clone();
        }
    }

    // ---- 1. my orders by status ----

    @Test
    public void mineTabOpensOrdersByStatusWithCounts() {
        // Several tests place orders in the same store, so the assertions below read the first row
        // or compare against counts taken from the store, not fixed numbers.
        loginAs(BUYER);
        order(104, 2);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        // Lets the tab change run before the profile item is clicked.
        idle();
        click(main, R.id.pt1);
        OrderManagementActivity orders = next(main, OrderManagementActivity.class);
        // Opening from the profile item lands on page 1, the first status tab after the all tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.orderViewPager)).getCurrentItem());
        // Product 104 ordered twice must show as the newest row in the unpaid list, with its name
        // and a quantity of x2.
        View row = firstRow(orders, R.id.relv_order_daifukuan);
        assertTrue(texts(row), texts(row).contains("德化白瓷功夫茶杯|"));
        assertTrue(texts(row), texts(row).contains("x2|"));
        final TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab_order);
        // Expected tab labels, each followed by its count; the state codes come in tab order: 1,
        // 2, 3, 6, 5, and "" for all orders.
        final String counts = "全部|" + count("") + "|待付款|" + count("1") + "|待发货|" + count("2") + "|待收货|" + count("3")
                + "|待评价|" + count("6") + "|异议处理|" + count("5") + "|";
        // Tab counts arrive after the screen opens, so the test waits until the labels match
        // rather than asserting once.
        waitFor(() -> texts(tabs).equals(counts));

        // Tab index 2 is the third tab; its first row must carry that tab's state label.
        tabs.getTabAt(2).select();
        idle();
        row = firstRow(orders, R.id.relv_order_daifahuo);
        assertTrue(texts(row), texts(row).contains("待发货|"));
    }

    /**
     * Counts buyer 1's orders that are not deleted by the buyer; an empty state counts every
     * state, which gives the total for the first tab.
     */
    private int count(String state) {
        int n = 0;
        synchronized (store()) {
            for (JSONObject d : store().orders.values()) {
                // buyerDeleted excludes orders the buyer removed, matching what the list hides
                // after deleteACancelledOrder.
                if (d.getIntValue("buyerid") == 1 && !d.getBooleanValue("buyerDeleted")
                        && (state.isEmpty() || state.equals(d.getString("state")))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The buyer's orders screen, on a tab, once that tab's list shows its first row. */
    private static View newestRow(OrderManagementActivity orders, int tab, int list) {
        ((ViewPager) orders.findViewById(R.id.orderViewPager)).setCurrentItem(tab);
        // The page change loads its list, so idle must run before the first row is read.
        idle();
        return firstRow(orders, list);
    }

    /** Types a code into the SMS-code popup and confirms. */
    private static void enterCode(String code) {
        // The popup must be showing the buyer's phone number before a code is typed, so a wrong
        // popup fails here and not at confirm.
        View p = popupContent();
        assertEquals(BUYER, text(p, R.id.txtPhoneNum));
        ((EditText) p.findViewById(R.id.editCode)).setText(code);
        click(p, R.id.txtQuiDing);
    }

    /** Enters the code the popup had the stand-in send. */
    private static void enterSentCode() {
        // sentCode reads the code that was sent for this phone after the popup asked for one;
        // passing it to enterCode completes the flow as a user would.
        enterCode(sentCode(popupContent(), BUYER));
    }

    /**
     * Some screens start the next activity only after a server reply, so this waits until a start
     * is recorded and then hands it to next.
     */
    private static <T extends Activity> T started(final Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    // ---- 2. an order's detail ----

    @Test
    public void rowOpensTheOrderDetailWithTimeLeft() {
        // Product 104 costs 88.00 each: 3 units give the ¥264.00 asserted below, and the same unit
        // price explains the later 352, 528, 704 and 176 figures.
        loginAs(BUYER);
        int oid = order(104, 3);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        // Page 0 is the all tab; the newest order is its first row.
        View row = newestRow(orders, 0, R.id.relv_order_quanbu);
        assertTrue(texts(row), texts(row).contains("待付款|"));
        // The row's item area, not a button, opens the detail screen.
        row.findViewById(R.id.linearLayoutItemPingJia).performClick();
        final OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("等待买家付款", text(detail, R.id.txtTitle));
        assertEquals("¥264.00", text(detail, R.id.xvfukuan_qian));
        assertEquals(stored(oid).getString("ordernumber"), text(detail, R.id.txtDingDanHao));
        // The countdown text is filled in after the screen opens; a fresh order still has 0 days
        // 23 hours left, so the wait matches on that prefix.
        waitFor(() -> text(detail, R.id.txtTiShi).startsWith("剩0天23小时"));
        assertEquals("剩0天23小时自动关闭", text(detail, R.id.txtTiShi));
    }

    // ---- 3. promise payment ----

    @Test
    public void promisePaymentFromTheListAndFromTheDetail() {
        // Two payment paths share one test: the list row's right button, then the detail screen's
        // right button.
        loginAs(BUYER);
        int first = order(104, 4);
        // The balance is read after the order is placed, so the drop below reflects the payment
        // alone.
        BigDecimal before = balance(1);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 0, R.id.relv_order_quanbu);
        click(row, R.id.txtIndentAll);
        enterSentCode();
        // The success screen opens only after the server accepts the code.
        ChengNuoFuKuanChengGongActivity done = started(orders, ChengNuoFuKuanChengGongActivity.class);
        View paid = firstRow(done, R.id.recyclerViewSuccess);
        assertEquals(stored(first).getString("ordernumber"), text(paid, R.id.txtSuccessCode));
        assertEquals("承诺付款成功", text(paid, R.id.txtSuccessZhuangTai));
        // A promised payment moves the order from state 1 to state 2.
        assertEquals("2", stored(first).getString("state"));
        // 4 units × 88.00 = 352.00 is taken from the buyer's balance as soon as payment is
        // promised.
        assertEquals(before.subtract(new BigDecimal("352.00")), balance(1));

        int second = order(104, 1);
        // detailOf builds the intent from the list API, as a list row would.
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(second));
        click(detail, R.id.txtBtnRight);
        enterSentCode();
        started(detail, ChengNuoFuKuanChengGongActivity.class);
        assertEquals("2", stored(second).getString("state"));
    }

    @Test
    public void paymentWantsACodeAndEnoughBalance() {
        loginAs(BUYER);
        // Twelve units of product 102 must cost more than the 5000.00 seeded balance for the last
        // check to reach the balance message.
        int oid = order(102, 12);
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(oid));
        click(detail, R.id.txtBtnRight);
        // An empty code is rejected before any request, so the toast is read at once and not
        // waited for.
        enterCode("");
        assertEquals("请输入验证码", takeToast());
        // The code is asked for once and kept, so the wrong and right attempts below use the same
        // sent code.
        String sent = sentCode(popupContent(), BUYER);
        // Appending a digit is sure to give a string that differs from the sent code.
        enterCode(sent + "0");
        // The wrong code is rejected by the server, so its toast arrives later and is waited for.
        assertEquals("验证码错误", waitForToast());
        // Neither failed attempt may change the order; it stays unpaid in state 1.
        assertEquals("1", stored(oid).getString("state"));
        enterCode(sent);
        // The balance message appears as a new popup, so the test waits for a popup that has a
        // message field.
        waitFor(() -> popupContent().findViewById(R.id.txtTiShi) != null);
        assertEquals("您的账户余额不足，请充值！", text(popupContent(), R.id.txtTiShi));
        assertEquals("1", stored(oid).getString("state"));
    }

    /** The order as the buyer's list reads it. */
    private static JSONObject listed(int oid) {
        // An empty ordertype asks for every state, so any of the buyer's orders can be found here.
        JSONArray all = post(API + "goods/orderlist", AUTH + "&ordertype=").getJSONArray("data");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("oid") == oid) {
                return all.getJSONObject(i);
            }
        }
        // Fails the test if the list lacks the order, for example when the buyer has deleted it.
        throw new AssertionError("no order " + oid);
    }

    /** The detail screen's intent as the list rows build it. */
    private static Intent detailOf(int oid) {
        // The detail screen reads the whole order from the neirong extra as an OrderListmai bean,
        // mapped from the list JSON by field name.
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("neirong", listed(oid).toJavaObject(OrderListmai.class));
    }

    private BigDecimal balance(int uid) {
        synchronized (store()) {
            // Balances are stored as strings with two decimals; BigDecimal keeps the comparisons
            // exact, e.g. 5000.00 − 352.00 = 4648.00.
            return new BigDecimal(store().user(uid).getString("balance"));
        }
    }

    // ---- 4. cancel an unpaid order ----

    @Test
    public void cancelAnUnpaidOrder() {
        loginAs(BUYER);
        int oid = order(104, 5);
        // Stock is read after the order is placed, so the 5 units are already reserved in this
        // value.
        int stock = stock(104);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        // Page 1 is the unpaid tab.
        View row = newestRow(orders, 1, R.id.relv_order_daifukuan);
        click(row, R.id.quxiao);
        // Cancelling asks for one confirmation and no code.
        click(popupContent(), R.id.txtQuiDing);
        // The cancel request runs after the click, so the test waits for state 7 before reading
        // the other fields.
        waitFor(() -> "7".equals(stored(oid).getString("state")));
        assertEquals("5", stored(oid).getString("errstate"));
        // Cancelling returns the 5 reserved units to stock, e.g. 95 becomes 100.
        assertEquals(stock + 5, stock(104));
    }

    private int stock(int pid) {
        synchronized (store()) {
            return store().products.get(pid).getIntValue("stock");
        }
    }

    // ---- 5. ask to cancel a paid, unshipped order ----

    @Test
    public void askToCancelAPaidOrderWithAReason() {
        loginAs(BUYER);
        int oid = order(104, 6);
        // Paying through the API moves the order to state 2, so it appears on the third tab
        // without using the screens.
        post(API + "payment", AUTH + "&oid=[" + oid + "]&code=" + askCode(BUYER));
        // Taken after payment, so the check below measures the refund alone: 6 × 88.00 = 528.00.
        BigDecimal before = balance(1);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 2, R.id.relv_order_daifahuo);
        click(row, R.id.txtIndentAll);
        QuXiaoDingDanActivity cancel = next(orders, QuXiaoDingDanActivity.class);
        // The cancel screen for a paid order says the money goes back to the buyer's account.
        assertEquals("取消订单后款项会直接返还您的账户", text(cancel, R.id.txtTiShi));
        ((Spinner) cancel.findViewById(R.id.sp_list)).setSelection(2);
        idle();
        click(cancel, R.id.txtQuiDing);
        // That check runs on the screen without a request, so the latest toast is read straight
        // away.
        assertEquals("请输入其他方式说明", ShadowToast.getTextOfLatestToast());
        type(cancel, R.id.editQiTa, "地址填错了");
        click(cancel, R.id.txtQuiDing);
        waitFor(() -> "7".equals(stored(oid).getString("state")));
        // The stored reason is the spinner's label and the typed text is kept as handledetail.
        assertEquals("其它", stored(oid).getJSONObject("cancel").getString("reason"));
        assertEquals("地址填错了", stored(oid).getJSONObject("cancel").getString("handledetail"));
        assertEquals(before.add(new BigDecimal("528.00")), balance(1));
    }

    @Test
    public void theDetailOfAPaidOrderOpensTheCancelScreen() {
        loginAs(BUYER);
        int oid = order(104, 1);
        post(API + "payment", AUTH + "&oid=[" + oid + "]&code=" + askCode(BUYER));
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(oid));
        // A paid order's detail puts cancel on the right button where an unpaid order has pay.
        assertEquals("取消订单", text(detail, R.id.txtBtnRight));
        click(detail, R.id.txtBtnRight);
        QuXiaoDingDanActivity cancel = next(detail, QuXiaoDingDanActivity.class);
        // Confirming without touching the spinner submits its first entry.
        click(cancel, R.id.txtQuiDing);
        waitFor(() -> "7".equals(stored(oid).getString("state")));
        // Spinner position 0 holds this reason, so it is stored when nothing else is picked.
        assertEquals("超时未发货", stored(oid).getJSONObject("cancel").getString("reason"));
    }

    // ---- 6. confirm receipt ----

    @Test
    public void confirmReceiptPaysTheSeller() {
        loginAs(BUYER);
        int oid = shipped("SF0000000601");
        BigDecimal seller = balance(2);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        // Page 3 is the awaiting-receipt tab, where shipped orders are listed.
        View row = newestRow(orders, 3, R.id.relv_order_daishouhuo);
        // A shipped order's row has three buttons in this order: delay receipt, track, confirm
        // receipt.
        assertTrue(texts(row), texts(row).contains("延时收货|查看物流|确认收货|"));
        click(row, R.id.txtIndentAll);
        // Receipt takes two popups: first a warning, then an SMS code popup.
        assertEquals("确认后直接付款给卖家", text(popupContent(), R.id.txtTiShi));
        click(popupContent(), R.id.txtQuiDing);
        assertEquals("确认收货", text(popupContent(), R.id.txtTitle));
        enterSentCode();
        waitFor(() -> "6".equals(stored(oid).getString("state")));
        // Confirming receipt moves the order's 368.00 (product 101 × 1) to the seller.
        assertEquals(seller.add(new BigDecimal("368.00")), balance(2));
        // The held amount on the order is zeroed once the seller is paid.
        assertEquals("0.00", stored(oid).getString("paid"));
    }

    // ---- 7. extend the receipt deadline ----

    @Test
    public void extendTheReceiptDeadlineOnce() {
        loginAs(BUYER);
        int oid = shipped("SF0000000701");
        // Built before the delay, so the detail opened later still offers the delay button and
        // shows the server's refusal.
        Intent stale = detailOf(oid);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 0, R.id.relv_order_quanbu);
        assertTrue(texts(row), texts(row).contains("延时收货|查看物流|确认收货|"));
        click(row, R.id.txtIndentLeft);
        click(popupContent(), R.id.txtQuiDing);
        assertEquals("提交成功", waitForToast());
        // A successful delay marks the order with delaystate true.
        assertTrue(stored(oid).getBooleanValue("delaystate"));

        // Clears the earlier toast so waitForToast cannot return the first success message again.
        ShadowToast.reset();
        OrderDetailActivity detail = start(OrderDetailActivity.class, stale);
        assertEquals("延时收货", text(detail, R.id.txtBtnLeft));
        click(detail, R.id.txtBtnLeft);
        click(popupContent(), R.id.txtQuiDing);
        // The second delay is refused by the server, with this toast.
        assertEquals("已延时收货过一次", waitForToast());
    }

    // ---- 8. disputes ----

    @Test
    public void raiseADisputeWithAPhotoSeeItAndWithdrawIt() throws Exception {
        loginAs(BUYER);
        int oid = shipped("SF0000000801");
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(oid));
        click(detail, R.id.yiyi);
        Shouhuo_YiyiActivity dispute = next(detail, Shouhuo_YiyiActivity.class);
        // Submitting before a reason is typed shows a toast on the screen and sends nothing.
        click(dispute, R.id.txtAddProSave);
        assertEquals("请输入异议处理原因", ShadowToast.getTextOfLatestToast());
        // The photo is added through the grid's add tile and the picker before the reason is
        // typed; the reason check does not depend on this order.
        tapAddPicture((GridView) dispute.findViewById(R.id.gridViewAddPro));
        pickPictures(dispute, png("photo.png"));
        type(dispute, R.id.edt_reason_yiyi, "茶杯有裂纹");
        // Clears the validation toast so the next wait returns the server's reply.
        ShadowToast.reset();
        click(dispute, R.id.txtAddProSave);
        assertEquals("已提交异议处理", waitForToast());
        // The screen closes itself once the dispute is accepted.
        assertTrue(dispute.isFinishing());
        JSONObject abnormal = stored(oid).getJSONObject("abnormal");
        // Raising a dispute gives state 5 with errstate 0; later steps in the return flow change
        // errstate.
        assertEquals("5/0", stored(oid).getString("state") + "/" + stored(oid).getString("errstate"));
        assertEquals("茶杯有裂纹", abnormal.getString("reason"));
        // The uploaded photo is stored under the objection folder with a numeric name; the key is
        // spelled vouvher in the stored record.
        assertTrue(abnormal.getString("vouvher"), abnormal.getString("vouvher").matches("/Upload/objection/\\d+\\.png"));

        // A fresh intent is needed, because detailOf reads the order's current state from the list
        // API.
        detail = start(OrderDetailActivity.class, detailOf(oid));
        assertEquals("查看详情", text(detail, R.id.txtTiShi));
        click(detail, R.id.txtTiShi);
        final YiYiChuLiActivity seen = next(detail, YiYiChuLiActivity.class);
        // The dispute screen loads its data after opening; the reason text shows once it has
        // arrived.
        waitFor(() -> text(seen, R.id.txtYiY).equals("茶杯有裂纹"));
        assertEquals(abnormal.getString("createtime"), text(seen, R.id.txtChuangJianTime));
        // One uploaded photo gives one grid cell.
        assertEquals(1, ((GridView) seen.findViewById(R.id.gridViewYiYiChuLi)).getAdapter().getCount());

        OrderManagementActivity orders = start(OrderManagementActivity.class);
        // Page 5 is the dispute tab; a disputed order in errstate 0 shows as in progress.
        View row = newestRow(orders, 5, R.id.relv_order_yiyi);
        assertTrue(texts(row), texts(row).contains("异议处理中|"));
        click(row, R.id.txtIndent);
        assertEquals("确认要取消异议处理吗？", text(popupContent(), R.id.txtTiShi));
        click(popupContent(), R.id.txtQuiDing);
        // Withdrawing the dispute returns the order to state 3, awaiting receipt.
        waitFor(() -> "3".equals(stored(oid).getString("state")));
    }

    // ---- 9. send goods back ----

    /** A shipped order disputed by the buyer, whose return the seller agreed to (待退货). */
    private static int returnAgreed(String waybill) {
        int oid = shipped(waybill);
        // The buyer's dispute comes first; the seller can only agree to a return on a disputed
        // order.
        post(API + "commintobjection", AUTH + "&oid=" + oid + "&reason=碎了");
        // The seller's agreement carries the return contact and address that the dispute detail
        // later shows.
        post(API + "seller/returngoods", SELLER_AUTH + "&oid=" + oid + "&contactname=李四&contactmobli=13800000002&contactaddress=景德镇珠山区");
        return oid;
    }

    @Test
    public void sendGoodsBackByCourier() {
        loginAs(BUYER);
        int oid = returnAgreed("SF0000000901");
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 5, R.id.relv_order_yiyi);
        // After the seller agrees, the row on the dispute tab reads awaiting return.
        assertTrue(texts(row), texts(row).contains("待退货|"));
        click(row, R.id.txtIndent);
        TuiHuoDetailActivity back = next(orders, TuiHuoDetailActivity.class);
        click(back, R.id.rel_xuankuaidi);
        // The return screen opens the courier picker for a result; Robolectric only records that
        // start, so the test starts the picker itself with the same intent.
        Intent pick = shadowOf(back).getNextStartedActivityForResult().intent;
        SelectKuaiDiActivity couriers = start(SelectKuaiDiActivity.class, pick);
        ((com.solranex.ceramicgiftpurchasing.YGX.WheelView.WheelView) couriers.findViewById(R.id.wvType)).setCurrentItem(1);
        click(couriers, R.id.txtFinishType);
        // Passes the picker's result back to the return screen as onActivityResult would, then
        // idle lets the screen show the name.
        shadowOf(back).receiveResult(pick, Activity.RESULT_OK, shadowOf(couriers).getResultIntent());
        idle();
        String courier = text(back, R.id.kuaidiming);
        assertTrue(courier.length() > 0);
        click(back, R.id.txtAddProSave);
        // Without a waybill number the return is refused on the screen, with no request.
        assertEquals("请完善退货信息", ShadowToast.getTextOfLatestToast());
        type(back, R.id.yundan_num, "YT0000000901");
        ShadowToast.reset();
        click(back, R.id.txtAddProSave);
        assertEquals("提交成功", waitForToast());
        JSONObject abnormal = stored(oid).getJSONObject("abnormal");
        // Sending the goods back sets errstate 1; the courier and waybill are stored in the
        // order's abnormal record.
        assertEquals("1", stored(oid).getString("errstate"));
        assertEquals(courier, abnormal.getString("logisticscompany"));
        assertEquals("YT0000000901", abnormal.getString("sendnumber"));
    }

    @Test
    public void theDetailSendsTheReturnForItsOwnOrder() {
        loginAs(BUYER);
        int oid = returnAgreed("SF0000000902");
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(oid));
        // On a return-agreed order the detail's left button is the return button.
        assertEquals("退货", text(detail, R.id.txtBtnLeft));
        click(detail, R.id.txtBtnLeft);
        // The return screen is started for a result, so the test takes its intent and starts it
        // directly.
        Intent send = shadowOf(detail).getNextStartedActivityForResult().intent;
        TuiHuoDetailActivity back = start(TuiHuoDetailActivity.class, send);
        ((RadioButton) back.findViewById(R.id.rb_No)).setChecked(true);
        type(back, R.id.qita, "自己送回门店");
        click(back, R.id.txtAddProSave);
        assertEquals("提交成功", waitForToast());
        assertEquals("1", stored(oid).getString("errstate"));
        assertEquals("自己送回门店", stored(oid).getJSONObject("abnormal").getString("senddetail"));
    }

    // ---- 10. review ----

    @Test
    public void reviewWithStarsTextAndAPhotoThenSeeItInTheDetail() throws Exception {
        loginAs(BUYER);
        final int oid = shipped("SF0000001001");
        // Confirming receipt through pay moves the order to state 6, the awaiting-review tab.
        post(API + "pay", AUTH + "&oid=" + oid + "&code=" + askCode(BUYER));
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        // Page 4 is the awaiting-review tab; its list view has a different id from the others.
        View row = newestRow(orders, 4, R.id.recyclerViewDaiPingJia);
        click(row, R.id.txtIndent);
        PingJiaActivity review = next(orders, PingJiaActivity.class);
        click(review, R.id.txtAddProSave);
        // An empty review is refused on the screen, with a toast.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // The 80-point star button stores score 80.
        click(review, R.id.xing_80fen);
        type(review, R.id.edt_reason_yiyi, "青花很正，包装结实");
        // Ticking anonymous stores anonymous as "1"; completedOrderScreen posts "2" for a review
        // that is not anonymous.
        click(review, R.id.is_ni);
        tapAddPicture((GridView) review.findViewById(R.id.gridViewAddPro));
        pickPictures(review, png("photo.png"));
        ShadowToast.reset();
        click(review, R.id.txtAddProSave);
        assertEquals("评价成功", waitForToast());
        JSONObject a = stored(oid).getJSONObject("appraisal");
        // A reviewed order moves to state 4.
        assertEquals("4", stored(oid).getString("state"));
        assertEquals("80", a.getString("score"));
        assertEquals("1", a.getString("anonymous"));
        assertTrue(a.getString("images"), a.getString("images").startsWith("/Upload/appraisal/"));

        final OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf(oid));
        // The review is loaded after the detail opens, so the test waits for its text.
        waitFor(() -> text(detail, R.id.txtHuiFuNeiRong).equals("青花很正，包装结实"));
        // Anonymous reviews show a fixed placeholder name in place of the buyer's.
        assertEquals("匿名用户", text(detail, R.id.txtPersonNameHuiFu));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridHuiFu)).getAdapter().getCount());
    }

    // ---- 11. delete a cancelled order ----

    @Test
    public void deleteACancelledOrder() {
        loginAs(BUYER);
        final int oid = order(104, 7);
        // Cancelled through the API, so the all tab shows the order as cancelled by the buyer.
        post(API + "cancelorder", AUTH + "&oid=" + oid);
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 0, R.id.relv_order_quanbu);
        assertTrue(texts(row), texts(row).contains("买家已取消|"));
        click(row, R.id.txtIndent);
        // Only a cancelled order can be deleted; the popup asks to confirm.
        assertEquals("确认删除已取消订单？", text(popupContent(), R.id.txtTiShi));
        click(popupContent(), R.id.txtQuiDing);
        // Deleting only flags the order for the buyer; the record stays in the store, which is why
        // stored can still read it.
        waitFor(() -> stored(oid).getBooleanValue("buyerDeleted"));
        // The list reloads after the delete, so the first row must stop showing a cancelled label;
        // the test waits for that reload.
        waitFor(() -> !texts(firstRow(orders, R.id.relv_order_quanbu)).contains("买家已取消|"));
    }

    // ---- 12. track a shipment ----

    @Test
    public void trackAShipment() {
        loginAs(BUYER);
        int oid = shipped("SF0000001201");
        OrderManagementActivity orders = start(OrderManagementActivity.class);
        View row = newestRow(orders, 3, R.id.relv_order_daishouhuo);
        click(row, R.id.txtIndent);
        final WuLiuZhuangTaiActivity track = next(orders, WuLiuZhuangTaiActivity.class);
        // Tracking data arrives after the screen opens; the status label is waited for before the
        // other fields are read.
        waitFor(() -> text(track, R.id.txtYunShuType).equals("在途中"));
        assertEquals("SF0000001201", text(track, R.id.txtYunShuCode));
        assertEquals("顺丰速运", text(track, R.id.txtYunShuFrom));
        View step = firstRow(track, R.id.recyclerViewWuLiu);
        // The first tracking step is built from the courier and waybill given at sendgoods.
        assertEquals("【顺丰速运】已揽收，运单号 SF0000001201", text(step, R.id.txtContent));
        // The first step is timed at the order's send time.
        assertEquals(stored(oid).getString("sendtime"), text(step, R.id.txtTime));
    }

    // ---- 13. the order screens the host starts ----

    /** The ZHF.Order fields of an order as String extras (oid an int), with these screens' sentinels. */
    private static Intent orderExtras(Class<?> screen, int oid) {
        // Every field from the list API becomes a String extra, so the screens read the same keys
        // the list returns.
        JSONObject o = listed(oid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (String k : o.keySet()) {
            i.putExtra(k, String.valueOf(o.get(k)));
        }
        // Overwrites the copied oid with an int for screens that read it as a number.
        i.putExtra("oid", oid);
        // A price change of "0.00" becomes "0", e.g. "0.00" → "0" and "12.50" stays "12.50".
        i.putExtra("pricechange", "0.00".equals(o.getString("pricechange")) ? "0" : o.getString("pricechange"));
        // The bill flag becomes "0" when the list gives "false" and "1" for any other value.
        i.putExtra("bill", "false".equals(o.getString("bill")) ? "0" : "1");
        // delaystate goes from a boolean to "1" or "0".
        i.putExtra("delaystate", o.getBooleanValue("delaystate") ? "1" : "0");
        return i;
    }

    @Test
    public void cancelledOrderScreenShowsWhyAndWhen() {
        loginAs(BUYER);
        final int oid = order(104, 8);
        post(API + "cancelorder", AUTH + "&oid=" + oid);
        final Order_cancel_detailActivity screen = start(Order_cancel_detailActivity.class, orderExtras(Order_cancel_detailActivity.class, oid));
        assertEquals(stored(oid).getString("ordernumber"), text(screen, R.id.dingdanhaoneir));
        // 8 units × 88.00 = 704.00.
        assertEquals("¥704.00", text(screen, R.id.xvfukuan_qian));
        // The cancel reason loads after the screen opens, so it is waited for before the cancel
        // time is read.
        waitFor(() -> text(screen, R.id.why_cancel).equals("买家取消订单"));
        assertEquals(stored(oid).getJSONObject("cancel").getString("createtime"), text(screen, R.id.quxiaodingdanshijianneir));
    }

    /** As orderExtras, with `oid` as the String that some of these screens read. */
    private static Intent textOid(Class<?> screen, int oid) {
        // A second putExtra under the same key replaces the int oid with its String form.
        return orderExtras(screen, oid).putExtra("oid", String.valueOf(oid));
    }

    @Test
    public void unpaidOrderScreenPromisesPaymentOrCancels() {
        loginAs(BUYER);
        int oid = order(104, 2);
        final Order_daifukuan_detailActivity screen = start(Order_daifukuan_detailActivity.class, textOid(Order_daifukuan_detailActivity.class, oid));
        assertEquals(stored(oid).getString("ordernumber"), text(screen, R.id.dingdanhaoneir));
        // 2 units × 88.00 = 176.00.
        assertEquals("¥176.00", text(screen, R.id.xvfukuan_qian));
        // The unpaid countdown is filled in asynchronously, as on the detail screen.
        waitFor(() -> text(screen, R.id.txt_shengyushijian).equals("剩0天23小时自动关闭"));
        click(screen, R.id.txt_chengnuo);
        enterSentCode();
        started(screen, ChengNuoFuKuanChengGongActivity.class);
        assertEquals("2", stored(oid).getString("state"));

        int other = order(104, 1);
        Order_daifukuan_detailActivity again = start(Order_daifukuan_detailActivity.class, textOid(Order_daifukuan_detailActivity.class, other));
        // Cancelling from this screen needs one confirmation, as in the list.
        click(again, R.id.txt_quxiao);
        click(popupContent(), R.id.txtQuiDing);
        waitFor(() -> "7".equals(stored(other).getString("state")));
    }

    @Test
    public void paidOrderScreenOpensTheCancelScreenForItsOrder() {
        loginAs(BUYER);
        int oid = order(104, 1);
        post(API + "payment", AUTH + "&oid=[" + oid + "]&code=" + askCode(BUYER));
        Order_daifahuo_detailActivity screen = start(Order_daifahuo_detailActivity.class, orderExtras(Order_daifahuo_detailActivity.class, oid));
        assertEquals(stored(oid).getString("ordernumber"), text(screen, R.id.dingdanhaoneir));
        // The paid screen shows the time the payment was promised, as stored by payment.
        assertEquals(stored(oid).getString("promisepaytime"), text(screen, R.id.fukuanshijianneir));
        click(screen, R.id.txt_quxiao);
        QuXiaoDingDanActivity cancel = next(screen, QuXiaoDingDanActivity.class);
        click(cancel, R.id.txtQuiDing);
        waitFor(() -> "7".equals(stored(oid).getString("state")));
    }

    @Test
    public void shippedOrderScreenDelaysAndConfirmsReceipt() {
        loginAs(BUYER);
        int oid = shipped("SF0000001301");
        final Order_daishouhuo_detailActivity screen = start(Order_daishouhuo_detailActivity.class, textOid(Order_daishouhuo_detailActivity.class, oid));
        // The screen shows the seller's send time from the order.
        assertEquals(stored(oid).getString("sendtime"), text(screen, R.id.fahuoshijianneir));
        // The latest tracking step is shown inline on this screen.
        waitFor(() -> text(screen, R.id.txtWuLiu).equals("【顺丰速运】已揽收，运单号 SF0000001301"));
        // A just-shipped order shows the receipt countdown starting at 9 days 23 hours.
        waitFor(() -> text(screen, R.id.txt_shengyushijian).startsWith("剩9天23小时"));
        click(screen, R.id.yanshi);
        click(popupContent(), R.id.txtQuiDing);
        assertEquals("提交成功", waitForToast());
        assertTrue(stored(oid).getBooleanValue("delaystate"));
        click(screen, R.id.yiyi);
        // The dispute screen gets this order's oid as a String extra.
        assertEquals(String.valueOf(oid), next(screen, Shouhuo_YiyiActivity.class).getIntent().getStringExtra("oid"));
        click(screen, R.id.queren);
        // Confirming receipt here goes through the same warning and then the code popup as the
        // list row.
        click(popupContent(), R.id.txtQuiDing);
        enterSentCode();
        waitFor(() -> "6".equals(stored(oid).getString("state")));
    }

    @Test
    public void completedOrderScreenShowsTheReviewAndTracks() {
        loginAs(BUYER);
        int oid = shipped("SF0000001401");
        post(API + "pay", AUTH + "&oid=" + oid + "&code=" + askCode(BUYER));
        // Reviews through the API with anonymous=2, so the finished screen has a review to show.
        post(API + "commintcomment", AUTH + "&oid=" + oid + "&evaluate=釉色很好&score=100&anonymous=2");
        final Order_over_detailActivity screen = start(Order_over_detailActivity.class, orderExtras(Order_over_detailActivity.class, oid));
        assertEquals(stored(oid).getString("ordernumber"), text(screen, R.id.dingdanhaoneir));
        // A reviewed order shows the reviewed label in place of the review button.
        assertEquals("已评价", text(screen, R.id.pingjia));
        waitFor(() -> text(screen, R.id.txtHuiFuNeiRong).equals("釉色很好"));
        click(screen, R.id.chankan);
        WuLiuZhuangTaiActivity track = next(screen, WuLiuZhuangTaiActivity.class);
        waitFor(() -> text(track, R.id.txtYunShuCode).equals("SF0000001401"));
        // The tracking screen also shows the order's price, 368.00 for product 101 × 1.
        assertEquals("¥368.00", text(track, R.id.txtOrderProPrice));
    }

    /** A shipped order the buyer disputed (异议处理中); with the platform called in when asked (平台介入中). */
    private static int disputed(String waybill, boolean platform) {
        int oid = shipped(waybill);
        post(API + "commintobjection", AUTH + "&oid=" + oid + "&reason=碎了");
        if (platform) {
            // intervene brings the platform into the dispute, which changes the label the dispute
            // screens show.
            post(API + "intervene", AUTH + "&oid=" + oid);
        }
        return oid;
    }

    @Test
    public void disputeScreenWithdrawsOrConfirmsReceipt() {
        loginAs(BUYER);
        int open = disputed("SF0000001501", false);
        // textOid is used because this screen reads oid as a String.
        Order_yiyi_detailActivity screen = start(Order_yiyi_detailActivity.class, textOid(Order_yiyi_detailActivity.class, open));
        assertEquals(stored(open).getString("ordernumber"), text(screen, R.id.dingdanhaoneir));
        assertEquals("异议处理中", text(screen, R.id.deng));
        // The same button withdraws an open dispute but confirms receipt while the platform is
        // involved; the two halves of this test cover both.
        click(screen, R.id.txt_quren);
        assertEquals("确认要取消异议处理吗？", text(popupContent(), R.id.txtTiShi));
        click(popupContent(), R.id.txtQuiDing);
        // Withdrawing returns the order to state 3.
        waitFor(() -> "3".equals(stored(open).getString("state")));

        int platform = disputed("SF0000001502", true);
        screen = start(Order_yiyi_detailActivity.class, textOid(Order_yiyi_detailActivity.class, platform));
        assertEquals("平台介入中", text(screen, R.id.deng));
        click(screen, R.id.txt_quren);
        click(popupContent(), R.id.txtQuiDing);
        // Once the platform is involved, the same button leads to the receipt confirmation and
        // code popup.
        enterSentCode();
        waitFor(() -> "6".equals(stored(platform).getString("state")));
    }

    /** The dispute detail's intent as Order_yiyi_detailActivity builds it, for a given state label. */
    private static Intent disputeDetail(int oid, String title) {
        // oid goes under oid_tiao as a String; the amount is fixed at ¥368.00 because every order
        // made by disputed or returnAgreed is product 101 × 1.
        return new Intent(RuntimeEnvironment.getApplication(), YiYi_Detail_TiaoActivity.class)
                .putExtra("oid_tiao", String.valueOf(oid)).putExtra("title", title)
                .putExtra("prefiximg", listed(oid).getString("prefiximg")).putExtra("xvfukuan", "¥368.00");
    }

    @Test
    public void disputeDetailConfirmsReceiptOrWithdraws() {
        loginAs(BUYER);
        int platform = disputed("SF0000001601", true);
        Order_yiyi_detailActivity order = start(Order_yiyi_detailActivity.class, textOid(Order_yiyi_detailActivity.class, platform));
        click(order, R.id.rl_chakan);
        final YiYi_Detail_TiaoActivity detail = next(order, YiYi_Detail_TiaoActivity.class);
        // The dispute reason posted by disputed shows once the detail has loaded.
        waitFor(() -> text(detail, R.id.txtYiY).equals("碎了"));
        // While the platform is involved, the right button confirms receipt.
        assertEquals("确认收货", text(detail, R.id.txtBtnRight));
        click(detail, R.id.txtBtnRight);
        click(popupContent(), R.id.txtQuiDing);
        enterSentCode();
        waitFor(() -> "6".equals(stored(platform).getString("state")));

        int open = disputed("SF0000001602", false);
        YiYi_Detail_TiaoActivity pending = start(YiYi_Detail_TiaoActivity.class, disputeDetail(open, "异议处理中"));
        // With the dispute still open, the same button withdraws it.
        assertEquals("取消申请", text(pending, R.id.txtBtnRight));
        click(pending, R.id.txtBtnRight);
        click(popupContent(), R.id.txtQuiDing);
        waitFor(() -> "3".equals(stored(open).getString("state")));
    }

    @Test
    public void disputeDetailSendsTheReturnForItsOrder() {
        loginAs(BUYER);
        int oid = returnAgreed("SF0000001701");
        // With the title for awaiting return, the detail shows the return contact the seller gave.
        final YiYi_Detail_TiaoActivity detail = start(YiYi_Detail_TiaoActivity.class, disputeDetail(oid, "待退货"));
        // The contact name comes from the seller's returngoods call in returnAgreed.
        waitFor(() -> text(detail, R.id.txtShouJianRen).equals("李四"));
        // On this screen the right button opens the return screen, in place of confirming or
        // withdrawing.
        click(detail, R.id.txtBtnRight);
        TuiHuoDetailActivity back = next(detail, TuiHuoDetailActivity.class);
        ((RadioButton) back.findViewById(R.id.rb_No)).setChecked(true);
        type(back, R.id.qita, "自己送回门店");
        click(back, R.id.txtAddProSave);
        assertEquals("提交成功", waitForToast());
        assertEquals("1", stored(oid).getString("errstate"));
    }

    @Test
    public void orderFlowScreenShowsItsTitleOnly() {
        // Opened without logging in; only the title is checked.
        OrderWaterActivity screen = start(OrderWaterActivity.class);
        assertEquals("订单流水", text(screen, R.id.tv_title));
    }
}
