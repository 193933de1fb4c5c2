package com.torlanix.data.model.shopapp

/**
 * One static setting of the shop, by group and key; data is null when the shop has no such setting.
 */
class ShopStaticSettingByGroupNameKeyResponse(var returnCode: String? = null, var data: Setting? = null) {
    /**
     * All three fields may be null.
     */
    class Setting(var groupName: String? = null, var key: String? = null, var value: String? = null)
}
