/*
 * Serializable bundle passed as the "printpay_bean" extra to PrintSubmitActivity. That page shows
 * the url, photoname and includecount, and sends idnumber with the print order.
 */
package com.solrovio.zjzzz.bean.pay;

import java.io.Serializable;

public class PrintPayBean implements Serializable {
    private String photoname;
    /**
     * Sent as the first argument of printOrder to name the photo being printed.
     */
    private String idnumber;
    /**
     * Shown as the number followed by 张/版, e.g. 8 gives "8张/版".
     */
    private int includecount;
    private String url;
    private int type;

    public String getPhotoname() {
        return photoname;
    }

    public void setPhotoname(String photoname) {
        this.photoname = photoname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public int getIncludecount() {
        return includecount;
    }

    public void setIncludecount(int includecount) {
        this.includecount = includecount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
