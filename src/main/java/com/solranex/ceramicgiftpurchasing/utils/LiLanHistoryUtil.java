/*
 * Holds a shared static list of LiuLanHistory entries and a static method that receives one entry.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import com.solranex.ceramicgiftpurchasing.entity.LiuLanHistory;

import java.util.List;

public class LiLanHistoryUtil {
    public static List<LiuLanHistory> list;
    public static void liulan(LiuLanHistory liuLanHistory) {
    }
}
