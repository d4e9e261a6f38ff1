/*
 * Resets a password by phone in two steps: request an SMS code, then submit the phone, code and
 * new password. The code request works like the registration one: it needs 11 characters and sends
 * an Md5 check value, the captcha text and the session cookie. It differs in sending the phone
 * under "mobile" and in using a 60-second countdown. ChangePassword checks its fields in order and
 * posts them. When the server returns errorCode 0, the response's data string is handed to
 * BaseApplication.instance.SetUserInfo and the screen closes.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RetrievePasswordActivity extends BaseActivity {

    private EditText et_PhoneNumber;
    private EditText et_VerifyCode;
    private EditText et_NewPassword;
    private EditText et_ConfirmNewPassword;

    /**
     * Answer typed from the iv_shuzi image, sent as digitalVerificationCode.
     */
    private EditText et_shuziyanzheng;
    private TextView tv_GetVerificationCode;
    private Button btn_Submit;
    private ImageView iv_shuzi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.RetrievePassword));
        et_PhoneNumber = (EditText) findViewById(R.id.et_PhoneNumber);
        et_VerifyCode = (EditText) findViewById(R.id.et_VerifyCode);
        et_NewPassword = (EditText) findViewById(R.id.et_NewPassword);
        et_shuziyanzheng = (EditText) findViewById(R.id.et_shuziyanzheng);
        et_ConfirmNewPassword = (EditText) findViewById(R.id.et_ConfirmNewPassword);
        tv_GetVerificationCode = (TextView) findViewById(R.id.tv_GetVerificationCode);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        iv_shuzi = (ImageView) findViewById(R.id.iv_shuzi);

        tv_GetVerificationCode.setOnClickListener(this);
        btn_Submit.setOnClickListener(this);

        // Loads a captcha when the screen opens; tapping the image calls the same method again to
        // replace it.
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
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_Submit:
                ChangePassword();
                break;
            case R.id.tv_GetVerificationCode:
                // This check does not trim, so spaces pass here and are then rejected by the
                // 11-character test in GetVerifyCode.
                if (TextUtils.isEmpty(et_PhoneNumber.getText().toString())) {
                    CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));

                    return;
                }
                GetVerifyCode();
                break;
        }
    }

    /**
     * Stops at the first empty field with its own toast. The emptiness checks use untrimmed text,
     * but the trimmed values are compared and posted.
     */
    private void ChangePassword() {

        if (TextUtils.isEmpty(et_PhoneNumber.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));

            return;
        }
        if (TextUtils.isEmpty(et_VerifyCode.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterVerifyCode));

            return;
        }

        if (TextUtils.isEmpty(et_NewPassword.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterNewPassword));

            return;
        }
        if (TextUtils.isEmpty(et_ConfirmNewPassword.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseConfirmNewPassword));

            return;
        }

        // Passwords are trimmed before comparing, so surrounding spaces do not cause a mismatch.
        if (!et_NewPassword.getText().toString().trim().equals(et_ConfirmNewPassword.getText().toString().trim())) {
            CustomToast.showToast(getResources().getString(R.string.TheTwoPasswordsNoMatch));

            return;
        }

        // Only the new password is posted; the confirmation exists only for the local comparison
        // above.
        RequestParams params = new RequestParams("http://test.shop-backend.example/interface/resetpassword");
        params.addBodyParameter("mobile",et_PhoneNumber.getText().toString().trim());
        params.addBodyParameter("code",et_VerifyCode.getText().toString().trim());
        params.addBodyParameter("passwd",et_NewPassword.getText().toString().trim());
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body does nothing beyond the log line. A non-empty one is
                // parsed for errorCode and msg.
                if(!TextUtils.isEmpty(result)){
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if(errorCode==0){
                        // data is read only on success and passed to SetUserInfo as a raw JSON
                        // string.
                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                        finish();
                    }else{
                        // A non-zero errorCode keeps the screen open and shows the server's msg.
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@"+ex);
                // Network or request failures show the generic saverFail message.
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

    private void GetVerifyCode() {

        // The trimmed phone must be exactly 11 characters; otherwise only the correct-number toast
        // is shown and nothing is sent.
        if (et_PhoneNumber.getText().toString().trim().length() == 11) {
        	
            RequestParams params = new RequestParams("http://test.shop-backend.example/interface/GetPhoneCode");
            // This request sends the phone as "mobile", while the registration screen sends it as
            // "phone".
            params.addBodyParameter("mobile",et_PhoneNumber.getText().toString().trim());
            // vcode is Md5.md5 of the trimmed phone joined with a fixed suffix string.
            params.addBodyParameter("vcode", Md5.md5(et_PhoneNumber.getText().toString().trim()+"YOUR_VCODE_SALT"));
            params.addBodyParameter("digitalVerificationCode",et_shuziyanzheng.getText().toString().trim());
            params.setHeader("Cookie",BaseApplication.session);
            x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)){
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if(errorCode==0){
                            // Countdown of 60000 ms in 1000 ms ticks, so the label runs from about
                            // 60 to 1. It is held only in this local variable.
                            TimeCount time = new TimeCount(60000, 1000);
                            time.start();
                        }else {
                            CustomToast.showToast(msg);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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
     * Same countdown as on the registration screen, but with text sizes 12 while ticking and 14
     * when reset.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
            tv_GetVerificationCode.setClickable(false);
            // Integer division shows whole seconds left, so 30500 ms shows as 30.
            tv_GetVerificationCode.setText(millisUntilFinished / 1000 + "秒后重试");
            tv_GetVerificationCode.setTextSize(12);
        }

        @Override
        public void onFinish() {
            tv_GetVerificationCode.setText(R.string.GetVerificationCode);
            tv_GetVerificationCode.setTextSize(14);
            // Re-enabling the button last lets the user request a new code once the label is back.
            tv_GetVerificationCode.setClickable(true);
        }
    }
}
