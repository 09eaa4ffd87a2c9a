/*
 * Turns app deep links into login credentials. resolveFirebaseDynamicLink suspends until Firebase
 * Dynamic Links expands a short link to its target. parse then reads the host, port, uid and pass
 * query parameters from such a link into a Credentials object, decoding uid and pass from Base64.
 */
package com.jalberix.wiatag.utils

import android.net.Uri
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.jalberix.wiatag.domain.model.Credentials
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DeepLinkResolver {

    /**
     * Resumes with the resolved link text. On failure it resumes with an exception whose message
     * is "wiatag.com" when the input contains that text, and "Incorrect" otherwise.
     */
    suspend fun resolveFirebaseDynamicLink(link: String): String = suspendCoroutine { cont ->
        try {
            Firebase.dynamicLinks.getDynamicLink(Uri.parse(link))
                .addOnCompleteListener { retrievedLink ->
                    if (retrievedLink.isSuccessful && retrievedLink.result?.link != null) {
                        cont.resume(retrievedLink.result?.link.toString())
                    } else {
                        cont.resumeWithException(Exception(
                            if (link.contains("wiatag.com")) "wiatag.com" else "Incorrect"
                        ))
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            cont.resumeWithException(Exception("OperationCanceledException"))
        }
    }

    fun parse(deepLink: String): Credentials {
        val hostKey = "host"
        val portKey = "port"
        val uidKey = "uid"
        val passKey = "pass"

        val host = parseLoginParams(deepLink, hostKey).orEmpty()
        // A missing port falls back to 20963; a present but non-numeric port makes toInt throw
        // below.
        val port = parseLoginParams(deepLink, portKey) ?: "20963"
        val uid = parseLoginParams(deepLink, uidKey).orEmpty().let { if (it.isNotBlank()) it.base64Decode() else it }
        val pass = parseLoginParams(deepLink, passKey).orEmpty().let { if (it.isNotBlank()) it.base64Decode() else it }
        return Credentials(uid = uid, pass = pass, host = host, port = port.toInt())
    }

    private fun parseLoginParams(source: String, key: String): String? {
        return try {
            Uri.parse(source).getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
