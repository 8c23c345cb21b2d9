// Stand-in for PhotoPicker's PhotoPreview (me.iwf.photopicker, not served here): the preview pager is not rebuilt here;
// start() answers as when the user looked at the photos and went back: RESULT_OK with the same paths under
// PhotoPicker.KEY_SELECTED_PHOTOS for REQUEST_CODE.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Each start overload builds result() and hands it to PhotoPicker.deliver, so the caller's
 * onActivityResult is posted to the main looper with RESULT_OK, never CANCELED; currentItem and
 * showDeleteButton only come back as extras.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;
        private boolean showDeleteButton = true;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos == null ? new ArrayList<String>() : photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            PhotoPicker.deliver(activity, requestCode, result());
        }

        public void start(Context context, Fragment fragment) {
            start(context, fragment, REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            PhotoPicker.deliver(fragment, requestCode, result());
        }

        private Intent result() {
            Intent data = new Intent();
            data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(photos));
            data.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            data.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return data;
        }
    }
}
