package app.core.common.config.feature

/**
 * Features a shop can switch on; a shop's list is its "shop_features" setting.
 */
enum class FeatureType {
    /**
     * Names must match shop_features entries exactly, because UserSession compares by name.
     */
    ECoupon,
    TradesOrderReminder,
    ForceLogout,
    RetailStore,
    Crm
}
