package com.torlanix.data.model.apiresponse

/**
 * The bare answer of an API call: its code and message.
 */
open class ReturnCode(var returnCode: String? = null, var message: String? = null) {
    /**
     * An exact, case-sensitive match; a null code is never success.
     */
    fun isSuccess(): Boolean = returnCode == SUCCESS

    companion object {
        const val SUCCESS = "API0001"
    }
}
