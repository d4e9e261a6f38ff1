/*
 * Reduces a string of "key:value" pairs to their values joined with '/'. When the string contains
 * a '|', both '|' and '/' separate pairs, and segments without ':' are dropped. Otherwise the
 * whole string is treated as one pair, or is returned unchanged if it has no ':'. Null gives an
 * empty string.
 */
package com.solranex.ceramicgiftpurchasing.utils;

public class StringQieUtils {
    public static String QieGe(String Parameter){
        String finish="";
        if (Parameter!=null){
            if (Parameter.contains("|")){
                //先替换|为/再进行切割
                String[] strings = Parameter.replace("|","/").split("/");
                for (int i = 0; i < strings.length; i++) {
                    //判断是否包含：
                    if (strings[i].contains(":")){
                        // Only the part between the first and second ':' is kept, so "k:v:w"
                        // contributes "v".
                        String[] strings1 = strings[i].split(":");
                        //重新拼组
                        if (finish.equals("")){
                            finish=finish+strings1[1];
                        }else {
                            finish=finish+"/"+strings1[1];
                        }
                    }
                }
            }else {
                if (Parameter.contains(":")){
                    // In this branch '/' does not separate pairs, so "a:1/b:2" splits into
                    // ["a","1/b","2"] and yields "1/b".
                    String[] strings1 = Parameter.split(":");
                    //重新拼组
                    if (finish.equals("")){
                        finish=finish+strings1[1];
                    }else {
                        finish=finish+"/"+strings1[1];
                    }
                }else {
                    finish=Parameter;
                }
            }
        }
        return finish;
    }
}
