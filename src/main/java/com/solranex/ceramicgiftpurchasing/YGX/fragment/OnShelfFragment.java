/*
 * Shows the seller's on-shelf goods in a RecyclerView and lets the user pin an item, take it off
 * the shelf or open its detail page. Each action posts to a shop endpoint with the account fields
 * from BaseApplication, and the list is reloaded in onResume, after a successful pin or take-down,
 * and whenever any String arrives on the default EventBus. One list object is shared by the
 * fragment and its adapters; each load refills it in place and then toggles between the
 * RecyclerView and an empty-state text. Pin and take-down go through a confirmation popup, and the
 * popup picks the request to send by comparing the prompt text.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.SellergoodList;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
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
 * 已上架的页面
 */
public class OnShelfFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerViewOnShelf;
    private OnShelfAdapter adapter;
    /**
     * Backing list shared with every adapter this fragment builds; loads clear and refill this
     * same object rather than replacing it, and sticktop clears it directly.
     */
    private List<SellergoodList> sellergoodLists=new ArrayList<SellergoodList>();
    /**
     * Title bar from the hosting activity, used only as the anchor below which the confirmation
     * popup is shown.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Empty-state text, made visible whenever the list is hidden.
     */
    private TextView txtNoIndent;

    public OnShelfFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnShelfFragment.
     */
    public static OnShelfFragment newInstance(String param1, String param2) {
        OnShelfFragment fragment = new OnShelfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-arg constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_shelf, container, false);

        try {
            // EventBus throws if the same subscriber registers twice, which can happen when the
            // view is re-created while this instance lives on, since unregistering only happens in
            // onDestroy; the empty catch swallows that.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerViewOnShelf = (RecyclerView) view.findViewById(R.id.recyclerViewOnShelf);
        // Looked up on the activity, not on this fragment's view, so the activity layout must
        // contain this id for the popup to have an anchor.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
        // The adapter starts over the empty list; items arrive from the load started in onResume.
        adapter=new OnShelfAdapter(sellergoodLists);
        recyclerViewOnShelf.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOnShelf.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens show on return.
        SellergoodList();
    }

    /**
     * Any String posted on the default bus triggers a reload, whatever its content, including the
     * one downshelves posts.
     */
    @Subscribe
    public void refresuh(String change)
    {
        SellergoodList();
    }

    private void SellergoodList() {
        // The uid, passwd, source and version fields are sent identically by all three requests in
        // this file; this one adds shelves set to 1.
        RequestParams params = new RequestParams("http://shop.example/interface/sellergoodlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("shelves", "1");
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body shows the empty state without a toast.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode is compared as the string "0"; on success data is expected to be a
                    // JSON array of SellergoodList objects.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The data string is parsed as a JSONArray and serialized again before the
                        // typed parse into SellergoodList.
                        List<SellergoodList> sellergoodLists = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), SellergoodList.class);
                        // Refills the shared field (the local list shadows it) so that any adapter
                        // holding the field reference sees the new items.
                        OnShelfFragment.this.sellergoodLists.clear();
                        OnShelfFragment.this.sellergoodLists.addAll(sellergoodLists);
                        // Each successful load installs a fresh adapter over the same list, so the
                        // adapter made in initView is replaced; sticktop's notify goes to
                        // whichever adapter is current.
                        recyclerViewOnShelf.setAdapter( new OnShelfAdapter(OnShelfFragment.this.sellergoodLists));
                        // An empty array shows the empty-state text; one or more items show the
                        // list.
                        if (OnShelfFragment.this.sellergoodLists.size()==0){
                            txtNoIndent.setVisibility(View.VISIBLE);
                            recyclerViewOnShelf.setVisibility(View.GONE);
                        }else{
                            txtNoIndent.setVisibility(View.GONE);
                            recyclerViewOnShelf.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // A non-zero errorCode hides the list and shows the server's msg as a
                        // toast.
                        txtNoIndent.setVisibility(View.VISIBLE);
                        recyclerViewOnShelf.setVisibility(View.GONE);
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    txtNoIndent.setVisibility(View.VISIBLE);
                    recyclerViewOnShelf.setVisibility(View.GONE);
                }
                Timber.d("@@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or parse failure the list is hidden and the saverFail string is
                // shown.
                txtNoIndent.setVisibility(View.VISIBLE);
                recyclerViewOnShelf.setVisibility(View.GONE);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                Timber.d("@@@@@@@@@@@" + ex);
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
     * 置顶
     */
    private void sticktop(String id) {
        // Pins the product whose pid is given; called only from the popup's confirm button.
        RequestParams params = new RequestParams("http://shop.example/interface/sticktop");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pid", id);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // errorCode is read as an int here, where the other two callbacks compare it
                    // as a string.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Clearing and notifying first removes the old order from the screen at
                        // once; the reload that follows refills the list in the server's new
                        // order.
                        sellergoodLists.clear();
                        recyclerViewOnShelf.getAdapter().notifyDataSetChanged();
                        SellergoodList();
                    }else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@@@" + result);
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

    /**
     * 下架
     */
    private void downshelves(String id) {
        // Takes the product with the given pid off the shelf; called only from the popup's confirm
        // button.
        RequestParams params = new RequestParams("http://shop.example/interface/downshelves");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pid", id);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // Reloads this list so the removed product disappears.
                        SellergoodList();
                        // Notifies other subscribers on the default bus; this fragment also
                        // receives the event through refresuh, which starts a second load.
                        EventBus.getDefault().post("下架");
                    }else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@@@" + result);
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

    /**
     * 置顶弹框，下架弹框
     */
    private void showPopWindow(final String text, final String id) {
        // Confirmation layout inflated without a parent; the popup below takes ownership of it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        // Full-screen, focusable popup with a transparent background, shown directly under the
        // activity title bar.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        // The prompt text is both displayed and used by the confirm button to decide which request
        // to send.
        txtTiShi.setText(text);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match with one of the two prompt strings the adapter passes sends
                // a request; any other text just dismisses, so the strings here and in the adapter
                // must change together.
                if (text.equals("确认要置顶此产品吗？")){
                    sticktop(id);
                }else if (text.equals("确认要下架此产品吗？")){
                    downshelves(id);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Binds SellergoodList items to rows with image, name, parameter text, split price and three
     * action buttons.
     */
    class OnShelfAdapter extends RecyclerView.Adapter<OnShelfAdapter.MyViewHolder>{
        private List<SellergoodList> sellergoodLists=new ArrayList<SellergoodList>();
        public OnShelfAdapter(List<SellergoodList> sellergoodLists){
            // Keeps the caller's list reference, replacing the initializer's empty list, so it
            // shows whatever the fragment puts into that list.
            this.sellergoodLists=sellergoodLists;
        }
        @Override
        public OnShelfAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.list_item_on_shelf,parent, false);
            OnShelfAdapter.MyViewHolder myViewHolder=new OnShelfAdapter.MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(OnShelfAdapter.MyViewHolder holder, final int position) {
            // image may hold several comma-separated file names; only the first is loaded, after
            // prefiximg, e.g. prefix "p/" and image "a.jpg,b.jpg" loads "p/a.jpg".
            if (sellergoodLists.get(position).getImage()!=null) {
                if (sellergoodLists.get(position).getImage().contains(",")){
                    Glide.with(getActivity()).load(sellergoodLists.get(position).getPrefiximg() + sellergoodLists.get(position).getImage().split(",")[0]).into(holder.imgOnShelfLogo);
                }else{
                    Glide.with(getActivity()).load(sellergoodLists.get(position).getPrefiximg() + sellergoodLists.get(position).getImage()).into(holder.imgOnShelfLogo);
                }
            } else {
                // Loading null clears any picture left over in a recycled row.
                Glide.with(getActivity()).load((String) null).into(holder.imgOnShelfLogo);
            }
            holder.txtOnShelfName.setText(sellergoodLists.get(position).getName());
            // This text is replaced by both branches below; only the whole-number part ends up in
            // txtOnShelfPrice.
            holder.txtOnShelfPrice.setText("¥" + sellergoodLists.get(position).getPrice());
            String price = sellergoodLists.get(position).getPrice();
            Log.e("===", "====" + price);
            //小数位数处理
            if (price != null && price.contains(".")) {
                holder.txtOnShelfPrice.setText("¥" + price.substring(0, price.indexOf(".")));
                String substring = price.substring(price.indexOf("."));
                Log.e("===", "====" + substring);
                holder.tv_GiftsPriceSmall.setText(substring.length() > 3 ? substring.substring(0, 3) : substring);

            } else {
                holder.txtOnShelfPrice.setText("¥" + price);
                holder.tv_GiftsPriceSmall.setText("");

            }
            // The parameter text is reformatted by StringQieUtils.QieGe and set only when it is
            // non-null and non-empty.
            if (sellergoodLists.get(position).getParameter()!=null&&!sellergoodLists.get(position).getParameter().equals("")){
                holder.txtOnShelfPro.setText(StringQieUtils.QieGe(sellergoodLists.get(position).getParameter()));
            }
            // position is captured when the row is bound, so each click reads the item at that
            // index of the shared list.
            holder.txtOnShelfZhiDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow("确认要置顶此产品吗？", sellergoodLists.get(position).getPid());
                    Timber.d("@@@  sellergoodLists.get(position).getPid()="+sellergoodLists.get(position).getPid());
                }
            });
            holder.txtOnShelfXiaJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow("确认要下架此产品吗？",sellergoodLists.get(position).getPid());
                }
            });
            holder.txtOnShelfChaKan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ProductDetailsActivity with the pid and a SpecialGifts built from this
                    // item's price, name, parameter and company logo and name.
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", sellergoodLists.get(position).getPid());
                    SpecialGifts s = new SpecialGifts();
                    s.setPrice(sellergoodLists.get(position).getPrice());
                    s.setName(sellergoodLists.get(position).getName());
                    s.setParameter(sellergoodLists.get(position).getParameter());
                    s.setCompanylogo(sellergoodLists.get(position).getNvc_company_logo());
                    s.setCompanyname(sellergoodLists.get(position).getNvc_company_name());

                    bundle.putSerializable("SpecialGifts", s);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return sellergoodLists==null?0:sellergoodLists.size();
        }
        /**
         * Holds the row views found once per inflated row, so binding does not repeat the lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            private ImageView imgOnShelfLogo;
            private TextView txtOnShelfName;
            private TextView txtOnShelfPro;
            private TextView txtOnShelfPrice;
            private TextView txtOnShelfZhiDing;
            private TextView txtOnShelfXiaJia;
            private TextView txtOnShelfChaKan;
            private TextView tv_GiftsPriceSmall;
            public MyViewHolder(View itemView) {
                super(itemView);
                imgOnShelfLogo= (ImageView) itemView.findViewById(R.id.imgOnShelfLogo);
                txtOnShelfName= (TextView) itemView.findViewById(R.id.txtOnShelfName);
                txtOnShelfPro= (TextView) itemView.findViewById(R.id.txtOnShelfPro);
                txtOnShelfPrice= (TextView) itemView.findViewById(R.id.txtOnShelfPrice);
                txtOnShelfZhiDing= (TextView) itemView.findViewById(R.id.txtOnShelfZhiDing);
                txtOnShelfXiaJia= (TextView) itemView.findViewById(R.id.txtOnShelfXiaJia);
                txtOnShelfChaKan= (TextView) itemView.findViewById(R.id.txtOnShelfChaKan);
                tv_GiftsPriceSmall= (TextView) itemView.findViewById(R.id.tv_GiftsPriceSmall);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same default bus registered on in onCreateView, so events posted
        // after destruction no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
