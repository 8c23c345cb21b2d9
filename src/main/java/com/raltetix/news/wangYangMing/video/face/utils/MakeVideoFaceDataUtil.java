/*
 * Reads face records and keys saved as JSON strings in SPUtils preferences and turns them into
 * plain string lists. The two face methods parse the "videoface" array into VideoFaceBean objects
 * and keep only local paths whose file is still on disk, one of them also filtering by key.
 * getKeyList reads the separate "faceKey" array. Each call re-reads storage, and a missing or
 * empty stored value gives an empty list rather than null.
 */
package com.raltetix.news.wangYangMing.video.face.utils;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.video.face.VideoFaceBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeVideoFaceDataUtil {

    /**
     * Output keeps the stored order; for example, two saved entries of which only the first file
     * still exists give a one-element list holding that first path.
     */
    public static List<String> getFaceData(Context context){
        List<String> videoFaceList = new ArrayList<>();
        String videoface = (String)SPUtils.get(context, "videoface","");
        if (videoface!=null&&!videoface.equals("")){
            JSONArray videoFaceArray = JSON.parseArray(videoface);
            if (videoFaceArray.size() > 0) {// 有数据
                // The array is serialized back to text so fastjson can bind every element to
                // VideoFaceBean in one pass.
                List<VideoFaceBean> videoFaceBeans = JSONArray.parseArray(videoFaceArray.toJSONString(), VideoFaceBean.class);
                for (int m = 0; m < videoFaceBeans.size(); m++) {
                    String face_uri = videoFaceBeans.get(m).getLocalPath();
                    File file = new File(face_uri);
                    if (file.exists()){
                        videoFaceList.add(face_uri);
                    }
                }
            }
        }
        return videoFaceList;
    }

    public static List<String> getFaceDataByKey(Context context,String keyNmae){
        List<String> videoFaceList = new ArrayList<>();
        String videoface = (String)SPUtils.get(context, "videoface","");
        if (videoface!=null&&!videoface.equals("")){
            JSONArray videoFaceArray = JSON.parseArray(videoface);
            if (videoFaceArray.size() > 0) {// 有数据
                List<VideoFaceBean> videoFaceBeans = JSONArray.parseArray(videoFaceArray.toJSONString(), VideoFaceBean.class);
                for (int m = 0; m < videoFaceBeans.size(); m++) {
                    String face_uri = videoFaceBeans.get(m).getLocalPath();
                    // Only entries whose key equals keyNmae are checked on disk; when no entry
                    // matches, the returned list stays empty.
                    if (videoFaceBeans.get(m).getKey().equals(keyNmae)){
                        File file = new File(face_uri);
                        if (file.exists()){
                            videoFaceList.add(face_uri);
                        }
                    }
                }
            }
        }
        return videoFaceList;
    }

    public static List<String> getKeyList(Context context){
        List<String> videoKeyList = new ArrayList<>();
        String videoKey = (String)SPUtils.get(context, "faceKey","");
        if (videoKey!=null&&!videoKey.equals("")){
            JSONArray videoKeyArray = JSON.parseArray(videoKey);
            if (videoKeyArray.size() > 0) {// 有数据
                for (int i = 0; i <videoKeyArray.size(); i++) {
                    // Each element is stored through toString, so keys that are not JSON strings
                    // come back in their JSON text form.
                    videoKeyList.add(videoKeyArray.get(i).toString());
                }
            }
        }
        return videoKeyList;
    }

}
