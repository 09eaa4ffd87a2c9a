/*
 * Optional type label that a WebPage can carry as its additionInfo.
 */
package com.jalberix.chat.linkpreview

data class AdditionInfo(val type: String?)
