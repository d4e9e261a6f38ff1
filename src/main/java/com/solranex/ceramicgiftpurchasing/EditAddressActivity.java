/*
 * Creates a new shipping address, or edits one passed in as a ShippingAddress extra, and posts it
 * to the server. isAdd turns false when an address was passed; it picks between the add and update
 * endpoints and decides whether raid is sent. The region ids proid, coid and couid start from the
 * passed address. When that is zero they fall back to AddressData lookups indexed by positions
 * saved in the "AddressID" preferences. Whatever SelectAddressComActivity returns for request code
 * 1122 replaces them. Saving validates the required fields, addreceiveaddress sends the POST, and
 * the screen closes only on errorCode 0.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ShippingAddress;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑收货地址
 */
public class EditAddressActivity extends BaseActivity {


    private EditText et_Consignee;
    private EditText et_TradeName;
    private EditText et_ContactNumber;
    private EditText et_Address;
    private LinearLayout linearLayoutSelectAddress;
    private TextView tv_InTheArea;
    private TextView ev_pleaseChoose;
    private SharedPreferences sp;
    /**
     * Positions into the AddressData tables, not ids; each defaults to 0 when nothing was saved
     * under its key.
     */
    private int getShengid;
    private int getShiid;
    private int getQuid;
    /**
     * Region ids sent to the server; they stay 0 for a new address until a region is picked.
     */
    private int proid;
    private int coid;
    private int couid;

    private ShippingAddress shippingAddress;
    /**
     * Stays true unless initView loads an existing address.
     */
    private boolean isAdd = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // Must run before initView, which uses the saved positions to compute fallback region ids.
        sp = getSharedPreferences("AddressID", 0);
        getShengid = sp.getInt("shengid", 0);
        getShiid = sp.getInt("shiid", 0);
        getQuid = sp.getInt("quid", 0);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        // Null when the screen was opened to add an address, which decides the title and the isAdd
        // mode.
        shippingAddress = (ShippingAddress) getIntent().getSerializableExtra("shippingAddress");
        Timber.d("@@@ shippingAddress" +JSON.toJSONString(shippingAddress));
        if (shippingAddress==null){
            tv_title.setText("添加地址");
        }else{
            tv_title.setText(getResources().getString(R.string.EditAddress));
        }
        tv_compile.setVisibility(View.VISIBLE);
        tv_compile.setText(getResources().getString(R.string.Save));

        et_Consignee = (EditText) findViewById(R.id.et_Consignee);
        et_TradeName = (EditText) findViewById(R.id.et_TradeName);
        et_ContactNumber = (EditText) findViewById(R.id.et_ContactNumber);
        et_Address = (EditText) findViewById(R.id.et_Address);
        tv_InTheArea = (TextView) findViewById(R.id.tv_InTheArea);
        ev_pleaseChoose = (TextView) findViewById(R.id.ev_pleaseChoose);
        linearLayoutSelectAddress = (LinearLayout) findViewById(R.id.linearLayoutSelectAddress);
        if (shippingAddress!=null){
            et_Consignee.setText(shippingAddress.getConsignee());
            // Moves the cursor to the end of the prefilled consignee name.
            et_Consignee.setSelection(shippingAddress.getConsignee().length());
            et_TradeName.setText(shippingAddress.getCompanyname());
            et_ContactNumber.setText(shippingAddress.getPhone());
            et_Address.setText(shippingAddress.getAddress());
            isAdd = false;

            // A zero identifier counts as unset. For example, if getI_c_identifier() is 0 and the
            // saved positions are 2 and 5, coid becomes AddressData.C_ID[2][5].
            if (shippingAddress.getI_c_identifier()!=0){
                coid = shippingAddress.getI_c_identifier();
            }else{
                coid = AddressData.C_ID[getShengid][getShiid];
            }
            if (shippingAddress.getI_p_identifier()!=0){
                proid = shippingAddress.getI_p_identifier();
            }else{
                proid= AddressData.P_ID[getShengid];
            }
            if (shippingAddress.getI_co_identifier()!=0){
                couid = shippingAddress.getI_co_identifier();
            }else{
                couid = AddressData.C_C_ID[getShengid][getShiid][getQuid];
            }
            // Only this text is checked when saving, not the ids behind it.
            tv_InTheArea.setText(shippingAddress.getPrefecture());
            Timber.d("@@@  coid=" +coid);
            Timber.d("@@@  proid=" +proid);
            Timber.d("@@@  couid=" +couid);

        }

        linearLayoutSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(EditAddressActivity.this, SelectAddressComActivity.class);
                // The request code 1122 is matched in onActivityResult to accept the chosen
                // region.
                startActivityForResult(intent3, 1122);
            }
        });

        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consignee, phone, region text and detailed address are required, while company
                // name is optional. Checks stop at the first empty field with its own message.
                if (TextUtils.isEmpty(et_Consignee.getText().toString())) {
                    CustomToast.showToast(getResources().getString(R.string.PleaseInputTheConsigneeName));
                } else if (TextUtils.isEmpty(et_ContactNumber.getText().toString())) {
                    CustomToast.showToast(getResources().getString(R.string.PleaseEnterThePhoneNumber));
                } else if (TextUtils.isEmpty(tv_InTheArea.getText().toString())) {
                    CustomToast.showToast("请选择所在地区");
                } else if (TextUtils.isEmpty(et_Address.getText().toString())) {
                    CustomToast.showToast(getResources().getString(R.string.PleaseEnterTheAddressInDetail));
                } else {
                    addreceiveaddress();
                }
            }
        });
    }


    /**
     * 新增或编辑
     * 提交保存地址给服务器
     */
    private void addreceiveaddress() {
        Timber.d("@@@ isAdd=" +isAdd);
        RequestParams params;
        // The mode chosen in initView selects which endpoint receives the same body fields.
        if (isAdd){
            params = new RequestParams("http://api.example/interface/addreceiveaddress");
        }else{
            params = new RequestParams("http://api.example/interface/updateceiveaddress");
        }

        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("consignee", et_Consignee.getText().toString());
        params.addBodyParameter("companyname", et_TradeName.getText().toString());
        params.addBodyParameter("phone", et_ContactNumber.getText().toString());
        params.addBodyParameter("address", et_Address.getText().toString());
        // Ids are sent as decimal strings, so an unset id goes as "0".
        params.addBodyParameter("proid", proid+"");
        params.addBodyParameter("coid", coid+"");
        params.addBodyParameter("couid", couid+"");
        Timber.d("@@@BaseApplication.id= " +BaseApplication.id);
        Timber.d("@@@BaseApplication.Source= " +BaseApplication.Source);
        Timber.d("@@@BBaseApplication.VersionName= " +BaseApplication.VersionName);
        if (!isAdd){
            // Sent only for updates; shippingAddress is non-null here because isAdd becomes false
            // only after it was loaded.
            params.addBodyParameter("raid", shippingAddress.getId()+"");
            Timber.d("@@@raid= " +shippingAddress.getId());
        }
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result );
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode 0 closes the screen and confirms; any other code shows the
                    // server's msg.
                    if (errorCode == 0) {
                        EditAddressActivity.this.finish();
                        CustomToast.showToast("保存成功");
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty response body counts as a failed save.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d(ex+"");
                CustomToast.showToast(getResources().getString(R.string.saverFail));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the region picker is used; a cancel keeps the earlier ids
        // and region text. Missing id extras default to 0.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            proid = data.getIntExtra("shengId", 0);
            coid = data.getIntExtra("shiId", 0);
            couid = data.getIntExtra("quId", 0);
            tv_InTheArea.setText(data.getStringExtra("addr"));
            Timber.d("@@@ proid" +proid);
            Timber.d("@@@ coid" +coid);
            Timber.d("@@@ couid" +couid);
            Timber.d("@@@ data.getStringExtra(\"ADDRESS1\")" + data.getStringExtra("addr"));
        }
        // The base class still receives every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
