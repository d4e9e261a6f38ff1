/*
 * Serializable holder with one public generic list field.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import java.io.Serializable;
import java.util.List;

public class TestList<T> implements Serializable {
    public List<T> list;
}
