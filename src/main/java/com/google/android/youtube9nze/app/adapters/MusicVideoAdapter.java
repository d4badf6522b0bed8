package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.MusicVideo;
import com.google.android.youtube9nze.core.utils.Util;

/**
 * Manages a list of music video objects.
 */
public final class MusicVideoAdapter extends ArrayAdapter {

  private final LayoutInflater inflater;

  /**
   * If true, use the track name as the label for each entry in the list. Otherwise, use
   * "artist - track".
   */
  private final boolean trackNameOnly;

  private String selectedTrackId;

  public MusicVideoAdapter(Context context, boolean trackNameOnly) {
    super(context, R.layout.music_video_item);
    inflater = LayoutInflater.from(context);
    this.trackNameOnly = trackNameOnly;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MusicVideoHolder holder;
    View view;
    if (convertView == null) {
      view = inflater.inflate(R.layout.music_video_item, parent, false);
      holder = new MusicVideoHolder(view);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (MusicVideoHolder) convertView.getTag();
    }

    MusicVideo musicVideo = (MusicVideo) getItem(position);
    // Track name alone, or "artist - track" such as "Artist - Song".
    holder.informationView.setText(trackNameOnly ? musicVideo.trackName
        : (musicVideo.artistName + " - " + musicVideo.trackName));
    holder.lengthView.setText(Util.formatDuration(musicVideo.duration));
    // Called on trackId, so every item needs a non-null trackId; selectedTrackId stays null until
    // setNowPlaying is called.
    holder.nowPlayingView.setVisibility(musicVideo.trackId.equals(selectedTrackId) ? View.VISIBLE
        : View.GONE);
    return view;
  }

  /**
   * Assigns a now-playing indicator to the specified video. It is an error to specify null.
   *
   * @param musicVideo the video to mark as now-playing.
   */
  public void setNowPlaying(MusicVideo musicVideo) {
    selectedTrackId = musicVideo.trackId;
    notifyDataSetChanged();
  }
}
