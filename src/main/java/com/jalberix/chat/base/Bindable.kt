/*
 * Contract for views that fill themselves from one data item of type T.
 */
package com.jalberix.chat.base

interface Bindable<out T> {
    fun bind(data: @UnsafeVariance T)
}
