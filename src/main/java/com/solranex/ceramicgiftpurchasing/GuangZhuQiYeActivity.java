/*
 * Shows the signed-in user's followed companies in a vertical list, and lets the user unfollow one
 * or open its detail screen. Each time the screen resumes, companycollectlist posts the stored
 * user id, password, source and version, parses the "data" array, and switches between the list
 * and the empty-state text. An item's cancel icon opens a confirmation dialog in
 * operatcollectcompany, which reloads the list after the request. Tapping a row passes the
 * company's cid and the whole entry to EnterpriseDetailsActivity. Each reload builds a new adapter
 * around the freshly parsed list.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.solranex.ceramicgiftpurchasing.entity.StorageManagement2;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 关注企业的界面
* */
public class GuangZhuQiYeActivity extends BaseActivity {
    private RecyclerView recyclerViewGuanZhu;
    private TextView txtNoIndent;
    /**
     * Replaced by a new list object on every successful load; the adapter created right after that
     * load shares this object.
     */
    private List<StorageManagement2> guanZhuQiYeList = new ArrayList<>();
    /**
     * Sent as "page" and "pagesize", and never changed here, so each load asks for the first page
     * with room for up to 10000 entries.
     */
    private int page = 1;
    private int pageSize = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guang_zhu_qi_ye);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("关注企业");

        recyclerViewGuanZhu = (RecyclerView) findViewById(R.id.recyclerViewGuanZhu);
        // Without a layout manager the RecyclerView lays out no items.
        recyclerViewGuanZhu.setLayoutManager(new LinearLayoutManager(this));
        txtNoIndent = (TextView) findViewById(R.id.txtNoIndent);
    }

    /**
     * Loading here rather than in onCreate fetches the list again whenever the screen returns to
     * the foreground, including on return from the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        companycollectlist();
    }

    /**
     * 关注企业列表
     *
     * */
    private void companycollectlist() {
        RequestParams params = new RequestParams("http://server.example/interface/companycollectlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("pagesize", "" + pageSize);
        // The callbacks below only change visibility and the adapter; onCancelled and onFinished
        // do nothing.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@ " + result);
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue yields 0 when "errorCode" is absent, so a reply
                    // without that key takes the success branch.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    String msg = JSON.parseObject(result).getString("msg");   //错误描述
                    if (errorCode == 0) {
                        guanZhuQiYeList.clear();
                        // parseArray returns null for a missing or empty "data" string, and the
                        // check below swaps in an empty list. For example, data "[]" gives size 0,
                        // so the empty-state text is shown instead of the list.
                        guanZhuQiYeList = JSON.parseArray(data, StorageManagement2.class);
                        if (guanZhuQiYeList == null) {
                            guanZhuQiYeList = new ArrayList<>();
                        }
                        // The list is made visible first and hidden again just below when it holds
                        // no entries.
                        recyclerViewGuanZhu.setAdapter(new GuanZhuQiYeAdapter(guanZhuQiYeList));
                        recyclerViewGuanZhu.setVisibility(View.VISIBLE);
                        txtNoIndent.setVisibility(View.GONE);
                        if (guanZhuQiYeList.size() <= 0) {
                            recyclerViewGuanZhu.setVisibility(View.GONE);
                            txtNoIndent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-zero errorCode hides the list and shows the server's msg.
                        recyclerViewGuanZhu.setVisibility(View.GONE);
                        txtNoIndent.setVisibility(View.VISIBLE);
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty reply body is handled the same way as a network error in onError.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    recyclerViewGuanZhu.setVisibility(View.GONE);
                    txtNoIndent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                recyclerViewGuanZhu.setVisibility(View.GONE);
                txtNoIndent.setVisibility(View.VISIBLE);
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
     * 取消关注企业
     *
     * */
    private void operatcollectcompany(String cid) {
        // Nothing is sent until the user presses Confirm; the Cancel button has a null listener,
        // so it only closes the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(getResources().getString(R.string.Hint));
        normalDialog.setMessage("是否取消关注");
        normalDialog.setPositiveButton(getResources().getString(R.string.Confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams("http://server.example/interface/operatcollectcompany");
                        params.addBodyParameter("uid", "" + BaseApplication.id);
                        params.addBodyParameter("passwd", BaseApplication.password);
                        params.addBodyParameter("source", BaseApplication.Source);
                        params.addBodyParameter("version", BaseApplication.VersionName);
                        // cid is the value the adapter read from the tapped entry's getCid.
                        params.addBodyParameter("cid", cid);
                        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                                    String msg = JSON.parseObject(result).getString("msg");   //错误描述
                                    // The server's msg is shown whatever the errorCode, but only 0
                                    // triggers a reload of the list.
                                    CustomToast.showToast(msg);
                                    if (errorCode == 0) {
                                        companycollectlist();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                CustomToast.showToast(getResources().getString(R.string.saverFail));
                                // Reloading even after a failed request keeps the list in line
                                // with what the server currently holds.
                                companycollectlist();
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
        normalDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
        // 显示
        normalDialog.show();
    }

    /**
     * Reads only the list passed to its constructor; each item shows the company logo and name, an
     * unfollow icon, and a row that opens the detail screen.
     */
    class GuanZhuQiYeAdapter extends RecyclerView.Adapter<GuanZhuQiYeAdapter.MyViewHolder> {
        private List<StorageManagement2> guanZhuQiYeList = new ArrayList<>();

        public GuanZhuQiYeAdapter(List<StorageManagement2> guanZhuQiYeList) {
            this.guanZhuQiYeList = guanZhuQiYeList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GuangZhuQiYeActivity.this).inflate(R.layout.adapter_storage_management2, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_company_name2.setText(guanZhuQiYeList.get(position).getCompanyname());
            Glide.with(GuangZhuQiYeActivity.this)
                    .load(guanZhuQiYeList.get(position).getCompanylogo())
                    .into(holder.img_company_logo);
            holder.img_CancelCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatcollectcompany(guanZhuQiYeList.get(position).getCid());
                }
            });
            holder.linearLayoutQiYeItem.setOnClickListener(new View.OnClickListener() {   //关注企业条目的点击事件，跳转到企业的详情的界面
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", guanZhuQiYeList.get(position).getCid());
                    // The whole entry is passed along with its cid, and the cast requires
                    // StorageManagement2 to implement Serializable.
                    bundle.putSerializable("Enterprise", (Serializable) guanZhuQiYeList.get(position));
                    openActivity(EnterpriseDetailsActivity.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, returning 0 items.
            return guanZhuQiYeList == null ? 0 : guanZhuQiYeList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView img_company_logo;   //公司的logo
            private TextView tv_company_name2;   //公司的名字
            private ImageView img_CancelCollection;   //取消关注按钮
            private LinearLayout linearLayoutQiYeItem;   //关注企业条目

            public MyViewHolder(View itemView) {
                super(itemView);
                // Each view is looked up once per holder here, not on every bind.
                img_company_logo = (CircleImageView) itemView.findViewById(R.id.img_company_logo);
                tv_company_name2 = (TextView) itemView.findViewById(R.id.tv_company_name2);
                img_CancelCollection = (ImageView) itemView.findViewById(R.id.img_CancelCollection);
                linearLayoutQiYeItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutQiYeItem);
            }
        }
    }
}
