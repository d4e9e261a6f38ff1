/*
 * Lets the user file an objection for one order: a required reason plus up to nine photos, posted
 * together as a multipart form. initView reads the order id from the launching intent and binds a
 * grid whose adapter shares the activity's path list. The grid's trailing cell opens an image
 * picker, and onActivityResult appends the returned paths and rebuilds the adapter. Deleting a
 * photo removes it from that same shared list, so the upload always matches what the grid shows.
 * On a successful reply the activity closes; otherwise the server message or a generic failure
 * toast appears.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.move.ximageSelector.config.XImgSelConfig;
import com.move.ximageSelector.imageView.XSelectAct;
import com.move.ximageSelector.utils.XImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Shouhuo_YiyiActivity extends BaseActivity {

    /**
     * Local paths of every chosen photo, in display and upload order; MyAdapter holds this same
     * list object, so removals made from the grid change it directly.
     */
    private List<String> strings = new ArrayList<>();
    private TextView txtAddProSave;
    private MyGridView gridViewAddPro;
    private EditText edt_reason_yiyi;
    /**
     * Holds only the paths from the latest picker result, while strings keeps the running total.
     */
    private List<String> image = new ArrayList<>();
    /**
     * Order id passed in the intent extras under "oid" and sent with the objection.
     */
    private String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhuo__yiyi);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("填写异议处理信息");
        Bundle extras = getIntent().getExtras();
        oid = extras.getString("oid");
        gridViewAddPro = (MyGridView) findViewById(R.id.gridViewAddPro);
        edt_reason_yiyi = (EditText) findViewById(R.id.edt_reason_yiyi);
        txtAddProSave = (TextView) findViewById(R.id.txtAddProSave);
        txtAddProSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason blocks submission; photos are optional, so a reason with zero
                // images still submits.
                if (!TextUtils.isEmpty(edt_reason_yiyi.getText().toString())) {
                    subYiyi();
                } else {
                    Toast.makeText(BaseApplication.instance, "请输入异议处理原因", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The list starts empty, so the grid first shows only the add cell.
        gridViewAddPro.setAdapter(new MyAdapter(strings));
    }

    private void subYiyi() {
        // A non-cancelable dialog blocks further taps until a callback closes it; every branch of
        // onSuccess and onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams requestParams = new RequestParams("http://api.example/interface/commintobjection");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", oid);
        requestParams.addBodyParameter("reason", edt_reason_yiyi.getText().toString());
        // Each photo becomes its own file part named by its position, e.g. three photos give
        // filename0, filename1 and filename2.
        for (int i = 0; i < strings.size(); i++) {
            File file = new File(strings.get(i));
            requestParams.addBodyParameter("filename" + i, file);
        }
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The reply is JSON with errorCode read as a string; only "0" counts as
                    // success, and anything else shows the server's msg.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast("已提交异议处理");
                        Shouhuo_YiyiActivity.this.finish();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty body is treated as a failure, the same as a network error.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@@" + ex);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code passed to XSelectAct.open in the adapter, so this only reacts to
        // the image picker returning with a selection.
        if (resultCode == RESULT_OK && requestCode == 123) {
            image = data.getStringArrayListExtra("data");
            // New picks are appended rather than replacing earlier ones; the picker's maxNum keeps
            // the total at nine or fewer.
            strings.addAll(image);
            // A fresh adapter over the same list redraws the grid with the added photos.
            gridViewAddPro.setAdapter(new MyAdapter(strings));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws one cell per chosen photo plus one trailing cell that either opens the picker or, once
     * nine photos exist, is hidden.
     */
    class MyAdapter extends BaseAdapter {

        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            // Keeps the caller's list reference rather than a copy, which is why deleting here
            // also drops the photo from the upload.
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // 多出的一格用于添加图片
            return strings == null ? 0 : strings.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return strings.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new view is inflated for every position and the recycled view is ignored, so each
            // cell is rebuilt from the list.
            View v = LayoutInflater.from(Shouhuo_YiyiActivity.this).inflate(R.layout.grid_item_jian_jie, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(v);
            // Glide-backed loader the picker uses to render thumbnails.
            final XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String localPath, ImageView iv) {
                    Glide.with(context).load(localPath).into(iv);
                }
            };
            // A position equal to the list size is the extra add cell counted by getCount.
            if (strings.size() == i) {
                // Below nine photos the add cell shows the add-photo background, with its image
                // and delete icons hidden.
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.d("@@@@@@  执行了");
                            // Rechecked at click time; maxNum lets the user pick only the
                            // remaining slots, e.g. with 4 photos chosen the picker allows 5, each
                            // cropped square to 800 by 800, with the camera allowed.
                            if (strings.size() < 9) {
                                XImgSelConfig config = new XImgSelConfig.Builder(imageLoader)
                                        .btnConfirmText("完成")
                                        .backTitle("图片")
                                        .statusBarColor(getResources().getColor(R.color.colorTextRed))
                                        .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                                        .maxNum(9 - strings.size())
                                        .isPreview(false)
                                        .cropSize(1, 1, 800, 800)
                                        .isCamera(true)
                                        .isCrop(true)
                                        .build();
                                XSelectAct.open(Shouhuo_YiyiActivity.this, config, 123);
                            }
                        }
                    });
                } else {
                    // At nine photos the add cell is hidden entirely.
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);
                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgGridJianJie.setVisibility(View.VISIBLE);
                Glide.with(Shouhuo_YiyiActivity.this).load(strings.get(i)).into(holder.imgGridJianJie);
                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured when this cell was drawn, then rebuilds
                        // the adapter so every later cell gets its new position; e.g. deleting
                        // index 1 of three paths leaves two photos and the add cell.
                        strings.remove(i);
                        gridViewAddPro.setAdapter(new MyAdapter(strings));
                    }
                });
            }
            return v;
        }

        /**
         * Looks up the three child views of one grid_item_jian_jie cell; a new holder is made on
         * each getView call.
         */
        class MyViewHolder {
            private ImageView imgGridJianJie;
            private ImageView imgDelete;
            private RelativeLayout relativeLayout;

            public MyViewHolder(View view) {
                imgGridJianJie = (ImageView) view.findViewById(R.id.imgGridJianJie);
                imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            }
        }
    }
}
