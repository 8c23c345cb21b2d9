/*
 * A camera screen that scans QR codes through a ZXingView, or decodes one from a photo chosen in a
 * picker, and hands the decoded text to ScanQrParsedResult. The camera starts in onStart and stops
 * in onStop. Camera and storage-read permissions are requested through EasyPermissions, whose
 * callbacks start the camera again once access is granted. On each decode the source field records
 * whether the text came from the camera or a picked picture, and the camera is stopped. The parse
 * result then either opens a follow-up screen or, after an error toast, restarts scanning. A
 * flashlight button appears when the preview is dark and toggles the light.
 */
package com.raltetix.news.qrcodescan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.qrcodescan.model.ScanQrParsedResult;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanQRCodeActivity extends BaseAppActivity implements View.OnClickListener,
        QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    private ZXingView mZXingView;
    private ImageView imgLight;
    /**
     * Whether the flash is on. onClick flips it, and the brightness callback reads it to keep the
     * button visible while the light is lit.
     */
    private boolean isLightingOpen = false;

    ImageView nav_back;
    TextView profileSave;
    /**
     * Where the next decoded text comes from. onActivityResult sets Pic before a picture is
     * decoded, a camera decode turns Other into Camera, and Pic is reset to Other after each parse
     * starts.
     */
    private ScanQrParsedResult.Source source = ScanQrParsedResult.Source.Other;
    boolean isThird = false;
    private String img = null;
    private static final int RP_CAMERA = 3;
    /**
     * Request code that toCheckPermission2 uses when it asks for external storage write access.
     */
    private static final int RP_WRITE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// 5.0以上系统状态栏透明
        int version = Build.VERSION.SDK_INT ;
        // Runs only on API 21 and 22, where the translucent flags are cleared so the window can
        // paint its own status bar color.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M){
            Window window = this.getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // setSystemUiVisibility replaces the whole flag set, so the final flags on every version
        // are light status bar plus layout fullscreen.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_qrcode_scan);
        // Receives the root view of the inflated layout, so it must run after setContentView.
        InitSystemBar.initSystemBar(this,((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onDestroy() {
        // Releases the scanner view before the activity is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        // The request sits between the two view calls. If permission is granted later,
        // onPermissionsGranted repeats startCamera().
        requestCodeQRCodePermissions();
        mZXingView.startSpotAndShowRect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the preview whenever the screen is hidden; onStart starts it again when the user
        // returns.
        mZXingView.stopCamera();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_light:
                // The icon shows what the next tap will do: the open image while the flash is off,
                // the close image while it is on.
                if (isLightingOpen) {
                    isLightingOpen = false;
                    imgLight.setImageResource(R.mipmap.qrcode_flashlight_open_image);
                    mZXingView.closeFlashlight();
                } else {
                    isLightingOpen = true;
                    imgLight.setImageResource(R.mipmap.qrcode_flashlight_close_image);
                    mZXingView.openFlashlight();
                }
                break;
            case R.id.nav_back:
                finish();
                break;
            // Opens the photo picker for a single picture; the chosen file comes back through
            // onActivityResult, which decodes it.
            case R.id.profile_save:
                // Single-mode
                    PhotoPicker.builder().setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(false)
                            .start(ScanQRCodeActivity.this);

                break;
            default:
                break;
        }
    }



    /**
     * Binds the scanner, the flashlight, back and picture buttons, and routes all their clicks to
     * onClick. This activity is the scanner's delegate, so it receives the decode and brightness
     * events.
     */
    private void initView() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);

        imgLight = (ImageView) findViewById(R.id.img_light);
        imgLight.setOnClickListener(this);

        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        profileSave = (TextView) findViewById(R.id.profile_save);
        profileSave.setText("图片");
        profileSave.setVisibility(View.VISIBLE);
        profileSave.setOnClickListener(this);
        setInfo();
    }

    private void setInfo() {
    }

    private void int2Activity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Returns true only when write access is already held. Otherwise it asks for access on API 23
     * and above under RP_WRITE and returns false, and the outcome arrives through
     * onRequestPermissionsResult.
     */
    private boolean toCheckPermission2() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, RP_WRITE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the missing-storage dialog. With isReset an extra button asks for write access again
     * through toCheckPermission2; without it only the dismiss button is shown.
     */
    private void showDialog2(boolean isReset) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("SD卡读写权限缺少!")
                .setMessage("应用的基础数据本地初始化时，需要SD卡的读写权限，否则将无法正常使用本应用。可通过'设置' -> '应用程序'->'权限设置'，重新设置应用权限。.")
                .setNegativeButton("Exit ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        if (isReset) {
            builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toCheckPermission2();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Vibrates for 200 milliseconds.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A camera decode arrives with source still Other, so it is marked Camera here; a picture
        // decode arrives already marked Pic by onActivityResult.
        if (source == ScanQrParsedResult.Source.Other) {
            source = ScanQrParsedResult.Source.Camera;
        }
        // Scanning pauses while the text is parsed. onFailed restarts it, and on success
        // handleResult leaves this screen.
        mZXingView.stopCamera();
        final Activity self = this;
        showLoading("lll");
        ScanQrParsedResult.parseResultWithOriContent(this, result, source, new ScanQrParsedResult.ParseResultListener() {
            @Override
            public void onFinished(ScanQrParsedResult scanQrParsedResult) {
                hideLoading();
                Log.d("onFinished", scanQrParsedResult.toString());
                // handleResult starts the next screen and finishes this activity.
                scanQrParsedResult.handleResult(self);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                hideLoading();
                ToastUtils.showShort(self, errorMsg);
                Log.d("faild", errorMsg);
                // Both calls are needed to resume after the stop above: startCamera opens the
                // preview and startSpotAndShowRect resumes detection.
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }
        });
        // For example, a picked picture sets Pic, its decode reaches this point, and Pic goes back
        // to Other so the next camera decode is marked Camera again. Camera is left as it is. For
        // non-local content the parse callback has already run by this point, because the parser
        // reports it before returning.
        if (source == ScanQrParsedResult.Source.Pic) {
            source = ScanQrParsedResult.Source.Other;
        }
    }


    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The button shows whenever the preview is dark. In bright light it hides only while the
        // flash is off, so a lit flash can always be switched off.
        if (isDark) {
            if (imgLight.getVisibility() != View.VISIBLE) {
                imgLight.setVisibility(View.VISIBLE);
            }
        } else {
            if (imgLight.getVisibility() == View.VISIBLE && !isLightingOpen) {
                imgLight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker request code
        if (resultCode == Activity.RESULT_OK && (233 == requestCode || 666 == requestCode)) {
            // Both 233 and 666 are accepted. Only the first path in the SELECTED_PHOTOS list is
            // used, and a missing intent or an empty list leaves nothing to decode.
            String picturePath = null;
            if(data!=null){
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if(photos!=null && photos.size()>0){
                    picturePath = photos.get(0);
                }
            }

            if(picturePath!=null){
                // Set before decoding so that onScanQRCodeSuccess, which the view calls with the
                // decoded text, keeps Pic as the source.
                source = ScanQrParsedResult.Source.Pic;
                mZXingView.decodeQRCode(picturePath);
            }

        }
    }


    /**
     * Asks for camera and storage-read access only when any of them is missing, and shows the
     * rationale text first. Once all are granted the annotation makes the library call this method
     * again, and the check then passes.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions((Context) this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only startCamera() is repeated here; the call to startSpotAndShowRect() from onStart is not.
        Log.i("onPermissionsGranted", perms.toString());
        mZXingView.startCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
