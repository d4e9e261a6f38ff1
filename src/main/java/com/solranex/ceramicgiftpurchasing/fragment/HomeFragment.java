/*
 * Home screen of a ceramic-gift shop: it loads a banner carousel, a grid of hot search words, a
 * grid of producing areas and a paged two-column list of recommended gifts, each from its own POST
 * request through xUtils, and parses each reply with fastjson. onCreateView builds the views and
 * starts the banner, hot-word and producing-area requests, while onResume, pull-to-refresh and
 * load-more all go through getgoods, which reads the shared page counter to decide whether to
 * replace or append the gift list. The list fields are filled by network callbacks and later read
 * by click listeners by position, so a clicked position always maps into whatever list the latest
 * response stored. A scroll listener on the outer scroll view fades the title bar in and swaps
 * between two search boxes. Each gift card can toggle a favourite through a further request, and
 * the icon is updated from the server's reply message.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.LoginActivity;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SearchActivity;
import com.solranex.ceramicgiftpurchasing.SearchResultActivity;
import com.solranex.ceramicgiftpurchasing.SearchResultComActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import com.solranex.ceramicgiftpurchasing.entity.Advertisement;
import com.solranex.ceramicgiftpurchasing.entity.HotWord;
import com.solranex.ceramicgiftpurchasing.entity.ProducingArea;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.ImageCycleView;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.solranex.ceramicgiftpurchasing.widget.MyScrollView;
import com.solranex.ceramicgiftpurchasing.widget.ScrollViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced by a new list on each successful banner response; the carousel click handler reads
     * this field at click time.
     */
    private List<Advertisement> adLists = new ArrayList<Advertisement>();//轮播图片的列表
    /**
     * Gifts gathered across pages; cleared when page 1 is loaded and appended to for later pages.
     */
    private List<SpecialGifts> specialGiftses=new ArrayList<SpecialGifts>();//礼品列表
    private List<HotWord> hotSearchs=new ArrayList<HotWord>();//搜索热字列表
    /**
     * Swapped for a freshly parsed list on each successful response; the producing-area grid
     * listener indexes into this field by position.
     */
    private List<ProducingArea> producingArea=new ArrayList<ProducingArea>();//产区列表
    private String mParam1;
    private String mParam2;

    private ImageCycleView icAd;//滚动展示框

    private MyGridView mgv_HotWordSearch;//热子搜索
    private MyGridView mgv_ChanQuSearch;//产区显示
    private ImageView img_GoTop;//去顶部

    private RelativeLayout relativeLayoutSearch,relativeLayoutSearch2;//搜索显示框
    private ImageView imageLogo,imgMoRen;//首页logo显示状态
    private TextView tv_HomeChanju, tv_HomeChaju, tv_HomeKaFei, tv_HomeJu, tv_HomeGongYi, tv_HomeChenShe, tv_HomeZhuangshi, tv_HomeFenLei;//产品分类

    private LinearLayout ll_top;//标题横条
    private RecyclerView rv_GiftList;//礼品列表


    private RelativeLayout rl_searchLayout;//搜索查询

    /**
     * One-based page number sent as "page". It is reset to 1 by pull-to-refresh and onResume,
     * raised by load-more, and lowered again when a request fails, so a failed load-more is
     * retried with the same page.
     */
    private int page = 1;//页数
    /**
     * Sent as "pagesize" with every gift request.
     */
    private int pageSize = 30;//每页的礼品数量

    //下拉刷新上拉加载
    MaterialRefreshLayout mrlRefresh;
    private MyScrollView msw_ScrollView;

    private SpecialGiftsAdapter specialGiftsAdapter;

    private ChanQuSearchAdapter chanQuSearchAdapter;


    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay
     * even when newInstance is used.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // Values go into the arguments bundle rather than fields so that they survive the fragment
        // being re-created.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        //下拉刷新上拉加载

        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // With load-more on, reaching the bottom calls onRefreshLoadMore below.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setIsOverLay(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes getgoods clear the gathered gifts before adding the
                // new page, so a pull-down replaces the list.
                page = 1;
                isRefresh = true;
                getgoods();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request. getgoods then appends because page is no
                // longer 1, and its error path lowers it again.
                page++;
                isRefresh = true;
                getgoods();
            }
        });
        //滚动布局监听
        msw_ScrollView= (MyScrollView) view.findViewById(R.id.msw_ScrollView);
        rl_searchLayout = (RelativeLayout) view.findViewById(R.id.rl_searchLayout);
        relativeLayoutSearch = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearch);
        relativeLayoutSearch2 = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearch2);

        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // mutate gives this view its own copy of the background drawable, so later alpha changes
        // do not spread to other views sharing the same resource. It starts fully transparent,
        // which matches the scroll listener's y == 0 state.
        ll_top.getBackground().mutate().setAlpha(0);

        tv_HomeChanju = (TextView) view.findViewById(R.id.tv_HomeChanju);
        tv_HomeChaju = (TextView) view.findViewById(R.id.tv_HomeChaju);
        tv_HomeKaFei = (TextView) view.findViewById(R.id.tv_HomeKaFei);
        tv_HomeJu = (TextView) view.findViewById(R.id.tv_HomeJu);
        tv_HomeGongYi = (TextView) view.findViewById(R.id.tv_HomeGongYi);
        tv_HomeChenShe = (TextView) view.findViewById(R.id.tv_HomeChenShe);
        tv_HomeZhuangshi = (TextView) view.findViewById(R.id.tv_HomeZhuangshi);
        tv_HomeFenLei = (TextView) view.findViewById(R.id.tv_HomeFenLei);

        rv_GiftList = (RecyclerView) view.findViewById(R.id.rv_GiftList);

        icAd = (ImageCycleView) view.findViewById(R.id.icAd);

        mgv_HotWordSearch= (MyGridView) view.findViewById(R.id.mgv_HotWordSearch);
        mgv_ChanQuSearch=(MyGridView)view.findViewById(R.id.mgv_ChanQuSearch);

        img_GoTop = (ImageView) view.findViewById(R.id.img_GoTop);
        imageLogo=(ImageView)view.findViewById(R.id.imageLogo);
        imgMoRen= (ImageView) view.findViewById(R.id.imgMoRen);
        // The list is kept unfocusable so that focus changes do not scroll the enclosing scroll
        // view to it when items arrive.
        rv_GiftList.setFocusableInTouchMode(false);
        rv_GiftList.setFocusable(false);


        // The three requests run at once and each fills only its own view when its reply arrives,
        // in no fixed order. The gift list is loaded from onResume instead.
        advertisementlist();
        searchhotword();
        producingarea();
        // Each category label opens the search results with a display text, a category id from 1
        // to 7 and a search word.
        tv_HomeChanju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:餐具");
                bundle.putString("searchWordId","1");
                bundle.putString("searchWord","餐具");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeChaju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:茶具");
                bundle.putString("searchWordId","2");
                bundle.putString("searchWord","茶具");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeKaFei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:咖啡具");
                bundle.putString("searchWordId","3");
                bundle.putString("searchWord","咖啡具");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeJu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:酒具");
                bundle.putString("searchWordId","4");
                bundle.putString("searchWord","酒具");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeGongYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:工艺类");
                bundle.putString("searchWordId","5");
                bundle.putString("searchWord","工艺类");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeChenShe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:陈设类");
                bundle.putString("searchWordId","6");
                bundle.putString("searchWord","陈设类");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        tv_HomeZhuangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:装饰类");
                bundle.putString("searchWordId","7");
                bundle.putString("searchWord","装饰类");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        // The "all" entry sends id "0" and an empty search word instead of a category name.
        tv_HomeFenLei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("parameter","分类:全部");
                bundle.putString("searchWordId","0");
                bundle.putString("searchWord","");
                openActivity(SearchResultActivity.class,bundle);
            }
        });
        //搜索界面
        relativeLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SearchActivity.class);
            }
        });
        relativeLayoutSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SearchActivity.class);
            }
        });
        //去顶部
        img_GoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回开始
                msw_ScrollView.fullScroll(View.FOCUS_UP);

            }
        });


        // The vertical offset y picks one of three header states, and separately shows or hides
        // the back-to-top button.
        msw_ScrollView.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // At the very top the bar is fully transparent and the first search box is shown.
                if (y == 0) {
                    ll_top.getBackground().setAlpha(0);
                    relativeLayoutSearch.setVisibility(View.VISIBLE);
                    relativeLayoutSearch2.setVisibility(View.GONE);
                    imageLogo.setVisibility(View.VISIBLE);
                } else if (y < 255) {
                    imageLogo.setVisibility(View.VISIBLE);
                    ll_top.getBackground().setAlpha(y);
                } else {
                    ll_top.getBackground().setAlpha(255);
                    imageLogo.setVisibility(View.VISIBLE);
                    relativeLayoutSearch.setVisibility(View.GONE);
                    relativeLayoutSearch2.setVisibility(View.VISIBLE);

                }
                //显示返回界面
                if (y>DisplayUtils.getScreenHeightPixels(getActivity())/3){
                    img_GoTop.setVisibility(View.VISIBLE);
                }else {
                    img_GoTop.setVisibility(View.GONE);
                }
            }
        });

        // Two columns with vertical scrolling turned off, so the list lays out every row at full
        // height and the outer MyScrollView does all the scrolling.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_GiftList.setLayoutManager(manager);



        // The banner is sized to screen height / 3.5, truncated to an int: 1920 px gives 548. The
        // cast requires icAd's parent to be a LinearLayout.
        int h = (int) (DisplayUtils.getScreenHeightPixels(getActivity()) / 3.5);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icAd.getLayoutParams();
        layoutParams.height = h;
        icAd.setLayoutParams(layoutParams);

        Timber.d(BaseApplication.id+"");
        // Passes the area's name and its three integer ids to the results screen, read from the
        // current producingArea list at the clicked position.
        mgv_ChanQuSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle=new Bundle();
                bundle.putString("address",producingArea.get(position).getNvc_ceramic_product_area());
                bundle.putInt("shengid",producingArea.get(position).getI_p_identifier());
                bundle.putInt("shiid",producingArea.get(position).getI_c_identifier());
                bundle.putInt("quid",producingArea.get(position).getI_co_identifier());
                openActivity(SearchResultActivity.class,bundle);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display after onCreateView, so the gift list
        // always restarts from page 1 when the fragment comes back.
        page = 1;
        getgoods();
    }

    private void producingarea(){
        // This request sends no body parameters.
        RequestParams requestParams=new RequestParams("http://shop.example/interface/producingarea");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is ignored and the grid keeps its previous adapter.
                if (!TextUtils.isEmpty(result)){
                    // Replies carry an envelope where errorCode 0 means success and "data" holds
                    // the payload. The string is parsed once for each field read.
                    int errorCode= JSON.parseObject(result).getIntValue("errorCode");
                    String data=JSON.parseObject(result).getString("data");

                    if (errorCode==0){
                        producingArea.clear();
                        // The data string is parsed as a JSON array, written back to text and then
                        // parsed into ProducingArea objects. The result replaces the field, so the
                        // clear above only empties the previous list.
                        producingArea= JSON.parseArray(JSONArray.parseArray(data).toJSONString(),ProducingArea.class);
                        // A new adapter is bound to the new list, so the adapter and the click
                        // listener read the same list instance.
                        chanQuSearchAdapter=new ChanQuSearchAdapter(producingArea);
                        mgv_ChanQuSearch.setAdapter(chanQuSearchAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void advertisementlist() {
        Timber.d("advertisementlist:11");

        // Identifies the client by source and version taken from BaseApplication.
        RequestParams requestParams = new RequestParams("http://shop.example/interface/advertisementlist");
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("advertisementlist:"+result);
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    // A non-zero errorCode, an empty reply or a network error all fall back to the
                    // placeholder image.
                    if (errorCode == 0) {
                        adLists.clear();
                        adLists = JSON.parseArray(data, Advertisement.class);
                        // An empty list also shows the placeholder image instead of the carousel.
                        if (adLists.size()==0){
                            imgMoRen.setVisibility(View.VISIBLE);
                            icAd.setVisibility(View.GONE);
                        }else {
                            imgMoRen.setVisibility(View.GONE);
                            icAd.setVisibility(View.VISIBLE);
                            // The carousel receives the list and calls back here for clicks and
                            // for loading each image.
                            icAd.setImageResources(adLists, new ImageCycleView.ImageCycleViewListener() {

                                @Override
                                public void onImageClick(int position, View imageView){// 单击图片处理事件
                                    if (!TextUtils.isEmpty(adLists.get(position).getNvc_image_url())&&adLists.get(position).getNvc_image_url().contains("http://")) {
                                        Uri uri = Uri.parse(adLists.get(position).getNvc_image_url());
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                }

                                @Override
                                public void displayImage(String imageURL, ImageView imageView) {
                                    Log.e("", "advertisementlist=" + imageURL);
                                    // Image loading is handed to the Universal Image Loader
                                    // singleton.
                                    ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader加载图片
                                }

                            });
                        }
                    } else {
                        imgMoRen.setVisibility(View.VISIBLE);
                        icAd.setVisibility(View.GONE);
                    }
                }else{
                    imgMoRen.setVisibility(View.VISIBLE);
                    icAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request hides the carousel the same way a failed reply does.
                imgMoRen.setVisibility(View.VISIBLE);
                icAd.setVisibility(View.GONE);
                Timber.d("advertisementlist:11"+ex.toString());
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
     * 首页为您精选
     */
    private void getgoods() {
        // Requests recommended gifts (is_choice=true) for the current page, sending the user id
        // and password from BaseApplication along with source, version, page and page size.
        RequestParams requestParams = new RequestParams("http://shop.example/interface/searchgoods");
        requestParams.addBodyParameter("uid", BaseApplication.id+"");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("pagesize", pageSize + "");
        requestParams.addBodyParameter("is_choice", "true");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                // Both the refresh and load-more indicators are stopped before parsing, whichever
                // one started the request, so they stop even when the reply is empty or reports an
                // error.
                mrlRefresh.finishRefreshLoadMore();
                mrlRefresh.finishRefreshing();
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    String msg=JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        List<SpecialGifts>list= JSON.parseArray(data,SpecialGifts.class);
                        // Page 1 replaces the gathered list and later pages append to it: 30 items
                        // from page 1 and then 30 from page 2 give 60.
                        if (page==1){
                            specialGiftses.clear();
                        }
                        specialGiftses.addAll(list);
                        // A new adapter over the gathered list is set after every successful
                        // reply, so any footer from an earlier adapter is dropped.
                        specialGiftsAdapter=new SpecialGiftsAdapter(specialGiftses);

                        // A page with no items adds the end-of-list footer view under the gifts.
                        if (list.size()==0 ) {
                            View footerView= LayoutInflater.from(rv_GiftList.getContext()).inflate(R.layout.view_home_bottom,null);
                            specialGiftsAdapter.addFooterView(footerView);
                        }
                        rv_GiftList.setAdapter(specialGiftsAdapter);
                    }else{
                        // For a non-zero errorCode the server's own "msg" text is shown to the
                        // user.
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@  "+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("无法连接服务器");
                Timber.d("@@@@ onError"+ex);
                mrlRefresh.finishRefreshLoadMore();
                mrlRefresh.finishRefreshing();
                // Undoes the load-more increment so the next attempt asks for the same page:
                // failing on page 3 sets page back to 2, and the next load-more asks for 3 again.
                // Page 1 is left as it is.
                if (page > 1) {
                    page--;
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
     * 收藏、取消收藏
     *
     * @param pid
     * @param img
     */
    private void operatlikegoods(String pid, final ImageView img) {
        // The server toggles the favourite for this product id, and its reply message decides
        // which heart icon the button shows.
        RequestParams requestParams = new RequestParams("http://shop.example/interface/operatlikegoods");
        requestParams.addBodyParameter("uid", BaseApplication.id+"");
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("pid", pid);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // The server message is shown whatever the errorCode.
                    CustomToast.showToast(msg);
                    if (errorCode == 0) {
                        // The icon is chosen by comparing the message text: the unfavourite
                        // message sets the empty heart and the favourite-success message sets the
                        // red heart. Any other message leaves the icon unchanged.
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

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    boolean isRefresh;

    /**
     * 筛选热字查询
     */
    private void searchhotword() {
        // Loads the hot search words shown under the search box.
        RequestParams requestParams = new RequestParams("http://shop.example/interface/searchhotword");
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Timber.d("hotSearch:"+result);
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        // Clear followed by addAll keeps the same list instance, so the click
                        // listener and the new adapter both see the refreshed words.
                        hotSearchs.clear();
                        List<HotWord> list;
                        list = JSON.parseArray(data, HotWord.class);
                        hotSearchs.addAll(list);
                        // The adapter and listener are set again on each successful reply. A click
                        // opens the combined search results with the chosen hot word.
                        mgv_HotWordSearch.setAdapter(new HotSearchAdapter(hotSearchs, getActivity()));
                        mgv_HotWordSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle=new Bundle();
                                bundle.putString("searchWord",hotSearchs.get(position).getHotword());
                                openActivity(SearchResultComActivity.class,bundle);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Adapter for the producing-area grid that reuses the hot-search item layout and shows each
     * area's name.
     */
    class ChanQuSearchAdapter extends BaseAdapter {
        private List<ProducingArea> lists;

        public ChanQuSearchAdapter(List<ProducingArea> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid rather than an exception.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from the hot-search item layout and sets its text to
            // the area name.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_home_hotsearch, null);
            TextView tv_HotSearch = (TextView) view.findViewById(R.id.tv_HotSearch);
            tv_HotSearch.setText(lists.get(position).getNvc_ceramic_product_area());
            return view;
        }

    }

    /**
     * Binds each recommended gift to a card in the two-column grid, including its price split,
     * square image, badges, favourite button and click into the detail screen.
     */
    class SpecialGiftsAdapter extends BaseQuickAdapter<SpecialGifts> {

        public SpecialGiftsAdapter(List<SpecialGifts> specialGiftses) {
            super(R.layout.adapter_home_specialgifts, specialGiftses);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final SpecialGifts s) {
            baseViewHolder.setText(R.id.tv_GiftsName, s.getName());
            String price=s.getPrice();
            Log.e("===","===="+price);
            // A price containing a point is split into a large integer part and a small decimal
            // part of the point plus at most two digits: "128.500" shows "128" and ".50", and
            // "99.9" shows "99" and ".9". A price without a point goes whole into the large field.
            if (price!=null&&price.contains(".")) {
                baseViewHolder.setText(R.id.tv_GiftsPrice, price.substring(0, price.indexOf(".")));
                TextView tv_GiftsPriceSmall= (TextView) baseViewHolder.getView(R.id.tv_GiftsPriceSmall);
                String tv_gifts=price.substring(price.indexOf("."));
                Log.e("===","===="+tv_gifts);
                if (tv_gifts.length()>3){
                    tv_gifts=tv_gifts.substring(0,3);
                }
                tv_GiftsPriceSmall.setText(tv_gifts);
            } else {
                baseViewHolder.setText(R.id.tv_GiftsPrice, price);
            }


            ImageView img_gifts = (ImageView) baseViewHolder.getView(R.id.img_Gifts);
            ImageView imgTuiJian= (ImageView) baseViewHolder.getView(R.id.imgTuiJian);
            final ImageView img_GiftsCollect = (ImageView) baseViewHolder.getView(R.id.img_GiftsCollect);
            // The square image side is (screen width − 64dp in pixels) / 2, one column's share. If
            // 64dp comes to 192 px on a 1080 px wide screen, the side is (1080 − 192) / 2 = 444
            // px.
            int w = (DisplayUtils.getScreenWidthPixels(getActivity()) - DisplayUtils.dp2px(getActivity(), 64.0F)) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_gifts.getLayoutParams();
            layoutParams.height = w;
            layoutParams.width = w;
            img_gifts.setLayoutParams(layoutParams);
            // The image field may hold comma-separated names. Only the first is shown, with the
            // prefix added, so "a.jpg,b.jpg" loads prefix + "a.jpg".
            if (s.getImg().contains(",")) {
                ImageLoader.getInstance().displayImage(s.getPrefiximg() + s.getImg().split(",")[0], img_gifts);
            } else {
                ImageLoader.getInstance().displayImage(s.getPrefiximg() + s.getImg(), img_gifts);

            }
            // The favourite button is shown only when usertype is "1".
            if (BaseApplication.usertype.equals("1")){
                img_GiftsCollect.setVisibility(View.VISIBLE);
            }else{
                img_GiftsCollect.setVisibility(View.GONE);
            }
            if (s.isIs_recommend()){
                imgTuiJian.setVisibility(View.GONE);
            }else{
                imgTuiJian.setVisibility(View.GONE);
            }
            // Status "1" marks the gift as already favourited. When nobody is logged in the icon
            // is not set here.
            if (BaseApplication.IsLogin) {
                if ("1".equals(s.getStatus())) {
                    baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.hongxin);
                } else {
                    baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.xin);
                }
            }
            // The customization badge follows the gift's isCustomization flag.
            if (s.isCustomization()) {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.GONE);
            }

            // When logged in, a click toggles the favourite and passes this same button so the
            // reply can change its icon; otherwise it opens the login screen.
            img_GiftsCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseApplication.IsLogin) {
                        operatlikegoods(s.getPid(), (ImageView) view);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });

            // Tapping the card opens the product details with pid, cid and the whole gift object,
            // which putSerializable requires to be Serializable.
            baseViewHolder.getView(R.id.rl_gifts_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("pid",s.getPid());
                    bundle.putString("cid",s.getCid());
                    bundle.putSerializable("SpecialGifts",s);
                    openActivity(ProductDetailsActivity.class,bundle);
                }
            });
        }
    }
}
