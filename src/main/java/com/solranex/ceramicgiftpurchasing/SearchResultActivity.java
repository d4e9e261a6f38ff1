/*
 * Shows product search results as a two-column grid, paged twenty at a time, and narrows them by
 * keyword, sort order, product type, region, price range and attribute parameters. Intent extras
 * seed the shared filter fields, and initView wires every control to them. getgoods (page one,
 * replacing the list) and loadMore (next page, appending) post all those fields to the same search
 * endpoint. The right-hand drawer and the category popup both produce the attribute string
 * zhiding: the drawer edits it entry by entry, and the popup rebuilds it from selectMap when its
 * search button is tapped. Region comes back from a picker through onActivityResult under request
 * code 111.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetParameter;
import com.solranex.ceramicgiftpurchasing.YGX.bean.ShaiXuanBeans;
import com.solranex.ceramicgiftpurchasing.YGX.utils.CustomExpandableListView;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ProductSearch;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.FixedPopupWindow;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Filter state lives in fields shared by every listener and request builder. A change made in one
 * control, for example sort or region, is carried into every later getgoods and loadMore call
 * until something changes it again.
 */
public class SearchResultActivity extends AppCompatActivity {

    private EditText editKeyWord;
    private ImageView img_back;
    private ImageView img_Delete;
    private RelativeLayout relativeLayoutPaiXu, relativeLayoutType, relativeLayoutChanQu, relativeLayoutShaiXuan;
    private TextView txtPaiXu, txtType, txtChanDi, txtShaiXuan, txtSearch;
    private LinearLayout linearLayoutLineTitle;
    private RecyclerView rv_GiftList;
    private SpecialGiftsAdapter specialGiftsAdapter;
    /**
     * Backing list handed to SpecialGiftsAdapter. getgoods clears and refills it and loadMore
     * appends to it, each followed by notifyDataSetChanged, so it is mutated in place rather than
     * reassigned.
     */
    private List<SpecialGifts> specialGiftses = new ArrayList<>();
    /**
     * Options of whichever header dropdown is open, shared by the sort and type dropdowns.
     * showPopWindow tells them apart only by size: 3 entries for sort and 8 for type.
     */
    private List<ProductSearch> searchList = new ArrayList<ProductSearch>();
    /**
     * Placeholder instance, replaced in initView by the dropdown window built around
     * popupwindow_product before any header listener can use it.
     */
    private PopupWindow popupWindow = new PopupWindow();
    private SearchAdapter searchAdapter;
    private ListView listViewProductZhanKai;
    private ListView listViewNoData;
    private DrawerLayout drawerLayout_search_result;
    private String searchWord = "";
    private String parameter = "";
    /**
     * One-based page index sent as 'page'. getgoods resets it to 1. onRefreshLoadMore increments
     * it before loadMore reads it, and loadMore steps it back on any failure so the same page is
     * requested again.
     */
    private int page = 1;
    /**
     * Sent as 'pagesize' and also used as the end-of-data test. A response with fewer rows than
     * this turns load-more off; for example, 13 rows means no further page is asked for.
     */
    private int pageSize = 20;
    private EditText editGao, editDi;
    private CustomExpandableListView exListViewParameter;
    private ParameterAdapter adapter;
    private TextView txtChongzhi, txtFinish;
    private List<GetParameter.FirstBean> parameters = new ArrayList<>();
    /**
     * Attribute filter sent as 'parameter', a run of 'name:value|' entries such as 'A:x|B:y|'. The
     * drawer's grid toggles single entries, the category popup's search button rebuilds it from
     * selectMap, and the reset button clears it.
     */
    private String zhiding = "";
    /**
     * Open/closed toggles for the sort, type and region headers; true means the next tap takes the
     * opening branch.
     */
    private boolean isPaXu = true;
    private boolean isType = true;
    private boolean isChanDi = true;
    /**
     * Province, city and district ids sent as i_p_identifier, i_c_identifier and i_co_identifier.
     * They are 0 when the intent did not supply them, and onActivityResult overwrites all three
     * after a region is picked.
     */
    private int shengid = 0, shiid = 0, quid = 0;
    /**
     * Sort id sent as 'sort', taken from the chosen sort option: 0 for 综合, 2 for price high to
     * low, 1 for price low to high.
     */
    private int sort = 0;
    private MaterialRefreshLayout materia;
    private LinearLayout linearLayoutSearch;


    /**
     * Product type id sent as i_product_type and as the 'type' of ProductScreening. The intent can
     * leave it null, which initView treats as a keyword search. '0' is the 不限 option in both the
     * dropdown and shaixuanList.
     */
    private String searchWordId = "0";
    private String address = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // getStringExtra gives null for absent extras, so searchWord, searchWordId and address may
        // each be null here; initView branches on searchWordId and address being null.
        searchWord = getIntent().getStringExtra("searchWord");
        parameter = getIntent().getStringExtra("parameter");
        searchWordId = getIntent().getStringExtra("searchWordId");
        address = getIntent().getStringExtra("address");
        shengid = getIntent().getIntExtra("shengid", 0);
        shiid = getIntent().getIntExtra("shiid", 0);
        quid = getIntent().getIntExtra("quid", 0);
        type = getIntent().getStringExtra("type");
        // initView must run first: getgoods reads materia, specialGiftsAdapter and the price and
        // keyword fields it creates, and getparameter needs exListViewParameter. getparameter
        // fills the drawer independently of the search.
        initView();
        getgoods();
        getparameter();
    }

    private void initView() {
        materia = findViewById(R.id.materia);
        img_back = (ImageView) findViewById(R.id.imgBack);
        img_Delete = (ImageView) findViewById(R.id.imgDelete);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        relativeLayoutPaiXu = (RelativeLayout) findViewById(R.id.relativeLayoutPaiXu);
        relativeLayoutType = (RelativeLayout) findViewById(R.id.relativeLayoutType);
        relativeLayoutChanQu = (RelativeLayout) findViewById(R.id.relativeLayoutChanQu);
        relativeLayoutShaiXuan = (RelativeLayout) findViewById(R.id.relativeLayoutShaiXuan);
        txtPaiXu = (TextView) findViewById(R.id.txtPaiXu);
        txtType = (TextView) findViewById(R.id.txtType);
        txtChanDi = (TextView) findViewById(R.id.txtChanDi);
        txtShaiXuan = (TextView) findViewById(R.id.txtShaiXuan);
        txtSearch = (TextView) findViewById(R.id.txtSearch);

        linearLayoutLineTitle = (LinearLayout) findViewById(R.id.linearLayoutLineTitle);

        linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayoutSearch);
        // Hidden bar that still serves as the anchor for the category popup in showShaixuan.
        linearLayoutSearch.setVisibility(View.GONE);


        // A non-null type id means the screen was opened for a category. The type header shows 类型
        // for '0', or otherwise the passed word as the category name, and the keyword box starts
        // empty, so 'name' is sent blank. A null id means a keyword search, and the word goes into
        // the box instead.
        if (searchWordId != null) {
            if (searchWordId.equals("0")) {
                txtType.setText("类型");
            } else {
                txtType.setText(searchWord);
            }

        } else {
            editKeyWord.setText(searchWord);
        }

        // The region header shows the passed address text, or the default 产地 label when none was
        // given.
        if (address != null) {
            txtChanDi.setText(address);
        } else {
            txtChanDi.setText("产地");
        }


        img_back.setVisibility(View.VISIBLE);
        // Stores a non-empty keyword in SearchActivity's history through its static insert. The
        // editor action and the search button below make the same call.
        if (!editKeyWord.getText().toString().equals("")) {
            SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
        }

        //侧滑删选控件初始化
        drawerLayout_search_result = (DrawerLayout) findViewById(R.id.drawerLayout_search_result);
        editGao = (EditText) findViewById(R.id.editGao);
        editDi = (EditText) findViewById(R.id.editDi);
        exListViewParameter = (CustomExpandableListView) findViewById(R.id.exListViewParameter);
        txtChongzhi = (TextView) findViewById(R.id.txtChongzhi);
        txtFinish = (TextView) findViewById(R.id.txtFinish);
        rv_GiftList = findViewById(R.id.rv_GiftList);
        listViewNoData = (ListView) findViewById(R.id.listViewNoData);
        exListViewParameter.setGroupIndicator(null);

        // Category names indexed by the numeric tags on the popup's category rows. The click
        // listener in showShaixuan looks a name up with Integer.parseInt(tag), so this order must
        // match the ids 0 to 7 used by the type dropdown.
        shaixuanList.add("不限");
        shaixuanList.add("餐具");
        shaixuanList.add("茶具");
        shaixuanList.add("咖啡具");
        shaixuanList.add("酒具");
        shaixuanList.add("工艺类");
        shaixuanList.add("陈设类");
        shaixuanList.add("装饰类");

        // Inflated once and reused on every showShaixuan call, which is why that method re-binds
        // its listeners each time it runs.
        shanxuanviews = LayoutInflater.from(this).inflate(R.layout.popupwindow_shaixuan, null);
        //筛选的弹窗
        shaixuanpopupWindow = new FixedPopupWindow(shanxuanviews, -1, -1, true);

        View views = LayoutInflater.from(this).inflate(R.layout.popupwindow_product, null);
        // Header dropdown window, full size and not focusable; showPopWindow anchors it below the
        // header row.
        popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        // Two-column grid; the override returns true so the manager does not block vertical
        // scrolling.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_GiftList.setLayoutManager(manager);

        specialGiftsAdapter = new SpecialGiftsAdapter(specialGiftses);
        rv_GiftList.setAdapter(specialGiftsAdapter);

        // Sets the initial delete-icon state from the untrimmed text; the watcher below then
        // tracks the trimmed text on every change.
        if (!TextUtils.isEmpty(editKeyWord.getText().toString())) {
            img_Delete.setVisibility(View.VISIBLE);
        } else {
            img_Delete.setVisibility(View.GONE);
        }

        //编辑框搜索键
        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, since actionId is not checked. It syncs searchWord
                // with the box, records a non-empty keyword and reloads page one. Returning false
                // leaves the event unconsumed.
                searchWord = editKeyWord.getText().toString();
                if (!editKeyWord.getText().toString().equals("")) {
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);
                }
                getgoods();
                return false;
            }
        });

        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the trimmed text is non-empty, so a box holding
                // only spaces hides it.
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
            public void onClick(View view) {
                finish();
            }
        });

        img_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which hides this icon; it does not
                // start a new search.
                editKeyWord.setText("");
            }
        });

        materia.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)
        });

        // Enables pull-up loading. getgoods re-enables it for each new search, and both loaders
        // turn it off when a page comes back short.
        materia.setLoadMore(true);
        materia.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //刷新
                Timber.d("刷新");
                // A pull-down refresh restarts from page one through getgoods with the current
                // filter fields.
                page = 1;
                parameter = editGao.getText().toString();
                getgoods();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advanced before loadMore so that the request asks for the next page; loadMore
                // undoes this on failure.
                page++;
                loadMore();
                Timber.d("page:" + page);
            }
        });


        //产品重置
        txtChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the price range and the attribute string, then getparameter fetches the
                // drawer's lists again and rebuilds its adapter so every grid is redrawn. Results
                // are not reloaded until the next search.
                editDi.setText("");
                editGao.setText("");
                zhiding = "";
                getparameter();
            }
        });

        //筛选完成
        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the drawer and searches with the drawer's current zhiding; getgoods reads
                // the two price boxes directly.
                drawerLayout_search_result.closeDrawer(Gravity.RIGHT);
                parameter = zhiding;
                getgoods();
            }
        });


        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the keyboard action: record a non-empty keyword, then reload page
                // one with every current filter.
                if (!editKeyWord.getText().toString().equals("")) {
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);
                }
                getgoods();
            }
        });

        // Passes the dropdown's content view so that showPopWindow can find its ListView.
        searchTitle(views);
    }

    private void searchTitle(final View views) {
        relativeLayoutPaiXu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening branch: highlights the header, refills the shared option list with fresh
                // unselected options and shows the dropdown. Because nothing is selected,
                // SearchAdapter draws the first row checked on each opening.
                if (isPaXu) {
                    isPaXu = false;
                    searchList.clear();
                    txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));

                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtPaiXu.setCompoundDrawables(null, null, nav_up, null);

                    // The ids are the sort codes getgoods sends: high-to-low carries '2' and
                    // low-to-high carries '1'.
                    searchList.add(new ProductSearch("综合", "0", false));
                    searchList.add(new ProductSearch("价格从高到底", "2", false));
                    searchList.add(new ProductSearch("价格从底到高", "1", false));
                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow(views);
                } else {
                    // Closing branch: the header stays red with the paixu2 icon when its text
                    // differs from the default 排序, which means an option was picked; otherwise it
                    // goes back to dark with paixu1.
                    isPaXu = true;

                    if (!"排序".equals(txtPaiXu.getText().toString())) {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));

                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu2);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextDark));

                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    }

                    popupWindow.dismiss();
                    searchList.clear();
                }
            }
        });

        relativeLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isType) {
                    isType = false;
                    txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtType.setCompoundDrawables(null, null, nav_up, null);
                    searchList.clear();

                    // Ids 0 to 7 become i_product_type and follow the same order as shaixuanList,
                    // so the dropdown and the category popup name each type alike.
                    searchList.add(new ProductSearch("不限", "0", false));
                    searchList.add(new ProductSearch("餐具", "1", false));
                    searchList.add(new ProductSearch("茶具", "2", false));
                    searchList.add(new ProductSearch("咖啡具", "3", false));
                    searchList.add(new ProductSearch("酒具", "4", false));
                    searchList.add(new ProductSearch("工艺类", "5", false));
                    searchList.add(new ProductSearch("陈设类", "6", false));
                    searchList.add(new ProductSearch("装饰类", "7", false));
                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow(views);
                } else {
                    isType = true;

                    // Same closing rule as the sort header, keyed on the default label 类型.
                    if (!"类型".equals(txtType.getText().toString())) {
                        txtType.setTextColor(getResources().getColor(R.color.colorTextRed));

                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu2);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        txtType.setTextColor(getResources().getColor(R.color.colorTextDark));

                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_up, null);
                    }

                    popupWindow.dismiss();
                    searchList.clear();
                }
            }
        });

        relativeLayoutChanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches close any open dropdown and only swap the header colour and icon.
                // The actual choice is made in SelectAddressComActivity, which is started below on
                // every tap.
                if (isChanDi) {
                    isChanDi = false;
                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextRed));

                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_up, null);

                    popupWindow.dismiss();
                    searchList.clear();
                } else {
                    isChanDi = true;
                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_up, null);
                    popupWindow.dismiss();
                    searchList.clear();

                    txtChanDi.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_upe = getResources().getDrawable(R.mipmap.paixu1);
                    nav_upe.setBounds(0, 0, nav_upe.getMinimumWidth(), nav_upe.getMinimumHeight());
                    txtChanDi.setCompoundDrawables(null, null, nav_upe, null);
                }
                // Request code 111 is matched in onActivityResult, which applies the returned ids
                // and reloads.
                Intent intent3 = new Intent(SearchResultActivity.this, SelectAddressComActivity.class);
                startActivityForResult(intent3, 111);

            }
        });


        relativeLayoutShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShaixuan();

            }
        });
    }


    //筛选相关
    private FixedPopupWindow shaixuanpopupWindow;
    /**
     * List inside the category popup, given a new adapter by each successful ProductScreening.
     */
    private ExpandableListView expandablelistview;
    /**
     * Category row currently highlighted. It is kept across popup showings so the highlight
     * survives reopening, and it is set to the first row on the first showing.
     */
    View lastView;
    /**
     * Content view of the category popup, inflated once in initView.
     */
    private View shanxuanviews;

    private void showShaixuan() {
        // 获取状态栏高度
        int statusBarHeight1 = -1;
        // Looks up the platform's status_bar_height dimension by name; statusBarHeight1 stays -1
        // if the resource id is not found.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Timber.d("@@@statusBarHeight1= " + statusBarHeight1);
        // Focusable while it is being shown so the window takes key input. PopupWindow applies a
        // focus change only at the next show or update, so setting it back to false after showing
        // leaves this showing focusable.
        shaixuanpopupWindow.setFocusable(true);
        shaixuanpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The back key on the content view dismisses the popup and consumes the event.
        shanxuanviews.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean result = false;
                Log.e("==", "----" + keyCode);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        shaixuanpopupWindow.dismiss();
                        result = true;
                        break;
                }
                return result;
            }
        });
        // On API level 24 only, the popup is placed at an absolute y of the status bar height plus
        // 98dp instead of being dropped below the anchor. update() then pushes the current
        // settings to the window just shown.
        if (Build.VERSION.SDK_INT == 24) {
            shaixuanpopupWindow.showAtLocation(linearLayoutSearch, Gravity.NO_GRAVITY, 0, statusBarHeight1 + DisplayUtils.dp2px(this, 98));
            shaixuanpopupWindow.update();
        } else {
            shaixuanpopupWindow.showAsDropDown(linearLayoutSearch);
        }


        shaixuanpopupWindow.setFocusable(false);

        //分类的点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                // A new category invalidates selectMap, whose indices point into the old listdata,
                // so it is cleared before ProductScreening loads that category's parameters.
                selectMap.clear();
                if (lastView != null) {  // 上一个item状态
                    lastView.setSelected(false);
                }
                view.setSelected(true);  // 当前点击item状态
                lastView = view;
                // The row's tag is the type id as a string, such as '3', which also indexes
                // shaixuanList to give 咖啡具 for the header. A tag that is not a number from 0 to 7
                // throws here.
                searchWordId = (String) view.getTag();
                txtType.setText(shaixuanList.get(Integer.parseInt((String) view.getTag())));
                txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtType.setCompoundDrawables(null, null, nav_ups, null);
                ProductScreening();
            }
        };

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

        txtSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds zhiding afresh from selectMap, replacing anything the drawer added. Each
                // key is a group index into listdata and each value an item index in that group's
                // secondParam. For example, {'0':'5'} gives group 0's first name, a colon, item
                // 5's parameter name and '|'. HashMap order decides the entry order.
                page = 1;
                zhiding = "";
                for (String key : selectMap.keySet()) {
                    zhiding += listdata.get(Integer.parseInt(key)).getFirstName() + ":" + listdata.get(Integer.parseInt(key)).getSecondParam().get(Integer.parseInt(selectMap.get(key))).getNvc_parameter_name() + "|";
                }
                getgoods();
                shaixuanpopupWindow.dismiss();
            }
        });


        linearlayout1.setOnClickListener(listener);
        // First showing only: the first category row starts highlighted.
        if (lastView == null) {
            linearlayout1.setSelected(true);  // 默认第一个被选中
            lastView = linearlayout1;
        }
        linearlayout2.setOnClickListener(listener);
        linearlayout3.setOnClickListener(listener);
        linearlayout4.setOnClickListener(listener);
        linearlayout5.setOnClickListener(listener);
        linearlayout6.setOnClickListener(listener);
        linearlayout7.setOnClickListener(listener);

        //显示列表
        expandablelistview = (ExpandableListView) shanxuanviews.findViewById(R.id.expandablelistview);
        expandablelistview.setGroupIndicator(null);
        //设置ExpandListView中Group点击事件
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//拦截掉 groupIndicator 的点击收回事件
            }
        });
        // Loads the parameter list for type '1' without changing the chosen type. ProductScreening
        // copies searchWordId into the request body before returning, so restoring it on the next
        // lines does not affect the call in flight.
        String chosen = searchWordId;
        searchWordId = "1";
        ProductScreening();
        searchWordId = chosen;
    }



    /**
     * Display names for category tags, filled in initView.
     */
    private List<String> shaixuanList = new ArrayList<>();
    /**
     * Parameter groups for the category popup, replaced on each successful ProductScreening;
     * selectMap's keys index into it.
     */
    List<ShaiXuanBeans> listdata = new ArrayList<>();

    /**
     * Posts the current searchWordId as 'type'. On errorCode '0' it replaces listdata, sets a new
     * adapter and opens every group. A non-zero code shows the server message, and an empty body
     * changes nothing.
     */
    private void ProductScreening() {
        RequestParams params = new RequestParams("http://shop.example/interface/ProductScreening");
        params.addBodyParameter("type", searchWordId);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String state1 = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (state1.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        listdata = JSON.parseArray(data, ShaiXuanBeans.class);
                        MyExpandListViewAdapter adapter = new MyExpandListViewAdapter(listdata);
                        expandablelistview.setAdapter(adapter);
                        // Groups cannot be collapsed, because the group click listener consumes
                        // the tap, so all of them are opened here.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandablelistview.expandGroup(i);
                        }
                        Timber.d("@@@@@@@@@data" + data);
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@" + ex);
                // A failed request leaves the popup showing its previous adapter and listdata.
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
     * Shows the header dropdown below the title row, then binds the ListView inside it to the
     * adapter just built for sort or type.
     */
    private void showPopWindow(View view) {
        popupWindow.showAsDropDown(linearLayoutLineTitle);
        // The focus change applies from the next show or update, not to this showing.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        listViewProductZhanKai = (ListView) view.findViewById(R.id.listViewProductZhanKai);
        listViewProductZhanKai.setAdapter(searchAdapter);
        listViewProductZhanKai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks only the tapped row, so the check mark moves to it on the redraw below.
                for (int j = 0; j < searchList.size(); j++) {   //选中状态为true
                    if (j == i) {
                        searchList.get(j).setSelect(true);
                    } else {
                        searchList.get(j).setSelect(false);
                    }
                }
                // The option count tells which dropdown is open: 3 rows means sort, 8 means type.
                // Tapping 价格从高到底 at position 1 sets sort to 2; tapping 茶具 at position 2 sets
                // searchWordId to '2'.
                if (searchList.size() == 3) {  //排序
                    txtPaiXu.setText(searchList.get(i).getName());
                    sort = Integer.parseInt(searchList.get(i).getId());
                } else if (searchList.size() == 8) {  //类型
                    txtType.setText(searchList.get(i).getName());
                    searchWordId = searchList.get(i).getId();
                }

                searchAdapter.notifyDataSetChanged();
                popupWindow.dismiss();

                // Reloads page one with the new sort or type.
                getgoods();
            }
        });
    }

    //获取列表
    private void getgoods() {
        // Starts a fresh search from page one and drops any footer the adapter shows, so the
        // previous result's end state does not carry over.
        page = 1;
        materia.setLoadMore(true);  //每次初始化都要把加载更多设置为true
        specialGiftsAdapter.removeAllFooterView();
        // The body carries the session fields from BaseApplication plus every filter: sort, region
        // ids, raw price-box text (empty when blank), page, page size, zhiding, type id and the
        // keyword box.
        RequestParams params = new RequestParams("http://shop.example/interface/searchgoods");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("i_p_identifier", shengid + "");
        params.addBodyParameter("i_c_identifier", shiid + "");
        params.addBodyParameter("i_co_identifier", quid + "");
        params.addBodyParameter("pricemax", editGao.getText().toString());
        params.addBodyParameter("pricemin", editDi.getText().toString());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("parameter", zhiding);
        params.addBodyParameter("i_product_type", searchWordId);
        params.addBodyParameter("name", editKeyWord.getText().toString());

        Timber.d("打印：" + params.getUri());

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue reads a missing errorCode as 0, which takes the
                    // success branch.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        List<SpecialGifts> lists = JSON.parseArray(data, SpecialGifts.class);
                        // Replaces the grid content rather than appending to it, since this is
                        // page one.
                        specialGiftses.clear();
                        specialGiftses.addAll(lists);
                        specialGiftsAdapter.notifyDataSetChanged();
                        rv_GiftList.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);

                        if (lists.size() < pageSize) {
                            materia.setLoadMore(false);   //如果条数小于pagesize，则把加载更多状态设置为false
                        }

                        // An empty page hides the grid and shows the single-row no-data list in
                        // its place.
                        if (lists.size() == 0) {
                            rv_GiftList.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }

                        materia.finishRefresh();
                    } else {
                        // Server-side error: the grid is hidden while specialGiftses keeps the
                        // previous rows, and the toast shows the server's msg.
                        rv_GiftList.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());

                        CustomToast.showToast(msg);

                        materia.finishRefresh();
                    }
                } else {
                    // An empty response body is handled like a failed request.
                    rv_GiftList.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());

                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    materia.finishRefresh();
                }
                // Ends the pull-down spinner whichever branch ran.
                materia.finishRefresh();
                Timber.d("@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ " + ex);
                // Network failure: the spinner stops, the grid is replaced by the no-data row and
                // the generic failure text is shown.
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
     * Requests the page already advanced by onRefreshLoadMore with the same body as getgoods, and
     * appends the rows. Unlike getgoods, it never switches to the no-data view. Each failure path
     * steps page back by one so the next pull retries it; for example, a failed page 3 leaves page
     * at 2.
     */
    private void loadMore() {
        RequestParams params = new RequestParams("http://shop.example/interface/searchgoods");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("i_p_identifier", shengid + "");
        params.addBodyParameter("i_c_identifier", shiid + "");
        params.addBodyParameter("i_co_identifier", quid + "");
        params.addBodyParameter("pricemax", editGao.getText().toString());
        params.addBodyParameter("pricemin", editDi.getText().toString());
        params.addBodyParameter("parameter", zhiding);
        params.addBodyParameter("i_product_type", searchWordId);
        params.addBodyParameter("name", editKeyWord.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        List<SpecialGifts> lists = JSON.parseArray(data, SpecialGifts.class);
                        specialGiftses.addAll(lists);
                        specialGiftsAdapter.notifyDataSetChanged();

                        if (lists.size() < pageSize) {
                            materia.setLoadMore(false);   //如果条数小于pagesize，则把加载更多状态设置为false
                        }
                        materia.finishRefreshLoadMore();
                    } else {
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


    //侧滑筛选的参数
    private void getparameter() {
        // Sends no body. The 'data' object holds two arrays: 'first' for parameter groups and
        // 'second' for their values, linked by i_pfp_identifier.
        RequestParams params = new RequestParams("http://shop.example/interface/getparameter");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String state1 = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (state1.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        String first = JSON.parseObject(data).getString("first");
                        String second = JSON.parseObject(data).getString("second");
                        List<GetParameter.SecondBean> list = JSON.parseArray(JSONArray.parseArray(second).toJSONString(), GetParameter.SecondBean.class);
                        // Clearing empties the list the previous ParameterAdapter holds, before
                        // the field is pointed at the newly parsed list.
                        parameters.clear();
                        parameters = JSON.parseArray(JSONArray.parseArray(first).toJSONString(), GetParameter.FirstBean.class);
                        // l is reused for every group. This works only because its contents are
                        // serialized with JSON.toJSONString before the next clear; storing l
                        // itself would leave every group sharing the last group's values.
                        List<GetParameter.SecondBean> l = new ArrayList<>();
                        for (int i = 0; i < parameters.size(); i++) {
                            l.clear();
                            for (int j = 0; j < list.size(); j++) {
                                // A value joins a group when their i_pfp_identifier strings are
                                // equal; values with no matching group are left out.
                                if (parameters.get(i).getI_pfp_identifier().equals(list.get(j).getI_pfp_identifier())) {
                                    l.add(list.get(j));
                                }
                            }
                            Timber.d("@@@@" + l.size());
                            parameters.get(i).setSecondBeans(JSON.toJSONString(l));
                        }

                        adapter = new ParameterAdapter(parameters);
                        exListViewParameter.setAdapter(adapter);
                        // Opens only the first four groups; with six groups, 0 to 3 start open and
                        // 4 and 5 start closed.
                        for (int j = 0; j < adapter.getGroupCount(); j++) {
                            if (j < 4) {
                                exListViewParameter.expandGroup(j);   //展开几个选项
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@" + ex);
                // A failure keeps the drawer's previous adapter in place.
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
     * Single-row adapter shown in place of the grid when a search fails or returns nothing.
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
            View v = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // The row height is half the screen height, for example 960px on a screen 1920px high.
            params.height = DisplayUtils.getScreenHeightPixels(SearchResultActivity.this) / 2;
            v.setLayoutParams(params);
            TextView txtNoIndent = (TextView) v.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无搜索内容");

            return v;
        }
    }


    //专享礼品的适配器
    class SpecialGiftsAdapter extends BaseQuickAdapter<SpecialGifts> {

        /**
         * Binds each SpecialGifts row to the adapter_home_specialgifts card layout.
         */
        public SpecialGiftsAdapter(List<SpecialGifts> specialGiftses) {
            super(R.layout.adapter_home_specialgifts, specialGiftses);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final SpecialGifts s) {
            if (s.getShengid() != null) {
                String s1 = AddressData.PROVINCES[Integer.parseInt(s.getShengid())];
            }
            // The name and the whole price go in first; the price is then split below when it has
            // a decimal point.
            baseViewHolder.setText(R.id.tv_GiftsName, s.getName())
                    .setText(R.id.tv_GiftsPrice, s.getPrice());
            baseViewHolder.setText(R.id.tv_GiftsName, s.getName())
                    .setText(R.id.tv_GiftsPriceSmall, s.getPrice());

            String price = s.getPrice();
            Log.e("===", "====" + price);
            // Splits a price such as '128.567' into '128' for the large field and, keeping the
            // dot, '.56' for the small one. A fraction of one or two digits, such as '.5', is
            // shown as it is.
            if (price != null && price.contains(".")) {
                baseViewHolder.setText(R.id.tv_GiftsPrice, price.substring(0, price.indexOf(".")));
                String substring = price.substring(price.indexOf("."));
                Log.e("===", "====" + substring);
                if (substring.length() > 3) {
                    substring = substring.substring(0, 3);
                }
                baseViewHolder.setText(R.id.tv_GiftsPriceSmall, substring);
            } else {
                baseViewHolder.setText(R.id.tv_GiftsPrice, price);
            }

            ImageView img_gifts = (ImageView) baseViewHolder.getView(R.id.img_Gifts);
            // The square image side is half of the screen width less 64dp, for two columns; for
            // example, a 1080px screen and a 192px margin give 444px.
            int w = (DisplayUtils.getScreenWidthPixels(SearchResultActivity.this) - DisplayUtils.dp2px(SearchResultActivity.this, 64)) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_gifts.getLayoutParams();
            layoutParams.height = w;
            layoutParams.width = w;
            img_gifts.setLayoutParams(layoutParams);

            // img may hold several comma-separated names; only the first is shown, prefixed with
            // prefiximg.
            if (s.getImg() != null) {
                if (s.getImg().contains(",")) {
                    ImageLoader.getInstance().displayImage(s.getPrefiximg() + s.getImg().split(",")[0], img_gifts);
                } else {
                    ImageLoader.getInstance().displayImage(s.getPrefiximg() + s.getImg(), img_gifts);
                }
            }

            // The heart is shown only for usertype '1': filled (hongxin) when status is '1',
            // outline (xin) otherwise.
            if (BaseApplication.usertype.equals("1")) {
                if ("1".equals(s.getStatus())) {
                    baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.hongxin);
                } else {
                    baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.xin);
                }
                baseViewHolder.getView(R.id.img_GiftsCollect).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.img_GiftsCollect).setVisibility(View.GONE);
            }

            // The customisation badge imgDingZhi is shown only when customizationnumber is '1'.
            if (s.getCustomizationnumber().equals("1")) {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.GONE);
            }

            if (BaseApplication.usertype.equals("1")) {
                // Tapping the heart asks operatlikegoods to toggle the favourite, and that call
                // swaps this ImageView's icon according to the server's reply.
                baseViewHolder.getView(R.id.img_GiftsCollect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApplication.usertype.equals("1")) {
                            operatlikegoods(s.getPid(), (ImageView) v);
                            baseViewHolder.getView(R.id.img_GiftsCollect).setVisibility(View.VISIBLE);
                        } else {
                            baseViewHolder.getView(R.id.img_GiftsCollect).setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Opens ProductDetailsActivity with pid and cid as extras and the whole SpecialGifts
            // as a serializable.
            baseViewHolder.getView(R.id.rl_gifts_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(SearchResultActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("pid", s.getPid());
                    intent.putExtra("cid", s.getCid());
                    bundle.putSerializable("SpecialGifts", s);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    //排序的list适配器
    class SearchAdapter extends BaseAdapter {
        /**
         * Holds the same list object that the activity fills and clears, so the adapter sees each
         * dropdown's current options.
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
            // Inflates a new row on each call instead of reusing convertView.
            View v = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_select, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(v);
            holder.txtSelect.setText(searchList.get(i).getName());
            // When no option is selected, the first row is marked selected in the model itself, so
            // it stays selected until a tap moves the mark.
            if (i == 0 && !hasSelection()) {
                searchList.get(i).setSelect(true);
            }

            if (searchList.get(i).isSelect()) {
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }

            return v;
        }

        /**
         * True if any option is selected; this drives the first-row default in getView.
         */
        private boolean hasSelection() {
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

    //ExpandableListView的父Item适配器
    class ParameterAdapter extends BaseExpandableListAdapter {

        /**
         * Drawer groups from getparameter; each FirstBean carries its values as a JSON string in
         * secondBeans.
         */
        private List<GetParameter.FirstBean> parameters = new ArrayList<>();

        public ParameterAdapter(List<GetParameter.FirstBean> parameters) {
            this.parameters = parameters;
        }

        @Override
        public int getGroupCount() {
            return parameters == null ? 0 : parameters.size();
        }

        /**
         * Gets the number of children in a specified group.
         *
         * @param groupPosition the position of the group for which the children
         *                      count should be returned
         * @return the children count in the specified group
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per group: that child is a grid holding all of the group's values.
            return 1;
        }

        /**
         * Gets the data associated with the given group.
         *
         * @param groupPosition the position of the group
         * @return the data child for the specified group
         */
        @Override
        public Object getGroup(int groupPosition) {
            return parameters.get(groupPosition);
        }

        /**
         * Gets the data associated with the given child within the given
         * group.
         *
         * @param groupPosition the position of the group that the child resides in
         * @param childPosition the position of the child with respect to other
         *                      children in the group
         * @return the data of the child
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return 1;
        }

        /**
         * Gets the ID for the group at the given position. This group ID must be
         * unique across groups. The combined ID (see
         * {@link #getCombinedGroupId(long)}) must be unique across ALL items
         * (groups and all children).
         *
         * @param groupPosition the position of the group for which the ID is wanted
         * @return the ID associated with the group
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Gets the ID for the given child within the given group. This ID must be
         * unique across all children within the group. The combined ID (see
         * {@link #getCombinedChildId(long, long)}) must be unique across ALL items
         * (groups and all children).
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group for which the ID is
         *                      wanted
         * @return the ID associated with the child
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Indicates whether the child and group IDs are stable across changes to the
         * underlying data.
         *
         * @return whether or not the same ID always refers to the same object
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Gets a View that displays the given group. This View is only for the
         * group--the Views for the group's children will be fetched using
         * {@link #getChildView(int, int, boolean, View, ViewGroup)}.
         *
         * @param groupPosition the position of the group for which the View is
         *                      returned
         * @param isExpanded    whether the group is expanded or collapsed
         * @param convertView   the old view to reuse, if possible. You should check
         *                      that this view is non-null and of an appropriate type before
         *                      using. If it is not possible to convert this view to display
         *                      the correct data, this method can create a new view.
         * @param viewGroup     the parent that this view will eventually be attached
         *                      to
         * @return the View corresponding to the group at the specified position
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_parameter_group, viewGroup, false);
            GroupViewHolder groupHolder = new GroupViewHolder(view);
            groupHolder.txtType.setText(parameters.get(groupPosition).getNvc_parameter_name());
            // Expanded groups show the up arrow and hide the ll_05dp strip; collapsed ones show
            // the down arrow with the strip visible.
            if (isExpanded) {
                groupHolder.imgType.setImageResource(R.mipmap.upjiantou);
                groupHolder.ll_05dp.setVisibility(View.GONE);
            } else {
                groupHolder.imgType.setImageResource(R.mipmap.downjiantou);
                groupHolder.ll_05dp.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Gets a View that displays the data for the given child within the given
         * group.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child (for which the View is
         *                      returned) within the group
         * @param isLastChild   Whether the child is the last child within the group
         * @param convertView   the old view to reuse, if possible. You should check
         *                      that this view is non-null and of an appropriate type before
         *                      using. If it is not possible to convert this view to display
         *                      the correct data, this method can create a new view.
         * @param viewGroup     the parent that this view will eventually be attached
         *                      to
         * @return the View corresponding to the child at the specified position
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_parameter, viewGroup, false);
            List<GetParameter.SecondBean> l = new ArrayList<>();

            // Re-parses the group's stored JSON on every call, so each new GridViewAdapter works
            // on fresh SecondBean objects.
            l = JSON.parseArray(JSON.parseArray(parameters.get(groupPosition).getSecondBeans()).toJSONString(), GetParameter.SecondBean.class);

            MyGridView gvParameter = (MyGridView) view.findViewById(R.id.gvParameter);
            // Gets the activity's group list and this group's position so that a tap can prefix
            // the value with its group name.
            GridViewAdapter adapter = new GridViewAdapter(l, parameters, groupPosition);
            gvParameter.setAdapter(adapter);
            return view;
        }

        /**
         * Whether the child at the specified position is selectable.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group
         * @return whether the child is selectable.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Taps are handled by the grid cells, not by the child row.
            return false;
        }

        class GroupViewHolder {
            private TextView txtType;
            private ImageView imgType;
            private LinearLayout ll_05dp;

            public GroupViewHolder(View view) {
                txtType = (TextView) view.findViewById(R.id.txtType);
                imgType = (ImageView) view.findViewById(R.id.imgType);
                ll_05dp = view.findViewById(R.id.ll_05dp);
            }
        }
    }

    //GridView的适配器
    class GridViewAdapter extends BaseAdapter {
        /**
         * Values of one drawer group.
         */
        List<GetParameter.SecondBean> SecondBeans = new ArrayList<>();
        private List<GetParameter.FirstBean> parameters = new ArrayList<>();
        private int groupPosition;

        public GridViewAdapter(List<GetParameter.SecondBean> secondBeans, List<GetParameter.FirstBean> parameters, int groupPosition) {
            this.SecondBeans = secondBeans;
            this.parameters = parameters;
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            return SecondBeans == null ? 0 : SecondBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return SecondBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.gridview_item_canshu, parent, false);
            final TextView txtCanShu = (TextView) view.findViewById(R.id.txtCanShu);

            txtCanShu.setText(SecondBeans.get(position).getNvc_parameter_name());

            txtCanShu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // entry is 'group:value|'. Searching '|' + zhiding for '|' + entry matches
                    // only whole entries, and the extra leading bar makes the found index equal
                    // the entry's start in zhiding. For zhiding 'A:x|B:y|' and entry 'B:y|' the
                    // index is 4, and removal leaves 'A:x|'. Without the bars, 'B:y|' would also
                    // match inside 'AB:y|'.
                    String entry = parameters.get(groupPosition).getNvc_parameter_name() + ":" + SecondBeans.get(position).getNvc_parameter_name() + "|";
                    int i = ("|" + zhiding).indexOf("|" + entry);
                    // Tapping a picked value unmarks it and removes its entry. Tapping an unpicked
                    // one marks it and appends the entry only if it is absent, so this tap does
                    // not add a duplicate.
                    if (SecondBeans.get(position).isClick()) {
                        SecondBeans.get(position).setClick(false);
                        txtCanShu.setTextColor(getResources().getColor(R.color.colorTextDark));
                        txtCanShu.setBackgroundResource(R.color.colorTextWhite);
                        if (i != -1) {
                            zhiding = zhiding.substring(0, i) + zhiding.substring(i + entry.length());
                        }
                    } else {
                        SecondBeans.get(position).setClick(true);
                        txtCanShu.setTextColor(getResources().getColor(R.color.colorTextRed));
                        txtCanShu.setBackgroundResource(R.drawable.textview_red_all_bg);
                        if (i == -1) {
                            zhiding = zhiding + parameters.get(groupPosition).getNvc_parameter_name() + ":" + SecondBeans.get(position).getNvc_parameter_name() + "|";
                        }
                    }

                    // Hides the keyboard, which may be open from the price boxes in the same
                    // drawer.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            });

            return view;
        }
    }

    //收藏或取消收藏
    private void operatlikegoods(String pid, final ImageView img) {
        // Posts the session fields and pid; the server toggles the favourite, and its msg says
        // which way.
        RequestParams params = new RequestParams("http://shop.example/interface/operatlikegoods");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pid", pid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Shows the server's msg for any result, then picks the icon by exact msg
                    // text: 取消收藏 gives the outline heart, 收藏成功 the filled one, and anything else
                    // leaves the icon as it is.
                    CustomToast.showToast(msg);
                    if (errorCode == 0) {
                        if ("取消收藏".equals(msg)) {
                            img.setImageResource(R.mipmap.xin);
                        } else if ("收藏成功".equals(msg)) {
                            img.setImageResource(R.mipmap.hongxin);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the region picker started from the region header, and only RESULT_OK is applied.
        // The ids come back under shengId, shiId and quId (default 0) and the text under addr,
        // then page one is reloaded. A cancelled pick keeps the previous ids.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                shengid = data.getIntExtra("shengId", 0);
                shiid = data.getIntExtra("shiId", 0);
                quid = data.getIntExtra("quId", 0);

                txtChanDi.setText(data.getStringExtra("addr"));
                txtChanDi.setTextColor(getResources().getColor(R.color.colorTextRed));

                Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtChanDi.setCompoundDrawables(null, null, nav_ups, null);
                getgoods();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Category popup selections: each key is a group index in listdata as a string, and each value
     * the chosen item's index in that group's secondParam, giving one choice per group. Cleared
     * when another category is picked and read by the popup's search button.
     */
    Map<String, String> selectMap = new HashMap<>();

    class MyExpandListViewAdapter extends BaseExpandableListAdapter {

        private List<ShaiXuanBeans> parameters = new ArrayList<>();
        /**
         * Number of value cells per grid row in the category popup.
         */
        int onesize = 4;

        public MyExpandListViewAdapter(List<ShaiXuanBeans> parameters) {
            this.parameters = parameters;
        }


        @Override
        public int getGroupCount() {
            return parameters == null ? 0 : parameters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childCount = 0;  //每个组的行数等于子项个数除以onesize向上取整
            Timber.d("@@@@ 333333= " + groupPosition);
            // The guard returns 0 rows for a group index past the list. For example, 10 values
            // with onesize 4 give 3 rows holding 4, 4 and 2 values.
            if (groupPosition < parameters.size()) {
                int size = parameters.get(groupPosition).getSecondParam().size();
                childCount = size % onesize == 0 ? size / onesize : (size / onesize) + 1;
            }

            return childCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parameters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return parameters.get(groupPosition).getSecondParam().get(childPosition);
        }

        /**
         * Gets the ID for the group at the given position. This group ID must be
         * unique across groups. The combined ID (see
         * {@link #getCombinedGroupId(long)}) must be unique across ALL items
         * (groups and all children).
         *
         * @param groupPosition the position of the group for which the ID is wanted
         * @return the ID associated with the group
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Gets the ID for the given child within the given group. This ID must be
         * unique across all children within the group. The combined ID (see
         * {@link #getCombinedChildId(long, long)}) must be unique across ALL items
         * (groups and all children).
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group for which the ID is
         *                      wanted
         * @return the ID associated with the child
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Indicates whether the child and group IDs are stable across changes to the
         * underlying data.
         *
         * @return whether or not the same ID always refers to the same object
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_parameter_group2, viewGroup, false);
            GroupViewHolder groupHolder = new GroupViewHolder(view);
            groupHolder.txtType.setText(parameters.get(groupPosition).getFirstName());
            return view;
        }

        /**
         * Gets a View that displays the data for the given child within the given
         * group.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child (for which the View is
         *                      returned) within the group
         * @param isLastChild   Whether the child is the last child within the group
         * @param convertView   the old view to reuse, if possible. You should check
         *                      that this view is non-null and of an appropriate type before
         *                      using. If it is not possible to convert this view to display
         *                      the correct data, this method can create a new view.
         * @param viewGroup     the parent that this view will eventually be attached
         *                      to
         * @return the View corresponding to the child at the specified position
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

            View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.list_item_parameter2, viewGroup, false);
            LinearLayout linear1 = view.findViewById(R.id.linear1);
            LinearLayout linear2 = view.findViewById(R.id.linear2);
            LinearLayout linear3 = view.findViewById(R.id.linear3);
            LinearLayout linear4 = view.findViewById(R.id.linear4);
            ImageView imageView1 = view.findViewById(R.id.imageView1);
            ImageView imageView2 = view.findViewById(R.id.imageView2);
            ImageView imageView3 = view.findViewById(R.id.imageView3);
            ImageView imageView4 = view.findViewById(R.id.imageView4);
            TextView textView1 = view.findViewById(R.id.textView1);
            TextView textView2 = view.findViewById(R.id.textView2);
            TextView textView3 = view.findViewById(R.id.textView3);
            TextView textView4 = view.findViewById(R.id.textView4);
            // 设置 点击选中状态
            setClick2(linear1, 0, groupPosition, childPosition);
            setClick2(linear2, 1, groupPosition, childPosition);
            setClick2(linear3, 2, groupPosition, childPosition);
            setClick2(linear4, 3, groupPosition, childPosition);

            // 赋值
            setData(imageView1, linear1, textView1, parameters.get(groupPosition).getSecondParam().get(onesize * childPosition));
            // Row r holds values 4r to 4r+3. The first cell is filled unconditionally; each later
            // cell is filled only if its index exists, and is otherwise made INVISIBLE so the row
            // keeps its four-column spacing. With 10 values, row 2 shows values 8 and 9 and hides
            // its third and fourth cells.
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
         * Loads the value's image with Glide as a bitmap and shows its parameter name.
         */
        public void setData(ImageView imageView, LinearLayout layout, TextView textView, ShaiXuanBeans.SecondParamBean model) {

            Glide.with(SearchResultActivity.this).
                    load(model.getNvc_product_image()).
                    asBitmap().
                    into(imageView);
            textView.setText(model.getNvc_parameter_name());

        }

        /**
         * @param layout
         * @param value           item在该行中的位置，取值范围[0, onesize)
         * @param groupPosition   获取父容器的id
         * @param childPosition   获取子容器的id
         * 设置 子容器的点击事件  只设置点击状态
         */
        public void setClick2(final LinearLayout layout,
                              final int value,
                              final int groupPosition,
                              final int childPosition) {
            // Clears the state first because row views are inflated fresh, then highlights the
            // cell whose absolute index 4*row+cell equals the group's stored choice; for example,
            // row 2 cell 3 is index 11.
            layout.setSelected(false);
            if (selectMap.containsKey("" + groupPosition)) {
                Timber.d("@@@@   setClick2=11" + selectMap.get("" + groupPosition) + "===" + onesize * childPosition + value);
                if (selectMap.get("" + groupPosition).equals("" + (onesize * childPosition + value))) {
                    layout.setSelected(true);
                }
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first pick in a group stores its index, and picking another cell in that
                    // group replaces it. Tapping the stored cell again removes it, leaving the
                    // group unselected.
                    if (!selectMap.containsKey("" + groupPosition)) {
                        selectMap.put("" + groupPosition, "" + (onesize * childPosition + value));
                    } else {  //二次点击
                        if (!selectMap.get("" + groupPosition).equals("" + (onesize * childPosition + value))) {
                            selectMap.remove("" + groupPosition);  //选中状态改变
                            selectMap.put("" + groupPosition, "" + (onesize * childPosition + value));
                        } else {

                            selectMap.remove("" + groupPosition);
                        }
                    }
                    // Redraws the list so that the old cell loses its highlight and the new one
                    // gains it.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer, returning false and skipping super for that press so
        // the press only closes the drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout_search_result.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout_search_result.closeDrawer(Gravity.RIGHT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
