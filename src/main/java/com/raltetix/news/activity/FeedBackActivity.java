/*
 * Collects a user's feedback text, a contact phone number or email, and up to a configured number
 * of photos, then posts them to the feedback API. onCreate styles the status bar, wires the views
 * in initView, and then lets initData override the static limits from saved config. The text
 * watcher enforces the character limit and saves a draft on every change. Picker and preview
 * results come back through onActivityResult, which rebuilds the photo list. A submit click passes
 * local checks, then submitFeedBack validates, encodes the photos as Base64 JSON and sends an
 * xUtils POST whose callbacks re-enable the form.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.common.configModle.UploadConfigBean;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.user.ImageUtils;
import com.raltetix.news.utils.FileUtil;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.xutils.common.Callback;

public class FeedBackActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private TextView submit, user_feedback_num;
    private EditText feedback_content, feedback_phone;
    private FrameLayout loading;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * These limits are static, so values that initData loads from config stay in effect for later
     * instances of this screen in the same process. The defaults are 3 photos, 2 MiB per photo and
     * 500 characters.
     */
    private static int FILE_COUNT_MAX_LIMIT = 3;
    private static int SINGLE_FILE_MAX_LIMIT = 2 * 1024 * 1024;
    private static int CHAR_MAX_NUM = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(flag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));// 注意，这行代码必须要在清除透明状态的flag（flag_translucent_status）之后才有效
        }
        View dec = getWindow().getDecorView();
        dec.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.feedback_layout);

        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));

        // initView must run before initData, because initData writes to user_feedback_num, which
        // initView looks up.
        initView();

        initData();
    }

    /**
     * Returns null if the "config" entry is empty, fails to parse into a ConfigBean, or has no
     * feedback section. Callers then keep the defaults.
     */
    private UploadConfigBean getConfig() {
        String data = (String) SPUtils.get(this, "config", "");
        UploadConfigBean uploadConfigBean = null;
        if (!data.isEmpty()) {
            ConfigBean configBean = JSONObject.parseObject(data, ConfigBean.class);
            if (configBean != null) {
                if (configBean.getFeedback() != null) {
                    uploadConfigBean = configBean.getFeedback().getUpload();
                }
            }
        }

        return uploadConfigBean;
    }

    // Read upload limits from the saved config
    private void initData() {
        UploadConfigBean uploadConfigBean = getConfig();
        if (uploadConfigBean != null) {
            // Only positive values override a limit, so a missing or zero field keeps the default.
            // A limit_size of 2 becomes 2 * 1024 * 1024 = 2097152 bytes.
            if (uploadConfigBean.getLimit_num() > 0) {
                FILE_COUNT_MAX_LIMIT = uploadConfigBean.getLimit_num();
            }
            if (uploadConfigBean.getLimit_size() > 0) {
                SINGLE_FILE_MAX_LIMIT = (int) (uploadConfigBean.getLimit_size() * 1024 * 1024);
            }
            // The character limit must exceed 10, because submitFeedBack rejects text shorter than
            // 10 characters. A lower limit would make every submission impossible.
            if (uploadConfigBean.getWork_length() > 10) {
                CHAR_MAX_NUM = uploadConfigBean.getWork_length();
            }
        }

        // Starts the counter at "0/limit" so it shows the configured limit before any typing.
        user_feedback_num.setText("0" + "/" + CHAR_MAX_NUM);
    }

    // Init button and content listeners
    private void initView() {
        loading = (FrameLayout) findViewById(R.id.loading);
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        feedback_phone = (EditText) findViewById(R.id.feedback_phone);
        user_feedback_num = (TextView) findViewById(R.id.user_feedback_num);

        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        feedback_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Overlong text is cut to the limit and the cursor moves to the end. setText fires
                // this callback again, but the text is then exactly at the limit, so it does not
                // truncate a second time.
                if (s.length() > CHAR_MAX_NUM) {
                    ToastUtils.showShort(FeedBackActivity.this, "字数已经超过限制");
                    s = s.subSequence(0, CHAR_MAX_NUM);
                    feedback_content.setText(s);
                    feedback_content.setSelection(s.length());
                }

                // Stores the current text as a draft on every change. The draft is removed only
                // after a successful submission.
                SPUtils.put(FeedBackActivity.this, "feedback_content", s);
                int len = s.length();
                // Shows a length/limit counter, for example "12/500".
                user_feedback_num.setText(len + "/" + CHAR_MAX_NUM);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // 4 columns
        RecyclerView.LayoutManager layout = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add photo" item
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(FILE_COUNT_MAX_LIMIT)
                            .setShowCamera(true)
                            .setShowGif(false)
                            .setSelected(selectedPhotos)
                            .start(FeedBackActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(FeedBackActivity.this);
                }
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                // If the result carries no "SELECTED_PHOTOS" extra, the list is cleared and ends
                // up empty.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if(photos != null) {
                // The loop runs backwards, so selectedPhotos holds the returned paths in reverse
                // order. Paths that are missing or are not regular files are dropped without a
                // message.
                for (int i = photos.size() - 1; i >= 0; i--) {
                    String path = photos.get(i);
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        // Each oversized file shows its own toast and is left out. With the
                        // default limit, a 3 MB photo exceeds 2097152 bytes and is rejected.
                        if (file.length() > SINGLE_FILE_MAX_LIMIT) {
                            Toast.makeText(org.xutils.x.app(), "有文件超过限制大小(" + FileUtil.FormetFileSize(SINGLE_FILE_MAX_LIMIT) + ")", Toast.LENGTH_LONG).show();
                        } else {
                            selectedPhotos.add(path);
                        }
                    }
                }
            }

            photoAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.submit:
                // Only checks for empty text here. The 10-character minimum and the contact format
                // are checked later, in submitFeedBack.
                String UserName = feedback_content.getText().toString();

                if (UserName == null || UserName.equals("")) {
                    ToastUtils.showShort(this, "请填写反馈内容");
                    return;
                }

                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }

                submitFeedBack();
        }
    }


    // Start submit, disable submit
    private void startSubmit() {
        submit.setEnabled(false);
        submit.setClickable(false);
        loading.setVisibility(View.VISIBLE);
    }

    // End submit, enable submit
    private void endSubmit() {
        submit.setEnabled(true);
        submit.setClickable(true);
        loading.setVisibility(View.GONE);
    }

    // Submit feedback message
    private void submitFeedBack() {
        startSubmit();

        Log.i("submitFeedBack", "start");

        final String feedback_message = feedback_content.getText().toString();
        // Each early return calls endSubmit; without it the button would stay disabled and the
        // overlay would stay visible.
        if (feedback_message.length() < 10) {
            Toast.makeText(org.xutils.x.app(), "反馈内容10个字以上", Toast.LENGTH_LONG).show();
            endSubmit();
            return;
        }

        final String phone = feedback_phone.getText().toString();
        String tel = "^1\\d{10}$";
        String mailbox = "[\\w.+-]+[@]{1}[a-z0-9A-Z-]+([.][a-z0-9A-Z-]+)+";
        String regEx = mailbox + "|" + tel;
        if(!Pattern.matches(regEx, phone)){
            Toast.makeText(org.xutils.x.app(), "请输入正确的联系方式", Toast.LENGTH_LONG).show();
            endSubmit();
            return;
        }

        //有文件上传
        int i = 0;
        Bitmap bpm = null;
        JSONArray files = new JSONArray();
        // Each selected photo is decoded and converted to Base64. It gets the current time in
        // milliseconds as its name and the fixed suffix "png", and the array is sent below as one
        // JSON string in the "file" field.
        for (i = 0; i < selectedPhotos.size(); i++) {
            bpm = BitmapFactory.decodeFile(selectedPhotos.get(i));

            String bpm2Base64 = ImageUtils.convertIconToString1(bpm);

            JSONObject fileObject = new JSONObject();
            fileObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            fileObject.put("suffix", "png");
            fileObject.put("base64", bpm2Base64);
            files.add(fileObject);
        }

        String API_URL = UrlUtil.getApiUrl(this);

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(API_URL + "mobile/api/user/feedback");
        // With no login token, nothing is posted. The form is re-enabled and the login screen
        // opens.
        if(BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            endSubmit();
            Intent intent = new Intent(FeedBackActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            params.addBodyParameter("token", BaseApp.getToken());
            params.addBodyParameter("content", feedback_message);
            // Posts the content and contact together with "0" as os_type and the app version, OS
            // release and device brand and model, so the server can tell where the feedback came
            // from.
            params.addBodyParameter("os_type", "0");
            params.addBodyParameter("app_version", ExampleUtil.getVersionName(FeedBackActivity.this));
            params.addBodyParameter("os", Build.VERSION.RELEASE);
            params.addBodyParameter("device_type", TelephonyManagerUtils.getDeviceBrand() + " " + TelephonyManagerUtils.getSystemModel());
            params.addBodyParameter("file", files.toJSONString());
            params.addBodyParameter("contact", phone);

            org.xutils.x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {

                @Override
                public void onSuccess(List<BaiduResponse> result) {
                    endSubmit();
                    Toast toast;
                    // Only the first element of the response list is read. A "success" code shows
                    // the server's msg, or a default if there is none, then deletes the saved
                    // draft and closes the screen. Any other code shows a failure toast and keeps
                    // the form open.
                    if (result.get(0) != null) {
                        JSONObject jsonObject = JSON.parseObject(result.get(0).toString().toString());
                        if (jsonObject.getString("code").equals("success")) {
                            String msg = jsonObject.getString("msg");
                            if (msg == null) {
                                msg = "反馈成功";
                            }
                            toast = Toast.makeText(org.xutils.x.app(), msg, Toast.LENGTH_LONG);
                            toast.show();

                            SPUtils.remove(FeedBackActivity.this, "feedback_content");

                            FeedBackActivity.this.finish();
                        } else {
                            toast = Toast.makeText(org.xutils.x.app(), "提交失败", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every failure shows the same toast. For an HttpException, the status code,
                    // message and body are read into local variables only.
                    endSubmit();
                    Toast toast = Toast.makeText(org.xutils.x.app(), "反馈失败", Toast.LENGTH_LONG);
                    toast.show();
                    if (ex instanceof org.xutils.ex.HttpException) {
                        org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    endSubmit();
                }

                @Override
                public void onFinished() {
                    // onFinished also calls endSubmit, so the form is re-enabled even on a path
                    // that leaves onSuccess without calling it.
                    endSubmit();
                }

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng MobclickAgent onResume and onPause calls are paired, so the analytics session
        // follows this activity's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
