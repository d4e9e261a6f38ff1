/*
 * Models one named group, firstName, with a list of SecondParamBean entries beneath it, each
 * carrying two int identifiers, a parameter name, an int sort key and three Object-typed values.
 * All accessors store and return fields as they are, so the list returned by getSecondParam is the
 * bean's own list, and changes made through it change this object.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.util.List;

public class ShaiXuanBeans {

    private String firstName;
    /**
     * Null until setSecondParam is called, so code that iterates it must handle that case.
     */
    private List<SecondParamBean> secondParam;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public List<SecondParamBean> getSecondParam() {
        return secondParam;
    }

    public void setSecondParam(List<SecondParamBean> secondParam) {
        this.secondParam = secondParam;
    }

    /**
     * Static, so entries can be created without a ShaiXuanBeans instance.
     */
    public static class SecondParamBean {

        private int i_psp_identifier;
        private int i_pfp_identifier;
        private String nvc_parameter_name;
        /**
         * i_sort is only stored; nothing here orders secondParam by it.
         */
        private int i_sort;
        /**
         * These three are typed Object, so whatever value was assigned comes back with its type
         * unchanged, and a caller must check the runtime type before casting.
         */
        private Object i_product_type;
        private Object nvc_first_name;
        private Object nvc_product_image;

        public int getI_psp_identifier() {
            return i_psp_identifier;
        }

        public void setI_psp_identifier(int i_psp_identifier) {
            this.i_psp_identifier = i_psp_identifier;
        }

        public int getI_pfp_identifier() {
            return i_pfp_identifier;
        }

        public void setI_pfp_identifier(int i_pfp_identifier) {
            this.i_pfp_identifier = i_pfp_identifier;
        }

        public String getNvc_parameter_name() {
            return nvc_parameter_name;
        }

        public void setNvc_parameter_name(String nvc_parameter_name) {
            this.nvc_parameter_name = nvc_parameter_name;
        }

        public int getI_sort() {
            return i_sort;
        }

        public void setI_sort(int i_sort) {
            this.i_sort = i_sort;
        }

        public Object getI_product_type() {
            return i_product_type;
        }

        public void setI_product_type(Object i_product_type) {
            this.i_product_type = i_product_type;
        }

        public Object getNvc_first_name() {
            return nvc_first_name;
        }

        public void setNvc_first_name(Object nvc_first_name) {
            this.nvc_first_name = nvc_first_name;
        }

        public Object getNvc_product_image() {
            return nvc_product_image;
        }

        public void setNvc_product_image(Object nvc_product_image) {
            this.nvc_product_image = nvc_product_image;
        }
    }
}
