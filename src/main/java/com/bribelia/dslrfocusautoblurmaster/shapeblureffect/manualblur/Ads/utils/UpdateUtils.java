/*
 * Two static fields that carry the ads data between screens for the life of the process; nothing
 * here fills them, and both are null until assigned.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.HomeAdsData;

import java.util.List;

/**
 * The home ads data of this run, and its full-screen ads list for the exit dialog.
 */
public class UpdateUtils {
    public static HomeAdsData homeAdsData;
    public static List<HomeAdsData.AdsSubData> fullAdData;
}
