package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.solranex.ceramicgiftpurchasing.YGX.DingZhiActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectAddressActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    @Test
    public void searchByKeywordShowsCompaniesWithTheWordMarkedAndLoadsMore() {
        // Adds 11 companies named 青花瓷厂0 to 青花瓷厂10, each with one cup, so the keyword search has
        // more matches than its first page holds: 10 rows at first, 12 after loading more, as
        // asserted below.
        addShops(11, "青花");
        MainActivity main = home();
        click(main, R.id.relativeLayoutSearch);
        final SearchActivity search = next(main, SearchActivity.class);
        waitFor(filled(search, R.id.mgv_HotWordSearch));
        assertEquals("青花瓷|茶具|白瓷|潮州|", texts(search.findViewById(R.id.mgv_HotWordSearch)));

        type(search, R.id.editKeyWord, "青花");
        click(search, R.id.txtSearch);
        final SearchResultNewActivity result = next(search, SearchResultNewActivity.class);
        waitFor(filled(result, R.id.rv_GiftList));
        String shown = texts(result.findViewById(R.id.rv_GiftList));
        assertTrue(shown, shown.startsWith("景德镇青花瓷坊|"));
        assertTrue(shown, shown.contains("青花缠枝莲茶具套装|青花瓷餐具十件套|"));
        // With no ForegroundColorSpan on the title, the [0] below throws and the test fails; the
        // first span must cover exactly the searched keyword.
        Spanned title = (Spanned) ((android.widget.TextView) result.findViewById(R.id.tv1)).getText();
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("青花", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
        assertEquals(10, itemCount(result, R.id.rv_GiftList));

        ((MaterialRefreshLayout) result.findViewById(R.id.materia)).autoRefreshLoadMore();
        // Loading more appends the next page to the list; waiting for the count keeps the test
        // from reading the list before that page arrives.
        waitForItemCount(result, R.id.rv_GiftList, 12);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.rv_GiftList);
        // texts() walks only the rows the RecyclerView has attached, so scrolling to the last
        // position is what puts the 12th row on screen to be read.
        list.scrollToPosition(11);
        idle();
        // The last row is the company added with index 10 and its cup, the highest index addShops
        // gave.
        assertTrue(texts(list), texts(list).endsWith("青花瓷厂10|进入店铺|青花杯10|"));

        // a new search after paging starts again from its first page
        type(result, R.id.editKeyWord, "白瓷");
        // This search is typed into the result screen's own box, so the same
        // SearchResultNewActivity reloads instead of opening a new screen.
        click(result, R.id.txtSearch);
        waitForItemCount(result, R.id.rv_GiftList, 1);
        list.scrollToPosition(0);
        idle();
        assertTrue(texts(list), texts(list).startsWith("德化白瓷厂|"));

        // Reopening search shows the history newest first: the second keyword, then the first.
        click(main, R.id.relativeLayoutSearch);
        SearchActivity again = next(main, SearchActivity.class);
        assertEquals("白瓷|青花|", texts(again.findViewById(R.id.listViewHistory)));
    }

    @Test
    public void categoryListSortsFiltersByPriceAndPagesWithTheSameFilters() {
        addShops(25, "青花"); // 25 more tea sets, 10.00 to 34.00
        MainActivity main = home();
        // The tea-set shortcut on the home tab opens the category list, which asks for 20 rows a
        // page rather than the 10 of the keyword search.
        click(main, R.id.tv_HomeChaju);
        SearchResultActivity list = next(main, SearchResultActivity.class);
        waitFor(filled(list, R.id.rv_GiftList));
        assertEquals("茶具", text(list, R.id.txtType));
        assertEquals(20, itemCount(list, R.id.rv_GiftList));

        click(list, R.id.relativeLayoutPaiXu);
        choose(list, 2); // 价格从底到高
        // After sorting by price, the cheapest added cup at 10.00 must lead; waiting on the first
        // name rather than the count tells the re-sorted list from the old one, since both hold 20
        // rows.
        waitFor(shows(list, "青花杯0"));
        ((MaterialRefreshLayout) list.findViewById(R.id.materia)).autoRefreshLoadMore();
        waitForItemCount(list, R.id.rv_GiftList, 27);
        // Rows from index 24 on are the dearest added cup at 34.00 and two seeded products that
        // sort after it.
        assertEquals("青花杯24|德化白瓷功夫茶杯|青花缠枝莲茶具套装|", names(list, 24));

        // Price range 30 to 100: the added cups 20 to 24 cost 30.00 to 34.00, which with 德化白瓷功夫茶杯
        // gives the 6 rows asserted, while the tea set shown elsewhere at ¥368.00 falls outside.
        type(list, R.id.editDi, "30");
        type(list, R.id.editGao, "100");
        click(list, R.id.txtFinish);
        waitForItemCount(list, R.id.rv_GiftList, 6);
        assertEquals("青花杯20|青花杯21|青花杯22|青花杯23|青花杯24|德化白瓷功夫茶杯|", names(list, 0));
    }

    @Test
    public void areaListFiltersByRegionTypeAndParameterAndLikesAProduct() {
        // Liking a product at the end needs a logged-in user.
        loginAs(BUYER);
        MainActivity main = home();
        ((GridView) main.findViewById(R.id.mgv_ChanQuSearch)).performItemClick(null, 0, 0); // 景德镇
        SearchResultActivity list = next(main, SearchResultActivity.class);
        waitFor(filled(list, R.id.rv_GiftList));
        assertEquals("景德镇", text(list, R.id.txtChanDi));
        assertEquals("青花缠枝莲茶具套装|青花瓷餐具十件套|", names(list, 0));

        click(list, R.id.relativeLayoutChanQu);
        // The trailing numbers are wheel id and row pairs: the country wheel turned to row 2, then
        // the city wheel to row 1.
        pickOnWheels(list, SelectAddressComActivity.class, R.id.finish, R.id.country, 2, R.id.city, 1); // 广东省 潮州市
        waitFor(shows(list, "骨瓷酒具礼盒"));
        assertEquals("广东省潮州市", text(list, R.id.txtChanDi));
        assertEquals("骨瓷酒具礼盒|陶瓷装饰挂盘|", names(list, 0));

        click(list, R.id.relativeLayoutShaiXuan);
        // The filter popup is kept in a private field and is not in the activity's view tree, so
        // it is reached by reflection.
        View popup = ((PopupWindow) field(list, "shaixuanpopupWindow")).getContentView();
        popup.findViewById(R.id.linearlayout7).performClick(); // 装饰类
        final ExpandableListView groups = (ExpandableListView) popup.findViewById(R.id.expandablelistview);
        // The groups for the chosen type are loaded after the tap, so the expandable list has no
        // adapter until they arrive.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getExpandableListAdapter() != null;
            }
        });
        // Group 0, child 0 is built straight from the adapter, so it can be read and tapped
        // without laying out the popup.
        View firstRow = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
        assertEquals("青花瓷", text(firstRow, R.id.textView1));
        firstRow.findViewById(R.id.linear3).performClick(); // 材质:粉彩
        popup.findViewById(R.id.txtSearch2).performClick();
        waitForItemCount(list, R.id.rv_GiftList, 1);
        assertEquals("装饰类", text(list, R.id.txtType));
        assertEquals("陶瓷装饰挂盘|", names(list, 0));

        // The row is bound afresh by the private row helper, so its like button can be tapped
        // although the list was never laid out.
        row(list, 0).findViewById(R.id.img_GiftsCollect).performClick();
        assertEquals("收藏成功", waitForToast());
        synchronized (store()) {
            assertTrue(store().likes.contains("1:107"));
        }
    }

    @Test
    public void companySearchFromAHotWordFiltersByTypeAndRegion() {
        MainActivity main = home();
        ((GridView) main.findViewById(R.id.mgv_HotWordSearch)).performItemClick(null, 1, 1); // 茶具
        SearchResultComActivity list = next(main, SearchResultComActivity.class);
        waitFor(filled(list, R.id.recyclerViewSearchCom));
        // performItemClick with position 1 is treated like a tap on the second hot word.
        assertEquals("景德镇青花瓷坊|德化白瓷厂|", companies(list));

        click(list, R.id.relativeLayoutType);
        pickOnWheels(list, SelectCompanyTypeActivity.class, R.id.txtFinishType, R.id.wvType, 2); // 艺术陶瓷
        waitForItemCount(list, R.id.recyclerViewSearchCom, 1);
        assertEquals("艺术陶瓷", text(list, R.id.txtQiYeType));
        assertEquals("景德镇青花瓷坊|", companies(list));

        click(list, R.id.relativeLayoutType);
        // Row 0 clears the type filter, so the list returns to both companies.
        pickOnWheels(list, SelectCompanyTypeActivity.class, R.id.txtFinishType, R.id.wvType, 0); // 不限
        waitForItemCount(list, R.id.recyclerViewSearchCom, 2);
        click(list, R.id.relativeLayoutDiQu);
        pickOnWheels(list, SelectAddressActivity.class, R.id.txtFinish, R.id.wvProvince, 3); // 福建省
        // Waiting on the exact names rather than a count makes sure the province filter has
        // applied, not just that some reload finished.
        waitFor(() -> "德化白瓷厂|".equals(companies(list)));
        // Clearing the type puts the label back to its default.
        assertEquals("企业类型", text(list, R.id.txtQiYeType));
        assertEquals("福建省", text(list, R.id.txtAddress));
    }

    @Test
    public void productPageServesItsPageRecordsBrowsingAddsToCartAndCustomises() throws Exception {
        loginAs(BUYER);
        MainActivity main = home();
        click(main, R.id.relativeLayoutSearch);
        SearchActivity search = next(main, SearchActivity.class);
        waitFor(filled(search, R.id.mgv_HotWordSearch));
        ((GridView) search.findViewById(R.id.mgv_HotWordSearch)).performItemClick(null, 0, 0); // 青花瓷
        SearchResultNewActivity result = next(search, SearchResultNewActivity.class);
        waitFor(filled(result, R.id.rv_GiftList));
        result.findViewById(R.id.iv1).performClick();
        ProductDetailsActivity details = next(result, ProductDetailsActivity.class);

        WebView web = (WebView) details.findViewById(R.id.webViewDetail);
        // Robolectric's WebView loads nothing, so the page is fetched from the last URL the screen
        // gave it and checked as text.
        String page = get(shadowOf(web).getLastLoadedUrl());
        // The logged-in buyer sees the price and no login prompt.
        assertTrue(page, page.contains("青花缠枝莲茶具套装") && page.contains("¥368.00") && !page.contains("登录后购买"));
        // Each bridge call runs one JS-interface method as the page would; companyInfo starts the
        // showroom for company 2.
        bridge(web, "companyInfo");
        Intent company = shadowOf(details).getNextStartedActivity();
        assertEquals(EnterpriseDetailsActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("2", company.getStringExtra("cid"));
        bridge(web, "shareClick");
        // gotoLogin must start LoginActivity; the shareClick call before it only has to run
        // without throwing.
        bridge(web, "gotoLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.relativeLayoutSearch);
        SearchActivity back = next(main, SearchActivity.class);
        // Having opened a product, the browsing section is no longer empty, and the cache list
        // liulan holds the product as its first entry.
        assertEquals(View.GONE, back.findViewById(R.id.txtNoContent).getVisibility());
        assertTrue(String.valueOf(BaseApplication.aCache.getAsList("liulan").get(0)).contains("\"pid\":\"101\""));
        click(back, R.id.img_DeleteHistory); // emptying the search history keeps what was browsed
        // tv2 of the dialog that the delete button shows is taken as the confirming button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        assertEquals(View.VISIBLE, back.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(1, BaseApplication.aCache.getAsList("liulan").size());

        click(details, R.id.tv_AddToShoppingCart);
        assertEquals("成功加入购物车", waitForToast());
        synchronized (store()) {
            assertEquals(101, store().carts.values().iterator().next().getIntValue("pid"));
        }

        // Customising passes the order quantity and seller id on to DingZhiActivity as string
        // extras.
        click(details, R.id.txtDingZhi);
        Intent custom = shadowOf(details).getNextStartedActivity();
        assertEquals(DingZhiActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("10", custom.getStringExtra("num"));
        assertEquals("2", custom.getStringExtra("i_seller_identifier"));
    }

    @Test
    public void visitorOnAProductPageIsSentToLogIn() throws Exception {
        // No loginAs here: visitor() in the base class left the app logged out.
        MainActivity main = home();
        click(main, R.id.relativeLayoutSearch);
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.editKeyWord, "酒具");
        click(search, R.id.txtSearch);
        SearchResultNewActivity result = next(search, SearchResultNewActivity.class);
        waitFor(filled(result, R.id.rv_GiftList));
        result.findViewById(R.id.iv1).performClick();
        ProductDetailsActivity details = next(result, ProductDetailsActivity.class);

        String page = get(shadowOf((WebView) details.findViewById(R.id.webViewDetail)).getLastLoadedUrl());
        assertTrue(page, page.contains("骨瓷酒具礼盒") && page.contains("登录后购买"));
        click(details, R.id.tv_AddToShoppingCart);
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        synchronized (store()) {
            assertTrue(store().carts.isEmpty());
        }
    }

    @Test
    public void showroomServesItsPageOpensAProductSharesAndSearches() throws Exception {
        loginAs(BUYER);
        MainActivity main = home();
        ((GridView) main.findViewById(R.id.mgv_HotWordSearch)).performItemClick(null, 0, 0); // 青花瓷
        SearchResultComActivity list = next(main, SearchResultComActivity.class);
        waitFor(filled(list, R.id.recyclerViewSearchCom));
        row(list, R.id.recyclerViewSearchCom, 0).findViewById(R.id.ll_enterprise_item).performClick();
        EnterpriseDetailsActivity room = next(list, EnterpriseDetailsActivity.class);

        WebView web = (WebView) room.findViewById(R.id.webview);
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("景德镇青花瓷坊") && page.contains("0798-0000002"));
        // The showroom page embeds its products as a JSON array between the 12-character marker
        // "var goods = " and ";function openGoods", so that slice is parsed to get a real product
        // to open.
        JSONArray goods = JSON.parseArray(page.substring(page.indexOf("var goods = ") + 12, page.indexOf(";function openGoods")));
        JSONObject first = goods.getJSONObject(0);
        // goToDetail takes the company id, product id and the product's JSON, all as strings.
        bridge(web, "goToDetail", first.getString("cid"), first.getString("pid"), first.toJSONString());
        ProductDetailsActivity details = next(room, ProductDetailsActivity.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.txtDingZhi).getVisibility());
        assertTrue(get(shadowOf((WebView) details.findViewById(R.id.webViewDetail)).getLastLoadedUrl()).contains("青花缠枝莲茶具套装"));

        // This shareClick takes three strings; bridge finds the method by argument count, so it is
        // a different overload from the one called with none.
        bridge(web, "shareClick", "logo", "景德镇青花瓷坊", "intro");
        type(room, R.id.editKeyWord, "白瓷");
        click(room, R.id.txtSearch);
        SearchResultNewActivity result = next(room, SearchResultNewActivity.class);
        waitFor(filled(result, R.id.rv_GiftList));
        assertTrue(texts(result.findViewById(R.id.rv_GiftList)).startsWith("德化白瓷厂|"));
    }

    @Test
    public void favouriteProductsListAndRemove() {
        loginAs(BUYER);
        // Plain start instead of home(): these tests go to the user's lists and do not need the
        // home grids loaded.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.txtCollectGuanLi);
        CollectProductActivity likes = next(main, CollectProductActivity.class);
        waitFor(filled(likes, R.id.recyclerViewCollectProduct));
        assertEquals("青花缠枝莲茶具套装", text(row(likes, R.id.recyclerViewCollectProduct, 0), R.id.tv_name));
        assertEquals("¥368.00", text(row(likes, R.id.recyclerViewCollectProduct, 0), R.id.txtPrice)); // the price now, not the old one

        row(likes, R.id.recyclerViewCollectProduct, 0).findViewById(R.id.img_CancelCollection).performClick();
        // Removal goes through an AlertDialog; only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("取消收藏", waitForToast());
        waitForItemCount(likes, R.id.recyclerViewCollectProduct, 0);
        assertEquals(View.VISIBLE, likes.findViewById(R.id.txtNoIndent).getVisibility());
        synchronized (store()) {
            assertTrue(store().likes.isEmpty());
        }
    }

    @Test
    public void followedCompaniesListOpenAndUnfollow() {
        loginAs(BUYER);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.txtGuangZhuQiYe);
        GuangZhuQiYeActivity follows = next(main, GuangZhuQiYeActivity.class);
        waitFor(filled(follows, R.id.recyclerViewGuanZhu));
        assertEquals("景德镇青花瓷坊", text(row(follows, R.id.recyclerViewGuanZhu, 0), R.id.tv_company_name2));

        row(follows, R.id.recyclerViewGuanZhu, 0).findViewById(R.id.linearLayoutQiYeItem).performClick();
        assertEquals("2", next(follows, EnterpriseDetailsActivity.class).getIntent().getStringExtra("cid"));

        row(follows, R.id.recyclerViewGuanZhu, 0).findViewById(R.id.img_CancelCollection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("取消关注", waitForToast());
        waitForItemCount(follows, R.id.recyclerViewGuanZhu, 0);
        assertEquals(View.VISIBLE, follows.findViewById(R.id.txtNoIndent).getVisibility());
        synchronized (store()) {
            assertTrue(store().follows.isEmpty());
        }
    }

    // ---- helpers ----

    /** Puts back what the tests change in the stand-in (it lives for the whole class). */
    @After
    public void reseed() {
        // A new Store carries the seeded data, which is copied into the running store; the captcha
        // codes are cleared by the base class before each test instead.
        Store seed = new Store();
        synchronized (store()) {
            // Clearing users and products before refilling also drops what addShops added.
            store().users.clear();
            store().users.putAll(seed.users);
            store().products.clear();
            store().products.putAll(seed.products);
            store().carts.clear();
            store().likes.clear();
            store().likes.addAll(seed.likes);
            store().follows.clear();
            store().follows.addAll(seed.follows);
        }
    }

    /** n more companies, each with one product on shelf whose name holds the word. */
    private void addShops(int n, String word) {
        // Ids start at 900 so as to stay apart from the seeded ones; with n = 25 they run from 900
        // to 924.
        synchronized (store()) {
            for (int i = 0; i < n; i++) {
                JSONObject c = new JSONObject();
                c.put("id", 900 + i);
                c.put("usertype", "2");
                c.put("companyname", word + "瓷厂" + i);
                store().users.put(900 + i, c);
                JSONObject p = new JSONObject();
                p.put("pid", 900 + i);
                p.put("cid", 900 + i);
                p.put("name", word + "杯" + i);
                // Price 10 + i makes the cups cost 10.00 for i = 0 up to 34.00 for i = 24.
                p.put("price", String.valueOf(10 + i) + ".00");
                p.put("images", "/Upload/goods/9.png");
                p.put("state", 1);
                p.put("stock", 5);
                p.put("type", 2);
                store().products.put(900 + i, p);
            }
        }
    }

    /** Row i of a list as its adapter shows it, bound afresh (so a row off screen can be read and tapped). */
    private static View row(Activity a, int i) {
        // Defaults to the product list that the search and category screens use.
        return row(a, R.id.rv_GiftList, i);
    }

    private static View row(Activity a, int listId, int i) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        RecyclerView.Adapter ad = list.getAdapter();
        // A new holder bound at position i stands apart from the laid-out children, so any
        // position can be read, on screen or not.
        RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The product names from row {@code from} on. */
    private static String names(Activity a, int from) {
        StringBuilder b = new StringBuilder();
        // Reads the count again on each pass and binds each row afresh, so it sees whatever the
        // adapter holds at that moment.
        for (int i = from; i < itemCount(a, R.id.rv_GiftList); i++) {
            b.append(text(row(a, i), R.id.tv_GiftsName)).append('|');
        }
        return b.toString();
    }

    private static Callable<Boolean> shows(final Activity a, final String first) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matching the name followed by '|' requires the first row's name to equal it
                // exactly, not just begin with it.
                return itemCount(a, R.id.rv_GiftList) > 0 && names(a, 0).startsWith(first + "|");
            }
        };
    }

    /** Taps row i of the sort / type drop-down the screen shows. */
    private static void choose(Activity a, int i) {
        // The sort and type drop-down lives in the private field popupWindow; the tap goes through
        // the ListView's item listener with position and id both i.
        ListView rows = (ListView) ((PopupWindow) field(a, "popupWindow")).getContentView().findViewById(R.id.listViewProductZhanKai);
        rows.performItemClick(null, i, i);
        idle();
    }

    private static String companies(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < itemCount(a, R.id.recyclerViewSearchCom); i++) {
            b.append(text(row(a, R.id.recyclerViewSearchCom, i), R.id.tv_EnterpriseName)).append('|');
        }
        return b.toString();
    }

    /** What the WebView would show: the page fetched from the stand-in. */
    private static String get(String url) throws Exception {
        // The "\\A" delimiter makes the whole response one token.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Calls a method of the page's JS bridge as the page would. */
    private static void bridge(WebView web, String method, String... args) throws Exception {
        // The page's interface is registered under the name tclg; its class is found at run time,
        // so the method is looked up by name and count of String parameters.
        Object tclg = shadowOf(web).getJavascriptInterface("tclg");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = tclg.getClass().getMethod(method, types);
        // setAccessible lets the call go through even when the interface class itself is not
        // public.
        m.setAccessible(true);
        m.invoke(tclg, (Object[]) args);
        idle();
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there,
     * not in a superclass.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen with the home tab's lists loaded from the stand-in. */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitFor(filled(main, R.id.mgv_HotWordSearch));
        waitFor(filled(main, R.id.mgv_ChanQuSearch));
        return main;
    }

    private static Callable<Boolean> filled(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = a.findViewById(id);
                // RecyclerView is not an AdapterView, so it is checked on its own; any other kind
                // of view is cast below, and a failing cast counts as not yet in waitFor until it
                // times out.
                if (v instanceof RecyclerView) {
                    return ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0;
                }
                return ((AdapterView<?>) v).getAdapter() != null && ((AdapterView<?>) v).getAdapter().getCount() > 0;
            }
        };
    }
}
