/*
 * Robolectric tests of the saved-images screens. Each test starts from one 40 by 30 JPEG in the
 * "DSLR Blur" folder that BlurActivity saves into, and a media provider registered under the
 * "media" authority. One test walks MyCreationActivity from listing the file through opening it in
 * FinishedWork to deleting it; the other checks that each share button toasts while its app is
 * missing, shares to that app once installed, and that the general button names no app.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation.Glob;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation.MyCreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {
    /**
     * Kept so the test can read the paths its delete received.
     */
    private MediaProvider media;
    private File image;

    @Before
    public void setUp() throws Exception {
        // The ad icons pulse without end: frames come only as the clock moves on
        ShadowChoreographer.setPaused(true);
        media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
        File folder = new File(Environment.getExternalStorageDirectory(), "DSLR Blur");
        // mkdir returns false without throwing when the folder already exists.
        folder.mkdir();
        image = new File(folder, "Blur_1.jpg");
        FileOutputStream out = new FileOutputStream(image);
        // A blank image is enough: the tests check its name and width, not its content.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void myCreationListsOpensAndDeletesTheSavedImages() throws Exception {
        // setup() runs create, start and resume, so the grid is filled before it is looked up.
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creation.findViewById(R.id.grv_mycreation);
        // Builds row 0 straight from the adapter, without a layout pass; the folder holds only the
        // one image.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Blur_1.jpg", ((TextView) row.findViewById(R.id.textview)).getText().toString());

        // The click decodes the file into Glob.bmp1; a width of 40 shows it is the test image.
        grid.performItemClick(row, 0, 0);
        assertEquals(40, Glob.bmp1.getWidth());
        FinishedWork finished = Screens.next(creation);
        // assertSame demands the very bitmap object decoded on the click, not a reloaded copy.
        assertSame(Glob.bmp1, ((BitmapDrawable) ((ImageView) finished.findViewById(R.id.previewThumb)).getDrawable()).getBitmap());

        // Delete asks first; only the dialog's positive button goes on to delete.
        row.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure to Delete ?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        // The delete must reach the media provider with the file's canonical path as its first
        // selection argument, remove the file itself and leave the grid's adapter empty.
        assertEquals(image.getCanonicalPath(), media.deleted.get(0));
        assertFalse(image.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void finishedWorkSharesToEachAppWhenInstalled() throws Exception {
        // The same extra BlurActivity.save sends, pointing at the test image.
        Intent intent = new Intent().putExtra("imageSaveLocation", image.getAbsolutePath());
        FinishedWork finished = Robolectric.buildActivity(FinishedWork.class, intent).setup().get();
        // Parallel arrays: button i shares to package apps[i] and names names[i] in its toast.
        int[] buttons = {R.id.fb_share_btn, R.id.twitter_share_btn, R.id.instagram_share_btn, R.id.fb_messanger_share};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.facebook.orca"};
        String[] names = {"Facebook", "Whatsapp", "Instagram", "Messenger"};
        for (int i = 0; i < buttons.length; i++) {
            finished.findViewById(buttons[i]).performClick();
            // With the app absent the click only toasts and starts nothing.
            assertEquals(names[i] + " not installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(finished).getNextStartedActivity());

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            // Once the package is known to the shadow package manager, the same click starts a
            // share aimed at it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            finished.findViewById(buttons[i]).performClick();
            assertEquals(apps[i], sharedImage(finished).getPackage());
        }
        // The general share button sets no package, so any app may take the image.
        finished.findViewById(R.id.all_share_btn).performClick();
        assertNull(sharedImage(finished).getPackage());
    }

    // The ACTION_SEND that the chooser started last carries, its image put in the MediaStore
    private Intent sharedImage(FinishedWork finished) {
        // getNextStartedActivity also removes the intent from the queue, so each call sees the
        // next share and the null check above sees none.
        Intent chooser = shadowOf(finished).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // A content URI under the media authority shows the image was inserted through
        // MediaProvider rather than shared as a file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        return send;
    }

    /**
     * The device's MediaStore, which Robolectric lacks here: keeps the inserted images in files
     * and records the paths that are deleted.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Filled by delete in call order; the test reads entry 0.
         */
        final List<String> deleted = new ArrayList<>();
        /**
         * Counts inserts so each gets its own row id: the first insert returns the given URI plus
         * "/1".
         */
        private int rows;

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(++rows));
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each open gets a fresh temp file, so a write to one URI and a later read of it
                // see different files.
                File file = File.createTempFile("media", ".jpg");
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                // Rethrown unchecked because this override declares no exceptions.
                throw new IllegalStateException(e);
            }
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row updated without storing anything.
            return 1;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Records only the first selection argument, which the test expects to be the file's
            // path.
            deleted.add(selectionArgs[0]);
            return 1;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }
    }
}
