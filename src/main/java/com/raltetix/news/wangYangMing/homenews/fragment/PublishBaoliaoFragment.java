/*
 * Lets a user compose a text report of at most 500 characters, attach photos or a single video,
 * mark it anonymous, add a location label and post it as a multipart form to the app's API. The
 * text is kept as a draft in shared preferences under one key: it is restored when the view is
 * built, rewritten on each non-empty edit, and removed after a successful post or when the user
 * discards it on leaving. Taps on the photo grid and the choice dialog start pickers whose results
 * come back through onActivityResult, which fills selectedPhotos (the list the adapter also holds)
 * or filePath and switches between the grid and the video thumbnail. The publish button leads
 * through onClick to publishBaoliao, whose asynchronous callback restores the button and
 * broadcasts a refresh on success.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.ui.FlagDialog;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.video.VideoListActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.AndPermission;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class PublishBaoliaoFragment extends BaseAppFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * This same list instance is handed to PhotoAdapter, so clearing or refilling it and then
     * calling notifyDataSetChanged is how the grid gets updated.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private ImageView nav_back;
    private CheckedTextView hide_name;
    private TextView user_location;
    private EditText feedback_content;
    private TextView user_feedback_num;
    /**
     * Upper bound for the report text; the text watcher cuts longer input down to it, and the
     * counter label shows the length against it.
     */
    private static final int CHAR_MAX_NUM = 500;
    private TextView profile_save;
    private TextInputEditText baoliao_contact;
    private FrameLayout loading;
    private static final int REQUEST_CODE = 291;//选取位置的请求码
    private static final int REQUEST_CODE_CAMERA = 400;
    /**
     * Set in onAttach and used for every resource, toast and preference call; findContextActivity
     * may replace it with the base context it unwraps.
     */
    private Context context;
    /**
     * Set only by the two AndPermission callbacks; grid taps do nothing while it is false.
     */
    private boolean isPermissionOK = false;
    /**
     * The two location permissions that requestNeedPermission checks and requests together under
     * request code 0.
     */
    private String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ImageView video_img;
    private ImageView video_del;
    /**
     * Holds the path of the attached video; null or empty means no video is attached, and
     * publishBaoliao adds a video part only when it is non-empty.
     */
    private String filePath;//视频文件路径
    /**
     * Root view cached across onCreateView calls so the inflated layout and its state survive when
     * the fragment's view is rebuilt.
     */
    private View mVRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取当前视图
        if (mVRoot == null) {
            // Inflated without a parent so that the same view object can later be attached to
            // whichever container asks for it.
            mVRoot = inflater.inflate(R.layout.publish_baoliao_fragment, null);
            initView(mVRoot);
        }
        //从父容器中移除
        ViewGroup mParent = (ViewGroup) mVRoot.getParent();
        if (mParent != null) {
            mParent.removeView(mVRoot);
        }
        return mVRoot;
    }

    /**
     * Looks up every widget, sizes the video thumbnail, restores the saved draft, and wires the
     * text watcher and the grid tap handler. It must run before any click or activity result
     * arrives, because those handlers use the fields it assigns.
     */
    private void initView(View mVRoot) {
        //xml控件实例化
        video_img = (ImageView) mVRoot.findViewById(R.id.video_img);
        video_del = (ImageView) mVRoot.findViewById(R.id.video_del);
        //获取屏幕的宽度
        DeviceConfig.reinstallScreenSize(context);
        // Available width is the screen width minus padding_test on both sides; for example, a
        // 1080 px screen with 20 px padding gives 1040 px.
        int screen_width = DeviceConfig.getDeviceWidth() - (int) getResources().getDimension(R.dimen.padding_test) * 2;
        ViewGroup.LayoutParams params = video_img.getLayoutParams();
        // The thumbnail is a square one quarter of the available width, matching the four columns
        // of the photo grid; with 1040 px that is 260 by 260.
        params.height = (screen_width * 1) / 4;
        params.width = (screen_width * 1) / 4 ;
        video_img.setLayoutParams(params);
        //需设置video_del的marginleft值
        //为图片设置margin,使用MarginLayoutParams
        int marginleft = params.height - (int) getResources().getDimension(R.dimen.left_padding) + (int) getResources().getDimension(R.dimen.margin_padding);
        ViewGroup.LayoutParams layoutParams = video_del.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        // setMargins exists only on MarginLayoutParams, so the existing params are wrapped when
        // the parent supplied a plainer type.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginParams.setMargins(marginleft, 0, 0, 0);
        video_del.setLayoutParams(marginParams);
        video_del.setOnClickListener(this);
        nav_back = (ImageView) mVRoot.findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        loading = (FrameLayout) mVRoot.findViewById(R.id.loading);
        profile_save = (TextView) mVRoot.findViewById(R.id.profile_save);
        profile_save.setOnClickListener(this);
        hide_name = (CheckedTextView) mVRoot.findViewById(R.id.hide_name);
        // The anonymous flag starts unchecked on each fresh view; its state is read only when the
        // form is posted.
        hide_name.setChecked(false);
        hide_name.setOnClickListener(this);
        user_location = (TextView) mVRoot.findViewById(R.id.user_location);
        user_location.setOnClickListener(this);
        feedback_content = (EditText) mVRoot.findViewById(R.id.feedback_content);
        user_feedback_num = (TextView) mVRoot.findViewById(R.id.user_feedback_num);
        baoliao_contact = (TextInputEditText) mVRoot.findViewById(R.id.baoliao_contact);
        //恢复本地保存的内容
        String content = (String) SPUtils.get(context, "baoliao_content", "");
        if (!content.equals("") && content != null) {
            feedback_content.setText(content);
            feedback_content.setSelection(content.length());
            user_feedback_num.setText(content.length() + "/" + CHAR_MAX_NUM);
        }
        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty text switches the publish label to white and stores the text under
                // the draft key; empty text only turns it gray, so the draft key is not written
                // then.
                if (s.length() > 0) {
                    profile_save.setTextColor(context.getResources().getColor(R.color.white));
                    SPUtils.put(context, "baoliao_content", s);
                } else {
                    profile_save.setTextColor(context.getResources().getColor(R.color.txt_gray));
                }
                // Calling setText here runs this watcher again with exactly 500 characters, which
                // no longer exceeds the limit, so there is no loop. For example, pasting 520
                // characters shows the toast, keeps the first 500, and the counter reads 500/500.
                if (s.length() > CHAR_MAX_NUM) {
                    ToastUtils.showShort(context, "字数已经超过限制");
                    s = s.subSequence(0, CHAR_MAX_NUM);
                    feedback_content.setText(s);
                    feedback_content.setSelection(s.length());
                }
                user_feedback_num.setText(s.length() + "/" + CHAR_MAX_NUM);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the truncating one, so the publish button's
                // enabled state always follows whether the field is non-empty.
                updateLoginBtn();
            }
        });
        recyclerView = (RecyclerView) mVRoot.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(context, selectedPhotos);
        // Four columns, matching the quarter-width video thumbnail sized above.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("bug", "执行1");
                // Asks for storage and camera access under REQUEST_CODE_CAMERA, with this fragment
                // as the target of the annotated yes and no callbacks that set isPermissionOK.
                AndPermission.with(PublishBaoliaoFragment.this)
                        .requestCode(REQUEST_CODE_CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .callback(PublishBaoliaoFragment.this).send();
                Log.i("bug", "执行2");
                if (isPermissionOK) {
                    Log.i("bug", "执行3");
                    // The first cell of an empty grid opens the photo/video/record choice; any
                    // other cell, or the first cell once photos exist, goes straight to chosePic.
                    if (position == 0) {
                        if (selectedPhotos.size() > 0) {
                            Log.i("bug", "执行4");
                            chosePic(position);
                        } else {
                            showChoice(position);
                            Log.i("bug", "执行5");
                        }
                    } else {
                        Log.i("bug", "执行6");
                        chosePic(position);
                    }
                }
            }
        }));
    }

    /**
     * Follows the ContextWrapper chain down to an Activity and returns it, or null if the chain
     * ends first. It writes each step back into the context field, so after a call the field may
     * hold the unwrapped Activity instead of what onAttach stored.
     */
    private Activity findContextActivity() {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    /**
     * Offers three ways to attach media; all of them dismiss the dialog before acting. The
     * position is passed through only to the photo option.
     */
    private void showChoice(final int position) {
        final FlagDialog dialog=new FlagDialog(context);
        dialog.selectPic(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chosePic(position);
            }
        });
        dialog.selectVideo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(context, VideoListActivity.class);
                // Request code 101 is what onActivityResult pairs with result code 102 to read the
                // chosen video path.
                startActivityForResult(intent, 101);
            }
        });
        dialog.selectRecordVideo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 1 asks the camera app for high quality; the duration limit is in seconds
                // (15) and the size limit in bytes, 20 × 1024 × 1024 = 20,971,520.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限制录像的时长
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20 * 1024 * 1024L);//限制录像的大小
                // Request code 100 is the one onActivityResult resolves through the content
                // resolver to a file path.
                startActivityForResult(intent, 100);
            }
        });
        dialog.show();
    }

    /**
     * 发布按钮是否可用
     */
    private void updateLoginBtn() {
        // Same rule the text watcher relies on: publishing needs at least one character. onClick
        // also disables the button for the length of a request.
        profile_save.setEnabled(feedback_content.getText().length() > 0);
    }

    private void chosePic(int position) {
        // When the adapter reports view type 1 for the cell, the multi-picker opens with a limit
        // of nine, the camera tile shown, GIFs hidden and the current selection ticked; any other
        // cell opens the preview pager at that position.
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder()
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setSelected(selectedPhotos)
                    .start(context, PublishBaoliaoFragment.this);
        } else {
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(context, PublishBaoliaoFragment.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择或预览返回
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A position of "不显示位置" puts the placeholder label back, and publishBaoliao later
                // sends an empty location for that placeholder. A null or empty value leaves the
                // label unchanged.
                case REQUEST_CODE:
                    if (data != null) {
                        String value = data.getStringExtra("position");
                        if (value != null && !value.equals("")) {
                            if (value.equals("不显示位置")) {
                                user_location.setText("所在位置");
                            } else {
                                user_location.setText(value);
                            }
                        }
                    }
                    break;
            }
        }
        // The video list screen signals a pick with result code 102 and the path in the "path"
        // extra. A non-empty path hides the photo grid and shows the thumbnail with its delete
        // icon.
        if (requestCode== 101&&resultCode==102) {
            if (data!=null){
                filePath = data.getStringExtra("path");
                if (filePath!=null&&!filePath.equals("")){
                    video_img.setVisibility(View.VISIBLE);
                    video_del.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setVideoImg(filePath);
                }
            }
        }
        // This branch does not check the result code; a cancelled recording normally carries no
        // data, so the null checks end it. The returned content Uri is queried for its file path
        // column, and the first row gives filePath.
        if (requestCode == 100) {
            if (requestCode == 100) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        //视频文件路径
                        filePath = cursor.getString(0);
                        if (filePath!=null&&!filePath.equals("")){
                            video_img.setVisibility(View.VISIBLE);
                            video_del.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            setVideoImg(filePath);
                        }
                    }
                    // The cursor is closed whether or not a row was found; the earlier return for
                    // a null Uri happens before any cursor exists.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Glide is given the video file path and shows the default image while loading or on failure,
     * cropped to the square thumbnail. Tapping the thumbnail plays the file full screen with an
     * empty title; that player is released in onPause and when leaving through the back button.
     */
    private void setVideoImg(final String filePath) {
        //加载视频图片
        GlideApp.with(context)
                .load(filePath)
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.default_small_image)
                .centerCrop()
                .dontAnimate()
                .into(video_img);
        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("bug","执行1");
                JZVideoPlayerStandard.startFullscreen(context,
                        JZVideoPlayerStandard.class,
                        filePath,
                        "");
                Log.i("bug","执行2");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hide_name:
                // A CheckedTextView does not flip itself on click, so its checked state changes
                // only here.
                hide_name.toggle();
                break;
            case R.id.nav_back:
                saveEditorInfo();
                break;
            case R.id.profile_save:
                // Order of checks: not logged in opens the login screen; empty text shows a toast;
                // no network shows a toast. Only then is the button disabled and the request sent,
                // which stops a second tap until a callback enables it again.
                if (BaseApp.isLogin()) {
                    String getContent = feedback_content.getText().toString();
                    if (getContent == null || getContent.equals("")) {
                        ToastUtils.showShort(context, getResources().getString(R.string.no_content));
                    } else {
                        if (NetWorkUtil.isNetworkAvailable(context)) {
                            profile_save.setEnabled(false);
                            publishBaoliao();
                        } else {
                            ToastUtils.showShort(context, getResources().getString(R.string.no_net));
                        }
                    }
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            case R.id.user_location:
                requestNeedPermission();
                break;
            case R.id.video_del:
                // Clearing the path is what keeps publishBaoliao from attaching the video; the
                // grid comes back so photos can be chosen again.
                filePath="";
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the given Activity class from this fragment with a plain Intent and no extras.
     */
    private void int2Activity(FragmentActivity activity, Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * 权限申请结果回调.
     */
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCalendarYes(List<String> grantedPermissions) {
        isPermissionOK = true;
    }

    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCalendarNo(List<String> deniedPermissions) {
        isPermissionOK = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CAMERA) {
            // The result is routed here by checking the permissions directly, then calling the
            // same annotated methods AndPermission would call, so isPermissionOK follows the
            // current grant state.
            if (AndPermission.hasPermission(context, permissions)) getCalendarYes(java.util.Arrays.asList(permissions)); else getCalendarNo(java.util.Arrays.asList(permissions));
        }
        // Code 0 is the location request sent by requestNeedPermission. Only the first denied
        // entry is looked at. For example, if fine location is denied and the user has not chosen
        // "don't ask again", the rationale check returns true and the request is sent again; if
        // they have chosen it, nothing more happens after the toast.
        if (requestCode == 0) {
            boolean isDenied = false;
            boolean canAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDenied = true;
                    canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(findContextActivity(), permissions[i]);
                    Toast.makeText(context, "拒绝" + grantResults[i] + "权限会导致定位失败！", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            if (isDenied) {
                if (canAskAgain) {
                    requestNeedPermission(); //一个或多个权限被拒绝
                }
            } else {
                // Reached only when no entry in grantResults is denied.
                goToLocation();
            }
        }
    }

    /**
     * 发布爆料
     */
    private void publishBaoliao() {
        // The loading overlay stays visible until onSuccess, onError or onCancelled hides it.
        loading.setVisibility(View.VISIBLE);
        String content = feedback_content.getText().toString();
        String contact = baoliao_contact.getText().toString();
        String url = UrlUtil.getApiUrl(context) + "mobile/api/bl/save_bl";
        RequestParams requestParams = new RequestParams(url);
        // Multipart mode lets text fields and file parts go in one body. The server reads content,
        // contact, anonymous, location_str and token, plus repeated "file" parts.
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("contact",contact);
        // Anonymous is sent as "1" when the checkbox is ticked and "0" otherwise, so the field is
        // always present.
        if (hide_name.isChecked()) {
            requestParams.addBodyParameter("anonymous", "1");
        } else {
            requestParams.addBodyParameter("anonymous", "0");
        }
        String location = user_location.getText().toString();
        // location_str is empty for an empty label or for the placeholder text, and otherwise
        // carries the label as shown, e.g. a chosen street name.
        if (!location.equals("") && location != null) {
            if (location.equals("所在位置")) {
                requestParams.addBodyParameter("location_str", "");
            } else {
                requestParams.addBodyParameter("location_str", location);
            }
        } else {
            requestParams.addBodyParameter("location_str", "");
        }
        requestParams.addBodyParameter("token", BaseApp.getToken());
        File[] files = new File[selectedPhotos.size()+1];
        if (selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                files[i]=new File(selectedPhotos.get(i));
                //表单上传多图片要用a方法，而不是d方法
                requestParams.addBodyParameter("file", new File(selectedPhotos.get(i)), "image/jpeg",String.valueOf(System.nanoTime()));//系统纳秒值
            }
        }
        if (filePath!=null&&!filePath.equals("")){
            files[selectedPhotos.size()] = new File(filePath);
            //表单上传视频要用a方法，而不是d方法
            String filename = new File(filePath).getName();
            // The video also goes under "file", as video/mpeg, named with nanoTime followed by its
            // original name, e.g. 123456789clip.mp4.
            requestParams.addBodyParameter("file", new File(filePath), "video/mpeg",String.valueOf(System.nanoTime())+filename);
        }
        x.http().post(requestParams, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                loading.setVisibility(View.GONE);
                profile_save.setEnabled(true);
                // Only the first element of the response list is read; its string form is parsed
                // as JSON and the post counts as accepted only when its code field equals
                // "success". An empty or null list shows no toast at all.
                if (result != null && !result.isEmpty() && result.get(0) != null) {
                    //解析json
                    JSONObject jsonObject = JSON.parseObject(result.get(0).toString().toString());
                    if (jsonObject != null && "success".equals(jsonObject.getString("code"))) {
                        //发布成功
                        Toast.makeText(x.app(), "发布成功,等待审核", Toast.LENGTH_LONG).show();
                        //清空本地预存
                        SPUtils.remove(context, "baoliao_content");
                        sendMineBaoliaoRefresh();
                    } else {
                        //发布失败
                        Toast.makeText(x.app(), "发布失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //http请求错误回调
                loading.setVisibility(View.GONE);
                profile_save.setEnabled(true);
                // HTTP failures log their status code, message and body; every error, HTTP or not,
                // shows the same failure toast.
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException ex = (HttpException) throwable;
                    int responseCode = ex.getCode();
                    String responseMsg = ex.getMessage();
                    String errorResult = ex.getResult();
                    Log.e("bug", "publish error " + responseCode + " " + responseMsg + " " + errorResult);
                }
                Toast.makeText(x.app(), "发布失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                //http请求取消回调
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                //http请求完成回调
            }
        });
    }

    /**
     * 是否有权限
     */
    private void requestNeedPermission() {
        // Stops at the first of the two location permissions that is not granted, since both are
        // requested together anyway.
        boolean isNeedCheck = false;
        for (String permission : PERMISSIONS) {
            if (!hasPermissionGranted(permission)) {
                isNeedCheck = true;
                break;
            }
        }

        if (isNeedCheck) {
            //检查权限
            ActivityCompat.requestPermissions(findContextActivity(), PERMISSIONS, 0);
        } else {
            goToLocation();
        }
    }

    private void goToLocation() {

    }

    private boolean hasPermissionGranted(String permission) {
        // Checked against the Activity found by findContextActivity, which also replaces the
        // context field as a side effect.
        boolean isGranted = ContextCompat.checkSelfPermission(findContextActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        return isGranted;
    }

    /**
     * 发送刷新我的爆料列表的广播
     */
    private void sendMineBaoliaoRefresh() {
        // Any receiver registered for this action string is told to reload its list; it is sent
        // only after the server reports success.
        Intent intent = new Intent("com.tb.baoliao.refresh");
        findContextActivity().sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any full-screen playback started from the thumbnail when the fragment leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();//释放播放器
    }

    /**
     * 是否保存此次编辑
     */
    private void saveEditorInfo() {
        // Non-empty text asks whether to keep it: yes stores it under the draft key, no removes
        // the key, and both release the player. With empty text the key is removed and the player
        // released without a dialog.
        final String content = feedback_content.getText().toString();
        if (content.length() > 0) {
            new AlertDialog.Builder(context)
                    .setTitle("是否保存此次编辑信息")
                    .setPositiveButton(R.string.__picker_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击确定将信息存在本地
                            dialog.dismiss();
                            if (content.length() > 0) {
                                // The cast makes the stored value the same type the text watcher
                                // writes under this key.
                                SPUtils.put(context, "baoliao_content", (CharSequence) content);
                            }
                            JZVideoPlayer.releaseAllVideos();//释放播放器
                        }
                    })
                    .setNegativeButton(R.string.__picker_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击取消清空本地内容
                            dialog.dismiss();
                            SPUtils.remove(context, "baoliao_content");
                            JZVideoPlayer.releaseAllVideos();//释放播放器
                        }
                    })
                    .show();
        } else {
            SPUtils.remove(context, "baoliao_content");
            JZVideoPlayer.releaseAllVideos();//释放播放器
        }
    }
}
