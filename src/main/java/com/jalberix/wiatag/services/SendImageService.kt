/*
 * Sends images one at a time from a queue of start intents. Each onStartCommand call appends its
 * intent, and sendOrStop handles the head of the queue. For a picked image, the image is first
 * copied into app-specific pictures storage. The current location is then fetched and the image is
 * handed to the send use case. The result is published as an event, and next() advances the queue.
 * The isSending flag keeps sends from overlapping. The queue exists only between onCreate and
 * onDestroy, and the service stops once the queue is empty.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendImageUseCase
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SendImageService : Hilt_SendImageService() {

    @Inject
    lateinit var sendImageUseCase: SendImageUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    /**
     * Pending requests in arrival order. The head is the request currently being sent and is
     * removed only in next().
     */
    var intentQueue: ArrayDeque<Intent>? = null
    /**
     * True while the head request is in flight, so a new start command only enqueues its intent
     * and doesn't begin a parallel send.
     */
    var isSending = false

    override fun onCreate() {
        super.onCreate()
        intentQueue = ArrayDeque()
    }

    override fun onDestroy() {
        super.onDestroy()
        intentQueue = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The notification is posted only when the queue was empty before this intent was added,
        // which is the first request of a batch.
        if (intentQueue.isNullOrEmpty()) {
            startForeground(4, notificationsHelper.createSendImageNotification())
        }
        if (intent != null) {
            intentQueue?.addLast(intent)
        }
        sendOrStop()
        return START_REDELIVER_INTENT
    }

    private fun sendOrStop() {
        if (isSending) {
            return
        }
        if (intentQueue.isNullOrEmpty()) {
            isSending = false
            stop()
            return
        }
        isSending = true
        // The head is read, not removed, so it stays queued until its send finishes.
        val intent = intentQueue?.first()!!
        // API 33 and later use the type-checked getParcelableExtra overload.
        val imageName = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(KEY_IMAGE_NAME_EXTRA, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY_IMAGE_NAME_EXTRA)
        }
        val isPhoto = intent.getBooleanExtra(KEY_IMAGE_IS_PHOTO_EXTRA, false)
        eventObservable.notify(if (isPhoto) Event.PHOTO_SENDING_START else Event.IMAGE_SENDING_START)
        val text = intent.getStringExtra(KEY_TEXT_EXTRA)

        // A picked (non-photo) image is copied into the app's own pictures dir before sending
        val tmpIsImageCopied = if (!isPhoto && imageName != null) {
            val filesDir = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "$packageName${File.separator}"
            )
            filesDir.mkdirs()
            val sourceDoc = DocumentFile.fromSingleUri(this, imageName)
            // The timestamp in the name keeps successive copies from overwriting each other.
            val filename = "img_${System.currentTimeMillis()}.jpg"
            val destUri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                File(filesDir, filename)
            )
            try {
                // Any exception during the copy, including a null source document or stream, gives
                // null. That is then reported as an error event.
                contentResolver.openInputStream(sourceDoc!!.uri).use { input ->
                    contentResolver.openOutputStream(destUri).use { output ->
                        val buf = ByteArray(1024)
                        var len: Int
                        // read returns -1 at end of stream, which ends the loop.
                        while ((input!!.read(buf).also { len = it }) > 0) {
                            output!!.write(buf, 0, len)
                        }
                    }
                }
                destUri
            } catch (e: Exception) {
                null
            }
        } else {
            // Photos and absent URIs are passed through unchanged. A null value leads to the error
            // branch below.
            imageName
        }


        if (tmpIsImageCopied != null) {
            val data = DocumentFile.fromSingleUri(this, tmpIsImageCopied)!!
            val filename = data.name
            // Sending continues asynchronously in the location callback, while sendOrStop returns
            // with isSending still true.
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch {
                    val result =
                        sendImageUseCase(filename!!, tmpIsImageCopied.toString(), location, text, isPhoto)
                    // Only SUCCESS and ERROR call next() to advance the queue.
                    when (result.status) {
                        Status.SUCCESS -> {
                            val event =
                                if (isPhoto) Event.PHOTO_SERVICE_SUCCESS else Event.IMAGE_SERVICE_SUCCESS
                            eventObservable.notify(event)
                            next()
                        }

                        Status.ERROR -> {
                            val event =
                                if (isPhoto) Event.PHOTO_SERVICE_ERROR else Event.IMAGE_SERVICE_ERROR
                            eventObservable.notify(event)
                            next()
                        }

                        else -> {
                            // Skip other status
                        }
                    }
                }
            })
        } else {
            val event = if (isPhoto) Event.PHOTO_SERVICE_ERROR else Event.IMAGE_SERVICE_ERROR
            eventObservable.notify(event)
            next()
        }
    }

    /**
     * Removes the finished head, clears the flag and re-enters sendOrStop. For example, with a
     * queue of [A, B], finishing A sends B, and finishing B leaves the queue empty, so the service
     * stops.
     */
    fun next() {
        intentQueue?.removeFirst()
        isSending = false
        sendOrStop()
    }

    companion object {

        /**
         * Each call starts the service with one request. The image URI, photo flag and optional
         * text are carried as extras under the keys below.
         */
        fun sendImage(context: Context, imagePath: Uri, isPhoto: Boolean = false, text: String? = null) {
            val actionSendImage = Intent(context, SendImageService::class.java)
            actionSendImage.putExtra(KEY_IMAGE_NAME_EXTRA, imagePath)
            actionSendImage.putExtra(KEY_IMAGE_IS_PHOTO_EXTRA, isPhoto)
            actionSendImage.putExtra(KEY_TEXT_EXTRA, text)
            context.startService(actionSendImage)
        }

        const val KEY_IMAGE_NAME_EXTRA = "key_image_name_extra"
        const val KEY_IMAGE_IS_PHOTO_EXTRA = "key_image_is_photo_extra"
        const val KEY_TEXT_EXTRA = "key_text_extra"
    }
}
