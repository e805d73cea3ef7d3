/*
 * Starts the app through the shared harness and waits until the feed list has rows. It then prints
 * the header title, each section module with its type, the slider title, and each feed row's
 * title, description, author and date.
 */
package com.cyvotia.app273661;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.config.Module;

import org.junit.Test;

/**
 * The app's start (see README), not part of the test suite: runs the launcher activity under
 * Robolectric against the backend stand-in already listening on 127.0.0.1:18273, and prints what
 * the main screen shows.
 */
public class AppStart extends AppTestCase {
    /**
     * Left empty so the harness opens no server of its own. The fixed port stays free for the
     * backend that is already running, and the app's requests go to that backend.
     */
    @Override
    public void startServer() {
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        ListView rows = main.findViewById(R.id.feedview);
        // The list can be empty at first while the feed loads in the background, so the test waits
        // for at least one row before it reads anything.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        System.out.println("Header: " + ((TextView) main.findViewById(R.id.titletext)).getText());
        ListAdapter sections = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
        for (int i = 0; i < sections.getCount(); i++) {
            Module module = (Module) sections.getItem(i);
            System.out.println("Section: " + module.getName() + " (" + module.getType() + ")");
        }
        System.out.println("Rows of " + ((TextView) main.findViewById(R.id.slider_text)).getText() + ":");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Passing a null convert view makes the adapter inflate and bind a fresh row each
            // time, so the texts printed come straight from the adapter's binding.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("  " + text(row, R.id.entryTitle) + " | " + text(row, R.id.entryDescription)
                    + " | " + text(row, R.id.authorName) + " | " + text(row, R.id.pubDate));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
