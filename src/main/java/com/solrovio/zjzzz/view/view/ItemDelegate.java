/*
 * An abstract binder that pairs a layout resource with code that fills a ViewHolder from the item
 * at a position of an untyped list.
 */
package com.solrovio.zjzzz.view.view;

import java.util.List;

/**
 * Binds one kind of page or row: the layout to inflate and how item position of list fills it.
 */
public abstract class ItemDelegate {

    public abstract int getLayoutId();

    public abstract void bindViewHolder(ViewHolder holder, int position, List list);
}
