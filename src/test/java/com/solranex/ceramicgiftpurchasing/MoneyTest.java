/*
 * Tests the account and money screens for buyer 1 and seller 2. It covers the account tabs and
 * deposit unfreeze, the paged trade and transaction logs, withdrawals guarded by an SMS code,
 * binding and unbinding the withdrawal account, and the forms that apply for personal or company
 * accounts. clean resets both users to known balances before each test, and logged writes past
 * money movements straight into the store's log. Assertions compare screen text with the balances
 * and records in the store, read under its lock. Picture uploads go through the picker's result
 * path with a temporary PNG, and their completion is detected from the app's log output.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cjj.MaterialRefreshLayout;
import com.solranex.ceramicgiftpurchasing.YGX.AccountTiXianActivity;
import com.solranex.ceramicgiftpurchasing.YGX.BankAccountManagementActivity;
import com.solranex.ceramicgiftpurchasing.YGX.CompanyAccountActivity;
import com.solranex.ceramicgiftpurchasing.YGX.CompanyAccountBangDingActivity;
import com.solranex.ceramicgiftpurchasing.YGX.MarginAccountActivity;
import com.solranex.ceramicgiftpurchasing.YGX.MarginAccountDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.OrderOfTheWaterActivity;
import com.solranex.ceramicgiftpurchasing.YGX.TransactionDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AccountJiaoYiFragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.AccountYiBangActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.BuyerAccountManagementActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.CompanyAccountYiBangActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.PutInActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectBankActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCerTypeActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.TakeCashActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money and account screens, against the stand-in's balances and logs. */
public class MoneyTest extends AppTestBase {

    /**
     * Sets known starting figures: buyer 5000.00; seller 1000.00 with a 2000.00 deposit and no
     * pending unfreeze; both users with account status "0". The withdrawal expectations below are
     * computed from these values, e.g. 1000.00 − 300.00 = 700.00.
     */
    @Before
    public void clean() {
        ShadowToast.reset();
        synchronized (store()) {
            store().outAccounts.clear();
            store().moneyLog.clear();
            store().user(1).put("balance", "5000.00");
            store().user(2).put("balance", "1000.00");
            store().user(2).put("deposit", "2000.00");
            store().user(2).remove("unfreezeRequested");
            store().user(1).put("accstatus", "0");
            store().user(2).put("accstatus", "0");
        }
    }

    // ---- helpers ----

    /** The Mine tab's account entry, as the user taps it, up to the account tabs. */
    private BankAccountManagementActivity accountTabs() {
        // The account entry depends on the user type: usertype "1" taps txtMaiFZhangHu and any
        // other value taps txtZhangHuGuanLi. The wait holds until both the trading tab "1" and the
        // deposit tab "2" show their data, so callers can read either tab at once.
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(
                ((android.support.v4.view.ViewPager) main.findViewById(R.id.myViewPager)).getAdapter().getCount() - 1);
        idle();
        View mine = fragment(main, MineFragment.class).getView();
        mine.findViewById("1".equals(BaseApplication.usertype) ? R.id.txtMaiFZhangHu : R.id.txtZhangHuGuanLi).performClick();
        idle();
        final BankAccountManagementActivity tabs = next(main, BankAccountManagementActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab(tabs, "1").findViewById(R.id.ll_data).getVisibility() == View.VISIBLE
                        && tab(tabs, "2").findViewById(R.id.ll_data).getVisibility() == View.VISIBLE;
            }
        });
        return tabs;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(AppCompatActivity a, Class<F> type, String arg) {
        // With a null arg, the first fragment of the type is returned. Otherwise the fragment's
        // ARG_PARAM1 argument must equal arg. If nothing matches, the test fails with the type and
        // arg named.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (arg == null || arg.equals(f.getArguments().getString("ARG_PARAM1")))) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + arg);
    }

    /** The account tab of a type: "1" trading, "4" personal trading, "2" deposit. */
    private static View tab(BankAccountManagementActivity a, String subAccType) {
        // Tabs are told apart only by the sub-account type passed to their fragment, so the string
        // must match the one the tab was created with.
        return fragment(a, AccountJiaoYiFragment.class, subAccType).getView();
    }

    private static void waitForText(final Activity a, final int id, final String text) {
        // Polls until the view's text equals the expected string exactly, so callers must include
        // any unit suffix such as 元.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** A money movement the stand-in logged earlier (as Store.move logs it). */
    private void logged(int uid, String account, int tradeType, String amount, int oid) {
        // Builds the log entry field by field. id is the current log size plus one, and the day in
        // the time cycles 1..9 through size % 9 + 1, so the tenth entry is dated day 1 again. An
        // oid that matches a stored order adds its order number, buyer and seller; oid 0 finds no
        // order and adds no order fields.
        synchronized (store()) {
            JSONObject d = store().orders.get(oid);
            JSONObject l = new JSONObject(true);
            l.put("id", store().moneyLog.size() + 1);
            l.put("uid", uid);
            l.put("account", account);
            l.put("tradeType", tradeType);
            l.put("desc", "交易");
            l.put("amount", amount);
            l.put("balance", "0.00");
            l.put("time", "2019-01-0" + (store().moneyLog.size() % 9 + 1) + " 10:00:00");
            if (d != null) {
                l.put("oid", oid);
                l.put("ordernumber", d.getString("ordernumber"));
                l.put("buyerid", d.getIntValue("buyerid"));
                l.put("sellerid", d.getIntValue("sellerid"));
            }
            store().moneyLog.add(l);
        }
    }

    /** A picture on the device, as the picker hands its path back. */
    private static String picture() throws Exception {
        // Writes a 40×30 PNG to a temporary file; PNG is lossless, so the quality argument of 100
        // has no effect.
        File f = File.createTempFile("licence", ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Picks the licence picture and waits for the upload's answer, as the screen logs it. */
    private static void uploadLicence(Activity form) throws Exception {
        // Tapping the licence image starts the picker, and pickPicture answers it. The upload
        // counts as finished once any log message contains "/Upload/licence/".
        click(form, R.id.imgBusinessLicense);
        pickPicture(form);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg.contains("/Upload/licence/")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static void pickPicture(Activity a) throws Exception {
        // Checks that the pending result request targets SelectPicActivity. It then delivers
        // RESULT_OK with photo_path pointing at a fresh picture, as the picker would.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", picture()));
        idle();
    }

    // ---- 1. account tabs, unfreeze ----

    @Test
    public void accountTabsShowEachAccountAndTheDepositUnfreezeIsAskedFor() {
        // The seller's tabs show the balance and deposit set in clean. The trading tab hides
        // unfreeze and the deposit tab hides withdraw. The first unfreeze request sets
        // unfreezeRequested in the store.
        loginAs(SELLER);
        BankAccountManagementActivity tabs = accountTabs();
        assertEquals("1000.00", text(tab(tabs, "1"), R.id.tv_zhanghuyue));
        assertEquals("景德镇青花瓷坊", text(tab(tabs, "1"), R.id.tv_name));
        assertEquals("2000.00", text(tab(tabs, "2"), R.id.tv_zhanghuyue));
        assertEquals(View.GONE, tab(tabs, "1").findViewById(R.id.tv_jiedong).getVisibility());
        assertEquals(View.GONE, tab(tabs, "2").findViewById(R.id.tv_chujin).getVisibility());

        click(tab(tabs, "2"), R.id.tv_jiedong);
        // latestWindow is the confirmation popup that the unfreeze tap opens.
        click(latestWindow(tabs), R.id.txtQuiDing);
        assertEquals("解冻申请已提交", takeToast());
        synchronized (store()) {
            assertTrue(store().user(2).getBooleanValue("unfreezeRequested"));
        }
        // asked again: refused while the first request waits
        click(tab(tabs, "2"), R.id.tv_jiedong);
        click(latestWindow(tabs), R.id.txtQuiDing);
        assertEquals("已提交过解冻申请，请等待审核", takeToast());
    }

    @Test
    public void unfreezeIsRefusedWithNoDeposit() {
        // The buyer has no deposit, so the tab shows 0.00, the unfreeze is refused, and no request
        // flag is stored.
        loginAs(BUYER);
        BankAccountManagementActivity tabs = accountTabs();
        assertEquals("0.00", text(tab(tabs, "2"), R.id.tv_zhanghuyue));
        click(tab(tabs, "2"), R.id.tv_jiedong);
        click(latestWindow(tabs), R.id.txtQuiDing);
        assertEquals("保证金余额为0", takeToast());
        synchronized (store()) {
            assertFalse(store().user(1).getBooleanValue("unfreezeRequested"));
        }
    }

    // ---- 2. trade log, transaction details ----

    @Test
    public void buyersTradeLogPagesThroughItsOrderPayments() {
        // Eleven payments of -10.00 and one receipt of 368.00 for order 501 make twelve trade
        // rows. The withdrawal logged afterwards has no order and is left out. The first page
        // shows 10 rows and a total of 368.00 − 11 × 10.00 = 258.00. The receipt, logged last, is
        // listed first with the order's number.
        for (int i = 0; i < 12; i++) {
            logged(1, "balance", i == 11 ? 3 : 1, i == 11 ? "368.00" : "-10.00", 501);
        }
        logged(1, "balance", 4, "-50.00", 0); // a withdrawal: no order, not in the trade log
        loginAs(BUYER);
        BankAccountManagementActivity tabs = accountTabs();
        click(tab(tabs, "1"), R.id.tv_liushui);
        OrderOfTheWaterActivity log = next(tabs, OrderOfTheWaterActivity.class);
        waitForItemCount(log, R.id.recyclerViewOrderWater, 10);
        assertEquals("258.00元", text(log, R.id.tv_total));
        String first = texts(((android.view.ViewGroup) log.findViewById(R.id.recyclerViewOrderWater)).getChildAt(0));
        assertTrue(first, first.startsWith("收款|") && first.contains("368.00元") && first.contains("201901010001"));

        ((MaterialRefreshLayout) log.findViewById(R.id.mrlRefresh)).autoRefreshLoadMore();
        // The load-more pull fetches the remaining 2 rows, bringing the list to all 12.
        waitForItemCount(log, R.id.recyclerViewOrderWater, 12);
    }

    @Test
    public void sellersTradeLogComesFromTheSellerLog() {
        // A seller receipt of 598.00 for order 502 is the single row of the seller's trade log and
        // shows that order's number.
        logged(2, "balance", 2, "598.00", 502);
        loginAs(SELLER);
        OrderOfTheWaterActivity log = start(OrderOfTheWaterActivity.class);
        waitForItemCount(log, R.id.recyclerViewOrderWater, 1);
        String row = texts(((android.view.ViewGroup) log.findViewById(R.id.recyclerViewOrderWater)).getChildAt(0));
        assertTrue(row, row.startsWith("收款|") && row.contains("598.00元") && row.contains("201901020002"));
    }

    @Test
    public void transactionDetailsPageThroughTheAccountsMoves() {
        // Logs eleven balance moves and one deposit move. The trading tab's details list 10 rows
        // on the first page and 11 after loading more, so the deposit move is never listed there.
        for (int i = 0; i < 11; i++) {
            logged(2, "balance", 4, "-1.00", 0);
        }
        logged(2, "deposit", 4, "-1.00", 0);
        loginAs(SELLER);
        BankAccountManagementActivity tabs = accountTabs();
        click(tab(tabs, "1"), R.id.tv_mingxi);
        TransactionDetailActivity details = next(tabs, TransactionDetailActivity.class);
        waitForItemCount(details, R.id.recyclerViewTransactionDetail, 10);
        ((MaterialRefreshLayout) details.findViewById(R.id.mrlRefresh)).autoRefreshLoadMore();
        waitForItemCount(details, R.id.recyclerViewTransactionDetail, 11);
    }

    // ---- 3. withdraw ----

    private ChuJinActivity withdrawal() {
        // Opens withdrawal from the trading tab and waits until the available amount shows the
        // seller's 1000.00, so the screen's data has loaded before anything is typed.
        BankAccountManagementActivity tabs = accountTabs();
        click(tab(tabs, "1"), R.id.tv_chujin);
        ChuJinActivity out = next(tabs, ChuJinActivity.class);
        waitForText(out, R.id.tv_jine, "1000.00");
        return out;
    }

    @Test
    public void withdrawWithAnSmsCode() {
        // Binds a withdrawal account through the interface first, so the screen shows the bound
        // account number.
        post("http://api.example/interface/BindOutAccountInfo", "uId=2&outAccName=李四&outAccNum=6222000011112222&iSameBank=0");
        loginAs(SELLER);
        ChuJinActivity out = withdrawal();
        assertEquals("账户号：6222000011112222", text(out, R.id.tv_shoukuan_zhanghu));
        type(out, R.id.et_jine, "300.00");
        click(out, R.id.tv_tijiao);
        View code = latestWindow(out);
        // sentCode returns the code sent to the seller, and appending a digit turns it into a
        // wrong code.
        String sent = sentCode(code, SELLER);
        type(code, R.id.editCode, sent + "0"); // mistyped: refused, and the popup stays for another try
        click(code, R.id.txtQuiDing);
        assertEquals("验证码错误", takeToast());
        assertTrue(code.isAttachedToWindow());
        // The refused code leaves the stored balance untouched.
        assertEquals("1000.00", storedBalance(2));
        type(code, R.id.editCode, sent);
        click(code, R.id.txtQuiDing);
        assertEquals("提现成功", takeToast());
        // Subtracting 300.00 from 1000.00 leaves 700.00, and the newest log entry records the move
        // as -300.00.
        assertEquals("700.00", storedBalance(2));
        synchronized (store()) {
            assertEquals("-300.00", store().moneyLog.get(store().moneyLog.size() - 1).getString("amount"));
        }
    }

    @Test
    public void withdrawalIsRefusedAboveTheBalanceOrWithNoAccountBound() {
        // The missing-account check runs before the amount is validated, so even 10 is refused
        // while no account is bound.
        loginAs(SELLER);
        ChuJinActivity out = withdrawal();
        type(out, R.id.et_jine, "10");
        click(out, R.id.tv_tijiao);
        assertEquals("未绑定出金账户", takeToast());

        post("http://api.example/interface/BindOutAccountInfo", "uId=2&outAccName=李四&outAccNum=6222000011112222&iSameBank=0");
        // Reopening the screen after binding loads the bound account. "." is not a valid amount,
        // and 1000.01 exceeds the 1000.00 available by one cent.
        out = withdrawal();
        type(out, R.id.et_jine, ".");
        click(out, R.id.tv_tijiao);
        assertEquals("请输入正确的提现金额", takeToast());
        type(out, R.id.et_jine, "1000.01");
        click(out, R.id.tv_tijiao);
        assertEquals("您的提现金额大于可提现金额", takeToast());
        assertEquals("1000.00", storedBalance(2));
    }

    // ---- 4. bind, unbind ----

    @Test
    public void bindAndUnbindTheWithdrawalAccount() {
        loginAs(SELLER);
        ChuJinActivity out = withdrawal();
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_weibangding).getVisibility());
        click(out, R.id.tv_bangding);
        BindingChuJinActivity bind = next(out, BindingChuJinActivity.class);
        // Choosing tv_Type2 is stored as iSameBank "1", and the binding is made for the trading
        // sub-account "1".
        click(bind, R.id.tv_Type2);
        type(bind, R.id.et_zhanghaomingcheng, "李四");
        type(bind, R.id.et_zhanghao, "6222000011112222");
        type(bind, R.id.et_kaihuhangming, "中国银行景德镇支行");
        click(bind, R.id.tv_tijiao);
        assertEquals("绑定成功", takeToast());
        assertTrue(bind.isFinishing());
        synchronized (store()) {
            JSONObject a = store().outAccounts.get(2);
            assertEquals("6222000011112222", a.getString("outAccNum"));
            assertEquals("1", a.getString("iSameBank"));
            assertEquals("1", a.getString("subaccType")); // the trading account the tab holds
        }

        // Reopening shows the bound view. After the confirmation the screen switches back to the
        // unbound view, and the store no longer holds an account for user 2.
        out = withdrawal();
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_bangding).getVisibility());
        click(out, R.id.tv_jiebang);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确认"
        final ChuJinActivity shown = out;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.findViewById(R.id.ll_weibangding).getVisibility() == View.VISIBLE;
            }
        });
        synchronized (store()) {
            assertNull(store().outAccounts.get(2));
        }
    }

    @Test
    public void bindingNeedsAnAccountName() {
        // The account number alone is not enough: without an account name the form is refused and
        // no account is stored.
        loginAs(SELLER);
        BindingChuJinActivity bind = start(BindingChuJinActivity.class);
        type(bind, R.id.et_zhanghao, "6222000011112222");
        click(bind, R.id.tv_tijiao);
        assertEquals("请输入账号名称", takeToast());
        synchronized (store()) {
            assertTrue(store().outAccounts.isEmpty());
        }
    }

    // ---- 5. the screens no other screen opens ----

    @Test
    public void companyAccountShowsTheAccountAndWithdraws() {
        loginAs(SELLER);
        // The screen is opened directly and shows the seller's 1000.00 available. Withdrawing 250
        // with the right code closes the code popup and leaves 750.00.
        CompanyAccountActivity account = start(CompanyAccountActivity.class);
        waitForText(account, R.id.txtTiXianNr, "1000.00元");
        waitForText(account, R.id.txtAccountName, "8110" + "00000002");
        click(account, R.id.txtWithdrawal);
        AccountTiXianActivity cash = next(account, AccountTiXianActivity.class);
        assertEquals("1000.00元", text(cash, R.id.txtKeTiXianNum));
        type(cash, R.id.editNum, "250");
        click(cash, R.id.txtTiXianBtn);
        View code = latestWindow(cash);
        type(code, R.id.editCode, sentCode(code, SELLER));
        click(code, R.id.txtQuiDing);
        assertEquals("提现成功", takeToast());
        assertFalse(code.isAttachedToWindow());
        assertEquals("750.00", storedBalance(2));
    }

    @Test
    public void marginAccountAsksToUnfreezeAndListsTheDepositMoves() {
        // One deposit move of -100.00 is logged, so the margin detail list has exactly one row,
        // shown as a withdrawal of 100.00.
        logged(2, "deposit", 4, "-100.00", 0);
        loginAs(SELLER);
        MarginAccountActivity margin = start(MarginAccountActivity.class);
        waitForText(margin, R.id.txtNum, "2000.00");
        assertEquals("8120" + "00000002", text(margin, R.id.txtAccountName));
        // On this screen the withdrawal button asks for the deposit unfreeze, which is confirmed
        // in a popup.
        click(margin, R.id.txtWithdrawal);
        click(latestWindow(margin), R.id.txtQuiDing);
        assertEquals("解冻申请已提交", takeToast());

        click(margin, R.id.txtMarginAccount);
        MarginAccountDetailActivity detail = next(margin, MarginAccountDetailActivity.class);
        waitForItemCount(detail, R.id.recyclerViewMarginAccountDetail, 1);
        String row = texts(((android.view.ViewGroup) detail.findViewById(R.id.recyclerViewMarginAccountDetail)).getChildAt(0));
        assertTrue(row, row.contains("提现") && row.contains("100.00"));
    }

    @Test
    public void companyAccountBindingUploadsTheLicenceAndSendsTheRequest() throws Exception {
        // Uploads the licence first. A malformed mail address is refused. With a valid address the
        // form closes, the app's accstatus becomes "1", and the request saved for user 2 holds the
        // company account and the licence path.
        loginAs(SELLER);
        final CompanyAccountBangDingActivity form = start(CompanyAccountBangDingActivity.class);
        uploadLicence(form);
        type(form, R.id.editCompanyName, "景德镇青花瓷坊");
        type(form, R.id.editEgalRepresentative, "李四");
        type(form, R.id.editOrganizationCode, "91360200MA000000X");
        type(form, R.id.editCorporateAccount, "7361010182600000000");
        type(form, R.id.editNameOfTheBank, "中信银行景德镇分行");
        type(form, R.id.editBankPaymentOfJonesLangLasalle, "302422000000");
        type(form, R.id.editMobile, "13800000002");
        type(form, R.id.editAddress, "瓷都大道8号");
        type(form, R.id.editMail, "bad-mail");
        click(form, R.id.txtSubmitApplications);
        assertEquals("请输入正确的邮箱", takeToast());

        type(form, R.id.editMail, "li@example.com");
        click(form, R.id.txtSubmitApplications);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("1", BaseApplication.accstatus);
        synchronized (store()) {
            JSONObject req = store().user(2).getJSONObject("accountRequest");
            assertEquals("7361010182600000000", req.getString("companynumber"));
            assertTrue(req.getString("businesslicence").contains("/Upload/licence/"));
        }
    }

    @Test
    public void buyerBindsAPersonalAccountWithTheBankAndCertificatePickers() {
        loginAs(BUYER);
        final BuyerAccountManagementActivity form = start(BuyerAccountManagementActivity.class);
        // The bank and certificate pickers run as separate screens. Their result code and intent
        // are handed back to the form by hand, as if the form had started them for a result.
        click(form, R.id.rel_bankType);
        SelectBankActivity bank = next(form, SelectBankActivity.class);
        click(bank, R.id.txtFinishType);
        shadowOf(form).receiveResult(new Intent(form, SelectBankActivity.class), shadowOf(bank).getResultCode(),
                shadowOf(bank).getResultIntent());
        click(form, R.id.rel_certype);
        SelectCerTypeActivity cer = next(form, SelectCerTypeActivity.class);
        click(cer, R.id.txtFinishType);
        shadowOf(form).receiveResult(new Intent(form, SelectCerTypeActivity.class), shadowOf(cer).getResultCode(),
                shadowOf(cer).getResultIntent());
        // The bank name is read from the form after the pick, so the stored cardtype can be
        // compared with whatever the picker chose.
        String bankName = text(form, R.id.txt_banktype);

        type(form, R.id.editCardNum, "6216000000000009");
        type(form, R.id.editCakeBack, "中国银行南昌支行");
        type(form, R.id.Name1Hint, "张三");
        type(form, R.id.IDNumHint, "A123456");
        type(form, R.id.PhoneNumHint, "13800000001");
        type(form, R.id.email, "zhang@example.com");
        type(form, R.id.address, "八一大道1号");
        click(form, R.id.txtSubmitApplications);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // After submitting, the app's accstatus becomes "1", and the buyer's stored request holds
        // the card number, the chosen bank name and the certificate number.
        assertEquals("1", BaseApplication.accstatus);
        synchronized (store()) {
            JSONObject req = store().user(1).getJSONObject("accountRequest");
            assertEquals("6216000000000009", req.getString("cardnumber"));
            assertEquals(bankName, req.getString("cardtype"));
            assertEquals("A123456", req.getString("certificatenumber"));
        }
    }

    @Test
    public void buyerBindsACompanyAccountFromTheCompanyTab() throws Exception {
        // The company tab reveals the company fields. Submitting without a licence is refused.
        // After the upload the form closes, and the buyer's acctype becomes "2".
        loginAs(BUYER);
        final BuyerAccountManagementActivity form = start(BuyerAccountManagementActivity.class);
        click(form, R.id.linearLayoutGongSi);
        assertEquals(View.VISIBLE, form.findViewById(R.id.qiye).getVisibility());
        type(form, R.id.editCompanyName, "南昌礼品采购部");
        type(form, R.id.editEgalRepresentative, "张三");
        type(form, R.id.editOrganizationCode, "91360100MA000000Y");
        type(form, R.id.editCorporateAccount, "7361010182600000001");
        type(form, R.id.editNameOfTheBank, "中信银行南昌分行");
        type(form, R.id.editBankPaymentOfJonesLangLasalle, "302421000000");
        type(form, R.id.editAddress, "八一大道1号");
        type(form, R.id.editMail, "buy@example.com");
        type(form, R.id.editMobile, "13800000001");
        click(form, R.id.txtSubmitApplicationsqiye);
        assertEquals("请上传营业执照", takeToast());
        uploadLicence(form);
        click(form, R.id.txtSubmitApplicationsqiye);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        synchronized (store()) {
            assertEquals("2", store().user(1).getString("acctype"));
            assertEquals("7361010182600000001", store().user(1).getJSONObject("accountRequest").getString("companynumber"));
        }
    }

    @Test
    public void boundAccountWithdrawsThroughTakeCash() {
        // "." and 6000, which is above the 5000.00 balance, are both refused. 120.50 with the
        // right code leaves 5000.00 − 120.50 = 4879.50, polled until the stored balance reaches
        // it.
        loginAs(BUYER);
        AccountYiBangActivity account = start(AccountYiBangActivity.class);
        waitForText(account, R.id.txtNum, "5000.00");
        assertEquals("中国银行", text(account, R.id.txt_zhanghu_com));
        click(account, R.id.txtWithdrawal);
        TakeCashActivity cash = next(account, TakeCashActivity.class);
        type(cash, R.id.editNum, ".");
        click(cash, R.id.txtTiXianBtn);
        assertEquals("请输入正确的提现金额", takeToast());
        type(cash, R.id.editNum, "6000");
        click(cash, R.id.txtTiXianBtn);
        assertEquals("您的提现金额大于账户余额！", takeToast());
        type(cash, R.id.editNum, "120.50");
        click(cash, R.id.txtTiXianBtn);
        View code = latestWindow(cash);
        type(code, R.id.editCode, sentCode(code, BUYER));
        click(code, R.id.txtQuiDing);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4879.50".equals(storedBalance(1));
            }
        });
    }

    @Test
    public void companyBoundAccountShowsTheBalanceAndTheRechargeAccount() {
        // The seller's bound company account shows the 1000.00 balance. The recharge screen shows
        // the account to pay into and its bank.
        loginAs(SELLER);
        CompanyAccountYiBangActivity account = start(CompanyAccountYiBangActivity.class);
        waitForText(account, R.id.txtNum, "1000.00");
        assertEquals("景德镇青花瓷坊", text(account, R.id.txt_zhanghu_com));
        click(account, R.id.txtWithoutdrawal);
        PutInActivity in = next(account, PutInActivity.class);
        waitForText(in, R.id.txtAccountName, "8110" + "00000002");
        assertEquals("中信银行", text(in, R.id.txtDepositBank));
    }
}
