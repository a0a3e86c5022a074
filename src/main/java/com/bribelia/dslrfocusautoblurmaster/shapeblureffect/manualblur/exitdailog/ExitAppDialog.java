/*
 * Builds its view from a layout, fills a list from the shared UpdateUtils.fullAdData and wires the
 * two buttons. The adapter reads that list on every bind and count, so it must be assigned before
 * the dialog is shown. Tapping a row opens the store page of that row's app through RequestUtils,
 * while the dialog stays open.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.exitdailog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.HomeAdsData;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.RequestUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.views.MyRecyclerView;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.R;

/**
 * Asks before the app exits, listing the full-screen ads' apps. Yes closes every activity of the
 * app; no keeps it open.
 */
public class ExitAppDialog extends Dialog {
    /**
     * The owning activity inflates the rows, scopes the Glide loads to its lifecycle, opens store
     * pages and is finished on yes.
     */
    private final Activity activity;

    public ExitAppDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);
        MyRecyclerView rvExitAds = findViewById(R.id.rvExitAds);
        // With no orientation given, the list runs vertically.
        rvExitAds.setLayoutManager(new LinearLayoutManager(activity));
        rvExitAds.setAdapter(new ExitAdsAdapter());
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first closes the dialog's window before its activity finishes.
                dismiss();
                activity.finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // One row per full-screen ad: its icon and name; a tap opens its store page
    private class ExitAdsAdapter extends RecyclerView.Adapter<ExitAdsAdapter.Holder> {

        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // while leaving the attaching to the RecyclerView.
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_exit_ad, parent, false));
        }

        public void onBindViewHolder(Holder holder, int position) {
            // final so the click listener below captures this row's own data.
            final HomeAdsData.AdsSubData data = UpdateUtils.fullAdData.get(position);
            holder.txtAppName.setText(data.getAppName());
            // The icon value is a file name joined to a fixed host; Glide loads it in the
            // background and puts it into this row's image.
            Glide.with(activity).load("http://ads.example/" + data.getAppIcon()).into(holder.imgAppIcon);
            // A new listener on each bind replaces the one from the view's previous row, so a
            // recycled view opens the right app.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RequestUtils.selectRateUs(activity, data.getAppLink());
                }
            });
        }

        public int getItemCount() {
            // Follows the list's size at each call.
            return UpdateUtils.fullAdData.size();
        }

        /**
         * Looks up the two child views once per row view rather than on every bind.
         */
        class Holder extends RecyclerView.ViewHolder {
            final ImageView imgAppIcon;
            final TextView txtAppName;

            Holder(View itemView) {
                super(itemView);
                imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
                txtAppName = itemView.findViewById(R.id.txtAppName);
            }
        }
    }
}
