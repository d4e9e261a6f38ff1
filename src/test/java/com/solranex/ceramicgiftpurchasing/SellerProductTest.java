/*
 * Drives the seller's product screens end to end: it logs in as the seller, changes records in
 * store() while holding its lock, starts a screen, waits for its lists to fill, taps rows and
 * confirms dialogs, then checks both the screen and the stored records. A sub-screen opened for a
 * result is started by hand from the captured intent, finished, and its result passed back with
 * handBack before the next tap. counts() rebuilds the expected shelf tab titles from the same
 * products the screens list, so the titles follow any records a test adds.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.AddProductDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.CollectionManagementActivity;
import com.solranex.ceramicgiftpurchasing.YGX.CollectionManagementDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.JianJieActivity;
import com.solranex.ceramicgiftpurchasing.YGX.ParameterActivity;
import com.solranex.ceramicgiftpurchasing.YGX.ProductManagementActivity;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AlreadyShelfFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.EnterpriseCollectionFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.OnShelfFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.OutShelfFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.ProductCollectionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The seller's products, shelves, adding and editing, company introduction, collections. */
public class SellerProductTest extends AppTestBase {

    @Test
    public void shelvesListProductsWithCountsOnTheTabs() {
        loginAs(SELLER);
        synchronized (store()) {
            // The test expects that giving order 502 the state "4" yields exactly one sold order,
            // which is the 1 in the sold tab title 已售出(1）.
            store().orders.get(502).put("state", "4");
        }
        ProductManagementActivity pm = start(ProductManagementActivity.class);
        View tabs = pm.findViewById(R.id.tabLayoutProduct);
        waitFor(() -> texts(tabs).contains("已售出(1）"));
        // The strip holds the on and off titles that counts() derives from the products, then the
        // sold title, each title followed by "|".
        assertEquals(counts() + "已售出(1）|", texts(tabs));
        View on = list(pm, OnShelfFragment.class, R.id.recyclerViewOnShelf);
        waitFor(() -> row(on, "青花缠枝莲茶具套装") != null && row(on, "青花瓷餐具十件套") != null);
        // 粉彩花瓶 is off the shelf in the seeded data, so it must be absent here and appear only in
        // the off-shelf list below.
        assertNull(row(on, "粉彩花瓶"));
        View off = list(pm, OutShelfFragment.class, R.id.recyclerViewOutShelf);
        waitFor(() -> row(off, "粉彩花瓶") != null);

        clickText(tabs, "已售出(1）");
        // The sold fragment reuses the view id recyclerViewOutShelf, so only the fragment class
        // passed to list() decides which list is read.
        View sold = list(pm, AlreadyShelfFragment.class, R.id.recyclerViewOutShelf);
        waitFor(() -> rows(sold).size() == 1);
        // the sold row names the product and the quantity bought
        synchronized (store()) {
            // Both values are read from order 502 itself rather than written as literals, so the
            // row must match whatever name and quantity that order holds.
            assertEquals(store().orders.get(502).getString("productname"), text(rows(sold).get(0), R.id.txtOutShelfName));
            assertEquals(store().orders.get(502).getString("number"), text(rows(sold).get(0), R.id.tv_count));
        }
    }

    @Test
    public void pinTakeOffPutBackAndDelete() {
        loginAs(SELLER);
        synchronized (store()) {
            // Two extra seller products are made through product(), which gives them cid 2: 9101
            // on the shelf (state 1) and 9102 off it (state 2).
            store().products.put(9101, product(9101, "青花小碟", 1));
            store().products.put(9102, product(9102, "白瓷小碗", 2));
        }
        ProductManagementActivity pm = start(ProductManagementActivity.class);
        View on = list(pm, OnShelfFragment.class, R.id.recyclerViewOnShelf);
        waitFor(() -> row(on, "青花小碟") != null);

        click(row(on, "青花小碟"), R.id.txtOnShelfZhiDing);
        confirm("确认要置顶此产品吗？");
        // Pinning moves the row to the top, so the wait checks that the first row now carries the
        // pinned name.
        waitFor(() -> text(rows(on).get(0), R.id.txtOnShelfName).equals("青花小碟"));

        click(row(on, "青花小碟"), R.id.txtOnShelfXiaJia);
        confirm("确认要下架此产品吗？");
        waitFor(() -> row(on, "青花小碟") == null);
        View tabs = pm.findViewById(R.id.tabLayoutProduct);
        // Once 9101 is off the shelf, counts() counts it as off, so the strip must begin with the
        // recomputed on and off titles.
        waitFor(() -> texts(tabs).startsWith(counts()));
        View off = list(pm, OutShelfFragment.class, R.id.recyclerViewOutShelf);
        waitFor(() -> row(off, "青花小碟") != null);

        click(row(off, "白瓷小碗"), R.id.txtOutShelfShangJia);
        confirm("确认要上架此产品吗？");
        // Putting 9102 back must move its row from the off-shelf list to the on-shelf list in the
        // same step.
        waitFor(() -> row(off, "白瓷小碗") == null && row(on, "白瓷小碗") != null);

        click(row(off, "青花小碟"), R.id.txtOutShelfDelete);
        confirm("确认要删除此产品吗？");
        waitFor(() -> row(off, "青花小碟") == null);
        // Afterwards 9101 is gone from the store and 9102, put back on the shelf, has state 1.
        synchronized (store()) {
            assertNull(store().products.get(9101));
            assertEquals(1, store().products.get(9102).getIntValue("state"));
        }
    }

    @Test
    public void sellerAddsAProductThatBuyersThenFind() throws Exception {
        loginAs(SELLER);
        ProductManagementActivity pm = start(ProductManagementActivity.class);
        // tv_compile on the management screen opens the add screen, titled 添加产品.
        click(pm, R.id.tv_compile);
        AddProductActivity add = next(pm, AddProductActivity.class);
        assertEquals("添加产品", text(add, R.id.tv_title));

        type(add, R.id.editAddProName, "粉彩福寿茶叶罐");
        click(add, R.id.relativeLayoutType);
        // The type picker is opened for a result: the request is captured, the picker started from
        // its intent, finished with 完成, and handBack delivers its answer so txtType shows 茶具.
        ShadowActivity.IntentForResult req = nextForResult(add, SelectProductActivity.class);
        SelectProductActivity kind = start(SelectProductActivity.class, req.intent);
        clickText(kind.findViewById(R.id.wheelViewProduct), "茶具");
        click(kind, R.id.txtFinish);
        handBack(add, req, kind);
        assertEquals("茶具", text(add, R.id.txtType));

        click(add, R.id.relativeLayoutCanShu);
        req = nextForResult(add, ParameterActivity.class);
        // The parameter screen learns that it was opened from the add screen through the "from"
        // extra.
        assertEquals("add", req.intent.getStringExtra("from"));
        ParameterActivity param = start(ParameterActivity.class, req.intent);
        ExpandableListView groups = param.findViewById(R.id.exListViewParameter);
        // The groups only get an adapter once the parameter data has arrived, so tapping before
        // this would find no cells.
        waitFor(() -> groups.getExpandableListAdapter() != null);
        tapParameter(groups, "粉彩");
        click(param, R.id.linearLayoutPinPai);
        // The brand picker is a result screen nested inside the parameter screen, so its answer
        // goes back to param before param itself is saved and answered.
        ShadowActivity.IntentForResult brandReq = nextForResult(param, PinPaiActivity.class);
        PinPaiActivity brand = start(PinPaiActivity.class, brandReq.intent);
        View brands = brand.findViewById(R.id.recycleViewPinPai);
        waitFor(() -> rows(brands).size() > 0);
        click(row(brands, "瓷坊"), R.id.linearLayoutPinPai);
        handBack(param, brandReq, brand);
        click(param, R.id.txtSave);
        handBack(add, req, param);

        click(add, R.id.relativeLayoutChanDi);
        req = nextForResult(add, SelectAddressComActivity.class);
        SelectAddressComActivity area = start(SelectAddressComActivity.class, req.intent);
        clickText(area.findViewById(R.id.country), "江西省");
        click(area, R.id.finish);
        handBack(add, req, area);

        // Two price tiers are entered, 1–99 at 128 and 100–500 at 110; below, the first tier's
        // price is stored as price "128.00" and the second tier as price_activity[1] with start
        // "100" and price "110".
        type(add, R.id.editAddProKuCun, "300");
        type(add, R.id.editLowOne, "1");
        type(add, R.id.editHighOne, "99");
        type(add, R.id.editOnePrice, "128");
        type(add, R.id.editLowTwo, "100");
        type(add, R.id.editHighTwo, "500");
        type(add, R.id.editPriceTwo, "110");
        ((CheckBox) add.findViewById(R.id.cbKuaiDi)).setChecked(true);
        // After this tap the customization count 30 and cycle 20 are typed, and the saved record
        // is checked for customization true, 30 and "20".
        click(add, R.id.linearLayoutNoDingZhi);
        type(add, R.id.editAddProDingZhiNum, "30");
        type(add, R.id.editAddProZhouQi, "20");

        // tapAddPicture opens the picker from the grid and pickPictures returns two PNGs, which
        // are saved as two comma-separated paths under /Upload/.
        tapAddPicture((GridView) add.findViewById(R.id.gridViewAddPro));
        pickPictures(add, png("a.png"), png("b.png"));

        click(add, R.id.relativeLayoutDetail);
        req = nextForResult(add, AddProductDetailActivity.class);
        AddProductDetailActivity detail = start(AddProductDetailActivity.class, req.intent);
        type(detail, R.id.editJianJie, "手绘粉彩，密封防潮。");
        tapAddPicture((GridView) detail.findViewById(R.id.gridViewAddPro));
        pickPictures(detail, png("d.png"));
        click(detail, R.id.txtSave);
        handBack(add, req, detail);

        // The report image is picked the same way and is stored as record.
        click(add, R.id.imgBaoGao);
        pickPictures(add, png("report.png"));

        click(add, R.id.txtAddProSave);
        // The save finishes the screen only after its request succeeds, so isFinishing marks that
        // the record has been written.
        waitFor(add::isFinishing);
        JSONObject p = null;
        synchronized (store()) {
            // The new product's id is not known to the test, so the record is found by name; if
            // several records shared the name, the last one in iteration order would be kept.
            for (JSONObject q : store().products.values()) {
                p = "粉彩福寿茶叶罐".equals(q.getString("name")) ? q : p;
            }
            assertNotNull(p);
            // The picks made above show up as stored numbers: 茶具 as type 2, the 粉彩 material as
            // "材质:粉彩|", and 江西省 as provinceid 1.
            assertEquals(2, p.getIntValue("type"));
            assertEquals("材质:粉彩|", p.getString("parameter"));
            assertEquals("瓷坊", p.getString("brand"));
            assertEquals(1, p.getIntValue("provinceid"));
            assertEquals(300, p.getIntValue("stock"));
            assertEquals("128.00", p.getString("price"));
            JSONArray tiers = p.getJSONArray("price_activity");
            assertEquals("100", tiers.getJSONObject(1).getString("d_count_start"));
            assertEquals("110", tiers.getJSONObject(1).getString("d_price"));
            assertEquals("1", p.getString("stid"));
            assertTrue(p.getBooleanValue("customization"));
            assertEquals(30, p.getIntValue("customizationnumber"));
            assertEquals("20", p.getString("cycle"));
            assertEquals(2, p.getString("images").split(",").length);
            assertTrue(p.getString("images").startsWith("/Upload/"));
            assertEquals("手绘粉彩，密封防潮。", p.getString("detail"));
            assertTrue(p.getString("detailimages").startsWith("/Upload/"));
            assertTrue(p.getString("record").startsWith("/Upload/"));
        }

        // Switching to the buyer and searching part of the name, 福寿茶叶罐, checks that the new
        // product is visible to buyers.
        loginAs(BUYER);
        SearchResultNewActivity search = start(SearchResultNewActivity.class,
                new Intent().putExtra("searchWord", "福寿茶叶罐"));
        View found = search.findViewById(R.id.rv_GiftList);
        waitFor(() -> texts(found).contains("粉彩福寿茶叶罐"));
    }

    @Test
    public void sellerEditsAnOffShelfProduct() throws Exception {
        loginAs(SELLER);
        synchronized (store()) {
            // Product 103 is taken off the shelf and given customization with a count of 5, so the
            // edit screen must prefill these values.
            store().products.get(103).put("state", 2);
            store().products.get(103).put("customization", true);
            store().products.get(103).put("customizationnumber", 5);
        }
        ProductManagementActivity pm = start(ProductManagementActivity.class);
        View off = list(pm, OutShelfFragment.class, R.id.recyclerViewOutShelf);
        waitFor(() -> row(off, "粉彩花瓶") != null);
        click(row(off, "粉彩花瓶"), R.id.txtOutShelfBianJI);
        EditProductActivity edit = next(pm, EditProductActivity.class);
        assertEquals("粉彩花瓶", ((TextView) edit.findViewById(R.id.editAddProName)).getText().toString());
        assertEquals("5", ((TextView) edit.findViewById(R.id.editAddProDingZhiNum)).getText().toString());

        type(edit, R.id.editAddProName, "粉彩花瓶（大）");
        click(edit, R.id.txtAddProSave); // with the price tiers left empty nothing is sent
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        synchronized (store()) {
            // The price is still "1280.00", which shows that the refused save left the record
            // untouched.
            assertEquals("1280.00", store().products.get(103).getString("price"));
        }
        type(edit, R.id.editAddProKuCun, "12");
        type(edit, R.id.editLowOne, "1");
        type(edit, R.id.editHighOne, "10");
        type(edit, R.id.editOnePrice, "699");
        type(edit, R.id.editLowTwo, "11");
        type(edit, R.id.editHighTwo, "50");
        type(edit, R.id.editPriceTwo, "650");
        tapAddPicture((GridView) edit.findViewById(R.id.gridViewAddPro));
        // The new picture is added after the existing one, so images starts with
        // /Upload/goods/103a.png followed by the new upload path.
        pickPictures(edit, png("c.png"));
        click(edit, R.id.txtAddProSave);
        waitFor(edit::isFinishing);
        synchronized (store()) {
            JSONObject p = store().products.get(103);
            assertEquals("粉彩花瓶（大）", p.getString("name"));
            assertEquals(12, p.getIntValue("stock"));
            assertEquals("699.00", p.getString("price"));
            assertEquals("650", p.getJSONArray("price_activity").getJSONObject(1).getString("d_price"));
            // Customization was not touched during the edit, so it still holds true and the count
            // 5.
            assertTrue(p.getBooleanValue("customization"));
            assertEquals(5, p.getIntValue("customizationnumber"));
            assertTrue(p.getString("images").startsWith("/Upload/goods/103a.png,/Upload/"));
        }
    }

    @Test
    public void productSaveRefusesMissingQuantityOrZeroPrice() {
        loginAs(SELLER);
        ProductManagementActivity pm = start(ProductManagementActivity.class);
        click(pm, R.id.tv_compile);
        AddProductActivity add = next(pm, AddProductActivity.class);
        type(add, R.id.editAddProName, "无价之宝");
        // A lower quantity of 0 counts as missing and is refused with 数量不能为空, even though the
        // upper bound is filled in.
        type(add, R.id.editLowOne, "0");
        type(add, R.id.editHighOne, "10");
        click(add, R.id.txtAddProSave);
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editLowOne, "1");
        // With the quantity fixed, a price of 0 is refused with 价格不能为0, and neither refusal closes
        // the screen.
        type(add, R.id.editOnePrice, "0");
        click(add, R.id.txtAddProSave);
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void companyIntroductionKeepsTextAndImages() throws Exception {
        loginAs(SELLER);
        int before;
        synchronized (store()) {
            store().users.get(2).put("introduce", "旧简介");
            // An empty introimages string still splits into one element (""), so it is counted as
            // 0 images instead of 1.
            before = store().users.get(2).getString("introimages").isEmpty() ? 0 : store().users.get(2).getString("introimages").split(",").length;
        }
        JianJieActivity intro = start(JianJieActivity.class);
        GridView grid = intro.findViewById(R.id.gridViewJianJie);
        TextView text = intro.findViewById(R.id.editJianJie);
        waitFor(() -> "旧简介".contentEquals(text.getText()));
        type(intro, R.id.editJianJie, "百年窑口，手工青花。");
        tapAddPicture(grid);
        pickPictures(intro, png("c1.png"), png("c2.png"));
        click(intro, R.id.txtSave);
        assertEquals("保存成功", waitForToast());
        assertTrue(intro.isFinishing());
        String saved;
        synchronized (store()) {
            JSONObject u = store().users.get(2);
            assertEquals("百年窑口，手工青花。", u.getString("introduce"));
            saved = u.getString("introimages");
            // Saving appends the two new images to the existing ones, so the count becomes before
            // + 2.
            assertEquals(before + 2, saved.split(",").length);
        }

        // The recorded toasts are cleared before the screen is reopened, so later checks only see
        // toasts from the new screen.
        ShadowToast.reset();
        JianJieActivity again = start(JianJieActivity.class);
        GridView grid2 = again.findViewById(R.id.gridViewJianJie);
        // The grid shows one more cell than there are saved images, with at most 9 cells: with
        // before 0 it has 2 images plus 1 cell, so 3; with before 7 it has min(10, 9) = 9.
        waitFor(() -> grid2.getAdapter().getCount() == Math.min(before + 3, 9));
        assertEquals("百年窑口，手工青花。", ((TextView) again.findViewById(R.id.editJianJie)).getText().toString());
        // The first cell holds the first saved path, so the images are shown in the order they
        // were saved.
        assertEquals(saved.split(",")[0], grid2.getAdapter().getItem(0));
    }

    @Test
    public void companyIntroductionNeedsAnImageAndText() throws Exception {
        loginAs(SELLER);
        synchronized (store()) {
            store().users.get(2).put("introduce", "旧简介");
            // With no images stored and none picked, the first save is refused because of the
            // picture, before the text is checked.
            store().users.get(2).put("introimages", "");
        }
        JianJieActivity intro = start(JianJieActivity.class);
        TextView text = intro.findViewById(R.id.editJianJie);
        waitFor(() -> "旧简介".contentEquals(text.getText()));
        click(intro, R.id.txtSave);
        assertEquals("请选择上传的图片", ShadowToast.getTextOfLatestToast());
        tapAddPicture((GridView) intro.findViewById(R.id.gridViewJianJie));
        pickPictures(intro, png("c3.png"));
        // Once an image is added, the text is emptied, so the second refusal is about the missing
        // text.
        type(intro, R.id.editJianJie, "");
        click(intro, R.id.txtSave);
        assertEquals("请输入简介内容", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void sellerSeesWhoCollectedProductsAndFollowsTheCompany() {
        loginAs(SELLER);
        CollectionManagementActivity cm = start(CollectionManagementActivity.class);
        View products = list(cm, ProductCollectionFragment.class, R.id.recyclerViewProductCollection);
        // Exactly one of the seller's products has been collected, and its txtCollect shows the
        // count "1".
        waitFor(() -> rows(products).size() == 1);
        View liked = rows(products).get(0);
        assertEquals("青花缠枝莲茶具套装", text(liked, R.id.txtProName));
        assertEquals("1", text(liked, R.id.txtCollect));
        // Both fragments use the view id recyclerViewProductCollection, so the fragment class
        // picks which list is read.
        View users = list(cm, EnterpriseCollectionFragment.class, R.id.recyclerViewProductCollection);
        waitFor(() -> rows(users).size() == 1);
        assertEquals("张三", text(rows(users).get(0), R.id.txtComName));
        // The second tab's custom view holds a label (tab_text) and a count (tab_text2), and the
        // count arrives with the reply.
        View userTab = ((TabLayout) cm.findViewById(R.id.tabLayoutSearch)).getTabAt(1).getCustomView();
        waitFor(() -> text(userTab, R.id.tab_text2).equals("1"));
        assertEquals("用户", text(userTab, R.id.tab_text));

        // Tapping the collected product opens a detail screen listing the single user who
        // collected it.
        liked.performClick();
        CollectionManagementDetailActivity who = next(cm, CollectionManagementDetailActivity.class);
        assertEquals("青花缠枝莲茶具套装", text(who, R.id.txtProName));
        View people = who.findViewById(R.id.recycleViewDetail);
        waitFor(() -> rows(people).size() == 1);
        assertEquals("张三", text(rows(people).get(0), R.id.txtComName));
    }

    // --- helpers: lists, popups, results handed back, the image picker ---

    /** The on/off shelf tab titles the stand-in's products call for. */
    private String counts() {
        // Only products with cid 2 are counted: state 1 as on the shelf and state 2 as off it,
        // while other states are skipped. For example, two products on and one off give
        // "已上架(2）|已下架(1）|".
        int on = 0, off = 0;
        synchronized (store()) {
            for (JSONObject p : store().products.values()) {
                on += p.getIntValue("cid") == 2 && p.getIntValue("state") == 1 ? 1 : 0;
                off += p.getIntValue("cid") == 2 && p.getIntValue("state") == 2 ? 1 : 0;
            }
        }
        return "已上架(" + on + "）|已下架(" + off + "）|";
    }

    private static JSONObject product(int pid, String name, int state) {
        // Passing true makes the fastjson object keep its keys in insertion order, and cid 2
        // places the product among the products that the seller's shelves and counts() include.
        JSONObject p = new JSONObject(true);
        p.put("pid", pid);
        p.put("cid", 2);
        p.put("name", name);
        p.put("price", "20.00");
        p.put("images", "/Upload/goods/101a.png");
        p.put("state", state);
        return p;
    }

    /** The list view of the given fragment of the activity. */
    private static View list(FragmentActivity a, Class<? extends Fragment> type, int id) {
        // getView() must return a view here, so the fragment has to have been created and shown
        // before this is called.
        return fragment(a, type).getView().findViewById(id);
    }

    /** Taps a value in the parameter screen's grids. */
    private static void tapParameter(ExpandableListView groups, String value) {
        // For each group, the first child view is built straight from the adapter and its
        // gvParameter grid is searched; only child 0 of each group is looked at.
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            View child = groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups);
            GridView grid = child.findViewById(R.id.gvParameter);
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                // Each cell is built from scratch with no convertView, so the click lands on the
                // listener the adapter set on that new cell; if no cell matches in any group, an
                // AssertionError is thrown.
                View cell = grid.getAdapter().getView(i, null, grid);
                if (value.equals(text(cell, R.id.txtCanShu))) {
                    cell.findViewById(R.id.txtCanShu).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no parameter " + value);
    }
}
