/*
 * Shows one custom-order request loaded from the server by the id passed in the intent, and lets
 * the user post a reply or open the editor. onCreate reads the cdid, buyId and sellerId extras and
 * binds views in initView. onResume calls customdetail every time the screen comes to the front,
 * so changes made elsewhere are reloaded. customdetail parses the response into customList, fills
 * the text fields, and splits the comma-separated image URLs into detailList for the grid. It also
 * switches the reply panels by BaseApplication.usertype and by whether a reply exists. customreply
 * posts the text from editHuiFu and closes the screen when the server reports success.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.CustomList;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DingZhiDetailActivity extends BaseActivity {

    private TextView txtDingZhiYaoQiu, txtDingZhiNum, txtDingZhiLianXiRen, txtDingZhiLianXiFangShi,txtHuiFuName, txtHuiFuTime, txtHuiFuContent,txtHuiFuMaiJia,txtHuiFu;
    private CircleImageView imgHuiFuHead;
    private LinearLayout linearLayoutHuiFu;
    private RelativeLayout relativeLayoutNoHuiFu;
    private RelativeLayout relativeLayoutMaiJiaHuiFu,relativeLayoutMaiFangYiHuiFu;
    private MyGridView gridviewDingZhi;
    private DetailAdapter adapter;
    /**
     * One list instance is shared with each DetailAdapter built here; customdetail clears and
     * refills it, and the grid reads it through the adapter.
     */
    private List<String> detailList=new ArrayList<>();
    private int cdid=0;//定制的id
    /**
     * Starts as an empty CustomList, so the edit click has an object to pass before the first
     * response arrives; each successful customdetail call replaces it with the server record.
     */
    private CustomList customList;
    /**
     * Set from the intent extras first, then replaced by the identifiers in each loaded record.
     */
    private int buyId=0;
    private int sellerId=0;
    private EditText editHuiFu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_zhi_detail);
        cdid=getIntent().getExtras().getInt("cdid");
        buyId=getIntent().getExtras().getInt("buyId");
        sellerId=getIntent().getExtras().getInt("sellerId");
        Timber.d("@@@@@  cdid="+cdid);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run after super.initView(), which is where tv_title and tv_compile come from.
        tv_title.setText("定制详情");
        txtDingZhiYaoQiu=(TextView)findViewById(R.id.txtDingZhiYaoQiu);
        txtDingZhiNum=(TextView)findViewById(R.id.txtDingZhiNum);
        txtDingZhiLianXiRen=(TextView)findViewById(R.id.txtDingZhiLianXiRen);
        txtDingZhiLianXiFangShi=(TextView)findViewById(R.id.txtDingZhiLianXiFangShi);
        txtHuiFuName=(TextView)findViewById(R.id.txtHuiFuName);
        txtHuiFuTime=(TextView)findViewById(R.id.txtHuiFuTime);
        txtHuiFuContent=(TextView)findViewById(R.id.txtHuiFuContent);
        txtHuiFu=(TextView)findViewById(R.id.txtHuiFu);
        imgHuiFuHead=(CircleImageView)findViewById(R.id.imgHuiFuHead);
        linearLayoutHuiFu=(LinearLayout)findViewById(R.id.linearLayoutHuiFu);
        relativeLayoutNoHuiFu=(RelativeLayout)findViewById(R.id.relativeLayoutNoHuiFu);
        gridviewDingZhi=(MyGridView)findViewById(R.id.gridviewDingZhi);
        relativeLayoutMaiJiaHuiFu=(RelativeLayout)findViewById(R.id.relativeLayoutMaiJiaHuiFu);
        relativeLayoutMaiFangYiHuiFu=(RelativeLayout)findViewById(R.id.relativeLayoutMaiFangYiHuiFu);
        editHuiFu=(EditText)findViewById(R.id.editHuiFu);
        txtHuiFuMaiJia=(TextView)findViewById(R.id.txtHuiFuMaiJia);

        adapter = new DetailAdapter(detailList);

        gridviewDingZhi.setAdapter(adapter);

        // The edit action is offered only when usertype is "1"; customdetail can hide it again
        // once a reply exists.
        if ("1".equals(BaseApplication.usertype)) {
            tv_compile.setVisibility(View.VISIBLE);
        } else {
            tv_compile.setVisibility(View.GONE);
        }
        customList=new CustomList();

        //回复监听
        txtHuiFuMaiJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty checks only for zero length, so text made of spaces still gets
                // through.
                if(TextUtils.isEmpty(editHuiFu.getText().toString())){
                    CustomToast.showToast("请输入回复内容");
                }else {
                    customreply();
                }
            }
        });

        //编辑监听
        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // The editor gets the id under the key "cdId", the whole current record, and the
                // seller identifier as a string.
                bundle.putInt("cdId",cdid);
                bundle.putSerializable("customList",customList);
                bundle.putString("i_seller_identifier", ""+customList.getI_seller_identifier());
                openActivity(DingZhiActivity.class,bundle);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume rather than once in onCreate, so returning from the
        // editor shows fresh data.
        customdetail();
    }

    private void customdetail() {
        RequestParams params=new RequestParams("https://shop.example/interface/customdetail");
        params.addBodyParameter("cdid",""+cdid);
        params.addBodyParameter("uid",""+BaseApplication.id);
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // fastjson getIntValue gives 0 for a missing key, so a body without errorCode
                    // is handled as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        String data = JSON.parseObject(result).getString("data");
                        customList=new CustomList();
                        // Clearing first keeps repeated resumes from adding the same images to the
                        // grid twice.
                        detailList.clear();
                        // "data" must be a JSON array, and only its first element becomes the
                        // displayed record.
                        customList = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), CustomList.class).get(0);
                        txtDingZhiYaoQiu.setText(customList.getNvc_description());
                        txtDingZhiNum.setText(""+customList.getI_copy());
                        txtDingZhiLianXiRen.setText(customList.getNvc_buyer());
                        txtDingZhiLianXiFangShi.setText(customList.getNvc_mobil_phone());
                        // The same image serves as placeholder and error image, so the avatar is
                        // never blank while loading or after a failed load.
                        Glide.with(BaseApplication.instance).load(customList.getNvc_company_logo()).placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye).into(imgHuiFuHead);
                        buyId=customList.getI_buyer_identifier();
                        sellerId=customList.getI_seller_identifier();
                        txtHuiFuName.setText(customList.getNvc_company_name());
                        //展示图片
                        if (customList.getDescription_images()==null||customList.getDescription_images().equals("")){
                            gridviewDingZhi.setVisibility(View.GONE);
                        }else {
                            gridviewDingZhi.setVisibility(View.VISIBLE);
                            // For "a.jpg,b.jpg" the loop adds "a.jpg" and "b.jpg". A value with no
                            // comma is added whole. Java's split drops trailing empty pieces, so
                            // "a.jpg," gives one entry.
                            if (customList.getDescription_images().contains(",")){
                                for (int i=0;i<customList.getDescription_images().split(",").length;i++){
                                    detailList.add(customList.getDescription_images().split(",")[i]);
                                }
                            }else {
                                detailList.add(customList.getDescription_images());
                            }
                            // A new adapter is set over the same refilled list, which makes the
                            // grid redraw with the new entries.
                            adapter = new DetailAdapter(detailList);
                            gridviewDingZhi.setAdapter(adapter);
                        }

                        // For usertype "2", an existing reply is shown read-only with the input
                        // and send button hidden. With no reply yet, the reply input panel and
                        // send button are shown.
                        if (BaseApplication.usertype.equals("2")){
                            if (customList.getNvc_reply()!=null&&!customList.getNvc_reply().equals("")){
                                //有回复内容
                                txtHuiFu.setText(customList.getNvc_reply());
                                linearLayoutHuiFu.setVisibility(View.GONE);
                                relativeLayoutMaiJiaHuiFu.setVisibility(View.GONE);
                                relativeLayoutMaiFangYiHuiFu.setVisibility(View.VISIBLE);
                                txtHuiFuMaiJia.setVisibility(View.GONE);
                            }else {
                                //没有回复内容
                                relativeLayoutMaiJiaHuiFu.setVisibility(View.VISIBLE);
                                linearLayoutHuiFu.setVisibility(View.GONE);
                                relativeLayoutMaiFangYiHuiFu.setVisibility(View.GONE);
                                txtHuiFuMaiJia.setVisibility(View.VISIBLE);
                            }

                        }else {
                            // For any other usertype the reply input is always hidden. An existing
                            // reply shows its date and text and removes the edit action; otherwise
                            // the no-reply panel is shown.
                            relativeLayoutMaiJiaHuiFu.setVisibility(View.GONE);
                            if (customList.getNvc_reply()!=null&&!customList.getNvc_reply().equals("")){
                                txtHuiFuTime.setVisibility(View.VISIBLE);
                                txtHuiFuContent.setVisibility(View.VISIBLE);
                                relativeLayoutNoHuiFu.setVisibility(View.GONE);
                                // Only the text before the first space is shown, so a value "D T"
                                // displays as "D".
                                txtHuiFuTime.setText(customList.getDt_reply_time().split(" ")[0]);
                                txtHuiFuContent.setText(customList.getNvc_reply());
                                tv_compile.setVisibility(View.GONE);
                            }else {
                                txtHuiFuTime.setVisibility(View.GONE);
                                txtHuiFuContent.setVisibility(View.GONE);
                                relativeLayoutNoHuiFu.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // A non-zero errorCode shows the server's msg. An empty body falls to the
                        // generic saverFail text below.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@ "+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ "+ex);
                Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Grid adapter that shows one image per URL string. It reads the list it is given directly, so
     * changes to that list appear on the next redraw.
     */
    class DetailAdapter extends BaseAdapter{

        private List<String> detailList=new ArrayList<>();

        public DetailAdapter(List<String> detailList){
            // The constructor replaces the field initializer's empty list with the caller's list.
            this.detailList=detailList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid shows nothing instead of failing.
            return detailList==null?0:detailList.size();
        }

        @Override
        public Object getItem(int i) {
            return detailList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View rootView, ViewGroup viewGroup) {
            LayoutInflater layoutInflater=LayoutInflater.from(DingZhiDetailActivity.this);
            rootView=layoutInflater.inflate(R.layout.grid_item_jian_jie,viewGroup,false);

            MyViewHolder holder=new MyViewHolder(rootView);
            Glide.with(DingZhiDetailActivity.this).load(detailList.get(i)).into(holder.imgGridJianJie);

            // INVISIBLE hides the delete icon but keeps its space in the item layout; images
            // cannot be removed on this screen.
            holder.imgDelete.setVisibility(View.INVISIBLE);

            return  rootView;
        }


        class MyViewHolder{
            private ImageView imgGridJianJie,imgDelete;
            private RelativeLayout relativeLayout;
            public MyViewHolder(View view){
                imgGridJianJie=(ImageView)view.findViewById(R.id.imgGridJianJie);
                imgDelete=(ImageView)view.findViewById(R.id.imgDelete);
                relativeLayout=(RelativeLayout)view.findViewById(R.id.relativeLayout);
            }
        }
    }

    /**
     * Sends the same account fields as customdetail plus the reply text. On errorCode 0 it shows
     * the server message and finishes the activity, so the reply is not redrawn here. Any other
     * code shows msg and keeps the screen open.
     */
    private void customreply() {
        RequestParams params=new RequestParams("https://shop.example/interface/customreply");
        params.addBodyParameter("cdid",""+cdid);
        params.addBodyParameter("uid",""+BaseApplication.id);
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        params.addBodyParameter("reply",editHuiFu.getText().toString());


        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        CustomToast.showToast(msg);
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures and empty bodies both show the generic saverFail message.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
