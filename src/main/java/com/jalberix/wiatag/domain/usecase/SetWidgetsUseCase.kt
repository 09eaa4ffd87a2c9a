/*
 * Hands a list of WidgetModel items to the repository's setWidgets, wrapped in
 * tryOnIOWithException, and returns whatever that wrapper yields.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class SetWidgetsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(widgets: List<WidgetModel>) = tryOnIOWithException {
        wiaTagRepository.setWidgets(widgets)
    }
}
