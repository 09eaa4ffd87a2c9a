/*
 * Lifecycle callbacks for an implementer; onBackPressed also returns a Boolean result.
 */
package com.jalberix.chat.keyboard

interface Lifecycle {
    fun onCreate()

    fun onResume()

    fun onPause()

    fun onBackPressed(): Boolean

    fun onDestroy()
}
