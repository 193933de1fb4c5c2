package app.core.hybrid.permission

/** The permissions a web page may ask for by name. */
enum class PermissionType {
    LOCATION, UNKNOWN;

    companion object {
        /**
         * The match ignores case; null or unknown names give UNKNOWN.
         */
        fun getTypeFromName(name: String?): PermissionType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
