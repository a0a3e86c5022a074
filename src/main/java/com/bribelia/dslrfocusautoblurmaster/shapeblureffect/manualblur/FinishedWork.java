/*
 * Shows a finished image and lets the user share it or open rotating promotions. onCreate decodes
 * the image from the file path in the launching intent's extras; if that fails it uses Glob.bmp1
 * instead. A share button sends that bitmap through shareImage, which first writes it into the
 * media store and then fires an ACTION_SEND chooser, targeted at one app's package when a name is
 * given. An ad tile pulses through two chained animations, and its icon rotates through the shared
 * AdsConfig.blinkAdsCount on every resume and click. Between onStart and onStop, a banner
 * container is filled by a Facebook, then AdMob, then StartApp fallback chain and emptied again.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.receiver.ConnectivityChangeReceiver;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.RequestUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation.Glob;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FinishedWork extends AppCompatActivity implements View.OnClickListener {

    ImageView fbShare;
    ImageView whatsappShare;
    ImageView instaShare;
    ImageView allShare;
    Context ctx;
    /**
     * The bitmap every share action sends; set once in onCreate from the saved file or the Glob
     * fallback.
     */
    Bitmap previewBitmap;
    private ImageView imgAd;
    ImageView previewThumb, saveBtn;
    /**
     * Absolute file path from the "imageSaveLocation" extra; stays null when the intent carries no
     * extras.
     */
    String imageSaveLocation;
    ProgressDialog progressDialog;
    ImageView fb_messanger_share;
    /**
     * Container of the pulsing promotion tile; its visibility is decided in onResume.
     */
    private RelativeLayout llAdView;
    /**
     * Banner container, looked up again on each onStart and emptied on each onStop.
     */
    private RelativeLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_work);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        ctx = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageSaveLocation = bundle.getString("imageSaveLocation");
        }

        // A missing path reaches new File(null), which throws NullPointerException; the empty
        // catch then leaves previewBitmap null, so the fallback below takes over.
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imageSaveLocation)));
        } catch (Exception e) {
        }

        previewThumb = findViewById(R.id.previewThumb);
        fbShare = findViewById(R.id.fb_share_btn);
        // This view is bound to twitter_share_btn, and onClick maps that id to the WhatsApp
        // package.
        whatsappShare = findViewById(R.id.twitter_share_btn);
        instaShare = findViewById(R.id.instagram_share_btn);
        allShare = findViewById(R.id.all_share_btn);
        saveBtn = findViewById(R.id.saveBtn);
        fb_messanger_share = findViewById(R.id.fb_messanger_share);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        if (previewBitmap != null) {
            previewThumb.setImageBitmap(previewBitmap);
        } else {
            // If Glob.bmp1 is also null, the preview stays blank and a later share fails inside
            // shareImage's catch.
            previewBitmap = Glob.bmp1;
            previewThumb.setImageBitmap(previewBitmap);
        }

        fbShare.setOnClickListener(FinishedWork.this);
        whatsappShare.setOnClickListener(FinishedWork.this);
        instaShare.setOnClickListener(FinishedWork.this);
        allShare.setOnClickListener(FinishedWork.this);
        fb_messanger_share.setOnClickListener(FinishedWork.this);

        // The two animations start each other from their end callbacks, so llAdView pulses in and
        // out for as long as the activity runs.
        final Animation zoomOutImgAnimation = AnimationUtils.loadAnimation(FinishedWork.this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.loadAnimation(FinishedWork.this, R.anim.zoom_in_img_animation);

        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);

        imgAd.setOnClickListener(this);

        llAdView.startAnimation(zoomInImgAnimation);

        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Advances the counter before reading it, then wraps on reaching the list size: with 3 ads it
     * runs 0→1→2→0, and with 1 ad it stays at 0. A counter already past a shrunken list does not
     * wrap, and the get below throws for the caller's catch.
     */
    private void showBlinkingAds() {

        AdsConfig.blinkAdsCount++;

        if (AdsConfig.blinkAdsCount == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCount = 0;
        }

        llAdView.setVisibility(View.VISIBLE);

        // The icon URL is the ad's app icon name appended to the fixed host prefix.
        String imgURL = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppIcon();
        Glide.with(this).load(imgURL).into(imgAd);
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {

            // The null check precedes size() so short-circuiting avoids a NullPointerException
            // when no ad data has arrived yet.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {

                // Each resume moves to the next ad, so the tile changes whenever the user comes
                // back to this screen.
                showBlinkingAds();

            } else {

                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    /**
     * insertImage copies the bitmap into the shared media store under the title "Title" and
     * returns its content Uri string. A null path makes Uri.parse throw, and shareImage's catch
     * absorbs that.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Each app-specific button checks that the app is installed before targeting it and shows
        // a toast otherwise; the all-share button skips the check.
        switch (view.getId()) {

            case R.id.fb_share_btn:

                if (appInstalledOrNot("com.facebook.katana")) {
                    shareImage("com.facebook.katana");
                } else {
                    Toast.makeText(ctx, "Facebook not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.instagram_share_btn:
                if (appInstalledOrNot("com.instagram.android")) {
                    shareImage("com.instagram.android");
                } else {
                    Toast.makeText(ctx, "Instagram not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.twitter_share_btn:
                if (appInstalledOrNot("com.whatsapp")) {
                    shareImage("com.whatsapp");
                } else {
                    Toast.makeText(ctx, "Whatsapp not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.all_share_btn:
                shareImage("all");
                break;

            case R.id.fb_messanger_share:
                if (appInstalledOrNot("com.facebook.orca")) {
                    shareImage("com.facebook.orca");
                } else {
                    Toast.makeText(ctx, "Messenger not installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgAd:

                try {

                    // Opens the link of the ad currently shown, then shows the next one, which
                    // advances the shared counter.
                    String appLink = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppLink();
                    RequestUtils.selectRateUs(this, appLink);

                    showBlinkingAds();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @SuppressLint("WrongConstant")
    private boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


    @SuppressLint("WrongConstant")
    void shareImage(String social) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // Grants the receiving app read access to the content Uri placed in EXTRA_STREAM.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // This compares references, and it matches because onClick passes the same interned
            // literal "all"; every other string becomes the target package.
            if (social != "all") {
                shareIntent.setPackage(social);
            }
            // The media store insert runs on every share, so sharing twice stores two copies.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(this, previewBitmap));
            // The chooser wraps the intent even when it is already bound to one package.
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from any started activity, including the share chooser.
        progressDialog.hide();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();

        try {

            // Looked up here rather than in onCreate so the catch below also covers a missing
            // view.
            adView = findViewById(R.id.adView);

            if (ConnectivityChangeReceiver.isConnected()) {

                // Starts the fallback chain at the Facebook banner; each failure callback calls
                // this method again with the next flag set. The container may be hidden from an
                // earlier offline start or failed build.
                adView.setVisibility(View.VISIBLE);
                loadBannerAd(true, false);

            } else {

                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    // Falls back from Facebook to AdMob to StartApp banners on load failure
    private void loadBannerAd(boolean showFbBanner, boolean showAdmobBanner) {

        // The flags pick the stage: (true,false) is Facebook, (false,true) is AdMob and
        // (false,false) is StartApp. The failure callbacks come back with the next pair, and
        // StartApp is the last stage, with no callback.
        try {

            if (showFbBanner) {

                adView.addView(AdsConfig.setFbBanner(this, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(final Ad ad, AdError error) {
                        loadBannerAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(final Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));

            } else if (showAdmobBanner) {

                adView.addView(AdsConfig.setAdmobBanner(this, new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        loadBannerAd(false, false);
                    }

                }));

            } else {

                // The last stage re-shows the container itself, since an earlier catch may have
                // hidden it.
                adView.setVisibility(View.VISIBLE);
                adView.addView(AdsConfig.setStartAppBanner(this));
            }

        } catch (Exception e) {

            // An exception while building any stage hides the container; the next onStart makes it
            // visible again if the device is online.
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        try {

            // onStart adds a new banner view on every start, so clearing here keeps banners from
            // piling up across stop and start cycles.
            adView.removeAllViews();
        } catch (Exception e) {

        }
    }


    /**
     * The toolbar's up arrow closes this screen the same way back does, without going up to a
     * parent activity.
     */
    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
