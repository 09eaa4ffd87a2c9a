/*
 * One-way mapping: consumes I (contravariant) and produces O (covariant).
 */
package com.jalberix.chat.attachpanel

interface Converter<in I, out O> {
    fun convert(input: I): O
}
