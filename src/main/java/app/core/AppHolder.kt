package app.core

import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.core.base.data.login.LoginRepository
import app.core.base.data.session.UserSession
import app.core.common.config.feature.FeatureType
import app.core.common.session.LoginStatus

/**
 * Holds the running Application and the member's session, set once when the app is created.
 */
class AppHolder {

    /**
     * Set in init. Reading it before init throws.
     */
    private lateinit var loginRepository: LoginRepository

    /**
     * Returns the login repository that init created.
     */
    fun getApp(): LoginRepository = loginRepository

    fun getMemberStatus(): LoginStatus = LoginStatus.instance

    companion object {
        @JvmField
        val instance = AppHolder()

        /**
         * Set in init. Every getter below throws if init has not run.
         */
        lateinit var application: Application

        /** Whether the shop gives coupons or e-coupons, so the coupon popup check runs. */
        @JvmField
        var couponFlag: Boolean? = null

        @JvmStatic
        fun init(app: Application) {
            application = app
            instance.loginRepository = LoginRepository(app)
            // Recomputed on each init. It is true when either coupons or the e-coupon feature is
            // on.
            couponFlag = UserSession.isCouponEnabled || UserSession.isEnabled(FeatureType.ECoupon)
        }

        @JvmStatic
        fun getAppContext(): Context = application

        @JvmStatic
        fun getAppResources(): Resources = application.resources

        @JvmStatic
        fun getIApplication(): IApplication = application as IApplication
    }
}
