package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A courier lookup result: courier type, waybill number, delivery status ("1" in transit, "2"
 * out for delivery, "3" signed for, "4" failed) and the tracking entries. Passed in a Bundle.
 */
public class Query implements Serializable {
    private String type;
    private String number;
    private String deliverystatus;
    private List<ListBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDeliverystatus() {
        return deliverystatus;
    }

    public void setDeliverystatus(String deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One tracking entry: what happened and when.
     */
    public static class ListBean implements Serializable {
        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
