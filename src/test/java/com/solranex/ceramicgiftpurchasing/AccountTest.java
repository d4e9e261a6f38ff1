package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private static int accounts;

    // ---- helpers ----

    /** A fresh account in the stand-in (password PASSWORD), so tests that change an account touch no other. */
    private String account(String usertype) {
        String mobile = String.format("139%08d", ++accounts);
        JSONObject u = new JSONObject(true);
        u.put("id", 9000 + accounts);
        u.put("mobile", mobile);
        u.put("password", Store.md5(PASSWORD));
        u.put("usertype", usertype);
        u.put("name", "用户" + accounts);
        u.put("companytype", "1");
        synchronized (store()) {
            store().users.put(9000 + accounts, u);
        }
        return mobile;
    }

    private JSONObject user(String mobile) {
        synchronized (store()) {
            return store().userByMobile(mobile);
        }
    }

    private static int loginStatus(String mobile, String password) {
        return post("http://shop.example/interface/LoginNew",
                "userName=" + mobile + "&passWord=" + Store.md5(password)).getIntValue("errorCode");
    }

    /** The activity the given one started, kept under its controller so it can be paused and resumed. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        idle();
        return c;
    }

    /** Runs a screen started for a result and hands its result back to the caller. */
    private interface Picker {
        void pick(Activity picker);
    }

    private static Activity forResult(Activity caller, Class<? extends Activity> type, Picker picker) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", asked);
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        Activity p = start(type, asked.intent);
        picker.pick(p);
        idle();
        assertTrue(p.isFinishing());
        shadowOf(caller).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
        return p;
    }

    private static void waitForText(final Activity a, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(a.findViewById(id)).contains(text);
            }
        });
    }

    private static void waitForFinish(final Activity a) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static void waitForSession() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.session != null;
            }
        });
    }

    private static String tabs(MainActivity main) {
        return texts(main.findViewById(R.id.bottom_navigation_bar));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        String t = waitForToast();
        ShadowToast.reset();
        return t;
    }

    // ---- register, log in, log out ----

    @Test
    public void registerASellerWhoCanThenLogIn() {
        BaseApplication.session = null;
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_RegisterNow);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11, asked.requestCode);
        RegisterActivity register = start(RegisterActivity.class, asked.intent);
        waitForSession();

        type(register, R.id.et_PhoneNumber, "13700000077");
        type(register, R.id.et_shuziyanzheng, "1234");
        click(register, R.id.tv_GetVerificationCode);
        waitForText(register, R.id.tv_GetVerificationCode, "秒后重试");

        type(register, R.id.et_name, "新卖家");
        type(register, R.id.et_gongsi, "醴陵瓷业");
        type(register, R.id.et_VerifyCode, "5678");
        type(register, R.id.et_Password, "abc123");
        type(register, R.id.et_ConfirmPassword, "abc123");
        click(register, R.id.ll_Seller);
        click(register, R.id.btn_Register);
        assertEquals("注册成功", toast());
        waitForFinish(register);

        JSONObject u = user("13700000077");
        assertEquals("2", u.getString("usertype"));
        assertEquals("醴陵瓷业", u.getString("companyname"));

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
        type(register, R.id.et_PhoneNumber, "1380000");
        click(register, R.id.tv_GetVerificationCode);
        assertEquals("请输入正确的手机号", toast());

        type(register, R.id.et_PhoneNumber, BUYER);
        type(register, R.id.et_shuziyanzheng, "1234");
        click(register, R.id.tv_GetVerificationCode);
        assertEquals("该手机号已注册", toast());

        type(register, R.id.et_name, "某人");
        type(register, R.id.et_gongsi, "某公司");
        type(register, R.id.et_VerifyCode, "5678");
        type(register, R.id.et_Password, "abc123");
        type(register, R.id.et_ConfirmPassword, "abc124");
        click(register, R.id.btn_Register);
        assertEquals("两次输入的密码不一致", toast());

        type(register, R.id.et_gongsi, "");
        click(register, R.id.btn_Register);
        assertEquals("请输入公司名称", toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInFromTheMineTabChangesTheTabs() {
        MainActivity main = start(MainActivity.class);
        assertEquals("首页|产品|企业|加入|我的|", tabs(main));
        click(main, R.id.img_UserLogo);
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.et_PhoneNumber, BUYER);
        type(login, R.id.et_Psw, PASSWORD);
        click(login, R.id.btn_Login);
        waitForFinish(login);
        assertTrue(BaseApplication.IsLogin);
        assertEquals(1, BaseApplication.id);
        assertEquals(Store.md5(PASSWORD), BaseApplication.password);
        assertEquals("首页|产品|企业|购物车|我的|", tabs(main));
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_Login);
        assertEquals("请输入手机号", toast());

        type(login, R.id.et_PhoneNumber, BUYER);
        click(login, R.id.btn_Login);
        assertEquals("请输入密码", toast());

        type(login, R.id.et_Psw, "654321");
        click(login, R.id.btn_Login);
        assertEquals("密码错误", toast());
        assertFalse(BaseApplication.IsLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstLoginWithoutAUserTypePicksSeller() {
        String mobile = account("");
        MainActivity main = start(MainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_PhoneNumber, mobile);
        type(login, R.id.et_Psw, PASSWORD);
        click(login, R.id.btn_Login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() != null;
            }
        });
        PopupWindow popup = latestPopup();
        assertFalse(BaseApplication.IsLogin);

        popup.getContentView().findViewById(R.id.ll_Seller).performClick();
        assertEquals("设置成功", toast());
        waitForFinish(login);
        assertEquals("2", user(mobile).getString("usertype"));
        assertEquals(user(mobile).getIntValue("id"), BaseApplication.id);
        assertEquals("2", BaseApplication.usertype);
        assertEquals("首页|产品|企业|我的|", tabs(main));
    }

    @Test
    public void logOutChangesTheTabsBack() {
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
}
