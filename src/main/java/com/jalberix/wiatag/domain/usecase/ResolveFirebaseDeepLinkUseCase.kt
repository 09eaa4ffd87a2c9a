/*
 * Turns a dynamic link into its target URL string using only DeepLinkResolver, with no repository
 * involved.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.utils.DeepLinkResolver
import javax.inject.Inject

class ResolveFirebaseDeepLinkUseCase @Inject constructor() {
    suspend operator fun invoke(deepLink: String): Result<String> = tryOnIOWithException {

        val url = DeepLinkResolver.resolveFirebaseDynamicLink(deepLink)

        // The block must yield a Result, so the URL is wrapped here.
        Result.success(url)
    }
}
