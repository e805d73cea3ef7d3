/*
 * Fills the FeedAdapter hooks for one feed entry row. It inflates the feed_entry layout and caches
 * its child views in a ViewHolder. On each bind it sets title, summary, author and date, and shows
 * the video, audio and map icons only when the entity has the matching value. Row text colours
 * come from the app config style. They are applied when the holder is set up and again on every
 * bind, and the publication date uses the lightgray colour resource. createImageView hands back
 * the row's entryIcon view.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.config.AppConfig;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.image.listener.ImageLoadListener;
import com.cyvotia.app273661.ui.ViewHolder;
import com.cyvotia.app273661.util.DateFormats;
import com.cyvotia.app273661.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter {
    public FeedEntryAdapter(Context context, ImageLoadListener imageLoadListener) {
        super(context, imageLoadListener);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void initHolder(View view, ViewHolder viewHolder) {
        viewHolder.row = (ViewGroup) view.findViewById(R.id.list_row);
        viewHolder.title = (TextView) view.findViewById(R.id.entryTitle);
        viewHolder.description = (TextView) view.findViewById(R.id.entryDescription);
        viewHolder.author = (TextView) view.findViewById(R.id.authorName);
        viewHolder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        viewHolder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        viewHolder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        viewHolder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
        // Colours are read from the current config here, and read again on every bind.
        viewHolder.description.setTextColor(SystemManager.getInstance().getConfig().getConfig().getStyle().getRowDescColor());
        viewHolder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig().getStyle().getRowTitleColor());
        viewHolder.pubDate.setTextColor(view.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntity(ViewHolder viewHolder, Entity entity) {
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the map icon is shown.
        String geoPointLat = entity.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfig().getConfig();
        if (viewHolder.movieIcon != null) {
            if (StringUtils.isEmptyOrNull(videoUrl)) {
                viewHolder.movieIcon.setVisibility(View.GONE);
            } else {
                viewHolder.movieIcon.setVisibility(View.VISIBLE);
            }
        }
        if (viewHolder.audioIcon != null) {
            if (StringUtils.isEmptyOrNull(audioUrl)) {
                viewHolder.audioIcon.setVisibility(View.GONE);
            } else {
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            }
        }
        if (viewHolder.geoIcon != null) {
            if (StringUtils.isEmptyOrNull(geoPointLat)) {
                viewHolder.geoIcon.setVisibility(View.GONE);
            } else {
                viewHolder.geoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (viewHolder.title != null) {
            viewHolder.title.setText(entity.getTitle());
            viewHolder.title.setTextColor(config.getStyle().getRowTitleColor());
        }
        if (viewHolder.description != null) {
            viewHolder.description.setText(entity.getSummary());
            viewHolder.description.setTextColor(config.getStyle().getRowDescColor());
        }
        if (viewHolder.author != null) {
            // Author text and colour are set only when the row shows the author; an empty or null
            // name hides the view.
            if (StringUtils.isEmptyOrNull(entity.getAuthorName())) {
                viewHolder.author.setVisibility(View.GONE);
            } else {
                viewHolder.author.setVisibility(View.VISIBLE);
                viewHolder.author.setTextColor(config.getStyle().getRowTitleColor());
                viewHolder.author.setText(entity.getAuthorName());
            }
        }
        // Without a date view, binding ends here after the other fields are filled.
        if (viewHolder.pubDate == null) {
            return;
        }
        if (entity.getPubdate() != null) {
            viewHolder.pubDate.setVisibility(View.VISIBLE);
            // Formatting uses the shared DateFormats.shortDateFormat; a null pubdate skips this
            // and hides the view instead.
            viewHolder.pubDate.setText(DateFormats.shortDateFormat.format(entity.getPubdate()));
            return;
        }
        viewHolder.pubDate.setVisibility(View.GONE);
    }

    @Override
    public final ImageView createImageView(View view) {
        return (ImageView) view.findViewById(R.id.entryIcon);
    }
}
