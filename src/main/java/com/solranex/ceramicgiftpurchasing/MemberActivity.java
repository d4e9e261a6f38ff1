/*
 * Lets the user submit a company recommendation by entering a company name, a contact name and a
 * phone number. Tapping Save checks the three fields in order and then hands off to applyjoin,
 * which POSTs them with the in-memory field values. The server's JSON reply decides the outcome:
 * errorCode 0 closes the screen, any other code shows the server's msg, and an empty body or a
 * request error shows the saverFail string.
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

public class MemberActivity extends BaseActivity {

    private EditText et_com_name,et_per_name,et_com_phone;
    private TextView tv_num,btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // initView must run after setContentView, because its findViewById lookups need the
        // inflated layout.
        initView();
    }

    protected void initView(){
        super.initView();
        // tv_title is inherited from BaseActivity, so the base initView runs first.
        tv_title.setText("企业推荐");
        et_com_name = (EditText) findViewById(R.id.et_com_name);
        et_per_name = (EditText) findViewById(R.id.et_per_name);
        et_com_phone = (EditText) findViewById(R.id.et_com_phone);
        tv_num = (TextView) findViewById(R.id.tv_num);
        btnSave = (TextView) findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field gets a prompt, so with all three empty just the
                // company-name prompt shows. TextUtils.isEmpty does not trim, so a field holding
                // only spaces passes.
                if(TextUtils.isEmpty(et_com_name.getText().toString())){
                    Toast.makeText(MemberActivity.this, "请输入企业名称", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(et_per_name.getText().toString())){
                    Toast.makeText(MemberActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(et_com_phone.getText().toString())){
                    Toast.makeText(MemberActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else{
                    applyjoin();
                }
            }
        });
    }

    //提交入会申请
    private void applyjoin(){
        RequestParams params = new RequestParams("http://api.example/interface/applyjoin");
        // i_type is sent as the constant "3"; the other three values are read from the fields at
        // the moment of the tap.
        params.addBodyParameter("i_type", "3");
        params.addBodyParameter("nvc_company_name", et_com_name.getText().toString());
        params.addBodyParameter("nvc_name", et_per_name.getText().toString());
        params.addBodyParameter("nvc_mobil_phone", et_com_phone.getText().toString());

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is handled the same way as a failed request.
                if(result!=null&&!TextUtils.isEmpty(result)){
                    String msg= JSON.parseObject(result).getString("msg");
                    // fastjson's getIntValue yields 0 when the key is absent, so a reply without
                    // errorCode counts as success.
                    int errorCode=JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode==0){
                        // The activity finishes before the toast, which still shows because
                        // CustomToast is called statically rather than through this activity.
                        MemberActivity.this.finish();
                        CustomToast.showToast("提交成功");
                    }else{
                        CustomToast.showToast(msg);
                    }
                }else{
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            // Cancellation and completion need no handling, since every outcome is reported in
            // onSuccess or onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
