/*
 * Holds one review as plain string fields, read and written only through getters and setters, with
 * no checks or conversions. Because it is Serializable, a whole review can be passed between
 * screens in an Intent or a Bundle. Any field the reply left out stays null.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;

/**
 * The buyer's review of an order (appraisal reply) with the seller's reply, if any. appraisalimage
 * is a comma-separated list of image paths under prefiximg; replyevaluate is "" until the seller replies.
 */
public class Appraisal implements Serializable {
    private String oeid;
    private String prefiximg;
    private String headimge;
    private String username;
    private String time;
    private String detail;
    /**
     * For example, "a.jpg,b.jpg" splits on commas into two paths, and each path is read relative
     * to prefiximg.
     */
    private String appraisalimage;
    private String cxzhi;
    /**
     * Until a reply exists this holds "" rather than null, so an isEmpty test, not a null test,
     * tells whether the seller has replied.
     */
    private String replyevaluate;
    private String replycontent;
    /** The buyer's own score, 20 per star (replyevaluate is the seller's, in the reply). */
    private String score;

    public String getOeid() {
        return oeid;
    }

    public void setOeid(String oeid) {
        this.oeid = oeid;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public String getHeadimge() {
        return headimge;
    }

    public void setHeadimge(String headimge) {
        this.headimge = headimge;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAppraisalimage() {
        return appraisalimage;
    }

    public void setAppraisalimage(String appraisalimage) {
        this.appraisalimage = appraisalimage;
    }

    public String getCxzhi() {
        return cxzhi;
    }

    public void setCxzhi(String cxzhi) {
        this.cxzhi = cxzhi;
    }

    public String getReplyevaluate() {
        return replyevaluate;
    }

    public void setReplyevaluate(String replyevaluate) {
        this.replyevaluate = replyevaluate;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    /**
     * The score comes back as text, exactly as stored. Turning it into stars means dividing by 20,
     * so "80" gives four stars and "100" gives five; Integer.parseInt throws on "" or null.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
