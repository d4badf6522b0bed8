/*
 * Lists the user's favorites through VideoListController. It adds nothing of its own: the
 * constructor passes each argument straight to the base class, and MyFavoritesActivity serves as
 * both the host activity and the authentication callback.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * The list of the user's favorites.
 */
final class FavoritesController extends VideoListController {
    FavoritesController(MyFavoritesActivity activity, MyFavoritesActivity authCallback,
            PlusOneClient navigator, PagedListView listView, VideoAdapter adapter,
            Requester requester, ImageClient imageClient, DatabaseClient database,
            boolean inPlaylist, Analytics analytics, Analytics.VideoCategory category,
            Referrer referrer) {
        // The arguments go on in the same order. The caller's requester loads the pages and the
        // category and referrer tag analytics, while inPlaylist and the database are passed
        // unchanged for the base class to use.
        super(activity, authCallback, navigator, listView, adapter, requester, imageClient,
                database, inPlaylist, analytics, category, referrer);
    }
}
