package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringRes2 {
    private StringRes2() {
    }
}
