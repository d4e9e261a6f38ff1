/*
 * Brand-promotion join form. It checks that company name, contact name and phone are non-empty in
 * that order, then posts them to the applyjoin endpoint together with a fixed i_type value. A zero
 * errorCode closes the form and shows a success toast; any other code shows the server's msg. An
 * empty body or a request error shows the saverFail message, and the form stays open.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 品牌推广
 */

public class PinPaiTuiGuangActivity extends BaseActivity {

    private TextView tv_keyword;
    private EditText et_com_name;
    private EditText et_per_name;
    private EditText et_com_phone;
    private TextView btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_pai_tui_guang);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tv_title comes from BaseActivity and is set only after super.initView().
        tv_title.setText("品牌推广");
        tv_keyword = (TextView) findViewById(R.id.tv_keyword);
        et_com_name = (EditText) findViewById(R.id.et_com_name);
        et_per_name = (EditText) findViewById(R.id.et_per_name);
        et_com_phone = (EditText) findViewById(R.id.et_com_phone);
        btnSave = (TextView) findViewById(R.id.btnSave);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field's prompt is shown. TextUtils.isEmpty checks only
                // length, so text made only of spaces passes.
                if (TextUtils.isEmpty(et_com_name.getText().toString())){
                    Toast.makeText(PinPaiTuiGuangActivity.this, "请输入企业名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_per_name.getText().toString())){
                    Toast.makeText(PinPaiTuiGuangActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_com_phone.getText().toString())){
                    Toast.makeText(PinPaiTuiGuangActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all three fields are non-empty.
                    applyjoin();
                }
            }
        });
    }

    //申请加入
    private void applyjoin(){

        RequestParams params = new RequestParams("http://api.example/interface/applyjoin");
        // i_type is fixed for every request from this form; the other three values are read from
        // the fields at send time.
        params.addBodyParameter("i_type", "7");
        params.addBodyParameter("nvc_company_name", et_com_name.getText().toString());
        params.addBodyParameter("nvc_name", et_per_name.getText().toString());
        params.addBodyParameter("nvc_mobil_phone", et_com_phone.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String msg = JSON.parseObject(result).getString("msg");
                    // A missing errorCode reads as 0 through getIntValue and counts as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode == 0) {
                        // Closes the form first; the confirmation toast is shown right after.
                        finish();
                        CustomToast.showToast("提交成功");
                    } else CustomToast.showToast(msg);
                } else CustomToast.showToast(getResources().getString(R.string.saverFail));

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or callback failures keep the form open and its input intact.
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
}
