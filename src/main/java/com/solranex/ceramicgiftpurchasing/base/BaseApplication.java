/*
 * Holds the logged-in user's profile and app-wide services in static fields that are filled when
 * the process starts. onCreate records the instance and version name, sets up logging, xUtils, two
 * preference files, the ACache store and the image loader, then restores a saved login through
 * GetUserInfo. SetUserInfo persists a login JSON string and copies its fields into the statics,
 * GetUserInfo replays that stored copy on the next start, and LogOut removes the stored keys. The
 * class also tracks open activities so that exit can finish them, and offers static helpers to
 * save a bitmap as a JPEG and to decode an image with downsampling.
 */
package com.solranex.ceramicgiftpurchasing.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.entity.UserInfo;
import com.solranex.ceramicgiftpurchasing.utils.ACache;
import timber.log.Timber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the platform has created the application.
     */
    public static BaseApplication instance;
    /**
     * Mirrors the stored "IsLogin" preference: GetUserInfo and SetUserInfo set it to true, and
     * LogOut sets it to false.
     */
    public static boolean IsLogin;

    public static String VersionName = "";
    public static String Source = "41";

    public static int id = 0;
    public static String mobile = "";
    public static String password = "";
    public static String usertype = "1";
    public static String head = "";
    public static String name = "";
    public static String companylogo = "";
    public static String companyname = "";
    public static String companytype = "";
    public static String linkid = "";
    public static int provinceid = 0;
    public static int cityid = 0;
    public static int countyid = 0;
    public static String address = "";
    public static String contacts = "";
    public static String acctype = "";
    public static String accstatus = "";
    public static String addr = "";
    public static String session;
    public static String loginUserMobile;
    public static String liulanlishi="";//浏览历史

    public static ACache aCache;//本地缓存
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editer;
    public static SharedPreferences sp_jizhumima;
    public static SharedPreferences.Editor editer_jizhumima;
    public static SharedPreferences sp_lilanlishi;
    public static SharedPreferences.Editor editer_lilanlishi;

    /**
     * Activities registered through addActivity. Entries that are finishing or destroyed are
     * pruned only when the next activity is added.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        VersionName = getVersionName();


        Timber.plant(new Timber.DebugTree());
        x.Ext.init(this);
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        editer = sp.edit();
        sp_jizhumima = getSharedPreferences("Name_PW", Context.MODE_PRIVATE);
        editer_jizhumima = sp_jizhumima.edit();
        aCache = ACache.get(this);
        initImageLoader();
        // Runs last because it reads sp, which is opened above. Running it earlier would
        // dereference a null preferences object.
        GetUserInfo();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }

    public void GetUserInfo() {
        // The statics are restored only when the stored flag is true. Otherwise they keep their
        // initializer defaults.
        if (sp.getBoolean("IsLogin", false)) {
            IsLogin = true;
            String UserInfoString = sp.getString("UserInfo", "");
            UserInfo userInfo = parseData(UserInfoString);
            // A zero id leaves the static id unchanged. Every other field is copied exactly as
            // parsed.
            if (userInfo.getId() != 0) {
                id = userInfo.getId();
            }
            addr = userInfo.getAddr();
            mobile = userInfo.getMobile();
            password = userInfo.getPassword();
            usertype = userInfo.getUsertype();
            head = userInfo.getHead();
            name = userInfo.getName();
            companylogo = userInfo.getCompanylogo();
            companyname = userInfo.getCompanyname();
            companytype = userInfo.getCompanytype();
            linkid = userInfo.getLinkid();
            provinceid = userInfo.getProvinceid();
            cityid = userInfo.getCityid();
            countyid = userInfo.getCountyid();
            address = userInfo.getAddress();
            contacts = userInfo.getContacts();
            acctype = userInfo.getAcctype();
            accstatus = userInfo.getAccstatus();
            loginUserMobile = userInfo.getLoginUserMobile();
        }
    }

    /**
     * Writes the flag and the raw JSON with a synchronous commit before parsing, so GetUserInfo on
     * the next start reads the same string. Unlike GetUserInfo, this method copies id even when it
     * is 0.
     */
    public void SetUserInfo(String UserInfoString) {
        IsLogin = true;
        editer.putBoolean("IsLogin", true);
        editer.putString("UserInfo", UserInfoString);
        editer.commit();
        UserInfo userInfo = parseData(UserInfoString);
        id = userInfo.getId();
        mobile = userInfo.getMobile();
        password = userInfo.getPassword();
        usertype = userInfo.getUsertype();
        head = userInfo.getHead();
        name = userInfo.getName();
        companylogo = userInfo.getCompanylogo();
        companyname = userInfo.getCompanyname();
        companytype = userInfo.getCompanytype();
        linkid = userInfo.getLinkid();
        provinceid = userInfo.getProvinceid();
        cityid = userInfo.getCityid();
        countyid = userInfo.getCountyid();
        address = userInfo.getAddress();
        addr = userInfo.getAddr();
        contacts = userInfo.getContacts();
        acctype = userInfo.getAcctype();
        accstatus = userInfo.getAccstatus();
        loginUserMobile = userInfo.getLoginUserMobile();
    }

    /**
     * Maps a JSON object string onto UserInfo with fastjson. Both the restore path and the login
     * path go through it.
     */
    public UserInfo parseData(String record) {
        return JSON.parseObject(record, UserInfo.class);
    }

    /**
     * Clears the stored login, plus the remembered user name and password in Name_PW. In memory it
     * resets only IsLogin, id and password, so the other profile statics keep their last values
     * until a later login replaces them.
     */
    public void LogOut() {
        editer.remove("IsLogin");
        editer.remove("UserInfo");
        editer_jizhumima.remove("UserName");
        editer_jizhumima.remove("PassWord");
        IsLogin = false;
        id = 0;
        password = "";
        editer.commit();
        editer_jizhumima.commit();
    }

    /**
     * 获取版本号
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加标志
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Drops stale entries before adding, so the list does not keep references to finishing or
        // destroyed activities. isDestroyed exists only from API 17, which is why the version is
        // checked first.
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a.isFinishing() || (Build.VERSION.SDK_INT >= 17 && a.isDestroyed())) {
                it.remove();
            }
        }
        // There is no duplicate check, so adding the same activity twice stores it twice.
        activityList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Calls finish on each entry but leaves every entry in the list. Finished entries are
        // removed by the prune in the next addActivity.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Writes bm as a JPEG at quality 80 to owndir+fileName. The path is joined by plain
     * concatenation, so owndir needs a trailing separator. mkdir creates only the last directory
     * level.
     */
    public static File saveFile(String owndir,Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(owndir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(owndir+fileName);
        BufferedOutputStream bos = null;
        bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // The stream is closed in finally even if compress throws. An IOException from opening the
        // file propagates to the caller.
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * 按480x800计算采样率,压缩读取图片
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight. The returned
        // bitmap is discarded.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size is the longer side divided by its limit, truncated to an int. A
        // 1920x1080 landscape image gives 1920/480 = 4, and a 1080x1920 portrait image gives
        // 1920/800 = 2. An image within both limits keeps 1, and a square image is treated as
        // landscape.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps inSampleSize at 1 or more.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        // This second decode reads the pixels at the chosen sample size.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }
}
