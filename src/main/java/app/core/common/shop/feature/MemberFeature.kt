package app.core.common.shop.feature

/**
 * How a shop runs its membership; a shop's kind is in its "shop_features" setting.
 */
enum class MemberFeature {
    LocationMember,
    MemberModule
}
