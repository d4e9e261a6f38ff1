/*
 * Handles sign-up: the user picks a buyer or seller account type, requests an SMS code, then posts
 * the registration form to the backend. Tapping the purchaser or seller row swaps the two icons
 * and sets UserType to "1" or "2", and that value is sent with the form. The code button needs a
 * non-empty phone field, and GetVerifyCode then needs exactly 11 characters. It posts the phone, a
 * derived check value, the captcha text and the session cookie, and on success starts a TimeCount
 * that locks the button behind a countdown. onDestroy cancels any countdown still running.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.BitmapUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {
    /**
     * Tappable rows for choosing the account type; onClick swaps the icons and sets UserType.
     */
    private LinearLayout ll_Seller,ll_Purchaser;

    private EditText et_PhoneNumber;
    private EditText et_VerifyCode;
    private EditText et_Password;
    private EditText et_ConfirmPassword;
    private TextView tv_GetVerificationCode;
    private TextView tv_Purchaser;
    private TextView tv_Seller;
    private ImageView iv_Purchaser;
    private ImageView iv_seller;
    /**
     * Captcha image; its typed answer comes from et_shuziyanzheng and goes with each SMS code
     * request.
     */
    private ImageView iv_shuzi;
    
    /**用户类型
     * */
    private String UserType = "1";

    private TextView btn_Register;

    /**
     * Countdown from the most recent successful code request, kept in a field so onDestroy can
     * cancel it; it stays null until a request succeeds.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from writing to tv_GetVerificationCode once the
        // activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private EditText et_name;
	private EditText et_gongsi;
	/**
	 * Holds the text the user reads from the iv_shuzi image, sent as digitalVerificationCode.
	 */
	private EditText et_shuziyanzheng;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.Register));
        ll_Seller = (LinearLayout) findViewById(R.id.ll_Seller);
        ll_Purchaser = (LinearLayout) findViewById(R.id.ll_Purchaser);
        et_name = (EditText) findViewById(R.id.et_name);
        et_gongsi = (EditText) findViewById(R.id.et_gongsi);
        et_shuziyanzheng = (EditText) findViewById(R.id.et_shuziyanzheng);
        et_PhoneNumber = (EditText) findViewById(R.id.et_PhoneNumber);
        et_VerifyCode = (EditText) findViewById(R.id.et_VerifyCode);
        et_Password = (EditText) findViewById(R.id.et_Password);
        et_ConfirmPassword = (EditText) findViewById(R.id.et_ConfirmPassword);
        tv_GetVerificationCode = (TextView) findViewById(R.id.tv_GetVerificationCode);
        tv_Purchaser = (TextView) findViewById(R.id.tv_Purchaser);
        tv_Seller = (TextView) findViewById(R.id.tv_Seller);
        btn_Register = (TextView) findViewById(R.id.btn_Register);
        iv_Purchaser = (ImageView) findViewById(R.id.iv_Purchaser);
        iv_seller = (ImageView) findViewById(R.id.iv_seller);
        iv_shuzi = (ImageView) findViewById(R.id.iv_shuzi);

        tv_GetVerificationCode.setOnClickListener(this);
        ll_Purchaser.setOnClickListener(this);
        ll_Seller.setOnClickListener(this);
        btn_Register.setOnClickListener(this);
        // Loads a captcha into iv_shuzi when the screen opens; the listener below calls the same
        // method on every tap so the user can get a fresh image.
        BitmapUtils.getImageBitmap(iv_shuzi);
        iv_shuzi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BitmapUtils.getImageBitmap(iv_shuzi);
			}
		});
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click before the switch below handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            // Each row sets both icons, so exactly one choice looks selected and UserType always
            // matches the last row tapped.
            case R.id.ll_Purchaser:
                iv_Purchaser.setImageResource(R.drawable.maif);
                iv_seller.setImageResource(R.drawable.maiff);
                UserType = "1";
                break;
            case R.id.ll_Seller:
                iv_Purchaser.setImageResource(R.drawable.amaiff);
                iv_seller.setImageResource(R.drawable.amaif);
                UserType = "2";
                break;
            case R.id.btn_Register:
                Register();
                break;
            case R.id.tv_GetVerificationCode:
                // This check trims, so a phone field of only spaces stops here; GetVerifyCode then
                // needs exactly 11 characters, so "123" gets the correct-number toast instead.
                if(TextUtils.isEmpty(et_PhoneNumber.getText().toString().trim())){
                    CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));
                    return;
                }
                GetVerifyCode();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with its own toast. These
     * emptiness checks do not trim, so a field of spaces passes here, but the trimmed text is what
     * gets compared and posted.
     */
    private void Register() {
    	if (TextUtils.isEmpty(et_name.getText().toString())) {
			CustomToast.showToast("请输入用户名");
			return;
		}
    	if (TextUtils.isEmpty(et_gongsi.getText().toString())) {
			CustomToast.showToast("请输入公司名称");
			return;
		}
        if (TextUtils.isEmpty(et_PhoneNumber.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));
            return;
        }
        if (TextUtils.isEmpty(et_VerifyCode.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterVerifyCode));
            return;
        }

        if (TextUtils.isEmpty(et_Password.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterPassword));
            return;
        }
        if (TextUtils.isEmpty(et_ConfirmPassword.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseConfirmPassword));
            return;
        }

        // Both passwords are trimmed before comparing, so " abc" and "abc " count as a match.
        if (!et_Password.getText().toString().trim().equals(et_ConfirmPassword.getText().toString().trim())) {
            CustomToast.showToast(getResources().getString(R.string.TheTwoPasswordsNoMatch));
            return;
        }

        // The source and version fields come from static values on BaseApplication; usertype
        // carries the row choice, "1" by default.
        RequestParams params = new RequestParams("http://test.shop-backend.example/interface/RegisterNew");
        params.addBodyParameter("userName",et_name.getText().toString().trim());
        params.addBodyParameter("companyName",et_gongsi.getText().toString().trim());
        params.addBodyParameter("phone",et_PhoneNumber.getText().toString().trim());
        params.addBodyParameter("phoneCode",et_VerifyCode.getText().toString().trim());
        params.addBodyParameter("passWord",et_Password.getText().toString().trim());
        params.addBodyParameter("passWordConfirm",et_Password.getText().toString().trim());
        params.addBodyParameter("usertype",UserType);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        Timber.d("@@@ UserType="+UserType);
        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // An empty response body shows no toast and is only logged. A non-empty one is
                // parsed for errorCode, msg and data.
                if(!TextUtils.isEmpty(result)){
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    // An errorCode of 0 means success. The server's msg is shown, and a background
                    // thread closes the screen about 500 ms later.
                    if(errorCode==0){
                        new Thread(new Runnable() {
                            public void run() {

                                try {
                                    Thread.sleep(500);
                                    Intent i = new Intent(RegisterActivity.this,LoginActivity.class);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                        CustomToast.showToast(msg);
                    }else{
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@"+ex);
                // Any network or request failure shows the generic saverFail message rather than a
                // server msg.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The trimmed phone must be exactly 11 characters; for example "13800000000" passes. Digits
     * are not checked, so any 11 characters are sent.
     */
    private void GetVerifyCode() {

        if (et_PhoneNumber.getText().toString().trim().length() == 11) {
            RequestParams params = new RequestParams("http://test.shop-backend.example/interface/GetPhoneCode");
            params.addBodyParameter("phone",et_PhoneNumber.getText().toString().trim());
            // vcode is the Md5.md5 of the trimmed phone joined with a fixed suffix string.
            params.addBodyParameter("vcode", Md5.md5(et_PhoneNumber.getText().toString().trim()+"YOUR_VCODE_SALT"));
            params.addBodyParameter("digitalVerificationCode",et_shuziyanzheng.getText().toString().trim());
            // Sends BaseApplication.session as the Cookie header with the captcha answer.
            params.setHeader("Cookie",BaseApplication.session);
            x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)){
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if(errorCode==0){
                            // Starts a 120000 ms countdown that ticks every 1000 ms, so the button
                            // label counts down from about 120 to 1.
                            time = new TimeCount(120000, 1000);
                            time.start();
                        }else {
                            // On a non-zero errorCode the server's msg is shown and the button
                            // stays clickable.
                            CustomToast.showToast(msg);
                        }
                    }
                    Timber.d("@@@ result="+result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Timber.d("@@@ ex="+ex);
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterACorrectPhoneNumber));
        }
    }

    /**
     * Countdown that drives tv_GetVerificationCode: it is locked and relabelled on each tick and
     * restored when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
            tv_GetVerificationCode.setClickable(false);
            // Integer division drops the part-second, so 59999 ms left shows as 59.
            tv_GetVerificationCode.setText(millisUntilFinished / 1000 + "秒后重试");
            tv_GetVerificationCode.setTextSize(14);

        }

        @Override
        public void onFinish() {
            // Restores the original label, the larger text size and clickability so another code
            // can be requested.
            tv_GetVerificationCode.setText(R.string.GetVerificationCode);
            tv_GetVerificationCode.setTextSize(16);
            tv_GetVerificationCode.setClickable(true);
        }
    }
}
