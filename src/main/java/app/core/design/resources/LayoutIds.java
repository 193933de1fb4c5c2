package app.core.design.resources;

import app.core.R;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class LayoutIds {
    public static final int blur_notify_dialog_layout = R.layout.blur_notify_dialog_layout;

    /**
     * The private constructor means this class only holds constants.
     */
    private LayoutIds() {
    }
}
