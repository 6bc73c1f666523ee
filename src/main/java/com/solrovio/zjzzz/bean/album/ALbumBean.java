/*
 * Read-only holder of an album entry's image and spec name, with no setters.
 */
package com.solrovio.zjzzz.bean.album;

public class ALbumBean {
    private String image;
    private String specName;

    public String getImage() {
        return image;
    }

    public String getSpecName() {
        return specName;
    }
}
