package com.jalberix.wiatag.presentation

// Interface for fragments to handle onBackPressed
interface IOnBackPressed {
    /**
     * Returns a Boolean indicating whether the fragment handled back.
     */
    fun onBackPressed(): Boolean
}
