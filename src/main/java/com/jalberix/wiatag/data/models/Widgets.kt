/*
 * Holds one settings object per widget kind, nine in all, as mutable nullable properties.
 */
package com.jalberix.wiatag.data.models

/**
 * Each property defaults to a newly built instance, so a no-argument Widgets() has no null fields.
 */
data class Widgets(
    var statuses: StatusesWidget? = StatusesWidget(),
    var sos: SosWidget? = SosWidget(),
    var sendPhoto: SendPhotoWidget? = SendPhotoWidget(),
    var sendImage: SendImageWidget? = SendImageWidget(),
    var sendLocation: SendLocationWidget? = SendLocationWidget(),
    var sendQR: SendQrWidget? = SendQrWidget(),
    var ble: BeaconWidget? = BeaconWidget(),
    var chat: ChatWidget? = ChatWidget(),
    var actualData: ActualDataWidget? = ActualDataWidget(),
)
