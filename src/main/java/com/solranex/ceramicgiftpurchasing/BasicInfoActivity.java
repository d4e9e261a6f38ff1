/*
 * Shows an editable profile form (name, trade name, address, company type, area, avatar) and saves
 * it to the server. The form is prefilled from static fields on BaseApplication, and the area text
 * is worked out from the stored ids or from indices saved in the "AddressID" preferences. Three
 * picker screens hand results back under request codes 1 (photo), 2 (company type) and 3 (area).
 * Their results update the fields that the save request sends. Picking a photo downsamples it,
 * writes a JPEG copy to the cache directory and uploads it at once, apart from the form save.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BasicInfoActivity extends BaseActivity {
	private CheckBox cb_PerfectTheEnterpriseInformation;
	private LinearLayout ll_PerfectTheEnterpriseInformation;
	private LinearLayout ll_choose_com_type;
	private LinearLayout ll_choose_place;
	/**
	 * Cache-dir JPEG copy of the chosen photo; avatarupload attaches this file.
	 */
	private File imageFile;
	/**
	 * Source path returned by the photo picker; avatarupload attaches imageFile only when this is
	 * non-empty.
	 */
	private String path;
	private ImageView img_headImage;
	private Button btn_Save;
	/**
	 * Values the save request sends. ComType is set only from the company-type picker result, and
	 * the three ids start from BaseApplication and are replaced by the area picker result; addr is
	 * only displayed.
	 */
	private String ComType, shengId, shiId, quId, addr;

	private EditText et_Name, et_TradeName, et_Address;
	private TextView tv_TypeOfEnterprise, tv_InTheArea;

	/**
	 * Preferences holding saved province/city/county indices; a missing key reads as 0.
	 */
	private SharedPreferences sp;
	private int getShengid;
	private int getShiid;
	private int getQuid;
	/**
	 * Position (not id) of the matched city inside its province's row; the city loops write it and
	 * the county loops read it, so it must be set before the county lookup.
	 */
	private int cityid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);
		sp = getSharedPreferences("AddressID",0);
		getShengid = sp.getInt("shengid", 0);
		getShiid = sp.getInt("shiid", 0);
		getQuid = sp.getInt("quid", 0);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.BasicInformation2));
		cb_PerfectTheEnterpriseInformation = (CheckBox) findViewById(R.id.cb_PerfectTheEnterpriseInformation);
		ll_PerfectTheEnterpriseInformation = (LinearLayout) findViewById(R.id.ll_PerfectTheEnterpriseInformation);
		ll_choose_com_type = (LinearLayout) findViewById(R.id.ll_choose_com_type);
		ll_choose_place = (LinearLayout) findViewById(R.id.ll_choose_place);
		img_headImage = (ImageView) findViewById(R.id.img_headImage);
		btn_Save = (Button) findViewById(R.id.btn_Save);

		et_Name = (EditText) findViewById(R.id.et_Name);
		et_TradeName = (EditText) findViewById(R.id.et_TradeName);
		et_Address = (EditText) findViewById(R.id.et_Address);

		tv_TypeOfEnterprise = (TextView) findViewById(R.id.tv_TypeOfEnterprise);
		tv_InTheArea = (TextView) findViewById(R.id.tv_InTheArea);
		
		// Seed the outgoing ids with the current ones, so a save without picking a new area
		// resends them; for example, provinceid 5 becomes "5".
		shengId = BaseApplication.provinceid+"";
		shiId = BaseApplication.cityid+"";
		quId = BaseApplication.countyid+"";
		
		btn_Save.setOnClickListener(this);
		img_headImage.setOnClickListener(this);
		ll_choose_com_type.setOnClickListener(this);
		ll_choose_place.setOnClickListener(this);

		if (!TextUtils.isEmpty(BaseApplication.head)) {
			Glide.with(this).load(BaseApplication.head)
					.placeholder(R.mipmap.tjzhaopian)
					.error(R.mipmap.tjzhaopian).into(img_headImage);

		}
		// The panel is shown up front, and the listener below keeps it visible for both checked
		// states; the checkbox state matters only when saving.
		ll_PerfectTheEnterpriseInformation.setVisibility(View.VISIBLE);
		cb_PerfectTheEnterpriseInformation
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ll_PerfectTheEnterpriseInformation
								.setVisibility(View.VISIBLE);
					}

				});
		String province = "";
		String city = "";
		String country = "";
        String ADDRESS = "";
		et_Name.setText(BaseApplication.name);
		et_TradeName.setText(BaseApplication.companyname);
		et_Address.setText(BaseApplication.address);
		// Puts the cursor after the prefilled name.
		et_Name.setSelection(et_Name.getText().toString().length());

		// Resolve the area text from the stored province/city/county ids
		if(BaseApplication.provinceid == 0 && BaseApplication.cityid == 0 && BaseApplication.countyid == 0){
			ADDRESS = "";
		}else{
			// With no saved indices, names come from the stored ids. PROVINCES is indexed by
			// provinceid directly, while cities and counties are found by scanning the id tables.
			if(getShengid == 0 && getShiid == 0 && getQuid == 0){
				if(!"0".equals(BaseApplication.provinceid) && !"".equals(BaseApplication.provinceid)){
					province = AddressData.PROVINCES[(BaseApplication.provinceid)];
				}
				if(BaseApplication.cityid == 0|| "".equals(BaseApplication.cityid) ){
				city = "";}else{
				// Linear search for the city id in this province's C_ID row. For example, a match
				// at C_ID[p][2] gives CITIES[p][2] and sets cityid to 2. If nothing matches,
				// cityid keeps its earlier value, 0 at first.
				for (int j = 0; j < AddressData.C_ID[BaseApplication.provinceid].length;j++) {
					if(BaseApplication.cityid == AddressData.C_ID[BaseApplication.provinceid][j]){
				           city = AddressData.CITIES[BaseApplication.provinceid][j];
				           cityid = j;
				           break;
					}
			     }
			   }
				if(BaseApplication.countyid == 0|| "".equals(BaseApplication.countyid)){
				country = "";}else{
				// The county search scans only the row of the city found above,
				// C_C_ID[provinceid][cityid], and takes the name at the same position k.
				for (int k = 0; k < AddressData.C_C_ID[BaseApplication.provinceid][cityid].length; k++) {
					if(BaseApplication.countyid == AddressData.C_C_ID[BaseApplication.provinceid][cityid][k]){
						country = AddressData.COUNTIES[BaseApplication.provinceid][cityid][k];
						break;
					}
				}
				}
				// The names are joined with no separator.
				ADDRESS = (province+city+country);
				
			}else{
				if(BaseApplication.provinceid == 0 && BaseApplication.cityid == 0 && BaseApplication.countyid == 0){
				if(BaseApplication.provinceid == 0){
					ADDRESS = "";
				}
				if(BaseApplication.cityid == 0){
					ADDRESS = (AddressData.PROVINCES[(getShengid)]);
				}
				if(BaseApplication.countyid == 0){
					ADDRESS = (AddressData.PROVINCES[(getShengid)]+AddressData.CITIES [(getShengid)][(getShiid)]);
				}
				if(BaseApplication.provinceid!=0 && BaseApplication.cityid!=0 && BaseApplication.countyid!=0){
				ADDRESS = (AddressData.PROVINCES[(getShengid)]+AddressData.CITIES [(getShengid)][(getShiid)]+AddressData.COUNTIES[(getShengid)][(getShiid)][(getQuid)]);
			}
			}else{
				// Resolves names from the stored ids the same way as the branch above.
				if(!"0".equals(BaseApplication.provinceid) && !"".equals(BaseApplication.provinceid)){
					province = AddressData.PROVINCES[(BaseApplication.provinceid)];
				}
				if(!"0".equals(BaseApplication.cityid) && !"".equals(BaseApplication.cityid)){
				for (int j = 0; j < AddressData.C_ID[BaseApplication.provinceid].length;j++) {
					if(BaseApplication.cityid == AddressData.C_ID[BaseApplication.provinceid][j]){
				           city = AddressData.CITIES[BaseApplication.provinceid][j];
				           cityid = j;
				           break;
					}
			     }
			   }
				if(!"0".equals(BaseApplication.countyid) && !"".equals(BaseApplication.countyid)){
				for (int k = 0; k < AddressData.C_C_ID[BaseApplication.provinceid][cityid].length; k++) {
					if(BaseApplication.countyid == AddressData.C_C_ID[BaseApplication.provinceid][cityid][k]){
						country = AddressData.COUNTIES[BaseApplication.provinceid][cityid][k];
						break;
					}
				}
				}
				ADDRESS = (province+city+country);
			}
		    }	
		}
		tv_InTheArea.setText(ADDRESS);
		// Only company types "1" and "2" have a label; any other value leaves the layout's text as
		// it is.
		if (BaseApplication.companytype.equals("1")) {
			tv_TypeOfEnterprise.setText("日用陶瓷");
		}
		if (BaseApplication.companytype.equals("2")) {
			tv_TypeOfEnterprise.setText("艺术陶瓷");
		}

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		// The request codes used here must match the checks in onActivityResult.
		case R.id.btn_Save:
			updateuserinfo();
			break;
		case R.id.img_headImage:
			Intent intent_drawable = new Intent(this,
					SelectPicActivity.class);
			startActivityForResult(intent_drawable, 1);
			break;
		case R.id.ll_choose_com_type:
			Intent intent_com = new Intent(this, SelectCompanyTypeActivity.class);
			// Tells the shared company-type picker which screen launched it.
			intent_com.putExtra("com", "base");
			startActivityForResult(intent_com, 2);
			break;
		case R.id.ll_choose_place:
			Intent intent_place = new Intent(this, SelectAddressComActivity.class);
			startActivityForResult(intent_place, 3);
			break;

		}

	}

	/**
	 * Posts the whole form together with the credentials held on BaseApplication. The reply is
	 * JSON with errorCode, msg and data, and errorCode 0 means success. An empty reply is only
	 * logged and shows no message.
	 */
	private void updateuserinfo() {
		RequestParams params = new RequestParams(
				"http://testtclg.example/interface/updateuserinfo");
		params.addBodyParameter("uid", BaseApplication.id + "");
		params.addBodyParameter("passwd", BaseApplication.password);
		params.addBodyParameter("name", et_Name.getText().toString()
				.trim());
		params.addBodyParameter("source", BaseApplication.Source);
		params.addBodyParameter("version", BaseApplication.VersionName);
		params.addBodyParameter("companyname", et_TradeName.getText()
				.toString().trim());
		params.addBodyParameter("address", et_Address.getText()
				.toString().trim());
		// Null unless a company type was picked on this screen.
		params.addBodyParameter("companytype", ComType);
		params.addBodyParameter("province", shengId + "");
		params.addBodyParameter("city", shiId + "");
		params.addBodyParameter("county", quId + "");

		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					int errorCode = JSON.parseObject(result).getIntValue(
							"errorCode");
					String msg = JSON.parseObject(result).getString("msg");
					if (0 == errorCode) {
						String data = JSON.parseObject(result).getString(
								"data");
						// Hands the returned user JSON to the application, which refreshes the
						// shared user fields.
						BaseApplication.instance.SetUserInfo(data);
						// Stores the checkbox state under a fixed key through the shared editor,
						// using a synchronous commit, before the screen closes.
						if (cb_PerfectTheEnterpriseInformation.isChecked()) {
							BaseApplication.editer.putBoolean(
									"PerfectTheEnterpriseInformation",
									true);
							BaseApplication.editer.commit();
						} else {
							BaseApplication.editer.putBoolean(
									"PerfectTheEnterpriseInformation",
									false);
							BaseApplication.editer.commit();
						}
						finish();
						CustomToast.showToast("保存成功");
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
	 * Uploads the avatar on its own, right after a photo is picked. iscompany is "0" for usertype
	 * "1" and "1" for usertype "2"; any other usertype leaves the parameter out. Failures are only
	 * logged.
	 */
	private void avatarupload() {
		RequestParams params = new RequestParams(
				"http://testtclg.example/interface/avatarupload");
		params.addBodyParameter("uid", BaseApplication.id + "");
		params.addBodyParameter("passwd", BaseApplication.password);
		if (BaseApplication.usertype.equals("1")) {
			params.addBodyParameter("iscompany", "0");
		} else if (BaseApplication.usertype.equals("2")) {
			params.addBodyParameter("iscompany", "1");
		}
		Timber.d("path:" + path);
		// The file part is attached only when a picker path exists.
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
					int errorCode = JSON.parseObject(result).getIntValue(
							"errorCode");
					String msg = JSON.parseObject(result).getString("msg");
					if (0 == errorCode) {
						String data = JSON.parseObject(result).getString(
								"data");
						// On success the app's user info is refreshed but nothing is shown; server
						// errors show msg.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the photo picker. A missing intent is ignored, and an unreadable image shows a
		// toast before anything is saved or uploaded.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			} else {
				path = data.getStringExtra("photo_path");
				Bitmap bitmap = compressImageFromFile(path);
				if (bitmap == null) {
					CustomToast.showToast("图片读取失败");
					return;
				}
				try {
					// The preview is set and the upload started only after the cache copy is
					// written, so a failed write skips both and shows the failure toast.
					imageFile = saveFile(path, bitmap);
					Drawable drawable = new BitmapDrawable(bitmap);
					img_headImage.setImageDrawable(drawable);
					avatarupload();
				} catch (IOException e) {
					e.printStackTrace();
					CustomToast.showToast("头像上传失败");
				}
			}
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Code 2 is the company-type picker; the chosen code is kept for the next save and
			// shown with the same labels as in initView.
			ComType = data.getStringExtra("ComType");
			if (ComType.equals("1")) {
				tv_TypeOfEnterprise.setText("日用陶瓷");
			}
			if (ComType.equals("2")) {
				tv_TypeOfEnterprise.setText("艺术陶瓷");
			}
			Timber.d("@@@@ ComType=" + data.getStringExtra("ComType"));
		}
		
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// Code 3 is the area picker; missing ids default to 0 and are kept as strings for the
			// next save.
			shengId = data.getIntExtra("shengId",0)+"";
			shiId = data.getIntExtra("shiId",0)+"";
			quId = data.getIntExtra("quId",0)+"";
			addr = data.getStringExtra("addr")+"";
			tv_InTheArea.setText(addr);
			Timber.d("@@@ shengId=" + shengId);
			Timber.d("@@@ shiId=" + shiId);
			Timber.d("@@@ quId=" + quId);
			Timber.d("@@@ addr=" + addr);
		}
	}

	/**
	 * Writes bm as JPEG at quality 80 into the cache directory under the source file's name. For
	 * example, /a/b/photo.png becomes <cache>/photo.png holding JPEG data. If nothing exists at
	 * path, a directory is created there first. The stream is closed in finally even if compress
	 * throws.
	 */
	public File saveFile(String path, Bitmap bm) throws IOException {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(getCacheDir(), new File(path).getName());
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return myCaptureFile;
	}

	/**
	 * Decodes the image downsampled toward a 480x800 box, so large photos are not loaded at full
	 * size.
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		// First pass reads only the bounds to choose a sample size
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		// After the bounds-only pass, outWidth and outHeight hold the full size, and the first
		// decode returns no bitmap.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// Landscape images scale by width and portrait or square ones by height, with truncation.
		// For example, 1920x1080 gives be=4 and 1080x1920 gives 1920/800=2.4, so 2; a 400x300
		// image stays at 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w <= h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero or negative factor, such as when the bounds could not be read.
		if (be <= 0)
			be = 1;
		// The decoder rounds a sample size down to a power of two, so be=3 acts like 2.
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		// Returns null if the file cannot be decoded; the caller checks for this.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

}
