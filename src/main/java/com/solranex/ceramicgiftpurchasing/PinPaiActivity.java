/*
 * Fetches the brand list from the server and shows each brand's logo and name in a RecyclerView.
 * Tapping a row puts that brand's name in the "pinpai" extra, sets RESULT_OK and finishes, which
 * returns the choice to whichever activity started this one for a result. The request is started
 * from initView. On success, both the list field and the adapter are replaced with new ones; a
 * server error, empty body or failure shows a toast instead.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.YGX.ParameterActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.entity.BrandList;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PinPaiActivity extends BaseActivity {
    /**
     * Starts empty so the RecyclerView has a valid adapter before the response arrives.
     */
    private List<BrandList> pinPaiList = new ArrayList<>();
    private RecyclerView recycleViewPinPai;
    private PinPaiAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_pai);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tv_compile comes from BaseActivity and is hidden on this screen.
        tv_compile.setVisibility(View.GONE);
        recycleViewPinPai = (RecyclerView) findViewById(R.id.recycleViewPinPai);
        recycleViewPinPai.setLayoutManager(new LinearLayoutManager(this));
        // Temporary adapter over the empty list; brandlist swaps in a new one when data arrives.
        adapter = new PinPaiAdapter(pinPaiList);
        recycleViewPinPai.setAdapter(adapter);

        brandlist();
    }

    /**
     * 品牌查询
     */
    private void brandlist() {
        // Sent with no body parameters.
        RequestParams params = new RequestParams("http://api.example/interface/brandlist");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue gives 0 for a missing key, so a body without
                    // errorCode takes the success branch.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {

                        String data = JSON.parseObject(result).getString("data");
                        // The data array is serialized back to a JSON string and parsed into
                        // BrandList objects, producing a new list rather than filling the old one.
                        pinPaiList = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), BrandList.class);
                        // A fresh adapter is set instead of calling notifyDataSetChanged on the
                        // old one.
                        adapter = new PinPaiAdapter(pinPaiList);
                        recycleViewPinPai.setAdapter(adapter);
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty body shows the same saverFail message as a network error.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@  result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 品牌适配器
     */
    class PinPaiAdapter extends RecyclerView.Adapter<PinPaiAdapter.MyViewHolder>{
        /**
         * Shadows the activity's field; it holds whatever list the constructor receives.
         */
        private List<BrandList> pinPaiList  = new ArrayList<>();
        public PinPaiAdapter(List<BrandList> pinPaiList ){
            this.pinPaiList = pinPaiList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PinPaiActivity.this).inflate(R.layout.list_item_pinpai, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Glide loads the logo URL into the circular image, tied to this activity's lifecycle.
            Glide.with(PinPaiActivity.this).load(pinPaiList.get(position).getNvc_brand_logo()).into(holder.civPinPai);
            holder.txtPinPai.setText(pinPaiList.get(position).getNvc_brand_name());
            // The click listener captures the position from bind time, and the row tap reads the
            // name at that position.
            holder.linearLayoutPinPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PinPaiActivity.this,ParameterActivity.class);
                    intent.putExtra("pinpai",pinPaiList.get(position).getNvc_brand_name());
                    // Only the extra matters to the receiver; finish then delivers RESULT_OK with
                    // this intent to the caller.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return pinPaiList == null ? 0:pinPaiList.size();
        }
        /**
         * Caches the logo, name and row container views so binding skips repeated lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civPinPai;
            private TextView txtPinPai;
            private LinearLayout linearLayoutPinPai;
            public MyViewHolder(View itemView) {
                super(itemView);
                civPinPai = (CircleImageView) itemView.findViewById(R.id.civPinPai);
                txtPinPai = (TextView) itemView.findViewById(R.id.txtPinPai);
                linearLayoutPinPai = (LinearLayout) itemView.findViewById(R.id.linearLayoutPinPai);
            }
        }
    }

}
