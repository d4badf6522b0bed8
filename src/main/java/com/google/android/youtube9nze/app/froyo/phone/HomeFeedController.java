/*
 * Lists the home feed through VideoListController. The pages come from the FeedSource's item
 * provider, which is taken once at construction. HomeActivity serves as both the host activity and
 * the authentication callback.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.app.FeedSource;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * The home feed's list, loaded through the feed source.
 */
final class HomeFeedController extends VideoListController {
    HomeFeedController(HomeActivity activity, HomeActivity authCallback, PlusOneClient navigator,
            PagedListView listView, VideoAdapter adapter, FeedSource feedSource,
            ImageClient imageClient, DatabaseClient database, boolean inPlaylist,
            Analytics analytics, Analytics.VideoCategory category, Referrer referrer) {
        // Only the requester differs from the arguments given: it is the feed source's item
        // provider, read here once, so a later change to the source does not reach this list.
        super(activity, authCallback, navigator, listView, adapter, feedSource.getItemProvider(),
                imageClient, database, inPlaylist, analytics, category, referrer);
    }
}
