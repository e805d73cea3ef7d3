/*
 * Click handler for the album grid that opens the tapped image full screen. It reads the entity at
 * the clicked position from the grid's adapter and starts `AlbumImageActivity` with the image URL
 * and the title as extras.
 */
package com.cyvotia.app273661.gallery.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app273661.activity.AlbumImageActivity;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.gallery.ThumbnailComponent;

import java.util.List;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The cast requires the grid to be backed by `ThumbnailComponent`; any other adapter
        // throws ClassCastException.
        ThumbnailComponent adapter = (ThumbnailComponent) parent.getAdapter();
        List entries = adapter.getEntries();
        // `position` indexes the adapter's entries directly, so the list must be the one that is
        // currently displayed.
        Entity entity = (Entity) entries.get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        // The extra keys "url" and "caption" must match the names the receiving activity reads.
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        // Started from the context passed to the constructor, which must be able to start
        // activities.
        context.startActivity(intent);
    }
}
