package app.core.design.resources;

import app.core.R;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class ColorIds {
    public static final int ui_default = R.color.ui_default;

    /**
     * The private constructor means this class only holds constants.
     */
    private ColorIds() {
    }
}
