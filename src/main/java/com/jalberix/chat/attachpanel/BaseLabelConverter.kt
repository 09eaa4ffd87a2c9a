/*
 * Maps an attachment type to a string resource id, or null.
 */
package com.jalberix.chat.attachpanel

interface BaseLabelConverter : Converter<AttachmentType, Int?>
