/*
 * Lists the seller's orders fetched with a fixed ordertype of "4", or shows a no-orders text when
 * the list is empty or the request fails. The list is reloaded on every onResume and whenever a
 * String event reaches outShelf through the default EventBus. Registration happens in onCreateView
 * and unregistration in onDestroy. Each successful load replaces orderLists and installs a new
 * adapter over it instead of notifying the old one.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlreadyShelfFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlreadyShelfFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerViewOutShelf;
    /**
     * Replaced, not refilled, on each successful load. Its initial empty instance is what the
     * first adapter shows before any response arrives.
     */
    private List<OrderListmai> orderLists = new ArrayList<>();
    private AlreadyShelfAdapter adapter;
    private TextView txtNoIndent;
    /**
     * Looked up in the host activity's layout, not the fragment's own view.
     */
    private LinearLayout linearLayoutTitle;

    public AlreadyShelfFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AlreadyShelfFragment.
     */
    public static AlreadyShelfFragment newInstance(String param1, String param2) {
        AlreadyShelfFragment fragment = new AlreadyShelfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_out_shelf, container, false);
        // Exceptions from registration are ignored so the view still inflates. Once registered,
        // any String posted to the default bus reaches outShelf.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerViewOutShelf = ((RecyclerView) view.findViewById(R.id.recyclerViewOutShelf));
        // Reads from the activity, so this stays null if the host layout has no view with this id.
        linearLayoutTitle = ((LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle));
        // An adapter is attached over the empty list right away so the RecyclerView has one before
        // the first response.
        adapter = new AlreadyShelfAdapter(orderLists);
        txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
        recyclerViewOutShelf.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOutShelf.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the user returns to this screen.
        orderlist();
    }

    //出库推送
    @Subscribe
    public void outShelf(String outShelf) {
        // The event's content is ignored; every String event simply triggers a full reload.
        orderlist();
    }

    /**
     * 已上架
     */
    private void orderlist() {
        // Posts uid, password, source, version and the fixed ordertype. The response fills the
        // list or switches to the no-orders text.
        RequestParams params = new RequestParams("https://api.shop.example/interface/seller/orderlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "4");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");
                        // The "data" array is parsed into OrderListmai beans as a new list. A new
                        // adapter and layout manager are then set, rather than notifying the old
                        // adapter.
                        orderLists.clear();
                        orderLists = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        adapter = new AlreadyShelfAdapter(orderLists);
                        recyclerViewOutShelf.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewOutShelf.setAdapter(adapter);
                        // A successful but empty list still shows the no-orders text instead of a
                        // blank RecyclerView.
                        if (orderLists.size() == 0) {
                            txtNoIndent.setVisibility(View.VISIBLE);
                            recyclerViewOutShelf.setVisibility(View.GONE);
                        } else {
                            txtNoIndent.setVisibility(View.GONE);
                            recyclerViewOutShelf.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-zero errorCode shows the no-orders text and a toast with the
                        // server msg.
                        txtNoIndent.setVisibility(View.VISIBLE);
                        recyclerViewOutShelf.setVisibility(View.GONE);
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty body shows the no-orders state with no toast.
                    txtNoIndent.setVisibility(View.VISIBLE);
                    recyclerViewOutShelf.setVisibility(View.GONE);
                }
                Timber.d("@@@@@@@@@@@" + s);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure shows the no-orders state and only logs the throwable.
                txtNoIndent.setVisibility(View.VISIBLE);
                recyclerViewOutShelf.setVisibility(View.GONE);
                Timber.d("@@@@@@@@@@@" + throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Inner, non-static class, so it can use the enclosing fragment's getActivity() for inflation
     * and Glide loads.
     */
    class AlreadyShelfAdapter extends RecyclerView.Adapter<AlreadyShelfAdapter.MyViewHolder> {
        /**
         * The constructor overwrites this initial list with the caller's list, so the adapter
         * reads that same list object.
         */
        private List<OrderListmai> orderLists = new ArrayList<>();

        public AlreadyShelfAdapter(List<OrderListmai> orderLists) {
            this.orderLists = orderLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_already_shelf, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (orderLists.get(position).getProductimage() != null) {
                // productimage may hold several names separated by commas, and only the first is
                // loaded, with prefiximg in front. For example, "a.jpg,b.jpg" loads prefiximg +
                // "a.jpg". A null image loads null so a recycled row does not keep the previous
                // picture.
                if (orderLists.get(position).getProductimage().contains(",")) {
                    Glide.with(getActivity()).load(orderLists.get(position).getPrefiximg() + orderLists.get(position).getProductimage().split(",")[0]).into(holder.imgOutShelfLogo);
                } else {
                    Glide.with(getActivity()).load(orderLists.get(position).getPrefiximg() + orderLists.get(position).getProductimage()).into(holder.imgOutShelfLogo);
                }
            } else {
                Glide.with(getActivity()).load((String) null).into(holder.imgOutShelfLogo);
            }
            holder.txtOutShelfName.setText(orderLists.get(position).getProductname());
            holder.txtOutShelfPrice.setText("¥" + orderLists.get(position).getPrice());
            String price = orderLists.get(position).getPrice();
            Log.e("===","===="+price);
            // The price is split at the dot: the whole part goes in txtOutShelfPrice and the dot
            // plus at most two digits goes in tv_GiftsPriceSmall. For example, "12.345" shows
            // "¥12" and ".34", and "12" shows "¥12" with an empty small part. A null price takes
            // the else branch.
            if (price != null &&price.contains(".")) {
                holder.txtOutShelfPrice.setText("¥" + price.substring(0, price.indexOf(".")));
                String substring = price.substring(price.indexOf("."));
                Log.e("===","===="+substring);
                holder.tv_GiftsPriceSmall.setText(substring.length()>3?substring.substring(0,3):substring);
            }else{
                holder.txtOutShelfPrice.setText("¥" + price);
                holder.tv_GiftsPriceSmall.setText("");
            }
            holder.txtOutShelfPro.setText(StringQieUtils.QieGe(orderLists.get(position).getParameter()));
            holder.tv_count.setText(orderLists.get(position).getNumber());
            holder.tv_time.setText(orderLists.get(position).getOrdertime());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return orderLists == null ? 0 : orderLists.size();
        }

        /**
         * Caches the seven row views once per holder so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgOutShelfLogo;
            private TextView txtOutShelfName;
            private TextView txtOutShelfPro;
            private TextView txtOutShelfPrice;
            private TextView tv_time;
            private TextView tv_count;
            private TextView tv_GiftsPriceSmall;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgOutShelfLogo = ((ImageView) itemView.findViewById(R.id.imgOutShelfLogo));
                txtOutShelfName = ((TextView) itemView.findViewById(R.id.txtOutShelfName));
                txtOutShelfPro = ((TextView) itemView.findViewById(R.id.txtOutShelfPro));
                txtOutShelfPrice = ((TextView) itemView.findViewById(R.id.txtOutShelfPrice));
                tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
                tv_count = ((TextView) itemView.findViewById(R.id.tv_count));
                tv_GiftsPriceSmall=(TextView)itemView.findViewById(R.id.tv_GiftsPriceSmall);
            }
        }
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no more reloads are triggered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);

    }
}
