package com.solranex.ceramicgiftpurchasing.entity;

/**
 * One feedback of the getfeedbacklist reply: type "1" is text in desc, otherwise desc is the URL of
 * a voice message duration seconds long; with the reply, if any.
 */
public class FeedBack {
    private String type;
    private String desc;
    private String duration;
    private String submittime;
    private String reply;
    private String replytime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }
}
