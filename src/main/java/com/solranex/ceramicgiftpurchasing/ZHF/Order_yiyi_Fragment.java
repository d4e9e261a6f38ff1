/*
 * Lists the account's orders fetched with ordertype 5, shows per-row actions chosen by each
 * order's errstate string, and swaps in a one-row placeholder list when the fetch fails or returns
 * nothing. initData posts the account fields from BaseApplication to the order-list endpoint. It
 * runs on onResume, on pull-to-refresh, after a successful cancel or payment, and on result code 1
 * with RESULT_OK. Each successful load replaces orderList and builds a fresh
 * YiYiChuLiIndentAdapter. Confirming receipt goes through showPopWindow, then showPopPay, which
 * requests an SMS code via getverifycode, then pay with the typed code; cancelling goes through
 * showPopWindow to cancelobjection. The fields txtGetCode and time are shared by every code popup
 * and the TimeCount countdown, so the countdown always writes to the button of the most recently
 * opened code popup.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.TuiHuoDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_yiyi_Fragment extends Fragment {
    private View view;
    /**
     * Found in the host activity's layout rather than this fragment's, and used as the anchor
     * under which every popup in this fragment drops down.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Holds the code-entry popup opened from the JieRuZhong delegate; each confirm click replaces
     * it with a new window.
     */
    private PopupWindow popupWindows;
    private RecyclerView relv_order_yiyi;
    /**
     * initData replaces this reference with the newly parsed list, so an adapter built earlier
     * keeps the list it was given while click handlers that read orderList directly see the latest
     * one.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    private YiYiChuLiIndentAdapter mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Shown in place of relv_order_yiyi, with a NoDataAdapter, whenever there is nothing to list
     * or the request fails.
     */
    private ListView listViewNoData;
    private MaterialRefreshLayout mrlRefresh;
    /**
     * The single active countdown for the code button; getverifycode cancels it before starting a
     * new one and onDestroy cancels it so no tick runs after teardown.
     */
    private TimeCount time;
    /**
     * Reassigned by each code popup when it opens, so TimeCount always updates the button of the
     * newest popup.
     */
    private TextView txtGetCode;
    /**
     * Amount computed in the JieRuZhong confirm click as unit price times number, using
     * pricechange unless it is "0.00".
     */
    private String shifu = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are set up here; loading is left to onResume so the list is fetched again
        // each time the fragment comes back into view.
        View rootView = inflater.inflate(R.layout.fragment_order_yiyi_, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including after returning from OrderDetailActivity or
        // TuiHuoDetailActivity started by the rows.
        initData();
    }

    private void initView(View view) {
        relv_order_yiyi = (RecyclerView) view.findViewById(R.id.relv_order_yiyi);
        relv_order_yiyi.setLayoutManager(new LinearLayoutManager(getActivity()));
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);

        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        // The refresh spinner takes a single color, the app's red text color.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more is off because initData always requests the whole list in one call, with no
        // paging parameter.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down reloads the full list; the spinner is stopped by finishRefresh in both
                // onSuccess and onError.
                initData();
            }
        });
        relv_order_yiyi.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with the empty orderList so the RecyclerView has an adapter before the first
        // response arrives.
        mAdapter = new YiYiChuLiIndentAdapter(orderList);
        relv_order_yiyi.setAdapter(mAdapter);
    }

    private void initData() {
        // Every request in this fragment sends the same uid, passwd, source and version fields;
        // uid is turned into a string by appending "".
        RequestParams params = new RequestParams("http://api.shop.example/interface/goods/orderlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Asks for ordertype 5; showPopWindow later acts only on orders whose state is "5".
        params.addBodyParameter("ordertype", "5");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@" + result);
                // Stopped first so the spinner ends on every success path, including an empty body
                // or a non-zero errorCode.
                mrlRefresh.finishRefresh();
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue returns 0 for a missing key, so a body without
                    // errorCode is treated as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        // Clearing empties the old list, which the current adapter still holds,
                        // before the field is pointed at the newly parsed list.
                        orderList.clear();
                        orderList = JSON.parseArray(data, OrderListmai.class);
                        mrlRefresh.finishRefresh();
                        listViewNoData.setVisibility(View.GONE);
                        relv_order_yiyi.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are installed on each load instead of
                        // notifying the old adapter, so every row is rebound from the new list.
                        relv_order_yiyi.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new YiYiChuLiIndentAdapter(orderList);
                        relv_order_yiyi.setAdapter(mAdapter);
                        // A successful response with an empty array still ends on the placeholder,
                        // after the RecyclerView was briefly made visible.
                        if (orderList.size() == 0) {
                            listViewNoData.setVisibility(View.VISIBLE);
                            relv_order_yiyi.setVisibility(View.GONE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }
                    } else {
                        // A non-zero errorCode shows the placeholder silently; the server's msg is
                        // not read here.
                        listViewNoData.setVisibility(View.VISIBLE);
                        relv_order_yiyi.setVisibility(View.GONE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                    }
                } else {
                    // An empty response body is handled the same way as an error code.
                    listViewNoData.setVisibility(View.VISIBLE);
                    relv_order_yiyi.setVisibility(View.GONE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On network failure the spinner stops, the placeholder replaces the list and a
                // saverFail toast is shown.
                mrlRefresh.finishRefresh();
                listViewNoData.setVisibility(View.VISIBLE);
                relv_order_yiyi.setVisibility(View.GONE);
                listViewNoData.setAdapter(new NoDataAdapter());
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

    /**
     * Binds each OrderListmai to a list_item_indent row; the row's status label and its two
     * buttons are chosen from errstate, and clicks are routed to showPopWindow,
     * OrderDetailActivity or TuiHuoDetailActivity.
     */
    class YiYiChuLiIndentAdapter extends RecyclerView.Adapter<YiYiChuLiIndentAdapter.MyViewHolder> {
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public YiYiChuLiIndentAdapter(List<OrderListmai> orderListmais) {
            // Keeps the caller's list reference, so the row count and bindings follow whatever
            // list initData passed in.
            this.orderListmais = orderListmais;

        }

        @Override
        public YiYiChuLiIndentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false so the row gets RecyclerView
            // layout params but the RecyclerView itself attaches it.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);

            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(YiYiChuLiIndentAdapter.MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // Image URLs are built by plain concatenation of prefiximg and the relative path, e.g.
            // prefix "p/" and headimg "a.jpg" load "p/a.jpg".
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage may hold several comma-separated paths; only the first is shown, e.g.
            // "a.jpg,b.jpg" loads prefix plus "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            // Only the exact string "0.00" means no adjusted price. For example pricechange
            // "80.00", price "100.00" and number "2" show ¥80.00, a struck-through ¥100.00 and a
            // total of DecimalUtil.multiply("80.00", "2").
            if (!orderListmais.get(position).getPricechange().equals("0.00")){
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // The strike-through flag is OR'd into the existing flags; in the other branch the
                // view is hidden, so a recycled holder never shows it.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()) );
            }else {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }

            // Visibility is set in both branches because holders are recycled and a badge from a
            // previous order must not remain.
            if (orderListmais.get(position).getChengxinzhi()==null){
                holder.imgCheng.setVisibility(View.GONE);

            }else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            // The raw parameter string is formatted by StringQieUtils.QieGe before display.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // errstate picks the status text and the buttons: txtIndent carries the secondary
            // action (cancel in "0", return in "4") and txtIndentAll always reads confirm receipt;
            // "3" shows only confirm, while "1" and "2" show neither. A value other than these
            // five changes none of these views.
            if (orderListmais.get(position).getErrstate().equals("0")) {
                holder.txtType.setText(R.string.yiyiChuLizhong);
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndentLeft.setVisibility(View.GONE);
                holder.txtIndent.setText("取消申请");
                holder.txtIndentAll.setText("确认收货");

            } else if (orderListmais.get(position).getErrstate().equals("3")) {
                holder.txtIndentAll.setText("确认收货");
                holder.txtType.setText("平台介入中");
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.GONE);
            } else if (orderListmais.get(position).getErrstate().equals("1")) {
                holder.txtType.setText("退货中");
                holder.txtIndent.setVisibility(View.GONE);
                holder.txtIndentAll.setVisibility(View.GONE);
            } else if (orderListmais.get(position).getErrstate().equals("4")) {
                holder.txtType.setText("待退货");
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndentAll.setText("确认收货");
                holder.txtIndent.setText("退货");
            } else if (orderListmais.get(position).getErrstate().equals("2")) {
                holder.txtType.setText("退货成功");
                holder.txtIndent.setVisibility(View.GONE);
                holder.txtIndentAll.setVisibility(View.GONE);
            }


            // Tapping anywhere on the row opens the detail screen with the whole order under the
            // key "neirong"; the cast requires OrderListmai to be Serializable.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // For errstate "0", "3" and "4" the confirm button opens the pay-confirmation popup
            // with a total of pricechange times number when pricechange is not "0.00", otherwise
            // price times number; the order's own state and errstate go along so showPopWindow can
            // check them.
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmais.get(position).getErrstate().equals("0")) {
                        if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                        } else {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                        }
                    } else if (orderListmais.get(position).getErrstate().equals("3")) {
                        if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                        } else {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                        }
                    } else if (orderListmais.get(position).getErrstate().equals("4")) {
                        if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                        } else {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                        }
                    }
                }
            });

            // Errstate "4" opens the return screen with oid and the order's cid as "sellerid";
            // errstate "0" opens the cancel confirmation.
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmais.get(position).getErrstate().equals("4")) {
                        Intent intent = new Intent(getActivity(), TuiHuoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("oid", orderList.get(position).getOid());
                        bundle.putString("sellerid",orderList.get(position).getCid());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (orderListmais.get(position).getErrstate().equals("0")) {
                        // Passing state "5" and errstate "0" satisfies showPopWindow's guard, and
                        // because the message is not the pay text its confirm button calls
                        // cancelobjection; cid and amount are left empty since that path does not
                        // use them.
                        showPopWindow("确认要取消异议处理吗？", orderList.get(position).getOid(), "", "5", "0", "");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return ((orderListmais == null) ? 0 : orderListmais.size());
        }

        /**
         * Caches every view of list_item_indent once per holder so binding does no lookups; the
         * clickable row container comes from the linearLayoutItemPingJia id.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView imgTouXiang;
            private ImageView imgIndentLogo;
            private TextView txtPersonName, txtType, txtIndentName, txtIndentPro, txtIndentPrice, txtIndentNum, txtHeJiNum, txtProNum, txtIndent,
                    txtIndentLeft, txtIndentAll, txtIndentPriceTiaoJia;
            private LinearLayout linearLayoutItem;
            private ChengView imgCheng;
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
                txtIndentLeft = (TextView) itemView.findViewById(R.id.txtIndentLeft);
                txtIndentAll = (TextView) itemView.findViewById(R.id.txtIndentAll);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng=(ChengView)itemView.findViewById(R.id.imgCheng);
            }
        }
    }

    /**
     * Shows a full-screen popup under the title bar with msg as its prompt. The confirm button
     * acts only when state is "5" and errstate is "0", "3" or "4"; the msg text then selects the
     * branch, so the pay text leads to showPopPay and any other text to cancelobjection. For
     * example the call from the cancel button carries the question text and ends in
     * cancelobjection.
     */
    private void showPopWindow(final String msg, final int id, final String cid, final String state, final String errstate, final String totlemoney) {
        View window = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) window.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) window.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) window.findViewById(R.id.txtQuXiao);
        txtTiShi.setText(msg);
        // Cancel only closes the popup; no request is made.
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other state or errstate the confirm button does nothing and the popup
                // stays open.
                if (state.equals("5") && (errstate.equals("0") || errstate.equals("3") || errstate.equals("4"))) {
                    if (msg.equals("确认后直接付款给卖家")) {
                        // Closed before opening the code popup so the two full-screen windows do
                        // not stack.
                        popupWindow.dismiss();
                        showPopPay(id, cid, totlemoney);
                    } else {
                        // The popup is handed over so it closes only after the server reports
                        // success; on failure it stays open behind the toast.
                        cancelobjection(id, popupWindow);
                    }
                }
            }
        });

    }

    /**
     * Opens the code-entry popup for confirming receipt. It requests a code at once, points the
     * shared txtGetCode field at this popup's button so TimeCount updates it, and on confirm calls
     * pay with the order id, the typed code and the amount s.
     */
    private void showPopPay(final int oid, String cid, final String s) {
        View window = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtPhoneNum = (TextView) window.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) window.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) window.findViewById(R.id.editCode);
        // Must be assigned before any countdown tick, since TimeCount writes to this field.
        txtGetCode = (TextView) window.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) window.findViewById(R.id.txtQuiDing);
        txtTitle.setText("确认收货");
        // A code is requested as soon as the popup opens; the button below asks for another one
        // after the countdown re-enables it.
        getverifycode();
        txtPhoneNum.setText(BaseApplication.mobile);

        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    pay(oid, editCode.getText().toString(), s);
                    // Closed right after pay is started; pay reports its own progress dialog and
                    // any error toast.
                    popupWindow.dismiss();
                }
            }
        });
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getverifycode();
            }
        });
    }

    /**
     * Posts the order id to the cancel endpoint. Here errorCode is read as a string: "0" closes
     * the popup and reloads the list, any other value shows the server's msg, and an empty body
     * does nothing, leaving the popup open.
     */
    private void cancelobjection(final int oid, final PopupWindow popupWindow) {
        RequestParams params = new RequestParams("http://api.shop.example/interface/cancelobjection");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {

                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        popupWindow.dismiss();
                        initData();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ query  ex=" + ex);
                // On network failure the confirmation popup stays open and only a toast is shown.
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
     * Submits the payment for one order under a progress dialog that cannot be cancelled. It sends
     * the oid, the SMS code, BaseApplication.mobile, the amount s as totalmoney and
     * loginUserMobile as phone. Success reloads the list and posts the string "dingdan" on the
     * default EventBus; a non-zero errorCode shows the server's msg.
     */
    private void pay(int oid, String code, final String s) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        // Not cancellable, so the user cannot dismiss it while the request is running; only
        // onSuccess and onError close it.
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://api.shop.example/interface/pay");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", s);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        Timber.d("@@@@ totalmoney =" + s);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first, before the body is checked, so even an empty response clears
                // the dialog; the later identical checks then find it already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // As in initData, a missing errorCode reads as 0 and counts as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        initData();
                        // Posted right after the reload is started, not after it completes, so
                        // subscribers are notified before this list has refreshed.
                        EventBus.getDefault().post("dingdan");

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@@@@@@@" + ex);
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

    /**
     * Asks the server to send an SMS code to loginUserMobile. On errorCode 0 it replaces any
     * running countdown with a new 60-second TimeCount; otherwise it shows the server's msg.
     * Nothing runs on an empty body.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://api.shop.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");

        // vcode is Md5.md5 applied to loginUserMobile followed by a fixed suffix string.
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "VCODE_SALT_PLACEHOLDER"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Cancelling the old timer first keeps only one countdown writing to
                        // txtGetCode; two timers would overwrite each other's labels.
                        if (time != null) {
                            time.cancel();
                        }
                        // 60000 ms in all with a tick every 1000 ms; onTick divides by 1000 with
                        // truncation, so 59400 ms remaining shows 59.
                        time = new TimeCount(1000 * 60, 1000);
                        time.start();

                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches txtGetCode or getResources after the fragment is
        // gone.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Drives the code button while a code is pending: each tick disables it and shows the seconds
     * left, and onFinish restores the label, size and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, not just once, and the first tick comes right at start, so the
            // button is disabled as soon as the timer begins.
            txtGetCode.setClickable(false);
            // The label reads the whole seconds left followed by "秒后重试" (retry after N seconds).
            txtGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Restores the "重新获取" (get again) label at the larger size and makes the button
            // clickable again.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 returning RESULT_OK reloads the list; every result is still passed
        // to the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * ItemViewDelegate for errstate "4" rows using the item_order_yiyi_daituihuo_new layout. It
     * binds company name and logo, price, total, first product image and item count, and its
     * return button opens TuiHuoDetailActivity.
     */
    public class DaiTuiHuoItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_daituihuo_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // The five delegates test the distinct values "4", "1", "2", "3" and "0", so no item
            // matches more than one of them.
            return item.getErrstate().equals("4");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            holder.setText(R.id.txt_com_name, order.getGoodcompanyname());
            // The badge is set only when chengxinzhi is present; it is not hidden otherwise.
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng=(ChengView)holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);

            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                // Same total as the row adapter with the factors in the other order: number times
                // pricechange, or number times price when pricechange is "0.00".
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            // These delegates show the company logo; the errstate "0" delegate shows the buyer's
            // headimg instead.
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getCompanylogo()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());

            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            holder.getView(R.id.tuihuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TuiHuoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // oid and cid are read from the fragment's current orderList at click time
                    // using the bound position.
                    bundle.putInt("oid", orderList.get(position).getOid());
                    bundle.putString("sellerid",orderList.get(position).getCid());

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * ItemViewDelegate for errstate "1" rows with the item_order_yiyi_tuihuozhong_new layout; it
     * only displays order data and sets no click handlers.
     */
    public class TuiHuoZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_tuihuozhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            return item.getErrstate().equals("1");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            holder.setText(R.id.txt_com_name, order.getGoodcompanyname());
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng=(ChengView)holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);

            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getCompanylogo()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());

            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");

        }
    }

    /**
     * ItemViewDelegate for errstate "2" rows with the item_order_yiyi_tuihuochenggong_new layout;
     * display only, with the same price and image rules as the other delegates.
     */
    public class TuiHuoChengGongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_tuihuochenggong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            return item.getErrstate().equals("2");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            holder.setText(R.id.txt_com_name, order.getGoodcompanyname());
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng=(ChengView)holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);

            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getCompanylogo()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());

            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {

                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");

        }
    }

    /**
     * ItemViewDelegate for errstate "3" rows. Its confirm button opens a confirmation popup;
     * confirming computes shifu, opens a code-entry popup stored in popupWindows, requests a code,
     * and on confirm calls pay for that order.
     */
    public class JieRuZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_jieruzhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            return item.getErrstate().equals("3");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {

            holder.setText(R.id.txt_com_name, order.getGoodcompanyname());
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng=(ChengView)holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);

            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getCompanylogo()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());

            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            holder.getView(R.id.txtIndentAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View window = getActivity().getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf, null, false);
                    // The confirmation popup is local to this click; only the code popup opened
                    // afterwards is kept in a field.
                    final PopupWindow popupWindow = new PopupWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.showAsDropDown(linearLayoutTitle);
                    popupWindow.setFocusable(true);
                    TextView txtQuiDing = (TextView) window.findViewById(R.id.txtQuiDing);
                    TextView txtQuXiao = (TextView) window.findViewById(R.id.txtQuXiao);
                    txtQuXiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    txtQuiDing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // shifu is price times number when pricechange is exactly "0.00", else
                            // pricechange times number, e.g. price "50.00" and number "3" give
                            // DecimalUtil.multiply("50.00", "3").
                            if (orderList.get(position).getPricechange().equals("0.00")){
                                shifu= DecimalUtil.multiply(orderList.get(position).getPrice(), orderList.get(position).getNumber());
                            }else {
                                shifu=DecimalUtil.multiply(orderList.get(position).getPricechange(), orderList.get(position).getNumber());
                            }
                            View window = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
                            popupWindows = new PopupWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                            popupWindows.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindows.showAsDropDown(linearLayoutTitle);
                            popupWindows.setFocusable(true);
                            // The code request goes out before txtGetCode is reassigned below;
                            // TimeCount reads that field only when it ticks, after a successful
                            // response.
                            getverifycode();
                            TextView txtPhoneNum = (TextView) window.findViewById(R.id.txtPhoneNum);
                            final EditText editCode = (EditText) window.findViewById(R.id.editCode);
                            txtGetCode = (TextView) window.findViewById(R.id.txtGetCode);
                            TextView txtQuiDing = (TextView) window.findViewById(R.id.txtQuiDing);
                            txtGetCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getverifycode();
                                }
                            });
                            txtQuiDing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty code shows a toast and leaves the popup open.
                                    if (TextUtils.isEmpty(editCode.getText().toString())) {
                                        CustomToast.showToast("请输入验证码");
                                    } else {
                                        // pay receives the order id, the typed code and an empty
                                        // string as totalmoney.
                                        pay(orderList.get(position).getOid(), editCode.getText().toString(),"");
                                    }
                                }
                            });
                            txtPhoneNum.setText(BaseApplication.mobile);
                        }
                    });
                }
            });
        }
    }

    /**
     * ItemViewDelegate for errstate "0" rows with the item_order_yiyi_chulizhong_new layout. Like
     * the row adapter it shows the buyer's name and headimg rather than company data, along with
     * the same price, image and count fields.
     */
    public class ChuLiZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_chulizhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            return item.getErrstate().equals("0");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            // Uses name and headimg, matching what YiYiChuLiIndentAdapter shows, rather than the
            // company fields used by the other delegates.
            holder.setText(R.id.txt_com_name, order.getName());
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng=(ChengView)holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);

            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com, order.getProductname());

            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

    /**
     * Feeds listViewNoData a single placeholder row built from empty_view_yiyichuli.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always one row, so the ListView shows exactly one placeholder whatever the data.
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
            // Inflated with the parent so getLayoutParams below returns the parent's params;
            // without a parent the call would return null.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_yiyichuli, parent, false);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            // Height is half the screen, e.g. 960 px on a 1920 px tall screen.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            inflate.setLayoutParams(layoutParams);
            return inflate;
        }
    }


}
