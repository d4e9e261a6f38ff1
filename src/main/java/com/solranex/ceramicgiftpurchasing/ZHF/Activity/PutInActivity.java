/*
 * Shows the bank account to which the user transfers money when topping up, fetched from the
 * server. onCreate reads the string "comOrper" from the extras, then initView binds the text views
 * and, when it is "2", changes the txtCompany label to the AccountName string. getrechargeinfo
 * then posts the account credentials and, when errorCode is "0", parses "data" into a
 * GetrechargeinfoBean whose sub-account name, number, bank and opening time fill four text views.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetrechargeinfoBean;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充值方式
 */
public class PutInActivity extends BaseActivity {

    private TextView txtCompanyName;
    private TextView txtCompany;
    private TextView txtAccountName;
    private TextView txtAccountOpeningTime;
    private TextView txtDepositBank;
    // 为 "2" 时显示账户名标签
    private String comOrper;
    /**
     * Parsed account details; null until a successful response arrives.
     */
    private GetrechargeinfoBean getrechargeinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_in);
        // The screen must be started with extras holding this string; it is read before initView,
        // which compares it.
        comOrper = getIntent().getExtras().getString("comOrper");
        initView();
        getrechargeinfo();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.Withoutdrawal);
        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtAccountName = (TextView) findViewById(R.id.txtAccountName);
        txtAccountOpeningTime = (TextView) findViewById(R.id.txtAccountOpeningTime);
        txtDepositBank = (TextView) findViewById(R.id.txtDepositBank);
        txtCompany = (TextView) findViewById(R.id.txtCompany);
        // Only "2" changes the label; any other value keeps the label from the layout.
        if (comOrper.equals("2")) {
            txtCompany.setText(R.string.AccountName);
        }
        // Cleared after use; nothing else in this class reads it.
        comOrper = "";
    }

    /**
     * 充值方式
     */
    private void getrechargeinfo() {
        // Only the credentials from BaseApplication are sent.
        RequestParams params = new RequestParams("http://api.example/interface/Getrechargeinfo");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only errorCode "0" fills the views; any other code shows the server's msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        getrechargeinfo = JSON.parseObject(data, GetrechargeinfoBean.class);
                        // The company name view gets the sub-account name and the account name
                        // view the sub-account number.
                        txtCompanyName.setText(getrechargeinfo.getSubAccNm());
                        txtAccountName.setText(getrechargeinfo.getSubAccNo());
                        txtDepositBank.setText(getrechargeinfo.getOpenbank());
                        txtAccountOpeningTime.setText(getrechargeinfo.getOpentime());
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An empty body gets the same saverFail toast as a network error.
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No retry; the fields keep their layout values.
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
}
