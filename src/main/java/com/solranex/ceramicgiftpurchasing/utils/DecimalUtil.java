package com.solranex.ceramicgiftpurchasing.utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on decimal strings (prices, quantities), so money is not rounded through double.
 */
public class DecimalUtil {

    public static String multiply(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }
}
