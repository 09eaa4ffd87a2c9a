/*
 * An empty Fragment subclass with no members or behaviour of its own.
 */
package com.jalberix.wiatag.widgets

import androidx.fragment.app.Fragment

class WidgetCommunicationFragment : Fragment()
