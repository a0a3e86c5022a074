/*
 * Fields have no setters and are filled by reflection, so their names must match the JSON keys
 * exactly; a list missing from the JSON stays null.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model;

import java.util.List;

/**
 * The home ads data that Gson reads from the ads server's JSON.
 */
public class HomeAdsData {
    private List<AdsSubData> advDetailCircleAds;
    private List<AdsSubData> fullAdsSubList;
    /**
     * Stays 0 when the JSON lacks this key.
     */
    private int versionCode;

    public List<AdsSubData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<AdsSubData> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * One promoted app: its name, its icon's file name on the ads host, and its package name.
     */
    public static class AdsSubData {
        private String appName;
        private String appIcon;
        /**
         * ExitAppDialog hands this value straight to RequestUtils.selectRateUs as the package
         * whose store page opens.
         */
        private String appLink;

        public String getAppName() {
            return appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppLink() {
            return appLink;
        }
    }
}
