/*
 * Runs the FCM login on the IO dispatcher, so callers suspend instead of blocking their thread.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.model.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WiaTagRepositoryImpl.migrateFcm(
    credentials: Credentials
) {
    withContext(Dispatchers.IO) {
        loginWithFcm(credentials)
    }
}
