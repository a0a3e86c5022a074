/*
 * Holds a single static flag shared across screens; it resets only when the process restarts.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model;

public class VersionData {
    /**
     * Set once the update offer has shown, so it shows once per run.
     */
    public static boolean isShownUpdateDialog = false;
}
