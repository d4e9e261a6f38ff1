/*
 * Collects a buyer's customization request and submits it as a multipart POST: a requirement text,
 * a quantity, contact name and phone, and up to nine images. Intent extras supply the product id,
 * an optional existing request (customList) used to prefill the form, a minimum quantity (num) and
 * the seller id. Images live in the activity's strings list. The grid adapter is built on that
 * same list, so picker results appended in onActivityResult and deletions made from the grid both
 * change it, and each change is followed by a new adapter to redraw the grid. On submit, entries
 * that are existing local files are sent as file parts, and all other entries are joined into one
 * comma-separated field.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.Activity;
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
import com.solranex.ceramicgiftpurchasing.entity.CustomList;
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

/**
 * 定制
 */
public class DingZhiActivity extends BaseActivity {
    private EditText editYaoQui, editLiaXiRen, editLianXiFangShi, editNum;
    private MyGridView gridViewDingZhi;
    private TextView txtDingZhiQuXiao, txtDingZhiQueDing;
    /**
     * Image entries, either local paths returned by the picker or server paths taken from
     * customList; this same list is handed to every MyAdapter.
     */
    private List<String> strings = new ArrayList<String>();
    /**
     * Holds the most recent picker result before it is appended to strings.
     */
    private List<String> images = new ArrayList<String>();
    private MyAdapter adapter;
    /**
     * Product id sent as i_cd_identifier; stays 0 when the activity is started without extras.
     */
    private int cdId = 0;
    private CustomList customList;// 定制列表
    private String filename = "";
    /**
     * Minimum quantity; null when extras are missing or lack "num". When non-null it prefills new
     * requests and bounds the quantity check on submit.
     */
    private String num = "";
    private String i_seller_identifier = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_zhi);
        if (getIntent().getExtras() != null) {
            cdId = getIntent().getExtras().getInt("cdId");
        }
        if (getIntent().getExtras() != null) {
            // An existing request, when present, switches initView into prefill mode.
            customList = (CustomList) getIntent().getExtras().getSerializable("customList");
        }
        Bundle extras = getIntent().getExtras();
        num = extras != null ? extras.getString("num") : null;
        i_seller_identifier = extras != null ? extras.getString("i_seller_identifier") : "";
        Timber.d("@@@@ " + JSON.toJSONString(customList));
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("我要定制");
        editYaoQui = (EditText) findViewById(R.id.editYaoQui);
        editLiaXiRen = (EditText) findViewById(R.id.editLiaXiRen);
        editLianXiFangShi = (EditText) findViewById(R.id.editLianXiFangShi);
        editNum = (EditText) findViewById(R.id.editNum);
        gridViewDingZhi = (MyGridView) findViewById(R.id.gridViewDingZhi);
        txtDingZhiQuXiao = (TextView) findViewById(R.id.txtDingZhiQuXiao);
        txtDingZhiQueDing = (TextView) findViewById(R.id.txtDingZhiQueDing);
        adapter = new MyAdapter(strings);
        gridViewDingZhi.setAdapter(adapter);
        // Prefill for an existing request. description_images is comma-separated: "a.jpg,b.jpg"
        // adds two entries, a single non-empty value adds one, and "" adds none.
        if (customList != null) {
            editYaoQui.setText(customList.getNvc_description());
            editLiaXiRen.setText(customList.getNvc_buyer());
            editNum.setText(customList.getI_copy() + "");
            editLianXiFangShi.setText(customList.getNvc_mobil_phone());
            if (customList.getDescription_images() != null) {
                if (customList.getDescription_images().indexOf(",") != -1) {
                    for (int i = 0; i < customList.getDescription_images().split(",").length; i++) {
                        strings.add(customList.getDescription_images().split(",")[i]);
                    }
                } else {
                    if (!customList.getDescription_images().equals("")) {
                        strings.add(customList.getDescription_images());
                    }

                }
            }
            // A new adapter over the now-filled list makes the grid redraw with the prefilled
            // images.
            adapter = new MyAdapter(strings);
            gridViewDingZhi.setAdapter(adapter);
        } else {
            // For a new request, the quantity field starts at the minimum quantity, or stays empty
            // when num is null.
            editNum.setText(num);
        }

        txtDingZhiQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtDingZhiQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order; the first failing check shows its toast and nothing is
                // submitted.
                if (TextUtils.isEmpty(editYaoQui.getText().toString())) {
                    CustomToast.showToast("请输入作品要求");
                } else if (strings.size() <= 0) {
                    CustomToast.showToast("请选择上传图片");
                } else if (TextUtils.isEmpty(editNum.getText().toString())) {
                    CustomToast.showToast("请输入定制数量");
                } else if (TextUtils.isEmpty(editLiaXiRen.getText().toString())) {
                    CustomToast.showToast("请输入联系人");
                } else if (TextUtils.isEmpty(editLianXiFangShi.getText().toString())) {
                    CustomToast.showToast("请输入联系方式");
                } else if (num != null && Integer.parseInt(editNum.getText().toString().trim()) < Integer.parseInt(num)) {
                    CustomToast.showToast("定制数量不能少于" + num + "件");
                } else {
                    addcustom();
                }
            }
        });
    }

    /**
     * 提交定制
     */
    private void addcustom() {
        // 已有图片地址每次提交重新拼接
        filename = "";
        // Every field is sent as a body parameter; the file parts added below make the request
        // multipart.
        RequestParams params = new RequestParams("http://test.example/interface/addcustom");
        params.addBodyParameter("i_cd_identifier", cdId + "");// 产品id
        params.addBodyParameter("nvc_description", editYaoQui.getText().toString());// 描述
        params.addBodyParameter("i_copy", editNum.getText().toString());// 数量
        params.addBodyParameter("nvc_name", editLiaXiRen.getText().toString());// 联系人
        params.addBodyParameter("nvc_mobil_phone", editLianXiFangShi.getText().toString());// 联系方式
        params.addBodyParameter("i_seller_identifier", i_seller_identifier);// 商家Uid
        params.addBodyParameter("passwd", BaseApplication.password);// 密码
        params.addBodyParameter("i_buyer_identifier", BaseApplication.id + "");// 买家Uid
        params.addBodyParameter("source", "41");// 来源
        // Each entry that is an existing file is uploaded under "filename" plus its list index;
        // any other entry goes into the joined list. For example, [serverPath, /sdcard/x.jpg]
        // sends part "filename1" and filename = serverPath, so part numbers follow list positions
        // and can skip.
        for (int i = 0; i < strings.size(); i++) {
            if (new File(strings.get(i)).isFile()) {
                params.addBodyParameter("filename" + i, new File(strings.get(i)));
            } else {
                if (filename.equals("")) {
                    filename = strings.get(i);
                } else {
                    filename = filename + "," + strings.get(i);
                }
            }
        }
        // The joined field is sent only when at least one entry was not a local file.
        if (!filename.equals("")) {
            params.addBodyParameter("filename", filename);
        }
        Timber.d("@@@ filename=" + filename);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The server message is shown for both outcomes; only errorCode 0 closes the
                    // screen, so a rejected request keeps the form filled for another try.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        CustomToast.showToast(msg);
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty body or a transport error shows the generic failure toast and
                    // leaves the form open.
                    Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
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
     * Grid adapter over the image list plus one trailing "add" cell.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // One extra cell for adding: three images give four cells, positions 0–2 for images
            // and 3 for the add slot.
            return strings == null ? 0 : strings.size() + 1;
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
            // A fresh view and holder are inflated on every call; convertView is not reused.
            View inflate = LayoutInflater.from(DingZhiActivity.this).inflate(R.layout.grid_item_jian_jie, parent, false);
            MyViewHolder holder = new MyViewHolder(inflate);
            // Image loader given to the picker so it shows thumbnails through Glide.
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String path, ImageView iv) {
                    Glide.with(context).load(path).into(iv);
                }
            };
            // The trailing cell is the add button while fewer than nine images exist; at nine the
            // whole cell is hidden.
            if (strings.size() == position) {
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Timber.d("@@@@@@  执行了");
                            // Checks the count again when tapped, before opening the picker.
                            if (strings.size() >= 9) {
                                CustomToast.showToast("已经选择九张图片");
                            } else {
                                // maxNum limits picks to the free slots; for example, six images
                                // allow three more. The picker answers with request code 1, which
                                // onActivityResult handles.
                                XSelectAct.open(DingZhiActivity.this,
                                        new XImgSelConfig.Builder(imageLoader)
                                                .btnConfirmText("完成")
                                                .backTitle("图片")
                                                .statusBarColor(getResources().getColor(R.color.colorTextRed))
                                                .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                                                .maxNum(9 - strings.size())
                                                .isPreview(false)// 不带预览界面
                                                .cropSize(1, 1, 800, 800)
                                                .isCamera(true)// 显示拍照按钮
                                                .isCrop(false)// 不裁剪
                                                // 生成配置
                                                .build(),
                                        1);// 请求码
                            }

                        }
                    });
                } else {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);
                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgGridJianJie.setVisibility(View.VISIBLE);
                // Entries containing "/Upload" (server paths from customList) load through
                // Universal Image Loader; all other entries load through Glide.
                if (strings.get(position).indexOf("/Upload") != -1) {
                    ImageLoader.getInstance().displayImage(strings.get(position), holder.imgGridJianJie);
                } else {
                    Glide.with(DingZhiActivity.this).load(strings.get(position)).into(holder.imgGridJianJie);
                }
                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from the shared list, which is the activity's strings,
                        // so it is also left out of the next submit.
                        strings.remove(position);
                        // 重新设置适配器刷新图片顺序
                        adapter = new MyAdapter(strings);
                        gridViewDingZhi.setAdapter(adapter);
                    }
                });
            }

            return inflate;
        }

        /**
         * Looks up the three child views of one inflated grid cell.
         */
        class MyViewHolder {
            private ImageView imgGridJianJie;
            private ImageView imgDelete;
            private RelativeLayout relativeLayout;

            public MyViewHolder(View inflate) {
                imgGridJianJie = (ImageView) inflate.findViewById(R.id.imgGridJianJie);
                imgDelete = (ImageView) inflate.findViewById(R.id.imgDelete);
                relativeLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayout);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results (request code 1) that were confirmed are handled; the picked paths
        // come back under "data" and are appended after the existing entries.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            images = data.getStringArrayListExtra("data");
            strings.addAll(images);
            // Rebuilding the adapter redraws the grid, including the add cell's state for the new
            // count.
            adapter = new MyAdapter(strings);
            gridViewDingZhi.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
