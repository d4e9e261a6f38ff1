/*
 * Shows a two-column product grid that is loaded page by page from a search service and narrowed
 * by a keyword, a sort order, a product type, an origin region, a price range and parameter
 * choices. The header row opens one of several pickers: a dropdown list for sort or type, a
 * full-screen filter popup with type tiles and image options, or an address-picking activity. A
 * right-hand drawer holds the price fields and text-parameter chips. The pickers write into shared
 * fields such as sort, searchWordId, shengid/shiid/quid, zhiding, parameter and selectMap. Most of
 * them then set page and call searchgoods, which reads all of these fields when the request is
 * built. A successful result replaces productList when page is 1 and is appended to it otherwise,
 * and the adapters read these shared lists directly.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.LoginActivity;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SearchActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetParameter;
import com.solranex.ceramicgiftpurchasing.YGX.bean.ShaiXuanBeans;
import com.solranex.ceramicgiftpurchasing.YGX.utils.CustomExpandableListView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectAddressActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ProductSearch;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.FixedPopupWindow;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Hosts the whole product search screen. onCreateView builds the views and listeners once through
 * initView, and onResume reloads the first page each time the fragment comes back to the
 * foreground.
 */
public class ProductFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RelativeLayout relativeLayoutPaiXu;
    private RelativeLayout relativeLayoutType;
    private RelativeLayout relativeLayoutChanQu;
    private RelativeLayout relativeLayoutShaiXuan;
    private LinearLayout linearLayoutLineTitle;
    private LinearLayout linearLayoutLineTitle2;
    private TextView txtPaiXu;
    private TextView txtType;
    private TextView txtChanDi;
    private TextView txtShaiXuan;
    private RecyclerView recycleViewProduct;
    private ProductAdapter productAdapter;
    private DrawerLayout drawerLayout_search_result;
    private TextView txtChongzhi;
    private TextView txtFinish;
    private CustomExpandableListView exListViewParameter;
    private ParameterAdapter parameterAdapter;
    private LinearLayout linearLayoutSearch;
    private MaterialRefreshLayout mrlRefresh;
    private SearchAdapter searchAdapter;
    private ListView listViewNoData;
    private EditText editKeyWord;
    private TextView txtSearch;
    private ImageView imgDelete;
    private RelativeLayout relativeLayoutProduct;
    /**
     * Chip selections made in the drawer, in the form "group:option|group:option|", with at most
     * one entry per group. It is copied into parameter only when the finish button is pressed, so
     * chip taps alone never change the search.
     */
    private String zhiding = "";
    private EditText editDi;
    private EditText editGao;
    /**
     * The list inside the sort/type dropdown popup. It is looked up again and given a new adapter
     * on every showPopWindow call.
     */
    private ListView listViewProductZhanKai;
    /**
     * The image-option list inside the filter popup. It is assigned in showShaixuan, so
     * ProductScreening must not be called before the popup has been shown at least once.
     */
    private ExpandableListView expandablelistview;


    public ProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProductFragment.
     */
    public static ProductFragment newInstance(String param1, String param2) {
        // Putting the values in the arguments Bundle lets the platform rebuild the fragment with
        // the same values after a restart.
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);

        // initView must run before the view is returned, because it creates the popups, adapters
        // and listeners that the lifecycle callbacks rely on.
        initView(view);
        return view;
    }

    /**
     * First-level parameter groups for the drawer. getparameter replaces the list object rather
     * than filling it.
     */
    private List<GetParameter.FirstBean> parameters = new ArrayList<>();
    /**
     * Backing rows shared by both dropdowns. The sort list always has 3 rows and the type list 8,
     * and the popup's item click uses that size to tell which dropdown is open.
     */
    private List<ProductSearch> searchList = new ArrayList<>();
    /**
     * All products loaded so far across pages. ProductAdapter and setCollectStatus read it
     * directly.
     */
    private List<SpecialGifts> productList = new ArrayList<>();
    /**
     * true means the sort dropdown is closed, so the next header click opens it. isType and
     * isChanDi follow the same rule for their headers.
     */
    private boolean isPaXu = true;
    private boolean isType = true;
    private boolean isChanDi = true;
    private void initView(View view) {
        relativeLayoutPaiXu = (RelativeLayout) view.findViewById(R.id.relativeLayoutPaiXu);
        recycleViewProduct = (RecyclerView) view.findViewById(R.id.recycleViewProduct);
        editDi = (EditText) view.findViewById(R.id.editDi);
        editGao = (EditText) view.findViewById(R.id.editGao);
        exListViewParameter = (CustomExpandableListView) view.findViewById(R.id.exListViewParameter);
        txtChongzhi = (TextView) view.findViewById(R.id.txtChongzhi);
        txtFinish = (TextView) view.findViewById(R.id.txtFinish);
        txtPaiXu = (TextView) view.findViewById(R.id.txtPaiXu);
        txtType = (TextView) view.findViewById(R.id.txtType);
        txtChanDi = (TextView) view.findViewById(R.id.txtChanDi);
        txtShaiXuan = (TextView) view.findViewById(R.id.txtShaiXuan);
        linearLayoutSearch = (LinearLayout) view.findViewById(R.id.linearLayoutSearch);
        drawerLayout_search_result = (DrawerLayout) view.findViewById(R.id.drawerLayout_search_result);
        relativeLayoutType = (RelativeLayout) view.findViewById(R.id.relativeLayoutType);
        relativeLayoutChanQu = (RelativeLayout) view.findViewById(R.id.relativeLayoutChanQu);
        relativeLayoutShaiXuan = (RelativeLayout) view.findViewById(R.id.relativeLayoutShaiXuan);
        linearLayoutLineTitle = (LinearLayout) view.findViewById(R.id.linearLayoutLineTitle);
        linearLayoutLineTitle2 = (LinearLayout) view.findViewById(R.id.linearLayoutLineTitle2);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        editKeyWord = (EditText) view.findViewById(R.id.editKeyWord);
        txtSearch = (TextView) view.findViewById(R.id.txtSearch);
        imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        relativeLayoutProduct = (RelativeLayout) view.findViewById(R.id.relativeLayoutProduct);
        // The drawer adapter starts with an empty list. getparameter later installs a new adapter
        // with the fetched groups.
        parameterAdapter = new ParameterAdapter(parameters);
        exListViewParameter.setAdapter(parameterAdapter);
        // Turns off the built-in group arrow, because ParameterAdapter.getGroupView draws its own
        // up and down arrow.
        exListViewParameter.setGroupIndicator(null);
        // The search bar stays hidden on this screen. Its listeners below are still attached.
        linearLayoutSearch.setVisibility(View.GONE);

        // Two columns. onBindViewHolder sizes each image as half the screen width minus padding to
        // match this span count.
        recycleViewProduct.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The dropdown popup is built once and reused. It fills the parent in both directions so
        // that it covers the area under the header.
        views = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_product, null);
        popupWindow = new FixedPopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Labels for type ids 0 to 7, in the same order as the type dropdown rows. The filter
        // popup's tiles carry the id as a string tag and use it as an index here, so the order
        // must stay aligned.
        shaixuanList.add("不限");
        shaixuanList.add("餐具");
        shaixuanList.add("茶具");
        shaixuanList.add("咖啡具");
        shaixuanList.add("酒具");
        shaixuanList.add("工艺类");
        shaixuanList.add("陈设类");
        shaixuanList.add("装饰类");
        // The full-screen filter popup is built once, like the dropdown. Its listeners are
        // reattached each time showShaixuan runs.
        shanxuanviews = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_shaixuan, null);
        shaixuanpopupWindow = new FixedPopupWindow(shanxuanviews, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        productAdapter = new ProductAdapter();
        recycleViewProduct.setAdapter(productAdapter);
        // Progress colour for both the pull-to-refresh and the load-more indicators.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Turns on the pull-up gesture that calls onRefreshLoadMore.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down goes back to page 1, so searchgoods clears productList before it
                // adds the new results.
                page = 1;
                isRefresh = true;
                searchgoods();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // A pull-up asks for the next page. Because page is not 1, searchgoods appends the
                // results to what is already shown.
                page++;
                isRefresh = true;
                searchgoods();
            }
        });
        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the drawer's chip selections. searchgoods starts its filter string from
                // parameter, not from zhiding.
                parameter = zhiding;
                // The drawer opens from the right, so it is closed with the matching gravity.
                drawerLayout_search_result.closeDrawer(Gravity.RIGHT);
                page = 1;
                searchgoods();
            }
        });
        txtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts a page-1 search with the current keyword. The keyword is also saved to
                // the search history, but only when the box is not empty.
                isRefresh = true;
                page = 1;
                searchgoods();
                if (!editKeyWord.getText().toString().equals("")) {
                    SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
                }
            }
        });
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon appears only while the trimmed text is non-empty, so a box with
                // only spaces hides it.
                if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                    imgDelete.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which hides the icon. No new search is
                // started until the user searches again.
                editKeyWord.setText("");
            }
        });
        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Reacts to the keyboard's send action or a hardware Enter key. Any other action
                // is passed on by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // a soft keyboard action comes without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        // Only the key-up event runs the search, and the key-down event is
                        // consumed as well. One Enter press therefore triggers exactly one search.
                        case KeyEvent.ACTION_UP:
                            if (!editKeyWord.getText().toString().equals("")) {
                                SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
                            }
                            Timber.d("@@@@   et_SearchWord=" + editKeyWord.getText().toString());
                            isRefresh = true;
                            page = 1;
                            searchgoods();
                            flag = true;
                            break;
                        default:
                            flag = true;
                            break;
                    }
                }
                return flag;
            }
        });


        txtChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the price range and the chip selections, then fetches the parameter
                // groups again. The re-parsed chips start with none selected. The search itself
                // waits for the finish button.
                editDi.setText("");
                editGao.setText("");
                zhiding = "";
                getparameter();
            }
        });
        // Loads the drawer groups for the initial type id "0".
        getparameter();
        searchTitle(view);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 with whatever filters are currently set. This also produces the first
        // load after onCreateView, and it runs again after returning from the details, login or
        // address screens.
        page = 1;
        searchgoods();
    }
    /**
     * Wires the four header buttons. Sort and type open the shared dropdown on the first click and
     * close it on the second click. Origin opens the address picker, and the last button opens the
     * filter popup.
     */
    private void searchTitle(View views) {
        relativeLayoutPaiXu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the sort rows with the current choice checked, for example sort == 2
                // checks the second row. The ids "0", "2" and "1" are parsed straight into sort
                // when a row is picked.
                if (isPaXu) {
                    isPaXu = false;
                    searchList.clear();
                    txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up
                            .getMinimumWidth(), nav_up.getMinimumHeight());
                    txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    searchList.add(new ProductSearch("综合", "0", sort == 0));
                    searchList.add(new ProductSearch("价格从高到低", "2", sort == 2));
                    searchList.add(new ProductSearch("价格从低到高", "1", sort == 1));
                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow();
                } else {
                    isPaXu = true;
                    // When the dropdown closes without a pick, the header goes back to dark only
                    // if it still shows the default label. Otherwise it keeps the red "active"
                    // look.
                    if ("排序".equals(txtPaiXu.getText().toString()) || "综合".equals(txtPaiXu.getText().toString())) {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextDark));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                        nav_ups.setBounds(0, 0, nav_ups
                                .getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_ups, null);

                    } else {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu);
                        nav_ups.setBounds(0, 0, nav_ups
                                .getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_ups, null);

                    }
                    // Clearing searchList after dismissing is harmless, because every later open
                    // refills it from scratch.
                    popupWindow.dismiss();
                    searchList.clear();
                }
            }
        });
        relativeLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the eight type rows with the row whose id equals searchWordId checked. A
                // value outside "0" to "7" leaves none checked, and SearchAdapter then checks the
                // first row.
                if (isType) {
                    isType = false;
                    txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up
                            .getMinimumWidth(), nav_up.getMinimumHeight());
                    txtType.setCompoundDrawables(null, null, nav_up, null);
                    searchList.clear();
                    searchList.add(new ProductSearch("不限", "0", "0".equals(searchWordId)));
                    searchList.add(new ProductSearch("餐具", "1", "1".equals(searchWordId)));
                    searchList.add(new ProductSearch("茶具", "2", "2".equals(searchWordId)));
                    searchList.add(new ProductSearch("咖啡具", "3", "3".equals(searchWordId)));
                    searchList.add(new ProductSearch("酒具", "4", "4".equals(searchWordId)));
                    searchList.add(new ProductSearch("工艺类", "5", "5".equals(searchWordId)));
                    searchList.add(new ProductSearch("陈设类", "6", "6".equals(searchWordId)));
                    searchList.add(new ProductSearch("装饰类", "7", "7".equals(searchWordId)));
                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow();

                } else {
                    isType = true;
                    // Same closing rule as sort: the header turns dark only while it still shows
                    // the default type label.
                    if ("类型".equals(txtType.getText().toString())) {
                        txtType.setTextColor(getResources().getColor(R.color.colorTextDark));
                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                        nav_up.setBounds(0, 0, nav_up
                                .getMinimumWidth(), nav_up.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu);
                        nav_ups.setBounds(0, 0, nav_ups
                                .getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
                    }

                    popupWindow.dismiss();
                    searchList.clear();
                }
            }
        });
        relativeLayoutChanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isChanDi is set to false on the first click and is not set back here, so every
                // later click takes the dark-arrow branch. Both branches close the dropdown before
                // the picker starts.
                if (isChanDi) {
                    isChanDi = false;
                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up
                            .getMinimumWidth(), nav_up.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_up, null);
                    popupWindow.dismiss();
                    searchList.clear();
                } else {
                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up
                            .getMinimumWidth(), nav_up.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_up, null);
                    popupWindow.dismiss();
                    searchList.clear();

                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                    nav_ups.setBounds(0, 0, nav_ups
                            .getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_ups, null);
                }

                // Request code 111 must match the check in onActivityResult, which reads the
                // chosen region ids and runs the search.
                startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class),111);
            }
        });
        relativeLayoutShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter popup. The popup shows the type tiles and the image options for
                // the current type.
                showShaixuan();

            }
        });
    }
    private View shanxuanviews;
    private FixedPopupWindow shaixuanpopupWindow;
    /**
     * Page size field. searchgoods sends its own fixed "20" as the pagesize value.
     */
    private int pageSize = 10;
    /**
     * The committed drawer filter, copied from zhiding only by the finish button. searchgoods puts
     * it first in the filter string it sends.
     */
    private String parameter = "";
    private void showShaixuan() {

        // Looks up the platform's status-bar height resource by name. The height stays -1 when the
        // resource is missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight1 = -1;//status bar height
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Timber.d("@@@statusBarHeight1= " + statusBarHeight1);

        // The popup is made focusable and given a non-null background before it is shown, so that
        // key events such as back can reach its content view.
        shaixuanpopupWindow.setFocusable(true);
        shaixuanpopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // keyCode 4 is KeyEvent.KEYCODE_BACK. Back closes the popup, and any other key is passed
        // on.
        shanxuanviews.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("==","----" + keyCode);
                boolean flag = false;
                if (keyCode == 4) {
                    shaixuanpopupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        // API level 24 takes a separate path: the popup is placed at an absolute y offset of 98 dp
        // plus the status-bar height from the top of relativeLayoutProduct. Every other level
        // shows it as a dropdown below the second header row.
        if (Build.VERSION.SDK_INT == 24) {            // android 7.0 特殊处理
            shaixuanpopupWindow.showAtLocation(relativeLayoutProduct, Gravity.NO_GRAVITY, 0, DisplayUtils.dp2px(getActivity(), 98) + statusBarHeight1);
            shaixuanpopupWindow.update();
        } else {
            shaixuanpopupWindow.showAsDropDown(linearLayoutLineTitle2);
        }
        // Focus is turned off again once the popup is on screen.
        shaixuanpopupWindow.setFocusable(false);

        // Handles a tap on a type tile. It clears selectMap, because those indexes belong to the
        // previous type's option list. It moves the single "selected" state from lastView to the
        // tapped tile and uses the tag as both the type id and the label index. For example, tag
        // "2" sets searchWordId to "2" and shows shaixuanList.get(2). It then reloads the image
        // options, and the products are searched only when the popup's search button is pressed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMap.clear();
                if (lastView != null) {
                    lastView.setSelected(false);
                }
                view.setSelected(true);
                lastView = view;

                searchWordId=(String) view.getTag();
                txtType.setText(shaixuanList.get(Integer.parseInt((String) view.getTag())));
                txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups
                        .getMinimumWidth(), nav_ups.getMinimumHeight());
                txtType.setCompoundDrawables(null, null, nav_ups, null);
                ProductScreening();
            }
        };

        // Seven tiles are looked up on every show, and the shared listener is set on each of them
        // again.
        LinearLayout linearlayout1 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout1);
        LinearLayout linearlayout2 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout2);
        LinearLayout linearlayout3 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout3);
        LinearLayout linearlayout4 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout4);
        LinearLayout linearlayout5 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout5);
        LinearLayout linearlayout6 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout6);
        LinearLayout linearlayout7 = (LinearLayout) shanxuanviews.findViewById(R.id.linearlayout7);
        ImageView imgBack2 = (ImageView) shanxuanviews.findViewById(R.id.imgBack2);
        TextView txtSearch2 = (TextView) shanxuanviews.findViewById(R.id.txtSearch2);
        imgBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaixuanpopupWindow.dismiss();
            }
        });
        // The popup's search button runs a page-1 search with the type and selectMap choices, then
        // closes the popup.
        txtSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                searchgoods();
                shaixuanpopupWindow.dismiss();
            }
        });
        linearlayout1.setOnClickListener(listener);

        // On the very first show, the first tile is marked as selected by default. lastView keeps
        // the tile across later shows.
        if (lastView == null) {
            linearlayout1.setSelected(true);
            lastView = linearlayout1;
        }

        linearlayout2.setOnClickListener(listener);
        linearlayout3.setOnClickListener(listener);
        linearlayout4.setOnClickListener(listener);
        linearlayout5.setOnClickListener(listener);
        linearlayout6.setOnClickListener(listener);
        linearlayout7.setOnClickListener(listener);
        expandablelistview = (ExpandableListView) shanxuanviews.findViewById(R.id.expandablelistview);

        expandablelistview.setGroupIndicator(null);
        // Returning true swallows group clicks so that groups cannot collapse. ProductScreening
        // expands every group after loading.
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Loads the image options for the current searchWordId each time the popup opens.
        ProductScreening();
    }

    /**
     * The current product-type id as a string, "0" to "7". It is sent as "type" to both parameter
     * services and as "i_product_type" to searchgoods.
     */
    private String searchWordId = "0";
    /**
     * Fetches the drawer's first-level parameter groups and their second-level options for the
     * current type. It groups the options under their parent by matching i_pfp_identifier, stores
     * each group's options as a JSON string, and installs a new adapter.
     */
    private void getparameter() {

        RequestParams rp = new RequestParams("http://api.example/interface/getparameter");
        rp.addBodyParameter("type", searchWordId);
        x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {

                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    // errorCode is read and compared as a string here. Any value other than "0"
                    // only shows the server's message.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");

                        String first = JSON.parseObject(data).getString("first");
                        String second = JSON.parseObject(data).getString("second");
                        // Keeps every second-level option in the field list before they are split
                        // up by group.
                        list = JSON.parseArray(JSONArray.parseArray(second).toJSONString(), GetParameter.SecondBean.class);

                        parameters.clear();
                        parameters = JSON.parseArray(JSONArray.parseArray(first).toJSONString(), GetParameter.FirstBean.class);
                        // One buffer is reused for every group. It is cleared for each group and
                        // serialized straight away, so each group keeps its own JSON copy. For
                        // example, groups A and B with options tagged A, A, B give A two children
                        // and B one.
                        List<GetParameter.SecondBean> l = new ArrayList<>();
                        for (int i = 0; i < parameters.size(); i++) {
                            l.clear();
                            for (int j = 0; j < list.size(); j++) {
                                if (parameters.get(i).getI_pfp_identifier().equals(list.get(j).getI_pfp_identifier())) {
                                    l.add(list.get(j));
                                }
                            }
                            Timber.d("@@@@" + l.size());
                            parameters.get(i).setSecondBeans(JSON.toJSONString(l));
                        }

                        ParameterAdapter adapter = new ParameterAdapter(parameters);
                        exListViewParameter.setAdapter(adapter);
                        // Only the first four groups start expanded. A list with fewer groups
                        // expands all of them.
                        for (int j = 0; j < adapter.getGroupCount(); j++) {
                            if (j < 4) {
                                exListViewParameter.expandGroup(j);
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Toasts use the application instance, so they do not depend on the
                        // fragment's activity.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Timber.d("@@@@@@@@@" + throwable);
                // A network failure shows the generic failure string, and the drawer keeps its
                // previous contents.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
     * Fetches the filter popup's image-option groups for searchWordId. It replaces listdata and
     * sets a new adapter with every group expanded. selectMap holds indexes into listdata, which
     * is why the tile listener clears the map before this call.
     */
    private void ProductScreening() {

        RequestParams rp = new RequestParams("http://api.example/interface/ProductScreening");
        rp.addBodyParameter("type", searchWordId);
        x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(s).getString("data");

                        // Option indexes stored in selectMap refer into this new list from now on.
                        listdata = JSON.parseArray(data, ShaiXuanBeans.class);
                        MyExpandListViewAdapter adapter = new MyExpandListViewAdapter(listdata);
                        expandablelistview.setAdapter(adapter);
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandablelistview.expandGroup(i);
                        }
                        Timber.d("@@@@@@@@@data" + data);

                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Timber.d("@@@@@@@@@" + throwable);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private boolean isRefresh = false;

    /**
     * Builds the product search request from the shared filter state at call time. The fields sent
     * are credentials, sort, region ids, the raw price and keyword text, page, a fixed page size
     * of 20, the combined parameter filter and the type id. On success it shows the page in the
     * grid, and on failure it shows the empty-state list.
     */
    private void searchgoods() {

        RequestParams rp = new RequestParams("http://api.example/interface/searchgoods");
        rp.addBodyParameter("uid", "" + BaseApplication.id);
        rp.addBodyParameter("passwd", BaseApplication.password);
        rp.addBodyParameter("source", BaseApplication.Source);
        rp.addBodyParameter("version", BaseApplication.VersionName);
        rp.addBodyParameter("sort", "" + sort);
        rp.addBodyParameter("i_p_identifier", "" + shengid);
        rp.addBodyParameter("i_c_identifier", "" + shiid);
        rp.addBodyParameter("i_co_identifier", "" + quid);
        rp.addBodyParameter("pricemax", editGao.getText().toString());
        rp.addBodyParameter("pricemin", editDi.getText().toString());
        rp.addBodyParameter("name", editKeyWord.getText().toString());
        // Adds one "groupName:optionName|" entry for each selectMap pair after the committed
        // drawer filter, then drops the final "|". For example, parameter "Size:L|" with selectMap
        // {"0":"5"} gives "Size:L|" + listdata[0] name + ":" + option 5 name, without the final
        // bar. When both are empty, substring(0, -1) throws, the catch swallows it, and filter
        // stays "".
        String filter = parameter;
        try {
            for (String key : selectMap.keySet()) {
                filter += listdata.get(Integer.parseInt(key)).getFirstName() + ":" + listdata.get(Integer.parseInt(key)).getSecondParam().get((Integer.parseInt(selectMap.get(key).toString()))).getNvc_parameter_name() + "|";
            }
            filter = filter.substring(0, filter.length() - 1);

        } catch (Exception e) {

        }
        Timber.d("zhiding打印：" + filter);
        // page is 1-based. Page 1 means replace the list and larger values mean append.
        rp.addBodyParameter("page", "" + page);
        rp.addBodyParameter("pagesize", "20");
        rp.addBodyParameter("parameter", filter);
        rp.addBodyParameter("i_product_type", searchWordId);

        Timber.d("打印：" + rp.getUri());
        x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // errorCode is read as an int here, unlike the parameter calls, which compare
                    // it as a string.
                    int errorCode = JSON.parseObject(s).getIntValue("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    String data = JSON.parseObject(s).getString("data");
                    if (errorCode == 0) {
                        List<SpecialGifts> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), SpecialGifts.class);
                        // Only page 1 clears the grid, so refresh, new filters and onResume start
                        // fresh while load-more extends the list.
                        if (page == 1) {
                            productList.clear();
                        }
                        listViewNoData.setVisibility(View.GONE);
                        recycleViewProduct.setVisibility(View.VISIBLE);
                        productList.addAll(list);
                        // Both indicators are stopped, because this response may answer either a
                        // pull-down or a pull-up.
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefreshing();
                        productAdapter.notifyDataSetChanged();
                        // The empty-state view replaces the grid only when nothing at all is
                        // loaded. A later empty page leaves the earlier items on screen.
                        if (productList.size() == 0) {
                            listViewNoData.setVisibility(View.VISIBLE);
                            recycleViewProduct.setVisibility(View.GONE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }
                    } else {
                        // A server-side error hides the grid and shows the empty state even during
                        // load-more, so the items already loaded are hidden too.
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefreshing();
                        listViewNoData.setVisibility(View.VISIBLE);
                        recycleViewProduct.setVisibility(View.GONE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty response body is treated as a failure: the indicators stop, the
                    // empty state is shown, and the generic failure message appears.
                    mrlRefresh.finishRefreshLoadMore();
                    mrlRefresh.finishRefreshing();
                    listViewNoData.setVisibility(View.VISIBLE);
                    recycleViewProduct.setVisibility(View.GONE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                    Toast.makeText(BaseApplication.instance, getResources().getString(R.string.saverFail), Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@ result= " + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Timber.d("@@@@ ex= " + throwable);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                mrlRefresh.finishRefreshLoadMore();
                mrlRefresh.finishRefreshing();
                listViewNoData.setVisibility(View.VISIBLE);
                recycleViewProduct.setVisibility(View.GONE);
                listViewNoData.setAdapter(new NoDataAdapter());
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
     * Province, city and county ids from the address picker. 0 is the default until the picker
     * returns a result, and each id is sent as a decimal string.
     */
    private int shengid = 0;
    private int shiid = 0;
    private int quid = 0;
    /**
     * Sort code sent to the server. The dropdown rows map their ids "0", "2" and "1" to it.
     */
    private int sort = 0;

    /**
     * Drawer adapter. Each group has exactly one child row, and that row holds a grid of all the
     * group's options. The options are rebuilt from the group's stored JSON string each time the
     * child view is created.
     */
    class ParameterAdapter extends BaseExpandableListAdapter {
        private List<GetParameter.FirstBean> parameters = new ArrayList<>();

        public ParameterAdapter(List<GetParameter.FirstBean> parameters) {

            this.parameters = parameters;
        }

        @Override
        public int getGroupCount() {
            return parameters == null ? 0 : parameters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The single child is the grid row that holds every option of the group.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parameters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_parameter_group, parent, false);
            GroupViewHolder groupHolder = new GroupViewHolder(view);
            groupHolder.txtType.setText(parameters.get(groupPosition).getNvc_parameter_name());
            // An up arrow is shown when the group is expanded and a down arrow otherwise. The thin
            // divider appears only under collapsed groups.
            if (isExpanded) {
                groupHolder.imgType.setImageResource(R.mipmap.upjiantou);
                groupHolder.ll_05dp.setVisibility(View.GONE);
            } else {
                groupHolder.imgType.setImageResource(R.mipmap.downjiantou);
                groupHolder.ll_05dp.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_parameter, parent, false);
            // Parses the JSON stored by getparameter into new option objects, so each grid gets
            // its own copies. These copies carry the click flags.
            List<GetParameter.SecondBean> l = JSON.parseArray(JSON.parseArray(parameters.get(groupPosition).getSecondBeans()).toJSONString(), GetParameter.SecondBean.class);
            MyGridView gvParameter = (MyGridView) view.findViewById(R.id.gvParameter);
            GridViewAdapter adapter = new GridViewAdapter(l, parameters, groupPosition);
            gvParameter.setAdapter(adapter);

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class GroupViewHolder {
            private TextView txtType;
            private ImageView imgType;
            private LinearLayout ll_05dp;

            public GroupViewHolder(View view) {
                txtType = (TextView) view.findViewById(R.id.txtType);
                imgType = (ImageView) view.findViewById(R.id.imgType);
                ll_05dp = (LinearLayout) view.findViewById(R.id.ll_05dp);
            }
        }
    }

    /**
     * Chip grid for one drawer group. It allows at most one selected option per group and keeps
     * zhiding in step with the chips.
     */
    class GridViewAdapter extends BaseAdapter {
        List<GetParameter.SecondBean> SecondBeans = new ArrayList<>();
        private List<GetParameter.FirstBean> parameters = new ArrayList<>();
        private int groupPosition;

        public GridViewAdapter(List<GetParameter.SecondBean> secondBeans, List<GetParameter.FirstBean> parameters, int groupPosition) {
            SecondBeans = secondBeans;
            this.parameters = parameters;
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            return SecondBeans == null ? 0 : SecondBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return SecondBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item_canshu, parent, false);
            TextView txtCanShu = (TextView) view.findViewById(R.id.txtCanShu);
            txtCanShu.setText(SecondBeans.get(position).getNvc_parameter_name());
            // A selected chip is drawn with red text and a red-outlined background. Any other chip
            // gets dark text on white.
            if (SecondBeans.get(position).isClick()) {
                txtCanShu.setTextColor(getResources().getColor(R.color.colorTextRed));
                txtCanShu.setBackgroundResource(R.drawable.textview_red_all_bg);
            } else {
                txtCanShu.setTextColor(getResources().getColor(R.color.colorTextDark));
                txtCanShu.setBackgroundResource(R.color.colorTextWhite);
            }
            txtCanShu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The text this chip adds to zhiding, such as "Size:L|". Searching in
                    // "|"+zhiding for "|"+entry matches only whole entries. The leading bar shifts
                    // both strings by one, so the index found is also the entry's start in
                    // zhiding.
                    String entry = parameters.get(groupPosition).getNvc_parameter_name() + ":" + SecondBeans.get(position).getNvc_parameter_name() + "|";
                    int i = ("|" + zhiding).indexOf("|" + entry);
                    if (SecondBeans.get(position).isClick()) {
                        SecondBeans.get(position).setClick(false);

                        // Deselecting cuts exactly that entry out of zhiding. Nothing changes if
                        // the entry is not there.
                        if (i != -1) {
                            zhiding = zhiding.substring(0, i) + zhiding.substring(i + entry.length());
                        }
                    } else {
                        // Selecting clears the other chips in this group. It rebuilds zhiding
                        // without any segment whose text contains the group name, then appends the
                        // new entry, so each group keeps one entry at the end.
                        for (GetParameter.SecondBean s : SecondBeans) {
                            s.setClick(false);
                        }
                        SecondBeans.get(position).setClick(true);
                        String[] zhidings = new String[0];
                        if (!TextUtils.isEmpty(zhiding)) {
                            // The bar is escaped because split takes a regex. The trailing empty
                            // string after the last "|" is dropped, so "A:x|B:y|" gives two parts.
                            zhidings = zhiding.split("\\|");
                        }
                        String s = "";
                        Timber.d("打印：" + zhiding);
                        Timber.d("打印：" + zhidings.length);
                        if (zhidings.length > 0) {
                            for (int j = 0; j < zhidings.length; j++) {
                                if (zhidings[j].indexOf(parameters.get(groupPosition).getNvc_parameter_name()) == -1) {
                                    s += zhidings[j] + "|";
                                }
                            }
                        }
                        zhiding = s + parameters.get(groupPosition).getNvc_parameter_name() + ":" + SecondBeans.get(position).getNvc_parameter_name() + "|";
                    }
                    Timber.d("打印：" + zhiding);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    // Redraws this grid so the colours match the new click flags.
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Rows for the sort or type dropdown. It shares the fragment's searchList, so changes made by
     * the item click show up after notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {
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
            // No item object is exposed, and callers use searchList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_select, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view1);
            holder.txtSelect.setText(searchList.get(i).getName());
            // When no row is selected, the first row is marked selected while it is drawn. This
            // changes the model itself, so the default row stays checked afterwards.
            if (i == 0 && !isAnySelected())
                searchList.get(i).setSelect(true);
            if (searchList.get(i).isSelect())
                holder.imgSelect.setVisibility(View.VISIBLE);
            else
                holder.imgSelect.setVisibility(View.GONE);
            return view1;
        }

        private boolean isAnySelected() {
            for (ProductSearch p : searchList) {
                if (p.isSelect()) {
                    return true;
                }
            }
            return false;
        }

        class MyViewHolder {
            private TextView txtSelect;
            private ImageView imgSelect;
            private LinearLayout linearLayoutItem;

            public MyViewHolder(View itemView) {
                txtSelect = (TextView) itemView.findViewById(R.id.txtSelect);
                imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemSelect);
            }
        }
    }

    /**
     * Content view of the dropdown popup, inflated once in initView.
     */
    View views;
    /**
     * This placeholder is replaced in initView by a popup wrapping views.
     */
    private FixedPopupWindow popupWindow = new FixedPopupWindow();

    /**
     * Shows the shared dropdown below the first header row, using the same API 24 placement as the
     * filter popup. It then attaches searchAdapter and sets the item click that applies the picked
     * sort or type.
     */
    private void showPopWindow() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight1 = -1;//status bar height
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Timber.d("@@@statusBarHeight1= " + statusBarHeight1);
        if (Build.VERSION.SDK_INT == 24) {            // android 7.0 特殊处理
            popupWindow.showAtLocation(relativeLayoutProduct, Gravity.NO_GRAVITY, 0, DisplayUtils.dp2px(getActivity(), 98) + statusBarHeight1);
            popupWindow.update();
        } else {
            popupWindow.showAsDropDown(linearLayoutLineTitle);
        }
        popupWindow.setFocusable(false);
        // A colour value of 0 is fully transparent, so the popup has no visible background of its
        // own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        listViewProductZhanKai = (ListView) views.findViewById(R.id.listViewProductZhanKai);
        listViewProductZhanKai.setAdapter(searchAdapter);
        listViewProductZhanKai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                isRefresh = true;
                // Single selection: only the tapped row keeps its check mark.
                for (int i = 0; i < searchList.size(); i++) {
                    if (i == position)
                        searchList.get(i).setSelect(true);
                    else
                        searchList.get(i).setSelect(false);
                }
                // List size tells the dropdowns apart, 3 rows for sort and 8 for type. Changing
                // either row count breaks this check.
                if (searchList.size() == 3) {
                    txtPaiXu.setText(searchList.get(position).getName());
                    isPaXu = true;
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                    nav_ups.setBounds(0, 0, nav_ups
                            .getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtPaiXu.setCompoundDrawables(null, null, nav_ups, null);
                    // The row id becomes the sort code, for example the row with id "2" sets sort
                    // = 2.
                    sort = Integer.parseInt(searchList.get(position).getId());
                } else if (searchList.size() == 8) {
                    isType = true;
                    searchWordId = searchList.get(position).getId();
                    // Picking the "不限" row (id "0") puts back the default type label and the dark
                    // arrow. Any other row shows its own name in red.
                    if(searchList.get(position).getName().equals("不限")){
                        txtType.setText("类型");
                        txtType.setTextColor(getResources().getColor(R.color.colorTextDark));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                        nav_ups.setBounds(0, 0, nav_ups
                                .getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
                    }else {
                        txtType.setText(searchList.get(position).getName());
                        txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                        nav_ups.setBounds(0, 0, nav_ups
                                .getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
                    }
                }
                // Redraws the list so the check mark moves before the popup is dismissed, then
                // starts a page-1 search.
                searchAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                page = 1;
                searchgoods();
                Timber.d("@@@@ 执行了");
            }
        });

    }
    /**
     * Current page number, starting at 1. Pull-up increments it, and every other search trigger
     * resets it to 1.
     */
    private int page = 1;

    /**
     * Binds productList entries into grid cells with an image, a name, a split price, badges and a
     * favourite heart. Tapping a cell opens the product details, and tapping the heart toggles the
     * favourite.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_home_specialgifts, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Square image side: screen width minus 64 dp of padding, split over two columns. For
            // example, a 1080 px screen at density 3 gives (1080 − 192) / 2 = 444 px.
            int w = (DisplayUtils.getScreenWidthPixels(getActivity()) - DisplayUtils.dp2px(getActivity(), 64)) / 2;  //图片动态设置大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img_Gifts.getLayoutParams();
            layoutParams.height = w;
            layoutParams.width = w;
            holder.img_Gifts.setLayoutParams(layoutParams);

            // img may hold several comma-separated file names, and only the first is loaded, after
            // prefiximg. For example "a.jpg,b.jpg" loads prefix + "a.jpg". A null img shows a
            // local drawable instead.
            if (productList.get(position).getImg() != null) {
                if (productList.get(position).getImg().contains(",")) {
                    Picasso.with(getContext()).load(productList.get(position).getPrefiximg() + productList.get(position).getImg().split(",")[0]).into(holder.img_Gifts);
                } else {
                    Picasso.with(getContext()).load(productList.get(position).getPrefiximg() + productList.get(position).getImg()).into(holder.img_Gifts);
                }
            } else {
                Picasso.with(getContext()).load(R.drawable.bianji).into(holder.img_Gifts);
            }
            // Users of type "2" never see the favourite heart.
            if (BaseApplication.usertype.equals("2")) {
                holder.img_GiftsCollect.setVisibility(View.GONE);
            } else {
                holder.img_GiftsCollect.setVisibility(View.VISIBLE);
            }
            // Status "1" draws a filled heart and any other value an outline. setCollectStatus
            // keeps this field in step after a toggle.
            if ("1".equals(productList.get(position).getStatus())) {
                holder.img_GiftsCollect.setImageResource(R.mipmap.hongxin);
            } else {
                holder.img_GiftsCollect.setImageResource(R.mipmap.xin);
            }
            if (productList.get(position).isIs_recommend()) {
                holder.imgTuiJian.setVisibility(View.GONE);
            } else {

                holder.imgTuiJian.setVisibility(View.GONE);
            }
            holder.tv_GiftsName.setText(productList.get(position).getName());
            String price = productList.get(position).getPrice();
            Log.e("===", "====" + price);
            // Splits the price at the first dot. The whole part goes in the large text, and at
            // most three characters from the dot go in the small text. For example "128.5" shows
            // "128" and ".5", and "99.999" shows "99" and ".99". Without a dot, only the large
            // text is set.
            if (price != null && price.contains(".")) {
                holder.tv_GiftsPrice.setText(price.substring(0, price.indexOf(".")));
                String substring = price.substring(price.indexOf("."));
                Log.e("===", "====" + substring);
                holder.tv_GiftsPriceSmall.setText(substring.length() > 3 ? substring.substring(0, 3) : substring);
            } else {
                holder.tv_GiftsPrice.setText(price);
            }

            holder.rl_gifts_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes pid, cid and the whole product object to the details screen, with the
                    // object cast to Serializable.
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", productList.get(position).getPid());
                    bundle.putString("cid", productList.get(position).getCid());
                    bundle.putSerializable("SpecialGifts", (Serializable) productList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The customization badge follows the product's customization flag.
            if (productList.get(position).isCustomization()) {
                holder.imgDingZhi.setVisibility(View.VISIBLE);
            } else {
                holder.imgDingZhi.setVisibility(View.GONE);
            }
            holder.img_GiftsCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-in user toggles the favourite on the server. Anyone else is sent to
                    // the login screen.
                    if (BaseApplication.IsLogin) {
                        operatlikegoods(productList.get(position).getPid(), holder.img_GiftsCollect);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return productList == null ? 0 : productList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgTuiJian;

            private ImageView imgDingZhi;
            private ImageView img_Gifts;
            private ImageView img_GiftsCollect;
            private TextView tv_GiftsName;
            private TextView tv_GiftsPriceSmall;
            private TextView tv_GiftsPrice;
            private RelativeLayout rl_gifts_item;
            private RelativeLayout rl_gifts_bg;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgTuiJian = (ImageView) itemView.findViewById(R.id.imgTuiJian);
                imgDingZhi = (ImageView) itemView.findViewById(R.id.imgDingZhi);
                img_Gifts = (ImageView) itemView.findViewById(R.id.img_Gifts);
                img_GiftsCollect = (ImageView) itemView.findViewById(R.id.img_GiftsCollect);
                tv_GiftsName = (TextView) itemView.findViewById(R.id.tv_GiftsName);
                tv_GiftsPriceSmall = (TextView) itemView.findViewById(R.id.tv_GiftsPriceSmall);
                tv_GiftsPrice = (TextView) itemView.findViewById(R.id.tv_GiftsPrice);
                rl_gifts_item = (RelativeLayout) itemView.findViewById(R.id.rl_gifts_item);
                rl_gifts_bg = (RelativeLayout) itemView.findViewById(R.id.rl_gifts_bg);
            }
        }
    }

    /**
     * Updates every loaded entry with the same pid, so a rebound cell shows the new heart state.
     * Entries with a null pid are skipped.
     */
    private void setCollectStatus(String pid, String status) {
        for (SpecialGifts g : productList) {
            if (g.getPid() != null && g.getPid().equals(pid)) {
                g.setStatus(status);
            }
        }
    }

    /**
     * Asks the server to toggle the favourite for pid. The outcome is read from the message text:
     * one message means removed and another means added. The heart and the cached status are
     * changed only for those two messages, while the message is always shown as a toast.
     */
    private void operatlikegoods(final String pid, final ImageView img) {

        RequestParams rp = new RequestParams("http://api.example/interface/operatlikegoods");
        rp.addBodyParameter("uid", "" + BaseApplication.id);
        rp.addBodyParameter("passwd", BaseApplication.password);
        rp.addBodyParameter("source", BaseApplication.Source);
        rp.addBodyParameter("version", BaseApplication.VersionName);
        rp.addBodyParameter("pid", pid);
        x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    int errorCode = JSON.parseObject(s).getIntValue("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    CustomToast.showToast(msg);
                    if (errorCode == 0) {
                        if ("取消收藏".equals(msg)) {
                            img.setImageResource(R.mipmap.xin);
                            setCollectStatus(pid, "0");
                        } else if ("收藏成功".equals(msg)) {
                            img.setImageResource(R.mipmap.hongxin);
                            setCollectStatus(pid, "1");
                        }
                    }
                }
                Timber.d("@@@ operatlikegoods= " + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is only logged, and the heart stays as it was.
                Timber.d("@@@ operatlikegoods= " + throwable);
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
    * The type tile that is currently highlighted in the filter popup. It lives across popup shows
    * so the highlight is kept.
    */
   View lastView;
    /**
     * Every second-level option from the last getparameter call, before they are split up by
     * group.
     */
    List<GetParameter.SecondBean> list;
    /**
     * Type labels indexed by type id. They are filled in initView and read when a tile is tapped.
     */
    private List<String> shaixuanList = new ArrayList<>();
    /**
     * Image-option groups from ProductScreening. The keys and values in selectMap are indexes into
     * this list and into each group's option list.
     */
    List<ShaiXuanBeans> listdata = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the address picker launched with code 111. Missing region ids fall back to
        // 0, and a result of "全部" puts back the default origin label.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            shengid = data.getIntExtra("ProvinceId", 0);
            shiid = data.getIntExtra("CityId", 0);
            quid = data.getIntExtra("CountyId", 0);
            Timber.d("@@@ shengid=" + shengid);
            Timber.d("@@@ shiid=" + shiid);
            Timber.d("@@@ quid=" + quid);
            Timber.d("@@@ addr=" + data.getStringExtra("ADDRESS1"));
            if (data.getStringExtra("ADDRESS1").equals("全部")) {
                txtChanDi.setText("产地");
                txtChanDi.setTextColor(getResources().getColor(R.color.colorTextDark));
                Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                nav_ups.setBounds(0, 0, nav_ups
                        .getMinimumWidth(), nav_ups.getMinimumHeight());
                txtChanDi.setCompoundDrawables(null, null, nav_ups, null);
            } else {
                txtChanDi.setText(data.getStringExtra("ADDRESS1"));
                txtChanDi.setTextColor(getResources().getColor(R.color.colorTextRed));
                Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups
                        .getMinimumWidth(), nav_ups.getMinimumHeight());
                txtChanDi.setCompoundDrawables(null, null, nav_ups, null);
            }
            // Runs a page-1 search with the new region. onResume will also run another page-1
            // search.
            isRefresh = true;
            page = 1;
            searchgoods();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Filter-popup selections: the group index as a string mapped to the flat option index as a
     * string, for example "0" → "5". Each group holds at most one choice.
     */
    Map<String, String> selectMap = new HashMap<String, String>();
    /**
     * Shows each image-option group as rows of onesize (4) cells. Cell taps write the flat option
     * index for the group into selectMap.
     */
    class MyExpandListViewAdapter extends BaseExpandableListAdapter {

        private List<ShaiXuanBeans> parameters = new ArrayList<>();

        public MyExpandListViewAdapter(List<ShaiXuanBeans> parameters) {

            this.parameters = parameters;
        }


        @Override
        public int getGroupCount() {
            return parameters == null ? 0 : parameters.size();
        }

        /**
         * Row count is the ceiling of options / 4. For example, 10 options give 3 rows and 8
         * options give 2.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            Timber.d("@@@@ 333333= " + groupPosition);
            int childrenCount = 0;
            if (groupPosition < parameters.size()) {
                int size = parameters.get(groupPosition).getSecondParam().size();
                if (size % onesize == 0) {
                    childrenCount = size / onesize;
                } else {
                    childrenCount = size / onesize + 1;
                }
            }
            return childrenCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parameters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return parameters.get(groupPosition).getSecondParam().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_parameter_group2, parent, false);
            GroupViewHolder groupHolder = new GroupViewHolder(view);
            groupHolder.txtType.setText(parameters.get(groupPosition).getFirstName());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Each row has four cells. Cell k of row r shows option 4·r + k, so row 2 cell 1 is
            // option 9.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_parameter2, parent, false);
            LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.linear1);
            LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.linear2);
            LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.linear3);
            LinearLayout linear4 = (LinearLayout) view.findViewById(R.id.linear4);
            ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            ImageView imageView4 = (ImageView) view.findViewById(R.id.imageView4);
            TextView textView1 = (TextView) view.findViewById(R.id.textView1);
            TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            TextView textView3 = (TextView) view.findViewById(R.id.textView3);
            TextView textView4 = (TextView) view.findViewById(R.id.textView4);
            // Click state is set before the data is filled in, and it uses the same flat index
            // formula as the cells.
            setClick2(linear1, 0, groupPosition, childPosition);
            setClick2(linear2, 1, groupPosition, childPosition);
            setClick2(linear3, 2, groupPosition, childPosition);
            setClick2(linear4, 3, groupPosition, childPosition);
            // The first cell is always filled, because a row exists only when its first index is
            // below the option count.
            setData(imageView1, linear1, textView1, parameters.get(groupPosition).getSecondParam().get(onesize * childPosition));
            // Cells past the end become INVISIBLE rather than GONE so the row keeps its
            // four-column layout. With 10 options, row 2 shows options 8 and 9 and hides the last
            // two cells.
            if (onesize * childPosition + 1 < parameters.get(groupPosition).getSecondParam().size()) {
                linear2.setVisibility(View.VISIBLE);
                setData(imageView2, linear2, textView2, parameters.get(groupPosition).getSecondParam().get(onesize * childPosition + 1));
            } else {
                linear2.setVisibility(View.INVISIBLE);
            }
            if (onesize * childPosition + 2 < parameters.get(groupPosition).getSecondParam().size()) {
                linear3.setVisibility(View.VISIBLE);
                setData(imageView3, linear3, textView3, parameters.get(groupPosition).getSecondParam().get(onesize * childPosition + 2));
            } else {
                linear3.setVisibility(View.INVISIBLE);
            }
            if (onesize * childPosition + 3 < parameters.get(groupPosition).getSecondParam().size()) {
                linear4.setVisibility(View.VISIBLE);
                setData(imageView4, linear4, textView4, parameters.get(groupPosition).getSecondParam().get(onesize * childPosition + 3));
            } else {
                linear4.setVisibility(View.INVISIBLE);
            }

            return view;
        }
        /**
         * Number of option cells per row. getChildrenCount and getChildView both depend on it, and
         * the layout has exactly four cells.
         */
        int onesize = 4;

        /**
         * Loads the option image as a bitmap into the cell and sets its name.
         */
        public void setData(ImageView imageView, LinearLayout layout, final TextView textView, final ShaiXuanBeans.SecondParamBean model) {
            Glide.with(getActivity()).load(model.getNvc_product_image())
                    .asBitmap()
                    .into(imageView);
            textView.setText(model.getNvc_parameter_name());
        }

        /**
         * Marks the cell selected when selectMap holds its flat index for the group. A tap adds
         * the index, swaps it for another in the same group, or removes it when the same cell is
         * tapped again. The adapter then redraws all rows.
         */
        public void setClick2(final LinearLayout layout, final int value, final int groupPosition, final int childPosition) {
            layout.setSelected(false);
            if (selectMap.containsKey("" + groupPosition)) {
                Timber.d("@@@@   setClick2=11" + selectMap.get(groupPosition + "") + "===" + onesize * childPosition + value);
                if (selectMap.get(groupPosition + "").equals("" + (onesize * childPosition + value))) {
                    layout.setSelected(true);
                }
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectMap.containsKey("" + groupPosition)) {
                        selectMap.put(groupPosition + "", "" + (onesize * childPosition + value));
                    } else {
                        if (selectMap.get(groupPosition + "").equals("" + (onesize * childPosition + value))) {
                            selectMap.remove(groupPosition + "");
                        } else {
                            selectMap.put(groupPosition + "", "" + (onesize * childPosition + value));
                        }
                    }
                    // A full redraw is needed because the tap may clear the highlight of another
                    // cell in the same group.
                    notifyDataSetChanged();
                    Timber.d("@@@@   selectMap=" + selectMap.toString());
                }
            });
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class GroupViewHolder {
            private TextView txtType;

            public GroupViewHolder(View view) {
                txtType = (TextView) view.findViewById(R.id.txtType);
            }
        }

    }

    /**
     * Empty-state list with a single row, half the screen height, showing the "暂无搜索结果" text.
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
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            // Overrides the inflated height so the message sits in a half-screen block however the
            // layout sizes the row.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view1.setLayoutParams(params);
            TextView textView = (TextView) view1.findViewById(R.id.txtNoIndent);
            textView.setText("暂无搜索结果");
            return view1;
        }
    }
}
