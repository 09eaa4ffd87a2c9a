/*
 * Lets view holders ask whether the list is in selection mode.
 */
package com.jalberix.chat.viewholder

interface ActionModeState {
    val isActionMode: Boolean
}
