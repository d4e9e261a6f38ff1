/*
 * Shows one company's products as a two-column grid and lets the user pick a sort option and a
 * product type from a drop-down list, and mark products as favourites. onCreateView builds the
 * grid and popup, then calls companyofgoods, which posts the company id from the arguments and
 * swaps in a new grid adapter over the parsed goods. The two header labels each open the same
 * popup window, filled from the shared searchList, and a row tap records the choice, restyles the
 * label and reloads the goods. The favourite heart calls operatlikegoods, which updates the icon
 * and the matching entries in goodsLists through setCollectStatus.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import com.solranex.ceramicgiftpurchasing.entity.ProductSearch;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.FixedPopupWindow;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Enterprise_ProductFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View views;
    private RecyclerView rv_GiftList;
    private TextView txtPaiXu, txtType;
    /**
     * Backing list of the grid; SpecialGiftsAdapter takes this reference when constructed, so
     * replacing it requires a new adapter.
     */
    private List<SpecialGifts> goodsLists = new ArrayList<>();
    private String goodslist = "";
    private String comId = "";
    private View linearLayoutLineTitle2;
    private ListView listViewProductZhanKai;
    /**
     * Shared by both popups: holds three entries while the sort list is open and four while the
     * type list is open, and onItemClick tells the two apart by that size.
     */
    private List<ProductSearch> searchList = new ArrayList<ProductSearch>();
    /**
     * True while the sort popup is closed, so the next tap on txtPaiXu opens it; the type flag
     * below works the same way for txtType.
     */
    private boolean isPaXu = true;
    private boolean isType = true;
    private SearchAdapter searchAdapter;
    /**
     * Placeholder until onCreateView replaces it with the full-screen popup built on
     * popupwindow_product.
     */
    private FixedPopupWindow popupWindow = new FixedPopupWindow();
    private SpecialGiftsAdapter specialGiftsAdapter;
    /**
     * Id of the chosen sort entry (0, 1 or 2); it starts at 0, so the first entry is flagged when
     * the sort list is first built.
     */
    private int sort;
    /**
     * Id of the chosen type entry; null until the first pick, so no type entry is flagged on first
     * open and SearchAdapter then flags row 0.
     */
    private String searchWordId;
    private boolean isRefresh;

    public Enterprise_ProductFragment() {
    }

    /**
     * Packs both strings into the arguments Bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static Enterprise_ProductFragment newInstance(String param1, String param2) {
        Enterprise_ProductFragment fragment = new Enterprise_ProductFragment();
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
            // The first argument becomes the cid sent by companyofgoods, so it must be the company
            // id.
            comId = mParam1;
            Timber.d("@@@ goodslist=" + goodslist);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise__product, container, false);
        rv_GiftList = view.findViewById(R.id.rv_GiftList);
        txtPaiXu = view.findViewById(R.id.txtPaiXu);
        txtType = view.findViewById(R.id.txtType);
        linearLayoutLineTitle2 = view.findViewById(R.id.linearLayoutLineTitle2);
        rv_GiftList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        specialGiftsAdapter = new SpecialGiftsAdapter();
        // The popup content is inflated once here and reused; showPopWindow looks up its ListView
        // on each open.
        views = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_product, null);
        popupWindow = new FixedPopupWindow(views, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        rv_GiftList.setAdapter(specialGiftsAdapter);
        // The first load starts before the listeners are attached; until it returns, the grid
        // shows the empty goodsLists.
        companyofgoods();
        txtPaiXu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening: the label turns red and the sort entries are rebuilt with the entry
                // whose id equals sort flagged, e.g. sort == 2 flags the second entry.
                if (isPaXu) {
                    isPaXu = false;
                    searchList.clear();
                    txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    searchList.add(new ProductSearch("综合", "0", sort == 0));
                    searchList.add(new ProductSearch("价格从高到低", "2", sort == 2));
                    searchList.add(new ProductSearch("价格从低到高", "1", sort == 1));

                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow();
                } else {
                    // Closing without a pick: the label stays red with the paixu icon if a
                    // choice's name is shown, otherwise it returns to dark with paixu1.
                    isPaXu = true;
                    if (!"排序".equals(txtPaiXu.getText().toString())) {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        txtPaiXu.setTextColor(getResources().getColor(R.color.colorTextDark));
                        Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        txtPaiXu.setCompoundDrawables(null, null, nav_up, null);
                    }
                    popupWindow.dismiss();
                    // Cleared so the list is empty until the next open rebuilds it.
                    searchList.clear();
                }
            }
        });
        txtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isType) {
                    isType = false;
                    txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtType.setCompoundDrawables(null, null, nav_ups, null);
                    searchList.clear();
                    // Each entry's id is compared as a string with searchWordId, so only the
                    // previous pick is flagged.
                    searchList.add(new ProductSearch("不限", "0", "0".equals(searchWordId)));
                    searchList.add(new ProductSearch("茶具", "2", "2".equals(searchWordId)));
                    searchList.add(new ProductSearch("咖啡具", "3", "3".equals(searchWordId)));
                    searchList.add(new ProductSearch("酒具", "4", "4".equals(searchWordId)));

                    searchAdapter = new SearchAdapter(searchList);
                    showPopWindow();
                } else {
                    isType = true;
                    // Same restore rule as the sort label: any text other than the default type
                    // label means a type is chosen.
                    if (!"类型".equals(txtType.getText().toString())) {
                        txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu);
                        nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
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
        return view;
    }


    private void showPopWindow() {
        // Stays -1 if the platform has no status_bar_height dimension.
        int statusBarHeight1 = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Timber.d("@@@statusBarHeight1= " + statusBarHeight1);
        // On API 24 exactly, the popup is placed at an absolute y of the status bar height plus
        // 98dp; on other levels it drops down under linearLayoutLineTitle2.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(linearLayoutLineTitle2, 0, 0, statusBarHeight1 + DisplayUtils.dp2px(getActivity(), 98f));
            popupWindow.update();
        } else {
            popupWindow.showAsDropDown(linearLayoutLineTitle2);
        }
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The list is re-bound to the adapter built just before this call, so it shows whichever
        // option set the tapped label prepared.
        listViewProductZhanKai = views.findViewById(R.id.listViewProductZhanKai);
        listViewProductZhanKai.setAdapter(searchAdapter);
        listViewProductZhanKai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                isRefresh = true;


                // Exactly one entry ends up selected: the tapped row is set and every other row is
                // cleared.
                for (int i = 0; i < searchList.size(); i++) {
                    if (i == position) {
                        searchList.get(i).setSelect(true);
                    } else {
                        searchList.get(i).setSelect(false);
                    }
                }
                // Three entries means the sort list is open: the label shows the picked name and
                // sort takes its id, e.g. tapping the third row sets sort to 1.
                if (searchList.size() == 3) {

                    txtPaiXu.setText(searchList.get(position).getName());
                    isPaXu = true;
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtPaiXu.setCompoundDrawables(null, null, nav_ups, null);
                    // The id strings built in the click listener are all numeric, so parseInt
                    // cannot fail here.
                    sort = Integer.parseInt(searchList.get(position).getId());
                } else if (searchList.size() == 4) {
                    isType = true;
                    searchWordId = searchList.get(position).getId();
                    // Picking the "不限" entry resets the label to its default text and dark style,
                    // so the header's restore check later treats it as unchosen.
                    if (searchList.get(position).getName().equals("不限")) {
                        txtType.setText("类型");
                        txtType.setTextColor(getResources().getColor(R.color.colorTextDark));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                        nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
                    } else {
                        txtType.setText(searchList.get(position).getName());
                        txtType.setTextColor(getResources().getColor(R.color.colorTextRed));
                        Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                        nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                        txtType.setCompoundDrawables(null, null, nav_ups, null);
                    }
                }
                // Refreshes the check marks before dismissing; the flags live in the same objects
                // that the next open reads through sort and searchWordId.
                searchAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // Reloads the goods after every pick, which also replaces the grid adapter.
                companyofgoods();
                Timber.d("@@@@ 执行了");
            }

        });
    }


    private void companyofgoods() {
        final RequestParams params = new RequestParams("http://api.example/interface/companyofgoods");
        // Every request sends the logged-in user's id, password, source and app version from
        // BaseApplication.
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        // Empty when the fragment was created without arguments.
        params.addBodyParameter("cid", comId);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The reply is parsed three times, once per field; errorCode reads as 0 when
                    // absent, so a reply without it goes down the success path.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        // The goods array sits under data.goodslist and is parsed into
                        // SpecialGifts objects.
                        goodslist = JSON.parseObject(data).getString("goodslist");
                        goodsLists = JSON.parseArray(JSONArray.parseArray(goodslist).toJSONString(), SpecialGifts.class);

                        // A new adapter is needed because goodsLists now points to a new list that
                        // the old adapter does not hold.
                        specialGiftsAdapter = new SpecialGiftsAdapter();
                        rv_GiftList.setAdapter(specialGiftsAdapter);

                    } else {
                        // A non-zero errorCode shows the server's message, while an empty body or
                        // a transport error shows the saverFail string.
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(x.app().getString(R.string.saverFail));
                }
                Timber.d("@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                CustomToast.showToast(x.app().getString(R.string.saverFail));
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
     * Updates every entry with the given pid, so a rebind after scrolling shows the same heart as
     * the icon just changed; entries with a null pid are skipped.
     */
    private void setCollectStatus(String pid, String status) {
        for (SpecialGifts g : goodsLists) {
            if (g.getPid() != null && g.getPid().equals(pid)) {
                g.setStatus(status);
            }
        }
    }

    /**
     * Toggles the favourite state of one product; the server's reply message decides whether the
     * heart turns red or empty.
     */
    private void operatlikegoods(final String pid, final ImageView img) {
        final RequestParams params = new RequestParams("http://api.example/interface/operatlikegoods");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        params.addBodyParameter("pid", pid);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // The message is toasted whatever the errorCode; on failure the icon and
                    // stored status stay as they were.
                    CustomToast.showToast(msg);
                    if (errorCode == 0) {
                        // "取消收藏" means the favourite was removed: the outline heart and status
                        // "0"; "收藏成功" means it was added: the red heart and status "1".
                        if ("取消收藏".equals(msg)) {
                            img.setImageResource(R.mipmap.xin);
                            setCollectStatus(pid, "0");
                        } else if ("收藏成功".equals(msg)) {
                            img.setImageResource(R.mipmap.hongxin);
                            setCollectStatus(pid, "1");
                        }
                    }
                }

            }

            // Network errors are ignored, so the heart keeps its last state.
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
     * List adapter for the popup's options, marking the selected row with a check image.
     */
    class SearchAdapter extends BaseAdapter {


        /**
         * The constructor replaces this with the list passed in, so clearing the fragment's
         * searchList also empties this adapter.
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
            // Callers read rows through searchList by position instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Inflates a new row on each call without reusing the recycled view.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_select, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.txtSelect.setText(searchList.get(position).getName());
            // If no entry is selected, row 0 is flagged; once it is, hasSelection is true for the
            // later rows and their flags are left alone.
            if (position == 0 && !hasSelection()) {
                searchList.get(position).setSelect(true);
            } else if (!hasSelection()) {
                searchList.get(position).setSelect(false);
            }
            if (searchList.get(position).isSelect()) {
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Linear scan, returning true on the first selected entry and false for an empty list.
         */
        private boolean hasSelection() {
            for (ProductSearch item : searchList) {
                if (item.isSelect()) {
                    return true;
                }
            }
            return false;
        }

        class MyViewHolder {
            private TextView txtSelect;
            private ImageView imgSelect;
            /**
             * Bound from the layout but not read by getView.
             */
            private LinearLayout linearLayoutItem;

            public MyViewHolder(View itemView) {
                txtSelect = itemView.findViewById(R.id.txtSelect);
                imgSelect = itemView.findViewById(R.id.imgSelect);
                linearLayoutItem = itemView.findViewById(R.id.linearLayoutItemSelect);
            }
        }
    }


    /**
     * Grid adapter drawing each product with its image, split price, favourite heart and
     * customisation badge, and opening its details on tap.
     */
    class SpecialGiftsAdapter extends BaseQuickAdapter<SpecialGifts> {

        public SpecialGiftsAdapter() {
            super(R.layout.adapter_home_specialgifts, goodsLists);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final SpecialGifts good) {

            if (good.getShengid() != null) {
                // The province id must be a valid index into AddressData.PROVINCES, or the lookup
                // throws while binding.
                String s = AddressData.PROVINCES[Integer.parseInt(good.getShengid())];
            }
            final ImageView img_gifts = baseViewHolder.getView(R.id.img_Gifts);
            RelativeLayout rl_gifts_item = baseViewHolder.getView(R.id.rl_gifts_item);
            RelativeLayout view = baseViewHolder.getView(R.id.rl_gifts_bg);
            // Square image side: half of the screen width minus 64dp, e.g. a 1080 px screen where
            // the 64dp is 192 px gives (1080 - 192) / 2 = 444 px.
            int w = (DisplayUtils.getScreenWidthPixels(getActivity()) - DisplayUtils.dp2px(getActivity(), 64f)) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_gifts.getLayoutParams();
            layoutParams.height = w;
            layoutParams.width = w;
            img_gifts.setLayoutParams(layoutParams);
            baseViewHolder.setText(R.id.tv_GiftsName, good.getName())
                    .setText(R.id.tv_GiftsPrice, good.getPrice());
            String price = good.getPrice();
            Log.e("===", "====" + price);

            // The price is split at the first dot: "128.50" shows "128" large and ".50" small,
            // while "99.999" is cut to ".99", at most three characters including the dot.
            if (price != null && price.contains(".")) {
                baseViewHolder.setText(R.id.tv_GiftsPrice, price.substring(0, price.indexOf(".")));
                price = price.substring(price.indexOf("."));
                Log.e("===", "====" + price);
                if (price.length() > 3)
                    price = price.substring(0, 3);
                baseViewHolder.setText(R.id.tv_GiftsPriceSmall, price);
            } else {
                // A price with no dot is shown whole; the small part keeps whatever text the
                // layout or an earlier bind left there.
                baseViewHolder.setText(R.id.tv_GiftsPrice, price);
            }
            final ImageView img_GiftsCollect = baseViewHolder.getView(R.id.img_GiftsCollect);
            if ("1".equals(good.getStatus())) {
                baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.hongxin);
            } else {
                baseViewHolder.setImageResource(R.id.img_GiftsCollect, R.mipmap.xin);
            }
            // A customisation number of "1" shows the badge; a null value throws here.
            if (good.getCustomizationnumber().equals("1")) {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.imgDingZhi).setVisibility(View.GONE);
            }

            if (good.getImg() != null) {
                // For a comma-separated image list only the first name is loaded, joined to the
                // image prefix.
                if (good.getImg().contains(",")) {
                    ImageLoader.getInstance().displayImage(good.getPrefiximg() + good.getImg().split(",")[0], img_gifts);
                } else {
                    ImageLoader.getInstance().displayImage(good.getPrefiximg() + good.getImg(), img_gifts);
                }
            }
            // The heart is shown only for user type "1", and the click handler checks again before
            // sending the request.
            if (BaseApplication.usertype.equals("1")) {
                img_GiftsCollect.setVisibility(View.VISIBLE);
            } else {
                img_GiftsCollect.setVisibility(View.GONE);
            }
            img_GiftsCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseApplication.usertype.equals("1")) {
                        // The clicked view is passed so the reply can switch its icon without
                        // rebinding the row.
                        operatlikegoods(good.getPid(), (ImageView) view);
                    }
                }
            });
            rl_gifts_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen gets the product id, its company id and the whole
                    // SpecialGifts object, which putSerializable requires to be Serializable.
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", good.getPid());
                    bundle.putString("cid", good.getCid());
                    bundle.putSerializable("SpecialGifts", good);
                    openActivity(ProductDetailsActivity.class, bundle);
                }
            });
        }
    }

}
