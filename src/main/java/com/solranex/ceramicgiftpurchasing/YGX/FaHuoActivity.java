/*
 * Ship-goods screen for one order. onCreate reads the order record ("neirong"), oid and stid from
 * the intent, and the order's sendtype picks the form. "2" asks for a free-text delivery note; any
 * other value asks for a courier and a tracking number. The courier comes back from
 * SelectKuaiDiActivity under request code 1 and is kept in kuaiDiCom. onClick checks the fields
 * for the active form before sendgoods posts them. Success closes the screen and posts the string
 * "seller" on the default EventBus.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FaHuoActivity extends BaseActivity {

    private TextView txtChooseKuaiDi,txtFaHuoPeiSong,txtTiJiao;
    private EditText editQiTa,editYuDanCode;
    /**
     * Sent unchanged as "stid"; it stays "" only until onCreate overwrites it with the extra.
     */
    private String stid="";
    private OrderListmai orderListmai;
    private int oid=0;
    /**
     * Stays null until a courier is picked; onClick uses null to mean none was chosen.
     */
    private String kuaiDiCom;
    private LinearLayout linearLayoutKuaiDi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_huo);
        orderListmai= (OrderListmai) getIntent().getExtras().getSerializable("neirong");
        oid=getIntent().getExtras().getInt("oid");
        stid=getIntent().getExtras().getString("stid");
        Timber.d("@@@@ oid="+oid);
        Timber.d("@@@@ stid="+stid);
        Timber.d("@@@  orderListmai="+JSON.toJSONString(orderListmai));
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.sendGoods);
        txtChooseKuaiDi=(TextView)findViewById(R.id.txtChooseKuaiDi);
        txtFaHuoPeiSong=(TextView)findViewById(R.id.txtFaHuoPeiSong);
        txtTiJiao=(TextView)findViewById(R.id.txtTiJiao);
        editQiTa=(EditText)findViewById(R.id.editQiTa);
        editYuDanCode=(EditText)findViewById(R.id.editYuDanCode);
        linearLayoutKuaiDi=(LinearLayout)findViewById(R.id.linearLayoutKuaiDi);
        // All three views send clicks to this activity's onClick override.
        txtChooseKuaiDi.setOnClickListener(this);
        txtFaHuoPeiSong.setOnClickListener(this);
        txtTiJiao.setOnClickListener(this);

        // Any sendtype other than "2", including an unknown one, falls into courier mode.
        if (orderListmai.getSendtype().equals("2")){
            //其他配送方式
            linearLayoutKuaiDi.setVisibility(View.GONE);
            editQiTa.setVisibility(View.VISIBLE);
            txtFaHuoPeiSong.setText("其他方式");
        }else {
            //快递
            linearLayoutKuaiDi.setVisibility(View.VISIBLE);
            editQiTa.setVisibility(View.GONE);
            txtFaHuoPeiSong.setText("物流/快递方式");
        }

    }

    private void sendgoods() {
        RequestParams params=new RequestParams("https://shop.example/interface/sendgoods");
        params.addBodyParameter("uid",""+BaseApplication.id);
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);

        params.addBodyParameter("oid",""+oid);
        // Uses the same sendtype test as initView, so only the fields of the visible form are
        // sent.
        if (orderListmai.getSendtype().equals("2")){
            params.addBodyParameter("otherdetail",editQiTa.getText().toString());
        }else {
            params.addBodyParameter("logisticscompany",kuaiDiCom);
            params.addBodyParameter("sendnumber",editYuDanCode.getText().toString());
        }

        params.addBodyParameter("stid",stid);



        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // Success finishes the screen before posting "seller", so the event reaches
                    // subscribers on the screens that remain.
                    if (errorCode.equals("0")) {
                        String data= JSON.parseObject(result).getString("data");
                        finish();
                        EventBus.getDefault().post("seller");
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // An empty body only logs. Nothing is shown to the user for it.
                Timber.d("@@@ ="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ ="+ex);
                // Only transport failures reach here; a non-zero errorCode is reported from
                // onSuccess with the server's message.
                Toast.makeText(BaseApplication.instance, "网络错误，发货未提交，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The click is passed to BaseActivity first, then matched against this screen's ids.
        super.onClick(view);
        switch (view.getId()){
            case R.id.txtChooseKuaiDi:
                //选择快递
                Intent intent=new Intent(FaHuoActivity.this, SelectKuaiDiActivity.class);
                // Request code 1 is the value onActivityResult checks for the courier result.
                startActivityForResult(intent,1);
                break;
            case R.id.txtTiJiao:
                 // Checks run in a fixed order: delivery note in mode "2"; otherwise courier
                 // chosen, then tracking number. Only the first missing item is reported.
                 if (orderListmai.getSendtype().equals("2")) {
                     if (TextUtils.isEmpty(editQiTa.getText().toString())) {
                         Toast.makeText(BaseApplication.instance, "请输入其他方式说明", Toast.LENGTH_SHORT).show();
                     } else {
                         sendgoods();
                     }
                 }else {
                     if (kuaiDiCom==null){
                         Toast.makeText(BaseApplication.instance, "请选择快递", Toast.LENGTH_SHORT).show();
                     }else {
                         if(TextUtils.isEmpty(editYuDanCode.getText().toString())){
                             Toast.makeText(BaseApplication.instance, "请输入运单号", Toast.LENGTH_SHORT).show();
                         }else {
                             sendgoods();
                         }
                     }
                 }
                 break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or another request code leaves the previous kuaiDiCom and label
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            kuaiDiCom= data.getStringExtra("KuaiDiCom");
            txtChooseKuaiDi.setText(kuaiDiCom);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
