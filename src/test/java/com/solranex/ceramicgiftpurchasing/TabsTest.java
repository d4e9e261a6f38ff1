/*
 * Exercises the five main tabs through MainActivity for a visitor, a buyer and a seller. Each test
 * selects a tab with tab(), which idles the looper and returns the fragment's view, then taps
 * views and list rows. names() reads a list by binding every row through its adapter. after()
 * pairs an action with a wait until those names differ from before, so each sort, filter or page
 * step waits for its reply; an action that leaves the names unchanged never satisfies that wait.
 * Pickers opened for a result are run by hand and answered through answer().
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cjj.MaterialRefreshLayout;
import com.solranex.ceramicgiftpurchasing.YGX.DingDanListActivity;
import com.solranex.ceramicgiftpurchasing.YGX.ProductManagementActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectAddressActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.fragment.EnterpriseFragment;
import com.solranex.ceramicgiftpurchasing.fragment.HomeFragment;
import com.solranex.ceramicgiftpurchasing.fragment.JionInFragment;
import com.solranex.ceramicgiftpurchasing.fragment.MineFragment;
import com.solranex.ceramicgiftpurchasing.fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of the main screen: home, products, companies, join and mine, for a visitor, a buyer and a seller. */
public class TabsTest extends AppTestBase {

    @Test
    public void homeShowsAdsHotWordsAreasAndFeaturedGiftsThatOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0, HomeFragment.class);
        RecyclerView gifts = (RecyclerView) home.findViewById(R.id.rv_GiftList);
        AdapterView<?> words = (AdapterView<?>) home.findViewById(R.id.mgv_HotWordSearch);
        AdapterView<?> areas = (AdapterView<?>) home.findViewById(R.id.mgv_ChanQuSearch);
        // All three lists and the ad carousel are filled by separate replies, so the wait holds
        // until each is in place.
        waitFor(() -> gifts.getAdapter() != null && words.getAdapter() != null && areas.getAdapter() != null
                && home.findViewById(R.id.icAd).getVisibility() == View.VISIBLE);
        // Once the ad is visible, the fallback image imgMoRen is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.imgMoRen).getVisibility());
        assertEquals("青花瓷|茶具|白瓷|潮州|", texts(words));
        assertEquals("景德镇|德化|潮州|", texts(areas));
        assertEquals(Arrays.asList("青花缠枝莲茶具套装", "青花瓷餐具十件套", "德化白瓷功夫茶杯", "骨瓷酒具礼盒"), names(gifts, R.id.tv_GiftsName));

        // the push-up at the end: page 2 holds no more featured gifts, so the list ends with its footer
        RecyclerView.Adapter<?> first = gifts.getAdapter();
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) home.findViewById(R.id.mrlRefresh);
        refresh.autoRefreshLoadMore();
        // Each reply installs a new adapter on the gift list, so a change in the adapter's
        // identity marks that the load-more reply has arrived.
        waitFor(() -> gifts.getAdapter() != first);
        assertEquals(4, names(gifts, R.id.tv_GiftsName).size());
        assertTrue(texts(gifts).endsWith("没有更多了|"));
        RecyclerView.Adapter<?> second = gifts.getAdapter();
        // A pull-down refresh reloads the first page, which carries no 没有更多了 footer.
        refresh.autoRefresh();
        waitFor(() -> gifts.getAdapter() != second);
        assertFalse(texts(gifts).contains("没有更多了"));

        // The tappable ad image sits two levels down inside icAd, and tapping it starts an
        // ACTION_VIEW intent carrying the ad's address.
        click(((ViewGroup) ((ViewGroup) home.findViewById(R.id.icAd)).getChildAt(0)).getChildAt(0));
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://shop.example/APPWeb/LatestActivity", ad.getDataString());

        clickItem(words, "茶具");
        assertEquals("茶具", started(main, SearchResultComActivity.class).getStringExtra("searchWord"));
        clickItem(areas, "德化");
        Intent area = started(main, SearchResultActivity.class);
        assertEquals("德化", area.getStringExtra("address"));
        // Tapping the area 德化 passes its province, city and county ids, 3, 301 and 30101, together
        // with its name.
        assertEquals(Arrays.asList(3, 301, 30101), Arrays.asList(area.getIntExtra("shengid", -1),
                area.getIntExtra("shiid", -1), area.getIntExtra("quid", -1)));
        home.findViewById(R.id.tv_HomeChaju).performClick();
        Intent type = started(main, SearchResultActivity.class);
        // The tea-set shortcut searches with the parameter "分类:茶具" and the type id "2".
        assertEquals("分类:茶具", type.getStringExtra("parameter"));
        assertEquals("2", type.getStringExtra("searchWordId"));
        home.findViewById(R.id.relativeLayoutSearch).performClick();
        started(main, SearchActivity.class);
        View tile = gifts.findViewHolderForAdapterPosition(0).itemView;
        tile.findViewById(R.id.rl_gifts_item).performClick();
        assertEquals("101", started(main, ProductDetailsActivity.class).getStringExtra("pid"));
        // A visitor who taps the heart is sent to LoginActivity instead of liking the gift.
        tile.findViewById(R.id.img_GiftsCollect).performClick();
        started(main, LoginActivity.class);
    }

    @Test
    public void buyerLikesAndUnlikesAGiftFromItsHomeTile() {
        loginAs(BUYER);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0, HomeFragment.class);
        RecyclerView gifts = (RecyclerView) home.findViewById(R.id.rv_GiftList);
        waitFor(() -> gifts.getAdapter() != null && gifts.getChildCount() > 0);
        ImageView heart = (ImageView) gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_GiftsCollect);
        // The buyer starts with gift 101 liked, so the heart shows hongxin; the first tap removes
        // "1:101" from the likes and shows xin, and the second tap restores both.
        assertEquals(R.mipmap.hongxin, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals("取消收藏", waitForToast());
        assertEquals(R.mipmap.xin, shadowOf(heart.getDrawable()).getCreatedFromResId());
        synchronized (store()) {
            assertFalse(store().likes.contains("1:101"));
        }
        // The toast record is cleared so that waitForToast picks up the second tap's toast and not
        // the first one's.
        ShadowToast.reset();
        heart.performClick();
        assertEquals("收藏成功", waitForToast());
        assertEquals(R.mipmap.hongxin, shadowOf(heart.getDrawable()).getCreatedFromResId());
        synchronized (store()) {
            assertTrue(store().likes.contains("1:101"));
        }
    }

    @Test
    public void productsSortByPriceAndFilterByTypeAndRegionPicker() {
        MainActivity main = start(MainActivity.class);
        View products = tab(main, 1, ProductFragment.class);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycleViewProduct);
        // Passing an empty before list makes after() wait only for the first load, which lists all
        // six seeded products.
        assertEquals(Arrays.asList("青花缠枝莲茶具套装", "青花瓷餐具十件套", "德化白瓷功夫茶杯", "白瓷咖啡杯碟", "骨瓷酒具礼盒", "陶瓷装饰挂盘"),
                after(list, new ArrayList<String>(), () -> { }));

        // Sorting by price from low to high reorders all six products and puts the sort name in
        // txtPaiXu.
        assertEquals(Arrays.asList("白瓷咖啡杯碟", "德化白瓷功夫茶杯", "陶瓷装饰挂盘", "骨瓷酒具礼盒", "青花缠枝莲茶具套装", "青花瓷餐具十件套"),
                after(list, () -> {
                    click(products.findViewById(R.id.relativeLayoutPaiXu));
                    clickItem(popupList(), "价格从低到高");
                }));
        assertEquals("价格从低到高", text(products, R.id.txtPaiXu));

        // The type filter 茶具 keeps the chosen price order, leaving two tea products.
        assertEquals(Arrays.asList("德化白瓷功夫茶杯", "青花缠枝莲茶具套装"), after(list, () -> {
            click(products.findViewById(R.id.relativeLayoutType));
            clickItem(popupList(), "茶具");
        }));
        assertEquals("茶具", text(products, R.id.txtType));

        // Choosing province, city and county narrows the list to the one product from 德化县.
        assertEquals(Arrays.asList("德化白瓷功夫茶杯"), after(list, () -> {
            click(products.findViewById(R.id.relativeLayoutChanQu));
            pickRegion(main, "福建省", "泉州市", "德化县");
        }));
        assertEquals("德化县", text(products, R.id.txtChanDi));

        // 全部 (the picker's first province) lifts the region again
        assertEquals(Arrays.asList("德化白瓷功夫茶杯", "青花缠枝莲茶具套装"), after(list, () -> {
            click(products.findViewById(R.id.relativeLayoutChanQu));
            // With no rows given, pickRegion taps nothing and finishes the picker on its first
            // entry, so txtChanDi shows 产地 again.
            pickRegion(main);
        }));
        assertEquals("产地", text(products, R.id.txtChanDi));
    }

    @Test
    public void productsFilterByPriceKeywordAndParametersOfPopupAndDrawer() {
        MainActivity main = start(MainActivity.class);
        View products = tab(main, 1, ProductFragment.class);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycleViewProduct);
        // This waits for the first load, so the changes that follow are measured against the full
        // list.
        after(list, new ArrayList<String>(), () -> { });

        // the drawer (opened by a swipe from the right edge): price range, then 完成
        DrawerLayout drawer = (DrawerLayout) products.findViewById(R.id.drawerLayout_search_result);
        // A price range of 100–400 leaves three products.
        assertEquals(Arrays.asList("青花缠枝莲茶具套装", "骨瓷酒具礼盒", "陶瓷装饰挂盘"), after(list, () -> {
            drawer.openDrawer(Gravity.RIGHT, false);
            type(products, R.id.editDi, "100");
            type(products, R.id.editGao, "400");
            click(products.findViewById(R.id.txtFinish));
        }));

        // The keyword is applied on top of the price range, so only one product is left.
        assertEquals(Arrays.asList("青花缠枝莲茶具套装"), after(list, () -> {
            type(products, R.id.editKeyWord, "青花");
            click(products.findViewById(R.id.txtSearch));
        }));

        // 重置 empties the price range
        assertEquals(6, after(list, () -> {
            type(products, R.id.editKeyWord, "");
            click(products.findViewById(R.id.txtChongzhi));
            click(products.findViewById(R.id.txtSearch));
        }).size());

        // 筛选: the popup's parameter pictures (ProductScreening), one picked, then 确定
        assertEquals(Arrays.asList("德化白瓷功夫茶杯", "白瓷咖啡杯碟"), after(list, () -> {
            click(products.findViewById(R.id.relativeLayoutShaiXuan));
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup's parameter entries arrive with their own reply, so the tap waits until 白瓷
            // is shown.
            waitFor(() -> findShown(popup, "白瓷") != null);
            clickShownText(popup, "白瓷");
            clickShownText(popup, "确定");
        }));

        // the drawer's parameter grid (getparameter) narrows it further
        assertEquals(Arrays.asList("白瓷咖啡杯碟"), after(list, () -> {
            drawer.openDrawer(Gravity.RIGHT, false);
            View grid = products.findViewById(R.id.exListViewParameter);
            // The drawer's grid also fills from a reply, so the tap waits for 商务 to appear before
            // it narrows the list to one product.
            waitFor(() -> findShown(grid, "商务") != null);
            clickShownText(grid, "商务");
            click(products.findViewById(R.id.txtFinish));
        }));
    }

    @Test
    public void productsPageByTwenty() {
        synchronized (store()) {
            // Twenty copies of product 105, each with its own pid and name, bring the total to 26,
            // so pages of 20 give a first page of 20 and a second page of 6, ending with 白瓷杯220.
            for (int pid = 201; pid <= 220; pid++) {
                JSONObject p = (JSONObject) store().products.get(105).clone();
                p.put("pid", pid);
                p.put("name", "白瓷杯" + pid);
                store().products.put(pid, p);
            }
        }
        MainActivity main = start(MainActivity.class);
        View products = tab(main, 1, ProductFragment.class);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycleViewProduct);
        assertEquals(20, after(list, new ArrayList<String>(), () -> { }).size());
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) products.findViewById(R.id.mrlRefresh);
        List<String> all = after(list, refresh::autoRefreshLoadMore);
        assertEquals(26, all.size());
        assertEquals("白瓷杯220", all.get(25));
        // Refreshing drops back to the first page of 20.
        assertEquals(20, after(list, refresh::autoRefresh).size());
    }

    @Test
    public void companiesPageAndFilterByKeywordTypePickerAndRegionPicker() {
        synchronized (store()) {
            // Eight more companies are added, each with usertype "2", companytype "1", province 4
            // and city 402; with the seeded ones this makes 11, so pages of 10 leave one, 长沙陶瓷18,
            // for the second page.
            for (int id = 11; id <= 18; id++) {
                JSONObject c = new JSONObject(true);
                c.put("id", id);
                c.put("usertype", "2");
                c.put("companyname", "长沙陶瓷" + id);
                c.put("companytype", "1");
                c.put("provinceid", 4);
                c.put("cityid", 402);
                c.put("countyid", 0);
                store().users.put(id, c);
            }
        }
        MainActivity main = start(MainActivity.class);
        View companies = tab(main, 2, EnterpriseFragment.class);
        RecyclerView list = (RecyclerView) companies.findViewById(R.id.rv_enterprise_list);
        assertEquals(10, after(list, new ArrayList<String>(), () -> { }).size());
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) companies.findViewById(R.id.mrlRefresh);
        List<String> all = after(list, refresh::autoRefreshLoadMore);
        assertEquals(11, all.size());
        assertEquals("长沙陶瓷18", all.get(10));
        // A visitor sees 登录后可查看 in the company rows.
        assertTrue(texts(list).contains("登录后可查看"));

        assertEquals(Arrays.asList("德化白瓷厂"), after(list, () -> {
            type(companies, R.id.editKeyWord, "白瓷");
            click(companies.findViewById(R.id.txtSearch));
        }));
        // The keyword is emptied before the type filter; the type pick's own reply is what
        // refreshes the list.
        type(companies, R.id.editKeyWord, "");

        assertEquals(Arrays.asList("景德镇青花瓷坊"), after(list, () -> pickType(main, companies, "艺术陶瓷")));
        assertEquals("艺术陶瓷", text(companies, R.id.txtQiYeType));
        // The type 日用陶瓷 brings back a full first page of 10 companies.
        assertEquals(10, after(list, () -> pickType(main, companies, "日用陶瓷")).size());

        assertEquals(Arrays.asList("潮州陶瓷礼品公司"), after(list, () -> {
            click(companies.findViewById(R.id.relativeLayoutDiQu));
            // Only province and city are picked, which leaves the county wheel as it was.
            pickRegion(main, "广东省", "潮州市");
        }));
        assertEquals("潮州市", text(companies, R.id.txtAddress));

        click(list.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the first row opens that company's details with cid "4".
        assertEquals("4", started(main, EnterpriseDetailsActivity.class).getStringExtra("cid"));
    }

    /** Taps 企业类型 and answers the type picker: taps the row, then 完成. */
    private static void pickType(MainActivity main, View companies, String row) {
        click(companies.findViewById(R.id.relativeLayoutType));
        ShadowActivity.IntentForResult ask = nextForResult(main, SelectCompanyTypeActivity.class);
        // The company type picker is opened with the extra "com" set to "no", and the test checks
        // that extra.
        assertEquals("no", ask.intent.getStringExtra("com"));
        SelectCompanyTypeActivity picker = start(SelectCompanyTypeActivity.class, ask.intent);
        clickShownText(picker.findViewById(R.id.wvType), row);
        picker.findViewById(R.id.txtFinishType).performClick();
        answer(main, ask, picker);
    }

    @Test
    public void visitorAppliesToJoinAndSuggestsACompany() {
        MainActivity main = start(MainActivity.class);
        View join = tab(main, 3, JionInFragment.class);
        type(join, R.id.et_com_name, "醴陵瓷业");
        type(join, R.id.et_per_name, "孙七");
        type(join, R.id.et_com_phone, "13900000007");
        join.findViewById(R.id.save).performClick();
        // After a successful submit the form clears its fields, so the second submission types
        // every field again.
        assertEquals("提交成功", waitForToast());
        assertEquals("", text(join, R.id.et_com_name));

        // The suggestion option shows rl_content with the advice field, and the saved record then
        // has i_type 2 instead of 1.
        join.findViewById(R.id.rl_suggest_increase).performClick();
        assertEquals(View.VISIBLE, join.findViewById(R.id.rl_content).getVisibility());
        type(join, R.id.et_com_name, "宜兴紫砂坊");
        type(join, R.id.et_per_name, "孙七");
        type(join, R.id.et_com_phone, "13900000007");
        type(join, R.id.et_advise, "请收录宜兴的紫砂企业");
        ShadowToast.reset();
        join.findViewById(R.id.save).performClick();
        assertEquals("提交成功", waitForToast());
        synchronized (store()) {
            assertEquals(2, store().joins.size());
            assertEquals(1, store().joins.get(0).getIntValue("i_type"));
            assertEquals("醴陵瓷业", store().joins.get(0).getString("nvc_company_name"));
            assertEquals(2, store().joins.get(1).getIntValue("i_type"));
            assertEquals("请收录宜兴的紫砂企业", store().joins.get(1).getString("nvc_content"));
        }
    }

    @Test
    public void joinRefusesAnEmptyField() {
        MainActivity main = start(MainActivity.class);
        View join = tab(main, 3, JionInFragment.class);
        join.findViewById(R.id.rl_suggest_increase).performClick();
        // The fields are checked in a fixed order (advice, company name, person's name, phone),
        // and each save reports only the first empty one.
        join.findViewById(R.id.save).performClick();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        type(join, R.id.et_advise, "请收录");
        join.findViewById(R.id.save).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        type(join, R.id.et_com_name, "宜兴紫砂坊");
        join.findViewById(R.id.save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(join, R.id.et_per_name, "孙七");
        join.findViewById(R.id.save).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The looper is idled so that any request the refused saves had started would have reached
        // the store before it is checked for emptiness.
        idle();
        synchronized (store()) {
            assertTrue(store().joins.isEmpty());
        }
    }

    @Test
    public void mineSendsAVisitorToLogInAndShowsBuyerAndSellerTheirOwnBlocks() {
        MainActivity main = start(MainActivity.class);
        View mine = tab(main, 4, MineFragment.class);
        assertEquals("登录/注册", text(mine, R.id.tv_UserName));
        // A visitor sees 登录/注册 and neither the buyer block nor the menu entries; both taps lead to
        // LoginActivity.
        assertEquals(View.GONE, mine.findViewById(R.id.linearLayoutMaiFang).getVisibility());
        mine.findViewById(R.id.tv_UserName).performClick();
        started(main, LoginActivity.class);
        mine.findViewById(R.id.tv_MineFeedBack).performClick();
        started(main, LoginActivity.class);

        loginAs(BUYER);
        main = start(MainActivity.class);
        // A buyer's bar swaps 加入 for 购物车, so the Mine tab stays at index 4.
        assertEquals("首页|产品|企业|购物车|我的|", texts(main.findViewById(R.id.bottom_navigation_bar)));
        mine = tab(main, 4, MineFragment.class);
        assertEquals("张三", text(mine, R.id.tv_UserName));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linearLayoutMaiFang).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.linearLayoutFaiFang).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_chanpinguanli).getVisibility());
        mine.findViewById(R.id.pt1).performClick();
        // The buyer's order entry pt1 opens order management with the type "1".
        assertEquals("1", started(main, OrderManagementActivity.class).getStringExtra("type"));
        mine.findViewById(R.id.txtCollectGuanLi).performClick();
        started(main, CollectProductActivity.class);

        loginAs(SELLER);
        main = start(MainActivity.class);
        // A seller's bar has four tabs, so Mine sits at index 3.
        assertEquals("首页|产品|企业|我的|", texts(main.findViewById(R.id.bottom_navigation_bar)));
        mine = tab(main, 3, MineFragment.class);
        assertEquals("景德镇青花瓷坊", text(mine, R.id.tv_UserName));
        assertEquals(View.GONE, mine.findViewById(R.id.linearLayoutMaiFang).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linearLayoutFaiFang).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_chanpinguanli).getVisibility());
        mine.findViewById(R.id.mj2).performClick();
        assertEquals("2", started(main, DingDanListActivity.class).getStringExtra("type"));
        mine.findViewById(R.id.txtChanPinGuanLi2).performClick();
        // The seller's order and product entries open their screens with the types "2" and "1".
        assertEquals("1", started(main, ProductManagementActivity.class).getStringExtra("type"));
    }

    // ---- helpers ----

    /** Selects the tab on the bottom bar and returns the view of the fragment it shows. */
    private static View tab(MainActivity main, int position, Class<? extends Fragment> type) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        // Idling lets the tab switch commit its fragment, so fragment() can find it with a view.
        idle();
        return fragment(main, type).getView();
    }

    /** The next screen the activity started, checked to be the given one. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started, and a null result fails the assertion.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The names the list's rows show (each row bound as the list binds it). */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // A row whose view type differs from row 0 is skipped as a footer, which assumes row 0
            // is an ordinary row.
            if (i > 0 && a.getItemViewType(i) != a.getItemViewType(0)) {
                continue; // a footer
            }
            // Each row is bound into a new holder, so the names cover every item in the adapter
            // and not just the rows on screen.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            View name = h.itemView.findViewById(nameId);
            if (name != null) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    /** Does what the user does, then waits until the list shows other rows than before (its reply came back). */
    private static List<String> after(RecyclerView list, Runnable action) {
        return after(list, names(list, nameId(list)), action);
    }

    private static List<String> after(RecyclerView list, List<String> before, Runnable action) {
        action.run();
        idle();
        // The wait ends once the names differ from before. A reply that returns the same rows in
        // the same order never ends it.
        waitFor(() -> !names(list, nameId(list)).equals(before));
        return names(list, nameId(list));
    }

    private static int nameId(RecyclerView list) {
        // The company list shows its names in tv_EnterpriseName, and every other list here uses
        // tv_GiftsName.
        return list.getId() == R.id.rv_enterprise_list ? R.id.tv_EnterpriseName : R.id.tv_GiftsName;
    }

    /** The first shown TextView under root with exactly this text. */
    private static TextView findShown(View root, String text) {
        // A hidden view hides its whole subtree, so the search skips it, and views are searched
        // depth-first in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findShown(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text where the user would: the nearest view around it that listens for clicks. */
    private static void clickShownText(View root, String text) {
        View v = findShown(root, text);
        assertNotNull("no " + text, v);
        // The search climbs from the text view through its parents until one has a click listener,
        // as a tap would reach it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps the row of a list or grid that shows the text. */
    private static void clickItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findShown(list.getChildAt(i), text) != null) {
                // Only laid-out children are searched, so the adapter position is the first
                // visible position plus the child's index.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** The list in the drop-down the tab showed last. */
    private static AdapterView<?> popupList() {
        View content = popupContent();
        AdapterView<?> list = (AdapterView<?>) content.findViewById(R.id.listViewProductZhanKai);
        // Measuring and laying out the list at 480x800 makes it create its child rows, which
        // clickItem needs because it reads getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Answers the region picker the tab asked for: taps a row on each wheel given (none = 全部), then 完成. */
    private static void pickRegion(MainActivity main, String... rows) {
        ShadowActivity.IntentForResult ask = nextForResult(main, SelectAddressActivity.class);
        SelectAddressActivity picker = start(SelectAddressActivity.class, ask.intent);
        // The wheels are filled in order (province, city, county), so at most three rows can be
        // given.
        int[] wheels = {R.id.wvProvince, R.id.wvCity, R.id.wvCountry};
        for (int i = 0; i < rows.length; i++) {
            clickShownText(picker.findViewById(wheels[i]), rows[i]);
        }
        picker.findViewById(R.id.txtFinish).performClick();
        answer(main, ask, picker);
    }

    /** Hands the picker's result back to the screen that asked, once the picker finished with RESULT_OK. */
    private static void answer(MainActivity main, ShadowActivity.IntentForResult ask, Activity picker) {
        // The picker must have finished with RESULT_OK before its result is handed back, so a
        // cancelled pick fails here.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        handBack(main, ask, picker);
    }
}
