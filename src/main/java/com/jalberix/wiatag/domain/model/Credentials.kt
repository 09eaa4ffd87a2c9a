/*
 * Mutable login data; host defaults to empty and port to 20963.
 */
package com.jalberix.wiatag.domain.model

data class Credentials(
    var uid: String,
    var pass: String,
    var host: String = "",
    var port: Int = 20963
)
