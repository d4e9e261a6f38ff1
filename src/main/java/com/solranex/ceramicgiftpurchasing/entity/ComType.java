/*
 * Labels and ids pair by array index, so both arrays must stay the same length.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class ComType {
    public static String[] typeName = {"不限","日用陶瓷","艺术陶瓷"};
    public static String[] typeId = {"0","1","2"};
}
