/*
 * Builds one standalone feed row from a TouTiaoListBean using the video_type3 layout. The title
 * uses the short title when it is non-empty and otherwise the full title. The cover is sized to a
 * 16:9 box spanning the screen width minus padding on both sides, then loaded with Glide. The
 * cover URL is the first entry of the images list if that list is non-null, else the single image
 * field. Paths without an http prefix are joined to the static resource URL. Every call inflates a
 * new view and reassigns the public widget fields to it.
 */
package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.List;

public class VideoType3 {

    public TextView zhibo_title;
    public ImageView zhibo_image;
    /**
     * Found by id on each call, but setView never sets it, so its content comes from the layout
     * alone.
     */
    public ImageView zhibo_state;

    private Context context;

    public VideoType3(Context context) {

        this.context=context;

    }

    /**
     * 设置返回视图
     */
    public View setView(TouTiaoListBean ttlb) {

        // Inflated without a parent, so the caller must attach the returned view; until then the
        // root's layout_ attributes are ignored.
        View view= LayoutInflater.from(context).inflate(R.layout.video_type3,null);

        zhibo_title=(TextView)view.findViewById(R.id.zhibo_title);
        zhibo_image=(ImageView)view.findViewById(R.id.zhibo_image);
        zhibo_state=(ImageView)view.findViewById(R.id.zhibo_state);

        // An empty short title counts the same as a missing one; getTitle() is then shown, even if
        // null.
        if(ttlb.getShortTitle()!=null&&!ttlb.getShortTitle().equals("")){
            zhibo_title.setText(ttlb.getShortTitle());
        }else{
            zhibo_title.setText(ttlb.getTitle());
        }

        List<String> LIS=ttlb.getImages();

        // The image field is consulted only when the list is null; an empty list skips both loads.
        if(LIS!=null){
            if(LIS.size()>0){
                String imageUrl =LIS.get(0);

                // The device width is read only after DeviceConfig is refreshed from this context.
                DeviceConfig.reinstallScreenSize(context);
                int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium)* 2;
                float height=context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams params=zhibo_image.getLayoutParams();
                // Example: 720 px screen and 16 px padding_medium give width 688 and height
                // 688*9/16 = 387, since 6192/16 truncates to 387.
                params.height=width*9/16;
                params.width=width;
                zhibo_image.setLayoutParams(params);

                // URLs beginning with http or https pass through unchanged; relative ones get the
                // static base, with the separator normalised by checkSeparator.
                if (!imageUrl.startsWith("http")) {
                    imageUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imageUrl);
                }

                // Placeholder and error both use the small default; centerCrop fills the sized box
                // without distortion, and dontAnimate skips the fade-in.
                GlideApp.with(context)
                        .load(imageUrl)
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .dontAnimate()
                        .into(zhibo_image);

            }
        }else{
            if(ttlb.getImage()!=null&&!ttlb.getImage().equals("")){
                DeviceConfig.reinstallScreenSize(context);
                int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium)* 2;
                float height=context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams params=zhibo_image.getLayoutParams();
                params.height=width*9/16;
                params.width=width;
                zhibo_image.setLayoutParams(params);
                String imageUrl;
                if (ttlb.getImage().startsWith("http")) {
                    imageUrl = ttlb.getImage();
                }else {
                    imageUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb.getImage());
                }

                GlideApp.with(context)
                        .load(imageUrl)
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .dontAnimate()
                        .into(zhibo_image);
            }else{
                // No images list and no usable image string: the large default drawable is set
                // directly and nothing is fetched.
                zhibo_image.setImageResource(R.mipmap.default_large_image);
            }
        }
        return view;
    }

}
