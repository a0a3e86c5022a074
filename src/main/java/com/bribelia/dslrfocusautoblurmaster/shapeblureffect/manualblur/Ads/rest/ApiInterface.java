/*
 * Declares the single ads-server call; the package name goes in as a query parameter and the
 * caller parses the returned text itself.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The home ads data of the app with the given package name, as JSON text.
     */
    @GET("home_ads")
    Call<ResponseBody> getHomeAdsData(@Query("package_name") String packageName);
}
