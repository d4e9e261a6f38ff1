/*
 * Resets the password for a phone number in two steps on a BaseActivity screen. GetVerifyCode
 * posts the phone number, an MD5 of the number plus a fixed salt, and the digits typed from the
 * image in iv_shuzi, with the session cookie. On success it starts a 60-second TimeCount that
 * locks the code button. ChangePassword checks the form fields in order and posts phone, code and
 * new password. On errorCode 0 it hands the returned data to BaseApplication.SetUserInfo and
 * closes the screen.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ChangePasswordActivity extends BaseActivity {
	private Button btn_GetVerificationCode,btn_Save;
	private EditText et_ThePhoneNumber,et_VerificationCode,et_NewPassword,et_ConfirmNewPassword;
	private ImageView iv_shuzi;
	private EditText et_shuziyanzheng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.ChangePassword));
		btn_GetVerificationCode=(Button)findViewById(R.id.btn_GetVerificationCode);
		btn_Save=(Button)findViewById(R.id.btn_Save);
		et_ThePhoneNumber=(EditText)findViewById(R.id.et_ThePhoneNumber);
		et_VerificationCode=(EditText)findViewById(R.id.et_VerificationCode);
		et_NewPassword=(EditText)findViewById(R.id.et_NewPassword);
		et_ConfirmNewPassword=(EditText)findViewById(R.id.et_ConfirmNewPassword);
		btn_GetVerificationCode.setOnClickListener(this);
		btn_Save.setOnClickListener(this);
		et_shuziyanzheng=(EditText)findViewById(R.id.et_shuziyanzheng);
		iv_shuzi=(ImageView)findViewById(R.id.iv_shuzi);
		// Loads the verification image into iv_shuzi through BitmapUtils; tapping the image calls
		// it again to replace the image.
		BitmapUtils.getImageBitmap(iv_shuzi);
		iv_shuzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BitmapUtils.getImageBitmap(iv_shuzi);
			}
		});
	}

	@Override
	public void onClick(View v) {
			// super.onClick runs first, so any handling in BaseActivity still happens before the
			// two buttons here are dispatched.
			super.onClick(v);
		switch(v.getId()){
			case R.id.btn_Save:
				ChangePassword();
				break;
			case R.id.btn_GetVerificationCode:
				GetVerifyCode();
				break;
		}
	}
	private void ChangePassword(){
		// Checks stop at the first problem and show one toast: phone, code, new password,
		// confirmation, then whether the two match. Emptiness is tested on untrimmed text, while
		// matching and the posted values use trimmed text, so input made only of spaces passes the
		// empty checks.
		if (TextUtils.isEmpty(et_ThePhoneNumber.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterPhoneNumber));
		}else if (TextUtils.isEmpty(et_VerificationCode.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterVerifyCode));
		}else if (TextUtils.isEmpty(et_NewPassword.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterNewPassword));
		}else if (TextUtils.isEmpty(et_ConfirmNewPassword.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseConfirmNewPassword));
		}else if (!et_NewPassword.getText().toString().trim().equals(et_ConfirmNewPassword.getText().toString().trim())){
			CustomToast.showToast(getResources().getString(R.string.TheTwoPasswordsNoMatch));
		}else{
			RequestParams params=new RequestParams("http://shop.example/interface/resetpassword");
			params.addBodyParameter("mobile",et_ThePhoneNumber.getText().toString().trim());
			params.addBodyParameter("code",et_VerificationCode.getText().toString().trim());
			params.addBodyParameter("passwd",et_NewPassword.getText().toString().trim());
			// source and version come from BaseApplication; the phone-number change request sends
			// the same pair.
			params.addBodyParameter("source", BaseApplication.Source);
			params.addBodyParameter("version", BaseApplication.VersionName);

			x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)){
						// fastjson's getIntValue gives 0 when errorCode is missing, so a body
						// without it counts as success; the body is parsed again for each field
						// read.
						int error_code=JSON.parseObject(result).getIntValue("errorCode");
						String msg = JSON.parseObject(result).getString("msg");
						if (error_code==0){
							String data=JSON.parseObject(result).getString("data");
							// The data field is stored as the current user before finish() returns
							// to the previous screen; an empty result does nothing except the log
							// line.
							BaseApplication.instance.SetUserInfo(data);
							finish();
						}else
							CustomToast.showToast(msg);
					}

					Timber.d("@@@@@@@@@@" + result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Network failures are only logged, so the user sees no message and can press
					// Save again.
					Timber.d("@@@@@@@@@@" + ex);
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
	private void GetVerifyCode(){
		// Only a length of exactly 11 trimmed characters is accepted; for example, 10 digits shows
		// the correct-phone toast and sends nothing.
		if (et_ThePhoneNumber.getText().toString().trim().length()==11){
			RequestParams params=new RequestParams("http://shop.example/interface/getverifycode");
			params.addBodyParameter("mobile",et_ThePhoneNumber.getText().toString().trim());
			// vcode is the MD5 of the trimmed number followed by a fixed salt string, computed
			// fresh for each request.
			params.addBodyParameter("vcode", Md5.md5(et_ThePhoneNumber.getText().toString().trim()+"(*^__^*)YOUR_VCODE_SALT(*^__^*)"));
			params.addBodyParameter("digitalVerificationCode",et_shuziyanzheng.getText().toString().trim());
			// The digit code is sent with BaseApplication.session in the Cookie header.
			params.setHeader("Cookie",BaseApplication.session);
			x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)){
						int error_code=JSON.parseObject(result).getIntValue("errorCode");
						String msg = JSON.parseObject(result).getString("msg");
						if (error_code==0) {
							// Counts 60000 ms in steps of 1000 ms: the button shows about 59 down
							// to 0 seconds and stays locked until onFinish.
							TimeCount time=new TimeCount(60000,1000);
							time.start();
						} else {
							CustomToast.showToast(msg);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Unlike the phone-change screen, a failed code request here shows the
					// saverFail string.
					CustomToast.showToast(getResources().getString(R.string.saverFail));
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}else {
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterACorrectPhoneNumber));
		}
	}

	/**
	 * Countdown that locks the code button after a successful request. When it ends it restores
	 * the label, the 14sp size and clickability.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_GetVerificationCode.setClickable(false);
			// Integer division turns milliseconds into whole seconds, so 42700 becomes 42, shown
			// before the retry suffix at 12sp.
			btn_GetVerificationCode.setText(millisUntilFinished/1000+"秒后重试");
			btn_GetVerificationCode.setTextSize(12);
		}

		@Override
		public void onFinish() {
			btn_GetVerificationCode.setText(R.string.GetVerificationCode);
			btn_GetVerificationCode.setTextSize(14);
			btn_GetVerificationCode.setClickable(true);
		}
	}
}
