/*
 * Loads a URL into a Fresco SimpleDraweeView through one shared instance that holds no state. The
 * three-argument form sets the fallback image and then delegates to the two-argument form.
 */
package com.solrovio.zjzzz.utils.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(SimpleDraweeView view, String url) {
        // TextUtils.isEmpty covers both null and "". Either becomes a null Uri instead of being
        // parsed.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * defaultRes shows while loading, when the URL is empty and when the load fails.
     */
    public void loadImage(SimpleDraweeView view, String url, int defaultRes) {
        // The placeholder and failure images are set on the view's hierarchy, which belongs to the
        // view, so they stay for later loads into that same view.
        view.getHierarchy().setPlaceholderImage(defaultRes);
        view.getHierarchy().setFailureImage(defaultRes);
        loadImage(view, url);
    }
}
