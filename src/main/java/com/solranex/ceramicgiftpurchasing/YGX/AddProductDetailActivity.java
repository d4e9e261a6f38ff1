/*
 * Edits a product's detail text and up to nine detail images for either the add flow or the edit
 * flow, chosen by the "from" extra. onCreate splits a comma-separated image string, taken from
 * AddProductActivity.sellergoodListAdd or the detailImg extra, into the details list. The grid
 * adapter shows those entries plus an add cell that opens the image picker, and picked paths come
 * back through onActivityResult and are appended. Saving joins the list with commas into the
 * chosen shared model, sets its description, and returns both with RESULT_OK. The adapter holds
 * the same list object as details, so a deletion in the grid is part of what gets saved.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.move.ximageSelector.config.XImgSelConfig;
import com.move.ximageSelector.imageView.XSelectAct;
import com.move.ximageSelector.utils.XImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddProductDetailActivity extends BaseActivity {


    private MyGridView gridViewAddPro;
    private EditText editJianJie;
    private TextView txtSave;
    /**
     * Holds image entries in display order, either device paths or server-relative names. The
     * adapter shares this exact list, and onClick joins it on save.
     */
    private List<String> details = new ArrayList<>();
    private List<String> image = new ArrayList<>();
    private String detail = "";
    /**
     * Comma-separated image names passed in by the edit flow; an empty value or "0" means no
     * images.
     */
    private String detailImg = "";

    /**
     * Prefix put in front of entries that are not device paths when they are loaded for display.
     */
    private String Prefiximg = "";
    /**
     * The latest batch of paths returned by the image picker.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_detail);
        // Pans the window instead of resizing it when the keyboard opens, so the grid keeps its
        // size while the text is edited.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        detail = getIntent().getStringExtra("detail");
        detailImg = getIntent().getStringExtra("detailImg");
        // The launcher must pass from; any value other than "add" selects the edit flow.
        add = getIntent().getStringExtra("from");
        Timber.d("@@@  detailImg=" + detailImg);
        Prefiximg = getIntent().getStringExtra("Prefiximg");
        // In the add flow the image string comes from the shared AddProductActivity model, and an
        // empty value or the literal "0" means there are none.
        if (add.equals("add")) {
            if (!TextUtils.isEmpty(AddProductActivity.sellergoodListAdd.getDetailimage()) && !String.valueOf(0).equals(AddProductActivity.sellergoodListAdd.getDetailimage())) {
                // A value such as "a.jpg,b.jpg" gives two entries in order, and a value without a
                // comma is added whole. Device and server entries are stored alike, and the
                // adapter tells them apart when drawing.
                if (AddProductActivity.sellergoodListAdd.getDetailimage().contains(",")) {
                    String[] split = AddProductActivity.sellergoodListAdd.getDetailimage().split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].contains("/storage/emulated/")) {
                            details.add(split[i]);
                        } else {
                            details.add(split[i]);
                        }

                    }
                } else {
                    if (AddProductActivity.sellergoodListAdd.getDetailimage().contains("/storage/emulated/")) {
                        details.add(AddProductActivity.sellergoodListAdd.getDetailimage());
                    } else {
                        details.add(AddProductActivity.sellergoodListAdd.getDetailimage());
                    }
                }
            }
        } else {
            // The edit flow parses the same format, but from the detailImg extra instead of a
            // shared model.
            if (!TextUtils.isEmpty(detailImg) && !String.valueOf(0).equals(detailImg)) {
                if (detailImg.contains(",")) {
                    String[] split = detailImg.split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].contains("/storage/emulated/")) {
                            details.add(split[i]);
                        } else {
                            details.add(split[i]);
                        }
                    }
                } else {
                    if (detailImg.contains("/storage/emulated/")) {
                        details.add(detailImg);
                    } else {
                        details.add(detailImg);
                    }
                }
            }
        }

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.DetailTitle);
        gridViewAddPro = (MyGridView) findViewById(R.id.gridViewAddPro);
        editJianJie = (EditText) findViewById(R.id.editJianJie);
        txtSave = (TextView) findViewById(R.id.txtSave);
        Timber.d("@@@  details=" + details.size());

        // The adapter receives the details list itself, so removals in the grid change details.
        gridViewAddPro.setAdapter(new MyAdapter(details));
        txtSave.setOnClickListener(this);
        // The description is prefilled from the same source the images came from in onCreate.
        if (add.equals("add")) {
            editJianJie.setText(com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity.sellergoodListAdd.getDetails());
        } else {
            editJianJie.setText(detail);
        }
    }

    private String path;
    private String add = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtSave:
                String de = "";

                // The branch chosen by from decides which shared model receives the text and
                // images.
                if (add.equals("add")) {
                    com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity.sellergoodListAdd.setDetails(editJianJie.getText().toString());

                    if (details.size() > 0) {
                        // Entries are joined with commas, so [a, b, c] gives "a,b,c", and the
                        // model is set once on the last pass.
                        for (int i = 0; i < details.size(); i++) {
                            if (de.equals("")) {
                                de = details.get(i);
                            } else {
                                de = de + "," + details.get(i);
                            }
                            if (i == details.size() - 1) {
                                com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity.sellergoodListAdd.setDetailimage(de);
                            }
                        }
                    } else {
                        // With no images the model receives an empty string rather than "0".
                        com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity.sellergoodListAdd.setDetailimage(de);
                        details.clear();
                    }

                } else {
                    com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity.sellergoodList.setDetails(editJianJie.getText().toString());

                    if (details.size() > 0) {
                        for (int i = 0; i < details.size(); i++) {
                            if (de.equals("")) {
                                de = details.get(i);
                            } else {
                                de = de + "," + details.get(i);
                            }
                            if (i == details.size() - 1) {
                                com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity.sellergoodList.setDetailimage(de);
                            }
                        }
                    } else {
                        com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity.sellergoodList.setDetailimage(de);
                        details.clear();
                    }
                }

                // In both flows the result carries the description and the image list back with
                // RESULT_OK.
                Intent intent = new Intent(this, AddProductActivity.class);
                intent.putExtra("detail", editJianJie.getText().toString());
                // The cast holds because details is created as an ArrayList and is never
                // reassigned.
                intent.putStringArrayListExtra("details", (ArrayList<String>) details);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes a file at reduced size. The first pass reads only the dimensions, then inSampleSize
     * is picked from the longer side against a 480×800 box.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放
        // A 1920×1080 landscape image gives be = 1920 / 480 = 4. A 1080×2400 portrait image takes
        // the height branch and gives 2400 / 800 = 3.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1234 is the request code the adapter passes to XSelectAct.open; other results go
        // straight to super.
        if (resultCode == RESULT_OK && requestCode == 1234) {
            path = data.getStringArrayListExtra("data") + "";
            images = data.getStringArrayListExtra("data");
            // New picks are appended after the existing entries. The picker was opened with maxNum
            // set to the free slots.
            details.addAll(images);
            // A fresh adapter is set so the grid redraws with the new cell count.
            gridViewAddPro.setAdapter(new MyAdapter(details));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Draws one cell per entry, plus an add cell at the end while there are fewer than nine
     * entries.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter(List<String> strings) {
            this.strings = strings;
        }

        private List<String> strings = new ArrayList<>();

        /**
         * For example, 3 entries give 4 cells, the last being the add cell, while 9 entries give
         * exactly 9 cells with no add cell.
         */
        @Override
        public int getCount() {
            // 未满9张时多出一格用于添加图片
            return strings.size() == 9 ? (strings == null ? 0 : strings.size()) : (strings == null ? 0 : strings.size() + 1);
        }

        @Override
        public Object getItem(int i) {
            // Only valid for positions below strings.size(), because the add cell has no item.
            return strings.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each call inflates a fresh cell and holder; the view argument is not reused.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(AddProductDetailActivity.this).inflate(R.layout.grid_item_jian_jie, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view1);

            // Loader handed to the picker config, which shows its previews through Glide.
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String localPath, ImageView iv) {
                    Glide.with(context).load(localPath).into(iv);
                }
            };

            // A position equal to the entry count is the trailing add cell that getCount appends.
            if (strings.size() == position) {
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);

                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.d("@@@@@@  执行了");
                            // maxNum is the number of free slots; with 6 entries the picker is
                            // configured for at most 3, and the result returns under 1234.
                            if (strings.size() < 9) {
                                XSelectAct.open(AddProductDetailActivity.this,
                                        new XImgSelConfig.Builder(imageLoader)
                                                .btnConfirmText("完成")
                                                .backTitle("图片")
                                                .statusBarColor(getResources().getColor(R.color.colorTextRed))
                                                .titlebarBgColor(getResources().getColor(R.color.colorTextRed))
                                                .maxNum(9 - strings.size())
                                                .isPreview(false)
                                                .cropSize(1, 1, 800, 800)
                                                .isCamera(true) //允许拍照
                                                .isCrop(true)//允许裁剪
                                                .build(), 1234);
                            }
                        }
                    });

                } else {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setVisibility(View.GONE);
                }


            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);//设置小图片的背景

                holder.imgDelete.setVisibility(View.VISIBLE);
                holder.imgGridJianJie.setVisibility(View.VISIBLE);
                // Entries containing /storage/emulated/ are device files loaded directly by Glide.
                // Other entries are loaded from Prefiximg plus the name.
                if (strings.get(position).indexOf("/storage/emulated/") != -1) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.edittext_bg);//设置小图片的背景
                    holder.imgDelete.setVisibility(View.VISIBLE);
                    holder.imgGridJianJie.setVisibility(View.VISIBLE);
                    Glide.with(AddProductDetailActivity.this).load(strings.get(position)).into(holder.imgGridJianJie);
                } else {
                    ImageLoader.getInstance().displayImage(Prefiximg + strings.get(position), holder.imgGridJianJie);
                }


                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing from strings also removes from details, since both refer to one
                        // list. Rebuilding the adapter right after each removal keeps every cell's
                        // captured position valid.
                        strings.remove(position);
                        gridViewAddPro.setAdapter(new MyAdapter(strings));

                    }
                });
            }
            return view1;
        }

        /**
         * Looks up the image, delete icon and container of one inflated cell.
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
