/*
 * Signs a user in with a phone number and password, optionally with an SMS code requested after a
 * digit captcha. initView wires the widgets. The get-code button posts the phone number and
 * captcha, and on errorCode 0 starts a 60-second TimeCount that locks the button. Login posts the
 * credentials. When the returned data.id is 0, a popup asks the user to choose seller or
 * purchaser, and perfectinfo sends that choice. Each successful path stores user info through
 * BaseApplication, posts the "UserType" string on EventBus so listeners rebuild, and closes this
 * screen.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.BitmapUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    private EditText et_PhoneNumber;//手机号码
    private EditText et_Psw;//密码
    private EditText et_shuziyanzheng;//数字验证
    private EditText et_phone;//手机验证
    private EditText et_VerifyCode;//验证码
    private ImageView iv_shuzi;//数字验证码
    private TextView tv_GetVerificationCode;//获取验证码
    private CheckBox cb_ShowPsw;//显示密码
    private TextView btn_Login;//登陆按钮
    private TextView tv_RetrievePassword;//找回密码
    private TextView tv_RegisterNow;//立即注册
    private LinearLayout linearLayoutTitle;
    /**
     * User type passed to perfectinfo. The popup sets it to "2" for seller or "1" for purchaser,
     * and it starts as "1".
     */
    private String UserType="1";
    /**
     * Countdown for the get-code button. It stays null until a code request succeeds, is replaced
     * on each success, and is kept so onDestroy can cancel it.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run after setContentView because it looks up views in the inflated layout.
        initView();
    }
    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // tv_title comes from BaseActivity, so the base initialisation runs before it is used.
        super.initView();
        tv_title.setText(this.getResources().getString(R.string.Login));
        et_PhoneNumber = (EditText) findViewById(R.id.et_PhoneNumber);
        et_Psw = (EditText) findViewById(R.id.et_Psw);
        et_shuziyanzheng= (EditText) findViewById(R.id.et_shuziyanzheng);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_VerifyCode= (EditText) findViewById(R.id.et_VerifyCode);
        iv_shuzi= (ImageView) findViewById(R.id.iv_shuzi);
        tv_GetVerificationCode = (TextView) findViewById(R.id.tv_GetVerificationCode);
        cb_ShowPsw = (CheckBox) findViewById(R.id.cb_ShowPsw);
        btn_Login = (TextView) findViewById(R.id.btn_Login);
        tv_RetrievePassword = (TextView) findViewById(R.id.tv_RetrievePassword);
        tv_RegisterNow = (TextView) findViewById(R.id.tv_RegisterNow);
        linearLayoutTitle= (LinearLayout) findViewById(R.id.linearLayoutTitle);
        // Only these three views route to this activity's onClick. The captcha image, the code
        // button and the checkbox get their own listeners below.
        btn_Login.setOnClickListener(this);
        tv_RetrievePassword.setOnClickListener(this);
        tv_RegisterNow.setOnClickListener(this);

        // Loads a digit captcha into iv_shuzi when the screen opens. Tapping the image calls the
        // same loader again.
        BitmapUtils.getImageBitmap(iv_shuzi);
        iv_shuzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtils.getImageBitmap(iv_shuzi);
            }
        });

        tv_GetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. GetVerifyCode then enforces the 11-character
                // length.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));
                }else {
                    GetVerifyCode();
                }
            }
        });

        /**
         * 设置密码的显示和隐藏效果
         */
        cb_ShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText的密码为可见的
                    et_Psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The caret is placed after the last character each time the display mode
                    // switches.
                    et_Psw.setSelection(et_Psw.getText().toString().length());
                } else {
                    //设置EditText的密码为不可见的
                    et_Psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_Psw.setSelection(et_Psw.getText().toString().length());
                }
            }
        });
}
    // 获取验证码
    private void GetVerifyCode() {
        // Accepts exactly 11 characters after trimming. A 10-character entry falls to the else
        // branch and shows the correct-number toast. The characters are not checked to be digits.
        if (et_phone.getText().toString().trim().length() == 11) {
            RequestParams requestParams = new RequestParams("http://shop.example/interface/GetPhoneCode");
            requestParams.addBodyParameter("userName", et_phone.getText().toString().trim());
            // vcode is an MD5 of the trimmed phone number followed by a fixed suffix. It uses the
            // project's Md5 helper, not the xUtils MD5 used for the password.
            requestParams.addBodyParameter("vcode", Md5.md5(et_phone.getText().toString().trim() + "<VCODE_SALT>"));
            requestParams.addBodyParameter("digitalVerificationCode", et_shuziyanzheng.getText().toString().trim());
            // Sends the session held in BaseApplication as the Cookie header. Login sends no such
            // header.
            requestParams.setHeader("Cookie", BaseApplication.session);
            x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // An empty response body is only logged, with no toast and no countdown.
                    if (!TextUtils.isEmpty(result)) {
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if (errorCode == 0) {
                            // Each successful request creates a new timer. Once it runs, onTick
                            // keeps the button unclickable until onFinish.
                            time = new TimeCount(60000, 1000);
                            time.start();
                        } else {
                            CustomToast.showToast(msg);
                        }
                    }
                    Timber.d("@@@ result=" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Timber.d("@@@ ex=" + ex);
                    // On a network failure the shared failure message is shown and no countdown
                    // starts, so the button stays tappable.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            CustomToast.showToast(this.getResources().getString(R.string.PleaseEnterACorrectPhoneNumber));
        }

    }

    /**
     * Countdown that drives the get-code button text. It is built with 60000 ms and 1000 ms ticks,
     * so the label counts down whole seconds from about a minute.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the default label, the text size of 16 and clickability are restored.
            tv_GetVerificationCode.setText(R.string.GetVerificationCode);
            tv_GetVerificationCode.setTextSize(16);
            tv_GetVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick disables the button again and shows the whole seconds left by integer
            // division, at text size 14. For example, 42300 ms remaining shows "42秒后重试".
            tv_GetVerificationCode.setClickable(false);
            tv_GetVerificationCode.setText(millisUntilFinished / 1000 + "秒后重试");
            tv_GetVerificationCode.setTextSize(14);
        }
    }
    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only three ids are handled. Other views get only BaseActivity's handling through
            // super.onClick.
            case R.id.btn_Login:
                Login();
                break;
            case R.id.tv_RetrievePassword:
                openActivity(RetrievePasswordActivity.class);
                break;
            case R.id.tv_RegisterNow:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 11 is matched in onActivityResult, which closes this screen when
                // registration returns RESULT_OK.
                startActivityForResult(intent, 11);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * 选择用户类型框
     */
    private void showPopWindows(final int id) {
        // id is the i_bu_identifier from the login response and is passed unchanged to
        // perfectinfo.
        View view2 = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popwindow_login, null, false);
        final PopupWindow popupWindow = new PopupWindow(view2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        // The popup is already showing, and PopupWindow applies a focus change only on its next
        // show or update. The focusable value from the constructor therefore stays in effect for
        // this display.
        popupWindow.setFocusable(false);
        LinearLayout ll_Seller= (LinearLayout) view2.findViewById(R.id.ll_Seller);
        LinearLayout ll_Purchaser= (LinearLayout) view2.findViewById(R.id.ll_Purchaser);
        ll_Seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is updated before the call, so it always holds the last choice made.
                UserType="2";
                perfectinfo(id,UserType);
                Timber.d("@@@  id"+id);
                Timber.d("@@@  UserType"+UserType);
                // The popup closes right after the request is sent, before any reply. If
                // perfectinfo fails, the user stays on the login screen with no chooser.
                popupWindow.dismiss();
            }
        });
        ll_Purchaser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserType="1";
                perfectinfo(id,UserType);
                Timber.d("@@@  id"+id);
                Timber.d("@@@  UserType"+UserType);
                popupWindow.dismiss();
            }
        });
    }
    private void perfectinfo(int id, String userType) {
        RequestParams requestParams=new RequestParams("http://shop.example/interface/perfectinfo");
        // The identifier is sent as decimal text; for example, 57 becomes "57".
        requestParams.addBodyParameter("i_bu_identifier",id+"");
        requestParams.addBodyParameter("i_user_type",userType);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)){
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode==0){
                        String data = JSON.parseObject(result).getString("data");
                        // On success the returned data replaces the stored user info. The
                        // "UserType" event then tells MainActivity to rebuild its tabs from
                        // position 0, and this screen closes.
                        BaseApplication.instance.SetUserInfo(data);
                        EventBus.getDefault().post("UserType");
                        CustomToast.showToast(msg);
                        finish();
                    }else {
                        CustomToast.showToast(msg);
                    }
                }else {
                    // Here an empty body counts as failure, unlike in GetVerifyCode and Login,
                    // where it is only logged.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@  result="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@  ex="+ex);
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void Login() {
        // These checks use the untrimmed text. A field holding only spaces passes here and is then
        // sent trimmed to an empty string.
        if (TextUtils.isEmpty(et_PhoneNumber.getText().toString())) {
            CustomToast.showToast(this.getResources().getString(R.string.PleaseEnterPhoneNumber));
        } else if (TextUtils.isEmpty(et_Psw.getText().toString())) {
            CustomToast.showToast(this.getResources().getString(R.string.PleaseEnterPassword));
        } else {
            RequestParams requestParams = new RequestParams("http://shop.example/interface/LoginNew");
            requestParams.addBodyParameter("userName", et_PhoneNumber.getText().toString().trim());
            // The password is sent as an MD5 of the trimmed text through xUtils' MD5. source is
            // the fixed value "4", and version comes from BaseApplication.
            requestParams.addBodyParameter("passWord", MD5.md5(et_Psw.getText().toString().trim()));
            requestParams.addBodyParameter("source", "4");
            requestParams.addBodyParameter("version", BaseApplication.VersionName);
            // The SMS code and the phone number it was sent to are included too, and are empty if
            // that step was skipped.
            requestParams.addBodyParameter("phoneCode", et_VerifyCode.getText().toString().trim());
            requestParams.addBodyParameter("nvc_mobile", et_phone.getText().toString().trim());
            x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if (errorCode == 0) {
                            String data = JSON.parseObject(result).getString("data");
                            // The phone number and the trimmed password are saved through
                            // BaseApplication's shared editor. commit writes synchronously before
                            // the account is checked.
                            BaseApplication.editer_jizhumima.putString("UserName", et_PhoneNumber.getText().toString().trim());
                            BaseApplication.editer_jizhumima.putString("PassWord", et_Psw.getText().toString().trim());
                            BaseApplication.editer_jizhumima.commit();
                            int id= JSON.parseObject(data).getIntValue("id");
                            int i_bu_identifier= JSON.parseObject(data).getIntValue("i_bu_identifier");
                            // When data.id is 0, the type chooser opens with i_bu_identifier and
                            // this screen stays open. Otherwise data is stored as the user info
                            // and the screen closes.
                            if (id==0){
                                showPopWindows(i_bu_identifier);
                            }else {
                                BaseApplication.instance.SetUserInfo(data);
                                finish();
                            }
                            try {
                                // The event is posted in both branches, so MainActivity also
                                // rebuilds while the chooser is still open.
                                EventBus.getDefault().post("UserType");
                            } catch (Exception e) {
                                Log.e("===", "===" + e.toString());//发送EventBus
                            }
                        } else {
                            CustomToast.showToast(msg);
                        }
                    }
                    Timber.d("@@@@@@@@@@" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Timber.d("@@@@@@@@@@" + ex);
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // time is null unless a code request succeeded. Cancelling it stops ticks from reaching
        // views of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the registration screen started in onClick closes login.
        // Any other result keeps it open.
        if (requestCode==11&&resultCode==RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
