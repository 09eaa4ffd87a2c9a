/*
 * Passes one WidgetModel to the repository's updateWidget inside tryOnIOWithException and returns
 * whatever that wrapper yields.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class UpdateWidgetModelUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(widget: WidgetModel) =
        tryOnIOWithException { wiaTagRepository.updateWidget(widget) }
}
