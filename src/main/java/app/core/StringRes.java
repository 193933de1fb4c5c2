package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringRes {
    private StringRes() {
    }
}
