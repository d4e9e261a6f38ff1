/*
 * Lets the user edit an existing contact that arrives through the launching Intent, then posts the
 * changes to the server. initView reads the contact id and field values from Intent extras and
 * fills the form. It also wires the two visibility options to the shared type field, which holds
 * "1" or "0". A tap on save goes through onClick to AddAContact, which requires a name and a phone
 * and then sends a POST. On an errorCode of 0, the returned data is handed to the application's
 * user info and the screen closes.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑联系人
 */
public class EditAContactActivity extends BaseActivity {

    private Button btn_Save;
    private EditText et_LinkMan;
    private EditText et_ContactNumber;
    private EditText et_ContactZhiwei;
    private EditText et_Contactphone;
    private TextView tv_Type1, tv_Type2;
    /**
     * Visibility flag sent as is_show: "1" for the first option, "0" for the second; initView
     * overwrites this default with the "xianshi" extra.
     */
    private String type = "1";
    /**
     * Identifies which contact the server updates; it comes from the Intent and is sent unchanged.
     */
    private String contactid;

    private String name, phone, mobile, zhiwei, xianshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_acontact);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.EditAContact));
        btn_Save = (Button) findViewById(R.id.btn_Save);
        et_LinkMan = (EditText) findViewById(R.id.et_LinkMan);
        et_ContactNumber = (EditText) findViewById(R.id.et_ContactNumber);
        et_ContactZhiwei = (EditText) findViewById(R.id.et_ContactZhiwei);
        et_Contactphone = (EditText) findViewById(R.id.et_Contactphone);
        tv_Type1 = (TextView) findViewById(R.id.tv_Type1);
        tv_Type2 = (TextView) findViewById(R.id.tv_Type2);
        // Every value is read as a string extra, so an absent key gives null.
        contactid = getIntent().getStringExtra("contactid");
        name = getIntent().getStringExtra("name");
        mobile = getIntent().getStringExtra("mobile");
        zhiwei = getIntent().getStringExtra("zhiwei");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("xianshi");


        et_ContactZhiwei.setText(zhiwei);
        et_Contactphone.setText(phone);
        // Any value other than "1", including null, selects the second option; for example,
        // xianshi "0" marks tv_Type2.
        if (TextUtils.equals("1", type)){
            tv_Type1.setSelected(true);
        }else{
            tv_Type2.setSelected(true);
        }
        et_ContactNumber.setText(mobile);
        et_LinkMan.setText(name);
        btn_Save.setOnClickListener(this);
        // Places the cursor after the prefilled name so typing continues at its end.
        et_LinkMan.setSelection(name.length());

        // The two listeners keep exactly one option selected and set type to match it.
        tv_Type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                tv_Type1.setSelected(true);
                tv_Type2.setSelected(false);
            }
        });
        tv_Type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "0";
                tv_Type1.setSelected(false);
                tv_Type2.setSelected(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base class handling runs before the save button is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_Save:
                AddAContact();
                break;
        }
    }

    /**
     * Only the name and the contact phone field (sent as nvc_phone) are required; mobile and
     * position may be blank. Each check shows its own message and stops at the first empty field.
     */
    private void AddAContact() {
        if (TextUtils.isEmpty(et_LinkMan.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterTheLinkMan));
        } else if (TextUtils.isEmpty(et_Contactphone.getText().toString())) {
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterThePhoneNumber));
        } else {
            RequestParams params = new RequestParams("http://api.example/interface/updatecontact");
            // Credentials and client details come from static fields on BaseApplication.
            params.addBodyParameter("uid", BaseApplication.id + "");
            params.addBodyParameter("passwd", BaseApplication.password);
            params.addBodyParameter("contactid", contactid);
            params.addBodyParameter("name", et_LinkMan.getText().toString().trim());
            params.addBodyParameter("mobile", et_ContactNumber.getText().toString().trim());
            params.addBodyParameter("source", BaseApplication.Source);
            params.addBodyParameter("version", BaseApplication.VersionName);
            params.addBodyParameter("nvc_post", et_ContactZhiwei.getText().toString().trim());
            params.addBodyParameter("nvc_phone", et_Contactphone.getText().toString().trim());
            params.addBodyParameter("is_show", type + "");
            // "phone" carries the logged-in user's mobile, while the edited numbers travel as
            // "mobile" and "nvc_phone".
            params.addBodyParameter("phone", BaseApplication.loginUserMobile);
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        // fastjson's getIntValue yields 0 when errorCode is absent, so such a body
                        // is treated as success.
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if (errorCode == 0) {
                            String data = JSON.parseObject(result).getString("data");
                            // The server's data payload replaces the stored user info before this
                            // screen closes.
                            BaseApplication.instance.SetUserInfo(data);
                            EditAContactActivity.this.finish();
                        } else {
                            CustomToast.showToast(msg);
                        }
                    } else {
                        // An empty response body counts as a failed save.
                        CustomToast.showToast("保存失败");
                    }
                    Timber.d("@@@@@@@@@@" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Timber.d("@@@@@@@@@@" + ex);
                    CustomToast.showToast("保存失败");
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


}
