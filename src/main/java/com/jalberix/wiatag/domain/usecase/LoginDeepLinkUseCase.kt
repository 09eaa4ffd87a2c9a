/*
 * Logs in from a deep link string: the link is parsed into credentials, and whether the host field
 * is empty picks which repository login runs, all inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.utils.DeepLinkResolver
import javax.inject.Inject

class LoginDeepLinkUseCase @Inject constructor(val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(deepLink: String): Result<Boolean> = tryOnIOWithException {

        val credentials = DeepLinkResolver.parse(deepLink)

        // Without a host in the link, the known hosts are tried instead
        if(credentials.host.isNotEmpty()) {
            // An explicit host goes straight to the host-and-port login.
            wiaTagRepository.loginHostPort(credentials)
        } else {
            wiaTagRepository.loginCheckingHosts(credentials)
        }
    }
}
