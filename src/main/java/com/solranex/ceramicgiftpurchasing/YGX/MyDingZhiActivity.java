/*
 * Lists the user's customization requests, shows any company reply inline, and opens a detail
 * screen when a request's text area is tapped. A long press asks for confirmation in a full-screen
 * popup before deleting that request. customlist loads the whole list in one request with no
 * paging, and refills dingZhiList before rebinding a new adapter. customdelete posts the chosen
 * identifier and, on success, calls customlist again, so the screen shows the server's list rather
 * than a local removal. dingZhiList is shared by the adapter, the long-click listener and the
 * callbacks, and listener positions index into it.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyDingZhiActivity extends BaseActivity {
    private ListView recycleDingZhi;
    /**
     * Filled only by customlist. Its contents are cleared and refilled, but the list object is
     * kept, because the long-click listener reads from it.
     */
    private List<CustomList> dingZhiList = new ArrayList<>();
    private DingZhiAdapter adapter;
    private TextView txtNoIndent;
    private LinearLayout linearLayoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ding_zhi);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("我的定制");
        recycleDingZhi = (ListView) findViewById(R.id.recycleDingZhi);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        txtNoIndent = findViewById(R.id.txtNoIndent);
        adapter = new DingZhiAdapter(dingZhiList);
        recycleDingZhi.setAdapter(adapter);
        // The list starts empty and is filled when this request succeeds. Until then, long-press
        // and taps have no rows to act on.
        customlist();
        recycleDingZhi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the identifier of the pressed row. Nothing is deleted until the popup's
                // confirm button is tapped.
                showPopWindows("确认删除？", dingZhiList.get(i).getI_cd_identifier());
                return false;
            }
        });
    }

    class DingZhiAdapter extends BaseAdapter {
        private List<CustomList> dingZhiList = new ArrayList<>();

        public DingZhiAdapter(List<CustomList> dingZhiList) {
            this.dingZhiList = dingZhiList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dingZhiList == null ? 0 : dingZhiList.size();
        }

        @Override
        public Object getItem(int position) {
            return dingZhiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not used, so each
            // holder serves only this one binding and carries nothing over from an earlier row.
            View view1 = LayoutInflater.from(MyDingZhiActivity.this).inflate(R.layout.list_item_dingzhi, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view1);
            holder.txtTitleTime.setText(dingZhiList.get(position).getDt_create_time());
            holder.txtYaoQui.setText(dingZhiList.get(position).getNvc_description());
            holder.txtQiYe.setText(dingZhiList.get(position).getNvc_buyer());
            // The reply block shows only when the reply is non-null and non-empty. A null reply
            // and an empty string both hide it.
            if (dingZhiList.get(position).getNvc_reply() != null) {
                if (dingZhiList.get(position).getNvc_reply().equals("")) {
                    holder.linearLayoutHuiFu.setVisibility(View.GONE);
                } else {
                    holder.linearLayoutHuiFu.setVisibility(View.VISIBLE);
                    holder.txtHuiFu.setText(dingZhiList.get(position).getNvc_company_name());
                    holder.txtHuiFuContent.setText(dingZhiList.get(position).getNvc_reply());
                    holder.txtTime.setText(dingZhiList.get(position).getDt_reply_time());
                    holder.txtHuiFu.setText(dingZhiList.get(position).getNvc_company_name());
                    // Glide shows the same default image while loading and when the logo fails to
                    // load.
                    Glide.with(MyDingZhiActivity.this).load(dingZhiList.get(position).getNvc_company_logo()).placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye).into(holder.imgQiYeLogo);
                }
            } else {
                holder.linearLayoutHuiFu.setVisibility(View.GONE);
            }
            // Tapping the request area opens DingZhiDetailActivity with the row's identifier under
            // the key "cdid". The final position selects which row is sent.
            holder.linearLayoutYaoQiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cdid", dingZhiList.get(position).getI_cd_identifier());
                    openActivity(DingZhiDetailActivity.class,bundle);
                }
            });

            return view1;
        }

        /**
         * A plain holder that groups one inflated row's view lookups.
         */
        class MyViewHolder {
            private TextView txtTitleTime, txtYaoQui, txtQiYe, txtTime, txtHuiFu, txtHuiFuContent;
            private LinearLayout linearLayoutYaoQiu, linearLayoutHuiFu;
            private CheckBox cb_selectAll;
            private CircleImageView imgQiYeLogo;

            public MyViewHolder(View itemView) {
                txtTitleTime = itemView.findViewById(R.id.txtTitleTime);
                txtYaoQui = itemView.findViewById(R.id.txtYaoQui);
                txtQiYe = itemView.findViewById(R.id.txtQiYe);
                txtTime = itemView.findViewById(R.id.txtTime);
                txtHuiFu = itemView.findViewById(R.id.txtHuiFu);
                txtHuiFuContent = itemView.findViewById(R.id.txtHuiFuContent);
                linearLayoutYaoQiu = itemView.findViewById(R.id.linearLayoutYaoQiu);
                linearLayoutHuiFu = itemView.findViewById(R.id.linearLayoutHuiFu);
                imgQiYeLogo = itemView.findViewById(R.id.imgQiYeLogo);
            }
        }

    }

    /**
     * Builds the confirmation popup: full-screen, transparent background, and shown below
     * linearLayoutTitle. Cancel only dismisses it. Confirm dismisses it and then sends the delete
     * for the captured id.
     */
    private void showPopWindows(String content, final int id) {
        View view = LayoutInflater.from(MyDingZhiActivity.this).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        // The prompt text comes from the caller, so the same popup could ask about other actions.
        txtTiShi.setText(content);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                customdelete(id);
            }
        });
    }

    /**
     * Sends only the user id and the request identifier, with no password field.
     */
    private void customdelete(int cdid) {
        RequestParams params = new RequestParams("http://api.example/interface/customdelete");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("cdid", cdid + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // A successful delete reloads the full list from the server instead of
                    // removing the row locally.
                    if (errorCode == 0) {
                        customlist();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty body is treated as a failure and shows the generic save-failed
                    // string.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ ex=" + ex);
                // A network error only shows a message. The list is left unchanged.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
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
     * Fetches every request for the user in one call, authenticated by id and password.
     */
    private void customlist() {
        RequestParams params = new RequestParams("http://api.example/interface/customlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode is read as an int. A missing field reads as 0, which takes the
                    // success branch.
                    if (errorCode == 0) {
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is re-serialized as a JSON array and mapped into
                        // CustomList objects.
                        List<CustomList> list = JSON.parseArray(JSON.parseArray(data).toJSONString(), CustomList.class);
                        txtNoIndent.setVisibility(View.GONE);
                        recycleDingZhi.setVisibility(View.VISIBLE);
                        // The list is cleared and refilled in place, so the long-click listener
                        // and the new adapter read the same instance.
                        dingZhiList.clear();
                        dingZhiList.addAll(list);
                        adapter = new DingZhiAdapter(dingZhiList);
                        recycleDingZhi.setAdapter(adapter);
                        // An empty result switches to the no-content text view, even though the
                        // adapter has already been set.
                        if (list.size() <= 0) {
                            txtNoIndent.setVisibility(View.VISIBLE);
                            recycleDingZhi.setVisibility(View.GONE);
                        }
                    } else {
                        // A server error hides the list, shows the no-content text, and shows the
                        // server message through the application context.
                        txtNoIndent.setVisibility(View.VISIBLE);
                        recycleDingZhi.setVisibility(View.GONE);
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    txtNoIndent.setVisibility(View.VISIBLE);
                    recycleDingZhi.setVisibility(View.GONE);
                    Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@  result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@  ex=" + ex);
                // Any network error hides the list and shows the no-content text, even if rows
                // were loaded earlier.
                txtNoIndent.setVisibility(View.VISIBLE);
                recycleDingZhi.setVisibility(View.GONE);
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

}
