/*
 * Shows the deposit account's balance and bank details and lets the user ask to unfreeze that
 * deposit. initView wires the two buttons and calls getbalance, which fills the balance label and
 * account fields; on an error code, an empty reply or a network failure the label falls back to
 * "0.00". The withdrawal button reads that label: an empty or "0.00" text only shows a toast.
 * Otherwise a full-screen confirmation popup opens, and its confirm button calls
 * applyUnfreezeDeposit, which closes the popup only when the server reports success.
 * getrechargeinfo fills the same account fields from a separate endpoint.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Getbalance;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetrechargeinfoBean;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 保证金账户
* */
public class MarginAccountActivity extends BaseActivity {

    /**
     * txtNum shows the balance text exactly as received. onClick later reads that text to decide
     * whether a withdrawal can be requested.
     */
    private TextView txtNum, txtCompanyName, txtAccountName, txtDepositBank, txtAccountOpeningTime, txtWithdrawal, txtMarginAccount;
    /**
     * Last parsed balance reply; it is replaced on each successful fetch.
     */
    private Getbalance getbalance;
    private GetrechargeinfoBean getrechargeinfo;
    /**
     * Anchor view; the confirmation popup is shown below it.
     */
    private LinearLayout linearLayoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_account);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.MarginAccount);
        txtNum = (TextView) findViewById(R.id.txtNum);
        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtAccountName = (TextView) findViewById(R.id.txtAccountName);
        txtDepositBank = (TextView) findViewById(R.id.txtDepositBank);
        txtAccountOpeningTime = (TextView) findViewById(R.id.txtAccountOpeningTime);
        txtWithdrawal = (TextView) findViewById(R.id.txtWithdrawal);
        txtMarginAccount = (TextView) findViewById(R.id.txtMarginAccount);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        txtWithdrawal.setOnClickListener(this);
        txtMarginAccount.setOnClickListener(this);
        // The balance is requested once, when the screen is built; it is not refreshed after an
        // unfreeze request.
        getbalance();
    }

    /*
    * 获取充值账号信息
    * */
    private void getrechargeinfo() {
        RequestParams requestParams = new RequestParams("http://shop.example/interface/Getrechargeinfo");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");
                        // Fills the company name, account number, bank and opening time,
                        // overwriting whatever getbalance put in the same fields.
                        getrechargeinfo = JSON.parseObject(data, GetrechargeinfoBean.class);
                        txtCompanyName.setText(getrechargeinfo.getSubAccNm());
                        txtAccountName.setText(getrechargeinfo.getSubAccNo());
                        txtDepositBank.setText(getrechargeinfo.getOpenbank());
                        txtAccountOpeningTime.setText(getrechargeinfo.getOpentime());
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
    * 获取保证金账户信息
    * */
    private void getbalance() {
        RequestParams requestParams = new RequestParams("http://shop.example/interface/getbalance");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        // Besides the credentials, this request sends the isdeposit flag set to "1".
        requestParams.addBodyParameter("isdeposit", "1");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                if (!TextUtils.isEmpty(s)) {
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");
                        getbalance = JSON.parseObject(data, Getbalance.class);
                        // SJAMT is placed in txtNum unformatted; the zero check in onClick
                        // compares against the literal text "0.00".
                        txtNum.setText(getbalance.getSJAMT());
                        txtCompanyName.setText(getbalance.getSubAccNm());
                        txtAccountName.setText(getbalance.getSubAccNo());
                        txtDepositBank.setText(getbalance.getOpenbank());
                        txtAccountOpeningTime.setText(getbalance.getOpentime());
                    } else {
                        // An error code still resets the label to "0.00", so the withdrawal check
                        // refuses until a successful reload.
                        txtNum.setText("0.00");
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty reply is treated like a zero balance, with no toast.
                    txtNum.setText("0.00");
                }
                Timber.d("@@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                // A network failure also shows "0.00", which blocks the unfreeze popup.
                txtNum.setText("0.00");
                Timber.d("@@@@@@@" + throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtWithdrawal:
                // Only an empty label or the exact text "0.00" counts as zero. Any other text,
                // such as "0" or "0.0", opens the confirmation popup.
                if (TextUtils.isEmpty(txtNum.getText().toString()) || "0.00".equals(txtNum.getText().toString())) {
                    CustomToast.showToast("账户余额为0");
                } else {
                    showPopWindow("确认申请解冻？");
                }
                break;
            case R.id.txtMarginAccount:
                // Opens the account detail screen; no extras are passed.
                openActivity(MarginAccountDetailActivity.class);
                break;
        }
    }

    private void showPopWindow(String content) {
        final View view = LayoutInflater.from(this).inflate(R.layout.popwindow_zhiding, null, false);
        // The popup fills the whole window, so the content behind it is covered while it is open.
        final PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the title bar layout so the title remains visible above the dialog area.
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtTiShiTwo = (TextView) view.findViewById(R.id.txtTiShiTwo);
        // The shared popup layout hides its second hint line by default; this screen makes it
        // visible.
        txtTiShiTwo.setVisibility(View.VISIBLE);

        // The caller's question text goes into the main hint line.
        txtTiShi.setText(content);
        txtQuXiao.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirm does not close the popup itself; applyUnfreezeDeposit closes it only on
                // success, so the user can retry or cancel after a failure.
                applyUnfreezeDeposit(popupWindow);

            }
        });

    }

    /*
    * 申请解冻
    * */
    private void applyUnfreezeDeposit(final PopupWindow popupWindow) {
        // Unlike the other requests in this file, only the user id is sent.
        RequestParams requestParams = new RequestParams("http://shop.example/interface/applyUnfreezeDeposit");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String msg = JSON.parseObject(s).getString("msg");
                    // On errorCode "0" the popup closes and the server message is shown. Any other
                    // code shows the message and keeps the popup open.
                    if (JSON.parseObject(s).getString("errorCode").equals("0")) {
                        popupWindow.dismiss();
                        CustomToast.showToast(msg);
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure only a toast is shown; the popup stays open.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
