package app.core

import app.core.notify.model.result.AnnouncementResult
import com.torlanix.data.model.appmain.AnnouncementAction
import com.torlanix.data.model.appmain.ForceLogoutVersion
import com.torlanix.data.model.shopapp.ShopStatus
import com.torlanix.graphql.api.AppAnnouncementQuery
import com.torlanix.graphql.api.AppEnableStatusQuery
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery
import com.torlanix.graphql.api.GetCmsHeaderQuery
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/** The announcements of the startup query. */
object AnnouncementMapper : Function<AppAnnouncementQuery.Data, List<AnnouncementAction>> {
    /**
     * A null list gives an empty one, so the combined result still gets a value.
     */
    override fun apply(data: AppAnnouncementQuery.Data): List<AnnouncementAction> = data.appAnnouncement.orEmpty()
}

/** The force logout versions of the startup query. */
object ForceLogoutMapper : Function<AppForcedLogoutVersionListQuery.Data, List<ForceLogoutVersion>> {
    /**
     * A null list gives an empty one, just as for announcements.
     */
    override fun apply(data: AppForcedLogoutVersionListQuery.Data): List<ForceLogoutVersion> =
        data.appForcedLogoutVersionList.orEmpty()
}

/** Both startup lists in one result. */
object AnnouncementCombiner :
    BiFunction<List<AnnouncementAction>, List<ForceLogoutVersion>, AnnouncementResult> {
    /**
     * Pairs the two lists: announcements first, then the force logout versions.
     */
    override fun apply(announcements: List<AnnouncementAction>, versions: List<ForceLogoutVersion>) =
        AnnouncementResult(announcements, versions)
}

/** The shop's app status; a shop without one is open. */
object ShopStatusMapper : Function<AppEnableStatusQuery.Data, ShopStatus> {
    /**
     * A missing status or isEnable counts as enabled, so the app stays open.
     */
    override fun apply(data: AppEnableStatusQuery.Data) = ShopStatus(data.appEnableStatus?.isEnable ?: true)
}

/** The CMS header's colours by key. */
object CmsHeaderMapper : Function<GetCmsHeaderQuery.Data, Map<String, String?>> {
    /**
     * A null header or null colours give an empty map.
     */
    override fun apply(data: GetCmsHeaderQuery.Data): Map<String, String?> = data.cmsHeader?.colors.orEmpty()
}
