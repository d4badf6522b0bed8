/*
 * Lists a playlist's videos through VideoListController. PlaylistActivity serves as both the host
 * activity and the authentication callback. The constructor only forwards arguments to the base
 * class and adds no behavior.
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
 * The list of a playlist's videos; an authenticated playlist's videos are loaded with the user's
 * token, which PlaylistActivity puts in the requests.
 */
final class PlaylistController extends VideoListController {
    PlaylistController(PlaylistActivity activity, PlaylistActivity authCallback,
            PlusOneClient navigator, PagedListView listView, VideoAdapter adapter,
            Requester requester, ImageClient imageClient, DatabaseClient database,
            boolean inPlaylist, boolean authenticate, Analytics analytics,
            Analytics.VideoCategory category, Referrer referrer) {
        // Each forwarded argument goes on in the base constructor's order, including the requester
        // that loads the pages and the category and referrer used for analytics.
        super(activity, authCallback, navigator, listView, adapter, requester, imageClient,
                database, inPlaylist, analytics, category, referrer);
    }
}
