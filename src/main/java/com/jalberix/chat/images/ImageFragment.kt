/*
 * Subclass of the platform Fragment that adds no members of its own.
 */
package com.jalberix.chat.images

import android.app.Fragment

class ImageFragment : Fragment()
