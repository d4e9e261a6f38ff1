/*
 * Shows a seller's product list, fetched by a POST that sends the stored account fields and
 * shelves=2, as rows in a RecyclerView, with a text view shown in its place when there is nothing
 * to show. Loads run on every onResume and whenever any String event arrives on the default
 * EventBus. Each row offers delete and put-on-shelf, both behind a confirmation popup, and edit,
 * which opens EditProductActivity with the row's item. After a confirmed action succeeds on the
 * server, the list is fetched again; shelving also posts a String event that other subscribers,
 * and this fragment itself, receive.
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
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.SellergoodList;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;

import java.io.Serializable;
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
 * Use the {@link OutShelfFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OutShelfFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerViewOutShelf;
    private OutShelfAdapter adapter;
    /**
     * Each successful load replaces this list rather than refilling it, so an adapter built
     * earlier still points at the old list; that is why the load builds a new adapter every time.
     */
    private List<SellergoodList> sellergoodLists = new ArrayList<>();
    /**
     * Comes from the hosting activity's layout, not this fragment's, and is the anchor the
     * confirmation popup opens below.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Empty-state text, shown instead of the list when a load returns no items, a non-zero error
     * code or an empty body, or fails outright.
     */
    private TextView txtNoIndent;

    public OutShelfFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OutShelfFragment.
     */
    public static OutShelfFragment newInstance(String param1, String param2) {
        // Values go into the arguments bundle rather than fields, so they survive when the
        // framework recreates the fragment through the empty constructor.
        OutShelfFragment fragment = new OutShelfFragment();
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
        // EventBus throws if this instance is already registered, as when onCreateView runs again
        // for the same fragment after its view was destroyed; catching it lets the view still be
        // built. Registration is undone only in onDestroy.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerViewOutShelf = (RecyclerView) view.findViewById(R.id.recyclerViewOutShelf);
        // Found through the activity's view tree, so it is null if the host layout lacks this id.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        // Starts with the empty field list; real rows come from the load that onResume starts.
        adapter = new OutShelfAdapter(sellergoodLists);
        txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
        recyclerViewOutShelf.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOutShelf.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible, including on return from
        // EditProductActivity, so edits made there are picked up.
        SellergoodList();
    }

    /**
     * Every String posted on the default bus triggers a reload, whatever its text, including the
     * "上架" that upshelves posts after a successful shelving.
     */
    @Subscribe
    public void outShelf(String s) {
        SellergoodList();
    }

    /**
     * Asks the server for the list and, on the UI callback, swaps in a new adapter and switches
     * between the list and the empty-state text.
     */
    private void SellergoodList() {
        RequestParams params = new RequestParams("http://shop.example/interface/sellergoodlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("shelves",  "2");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only the string "0" counts as success; any other code shows the empty state
                    // and the server's msg as a toast.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        sellergoodLists.clear();
                        // The data field is parsed as a JSON array, written back to text and
                        // mapped to SellergoodList objects; the result replaces the field, so the
                        // clear above only empties the old list.
                        sellergoodLists = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), SellergoodList.class);
                        // A new adapter is needed because the one from initView still holds the
                        // old list object.
                        adapter = new OutShelfAdapter(sellergoodLists);
                        recyclerViewOutShelf.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewOutShelf.setAdapter(adapter);
                        // An empty array still counts as success, but the empty-state text is
                        // shown, for example when no product matches the request.
                        if (sellergoodLists.size() == 0) {
                            txtNoIndent.setVisibility(View.VISIBLE);
                            recyclerViewOutShelf.setVisibility(View.GONE);
                        }else{
                            txtNoIndent.setVisibility(View.GONE);
                            recyclerViewOutShelf.setVisibility(View.VISIBLE);
                        }
                    } else {
                        txtNoIndent.setVisibility(View.VISIBLE);
                        recyclerViewOutShelf.setVisibility(View.GONE);
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    txtNoIndent.setVisibility(View.VISIBLE);
                    recyclerViewOutShelf.setVisibility(View.GONE);
                }
                Timber.d("@@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // xUtils also calls this when onSuccess itself throws, with isOnCallback true; in
                // both cases the empty state replaces the list.
                txtNoIndent.setVisibility(View.VISIBLE);
                recyclerViewOutShelf.setVisibility(View.GONE);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop once the fragment is
        // destroyed rather than when only its view is.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the list it is given, not a copy, and reads it at bind time and again when a row
     * button is clicked.
     */
    class OutShelfAdapter extends RecyclerView.Adapter<OutShelfAdapter.MyViewHolder> {
        private List<SellergoodList> sellergoodLists = new ArrayList<>();

        public OutShelfAdapter(List<SellergoodList> sellergoodLists) {
            this.sellergoodLists = sellergoodLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_out_shelf, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (sellergoodLists.get(position).getImage() != null) {
                if (sellergoodLists.get(position).getImage().contains(",")) {
                    Glide.with(getActivity()).load(sellergoodLists.get(position).getPrefiximg() + sellergoodLists.get(position).getImage().split(",")[0]).into(holder.imgOutShelfLogo);
                } else {
                    Glide.with(getActivity()).load(sellergoodLists.get(position).getPrefiximg() + sellergoodLists.get(position).getImage()).into(holder.imgOutShelfLogo);
                }
            } else {
                // Loading a null model clears the view, so a recycled row does not keep the
                // previous product's picture.
                Glide.with(getActivity()).load((String) null).into(holder.imgOutShelfLogo);
            }
            holder.txtOutShelfName.setText(sellergoodLists.get(position).getName());
            holder.txtOutShelfPrice.setText("¥" + sellergoodLists.get(position).getPrice());
            String s = sellergoodLists.get(position).getPrice();
            Log.e("===", "====" + s);
            // The price is split at the first dot into a large whole part and a small fraction of
            // at most three characters including the dot: "12.345" gives "¥12" and ".34", "12.5"
            // gives "¥12" and ".5", and "12" gives "¥12" with an empty fraction.
            if (s != null && s.contains(".")){
                holder.txtOutShelfPrice.setText("¥"+ s.substring(0, s.indexOf(".")));
                String s1 = s.substring(s.indexOf("."));
                Log.e("===", "====" + s1);
                holder.tv_GiftsPriceSmall.setText(s1.length() > 3 ? s1.substring(0,3) : s1);
            }else {
                holder.txtOutShelfPrice.setText("¥"+s);
                holder.tv_GiftsPriceSmall.setText("");
            }
            holder.txtOutShelfPro.setText(StringQieUtils.QieGe(sellergoodLists.get(position).getParameter()));
            holder.txtOutShelfDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed when the row is bound; the pid is read from the list
                    // only when the button is clicked.
                    showPopWindow("确认要删除此产品吗？", sellergoodLists.get(position).getPid());
                }
            });
            holder.txtOutShelfShangJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopWindow("确认要上架此产品吗？", sellergoodLists.get(position).getPid());
                }
            });
            holder.txtOutShelfBianJI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getActivity(),EditProductActivity.class);
                    // The cast requires SellergoodList to implement Serializable, otherwise the
                    // click throws a ClassCastException.
                    intent.putExtra("SellergoodList", (Serializable) sellergoodLists.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which counts as zero rows.
            return sellergoodLists == null ? 0 : sellergoodLists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgOutShelfLogo;
            private TextView txtOutShelfName, txtOutShelfPro, txtOutShelfPrice, txtOutShelfDelete, txtOutShelfShangJia,txtOutShelfBianJI,tv_GiftsPriceSmall;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgOutShelfLogo = (ImageView) itemView.findViewById(R.id.imgOutShelfLogo);
                txtOutShelfName = (TextView) itemView.findViewById(R.id.txtOutShelfName);
                txtOutShelfPro = (TextView) itemView.findViewById(R.id.txtOutShelfPro);
                txtOutShelfPrice = (TextView) itemView.findViewById(R.id.txtOutShelfPrice);
                txtOutShelfDelete = (TextView) itemView.findViewById(R.id.txtOutShelfDelete);
                txtOutShelfShangJia = (TextView) itemView.findViewById(R.id.txtOutShelfShangJia);
                txtOutShelfBianJI = (TextView) itemView.findViewById(R.id.txtOutShelfBianJI);
                tv_GiftsPriceSmall = (TextView) itemView.findViewById(R.id.tv_GiftsPriceSmall);
            }
        }
    }

    /**
     * Puts the product with this pid on the shelf through a POST carrying the same account fields
     * as the list request; on success the list is reloaded and a String event is posted.
     */
    private void upshelves(String id) {
        RequestParams params = new RequestParams("http://shop.example/interface/upshelves");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pid", id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        SellergoodList();
                        // Any subscriber taking String events receives this, including this
                        // fragment's outShelf, which starts a second reload after the one just
                        // above.
                        EventBus.getDefault().post("上架");
                    } else {
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or callback failures show a fixed string resource instead of a server
                // message.
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();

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
     * Deletes the product with this pid; unlike upshelves it posts no event, so only this
     * fragment's list is reloaded.
     */
    private void deletegood(String id) {
        RequestParams params = new RequestParams("http://shop.example/interface/deletegood");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pid", id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        SellergoodList();
                    } else {
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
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
     * Shows a full-screen confirmation dialog below the title bar with the given prompt;
     * confirming runs the action that matches the prompt for the given pid, and either button
     * closes it.
     */
    private void showPopWindow(final String text, final String id) {
        //创建弹出窗口时加载页面布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        //创造弹出窗口对象
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置弹出窗口背景为透明色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        //设置弹出窗口位置
        popupWindow.showAsDropDown(linearLayoutTitle);
        //设置是否获取焦点，
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) contentView.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) contentView.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) contentView.findViewById(R.id.txtQuXiao);
        txtTiShi.setText(text);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is picked by comparing the prompt text, which has to match the
                // strings the row buttons pass exactly; a prompt matching neither only closes the
                // popup.
                if (text.equals("确认要上架此产品吗？")) {
                    upshelves(id);
                } else if (text.equals("确认要删除此产品吗？")) {
                    deletegood(id);
                }
                popupWindow.dismiss();
            }
        });
    }
}
