/*
 * Edits an existing seller product: onCreate reads a serialized SellergoodList from the launching
 * intent into a static field, splits its comma-separated product and detail image strings into
 * lists, and initView fills the form from it. Parameters, details, category, origin and images are
 * chosen in other screens started with startActivityForResult, and onActivityResult writes their
 * results into fields. On save, onClick checks the first price tier and then modifyaddgood sends a
 * multipart POST built from the form and those fields; local image files go up as file parts, and
 * server image paths are joined with commas. A reply whose errorCode is "0" closes the screen;
 * MyAdapter shows the product image grid (at most nine plus an add tile) and CanShuAdapter lists
 * the chosen parameters grouped by key.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SelectAddressComActivity;
import com.solranex.ceramicgiftpurchasing.SelectProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.SellergoodList;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.Parameter;
import com.solranex.ceramicgiftpurchasing.entity.PriceActivity;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.move.ximageSelector.config.XImgSelConfig;
import com.move.ximageSelector.imageView.XSelectAct;
import com.move.ximageSelector.utils.XImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Inherits tv_title, initView and onClick from BaseActivity; because the layout rows call
 * setOnClickListener(this), BaseActivity must act as the click listener, and clicks reach the
 * switch in onClick below.
 */
public class EditProductActivity extends BaseActivity {

    private EditText editAddProName;             //商品名称
    private EditText editAddProDingZhiNum;     //定制数量
    private EditText editAddProZhouQi;           //周期

    private EditText editAddProKuCun;            //库存
    private TextView txtAddProSave;               //保存
    private RelativeLayout relativeLayoutCanShu;  //参数
    private RelativeLayout relativeLayoutDetail;  //详情
    private LinearLayout linearLayoutNoDingZhi;  //不可以定制
    private LinearLayout linearLayoutDingZhi;    //可以定制
    private CheckBox cbKuaiDi;                    //快递
    private CheckBox cbOther;                     //其他
    private RelativeLayout relativeLayoutType;      //产品分类
    private RelativeLayout relativeLayoutPinPai;       //品牌
    private RelativeLayout relativeLayoutChanDi;       //产地

    private TextView txtType;               //分类选择
    private TextView txtChanDiSelect;       //产地选择
    private TextView txtAddProPinPaiChoose; //品牌名称

    private EditText editLowOne;               //第一个起批量
    private EditText editHighOne;              //第一个最高批量
    private EditText editOnePrice;             //第一个单价

    private EditText editLowTwo;               //第二个起批量
    private EditText editHighTwo;              //第二个最高批量
    private EditText editPriceTwo;             //第二个单价

    private EditText editLowThree;             //第三个起批量
    private EditText editHighThree;            //第三个最高批量
    private EditText editPriceThree;           //第三个单价

    private ImageView imgBaoGao;              //选择报告

    private LinearLayout linearLayoutCanShu;  //参数整体
    private RecyclerView recyclerViewCanShu;  //参数

    /**
     * Static, so it outlives this instance; onCreate replaces the empty default with the product
     * passed in the intent, and every later read (upload pid, image prefix, sub-screen extras)
     * uses that copy.
     */
    public static SellergoodList sellergoodList =new SellergoodList();

    /**
     * Set from the product first, then recomputed from the two checkboxes in modifyaddgood: "1"
     * for cbKuaiDi only, "2" for cbOther only, "12" for both, "0" for neither; sent as
     * nvc_st_identifiers.
     */
    private String stid;

    private MyGridView gridViewAddPro;
    private MyAdapter adapter;
    /**
     * Product image entries: server paths taken from the product string, or local file paths added
     * by the picker; the grid caps this at nine.
     */
    private List<String> strings = new ArrayList<>();
     /**
      * Detail image entries; the result of request 2 replaces the whole list, and on upload it is
      * split into file parts and a comma-joined string in the same way as strings.
      */
     private List<String> details = new ArrayList<>();
    /**
     * Holds the last batch of paths returned by picker request 123 before they are appended to
     * strings.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Rebuilt from scratch on each save as the comma-joined product entries that are not local
     * files.
     */
    private String imgcp="";
    /**
     * Same as imgcp, but built from details.
     */
    private String imgxq="";

    private String parameter;  //参数
    private String detail;  //详情
    private String detailImg="";  //详情轮播图
    private boolean isDingzhi;
    /**
     * Cleared and refilled on every save with exactly three tiers, then serialized to JSON as
     * price_activity.
     */
    private List<PriceActivity> priceList = new ArrayList<>();

    /**
     * Tier values as typed; a blank field is stored as "0" so every tier always has three values.
     */
    private String LowOne = "0";
    private String HighOne = "0";
    private String OnePrice = "0";
    private String LowTwo = "0";
    private String HighTwo = "0";
    private String PriceTwo = "0";
    private String LowThree = "0";
    private String HighThree = "0";
    private String PriceThree = "0";

    private String price_activity="";
    /**
     * Local path of the picked report image; it stays empty until request 111 returns, and no
     * record file is sent while it is empty.
     */
    private String baoGao = "";

    private String pinpai;

    /**
     * Stays "0" until the category screen (request 3) returns an id; sent as i_product_type.
     */
    private String productId = "0"; //种类
    /**
     * Region ids stay 0 unless the origin screen (request 4) returns them; they are sent as text,
     * e.g. "0".
     */
    private int shengid = 0;//省
    private int shiid = 0;//市
    private int quid = 0;//区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product);
        // ADJUST_PAN scrolls the window so the focused field stays visible above the keyboard,
        // instead of resizing the long form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Replaces the static default with the product this screen edits; the rest of the screen
        // reads it from here.
        sellergoodList= (SellergoodList) getIntent().getSerializableExtra("SellergoodList");
        Timber.d("@@@  ="+JSON.toJSONString(sellergoodList));
        stid=sellergoodList.getStid();
        if (sellergoodList!=null){
            // An image string is used only when it is non-null, not "0" and not empty; e.g.
            // "a.jpg,b.jpg" gives two entries and "a.jpg" gives one.
            if (sellergoodList.getImage()!=null&&!String.valueOf(0).equals(sellergoodList.getImage())&&!TextUtils.isEmpty(sellergoodList.getImage())){
                if (sellergoodList.getImage().contains(",")){
                    String[] str=sellergoodList.getImage().split(",");
                    for (int i=0;i<str.length;i++){
                        strings.add(str[i]);
                    }
                } else {
                    strings.add(sellergoodList.getImage());
                }
            }
            if (sellergoodList.getDetailimage()!=null&&!String.valueOf(0).equals(sellergoodList.getDetailimage())&&!TextUtils.isEmpty(sellergoodList.getDetailimage())){
                if (sellergoodList.getDetailimage().contains(",")){
                    String[] str=sellergoodList.getDetailimage().split(",");
                    for (int i=0;i<str.length;i++){
                          details.add(str[i]);
                    }
                } else {
                   details.add(sellergoodList.getDetailimage());
                }
            }
            // The form is only filled and wired when a product was passed.
            initView();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.EditPro);
        gridViewAddPro = (MyGridView) findViewById(R.id.gridViewAddPro);
        editAddProName = (EditText) findViewById(R.id.editAddProName);
        editAddProDingZhiNum = (EditText) findViewById(R.id.editAddProDingZhiNum);
        editAddProZhouQi = (EditText) findViewById(R.id.editAddProZhouQi);
        editAddProZhouQi = (EditText) findViewById(R.id.editAddProZhouQi);
        editAddProKuCun = (EditText) findViewById(R.id.editAddProKuCun);
        txtAddProSave = (TextView) findViewById(R.id.txtAddProSave);
        relativeLayoutCanShu = (RelativeLayout) findViewById(R.id.relativeLayoutCanShu);
        relativeLayoutDetail = (RelativeLayout) findViewById(R.id.relativeLayoutDetail);
        linearLayoutNoDingZhi = (LinearLayout) findViewById(R.id.linearLayoutNoDingZhi);
        linearLayoutDingZhi = (LinearLayout) findViewById(R.id.linearLayoutDingZhi);

        relativeLayoutType = (RelativeLayout) findViewById(R.id.relativeLayoutType);
        relativeLayoutPinPai = (RelativeLayout) findViewById(R.id.relativeLayoutPinPai);
        relativeLayoutChanDi = (RelativeLayout) findViewById(R.id.relativeLayoutChanDi);

        txtType= (TextView) findViewById(R.id.txtType);
        txtChanDiSelect= (TextView) findViewById(R.id.txtChanDiSelect);
        txtAddProPinPaiChoose= (TextView) findViewById(R.id.txtAddProPinPaiChoose);

        cbKuaiDi = (CheckBox) findViewById(R.id.cbKuaiDi);
        cbOther = (CheckBox) findViewById(R.id.cbOther);
        editLowOne = (EditText) findViewById(R.id.editLowOne);
        editHighOne = (EditText) findViewById(R.id.editHighOne);
        editOnePrice = (EditText) findViewById(R.id.editOnePrice);
        editLowTwo = (EditText) findViewById(R.id.editLowTwo);
        editHighTwo = (EditText) findViewById(R.id.editHighTwo);
        editPriceTwo = (EditText) findViewById(R.id.editPriceTwo);
        editLowThree = (EditText) findViewById(R.id.editLowThree);
        editHighThree = (EditText) findViewById(R.id.editHighThree);
        editPriceThree = (EditText) findViewById(R.id.editPriceThree);

        imgBaoGao = (ImageView) findViewById(R.id.imgBaoGao);

        linearLayoutCanShu = (LinearLayout) findViewById(R.id.linearLayoutCanShu);
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.recyclerViewCanShu);

        // The RecyclerView needs a layout manager before the CanShuAdapter set in onActivityResult
        // can lay out any rows.
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));

        // The grid first shows the product images split in onCreate, plus an add tile while there
        // are fewer than nine.
        adapter = new MyAdapter();
        gridViewAddPro.setAdapter(adapter);


        // Parameter and detail text are kept in fields as they are, so they are uploaded unchanged
        // unless requests 1 or 2 return new values.
        if (sellergoodList !=null){
            //商品名称
           editAddProName.setText(sellergoodList.getName());

            //参数
            parameter= sellergoodList.getParameter();
            //详情
            detail= sellergoodList.getDetails();
            //库存
            editAddProKuCun.setText(""+ sellergoodList.getStock_number());
            //快递
            if (sellergoodList.getStid()!=null){
                // Maps the stored code onto the checkboxes; "12" and "21" both tick both boxes,
                // and saving with both ticked always sends "12".
                if (sellergoodList.getStid().equals("1")){
                    cbKuaiDi.setChecked(true);
                } else  if (sellergoodList.getStid().equals("2")){
                    cbOther.setChecked(true);
                } else if (sellergoodList.getStid().equals("12")) {
                    cbKuaiDi.setChecked(true);
                    cbOther.setChecked(true);
                } else if (sellergoodList.getStid().equals("21")) {
                    cbKuaiDi.setChecked(true);
                    cbOther.setChecked(true);
                }

            }

            //定制
            isDingzhi = sellergoodList.isIscustomization();
            // isDingzhi starts from the product's flag, and the extra section shows the
            // customization count and cycle only when it is set.
            if (sellergoodList.isIscustomization()) {
                linearLayoutDingZhi.setVisibility(View.VISIBLE);

                //定制数量
                editAddProDingZhiNum.setText(""+ sellergoodList.getI_customization_number());
                //周期天
                editAddProZhouQi.setText(sellergoodList.getCycle());
            } else {
                linearLayoutDingZhi.setVisibility(View.GONE);
            }
            //品牌
            if (sellergoodList.getBrand()!=null){
                // A brand from the product hides the brand row, shows the name and keeps it in
                // pinpai for upload.
                relativeLayoutPinPai.setVisibility(View.GONE);
                txtAddProPinPaiChoose.setText(sellergoodList.getBrand());
                pinpai = sellergoodList.getBrand();
            }
            //价格区间，值为0的不填
            if (sellergoodList.getPrice_activity()!=null){
                // Copies up to three tiers into the fixed field triples, one branch for each list
                // size; a value of 0 leaves its field blank, so one tier with start 10, end 0
                // fills only editLowOne with "10". A list of more than three tiers matches no
                // branch and fills nothing.
                List<SellergoodList.PriceActivityBean> list = new ArrayList<>();
                list.addAll(sellergoodList.getPrice_activity());
                if (list.size()==1){
                    if (list.get(0).getD_count_start()!=0){
                        editLowOne.setText(""+list.get(0).getD_count_start() );
                    } if (list.get(0).getD_count_end()!=0){
                        editHighOne.setText(""+list.get(0).getD_count_end() );
                    } if (list.get(0).getD_price()!=0){
                        editOnePrice.setText(""+list.get(0).getD_price() );
                    }
                }  if (list.size()==2){
                    if (list.get(0).getD_count_start()!=0){
                        editLowOne.setText(""+list.get(0).getD_count_start() );
                    } if (list.get(0).getD_count_end()!=0){
                        editHighOne.setText(""+list.get(0).getD_count_end() );
                    } if (list.get(0).getD_price()!=0){
                        editOnePrice.setText(""+list.get(0).getD_price() );
                    }  if (list.get(1).getD_count_start()!=0){
                        editLowTwo.setText(""+list.get(1).getD_count_start() );
                    } if (list.get(1).getD_count_end()!=0){
                        editHighTwo.setText(""+list.get(1).getD_count_end() );
                    } if (list.get(1).getD_price()!=0){
                        editPriceTwo.setText(""+list.get(1).getD_price() );
                    }
                }  if (list.size()==3){
                    if (list.get(0).getD_count_start()!=0){
                        editLowOne.setText(""+list.get(0).getD_count_start() );
                    } if (list.get(0).getD_count_end()!=0){
                        editHighOne.setText(""+list.get(0).getD_count_end() );
                    } if (list.get(0).getD_price()!=0){
                        editOnePrice.setText(""+list.get(0).getD_price() );
                    }  if (list.get(1).getD_count_start()!=0){
                        editLowTwo.setText(""+list.get(1).getD_count_start() );
                    } if (list.get(1).getD_count_end()!=0){
                        editHighTwo.setText(""+list.get(1).getD_count_end() );
                    } if (list.get(1).getD_price()!=0){
                        editPriceTwo.setText(""+list.get(1).getD_price() );
                    }  if (list.get(2).getD_count_start()!=0){
                        editLowThree.setText(""+list.get(2).getD_count_start() );
                    } if (list.get(2).getD_count_end()!=0){
                        editHighThree.setText(""+list.get(2).getD_count_end() );
                    } if (list.get(2).getD_price()!=0){
                        editPriceThree.setText(""+list.get(2).getD_price() );
                    }
                }

            }
        }
        // These rows route to the switch in onClick; the report image gets its own listener below.
        relativeLayoutCanShu.setOnClickListener(this);
        relativeLayoutDetail.setOnClickListener(this);
        relativeLayoutType.setOnClickListener(this);
        relativeLayoutChanDi.setOnClickListener(this);
        linearLayoutNoDingZhi.setOnClickListener(this);
        txtAddProSave.setOnClickListener(this);

        // Glide renders thumbnails inside the picker screen.
        XImageLoader imageLoader = new XImageLoader() {
            @Override
            public void load(Context context, String localPath, ImageView iv) {
                Glide.with(context).load(localPath).into(iv);
            }
        };
            // Opens the picker for one image, with the camera allowed and no crop; the chosen path
            // returns under request 111.
            imgBaoGao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XSelectAct.open(EditProductActivity.this, new XImgSelConfig.Builder(imageLoader)
                        .btnConfirmText("完成")
                        .backTitle("图片")
                        .statusBarColor(EditProductActivity.this.getResources().getColor(R.color.colorTextRed))
                        .titlebarBgColor(EditProductActivity.this.getResources().getColor(R.color.colorTextRed))
                        .maxNum(1)
                        .isPreview(false)
                        .cropSize(1, 1, 800, 800)
                        .isCamera(true)
                        .isCrop(false)
                        .build(), 111);
            }
        });
    }

    /**
     * Starts the sub-screens with request codes 1 to 4, toggles the customization section and
     * checks the form before saving.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Passes the stored parameter string and brand with "edit" so the parameter screen
            // starts from them; the result returns under request 1.
            case R.id.relativeLayoutCanShu:
                // 参数
                Intent intent = new Intent(this, ParameterActivity.class);
                intent.putExtra("from","edit");
                intent.putExtra("productId",productId);
                intent.putExtra("Parameter",sellergoodList.getParameter());
                intent.putExtra("pinpai",sellergoodList.getBrand());
                startActivityForResult(intent, 1);
                break;
            // Passes the stored detail text, detail image string and image prefix; new text and
            // images return under request 2.
            case R.id.relativeLayoutDetail:
                //详情轮播图
                Intent intent1 = new Intent(this, AddProductDetailActivity.class);
                intent1.putExtra("from","edit");
                intent1.putExtra("detail",sellergoodList.getDetails());
                intent1.putExtra("detailImg",sellergoodList.getDetailimage());
                intent1.putExtra("Prefiximg",sellergoodList.getPrefiximg());
                startActivityForResult(intent1, 2);
                break;
            case R.id.relativeLayoutType:
                //分类
                Intent intent2 = new Intent(this, SelectProductActivity.class);
                startActivityForResult(intent2, 3);
                break;
            case R.id.relativeLayoutChanDi:
                //产地
                Intent intent3 = new Intent(this, SelectAddressComActivity.class);
                startActivityForResult(intent3, 4);
                break;
            // Only flips the flag and the section's visibility; the customization count and cycle
            // fields are uploaded whatever the flag is.
            case R.id.linearLayoutNoDingZhi:
                //是否可以定制
                isDingzhi = !isDingzhi;
                linearLayoutDingZhi.setVisibility(isDingzhi ? View.VISIBLE : View.GONE);
                break;
            // Only the first tier is required: its low and high counts must be non-empty and not
            // the exact text "0", and its price must be non-empty and not "0"; the first failing
            // check shows its toast, and only when all pass is modifyaddgood called.
            case R.id.txtAddProSave:
                //保存
                if (TextUtils.isEmpty(editLowOne.getText().toString())||TextUtils.isEmpty(editHighOne.getText().toString())){
                    CustomToast.showToast("数量不能为空");
                } else {
                    if (editLowOne.getText().toString().equals("0")||editHighOne.getText().toString().equals("0")){
                        CustomToast.showToast("数量不能为空");
                    } else {
                        if (TextUtils.isEmpty(editOnePrice.getText().toString())){
                            CustomToast.showToast("价格不能为空");
                        } else {
                            if (editOnePrice.getText().toString().equals("0")){
                                CustomToast.showToast("价格不能为0");
                            } else {
                                modifyaddgood();
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * Builds and sends the save request, then shows a blocking dialog until the callback runs.
     */
    private void modifyaddgood() {
        // Both boxes are tested first, so ticking both yields "12" and not "1".
        if (cbOther.isChecked() && cbKuaiDi.isChecked()) {
            stid = "12";
        } else if (cbKuaiDi.isChecked()) {
            stid = "1";
        } else if (cbOther.isChecked()) {
            stid = "2";
        }else {
            stid = "0";
        }


        // Clearing keeps a retry after a failed save from appending tiers to the earlier ones.
        if (priceList.size()>0){
            priceList.clear();
        }

        // Every blank tier field becomes "0", so the second and third tiers are always sent, as
        // zeros if unused.
        if (editLowOne.getText().toString().equals("")) {
            LowOne = "0";
        } else {
            LowOne = editLowOne.getText().toString();
        } if (editHighOne.getText().toString().equals("")) {
            HighOne = "0";
        } else{
            HighOne = editHighOne.getText().toString();
        } if (editOnePrice.getText().toString().equals("")) {
            OnePrice = "0";
        }  else {
            OnePrice = editOnePrice.getText().toString();
        } if (editLowTwo.getText().toString().equals("")) {
            LowTwo = "0";
        } else {
            LowTwo = editLowTwo.getText().toString();
        } if (editHighTwo.getText().toString().equals("")) {
            HighTwo = "0";
        } else  {
            HighTwo = editHighTwo.getText().toString();
        } if (editPriceTwo.getText().toString().equals("")) {
            PriceTwo = "0";
        } else  {
            PriceTwo = editPriceTwo.getText().toString();
        } if (editLowThree.getText().toString().equals("")) {
            LowThree = "0";
        } else {
            LowThree = editLowThree.getText().toString();
        } if (editHighThree.getText().toString().equals("")) {
            HighThree = "0";
        }  else  {
            HighThree = editHighThree.getText().toString();
        } if (editPriceThree.getText().toString().equals("")) {
            PriceThree = "0";
        } else   {
            PriceThree = editPriceThree.getText().toString();
        }
        // Each tier is created with "0" for its first two arguments and the typed start, end and
        // price; the three-element list is serialized with fastjson.
        priceList.add(new PriceActivity("0","0",LowOne,HighOne,OnePrice));
        priceList.add(new PriceActivity("0","0",LowTwo,HighTwo,PriceTwo));
        priceList.add(new PriceActivity("0","0",LowThree,HighThree,PriceThree));
        price_activity = JSON.toJSONString(priceList);


        // The dialog cannot be dismissed by the user; only onSuccess or onError closes it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Both timeouts are 50,000 ms, so a stalled upload can block the dialog for up to that
        // long per phase.
        RequestParams params = new RequestParams("http://testserver.example/interface/addgood");
        params.setReadTimeout(50000);   //超时时间
        params.setConnectTimeout(50000);  //连接超时时间


        params.addBodyParameter("i_production_cycle", editAddProZhouQi.getText().toString()); //周期




        params.addBodyParameter("i_customization_number", editAddProDingZhiNum.getText().toString());    //定制数量

        params.addBodyParameter("i_stock_number", editAddProKuCun.getText().toString());   //库存数量
        // The pid of the product passed in the intent is sent as i_pi_identifier.
        params.addBodyParameter("i_pi_identifier", sellergoodList.getPid());


        // Seller id and credentials come from the application-wide fields in BaseApplication.
        params.addBodyParameter("i_seller_identifier", "" + BaseApplication.id); //用户id


        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        params.addBodyParameter("nvc_product_name", editAddProName.getText().toString()); //产品名

        params.addBodyParameter("nvc_parameter", parameter);    //参数
        params.addBodyParameter("nvc_st_identifiers", stid); //快递
        params.addBodyParameter("nvc_brand", pinpai);  // 品牌


        params.addBodyParameter("nvc_details", detail);      //详情

        // Sent as the text "true" or "false".
        params.addBodyParameter("is_customization", "" + isDingzhi); //是否可以定制

        params.addBodyParameter("price_activity", price_activity);

        params.addBodyParameter("i_product_type", productId);   //种类
        params.addBodyParameter("i_p_identifier", ""+shengid);
        params.addBodyParameter("i_c_identifier", ""+shiid);
        params.addBodyParameter("i_co_identifier", ""+quid);

        // The report goes as a file part named record only after request 111 has set a path.
        if (!baoGao.equals("")) {
            File file = new File(baoGao);  //报告
            params.addBodyParameter("record", file);
        }

        //商品图片：本地图片按文件上传，已有图片以逗号拼接上传
        imgcp = "";
        // Each entry that is an existing local file is uploaded as part "product" plus its index,
        // and the others are joined into imgcp; e.g. with ["/Upload/a.jpg", "/sdcard/b.jpg"] where
        // only the second exists, the request gets file part product1 and product="/Upload/a.jpg".
        // An empty list sends product as "".
        if (strings!=null){
            if (strings.size()>0){
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.size()>0){
                        if (new File(strings.get(i)).isFile()){
                            File file = new File(strings.get(i));
                            params.addBodyParameter("product" + i, file);
                        } else {
                            if (imgcp.equals("")){
                                imgcp=strings.get(i);
                            } else {
                                imgcp=imgcp+","+strings.get(i);
                            }

                        }
                    }

                }
                if (!imgcp.equals("")){
                    params.addBodyParameter("product", imgcp);
                }
            }  else {
                params.addBodyParameter("product", imgcp);
            }
        }   else {
            params.addBodyParameter("product", imgcp);
        }

        //详情图片：本地图片按文件上传，已有图片以逗号拼接上传
        imgxq = "";

        // Same split as for product images, but the file parts are named index then "details",
        // e.g. "0details"; an empty list sends details as "", and a null list sends an empty
        // "filename" field.
        if (details!=null){
            if (details.size()>0){
                for (int i =0 ; i<details.size();i++){
                    if (details.size()>0){
                        if (new File(details.get(i)).isFile()){

                            File file = new File(details.get(i));
                            params.addBodyParameter(i+"details", file);
                        } else {
                            if (imgxq.equals("")){
                                imgxq=details.get(i);
                            } else {
                                imgxq=imgxq+","+details.get(i);
                            }
                        }
                    }
                }
                if (!imgxq.equals("")){
                    params.addBodyParameter("details", imgxq);
                }
            }   else   {
                        params.addBodyParameter("details", imgxq);
                        Timber.d("@@@ details imgxq="+imgxq);
                    }
            } else {
                        params.addBodyParameter("filename", imgxq);
                    }



        // The POST runs asynchronously, and the callback decides whether the screen closes.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(s)) {
                    // The reply is read as JSON; errorCode "0" closes the screen, any other code
                    // shows the server's msg, and an empty reply shows the generic save-failure
                    // text.
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")){
                        EditProductActivity.this.finish();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@"+s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or parse errors dismiss the dialog and show the generic save-failure
                // text, and the screen stays open so the user can retry.
                Timber.d("@@@@@"+throwable);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Key and value pairs parsed from the parameter string returned by request 1.
     */
    private List<Parameter> canshu = new ArrayList<Parameter>();
    /**
     * Each key mapped to its values in the order they were parsed; CanShuAdapter reads it.
     */
    private Map<String, List<String>> canshuList = new HashMap<String, List<String>>();
    /**
     * Ordered parameter keys from request 1; they fix the row order and which entries of
     * canshuList are shown.
     */
    private ArrayList<String> Chuan = new ArrayList<String>();


    /**
     * Writes each sub-screen's result into its field; each request code has its own block, and a
     * result without RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both collections are cleared first so a second parameter edit does not mix with the
        // first.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            canshuList.clear();
            canshu.clear();
            parameter = data.getStringExtra("zhiding");
            pinpai = data.getStringExtra("pinpai");

            Chuan = data.getStringArrayListExtra("key");
            // An empty parameter string hides the parameter section; otherwise the section is
            // shown and the string is parsed.
            if (parameter.length()==0){
                linearLayoutCanShu.setVisibility(View.GONE);
            } else {
                linearLayoutCanShu.setVisibility(View.VISIBLE);

                // When "|" is present it is turned into "/", so "|" and "/" both split entries,
                // and entries without ":" are skipped; e.g. "color:red|color:blue" gives pairs
                // (color, red) and (color, blue).
                if (parameter.contains("|")){
                    String[] strings = parameter.replace("|","/").split("/");
                    for (int i =0;i<strings.length;i++){
                        if (strings[i].contains(":")){
                            String[] strcanshu =strings[i].split(":");
                            canshu.add(new Parameter(strcanshu[0],strcanshu[1]));
                        }
                    }
                } else if (parameter.contains(":")){
                    String[] strcanshu =parameter.split(":");
                    canshu.add(new Parameter(strcanshu[0],strcanshu[1]));
                }
                // For each key in Chuan, the values of matching pairs are collected in parse
                // order, and the list is stored under that key while the pairs are walked; with
                // Chuan ["color"] and the pairs above the map becomes {color: [red, blue]}.
                for (int i= 0; i<Chuan.size(); i++){
                    List<String> l = new ArrayList<>();
                    for (int j =0; j<canshu.size();j++){

                        if (Chuan.get(i).equals(canshu.get(j).getOneParameter())){
                            l.add(canshu.get(j).getTwoParameter());
                        }
                        canshuList.put(Chuan.get(i), l);

                    }
                }

                Timber.d("@@@@ canshuList="+ JSON.toJSONString(canshuList));
            }

            // A returned brand replaces the shown one, and pinpai is uploaded on the next save.
            if (pinpai!=null){
                relativeLayoutPinPai.setVisibility(View.GONE);
                txtAddProPinPaiChoose.setText(pinpai);
            }
            // A new adapter is created for each result, so the list always reflects the latest
            // keys and map.
            recyclerViewCanShu.setAdapter(new CanShuAdapter( canshuList, Chuan));

            Timber.d("@@@@  parameter="+parameter);
            Timber.d("@@@@  isDingzhi="+isDingzhi);
            Timber.d("@@@@  pinpai="+pinpai);
        }

        // Both the detail text and the detail image list are replaced, and the next save uploads
        // them.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            detail = data.getStringExtra("detail");
            details = data.getStringArrayListExtra("details");
            Timber.d("@@@@@details ="+details);
        }

        // Picked paths are appended only while fewer than nine images are held; the picker's own
        // limit of 9 minus the current count keeps the total at most nine, and a new adapter
        // redraws the grid.
        if (resultCode == RESULT_OK && requestCode == 123) {
            images = data.getStringArrayListExtra("data");
            if (strings.size() < 9)
                strings.addAll(images);
            adapter = new MyAdapter();
            gridViewAddPro.setAdapter(adapter);
        }

        // The first picked path is kept for upload as record, and a downsampled bitmap of it is
        // shown as the preview.
        if (resultCode == RESULT_OK && requestCode == 111) {
            baoGao = data.getStringArrayListExtra("data").get(0);
            Bitmap bitmap = compressImageFromFile(data.getStringArrayListExtra("data").get(0));
            Drawable drawable = new BitmapDrawable(bitmap);
            imgBaoGao.setImageDrawable(drawable);
        }
        // The category name is shown, and its id replaces productId for i_product_type.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            txtType.setText(data.getStringExtra("product"));
            productId = data.getStringExtra("productId");
        }

        // The origin ids default to 0 when an extra is missing, and the address text is shown.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            shengid = data.getIntExtra("shengId", 0);
            shiid = data.getIntExtra("shiId", 0);
            quid = data.getIntExtra("quId", 0);
            txtChanDiSelect.setText(data.getStringExtra("addr"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Product image grid over strings: one cell per image, plus an add tile at the end while there
     * are fewer than nine.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Nine images give nine cells; otherwise one more than the image count, e.g. 3 images
            // give 4 cells, and position 3 is the add tile.
            return strings.size() == 9 ? ((strings == null) ? 0 : strings.size()) : ((strings == null) ? 0 : strings.size() + 1);
        }

        @Override
        public Object getItem(int i) {
            // Called only for image positions; the add-tile position equals strings.size() and has
            // no item.
            return strings.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // Each call inflates and binds a new cell.
            View view = LayoutInflater.from(EditProductActivity.this).inflate(R.layout.grid_item_jian_jie, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            XImageLoader imageLoader = new XImageLoader() {
                @Override
                public void load(Context context, String localPath, ImageView iv) {
                    Glide.with(context).load(localPath).into(iv);
                }
            };

            // The position equal to the image count is the add tile, which shows the add-photo
            // background in place of an image.
            if (strings.size() == position) {
                if (strings.size() < 9) {
                    holder.imgDelete.setVisibility(View.INVISIBLE);
                    holder.imgGridJianJie.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundResource(R.mipmap.tjzhaopian);
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Timber.d("@@@@@@  执行了");
                            if (strings.size() < 9) {
                                // The limit of 9 minus the current count keeps the grid at nine at
                                // most, e.g. 6 held allows 3 more; results return under request
                                // 123.
                                XSelectAct.open(EditProductActivity.this, new XImgSelConfig.Builder(imageLoader)
                                        .btnConfirmText("完成")
                                        .backTitle("图片")
                                        .statusBarColor(EditProductActivity.this.getResources().getColor(R.color.colorTextRed))
                                        .titlebarBgColor(EditProductActivity.this.getResources().getColor(R.color.colorTextRed))
                                        .maxNum(9 - strings.size())
                                        .isPreview(false)
                                        .cropSize(1, 1, 800, 800)
                                        .isCamera(true)
                                        .isCrop(false)
                                        .build(), 123);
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

                //服务器上的图片需拼接前缀
                if (strings.get(position).indexOf("/Upload")!=-1){
                    ImageLoader.getInstance().displayImage(sellergoodList.getPrefiximg()+strings.get(position),holder.imgGridJianJie);
                } else {
                    Glide.with(EditProductActivity.this).load(strings.get(position)).into(holder.imgGridJianJie);
                }

                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes the entry at this cell's captured position, then rebuilds the
                        // adapter so every cell is bound again with new positions and the add tile
                        // comes back.
                        strings.remove(position);
                        adapter = new MyAdapter();
                        gridViewAddPro.setAdapter(adapter);
                        for (int i =0;i<strings.size();i++){
                            Timber.d("strings.get(i)"+strings.get(i));
                        }
                    }
                });
            }

            return view;
        }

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
     * 根据路径获得图片信息并按比例压缩，返回bitmap
     */
    private Bitmap compressImageFromFile(String srcPath) {
        // First pass decodes bounds only, so the width and height are read without allocating
        // pixels.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size is the integer ratio of the longer side to a 480 px width or 800 px
        // height; e.g. 2000x1500 gives 2000/480 = 4 and a decode near 500x375, and 1080x1920 gives
        // 1920/800 = 2, about 540x960.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1 so the second decode never gets a zero or negative
        // value.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Purgeable and input-shareable only take effect together, and they let the pixel data be
        // reclaimed under memory pressure.
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Shows one row per key in the order of the key list, each with the values from the map for
     * that key.
     */
    class CanShuAdapter extends RecyclerView.Adapter<CanShuAdapter.MyViewHolder> {
        private   Map<String, List<String>> canshuList= new HashMap<String, List<String>>();
        private   List<String> Chuan=new ArrayList<String>();

        public  CanShuAdapter(Map<String, List<String>> canshuList,  List<String> Chuan) {
            this.canshuList=canshuList;
            this.Chuan=Chuan;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditProductActivity.this).inflate(R.layout.list_item_canshu, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
           // Label is the key followed by a full-width colon.
           holder.txtYiJi.setText(Chuan.get(position)+"：");

            // Values for the key are joined with single spaces, e.g. [red, blue] becomes "red
            // blue".
            String s = "";
            for (int i =0;i<canshuList.get(Chuan.get(position)).size();i++){
                if (s.equals("")){
                    s= s+ canshuList.get(Chuan.get(position)).get(i);
                } else {
                    s= s+ " " + canshuList.get(Chuan.get(position)).get(i);
                }

            }
           holder.txtErJi.setText(s);


        }

        @Override
        public int getItemCount() {
            // A null key list gives no rows.
            return Chuan == null ? 0 : Chuan.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txtYiJi;
            private TextView txtErJi;

            public MyViewHolder(View itemView) {
                super(itemView);
                txtYiJi = (TextView) itemView.findViewById(R.id.txtYiJi);
                txtErJi = (TextView) itemView.findViewById(R.id.txtErJi);
            }
        }
    }
}
