package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringRes {
    public static final int fa_home = R.string.fa_home;
    public static final int leaving_app = R.string.leaving_app;
    public static final int force_logout_confirm = R.string.force_logout_confirm;
    public static final int ok = R.string.ok;
    public static final int shop_closed = R.string.shop_closed;
    public static final int notice = R.string.notice;
    public static final int announcement_closeapp = R.string.announcement_closeapp;
    public static final int announcement_go_update = R.string.announcement_go_update;
    public static final int announcement_fore_update_title = R.string.announcement_fore_update_title;
    public static final int ecoupon_dialog_promotion_i_know = R.string.ecoupon_dialog_promotion_i_know;
    public static final int announcement_update_title = R.string.announcement_update_title;
    public static final int coupon_popup_title = R.string.coupon_popup_title;
    public static final int coupon_popup_message = R.string.coupon_popup_message;
    public static final int popup_ad_open = R.string.popup_ad_open;
    public static final int popup_ad_close = R.string.popup_ad_close;

    private StringRes() {
    }
    public static final int fa_retail_store_delivery_trades_order = R.string.fa_retail_store_delivery_trades_order;
}
