/*
 * Shows the shop's about page in the base web view, building its URL from the shop id, a fixed
 * second value and a suffix, with a fixed screen name and action-bar title.
 */
package app.web.hybrid;

import android.os.Bundle;

import app.core.StringRes;
import app.core.config.ServerConfig;

public class AboutShopFragment extends WebViewFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a URL passed in the fragment arguments still replaces this
        // one.
        this.url = String.format(ServerConfig.getAboutShopUrlFormat(), ServerConfig.shopConfig.shopId, 1) + ServerConfig.getUrlSuffix();
        this.screenName = "QuestionInsert";

        super.onCreate(savedInstanceState);
        this.setActionBarTitle(this.title = this.getString(StringRes.actionbar_title_about_shop));
    }
}
