/*
 * Loads the company introduction text and its image list from the server, shows them in an
 * editable field and a grid of up to nine image cells, and posts edits back. initView binds the
 * adapter to the shared strings list and calls companysynopsisdetail, which fills strings from a
 * comma-separated image field and rebinds the grid. onActivityResult appends paths returned by the
 * image picker, and each cell's delete button removes its entry. On save, companysynopsis sorts
 * strings into local files, sent as numbered file parts, and kept server paths, joined into one
 * comma-separated field. strings is the single list that the adapter, the fetch, the picker
 * result, deletion and the save all read or change.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Companysynopsisdetail;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.move.ximageSelector.config.XImgSelConfig;
import com.move.ximageSelector.imageView.XSelectAct;
import com.move.ximageSelector.utils.XImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 简介
* */
public class JianJieActivity extends BaseActivity {

    private EditText editJianJie;
    private MyGridView gridViewJianJie;
    private TextView txtSave;
    private MyAdapter adapter;
    /**
     * Mixed list of image paths: server-relative paths from the fetch and local file paths from
     * the picker. MyAdapter holds this same list object, so changes made here show once the
     * adapter is rebound.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Holds the last batch of paths returned by the picker; they are copied into strings.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Records parsed from the fetch; only the first one is read, for its text, images and imid.
     */
    private List<Companysynopsisdetail> details = new ArrayList<>();
    /**
     * Comma-joined server paths built during each save; reset to empty before every rebuild.
     */
    private String img = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_jie);
        // Pans the window when the keyboard opens, so the focused text field stays visible instead
        // of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.IntroductionToTheManagement);
        gridViewJianJie = (MyGridView) findViewById(R.id.gridViewJianJie);
        editJianJie = (EditText) findViewById(R.id.editJianJie);
        txtSave = (TextView) findViewById(R.id.txtSave);
        // The grid starts with only the add tile while strings is empty, until the fetch refills
        // the list.
        adapter = new MyAdapter(strings);
        gridViewJianJie.setAdapter(adapter);
        txtSave.setOnClickListener(this);
        companysynopsisdetail();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtSave:
                // A save needs at least one image and non-empty text; otherwise a toast is shown
                // and no request is sent.
                if (strings.size() <= 0) {
                    Toast.makeText(BaseApplication.instance, "请选择上传的图片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editJianJie.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入简介内容", Toast.LENGTH_SHORT).show();
                } else {
                    companysynopsis();
                }
                break;
        }
    }

    /*
    * 公司简介请求
    * */
    private void companysynopsisdetail() {
        RequestParams requestParams = new RequestParams("http://shop.example/interface/companysynopsisdetail");
        // Each request carries the user id, password, source and version name held in
        // BaseApplication.
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");
                        // details is replaced by the parsed list on the next line; strings is
                        // cleared so a repeated fetch does not duplicate images.
                        details.clear();
                        strings.clear();
                        details = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Companysynopsisdetail.class);
                        // An empty data array leaves the text field unchanged and the grid showing
                        // only the add tile.
                        if (details.size() > 0) {
                            editJianJie.setText(details.get(0).getDetail());
                            // A null or empty image field adds nothing. "a.jpg,b.jpg" becomes two
                            // entries, and a value without a comma becomes one entry.
                            if (details.get(0).getImage() != null && !"".equals(details.get(0).getImage())) {
                                if (details.get(0).getImage().contains(",")) {
                                    String[] strings2 = details.get(0).getImage().split(",");
                                    for (int i = 0; i < strings2.length; i++) {
                                        strings.add(strings2[i]);
                                    }
                                } else {
                                    strings.add(details.get(0).getImage());
                                }
                            }
                        }
                        Timber.d("@@@@@@ strings=" + strings.size());
                        // A new adapter over the refilled list makes the grid redraw with the
                        // fetched images.
                        adapter = new MyAdapter(strings);
                        gridViewJianJie.setAdapter(adapter);
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Timber.d("@@@ ex=" + throwable.getMessage());
                // A network failure shows the generic failure string; the field and grid keep
                // their current contents.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
    * 公司简介保存
    * */
    private void companysynopsis() {
        // A non-cancelable progress dialog blocks further input until one of the callbacks
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams requestParams = new RequestParams("http://shop.example/interface/companysynopsis");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        // imid is sent only when a record was loaded; without one the request has no imid.
        if (details.size() > 0) {
            requestParams.addBodyParameter("imid", details.get(0).getImid());
        }
        requestParams.addBodyParameter("detail", editJianJie.getText().toString());
        // rebuild the list of already uploaded images on every save
        img = "";
        if (strings != null) {
            if (strings.size() > 0) {
                for (int i = 0; i < strings.size(); i++) {
                    // isFile tells local picks from server paths. For ["/Upload/a.jpg",
                    // "/sdcard/b.jpg", "/Upload/c.jpg"], filename1 carries file b and filename is
                    // "/Upload/a.jpg,/Upload/c.jpg". The numeric suffix follows the list index, so
                    // file part numbers can have gaps.
                    if (new File(strings.get(i)).isFile()) {
                        File file = new File(strings.get(i));
                        requestParams.addBodyParameter("filename" + i, file);
                    } else {
                        if (img.equals("")) {
                            img = strings.get(i);
                        } else {
                            img = img + "," + strings.get(i);
                        }
                    }
                }
                // filename is sent on every branch, as an empty string when no server paths
                // remain.
                requestParams.addBodyParameter("filename", img);
                Timber.d("@@@  img= " + img);
            } else {
                requestParams.addBodyParameter("filename", img);
            }
        } else {
            requestParams.addBodyParameter("filename", img);
        }
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(s)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    // Only errorCode "0" closes the screen. Any other code shows the server
                    // message and leaves the dialog dismissed and the screen open for another
                    // attempt.
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The toast uses the application context, so it still appears after this
                        // activity finishes.
                        finish();
                        Toast.makeText(BaseApplication.instance, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Timber.d("@@@@" + throwable);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the dialog is dismissed and the screen stays open with its edits
                // intact.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to XSelectAct.open; the "data" extra holds the
        // picked paths.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            images = data.getStringArrayListExtra("data");
            // Picked paths are appended after any existing images. The picker's maxNum keeps the
            // total at nine or fewer.
            strings.addAll(images);
            adapter = new MyAdapter(strings);
            gridViewJianJie.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid adapter that shows one cell per path plus an add tile after them until nine images are
     * present.
     */
    class MyAdapter extends BaseAdapter {

        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            // Stores the caller's list reference, not a copy, so removals in the delete handler
            // change the activity's list.
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // Three images give four cells, the last being the add tile. Exactly nine gives nine
            // cells and no tile. More than nine, for example ten from the server, gives eleven
            // cells, and the last one is hidden by getView.
            return strings.size() == 9 ? (strings == null ? 0 : strings.size()) : (strings == null ? 0 : strings.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and a new holder built on every call; convertView is not
            // reused.
            convertView = LayoutInflater.from(JianJieActivity.this).inflate(R.layout.grid_item_jian_jie, parent, false);
            final MyViewHolder holder = new MyViewHolder(convertView);
            // Loader handed to the picker so its thumbnails load through Glide.
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String localPath, ImageView iv) {
                    Glide.with(context).load(localPath).into(iv);
                }
            };
            // The cell at index size is the trailing add tile; all lower indexes show an image.
            if (strings.size() == position) {
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    holder.relativeLayout.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.d("@@@@@@  执行了");
                            // Checked again at click time. maxNum limits this picker session to
                            // the slots left, for example six when three images are present.
                            if (strings.size() >= 9) {
                                CustomToast.showToast("已经选择九张图片");
                            } else {
                                XSelectAct.open(JianJieActivity.this,
                                        new XImgSelConfig.Builder(imageLoader)
                                                .btnConfirmText("完成")
                                                .backTitle("图片")// 返回标题文字
                                                .statusBarColor(getResources().getColor(R.color.colorTextRed))
                                                .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                                                .maxNum(9 - strings.size())
                                                .isPreview(false)
                                                .cropSize(1, 1, 800, 800)
                                                .isCamera(true)
                                                .isCrop(false)
                                                .build(), 1);
                            }

                        }
                    });
                } else {
                    // With nine or more images the extra cell is fully hidden, so no add tile
                    // appears.
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);
                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgGridJianJie.setVisibility(View.VISIBLE);
                // Paths containing "/Upload" are server-relative and are prefixed with the host
                // before being loaded by Universal Image Loader. Other paths are local files and
                // go to Glide.
                if (strings.get(position).indexOf("/Upload") != -1){
                    ImageLoader.getInstance().displayImage("http://shop.example"+strings.get(position),holder.imgGridJianJie);
                }else {
                    Glide.with(BaseApplication.instance).load(strings.get(position)).into(holder.imgGridJianJie);
                }
                holder.imgDelete.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the index captured when this cell was bound, then rebinds a
                        // new adapter so every cell's position is refreshed.
                        strings.remove(position);
                        adapter = new MyAdapter(strings);
                        gridViewJianJie.setAdapter(adapter);
                    }
                });
            }

            return convertView;
        }

        class MyViewHolder {
            private ImageView imgGridJianJie, imgDelete;
            private RelativeLayout relativeLayout;

            public MyViewHolder(View itemView) {
                imgGridJianJie = (ImageView) itemView.findViewById(R.id.imgGridJianJie);
                imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            }
        }
    }
}
