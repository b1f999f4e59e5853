/*
 * Shows the static About screen. It inflates the layout, turns the toolbar into the action bar
 * with a back arrow and its own title text, and hands the banner view to an AdManager whose pause
 * and resume calls follow the activity lifecycle. A screen-view hit is sent once per creation
 * through the application's shared analytics tracker.
 */
package com.telmerix.pashtodrama;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telmerix.helper.AdManager;

public class AboutActivity extends AppCompatActivity {

    private AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            // The built-in title is cleared so only the custom toolbar_title text view shows a
            // title.
            getSupportActionBar().setTitle(null);

            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getResources().getString(R.string.about));

            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new AboutBackListener(this));

        }

        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner is hidden before AdManager gets it. onPause and onResume forward to that same
        // AdManager, so it must be built here before either of them runs.
        adView.setVisibility(View.GONE);
        adManager = new AdManager(this, adView);

        Global analyticsApplication = (Global) getApplication();
        Tracker analyticsTracker = analyticsApplication.getTracker(
                TrackerType.APP_TRACKER);
        analyticsTracker.setScreenName("About Screen");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onPause() {

        super.onPause();
        adManager.pauseAds();

    }

    @Override
    protected void onResume() {

        super.onResume();
        adManager.resumeAds();

    }

}
