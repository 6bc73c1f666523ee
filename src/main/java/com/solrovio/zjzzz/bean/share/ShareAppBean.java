/*
 * Share text for the app itself as returned by share/app: title, summary, url and icon, all
 * read-only.
 */
package com.solrovio.zjzzz.bean.share;

public class ShareAppBean {
    private String title;
    private String summary;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
