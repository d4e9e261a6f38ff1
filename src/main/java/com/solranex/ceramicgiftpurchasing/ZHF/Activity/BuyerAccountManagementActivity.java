/*
 * Collects bank-account binding details for either a person or a company, checks the form fields
 * in a fixed order, and posts them with xUtils to one of two binding endpoints. On errorCode "0"
 * the returned "data" is passed to BaseApplication.instance.SetUserInfo and the screen closes. The
 * company form also needs a business licence: the image comes back from SelectPicActivity under
 * request code 1, is decoded at a reduced size, written as a JPEG into the cache directory, and
 * uploaded, and the server's returned string is kept in url, which the company submit requires.
 * The bank type and certificate type come from picker screens under request codes 2 and 3.
 * BaseApplication.acctype and accstatus decide at start whether the form or a bound-status panel
 * is shown.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SelectPicActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户管理
 */
public class BuyerAccountManagementActivity extends BaseActivity {
    /**
     * Two submit buttons (personal and company), the two tab labels, and the labels that echo the
     * bank type and certificate type chosen in the picker screens.
     */
    private TextView txtSubmitApplications,txtSubmitApplicationsqiye,txtGeRen,txtGongSi,txt_banktype,txt_certype;
    private EditText editCakeBack;
    private CheckBox CheckBoxUserAgreement, CheckBoxUserAgreementqiye;
    private EditText editCompanyName, editEgalRepresentative, editCorporateAccount, editNameOfTheBank, editBankPaymentOfJonesLangLasalle, editAddress, editMail, editOrganizationCode,editMobile,Name1Hint,IDNumHint,PhoneNumHint, editCardNum;
    private ImageView imgBusinessLicense;
    private LinearLayout qiye,geren,linearLayoutGeRen,linearLayoutGongSi, linearLayoutBangDingZhong,linearLayoutBangDingZhongPerson;
    /**
     * JPEG copy returned by saveFile in onActivityResult; businesslicenceupload attaches it as the
     * "filename" part.
     */
    private File imageFile;
    private RelativeLayout rel_bankType,rel_certype;
    /**
     * Holds the "data" string from a licence upload that answered errorCode "0"; sent as
     * businesslicence. A later failed upload leaves the earlier value in place.
     */
    private String url;
    /**
     * Set to 1 by the personal tab and 2 by the company tab; starts at 1.
     */
    private int type = 1;
    /**
     * Filled only by the request code 2 result; the personal submit requires it to be non-empty
     * and sends it as cardtype.
     */
    private String BankType;
    /**
     * Filled only by the request code 3 result; when it equals "身份证", the ID number must be
     * exactly 18 characters long.
     */
    private String CerType;	//证件类型
    /**
     * Value of the "photo_path" extra from the picture picker; the upload attaches imageFile only
     * while this is non-empty.
     */
    String path;
    private EditText email, address;//邮箱和地址

    private ScrollView scrollViewBangDing;// 绑定 scrollView
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_account_management);
        // initView runs after setContentView because every findViewById in it searches this
        // layout; called earlier, they would find no views.
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("账户管理");
        rel_bankType=(RelativeLayout)findViewById(R.id.rel_bankType);
        rel_certype=(RelativeLayout)findViewById(R.id.rel_certype);
        Name1Hint=(EditText)findViewById(R.id.Name1Hint);
        IDNumHint=(EditText)findViewById(R.id.IDNumHint);
        editCardNum=(EditText)findViewById(R.id.editCardNum);
        PhoneNumHint=(EditText)findViewById(R.id.PhoneNumHint);
        scrollViewBangDing=(ScrollView)findViewById(R.id.scrollViewBangDing);
        linearLayoutBangDingZhong=(LinearLayout)findViewById(R.id.linearLayoutBangDingZhong);
        linearLayoutBangDingZhongPerson=(LinearLayout)findViewById(R.id.linearLayoutBangDingZhongPerson);
        txt_banktype=(TextView)findViewById(R.id.txt_banktype);
        txt_certype=(TextView)findViewById(R.id.txt_certype);
        linearLayoutGeRen=(LinearLayout)findViewById(R.id.linearLayoutGeRen);
        linearLayoutGongSi=(LinearLayout)findViewById(R.id.linearLayoutGongSi);
        geren=(LinearLayout)findViewById(R.id.geren);
        qiye=(LinearLayout)findViewById(R.id.qiye);
        txtGeRen=(TextView)findViewById(R.id.txtGeRen);
        txtGongSi=(TextView)findViewById(R.id.txtGongSi);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        editCakeBack = (EditText) findViewById(R.id.editCakeBack);
        CheckBoxUserAgreementqiye = (CheckBox) findViewById(R.id.CheckBoxUserAgreementqiye);//绑定企业
        editCompanyName = (EditText) findViewById(R.id.editCompanyName);
        editEgalRepresentative = (EditText) findViewById(R.id.editEgalRepresentative);
        editCorporateAccount = (EditText) findViewById(R.id.editCorporateAccount);
        editNameOfTheBank = (EditText) findViewById(R.id.editNameOfTheBank);
        editBankPaymentOfJonesLangLasalle = (EditText) findViewById(R.id.editBankPaymentOfJonesLangLasalle);
        editAddress = (EditText) findViewById(R.id.editAddress);
        editMail = (EditText) findViewById(R.id.editMail);
        txtSubmitApplications = (TextView) findViewById(R.id.txtSubmitApplications);
        txtSubmitApplicationsqiye = (TextView) findViewById(R.id.txtSubmitApplicationsqiye);
        CheckBoxUserAgreement = (CheckBox) findViewById(R.id.CheckBoxUserAgreement);//绑定个人

        imgBusinessLicense = (ImageView) findViewById(R.id.imgBusinessLicense);
        editOrganizationCode = (EditText) findViewById(R.id.editOrganizationCode);

        scrollViewBangDing = (ScrollView) findViewById(R.id.scrollViewBangDing);
        linearLayoutBangDingZhong = (LinearLayout) findViewById(R.id.linearLayoutBangDingZhong);
        editMobile = (EditText) findViewById(R.id.editMobile);

        // The click is routed to this activity's onClick, which opens the picture picker with
        // request code 1.
        imgBusinessLicense.setOnClickListener(this);
        // Both agreement boxes start ticked.
        CheckBoxUserAgreement.setChecked(true);
        CheckBoxUserAgreementqiye.setChecked(true);

        // Request code 2 makes onActivityResult read the "BankType" extra and show it in
        // txt_banktype.
        rel_bankType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_bank = new Intent(BuyerAccountManagementActivity.this,SelectBankActivity.class);
                startActivityForResult(intent_bank,2);
            }
        });

        // Request code 3 makes onActivityResult read the "CerType" extra and show it in
        // txt_certype.
        rel_certype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_cer = new Intent(BuyerAccountManagementActivity.this,SelectCerTypeActivity.class);
                startActivityForResult(intent_cer,3);
            }
        });

        // acctype "1" uses the personal bound panel: with accstatus "1" the form is hidden and
        // that panel shown; any other status shows the form. acctype "2" below does the same with
        // the company panel.
        if (BaseApplication.acctype.equals("1")){
            if (BaseApplication.accstatus.equals("1")){
                scrollViewBangDing.setVisibility(View.GONE);
                linearLayoutBangDingZhongPerson.setVisibility(View.VISIBLE);
            }else {
                scrollViewBangDing.setVisibility(View.VISIBLE);
                linearLayoutBangDingZhongPerson.setVisibility(View.GONE);
            }

        }

        if (BaseApplication.acctype.equals("2")) {
            if (BaseApplication.accstatus.equals("1")){
                scrollViewBangDing.setVisibility(View.GONE);
                linearLayoutBangDingZhong.setVisibility(View.VISIBLE);
            }else {
                scrollViewBangDing.setVisibility(View.VISIBLE);
                linearLayoutBangDingZhong.setVisibility(View.GONE);
            }
        }
        // Checks run top to bottom and the first failing one shows its toast and stops, so only
        // one message appears per tap. Example: with a card number typed but no bank type picked,
        // only "请选择卡类型" is shown and nothing is sent. BindPersonAccount runs only when every check
        // passes.
        txtSubmitApplications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(editCardNum.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceeditCardNum, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(BankType)){
                    Toast.makeText(BaseApplication.instance,"请选择卡类型",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(CerType)){
                    Toast.makeText(BaseApplication.instance,"请选择证件类型",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(editCakeBack.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入开户行名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(Name1Hint.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceName1Hint, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(IDNumHint.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.IDNumHint, Toast.LENGTH_SHORT).show();
                } else if (CerType.equals("身份证") && IDNumHint.getText().toString().length() != 18){
                    Toast.makeText(BaseApplication.instance, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(PhoneNumHint.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PhoneNumHint, Toast.LENGTH_SHORT).show();
                }  else if (TextUtils.isEmpty(email.getText().toString()) ) {
                    Toast.makeText(BaseApplication.instance, R.string.email, Toast.LENGTH_SHORT).show();
                } else if (!isEmail(email.getText().toString())){
                    Toast.makeText(BaseApplication.instance, "请输入正确的邮箱信息", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(BuyerAccountManagementActivity.this.address.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    BindPersonAccount();
                }
            }
        });
        // Same first-failure-stops pattern for the company form. The last check needs url, which
        // only a successful licence upload sets, so picking an image whose upload failed still
        // blocks submission.
        txtSubmitApplicationsqiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("email.getText().toString()="+email.getText().toString());
                if (TextUtils.isEmpty(editCompanyName.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceComName, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editEgalRepresentative.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceDaiBiao, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editOrganizationCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceCode, Toast.LENGTH_SHORT).show();
                }  else if (TextUtils.isEmpty(editCorporateAccount.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceAccount, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editNameOfTheBank.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceBankName, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editBankPaymentOfJonesLangLasalle.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceBankCode, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editAddress.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceAddress, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editMail.getText().toString()) ) {
                    Toast.makeText(BaseApplication.instance, R.string.PlaceMail, Toast.LENGTH_SHORT).show();
                } else if (!isEmail(editMail.getText().toString())){
                    Toast.makeText(BaseApplication.instance, "请输入正确的邮箱信息", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(url)) {
                    Toast.makeText(BaseApplication.instance, "请上传营业执照", Toast.LENGTH_SHORT).show();
                } else {
                    BindCompanyAccount();
                }
            }
        });

        linearLayoutGeRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the personal label with the gezha background and white text, resets
                // the company label, shows the geren form and hides qiye.
                type=1;
                if (type == 1) {
                    txtGeRen.setBackgroundResource(R.mipmap.gezha);
                    txtGeRen.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    txtGongSi.setBackgroundResource(0);
                    txtGongSi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    geren.setVisibility(View.VISIBLE);
                    qiye.setVisibility(View.GONE);
                } else {
                    txtGongSi.setBackgroundResource(R.mipmap.gezha);
                    txtGongSi.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    txtGeRen.setBackgroundResource(0);
                    txtGeRen.setTextColor(getResources().getColor(R.color.colorTextDark));
                    geren.setVisibility(View.GONE);
                    qiye.setVisibility(View.VISIBLE);
                }
            }
        });

        linearLayoutGongSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the personal tab: highlights the company label, shows qiye and hides
                // geren.
                type=2;
                if (type == 2) {
                    txtGongSi.setBackgroundResource(R.mipmap.gezha);
                    txtGongSi.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    txtGeRen.setBackgroundResource(0);
                    txtGeRen.setTextColor(getResources().getColor(R.color.colorTextDark));
                    geren.setVisibility(View.GONE);
                    qiye.setVisibility(View.VISIBLE);
                } else {
                    txtGeRen.setBackgroundResource(R.mipmap.gezha);
                    txtGeRen.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    txtGongSi.setBackgroundResource(0);
                    txtGongSi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    geren.setVisibility(View.VISIBLE);
                    qiye.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 验证邮箱地址是否正确
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
    /**
     * 绑定个人
     */
    public void BindPersonAccount() {
        // The non-cancelable dialog keeps the user from tapping submit again while the request
        // runs; onError and onSuccess dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams params = new RequestParams("https://api.example/interface/bindpersonaccount");
        // 50000 ms gives both connect and read 50 seconds.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        // uid is turned into a string by concatenation. These four fields (uid, passwd, source,
        // version) head each of the three requests in this class.
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Most values are trimmed before sending; the name is sent as typed.
        params.addBodyParameter("cardnumber", editCardNum.getText().toString().trim());//银行卡号
        params.addBodyParameter("cardtype", BankType);//卡类型
        params.addBodyParameter("name", Name1Hint.getText().toString());//姓名
        params.addBodyParameter("certificatetype", "1");//证件类型
        params.addBodyParameter("certificatenumber", IDNumHint.getText().toString().trim());//证件号码
        params.addBodyParameter("mobile", PhoneNumHint.getText().toString().trim());//手机
        params.addBodyParameter("mail", email.getText().toString().trim());//邮箱
        params.addBodyParameter("address", address.getText().toString().trim());//地址
        params.addBodyParameter("bank", editCakeBack.getText().toString().trim());//开户银行

        // The POST runs asynchronously, so BindPersonAccount returns at once and the outcome
        // arrives only through the callback below.
        org.xutils.x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                // Any transport or server error dismisses the dialog and shows the saverFail
                // string; the form stays filled so it can be resent.
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // The dialog is closed as soon as any answer arrives; the later guarded dismiss
                // calls then find isShowing false and do nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@@" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // errorCode "0" means success. The response is parsed again for each field it
                    // needs.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                        // The toast uses the application context, so it still appears after
                        // finish() closes this screen.
                        finish();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty response only closes the dialog; no message is shown.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 绑定企业
     */
    public void BindCompanyAccount() {
        // Same request-and-callback flow as the personal binding, with the company fields and the
        // uploaded licence reference.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams params = new RequestParams("https://api.example/interface/bindcompanyaccount");
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Company values are sent untrimmed. businesslicence carries url from the licence upload,
        // and mobile comes from editMobile.
        params.addBodyParameter("companyname", editCompanyName.getText().toString());
        params.addBodyParameter("legalrepresentative", editEgalRepresentative.getText().toString());
        params.addBodyParameter("organizationcode", editOrganizationCode.getText().toString());
        params.addBodyParameter("businesslicence", url);
        params.addBodyParameter("companynumber", editCorporateAccount.getText().toString());
        params.addBodyParameter("openbank", editNameOfTheBank.getText().toString());
        params.addBodyParameter("paynumber", editBankPaymentOfJonesLangLasalle.getText().toString());
        params.addBodyParameter("address", editAddress.getText().toString());
        params.addBodyParameter("mail", editMail.getText().toString());
        params.addBodyParameter("mobile", editMobile.getText().toString());

        org.xutils.x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@@" + result);
                // Unlike the personal path, an empty response here also shows the saverFail
                // message.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {

                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                        finish();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * 营业执照
     */
    private void businesslicenceupload() {
        // No timeouts are set on this request. It starts from onActivityResult right after the
        // image is saved, with no progress dialog.
        RequestParams params = new RequestParams("https://api.example/interface/businesslicenceupload");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // path is assigned in onActivityResult before this method is called, so the file is
        // attached for every picked image.
        if (!TextUtils.isEmpty(path)) {
            params.addBodyParameter("filename", imageFile);
        }
        org.xutils.x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@@@@@@" + result);
                // Only null is checked here; url changes only on errorCode "0", and otherwise the
                // server's msg is shown.
                if (result != null) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {

                        // url is only filled when the upload answers errorCode "0".
                        // The company form is not sent until url is set.
                        url = JSON.parseObject(result).getString("data") ;
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload leaves url unchanged, so the company submit keeps blocking
                // unless an earlier upload succeeded.
                Timber.d("@@@  ex=" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        // super.onClick runs first for every click; this switch adds only the licence image.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBusinessLicense:
                Intent intent = new Intent();
                intent.setClass(this, SelectPicActivity.class);
                // Request code 1 sends the picker's answer to the image branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes are tested in separate ifs, and each branch runs only for its
        // own code with RESULT_OK; a cancelled picker changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Timber.d("@@@@@@@" + data.getStringExtra("photo_path"));
            path = data.getStringExtra("photo_path");
            // decodeFile returns null when the file cannot be decoded; saveFile then throws
            // IOException, which lands in the catch below.
            Bitmap bitmap = compressImageFromFile(path);
            try {
                // Order matters here: the cache copy is written first, then shown, then uploaded. If
                // saving throws, the preview isn't set, no upload starts and saverFail is shown.
                imageFile = saveFile(path, bitmap);
                Drawable drawable = new BitmapDrawable(bitmap);
                imgBusinessLicense.setImageDrawable(drawable);  //设置图片
                businesslicenceupload();

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }
        }
        // The chosen certificate type is stored and shown; the personal submit reads it for its
        // empty and 18-character checks.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            CerType = data.getStringExtra("CerType");
            txt_certype.setText(CerType);
            Timber.d("@@@@ CerType="+data.getStringExtra("CerType"));
        }
        // The chosen bank type is stored and shown, then sent as cardtype by BindPersonAccount.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            BankType = data.getStringExtra("BankType");
            txt_banktype.setText(BankType);
            Timber.d("@@@@ BankType="+data.getStringExtra("BankType"));
        }
        // The base class receives every result after the three branches have run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存图片
     */
    public File saveFile(String path, Bitmap bm) throws IOException {
        // The JPEG (quality 80) is written to a file of the same name in the cache, so the picked
        // file stays as it was. The returned File is what the licence upload sends.
        if (bm == null) {
            throw new IOException("图片无法读取");
        }
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // Only the last path segment is kept, so "/x/y/a.png" is written as a.png in the cache,
        // and a later pick with the same file name overwrites the earlier copy.
        File myCaptureFile = new File(getCacheDir(), new File(path).getName());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // The finally block closes the stream even when compress or flush throws, so the file
        // handle is released on every path.
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes pixels with a
     * sample size chosen from that size, so a large photo is not loaded at full resolution.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Worked example: a 1920x1080 photo is wider than it is tall and wider than 480, so be =
        // (int)(1920 / 480) = 4 and it decodes at about 480x270. A 1080x2400 photo is taller than
        // 800, so be = (int)(2400 / 800) = 3. A 2000x2000 square one goes by its height: be =
        // (int)(2000 / 800) = 2.
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape images are capped by width against 480, and portrait or square ones by height
        // against 800. The cast truncates, so a 700x500 image gives 700 / 480 = 1.45 → 1 and is
        // not reduced.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps inSampleSize at 1 or more. The decoder rounds non-powers of two down, so be = 3
        // decodes like 2.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//。当系统内存不够时候图片自动被回收

        // Returns the reduced bitmap, or null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

}
