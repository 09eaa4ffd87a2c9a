/*
 * Plain Exception with no code, whose message defaults to its own class name.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class LocalExpiredException(message: String = "LocalExpiredException") : Exception(message)
