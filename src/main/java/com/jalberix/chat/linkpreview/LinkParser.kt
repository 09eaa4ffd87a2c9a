/*
 * Fetches the page at a link synchronously with Jsoup and builds a WebPage from its head: host
 * from the URL, site name, title and description from Open Graph meta tags, favicon through the
 * Favicons helpers, and og:image as an absolute URL. Any exception becomes a Response carrying an
 * error code instead of a page.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeoutException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class LinkParser(private val link: String,
                 @Suppress("unused") private val parseFullInfo: Boolean = false) {

    internal fun loadHtml(): Response {
        try {
            val link = if (this.link.startsWith("http")) this.link else "http://${this.link}"
            val doc = Jsoup.connect(link).get()
            val head = doc.head()
            val host = URL(link).host
            val name = parseSiteName(head)
            val faviconUrl = parseFavicon(head)
            val title = parseTitle(head, doc)
            val description = parseDescription(head)
            val imageUrl = parseContentImageUrl(head)
            val webPage = WebPage(host, name, faviconUrl, title, description, imageUrl)
            return Response(webPage)
        } catch (e: Exception) {
            // MalformedURLException and TimeoutException get their own codes; any other exception
            // maps to the unknown code.
            return when (e) {
                is MalformedURLException -> Response(errorCode = Response.MALFORMED_URL_ERROR_CODE)
                is TimeoutException -> Response(errorCode = Response.TIMEOUT_ERROR_CODE)
                else -> Response(errorCode = Response.UNKNOWN_ERROR_CODE)
            }
        }
    }

    private fun parseFavicon(head: Element): String? {
        val faviconElement = findFaviconElement(head)
        // absUrl resolves the href against the page's base URL and yields an empty string when it
        // cannot.
        return faviconElement?.absUrl("href")
    }

    private fun parseSiteName(head: Element): String? {
        return parseOgMeta(head, "og:site_name")
    }

    private fun parseTitle(head: Element, doc: Document): String? {
        // Falls back to the document's title element when og:title is missing or empty.
        return parseOgMeta(head, "og:title").let { if (it.isEmpty()) doc.title() else it }
    }

    private fun parseOgMeta(head: Element, key: String): String {
        // Takes the first meta whose property equals the key; a missing tag or content attribute
        // yields an empty string, never null.
        return head.getElementsByAttributeValue("property", key)
                .first()
                ?.attr("content")
                ?: ""
    }

    private fun parseDescription(head: Element): String? {
        return parseOgMeta(head, "og:description")
    }

    private fun parseContentImageUrl(head: Element): String? {
        // Unlike the other meta lookups, this yields null when there is no og:image tag.
        return head.getElementsByAttributeValue("property", "og:image")
                .first()
                ?.absUrl("content")
    }
}
