/*
 * Shows the user's favourited products as a vertical list and lets the user remove a favourite or
 * open a product. initView sets up the list and the empty-state text, then posts one request for
 * page 1 with a page size of 10000, so the whole list comes back in a single response. On success,
 * the JSON "data" array replaces productList and a new ProductAdapter is attached. Tapping a row's
 * remove icon asks for confirmation, then posts that row's pid to a second endpoint and shows the
 * server's msg. When errorCode is 0 it reloads the full list, so the screen always mirrors the
 * server rather than being edited locally.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CollectProductActivity extends BaseActivity {
    private RecyclerView recyclerViewCollectProduct;
    private ProductAdapter adapter;
    private TextView txtNoIndent;
    /**
     * Replaced, not appended to, on each successful load. The adapter built afterwards holds this
     * same list object.
     */
    private List<SpecialGifts> productList = new ArrayList<>();
    /**
     * page and pageSize are never changed here, so each load is one request for everything.
     */
    private int page=1;
    private int pageSize=10000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_product);
        // Called here, after setContentView, because initView looks up views that exist only once
        // the layout is inflated.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tv_title is set up by BaseActivity, so it is only usable after super.initView() has run.
        tv_title.setText("收藏产品");
        recyclerViewCollectProduct= (RecyclerView) findViewById(R.id.recyclerViewCollectProduct);
        recyclerViewCollectProduct.setLayoutManager(new LinearLayoutManager(this));
        txtNoIndent= (TextView) findViewById(R.id.txtNoIndent);
        likegoodslist();
    }


    //收藏产品列表
    private void likegoodslist(){
        // All values go as POST body form fields. Numeric ids are turned into strings by
        // concatenating them with "".
        RequestParams params = new RequestParams("http://shop.example/interface/likegoodslist");
        params.addBodyParameter("uid",BaseApplication.id+"");
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("pagesize",pageSize+"");
        Timber.d("@@ BaseApplication.id=" + BaseApplication.id);
        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                if(!TextUtils.isEmpty(result)){
                    // The result is parsed once per field. fastjson's getIntValue yields 0 for a
                    // missing key, so a reply without errorCode takes the success branch.
                    int errorCode= JSON.parseObject(result).getIntValue("errorCode");
                    String data=JSON.parseObject(result).getString("data");
                    if(errorCode==0){
                        // The list is shown first. The empty check below may switch back to the
                        // placeholder.
                        txtNoIndent.setVisibility(View.GONE);
                        recyclerViewCollectProduct.setVisibility(View.VISIBLE);
                        productList= JSON.parseArray(data,SpecialGifts.class);
                        // parseArray can return null, for example when "data" is absent. Swapping
                        // in an empty list keeps size() and the adapter from failing.
                        if(productList==null){
                            productList=new ArrayList<>();
                        }
                        // A new adapter is built on each load because productList now points at a
                        // new list object, and an older adapter would still hold the previous one.
                        adapter=new ProductAdapter(productList);
                        recyclerViewCollectProduct.setAdapter(adapter);
                        // A successful but empty reply shows the placeholder text instead of an
                        // empty list.
                        if(productList.size()<=0){
                            txtNoIndent.setVisibility(View.VISIBLE);
                            recyclerViewCollectProduct.setVisibility(View.GONE);
                        }
                    }else{
                        // A non-zero errorCode hides the list and shows the placeholder. No
                        // message is shown.
                        txtNoIndent.setVisibility(View.VISIBLE);
                        recyclerViewCollectProduct.setVisibility(View.GONE);
                    }
                }else{
                    txtNoIndent.setVisibility(View.VISIBLE);
                    recyclerViewCollectProduct.setVisibility(View.GONE);
                }
                Timber.d("@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ "+ex);
                // Network or parse failures also fall back to the placeholder. productList keeps
                // its previous contents.
                txtNoIndent.setVisibility(View.VISIBLE);
                recyclerViewCollectProduct.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //取消收藏
    private void operatlikegoods(final String pid){
        // The remove request runs only from the positive button. The negative button has a null
        // listener, so it just closes the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(getResources().getString(R.string.Hint));
        normalDialog.setMessage("是否取消收藏");
        normalDialog.setPositiveButton(getResources().getString(R.string.Confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams("http://shop.example/interface/operatlikegoods");
                        params.addBodyParameter("uid",BaseApplication.id+"");
                        params.addBodyParameter("passwd",BaseApplication.password);
                        params.addBodyParameter("source",BaseApplication.Source);
                        params.addBodyParameter("version",BaseApplication.VersionName);
                        // pid comes from the row tapped when the dialog was opened and tells the
                        // server which favourite to change.
                        params.addBodyParameter("pid", pid);
                        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if(!TextUtils.isEmpty(result)){
                                    int errorCode= JSON.parseObject(result).getIntValue("errorCode");
                                    String msg= JSON.parseObject(result).getString("msg");
                                    // The server's msg is shown whatever errorCode is, so the user
                                    // also sees failure text.
                                    CustomToast.showToast(msg);
                                    if(errorCode==0){
                                        // After a successful change the whole list is fetched
                                        // again, which rebuilds the adapter and drops the removed
                                        // item.
                                        likegoodslist();
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
        normalDialog.setNegativeButton(getResources().getString(R.string.Cancel),
                null);
        normalDialog.show();
    }

    /**
     * Renders SpecialGifts rows. The field initialiser is overwritten by the constructor, so the
     * adapter shares whatever list it is given.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder>{
        private List<SpecialGifts> productList=new ArrayList<>();

        public ProductAdapter(List<SpecialGifts> productList) {
            this.productList = productList;
        }

        @Override
        public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CollectProductActivity.this).inflate(R.layout.adapter_storage_management, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ProductAdapter.MyViewHolder holder, final int position) {
            Glide.with(CollectProductActivity.this)
                    .load(productList.get(position).getImg())
                    .into(holder.img_product_logo);
            holder.tv_name.setText(productList.get(position).getName());
            holder.tv_HomeGiftsTrait.setText(StringQieUtils.QieGe(productList.get(position).getParameter()));
            // The old price is shown struck through only when it differs from the current price.
            // For example, price "80" with oldprice "100" shows ¥100 struck out next to ¥80, while
            // equal values hide the struck line.
            if(productList.get(position).getPrice().equals(productList.get(position).getOldprice())){
                holder.txtPriceChange.setVisibility(View.GONE);
                holder.txtPrice.setText("¥"+productList.get(position).getPrice());
            }else{
                holder.txtPriceChange.setVisibility(View.VISIBLE);
                // OR-ing in the strike-through flag keeps the TextView's other paint flags.
                holder.txtPriceChange.setPaintFlags(holder.txtPriceChange.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtPriceChange.setText("¥"+productList.get(position).getOldprice());
                holder.txtPrice.setText("¥"+productList.get(position).getPrice());
            }
            // A stock count of 0 takes priority over the listing state. The row is greyed out, the
            // main price text is switched to oldprice and the sold-out label is shown.
            if(productList.get(position).getI_stock_number()==0){
                holder.tv_name.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                holder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                holder.txtPrice.setTextColor(getResources().getColor(R.color.colorTextLight));
                holder.txtPrice.setText("¥"+productList.get(position).getOldprice());
                holder.txtZhuangTai.setVisibility(View.VISIBLE);
                holder.txtZhuangTai.setText("此商品已售空");
            }else{
                holder.tv_name.setTextColor(getResources().getColor(R.color.colorTextDark));
                holder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorTextLight));
                holder.txtPrice.setTextColor(getResources().getColor(R.color.colorTextRed));
                holder.txtPrice.setText("¥"+productList.get(position).getPrice());
                holder.txtZhuangTai.setVisibility(View.GONE);
                // With stock available, i_state 1 is treated as a normal listing. Any other value
                // shows the off-shelf label but keeps the current price in red.
                if(productList.get(position).getI_state()!=1){
                    holder.tv_name.setTextColor(getResources().getColor(R.color.colorTextLight));
                    holder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                    holder.txtPrice.setTextColor(getResources().getColor(R.color.colorTextRed));
                    holder.txtPrice.setText("¥"+productList.get(position).getPrice());
                    holder.txtZhuangTai.setVisibility(View.VISIBLE);
                    holder.txtZhuangTai.setText("此商品已下架");
                }else{
                    holder.tv_name.setTextColor(getResources().getColor(R.color.colorTextLight));
                    holder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorTextLight));
                    holder.txtPrice.setTextColor(getResources().getColor(R.color.colorTextRed));
                    holder.txtPrice.setText("¥"+productList.get(position).getPrice());
                    holder.txtZhuangTai.setVisibility(View.GONE);
                }
            }
            // position is captured when the row is bound, and the click uses the product at that
            // index in productList.
            holder.img_CancelCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operatlikegoods(productList.get(position).getPid());
                }
            });
            holder.linearLayoutProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("pid",productList.get(position).getPid());
                    bundle.putString("cid",productList.get(position).getCid()+"");
                    // The product is passed whole through the Bundle, which needs SpecialGifts to
                    // implement Serializable; otherwise this cast throws at runtime.
                    bundle.putSerializable("SpecialGifts", (Serializable) productList.get(position));
                    openActivity(ProductDetailsActivity.class,bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the adapter was given a null list.
            return productList==null ?0:productList.size();
        }

        /**
         * Looks up each row's views once per inflation so binding only sets values.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            private ImageView img_product_logo,img_CancelCollection;
            private TextView tv_name,txtPrice,txtPriceChange,tv_HomeGiftsTrait,txtZhuangTai;
            private LinearLayout linearLayoutProduct;

            public MyViewHolder(View itemView) {
                super(itemView);
                img_product_logo= (ImageView) itemView.findViewById(R.id.img_product_logo);
                img_CancelCollection= (ImageView) itemView.findViewById(R.id.img_CancelCollection);
                tv_name= (TextView) itemView.findViewById(R.id.tv_name);
                txtPriceChange= (TextView) itemView.findViewById(R.id.txtPriceChange);
                tv_HomeGiftsTrait= (TextView) itemView.findViewById(R.id.tv_HomeGiftsTrait);
                txtZhuangTai= (TextView) itemView.findViewById(R.id.txtZhuangTai);
                txtPrice= (TextView) itemView.findViewById(R.id.txtPrice);
                linearLayoutProduct= (LinearLayout) itemView.findViewById(R.id.linearLayoutProduct);
            }
        }
    }
}
