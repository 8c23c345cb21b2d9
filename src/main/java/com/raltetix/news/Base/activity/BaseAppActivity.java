package com.raltetix.news.Base.activity;

import android.app.ProgressDialog;

/**
 * Base of the app's activities: the lifecycle logging of ActivityLifeCycleListener plus a
 * loading dialog.
 */
public class BaseAppActivity extends ActivityLifeCycleListener {

    private ProgressDialog loadingDialog;

    /**
     * Shows a modal loading dialog with the given message.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
