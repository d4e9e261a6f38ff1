/*
 * Changes the logged-in user's phone number. GetVerifyCode asks for a code for the new number,
 * sending an MD5 of the number plus a fixed salt, and starts a 60-second TimeCount on success.
 * ChangeTheCellPhoneNumber then posts the user id from BaseApplication, the MD5 of the login
 * password, the new number and the code. On errorCode 0 the returned data becomes the stored user
 * info and the screen closes.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeTheCellPhoneNumberActivity extends BaseActivity {
	private Button btn_Save,btn_GetVerificationCode;
	private EditText et_LoginPassword,et_NewPhoneNumber,et_VerificationCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_the_cell_phone_number);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.ModifyTheCellPhoneNumber));
		btn_Save=(Button)findViewById(R.id.btn_Save);
		btn_GetVerificationCode=(Button)findViewById(R.id.btn_GetVerificationCode);
		et_LoginPassword=(EditText)findViewById(R.id.et_LoginPassword);
		et_NewPhoneNumber=(EditText)findViewById(R.id.et_NewPhoneNumber);
		et_VerificationCode=(EditText)findViewById(R.id.et_VerificationCode);
		btn_Save.setOnClickListener(this);
		btn_GetVerificationCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_Save:
				ChangeTheCellPhoneNumber();
				break;
			case R.id.btn_GetVerificationCode:
				GetVerifyCode();
				break;
		}
	}
	private void ChangeTheCellPhoneNumber(){
		// Checks run in order: password, new number, then code, each on untrimmed text; the first
		// empty field shows its toast and stops the save.
		if (TextUtils.isEmpty(et_LoginPassword.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterPassword2));
		}else if (TextUtils.isEmpty(et_NewPhoneNumber.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterNewPhoneNumber));
		}else if (TextUtils.isEmpty(et_VerificationCode.getText().toString())){
			CustomToast.showToast(getResources().getString(R.string.PleaseEnterVerifyCode));
		}else{
			RequestParams params=new RequestParams("http://shop.example/interface/updatemobile");
			// uid is BaseApplication.id turned into text, and the password is hashed with Md5
			// before sending, unlike the plain passwd on the reset screen.
			params.addBodyParameter("uid",""+BaseApplication.id);
			params.addBodyParameter("passwd", Md5.md5(et_LoginPassword.getText().toString().trim()));
			params.addBodyParameter("mobile",et_NewPhoneNumber.getText().toString().trim());
			params.addBodyParameter("code",et_VerificationCode.getText().toString().trim());
			params.addBodyParameter("source", BaseApplication.Source);
			params.addBodyParameter("version", BaseApplication.VersionName);

			x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)){
						// An errorCode of 0, or none at all since getIntValue defaults to 0,
						// stores data through SetUserInfo and finishes; any other code shows the
						// server's msg.
						int error_code=JSON.parseObject(result).getIntValue("errorCode");
						String msg = JSON.parseObject(result).getString("msg");
						if (error_code==0){
							String data=JSON.parseObject(result).getString("data");
							BaseApplication.instance.SetUserInfo(data);
							finish();
						}else
							CustomToast.showToast(msg);
					}

					Timber.d("@@@@@@@@@@" + result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Failures are only logged; the form stays filled so Save can be tried again.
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
		// The code goes to the new number, which must be exactly 11 trimmed characters; no digit
		// code or session cookie is sent with this request.
		if (et_NewPhoneNumber.getText().toString().trim().length()==11){
			RequestParams params=new RequestParams("http://shop.example/interface/getverifycode");
			params.addBodyParameter("mobile",et_NewPhoneNumber.getText().toString().trim());
			params.addBodyParameter("vcode", Md5.md5(et_NewPhoneNumber.getText().toString().trim()+"(*^__^*)YOUR_VCODE_SALT(*^__^*)"));
			x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (!TextUtils.isEmpty(result)){
						int error_code=JSON.parseObject(result).getIntValue("errorCode");
						String msg = JSON.parseObject(result).getString("msg");
						if (error_code==0) {
							TimeCount time=new TimeCount(60000,1000);
							time.start();
						} else {
							CustomToast.showToast(msg);
						}
					}
				}

				// A failed request shows nothing and leaves the button enabled, so the user can
				// tap again at once.
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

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
	 * Same countdown as on the password screen: it disables the button and shows whole seconds
	 * left at 12sp. At the end it restores the label, the 14sp size and clickability.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_GetVerificationCode.setClickable(false);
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
