/*
 * Handles withdrawal from the user's sub-account to a bound payout account. Each onResume fetches
 * the account details for the subAccType from the intent, fills in the available amount and both
 * account names and numbers, and shows either the bound or the unbound panel depending on whether
 * a payout account number is present. Submitting checks the typed amount against the available
 * amount, then opens a full-screen popup that requests an SMS code at once, starts a 60-second
 * resend countdown, and on confirm posts the amount with the code. A successful withdrawal closes
 * the popup and reloads the details. Unbinding goes through a dialog. The popup, the timer and the
 * code button are shared fields that onDestroy tears down.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 出金
 */

public class ChuJinActivity extends BaseActivity {
    private TextView mTvBangding;
    private TextView mTvJine;
    private TextView mTvTijiao;
    private LinearLayout mLlWeibangding;
    private TextView mTvFukuanName;
    private TextView mTvFukuanZhanghu;
    private TextView mTvShoukuanName;
    private TextView mTvShoukuanZhanghu;
    private TextView mTvJiebang;
    private EditText mEtJine;
    private TextView mTvQuanbuchujin;
    private LinearLayout mLlBangding;
    private TextView mRlTitle;
    /**
     * This value is read from the launching intent, sent with the account-details request and
     * passed on to the binding screen.
     */
    private String subAccType;

    /**
     * Stays null until the first successful details response; the submit check and the unbind call
     * both read it.
     */
    private OutMoneyInfo outMoneyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_jin);
        // Registers this activity with the application instance's list of activities.
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("出金");
        subAccType = getIntent().getStringExtra("subAccType");
        mTvJine = (TextView) findViewById(R.id.tv_jine);
        mTvTijiao = (TextView) findViewById(R.id.tv_tijiao);
        mTvTijiao.setOnClickListener(this);
        mTvBangding = (TextView) findViewById(R.id.tv_bangding);
        mTvBangding.setOnClickListener(this);
        mLlWeibangding = (LinearLayout) findViewById(R.id.ll_weibangding);
        mTvFukuanName = (TextView) findViewById(R.id.tv_fukuan_name);
        mTvFukuanZhanghu = (TextView) findViewById(R.id.tv_fukuan_zhanghu);
        mTvShoukuanZhanghu = (TextView) findViewById(R.id.tv_shoukuan_zhanghu);
        mTvShoukuanName = (TextView) findViewById(R.id.tv_shoukuan_name);
        mTvJiebang = (TextView) findViewById(R.id.tv_jiebang);
        mTvJiebang.setOnClickListener(this);
        mEtJine = (EditText) findViewById(R.id.et_jine);

        mTvQuanbuchujin = (TextView) findViewById(R.id.tv_quanbuchujin);
        mTvQuanbuchujin.setOnClickListener(this);
        mLlBangding = (LinearLayout) findViewById(R.id.ll_bangding);

        // Looks up the same tv_title view that the base class's tv_title field refers to.
        mRlTitle = (TextView) findViewById(R.id.tv_title);


    }

    @Override
    protected void onResume() {
        super.onResume();
        //出金账户详情
        subAccType();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps it from writing to the popup's button after the activity is
        // gone, and dismissing the popup keeps its window from outliving the activity.
        if (time != null) {
            time.cancel();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Checks run in this order: the amount is not empty, the unbound panel is hidden, the
            // account info has loaded, both numbers parse, and the amount does not exceed the
            // available amount. Only then does the code popup open.
            case R.id.tv_tijiao:

                if (!TextUtils.isEmpty(mEtJine.getText().toString())) {
                    if (mLlWeibangding.getVisibility() == View.VISIBLE) {
                        Toast.makeText(BaseApplication.instance, "未绑定出金账户", Toast.LENGTH_SHORT).show();
                    } else {
                        String mEtJineS = mEtJine.getText().toString();
                        if (outMoneyInfo == null) {
                            Toast.makeText(BaseApplication.instance, "账户信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            // This break leaves the whole switch, so no popup opens while the
                            // account info is missing.
                            break;
                        }
                        String mEtJineP = outMoneyInfo.getKYAMT() + "";
                        boolean chaoChu;
                        try {
                            // The comparison is strict, so the user may withdraw exactly the
                            // available amount. For example, with an available amount of 100.5, an
                            // input of "150" is rejected and "100.5" opens the popup. Text that
                            // does not parse on either side lands in the catch block.
                            chaoChu = Double.parseDouble(mEtJineS) > Double.parseDouble(mEtJineP);
                        } catch (NumberFormatException e) {
                            Toast.makeText(BaseApplication.instance, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (chaoChu) {
                            Toast.makeText(BaseApplication.instance, "您的提现金额大于可提现金额", Toast.LENGTH_SHORT).show();
                        } else {
                            showPopWindow();
                        }
                    }
                } else {
                    Toast.makeText(BaseApplication.instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_bangding:
                Bundle bd = new Bundle();
                bd.putString("subAccType", subAccType);
                // The current sub-account type is passed along so the binding screen works on the
                // same account kind.
                openActivity(BindingChuJinActivity.class, bd);
                break;
            case R.id.tv_jiebang:
                showUnbindDialog();
                break;
            case R.id.tv_quanbuchujin:
                // Copies the available amount shown on screen into the input, which fills in a
                // withdrawal of the full balance.
                mEtJine.setText(mTvJine.getText().toString());
                break;
        }
    }

    private void showUnbindDialog() {
        // In this dialog the positive button, labelled 取消, only closes it, and the negative
        // button, labelled 确认, performs the unbind.
        new AlertDialog.Builder(this).setMessage("确定解绑吗？解绑后不能进行出金操作。").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The payout account id is sent in string form.
                outMoneyAccUnbundling(outMoneyInfo.getOutSubAccId() + "");
            }
        }).show();
    }

    /**
     * 出金账户详情
     */

    private void subAccType() {
        String url = "http://api.example/interface/GetOutAccountInfo";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        // Only the sub-account type and user id are sent here, without the password fields the
        // other requests carry.
        params.addBodyParameter("subAccType", subAccType);
        params.addBodyParameter("uId", BaseApplication.id + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@@@@@@@" + result);

                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");

                    if (errorCode == 0) {
// 解析data
                        String data = JSON.parseObject(result).getString("data");
// 解析data

                        outMoneyInfo = JSON.parseObject(data, OutMoneyInfo.class);
                        if (outMoneyInfo != null) {
                            mTvJine.setText(outMoneyInfo.getKYAMT());
                            mTvFukuanName.setText("账户名称：" + outMoneyInfo.getSubAccName());
                            mTvFukuanZhanghu.setText("账户号：" + outMoneyInfo.getSubAccNo());
                            mTvShoukuanName.setText("账户名称：" + outMoneyInfo.getOutSubAccName());
                            mTvShoukuanZhanghu.setText("账户号：" + outMoneyInfo.getOutSubAccNo());
                            // A non-empty payout account number means bound: the bound panel and
                            // the unbind button are shown. Otherwise the unbound panel is shown
                            // and the unbind button is hidden. The submit button stays visible in
                            // both cases.
                            if (!TextUtils.isEmpty(outMoneyInfo.getOutSubAccNo())) {
                                mLlWeibangding.setVisibility(View.GONE);
                                mLlBangding.setVisibility(View.VISIBLE);
                                mTvTijiao.setVisibility(View.VISIBLE);
                                mTvJiebang.setVisibility(View.VISIBLE);
                            } else {
                                mLlWeibangding.setVisibility(View.VISIBLE);
                                mLlBangding.setVisibility(View.GONE);
                                mTvTijiao.setVisibility(View.VISIBLE);
                                mTvJiebang.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a server error the screen falls back to the unbound layout; the
                        // unbind button's visibility is left as it was.
                        mLlWeibangding.setVisibility(View.VISIBLE);
                        mLlBangding.setVisibility(View.GONE);
                        mTvTijiao.setVisibility(View.VISIBLE);
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                // A network failure only shows a toast and leaves the panels as they were.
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
     * 解绑出金账户
     */
    private void outMoneyAccUnbundling(String i_identifier) {
        String url = "http://api.example/interface/UnBindOutAccountInfo";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.addBodyParameter("outSubAccId", i_identifier);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // After a successful unbind the submit button is hidden until the next
                        // onResume fetch makes it visible again.
                        mLlWeibangding.setVisibility(View.VISIBLE);
                        mLlBangding.setVisibility(View.GONE);
                        mTvTijiao.setVisibility(View.GONE);
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed unbind request is only logged; the user sees no message.
                Timber.d("@@@@@@@@@@" + ex);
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
     * 出金
     */
    private void paycash(String code) {
        // The amount is read from the input again at send time, not taken from the value checked
        // in onClick.
        Timber.d("@@@@  mEtJine.getText().toString())=" + mEtJine.getText().toString());
        String url = "http://api.example/interface/paycash";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // tranamt is the raw input text, sent without reformatting.
        params.addBodyParameter("tranamt", mEtJine.getText().toString());
        params.addBodyParameter("code", code);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    // On success the popup is closed and the details are fetched again, so the
                    // displayed balance reflects the withdrawal.
                    if (errorCode == 0) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        subAccType();
                    }
                    // The server's msg is shown whatever the error code, so the user sees both
                    // success and failure text.
                    String msg = JSON.parseObject(result).getString("msg");
                    Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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


    /**
     * 获取验证码
     */
    private void getverifycode() {
        String url = "http://api.example/interface/getverifycode";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");
        // vcode is the MD5 of the login mobile with a fixed suffix string appended.
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "YOUR_VCODE_SALT"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
// 判断是否成功
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Any running countdown is cancelled first, so two timers never write to
                        // the same button.
                        if (time != null) {
                            time.cancel();
                        }
                        // The timer runs 60000 ms with 1000 ms ticks. It starts only when the
                        // server accepts the request, so after a failure the button stays
                        // clickable for another try.
                        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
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


    /**
     * A new popup replaces this reference on every submit; paycash and onDestroy dismiss whichever
     * popup is current.
     */
    PopupWindow popupWindow;

    /**
     * Builds the code-entry popup. Opening it requests a code at once, so the countdown starts
     * without a tap on the button.
     */
    private void showPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        // Because the popup is full-screen and focusable, it takes input in place of the screen
        // underneath.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is anchored below the title view.
        popupWindow.showAsDropDown(tv_title);
        popupWindow.setFocusable(true);
        // The back key closes only the popup. Returning true consumes the event, so the activity
        // stays open.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("==", "----" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        final TextView txtPhoneNum = (TextView) contentView.findViewById(R.id.txtPhoneNum);
        final EditText editCode = (EditText) contentView.findViewById(R.id.editCode);
        // The button is stored in a field so TimeCount can update it. Each new popup replaces it,
        // so the timer always drives the current popup's button.
        txtGetCode = (TextView) contentView.findViewById(R.id.txtGetCode);
        txtGetCode.setText("获取验证码");
        TextView txtQuiDing = (TextView) contentView.findViewById(R.id.txtQuiDing);
        txtPhoneNum.setText(BaseApplication.mobile);
        //获取验证码
        getverifycode();
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code stops the request with a toast; any non-empty text is sent as it
                // is.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    paycash(editCode.getText().toString());
                }
            }
        });
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend restarts the 60-second countdown once the server accepts it.
                getverifycode();
            }
        });
    }


    /**
     * Stays null until the first accepted code request; getverifycode and onDestroy cancel it.
     */
    TimeCount time;
    private TextView txtGetCode;

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Takes the total duration and the tick interval, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * When the countdown ends the button is re-enabled with 重新获取 in the larger 16 size.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }

        /**
         * Each tick keeps the button disabled and shows whole seconds left. For example, 45300 ms
         * left gives 45300 / 1000 = 45, shown as "45秒后重试" in size 14.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            txtGetCode.setClickable(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));

            txtGetCode.setTextSize(14);
        }
    }
}
