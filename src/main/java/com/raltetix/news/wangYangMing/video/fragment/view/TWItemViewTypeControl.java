/*
 * Turns a list of attachments into one vertical LinearLayout, inflating one row per attachment by
 * its type string. Type "3" is an image that opens a photo viewer on tap, "4" is a voice recording
 * that plays with an animated icon, and "5" is an inline video player with a thumbnail. A null or
 * empty list returns the empty layout, and relative URLs are prefixed with the static base fetched
 * once per call. The voice rows built by one instance share the animation fields, so only the most
 * recently tapped icon animates.
 */
package com.raltetix.news.wangYangMing.video.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.audio.MediaManager;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;

import java.util.List;

public class TWItemViewTypeControl{
    private Context context;
    /**
     * The icon currently animating, shared by every voice row of this instance; a new tap first
     * restores it to its still image.
     */
    private ImageView animView;
    public TWItemViewTypeControl(Context context){
        this.context = context;

    }
    /**
     * Resource ids of the running animation and of the still icon that is restored when playback
     * ends or another row is tapped.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    public View setView(List<AttachListBean> attachList) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // Captured by the click listeners below, so taps made after setView returns still use the
        // base URL read here.
        final String resUrl = UrlUtil.getStaticUrl(context);
        if (attachList != null && attachList.size() > 0) {
            //绘制资源列表
            view.removeAllViews();
            for (int i=0; i< attachList.size(); i++) {
                // Made final so this row's click listeners can read it later.
                final AttachListBean attachListBean = attachList.get(i);
                // Types other than the three cases match nothing in the switch and add no row.
                switch (attachList.get(i).getType()) {
                    case "3":
                        // 图片
                        View v = LayoutInflater.from(context).inflate(R.layout.attach_item_img,null);
                        ImageView iv = (ImageView) v.findViewById(R.id.news_image);
                        // Width and height are integer strings. When either is missing or empty
                        // both stay 0, and the image is loaded at the view's own size.
                        boolean sized = !TextUtils.isEmpty(attachListBean.getWidth()) && !TextUtils.isEmpty(attachListBean.getHeight());
                        // Non-numeric width or height text makes Integer.parseInt throw
                        // NumberFormatException here.
                        int w = sized ? Integer.parseInt(attachListBean.getWidth()) : 0;
                        int h = sized ? Integer.parseInt(attachListBean.getHeight()) : 0;
                        // Wider sources are shrunk more: above 800 to 60%, 401 to 800 to 70%, 200
                        // to 400 to 80%, and under 200 left as is. Height uses the width's factor,
                        // so the ratio roughly holds; for example 1000x600 becomes 600x360 and
                        // 500x300 becomes 350x210.
                        if (w > 800) {
                            // Multiplying before dividing truncates only once, e.g. 1001*6/10 =
                            // 600.
                            w = w * 6 /10;
                            h = h * 6 /10;
                        } else if(w <= 800 && w > 400) {
                            w = w * 7 /10;
                            h = h * 7 /10;
                        } else if(w >= 200 && w <= 400) {
                            w = w * 8 /10;
                            h = h * 8 /10;
                        }
                        // The thumbnail URL is what the list shows; the full image URL is used
                        // only on tap.
                        String url1 = StringUrlUtil.checkSeparator(attachListBean.getThumbnailUrl());
                        // Names ending in "gif" decode as animated GIFs; the four load chains
                        // differ only in that choice and in whether resUrl is prefixed.
                        if (url1.endsWith("gif")) {
                            if (url1.startsWith("http")) {
                                GlideApp.with(context)
                                        .asGif()
                                        .load(url1)
                                        .centerCrop()
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(w, h))
                                        .into(iv);
                            } else {
                                GlideApp.with(context)
                                        .asGif()
                                        .load(resUrl + url1)
                                        .centerCrop()
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(w, h))
                                        .into(iv);
                            }
                        } else {
                            if (url1.startsWith("http")) {
                                GlideApp.with(context)
                                        .load(url1)
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .centerCrop()
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(w, h))
                                        .into(iv);
                            } else {
                                GlideApp.with(context)
                                        .load(resUrl + url1)
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .centerCrop()
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(w, h))
                                        .into(iv);
                            }
                        }

                        // The tap opens the photo viewer with the full-size URL from getUrl, made
                        // absolute by the same "http" test but without checkSeparator.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(context, NewsPhotoViewActivity.class);
                                if (attachListBean.getUrl().startsWith("http")) {
                                    i.putExtra("PHOTO_URL", attachListBean.getUrl());
                                } else {
                                    i.putExtra("PHOTO_URL", resUrl + attachListBean.getUrl());
                                }
                                context.startActivity(i);
                            }
                        });
                        view.addView(v);
                        break;
                    case "4":
                        // 录音
                        View view2 = LayoutInflater.from(context).inflate(R.layout.attach_item_record, null);
                        LinearLayout voice_content = (LinearLayout)view2.findViewById(R.id.voice_content);
                        // Made final so the click listener can reach this row's icon.
                        final ImageView chat_item_voice = (ImageView) view2.findViewById(R.id.chat_item_voice);
                        voice_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //选中状态
                                // 左边录音时的response
                                if (animView != null) {
                                    // Returns the previously tapped row, if any, to its still icon
                                    // before this row takes over the shared fields.
                                    animView.setImageResource(res);
                                    animView = null;
                                }
                                animationRes = R.drawable.voice_left;
                                res = R.mipmap.icon_voice_left3;
                                animView = chat_item_voice;
                                animView.setImageResource(animationRes);
                                // The cast needs voice_left to inflate as an AnimationDrawable;
                                // any other drawable type throws ClassCastException here.
                                animationDrawable = (AnimationDrawable) chat_item_voice.getDrawable();
                                animationDrawable.start();
                                // 播放录音
                                if (attachListBean.getFullUrl().startsWith("http")) {
                                    MediaManager.playSound(attachListBean.getFullUrl(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Reads animView and res at completion time rather
                                            // than tap time, so it acts on whichever row is
                                            // current when playback ends.
                                            animView.setImageResource(res);
                                        }
                                    });
                                } else {
                                    MediaManager.playSound(resUrl+attachListBean.getFullUrl(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            animView.setImageResource(res);
                                        }
                                    });
                                }


                            }
                        });
                        // Each voice row gets its own listener, but every listener writes the same
                        // instance fields.
                        view.addView(view2);
                        break;
                    case "5":
                        // 视频
                        View view3 = LayoutInflater.from(context).inflate(R.layout.attach_item_video, null);
                        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view3.findViewById(R.id.videoplayer);
                        String videoUrl = attachListBean.getFullUrl();
                        String previewUrl = attachListBean.getPreviewUrl();
                        String thumbUrl = (previewUrl != null && !previewUrl.equals("")) ? previewUrl : videoUrl;
                        // The player always receives an absolute URL and an empty title.
                        jzVideoPlayerStandard.setUp(videoUrl.startsWith("http") ? videoUrl : resUrl + videoUrl, 1, "");
                        // 540x360 is kept when the attachment lacks either dimension.
                        int videoW = 540;
                        int videoH = 360;
                        if (attachListBean.getWidth() != null && !attachListBean.getWidth().equals("") && attachListBean.getHeight() != null && !attachListBean.getHeight().equals("")) {
                            int srcW = Integer.parseInt(attachListBean.getWidth());
                            int srcH = Integer.parseInt(attachListBean.getHeight());
                            // Available width is the device width minus the video_padding
                            // dimension, with the float dimension truncated to int.
                            int deviceW = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.video_padding);
                            // 判断视频大小
                            if (srcW > deviceW) {
                                // Width becomes deviceW minus 100 and height keeps the source
                                // ratio; for example, deviceW 1040 and a 1920x1080 source give 940
                                // wide and 1080*940/1920 = 528 high.
                                videoW = deviceW - 100;
                                videoH = srcH * videoW / srcW;
                            } else if(srcW <= deviceW) {
                                videoW = deviceW - 100;
                                videoH = srcH * videoW / srcW;
                            } else {
                                videoW = 200;
                                videoH = 200;
                            }
                        }
                        // Fixed pixel layout params size the player, and the same size is passed
                        // to the thumbnail load as its override.
                        jzVideoPlayerStandard.setLayoutParams(new LinearLayout.LayoutParams(videoW, videoH));
                        // The load source is the preview URL when present, otherwise the video URL,
                        // and it is requested at the player size.
                        if (thumbUrl.startsWith("http")) {
                            GlideApp.with(context)
                                    .load(thumbUrl)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(videoW,videoH)
                                    )
                                    .into(jzVideoPlayerStandard.thumbImageView);
                        } else {
                            GlideApp.with(context)
                                    .load(resUrl+thumbUrl)
                                    .apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(videoW,videoH)
                                    )
                                    .into(jzVideoPlayerStandard.thumbImageView);
                        }

                        // Rows are appended in list order, so attachments appear in the order they
                        // arrive.
                        view.addView(view3);
                        break;
                }
            }
        }
        return view;
    }
}
