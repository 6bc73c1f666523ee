/*
 * Binds one album entry to a pager item built from the album item layout, loading the entry's
 * image into a Fresco drawee through the shared image loader and showing its spec name as the
 * title.
 */
package com.solrovio.zjzzz.module.album;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.bean.album.ALbumBean;
import com.solrovio.zjzzz.utils.fresco.ImageLoader;
import com.solrovio.zjzzz.view.view.ItemDelegate;

import java.util.List;

public class AlbumPhotoAdapter extends ItemDelegate {

    private View.OnClickListener clickListener;

    public AlbumPhotoAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_viewpager_item;
    }

    @Override
    public void bindViewHolder(com.solrovio.zjzzz.view.view.ViewHolder holder, int position, List list) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findViewById(R.id.album_viewpager_item_photo);
        // The list is raw, so each element is cast; position must index an ALbumBean in it, or get
        // or the cast throws.
        ALbumBean bean = (ALbumBean) list.get(position);
        ImageLoader.getInstance().loadImage(imageView, bean.getImage());
        TextView title = (TextView)holder.findViewById(R.id.photo_title);
        title.setText(bean.getSpecName());
    }
}
