/*
 * Checks a server for a new app version and prompts the user; it can also download and install an
 * APK. checkForUpdateSilence posts credentials and the version from BaseApplication. When the
 * reply's errorCode is 0, it shows a dialog: the positive button opens a fixed download page in a
 * browser, and the negative button exits the app if the reply marks the update as mandatory.
 * downLoadApk saves the file through xUtils with a progress dialog in megabytes, then passes it to
 * installApk, which asks the system to open it as a package.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import timber.log.Timber;

public class UpdateUtil {

    /**
     * 下载apk并安装
     */
    @TargetApi(11)
    private static void downLoadApk(final Context mContext, String mDownloadUrl, final String localDownloadPath,final int apkMB) {
        // localDownloadPath is a directory; the APK goes inside it as "tclg_" plus the current
        // version name plus ".apk".
        final File file = new File(localDownloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(mContext);
        pd.setMessage("正在下载");
        // apkMB is the expected size in whole megabytes; with apkMB 20 the bar reads, for example,
        // "5 MB/20 MB".
        pd.setMax(apkMB);
        pd.setProgressNumberFormat("%1d MB/%2d MB"); //设置进度条的格式
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //进度条样式，STYLE_HORIZONTAL是水平进度条
        pd.setCancelable(false);//设置进度条不可取消
        // 删除先前下载的
        File ApkFile = new File(localDownloadPath + "/tclg_"+BaseApplication.VersionName+".apk" );
        if (ApkFile.exists() && ApkFile.isFile()) {
            // Removes any file already at the target name before the new download is written.
            ApkFile.delete();
        }

        RequestParams params = new RequestParams(mDownloadUrl);
        // With auto-rename the saved name may follow the server's response, so installApk takes
        // the File handed to onSuccess, not the path built here.
        params.setAutoRename(true);//根据服务器返回自动重命名
        params.setSaveFilePath(localDownloadPath + "/tclg_"+BaseApplication.VersionName+".apk");//设置保存路径
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (pd.isShowing()) {
                    pd.dismiss();    //去掉对话框
                }
                installApk(mContext, result);
                Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ " + ex);
                if (pd.isShowing()) {
                    pd.dismiss();    //去掉对话框
                }
                Toast.makeText(mContext, "下载出错，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished also runs after success or error, and the isShowing checks keep a
                // repeated dismiss harmless.
                if (pd.isShowing()) {
                    pd.dismiss();//去掉对话框
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Called for every progress report, so the dialog appears with the first one.
                pd.show();    //显示对话框

                float mTotal=total;

                float mCurrent=current;
                // Converts bytes to megabytes, and the int cast truncates: 5,242,880 bytes gives
                // 5, and 7,000,000 bytes (about 6.68) shows as 6.
                float progress=mCurrent/(1024*1024);
                pd.setProgress((int) progress);
            }
        });
    }

    /**
     * 利用系统服加载安装apk
     */
    private static void  installApk(Context mContext, File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The Android package MIME type routes this intent to the system's package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 检查更新
     * @param mContext
     * @param url
     */
    public static void checkForUpdateSilence(final Context mContext, String url){
        RequestParams params = new RequestParams(url);
        // Sent as form fields; id, Source and VersionName become strings by concatenation with "".
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", "" + BaseApplication.Source);
        params.addBodyParameter("version", "" + BaseApplication.VersionName);
        Timber.d("打印："+url);

        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("打印："+result);
                int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                String data = JSON.parseObject(result).getString("data");
                // A non-zero errorCode leads to no dialog at all.
                if (errorCode ==0){

                    // data is itself a JSON object, and its is_must_update field decides whether
                    // declining closes the app.
                    final boolean is_must_update = JSON.parseObject(data).getBoolean("is_must_update");
                    //弹出更新提示框
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
                    normalDialog.setTitle("提示");
                    normalDialog.setMessage("发现新版本?");
                    normalDialog.setPositiveButton("立即去更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The update button opens the fixed download page in a browser rather
                            // than calling downLoadApk.
                            Uri uri = Uri.parse("http://shop.example/APPWeb/DownLoad");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);

                        }
                    });
                    normalDialog.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (is_must_update){   // 如果需要强制更新
                                // When the update is mandatory, declining exits the whole app
                                // through the shared application instance.
                                BaseApplication.instance.exit();
                            }
                        }
                    });
                    normalDialog.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
