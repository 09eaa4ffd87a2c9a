/*
 * Internal DataException that forwards its code, message and cause unchanged.
 */
package com.jalberix.wiatag.data.remote.wialonapi

internal class LoadDataException(code: Int = 0, message: String = "", cause: Throwable? = null) :
        DataException(code, message, cause)
