package app.core.design.resources;

import app.core.R;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringIds {
    public static final int blur_notify_dialog_login_button = R.string.blur_notify_dialog_login_button;
    public static final int blur_notify_dialog_cancel_button = R.string.blur_notify_dialog_cancel_button;

    /**
     * The private constructor means this class only holds constants and is never created.
     */
    private StringIds() {
    }
}
