/*
 * Lists the logged-in seller's orders of type "1" in a paged, pull-to-refresh RecyclerView and
 * lets the seller adjust an order's price, cancel an order or open its detail screen. Every list
 * load goes through orderlist(), which posts the shared page counter and the credentials held in
 * BaseApplication, then fills orderListmais, the one list that both the fragment and its row
 * adapter read. The price-adjust and cancel flows each open a full-screen popup anchored under the
 * host activity's title bar and call their own endpoint. On success, each of them resets page to 1
 * and reloads the list. When the user is logged out, the list call fails or nothing comes back,
 * the RecyclerView is hidden and a one-row placeholder ListView is shown instead.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.DingDanDetialActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DaiFuKuanFragment extends Fragment {

    //参数键
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    //下拉刷新
    private MaterialRefreshLayout mrlRefresh;
    //没有订单
    private ListView listViewNoData;
    //接口需要的参数
    private int page = 1;
    /**
     * Rows requested per page. A page that returns fewer rows than this is treated as the last
     * one, which switches load-more off.
     */
    private int pagesize = 15;
    private boolean isRefresh = false;
    //接口需要的参数
    private String tiaoJia = "";
    private String id = "";
    //弹框布局
    private LinearLayout linearLayoutTitle;
    //待付款订单
    private RecyclerView recyclerViewDaiFuKuan;
    //集合 存放数据
    private List<OrderListmai> orderListmais = new ArrayList<>();
    //适配器
    private DaiFuKuanIndentAdapter adapter;


    public DaiFuKuanFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings in the argument bundle rather than in fields, so the framework can
     * hand them back through getArguments() when it recreates the fragment.
     */
    public static DaiFuKuanFragment newInstance(String param1, String param2) {
        DaiFuKuanFragment fragment = new DaiFuKuanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor instead
        // of newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dai_fu_kuan, container, false);
        initView(view);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged in, every resume reloads from the first page, so the list is rebuilt from
        // the server each time the fragment returns to the foreground.
        if (BaseApplication.IsLogin) {
            page = 1;
            orderlist();
        }
        // When logged out, no request is made and the placeholder row replaces the order list.
        if (!BaseApplication.IsLogin) {
            recyclerViewDaiFuKuan.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }
    }

    /**
     * Binds views and wires the refresh listener. It runs in onCreateView, before onResume can
     * call orderlist(), which needs these views to be set.
     */
    private void initView(View view) {
        //下拉刷新
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        //待付款订单
        recyclerViewDaiFuKuan = (RecyclerView) view.findViewById(R.id.recyclerViewDaiFuKuan);
        //弹框布局
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        //如果没有订单显示
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        // The adapter keeps a reference to orderListmais itself, so rows added to that list later
        // are the rows it shows.
        adapter = new DaiFuKuanIndentAdapter(orderListmais);
        recyclerViewDaiFuKuan.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDaiFuKuan.setAdapter(adapter);
        //设置下拉刷新
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more starts enabled. orderlist() turns it off once a short page arrives, and a
        // pull-to-refresh turns it back on.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull restarts from page 1 and re-enables load-more, since an earlier load may
                // have reached the last page and disabled it.
                page = 1;
                mrlRefresh.setLoadMore(true);
                orderlist();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Advances the shared page counter before the request. orderlist() reads it both
                // to build the request and to decide whether to clear the list.
                page++;
                orderlist();
            }
        });

    }

    //订单列表请求
    private void orderlist() {
        // Fetches one page of orders. The page number decides how rows are merged: page 1 replaces
        // the list, and later pages append to it.
        RequestParams requestParams = new RequestParams("http://api.example/interface/seller/orderlist");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        //订单类型
        requestParams.addBodyParameter("ordertype", "1");
        // page and pagesize are sent as decimal strings, e.g. "3" and "15" for the third load-more
        // page.
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("pagesize", pagesize + "");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The body is a JSON object in which errorCode "0" means success. msg carries
                    // the server's text, which is shown as a toast on failure.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewDaiFuKuan.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // data is a JSON array of orders, and each element is mapped onto an
                        // OrderListmai.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Only a first-page load clears the old rows. For example, after two full
                        // loads of 15 rows, a third page of 15 grows the list to 45.
                        if (page == 1) {
                            orderListmais.clear();
                        }
                        orderListmais.addAll(list);
                        // With pagesize 15, a page of 9 rows (or 0) ends paging. Load-more stays
                        // disabled until the next pull-to-refresh re-enables it.
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        // Both indicators are stopped because this one method serves both the pull
                        // gesture and the load-more gesture, and either may be running.
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        // After every load, a fresh adapter over the same list and a new layout
                        // manager are set, which redraws the rows from the current list contents.
                        adapter = new DaiFuKuanIndentAdapter(orderListmais);
                        recyclerViewDaiFuKuan.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewDaiFuKuan.setAdapter(adapter);
                        // If the list is still empty after a successful load, e.g. page 1
                        // returning no rows, the view falls back to the placeholder row.
                        if (orderListmais.size() == 0) {
                            recyclerViewDaiFuKuan.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter1 = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter1);
                        }
                    } else {
                        // A non-zero errorCode hides the list whatever the page, shows the
                        // placeholder and toasts the server's msg.
                        recyclerViewDaiFuKuan.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty body is handled like a server error but without a toast.
                    recyclerViewDaiFuKuan.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefreshLoadMore();
                    mrlRefresh.finishRefresh();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On request failure the same placeholder is shown as for a server error, with a
                // generic failure message taken from resources.
                recyclerViewDaiFuKuan.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefreshLoadMore();
                mrlRefresh.finishRefresh();
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //调价
    private void modifymomeny(int id, String much, String status) {
        // Submits a new price for order id. A non-cancelable progress dialog blocks the screen
        // while the request runs, and each branch of onSuccess and onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams requestParams = new RequestParams("http://api.example/interface/modifymomeny");
        // The connect and read timeouts are both 50000 ms, i.e. 50 seconds.
        requestParams.setConnectTimeout(50000);
        requestParams.setReadTimeout(50000);
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        // status comes from the row's click handler, which passes "1". much is the raw text typed
        // into the popup, not the parsed double.
        requestParams.addBodyParameter("status", status);
        requestParams.addBodyParameter("oid", id + "");
        requestParams.addBodyParameter("much", much);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String data = JSON.parseObject(result).getString("data");
                        // After a successful change the list reloads from page 1, so the row picks
                        // up the new adjusted price from the server.
                        isRefresh = true;
                        page = 1;
                        orderlist();
                    } else {
                        // If the server refuses, the dialog closes and msg is shown, and the list
                        // is left as it was.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //弹出view  取消订单
    private void showPopWindowQuXiao(final int id) {
        // Asks for confirmation before cancelling. id is the oid of the tapped row.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_daifukuan_zhf, null, false);
        // Match-parent in both directions sizes the popup to fill the space below its anchor. The
        // last argument makes the popup focusable from the start, so touches and the back key go
        // to it.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT, true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //显示在标题栏下方
        popupWindow.showAsDropDown(linearLayoutTitle);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
        TextView txtQuXiao = (TextView) inflate.findViewById(R.id.txtQuXiao);
        //取消
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the cancel request and closes the popup without waiting for the
                // result.
                cancelorder(id);
                popupWindow.dismiss();
            }
        });
    }


    //取消订单
    private void cancelorder(int id) {
        // Cancels order id on the server. On success it posts a String event on the default
        // EventBus, where subscribers to String events receive it, and then reloads page 1. On a
        // non-zero errorCode, only the server's msg is shown.
        RequestParams requestParams = new RequestParams("http://api.example/interface/seller/cancelorder");
        requestParams.addBodyParameter("uid", BaseApplication.id + "");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", id + "");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is only logged, with no toast and no reload.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        EventBus.getDefault().post("发货");
                        page = 1;
                        orderlist();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@ result=" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //弹出view 调价
    private void showPopWindow(final String text, final int id, final String status) {
        // Lets the seller set an order's price no higher than it is now. text is the current
        // effective price, shown in the popup and used as the upper bound. id and status are
        // forwarded to modifymomeny().
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_tiaojia, null, false);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT, true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //显示在标题栏下方
        popupWindow.showAsDropDown(linearLayoutTitle);
        TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = (TextView) inflate.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = (TextView) inflate.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = (EditText) inflate.findViewById(R.id.editXuiGai);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard open for the edit box
        // and resize the popup's layout instead of covering it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //键盘弹出时调整布局
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //填写内容
        txtDangQian.setText(text);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //取消
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //调价
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double newPrice;
                try {
                    // Empty or non-numeric input, such as "" or ".", fails to parse, so the click
                    // is ignored and the popup stays open.
                    newPrice = Double.parseDouble(editXuiGai.getText().toString());
                } catch (NumberFormatException e) {
                    //输入不是有效价格
                    return;
                }
                // Only a price above the current one is rejected. With text "100.00", typing "120"
                // shows a toast and keeps the popup open, while "100" or "80.5" passes.
                if (newPrice > Double.parseDouble(text)) {
                    CustomToast.showToast("输入价格不能大于原来价格");

                } else {
                    // The popup closes first, and then the entered text is sent as typed, so
                    // "80.5" goes out as "80.5" rather than as a reformatted number.
                    popupWindow.dismiss();
                    modifymomeny(id, editXuiGai.getText().toString(), status);
                }
            }
        });
        //限制最多两位小数
        editXuiGai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimals. For "12.345" the dot is at index 2 and 6 - 1 -
                // 2 = 3 digits follow it, so the text becomes subSequence(0, 5) = "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText fires this watcher again, but the shortened text has exactly two
                        // decimals, so the check fails and the recursion stops.
                        editXuiGai.setText(s);
                        // setText moves the cursor, so it is placed back at the end of the trimmed
                        // text.
                        editXuiGai.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //内部类
    //没有数据显示
    class NoDataAdapter extends BaseAdapter {

        /**
         * Placeholder adapter for the ListView. It always returns one row whatever the data, and
         * its item and id are just the position.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, parent, false);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            // The row is forced to half the screen height, e.g. 960 px on a screen 1920 px tall,
            // overriding the height from the row layout.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            inflate.setLayoutParams(layoutParams);
            TextView txtNoIndent = (TextView) inflate.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoDaiFuKuan));
            return inflate;
        }
    }

    //待付款
    class DaiFuKuanIndentAdapter extends RecyclerView.Adapter<DaiFuKuanIndentAdapter.MyViewHolder> {

        /**
         * The constructor replaces this initial empty list with the list it is given. The
         * fragment's loads then fill and clear that same list.
         */
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public DaiFuKuanIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Every field is read from the row's OrderListmai at bind time. Because rows are
            // recycled, each visibility below is set in both branches.
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            //图片
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            //如果有逗号取第一张图片
            if (orderListmais.get(position).getProductimage().contains(",")) {
                // productimage may hold several comma-separated names. Only the first is loaded,
                // e.g. "a.jpg" from "a.jpg,b.jpg", and it gets the same prefiximg as the avatar.
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            //切割参数
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            //如果为空
            if (orderListmais.get(position).getChengxinzhi() == null) {
                // A null chengxinzhi hides the badge view; otherwise the value is handed to it
                // through setTextVip.
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                //赋值
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            //如果不是0.00
            if (!TextUtils.isEmpty(orderListmais.get(position).getPricechange()) && !orderListmais.get(position).getPricechange().equals("0.00")) {
                // A price change counts only when pricechange is non-empty and not the exact
                // string "0.00". In that case the adjusted price becomes the main price, the
                // original is struck through, and the total is pricechange times number. For
                // example, "80.00" and "3" give 240 in whatever form DecimalUtil.multiply returns
                // it.
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
            } else {
                // For an unadjusted order the struck-through view is hidden, and both the price
                // and the total (price times number) use the original price.
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            //合计个数
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            //待付款
            holder.txtType.setText(R.string.Obligation);

            //调价
            holder.txtIndentAll.setText("调价");
            // Both action buttons are shown on every row, but the adjust button only acts on
            // orders whose state is "1".
            holder.txtIndentAll.setVisibility(View.VISIBLE);
            //取消订单
            holder.txtIndent.setVisibility(View.VISIBLE);
            holder.txtIndent.setText("取消订单");
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmais.get(position).getState().equals("1")) {
                        if (!TextUtils.isEmpty(orderListmais.get(position).getPricechange()) && !orderListmais.get(position).getPricechange().equals("0.00")) {
                            // The popup's ceiling is the current effective price: pricechange when
                            // an adjustment exists, otherwise price, tested the same way as in the
                            // display above. status is "1" in both calls.
                            showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "1");
                        } else {
                            showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "1");
                        }
                    }
                }
            });

            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole order is passed to the detail screen under the "neirong" key. This
                    // needs OrderListmai to implement Serializable, or the cast throws
                    // ClassCastException.
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            //取消订单
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancellation goes through the confirmation popup first, keyed by the row's
                    // oid.
                    showPopWindowQuXiao(orderListmais.get(position).getOid());
                }
            });

        }


        @Override
        public int getItemCount() {
            // Null-safe count. With the list supplied by the fragment, this is simply its size.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgTouXiang;
            private TextView txtPersonName;
            private TextView txtType;
            private ImageView imgIndentLogo;
            private TextView txtIndentName;
            private TextView txtIndentPro;
            private TextView txtIndentPrice;
            private TextView txtIndentNum;
            private TextView txtHeJiNum;
            private TextView txtProNum;
            private TextView txtIndent;
            private TextView txtIndentAll;
            private TextView txtIndentPriceTiaoJia;
            private LinearLayout linearLayoutItem;
            private ChengView imgCheng;


            /**
             * Looks up each row view once, when the holder is created, so binding does no
             * findViewById calls.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                imgTouXiang = (CircleImageView) itemView.findViewById(R.id.imgTouXiang);
                imgIndentLogo = (ImageView) itemView.findViewById(R.id.imgIndentLogo);
                txtPersonName = (TextView) itemView.findViewById(R.id.txtPersonName);
                txtType = (TextView) itemView.findViewById(R.id.txtType);
                txtIndentName = (TextView) itemView.findViewById(R.id.txtIndentName);
                txtIndentPro = (TextView) itemView.findViewById(R.id.txtIndentPro);
                txtIndentPrice = (TextView) itemView.findViewById(R.id.txtIndentPrice);
                txtIndentNum = (TextView) itemView.findViewById(R.id.txtIndentNum);
                txtHeJiNum = (TextView) itemView.findViewById(R.id.txtHeJiNum);
                txtProNum = (TextView) itemView.findViewById(R.id.txtProNum);
                txtIndent = (TextView) itemView.findViewById(R.id.txtIndent);
                txtIndentAll = (TextView) itemView.findViewById(R.id.txtIndentAll);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);


            }
        }
    }

}
