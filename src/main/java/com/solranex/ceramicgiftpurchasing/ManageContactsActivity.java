/*
 * Shows the signed-in user's contacts in a list fetched from the shop server, and lets the user
 * add, edit, delete or mark one as default. Each time the screen resumes, getcontactperson posts
 * the user ID and builds a new RecyclerView adapter from the returned JSON array, so coming back
 * from the add or edit screens shows fresh data. Setting a default or confirming a delete posts
 * the user ID, password, source and version read from BaseApplication, and on errorCode 0 reloads
 * the whole list rather than changing the stored list in place. Each row's click and check
 * listeners call back into the activity's private request methods.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.Contacts;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 管理你的联系人
 */
public class ManageContactsActivity extends BaseActivity {

    /**
     * Opens the add-contact screen; the new contact appears only through the reload in onResume.
     */
    private Button btn_AddAContact;
    private RecyclerView rv_contacts_list;

    /**
     * Replaced as a whole by each successful load; it starts empty, so it is never null before the
     * first reply.
     */
    private List<Contacts> contactses=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_contacts);
        // Must run after setContentView, because it looks up views in the inflated layout;
        // tv_title comes from the base class's initView.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.ManageYourContacts));
        btn_AddAContact = (Button) findViewById(R.id.btn_AddAContact);
        rv_contacts_list = (RecyclerView) findViewById(R.id.rv_contacts_list);
        rv_contacts_list.setLayoutManager(new LinearLayoutManager(this));
        btn_AddAContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加联系人
                openActivity(AddAContactActivity.class);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means changes made in AddAContactActivity or
        // EditAContactActivity show up when the user returns.
        getcontactperson();
    }

    /**
     * 获取联系人列表
     */
    private void getcontactperson() {
        // Only the user ID is sent; the reply is a JSON object with errorCode, msg and data
        // fields.
        RequestParams params=new RequestParams("http://shop.example/interface/getcontactperson");
        params.addBodyParameter("uid", "" + BaseApplication.id);//用户ID
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue gives 0 when the key is absent, and 0 is the success
                    // code, so a reply without errorCode takes the success branch.
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (code == 0) {
                        //得到原始json，把list装换成json字符串
                        String jsonstring = JSONArray.parseArray(data).toJSONString();
                        //再把Json字符串解析成list对象
                         contactses = JSON.parseArray(jsonstring, Contacts.class);
                        // A new adapter is set on every load instead of refreshing the old one, so
                        // every row and its listeners match the latest server list.
                        rv_contacts_list.setAdapter(new ManageContactsAdapter(contactses));
                    }else {
                        CustomToast.showToast(msg);
                    }
                }else {
                    // An empty reply body counts as a failure: the generic failure text is shown
                    // and the previous adapter stays in place.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ ex=" + ex);
                // Network or server errors leave the list that is already shown unchanged.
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
     * 设定默认联系人
     * @param contactid
     */
    private void setdefaultcontact(String contactid){
        // Unlike the list request, this one also sends the password, source and version.
        RequestParams params=new RequestParams("http://shop.example/interface/setdefaultcontact");
        params.addBodyParameter("uid", "" + BaseApplication.id);//用户ID
        params.addBodyParameter("passwd", BaseApplication.password);//用户密码
        params.addBodyParameter("contactid", contactid);//设定的联系人ID
        params.addBodyParameter("source", BaseApplication.Source);//来源
        params.addBodyParameter("version", BaseApplication.VersionName);//版本号
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code == 0) {
                        JSON.parseObject(result).getString("data");
                        // After the server accepts the change, the list is fetched again, so the
                        // checked button follows the server's default rather than the local tap.
                        getcontactperson();
                    }else{
                        // On a non-zero code the server's message is shown. An empty reply or an
                        // error is only logged, so the radio button keeps the state the tap left
                        // until the next reload.
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@"+ result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@"+ ex);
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
     * 删除联系人
     * @param contactid 联系人ID
     */
    private void removecontact(final String contactid){
        // The delete request is built and sent only inside the Confirm handler; Cancel has a null
        // listener and just closes the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(getResources().getString(R.string.Hint));
        normalDialog.setMessage(getResources().getString(R.string.SureYouWantToDeleteThisContact));
        normalDialog.setPositiveButton(getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params=new RequestParams("http://shop.example/interface/removecontact");
                params.addBodyParameter("uid", "" + BaseApplication.id);//用户ID
                params.addBodyParameter("passwd", BaseApplication.password);//用户密码
                params.addBodyParameter("contactid", contactid);//删除的联系人ID
                params.addBodyParameter("source", BaseApplication.Source);//来源
                params.addBodyParameter("version", BaseApplication.VersionName);//版本号
                x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            int code = JSON.parseObject(result).getIntValue("errorCode");
                            String msg = JSON.parseObject(result).getString("msg");
                            if (code == 0) {
                                JSON.parseObject(result).getString("data");
                                // Fetching again removes the deleted row from the list.
                                getcontactperson();
                            }else{
                                CustomToast.showToast(msg);
                            }
                        }
                        Timber.d("@@@@@@@@@@"+ result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Timber.d("@@@@@@@@@@"+ ex);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
        normalDialog.show();
    }

    /**
     * Binds one Contacts object to each row. It is an inner class so it can call the activity's
     * private request methods and openActivity.
     */
    class ManageContactsAdapter extends BaseQuickAdapter<Contacts> {

        public ManageContactsAdapter(List<Contacts> data) {
            super(R.layout.adapter_manage_contacts, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final Contacts contacts) {
            baseViewHolder.setText(R.id.tv_Recipients, contacts.getName())
                    .setText(R.id.tv_PhoneNumber, "电话： " + contacts.getMobile());
            baseViewHolder.setText(R.id.tv_name, contacts.getCompanyName())
                    .setText(R.id.tv_moble, "手机： " + contacts.getPhone())
                    .setText(R.id.tv_zhiwei, contacts.getPost());
            RadioButton rb_Logistics=(RadioButton)baseViewHolder.getView(R.id.rb_Logistics);
            ImageView iv_head = (ImageView) baseViewHolder.getView(R.id.iv_head);
            // Glide loads the logo as a bitmap in the background and puts it into this row's
            // ImageView, which may be a recycled view.
            Glide.with(ManageContactsActivity.this).load(contacts.getLogo()).asBitmap().into(iv_head);
            // The old listener is removed before setChecked. Otherwise, restoring the checked
            // state on a recycled row would fire the previous row's listener and send a request
            // for the wrong contact.
            rb_Logistics.setOnCheckedChangeListener(null);

            if (contacts.isdefault()) {
                rb_Logistics.setChecked(true);
                rb_Logistics.setText("默认联系人");
                rb_Logistics.setTextColor(getResources().getColor(R.color.colorTextRed));
            }else {
                rb_Logistics.setChecked(false);
                rb_Logistics.setText("设为默认");
                rb_Logistics.setTextColor(getResources().getColor(R.color.colorTextLight));
            }
            // Fires on every change of checked state, whether it becomes checked or unchecked, and
            // each time sends this row's cpid as the new default.
            rb_Logistics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Timber.d("点了"+contacts.getName()+"+++"+isChecked);
                    setdefaultcontact(contacts.getCpid());
                }
            });
            //编辑
            baseViewHolder.getView(R.id.tv_Compile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the contact's fields as strings under these fixed key names.
                    Bundle bundle=new Bundle();
                    bundle.putString("contactid",contacts.getCpid());
                    bundle.putString("name",contacts.getName());
                    bundle.putString("mobile",contacts.getMobile());
                    bundle.putString("zhiwei",contacts.getPost());
                    bundle.putString("phone",contacts.getPhone());
                    bundle.putString("xianshi",contacts.getShow());
                    openActivity(EditAContactActivity.class,bundle);
                }
            });
            //删除
            baseViewHolder.getView(R.id.tv_Delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only shows the confirmation dialog; nothing is sent until the user confirms.
                    removecontact(contacts.getCpid());
                }
            });
        }
    }
    /**
     * Parses JSON array text straight into Contacts objects, the same result getcontactperson gets
     * through its extra round trip.
     */
    public List<Contacts> parseData(String data) {
        return JSON.parseArray(data, Contacts.class);
    }
}
