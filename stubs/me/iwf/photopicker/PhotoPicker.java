// Stand-in for PhotoPicker (me.iwf.photopicker, not served here): a device gallery is not rebuilt here. A run or test
// hands the paths the user picks with setPickedPhotos; start() gives them back (at most the photo count) as the
// activity result KEY_SELECTED_PHOTOS of REQUEST_CODE to the activity or fragment that started the picker,
// or RESULT_CANCELED when no paths were handed.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    private static ArrayList<String> pickedPhotos;

    /** The paths the next pick answers (null: the user cancels). */
    public static synchronized void setPickedPhotos(List<String> paths) {
        pickedPhotos = paths == null ? null : new ArrayList<>(paths);
    }

    static synchronized ArrayList<String> getPickedPhotos() {
        return pickedPhotos == null ? null : new ArrayList<>(pickedPhotos);
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = DEFAULT_MAX_COUNT;
        private boolean showCamera = true;
        private boolean showGif;
        private boolean previewEnabled = true;
        private ArrayList<String> selected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            deliver(activity, requestCode, pick());
        }

        public void start(Context context, Fragment fragment) {
            start(context, fragment, REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            deliver(fragment, requestCode, pick());
        }

        /** The answer of the gallery: the handed paths, at most photoCount of them; null when the user cancels. */
        private Intent pick() {
            ArrayList<String> paths = getPickedPhotos();
            if (paths == null) {
                return null;
            }
            ArrayList<String> photos = new ArrayList<>(paths.subList(0, Math.min(Math.max(photoCount, 0), paths.size())));
            Intent data = new Intent();
            data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, photos);
            data.putExtra(EXTRA_MAX_COUNT, photoCount);
            data.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            data.putExtra(EXTRA_SHOW_GIF, showGif);
            data.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            if (selected != null) {
                data.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, new ArrayList<>(selected));
            }
            return data;
        }
    }

    /** Posts onActivityResult(requestCode, OK with data, or CANCELED when data is null) to the activity or fragment. */
    static void deliver(final Object target, final int requestCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int resultCode = data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
                if (target instanceof Fragment) {
                    ((Fragment) target).onActivityResult(requestCode, resultCode, data);
                    return;
                }
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    method.setAccessible(true);
                    method.invoke(target, requestCode, resultCode, data);
                } catch (Exception e) {
                    throw new RuntimeException("cannot deliver the picker result", e);
                }
            }
        });
    }
}
