/*
 * Shows the splash screen for 3 seconds while loading the shared ad configuration, then moves to
 * MainActivity behind an AdMob interstitial. onCreate sets up the AdMob and Facebook ads and
 * schedules GoNext. If online, onStart fetches the home ads JSON for this package, stores the
 * parsed result in UpdateUtils.homeAdsData and writes the raw text to a cache file; offline, or
 * when the request or parsing fails, it reads that cache file instead. arrangeHomeAdsData then
 * copies the full-screen ad list into UpdateUtils.fullAdData and flags an update when the server's
 * version code is higher. GoNext does not wait for the request, so MainActivity may start before
 * these fields are set.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AppController;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.receiver.ConnectivityChangeReceiver;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.ApiClient;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.ApiInterface;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.HomeAdsData;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.FileUtil;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the delayed GoNext call, so onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Ad setup through AppController comes before scheduling GoNext, which requests an
        // interstitial 3 s later.
        AppController.loadAM();
        AppController.loadFB();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler.postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.GoNext();
            }
        }, 3000);
    }

    // Leaving the splash screen (back) before the delay ends cancels the move to MainActivity.
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on every start, so coming back to this screen repeats the request or the cache read.
     */
    public void onStart() {
        super.onStart();
        if (ConnectivityChangeReceiver.isConnected()) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            apiService.getHomeAdsData(getPackageName()).enqueue(new retrofit2.Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // The body is read once as text. The same string is both parsed and
                            // cached, so a later offline launch parses exactly what was received.
                            String strResponse = response.body().string();
                            UpdateUtils.homeAdsData = new Gson().fromJson(strResponse, HomeAdsData.class);
                            // Only a non-null parse is applied and saved, and then the method
                            // returns. A null body or a null parse falls through to the cached
                            // file.
                            if (UpdateUtils.homeAdsData != null) {
                                SplashActivity.this.arrangeHomeAdsData();
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(SplashActivity.this), strResponse);
                                return;
                            }
                        }
                        SplashActivity.this.checkAdsInLocal();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SplashActivity.this.checkAdsInLocal();
                    }
                }

                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    SplashActivity.this.checkAdsInLocal();
                }
            });
            return;
        }
        checkAdsInLocal();
    }

    // Loads the cached home ads data saved by a previous successful request
    private void checkAdsInLocal() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(this)));
            // Rebuilds the saved text line by line, adding a newline after each line, before
            // handing it to Gson.
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (line != null) {
                sb.append(line);
                sb.append("\n");
                try {
                    line = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            UpdateUtils.homeAdsData = new Gson().fromJson(sb.toString(), HomeAdsData.class);
            if (UpdateUtils.homeAdsData != null) {
                arrangeHomeAdsData();
            }
        } catch (FileNotFoundException e) {
            // A missing cache file, as on an offline launch before any successful request, leaves
            // homeAdsData unchanged.
            e.printStackTrace();
        } finally {
            // The reader is closed in finally whether or not parsing succeeded.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expects homeAdsData to be non-null; both callers check it first. fullAdData is replaced only
     * by a non-empty list, so an empty list from the server keeps any earlier value.
     * MainActivity.onBackPressed uses fullAdData to choose between exiting and showing the exit
     * dialog.
     */
    private void arrangeHomeAdsData() {
        if (!(UpdateUtils.homeAdsData.getFullAdsSubList() == null || UpdateUtils.homeAdsData.getFullAdsSubList().size() == 0)) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }
        // Example: a server version code of 12 against a build at 10 sets isUpdateAvailable and
        // stores 12 for MainActivity's dialog title. An equal or lower code changes nothing.
        if (UpdateUtils.homeAdsData.getVersionCode() > BuildConfig.VERSION_CODE) {
            AdsConfig.isUpdateAvailable = true;
            AdsConfig.versioncode = UpdateUtils.homeAdsData.getVersionCode();
        }
    }

    /**
     * Requests an AdMob interstitial and, whether the ad is closed or fails to load, opens
     * MainActivity and finishes the splash so back does not return to it.
     */
    public void GoNext() {
        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });

    }
}
