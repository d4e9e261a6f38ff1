/*
 * Handles a cash-out. The screen shows the account and available balance from the launching intent
 * and limits the typed amount to two decimals. On submit it checks the amount against the balance
 * and opens a full-screen popup that requests an SMS code. Confirming the code posts the amount
 * and code to paycash. The popup's resend button (txtGetCode) is stored in a field, and the
 * TimeCount countdown held in time updates it. For that reason the countdown only runs after
 * showPopWindow has assigned the button and the server has accepted a code request.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.graphics.Color;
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
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountTiXianActivity extends BaseActivity {


    private LinearLayout linearLayoutTitle;
    private TextView txtComAccount;
    private TextView txtKeTiXianNum;
    private TextView txtTiXianBtn;
    /**
     * This view lives in the popup layout, not the activity layout. It is assigned in
     * showPopWindow and stays null until the popup is first opened.
     */
    private TextView txtGetCode;

    /**
     * account and money are read from the intent extras in onCreate. money is displayed as the
     * balance and is parsed in onClick as the upper limit.
     */
    private String account = "";
    private String money = "";
    private EditText editNum;
    /**
     * Resend countdown. It is replaced each time a code is sent successfully, so only one timer
     * drives txtGetCode.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ti_xian);
        // The launching intent must carry extras, with account and money as strings.
        account = getIntent().getExtras().getString("account");
        money = getIntent().getExtras().getString("money");

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.TiXianTitle);

        txtComAccount = (TextView) findViewById(R.id.txtComAccount);
        txtKeTiXianNum = (TextView) findViewById(R.id.txtKeTiXianNum);
        txtTiXianBtn = (TextView) findViewById(R.id.txtTiXianBtn);

        editNum = (EditText) findViewById(R.id.editNum);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);

        // The activity itself is the listener, and onClick dispatches on the view id.
        txtTiXianBtn.setOnClickListener(this);

        txtComAccount.setText(account);
        // money is shown as received with the 元 suffix; for example, "12.5" displays as 12.5元.
        txtKeTiXianNum.setText(money + "元");

        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // The digit count after the point is length - 1 - index of '.'. For "3.456"
                    // that is 5 - 1 - 1 = 3, which exceeds 2, so the text is cut at index + 3 to
                    // give "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText runs this watcher again, but the shortened text has two decimals
                        // and passes. Moving the cursor to the end keeps later typing appending.
                        editNum.setText(s);
                        editNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Timber.d("@@@@ BaseApplication.password set=" + !TextUtils.isEmpty(BaseApplication.password));

    }

    /**
     * Posts the cash-out with the stored user id, password, source and version, the typed amount
     * and the SMS code. The popup is passed in so a reply can close it.
     */
    private void paycash(String code, final PopupWindow popupWindow) {

        Timber.d("@@@@  editNum.getText().toString())=" + editNum.getText().toString());
        RequestParams params = new RequestParams("http://api.example/interface/paycash");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // The amount is read again at confirm time. onClick has already checked that it parses and
        // does not exceed money.
        params.addBodyParameter("tranamt", editNum.getText().toString());
        params.addBodyParameter("code", code);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Any non-empty reply closes the popup and shows the server's msg, whatever its
                // errorCode. An empty reply leaves the popup open and shows no toast.
                if (!TextUtils.isEmpty(result)) {
                    popupWindow.dismiss();
                    Toast.makeText(BaseApplication.instance, JSON.parseObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                // A transport error leaves the popup open, so the same code can be confirmed
                // again.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
     * Asks for a verification code for the logged-in mobile. The vcode parameter is Md5.md5 of
     * that number joined to a fixed string, so it varies with the number.
     */
    private void getverifycode() {

        RequestParams params = new RequestParams("http://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "VCODE_SALT_PLACEHOLDER"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // The countdown starts only after the server accepts the request. A rejected
                    // request shows msg and leaves the resend button clickable.
                    if (errorCode == 0) {
                        //倒计时
                        if (time != null) {
                            // Cancelling the previous timer first keeps two timers from writing to
                            // txtGetCode at once.
                            time.cancel();
                        }
                        // 60 000 ms in 1 000 ms ticks shows roughly 60 down to 1 second before
                        // onFinish re-enables the button.
                        time = new TimeCount(60 * 1000, 1000);
                        time.start();
                    } else {
                        CustomToast.showToast(msg);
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    // 定义倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Created by getverifycode. Its callbacks update the txtGetCode of the popup opened most
         * recently.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the resend label, the 16sp size and clickability, so another code can be
         * requested.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is cleared on every tick, which blocks repeat requests during the
            // countdown. With 42 500 ms left, integer division shows 42秒后重试.
            txtGetCode.setClickable(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtTiXianBtn://判断提现金额是否有效
                // An empty field is caught before parsing, so the parse below only sees non-empty
                // text.
                if (TextUtils.isEmpty(editNum.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    double num;
                    double max;
                    // Both the typed amount and the balance must parse. If either fails, the
                    // invalid-amount toast appears and break leaves the switch without opening the
                    // popup.
                    try {
                        num = Double.parseDouble(editNum.getText().toString());
                        max = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(BaseApplication.instance, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the upper bound is checked: an amount equal to the balance is accepted,
                    // and only a larger one is refused.
                    if (num > max) {
                        Toast.makeText(BaseApplication.instance, "您的提现金额大于可提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        showPopWindow();
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Builds a new full-screen popup below the title bar on every valid submit and requests a code
     * at once, so each opening sends a code request.
     */
    private void showPopWindow() {
        final View view = getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        //2.创建PopuWindow
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 3.设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 4.设置显示位置
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Reassigns the shared field to this popup's button, which is the one TimeCount updates
        // from now on.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);

        txtPhoneNum.setText(BaseApplication.mobile);
        // The first code request fires when the popup opens. The txtGetCode listener below sends
        // later requests.
        getverifycode();

        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that a code was typed before calling paycash, which also receives
                // the popup so it can close it.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    paycash(editCode.getText().toString(), popupWindow);
                }
                Timber.d("@@@@  editCode=" + editCode.getText().toString());
            }
        });
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getverifycode();
            }
        });

    }
}
