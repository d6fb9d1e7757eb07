/*
 * Runs an activity that loads the image named by the launching intent, lets the user choose a crop
 * rectangle on a GL-backed CropView, and returns the cropped result to the caller. Loading runs on
 * the thread pool: items that support region decoding get a RegionDecoder plus a sampled preview,
 * and all others get one full bitmap. Results come back as messages on mMainHandler, each paired
 * with a delayed timeout message. mState moves from init to loaded to saving; onResume starts
 * loading only in the init state and restarts a save that onPause interrupted. SaveOutput crops
 * the image, writes a circle-clipped PNG to the "output" URI and can also put the cropped bitmap
 * inline in the result intent.
 */
package com.sec.android.crop.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.neatplugin.R;
import com.sec.android.crop.common.BitmapUtils;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.data.DataManager;
import com.sec.android.crop.data.LocalImage;
import com.sec.android.crop.data.MediaItem;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.ui.BitmapScreenNail;
import com.sec.android.crop.ui.BitmapTileProvider;
import com.sec.android.crop.ui.CropView;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.ui.SynchronizedHandler;
import com.sec.android.crop.ui.TileImageViewAdapter;
import com.sec.android.crop.util.Future;
import com.sec.android.crop.util.FutureListener;
import com.sec.android.crop.util.GalleryUtils;
import com.sec.android.crop.util.InterruptableOutputStream;
import com.sec.android.crop.util.MediaSetUtils;
import com.sec.android.crop.util.ThreadPool;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Load and save state is shared between UI callbacks, handler messages and pool jobs; each future
 * listener clears its own task field (mLoadTask, mLoadBitmapTask, mSaveTask) when its job ends, so
 * a non-null field means the job may still be running.
 */
public class CropImage extends AbstractGalleryActivity {
    private static final String TAG = "CropImage";
    /**
     * Created in onCreate on the UI thread around the GL root; the pool listeners post their load
     * and save results here, so onBitmapAvailable, onBitmapRegionDecoderAvailable and the result
     * handling run on that thread rather than on workers.
     */
    private static Handler mMainHandler;
    private String mSrcUri;
    /**
     * Bitmap passed inline under the "data" extra; when it is non-null, getCroppedImage crops
     * straight from it and ignores rotation and the decoded image.
     */
    private Bitmap mBitmapInIntent;
    /**
     * Holds either the sampled preview from the region decoder or the fully decoded bitmap;
     * getCroppedImage uses it as the crop source only when mUseRegionDecoder is false.
     */
    private Bitmap mBitmap;
    private MediaItem mMediaItem;
    private Future<RegionDecoder> mLoadTask;
    private RegionDecoder mRegionDecoder;
    private Future<Bitmap> mLoadBitmapTask;
    private BitmapScreenNail mBitmapScreenNail;
    private Future<Intent> mSaveTask;
    private ProgressDialog mProgressDialog;
    private CropView mCropView;
    /**
     * STATE_SAVING is set in saveCropImageFile and makes MenuHandler ignore further save requests;
     * onResume starts loading only while the state is still STATE_INIT.
     */
    private int mState = STATE_INIT;
    private boolean mUseRegionDecoder = false;
    /**
     * Mirrors whether the done button is enabled, so that onConfigurationChanged can dim it again
     * after setActionBar rebuilds the action bar views.
     */
    private boolean mIsDoneActionViewEnabled = true;
    private final MenuHandler mMenuHandler = new MenuHandler(this);
    /**
     * Initial highlight read from the "spotlightRect" extra and handed to the crop view once an
     * image has loaded.
     */
    private RectF mSpotlightRect = null;
    /**
     * Set when onPause cancels a running save; onResume then reruns the save, and
     * saveCropImageFile clears this flag instead of opening a second progress dialog.
     */
    private boolean mPausedWhileSaving = false;
    private View mActionBarButtons;
    private View mDoneActionView;
    /**
     * Finishes the activity when a media-eject broadcast arrives and the current item's file path
     * lies on the SD card.
     */
    private final BroadcastReceiver mMediaEjectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MEDIA_EJECT)
                    && MediaSetUtils.isSDCardPath(mMediaItem.getFilePath())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Portrait is requested before any content is set, so the layout below is built for that
        // orientation.
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GalleryUtils.initialize(this);

        setTheme(R.style.Theme_GalleryCrop);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity instance.
        registerReceiver(mMediaEjectReceiver, getMediaEjectFilter());

        if (getIntent().getData() != null) {
            // Kept so the MSG_SAVE_COMPLETE branch can echo the source URI back under SRC_URI.
            mSrcUri = getIntent().getData().toString();
        }

        setContentView(R.layout.cropimage);
        mCropView = new CropView(this);
        // The crop view becomes the GL content pane; onResume sets it again before resuming the
        // view.
        getGLRoot().setContentPane(mCropView);

        setActionBar();
        mMainHandler = new SynchronizedHandler(getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // obj is the decoder posted by the initializeData listener; the pending
                    // large-bitmap timeout is removed after handling so it cannot cancel a load
                    // that already succeeded.
                    case MSG_LARGE_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapRegionDecoderAvailable((RegionDecoder) message.obj);
                        removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
                        break;
                    }
                    case MSG_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapAvailable((Bitmap) message.obj);
                        removeMessages(MSG_TIMEOUT_BITMAP);
                        break;
                    }
                    // obj is the intent built by SaveOutput; the source URI is added, RESULT_OK is
                    // set and the activity finishes.
                    case MSG_SAVE_COMPLETE: {
                        Log.i("SLinkCrop", "CropImage : MSG_SAVE_COMPLETE");
                        dismissDialog(mProgressDialog);
                        Intent intent = (Intent) message.obj;
                        intent.putExtra(SRC_URI, mSrcUri);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    }
                    // SaveOutput returned null, meaning a cancelled job or a failed write; the
                    // caller gets RESULT_CANCELED and a toast.
                    case MSG_SAVE_ERROR: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        Utils.showToast(
                                CropImage.this,
                                CropImage.this.getResources().getString(
                                        R.string.save_error));
                        finish();
                        break;
                    }
                    // Posted by the loading dialog's cancel message, which is set in
                    // initializeData.
                    case MSG_CANCELED: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    // The timeout is sent with sendEmptyMessageDelayed, so obj is null and the
                    // result carries no data; the load task is cancelled and awaited first, so its
                    // result is never delivered afterwards.
                    case MSG_TIMEOUT_BITMAP: {
                        Log.e(TAG, "MSG_TIMEOUT_BITMAP");
                        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);
                        Utils.showToast(
                                getAndroidContext(),
                                getString(R.string.fail_to_load));
                        setResult(RESULT_CANCELED, (Intent) message.obj);
                        break;
                    }
                    case MSG_TIMEOUT_LARGE_BITMAP: {
                        Log.e(TAG, "MSG_TIMEOUT_LARGE_BITMAP");
                        cancelTaskAndDismissProgressDialog(mLoadTask);
                        Utils.showToast(
                                getAndroidContext(),
                                getString(R.string.fail_to_load));
                        setResult(RESULT_CANCELED, (Intent) message.obj);
                        break;
                    }
                }
            }
        };
        // Must run after mCropView exists, because it sets the aspect ratio on that view.
        setCropParameters();
    }

    /**
     * Replaces the action bar content with a custom done/cancel layout whose two buttons share
     * mActionBarListener; because it is called again on configuration changes, mDoneActionView is
     * replaced each time and its enabled look must be reapplied by the caller.
     */
    private void setActionBar() {
        getActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.l_os_actionbar_color)));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the layout
        // params resolve without attaching the view to that parent.
        mActionBarButtons = inflater.inflate(R.layout.actionbar_done_and_cancel,
                new LinearLayout(this), false);
        final View cancelAction = mActionBarButtons.findViewById(R.id.action_cancel);
        final TextView cancelText = (TextView) mActionBarButtons.findViewById(R.id.cancel);
        cancelText.setTextColor(getResources().getColor(
                R.color.actionbar_title_color));
        cancelText.setAllCaps(true);
        cancelAction.setOnClickListener(mActionBarListener);
        mDoneActionView = mActionBarButtons.findViewById(R.id.action_done);
        final TextView saveText = (TextView) mActionBarButtons.findViewById(R.id.save);
        saveText.setTextColor(getResources().getColor(
                R.color.actionbar_title_color));
        saveText.setAllCaps(true);
        mDoneActionView.setOnClickListener(mActionBarListener);
        // The spoken description joins the button label with a button word, so accessibility
        // services read it as a button.
        mDoneActionView.setContentDescription(getAndroidContext().getString(R.string.save) + " "
                + getAndroidContext().getString(R.string.speak_button));
        cancelAction.setContentDescription(getAndroidContext().getString(R.string.cancel) + " "
                + getAndroidContext().getString(R.string.speak_button));
        getActionBar().setCustomView(mActionBarButtons);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only mState; no other field is written to the bundle.
        outState.putInt(KEY_STATE, mState);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives whatever result was last set,
        // or RESULT_CANCELED if none was set.
        finish();
    }

    /**
     * Copies bmp one-to-one into a new ARGB_8888 bitmap clipped to a centred circle whose diameter
     * is the shorter side, leaving the pixels outside it transparent. For a 360x240 input the
     * centre is (179.5, 119.5) and the radius is 120, so the left and right strips and all four
     * corners stay empty.
     */
    private Bitmap getCircularCroppedBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path path = new Path();
        path.addCircle(((float) width - 1) / 2, ((float) height - 1) / 2,
                (Math.min(width, height)) / 2f, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                new Rect(0, 0, width, height), null);
        return output;
    }

    /**
     * Wraps the stream so the job's cancel listener can interrupt and close it while compress is
     * writing; returns false on a compress failure and also when the job was cancelled, even if
     * the write finished. The listener is removed in finally, so a later cancel cannot reach the
     * closed stream.
     */
    private boolean saveBitmapToOutputStream(
            JobContext jc, Bitmap bitmap, OutputStream os) {
        final InterruptableOutputStream ios = new InterruptableOutputStream(os);
        jc.setCancelListener(new ThreadPool.CancelListener() {
            @Override
            public void onCancel() {
                ios.interrupt();
                Utils.closeSilently(ios);
            }
        });
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            if (!bitmap.compress(CompressFormat.PNG, 100, ios)) {
                Log.e(TAG, "Bitmap write error!");
                return false;
            }
            return !jc.isCancelled();
        } finally {
            jc.setCancelListener(null);
            Utils.closeSilently(ios);
        }
    }

    /**
     * Opens the destination through the content resolver; an unopenable URI raises
     * FileNotFoundException and yields false, which makes SaveOutput return null.
     */
    private boolean saveBitmapToUri(
            JobContext jc, Bitmap bitmap, Uri uri) {
        try {
            OutputStream os = getContentResolver().openOutputStream(uri);
            try {
                return saveBitmapToOutputStream(jc, bitmap, os);
            } finally {
                Utils.closeSilently(os);
            }
        } catch (FileNotFoundException e) {
            Log.w(TAG, "cannot write output", e);
        }
        return false;
    }

    /**
     * Reached from MenuHandler on a done click and from onResume when a save was interrupted by
     * pause.
     */
    private void onSaveClicked() {
        Log.d(TAG, "onSaveClicked()");
        saveCropImageFile();
    }

    /**
     * Rotates the {@link Canvas} by the given number of degrees around the
     * center of a width x height area, so that the rotated area starts again
     * at the origin.
     * <p>
     * Only multiples of 90 degrees are supported.
     *
     * @param c The canvas to rotate
     * @param width The width of the area (to be rotated)
     * @param height The height of the area (to be rotated)
     * @param rotation The number of degrees to rotate, clockwise.
     */
    private static void rotateCanvas(Canvas c, int width, int height, int rotation) {
        c.translate(width / 2f, height / 2f);
        c.rotate(rotation);
        // Even multiples of 90 keep the area's width and height, while odd multiples swap them, so
        // the canvas is shifted back by the swapped halves. For width 400, height 300 and rotation
        // 90, the result is translate(200,150), rotate 90, translate(-150,-200), which maps a
        // 300x400 drawing onto the 400x300 canvas.
        if ((rotation / 90 & 1) == 0) {
            c.translate(-width / 2f, -height / 2f);
        } else {
            c.translate(-height / 2f, -width / 2f);
        }
    }

    /**
     * Rotates the {@link Rect} by the given number of degrees inside an area
     * of the given original size.
     * <p>
     * Only 0, 90, 180, 270 and 360 degrees are supported.
     *
     * @param r The rectangle to be rotated.
     * @param orgWidth The original width of the area containing the rectangle.
     * @param orgHeight The original height of the area containing the rectangle.
     * @param rotation The number of degrees to rotate, clockwise.
     */
    private static void rotateRectangle(Rect r, int orgWidth, int orgHeight, int rotation) {
        if (rotation == 0 || rotation == 360)
            return;
        // Width and height are read before any field is overwritten, because each case below
        // rebuilds the edges from them.
        int w = r.width();
        int h = r.height();
        switch (rotation) {
            // For orgWidth 400, orgHeight 300 and r = (10,20,110,70), so w = 100 and h = 50, the
            // result is (230,10,280,110), which lies inside the turned 300x400 area.
            case 90:
                r.top = r.left;
                r.left = orgHeight - r.bottom;
                r.right = r.left + h;
                r.bottom = r.top + w;
                return;
            // With the same input, (10,20,110,70) becomes (290,230,390,280), mirrored on both axes
            // inside the 400x300 area.
            case 180:
                r.left = orgWidth - r.right;
                r.top = orgHeight - r.bottom;
                r.right = r.left + w;
                r.bottom = r.top + h;
                return;
            // With the same input, (10,20,110,70) becomes (20,290,70,390) inside the turned
            // 300x400 area.
            case 270:
                r.left = r.top;
                r.top = orgWidth - r.right;
                r.right = r.left + h;
                r.bottom = r.top + w;
                return;
            default:
                // Any angle other than 0, 90, 180, 270 or 360 reaches this line and throws.
                throw new AssertionError();
        }
    }

    /**
     * Draws wantRegion of the full image into paintArea by decoding it in square tiles of
     * 512*scale source pixels, each sampled by scale. The canvas scale multiplies by scale because
     * every decoded pixel stands for scale source pixels. Example: a 2048-wide region into a
     * 512-wide area with scale 2 gives a canvas scale of 0.5, and 1024-pixel tiles decode to 512
     * pixels that land at x = 0 and 512, or 256 wide each on screen.
     */
    private void drawInTiles(Canvas canvas,
            RegionDecoder decoder, Rect wantRegion,
            Rect paintArea, int scale) {
        int tileSize = 512 * scale;
        Rect tileRect = new Rect();
        Options options = new Options();
        options.inPreferredConfig = Config.ARGB_8888;
        options.inSampleSize = scale;

        canvas.translate(paintArea.left, paintArea.top);
        canvas.scale(scale * paintArea.width() / (float) wantRegion.width(),
                scale * paintArea.height() / (float) wantRegion.height());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // tiles are decoded with inSampleSize, so each one is drawn 512 pixels apart
        for (int i = wantRegion.left, x = 0; i < wantRegion.right; i += tileSize, x += 512) {
            for (int j = wantRegion.top, y = 0; j < wantRegion.bottom; j += tileSize, y += 512) {
                tileRect.set(i, j, i + tileSize, j + tileSize);
                // intersect trims the last tiles in a row or column to the region edge, so those
                // tiles decode smaller than a full tile.
                if (tileRect.intersect(wantRegion)) {
                    Bitmap tile;
                    // Decoding locks on the decoder object, as getCroppedImage does, so two
                    // decodes on the same decoder never overlap.
                    synchronized (decoder) {
                        tile = decoder.decodeRegion(tileRect, options);
                    }
                    canvas.drawBitmap(tile, x, y, paint);
                    // Each tile is recycled right after it is drawn, so at most one decoded tile
                    // is held in memory at a time.
                    tile.recycle();
                }
            }
        }
    }

    /**
     * Runs on the main handler with the decoder from LoadDataTask. It decodes the whole image at a
     * sample size chosen from the image size and the screen pixel count, uses that as the preview,
     * and attaches the decoder so the view can fetch detail. A null decoder, a short side of 16
     * pixels or less, or a failed preview decode shows a toast and finishes the activity.
     */
    private void onBitmapRegionDecoderAvailable(RegionDecoder regionDecoder) {
        if (regionDecoder == null) {
            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }
        mRegionDecoder = regionDecoder;
        mUseRegionDecoder = true;
        mState = STATE_LOADED;

        Options options = new Options();

        int width = regionDecoder.getWidth();
        int height = regionDecoder.getHeight();
        if (Math.min(width, height) <= 16) {
            Utils.showToast(this, getResources().getString(R.string.image_too_small));
            finish();
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pix_width = dm.widthPixels; // Actual Width of screen
        int pix_height = dm.heightPixels; // Actual Height of screen
        int pixelCount = pix_height * pix_width;
        Log.d(TAG, "pix_height: " + pix_height + " pix_width : " + pix_width + "pixelCount :" + pixelCount);
        // The third argument is -1 and the screen pixel count is passed as the limit, so the
        // preview decode is bounded by the display size and not by the image size.
        options.inSampleSize = BitmapUtils.computeSampleSize(
                width, height, -1, pixelCount);
        mBitmap = regionDecoder.decodeRegion(new Rect(0, 0, width, height), options);
        Log.d(TAG, "region decoder : width : "+width+" height : " + height + " options.inSampleSize : " + options.inSampleSize);

        if (mBitmap == null) {
            if (mProgressDialog != null) mProgressDialog.show();
            // Both timeouts are removed, so neither can fire against an activity that is already
            // finishing.
            mMainHandler.removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
            mMainHandler.removeMessages(MSG_TIMEOUT_BITMAP);
            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }

        String  mimeType = mMediaItem.getMimeType();
        // PNG previews are drawn onto a gray-filled bitmap, so transparent areas show as gray in
        // the preview. A 4000x3000 image with inSampleSize 4 gets a 1000x750 backing bitmap.
        if (mimeType != null && mimeType.equals("image/png")) {
            Bitmap checkerBitmap = Bitmap.createBitmap(width / options.inSampleSize,
                    height / options.inSampleSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(checkerBitmap);
            Paint paint = new Paint();
            paint.setStyle(Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawRect(new Rect(0, 0, width / options.inSampleSize,
                    height / options.inSampleSize), paint);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            mBitmapScreenNail = new BitmapScreenNail(checkerBitmap);
        } else {
            mBitmapScreenNail = new BitmapScreenNail(mBitmap);
        }
        TileImageViewAdapter tiva = new TileImageViewAdapter();
        // The preview is registered under the full image size, not its own sampled size, so the
        // view works in full-resolution coordinates and the decoder supplies detail tiles.
        tiva.setScreenNail(mBitmapScreenNail, width, height);
        tiva.setRegionDecoder(regionDecoder);
        mCropView.setDataModel(tiva, mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle(mSpotlightRect);
    }

    /**
     * Runs on the main handler with the result of LoadBitmapDataTask; a null bitmap or a short
     * side of 16 pixels or less shows a toast and finishes. Otherwise the bitmap is served to the
     * view in 512-pixel tiles and becomes the crop source.
     */
    private void onBitmapAvailable(Bitmap bitmap) {
        if (bitmap == null) {
            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }
        if (Math.min(bitmap.getWidth(), bitmap.getHeight()) <= 16) {
            Utils.showToast(this, getResources().getString(R.string.image_too_small));
            finish();
            return;
        }
        mUseRegionDecoder = false;
        mState = STATE_LOADED;
        mBitmap = bitmap;
        mCropView.setDataModel(new BitmapTileProvider(bitmap, 512), mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle(mSpotlightRect);
    }

    /**
     * Sets the crop aspect only when both "aspectX" and "aspectY" are present and non-zero; 16 and
     * 9 give 1.777…, while a missing or zero value leaves the view's own default.
     */
    private void setCropParameters() {
        Bundle myExtras = getIntent().getExtras();
        if (myExtras == null) return;

        int outputX = myExtras.getInt("aspectX", 0);
        int outputY = myExtras.getInt("aspectY", 0);
        if (outputX == 0 || outputY == 0) return;
        mCropView.setAspectRatio((float) outputX / (float) outputY);
    }

    /**
     * Reads the inline bitmap and spotlight extras, shows a cancelable loading dialog, resolves
     * the intent data to a MediaItem and starts the matching pool load. Any earlier dialog is
     * dismissed first, so only one loading dialog is tracked in mProgressDialog.
     */
    private void initializeData() {
        Bundle myExtras = getIntent().getExtras();
        if (myExtras != null) {
            mBitmapInIntent = myExtras.getParcelable(INLINE_DATA);
            if (mSpotlightRect != null && !mSpotlightRect.isEmpty()) mSpotlightRect.setEmpty();
            mSpotlightRect = myExtras.getParcelable("spotlightRect");
        }
        mIsDoneActionViewEnabled = true;

        try {
            if (mProgressDialog != null) {
                dismissDialog(mProgressDialog);
            }

            // The dialog is indeterminate and cancelable; cancelling it sends MSG_CANCELED, which
            // ends the activity with RESULT_CANCELED.
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_image), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelMessage(mMainHandler.obtainMessage(MSG_CANCELED));
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            mProgressDialog = null;
        }

        // asynchronously load data
        mMediaItem = getMediaItemFromIntentData();
        if (mMediaItem == null) {
            Utils.showToast(this, getResources().getString(R.string.error_unknown));
            finish();
            return;
        }
        // 0x40: the item can be decoded by region
        boolean isLargeImage = (mMediaItem.getSupportedOperations()
                & 0x40L) != 0;
        if (isLargeImage) {
            // The listener clears mLoadTask and recycles a decoder that arrives after
            // cancellation. Otherwise it posts the decoder to the main handler after 300 ms, with
            // a 15-second timeout armed. A null decoder falls back to the full-bitmap load, with
            // its own timeout.
            mLoadTask = getThreadPool().submit(new LoadDataTask(mMediaItem),
                    new FutureListener<RegionDecoder>() {
                        @Override
                        public void onFutureDone(Future<RegionDecoder> future) {
                            mLoadTask = null;
                            RegionDecoder newDecoder = future.get();
                            if (future.isCancelled()) {
                                if (newDecoder != null) newDecoder.recycle();
                                return;
                            }
                            if (newDecoder != null) {
                                mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_LARGE_BITMAP, MAX_DECODE_WAIT_TIME_MS);
                                mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(
                                        MSG_LARGE_BITMAP, newDecoder), 300);
                            } else {
                                mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, MAX_DECODE_WAIT_TIME_MS);
                                mLoadBitmapTask = getLoadBitmapTask();
                            }
                        }
                    });
        } else {
            // Items without region decoding arm the bitmap timeout and load the full bitmap
            // directly.
            mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, MAX_DECODE_WAIT_TIME_MS);
            mLoadBitmapTask = getLoadBitmapTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading starts only from the initial state, so resuming after an image has loaded does
        // not decode it again.
        if (mState == STATE_INIT) {
            initializeData();
        }
        // A save cancelled by onPause left mState at STATE_SAVING, so it is started again here.
        if (mState == STATE_SAVING) onSaveClicked();

        getGLRoot().setContentPane(mCropView);
        GLRoot root = getGLRoot();
        // The render-thread lock is held while the view resumes, just as onPause holds it while
        // the view pauses.
        root.lockRenderThread();
        try {
            mCropView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            root.unlockRenderThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both load tasks are cancelled and awaited, so no decoder or bitmap is delivered while
        // the activity is paused.
        cancelTaskAndDismissProgressDialog(mLoadTask);
        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);

        Future<Intent> saveTask = mSaveTask;
        // A running save is cancelled and awaited; its listener ignores the cancelled future, and
        // the flag lets onResume restart the save quietly.
        if (saveTask != null && !saveTask.isDone()) {
            saveTask.cancel();
            saveTask.waitDone();
            mPausedWhileSaving = true;
        }

        GLRoot root = getGLRoot();
        root.lockRenderThread();
        try {
            mCropView.pause();
        } finally {
            root.unlockRenderThread();
        }
    }

    /**
     * Releases the preview and the decoder, then unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmapScreenNail != null) {
            mBitmapScreenNail.recycle();
            mBitmapScreenNail = null;
        }
        if (mRegionDecoder != null) {
            mRegionDecoder.recycle();
            mRegionDecoder = null;
        }

        dismissDialog(mProgressDialog);
        unregisterReceiver(mMediaEjectReceiver);
    }

    /**
     * Resolves the intent URI and MIME type to a data path through DataManager; it returns null
     * when no URI was given or the URI maps to no path, and initializeData then shows an error and
     * finishes.
     */
    private MediaItem getMediaItemFromIntentData() {
        Uri targetUri = getIntent().getData();
        if (targetUri == null) {
            Log.w(TAG, "no data given");
            return null;
        }
        DataManager dm = getDataManager();
        com.sec.android.crop.data.Path path = dm.findPathByUri(targetUri, getIntent().getType());
        if (path == null) {
            Log.w(TAG, "cannot get path for: " + targetUri
                    + ", or no data given");
            return null;
        }
        return (MediaItem) dm.getMediaObject(path);
    }

    /**
     * The action bar is rebuilt for the new configuration, and a disabled done button gets the
     * same 0.6 alpha that MSG_SET_DISABLED_DONE applies.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionBarButtons != null) setActionBar();
        if (!mIsDoneActionViewEnabled && mDoneActionView != null) {
            mDoneActionView.setAlpha(0.6f);
        }
    }

    /**
     * Starts a SaveOutput job for the current crop rectangle; with no rectangle it does nothing
     * and the state is unchanged. The listener clears mSaveTask, drops cancelled results (onPause
     * has already arranged a restart), and posts MSG_SAVE_COMPLETE with the intent or
     * MSG_SAVE_ERROR when the job returned null.
     */
    private void saveCropImageFile() {
        Log.d(TAG, "saveCropImageFile()");
        RectF cropRect = mCropView.getCropRectangle();
        if (cropRect == null) return;
        mState = STATE_SAVING;
        if (mPausedWhileSaving) {
            mPausedWhileSaving = false;
        } else {
            // Unlike the loading dialog, this one is not cancelable, so the user cannot dismiss it
            // while the save runs.
            mProgressDialog = ProgressDialog.show(this,
                    null,
                    getString(R.string.saving_image),
                    true, false);
        }

        mSaveTask = getThreadPool().submit(new SaveOutput(cropRect), new FutureListener<Intent>() {
            @Override
            public void onFutureDone(Future<Intent> future) {
                mSaveTask = null;
                if (future.isCancelled()) return;
                Intent intent = future.get();
                if (intent != null) {
                    mMainHandler.sendMessage(mMainHandler.obtainMessage(
                            MSG_SAVE_COMPLETE, intent));
                } else {
                    mMainHandler.sendEmptyMessage(MSG_SAVE_ERROR);
                }
            }
        });
    }

    /**
     * Renders crop rect r into an outWidth x outHeight bitmap. The size defaults to 360x360, and
     * "outputX"/"outputY" are read only when the region decoder is in use. A size above
     * MAX_BITMAP_PIXELS is shrunk evenly: 4000x3000 (12M pixels) gives scale √(5/12) ≈ 0.6455, or
     * 2582x1936.
     */
    private Bitmap getCroppedImage(Rect r) {
        Rect rect = new Rect(r.left, r.top, r.right, r.bottom);

        Utils.assertTrue(rect.width() > 0 && rect.height() > 0);

        Bundle myExtras = getIntent().getExtras();

        int outWidth = 360;
        int outHeight = 360;
        if (myExtras != null && mUseRegionDecoder) {
            outWidth = myExtras.getInt("outputX", outWidth);
            outHeight = myExtras.getInt("outputY", outHeight);
        }

        if (outWidth * outHeight > MAX_BITMAP_PIXELS) {
            float scale = (float) Math.sqrt(
                    (double) MAX_BITMAP_PIXELS / outWidth / outHeight);
            Log.w(TAG, "scale down the cropped image: " + scale);
            outWidth = Math.round(scale * outWidth);
            outHeight = Math.round(scale * outHeight);
        }

        Rect dest = new Rect(0, 0, outWidth, outHeight);
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // scaleX and scaleY feed only the sample-size choice in the region-decoder path; every
        // path still draws into the full outWidth x outHeight bitmap.
        if (myExtras != null && !myExtras.getBoolean("scale", true)) { // no scale
            // scaleX, scaleY are initialized to 1.0f
        } else {
            // A 1440x1440 crop into 360x360 gives 0.25 on both axes; without "scaleUpIfNeeded", a
            // crop smaller than the output is capped at 1.0.
            scaleX = (float) outWidth / (float) rect.width();
            scaleY = (float) outHeight / (float) rect.height();
            // If scaleUpIfNeeded is true, the small input image may be
            // scaled up; otherwise it is only ever scaled down.
            if (myExtras != null && myExtras.getBoolean("scaleUpIfNeeded", false)) {
                // In this case we may scale up the image.
            } else {
                if (scaleX > 1f) scaleX = 1f;
                if (scaleY > 1f) scaleY = 1f;
            }
        }

        // The inline bitmap is scaled straight into dest, with no rotation and no use of the
        // decoder or mBitmap.
        if (mBitmapInIntent != null) { // handle in-lined bitmap data
            Bitmap source = mBitmapInIntent;
            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, rect, dest, null);
            return result;
        }

        int rotation = mMediaItem.getFullImageRotation();

        int rotatedWidth = mCropView.getImageWidth();
        int rotatedHeight = mCropView.getImageHeight();

        // The crop rect is in the view's rotated coordinates, so it is turned back by 360 -
        // rotation into the unrotated source; rotation 90 turns the rect by 270. The value 0
        // becomes 360, which rotateRectangle leaves unchanged.
        int rectRotation = 360 - rotation;
        rotateRectangle(rect, rotatedWidth, rotatedHeight, rectRotation);
        // dest is turned the same way inside the output size, so it matches the source orientation
        // that rotateCanvas below expects.
        rotateRectangle(dest, outWidth, outHeight, rectRotation);

        Config bitmapConfig = Config.ARGB_8888;
        if (mUseRegionDecoder) {
            Options options = new Options();
            // The larger of the two scale factors sets the sample size, so the decode keeps at
            // least the resolution the wider-scaled axis needs.
            int sampleSize = BitmapUtils.computeSampleSizeLarger(Math.max(scaleX, scaleY));

            options.inSampleSize = sampleSize;
            // When the sampled region already has the dest size, one decode followed by a matrix
            // rotation gives the result. For example, a 1440x1440 region with sampleSize 4 decodes
            // to 360x360, which matches a 360x360 dest.
            if (rect.width() / sampleSize == dest.width() &&
                    rect.height() / sampleSize == dest.height()) {
                Bitmap bitmap;
                synchronized (mRegionDecoder) {
                    bitmap = mRegionDecoder.decodeRegion(rect, options);
                }

                Matrix m = new Matrix();
                m.postRotate(rotation);

                // the decoded region is not rotated yet
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                return result;
            } else { // sizes differ, draw the region tile by tile
                // The sizes differ, so the canvas is rotated first and the region is drawn in
                // tiles scaled onto dest.
                Bitmap result = Bitmap.createBitmap(outWidth, outHeight, bitmapConfig);
                Canvas canvas = new Canvas(result);
                rotateCanvas(canvas, outWidth, outHeight, rotation);
                drawInTiles(canvas, mRegionDecoder, rect, dest, sampleSize);
                return result;
            }
        } else {
            Bitmap source = mBitmap;

            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, bitmapConfig);
            Canvas canvas = new Canvas(result);
            rotateCanvas(canvas, outWidth, outHeight, rotation);
            // The in-memory bitmap is drawn with bitmap filtering onto the rotated canvas, scaled
            // from rect into dest.
            canvas.drawBitmap(source, rect, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        }
    }

    /**
     * Submits LoadBitmapDataTask; the listener clears mLoadBitmapTask and recycles a bitmap that
     * arrives after cancellation. Otherwise it posts the bitmap, even a null one, after 300 ms, so
     * onBitmapAvailable can report a failed load.
     */
    private Future<Bitmap> getLoadBitmapTask() {
        return getThreadPool().submit(new LoadBitmapDataTask(mMediaItem),
                new FutureListener<Bitmap>() {
                    @Override
                    public void onFutureDone(Future<Bitmap> future) {
                        mLoadBitmapTask = null;
                        Bitmap newBitmap = future.get();
                        if (future.isCancelled()) {
                            if (newBitmap != null) newBitmap.recycle();
                            return;
                        }
                        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(
                                MSG_BITMAP, newBitmap), 300);
                    }
                });
    }

    /**
     * Acts only on an unfinished task: it cancels it, waits until it stops, and only then
     * dismisses the progress dialog; a finished or null task leaves the dialog untouched.
     */
    private void cancelTaskAndDismissProgressDialog(Future<?> task) {
        if (task != null && !task.isDone()) {
            task.cancel();
            task.waitDone();
            dismissDialog(mProgressDialog);
        }
    }

    /*
     * Creates a MediaEject filter.
     */
    private IntentFilter getMediaEjectFilter() {
        IntentFilter iF = new IntentFilter(MEDIA_EJECT);

        // An IntentFilter without a data scheme matches only intents that carry no data, so the
        // "file" scheme is needed to receive eject broadcasts that carry a file URI.
        iF.addDataScheme("file");
        return iF;
    }

    /**
     * Runs the item's large-image request inside this job's context, so cancelling the job reaches
     * the request; any exception or a missing request yields null, which triggers the full-bitmap
     * fallback.
     */
    private class LoadDataTask implements Job<RegionDecoder> {
        MediaItem mItem;

        public LoadDataTask(MediaItem item) {
            mItem = item;
        }

        @Override
        public RegionDecoder run(JobContext jc) {
            RegionDecoder regionDecoder = null;
            try {
                if (mItem != null) {
                    Job<RegionDecoder> request = mItem.requestLargeImage();
                    if (request != null) regionDecoder = request.run(jc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return regionDecoder;
        }
    }

    /**
     * Runs the item's image request inside this job's context; an exception or a missing request
     * yields null, which makes onBitmapAvailable show the load-failure toast.
     */
    private class LoadBitmapDataTask implements Job<Bitmap> {
        MediaItem mItem;

        public LoadBitmapDataTask(MediaItem item) {
            mItem = item;
        }

        @Override
        public Bitmap run(JobContext jc) {
            Bitmap bitmap = null;
            try {
                if (mItem != null) {
                    Job<Bitmap> request = mItem.requestImage(1);
                    if (request != null) bitmap = request.run(jc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Builds the result intent off the UI thread and returns null whenever the job is cancelled or
     * the write fails. The float crop edges are rounded to whole pixels, so 10.5 becomes 11 and
     * 10.4 becomes 10.
     */
    private class SaveOutput implements Job<Intent> {
        private final RectF cropRect;

        public SaveOutput(RectF cropRect) {
            this.cropRect = cropRect;
        }

        @Override
        public Intent run(JobContext jc) {
            RectF cropRect = this.cropRect;
            Bundle myExtras = getIntent().getExtras();

            Rect roundedTrueCrop = new Rect();
            roundedTrueCrop.left = Math.round(cropRect.left);
            roundedTrueCrop.top = Math.round(cropRect.top);
            roundedTrueCrop.right = Math.round(cropRect.right);
            roundedTrueCrop.bottom = Math.round(cropRect.bottom);

            Intent resultIntent = new Intent();
            if (myExtras != null) {
                Uri saveUri = (Uri) myExtras.getParcelable("output");
                Bitmap cropped = null;

                // With an "output" URI, the cropped image is clipped to a circle and written as
                // PNG; for a LocalImage, its taken time and location are copied into the result.
                if (saveUri != null) {
                    if (jc.isCancelled()) return null;
                    cropped = getCroppedImage(roundedTrueCrop);
                    Bitmap croppedCircular = getCircularCroppedBitmap(cropped);
                    if (!saveBitmapToUri(jc, croppedCircular, saveUri)) return null;
                    if (mMediaItem instanceof LocalImage) {
                        LocalImage item = (LocalImage) mMediaItem;
                        resultIntent.putExtra(
                                "takenTime", item.dateTakenInMs);
                        resultIntent.putExtra(
                                "latitude", item.latitude);
                        resultIntent.putExtra(
                                "longitude", item.longitude);
                    }
                    resultIntent.putExtra("output", saveUri);
                    resultIntent.setData(saveUri);
                }

                // If the result should return inlined data, or a bitmap was
                // passed in, the cropped image is returned in the intent.
                Bitmap extraBitmap = (Bitmap) myExtras.getParcelable(INLINE_DATA);
                if (myExtras.getBoolean("return-data", false)
                        || extraBitmap != null) {
                    if (jc.isCancelled()) return null;
                    // The uncropped-circle image is reused when one was already made for the URI;
                    // otherwise it is cropped here.
                    Bitmap cropImage = cropped != null ? cropped : getCroppedImage(roundedTrueCrop);
                    int size =  cropImage.getByteCount();
                    // A 360x360 ARGB_8888 crop is 518,400 bytes, above the 102,400-byte limit, so
                    // it is resized down by pixel count before it goes into the intent.
                    if (size > BYTE_COUNT_TO_RESIZE) {
                        cropImage = BitmapUtils.resizeDownToPixels(cropImage, PIXEL_COUNT_TO_RESIZE, true);
                        if (cropImage != null) {
                            Log.d(TAG, String.format("Original bitmap size(%s) re-size(%s)",
                                    size, cropImage.getByteCount()));
                        }
                    }
                    resultIntent.putExtra(INLINE_DATA, cropImage);
                }
                // A last cancellation check, so a job cancelled during the steps above returns
                // null instead of a result.
                if (jc.isCancelled()) return null;
            } else {
                // Without extras there is nothing to write or return inline, so the result is an
                // empty intent.
                if (jc.isCancelled()) return null;
            }
            return resultIntent;
        }
    }

    /**
     * Handles action-bar requests on the thread that creates the activity. The activity is held
     * weakly, so queued messages do not keep a finished activity alive, and a message that arrives
     * after the activity is collected is dropped.
     */
    private static class MenuHandler extends Handler {
        private final WeakReference<CropImage> mActivity;

        public MenuHandler(CropImage activity) {
            mActivity = new WeakReference<CropImage>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            CropImage activity = mActivity.get();
            if (activity == null) {
                Log.d(TAG, "MenuHandler() - activity is null");
                return;
            }
            Log.d(TAG, "MenuHandler() - msg.what : " + message.what);
            Intent intent;
            switch (message.what) {
                case MSG_MEDIA_EJECT:
                case MSG_PRESSED_CANCEL: {
                    intent = new Intent();
                    // The extra is true only for the cancel button, which lets the caller tell a
                    // user cancel from a media eject.
                    intent.putExtra(IS_PRESSED_CANCEL,
                            message.what == MSG_PRESSED_CANCEL);
                    activity.setResult(RESULT_CANCELED, intent);
                    activity.finish();
                    break;
                }
                case MSG_SAVE_OUTPUT: {
                    // Saves already in progress are ignored, so repeated done taps start only one
                    // job.
                    if (activity.mState == STATE_SAVING) {
                        break;
                    }
                    activity.onSaveClicked();
                    break;
                }
                case MSG_SET_ENABLED_DONE: {
                    if (activity.mDoneActionView != null) {
                        activity.mDoneActionView.setEnabled(true);
                        activity.mDoneActionView.setAlpha(1.0f);
                        activity.mIsDoneActionViewEnabled = true;
                    }
                    break;
                }
                case MSG_SET_DISABLED_DONE: {
                    if (activity.mDoneActionView != null) {
                        activity.mDoneActionView.setEnabled(false);
                        activity.mDoneActionView.setAlpha(0.6f);
                        activity.mIsDoneActionViewEnabled = false;
                    }
                    break;
                }
            }
        }
    }

    private final View.OnClickListener mActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the done button is treated as cancel.
            if (v.getId() == R.id.action_done) {
                mMenuHandler.sendEmptyMessage(MSG_SAVE_OUTPUT);
            } else {
                mMenuHandler.sendEmptyMessage(MSG_PRESSED_CANCEL);
            }
        }
    };

    /**
     * Accepts null, because mProgressDialog stays null when a dialog could not be shown.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // constants
    private final static String IS_PRESSED_CANCEL = "is_pressed_cancel";
    private final static String KEY_STATE = "state";
    private final static String MEDIA_EJECT = "android.intent.action.MEDIA_EJECT";
    private static final String INLINE_DATA = "data";
    // Extra returning the source uri of the cropped image
    private static final String SRC_URI = "src_uri";

    /**
     * Timeout codes for the main handler; they stay distinct from the other main-handler codes
     * because removeMessages matches on them.
     */
    private static final int MSG_TIMEOUT_BITMAP = 101;
    private static final int MSG_TIMEOUT_LARGE_BITMAP = 102;

    // max output pixel size
    private static final int MAX_BITMAP_PIXELS = 5 * 1000 * 1000;
    // max wait time to load the image
    private static final int MAX_DECODE_WAIT_TIME_MS = 15000;

    // available states
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_SAVING = 2;

    // messages
    private static final int MSG_PRESSED_CANCEL = 104;
    private static final int MSG_MEDIA_EJECT = 105;
    private static final int MSG_LARGE_BITMAP = 1;
    private static final int MSG_BITMAP = 2;
    private static final int MSG_SAVE_COMPLETE = 3;
    private static final int MSG_SAVE_ERROR = 4;
    private static final int MSG_CANCELED = 5;
    private static final int MSG_SAVE_OUTPUT = 103;
    private static final int MSG_SET_ENABLED_DONE = 107;
    private static final int MSG_SET_DISABLED_DONE = 108;

    // inline result bitmaps larger than this are scaled down
    private static final int PIXEL_COUNT_TO_RESIZE = 25600;
    /**
     * ARGB_8888 uses 4 bytes per pixel, so the limit is 102,400 bytes.
     */
    private static final int BYTE_COUNT_TO_RESIZE = PIXEL_COUNT_TO_RESIZE * 4;
}
