/*
 * Plays one video, given by the VID, VTITLE and VTHUMB extras, and lets the user add it to or
 * remove it from the favorites database. Three flags drive the toolbar. onCreateOptionsMenu shows
 * a refresh action when offline, or a favorite action with one of two icons chosen by isFavorite
 * when online, and each state change calls invalidateOptionsMenu to rebuild it. When offline, a
 * network error panel covers the player until refresh finds a connection, loads the video and
 * reads its favorite state from FavoriteDao.
 */
package com.telmerix.pashtodrama;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telmerix.helper.AdManager;
import com.telmerix.helper.FavoriteDao;

// Activity that shows the Dailymotion player.
// Handles the favorite state of the shown video.

public class VideoActivity extends AppCompatActivity {

    String videoId = "";
    String videoTitle = "";
    String thumbnailUrl = "";
    boolean isFavorite = false;
    boolean showFavoriteAction = true;
    boolean showRefreshAction = false;
    boolean pendingReload = false;
    boolean playable = true;
    TextView errorText;
    ImageView errorImage;
    String noNetworkMessage = "";
    String wentWrongMessage = "";
    AdManager adHelper;

    DMWebVideoView videoView;
    LinearLayout networkLayout;

    /**
     * Repeats the connectivity check from onCreate so that refresh can recover. Offline, it keeps
     * the error panel and the refresh action. Online, it hides the panel, loads videoId without
     * autoplay and re-reads the favorite state; the invalidateOptionsMenu call there swaps the
     * refresh action back for the favorite one.
     */
    public void refreshVideo() {

        if (!AppUtils.isNetworkConnected(this)) {

            showFavoriteAction = false;
            showRefreshAction = true;
            playable = false;

            errorText.setText(noNetworkMessage);
            errorImage.setImageResource(R.drawable.ic_wifi);
            networkLayout.setVisibility(View.VISIBLE);

            invalidateOptionsMenu();

        } else {

            pendingReload = false;
            showFavoriteAction = true;
            showRefreshAction = false;
            networkLayout.setVisibility(View.GONE);

            videoView.setVideoId(videoId);
            videoView.setAutoPlay(false);

            updateFavoriteState();

        }

    }

    /**
     * A row for videoId in the favorites table means the video is a favorite. The result sets
     * isFavorite, and invalidateOptionsMenu rebuilds the menu so the icon matches.
     */
    public void updateFavoriteState() {

        FavoriteDao favoriteDao = new FavoriteDao(this);
        favoriteDao.open();

        Cursor favoriteCursor = favoriteDao.queryFavorite(videoId);

        if (favoriteCursor.moveToFirst()) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }

        favoriteCursor.close();
        favoriteDao.close();

        invalidateOptionsMenu();

    }

    /**
     * Flips both the database row and isFavorite based on the current in-memory value, so
     * isFavorite must already match the table; updateFavoriteState ensures this after the video
     * loads. The insert stores the id, title and thumbnail as received from the intent.
     */
    public void toggleFavorite() {

        FavoriteDao favoriteDao = new FavoriteDao(this);
        favoriteDao.open();

        if (isFavorite) {

            favoriteDao.deleteFavorite(videoId);
            isFavorite = false;
            AppUtils.showCenteredToast(this, "Removed from favorites");

        } else {

            favoriteDao.insertFavorite(videoId, videoTitle, thumbnailUrl);
            isFavorite = true;
            AppUtils.showCenteredToast(this, "Added to favorites");

        }

        favoriteDao.close();

        invalidateOptionsMenu();

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so leaving the screen depends on what handleBackPress
        // does with this activity.
        videoView.handleBackPress(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);

            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getResources().getString(R.string.app_name));

            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new VideoBackListener(this));

        }

        Intent intent = getIntent();
        // The extras are read before the network check, because the online branch passes videoId
        // to the player and to the favorites lookup.
        videoId = intent.getStringExtra("VID");
        videoTitle = intent.getStringExtra("VTITLE");
        thumbnailUrl = intent.getStringExtra("VTHUMB");

        videoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);

        errorText = (TextView) findViewById(R.id.tv_error);
        errorImage = (ImageView) findViewById(R.id.img_error);
        networkLayout = (LinearLayout) findViewById(R.id.layout_network);

        Resources res = getResources();
        noNetworkMessage = res.getString(R.string.no_network);
        wentWrongMessage = res.getString(R.string.went_wrong);

        AdView adView = (AdView) findViewById(R.id.adView);
        adHelper = new AdManager(this, adView);

        // Same offline and online branches as refreshVideo. Without a network the player gets no
        // video id, so only the refresh action can load the video later.
        if (!AppUtils.isNetworkConnected(this)) {

            showFavoriteAction = false;
            showRefreshAction = true;
            playable = false;

            errorText.setText(noNetworkMessage);
            errorImage.setImageResource(R.drawable.ic_wifi);
            networkLayout.setVisibility(View.VISIBLE);

            invalidateOptionsMenu();

        } else {

            showFavoriteAction = true;
            showRefreshAction = false;
            videoView.setVideoId(videoId);
            videoView.setAutoPlay(false);

            updateFavoriteState();

        }

        Global analyticsApplication = (Global) getApplication();
        Tracker analyticsTracker = analyticsApplication.getTracker(
                TrackerType.APP_TRACKER);
        analyticsTracker.setScreenName("Video Player Screen");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Refresh takes priority over favorite when both flags are set. If neither flag is set,
        // the method returns false and no menu is shown. The favorite icon is picked from
        // isFavorite on each rebuild.
        boolean returnValue = false;

        if (showRefreshAction) {

            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            returnValue = true;

        } else if (showFavoriteAction) {

            getMenuInflater().inflate(R.menu.menu_favotire, menu);
            returnValue = true;

            if (isFavorite) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_h);
            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_r);
            }

        }

        return returnValue;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_favorite:
                toggleFavorite();
                return true;
            case R.id.action_refresh:
                refreshVideo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        // The player's own pause and resume calls are forwarded only on API 11 (Honeycomb) and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoView.onPause();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoView.onResume();
        }

    }

}
