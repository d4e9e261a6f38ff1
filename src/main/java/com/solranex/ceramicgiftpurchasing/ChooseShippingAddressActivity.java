/*
 * Shows the signed-in user's shipping addresses and hands the one the user taps back to the screen
 * that started this one. Each onResume posts the user's credentials to the address-list endpoint,
 * parses the "data" array into ShippingAddress objects and installs a fresh adapter over them.
 * Tapping a row puts that address in the result intent under "ShippingAddress" with RESULT_OK and
 * finishes. The title-bar action opens ManagementShippingAddressActivity, and the onResume reload
 * shows any edits made there when the user returns.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ShippingAddress;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收货地址页面
 */

public class ChooseShippingAddressActivity extends BaseActivity {
    private RecyclerView rv_address_list;
    /**
     * Starts empty so the adapter built in initView has a list before any response; a successful
     * load replaces this reference rather than filling the existing list.
     */
    private List<ShippingAddress> shippingAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_shipping_address);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.ChooseShippingAddress));
        tv_compile.setVisibility(View.VISIBLE);
        tv_compile.setText(getResources().getString(R.string.Management));
        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ManagementShippingAddressActivity.class);
            }
        });
        rv_address_list = (RecyclerView) findViewById(R.id.rv_address_list);
        rv_address_list.setLayoutManager(new LinearLayoutManager(this));
        // Until the request in onResume succeeds, the list shows no rows.
        rv_address_list.setAdapter(new ChooseShippingAddressAdapter(shippingAddresses));
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate also refreshes the list after returning from the
        // management screen.
        super.onResume();
        //收货地址列表
        rceiveaddresslist();
    }

    /**
     * 收货地址列表
     */
    private void rceiveaddresslist() {
        String url = "http://api.example/interface/rceiveaddresslist";
        RequestParams params = new RequestParams(url);
        // Appending "" turns the id into the string form the body parameter needs.
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The error code is compared as the string "0"; for any other value the
                    // server's msg is shown and the list is left as it was.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
// 解析data
                        String data = JSON.parseObject(result).getString("data");
// 解析data

                        JSONArray jsonarray = JSON.parseArray(data);

                        // The data array is serialized again and parsed with the ShippingAddress
                        // class, which gives a typed list that replaces the field.
                        shippingAddresses = JSON.parseArray(jsonarray.toJSONString(), ShippingAddress.class);

                        // A new adapter is built over the new list instead of updating the one
                        // from initView, so the rows always match the latest response.
                        rv_address_list.setLayoutManager(new LinearLayoutManager(ChooseShippingAddressActivity.this));
                        rv_address_list.setAdapter(new ChooseShippingAddressAdapter(shippingAddresses));

                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty response body gets the generic failure toast, the same one used for
                    // network errors.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 收货地址适配器
     */
    class ChooseShippingAddressAdapter extends BaseQuickAdapter<ShippingAddress> {

        /**
         * Each row is inflated from adapter_chooseshippingaddress and bound in convert.
         */
        public ChooseShippingAddressAdapter(List<ShippingAddress> data) {
            super(R.layout.adapter_chooseshippingaddress, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final ShippingAddress shippingAddress) {
            // The listener captures this row's address, so each row returns its own entry.
            baseViewHolder.getView(R.id.ll_enterprise_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ChooseShippingAddressActivity.this, SubmitOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShippingAddress", shippingAddress);
                    intent.putExtras(bundle);
                    // The result is set before finish so that the starting activity gets the
                    // address together with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            TextView txtShouJianRen = (TextView) baseViewHolder.getView(R.id.txtShouJianRen);
            TextView txtPhone = (TextView) baseViewHolder.getView(R.id.txtPhone);
            TextView txtComName = (TextView) baseViewHolder.getView(R.id.txtComName);
            TextView txtShouHuoAddress = (TextView) baseViewHolder.getView(R.id.txtShouHuoAddress);
            txtShouJianRen.setText(shippingAddress.getConsignee());
            txtPhone.setText(shippingAddress.getPhone());
            txtComName.setText(shippingAddress.getCompanyname());
            // A default address is shown with a highlighted prefix; any other address is shown as
            // region plus street.
            if (shippingAddress.isIsdefault()) {
                String s0 = "【默认地址】";
                String str00 = shippingAddress.getPrefecture();
                String str0 = shippingAddress.getAddress();
                String sum = s0 + str00 + str0;
                SpannableStringBuilder style = null;
                style = new SpannableStringBuilder(sum);
                // Indices 0 to 6 cover exactly the six characters of the 【默认地址】 prefix. For
                // example, 【默认地址】 + "A区" + "B路1号" colours only the first six characters red and
                // leaves the region and street in the normal colour.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextRed)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txtShouHuoAddress.setText(style);
                txtShouHuoAddress.setPadding(9, 16, 16, 16);
            } else {
                // This is a plain concatenation with no separator; for example, "A区" and "B路1号"
                // become "A区B路1号".
                txtShouHuoAddress.setText(shippingAddress.getPrefecture() + shippingAddress.getAddress());
            }
        }
    }
}
