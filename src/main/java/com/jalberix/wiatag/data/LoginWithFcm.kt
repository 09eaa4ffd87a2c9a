/*
 * Logs in through the kit source, passing the stored FCM token along with the credentials.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.model.Credentials

internal suspend fun WiaTagRepositoryImpl.loginWithFcm(
    credentials: Credentials
) {
    wiaTagKitSource.login(credentials, preferences.getFcmToken())
}
