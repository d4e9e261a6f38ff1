/*
 * Both methods open the private "StrList" preferences file on each call. put replaces the whole
 * list stored under the key, and get returns a new modifiable list.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of strings in SharedPreferences, under one key, as a JSON array.
 */
public class SharedPrefsStrListUtil {

    private static final String FILE_NAME = "StrList";

    public static List<String> getStrListValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        List<String> list = new ArrayList<String>();
        // A missing key yields an empty list, never null.
        if (json != null) {
            list.addAll(JSON.parseArray(json, String.class));
        }
        return list;
    }

    public static void putStrListValue(Context context, String key, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a get straight after sees the new list.
        sp.edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
