/*
 * Holds the photo as equal-length int arrays of ARGB pixels: sharpPixels is fixed once loaded,
 * blurPixels is rebuilt from it whenever the SeekBar moves, and show() mixes the two into
 * shownPixels by focusMask and copies them into resultBitmap, which the ImageView displays.
 * Touches go through focusAt, which only ever adds to the mask, so the focus grows until a
 * subclass clears it. focusAt, focusRadius and inside are the hooks ShapeBlurActivity overrides.
 * Every method but onCreate assumes onActivityResult has filled the arrays.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Blur editor. Picks a photo from the gallery and shows it blurred, the strength set by the
 * SeekBar. Where a finger rubs, the sharp photo comes back (the focus). Save writes the result
 * into "DSLR Blur" and opens FinishedWork. The pixels are worked on as arrays, so the same code
 * runs wherever Canvas effects do not.
 */
public class BlurActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    // Photos are read at most this many pixels on their longer side
    private static final int MAX_SIZE = 1024;
    ImageView blurImage;
    SeekBar blurSeekBar;
    Bitmap resultBitmap;
    /**
     * Size of the decoded photo; every array is width * height long and indexed y * width + x.
     */
    int width;
    int height;
    int[] sharpPixels;
    int[] blurPixels;
    // The pixels on screen, kept so a touch does not allocate a new array
    int[] shownPixels;
    /**
     * True where the sharp photo shows through the blur.
     */
    boolean[] focusMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        blurImage = findViewById(R.id.blurImage);
        blurSeekBar = findViewById(R.id.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Always blurs from sharpPixels, so each move replaces the old blur instead of
                // blurring it again; progress 0 is radius 0, a one-pixel window that returns the
                // photo unchanged.
                blurPixels = boxBlur(sharpPixels, width, height, progress);
                show();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        blurImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // From the view's coordinates to the photo's, through the fit-center matrix
                float[] point = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                // The image matrix maps photo pixels to view pixels, so its inverse maps the touch
                // back; a touch beside the shown photo maps outside 0..width-1 and focusAt then
                // marks only the part of the brush that overlaps the photo.
                blurImage.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                focusAt((int) point[0], (int) point[1]);
                show();
                // Returning true keeps the move events coming, so a drag paints a stroke of brush
                // stamps.
                return true;
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        // The editor has nothing to show until onActivityResult decodes the pick.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result closes the editor.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        Bitmap photo = decode(data.getData());
        if (photo == null) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        width = photo.getWidth();
        height = photo.getHeight();
        sharpPixels = new int[width * height];
        // Fills the array row by row with stride width, matching the y * width + x indexing used
        // everywhere.
        photo.getPixels(sharpPixels, 0, width, 0, 0, width, height);
        focusMask = new boolean[width * height];
        shownPixels = new int[width * height];
        // The first blur uses whatever radius the SeekBar holds at that moment.
        blurPixels = boxBlur(sharpPixels, width, height, blurSeekBar.getProgress());
        // Created once and rewritten in place by show(), so the ImageView keeps the same bitmap
        // for the whole edit.
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        show();
        blurImage.setImageBitmap(resultBitmap);
    }

    // Reads the photo, halving its size until the longer side is at most MAX_SIZE
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so nothing large is allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first pass has used up this stream, so the real decode opens a second one.
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Worked: a 4000 by 3000 photo gives 4000, then 2000, then 1000 at sample size 4,
            // which is at most 1024, so it decodes at 1000 by 750; a photo already 1024 or smaller
            // keeps sample size 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            // Null when the data cannot be decoded as an image; onActivityResult treats that as a
            // failed open.
            Bitmap photo = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return photo;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Brings the sharp photo back around the given photo point, inside the focus shape.
     */
    protected void focusAt(int x, int y) {
        // Worked: a 1000 by 750 photo gives radius 50 and reach 75; scanning 1.5 radii lets shapes
        // that pass one radius from the centre, as a heart does, avoid being cut at the square's
        // edge.
        int radius = focusRadius();
        int reach = radius * 3 / 2;
        // The bounds clamp to the photo, so a touch near or past an edge marks only pixels that
        // exist.
        for (int py = Math.max(0, y - reach); py <= Math.min(height - 1, y + reach); py++) {
            for (int px = Math.max(0, x - reach); px <= Math.min(width - 1, x + reach); px++) {
                // Offsets become radius units, so inside works the same at any photo size: with
                // radius 50, a pixel 30 right and 20 down gives (0.6, 0.4), whose squares sum to
                // 0.52, inside the round brush.
                if (inside((px - x) / (float) radius, (py - y) / (float) radius)) {
                    focusMask[py * width + px] = true;
                }
            }
        }
    }

    // The brush's radius in photo pixels
    protected int focusRadius() {
        // A fixed share of the longer side keeps the brush the same relative size at any decode
        // size: 1000 by 750 gives 50.
        return Math.max(width, height) / 20;
    }

    /**
     * Whether a point, in radii from the centre (y pointing down), is inside the focus shape: here
     * a round brush.
     */
    protected boolean inside(float u, float v) {
        // Points exactly on the rim count as inside.
        return u * u + v * v <= 1;
    }

    // Shows the sharp pixels where the mask is set, and the blurred ones elsewhere
    void show() {
        // Rebuilds every pixel each call, not just the touched area, at the cost of one pass over
        // width * height.
        for (int i = 0; i < shownPixels.length; i++) {
            shownPixels[i] = focusMask[i] ? sharpPixels[i] : blurPixels[i];
        }
        // Copies into the existing bitmap; invalidate is needed because the view still holds the
        // same bitmap object and would not redraw on its own.
        resultBitmap.setPixels(shownPixels, 0, width, 0, 0, width, height);
        blurImage.invalidate();
    }

    void save() {
        // The millisecond time in the name keeps saves apart; the folder must already exist, as
        // nothing here creates it.
        File file = new File(Environment.getExternalStorageDirectory() + "/DSLR Blur", "Blur_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes exactly what show() last drew, at JPEG quality 100.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the media scanner to index the new file so gallery apps list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Intent intent = new Intent(this, FinishedWork.class);
        // FinishedWork reads the saved path from this extra, the same key CreationTest uses to
        // open it.
        intent.putExtra("imageSaveLocation", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Box blur of the given radius: a pass along the rows, then one along the columns.
     */
    static int[] boxBlur(int[] pixels, int width, int height, int radius) {
        // rows holds the horizontal result so the vertical pass reads blurred rows; the input
        // array is left unchanged.
        int[] rows = new int[pixels.length];
        int[] out = new int[pixels.length];
        // Rows: each of height lines is width long, neighbours 1 apart, lines width apart.
        blurPass(pixels, rows, width, height, 1, width, radius);
        blurPass(rows, out, height, width, width, 1, radius);
        return out;
    }

    // Averages each of `lines` lines of `length` pixels, `step` apart, over 2 * radius + 1 pixels;
    // past its ends a line repeats its end pixels.
    private static void blurPass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            // Sums restart for each line, so lines never mix.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Seeds the window for position 0 with positions -radius..radius, those below 0
                // clamped to the first pixel: radius 2 reads pixel 0 three times, then pixels 1
                // and 2.
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255; the other channels are masked after a
                // plain shift.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Each average is floored and stays within 0..255, so the shifted channels never
                // overlap.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                // Slides the window one step: the pixel at i + radius + 1 enters and the one at i
                // - radius leaves, so a line costs the same at any radius; past the far end
                // clamping repeats the last pixel, and a radius wider than the line still reads
                // only valid indices.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
    }

    /**
     * Pins an index into 0..length-1, which is what repeats the end pixels.
     */
    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
