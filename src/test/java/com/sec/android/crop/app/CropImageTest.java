/*
 * Each test runs the plug-in process through Host and opens CropImage with a crop intent built by
 * open() on a generated PNG. The first test taps done, waits until the activity finishes, and
 * decodes the bytes written to the captured OUTPUT stream. The second gives a picture too small to
 * crop and expects the screen to close with a toast.
 */
package com.sec.android.crop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.neatplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop screen as a picker opens it with the crop action: a picture for a round watch face
 * background, cut to the centred selection of the asked aspect and masked to a circle. Runs in a
 * sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.crop")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    /**
     * The result is written to this URI; the first test captures what is written there through
     * registerOutputStream.
     */
    private static final Uri OUTPUT = Uri.parse("content://media/external/images/media/42");

    private static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        // The crop runs in the app's ":plugin" process, which is started here once the requested
        // permissions are granted.
        Host.startProcess(app, app.getPackageName() + ":plugin");
        return app;
    }

    private static Uri picture(Application app, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // For a 400×300 picture, red covers x below 100 and green covers y below 50; the saved
        // crop is expected to contain neither.
        canvas.drawRect(0, 0, width / 4f, height, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, width, height / 6f, paint);
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static CropImage open(Uri picture) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picture, "image/png");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("output", OUTPUT);
        // setup() drives the activity through create, start and resume, and Host.idle(1500) then
        // lets pending work run before the test touches the screen.
        CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        Host.idle(1500);
        return activity;
    }

    @Test
    public void cropsTheCentredSquareOfThePictureIntoACircle() throws Exception {
        Application app = start();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(OUTPUT, saved);
        CropImage activity = open(picture(app, 400, 300));

        activity.getActionBar().getCustomView().findViewById(R.id.action_done).performClick();
        // Polls in steps of 100 until the activity finishes or 30 steps have passed, since the
        // save completes only after the click returns.
        for (int waited = 0; waited < 3000 && !activity.isFinishing(); waited += 100) {
            Host.idle(100);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(OUTPUT, shadowOf(activity).getResultIntent().getData());
        Bitmap background = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The saved background is 360 by 360 whatever the size of the source picture.
        assertEquals(360, background.getWidth());
        assertEquals(360, background.getHeight());
        // the selection leaves out the red left quarter and the green top band
        assertEquals(Color.BLUE, background.getPixel(180, 180));
        assertEquals(Color.BLUE, background.getPixel(8, 180));
        assertEquals(Color.BLUE, background.getPixel(180, 8));
        // (2,2) lies about 252 px from the centre (180,180), outside the 180 px circle, so it must
        // be transparent. (8,180) and (180,8) lie 172 px from the centre, inside it.
        assertEquals(0, Color.alpha(background.getPixel(2, 2)));
    }

    @Test
    public void aPictureTooSmallToCropIsRefused() throws Exception {
        Application app = start();
        CropImage activity = open(picture(app, 12, 12));

        // A 12 by 12 picture closes the screen straight away with the image_too_small toast, and
        // nothing is saved.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.image_too_small), ShadowToast.getTextOfLatestToast());
    }
}
