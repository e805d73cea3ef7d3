/*
 * List adapter for the section menu, with one row per configured module showing its name and an
 * optional icon. The module list is copied from the configuration's module map when the adapter is
 * built, so later changes to the map are not seen. Rows are reused through a `ViewHolder` stored
 * in the view tag, and icons are decoded from assets on every bind.
 */
package com.cyvotia.app273661.sections;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.config.Module;
import com.cyvotia.app273661.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private List items;
    private Activity activity;
    private LayoutInflater inflater;

    public SectionAdapter(final Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        // The order of the rows is the iteration order of the map's values at construction.
        // `SectionItemClickListener` builds its own list the same way and relies on the same order
        // to match positions.
        items = new ArrayList(SystemManager.getInstance().getConfig()
                .getConfig().getModules().values());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the ID, since modules carry no ID used here.
        return position;
    }

    @Override
    public View getView(final int position, final View layout,
            final ViewGroup parent) {
        View view = layout;

        ViewHolder holder = null;

        // New rows are inflated with a null parent and their two child views are cached in a
        // holder. Recycled rows read their holder back from the tag, which every row created here
        // carries.
        if (view == null) {
            view = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.label = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Module item = (Module) items.get(position);
        holder.label.setText(item.getName());
        if (item.getIcon() != null) {
            // Icons are looked up under the "tabbar_images/" assets folder; for example, an icon
            // value of "news.png" opens "tabbar_images/news.png".
            String imageName = "tabbar_images/" + item.getIcon();
            InputStream stream = null;
            try {
                AssetManager assetManager = activity.getAssets();
                stream = assetManager.open(imageName);
                // Decoding happens on the calling thread each time the row is bound; no bitmap is
                // cached between binds.
                Bitmap image = BitmapFactory.decodeStream(stream);
                holder.icon.setImageBitmap(image);
            } catch (IOException e) {
                // A missing or unreadable asset is reported and the row is still returned, so one
                // bad icon does not break the list.
                ErrorReporter.reportException(e);
            } finally {
                // The stream is closed in finally so it is released on both the success path and
                // the failure path.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorReporter.reportException(e);
                    }
                }
            }
        } else {
            // Clearing the icon matters for recycled rows, which would otherwise keep the previous
            // module's image.
            holder.icon.setImageDrawable(null);
        }
        view.setTag(holder);
        return view;
    }
}
