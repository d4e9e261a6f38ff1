/*
 * Sends a join request made of a company name, a contact name and a mobile number to the applyjoin
 * endpoint. The save button's listener checks the three fields in order and calls applyjoin only
 * when all of them hold text. The request callback closes the page when errorCode is 0. Otherwise
 * it shows the server's msg, or a generic failure text when the reply is empty or the request
 * fails.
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
 * 我要加入页面
 */
public class WantJoinActivity extends BaseActivity{

    private EditText et_com_name;
    private EditText et_per_name;
    private EditText et_com_phone;
    private TextView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_join);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("我要加入");
        et_com_name = (EditText) findViewById(R.id.et_com_name);
        et_per_name = (EditText) findViewById(R.id.et_per_name);
        et_com_phone = (EditText) findViewById(R.id.et_com_phone);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in screen order, and only the first empty one is reported.
                // TextUtils.isEmpty does not trim, so a field holding only spaces passes.
                if (TextUtils.isEmpty(et_com_name.getText().toString())){
                    Toast.makeText(WantJoinActivity.this,"请输入企业名称",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_per_name.getText().toString())){
                    Toast.makeText(WantJoinActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_com_phone.getText().toString())){
                    Toast.makeText(WantJoinActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else {
                    // Reached only when all three fields hold text; the phone number's format is
                    // not checked here.
                    applyjoin();
                }
            }
        });
    }

    private void applyjoin() {
        RequestParams params = new RequestParams("http://api.example/interface/applyjoin");

        // i_type always carries the fixed value "1" from this page. The other three parameters are
        // the field texts as read at click time.
        params.addBodyParameter("i_type", "1");
        params.addBodyParameter("nvc_company_name", et_com_name.getText().toString());
        params.addBodyParameter("nvc_name", et_per_name.getText().toString());
        params.addBodyParameter("nvc_mobil_phone", et_com_phone.getText().toString());
        // The outcome is decided in onSuccess from the reply's errorCode. Transport failures go to
        // onError instead.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body is treated as a failed save, just like a network error.
                if (!TextUtils.isEmpty(s)) {
                    String msg = JSON.parseObject(s).getString("msg");
                    // fastjson's getIntValue returns 0 for a missing key, so a non-empty reply
                    // without an errorCode counts as success.
                    int errorCode = JSON.parseObject(s).getIntValue("errorCode");
                    if (errorCode == 0) {
                        // On success the page is closed before the confirmation toast is shown.
                        finish();
                        CustomToast.showToast("提交成功");
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            // Cancel and finish need no handling because no progress UI is opened for this
            // request.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
