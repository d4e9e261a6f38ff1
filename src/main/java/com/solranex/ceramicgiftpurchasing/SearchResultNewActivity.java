/*
 * Shows paged product search results, grouped by company, for a keyword that arrives in the
 * launching intent or is typed into the search box. Each search submission saves a non-empty
 * keyword through SearchActivity.insert and calls getgoods, which POSTs page 1 with the account
 * fields from BaseApplication and replaces the shared specialGiftses list. Pulling down runs
 * getgoods again, and pulling up increments page and calls loadMore, which appends to the same
 * list. The adapter reads that list directly, so every change to it is followed by
 * notifyDataSetChanged. An empty page, a server error code or a network failure hides the
 * RecyclerView and shows a ListView whose single row carries a no-content message.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ProductSearch;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGiftsData;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索结果页
 */
public class SearchResultNewActivity extends AppCompatActivity {
    private ImageView img_back, img_Delete;
    private EditText editKeyWord;
    private TextView txtSearch;
    private RecyclerView rv_GiftList;
    private MaterialRefreshLayout materia;


    /**
     * Holds the keyword of the last full search. getgoods overwrites it from the search box, and
     * loadMore sends it, so later pages extend the last submitted search even if the box has been
     * edited since.
     */
    private String searchWord = "";//搜索关键字
    /**
     * Sent only by loadMore, as the "parameter" body field; getgoods does not send this field.
     */
    private String parameter = "";//商品描述
    //实体类
    private List<SpecialGiftsData> specialGiftses = new ArrayList<>();
    /**
     * Created in initView over specialGiftses, so it sees every clear and addAll made on that
     * list.
     */
    private SpecialGiftsAdapter specialGiftsAdapter;//商品adapter


    private List<ProductSearch> searchList = new ArrayList<>();//搜索结果列表
    /**
     * A 1-based page number. getgoods resets it to 1, the load-more listener increments it before
     * calling loadMore, and loadMore decrements it again when that page fails.
     */
    private int page = 1;
    /**
     * Also serves as the end-of-data test: a page returning fewer than 10 items turns load-more
     * off.
     */
    private int pageSize = 10;
    private String zhiding = "";//1：置顶；0：不置顶
    private int shengid = 0;//省
    private int shiid = 0;//市
    private int quid = 0;//区/县
    private int sort = 0;//排序方式 默认综合排序
    private PopupWindow popupWindow = new PopupWindow();//筛选弹框
    private String searchWordId = "0";

    private ListView listViewNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_new);
        // Must be read before initView, which copies it into editKeyWord. getgoods then reads the
        // box, not this field.
        searchWord = getIntent().getStringExtra("searchWord");
        initView();
        getgoods();
    }

    private void initView() {

        materia = (MaterialRefreshLayout) findViewById(R.id.materia);
        img_back = (ImageView) findViewById(R.id.imgBack);
        img_Delete = (ImageView) findViewById(R.id.imgDelete);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWord = editKeyWord.getText().toString();
                // Only non-empty text is saved to history, but getgoods still runs, so an empty
                // box searches with an empty name.
                if (!editKeyWord.getText().toString().equals("")) {
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);
                }
                getgoods();
            }
        });
        // The TextWatcher is attached further down, so this setText does not trigger it. That is
        // why the delete icon's visibility is set explicitly after this.
        editKeyWord.setText(searchWord);
        img_back.setVisibility(View.VISIBLE);
        // The initial keyword is trimmed before being saved, while the click and editor-action
        // paths save the untrimmed text.
        if (!editKeyWord.getText().toString().equals("")) {
            //保存到搜索记录
            SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
        }

        rv_GiftList = (RecyclerView) findViewById(R.id.rv_GiftList);

        listViewNoData = (ListView) findViewById(R.id.listViewNoData);

        //筛选弹框
        View views = LayoutInflater.from(this).inflate(R.layout.popupwindow_product, null);
        popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_GiftList.setLayoutManager(manager);
        specialGiftsAdapter = new SpecialGiftsAdapter(specialGiftses);
        rv_GiftList.setAdapter(specialGiftsAdapter);

        //判断是否有输入内容
        if (!TextUtils.isEmpty(editKeyWord.getText().toString())) {
            img_Delete.setVisibility(View.VISIBLE);
        } else {
            img_Delete.setVisibility(View.GONE);
        }

        // Every editor action runs a search, whatever the action id. Returning false leaves the
        // event unconsumed, so the keyboard's default handling still happens.
        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchWord = editKeyWord.getText().toString();
                if (!editKeyWord.getText().toString().equals("")) {
                    //保存到搜索记录
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);

                }
                getgoods();
                return false;
            }
        });

        //关键字输入变化监听器
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否有输入内容
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    img_Delete.setVisibility(View.VISIBLE);

                } else {
                    img_Delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the box. The watcher then hides this icon; no new search is made
                // until the user submits.
                editKeyWord.setText("");
            }
        });


        materia.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        materia.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                Timber.d("刷新");
                // getgoods sets page to 1 itself too; this assignment is kept alongside it.
                page = 1;
                getgoods();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request. loadMore rolls it back on failure. For
                // example, if page goes from 1 to 2 and the request fails, it returns to 1, and
                // the next pull requests page 2 again.
                page++;
                loadMore();
                Timber.d("page:" + page);


            }
        });


        searchTitle(views);

    }


    //筛选
    private void searchTitle(View views) {

    }


    //获取搜索的商品
    private void getgoods() {
        // Any new search or refresh starts again from the first page, whatever pages were loaded
        // before.
        page = 1;
        searchWord = editKeyWord.getText().toString();
        // Re-enables load-more, which an earlier short page may have turned off, and removes any
        // footer views the adapter holds, before the list is replaced.
        materia.setLoadMore(true);
        specialGiftsAdapter.removeAllFooterView();
        RequestParams params = new RequestParams("http://shop.example/interface/HomeGood");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pageSize + "");
        // The name sent is read from the box at call time, the same value just stored in
        // searchWord.
        params.addBodyParameter("name", editKeyWord.getText().toString());


        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("result:" + result);
                Log.e("====", "result:" + result);
                if (!TextUtils.isEmpty(result)) {

                    // The body is parsed three times, once per field. A body that is not a JSON
                    // object makes parseObject throw inside this callback.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        // The whole list is replaced, not appended, because this is always page 1.
                        // For example, 7 results with pageSize 10 fill the list, turn load-more
                        // off at the next check, and leave the RecyclerView visible.
                        List<SpecialGiftsData> lists = JSON.parseArray(data, SpecialGiftsData.class);
                        specialGiftses.clear();
                        specialGiftses.addAll(lists);
                        specialGiftsAdapter.notifyDataSetChanged();

                        rv_GiftList.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        if (lists.size() < pageSize) {
                            materia.setLoadMore(false);
                        }
                        // An empty first page swaps to the placeholder list. A fresh NoDataAdapter
                        // is set each time, giving one half-screen row.
                        if (lists.size() == 0) {
                            rv_GiftList.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }

                        materia.finishRefresh();

                    } else {
                        rv_GiftList.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                        CustomToast.showToast(msg);
                        materia.finishRefresh();
                    }
                } else {
                    rv_GiftList.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    materia.finishRefresh();
                }
                // finishRefresh runs again here after each branch has already called it. This
                // covers any branch added later.
                materia.finishRefresh();
                Timber.d("@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ " + ex);
                // Network or parse errors end the spinner and show the placeholder. Unlike the
                // success path, page is not touched because getgoods already set it to 1.
                materia.finishRefresh();
                rv_GiftList.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                listViewNoData.setAdapter(new NoDataAdapter());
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
     * Called only from the load-more listener after page has been incremented. On success it
     * appends to specialGiftses, and on any failure it decrements page so the same page can be
     * requested again.
     */
    private void loadMore() {
        RequestParams params = new RequestParams("http://shop.example/interface/HomeGood");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("parameter", parameter);
        params.addBodyParameter("name", searchWord);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("result:" + result);
                if (!TextUtils.isEmpty(result)) {

                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {


                        List<SpecialGiftsData> lists = JSON.parseArray(data, SpecialGiftsData.class);
                        // Appended, not replaced. Positions already bound keep their indexes, and
                        // the new items follow them.
                        specialGiftses.addAll(lists);
                        specialGiftsAdapter.notifyDataSetChanged();
                        // A short page, such as 4 items against pageSize 10, means there is
                        // nothing further, so load-more is turned off until getgoods turns it back
                        // on.
                        if (lists.size() < pageSize) {
                            materia.setLoadMore(false);
                        }

                        materia.finishRefreshLoadMore();

                    } else {
                        // Undoes the increment made by the listener, so page again names the last
                        // page that loaded.
                        page--;
                        CustomToast.showToast(msg);
                        materia.finishRefreshLoadMore();
                    }
                } else {
                    page--;
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    materia.finishRefreshLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A failed load-more leaves the visible list as it was. Only the page counter and
                // the footer spinner are reset.
                page--;
                materia.finishRefreshLoadMore();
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

    //商品详情
    public void goDetail(SpecialGifts s) {
        // The product is passed twice: its pid and cid as plain extras, and the whole object as a
        // Serializable under "SpecialGifts".
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        intent.putExtra("pid", s.getPid());
        intent.putExtra("cid", s.getCid());
        bundle.putSerializable("SpecialGifts", s);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //返回商品主图
    public String getImage(SpecialGifts s) {
        // img may be a comma-separated list, and only its first entry is used. For example, prefix
        // "p/" with img "a.jpg,b.jpg" gives "p/a.jpg", and img "c.jpg" gives "p/c.jpg". A null
        // product yields "", but a null img would throw at contains.
        return s == null ? "" : (s.getImg().contains(",") ? s.getPrefiximg() + s.getImg().split(",")[0] : s.getPrefiximg() + s.getImg());
    }


    /**
     * Backs listViewNoData: it always reports exactly one row, used as the empty-state message for
     * empty, failed and erroneous searches.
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
            // The passed-in view is ignored and a new row is inflated on each call. This is cheap
            // here because there is only one row.
            view = LayoutInflater.from(SearchResultNewActivity.this).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The row is sized to half the screen height. For example, on a 1920-pixel-tall screen
            // it gets 960 pixels.
            params.height = DisplayUtils.getScreenHeightPixels(SearchResultNewActivity.this) / 2;
            view.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无搜索内容");
            return view;
        }
    }


    //商品adapter
    class SpecialGiftsAdapter extends BaseQuickAdapter<SpecialGiftsData> {


        public SpecialGiftsAdapter(List<SpecialGiftsData> specialGiftses) {
            super(R.layout.adapter_search_specialgifts, specialGiftses);
        }

        @Override
        protected void convert(BaseViewHolder holder, final SpecialGiftsData s) {


            // The enterprise button opens EnterpriseDetailsActivity with the row's company ID
            // under "cid". The click listener is replaced on each bind, so recycled rows open the
            // right company.
            holder.getView(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchResultNewActivity.this, EnterpriseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", s.getCompanyID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            try {
                // A null logo is passed as an empty string, and the launcher icon is the
                // placeholder while loading.
                Glide.with(SearchResultNewActivity.this).load(s.getCompanylogo() == null ? "" : s.getCompanylogo()).asBitmap()
                        .placeholder(R.mipmap.ic_launcher).into((ImageView) holder.getView(R.id.iv_logo));
            } catch (Exception ex) {

            }

            MyTextView tv_title = (MyTextView) holder.getView(R.id.tv_title);
            // The company name is passed together with the live text of the search box, not
            // searchWord, so what this receives follows later edits to the box.
            tv_title.setSpecifiedTextsColor(s.getNvc_company_name(), editKeyWord.getText().toString());

            ImageView iv1 = (ImageView) holder.getView(R.id.iv1);
            ImageView iv2 = (ImageView) holder.getView(R.id.iv2);
            ImageView iv3 = (ImageView) holder.getView(R.id.iv3);
            MyTextView tv1 = (MyTextView) holder.getView(R.id.tv1);
            MyTextView tv2 = (MyTextView) holder.getView(R.id.tv2);
            MyTextView tv3 = (MyTextView) holder.getView(R.id.tv3);


            // The row has three fixed product slots, filled from the first three products. Each
            // branch sets visibility both ways because recycled rows keep whatever state their
            // last binding left. For example, 2 products show slots 1 and 2 and hide slot 3.
            // INVISIBLE keeps each slot's space, so the layout does not shift.
            if (s.getProduct().size() > 0) {

                iv1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(getImage(s.getProduct().get(0)), iv1);
                tv1.setSpecifiedTextsColor(s.getProduct().get(0).getName(),editKeyWord.getText().toString() );
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goDetail(s.getProduct().get(0));
                    }
                });
            } else {
                iv1.setVisibility(View.INVISIBLE);
                tv1.setVisibility(View.INVISIBLE);
            }


            if (s.getProduct().size() > 1) {
                iv2.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(getImage(s.getProduct().get(1)), iv2);
                tv2.setSpecifiedTextsColor(s.getProduct().get(1).getName(),editKeyWord.getText().toString());
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goDetail(s.getProduct().get(1));
                    }
                });
            } else {
                iv2.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
            }
            if (s.getProduct().size() > 2) {
                iv3.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(getImage(s.getProduct().get(2)), iv3);
                tv3.setSpecifiedTextsColor(s.getProduct().get(2).getName(),editKeyWord.getText().toString());
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goDetail(s.getProduct().get(2));
                    }
                });
            } else {

                iv3.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }

        }
    }

    //筛选品类adapter
    class SearchAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor argument, which may be null. getCount treats null as zero
         * rows.
         */
        private List<ProductSearch> searchList = new ArrayList<>();

        public SearchAdapter(List<ProductSearch> searchList) {
            this.searchList = searchList;
        }

        @Override
        public int getCount() {
            return searchList == null ? 0 : searchList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row and holder are made on every call rather than recycling the given view.
            view = LayoutInflater.from(SearchResultNewActivity.this).inflate(R.layout.list_item_select, viewGroup, false);

            MyViewHolder holder = new MyViewHolder(view);

            holder.txtSelect.setText(searchList.get(i).getName());

            if (i == 0) {
                searchList.get(i).setSelect(true);
            } else {
                searchList.get(i).setSelect(false);
            }

            if (searchList.get(i).isSelect()) {
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }

            return view;
        }

        class MyViewHolder {
            private TextView txtSelect;
            private ImageView imgSelect;
            private LinearLayout linearLayoutItem;

            /**
             * Looks up the three child views of one list_item_select row.
             */
            public MyViewHolder(View itemView) {
                txtSelect = (TextView) itemView.findViewById(R.id.txtSelect);
                imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemSelect);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
