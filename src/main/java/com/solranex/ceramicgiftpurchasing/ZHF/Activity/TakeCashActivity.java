/*
 * Withdraws money from the user's balance to a bound account after SMS verification. onCreate
 * takes a Getbalance record from the intent extras, and initView shows either a personal bank card
 * (account type "1") with its logo and last four digits, or a company sub-account, plus the
 * withdrawable amount. The amount field is limited to two decimals, and the withdraw button checks
 * it against the shown balance before opening a popup that at once requests a verification code.
 * Confirming in the popup posts the code and amount to the cash-out endpoint, while a 60-second
 * TimeCount locks the resend button between code requests.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Getbalance;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TakeCashActivity extends BaseActivity {

    /**
     * Copy of the card number used only to cut out its last four digits; stays null when the
     * record has no card number.
     */
    private StringBuffer buffer;
    private LinearLayout linearLayoutCom,linearLayoutPerson;
    private LinearLayout linearLayoutTitle;
    private Getbalance YiBangGetbalance;
    private CircleImageView imgBack;
    private TextView txtComAccount, txtBackName, txtBackNum;
    private EditText editNum;
    private TextView txtKeTiXianNum;
    private TextView txtGetCode;
    private TextView txtTiXianBtn;
    private String account = "";
    private String money = "";
    PopupWindow popupWindow;
    /**
     * Countdown for the resend button, kept so a new code request can cancel the running one.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_cash);
        Bundle extras = getIntent().getExtras();
        // Read before initView runs, because initView takes every displayed value from this
        // record.
        YiBangGetbalance = (Getbalance) extras.getSerializable("Getbalance");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.TiXianTitle);
        txtComAccount = (TextView) findViewById(R.id.txtComAccount);

        editNum = (EditText) findViewById(R.id.editNum);
        txtKeTiXianNum = (TextView) findViewById(R.id.txtKeTiXianNum);
        txtTiXianBtn = (TextView) findViewById(R.id.txtTiXianBtn);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        linearLayoutCom = (LinearLayout) findViewById(R.id.linearLayoutCom);
        linearLayoutPerson = (LinearLayout) findViewById(R.id.linearLayoutPerson);

        imgBack = (CircleImageView) findViewById(R.id.imgBack);
        txtBackName = (TextView) findViewById(R.id.txtBackName);
        txtBackNum = (TextView) findViewById(R.id.txtBackNum);

        if (YiBangGetbalance.getCardnumber() != null) {
            buffer = new StringBuffer(YiBangGetbalance.getCardnumber());
        }
        // Account type "1" shows the personal bank card block; any other value shows the company
        // sub-account number.
        if(BaseApplication.acctype.equals("1")){
            linearLayoutCom.setVisibility(View.GONE);
            linearLayoutPerson.setVisibility(View.VISIBLE);
            txtBackName.setText(YiBangGetbalance.getCardtype());
            if (buffer != null) {
                // Shows the last four digits of the card, e.g. a card number ending in 1234 gives
                // 尾号1234储蓄卡; the substring expects at least four characters.
                txtBackNum.setText("尾号" + buffer.substring(buffer.length() - 4, buffer.length()) + "储蓄卡");
            }
        }else{
            linearLayoutCom.setVisibility(View.VISIBLE);
            linearLayoutPerson.setVisibility(View.GONE);
            txtComAccount.setText(YiBangGetbalance.getSubAccNo());
        }

        // The withdrawable amount is shown as text and later parsed back from this view for the
        // balance check.
        txtKeTiXianNum.setText(YiBangGetbalance.getKYAMT());

        // For personal accounts, picks a bank logo from the card type name; one listed name, and
        // any name not listed, hide the logo instead.
        if (BaseApplication.acctype.equals("1")&&YiBangGetbalance.getCardtype() != null) {
            if (YiBangGetbalance.getCardtype().equals("中信银行")) {
                imgBack.setImageResource(R.mipmap.zhongxin);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("中国建设银行")) {
                imgBack.setImageResource(R.mipmap.jianshe);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("中国农业银行")) {
                imgBack.setImageResource(R.mipmap.nongye);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("中国银行")) {
                imgBack.setImageResource(R.mipmap.zgyh_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("交通银行")) {
                imgBack.setImageResource(R.mipmap.jiaotong_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("中国工商银行")) {
                imgBack.setImageResource(R.mipmap.gongshang_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("中国民生银行")) {
                imgBack.setImageResource(R.mipmap.minsheng_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("华夏银行")) {
                imgBack.setImageResource(R.mipmap.huaxia_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("兴业银行")) {
                imgBack.setImageResource(R.mipmap.xingye_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("招商银行")) {
                imgBack.setImageResource(R.mipmap.zhaoshang_03);
                imgBack.setVisibility(View.VISIBLE);
            } else if (YiBangGetbalance.getCardtype().equals("唐山银行")) {
                imgBack.setVisibility(View.GONE);
            } else if (YiBangGetbalance.getCardtype().equals("邮政储蓄银行")) {
                imgBack.setImageResource(R.mipmap.yhk01);
                imgBack.setVisibility(View.VISIBLE);
            } else {
                imgBack.setVisibility(View.GONE);
            }
        }

        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // Keeps at most two digits after the decimal point: for "12.345" the point is
                    // at index 2, 6 - 1 - 2 = 3 digits follow, so the text is cut to its first 5
                    // characters, "12.34". The setText call fires this watcher again, but the
                    // shortened text no longer passes the check, so it stops there.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        //截取小数点后2位，如果超出两位，只取值到小数点后2位
                        CharSequence s = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        editNum.setText(s);
                        // Puts the cursor back at the end of the shortened text.
                        editNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        txtTiXianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(editNum.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values parse as floats; a non-numeric amount such as a lone "." stops
                    // here with a toast.
                    float balance, amount;
                    try {
                        balance = Float.parseFloat(txtKeTiXianNum.getText().toString());
                        amount = Float.parseFloat(editNum.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(BaseApplication.instance, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An amount equal to the balance is allowed; only a larger amount is refused
                    // before the popup opens.
                    if (balance < amount) {
                        Toast.makeText(BaseApplication.instance, "您的提现金额大于账户余额！", Toast.LENGTH_SHORT).show();
                    } else {
                        showPopWindow();
                    }
                }
            }
        });
    }

    /**
     * Full-screen verification popup anchored under the title bar; it sends a code request as soon
     * as it opens, and its resend button calls getCode again.
     */
    private void showPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Stored in a field because TimeCount updates this button; it is assigned before getCode
        // runs, so a successful reply can start the countdown on it.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        getCode();
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is refused locally; otherwise the typed code is handed to paycash.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    paycash(editCode.getText().toString());
                }
            }
        });
        txtPhoneNum.setText(BaseApplication.mobile);
    }

    /**
     * Sends the code with the account fields; the amount is re-read from editNum at this moment,
     * not taken from the value checked earlier.
     */
    private void paycash(String code) {
        RequestParams requestParams = new RequestParams("http://api.example/interface/paycash");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("tranamt", editNum.getText().toString());
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode 0 closes the popup and leaves the activity open; any other code
                    // shows the server's msg and keeps the popup for another try.
                    if (errorCode == 0) {
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server to send a verification code to the logged-in mobile number.
     */
    private void getCode() {
        RequestParams params = new RequestParams("http://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");
        // vcode is the Md5.md5 digest of the mobile number joined with a fixed suffix, sent
        // alongside the number itself.
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "VCODE_SALT_PLACEHOLDER"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        //如果成功了，那么这里面将执行定时操作。将60s的定时
                        if (time != null) {
                            time.cancel();
                        }
                        // 60 seconds in total, ticking once a second.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    } else {
                        // A refusal from the server shows its msg and starts no countdown, so the
                        // resend button stays usable.
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                // A network failure likewise starts no countdown, leaving the button free for a
                // retry.
                Toast.makeText(BaseApplication.instance, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Disables the resend button and shows the seconds left, then restores it when time runs out;
     * it writes to the txtGetCode field, so that field must be set before start.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            // Integer division gives whole seconds, e.g. 59400 ms left shows 59秒后重试.
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Re-enables the button with the 重新获取 label and the larger text size.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }
}
