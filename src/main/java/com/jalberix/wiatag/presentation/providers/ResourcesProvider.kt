package com.jalberix.wiatag.presentation.providers

import android.content.Context

/**
 * Holds the application context through which resources are read.
 */
class ResourcesProvider(private val context: Context)
