/*
 * Detail page for one collected product: the header shows the image, name, description and price
 * passed in the intent, and the list below shows the users who collected it. The product id is
 * posted to the server. The returned entries replace the contents of companyCollectLists, and a
 * fresh EnterpriseCollectionAdapter over that same list is attached to the RecyclerView. Header
 * fields come only from the extras, while the list comes only from the request.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.CompanyCollectList;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CollectionManagementDetailActivity extends BaseActivity {

    private ImageView imgProLogo;
    private TextView txtProName, txtPro, txtProPrice;
    private RecyclerView recycleViewDetail;
    private EnterpriseCollectionAdapter adapter;
    /**
     * Shared with the adapter: it is cleared and refilled on each successful response, and the
     * adapter keeps a reference to this same list.
     */
    private List<CompanyCollectList> companyCollectLists = new ArrayList<>();
    private String id = "";
    private String image = "";
    private String name = "";
    private String parameter = "";
    private String price = "";
    private String prefiximg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_management_detail);
        // Every extra may be absent. Only image, parameter and price are checked for null before use.
        id = getIntent().getStringExtra("id");
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        parameter = getIntent().getStringExtra("parameter");
        price = getIntent().getStringExtra("price");
        prefiximg = getIntent().getStringExtra("prefiximg");
        Timber.d("@@@  id=" + id
        );
        Timber.d("@@@  image=" + image
        );
        Timber.d("@@@  name=" + name
        );
        Timber.d("@@@  parameter=" + parameter
        );
        Timber.d("@@@  price=" + price
        );
        Timber.d("@@@  prefiximg=" + prefiximg
        );

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.ProCollectionManagement);
        imgProLogo = (ImageView) findViewById(R.id.imgProLogo);//图片
        txtProName = (TextView) findViewById(R.id.txtProName);//品名
        txtPro = (TextView) findViewById(R.id.txtPro);//描述
        txtProPrice = (TextView) findViewById(R.id.txtProPrice);//价格
        recycleViewDetail = (RecyclerView) findViewById(R.id.recycleViewDetail);
        //用户数据加载
        likegoodsdetail();
        if (image != null) {
            // The image extra may list several names separated by commas. Only the first is shown,
            // with prefiximg prepended, so "a.jpg,b.jpg" loads prefiximg + "a.jpg".
            if (image.contains(",")) {
                Glide.with(this).load(prefiximg + image.split(",")[0]).into(imgProLogo);
            } else {
                Glide.with(this).load(prefiximg + image).into(imgProLogo);
            }
        }
        if (parameter != null) {
            txtPro.setText(StringQieUtils.QieGe(parameter));
        }
        txtProName.setText(name);
        // A missing price leaves the label empty rather than showing the currency sign alone.
        txtProPrice.setText(price != null ? "¥" + price : "");
    }

    //所有收藏这件商品的人
    private void likegoodsdetail() {
        String url = "https://shop.example/interface/likegoodsdetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        // pid is the id extra, the product whose collectors are requested.
        params.addBodyParameter("pid", id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    String errorCode = JSON.parseObject(data).getString("errorCode");
                    String msg = JSON.parseObject(data).getString("msg");
                    // An errorCode of "0" means success. Any other code shows the server's msg and
                    // leaves the list as it was.
                    if (errorCode.equals("0")) {
                        String str = JSON.parseObject(data).getString("data");
                        JSONArray jsonArray = JSONArray.parseArray(str);
                        List<CompanyCollectList> companyCollectLists2 = JSON.parseArray(jsonArray.toJSONString(), CompanyCollectList.class);
                        // Clearing first makes each load replace the list instead of appending to
                        // the previous result.
                        if (companyCollectLists.size() > 0) {
                            companyCollectLists.clear();
                        }
                        companyCollectLists.addAll(companyCollectLists2);
                        // The layout manager and a new adapter are set on every successful load,
                        // so the RecyclerView shows nothing until the first response arrives.
                        recycleViewDetail.setLayoutManager(new LinearLayoutManager(CollectionManagementDetailActivity.this));
                        adapter = new EnterpriseCollectionAdapter(companyCollectLists);
                        recycleViewDetail.setAdapter(adapter);
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {//请求为空
                    // An empty response body counts as a failure and shows the same toast as a
                    // network error.
                    CustomToast.showToast( getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@@@@@@" + data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // On a request error only a toast is shown; the list keeps its previous contents.
                CustomToast.showToast( getResources().getString(R.string.saverFail));
                Timber.d("@@@ ex=" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    class EnterpriseCollectionAdapter extends RecyclerView.Adapter<EnterpriseCollectionAdapter.MyViewHolder> {
        /**
         * The empty list set here is replaced by the constructor argument, so the adapter reads
         * the activity's list directly.
         */
        private List<CompanyCollectList> companyCollectLists = new ArrayList<>();

        public EnterpriseCollectionAdapter(List<CompanyCollectList> companyCollectLists) {
            this.companyCollectLists = companyCollectLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CollectionManagementDetailActivity.this).inflate(R.layout.list_item_enterprise_collect, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            //隐藏关注按钮
            holder.imgEnterpriseCollect.setVisibility(View.GONE);
            // The head_image value is loaded as given, without the prefiximg used for the product
            // image above.
            ImageLoader.getInstance().displayImage(companyCollectLists.get(position).getHead_image(), holder.imgCom);
            holder.txtComName.setText(companyCollectLists.get(position).getUser_name());
        }


        @Override
        public int getItemCount() {
            // Null-safe count, although the adapter is only ever built over the non-null activity
            // list.
            return companyCollectLists == null ? 0 : companyCollectLists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgCom;
            private TextView txtComName;
            private ImageView imgEnterpriseCollect;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgCom = (CircleImageView) itemView.findViewById(R.id.imgCom);
                txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                imgEnterpriseCollect = (ImageView) itemView.findViewById(R.id.imgEnterpriseCollect);
            }
        }
    }
}
