/*
 * Dialog whose whole content is a Fresco SimpleDraweeView. Callers construct it, pass a URL to
 * setImageUrl, then show it.
 */
package com.solrovio.zjzzz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.utils.fresco.ImageLoader;

/**
 * Shows one photo full size; a tap closes it.
 */
public class ImageDialog extends Dialog {
    private final SimpleDraweeView imageView;

    public ImageDialog(Context context) {
        super(context);
        imageView = new SimpleDraweeView(context);
        // Width to height is 0.75, so a full-width view on a 1080-pixel-wide screen is 1440 pixels
        // tall. The WRAP_CONTENT height lets this ratio decide.
        imageView.setAspectRatio(0.75f);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setImageUrl(String url) {
        ImageLoader.getInstance().loadImage(imageView, url);
    }
}
