/*
 * Static holder that connects the section ListView to its adapter and click handler. `setUp` must
 * run before `getSection`, which reads from the last adapter that `setUp` created.
 */
package com.cyvotia.app273661.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.config.Module;

public final class SectionList {

    /**
     * Shared by every caller and replaced on each `setUp`; it is null until the first call, so an
     * earlier `getSection` throws NullPointerException.
     */
    private static SectionAdapter adapter;

    public static final void setUp(final Activity activity,
            final SectionItemClickListener listener) {
        // The activity's layout must contain a ListView with the ID `section_list`.
        ListView list = (ListView) activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
    }

    public static final Module getSection(final int position) {
        // Uses the adapter's list, so positions match the rows currently shown.
        return (Module) adapter.getItem(position);
    }
}
