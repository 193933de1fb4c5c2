package app.core.notify.model.result

import com.torlanix.data.model.appmain.AnnouncementAction
import com.torlanix.data.model.appmain.ForceLogoutVersion

/** What the startup checks found: announcements to show and app versions to log out. */
class AnnouncementResult(
    @JvmField val announcements: List<AnnouncementAction>,
    @JvmField val forceLogoutVersions: List<ForceLogoutVersion>
)

/** Where the app's update is, and whether it is required. */
class NotifyResult(@JvmField val url: String, @JvmField val required: Boolean)
