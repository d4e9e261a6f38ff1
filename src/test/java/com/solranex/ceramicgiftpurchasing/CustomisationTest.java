/*
 * Drives the customisation flow through the real screens. A buyer reaches the request form from a
 * search result and a product page, submits a request, and later edits and deletes it from their
 * own list. A seller answers a request from the management list, and the buyer then reads the
 * answer. Each test checks both what the screens show and the matching record in the shared store,
 * which it reads under the store's lock. ask posts a request straight to the interface so a test
 * can begin with one on file, and request finds a stored record by its description.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solranex.ceramicgiftpurchasing.YGX.DingZhiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.DingZhiDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.MyDingZhiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Customisation requests, from the buyer's product page to the seller's reply and back. */
public class CustomisationTest extends AppTestBase {

    /**
     * Walks the form's checks in order, and the picture check fires before the quantity check. The
     * first submit has text but no pictures and is refused for the pictures. The second has two
     * pictures and 5 items and is refused for the minimum of 10. Only the third, with 12 items,
     * goes through and closes the screen.
     */
    @Test
    public void buyerAsksForACustomPieceFromTheProductPage() throws Exception {
        loginAs(BUYER);
        SearchResultNewActivity search = start(SearchResultNewActivity.class,
                new Intent().putExtra("searchWord", "缠枝莲"));
        View found = search.findViewById(R.id.rv_GiftList);
        waitFor(() -> row(found, "青花缠枝莲茶具套装") != null);
        row(found, "青花缠枝莲茶具套装").findViewById(R.id.iv1).performClick();
        ProductDetailsActivity page = next(search, ProductDetailsActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtDingZhi).getVisibility());
        click(page, R.id.txtDingZhi);
        DingZhiActivity ask = next(page, DingZhiActivity.class);
        // The quantity field opens at 10, the same minimum the form enforces further down.
        assertEquals("10", ((TextView) ask.findViewById(R.id.editNum)).getText().toString());

        type(ask, R.id.editYaoQui, "茶盘上烧制公司标志");
        type(ask, R.id.editLiaXiRen, "张三");
        type(ask, R.id.editLianXiFangShi, "13800000001");
        click(ask, R.id.txtDingZhiQueDing);
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
        tapAddPicture((GridView) ask.findViewById(R.id.gridViewDingZhi));
        pickPictures(ask, png("logo.png"), png("sketch.png"));
        type(ask, R.id.editNum, "5");
        click(ask, R.id.txtDingZhiQueDing);
        assertEquals("定制数量不能少于10件", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        type(ask, R.id.editNum, "12");
        // Clearing the toast log first lets waitForToast see the success toast rather than the
        // earlier refusal.
        ShadowToast.reset();
        click(ask, R.id.txtDingZhiQueDing);
        assertEquals("提交成功", waitForToast());
        assertTrue(ask.isFinishing());
        // The stored record holds the submitted quantity, buyer 1, seller 2 and the picture paths
        // joined by commas, so two picked pictures split into two parts.
        JSONObject c = request("茶盘上烧制公司标志");
        assertEquals(12, c.getIntValue("copy"));
        assertEquals(1, c.getIntValue("buyer"));
        assertEquals(2, c.getIntValue("seller"));
        assertEquals("张三", c.getString("name"));
        assertEquals(2, c.getString("images").split(",").length);
    }

    /**
     * Starts from a request that ask posts with 20 copies and one picture, so the detail page
     * shows 20. After only the text is edited, the record still splits into one picture path.
     */
    @Test
    public void buyerListsOpensEditsAndDeletesOwnRequests() {
        ask("花瓶上题诗一首");
        loginAs(BUYER);
        MyDingZhiActivity mine = start(MyDingZhiActivity.class);
        ListView list = mine.findViewById(R.id.recycleDingZhi);
        waitFor(() -> row(list, "花瓶上题诗一首") != null);
        row(list, "花瓶上题诗一首").findViewById(R.id.linearLayoutYaoQiu).performClick();
        DingZhiDetailActivity detail = next(mine, DingZhiDetailActivity.class);
        waitFor(() -> text(detail, R.id.txtDingZhiYaoQiu).equals("花瓶上题诗一首"));
        assertEquals("20", text(detail, R.id.txtDingZhiNum));

        click(detail, R.id.tv_compile);
        DingZhiActivity edit = next(detail, DingZhiActivity.class);
        assertEquals("花瓶上题诗一首", ((TextView) edit.findViewById(R.id.editYaoQui)).getText().toString());
        type(edit, R.id.editYaoQui, "花瓶上题诗两首");
        click(edit, R.id.txtDingZhiQueDing);
        assertEquals("提交成功", waitForToast());
        JSONObject c = request("花瓶上题诗两首");
        assertEquals(1, c.getString("images").split(",").length);

        ShadowToast.reset();
        MyDingZhiActivity again = start(MyDingZhiActivity.class);
        ListView list2 = again.findViewById(R.id.recycleDingZhi);
        waitFor(() -> row(list2, "花瓶上题诗两首") != null);
        int at = rows(list2).indexOf(row(list2, "花瓶上题诗两首"));
        // The long-click listener is called directly with the row's view, passing its index as
        // both position and id, which brings up the delete confirmation.
        list2.getOnItemLongClickListener().onItemLongClick(list2, rows(list2).get(at), at, at);
        confirm("确认删除？");
        waitFor(() -> row(list2, "花瓶上题诗两首") == null);
        // Deletion is checked in the store by the record's id, not only by the row leaving the
        // list.
        synchronized (store()) {
            assertNull(store().customs.get(c.getIntValue("id")));
        }
    }

    /**
     * An empty reply from the seller is refused first; a typed reply is accepted and closes the
     * detail page. The buyer's list then shows the reply text next to the seller's shop name. Once
     * a request has a reply, the buyer's detail page hides its edit entry.
     */
    @Test
    public void sellerRepliesAndTheBuyerReadsTheReply() {
        ask("杯底刻上名字");
        loginAs(SELLER);
        DingZhiGuanLiActivity requests = start(DingZhiGuanLiActivity.class);
        View list = requests.findViewById(R.id.recycleViewDingZhi);
        waitFor(() -> row(list, "杯底刻上名字") != null);
        assertEquals("张三", text(row(list, "杯底刻上名字"), R.id.txtTiJiaoRen));
        row(list, "杯底刻上名字").findViewById(R.id.linearLayoutItem).performClick();
        DingZhiDetailActivity detail = next(requests, DingZhiDetailActivity.class);
        waitFor(() -> text(detail, R.id.txtDingZhiYaoQiu).equals("杯底刻上名字"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtHuiFuMaiJia).getVisibility());
        click(detail, R.id.txtHuiFuMaiJia);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.editHuiFu, "可以刻，二十天交货");
        ShadowToast.reset();
        click(detail, R.id.txtHuiFuMaiJia);
        assertEquals("回复成功", waitForToast());
        assertTrue(detail.isFinishing());

        loginAs(BUYER);
        MyDingZhiActivity mine = start(MyDingZhiActivity.class);
        ListView mineList = mine.findViewById(R.id.recycleDingZhi);
        waitFor(() -> row(mineList, "杯底刻上名字") != null);
        View r = row(mineList, "杯底刻上名字");
        assertEquals("可以刻，二十天交货", text(r, R.id.txtHuiFuContent));
        assertEquals("景德镇青花瓷坊", text(r, R.id.txtHuiFu));
        r.findViewById(R.id.linearLayoutYaoQiu).performClick();
        DingZhiDetailActivity read = next(mine, DingZhiDetailActivity.class);
        waitFor(() -> text(read, R.id.txtHuiFuContent).equals("可以刻，二十天交货"));
        assertEquals(View.GONE, read.findViewById(R.id.tv_compile).getVisibility());
    }

    /** The buyer's request as DingZhiActivity sends it, with one picture already on the server. */
    private static void ask(String description) {
        // The fields mirror what the form screen sends: request id 0 makes a new record, and buyer
        // 1 asks seller 2 for 20 copies with one uploaded picture. passwd carries the MD5 of the
        // shared test password, and errorCode 0 is the success answer.
        JSONObject reply = post("http://test.example/interface/addcustom", "i_cd_identifier=0&nvc_description=" + description
                + "&i_copy=20&nvc_name=张三&nvc_mobil_phone=13800000001&i_seller_identifier=2&passwd=" + Store.md5(PASSWORD)
                + "&i_buyer_identifier=1&source=41&filename=/Upload/goods/101a.png");
        assertEquals(0, reply.getIntValue("errorCode"));
    }

    /**
     * Scans every stored request under the store's lock and returns the first one whose
     * description matches. If none matches it throws AssertionError, so the failing test names the
     * missing description.
     */
    private JSONObject request(String description) {
        synchronized (store()) {
            for (JSONObject c : store().customs.values()) {
                if (description.equals(c.getString("description"))) {
                    return c;
                }
            }
        }
        throw new AssertionError("no request " + description);
    }
}
