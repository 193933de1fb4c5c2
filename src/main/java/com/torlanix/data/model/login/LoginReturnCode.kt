package com.torlanix.data.model.login

/**
 * The answer of a login, register or session call. A phone that is no member gets MEMBER_NOT_FOUND,
 * a wrong password PASSWORD_INCORRECT and an ended session SESSION_EXPIRED.
 */
class LoginReturnCode(
    var returnCode: String? = null,
    var message: String? = null,
    var data: LoginData? = null
) {
    /**
     * memberId is 0 when the server sends none.
     */
    class LoginData(var memberId: Int = 0, var name: String? = null)

    companion object {
        /**
         * Same value as ReturnCode.SUCCESS; keep the two in step.
         */
        const val SUCCESS = "API0001"
        const val MEMBER_NOT_FOUND = "API3001"
        const val PASSWORD_INCORRECT = "API3002"
        const val SESSION_EXPIRED = "API3003"
    }
}
