// Stand-in for Umeng share's ShareAction (not served here): sharing is a service not rebuilt; a share goes to the
// platform answers kept by UMShareAPI (absent by default: the listener hears onError). open() shows a share board
// of the display list; a pick shares to that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private static Object lastShared;
    private static SHARE_MEDIA lastPlatform;

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        if (platform == null) {
            return;
        }
        synchronized (ShareAction.class) {
            lastShared = media;
            lastPlatform = platform;
        }
        UMShareAPI.get(activity).deliverShare(platform, callback);
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    /**
     * Unlike the library's icon share panel, this shows a plain AlertDialog list of getShowWord
     * names. It reads only title and cancel-button visibility from the config.
     */
    public void open(ShareBoardConfig config) {
        if (displayList.length == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        CharSequence[] names = new CharSequence[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setPlatform(displayList[which]);
                        share();
                    }
                });
        if (config == null || config.isTitleVisible()) {
            builder.setTitle("分享到");
        }
        if (config == null || config.isCancelButtonVisible()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /** The media of the last share() in this process (UMWeb or UMImage), or null. */
    public static synchronized Object getLastShared() {
        return lastShared;
    }

    public static synchronized SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }
}
