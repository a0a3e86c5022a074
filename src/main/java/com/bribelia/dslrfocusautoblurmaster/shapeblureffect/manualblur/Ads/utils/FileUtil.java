/*
 * Names the cache file and writes text to it; callers pair the two by passing getHomeAdFile's
 * result to saveFileToSdCard.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The cache of the home ads text, in the app's own folder on external storage.
 */
public class FileUtil {

    public static File getHomeAdFile(Context context) {
        return new File(context.getExternalFilesDir(null), "home_ads.json");
    }

    /**
     * Overwrites the whole file; the finally closes the writer even when write throws, and the
     * IOException still reaches the caller.
     */
    public static void saveFileToSdCard(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
