package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * The company introduction: text, a comma-separated list of image paths, and its id.
 */
public class Companysynopsisdetail {
    private String imid;
    private String detail;
    private String image;

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
