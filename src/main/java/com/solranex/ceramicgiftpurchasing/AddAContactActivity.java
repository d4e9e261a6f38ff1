/*
 * Collects a new contact's name, phone, post and mobile, plus a public or private choice. It
 * checks two of these fields and posts them with the logged-in user's details from
 * BaseApplication. onCreate inflates the layout before initView looks up the views. initView wires
 * the save button to the shared onClick and the two type tabs to the type field. On a zero
 * errorCode the reply's data goes to BaseApplication.instance.SetUserInfo and the screen closes;
 * otherwise the server message or a failure toast is shown.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class AddAContactActivity extends BaseActivity {

    private TextView tv_compile,tv_Type1,tv_Type2;
    private EditText et_LinkMan,et_ContactNumber,et_ContactZhiwei,et_Contactphone;
//type 1公开 0不公开
    int type=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_acontact);
        // initView must run after setContentView, since its findViewById calls read the layout
        // inflated here.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.AddAContact));
        tv_compile = (TextView) findViewById(R.id.tv_compile);
        tv_Type1 = (TextView) findViewById(R.id.tv_Type1);
        tv_Type2 = (TextView) findViewById(R.id.tv_Type2);
        et_LinkMan = (EditText) findViewById(R.id.et_LinkMan);
        et_ContactNumber = (EditText) findViewById(R.id.et_ContactNumber);
        et_ContactZhiwei = (EditText) findViewById(R.id.et_ContactZhiwei);
        et_Contactphone = (EditText) findViewById(R.id.et_Contactphone);

        tv_compile.setVisibility(View.VISIBLE);
        tv_compile.setText("保存");
        // The save button reuses this activity's onClick, where its id routes to AddAContact.
        tv_compile.setOnClickListener(this);

        tv_Type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs act as a two-way toggle: each click stores its value in type, which
                // is later sent as is_show, and marks only itself selected.
                type=1;
                tv_Type1.setSelected(true);
                tv_Type2.setSelected(false);
            }
        });
        tv_Type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=0;
                tv_Type1.setSelected(false);
                tv_Type2.setSelected(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the save button's id is handled here; any other id does nothing beyond the
        // super.onClick call.
        switch (v.getId()){
            case R.id.tv_compile://保存
                AddAContact();
                break;
        }
    }

    private void AddAContact() {
        // Only the contact name and et_Contactphone are required, and the first empty one shows
        // its toast and stops the send. et_ContactNumber may be empty and is then posted as an
        // empty mobile value.
        if(TextUtils.isEmpty(et_LinkMan.getText().toString())){
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterTheLinkMan));
        }else if(TextUtils.isEmpty(et_Contactphone.getText().toString())){
            CustomToast.showToast(getResources().getString(R.string.PleaseEnterThePhoneNumber));
        }else {
            RequestParams params = new RequestParams("https://server.example/interface/addcontact");
            params.addBodyParameter("uid", BaseApplication.id + "");
            params.addBodyParameter("passwd", BaseApplication.password);
            // Values are trimmed before sending, so a field of only spaces passes the isEmpty
            // checks above but is posted as an empty string.
            params.addBodyParameter("name", et_LinkMan.getText().toString().trim());
            params.addBodyParameter("mobile", et_ContactNumber.getText().toString().trim());
            params.addBodyParameter("source", BaseApplication.Source);
            params.addBodyParameter("version", BaseApplication.VersionName);
            params.addBodyParameter("nvc_post", et_ContactZhiwei.getText().toString().trim());
            params.addBodyParameter("nvc_phone", et_Contactphone.getText().toString().trim());
            // Concatenating onto the empty string turns type into "1" or "0".
            params.addBodyParameter("is_show", "" + type);
            params.addBodyParameter("phone", BaseApplication.loginUserMobile);
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is only logged: no toast is shown and the screen stays open.
                    if (!TextUtils.isEmpty(result)) {
                        // fastjson's getIntValue yields 0 when errorCode is absent, so a body
                        // without that key is handled as a success.
                        int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                        String msg = JSON.parseObject(result).getString("msg");
                        if (errorCode == 0) {
                            String data = JSON.parseObject(result).getString("data");
                            // The data string from the reply is passed to SetUserInfo before the
                            // activity closes.
                            BaseApplication.instance.SetUserInfo(data);
                            finish();
                        } else {
                            CustomToast.showToast(msg);
                        }
                    }
                    Timber.d("@@@@@@@@@@" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Timber.d("@@@@@@@@@@" + ex);
                    // Any request failure is logged and reported with a generic save-failed toast;
                    // the form keeps its text so the user can tap save again.
                    CustomToast.showToast("保存失败");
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
}
