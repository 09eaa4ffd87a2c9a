/*
 * Serializable page summary built by LinkParser: host, plus optional name, favicon, title,
 * description, image URL and extra info.
 */
package com.jalberix.chat.linkpreview

import java.io.Serializable

data class WebPage(val host: String,
                   val name: String?,
                   val faviconUrl: String?,
                   val title: String?,
                   val description: String?,
                   val contentImageUrl: String?,
                   val additionInfo: AdditionInfo? = null) : Serializable
