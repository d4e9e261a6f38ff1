// Stand-in for com.move.ximageSelector.config.XImgSelConfig (XImageSelector image picker, served by no
// registry): only the members the app calls. The picker's settings, made with its Builder. The stand-in
// picker has no preview, camera or cropping, so those settings are taken and not kept.
package com.move.ximageSelector.config;

import com.move.ximageSelector.utils.XImageLoader;

public class XImgSelConfig {

    public final XImageLoader loader;
    public final String btnConfirmText;
    public final String backTitle;
    public final int statusBarColor;
    public final int titlebarBgColor;
    public final int maxNum;

    private XImgSelConfig(Builder builder) {
        loader = builder.loader;
        btnConfirmText = builder.btnConfirmText;
        backTitle = builder.backTitle;
        statusBarColor = builder.statusBarColor;
        titlebarBgColor = builder.titlebarBgColor;
        maxNum = builder.maxNum;
    }

    public static class Builder {
        private final XImageLoader loader;
        private String btnConfirmText;
        private String backTitle;
        private int statusBarColor;
        private int titlebarBgColor;
        private int maxNum = 9;

        public Builder(XImageLoader loader) {
            this.loader = loader;
        }

        public Builder btnConfirmText(String btnConfirmText) {
            this.btnConfirmText = btnConfirmText;
            return this;
        }

        public Builder backTitle(String backTitle) {
            this.backTitle = backTitle;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder titlebarBgColor(int titlebarBgColor) {
            this.titlebarBgColor = titlebarBgColor;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder isPreview(boolean isPreview) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder isCamera(boolean isCamera) {
            return this;
        }

        public Builder isCrop(boolean isCrop) {
            return this;
        }

        public XImgSelConfig build() {
            return new XImgSelConfig(this);
        }
    }
}
