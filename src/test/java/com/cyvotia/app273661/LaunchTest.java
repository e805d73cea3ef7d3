/*
 * Drives the app from its launcher entry to the main screen and checks the title and the four-row
 * section list once the first section's feed has loaded.
 */
package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app273661.activity.MainActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {
    @Test
    public void launcherReachesMainScreenWithFirstSectionRows() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        // The feed loads asynchronously, so the test polls until the adapter exists and holds four
        // rows before reading any view.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        assertEquals("Cyvotia News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals(4, ((ListView) main.findViewById(R.id.section_list)).getAdapter().getCount());
    }
}
