/*
 * Click handler for the section menu. It closes the sliding drawer, shows an ad, and navigates to
 * the tapped module. Positions map to modules through a list copied from the configuration in the
 * same way `SectionAdapter` copies it, so both depend on the module map's values iterating in the
 * same order. `openSection` is protected so subclasses can change where a section leads.
 */
package com.cyvotia.app273661.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.config.Module;
import com.cyvotia.app273661.lifecycle.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener {

    protected Activity activity;
    /**
     * A snapshot taken at construction, like the adapter's list; the two must stay the same length
     * and order.
     */
    private List items;
    /**
     * May be null, in which case no ad is requested on a click.
     */
    private View adView;

    @SuppressWarnings("unchecked")
    public SectionItemClickListener(final Activity activity, final View adView) {
        this.activity = activity;
        items = new ArrayList(SystemManager.getInstance().getConfig()
                .getConfig().getModules().values());
        this.adView = adView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The drawer is optional in the layout, so a missing slider is skipped rather than treated
        // as an error.
        SlidingDrawer slider = (SlidingDrawer) activity
                .findViewById(R.id.slider);
        if (slider != null) {
            slider.close();
        }
        if (adView != null) {
            // Shows the ad in the ad view passed to the constructor, not in the row that was tapped.
            SystemManager.getInstance().getAds().showAd(adView, null);
        }
        // The position is mapped through this listener's own list, not through
        // `parent.getAdapter()`.
        Module item = (Module) items.get(position);
        openSection(item, position);
    }

    protected void openSection(final Module item, final int position) {
        SystemManager.getInstance().getViewSwitcher();
        // The module type is mapped to a view ID through a static lookup.
        int viewId = ViewSwitcher.getViewId(item.getType());
        // The activity must be a `BaseActivity`, otherwise this cast throws; the module's URL and
        // name are passed through unchanged.
        SystemManager.getInstance().getNavigation()
                .navigate((BaseActivity) activity, item.getUrl(), item.getName(), viewId);
    }
}
