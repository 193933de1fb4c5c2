package com.torlanix.graphql.api

/**
 * A GraphQL operation: its name, its variables, and the class its "data" is read into.
 */
abstract class GraphQLQuery<D>(val operationName: String, val dataClass: Class<D>) {
    /**
     * Keys are the operation's variable names, and the Map type keeps every value non-null.
     */
    abstract fun variables(): Map<String, Any>
}
