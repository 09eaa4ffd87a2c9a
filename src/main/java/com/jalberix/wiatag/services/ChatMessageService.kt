/*
 * Saves chat messages that arrive by intent and sends them together with a location fix. Each
 * start command saves its message under a mutex, queues the saved entity and calls send. send
 * waits for a location, sends a snapshot of the queue, and then either stops the service or sends
 * again if more messages were queued meanwhile. The companion's sendMessage starts the service
 * with the text extra.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@AndroidEntryPoint
class ChatMessageService : Hilt_ChatMessageService() {

    @Inject
    lateinit var saveChatMessageUseCase: SaveChatMessageUseCase

    @Inject
    lateinit var sendChatMessageUseCase: SendChatMsgUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    private val mutex = Mutex()

    var isInWork = false
    var messages: MutableList<MessageEntity> = mutableListOf()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForeground(13, notificationsHelper.createCurrentLocationNotification())

        scope.launch {
            // The mutex serializes saves from overlapping start commands. It is unlocked in
            // finally after the await, so a failed save still frees it.
            mutex.lock()
            try {
                scope.async {
                    // A missing extra is saved as an empty string.
                    val savedMessage = saveChatMessageUseCase.invoke(intent?.getStringExtra(
                        KEY_MESSAGE_STRING_EXTRA
                    ) ?: "")

                    when (savedMessage.status) {
                        Status.SUCCESS -> {
                            savedMessage.data?.let { messages.add(it) }
                            send()
                        }

                        // Messages queued by earlier commands are still sent after a failed save.
                        // With none queued, the service stops.
                        Status.ERROR -> {
                            isInWork = false

                            if (messages.isEmpty()) {
                                stop()
                            } else {
                                send()
                            }
                        }

                        else -> {
                        }
                    }
                }.await()
            } finally {
                mutex.unlock()
            }
        }
        // The system redelivers the last intent if the process is killed before the service stops.
        return START_REDELIVER_INTENT
    }

    fun send() {
        isInWork = true
        if (messages.isEmpty()) {
            isInWork = false
            stop()
        }
        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                // The queue is copied and cleared first, so messages added while sending stay
                // queued for the next round.
                val messagesCopy = messages.toList()
                messages.clear()
                messagesCopy.forEach { message ->
                    location?.time = message.time!!
                    sendChatMessageUseCase.invoke(
                        location,
                        message.textValue!!,
                        message.time!!
                    )
                }
                isInWork = false
                if (messages.isEmpty()) {
                    stop()
                } else {
                    send()
                }
            }
        })
    }

    companion object {

        const val KEY_MESSAGE_STRING_EXTRA = "key_message_string_extra"

        fun sendMessage(context: Context, message: String) {
            val intent = Intent(context, ChatMessageService::class.java)
            intent.putExtra(KEY_MESSAGE_STRING_EXTRA, message)
            context.startService(intent)
        }
    }
}
