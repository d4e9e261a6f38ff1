/*
 * Collects return details for one order and submits them as a return-goods request. The order id
 * comes from the "id" intent extra and defaults to 0. onClick checks the four fields in a fixed
 * order and calls returngoodpay only when all of them are filled. On errorCode "0" the activity
 * sets RESULT_OK with "fanhui" = "All", finishes and posts the string "seller" on EventBus; any
 * other code shows the server's msg and keeps the form open.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AllIndentFragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 退货
 */
public class TuiHuoActivity extends BaseActivity {

    private EditText editLianXiRen;
    private EditText editLianXiDianHua;
    private EditText editTuiHuoAddress;
    private EditText editTuiHuoShuoMing;
    private TextView txtTuiHuoTiJiao;
    /**
     * Order id sent as "oid"; it stays 0 when the intent carries no "id" extra.
     */
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_huo);
        id = getIntent().getIntExtra("id", 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("退货");
        editLianXiRen = (EditText) findViewById(R.id.editLianXiRen);
        editLianXiDianHua = (EditText) findViewById(R.id.editLianXiDianHua);
        editTuiHuoAddress = (EditText) findViewById(R.id.editTuiHuoAddress);
        editTuiHuoShuoMing = (EditText) findViewById(R.id.editTuiHuoShuoMing);
        txtTuiHuoTiJiao = (TextView) findViewById(R.id.txtTuiHuoTiJiao);
        txtTuiHuoTiJiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtTuiHuoTiJiao:
                // Fields are checked in order: contact name, phone, address, then explanation.
                // Only the first empty one gets a toast, and nothing is sent until all four have
                // text.
                if (TextUtils.isEmpty(editLianXiRen.getText().toString())){
                    CustomToast.showToast("请输入联系人");
                }else if (TextUtils.isEmpty(editLianXiDianHua.getText().toString())){
                    CustomToast.showToast("请输入联系电话");
                }else  if (TextUtils.isEmpty(editTuiHuoAddress.getText().toString())){
                    CustomToast.showToast("请输入退货地址");
                }else if (TextUtils.isEmpty(editTuiHuoShuoMing.getText().toString())){
                    CustomToast.showToast("请输入退货说明");
                }else {
                    returngoodpay();
                }

                break;

            default:
                break;
        }
    }


    private void returngoodpay() {
        RequestParams params = new RequestParams("https://api.example/interface/seller/returngoods");
        params.addBodyParameter("uid", ""+ BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "" );
        // The fields map to the server keys like this: explanation to contactpolicy, address to
        // contactaddress, phone to contactmobli and name to contactname.
        params.addBodyParameter("contactpolicy",editTuiHuoShuoMing.getText().toString());
        params.addBodyParameter("contactaddress", editTuiHuoAddress.getText().toString());
        params.addBodyParameter("contactmobli", editLianXiDianHua.getText().toString());
        params.addBodyParameter("contactname",editLianXiRen.getText().toString());
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            // A network failure shows a short message and leaves the form open, so the button can be
            // pressed again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("退货申请失败，请重试");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // An empty body does nothing: there is no toast and the form stays open.
                if (!TextUtils.isEmpty(result)) {
                    String code = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code.equals("0")) {
                        Intent intent = new Intent(TuiHuoActivity.this, AllIndentFragment.class);
                        intent.putExtra("fanhui","All");
                        // The result is set before finish() so the calling screen receives
                        // RESULT_OK together with the "fanhui" extra.
                        setResult(RESULT_OK,intent);
                        finish();
                        // The "seller" string is posted after finish(), so subscribers on the
                        // default EventBus are notified even though this screen is closing.
                        EventBus.getDefault().post("seller");
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }
        });
    }
}
