/*
 * Static helper that reports connectivity from the mobile network alone: true when its info exists
 * and is connected, otherwise false.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuoJianCe {

	private static ConnectivityManager manager;// 连接管理器

	private static Boolean ischoose;// 是否连接

	/**
	 * Each call overwrites the shared static fields before returning.
	 */
	public static boolean isNetWorkConnectivity(Context context) {
		ischoose = true;
		// 获得连接管理器，这个类的功能就是网络连接相关的
		manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobilenetwork = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifinetwork = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 判断手机流量是否打开
		if (mobilenetwork != null && mobilenetwork.isConnected()) {
			ischoose = true;
		} else {
			ischoose = false;
		}
		return ischoose;
	}

}
