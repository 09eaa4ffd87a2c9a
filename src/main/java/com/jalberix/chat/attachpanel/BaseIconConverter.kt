/*
 * Maps an attachment type to a drawable resource id, or null.
 */
package com.jalberix.chat.attachpanel

interface BaseIconConverter : Converter<AttachmentType, Int?>
