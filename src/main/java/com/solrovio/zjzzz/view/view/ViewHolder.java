/*
 * Wraps an inflated item view and forwards each id lookup to it on every call, without caching the
 * views it finds.
 */
package com.solrovio.zjzzz.view.view;

import android.view.View;

public class ViewHolder {
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
