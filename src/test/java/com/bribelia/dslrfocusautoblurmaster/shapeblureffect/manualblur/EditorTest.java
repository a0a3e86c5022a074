/*
 * Robolectric tests for the two blur editors. Each test builds BlurActivity or ShapeBlurActivity
 * and answers its gallery pick with the checkerboard PNG from setUp. It then moves the strength
 * SeekBar, touches the photo or clicks buttons, and compares the ImageView's bitmap with the
 * decoded original, pixel by pixel. pick also serves the shape editor, because
 * pick(ShapeBlurActivity.class) compiles only if ShapeBlurActivity extends BlurActivity.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The checkerboard PNG in the app's cache dir, written again before every test.
     */
    private File photo;
    /**
     * The photo decoded back from that PNG; every pixel check compares the shown bitmap against
     * it.
     */
    private Bitmap original;

    // A 96 x 80 checkerboard of 4 px squares, which any blur turns grey
    @Before
    public void setUp() throws Exception {
        int[] pixels = new int[96 * 80];
        for (int i = 0; i < pixels.length; i++) {
            // i % 96 is x and i / 96 is y, so the square index is x/4 + y/4 and its parity picks
            // the colour: i = 0 is black, i = 4 (x 4) is white, i = 388 (x 4, y 4) is black again.
            pixels[i] = (i % 96 / 4 + i / 96 / 4) % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF;
        }
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // PNG is lossless and ignores the quality of 100, so the file holds exactly these pixels.
        Bitmap.createBitmap(pixels, 96, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        original = BitmapFactory.decodeFile(photo.getPath());
        // The result of mkdir is ignored; the save test expects the saved file directly in this
        // folder.
        new File(Environment.getExternalStorageDirectory(), "DSLR Blur").mkdir();
    }

    @Test
    public void blurBringsTheSharpPhotoBackWhereRubbedAndSaves() throws Exception {
        BlurActivity blur = pick(BlurActivity.class);
        // It is fetched once and read after every change, so these checks pass only while the
        // editor redraws into this same Bitmap object.
        Bitmap shown = shown(blur);
        SeekBar strength = blur.findViewById(R.id.blurSeekBar);
        strength.setProgress(2);
        long light = difference(shown);
        strength.setProgress(12);
        // Strength 2 must already differ from the photo, and 12 must differ more.
        assertTrue(light > 0 && difference(shown) > light);

        touch(blur, 30, 30);
        // The rubbed pixel is the photo's own again, while one far from the touch stays blurred; a
        // later strength change keeps the rubbed spot sharp.
        assertEquals(original.getPixel(30, 30), shown.getPixel(30, 30));
        assertNotEquals(original.getPixel(60, 60), shown.getPixel(60, 60));
        strength.setProgress(6);
        assertEquals(original.getPixel(30, 30), shown.getPixel(30, 30));

        blur.findViewById(R.id.btnSave).performClick();
        Intent finished = shadowOf(blur).getNextStartedActivity();
        assertEquals(FinishedWork.class.getName(), finished.getComponent().getClassName());
        File saved = new File(finished.getStringExtra("imageSaveLocation"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Blur"), saved.getParentFile());
        // The saved path arrives as the imageSaveLocation extra, and a width of 96 means the photo
        // is saved at full size.
        assertEquals(96, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the app sent carries the saved file's Uri.
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void aCancelledPickClosesTheEditor() {
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(blur).getNextStartedActivityForResult();
        // The pick is cancelled before any photo arrives, and the editor must finish itself.
        shadowOf(blur).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(blur.isFinishing());
    }

    // The shape is centred on the touch at (48, 40), 20 px in radius: a heart's lobes reach past
    // the circle, and a star's inner corners fall inside it
    @Test
    public void shapeBlurKeepsTheChosenShapeSharpAroundTheTouch() {
        ShapeBlurActivity shape = pick(ShapeBlurActivity.class);
        Bitmap shown = shown(shape);
        touch(shape, 48, 40);
        int[] buttons = {R.id.btnCircle, R.id.btnHeart, R.id.btnStar};
        boolean[][] sharp = {{true, false, true}, {true, true, true}, {true, false, false}};
        // Measured from (48, 40), the point (65, 23) is about 24 px away, outside the circle but
        // in a heart lobe; (56, 29) is about 13.6 px away, inside the circle but outside the star.
        int[][] points = {{48, 40}, {65, 23}, {56, 29}};
        for (int b = 0; b < buttons.length; b++) {
            shape.findViewById(buttons[b]).performClick();
            for (int p = 0; p < points.length; p++) {
                int x = points[p][0], y = points[p][1];
                assertEquals("button " + b + " point " + p, sharp[b][p], original.getPixel(x, y) == shown.getPixel(x, y));
            }
            assertNotEquals(original.getPixel(80, 70), shown.getPixel(80, 70));
        }
    }

    // The editor, its gallery pick answered with the photo
    private <T extends BlurActivity> T pick(Class<T> editor) {
        T activity = Robolectric.buildActivity(editor).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The test fails unless the editor opens the gallery with ACTION_PICK during setup.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return activity;
    }

    private static Bitmap shown(BlurActivity editor) {
        // This throws ClassCastException if the view holds a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.blurImage)).getDrawable()).getBitmap();
    }

    // A finger put on the photo's pixel (x, y), wherever the view shows it
    private static void touch(BlurActivity editor, int x, int y) {
        ImageView image = editor.findViewById(R.id.blurImage);
        // The half-pixel offset aims at the pixel's centre, and the image matrix maps it into view
        // coordinates, so scaling or centring of the photo does not matter.
        float[] point = {x + 0.5f, y + 0.5f};
        image.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the editor must act on the press alone.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
    }

    // How far the shown image is from the photo, summed over the pixels' blue channel
    private long difference(Bitmap shown) {
        long sum = 0;
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 96; x++) {
                // The mask & 0xFF keeps the lowest byte, which is blue in ARGB; the 96 x 80 bounds
                // match the photo made in setUp.
                sum += Math.abs((original.getPixel(x, y) & 0xFF) - (shown.getPixel(x, y) & 0xFF));
            }
        }
        return sum;
    }
}
