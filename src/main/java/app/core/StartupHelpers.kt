package app.core

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import app.core.base.data.session.UserSession
import app.core.base.theme.style.CmsColor
import app.core.base.theme.style.PageLevel
import app.core.common.rx.NineYiSubscriber
import app.core.common.util.UpdateHelper
import app.core.notify.model.result.NotifyResult
import app.core.common.util.display.CartPriceUtils
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import java.util.UUID

/** The main screen, as the screens and dialogs inside it see it. */
interface PageHost {
    fun onNavigationAllowed()
    fun dispatchStartupPopups()
    fun onStartupAction(action: StartupPopupQueue.PopupType)
    fun getPageLiveData(): LiveData<PageState>
    fun getPageLevel(): PageLevel
    fun showBubbleHint(text: String)
    fun hideRetailStoreBubble()
}

/** Whether back was pressed once in the last two seconds. */
class BackPressState {
    /**
     * Set on the first back press and cleared by BackPressResetRunnable.
     */
    @JvmField
    var pressedOnce = false
}

class BackPressResetRunnable(private val state: BackPressState) : Runnable {
    override fun run() {
        // Once this runs, the next back press counts as a first press again.
        state.pressedOnce = false
    }
}

/** The shop closed dialog's context. */
class ShopClosedHelper(@JvmField val context: Context)

/** OK on the shop closed dialog leaves the app. */
class ShopClosedOkListener(private val helper: ShopClosedHelper) : DialogInterface.OnClickListener {
    /**
     * The helper's context must be an Activity; any other context throws ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        (helper.context as Activity).finish()
    }
}

/** Opens the store and leaves the app: a force update lets nothing go on. */
class ForceUpdateClickListener(
    private val activity: Activity, private val required: Boolean?, private val helper: UpdateHelper, private val url: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        helper.openStore(url)
        // Finishing right after opening the store means nothing in the app goes on past a force
        // update.
        activity.finish()
    }
}

/** Cancelling a force update leaves the app. */
class ForceUpdateCancelListener(private val activity: Activity) : DialogInterface.OnCancelListener {
    /**
     * Cancelling has the same effect as the button, so a force update cannot be dismissed and
     * skipped.
     */
    override fun onCancel(dialog: DialogInterface) = activity.finish()
}

/** Opens the store; a required update leaves the app, otherwise the next popup follows. */
class OptionalUpdateClickListener(
    private val activity: Activity, private val required: Boolean?, private val helper: UpdateHelper, private val url: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        helper.openStore(url)
        // A null required counts as optional. The activity must be a PageHost, or the cast throws.
        if (required == true) activity.finish() else (activity as PageHost).dispatchStartupPopups()
    }
}

/** "I know" on the optional update goes on to the next popup. */
class OptionalUpdateKnowListener(private val activity: Activity) : DialogInterface.OnClickListener {
    /**
     * The activity must be a PageHost, or the cast throws.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = (activity as PageHost).dispatchStartupPopups()
}

/** Applies the CMS header colours to the screen's toolbar. */
class CmsHeaderSubscriber(private val activity: AppCompatActivity) : NineYiSubscriber<Map<String, String?>>() {
    override fun onNext(colors: Map<String, String?>) {
        CmsColor.getInstance().setColors(colors)
        // Colours are stored first so getBackgroundColor reads the new ones. A screen without the
        // toolbar is skipped.
        activity.findViewById<Toolbar>(IdRes.activity_main_toolbar)?.setBackgroundColor(CmsColor.getInstance().getBackgroundColor())
    }
}

/** The device's push id. */
class GuidPrefs {
    @JvmField
    var prefs: SharedPreferences? = null

    fun init() {
        // Must run before getGuid, which throws while prefs is null.
        prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getAppContext())
    }

    /**
     * The first call makes a random UUID and saves it, so later calls return the same id. apply
     * writes in the background.
     */
    fun getGuid(): String = prefs!!.getString(KEY, null) ?: UUID.randomUUID().toString().also {
        prefs!!.edit().putString(KEY, it).apply()
    }

    companion object {
        const val KEY = "com.torlanix.app.guid"
    }
}

/** The app's update information from the shop. */
class AnnouncementRepository {
    /**
     * Sends the platform name "Android" with the shop id.
     */
    fun fetchUpdate(shopId: Int): Flowable<NotifyResult> =
        CartPriceUtils.applySchedulers(TorlaNixApiClient.instance.shopService.getAppUpdateInfo(shopId, "Android"))
            .map { NotifyResult(it.data?.url ?: UserSession.storeUrl, it.data?.required ?: UserSession.updateRequired) }
}
