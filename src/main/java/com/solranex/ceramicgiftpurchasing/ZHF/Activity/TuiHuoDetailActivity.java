/*
 * Lets the user submit a return for an order, either by courier (a company picked on a separate
 * screen plus a waybill number) or by another method described in free text. initView reads the
 * order id and seller id from the launching Intent and wires three controls: the radio group
 * switches the visible panel and sets sendtype and send, the courier row opens the picker with
 * request code 2, and the save button validates the active panel before calling returngoods.
 * onActivityResult writes the picked company into kuaidiming, which returngoods later reads.
 * returngoods posts the form with xUtils, parses the JSON reply with fastjson, and closes the
 * screen when errorCode is "0".
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.SelectKuaiDiActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TuiHuoDetailActivity extends BaseActivity {
    private RadioGroup radioGroupFaPiao;
    private RadioButton rb_Yes;
    private RadioButton rb_No;
    private LinearLayout lin_wuliu;
    private LinearLayout lin_qita;
    private RelativeLayout rel_xuankuaidi;
    private EditText yundan_num;
    private EditText qita;
    private TextView txtAddProSave;
    private TextView kuaidiming;
    // "1": returned via courier, "2": returned another way
    private String sendtype = "1";
    // 0: courier fields are required, 1: the other-way description is required
    private int send = 0;
    /**
     * Kept only to show the picker's result; the request reads the kuaidiming text instead of this
     * field.
     */
    private String logisticscompany;
    /**
     * Overwritten from the "oid" extra in initView and then sent as a string.
     */
    private int oid = 0;
    private String sellerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_huo_detail);
        initView();
    }

    /**
     * Builds the body from the session values in BaseApplication plus this screen's state, and the
     * send flag picks which fields are added: with send 1 only othernumber is added, so any typed
     * courier details are left out of the request.
     */
    private void returngoods() {
        Timber.d("@@ BaseApplication.id=" + BaseApplication.id);
        Timber.d("@@ BaseApplication.source=" + BaseApplication.Source);
        Timber.d("@@ BaseApplication.version=" + BaseApplication.VersionName);
        Timber.d("@@ oid=" + oid);
        Timber.d("@@ sendtype=" + sendtype);
        RequestParams params = new RequestParams("http://test.example/interface/returngoods");
        params.addBodyParameter("uid",  BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        params.addBodyParameter("sendtype", sendtype);
        params.addBodyParameter("sellerid", sellerid);
        if (send == 0) {
            params.addBodyParameter("logisticscompany", kuaidiming.getText().toString());
            params.addBodyParameter("sendnumber", yundan_num.getText().toString());
        }

        if (send == 1) {
            params.addBodyParameter("othernumber", qita.getText().toString());
        }
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply skips both the toast and finish, but the EventBus post below
                // still runs.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Any errorCode other than "0" shows the server's msg and keeps the screen
                    // open so the user can correct and resend.
                    if (errorCode.equals("0")) {
                        CustomToast.showToast("提交成功");
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                // Posted after every successful transport, whether or not the server accepted the
                // return, so subscribers to this string are notified either way.
                EventBus.getDefault().post("dingdan");
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures show the saved-failure string resource, leave the screen open
                // and post nothing to EventBus.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ " + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });


    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("退货");
        // getExtras() must be non-null, so the caller has to supply extras; a missing "oid" reads
        // as 0 and a missing "sellerid" as null.
        oid = getIntent().getExtras().getInt("oid");
        sellerid = getIntent().getExtras().getString("sellerid");
        radioGroupFaPiao = (RadioGroup) findViewById(R.id.radioGroupFaPiao);
        rb_Yes = (RadioButton) findViewById(R.id.rb_Yes);
        rb_No = (RadioButton) findViewById(R.id.rb_No);

        lin_wuliu = (LinearLayout) findViewById(R.id.lin_wuliu);
        lin_qita = (LinearLayout) findViewById(R.id.lin_qita);

        rel_xuankuaidi= (RelativeLayout) findViewById(R.id.rel_xuankuaidi);
        yundan_num = (EditText) findViewById(R.id.yundan_num);
        qita = (EditText) findViewById(R.id.qita);

        txtAddProSave = (TextView) findViewById(R.id.txtAddProSave);
        kuaidiming= (TextView) findViewById(R.id.kuaidiming);
        // Fires only on a change, so until the user switches, the field defaults keep courier
        // mode.
        radioGroupFaPiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rb_Yes:
                        lin_wuliu.setVisibility(View.VISIBLE);
                        lin_qita.setVisibility(View.GONE);
                        sendtype = "1";
                        send = 0;
                        break;
                    case R.id.rb_No:
                        lin_wuliu.setVisibility(View.GONE);
                        lin_qita.setVisibility(View.VISIBLE);
                        sendtype = "2";
                        send = 1;
                        break;
                }
            }
        });



        rel_xuankuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_com = new Intent(TuiHuoDetailActivity.this, SelectKuaiDiActivity.class);
                // Request code 2 must match the check in onActivityResult, or the picked company
                // is never shown.
                startActivityForResult(intent_com, 2);
            }
        });
        txtAddProSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // send is only ever set to 0 or 1, so exactly one of these two checks runs per
                // click.
                if (send == 0) {
                    // Both the company name and the waybill number must be non-empty before
                    // anything is sent.
                    if (!TextUtils.isEmpty(kuaidiming.getText().toString()) && !TextUtils.isEmpty(yundan_num.getText().toString())){
                        returngoods();
                    } else {
                        CustomToast.showToast("请完善退货信息");
                    }
                }

                if (send == 1) {
                    if (!TextUtils.isEmpty(qita.getText().toString())) {
                        returngoods();
                    } else {
                        CustomToast.showToast("请填写其它方式说明");
                    }
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker does not return RESULT_OK, so the previously chosen company text
        // stays as it was.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            logisticscompany = data.getStringExtra("KuaiDiCom");
            kuaidiming.setText(logisticscompany);
            Timber.d("@@@@ ComType=" + data.getStringExtra("KuaiDiCom"));
        }
        // super still runs for every request code, including 2.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
