/*
 * Runs the home screen. Three tool buttons each show an interstitial ad and then open the
 * creations list, the blur editor or the shape blur editor. A promo button cycles through promoted
 * apps, and a banner slot is filled by a chain of ad networks. The promo list is the shared static
 * UpdateUtils.homeAdsData, which SplashActivity fills from the network or its cache file. onCreate
 * shows the first entry, onResume starts a Handler loop that steps through the list every 4
 * seconds, and onPause stops it through isSwitchImageThreadRunning. Back either ends the process
 * or shows an exit dialog, depending on connectivity and whether full-screen ad data was loaded.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.receiver.ConnectivityChangeReceiver;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.HomeAdsData;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.VersionData;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.RequestUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.views.CircleImageView;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation.MyCreationActivity;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.exitdailog.ExitAppDialog;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.support.UserPermission;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Update prompt built in showUpdateDialog, kept in a field so both button handlers can dismiss
     * it.
     */
    private AlertDialog alertDialog;
    ImageView imgPromoAd;
    RelativeLayout llPromo;
    /**
     * Index into the circle-ads list of the entry shown on the promo button. onClick reads the
     * same index, so it must stay below the list size; the runnable keeps it there by wrapping to
     * 0.
     */
    private int switchImagePosition = 0;
    /**
     * Created during construction on the main thread, so it runs switchImageRunnable on the UI
     * thread, where the view updates inside it must happen.
     */
    private final Handler switchImageHandler = new Handler();
    /**
     * True while the rotation loop is scheduled. onResume sets it before posting, onPause clears
     * it, and the runnable stops reposting itself once it is false.
     */
    private boolean isSwitchImageThreadRunning = false;
    /**
     * Container that receives whichever ad the fallback chain in showSequenceAd manages to set up.
     */
    private RelativeLayout mNativeView;
    RelativeLayout rl_ads;
    private TextView promo_button_text;
    private CircleImageView promo_button_image;
    // Rotates the promoted app shown in the promo button every 4 seconds
    private final Runnable switchImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking the flag here lets a run that was already queued before onPause end the
            // loop instead of rescheduling it.
            if (MainActivity.this.isSwitchImageThreadRunning) {
                // The index advances first and then wraps. With 3 entries it goes 0, 1, 2, and the
                // step to 3 resets it to 0. A null or empty list also forces 0.
                MainActivity.this.switchImagePosition = MainActivity.this.switchImagePosition + 1;
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    MainActivity.this.switchImagePosition = 0;
                } else if (MainActivity.this.switchImagePosition == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                    MainActivity.this.switchImagePosition = 0;
                }
                // With no list the whole promo row is hidden, but the loop keeps reposting itself
                // for as long as the flag stays set.
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    MainActivity.this.rl_ads.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        MainActivity.this.llPromo.setVisibility(View.VISIBLE);
                        MainActivity.this.imgPromoAd.setVisibility(View.VISIBLE);
                        MainActivity.this.rl_ads.setVisibility(View.VISIBLE);
                        // The icon path from the data is appended to a fixed base address to form
                        // the image URL. Glide loads it into the circular button with the
                        // application context, so the request follows the application rather than
                        // this activity.
                        String imageName = "http://promo.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(MainActivity.this.switchImagePosition).getAppIcon();
                        Glide.with(MainActivity.this.getApplicationContext()).load(imageName).into(promo_button_image);
                        String appName = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(MainActivity.this.switchImagePosition).getAppName();
                        MainActivity.this.promo_button_text.setText(appName);
                    } catch (OutOfMemoryError out) {
                        out.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reposting itself every 4000 ms is what keeps the rotation going; onResume posts
                // only the first run.
                MainActivity.this.switchImageHandler.postDelayed(this, 4000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Creates a "DSLR Blur" folder at the root of external storage when it doesn't exist yet;
        // mkdir creates only that last path level.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/DSLR Blur");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        mNativeView = findViewById(R.id.adView);
        llPromo = findViewById(R.id.llPromo);
        llPromo.setOnClickListener(this);
        promo_button_text = findViewById(R.id.promo_button_text);
        promo_button_image = findViewById(R.id.promo_button_image);
        imgPromoAd = findViewById(R.id.imgPromoAd);
        rl_ads = findViewById(R.id.rl_ads);
        // Each tool button first asks UserPermission.checkPermission. Only when it returns true
        // does the ad-then-open flow start, with true so that the AdMob interstitial is tried
        // first.
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserPermission.checkPermission(MainActivity.this)) {
                    MainActivity.this.showCreation(true);
                }
            }
        });
        findViewById(R.id.blur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserPermission.checkPermission(MainActivity.this)) {
                    MainActivity.this.showBlur(true);
                }
            }
        });
        findViewById(R.id.shap_blur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserPermission.checkPermission(MainActivity.this)) {
                    MainActivity.this.showShapeBlur(true);
                }
            }
        });
        // Shows the first promo entry straight away, while switchImagePosition is still 0, so the
        // button isn't empty during the 4 s before the first rotation tick. Without data the whole
        // ad row is hidden.
        if (UpdateUtils.homeAdsData == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
            rl_ads.setVisibility(View.INVISIBLE);
        } else {
            String imageName = "http://promo.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppIcon();
            Glide.with(getApplicationContext()).load(imageName).into(promo_button_image);
            String appName = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppName();
            promo_button_text.setText(appName);
        }
        // Online, the banner chain starts at its first step, the Facebook native ad. Offline, the
        // slot is removed from the layout with GONE.
        if (ConnectivityChangeReceiver.isConnected()) {
            showSequenceAd(true, false, false);
        } else {
            mNativeView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only the promo button registered in onCreate. With no promo list it opens the
     * more-apps page. Otherwise it passes the app link of the entry currently shown to
     * RequestUtils.selectRateUs, using the index the rotation last displayed.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.llPromo) {
            if (ConnectivityChangeReceiver.isConnected()) {
                if (UpdateUtils.homeAdsData == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    RequestUtils.selectMoreApps(this);
                } else {
                    HomeAdsData.AdsSubData data = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition);
                    RequestUtils.selectRateUs(this, data.getAppLink());
                }
            } else {
                // Offline taps only show a toast and open nothing.
                Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the promo rotation when there is data and the loop isn't already running; the first
     * switch comes 4 s after resume. Exceptions here are ignored, so the update check below still
     * runs.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (UpdateUtils.homeAdsData != null && !this.isSwitchImageThreadRunning && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                // Both removals clear anything queued on this handler, so exactly one copy of the
                // runnable is scheduled.
                this.switchImageHandler.removeCallbacks(this.switchImageRunnable);
                this.switchImageHandler.removeCallbacksAndMessages(null);
                this.isSwitchImageThreadRunning = true;
                this.switchImageHandler.postDelayed(this.switchImageRunnable, 4000);
            }
        } catch (Exception e) {
        }
        // SplashActivity sets isUpdateAvailable when the server's version code is higher than this
        // build's. showUpdateDialog sets isShownUpdateDialog after showing, so later resumes skip
        // the prompt.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    /**
     * Stops the rotation by removing every queued callback and clearing the flag. This happens
     * only when promo data exists, the same case in which onResume starts the loop.
     */
    protected void onPause() {
        super.onPause();
        if (!(UpdateUtils.homeAdsData == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0)) {
            this.switchImageHandler.removeCallbacks(this.switchImageRunnable);
            this.switchImageHandler.removeCallbacksAndMessages(null);
            this.isSwitchImageThreadRunning = false;
        }
    }

    /**
     * Without a connection or without full-screen ad data, back closes the activities of this task
     * (API 16 and up) and ends the process with System.exit. Otherwise ExitAppDialog is shown and
     * decides what happens next.
     */
    public void onBackPressed() {
        if (!ConnectivityChangeReceiver.isConnected() || UpdateUtils.fullAdData == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
            System.exit(0);
        } else {
            new ExitAppDialog(this).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds an update prompt whose title carries the version code found by SplashActivity. Update
     * passes this app's own package name to RequestUtils.selectRateUs, and No Thanks only closes
     * the dialog.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New Version " + AdsConfig.versioncode + " Available");
        alertDialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));
        alertDialogBuilder.setPositiveButton("Update", (dialog, id) -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            RequestUtils.selectRateUs(MainActivity.this, MainActivity.this.getPackageName());
        });
        alertDialogBuilder.setNegativeButton("No Thanks", (dialog, id) -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        try {
            // The dialog is stored before it is shown so the button lambdas can dismiss it. The
            // shown flag is set inside the UI-thread block, only after show() has been called.
            alertDialog = alertDialogBuilder.create();
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back from Facebook native to AdMob banner, Facebook banner and finally StartApp banner
    private void showSequenceAd(final boolean showFbNative, final boolean showAdmobBanner, final boolean showFbBanner) {
        // The first true flag picks the step, in the order native, AdMob banner, Facebook banner;
        // all false means StartApp. Each failure callback calls this method again with the next
        // step's flag: (true,false,false) failing leads to (false,true,false), then
        // (false,false,true), then (false,false,false). The StartApp step has no failure callback,
        // so the chain ends there. An exception while setting up any step hides the slot.
        try {
            if (showFbNative) {
                // The native ad gets a white background with a 2 px blue border; the banner steps
                // clear it with setBackground(null).
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xFFFFFFFF);
                drawable.setStroke(2, 0xFF4267B2);
                mNativeView.setBackground(drawable);
                AdsConfig.setFbNative(this, mNativeView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        MainActivity.this.showSequenceAd(false, true, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else if (showAdmobBanner) {
                mNativeView.setBackground(null);
                // The banner view returned by AdsConfig is appended to the container with addView;
                // earlier children are not removed.
                mNativeView.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        showSequenceAd(false, false, true);
                    }
                }));
            } else if (showFbBanner) {
                mNativeView.setBackground(null);
                mNativeView.addView(AdsConfig.setFbBanner(this, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        showSequenceAd(false, false, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
            } else {
                mNativeView.setBackground(null);
                // Only this last step sets the container visible explicitly.
                mNativeView.setVisibility(View.VISIBLE);
                mNativeView.addView(AdsConfig.setStartAppBanner(this));
            }
        } catch (Exception e) {
            mNativeView.setVisibility(View.GONE);
        }
    }

    /**
     * With true, requests an AdMob interstitial and opens MyCreationActivity when the ad is
     * closed. If that ad fails to load, the method calls itself with false, which shows a StartApp
     * interstitial and opens the screen whether that ad is hidden or never displayed. Exceptions
     * are swallowed, so a failure during setup opens nothing.
     */
    private void showCreation(final boolean showAdmobInterstitial) {
        try {
            if (showAdmobInterstitial) {
                AdsConfig.setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MainActivity.this.showCreation(false);
                    }
                });
            } else {
                AdsConfig.setStartAppInterstitialAds(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                    }

                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same ad-then-open flow as showCreation, with BlurActivity as the target screen.
     */
    private void showBlur(final boolean showAdmobInterstitial) {
        try {
            if (showAdmobInterstitial) {
                AdsConfig.setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, BlurActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MainActivity.this.showBlur(false);
                    }
                });
            } else {
                AdsConfig.setStartAppInterstitialAds(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, BlurActivity.class));
                    }

                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, BlurActivity.class));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same ad-then-open flow as showCreation, with ShapeBlurActivity as the target screen.
     */
    private void showShapeBlur(final boolean showAdmobInterstitial) {
        try {
            if (showAdmobInterstitial) {
                AdsConfig.setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, ShapeBlurActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MainActivity.this.showShapeBlur(false);
                    }
                });
            } else {
                AdsConfig.setStartAppInterstitialAds(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, ShapeBlurActivity.class));
                    }

                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, ShapeBlurActivity.class));
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
