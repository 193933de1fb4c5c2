/*
 * Static int aliases of R.id view ids, so code refers to them through this class.
 */
package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class IdRes {
    /**
     * Ids of the main screen's frame, root view, toolbar and retail store bubble hint.
     */
    public static final int content_frame = R.id.content_frame;
    public static final int activity_main_root_view = R.id.activity_main_root_view;
    public static final int activity_main_toolbar = R.id.activity_main_toolbar;
    public static final int retail_store_bubble_hint = R.id.retail_store_bubble_hint;
    public static final int bubble_hint_message = R.id.bubble_hint_message;

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private IdRes() {
    }

    /**
     * Ids of a web view screen, its progress bar and blur image, then of the service description
     * entries.
     */
    public static final int framelayout = R.id.framelayout;
    public static final int progressbar = R.id.progressbar;
    public static final int webview_blur_iv = R.id.webview_blur_iv;
    public static final int webview_wv = R.id.webview_wv;
    public static final int service_description_addtomember = R.id.service_description_addtomember;
    public static final int service_description_shoppingcart = R.id.service_description_shoppingcart;
    public static final int service_description_receive = R.id.service_description_receive;
    public static final int service_description_brivanor = R.id.service_description_brivanor;
}
