package app.core.common.util.navigation

import android.app.Activity
import android.os.Bundle
import app.core.base.util.navigation.NavigationHelper

object Navigator {

    /** Opens the login page; returnUrl, when not empty, is where the page goes after login. */
    @JvmStatic
    fun navigate(activity: Activity, args: Bundle?, returnUrl: String?, requestCode: Int?) =
        NavigationHelper.navigateToLogin(activity, args, returnUrl, requestCode)
}
