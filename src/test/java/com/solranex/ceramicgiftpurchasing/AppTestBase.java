package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.move.ximageSelector.imageView.XSelectAct;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Store;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in, started in this JVM on a free port; the JVM's
 * proxy settings send every host the app names to it. Helpers drive screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    /** Files a test writes (pictures to pick) go here; they are removed after it. */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        String port = String.valueOf(server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void visitor() throws Exception {
        // screens of earlier tests are never destroyed: a fresh EventBus keeps them from hearing this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BaseApplication.IsLogin = false;
        BaseApplication.id = 0;
        BaseApplication.password = "";
        BaseApplication.usertype = "1";
        BaseApplication.session = null;
        synchronized (store()) {
            store().codes.clear();
        }
    }

    /**
     * Lets the requests this test started answer, so that none lands while the next test is being set up, and
     * checks again 100 ms later, as pictures load on threads of their own.
     */
    @After
    public void drain() throws Exception {
        do {
            waitFor(() -> httpIdle() && mainIdle());
            Thread.sleep(100);
        } while (!(httpIdle() && mainIdle()));
    }

    private static boolean httpIdle() throws Exception {
        for (String name : new String[] {"HTTP_EXECUTOR", "CACHE_EXECUTOR"}) {
            Field f = HttpTask.class.getDeclaredField(name);
            f.setAccessible(true);
            ThreadPoolExecutor pool = ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    protected Store store() {
        return server.store();
    }

    /** The code the stand-in sent to that number in this test, or the one its captcha picture for that session cookie shows. */
    protected static String sentCode(String to) {
        waitFor(() -> sent(to) != null);
        return sent(to);
    }

    /** The code the stand-in sent to that number, once the SMS-code popup under root counts down (the code has gone out). */
    protected static String sentCode(View popup, String mobile) {
        waitFor(() -> text(popup, R.id.txtGetCode).endsWith("秒后重试"));
        return sentCode(mobile);
    }

    /** Asks the stand-in for an SMS code to that number, as the app's getverifycode does, and reads it. */
    protected static String askCode(String mobile) {
        post("http://shop.example/interface/getverifycode", "mobile=" + mobile);
        return sentCode(mobile);
    }

    private static String sent(String to) {
        synchronized (server.store()) {
            return server.store().codes.get(to);
        }
    }

    /** The balance the stand-in holds for the user. */
    protected String storedBalance(int uid) {
        synchronized (store()) {
            return store().user(uid).getString("balance");
        }
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper until the condition holds (xUtils posts its callbacks from its own threads). A
     * condition that throws (a list between two loads) counts as not yet; the last throw is told on time-out.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    idle();
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting", last);
    }

    /** Waits until a toast shows and returns its text. */
    protected static String waitForToast() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast shows, returns its text and forgets it, so that the next toast can be waited for. */
    protected static String takeToast() {
        String t = waitForToast();
        ShadowToast.reset();
        return t;
    }

    public static final String BUYER = "13800000001";
    public static final String SELLER = "13800000002";
    public static final String PASSWORD = "123456";

    /** Logs in as LoginActivity does: LoginNew with the MD5 of the password, its data to SetUserInfo. */
    protected static void loginAs(String mobile) {
        JSONObject reply = post("http://shop.example/interface/LoginNew",
                "userName=" + mobile + "&passWord=" + Store.md5(PASSWORD));
        if (reply.getIntValue("errorCode") != 0) {
            fail(reply.getString("msg"));
        }
        BaseApplication.instance.SetUserInfo(reply.getString("data"));
    }

    /** A form post through the proxy, as the app sends one. */
    protected static JSONObject post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return JSON.parseObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T a = c.setup().get();
        idle();
        return a;
    }

    /** Starts the activity that the given one asked to start (as the system would). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        if (!type.getName().equals(i.getComponent().getClassName())) {
            fail("started " + i.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, i);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the activity's screen. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Clicks the view with that id under root (a row, a popup, a fragment's view). */
    protected static void click(View root, int id) {
        assertNotNull(root);
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /** Types into the EditText with that id under root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Every text shown under the view, in order, joined by '|'. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Taps the view showing exactly this text (or the nearest clickable view around it). */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The first TextView under v showing exactly this text, or null. */
    protected static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The PopupWindow shown last (null if none). */
    protected static PopupWindow latestPopupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the PopupWindow shown last (none yet throws, which waitFor counts as not yet). */
    protected static View popupContent() {
        PopupWindow w = latestPopupWindow();
        if (w == null) {
            throw new IllegalStateException("no popup");
        }
        return w.getContentView();
    }

    /** Answers 确定 on the confirm popup showing this question. */
    protected static void confirm(String question) {
        View content = popupContent();
        assertEquals(question, text(content, R.id.txtTiShi));
        click(content, R.id.txtQuiDing);
    }

    /** The window a PopupWindow or dialog of the activity opened last. */
    protected static View latestWindow(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** The first fragment of that type the activity holds (a MainActivity tab, a pager page). */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** How many items the adapter of the RecyclerView with that id holds. */
    protected static int itemCount(Activity a, int recycler) {
        return ((RecyclerView) a.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** Waits until the adapter of the RecyclerView with that id holds n items. */
    protected static void waitForItemCount(final Activity a, final int recycler, final int n) {
        waitFor(() -> itemCount(a, recycler) == n);
    }

    /** The first row of a RecyclerView (the newest order, ...), laid out on a phone-wide screen, once it shows one. */
    protected static View firstRow(final Activity a, final int recycler) {
        final RecyclerView rv = (RecyclerView) a.findViewById(recycler);
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0;
        });
        return rv.getChildAt(0);
    }

    /** The rows a list (ListView, RecyclerView, ...) shows, laid out as on a phone screen. */
    protected static List<View> rows(View list) {
        idle();
        if (list.getVisibility() != View.VISIBLE) {
            return new ArrayList<>();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            rows.add(((ViewGroup) list).getChildAt(i));
        }
        return rows;
    }

    /** The row of the list that shows the text, or null. */
    protected static View row(View list, String text) {
        for (View r : rows(list)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        return null;
    }

    /** Waits until a row of the list shows the text (the list has loaded) and returns it. */
    protected static View waitForRow(final View list, final String text) {
        waitFor(() -> row(list, text) != null);
        return row(list, text);
    }

    /** The request the activity started for a result, checked to be for the given screen. */
    protected static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.intent.getComponent().getClassName());
        return i;
    }

    /** Hands the result the finished sub-screen set back to the screen that asked for it, as the system does. */
    protected static void handBack(Activity from, ShadowActivity.IntentForResult asked, Activity sub) {
        assertTrue(sub.getClass().getSimpleName() + " did not finish", sub.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        idle();
    }

    /**
     * Answers the wheel picker the activity asked for: turns its wheels (wheel id, row, wheel id, row, ...), taps
     * done and hands the result back.
     */
    protected static void pickOnWheels(Activity from, Class<? extends Activity> type, int done, int... wheelRows) {
        ShadowActivity.IntentForResult asked = nextForResult(from, type);
        Activity picker = start(type, asked.intent);
        for (int i = 0; i < wheelRows.length; i += 2) {
            View wheel = picker.findViewById(wheelRows[i]); // the app has two WheelView classes
            try {
                wheel.getClass().getMethod("setCurrentItem", int.class).invoke(wheel, wheelRows[i + 1]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        click(picker, done);
        handBack(from, asked, picker);
    }

    /** Taps the "add picture" cell (the last one) of the grid. */
    protected static void tapAddPicture(GridView grid) {
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        cell.findViewById(R.id.relativeLayout).performClick();
        idle();
    }

    /** The image picker (XSelectAct) the activity asked for hands back the chosen files. */
    protected static void pickPictures(Activity from, File... files) {
        ShadowActivity.IntentForResult i = nextForResult(from, XSelectAct.class);
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        shadowOf(from).receiveResult(i.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        idle();
    }

    /** A small real PNG where the device keeps its pictures. */
    protected File png(String name) throws Exception {
        File dir = new File(tmp.getRoot(), "storage/emulated/0/DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return f;
    }

    protected static boolean mainIdle() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }
}
