/*
 * Feeds the watch face preview into LiveData through the shared WatchFacePreviewHelper. init hands
 * the helper its context and listener and registers the receiver. getWatchFacePreview requests the
 * current image, and onCleared unregisters the receiver.
 */
package com.samsung.android.modenplugin.watchstatus.viewmodels;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class WatchFacePreviewViewModel extends ViewModel {
    private static final String TAG = WatchFacePreviewViewModel.class.getSimpleName();
    private Context context;
    private MutableLiveData<Bitmap> watchFacePreview = new MutableLiveData<>();
    private WatchFacePreviewHelper watchFacePreviewHelper;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Assumes init has run, since the helper field is set only there.
        watchFacePreviewHelper.destroy();
    }

    public LiveData<Bitmap> getWatchFacePreviewLiveData() {
        return watchFacePreview;
    }

    public void getWatchFacePreview() {
        watchFacePreviewHelper.setCurrentWatchface();
    }

    public void init(Context context) {
        this.context = context;
        // The helper is a singleton, so a later init from another view model replaces the context
        // and listener set here.
        watchFacePreviewHelper = WatchFacePreviewHelper.getInstance();
        watchFacePreviewHelper.setContext(this.context);
        watchFacePreviewHelper.setListener(bitmap -> {
            // postValue is used because the helper may call back from a background thread.
            watchFacePreview.postValue(bitmap);
        });
        watchFacePreviewHelper.prepare();
    }
}
