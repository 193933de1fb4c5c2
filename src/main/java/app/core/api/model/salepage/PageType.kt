package app.core.api.model.salepage

/**
 * The service type of a sale page list: all products, home delivery or store pickup. value is the
 * name the server uses.
 */
enum class PageType(val value: String) {
    /**
     * The server receives value, not the constant name, so renaming a constant doesn't change what
     * is sent.
     */
    All("All"),
    Delivery("Delivery"),
    RetailStore("RetailStore"),
    Unknown("Unknown")
}
