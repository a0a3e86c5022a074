/*
 * Builds a new Retrofit instance on every call from whatever baseUrl holds at that moment, so
 * changing baseUrl affects only clients built afterwards.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.BuildConfig;

import retrofit2.Retrofit;

/**
 * Retrofit client of the ads server.
 */
public class ApiClient {
    /**
     * The ads server's address; a setting, so a run can point it at another server.
     */
    public static String baseUrl = BuildConfig.SERVER_URL;

    public static Retrofit getClient() {
        // No converter factory is added, so services can return only raw bodies such as
        // ResponseBody.
        return new Retrofit.Builder().baseUrl(baseUrl).build();
    }
}
