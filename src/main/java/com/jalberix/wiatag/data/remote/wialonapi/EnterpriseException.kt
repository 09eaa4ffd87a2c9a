/*
 * Internal error that checkError throws; message overrides Throwable's, so assigning it later
 * changes what message returns.
 */
package com.jalberix.wiatag.data.remote.wialonapi

internal class EnterpriseException(var code: Int = 0, override var message: String = "") :
    Exception(message)
