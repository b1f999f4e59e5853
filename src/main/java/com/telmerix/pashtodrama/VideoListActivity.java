/*
 * Shows a scrolling list of videos in one of two modes. With no SCREEN extra, the list is fetched
 * page by page through PlaylistRequester. With SCREEN set to FAVRT, it is read from the local
 * favorites table on every resume. In paged mode, loading starts with loadPage in onCreate, and
 * results arrive in VideoListLoadCallback, which writes into this activity's package-visible
 * fields. When the list comes to rest at its last row, the next page is requested. A tapped item
 * first shows an interstitial ad. execute, registered with the ad manager as its close listener,
 * then opens VideoActivity with the saved id, title and thumbnail.
 */
package com.telmerix.pashtodrama;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telmerix.callback.CompletionCallback;
import com.telmerix.helper.AdManager;
import com.telmerix.helper.ApiClient;
import com.telmerix.helper.FavoriteDao;
import com.telmerix.helper.PlaylistRequester;
import com.telmerix.model.VideoItem;
import com.telmerix.videolist.VideoListAdapter;

import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CompletionCallback {
    
    RelativeLayout progressLayout;
    RelativeLayout adProgressLayout;
    VideoListAdapter videoAdapter;
    DisplayImageOptions imageOptions;
    LinearLayout networkLayout;
    ProgressBar progressBar;
    TextView errorText;
    ImageView errorImage;
    ListView listView;
    AdManager adManager;
    /**
     * Both messages are filled from string resources in onCreate and reused by the offline panel.
     */
    String noNetworkMessage = "";
    String wentWrongMessage = "";
    String selectedVideoId = "";
    String selectedVideoTitle = "";
    String selectedVideoThumb = "";
    /**
     * Read by onCreateOptionsMenu, so changes to it take effect only after invalidateOptionsMenu.
     */
    boolean showRefreshMenu = false;
    ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
    /**
     * The page being requested. It can run ahead of lastLoadedPage when a request fails or a
     * follow-up is chained.
     */
    int currentPage = 1;
    /**
     * Set by the load callback to the page whose result was last received. loadMoreOnScroll
     * restarts from this value.
     */
    int lastLoadedPage = 1;
    int firstVisibleItem = 0;
    int visibleItemCount = 0;
    /**
     * Stored as the raw state; loadMoreOnScroll treats SCROLL_STATE_IDLE as the only state
     * that may trigger a fetch.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Starts true so that no scroll-triggered request can begin before the first result arrives.
     * The load callback and onPause clear it.
     */
    boolean isLoading = true;
    boolean isPaging = false;
    boolean listLoaded = false;
    /**
     * Copied from each playlist response. Once it is false, both scroll paging and chained
     * follow-ups stop.
     */
    boolean hasMorePages = true;
    /**
     * Counts consecutive empty or short pages. The load callback stops chaining after three of
     * them once the list already has items.
     */
    int emptyPageRetries = 0;
    /**
     * loadMoreOnScroll only requests pages below this value, so page 99 is the last one scrolling
     * can reach.
     */
    int maxPage = 100;
    String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        Intent intent = getIntent();
        // A missing extra becomes the empty string, so the equals checks below cannot meet null.
        // An empty value selects paged mode and "FAVRT" selects favorites. Any other value starts
        // no load here or in onResume.
        screenName = intent.getStringExtra("SCREEN");
        if (screenName == null) {
            screenName = "";
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.action_bar_toolbar);
        // The toolbar is optional in the layout, and all toolbar setup is skipped without it.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // Clearing the action bar title leaves toolbar_title, filled with the app name below,
            // as the only visible title.
            getSupportActionBar().setTitle(null);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getResources().getString(R.string.app_name));
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new VideoListBackListener(this));
        }

        listView = (ListView) findViewById(R.id.data_listView);
        progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
        adProgressLayout = (RelativeLayout) findViewById(R.id.layout_ad_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorText = (TextView) findViewById(R.id.tv_error);
        errorImage = (ImageView) findViewById(R.id.img_error);
        networkLayout = (LinearLayout) findViewById(R.id.layout_network);
        // Thumbnails show a stub drawable while loading or when the URI is empty, and an error
        // drawable on failure. They are cached in memory and on disk. RGB_565 stores 2 bytes per
        // pixel instead of ARGB_8888's 4, so a 320x180 image takes 115,200 bytes rather than
        // 230,400.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                                                       .showImageForEmptyUri(R.drawable.ic_stub)
                                                       .showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        AdView adView = (AdView) findViewById(R.id.adView);
        adManager = new AdManager(this, adView);
        // The interstitial is loaded up front so it can be ready at the first tap. This activity
        // is registered as its close listener, which leads to execute.
        adManager.loadInterstitial(getString(R.string.admob_interstitial_id));
        adManager.setCloseListener(this);
        adManager.requestInterstitialAd(false);

        noNetworkMessage = getResources().getString(R.string.no_network);
        wentWrongMessage = getResources().getString(R.string.went_wrong);
        
        // The offline check applies only in paged mode, since favorites are read from local
        // storage. isLoading is cleared so the refresh action can start a load.
        // invalidateOptionsMenu rebuilds the menu, which now includes the refresh item.
        if (!AppUtils.isNetworkConnected(this) && screenName.equals("")) {
            showRefreshMenu = true;
            isLoading = false;
            errorText.setText(noNetworkMessage);
            errorImage.setImageResource(R.drawable.ic_wifi);
            networkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            if (screenName.equals("")) {
                loadPage();
            }
        }
        
        String name = "Videolist Screen";
        
        // Favorites mode is reported to analytics under its own screen name. Every other mode
        // shares the default name.
        if (screenName.equals("FAVRT")) {
            name = "Favorite Videolist Screen";
        }
        
        Tracker mTracker = ((Global) getApplication()).getTracker(TrackerType.APP_TRACKER);
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favorites are reloaded from the database on each resume, including the first one after
        // onCreate. The list therefore matches the stored table whenever the screen returns to the
        // foreground.
        if (screenName.equals("FAVRT")) {
            loadFavorites();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the loading flag and hides both spinners while the screen is not in front.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown, so the refresh item exists only while
        // showRefreshMenu is true.
        if (showRefreshMenu) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_refresh:
                // The refresh item retries the load for the current page.
                retryLoad();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        loadMoreOnScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Calls cancelPendingRequests on the shared ApiClient with this activity before leaving
        // for the ad and video screens.
        ApiClient.getInstance(this).cancelPendingRequests(this);
        // The position indexes videoItems directly. This matches the rows because the adapter was
        // built on this same list instance.
        selectedVideoId = videoItems.get(position).videoId;
        selectedVideoTitle = videoItems.get(position).title;
        selectedVideoThumb = videoItems.get(position).thumbnailUrl;
        // The ad progress overlay stays visible until openVideoActivity hides it after the ad
        // closes.
        adProgressLayout.setVisibility(View.VISIBLE);
        adManager.showInterstitial();
    }

    @Override
    public void execute() {
        // Asks for the next interstitial before opening the video, so another one can be ready for
        // the following tap.
        adManager.requestInterstitialAd(false);
        openVideoActivity();
    }

    void loadPage() {
        isLoading = true;
        // Page 1 uses the full progress bar. Later pages use the progressLayout overlay, and only
        // once a list has been displayed.
        if (currentPage == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (listLoaded) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
        // The result comes back through VideoListLoadCallback, which clears isLoading and may call
        // loadPage again.
        new PlaylistRequester(this, this).requestPlaylist(currentPage, new VideoListLoadCallback(this));
    }

    public void retryLoad() {
        // Repeats the offline handling from onCreate when the network is still down. Otherwise it
        // hides the error panel, removes the refresh item and requests currentPage again.
        if (!AppUtils.isNetworkConnected(this)) {
            showRefreshMenu = true;
            isLoading = false;
            errorText.setText(noNetworkMessage);
            errorImage.setImageResource(R.drawable.ic_wifi);
            networkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            showRefreshMenu = false;
            networkLayout.setVisibility(View.GONE);
            invalidateOptionsMenu();

            loadPage();

            adManager.requestInterstitialAd(false);
        }
    }

    private void loadFavorites() {

        // The list is cleared first, so repeated resumes replace the rows instead of appending
        // duplicates.
        videoItems.clear();
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        FavoriteDao db = new FavoriteDao(this);
        db.open();
        Cursor c = db.queryAll();
        if (c.moveToFirst()) {
            do {

                // Column indexes are looked up by name for every row.
                String itemId = c.getString(c.getColumnIndex("video_id"));
                String itemTitle = c.getString(c.getColumnIndex("video_title"));
                String itemThumb = c.getString(c.getColumnIndex("video_thumb"));

                VideoItem item = new VideoItem(itemId, itemTitle, itemThumb);
                videoItems.add(item);

            } while (c.moveToNext());

            // The adapter is created on the first non-empty load and only notified on later ones.
            // No scroll listener is set here, so favorites never trigger paging.
            if (videoAdapter == null) {
                videoAdapter = new VideoListAdapter(this, imageOptions, videoItems);
                listView.setAdapter(videoAdapter);
                listView.setOnItemClickListener(this);
            } else {
                videoAdapter.notifyDataSetChanged();
            }

            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

        } else {
            // An empty table shows a toast and closes the screen. Execution still continues to
            // close the cursor and the database below.
            AppUtils.showCenteredToast(this, "No favorites added");
            finish();
        }

        c.close();
        db.close();
    }

    private void openVideoActivity() {
        adProgressLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("VID", selectedVideoId);
        intent.putExtra("VTITLE", selectedVideoTitle);
        intent.putExtra("VTHUMB", selectedVideoThumb);
        startActivity(intent);
    }

    // Requests the next page once the list has come to rest at its last item
    private void loadMoreOnScroll() {
        int lastVisibleItem = listView.getLastVisiblePosition();
        // Holds the index of the last item, not the count. With 20 items it is 19, so the test
        // below passes once row 19 is visible.
        int totalItemCount = (null != videoItems ? (videoItems.size() - 1) : 0);
        // Paging is considered only when rows are visible and scrolling has stopped, not on every
        // scroll frame.
        if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
            if (lastVisibleItem >= totalItemCount) {
                if (!isLoading && hasMorePages) {
                    // Restarts from the last page that returned a result. If the request for page
                    // 3 failed, currentPage is 3 and lastLoadedPage is 2, so page 3 is requested
                    // again.
                    if (currentPage != lastLoadedPage) {
                        currentPage = lastLoadedPage;
                    }
                    currentPage++;
                    // If lastLoadedPage is 99, currentPage becomes 100, fails the upper bound, and
                    // is put back to 99 without a request.
                    if (currentPage > 1 && currentPage < maxPage) {
                        loadPage();
                    } else {
                        currentPage--;
                    }
                }
            }
        }
    }

}
