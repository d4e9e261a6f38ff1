/*
 * Exercises the Mine tab's service entries: text and voice feedback, the three web pages, sharing,
 * dialling customer service, and the lead forms that post company details. Most tests enter
 * through the main screen's last tab, as a user would, using mainAt and fromMine. They then assert
 * on the opened screen and on the store's feedback and lead collections. clean empties those
 * collections before each test, along with the toast log and the last recorded share. fetch loads
 * a page URL over HTTP, so a test can check the page's content as well as its address.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.ceramicgiftpurchasing.fragment.MineFragment;
import com.solranex.ceramicgiftpurchasing.widget.MMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, the web pages, sharing, customer service, and the lead forms. */
public class MineServicesTest extends AppTestBase {

    /**
     * Clearing here makes every test start with no feedback and no leads. The lead assertions
     * count stored entries, and feedback entries are looked up by position.
     */
    @Before
    public void clean() {
        ShadowToast.reset();
        OnekeyShare.lastShown = null;
        synchronized (store()) {
            store().feedbacks.clear();
            store().joins.clear();
        }
    }

    // ---- helpers ----

    /** The main screen with the last tab (我的) or another one chosen, as the user taps the bar. */
    private static MainActivity mainAt(int tab) {
        MainActivity main = start(MainActivity.class);
        // The tab index comes from the pager's page count, so a negative tab selects the last
        // page, which is the Mine tab. idle then lets the switch settle before the caller reads
        // the fragment.
        int count = ((ViewPager) main.findViewById(R.id.myViewPager)).getAdapter().getCount();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab < 0 ? count - 1 : tab);
        idle();
        return main;
    }

    /** Taps an entry of the Mine tab and follows it to the screen it opens. */
    private static <T extends Activity> T fromMine(int entry, Class<T> type) {
        // -1 selects the last tab, and next returns the activity that the tapped entry started.
        MainActivity main = mainAt(-1);
        click(fragment(main, MineFragment.class).getView(), entry);
        return next(main, type);
    }

    /** A GET through the proxy, as a WebView would load the page. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a page that fails to load names itself.
        assertEquals(url, 200, c.getResponseCode());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next returns the whole body as
            // a single token.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String list(MineFeedBackActivity a) {
        return texts(a.findViewById(R.id.yijianlist));
    }

    private static void waitForList(final MineFeedBackActivity a, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(a).contains(text);
            }
        });
    }

    /**
     * The index follows the map's iteration order. The text test finds its new entry at 1, after
     * the seeded entry with key 1. The voice test starts with an empty store and finds its entry
     * at 0.
     */
    private JSONObject feedback(int index) {
        synchronized (store()) {
            return store().feedbacks.values().toArray(new JSONObject[0])[index];
        }
    }

    // ---- 1. feedback ----

    @Test
    public void feedbackTextIsSentAndTheListShowsTheReplies() {
        // Seeds one answered text feedback for user 1, so the list has a reply to show before
        // anything is sent.
        synchronized (store()) {
            JSONObject f = new JSONObject(true);
            f.put("id", 1);
            f.put("uid", 1);
            f.put("type", "1");
            f.put("desc", "发货能再快一点吗");
            f.put("duration", "0");
            f.put("submittime", "2019-01-01 10:00:00");
            f.put("reply", "已通知商家尽快发货");
            f.put("replytime", "2019-01-02 09:00:00");
            store().feedbacks.put(1, f);
        }
        loginAs(BUYER);
        MineFeedBackActivity fb = fromMine(R.id.tv_MineFeedBack, MineFeedBackActivity.class);
        waitForList(fb, "已通知商家尽快发货");

        // Sending with an empty box is refused with a toast. After a real send, the box is cleared
        // and the stored entry carries the text and the buyer's uid 1.
        click(fb, R.id.tv_send);
        assertEquals("请输入您的反馈意见", takeToast());
        type(fb, R.id.et_content, "希望增加更多茶具");
        click(fb, R.id.tv_send);
        waitForList(fb, "希望增加更多茶具");
        assertEquals("", ((EditText) fb.findViewById(R.id.et_content)).getText().toString());
        assertEquals("希望增加更多茶具", feedback(1).getString("desc"));
        assertEquals(1, feedback(1).getIntValue("uid"));
    }

    @Test
    public void voiceFeedbackIsRecordedUploadedAndPlayed() {
        loginAs(BUYER);
        final MineFeedBackActivity fb = fromMine(R.id.tv_MineFeedBack, MineFeedBackActivity.class);
        // Switching to voice shows the hold-to-talk button. The press is held for about 2.5
        // seconds of wall-clock time, and the release event carries the matching 2500 ms event
        // time. The stored duration is therefore expected to be at least 2 seconds.
        click(fb, R.id.img_yuyin);
        View hold = fb.findViewById(R.id.tv_anzhushuohua);
        assertEquals(View.VISIBLE, hold.getVisibility());
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        final long end = System.currentTimeMillis() + 2500;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 提交
        // Waits for the recording to be uploaded and submitted. The stored entry has type "2", and
        // its desc is a URL whose path from "/Upload/" onward is the key of the uploaded bytes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (store()) {
                    return !store().feedbacks.isEmpty();
                }
            }
        });
        JSONObject voice = feedback(0);
        assertEquals("2", voice.getString("type"));
        assertTrue(voice.getIntValue("duration") >= 2);
        String url = voice.getString("desc");
        synchronized (store()) {
            assertTrue(store().uploads.get(url.substring(url.indexOf("/Upload/"))).length > 0);
        }

        // Waits until the list holds two child views, then uses the one at index 1 as the voice
        // item to play.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) fb.findViewById(R.id.yijianlist)).getChildCount() == 2;
            }
        });
        // Registers a 2000 ms duration with no preparation delay for the voice URL, so the media
        // player shadow can start playing it when the item's play area is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        View item = ((ListView) fb.findViewById(R.id.yijianlist)).getChildAt(1);
        click(item, R.id.yy_bg);
        assertTrue(MMediaPlayer.getInstace().isPlaying());
        assertTrue(item.findViewById(R.id.yuyin).isSelected());
    }

    // ---- 2. web pages ----

    @Test
    public void latestActivityVersionHistoryAndAboutUsLoadTheirPages() throws Exception {
        // The four arrays run in parallel. Entry i opens screens[i], whose WebView views[i] should
        // load an /APPWeb/ page whose body contains titles[i].
        int[] entries = {R.id.tv_MineLatestActivity, R.id.tv_MineBanBenJiLu, R.id.tv_MineAboutUs};
        Class<?>[] screens = {MineLatestActivityActivity.class, MineColophonActivity.class, MineAboutUsActivity.class};
        int[] views = {R.id.wvZuiXin, R.id.wvNew, R.id.wvAboutUs};
        String[] titles = {"最新活动", "版本记录", "关于我们"};
        for (int i = 0; i < entries.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = fromMine(entries[i], (Class<Activity>) screens[i]);
            String url = shadowOf((WebView) page.findViewById(views[i])).getLastLoadedUrl();
            assertTrue(url, url.contains("/APPWeb/"));
            assertTrue(url, fetch(url).contains(titles[i]));
        }
    }

    // ---- 3. share, customer service ----

    @Test
    public void theAppIsSharedAndCustomerServiceIsDialledFromTheMineTab() {
        // Needs no login. Sharing the app posts a fixed download address and slogan. The service
        // phone popup's call button starts a dial intent rather than placing the call.
        MainActivity main = mainAt(-1);
        View mine = fragment(main, MineFragment.class).getView();
        click(mine, R.id.tv_MineSharingSoftware);
        assertEquals("http://test.giftshop.example/APPWeb/DownLoad", OnekeyShare.lastShown.getUrl());
        assertEquals("购陶瓷 送礼品 用陶瓷礼购", OnekeyShare.lastShown.getText());

        click(mine, R.id.tv_MineCustomerServicePhone);
        click(latestWindow(main), R.id.tv_call);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-0000000", dial.getDataString());
    }

    @Test
    public void aProductAndACompanyAreSharedFromTheirPages() throws Exception {
        // Opens the first product in the favourites list, then triggers sharing through the page's
        // JavaScript bridge named tclg, the way page script would.
        loginAs(BUYER);
        final CollectProductActivity likes = fromMine(R.id.txtCollectGuanLi, CollectProductActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v7.widget.RecyclerView r = likes.findViewById(R.id.recyclerViewCollectProduct);
                return r.getChildCount() > 0;
            }
        });
        click(((android.support.v7.widget.RecyclerView) likes.findViewById(R.id.recyclerViewCollectProduct)).getChildAt(0),
                R.id.linearLayoutProduct);
        ProductDetailsActivity product = next(likes, ProductDetailsActivity.class);
        Object bridge = shadowOf((WebView) product.findViewById(R.id.webViewDetail)).getJavascriptInterface("tclg");
        // The product bridge's shareClick takes no arguments, while the company bridge's version
        // takes the image URL, title and text. Both are called by reflection, because the bridge
        // objects are only reachable through the WebView shadow.
        bridge.getClass().getMethod("shareClick").invoke(bridge);
        idle();
        String url = OnekeyShare.lastShown.getUrl();
        // The shared link starts with the detail page for pid 101, and fetching it returns that
        // product's name.
        assertTrue(url, url.startsWith("http://api.example/APPWeb/WorksDetail?pid=101"));
        assertTrue(fetch(url).contains("青花缠枝莲茶具套装"));

        // The company page is started directly with cid "2", the seller's id passed as a string.
        Intent open = new Intent(product, EnterpriseDetailsActivity.class).putExtra("cid", "2");
        EnterpriseDetailsActivity company = start(EnterpriseDetailsActivity.class, open);
        WebView web = company.findViewById(R.id.webview);
        Object tclg = shadowOf(web).getJavascriptInterface("tclg");
        tclg.getClass().getMethod("shareClick", String.class, String.class, String.class)
                .invoke(tclg, "http://shop.example/Upload/logo/2.png", "景德镇青花瓷坊", "百年青花瓷作坊，手工绘制。");
        idle();
        assertEquals("景德镇青花瓷坊", OnekeyShare.lastShown.getTitle());
        assertEquals("http://shop.example/Upload/logo/2.png", OnekeyShare.lastShown.getImageUrl());
        assertTrue(OnekeyShare.lastShown.getUrl().contains("/APPWeb/ExpCompany?id=2"));
    }

    // ---- 4. lead forms ----

    private JSONObject lastLead() {
        // joins is read as a list in submission order, so its last element is the latest lead.
        synchronized (store()) {
            return store().joins.get(store().joins.size() - 1);
        }
    }

    /**
     * Polls until exactly n leads are stored, so a submit that adds too many or too few entries
     * keeps it waiting.
     */
    private void waitForLeads(final int n) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (store()) {
                    return store().joins.size() == n;
                }
            }
        });
    }

    /**
     * Fills the three fields that every lead form shares: company name, contact name and phone.
     */
    private static void fill(View form, String company) {
        ((EditText) form.findViewById(R.id.et_com_name)).setText(company);
        ((EditText) form.findViewById(R.id.et_per_name)).setText("王经理");
        ((EditText) form.findViewById(R.id.et_com_phone)).setText("13900000000");
    }

    /**
     * The array order matters, because form i is expected to store i_type i + 1: WantJoinActivity
     * stores 1 and PinPaiTuiGuangActivity stores 7. Leads accumulate across the loop, so the count
     * waited for grows by one on each pass.
     */
    @Test
    public void eachLeadFormKeepsItsOwnType() {
        Class<?>[] forms = {WantJoinActivity.class, AskAddActivity.class, MemberActivity.class, KeywordActivity.class,
                RecommendCompanyActivity.class, HotWordActivity.class, PinPaiTuiGuangActivity.class};
        for (int i = 0; i < forms.length; i++) {
            @SuppressWarnings("unchecked")
            Activity form = start((Class<Activity>) forms[i]);
            View root = form.getWindow().getDecorView();
            fill(root, "企业" + (i + 1));
            // Only some forms have a suggestion field, and it is filled only when present.
            if (root.findViewById(R.id.et_advise) != null) {
                ((EditText) root.findViewById(R.id.et_advise)).setText("建议增加茶具企业");
            }
            // Forms use either save or btnSave as their submit button, so whichever exists is
            // clicked.
            View save = root.findViewById(R.id.save) != null ? root.findViewById(R.id.save) : root.findViewById(R.id.btnSave);
            save.performClick();
            idle();
            assertEquals(forms[i].getSimpleName(), "提交成功", takeToast());
            waitForLeads(i + 1);
            assertEquals(forms[i].getSimpleName(), i + 1, lastLead().getIntValue("i_type"));
            assertEquals("企业" + (i + 1), lastLead().getString("nvc_company_name"));
            assertTrue(form.isFinishing());
        }
    }

    /**
     * A form with a blank field shows a toast naming the first missing field and stores nothing.
     * MemberActivity lacks only the phone. The brand form has every field empty and stops at the
     * company name.
     */
    @Test
    public void leadFormsRefuseAnEmptyField() {
        MemberActivity member = start(MemberActivity.class);
        type(member, R.id.et_com_name, "德化白瓷厂");
        type(member, R.id.et_per_name, "王五");
        click(member, R.id.btnSave);
        assertEquals("请输入手机号", takeToast());

        RecommendBrandActivity brand = start(RecommendBrandActivity.class);
        assertEquals("品牌推广", text(brand, R.id.tv_title));
        click(brand, R.id.save);
        assertEquals("请输入企业名称", takeToast());
        synchronized (store()) {
            assertTrue(store().joins.isEmpty());
        }
    }
}
