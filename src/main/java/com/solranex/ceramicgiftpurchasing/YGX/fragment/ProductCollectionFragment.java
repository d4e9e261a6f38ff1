/*
 * Shows the signed-in user's collected goods as a vertical list, loaded by a POST request whose
 * body carries credentials held in BaseApplication. onCreateView builds the views and fires the
 * first request, and pull-to-refresh resets page to 1, sets isRefresh and requests again. The
 * response callback parses the data array, then clears or appends to the goods list that the
 * fragment and its RecyclerView adapter share by reference. It then switches between the product
 * list and a one-row empty-state ListView. Tapping a row opens CollectionManagementDetailActivity
 * with that item's fields as intent extras.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.CollectionManagementDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.LikeGoodsList;
import com.solranex.ceramicgiftpurchasing.YGX.utils.OnItemClickListener;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the fetched items and the paging flags across refreshes. Views are looked up in initView,
 * so the request callbacks rely on onCreateView having already run.
 */
public class ProductCollectionFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * This single list instance is shared with ProductCollectionAdapter. It is cleared and
     * refilled in place rather than replaced, so the adapter keeps seeing the current data.
     */
    private List<LikeGoodsList> goods = new ArrayList<>();


    private RecyclerView recyclerViewProductCollection;
    private ProductCollectionAdapter adapter;
    private MaterialRefreshLayout mrlRefresh;
    private ListView listViewNoData;

    /**
     * page and isRefresh are read only in onSuccess. There, page 1 or a refresh means the old
     * items are dropped before the new batch is added.
     */
    private int page = 1;
    /**
     * A batch smaller than this switches load-more off. With 15, a reply of 9 items disables it,
     * while a reply of 15 leaves the setting as it was.
     */
    private int pagesize = 15;
    private boolean isRefresh = false;

    public ProductCollectionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle so they survive re-creation of the fragment, and
     * onCreate reads them back.
     */
    public static ProductCollectionFragment newInstance(String param1, String param2) {
        ProductCollectionFragment fragment = new ProductCollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_collection, container, false);
        // The views must exist before the request starts, because the callbacks write to the
        // adapter, the refresh layout and both lists.
        initView(view);
        likegoodslist();
        return view;
    }

    private void initView(View view) {
        recyclerViewProductCollection = (RecyclerView) view.findViewById(R.id.recyclerViewProductCollection);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        recyclerViewProductCollection.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the fragment's own goods list, not a copy, so items added in
        // onSuccess appear after notifyDataSetChanged.
        adapter = new ProductCollectionAdapter(goods);
        recyclerViewProductCollection.setAdapter(adapter);

        // The progress spinner uses a single colour taken from resources.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more starts disabled, and onSuccess may disable it again when a short batch
        // arrives.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh starts over from the first page and marks the next reply as replacing
                // the current items.
                page = 1;
                isRefresh = true;
                likegoodslist();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Loading more advances the page and clears isRefresh, so the reply is appended
                // unless page is still 1.
                page++;
                isRefresh = false;

                likegoodslist();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped item by position from the shared list. Its id, image, name,
                // parameter, price and image prefix are forwarded as extras for the detail screen.
                Intent i = new Intent(getActivity(), CollectionManagementDetailActivity.class);
                i.putExtra("id", goods.get(position).getPid());
                i.putExtra("image", goods.get(position).getImage());
                i.putExtra("name", goods.get(position).getName());
                i.putExtra("parameter", goods.get(position).getParameter());
                i.putExtra("price", goods.get(position).getPrice());
                i.putExtra("prefiximg", goods.get(position).getPrefiximg());
                Timber.d("@@@  id=" + goods.get(position).getPid());
                Timber.d("@@@  image=" + goods.get(position).getImage());
                Timber.d("@@@  name=" + goods.get(position).getName());
                Timber.d("@@@  parameter=" + goods.get(position).getParameter());
                Timber.d("@@@  price=" + goods.get(position).getPrice());
                Timber.d("@@@  prefiximg=" + goods.get(position).getPrefiximg());
                startActivity(i);
            }
        });
    }


    private void likegoodslist() {
        // Credentials and client details come from static fields of BaseApplication. The uid is
        // turned into a string by concatenating it with an empty string.
        RequestParams params = new RequestParams("http://api.example/interface/likegoods");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty body only stops the refresh indicators, and the list and the toast are
                // left alone.
                if (!TextUtils.isEmpty(result)) {
                    // The body is parsed again for each field that is read. An errorCode of "0" is
                    // the success case, and any other value shows msg in a toast.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is parsed as a JSON array and written back out as text,
                        // so fastjson can map each element to a LikeGoodsList.
                        String toJSONString = JSONArray.parseArray(data).toJSONString();
                        List<LikeGoodsList> lists = JSON.parseArray(toJSONString, LikeGoodsList.class);
                        // With page 1 or a refresh, the reply replaces the list, and otherwise it
                        // is appended. For example, after a refresh while 20 items are held, a
                        // 12-item reply leaves 12.
                        if (isRefresh || page == 1) {
                            goods.clear();
                        }
                        if (lists.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        goods.addAll(lists);
                        adapter.notifyDataSetChanged();
                        // After merging, an empty list hides the RecyclerView and shows the
                        // one-row placeholder list instead. A non-empty list does the reverse.
                        if (goods.size() == 0) {
                            listViewNoData.setAdapter(new NoDataAdapter());
                            listViewNoData.setVisibility(View.VISIBLE);
                            recyclerViewProductCollection.setVisibility(View.GONE);
                        } else {
                            listViewNoData.setVisibility(View.GONE);
                            recyclerViewProductCollection.setVisibility(View.VISIBLE);
                        }
                        // Both indicators are stopped on every branch, because the same callback
                        // serves refresh and load-more.
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    }
                } else {
                    mrlRefresh.finishRefresh();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error the items already held are kept and the same empty-or-list
                // choice is made. A failed refresh with items already shown therefore still
                // displays them, alongside the failure toast.
                adapter.notifyDataSetChanged();
                mrlRefresh.finishRefresh();
                mrlRefresh.finishRefreshLoadMore();
                Timber.d("@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                if (goods.size() == 0) {
                    listViewNoData.setAdapter(new NoDataAdapter());
                    listViewNoData.setVisibility(View.VISIBLE);
                    recyclerViewProductCollection.setVisibility(View.GONE);
                } else {
                    listViewNoData.setVisibility(View.GONE);
                    recyclerViewProductCollection.setVisibility(View.VISIBLE);
                }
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
     * Placeholder adapter with exactly one row, used when there are no collected items to show.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row, because with only one row there is nothing to recycle.
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            // The row is sized to half the screen height, for example 960 px on a screen 1920 px
            // tall, so the message sits in a tall block.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view1.setLayoutParams(layoutParams);
            TextView txtNoIndent = (TextView) view1.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无内容");
            return view1;
        }
    }

    /**
     * Binds LikeGoodsList entries to product rows and reports taps through an OnItemClickListener
     * that the fragment sets.
     */
    class ProductCollectionAdapter extends RecyclerView.Adapter<ProductCollectionAdapter.MyViewHolder> {
        /**
         * The constructor overwrites this with its argument, so the field refers to the fragment's
         * list.
         */
        private List<LikeGoodsList> goods = new ArrayList<>();

        public ProductCollectionAdapter(List<LikeGoodsList> goods) {
            this.goods = goods;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_product_collection, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgProLogo;
            private TextView txtProName;
            private TextView txtProPrice;
            private TextView txtPro;
            private TextView txtCollect;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgProLogo = (ImageView) itemView.findViewById(R.id.imgProLogo);
                txtProName = (TextView) itemView.findViewById(R.id.txtProName);
                txtProPrice = (TextView) itemView.findViewById(R.id.txtProPrice);
                txtPro = (TextView) itemView.findViewById(R.id.txtPro);
                txtCollect = (TextView) itemView.findViewById(R.id.txtCollect);
            }
        }

        /**
         * This may stay null, and onBindViewHolder checks it before calling.
         */
        public OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtProName.setText(goods.get(position).getName());
            holder.txtProPrice.setText("¥" + goods.get(position).getPrice());
            // The image field can hold several names separated by commas, and only the first is
            // shown, joined to the prefix. For example, prefix "img/" with "a.jpg,b.jpg" gives
            // "img/a.jpg". A null or empty image skips loading entirely.
            if (goods.get(position).getImage() != null && !goods.get(position).getImage().equals("")) {
                if (goods.get(position).getImage().contains(","))
                    ImageLoader.getInstance().displayImage(goods.get(position).getPrefiximg() + goods.get(position).getImage().split(",")[0], holder.imgProLogo);
                else
                    ImageLoader.getInstance().displayImage(goods.get(position).getPrefiximg() + goods.get(position).getImage(), holder.imgProLogo);

            }
            holder.txtCollect.setText(goods.get(position).getCollectnumber());
            // The parameter text goes through StringQieUtils.QieGe before it is shown.
            holder.txtPro.setText(StringQieUtils.QieGe(goods.get(position).getParameter()));
            // A new click listener is attached on every bind. It passes the position captured at
            // bind time, which the fragment uses to index goods.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return goods == null ? 0 : goods.size();
        }
    }
}
