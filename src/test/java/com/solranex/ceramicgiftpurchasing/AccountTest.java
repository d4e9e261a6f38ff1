/*
 * Robolectric tests that drive the account screens end to end: registering, logging in and out,
 * changing passwords and mobile, editing profiles, and managing shipping addresses and contacts.
 * Each test starts activities, types into fields and clicks. It then checks the toast shown, the
 * static fields of BaseApplication, and the records in the backend store reached through store().
 * Tests that change an account make a fresh one with account(), whose static counter gives every
 * call a new mobile and id. Screens started by other screens are followed through open, next or
 * forResult, which read the intent the earlier screen recorded.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.move.ximageSelector.imageView.XSelectAct;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Static, so it keeps counting across every test in the class; account() increments it before
     * use, so the first call yields mobile 13900000001 and id 9001.
     */
    private static int accounts;

    @Before
    public void noCaptchaYet() {
        // Cleared before every test, so a session value left by an earlier test is not present
        // when a screen's captcha is read.
        BaseApplication.session = null;
    }

    // ---- helpers ----

    /** A fresh account in the stand-in (password PASSWORD), so tests that change an account touch no other. */
    private String account(String usertype) {
        // Eight zero-padded digits after 139 give an 11-digit number: the seventh account gets
        // 13900000007.
        String mobile = String.format("139%08d", ++accounts);
        // The boolean makes fastjson keep the keys in insertion order.
        JSONObject u = new JSONObject(true);
        u.put("id", 9000 + accounts);
        u.put("mobile", mobile);
        // Stored in the form Store.md5 produces, the same form loginStatus posts and the tests
        // compare BaseApplication.password against.
        u.put("password", Store.md5(PASSWORD));
        u.put("usertype", usertype);
        u.put("name", "用户" + accounts);
        // The buyer profile test sees this starting company type before it moves the wheel to
        // position 1 and expects "2" to be stored.
        u.put("companytype", "1");
        // Locks the store object, as every other store access in this class does, so this write
        // does not interleave with them.
        synchronized (store()) {
            store().users.put(9000 + accounts, u);
        }
        return mobile;
    }

    /**
     * Keeps the order in which the collection iterates. The address and contact tests index the
     * result, treating index 0 as the older record, so they rely on that order.
     */
    private static List<JSONObject> mine(Collection<JSONObject> all, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            // fastjson's getIntValue gives 0 for a missing uid, so a record without one matches
            // only uid 0.
            if (o.getIntValue("uid") == uid) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject user(String mobile) {
        synchronized (store()) {
            return store().userByMobile(mobile);
        }
    }

    /**
     * Posts straight to the login endpoint, without any screen, and returns its errorCode. In
     * these tests the current password gives 0 and a replaced one gives 1.
     */
    private static int loginStatus(String mobile, String password) {
        return post("http://shop.example/interface/LoginNew",
                "userName=" + mobile + "&passWord=" + Store.md5(password)).getIntValue("errorCode");
    }

    /** The activity the given one started, kept under its controller so it can be paused and resumed. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns, so a second open for the same start finds
        // nothing and the assertion fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the recorded
        // intent; idle() runs before the controller is handed back.
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        idle();
        return c;
    }

    /** Runs a screen started for a result and hands its result back to the caller. */
    private interface Picker {
        void pick(Activity picker);
    }

    /**
     * The order matters: the request is read from the caller, the picker screen is started with
     * that intent, the picker acts, pending work is idled, and only then is the picker's result
     * handed back to the caller.
     */
    private static void forResult(Activity caller, Class<? extends Activity> type, Picker picker) {
        ShadowActivity.IntentForResult asked = nextForResult(caller, type);
        Activity p = start(type, asked.intent);
        picker.pick(p);
        idle();
        handBack(caller, asked, p);
    }

    private static void waitForText(final Activity a, final int id, final String text) {
        // Polls through waitFor until the view's text contains the wanted string.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(a.findViewById(id)).contains(text);
            }
        });
    }

    private static void waitForFinish(final Activity a) {
        // Polls until the activity has called finish, which the screens here do after a successful
        // save.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** The code the screen's captcha picture shows, once the picture has come (its session cookie is set by then). */
    private static String captcha(Activity screen) {
        // Waits until the captcha view holds a BitmapDrawable, so the picture has arrived and
        // BaseApplication.session is set before sentCode reads it.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_shuzi)).getDrawable() instanceof BitmapDrawable);
        return sentCode(BaseApplication.session);
    }

    private static String tabs(MainActivity main) {
        // The tab titles come back joined, each followed by "|", as the expected strings in the
        // tests show.
        return texts(main.findViewById(R.id.bottom_navigation_bar));
    }

    /** Answers the region picker: its wheels turned to the given positions, then done. */
    private static void pickRegion(Activity from, int province, int city, int county) {
        // Passes the finish button, then three pairs of wheel id and position: province, city and
        // county.
        pickOnWheels(from, SelectAddressComActivity.class, R.id.finish, R.id.country, province, R.id.city, city, R.id.ccity, county);
    }

    /** SelectPicActivity with its image picker: a small picture put in the app's Pictures folder is picked. */
    private static final Picker PICTURE = new Picker() {
        @Override
        public void pick(Activity selectPic) {
            // A nanoTime-based name is unique, so clickText in the image picker finds only this
            // file.
            final String name = "pic" + System.nanoTime() + ".png";
            File dir = selectPic.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is ignored because the folder may already exist.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // A 16 by 16 ARGB bitmap is written as PNG, which is lossless, so the quality
                // argument has no effect on the output.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A write failure is turned into an AssertionError, so the test fails at this
                // point.
                throw new AssertionError(e);
            }
            // SelectPicActivity in turn starts XSelectAct for a result, so the picture is chosen
            // through a nested forResult.
            forResult(selectPic, XSelectAct.class, new Picker() {
                @Override
                public void pick(Activity x) {
                    View root = x.getWindow().getDecorView();
                    clickText(root, name);
                    clickText(root, "完成(1/1)");
                }
            });
        }
    };

    // ---- register, log in, log out ----

    @Test
    public void registerASellerWhoCanThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_RegisterNow);
        // The register screen must be started for a result with request code 11.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11, asked.requestCode);
        RegisterActivity register = start(RegisterActivity.class, asked.intent);

        type(register, R.id.et_PhoneNumber, "13700000077");
        // The captcha code has to be typed before the verification code is requested.
        type(register, R.id.et_shuziyanzheng, captcha(register));
        click(register, R.id.tv_GetVerificationCode);
        // The countdown text on the button shows that the request was accepted, so sentCode has a
        // code to return.
        waitForText(register, R.id.tv_GetVerificationCode, "秒后重试");

        type(register, R.id.et_name, "新卖家");
        type(register, R.id.et_gongsi, "醴陵瓷业");
        type(register, R.id.et_VerifyCode, sentCode("13700000077"));
        type(register, R.id.et_Password, "abc123");
        type(register, R.id.et_ConfirmPassword, "abc123");
        // Choosing the seller option leads to usertype "2" in the stored user, as checked below.
        click(register, R.id.ll_Seller);
        click(register, R.id.btn_Register);
        assertEquals("注册成功", takeToast());
        waitForFinish(register);

        JSONObject u = user("13700000077");
        assertEquals("2", u.getString("usertype"));
        assertEquals("醴陵瓷业", u.getString("companyname"));

        // The same login screen is reused; it stayed open while registration ran for its result.
        type(login, R.id.et_PhoneNumber, "13700000077");
        type(login, R.id.et_Psw, "abc123");
        click(login, R.id.btn_Login);
        waitForFinish(login);
        assertEquals(u.getIntValue("id"), BaseApplication.id);
        assertEquals("2", BaseApplication.usertype);
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity register = start(RegisterActivity.class);
        // A seven-digit number is refused before any captcha is needed.
        type(register, R.id.et_PhoneNumber, "1380000");
        click(register, R.id.tv_GetVerificationCode);
        assertEquals("请输入正确的手机号", takeToast());

        type(register, R.id.et_PhoneNumber, BUYER);
        type(register, R.id.et_shuziyanzheng, captcha(register));
        click(register, R.id.tv_GetVerificationCode);
        assertEquals("该手机号已注册", takeToast());

        type(register, R.id.et_name, "某人");
        type(register, R.id.et_gongsi, "某公司");
        // Any code will do here because the mismatch is reported before the code is used.
        type(register, R.id.et_VerifyCode, "5678");
        type(register, R.id.et_Password, "abc123");
        type(register, R.id.et_ConfirmPassword, "abc124");
        click(register, R.id.btn_Register);
        assertEquals("两次输入的密码不一致", takeToast());

        // The blank company name is reported even though the passwords still differ, which shows
        // the company check runs first.
        type(register, R.id.et_gongsi, "");
        click(register, R.id.btn_Register);
        assertEquals("请输入公司名称", takeToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInFromTheMineTabChangesTheTabs() {
        MainActivity main = start(MainActivity.class);
        // When logged out the fourth tab is "加入"; after a buyer logs in it becomes "购物车". The same
        // MainActivity rebuilds its tabs without being restarted.
        assertEquals("首页|产品|企业|加入|我的|", tabs(main));
        click(main, R.id.img_UserLogo);
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.et_PhoneNumber, BUYER);
        type(login, R.id.et_Psw, PASSWORD);
        click(login, R.id.btn_Login);
        waitForFinish(login);
        assertTrue(BaseApplication.IsLogin);
        // The BUYER account has id 1 in the store.
        assertEquals(1, BaseApplication.id);
        assertEquals(Store.md5(PASSWORD), BaseApplication.password);
        assertEquals("首页|产品|企业|购物车|我的|", tabs(main));
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = start(LoginActivity.class);
        // Requesting a code checks et_phone, while btn_Login checks et_PhoneNumber, so both fields
        // are filled.
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.tv_GetVerificationCode);
        assertEquals("请输入正确的手机号", takeToast());
        type(login, R.id.et_PhoneNumber, "13700000088");
        type(login, R.id.et_phone, "13700000088");
        type(login, R.id.et_shuziyanzheng, captcha(login));
        click(login, R.id.tv_GetVerificationCode);
        assertEquals("该账号不存在", takeToast());
        // Cleared so that the following checks run in this order: empty phone, empty password,
        // then wrong password.
        type(login, R.id.et_PhoneNumber, "");

        click(login, R.id.btn_Login);
        assertEquals("请输入手机号", takeToast());

        type(login, R.id.et_PhoneNumber, BUYER);
        click(login, R.id.btn_Login);
        assertEquals("请输入密码", takeToast());

        type(login, R.id.et_Psw, "654321");
        click(login, R.id.btn_Login);
        assertEquals("密码错误", takeToast());
        assertFalse(BaseApplication.IsLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstLoginWithoutAUserTypePicksSeller() {
        // An empty usertype makes login show a type-choice popup instead of finishing; IsLogin
        // stays false until a type is picked.
        String mobile = account("");
        // MainActivity is started first so its tab change can be checked after the pick.
        MainActivity main = start(MainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_PhoneNumber, mobile);
        type(login, R.id.et_Psw, PASSWORD);
        click(login, R.id.btn_Login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopupWindow() != null;
            }
        });
        PopupWindow popup = latestPopupWindow();
        assertFalse(BaseApplication.IsLogin);

        popup.getContentView().findViewById(R.id.ll_Seller).performClick();
        assertEquals("设置成功", takeToast());
        waitForFinish(login);
        assertEquals("2", user(mobile).getString("usertype"));
        assertEquals(user(mobile).getIntValue("id"), BaseApplication.id);
        assertEquals("2", BaseApplication.usertype);
        // A seller's tabs have neither "加入" nor "购物车".
        assertEquals("首页|产品|企业|我的|", tabs(main));
    }

    @Test
    public void logOutChangesTheTabsBack() {
        // Logged in before MainActivity starts, so it is built with the buyer's tabs.
        loginAs(BUYER);
        MainActivity main = start(MainActivity.class);
        assertEquals("首页|产品|企业|购物车|我的|", tabs(main));
        click(main, R.id.img_UserLogo);
        BasicInformationActivity info = next(main, BasicInformationActivity.class);

        click(info, R.id.btn_LogOut);
        assertTrue(info.isFinishing());
        assertFalse(BaseApplication.IsLogin);
        assertEquals(0, BaseApplication.id);
        assertEquals("首页|产品|企业|加入|我的|", tabs(main));
    }

    // ---- passwords and mobile ----

    @Test
    public void retrieveAForgottenPassword() {
        // A fresh account, because the test changes its password.
        String mobile = account("1");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_RetrievePassword);
        RetrievePasswordActivity retrieve = next(login, RetrievePasswordActivity.class);

        type(retrieve, R.id.et_PhoneNumber, mobile);
        type(retrieve, R.id.et_shuziyanzheng, captcha(retrieve));
        click(retrieve, R.id.tv_GetVerificationCode);
        waitForText(retrieve, R.id.tv_GetVerificationCode, "秒后重试");
        type(retrieve, R.id.et_VerifyCode, sentCode(mobile));
        type(retrieve, R.id.et_NewPassword, "newpw1");
        type(retrieve, R.id.et_ConfirmNewPassword, "newpw1");
        click(retrieve, R.id.btn_Submit);
        waitForFinish(retrieve);

        // Completing retrieval also logs the account in, with the new hashed password.
        assertEquals(user(mobile).getIntValue("id"), BaseApplication.id);
        assertEquals(Store.md5("newpw1"), BaseApplication.password);
        // The old password is now refused (1) and the new one accepted (0).
        assertEquals(1, loginStatus(mobile, PASSWORD));
        assertEquals(0, loginStatus(mobile, "newpw1"));
    }

    @Test
    public void changeThePassword() {
        String mobile = account("2");
        loginAs(mobile);
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ChangePassword);
        ChangePasswordActivity change = next(info, ChangePasswordActivity.class);

        type(change, R.id.et_ThePhoneNumber, mobile);
        type(change, R.id.et_shuziyanzheng, captcha(change));
        click(change, R.id.btn_GetVerificationCode);
        waitForText(change, R.id.btn_GetVerificationCode, "秒后重试");
        type(change, R.id.et_VerificationCode, sentCode(mobile));
        type(change, R.id.et_NewPassword, "changed9");
        type(change, R.id.et_ConfirmNewPassword, "changed9");
        click(change, R.id.btn_Save);
        waitForFinish(change);

        assertEquals(Store.md5("changed9"), BaseApplication.password);
        assertEquals(1, loginStatus(mobile, PASSWORD));
        assertEquals(0, loginStatus(mobile, "changed9"));
    }

    @Test
    public void passwordScreensCheckTheirFields() {
        // The number is not registered, but the password mismatch is reported first; the
        // registration check appears only once the passwords match.
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class);
        type(retrieve, R.id.et_PhoneNumber, "1370000");
        click(retrieve, R.id.tv_GetVerificationCode);
        assertEquals("请输入正确的手机号", takeToast());
        type(retrieve, R.id.et_PhoneNumber, "13700000099");
        type(retrieve, R.id.et_VerifyCode, "5678");
        type(retrieve, R.id.et_NewPassword, "newpw1");
        type(retrieve, R.id.et_ConfirmNewPassword, "newpw2");
        click(retrieve, R.id.btn_Submit);
        assertEquals("两次输入的密码不一致", takeToast());
        type(retrieve, R.id.et_ConfirmNewPassword, "newpw1");
        click(retrieve, R.id.btn_Submit);
        assertEquals("该手机号未注册", takeToast());
        assertFalse(BaseApplication.IsLogin);

        loginAs(BUYER);
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // Saving with every field empty reports the phone number first.
        click(change, R.id.btn_Save);
        assertEquals("请输入手机号", takeToast());
        type(change, R.id.et_ThePhoneNumber, BUYER);
        type(change, R.id.et_VerificationCode, "5678");
        type(change, R.id.et_NewPassword, "newpw1");
        type(change, R.id.et_ConfirmNewPassword, "newpw2");
        click(change, R.id.btn_Save);
        assertEquals("两次输入的密码不一致", takeToast());
        // Both attempts were refused, so BUYER's password still logs in.
        assertEquals(0, loginStatus(BUYER, PASSWORD));
    }

    @Test
    public void changeTheMobile() {
        String mobile = account("1");
        loginAs(mobile);
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ModifyTheCellPhoneNumber);
        ChangeTheCellPhoneNumberActivity change = next(info, ChangeTheCellPhoneNumberActivity.class);

        // A wrong login password is typed first to check that the number stays unchanged.
        type(change, R.id.et_LoginPassword, "000000");
        type(change, R.id.et_NewPhoneNumber, "13600000055");
        click(change, R.id.btn_GetVerificationCode);
        waitForText(change, R.id.btn_GetVerificationCode, "秒后重试");
        type(change, R.id.et_VerificationCode, sentCode("13600000055"));
        click(change, R.id.btn_Save);
        assertEquals("登录已失效，请重新登录", takeToast()); // a wrong login password is refused
        assertEquals(mobile, BaseApplication.mobile);
        type(change, R.id.et_LoginPassword, PASSWORD);
        click(change, R.id.btn_Save);
        waitForFinish(change);

        assertEquals("13600000055", BaseApplication.mobile);
        assertEquals("13600000055", BaseApplication.loginUserMobile);
        // The same user id is now found under the new number.
        assertEquals(BaseApplication.id, user("13600000055").getIntValue("id"));
        assertEquals(1, loginStatus(mobile, PASSWORD));
        assertEquals(0, loginStatus("13600000055", PASSWORD));
    }

    @Test
    public void changeTheMobileChecksItsFields() {
        loginAs(BUYER);
        ChangeTheCellPhoneNumberActivity change = start(ChangeTheCellPhoneNumberActivity.class);
        type(change, R.id.et_NewPhoneNumber, "1360000");
        click(change, R.id.btn_GetVerificationCode);
        assertEquals("请输入正确的手机号", takeToast());
        click(change, R.id.btn_Save);
        assertEquals("请输入登录密码", takeToast());

        type(change, R.id.et_LoginPassword, PASSWORD);
        // SELLER is an existing number, so the change is refused.
        type(change, R.id.et_NewPhoneNumber, SELLER);
        type(change, R.id.et_VerificationCode, "5678");
        click(change, R.id.btn_Save);
        assertEquals("该手机号已注册", takeToast());
        assertEquals(BUYER, BaseApplication.mobile);
        assertFalse(change.isFinishing());
    }

    // ---- profiles ----

    @Test
    public void editTheBuyerProfile() {
        String mobile = account("1");
        loginAs(mobile);
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ModifyTheBasicInformation);
        BasicInfoActivity edit = next(info, BasicInfoActivity.class);
        // The starting company type "1" is shown by this label.
        assertEquals("日用陶瓷", text(edit, R.id.tv_TypeOfEnterprise));

        type(edit, R.id.et_Name, "王小二");
        type(edit, R.id.et_TradeName, "小二礼品");
        type(edit, R.id.et_Address, "人民路2号");
        click(edit, R.id.ll_choose_com_type);
        // Moving the type wheel to position 1 changes the label and stores companytype "2".
        pickOnWheels(edit, SelectCompanyTypeActivity.class, R.id.txtFinishType, R.id.wvType, 1);
        assertEquals("艺术陶瓷", text(edit, R.id.tv_TypeOfEnterprise));
        click(edit, R.id.ll_choose_place);
        // Positions (1,1,1) lead to province 1, city 101 and county 10101, as asserted after
        // saving.
        pickRegion(edit, 1, 1, 1);
        assertEquals("江西省景德镇市珠山区", text(edit, R.id.tv_InTheArea));

        click(edit, R.id.img_headImage);
        forResult(edit, SelectPicActivity.class, PICTURE);
        // The head URL changes once the upload is done; saving before that would store the old
        // head.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.head.contains("/Upload/avatar/");
            }
        });

        click(edit, R.id.btn_Save);
        assertEquals("保存成功", takeToast());
        waitForFinish(edit);
        JSONObject u = user(mobile);
        assertEquals("王小二", u.getString("name"));
        assertEquals("小二礼品", u.getString("companyname"));
        assertEquals("人民路2号", u.getString("address"));
        assertEquals("2", u.getString("companytype"));
        assertEquals(10101, u.getIntValue("countyid"));
        // The stored head is the tail of BaseApplication.head, and the store's uploads hold
        // non-empty bytes for that path.
        assertTrue(BaseApplication.head.endsWith(u.getString("head")));
        synchronized (store()) {
            assertTrue(store().uploads.get(u.getString("head")).length > 0);
        }
        assertEquals("王小二", BaseApplication.name);
        assertEquals(1, BaseApplication.provinceid);
        assertEquals(101, BaseApplication.cityid);
    }

    @Test
    public void editTheCompanyProfile() {
        // A usertype "2" account opens BasicInfoCompanyActivity; its company name is preset in the
        // store before login.
        String mobile = account("2");
        synchronized (store()) {
            user(mobile).put("companyname", "瓷艺坊");
        }
        loginAs(mobile);
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ModifyTheBasicInformation);
        BasicInfoCompanyActivity edit = next(info, BasicInfoCompanyActivity.class);
        // The first enterprise type starts selected; clicking the second leads to companytype "2".
        assertTrue(edit.findViewById(R.id.tv_TypeOfEnterprise).isSelected());
        assertEquals("瓷艺坊", text(edit, R.id.et_TradeName)); // shown with no region stored

        click(edit, R.id.tv_TypeOfEnterprise2);
        click(edit, R.id.linearLayoutAddress);
        // Positions (3,1,1) give province 3, city 301 and county 30101.
        pickRegion(edit, 3, 1, 1);
        assertEquals("福建省泉州市德化县", text(edit, R.id.tv_InTheArea));
        type(edit, R.id.et_TradeName, "德化瓷艺");
        type(edit, R.id.et_Address, "瓷都大道9号");
        click(edit, R.id.img_headImage);
        forResult(edit, SelectPicActivity.class, PICTURE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.companylogo.contains("/Upload/avatar/");
            }
        });

        click(edit, R.id.btn_Save);
        waitForFinish(edit);
        JSONObject u = user(mobile);
        assertEquals("2", u.getString("companytype"));
        assertEquals("德化瓷艺", u.getString("companyname"));
        assertEquals("瓷都大道9号", u.getString("address"));
        assertEquals(3, u.getIntValue("provinceid"));
        assertEquals(301, u.getIntValue("cityid"));
        assertEquals(30101, u.getIntValue("countyid"));
        assertTrue(BaseApplication.companylogo.endsWith(u.getString("companylogo")));
        assertEquals("德化瓷艺", BaseApplication.companyname);
        assertEquals("2", BaseApplication.companytype);
    }

    // ---- shipping addresses and contact persons ----

    @Test
    public void manageShippingAddresses() {
        String mobile = account("1");
        loginAs(mobile);
        int other;
        synchronized (store()) {
            // A default address is placed directly in the store so the test can check that the
            // default moves and that the address can be deleted.
            other = 9501;
            JSONObject a = new JSONObject(true);
            a.put("id", other);
            a.put("uid", BaseApplication.id);
            a.put("consignee", "老地址");
            a.put("phone", mobile);
            a.put("address", "旧街1号");
            a.put("isdefault", true);
            store().addresses.put(other, a);
        }
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ManagementOfShippingAddress);
        // The controller is kept so the list screen can be paused and resumed after each form
        // closes.
        ActivityController<ManagementShippingAddressActivity> list = open(info, ManagementShippingAddressActivity.class);
        ManagementShippingAddressActivity manage = list.get();
        waitForRow(manage.findViewById(R.id.rv_address_list), "老地址");

        click(manage, R.id.btn_AddNewAddress);
        EditAddressActivity add = next(manage, EditAddressActivity.class);
        type(add, R.id.et_Consignee, "陈收货");
        type(add, R.id.et_TradeName, "潮州商行");
        type(add, R.id.et_ContactNumber, "13512345678");
        type(add, R.id.et_Address, "枫春路5号");
        add.findViewById(R.id.linearLayoutSelectAddress).performClick();
        pickRegion(add, 2, 1, 1);
        click(add, R.id.tv_compile);
        assertEquals("保存成功", takeToast());
        waitForFinish(add);
        // The list screen is cycled through pause and resume before the new row is looked for.
        list.pause().resume();
        // The row shows the region parts separated by spaces, followed directly by the street.
        assertTrue(texts(waitForRow(manage.findViewById(R.id.rv_address_list), "陈收货")).contains("广东省 潮州市 湘桥区枫春路5号"));
        int added;
        synchronized (store()) {
            // Index 0 is the address seeded above and index 1 is the one just added.
            JSONObject a = mine(store().addresses.values(), BaseApplication.id).get(1);
            assertEquals("潮州商行", a.getString("companyname"));
            assertEquals(20101, a.getIntValue("countyid"));
            added = a.getIntValue("id");
        }

        waitForRow(manage.findViewById(R.id.rv_address_list), "陈收货").findViewById(R.id.tv_Compile).performClick();
        EditAddressActivity edit = next(manage, EditAddressActivity.class);
        assertEquals("广东省 潮州市 湘桥区", text(edit, R.id.tv_InTheArea));
        type(edit, R.id.et_Address, "枫春路6号");
        click(edit, R.id.tv_compile);
        assertEquals("保存成功", takeToast());
        waitForFinish(edit);
        list.pause().resume();
        // Making the edited address the default must clear the flag on the seeded one.
        waitForRow(manage.findViewById(R.id.rv_address_list), "枫春路6号").findViewById(R.id.rb_Logistics).performClick();
        assertEquals("设置成功", takeToast());
        synchronized (store()) {
            assertEquals("枫春路6号", store().addresses.get(added).getString("address"));
            assertEquals(20101, store().addresses.get(added).getIntValue("countyid"));
            assertTrue(store().addresses.get(added).getBooleanValue("isdefault"));
            assertFalse(store().addresses.get(other).getBooleanValue("isdefault"));
        }

        waitForRow(manage.findViewById(R.id.rv_address_list), "老地址").findViewById(R.id.tv_Delete).performClick();
        // Deletion goes through a confirmation popup; its confirm button is clicked.
        latestPopupWindow().getContentView().findViewById(R.id.txtQuiDing).performClick();
        assertEquals("删除成功", takeToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the added address row should remain.
                return ((RecyclerView) manage.findViewById(R.id.rv_address_list)).getChildCount() == 1;
            }
        });
        synchronized (store()) {
            assertNull(store().addresses.get(other));
        }
    }

    @Test
    public void manageContactPersons() {
        String mobile = account("2");
        loginAs(mobile);
        // Captured so each form can be checked to leave the logged-in id unchanged.
        final int id = BaseApplication.id;
        BasicInformationActivity info = start(BasicInformationActivity.class);
        click(info, R.id.tv_ManageYourContacts);
        ActivityController<ManageContactsActivity> list = open(info, ManageContactsActivity.class);
        ManageContactsActivity manage = list.get();

        for (String name : new String[]{"周经理", "吴助理"}) {
            click(manage, R.id.btn_AddAContact);
            AddAContactActivity add = next(manage, AddAContactActivity.class);
            type(add, R.id.et_LinkMan, name);
            type(add, R.id.et_ContactNumber, "0798-1234567");
            type(add, R.id.et_ContactZhiwei, "经理");
            type(add, R.id.et_Contactphone, "13511112222");
            // tv_Type2 is stored as show "0"; the edit below switches to tv_Type1, which is stored
            // as "1".
            click(add, R.id.tv_Type2);
            click(add, R.id.tv_compile);
            waitForFinish(add);
            assertEquals(id, BaseApplication.id);
            list.pause().resume();
        }
        View first = waitForRow(manage.findViewById(R.id.rv_contacts_list), "周经理");
        assertTrue(texts(first).contains("手机： 13511112222"));
        // The first contact added is labelled as the default contact.
        assertEquals("默认联系人", text(first, R.id.rb_Logistics));

        waitForRow(manage.findViewById(R.id.rv_contacts_list), "吴助理").findViewById(R.id.tv_Compile).performClick();
        EditAContactActivity edit = next(manage, EditAContactActivity.class);
        assertEquals("13511112222", text(edit, R.id.et_Contactphone));
        assertTrue(edit.findViewById(R.id.tv_Type2).isSelected());
        type(edit, R.id.et_ContactZhiwei, "总监");
        click(edit, R.id.tv_Type1);
        click(edit, R.id.btn_Save);
        waitForFinish(edit);
        assertEquals(id, BaseApplication.id);
        list.pause().resume();
        // The edited contact's row is found by its new post, and its default button is clicked.
        waitForRow(manage.findViewById(R.id.rv_contacts_list), "总监").findViewById(R.id.rb_Logistics).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(waitForRow(manage.findViewById(R.id.rv_contacts_list), "总监"), R.id.rb_Logistics).equals("默认联系人");
            }
        });
        synchronized (store()) {
            List<JSONObject> mine = mine(store().contacts.values(), id);
            // After the switch, the first contact has lost the default flag and the second holds
            // it.
            assertEquals("0", mine.get(0).getString("show"));
            assertFalse(mine.get(0).getBooleanValue("isdefault"));
            assertEquals("总监", mine.get(1).getString("post"));
            assertEquals("1", mine.get(1).getString("show"));
            assertTrue(mine.get(1).getBooleanValue("isdefault"));
        }

        waitForRow(manage.findViewById(R.id.rv_contacts_list), "周经理").findViewById(R.id.tv_Delete).performClick();
        // Deleting a contact asks for confirmation in an AlertDialog; its positive button
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(manage.findViewById(R.id.rv_contacts_list)).contains("周经理");
            }
        });
        synchronized (store()) {
            assertEquals(1, mine(store().contacts.values(), id).size());
        }
    }

    @Test
    public void addressAndContactFormsCheckTheirFields() {
        loginAs(BUYER);
        // Started without an intent, so this is the add form. The consignee is checked first, and
        // the region is still required once the text fields are filled.
        EditAddressActivity add = start(EditAddressActivity.class);
        click(add, R.id.tv_compile);
        assertEquals("请输入收货人姓名", takeToast());
        type(add, R.id.et_Consignee, "某人");
        type(add, R.id.et_ContactNumber, "13512345678");
        type(add, R.id.et_Address, "某路1号");
        click(add, R.id.tv_compile);
        assertEquals("请选择所在地区", takeToast());
        assertFalse(add.isFinishing());

        // The contact form checks the contact name, then the phone number.
        AddAContactActivity contact = start(AddAContactActivity.class);
        click(contact, R.id.tv_compile);
        assertEquals("请输入联系人", takeToast());
        type(contact, R.id.et_LinkMan, "某人");
        type(contact, R.id.et_ContactNumber, "0798-1234567");
        click(contact, R.id.tv_compile);
        assertEquals("请输入电话号码", takeToast());
        assertFalse(contact.isFinishing());
    }
}
