/*
 * Lists the user's shipping addresses from the shop server and lets the user add, edit, delete or
 * pick a default address. rceiveaddresslist runs on every resume and after each successful delete
 * or default change; it replaces the adapter and switches between the list and the no-content
 * text. Deleting goes through a full-screen confirmation popup, and choosing a default goes
 * through each row's radio button. Both requests post the user ID, password, source and version
 * from BaseApplication, plus the address ID as raid, and the list is always rebuilt from the
 * server's reply.
 */
package com.solranex.ceramicgiftpurchasing;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ShippingAddress;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description ：管理收货地址
 */
public class ManagementShippingAddressActivity extends BaseActivity {


    /**
     * Opens EditAddressActivity with no extras, for a new address; the row's edit button passes an
     * existing address instead.
     */
    private Button btn_AddNewAddress;

    private RecyclerView rv_address_list;

    /**
     * Null until the first successful load, because it is assigned only when errorCode is 0.
     */
    private List<ShippingAddress> shippingAddresses;
    /**
     * The delete popup is dropped down from this view.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Shown instead of the list when the load fails or returns no addresses.
     */
    private TextView txtNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_shipping_address);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.ManagementShippingAddress));
        btn_AddNewAddress = (Button) findViewById(R.id.btn_AddNewAddress);
        rv_address_list = (RecyclerView) findViewById(R.id.rv_address_list);
        rv_address_list.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        txtNoContent = (TextView) findViewById(R.id.txtNoContent);

        btn_AddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到编辑地址
                openActivity(EditAddressActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up addresses that were added or edited in EditAddressActivity.
        rceiveaddresslist();
    }

    /**
     * 收货地址列表
     */
    private void rceiveaddresslist() {
        RequestParams params = new RequestParams("http://shop.example/interface/rceiveaddresslist");
        params.addBodyParameter("uid", "" + BaseApplication.id);//	用户ID
        params.addBodyParameter("passwd", BaseApplication.password);//		用户密码
        params.addBodyParameter("source", BaseApplication.Source);//	来源
        params.addBodyParameter("version", BaseApplication.VersionName);//	版本号
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                if (!TextUtils.isEmpty(result)) {
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code == 0) {
                        // The list is made visible first and then hidden again if the parsed array
                        // is empty. For example, data "[]" gives a size of 0, so txtNoContent is
                        // shown and the list is hidden.
                        shippingAddresses = JSON.parseArray(data, ShippingAddress.class);
                        rv_address_list.setAdapter(new ChooseShippingAddressAdapter(shippingAddresses));
                        txtNoContent.setVisibility(View.GONE);
                        rv_address_list.setVisibility(View.VISIBLE);
                        if (shippingAddresses.size() == 0) {
                            txtNoContent.setVisibility(View.VISIBLE);
                            rv_address_list.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-zero code shows the server's message and hides the list behind
                        // the no-content text.
                        CustomToast.showToast(msg);
                        txtNoContent.setVisibility(View.VISIBLE);
                        rv_address_list.setVisibility(View.GONE);
                    }
                } else {
                    txtNoContent.setVisibility(View.VISIBLE);
                    rv_address_list.setVisibility(View.GONE);
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@  result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the visibility is left as it was, unlike the empty-reply
                // branch, which hides the list.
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
     * Deletes one address by raid; it is called only from the popup's confirm button.
     */
    private void detelerceiveaddress(String raid) {
        RequestParams params = new RequestParams("http://shop.example/interface/detelerceiveaddress");
        params.addBodyParameter("uid", "" + BaseApplication.id);//用户ID
        params.addBodyParameter("passwd", BaseApplication.password);//用户密码
        params.addBodyParameter("source", BaseApplication.Source);//来源
        params.addBodyParameter("version", BaseApplication.VersionName);//版本号
        params.addBodyParameter("raid", raid);//要删除的地址Id
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                if (!TextUtils.isEmpty(result)) {
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code == 0) {
                        // The refetch starts before the toast. msg is shown whatever the code, so
                        // both success and failure display the server's text.
                        rceiveaddresslist();
                    }
                    CustomToast.showToast(msg);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure only shows a message; the list is not reloaded.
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
     * Makes raid the default address; reached from a row's radio button only when that button
     * becomes checked.
     */
    private void defaultrceiveaddress(String raid) {
        RequestParams params = new RequestParams("http://shop.example/interface/defaultrceiveaddress");
        params.addBodyParameter("uid", "" + BaseApplication.id);//用户ID
        params.addBodyParameter("passwd", BaseApplication.password);//用户密码
        params.addBodyParameter("source", BaseApplication.Source);//来源
        params.addBodyParameter("version", BaseApplication.VersionName);//版本号
        params.addBodyParameter("raid", raid);//要设为默认地址的ID
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                if (!TextUtils.isEmpty(result)) {
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code == 0) {
                        // Reloading makes only the server's default appear checked, and clears the
                        // button that was checked before.
                        rceiveaddresslist();
                        CustomToast.showToast("设置成功");
                    } else {
                        CustomToast.showToast(msg);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                // The list is reloaded on failure too, which puts the tapped radio button back to
                // the server's state.
                rceiveaddresslist();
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
     * Binds one ShippingAddress to each row. It is an inner class so it can reach the activity's
     * private requests and showPopWindows.
     */
    class ChooseShippingAddressAdapter extends BaseQuickAdapter<ShippingAddress> {

        public ChooseShippingAddressAdapter(List<ShippingAddress> data) {
            super(R.layout.adapter_managementshippingaddress, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final ShippingAddress shippingAddress) {
            // The address text joins prefecture and address with no separator; for example, "Area"
            // and "Street 1" become "AreaStreet 1".
            baseViewHolder.setText(R.id.tv_Recipients, shippingAddress.getConsignee())
                    .setText(R.id.tv_PhoneNumber, shippingAddress.getPhone())
                    .setText(R.id.tv_CompanyNname, shippingAddress.getCompanyname())
                    .setText(R.id.tv_ShippingAddress, shippingAddress.getPrefecture() + shippingAddress.getAddress());
            //编辑
            baseViewHolder.getView(R.id.tv_Compile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The whole object goes in through putSerializable, which requires
                    // ShippingAddress to be Serializable.
                    b.putSerializable("shippingAddress", shippingAddress);
                    openActivity(EditAddressActivity.class, b);
                }
            });
            //删除
            baseViewHolder.getView(R.id.tv_Delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric ID is turned into a string because the request sends raid as a
                    // body parameter.
                    showPopWindows("确定要删除该地址吗？", String.valueOf(shippingAddress.getId()));
                }
            });
            /**
             * 选择默认地址
             */
            RadioButton rb_Logistics = (RadioButton) baseViewHolder.getView(R.id.rb_Logistics);
            // Cleared before setChecked so that binding a recycled row does not trigger the
            // previous row's listener and send a default request.
            rb_Logistics.setOnCheckedChangeListener(null);
            if (shippingAddress.isIsdefault()) {
                rb_Logistics.setChecked(true);
            } else {
                rb_Logistics.setChecked(false);
            }
            rb_Logistics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked sends a request; unchecking does nothing.
                    if (isChecked) {
                        defaultrceiveaddress(String.valueOf(shippingAddress.getId()));
                    }
                }
            });


            // This runs after the new listener is attached. setChecked repeats the state already
            // set above, so nothing changes and the listener is not called; the block mainly sets
            // the label and its colour.
            if (shippingAddress.isIsdefault()) {
                rb_Logistics.setChecked(true);
                rb_Logistics.setText("默认地址");
                rb_Logistics.setTextColor(getResources().getColor(R.color.colorTextRed));
            } else {
                rb_Logistics.setChecked(false);
                rb_Logistics.setText("设为默认");
                rb_Logistics.setTextColor(getResources().getColor(R.color.colorTextLight));
            }
        }
    }

    private void showPopWindows(String text, final String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_zhiding, null, false);
        // The popup's width and height match the parent, and it is created focusable. It is shown
        // below the title layout with a transparent background drawable.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        // The same popup layout is filled with the prompt text passed in by the caller.
        txtTiShi.setText(text);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The delete request is sent and the popup closes at once; the list is refreshed later,
        // when the server replies.
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                detelerceiveaddress(id);
                popupWindow.dismiss();
            }
        });
    }
}
