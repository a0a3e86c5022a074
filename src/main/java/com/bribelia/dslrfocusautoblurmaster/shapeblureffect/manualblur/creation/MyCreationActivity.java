/*
 * Shows a grid of the images saved in the DSLR Blur folder on external storage, opens a tapped one
 * in FinishedWork, and runs this screen's ads. onCreate fills the grid and starts an endless pulse
 * of the circle ad icon. onResume picks the next circle ad from the shared ad data and shows its
 * icon, and a tap on that icon opens the ad's link and moves on to the next one. onStart loads a
 * banner when the device is connected, trying each banner kind in turn when one fails. onStop
 * empties the banner container, so the next onStart begins with nothing in it.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.receiver.ConnectivityChangeReceiver;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.RequestUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.FinishedWork;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends Activity implements View.OnClickListener {
    Mycreation_Adapter imageAdapter;
    TextView imageView;
    ArrayList<String> imageList = new ArrayList<>();
    GridView gridView;
    private Bitmap bm;
    private RelativeLayout llAdView;
    private ImageView imgAd;
    /**
     * Banner container, looked up again on every onStart.
     */
    private RelativeLayout adView;

    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreationActivity.this.onBackPressed();
            }
        });
        this.imageView = findViewById(R.id.img_mycreation);
        // The list is replaced before the adapter is built, so the adapter and the click handler
        // share this one list. ArrayAdapter.add appends to it, which keeps grid positions equal to
        // list indexes.
        this.imageList = new ArrayList<>();
        this.gridView = findViewById(R.id.grv_mycreation);
        this.imageAdapter = new Mycreation_Adapter(this, R.layout.grid_mycreation_gridadpater, this.imageList);
        this.imageAdapter.notifyDataSetChanged();
        this.gridView.setAdapter(this.imageAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyCreationActivity.this.getApplicationContext(), FinishedWork.class);
                // decodeFile returns null when the file cannot be read as an image, and that null
                // is then what goes into Glob.bmp1.
                MyCreationActivity.this.bm = BitmapFactory.decodeFile(MyCreationActivity.this.imageList.get(position));
                Glob.bmp1 = MyCreationActivity.this.bm;
                // If FinishedWork is already on the stack, the activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyCreationActivity.this.startActivity(intent);
            }
        });

        try {
            // Only files directly in the folder are added, and subfolders are skipped without
            // being searched. If the folder does not exist, listFiles returns null, the loop
            // throws, and the catch leaves the grid empty.
            File[] listFiles = new File(Environment.getExternalStorageDirectory() + "/DSLR Blur").listFiles();
            for (File file : listFiles) {
                if (!file.isDirectory()) {
                    this.imageAdapter.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //////////// Ads
        final Animation zoomOutImgAnimation;
        final Animation zoomInImgAnimation;
        zoomOutImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        zoomInImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);

        // The two listeners below start each other's animation when one ends. Starting the zoom-in
        // here sets off a loop of in, out, in for as long as the screen lives.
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
        //////////// Ads
    }

    @Override
    public void onClick(View v) {
        // Opens the link of the ad whose icon is showing, then shows the next one, which moves the
        // shared index on.
        if (v.getId() == R.id.imgAd) {
            try {
                // The link comes from the ad at the current blinkAdsCount, which onResume or the
                // previous tap set to the icon now on screen. Any failure, such as absent ad data,
                // is printed and ignored.
                RequestUtils.selectRateUs(MyCreationActivity.this, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppLink());
                showBlinkingAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBlinkingAds() {
        // The index moves on before it is used and wraps at the list size. With 3 ads, 2 becomes 3
        // and is reset to 0. Because onResume also calls this, each return to the screen shows the
        // next ad.
        AdsConfig.blinkAdsCount++;
        if (AdsConfig.blinkAdsCount == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCount = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        // The ad's stored icon name is appended to a fixed base address, and Glide loads the
        // result into the ad image.
        String path = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppIcon();
        Glide.with(MyCreationActivity.this).load(path).into(imgAd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The circle ad is hidden when there is no ad data or the data holds no ads. Any
            // exception is swallowed and leaves the view as it was.
            if (UpdateUtils.homeAdsData == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                llAdView.setVisibility(View.GONE);
            } else {
                showBlinkingAds();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            adView = findViewById(R.id.adView);
            // The banner chain starts with the native banner kind. When offline, the container is
            // hidden and nothing is requested.
            if (ConnectivityChangeReceiver.isConnected()) {
                loadBannerAd(true,
                        false, false);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The three flags pick one banner kind. Each failure callback calls this again with the next
     * kind's flag, giving the order native banner, plain banner, AdMob banner, and last the
     * setStartAppBanner view with all flags false. In this method only that last step makes the
     * container visible, and an exception during setup hides it.
     */
    private void loadBannerAd(final boolean showFbNativeBanner, final boolean showFbBanner, final boolean showAdmobBanner) {
        try {
            if (showFbNativeBanner) {

                // This kind is given the container itself, rather than returning a view for this
                // method to add.
                AdsConfig.setFbNativeBanner(this, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, true, false);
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
            } else if (showFbBanner) {
                adView.addView(AdsConfig.setFbBanner(this, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, false, true);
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
            } else if (showAdmobBanner) {
                adView.addView(AdsConfig.setAdmobBanner(this, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // With all flags false the call falls through to the last branch, which
                        // has no further fallback.
                        loadBannerAd(false, false, false);
                    }
                }));
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.addView(AdsConfig.setStartAppBanner(MyCreationActivity.this));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Removing the banners here keeps the next onStart from adding a second banner on top
            // of the first.
            adView.removeAllViews();
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
