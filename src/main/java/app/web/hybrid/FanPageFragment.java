/*
 * Points the base web view at a fixed external page with a preset title. When the fragment stands
 * alone rather than nested in another fragment, it reports a screen view on each resume.
 */
package app.web.hybrid;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlanix.web.WebViewContentActivity;

import app.core.StringRes;
import app.core.analytics.AnalyticsTracker;

public class FanPageFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so a URL in the fragment arguments overrides it.
        this.url = "http://www.facebook.com/";
        this.title = this.getString(StringRes.sidebar_fanpage);
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates nothing itself. When hosted in WebViewContentActivity, it asks that activity to
        // refresh its menu items instead.
        if (this.getActivity() instanceof WebViewContentActivity) {
            ((WebViewContentActivity) this.getActivity()).updateMenuItems(true, true);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Only a top-level instance sends the screen view.
        if (this.getParentFragment() == null){
            AnalyticsTracker.sendFaScreenView(this.getString(StringRes.fa_fan_page), null, null, false);
        }
    }
}
