/*
 * Holds a call's outcome as either a result or an Error: each constructor sets one and nulls the
 * other, and isSuccessful tests only error. Internal callers use checkError to get the result or
 * an EnterpriseException. For known codes, that exception carries fixed text.
 */
package com.jalberix.wiatag.data.remote.wialonapi

/**
 * Because T is declared out, a RemoteResponse<Item> can be used where a RemoteResponse<Any> is
 * expected, since T appears only in read positions.
 */
class RemoteResponse<out T> {
    val result: T?
    val error : Error?

    constructor(result: T) {
        // Success form: leaving error null is what marks the response as successful.
        this.result = result
        this.error = null
    }

    /**
     * Failure form: result becomes null, so callers must read error instead.
     */
    constructor(error: Error) {
        this.error = error
        this.result = null
    }

    /**
     * Only error is checked here; result is never inspected.
     */
    fun isSuccessful() = error == null
}

/**
 * Returns result when error is null and throws otherwise, so callers need no separate isSuccessful
 * check.
 */
internal fun<T> RemoteResponse<T>.checkError(): T {
    if (error == null) {
        // This non-null assertion relies on the success constructor having been used whenever
        // error is null.
        return result!!
    } else {
        // Codes 1 to 11, 14, 1001 to 1006, 1011, 2014 and 2015 get fixed text and the server's
        // message is dropped; for example, code 7 throws "Access denied" with code 7. Any other
        // code, such as 12, keeps the server's own code and message.
        throw when (error.code) {
            1 -> EnterpriseException(1, "Invalid session")
            2 -> EnterpriseException(2, "Invalid service name")
            3 -> EnterpriseException(3, "Invalid result")
            4 -> EnterpriseException(4, "Invalid input")
            5 -> EnterpriseException(5, "Error performing request")
            6 -> EnterpriseException(6, "Unknown error")
            7 -> EnterpriseException(7, "Access denied")
            8 -> EnterpriseException(8, "Invalid user name or password")
            9 -> EnterpriseException(9, "Authorization server is unavailable")
            10 -> EnterpriseException(10, "Reached limit of concurrent requests")
            11 -> EnterpriseException(11, "Password reset error")
            14 -> EnterpriseException(14, "Billing error")
            1001 -> EnterpriseException(1001, "No messages for selected interval")
            1002 -> EnterpriseException(1002,
                    "Item with such unique property already exists or item cannot be created according to billing restrictions")
            1003 -> EnterpriseException(1003, "Only one request is allowed at the moment")
            1004 -> EnterpriseException(1004, "Limit of messages has been exceeded")
            1005 -> EnterpriseException(1005, "Execution time has exceeded the limit")
            1006 -> EnterpriseException(1006, "Exceeding the limit of attempts to enter a " +
                    "two-factor authorization code")
            1011 -> EnterpriseException(1011, "Your IP has changed or session has expired")
            2014 -> EnterpriseException(2014, "Selected user is a creator for some system objects, " +
                    "thus this user cannot be bound to a new account")
            2015 -> EnterpriseException(2015, "Sensor deleting is forbidden because of using in another sensor " +
                    "or advanced properties of the unit")
            else -> EnterpriseException(error.code, error.message)
        }
    }
}
