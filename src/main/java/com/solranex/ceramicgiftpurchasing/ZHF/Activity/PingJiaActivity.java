/*
 * Lets the user rate one purchased order item, write review text, attach up to nine local images
 * and post them as a multipart form. onCreate reads an OrderListmai from the intent extras before
 * initView uses it to show the product name, first image and line total and to wire five star
 * views that set the score field fenshu. The list strings holds picked image paths:
 * onActivityResult appends picker results to it, MyAdapter shows it with a trailing add tile and
 * removes from it, and subPingjia uploads each entry. A response with errorCode "0" closes the
 * screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import timber.log.Timber;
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

/**
 * 发布评价
 */
public class PingJiaActivity extends BaseActivity {

    /**
     * Shows the picked images plus an add tile; its adapter is replaced with a new MyAdapter
     * whenever strings changes, rather than notified.
     */
    private MyGridView gridViewAddPro;
    private TextView txtAddProSave;
    private ImageView img_goods;
    private ImageView xing_100fen;
    private ImageView xing_80fen;
    private ImageView xing_60fen;
    private ImageView xing_40fen;
    private ImageView xing_20fen;
    /**
     * Review text; submit is refused when it is empty, checked before trimming, while the trimmed
     * text is what gets sent.
     */
    private EditText edt_reason_yiyi;
    private TextView txt_com;
    private TextView txt_jieshao;
    /**
     * Order line passed in by the caller; source of the product name, image, price, quantity and
     * the oid sent with the review.
     */
    private OrderListmai orderListmai;
    /**
     * Checked sends anonymous "1", unchecked sends "2".
     */
    private CheckBox is_ni;
    /**
     * Local file paths of the picked images, at most nine through the picker; MyAdapter holds this
     * same list, so its removals change what subPingjia uploads.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Score sent as a string in steps of 20; it starts at "20", so submitting without tapping a
     * star sends 20.
     */
    private String fenshu = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia);
        // The screen must be started with extras holding a serializable OrderListmai under this
        // key, and it must be read before initView, which uses it at once.
        orderListmai = (OrderListmai) getIntent().getExtras().getSerializable("orderListmai");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("发表评价");
        gridViewAddPro = (MyGridView) findViewById(R.id.gridViewAddPro);
        edt_reason_yiyi = (EditText) findViewById(R.id.edt_reason_yiyi);
        txt_com = (TextView) findViewById(R.id.txt_com);
        txtAddProSave = (TextView) findViewById(R.id.txtAddProSave);
        txt_jieshao = (TextView) findViewById(R.id.txt_jieshao);

        img_goods = (ImageView) findViewById(R.id.img_goods);
        xing_100fen = (ImageView) findViewById(R.id.xing_100fen);
        xing_80fen = (ImageView) findViewById(R.id.xing_80fen);
        xing_60fen = (ImageView) findViewById(R.id.xing_60fen);
        xing_40fen = (ImageView) findViewById(R.id.xing_40fen);
        xing_20fen = (ImageView) findViewById(R.id.xing_20fen);
        is_ni = (CheckBox) findViewById(R.id.is_ni);
        // Each star listener stores its score and sets the images of the four stars above 20
        // points: those at or below the tapped value get xingxingxz, those above get xingxingx;
        // e.g. tapping 60 lights 60 and 40 and dims 80 and 100.
        xing_100fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenshu = "100";
                xing_100fen.setImageResource(R.mipmap.xingxingxz);
                xing_80fen.setImageResource(R.mipmap.xingxingxz);
                xing_60fen.setImageResource(R.mipmap.xingxingxz);
                xing_40fen.setImageResource(R.mipmap.xingxingxz);
            }
        });
        xing_80fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenshu = "80";
                xing_80fen.setImageResource(R.mipmap.xingxingxz);
                xing_60fen.setImageResource(R.mipmap.xingxingxz);
                xing_40fen.setImageResource(R.mipmap.xingxingxz);
                xing_100fen.setImageResource(R.mipmap.xingxingx);
            }
        });
        xing_60fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenshu = "60";
                xing_60fen.setImageResource(R.mipmap.xingxingxz);
                xing_40fen.setImageResource(R.mipmap.xingxingxz);
                xing_100fen.setImageResource(R.mipmap.xingxingx);
                xing_80fen.setImageResource(R.mipmap.xingxingx);
            }
        });
        xing_40fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenshu = "40";
                xing_40fen.setImageResource(R.mipmap.xingxingxz);
                xing_100fen.setImageResource(R.mipmap.xingxingx);
                xing_80fen.setImageResource(R.mipmap.xingxingx);
                xing_60fen.setImageResource(R.mipmap.xingxingx);
            }
        });
        xing_20fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenshu = "20";
                xing_100fen.setImageResource(R.mipmap.xingxingx);
                xing_80fen.setImageResource(R.mipmap.xingxingx);
                xing_60fen.setImageResource(R.mipmap.xingxingx);
                xing_40fen.setImageResource(R.mipmap.xingxingx);
            }
        });
        // The image field may hold comma-separated names; only the first is shown, after the
        // getPrefiximg() prefix, e.g. "a.jpg,b.jpg" loads prefix + "a.jpg".
        txt_com.setText(orderListmai.getProductname());
        if (orderListmai.getProductimage().contains(",")) {
            Glide.with(BaseApplication.instance).load(orderListmai.getPrefiximg() + orderListmai.getProductimage().split(",")[0]).into(img_goods);
        } else {
            Glide.with(BaseApplication.instance).load(orderListmai.getPrefiximg() + orderListmai.getProductimage()).into(img_goods);
        }
        // The total is quantity times the listed price unless the changed price differs from the
        // exact string "0.00", in which case quantity times the changed price is shown instead.
        if (orderListmai.getPricechange().equals("0.00")) {
            txt_jieshao.setText("¥" + DecimalUtil.multiply(orderListmai.getNumber(), orderListmai.getPrice()));
        } else {
            txt_jieshao.setText("¥" + DecimalUtil.multiply(orderListmai.getNumber(), orderListmai.getPricechange()));
        }


        /**
         * 提交评论
         */
        txtAddProSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(edt_reason_yiyi.getText().toString())) {
                    subPingjia();
                } else {
                    Toast.makeText(BaseApplication.instance, "请输入评价内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter gets the activity's own list, not a copy.
        gridViewAddPro.setAdapter(new MyAdapter(strings));
    }


    /**
     * 选取返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code passed to XSelectAct.open; the picker returns the chosen paths
        // as a string list under "data", which is appended to the existing selection.
        if (resultCode == RESULT_OK && requestCode == 123) {
            //返回的选择图片数据
            List<String> image = data.getStringArrayListExtra("data");
            strings.addAll(image);
            gridViewAddPro.setAdapter(new MyAdapter(strings));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lays out each path as an image cell, followed by an add tile while fewer than nine are
     * chosen; e.g. four paths give five cells, positions 0 to 3 images and 4 the add tile.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // At nine images the add tile is dropped from the count, so no cell beyond the last
            // image is requested.
            if (strings.size() == 9) {
                return strings != null ? strings.size() : 0;
            } else {
                return strings != null ? strings.size() + 1 : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Only positions below strings.size() have an element; the add tile's position has
            // none.
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new view and holder are made on every call; the recycled view argument is not
            // reused.
            View view1 = LayoutInflater.from(PingJiaActivity.this).inflate(R.layout.grid_item_jian_jie, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view1);
            // Loader handed to the picker config so it can draw local paths with Glide.
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context,
                                 String localPath, ImageView iv) {
                    Glide.with(context)
                            .load(localPath)
                            .into(iv);
                }
            };

            // A position equal to the list size is the add tile.
            if (strings.size() == position) {
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    //点击加号
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.d("@@@@@@  执行了");
                            //图片选择
                            if (strings.size() < 9) {
                                // The picker limit is nine minus what is already chosen, e.g. four
                                // picked allows five more; its result returns through
                                // onActivityResult with code 123.
                                XSelectAct.open(PingJiaActivity.this,
                                        new XImgSelConfig.Builder(imageLoader)
                                                .btnConfirmText("完成")
                                                .backTitle("图片")
                                                .isPreview(true)
                                                .statusBarColor(getResources().getColor(R.color.colorTextRed))
                                                .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                                                .maxNum(9 - strings.size())
                                                .isPreview(false)
                                                .cropSize(1, 1, 800, 800)
                                                .isCamera(true)
                                                .isCrop(true)
                                                .build(), 123);

                            }
                        }
                    });
                } else {
                    // At nine or more images this cell's tile and image are hidden.
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setVisibility(View.GONE);
                }
            } else {
                // Image cell: shows the path at this position with a delete button.
                holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);
                // 加载图片
                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgGridJianJie.setVisibility(View.VISIBLE);
                Glide.with(PingJiaActivity.this).load(strings.get(position)).into(holder.imgGridJianJie);

                // 图片删除
                holder.imgDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 移除点击图片
                        strings.remove(position);
                        // Removing from strings edits the activity's list too, since the adapter
                        // shares it; building a new adapter recomputes positions and brings the
                        // add tile back below nine.
                        gridViewAddPro.setAdapter(new MyAdapter(strings));
                    }
                });

            }
            return view1;
        }

        /**
         * Holds the three child views of one grid cell.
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


    /**
     * 提交评价
     */
    private void subPingjia() {
        // A non-cancelable dialog stays up until onSuccess or onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(PingJiaActivity.this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        // Posts the account credentials from BaseApplication together with the order id, review
        // text, score, anonymity flag and image files.
        RequestParams params = new RequestParams("http://api.example/interface/commintcomment");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        params.addBodyParameter("evaluate", edt_reason_yiyi.getText().toString().trim());
        params.addBodyParameter("score", fenshu);
        if (is_ni.isChecked()) {
            params.addBodyParameter("anonymous", "1");
        } else {
            params.addBodyParameter("anonymous", "2");
        }
        // Each path becomes a file part named by its index, e.g. two images give filename0 and
        // filename1; with none selected no file parts are added.
        for (int i = 0; i < strings.size(); i++) {
            File file = new File(strings.get(i));
            params.addBodyParameter("filename" + i, file);
        }

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissing here already closes the dialog for every branch below, so the later
                // checks find it not showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The response JSON carries errorCode and msg; "0" closes the screen with a
                    // success toast, any other code shows msg.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                        Toast.makeText(BaseApplication.instance, "评价成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure: the dialog is closed and the generic saverFail
                // message is shown.
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            // Cancellation and completion do nothing, so the dialog is closed only in onSuccess
            // and onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
