/*
 * Holds the string key constants shared by the code that reads and writes named parameters, so
 * both sides use the same spelling.
 */
package com.jalberix.wiatag.data

internal object ParamNames{
    const val FIRST_START = "first_start"
    const val LOGOUT = "logout"
    const val STATUS = "status"
    const val STATUS_INDEX = "status_index"
    const val QUERY_PHOTO_DECLINE = "query_photo_decline"
    const val ACCURACY = "a"
    const val LS = "ls"
    const val S_ON = "s_on"
    const val QR = "qr"
    const val NFC = "nfc"
    const val BLE = "ble"
    const val MOCK_LOCATION = "mock_location"
}
