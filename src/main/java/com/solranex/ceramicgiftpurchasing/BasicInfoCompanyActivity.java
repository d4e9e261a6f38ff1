/*
 * Lets a company user view and edit the profile held in BaseApplication's static fields: shop
 * name, street address, company type, region and logo. initView fills the form from those fields
 * and turns the stored region ids into a label through the AddressData tables. The type labels set
 * typeId, a region picked on another screen (request 2) replaces the three region ids, and Save
 * posts everything through updateuserinfo, closing the screen on success. A picked photo (request
 * 1) is downscaled, written as a JPEG copy to the cache, previewed and uploaded at once through
 * avatarupload, separate from Save. Both requests pass the server's returned data to SetUserInfo
 * when errorCode is 0.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 企业用户的基本资料
 */
public class BasicInfoCompanyActivity extends BaseActivity {
    private EditText et_TradeName;
    private EditText et_Address;
    private TextView tv_TypeOfEnterprise;
    private TextView tv_TypeOfEnterprise2;
    private TextView tv_InTheArea;
    private LinearLayout linearLayoutAddress;
    private LinearLayout linearLayoutComType;
    private Button btn_Save;
    private ImageView img_headImage;
    /**
     * Index of the matched city within AddressData's per-province arrays, found in initView. It is
     * a position, not the region id that cityId holds, and it selects the county list to search.
     */
    private int cityid = 0;
    private int countyid = 0;
    /**
     * Region ids sent by updateuserinfo. They start from BaseApplication in initView and are
     * replaced by the extras of a request 2 result.
     */
    private int provinceId = 0;// province
    private int cityId = 0;// city
    private int countyId = 0;// county
    /**
     * Path of the last picked photo; avatarupload attaches imageFile only when this is non-empty.
     */
    private String path;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Loaded from the "address" preferences in onCreate and used by initView directly as array
     * indexes into AddressData.
     */
    private int getShengid;
    private int getShiid;
    private int getQuid;
    /**
     * Cache copy written by saveFile; this file, not the picked original, is what avatarupload
     * sends.
     */
    private File imageFile;
    /**
     * Sent as companytype. The labels set "1" or "2", initView copies BaseApplication.companytype,
     * and request 3 can overwrite it.
     */
    private String typeId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_company);
        // Loaded before initView because initView may index AddressData with these stored values.
        sp = getSharedPreferences("address", MODE_PRIVATE);
        editor = sp.edit();
        getShengid = sp.getInt("shengid", 0);
        getShiid = sp.getInt("shiid", 0);
        getQuid = sp.getInt("quid", 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.BasicInformation2));
        this.img_headImage = (ImageView) findViewById(R.id.img_headImage);
        this.btn_Save = (Button) findViewById(R.id.btn_Save);
        this.et_TradeName = (EditText) findViewById(R.id.et_TradeName);
        this.et_Address = (EditText) findViewById(R.id.et_Address);
        this.tv_TypeOfEnterprise = (TextView) findViewById(R.id.tv_TypeOfEnterprise);
        this.tv_TypeOfEnterprise2 = (TextView) findViewById(R.id.tv_TypeOfEnterprise2);
        this.tv_InTheArea = (TextView) findViewById(R.id.tv_InTheArea);
        this.linearLayoutAddress = (LinearLayout) findViewById(R.id.linearLayoutAddress);
        this.linearLayoutComType = (LinearLayout) findViewById(R.id.linearLayoutComType);

        // The two type labels act as a pair: each tap selects one, clears the other and sets
        // typeId to match.
        tv_TypeOfEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "1";
                tv_TypeOfEnterprise.setSelected(true);
                tv_TypeOfEnterprise2.setSelected(false);
            }
        });
        tv_TypeOfEnterprise2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "2";
                tv_TypeOfEnterprise.setSelected(false);
                tv_TypeOfEnterprise2.setSelected(true);
            }
        });
        btn_Save.setOnClickListener(this);
        img_headImage.setOnClickListener(this);
        linearLayoutAddress.setOnClickListener(this);
        linearLayoutComType.setOnClickListener(this);
        // The logo is loaded only when a URL is stored, so an empty value leaves the layout's
        // default image.
        if (!TextUtils.isEmpty(BaseApplication.companylogo)) {
            ImageLoader.getInstance().displayImage(BaseApplication.companylogo, img_headImage);
        }
        Timber.d("@@@ BaseApplication.head=" + BaseApplication.companylogo);
        String ADDRESS = "";
        String city = "";
        String country = "";
        provinceId = BaseApplication.provinceid;// province
        cityId = BaseApplication.cityid;// city
        countyId = BaseApplication.countyid;// county

        // Any value other than "1" or "2", including "0", leaves both labels unselected while
        // typeId keeps that value, so saving without a tap sends it back unchanged.
        typeId = BaseApplication.companytype;

        if (!typeId.equals("0")) {
            if (typeId.equals("1")) {
                tv_TypeOfEnterprise.setSelected(true);
                tv_TypeOfEnterprise2.setSelected(false);
            } else if (typeId.equals("2")) {
                tv_TypeOfEnterprise.setSelected(false);
                tv_TypeOfEnterprise2.setSelected(true);
            }
        }
        Timber.d("@@@ companytype=" + BaseApplication.companytype);
        Timber.d("@@@ typeId=" + typeId);

        // The region text is filled only when at least one stored region id is non-zero. When all
        // are zero it stays blank. The shop name and street address are always filled.
        if (BaseApplication.provinceid != 0 || BaseApplication.cityid != 0 || BaseApplication.countyid != 0) {
            // The province id is used directly as the index into PROVINCES. City and county ids
            // are searched for in C_ID and C_C_ID to find their positions.
            String province = AddressData.PROVINCES[BaseApplication.provinceid];
            // Entered when the province or city id is 0. If no entry in C_ID matches the city id,
            // city stays "" and cityid keeps its value, so the county search uses that city
            // position. For example, with provinceid 5 and cityid 0, a province whose C_ID row has
            // no 0 leaves city empty and searches the county ids at position 0.
            if (BaseApplication.provinceid == 0 || BaseApplication.cityid == 0) {
                for (int j = 0; j < AddressData.C_ID[BaseApplication.provinceid].length; j++) {
                    if (BaseApplication.cityid == AddressData.C_ID[BaseApplication.provinceid][j]) {
                        city = AddressData.CITIES[BaseApplication.provinceid][j];
                        cityid = j;
                        break;
                    }
                }
                // County names are looked up only under a non-zero province; with province 0 the
                // label is the province name plus any matched city.
                if (BaseApplication.provinceid != 0) {
                    for (int k = 0; k < AddressData.C_C_ID[BaseApplication.provinceid][cityid].length; k++) {
                        if (BaseApplication.countyid == AddressData.C_C_ID[BaseApplication.provinceid][cityid][k]) {
                            country = AddressData.COUNTIES[BaseApplication.provinceid][cityid][k];
                            break;
                        }
                    }
                }
                ADDRESS = province + city + country;
            } else if (BaseApplication.provinceid != 0 || BaseApplication.cityid == 0 || BaseApplication.countyid == 0) {
                province = AddressData.PROVINCES[BaseApplication.provinceid];
                for (int j = 0; j < AddressData.C_ID[BaseApplication.provinceid].length; j++) {
                    if (BaseApplication.cityid == AddressData.C_ID[BaseApplication.provinceid][j]) {
                        city = AddressData.CITIES[BaseApplication.provinceid][j];
                        cityid = j;
                        break;
                    }
                }
                for (int k = 0; k < AddressData.C_C_ID[BaseApplication.provinceid][cityid].length; k++) {
                    if (BaseApplication.countyid == AddressData.C_C_ID[BaseApplication.provinceid][cityid][k]) {
                        country = AddressData.COUNTIES[BaseApplication.provinceid][cityid][k];
                        break;
                    }

                }
                ADDRESS = province + city + country;
            } else {
                if (BaseApplication.provinceid == 0) {
                    ADDRESS = "";
                }
                if (BaseApplication.cityid == 0) {
                    ADDRESS = AddressData.PROVINCES[getShengid];
                }
                if (BaseApplication.countyid == 0) {
                    ADDRESS = AddressData.PROVINCES[getShengid] + AddressData.CITIES[getShengid][getShiid];
                }
                if (BaseApplication.provinceid != 0 && BaseApplication.cityid != 0 && BaseApplication.countyid != 0) {
                    ADDRESS = AddressData.PROVINCES[getShengid] + AddressData.CITIES[getShengid][getShiid] + AddressData.COUNTIES[getShengid][getShiid][getQuid];
                }
            }
            tv_InTheArea.setText(ADDRESS);

        }
        et_TradeName.setText(BaseApplication.companyname);
        et_Address.setText(BaseApplication.address);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes 1 and 2 started here are the ones onActivityResult checks. Save posts at
        // once, with no local check of the fields.
        switch (v.getId()) {
            case R.id.btn_Save://保存
                updateuserinfo();
                break;
            case R.id.img_headImage://照片
                startActivityForResult(new Intent(this, SelectPicActivity.class), 1);
                break;
            case R.id.linearLayoutAddress://选择地址
                Intent intent1 = new Intent(this, SelectAddressComActivity.class);
                startActivityForResult(intent1, 2);
                break;

        }

    }

    /**
     * Posts the edited company profile. When errorCode is 0, the returned "data" replaces the
     * cached user info and the screen closes. Any other code shows the server's msg. An empty
     * reply only logs and a network error shows 保存失败; the screen stays open.
     */
    private void updateuserinfo() {
        RequestParams params = new RequestParams("https://shop.example/interface/updateuserinfo");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Name and address are trimmed before sending. Type and region come from the fields, so
        // untouched values resend what initView loaded.
        params.addBodyParameter("companyname", et_TradeName.getText().toString().trim());
        params.addBodyParameter("address", et_Address.getText().toString().trim());
        params.addBodyParameter("companytype", typeId);// 公司类型
        params.addBodyParameter("province", provinceId + "");// provinceid
        params.addBodyParameter("city", cityId + "");// cityid
        params.addBodyParameter("county", countyId + "");// countyid
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                CustomToast.showToast("保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Uploads the avatar with the account credentials. A usertype of "1" sends iscompany "0", "2"
     * sends "1", and any other value omits it. On errorCode 0 the returned data refreshes the
     * cached user info while the screen stays open. Other codes show msg, and network errors are
     * only logged. It is called only after saveFile succeeds, so a non-empty path comes with
     * imageFile set.
     */
    private void avatarupload() {
        RequestParams params = new RequestParams("https://shop.example/interface/avatarupload");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        if (BaseApplication.usertype.equals("1")) {
            params.addBodyParameter("iscompany", "0");//1,企业;0,个体
        } else if (BaseApplication.usertype.equals("2")) {
            params.addBodyParameter("iscompany", "1");
        }
        Timber.d("path:" + path);
        if (!TextUtils.isEmpty(path)) {
            params.addBodyParameter("filename", imageFile);
            Timber.d("file:" + imageFile.length());
        }
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        String data = JSON.parseObject(result).getString("data");
                        BaseApplication.instance.SetUserInfo(data);
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Handles three request codes. Each runs only when the result is RESULT_OK and carries an
     * Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a photo path. The picture is downscaled, written to a copy in the cache
        // and shown, then uploaded. If it can't be read or written, the preview and the upload are
        // both skipped.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Kept in the field before decoding because avatarupload checks path to decide whether
            // to attach the file.
            path = data.getStringExtra("photo_path");
            Bitmap bitmap = compressImageFromFile(path);
            if (bitmap == null) {
                return;
            }
            try {
                imageFile = saveFile(path, bitmap);
                Drawable drawable = new BitmapDrawable(bitmap);
                img_headImage.setImageDrawable(drawable);
                // The upload starts only after the copy is written and shown, so the image sent is
                // the one the user sees.
                avatarupload();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The new region ids default to 0 when an extra is missing. The label shows the returned
        // "addr" text, and nothing reaches the server until Save is pressed.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            provinceId = data.getIntExtra("shengId", 0);// province
            cityId = data.getIntExtra("shiId", 0);// city
            countyId = data.getIntExtra("quId", 0);// county
            tv_InTheArea.setText(data.getStringExtra("addr"));
            Timber.d("@@@@@ provinceId" + provinceId);
            Timber.d("@@@@@ cityId" + cityId);
            Timber.d("@@@@@ countyId" + countyId);
            Timber.d("@@@@@ data.getStringExtra(\"addr\")" + data.getStringExtra("addr"));

        }

        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // Only typeId changes here; the two type labels keep their current selection.
            typeId = data.getStringExtra("ComType");

        }
    }

    /**
     * Writes bm as JPEG at quality 80 to a file of path's name in the cache, leaving the picked
     * file as it was, and returns that file. IOException goes to the caller.
     */
    public File saveFile(String path, Bitmap bm) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) { // 如果不存在
            dirFile.mkdir(); // 创建文件夹
        }

        // The copy is named after the picked file, so picking another file with the same name
        // overwrites the earlier copy.
        File myCaptureFile = new File(getCacheDir(), new File(path).getName());

        // The stream is closed in the finally block even when compress or flush throws, and the
        // exception still reaches the caller.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            bos.flush();
        } finally {
            bos.close();
        }

        return myCaptureFile;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes the
     * pixels with a whole-number sample size chosen from them. It returns whatever the second
     * decodeFile returns, which is null when the file can't be decoded; onActivityResult then
     * stops.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // Downscaling limits: 480 for a landscape width and 800 for a portrait height. For
        // example, a 1920x1080 image gives be = (int)(1920/480) = 4, and a 1080x1920 image gives
        // (int)(1920/800) = 2. A square image goes by its height.
        float hh = 800f;
        float ww = 480f;
        int be = 1;

        if (w > h && w > ww) {
            // The cast truncates, so a 1000-pixel-wide landscape image gives (int)(1000/480) = 2
            // and a 900-pixel one gives 1.
            be = (int) (newOpts.outWidth / ww);

        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }

        // Keeps the sample size at least 1 so the image is never asked to be enlarged.
        if (be <= 0)
            be = 1;

        newOpts.inSampleSize = be;//inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        newOpts.inPurgeable = true;// 同时设置才会有效

        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        return BitmapFactory.decodeFile(srcPath, newOpts);

    }
}
