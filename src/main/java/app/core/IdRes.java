package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class IdRes {
    private IdRes() {
    }

    public static final int framelayout = R.id.framelayout;
    public static final int progressbar = R.id.progressbar;
    public static final int webview_blur_iv = R.id.webview_blur_iv;
    public static final int webview_wv = R.id.webview_wv;
}
