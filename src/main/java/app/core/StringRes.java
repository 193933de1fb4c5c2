package app.core;

/**
 * Names of the app's resources, as the screens refer to them (aliases of R).
 */
public final class StringRes {
    private StringRes() {
    }
    public static final int fa_retail_store_delivery_trades_order = R.string.fa_retail_store_delivery_trades_order;
}
