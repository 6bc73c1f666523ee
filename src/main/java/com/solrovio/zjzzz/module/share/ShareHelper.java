/*
 * Builds one share through the Umeng ShareAction from a ShareContent. The text joins title,
 * summary and link with line breaks, and the icon becomes the attached image. Only an error
 * reaches the user, as a toast. The context must be an Activity, because it is cast to one each
 * time share runs.
 */
package com.solrovio.zjzzz.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrovio.zjzzz.bean.share.ShareContent;
import com.solrovio.zjzzz.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * platform is a SHARE_MEDIA name such as "WEIXIN"; an empty one lets the user choose.
     */
    public void share(ShareContent content, String platform) {
        ShareAction action = new ShareAction((Activity) context)
                .withText(content.getTitle() + "\n" + content.getSummary() + "\n" + content.getLinkUrl())
                .withMedia(new UMImage(context, content.getIcon()))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Start, result and cancel are ignored, so only a failure is visible to
                        // the user.
                        ToastUtils.showResultToast("分享失败", true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                });
        if (!TextUtils.isEmpty(platform)) {
            // valueOf needs the exact enum constant name; any other text throws
            // IllegalArgumentException before anything is shared.
            action.setPlatform(SHARE_MEDIA.valueOf(platform));
        }
        action.share();
    }

    /**
     * The share SDK here reports to the listener at once, so no result is left to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
