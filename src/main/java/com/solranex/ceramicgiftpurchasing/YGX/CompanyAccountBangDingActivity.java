/*
 * Collects company details for binding an account, checks them, and sends them along with an
 * uploaded business-licence picture. The picture goes from the picker through onActivityResult,
 * compressImageFromFile and saveFile to businesslicenceupload. The picked photo is scaled down,
 * written as a JPEG into the cache, shown in imgBusinessLicense and uploaded at once, and the url
 * the server returns is kept. The submit tap checks the fields in a fixed order and stops at the
 * first problem with a toast. Only when every check passes, including a stored url, does it call
 * bindcompanyaccount, which posts all fields and closes the screen on success. When
 * BaseApplication.accstatus is "1" the form is hidden and a different layout is shown.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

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

public class CompanyAccountBangDingActivity extends BaseActivity{
    /**
     * Form inputs, each sent as one body parameter by bindcompanyaccount. The submit tap requires
     * all of them to be non-empty; editMobile must also be 11 characters long and editMail must
     * pass isEmail.
     */
    private EditText editCompanyName,editEgalRepresentative,editOrganizationCode,editCorporateAccount,editNameOfTheBank,editBankPaymentOfJonesLangLasalle,editAddress,editMail,editMobile;
    private TextView txtSubmitApplications;
    private CheckBox CheckBoxUserAgreement;
    private ImageView imgBusinessLicense;
    /**
     * The cached, recompressed JPEG that saveFile writes. This file, not the picked original, is
     * what the upload sends.
     */
    private File imageFile;
    /**
     * The raw path returned by the picker; the upload attaches imageFile only when this is
     * non-empty.
     */
    String path;
    /**
     * Server URL of the uploaded licence. It is null until an upload succeeds, and submit is
     * refused while it is empty.
     */
    private String url;
    /**
     * The form is inside this scroll view; linearLayoutBangDingZhong is shown in its place when
     * accstatus is "1".
     */
    private ScrollView scrollViewBangDing;
    private LinearLayout linearLayoutBangDingZhong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_account_bang_ding);
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.CompanyNameBangDing);
        editCompanyName = (EditText) findViewById(R.id.editCompanyName);
        editEgalRepresentative = (EditText) findViewById(R.id.editEgalRepresentative);
        editCorporateAccount = (EditText) findViewById(R.id.editCorporateAccount);
        editNameOfTheBank = (EditText) findViewById(R.id.editNameOfTheBank);
        editBankPaymentOfJonesLangLasalle = (EditText) findViewById(R.id.editBankPaymentOfJonesLangLasalle);
        editAddress = (EditText) findViewById(R.id.editAddress);
        editMail = (EditText) findViewById(R.id.editMail);
        txtSubmitApplications = (TextView) findViewById(R.id.txtSubmitApplications);
        CheckBoxUserAgreement = (CheckBox) findViewById(R.id.CheckBoxUserAgreement);
        imgBusinessLicense = (ImageView) findViewById(R.id.imgBusinessLicense);
        editOrganizationCode = (EditText) findViewById(R.id.editOrganizationCode);

        scrollViewBangDing = (ScrollView) findViewById(R.id.scrollViewBangDing);
        linearLayoutBangDingZhong = (LinearLayout) findViewById(R.id.linearLayoutBangDingZhong);
        editMobile = (EditText) findViewById(R.id.editMobile);

        imgBusinessLicense.setOnClickListener(this);
        txtSubmitApplications.setOnClickListener(this);

        // The agreement box starts checked, and submit requires it to stay checked.
        CheckBoxUserAgreement.setChecked(true);
        // Only the exact string "1" hides the form; any other value shows it.
        if(BaseApplication.accstatus.equals("1")){
            scrollViewBangDing.setVisibility(View.GONE);
            linearLayoutBangDingZhong.setVisibility(View.VISIBLE);
        }else{
            scrollViewBangDing.setVisibility(View.VISIBLE);
            linearLayoutBangDingZhong.setVisibility(View.GONE);
        }
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@[A-Za-z0-9-_]+(\\.[A-Za-z0-9-_]+)*\\.([A-Za-z]{2,4})";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        // A false result has already shown its own toast, so callers don't show another.
        if(!m.matches()){
            Toast.makeText(this,"请输入正确的邮箱",Toast.LENGTH_SHORT).show();
            return   false;
        }else{
            return   true;
        }
    }

    //绑定公司账号
    private void bindcompanyaccount() {
        RequestParams params = new RequestParams("https://api.example/interface/bindcompanyaccount");
        // Connect and read timeouts are 50000 ms each; the other requests in this class keep the
        // library defaults.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("companyname",editCompanyName.getText().toString()); //公司名称
        params.addBodyParameter("legalrepresentative",editEgalRepresentative.getText().toString());  //法定代表人
        params.addBodyParameter("organizationcode", editOrganizationCode.getText().toString());   //组织机构代码
        // Only the submit check in onClick ensures url is non-empty; this method sends whatever
        // url holds.
        params.addBodyParameter("businesslicence",url);    //营业执照
        params.addBodyParameter("companynumber",editCorporateAccount.getText().toString());  //公司账号
        params.addBodyParameter("openbank",editNameOfTheBank.getText().toString());    //开户银行
        params.addBodyParameter("paynumber",editBankPaymentOfJonesLangLasalle.getText().toString());    //开户行支付联行号
        params.addBodyParameter("address",editAddress.getText().toString());   //注册地址
        params.addBodyParameter("mail",editMail.getText().toString());   //联系邮箱
        params.addBodyParameter("mobile",editMobile.getText().toString());  //联系电话
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@@"+result);
                if(!TextUtils.isEmpty(result)){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // On success the returned data goes to BaseApplication.instance.SetUserInfo
                    // before finish closes the form. On any other code the form stays open with
                    // the server's msg, so the user can correct it and resubmit.
                    if(errorCode.equals("0")){
                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                        finish();
                    }else{
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@"+ex);
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //营业执照上传
    private void businesslicenceupload() {
        RequestParams params = new RequestParams("https://api.example/interface/businesslicenceupload");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // onActivityResult sets path just before calling this method, so normally the file is
        // attached; without it only the four account parameters are sent.
        if (!TextUtils.isEmpty(path)) {
            params.addBodyParameter("filename",imageFile);
        }
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@@@@@@"+result);
                if(result != null){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if(errorCode.equals("0")){
                        String data = JSON.parseObject(result).getString("data");
                        // url is set only when the upload returns errorCode "0". Errors and
                        // failures leave the previous value and show a message. Submitting is refused
                        // while url is still empty.
                        url = JSON.parseObject(data).getString("url");
                    }else{
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload leaves url unchanged, so the user must pick the picture again to
                // retry.
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.imgBusinessLicense:
                Intent mIntent = new Intent();
                mIntent.setClass(this,SelectPicActivity.class);
                // Request code 1 is matched in onActivityResult, which reads the picked path from
                // the photo_path extra.
                startActivityForResult(mIntent,1);
                break;
            case R.id.txtSubmitApplications:
                // Checks run in this order and only the first failing one shows a message: company
                // name, legal representative, organization code, corporate account, bank, bank
                // code, mobile, mobile length, address, mail, mail format, agreement, licence url.
                if(TextUtils.isEmpty(editCompanyName.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceComName,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editEgalRepresentative.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceDaiBiao,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editOrganizationCode.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceCode,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editCorporateAccount.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceAccount,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editNameOfTheBank.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceBankName,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editBankPaymentOfJonesLangLasalle.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceBankCode,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editMobile.getText().toString())){
                    Toast.makeText(BaseApplication.instance,getResources().getString(R.string.Mobile),Toast.LENGTH_SHORT).show();
                }else if(editMobile.getText().toString().length() != 11){
                    Toast.makeText(BaseApplication.instance,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editAddress.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceAddress,Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editMail.getText().toString())){
                    Toast.makeText(BaseApplication.instance,R.string.PlaceMail,Toast.LENGTH_SHORT).show();
                }else if(!isEmail(editMail.getText().toString())){
                    // isEmail shows its own message.
                }else if(!CheckBoxUserAgreement.isChecked()){
                    Toast.makeText(BaseApplication.instance,"请阅读并同意用户协议",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(url)){
                    Toast.makeText(BaseApplication.instance,"请上传营业执照",Toast.LENGTH_SHORT).show();
                }else{
                    bindcompanyaccount();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code goes straight to super without touching path,
        // the preview or the upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Timber.d("@@@@@@@"+data.getStringExtra("photo_path"));
            path = data.getStringExtra("photo_path");
            // The same scaled bitmap is used both for the preview and for the saved upload file.
            Bitmap smallbitmap = compressImageFromFile(path);
            try {
                // If saving throws, the preview and upload are skipped and a failure toast shows,
                // but path has already been changed.
                imageFile = saveFile(path, smallbitmap);
                Drawable drawable = new BitmapDrawable(smallbitmap);
                imgBusinessLicense.setImageDrawable(drawable);
                // The upload starts at once, so url changes only when the upload of this newest
                // picture succeeds.
                businesslicenceupload();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Writes the bitmap as JPEG at quality 80 to a file of the same name in the cache, so the
     * picked photo stays as it was.
     */
    public File saveFile(String path, Bitmap bm) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The cache file takes the picked file's name, so picking another file with the same name
        // overwrites it.
        File myCaptureFile = new File(getCacheDir(), new File(path).getName());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws; the
            // exception still goes on to onActivityResult.
            bos.close();
        }
        return myCaptureFile;
    }
    /**
     * Decodes a scaled-down copy. Example: a 3000x2000 landscape photo is wider than 480, so be =
     * (int)(3000/480) = 6. A 1080x1920 portrait is taller than 800, so be = (int)(1920/800) = 2. A
     * square image goes by its height.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds true, the decode returns no bitmap and only fills outWidth and
        // outHeight, which the sample size is computed from.
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        // This must be reset before the second decode, or that decode would again return no
        // pixels.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        int be = 1;// be=1表示不缩放
        // Landscape images are limited to 480 wide, and portrait or square ones to 800 tall. An
        // image within these limits, such as 400x700, keeps be = 1 and decodes at full size.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;

        // The decoder may round inSampleSize down to a power of two. be = 6 from the 3000x2000
        // example can then decode as 4, giving 750x500 rather than 500x333.
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;// 压缩好比例大小后再进行质量压缩
    }

}
