/*
 * Static int aliases of R.string resources, so code reaches them through this class instead of R.
 * They are grouped loosely by the screen or dialog whose text they name.
 */
package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringRes {
    /**
     * Texts named for startup: the home screen name, leaving the app, force logout, the shop
     * closed notice and the announcement dialogs.
     */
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

    /**
     * The private constructor keeps the class from being instantiated. The fields declared after
     * it are still static constants.
     */
    private StringRes() {
    }
    /**
     * Trade order screens follow, mostly in pairs of a ga_ and an fa_ name for the same screen.
     * The retail store delivery entry has no ga_ partner.
     */
    public static final int fa_retail_store_delivery_trades_order = R.string.fa_retail_store_delivery_trades_order;
    public static final int line_share_content = R.string.line_share_content;
    public static final int ga_tradesorderlist = R.string.ga_tradesorderlist;
    public static final int fa_trades_order_list = R.string.fa_trades_order_list;
    public static final int ga_tradesorderdetail = R.string.ga_tradesorderdetail;
    public static final int fa_trades_order_detail = R.string.fa_trades_order_detail;
    public static final int ga_cancelgoodsrequest = R.string.ga_cancelgoodsrequest;
    public static final int fa_cancel_goods_request = R.string.fa_cancel_goods_request;
    public static final int ga_returngoodsrequest = R.string.ga_returngoodsrequest;
    public static final int fa_return_goods_request = R.string.fa_return_goods_request;
    public static final int ga_changegoodsrequest = R.string.ga_changegoodsrequest;
    public static final int fa_change_goods_request = R.string.fa_change_goods_request;
    public static final int ga_returngoodsinfo = R.string.ga_returngoodsinfo;
    public static final int fa_return_change_goods_detail = R.string.fa_return_change_goods_detail;
    /**
     * Three shopping cart selection labels, one for each store option the names give.
     */
    public static final int shopping_cart_select_family = R.string.shopping_cart_select_family;
    public static final int shopping_cart_select_seven = R.string.shopping_cart_select_seven;
    public static final int shopping_cart_select_hilife = R.string.shopping_cart_select_hilife;
    /**
     * Shop info entries: the about-shop title and the fan page sidebar item with its fa_ name.
     */
    public static final int actionbar_title_about_shop = R.string.actionbar_title_about_shop;
    public static final int sidebar_fanpage = R.string.sidebar_fanpage;
    public static final int fa_fan_page = R.string.fa_fan_page;
    /**
     * The alert dialog's title, two not-installed messages (one for each app the names give) and
     * its confirm button.
     */
    public static final int alertdialog_title = R.string.alertdialog_title;
    public static final int alertdialog_message_not_install_line = R.string.alertdialog_message_not_install_line;
    public static final int alertdialog_message_not_install_whatsapp = R.string.alertdialog_message_not_install_whatsapp;
    public static final int alertdialog_confirm = R.string.alertdialog_confirm;
    /**
     * The mall service introduction sidebar item.
     */
    public static final int sidebar_mall_service_intro = R.string.sidebar_mall_service_intro;
}
