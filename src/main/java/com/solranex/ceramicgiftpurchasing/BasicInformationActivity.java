/*
 * Account menu for a signed-in user that sends each tapped entry to its own screen. Which edit
 * screen opens, and whether the ll_isShow group appears, depends on BaseApplication.usertype.
 * Logout clears the session, posts the string "UserType" on the default EventBus so subscribers
 * can update, and closes this screen.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人基本资料页
 */
public class BasicInformationActivity extends BaseActivity {
    private TextView tv_ModifyTheBasicInformation;
    private TextView tv_ChangePassword;
    private TextView tv_ModifyTheCellPhoneNumber;
    private TextView tv_ManagementOfShippingAddress;
    private TextView tv_ManageYourContacts;
    private Button btn_LogOut;
    private LinearLayout ll_isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.BasicInformation));
        this.btn_LogOut = (Button) findViewById(R.id.btn_LogOut);
        this.tv_ModifyTheBasicInformation = (TextView) findViewById(R.id.tv_ModifyTheBasicInformation);
        this.tv_ChangePassword = (TextView) findViewById(R.id.tv_ChangePassword);
        this.tv_ModifyTheCellPhoneNumber = (TextView) findViewById(R.id.tv_ModifyTheCellPhoneNumber);
        this.tv_ManagementOfShippingAddress = (TextView) findViewById(R.id.tv_ManagementOfShippingAddress);
        this.tv_ManageYourContacts = (TextView) findViewById(R.id.tv_ManageYourContacts);
        this.ll_isShow = (LinearLayout) findViewById(R.id.ll_isShow);

        btn_LogOut.setOnClickListener(this);
        tv_ModifyTheBasicInformation.setOnClickListener(this);
        tv_ChangePassword.setOnClickListener(this);
        tv_ModifyTheCellPhoneNumber.setOnClickListener(this);
        tv_ManagementOfShippingAddress.setOnClickListener(this);
        tv_ManageYourContacts.setOnClickListener(this);

        // The group is visible only when usertype is exactly "1" and hidden for every other value.
        if (BaseApplication.usertype.equals("1")) {//1,个体;2,企业
            ll_isShow.setVisibility(View.VISIBLE);
        } else {
            ll_isShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_LogOut:
                // The event is posted after LogOut returns and before finish, so subscribers
                // receive it after the session is cleared.
                BaseApplication.instance.LogOut();
                Log.e("===1===", "====");
                EventBus.getDefault().post("UserType");
                Log.e("===2===", "====");
                finish();
                break;
            case R.id.tv_ModifyTheBasicInformation://修改基本信息
                // Only usertype "1" opens the personal form; any other value, including an empty
                // one, opens the company form.
                if (BaseApplication.usertype.equals("1")) {
                    openActivity(BasicInfoActivity.class);
                } else {
                    openActivity(BasicInfoCompanyActivity.class);
                }
                break;
            case R.id.tv_ModifyTheCellPhoneNumber://修改手机号
                openActivity(ChangeTheCellPhoneNumberActivity.class);
                break;
            case R.id.tv_ManagementOfShippingAddress://管理送货地址
                openActivity(ManagementShippingAddressActivity.class);
                break;
            case R.id.tv_ManageYourContacts://管理你的联系人
                openActivity(ManageContactsActivity.class);
                break;
            case R.id.tv_ChangePassword://修改密码
                openActivity(ChangePasswordActivity.class);
                break;

        }

    }
}
