/*
 * Map overlay holding a growing list of marker items, each drawn with the given drawable anchored
 * at its bottom center.
 */
package com.cyvotia.app273661.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay
extends ItemizedOverlay
{
    private final ArrayList items = new ArrayList();

    public MarkerOverlay(Drawable drawable)
    {
        super(boundCenterBottom(drawable));
    }

    public final void addItem(OverlayItem overlayitem)
    {
        items.add(overlayitem);
        // populate must follow each add so the overlay rereads size and createItem.
        populate();
    }

    protected final OverlayItem createItem(int i)
    {
        return (OverlayItem)items.get(i);
    }

    public final int size()
    {
        return items.size();
    }
}
