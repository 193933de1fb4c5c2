/*
 * Dialog click listener that, for any button, logs out through the helper's repository and then
 * opens the login screen with the helper's context.
 */
package e.a.announcement.logout;

import android.content.DialogInterface;

import app.core.base.util.navigation.NavigationHelper;

public class ForceLogoutListener implements DialogInterface.OnClickListener {
    public final ForceLogoutHelper helper;

    public ForceLogoutListener(ForceLogoutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        helper.repository.logout();
        NavigationHelper.navigateToLogin(helper.context, null, null);
    }
}
