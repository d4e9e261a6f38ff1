/*
 * Lists the customisation requests for the logged-in seller and opens the detail screen for one of
 * them. initView attaches an adapter that reads the activity's dingZhiList field directly, then
 * posts the user's uid and password. On errorCode 0, the "data" array is parsed into a new list,
 * stored in that field, and notifyDataSetChanged redraws the rows. After any non-empty or empty
 * reply, the list or the nodata view is shown depending on whether the list has items. Tapping a
 * row opens DingZhiDetailActivity with the buyer, seller and cd identifiers of that request.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.ceramicgiftpurchasing.YGX.DingZhiDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.CustomList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DingZhiGuanLiActivity extends BaseActivity {
    private RecyclerView recycleViewDingZhi;
    private DingZhiAdapter adapter;
    /**
     * Shared by the request callback and the adapter. Assigning a new list is enough because the
     * adapter reads this field on every call.
     */
    private List<CustomList> dingZhiList=new ArrayList<>();
    View nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_zhi_guan_li);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("定制管理");
        recycleViewDingZhi= (RecyclerView) findViewById(R.id.recycleViewDingZhi);
        nodata=findViewById(R.id.nodata);
        recycleViewDingZhi.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives and reports 0 items until the request
        // succeeds.
        adapter=new DingZhiAdapter();
        recycleViewDingZhi.setAdapter(adapter);
        sellercustomlist();
    }


    //定制管理
    private void sellercustomlist(){
        RequestParams params = new RequestParams("http://shop.example/interface/sellercustomlist");
        params.addBodyParameter("uid",BaseApplication.id+"");
        params.addBodyParameter("用户pw",BaseApplication.password);
        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    int errorCode= JSON.parseObject(result).getIntValue("errorCode");
                    String msg= JSON.parseObject(result).getString("msg");
                    if(errorCode==0){
                        String data=JSON.parseObject(result).getString("data");
                        // "data" is first parsed as a generic JSONArray and written back to a
                        // string before the typed parse into CustomList.
                        dingZhiList= JSON.parseArray(JSONArray.parseArray(data).toJSONString(),CustomList.class);
                        adapter.notifyDataSetChanged();
                    }else{
                        // A server error shows its msg and leaves dingZhiList as it was, so
                        // earlier rows stay visible.
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(BaseApplication.instance,getResources().getString(R.string.saverFail),Toast.LENGTH_SHORT).show();
                }
                // Runs after every onSuccess branch. A null or empty list shows nodata; otherwise
                // the list is shown.
                if(dingZhiList==null || dingZhiList.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                    recycleViewDingZhi.setVisibility(View.GONE);
                }else{
                    nodata.setVisibility(View.GONE);
                    recycleViewDingZhi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast. The list and nodata visibility are left
                // unchanged.
                Toast.makeText(BaseApplication.instance,getResources().getString(R.string.saverFail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    class DingZhiAdapter extends RecyclerView.Adapter<DingZhiAdapter.MyViewHolder>{

        @Override
        public DingZhiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DingZhiGuanLiActivity.this).inflate(R.layout.list_item_dingzhi_guanli, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DingZhiAdapter.MyViewHolder holder, final int position) {
            // Each row shows the request's description, buyer and creation time as the server sent
            // them.
            holder.txtDingZhiContent.setText(dingZhiList.get(position).getNvc_description());
            holder.txtTiJiaoRen.setText(dingZhiList.get(position).getNvc_buyer());
            holder.txtDingZhiTime.setText(dingZhiList.get(position).getDt_create_time());
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    // The three identifiers go as ints under "buyId", "sellerId" and "cdid", the
                    // keys the detail screen is opened with.
                    bundle.putInt("buyId",dingZhiList.get(position).getI_buyer_identifier());
                    bundle.putInt("sellerId",dingZhiList.get(position).getI_seller_identifier());
                    bundle.putInt("cdid",dingZhiList.get(position).getI_cd_identifier());
                    openActivity(DingZhiDetailActivity.class,bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when parseArray has produced null.
            return dingZhiList==null ?0:dingZhiList.size();
        }

        /**
         * Caches the row's views once per inflation so binding only sets text and the click
         * listener.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            private TextView txtDingZhiContent,txtTiJiaoRen,txtDingZhiTime;
            private LinearLayout linearLayoutItem;
            public MyViewHolder(View itemView) {
                super(itemView);
                txtDingZhiContent= (TextView) itemView.findViewById(R.id.txtDingZhiContent);
                txtTiJiaoRen= (TextView) itemView.findViewById(R.id.txtTiJiaoRen);
                txtDingZhiTime= (TextView) itemView.findViewById(R.id.txtDingZhiTime);
                linearLayoutItem= (LinearLayout) itemView.findViewById(R.id.linearLayoutItem);
            }
        }
    }
}
