/*
 * Holds two lists of parameter entries, first and second, each set and read as a whole through its
 * setter and getter. FirstBean and SecondBean share the identifier, name and sort fields;
 * SecondBean adds an i_psp_identifier and a boolean isClick that defaults to false.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.util.List;

public class GetParameter {

    private List<FirstBean> first;
    private List<SecondBean> second;


    public List<FirstBean> getFirst() {
        return first;
    }

    public void setFirst(List<FirstBean> first) {
        this.first = first;
    }

    public List<SecondBean> getSecond() {
        return second;
    }

    public void setSecond(List<SecondBean> second) {
        this.second = second;
    }

    public static class SecondBean {

        private String i_pfp_identifier;
        private String i_psp_identifier;
        private String nvc_parameter_name;
        private String i_sort;
        /**
         * Starts false for every new entry and changes only through setClick.
         */
        private boolean isClick;

        public boolean isClick() {
            return isClick;
        }

        /**
         * The parameter is named click, so the bare assignment reaches the field without this.
         */
        public void setClick(boolean click) {
            isClick = click;
        }

        public String getI_psp_identifier() {
            return i_psp_identifier;
        }

        public void setI_psp_identifier(String i_psp_identifier) {
            this.i_psp_identifier = i_psp_identifier;
        }

        public String getI_pfp_identifier() {
            return i_pfp_identifier;
        }

        public void setI_pfp_identifier(String i_pfp_identifier) {
            this.i_pfp_identifier = i_pfp_identifier;
        }

        public String getNvc_parameter_name() {
            return nvc_parameter_name;
        }

        public void setNvc_parameter_name(String nvc_parameter_name) {
            this.nvc_parameter_name = nvc_parameter_name;
        }

        /**
         * i_sort is text, so a string comparison puts "10" before "2"; numeric ordering needs a
         * parse first.
         */
        public String getI_sort() {
            return i_sort;
        }

        public void setI_sort(String i_sort) {
            this.i_sort = i_sort;
        }
    }

    public static class FirstBean {
        /**
         * SecondBeans : [{"i_pfp_identifier":"10000014","nvc_parameter_name":"红色","i_sort":"1"},{"i_pfp_identifier":"10000015","nvc_parameter_name":"白色","i_sort":"2"},{"i_pfp_identifier":"10000016","nvc_parameter_name":"黄色","i_sort":"3"}]
         * i_pfp_identifier : 10000013
         * nvc_parameter_name : 颜色
         * i_sort : 1
         */

        private String SecondBeans;
        private String i_pfp_identifier;
        private String nvc_parameter_name;
        private String i_sort;

        /**
         * Returns SecondBeans as one String, unparsed; this class does not turn it into SecondBean
         * objects.
         */
        public String getSecondBeans() {
            return SecondBeans;
        }

        /**
         * Field and parameter differ only in case, so the assignment needs no this prefix.
         */
        public void setSecondBeans(String secondBeans) {
            SecondBeans = secondBeans;
        }

        public String getI_pfp_identifier() {
            return i_pfp_identifier;
        }

        public void setI_pfp_identifier(String i_pfp_identifier) {
            this.i_pfp_identifier = i_pfp_identifier;
        }

        public String getNvc_parameter_name() {
            return nvc_parameter_name;
        }

        public void setNvc_parameter_name(String nvc_parameter_name) {
            this.nvc_parameter_name = nvc_parameter_name;
        }

        /**
         * Same text-typed sort key as in SecondBean, with the same string-ordering caveat.
         */
        public String getI_sort() {
            return i_sort;
        }

        public void setI_sort(String i_sort) {
            this.i_sort = i_sort;
        }


    }
}
