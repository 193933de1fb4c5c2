package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class LayoutRes {
    /**
     * Each value equals its R layout id. A renamed layout needs its alias updated.
     */
    public static final int activity_main = R.layout.activity_main;

    /**
     * Holds constants only, so it cannot be instantiated.
     */
    private LayoutRes() {
    }

    public static final int webview_with_control = R.layout.webview_with_control;
    public static final int service_description_layout = R.layout.service_description_layout;
}
