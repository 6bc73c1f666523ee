/*
 * Serializable photo attached to an order: its id, image address and includeCount, carried inside
 * Order between activities.
 */
package com.solrovio.zjzzz.bean.order;

import java.io.Serializable;

public class OrderPhoto implements Serializable {
    private int id;
    private String image;
    private int includeCount;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIncludeCount() {
        return includeCount;
    }
}
