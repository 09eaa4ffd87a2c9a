/*
 * Saves a migrated config through the repository's ordinary saveConfig path.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.data.models.Config

internal suspend fun WiaTagRepositoryImpl.saveMigratedConfig(
    config: Config
) {
    saveConfig(config)
}
