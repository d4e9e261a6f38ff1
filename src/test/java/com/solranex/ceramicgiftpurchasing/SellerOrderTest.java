/*
 * Robolectric tests that drive the seller's order screens from first to last and check both what
 * each screen shows and what ends up in the order records that store() exposes. Each test builds
 * an order in the state it needs by posting form calls as the buyer or the seller through call(),
 * in the chain placeOrder, paidOrder, shipping, review. It then opens the seller's list or detail
 * screen through orders() or detail(), taps the buttons and popups, and compares on-screen text,
 * toasts and stored order fields. Order records are read only inside synchronized (store()), with
 * orders keyed by oid. The session is the seller's unless a test calls loginAs(BUYER).
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.YGX.DingDanDetialActivity;
import com.solranex.ceramicgiftpurchasing.YGX.DingDanListActivity;
import com.solranex.ceramicgiftpurchasing.YGX.FaHuoActivity;
import com.solranex.ceramicgiftpurchasing.YGX.PingLunHuiFuActivity;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.SelectKuaiDiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.TuiHuoActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.YiYiChuLiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URLEncoder;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's order screens (YGX order list, detail, price, cancel, ship, dispute, reply, delete). */
public class SellerOrderTest extends AppTestBase {

    /**
     * Every call() path is appended to this prefix, so "sendgoods" posts to API + "sendgoods".
     */
    private static final String API = "http://shop.example/interface/";

    /**
     * Runs before every test, so each one starts logged in as the seller with no toasts left over
     * from an earlier test.
     */
    @Before
    public void seller() {
        // The seller must be logged in before any screen starts, because the list and detail
        // screens load that session's orders.
        loginAs(SELLER);
        // Clears Robolectric's recorded toasts, so waitForToast() and getLatestToast() only see
        // toasts raised in this test.
        ShadowToast.reset();
    }

    // ---- jobs ----

    @Test
    public void tabsShowTheOrdersByStateWithTheirCounts() {
        // Adds a fresh unpaid order, so the list has at least one row and the unpaid tab is not
        // empty.
        placeOrder(101, "1");
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // Lets the bottom-bar tab switch settle before txtDingDan is clicked.
        idle();
        click(main, R.id.txtDingDan);
        DingDanListActivity list = next(main, DingDanListActivity.class);
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabLayoutDingDan);
        // The tab headers are custom views filled in after the counts load, so reading them before
        // this wait would find nothing to compare.
        waitFor(() -> tabs.getTabAt(0).getCustomView() != null);
        // One slot per state value; eight slots cover states 0 to 7, and 7 is the highest state
        // the tests set (a cancelled order).
        int[] n = new int[8];
        int all = 0;
        // Counts straight from the store, under its lock, so the expected numbers do not depend on
        // the screen being tested.
        synchronized (store()) {
            for (JSONObject d : store().orders.values()) {
                // Seller uid 2, the uid call() sends for the seller, owns these orders; orders the
                // seller deleted are left out, as the list leaves them out.
                if (d.getIntValue("sellerid") == 2 && !d.getBooleanValue("sellerDeleted")) {
                    n[d.getIntValue("state")]++;
                    all++;
                }
            }
        }
        // Each header reads as label, count and an empty trailing part once joined by texts(); tab
        // 0 counts every order the seller still has.
        assertEquals("全部|" + all + "|", texts(tabs.getTabAt(0).getCustomView()));
        assertEquals("待付款|" + n[1] + "|", texts(tabs.getTabAt(1).getCustomView()));
        assertEquals("待发货|" + n[2] + "|", texts(tabs.getTabAt(2).getCustomView()));
        assertEquals("待收货|" + n[3] + "|", texts(tabs.getTabAt(3).getCustomView()));
        // Tab 4 is checked against the state 6 count and tab 5 against the state 5 count, so the
        // tab order is not the state order.
        assertEquals("待评价|" + n[6] + "|", texts(tabs.getTabAt(4).getCustomView()));
        assertEquals("异议处理|" + n[5] + "|", texts(tabs.getTabAt(5).getCustomView()));

        View first = firstRow(list, R.id.recyclerViewAllIndent);
        assertTrue(texts(first), texts(first).contains("青花缠枝莲茶具套装"));
        // Selecting tab 1 shows the unpaid list; its rows offer price change (调价) in txtIndentAll.
        tabs.getTabAt(1).select();
        View row = firstRow(list, R.id.recyclerViewDaiFuKuan);
        assertEquals("待付款", text(row, R.id.txtType));
        assertEquals("调价", text(row, R.id.txtIndentAll));
        tabs.getTabAt(3).select();
        row = firstRow(list, R.id.recyclerViewDaiShouHuo);
        assertEquals("查看物流", text(row, R.id.txtIndent));
        // The shipped tab's adapter holds exactly the state 3 orders counted above, not only the
        // first row.
        assertEquals(n[3], ((RecyclerView) list.findViewById(R.id.recyclerViewDaiShouHuo)).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsEachStatesCountdownTrackingAndCancelReason() {
        // An unpaid order gives the first part of the test a row on tab 1.
        placeOrder(101, "1");
        DingDanDetialActivity d = detail("1", R.id.recyclerViewDaiFuKuan);
        assertEquals("等待买家付款", text(d, R.id.txtTitle));
        waitFor(() -> text(d, R.id.txtTiShi).endsWith("自动关闭"));
        // A newly placed order shows zero days and 23 hours left, so its auto-close deadline is
        // just under a day away.
        assertTrue(text(d, R.id.txtTiShi).startsWith("剩0天23小时"));

        int shipped = paidOrder(101, "1");
        // Ships through the API rather than the screen, so this test checks only how the detail
        // shows a shipped order.
        call(SELLER, "sendgoods", "oid=" + shipped + "&logisticscompany=" + enc("顺丰速运") + "&sendnumber=SF" + shipped);
        DingDanDetialActivity s = detail("3", R.id.recyclerViewDaiShouHuo);
        assertEquals("等待买方收货", text(s, R.id.txtTitle));
        // Waits for both the countdown and the tracking line, since the two fill in separately.
        waitFor(() -> text(s, R.id.txtTiShi).endsWith("自动付款") && text(s, R.id.txtWuLiu).contains("SF" + shipped));
        assertEquals("【顺丰速运】已揽收，运单号 SF" + shipped, text(s, R.id.txtWuLiu));

        int cancelled = placeOrder(101, "1");
        // A seller cancel through the API, so the all tab's newest row carries the seller-cancel
        // title and reason.
        call(SELLER, "seller/cancelorder", "oid=" + cancelled);
        DingDanDetialActivity c = detail("0", R.id.recyclerViewAllIndent);
        assertEquals("卖家已取消", text(c, R.id.txtTitle));
        waitFor(() -> text(c, R.id.txtQuXiaoDingDanYuanYin).length() > 0);
        // A cancel made through the API with no reason shows this default reason text.
        assertEquals("卖家取消订单", text(c, R.id.txtQuXiaoDingDanYuanYin));
    }

    @Test
    public void sellerLowersTheUnpaidPriceThenCancelsAnother() {
        // Product 101 costs 368, which is the starting price in the price-change popup.
        int oid = placeOrder(101, "1");
        DingDanDetialActivity d = detail("1", R.id.recyclerViewDaiFuKuan);
        click(d, R.id.txtBtnRight);
        // The popup's current price is shown with two decimals, 368.00.
        assertEquals("368.00", text(popupContent(), R.id.txtDangQian));
        ((EditText) popupContent().findViewById(R.id.editXuiGai)).setText("300");
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // The new price is shown without decimals (¥300), while txtIndentPriceTiaoJia keeps the
        // old one struck through as ¥368.00.
        waitFor(() -> "¥300".equals(text(d, R.id.txtIndentPrice)));
        assertEquals("¥368.00", text(d, R.id.txtIndentPriceTiaoJia));
        // The store keeps the changed price in pricechange with two decimals.
        assertEquals("300.00", state(oid, "pricechange"));
        // Balance taken before paying, so the check below can show the buyer was charged the
        // changed price.
        String before = storedBalance(1);
        // payment takes the oid list in brackets plus a code from askCode, and returns the paid
        // orders in data.
        JSONObject paid = call(BUYER, "payment", "oid=[" + oid + "]&code=" + askCode(BUYER)).getJSONArray("data").getJSONObject(0);
        assertEquals("300.00", paid.getString("pricechange"));
        // The buyer's balance drops by 300, not 368: before minus 300 equals the stored balance.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("300")), new BigDecimal(storedBalance(1)));

        int other = placeOrder(101, "1");
        DingDanListActivity list = orders("1");
        View row = firstRow(list, R.id.recyclerViewDaiFuKuan);
        assertEquals("取消订单", text(row, R.id.txtIndent));
        // On an unpaid row, txtIndent opens a confirm popup rather than a new screen.
        row.findViewById(R.id.txtIndent).performClick();
        // Lets the popup show before its confirm button is looked up.
        idle();
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // A seller cancel moves the order to state 7 with errstate 6, the same pair the paid-order
        // cancel below sets.
        waitFor(() -> "7".equals(state(other, "state")));
        assertEquals("6", state(other, "errstate"));
        JSONArray buyerSees = call(BUYER, "cancelorderlist", "").getJSONArray("data");
        // The buyer's cancelled-order list starts with the order just cancelled.
        assertEquals(other, buyerSees.getJSONObject(0).getIntValue("oid"));
    }

    @Test
    public void sellerCancelsAPaidOrderWithAReasonAndTheBuyerIsRefunded() {
        // Balance taken before payment, so getting the same value back after the cancel shows the
        // full amount was returned.
        String before = storedBalance(1);
        int oid = paidOrder(101, "1");
        DingDanDetialActivity d = detail("2", R.id.recyclerViewDaiFaHuo);
        // On a paid order's detail, the left button opens the cancel-reason screen instead of a
        // popup.
        click(d, R.id.txtBtnLeft);
        QuXiaoDingDanActivity q = next(d, QuXiaoDingDanActivity.class);
        assertEquals("取消订单后款项会直接返还买方账户", text(q, R.id.txtTiShi));
        // Confirms with the spinner left as it is, which stores the first reason, 暂无库存.
        click(q, R.id.txtQuiDing);
        // The cancel screen closes only after the server accepts, so the store is up to date once
        // it is finishing.
        waitFor(q::isFinishing);
        assertEquals("7", state(oid, "state"));
        assertEquals("6", state(oid, "errstate"));
        synchronized (store()) {
            // The reason is kept in a nested cancel object on the order.
            assertEquals("暂无库存", store().orders.get(oid).getJSONObject("cancel").getString("reason"));
        }
        assertEquals(before, storedBalance(1));
    }

    @Test
    public void sellerShipsByCourierAndTheBuyerTracksIt() {
        int oid = paidOrder(101, "1");
        DingDanListActivity list = orders("2");
        View row = firstRow(list, R.id.recyclerViewDaiFaHuo);
        assertEquals("发货", text(row, R.id.txtIndentAll));
        row.findViewById(R.id.txtIndentAll).performClick();
        FaHuoActivity f = next(list, FaHuoActivity.class);
        click(f, R.id.txtChooseKuaiDi);
        // Robolectric records the courier picker started for a result; its intent is used to start
        // the picker for real and to pass the result back.
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        SelectKuaiDiActivity k = start(SelectKuaiDiActivity.class, pick);
        // txtFinishType confirms the picker's default choice; the chosen courier name comes back
        // as the KuaiDiCom extra.
        click(k, R.id.txtFinishType);
        String courier = shadowOf(k).getResultIntent().getStringExtra("KuaiDiCom");
        // Hands the picker's result back to the ship screen as if the picker had returned
        // RESULT_OK.
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, shadowOf(k).getResultIntent());
        assertEquals(courier, text(f, R.id.txtChooseKuaiDi));
        type(f, R.id.editYuDanCode, "YT" + oid);
        click(f, R.id.txtTiJiao);
        // The ship screen closes only after the server accepts the shipment.
        waitFor(f::isFinishing);
        assertEquals("3", state(oid, "state"));
        assertEquals("YT" + oid, state(oid, "sendnumber"));

        // Switches to the buyer's session to check that the shipment shows on the buyer's side.
        loginAs(BUYER);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), OrderManagementActivity.class);
        // Type 3 opens the buyer's order management on the to-receive list.
        mine.putExtra("type", "3");
        OrderManagementActivity m = start(OrderManagementActivity.class, mine);
        View shipped = firstRow(m, R.id.relv_order_daishouhuo);
        shipped.findViewById(R.id.txtIndent).performClick();
        WuLiuZhuangTaiActivity w = next(m, WuLiuZhuangTaiActivity.class);
        // The waybill loads after the screen opens, so this waits before the other tracking fields
        // are compared.
        waitFor(() -> ("YT" + oid).equals(text(w, R.id.txtYunShuCode)));
        assertEquals(courier, text(w, R.id.txtYunShuFrom));
        assertEquals("在途中", text(w, R.id.txtYunShuType));
    }

    /** Fills the seller's return form (contact, phone, address, note) and sends it. */
    private static void sendReturnForm(TuiHuoActivity t) {
        // The four fields filled here are read back later on the dispute screen as the return
        // contact and note.
        type(t, R.id.editLianXiRen, "李四");
        type(t, R.id.editLianXiDianHua, "0798-0000002");
        type(t, R.id.editTuiHuoAddress, "景德镇 瓷都大道8号");
        type(t, R.id.editTuiHuoShuoMing, "请用原包装寄回");
        click(t, R.id.txtTuiHuoTiJiao);
        // Waiting for the form to close means the store already holds the return address when the
        // caller checks errstate.
        waitFor(t::isFinishing);
    }

    @Test
    public void sellerHandlesADisputeToTheRefund() {
        int oid = paidOrder(101, "1");
        // Ships and then raises the buyer's objection through the API, so the order sits on the
        // dispute tab (tab 5).
        call(SELLER, "sendgoods", "oid=" + oid + "&logisticscompany=" + enc("顺丰速运") + "&sendnumber=SF" + oid);
        call(BUYER, "commintobjection", "oid=" + oid + "&reason=" + enc("瓷器有裂纹"));
        // Balance taken after payment, so the refund at the end shows up as a rise of 368.
        String before = storedBalance(1);

        DingDanListActivity open = orders("5");
        firstRow(open, R.id.recyclerViewJiaoYiYiChuLi).findViewById(R.id.linearLayoutItemPingJia).performClick();
        DingDanDetialActivity opened = next(open, DingDanDetialActivity.class);
        click(opened, R.id.txtTiShi);
        YiYiChuLiActivity handling = next(opened, YiYiChuLiActivity.class);
        assertEquals("修改金额", text(handling, R.id.txtBtnRight));
        click(handling, R.id.txtBtnRight);
        // Confirming with no amount typed is refused with a prompt and leaves the popup open for
        // the cancel below.
        click(popupContent(), R.id.txtQuiDing);
        assertEquals("请输入金额", takeToast());
        click(popupContent(), R.id.txtQuXiao);
        // errstate 0 is a fresh, unhandled objection; the refused empty amount changed nothing.
        assertEquals("0", state(oid, "errstate"));

        // A fresh list is opened for each step, so each row's buttons reflect the order's current
        // errstate.
        View row = firstRow(orders("5"), R.id.recyclerViewJiaoYiYiChuLi);
        // An open objection offers three actions: agree to return, ask the platform to step in,
        // and correct the amount.
        assertEquals("同意退货|平台介入|修正金额", text(row, R.id.txtIndentLeft) + "|" + text(row, R.id.txtIndentAll) + "|" + text(row, R.id.txtIndent));
        row.findViewById(R.id.txtIndent).performClick();
        idle();
        ((EditText) popupContent().findViewById(R.id.editXuiGai)).setText("350");
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // The corrected amount is stored as pricechange with two decimals, so 350 becomes 350.00.
        waitFor(() -> "350.00".equals(state(oid, "pricechange")));

        row = firstRow(orders("5"), R.id.recyclerViewJiaoYiYiChuLi);
        row.findViewById(R.id.txtIndentAll).performClick();
        // Asking the platform to step in gives a toast and sets errstate 3.
        assertEquals("您已申请平台介入，请等待客服与您联系。", waitForToast());
        assertEquals("3", state(oid, "errstate"));

        DingDanListActivity list = orders("5");
        row = firstRow(list, R.id.recyclerViewJiaoYiYiChuLi);
        // Once the platform is involved, the row keeps only the agree-to-return action, moved to
        // txtIndent.
        assertEquals("同意退货", text(row, R.id.txtIndent));
        row.findViewById(R.id.txtIndent).performClick();
        TuiHuoActivity t = next(list, TuiHuoActivity.class);
        sendReturnForm(t);
        // A sent return form sets errstate 4, which means the seller is waiting for the goods to
        // come back.
        assertEquals("4", state(oid, "errstate"));

        // The buyer sends the goods back by courier (sendtype 1) with a return waybill, which
        // changes the row's action to 收到退货.
        call(BUYER, "returngoods", "oid=" + oid + "&sendtype=1&logisticscompany=" + enc("顺丰速运") + "&sendnumber=RT" + oid);
        list = orders("5");
        row = firstRow(list, R.id.recyclerViewJiaoYiYiChuLi);
        assertEquals("收到退货", text(row, R.id.txtIndentAll));
        row.findViewById(R.id.txtIndentAll).performClick();
        idle();
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // Confirming the goods arrived closes the dispute with errstate 2.
        waitFor(() -> "2".equals(state(oid, "errstate")));
        // The buyer gets back 368 on top of the balance taken after payment, even though
        // pricechange was set to 350 earlier.
        assertEquals(new BigDecimal(before).add(new BigDecimal("368")), new BigDecimal(storedBalance(1)));

        list = orders("5");
        firstRow(list, R.id.recyclerViewJiaoYiYiChuLi).findViewById(R.id.linearLayoutItemPingJia).performClick();
        DingDanDetialActivity d = next(list, DingDanDetialActivity.class);
        assertEquals("退货成功", text(d, R.id.txtTitle));
        click(d, R.id.txtTiShi);
        YiYiChuLiActivity y = next(d, YiYiChuLiActivity.class);
        // The dispute details load after the screen opens, so this waits for the objection text
        // before reading the fields.
        waitFor(() -> text(y, R.id.txtYiY).length() > 0);
        assertEquals("瓷器有裂纹", text(y, R.id.txtYiY));
        assertEquals("李四", text(y, R.id.txtShouJianRen));
        // The note from the return form is shown with a 退货说明 prefix.
        assertEquals("退货说明：请用原包装寄回", text(y, R.id.txtTuiHuoShuoMing));
    }

    @Test
    public void sellerRepliesToTheBuyersReview() {
        // A review with score 80, which is four stars at 20 a star.
        int oid = reviewedOrder("80");
        DingDanDetialActivity d = detail("0", R.id.recyclerViewAllIndent);
        // The reply button shows only once the review has loaded, so both conditions are needed
        // before clicking it.
        waitFor(() -> text(d, R.id.txtHuiFuNeiRong).length() > 0 && d.findViewById(R.id.txtHuiFuBtn).isShown());
        assertEquals("包装很好", text(d, R.id.txtHuiFuNeiRong));
        click(d, R.id.txtHuiFuBtn);
        PingLunHuiFuActivity p = next(d, PingLunHuiFuActivity.class);
        // The buyer's score of 80 is shown as 4 stars.
        assertEquals(4, ((RatingBar) p.findViewById(R.id.ratingBarPingJia)).getNumStars());
        ((RatingBar) p.findViewById(R.id.ratingBarHuiFu)).setRating(5);
        type(p, R.id.editMessage, "谢谢惠顾");
        click(p, R.id.txtPingLunMessage);
        // The reply screen shows a success toast and then closes.
        assertEquals("提交成功", waitForToast());
        assertTrue(p.isFinishing());
        JSONObject buyerSees = call(BUYER, "appraisal", "oid=" + oid).getJSONObject("data");
        assertEquals("谢谢惠顾", buyerSees.getString("replycontent"));
        // A 5-star reply is stored as 100, again 20 a star.
        assertEquals("100", buyerSees.getString("replyevaluate"));
    }

    @Test
    public void sellerDeletesACancelledOrderWhichTheBuyerStillHas() {
        int oid = placeOrder(101, "1");
        // A buyer cancel through the API gives the seller a row that offers deletion.
        call(BUYER, "cancelorder", "oid=" + oid);
        DingDanListActivity list = orders("0");
        View row = firstRow(list, R.id.recyclerViewAllIndent);
        assertEquals("买家已取消", text(row, R.id.txtType));
        assertEquals("删除订单", text(row, R.id.txtIndent));
        row.findViewById(R.id.txtIndent).performClick();
        idle();
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // The seller's delete sets a sellerDeleted flag on the order; the record stays in the
        // store.
        waitFor(() -> Boolean.TRUE.toString().equals(state(oid, "sellerDeleted")));
        RecyclerView r = (RecyclerView) list.findViewById(R.id.recyclerViewAllIndent);
        // Waits until the list has reloaded and its first item is no longer the deleted order; the
        // order is read from the adapter's backing list.
        waitFor(() -> r.getAdapter().getItemCount() > 0 && ((OrderListmai) itemOf(r, 0)).getOid() != oid);
        // The buyer's cancelled list still starts with this order, so the seller's delete hides it
        // only for the seller.
        assertEquals(oid, call(BUYER, "cancelorderlist", "").getJSONArray("data").getJSONObject(0).getIntValue("oid"));
    }

    // ---- rules and error paths ----

    @Test
    public void aPriceAboveTheCurrentOneIsRefusedOnScreen() {
        int oid = placeOrder(101, "1");
        DingDanDetialActivity d = detail("1", R.id.recyclerViewDaiFuKuan);
        click(d, R.id.txtBtnRight);
        ((EditText) popupContent().findViewById(R.id.editXuiGai)).setText("400");
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        assertEquals("输入价格不能大于原来价格", waitForToast());
        // The stored pricechange stays 0.00, the value for an order whose price was never changed.
        assertEquals("0.00", state(oid, "pricechange"));
    }

    @Test
    public void cancellingAnOrderTheBuyerHasJustPaidShowsTheRefusal() {
        int oid = placeOrder(101, "1");
        DingDanDetialActivity d = detail("1", R.id.recyclerViewDaiFuKuan);
        // The buyer pays after the detail has loaded, so the screen still offers cancel for what
        // is now a paid order.
        call(BUYER, "payment", "oid=[" + oid + "]&code=" + askCode(BUYER));
        click(d, R.id.txtBtnLeft);
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // The server refuses the cancel because the state changed, and the screen shows that
        // refusal as a toast.
        assertEquals("订单状态已变化，请刷新", waitForToast());
        // The order stays at state 2, paid and waiting to ship.
        assertEquals("2", state(oid, "state"));
    }

    @Test
    public void anOtherReasonNeedsItsText() {
        int oid = paidOrder(101, "1");
        DingDanDetialActivity d = detail("2", R.id.recyclerViewDaiFaHuo);
        click(d, R.id.txtBtnLeft);
        QuXiaoDingDanActivity q = next(d, QuXiaoDingDanActivity.class);
        ((Spinner) q.findViewById(R.id.sp_list)).setSelection(2);
        // Lets the spinner's selection callback run before confirm is clicked.
        idle();
        click(q, R.id.txtQuiDing);
        // With other chosen and no text typed, confirm is refused and the order stays at state 2.
        assertEquals("请输入其他方式说明", waitForToast());
        assertEquals("2", state(oid, "state"));
        type(q, R.id.editQiTa, "窑变报废");
        click(q, R.id.txtQuiDing);
        waitFor(q::isFinishing);
        synchronized (store()) {
            JSONObject c = store().orders.get(oid).getJSONObject("cancel");
            // The other-reason text is stored in handledetail, next to the reason label.
            assertEquals("其它|窑变报废", c.getString("reason") + "|" + c.getString("handledetail"));
        }
    }

    @Test
    public void shippingByOtherMeansNeedsADescriptionAndCourierNeedsACourier() {
        // Product 102 with send type 2 gives an order the ship screen handles as other means, with
        // no courier.
        int oid = paidOrder(102, "2");
        DingDanListActivity list = orders("2");
        firstRow(list, R.id.recyclerViewDaiFaHuo).findViewById(R.id.txtIndentAll).performClick();
        FaHuoActivity f = next(list, FaHuoActivity.class);
        assertEquals("其他方式", text(f, R.id.txtFaHuoPeiSong));
        click(f, R.id.txtTiJiao);
        assertEquals("请输入其他方式说明", waitForToast());
        type(f, R.id.editQiTa, "买家自提");
        click(f, R.id.txtTiJiao);
        waitFor(f::isFinishing);
        // Shipping by other means sets state 3, sendtype 2, and stores the typed description in
        // senddetail.
        assertEquals("3|2|买家自提", state(oid, "state") + "|" + state(oid, "sendtype") + "|" + state(oid, "senddetail"));

        // A second paid order, by courier, becomes the newest row on tab 2.
        paidOrder(101, "1");
        // Drops the earlier prompt, so the check below sees only the new toast.
        ShadowToast.reset();
        list = orders("2");
        firstRow(list, R.id.recyclerViewDaiFaHuo).findViewById(R.id.txtIndentAll).performClick();
        FaHuoActivity c = next(list, FaHuoActivity.class);
        type(c, R.id.editYuDanCode, "YT1");
        click(c, R.id.txtTiJiao);
        // A waybill number with no courier picked is refused with a prompt to choose a courier.
        assertEquals("请选择快递", waitForToast());
    }

    @Test
    public void agreeingToAReturnFromTheAllTabOpensTheReturnForm() {
        int oid = paidOrder(101, "1");
        call(SELLER, "sendgoods", "oid=" + oid + "&logisticscompany=" + enc("顺丰速运") + "&sendnumber=SF" + oid);
        call(BUYER, "commintobjection", "oid=" + oid + "&reason=" + enc("少了一件"));
        DingDanListActivity list = orders("0");
        View row = firstRow(list, R.id.recyclerViewAllIndent);
        // On the all tab, a disputed order's row offers agree-to-return through txtIndentLeft, not
        // through txtIndent as on the dispute tab.
        assertEquals("同意退货", text(row, R.id.txtIndentLeft));
        row.findViewById(R.id.txtIndentLeft).performClick();
        TuiHuoActivity t = next(list, TuiHuoActivity.class);
        // The return form gets the order's oid through the id extra.
        assertEquals(oid, t.getIntent().getIntExtra("id", 0));
        sendReturnForm(t);

        call(BUYER, "returngoods", "oid=" + oid + "&sendtype=1&logisticscompany=" + enc("顺丰速运") + "&sendnumber=RT" + oid);
        row = firstRow(orders("0"), R.id.recyclerViewAllIndent);
        assertEquals("收到退货", text(row, R.id.txtIndentAll));
        row.findViewById(R.id.txtIndentAll).performClick();
        idle();
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // The same receive-return step from the all tab also closes the dispute with errstate 2.
        waitFor(() -> "2".equals(state(oid, "errstate")));
    }

    @Test
    public void aReplyNeedsStars() {
        // A reviewed order with score 60 gives a review to reply to.
        reviewedOrder("60");
        DingDanDetialActivity d = detail("0", R.id.recyclerViewAllIndent);
        waitFor(() -> text(d, R.id.txtHuiFuNeiRong).length() > 0 && d.findViewById(R.id.txtHuiFuBtn).isShown());
        click(d, R.id.txtHuiFuBtn);
        PingLunHuiFuActivity p = next(d, PingLunHuiFuActivity.class);
        type(p, R.id.editMessage, "谢谢");
        click(p, R.id.txtPingLunMessage);
        // A reply with text but no stars is refused with a prompt, and the screen stays open.
        assertEquals("请选择星级", waitForToast());
        assertFalse(p.isFinishing());
    }

    @Test
    public void aBuyerWithdrawingAnObjectionSendsNoRefundCall() throws Exception {
        int oid = paidOrder(101, "1");
        call(SELLER, "sendgoods", "oid=" + oid + "&logisticscompany=" + enc("顺丰速运") + "&sendnumber=SF" + oid);
        call(BUYER, "commintobjection", "oid=" + oid + "&reason=" + enc("颜色不对"));
        loginAs(BUYER);
        // The buyer's own list with ordertype 5 returns the disputed order; its first entry is
        // parsed into the bean the dispute screen takes as an extra.
        OrderListmai o = JSON.parseObject(call(BUYER, "goods/orderlist", "ordertype=5").getJSONArray("data").getString(0), OrderListmai.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YiYiChuLiActivity.class);
        i.putExtra("orderListmai", o);
        // The title marks the dispute as still open, which makes the right button withdraw the
        // objection.
        i.putExtra("title", "异议处理中");
        YiYiChuLiActivity y = start(YiYiChuLiActivity.class, i);
        click(y, R.id.txtBtnRight);
        popupContent().findViewById(R.id.txtQuiDing).performClick();
        // Withdrawing the objection returns the order to state 3, shipped.
        waitFor(() -> "3".equals(state(oid, "state")));
        // Gives any late callback time to post before checking that no toast was raised.
        Thread.sleep(500);
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    // ---- helpers ----

    /** A call as the app sends it, for the buyer (uid 1) or the seller (uid 2); refused calls fail the test. */
    private static JSONObject call(String who, String path, String form) {
        // Buyer is uid 1 and anyone else is sent as uid 2, with the MD5 of the shared password and
        // fixed source and version fields before the caller's form.
        JSONObject r = post(API + path, "uid=" + (BUYER.equals(who) ? 1 : 2) + "&passwd=" + Store.md5(PASSWORD)
                + "&source=41&version=1.0&" + form);
        // errorCode 0 is success; any other code fails the test with the server's msg as the
        // message.
        assertEquals(r.getString("msg"), 0, r.getIntValue("errorCode"));
        return r;
    }

    /** The buyer orders one of a product (send type "1" courier, "2" other) as SubmitOrderActivity does. */
    private static int placeOrder(int pid, String sendtype) {
        JSONObject line = new JSONObject();
        line.put("i_pi_identifier", String.valueOf(pid));
        line.put("i_buy_number", "1");
        line.put("i_st_identifier", sendtype);
        line.put("nvc_receiver", "张三");
        line.put("nvc_phone", BUYER);
        line.put("nvc_address", "江西省 南昌市 东湖区 八一大道1号");
        line.put("is_bill", "false");
        JSONArray lines = new JSONArray();
        lines.add(line);
        try {
            // The order lines go as URL-encoded JSON in the data field, and the first entry of the
            // reply's data array is the new oid.
            return call(BUYER, "submitorder", "data=" + URLEncoder.encode(lines.toJSONString(), "UTF-8"))
                    .getJSONArray("data").getIntValue(0);
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported on the Java platform, so this branch is turned into a test
            // failure.
            throw new AssertionError(e);
        }
    }

    /** An order the buyer has promised payment for (待发货). */
    private static int paidOrder(int pid, String sendtype) {
        // Payment wraps the oid in brackets, the list form payment takes.
        int oid = placeOrder(pid, sendtype);
        call(BUYER, "payment", "oid=[" + oid + "]&code=" + askCode(BUYER));
        return oid;
    }

    /**
     * Reads one field of a stored order as a string under the store lock; number and boolean
     * fields come back as text, for example "3" or "true".
     */
    private String state(int oid, String key) {
        synchronized (store()) {
            return store().orders.get(oid).getString(key);
        }
    }

    /** The seller's order list opened on one tab, as MineFragment's shortcuts open it. */
    private static DingDanListActivity orders(String tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DingDanListActivity.class);
        i.putExtra("type", tab);
        return start(DingDanListActivity.class, i);
    }
    /**
     * URL-encodes form values with UTF-8, so Chinese text and spaces survive the form post.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** An order the buyer received, paid and reviewed with the given score (20 a star). */
    private static int reviewedOrder(String score) {
        int oid = paidOrder(101, "1");
        call(SELLER, "sendgoods", "oid=" + oid + "&logisticscompany=" + enc("顺丰速运") + "&sendnumber=SF" + oid);
        // pay after shipping settles the order, which has to happen before the buyer can comment
        // on it.
        call(BUYER, "pay", "oid=" + oid + "&code=" + askCode(BUYER));
        // anonymous=2 is sent with every review.
        call(BUYER, "commintcomment", "oid=" + oid + "&evaluate=" + enc("包装很好") + "&score=" + score + "&anonymous=2");
        return oid;
    }

    /**
     * Reads the adapter's orderListmais field by reflection, so a test can look at the order
     * behind a row without going through its views.
     */
    private static Object itemOf(RecyclerView r, int i) {
        return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(r.getAdapter(), "orderListmais")).get(i);
    }

    /** The detail of the newest order on a tab, opened by tapping its row. */
    private static DingDanDetialActivity detail(String tab, int recycler) {
        DingDanListActivity list = orders(tab);
        // The row's linearLayoutItemPingJia area is the tap target that opens the detail; the
        // first row is the newest order.
        firstRow(list, recycler).findViewById(R.id.linearLayoutItemPingJia).performClick();
        return next(list, DingDanDetialActivity.class);
    }
}
