/*
 * Collects the details of an account to bind for fund transfers: account name, account number,
 * whether it is at the same bank, and the bank's name and number when it is not. Two labels set
 * i_sameBank and show or hide the bank-details group. Submitting checks the name and number first,
 * then posts everything with the user id and the subAccType passed in the launching Intent. The
 * server's msg is always shown, and the screen closes only when errorCode is "0".
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定出入金账户
 */
public class BindingChuJinActivity extends BaseActivity {
    private EditText mEtZhanghaomingcheng;
    private EditText mEtZhanghao;
    private EditText mEtKaihuhangming;
    private EditText mEtKaihuhangyinlianhao;
    private TextView mTvTijiao, tv_Type1, tv_Type2;
    private LinearLayout mLinearLayout;
    /**
     * 0 when the first label is chosen, 1 for the second. It starts at 0, so submitting before any
     * tap sends 0.
     */
    private int i_sameBank;
    private ArrayList<String> strings = new ArrayList<>();
    private String subAccType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_chu_jin);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绑定出入金账户");
        strings.add("中信银行");
        strings.add("非中信银行");
        // Read once here from the launching Intent and sent unchanged as subaccType.
        subAccType = getIntent().getStringExtra("subAccType");

        mTvTijiao = (TextView) findViewById(R.id.tv_tijiao);
        mTvTijiao.setOnClickListener(this);

        mEtZhanghaomingcheng = (EditText) findViewById(R.id.et_zhanghaomingcheng);
        mEtZhanghao = (EditText) findViewById(R.id.et_zhanghao);

        tv_Type1 = (TextView) findViewById(R.id.tv_Type1);
        tv_Type2 = (TextView) findViewById(R.id.tv_Type2);

        mEtKaihuhangming = (EditText) findViewById(R.id.et_kaihuhangming);
        mEtKaihuhangyinlianhao = (EditText) findViewById(R.id.et_kaihuhangyinlianhao);

        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        tv_Type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Type1.setSelected(true);
                tv_Type2.setSelected(false);
                // Hiding the group doesn't clear its fields, so text typed there earlier is still
                // sent.
                mLinearLayout.setVisibility(View.GONE);
                i_sameBank = 0;
            }
        });
        tv_Type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Type1.setSelected(false);
                tv_Type2.setSelected(true);
                mLinearLayout.setVisibility(View.VISIBLE);
                i_sameBank = 1;
            }
        });

    }

    private void outMoneyAccSubmit() {
        // Checks run in order, and only the first empty field is reported. The bank fields are not
        // checked at all.
        if (TextUtils.isEmpty(mEtZhanghaomingcheng.getText().toString().trim())) {
            Toast.makeText(BaseApplication.instance, "请输入账号名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtZhanghao.getText().toString().trim())) {
            Toast.makeText(BaseApplication.instance, "请输入出金账号", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("https://shop.example/interface/BindOutAccountInfo");
            params.addBodyParameter("uId", BaseApplication.id + "");
            params.addBodyParameter("outAccName", mEtZhanghaomingcheng.getText().toString().trim());
            // Unlike the other fields, the account number is sent without trimming.
            params.addBodyParameter("outAccNum", mEtZhanghao.getText().toString());
            params.addBodyParameter("iSameBank", i_sameBank + "");
            // The bank name and bank number are sent in both modes, empty if not filled in.
            params.addBodyParameter("openBank", mEtKaihuhangming.getText().toString().trim());
            params.addBodyParameter("subaccType", subAccType);
            params.addBodyParameter("payAllianceNumber", mEtKaihuhangyinlianhao.getText().toString().trim());
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        String errorCode = JSON.parseObject(result).getString("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        // The toast is shown for every non-empty reply, including success, before
                        // errorCode is checked.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        if (errorCode.equals("0")) {
                            finish();
                        }
                    } else {
                        // An empty reply shows saverFail and leaves the form open for another try.
                        Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                    }
                    Timber.d("@@@@@@@@" + result);
                }

                // Network errors show nothing and leave the form open.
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
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tijiao:
                outMoneyAccSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
