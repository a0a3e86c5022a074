/*
 * Holds one bitmap in a static field, shared between screens.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation;

import android.graphics.Bitmap;

public class Glob {
    public static Bitmap bmp1 = null;
}
