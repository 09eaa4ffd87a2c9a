/*
 * Bridges the chat screen to the local chat table and to the services that send messages. A
 * private observer, attached with observeForever, copies each non-empty message list from the DAO
 * LiveData into resultLiveData. getAllMessages runs the DAO update, re-attaches that observer and
 * hands back resultLiveData, while onCleared detaches it. The send methods forward their arguments
 * with the application context, and deletion passes the time to the use case.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

class ChatViewModel @Inject constructor(
    private val app: Application,
    private val deleteChatMessageUseCase: DeleteChatMessageUseCase,
    private val wiaTagLogger: WiaTagLogger
): AndroidViewModel(app) {

    private val messagesLiveData: LiveData<List<ChatMessageEntity>> = AppDatabase.getAppDatabase(app).chatDao().getMessagesLiveData()
    val resultLiveData: MutableLiveData<List<ChatMessageEntity>> = MutableLiveData()

    /**
     * Empty lists are dropped, so resultLiveData keeps showing the last non-empty list, for
     * example after the final message is deleted.
     */
    private val myObserver = Observer<List<ChatMessageEntity>> { result ->
        if(result.isNotEmpty()){
            resultLiveData.value = result
        }
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever is not tied to a lifecycle, so without this the DAO LiveData would keep
        // holding the observer and this ViewModel.
        messagesLiveData.removeObserver(myObserver)
    }

    fun sendText(text:String){
        ChatMessageService.sendMessage(app.applicationContext, text)
    }
    fun sendSOS(){
        SosService.sendSOS(app.applicationContext)
    }
    fun sendImage(imageName: Uri) {
        wiaTagLogger.log("send img ChatViewModel")
        SendImageService.sendImage(app.applicationContext, imageName)
    }
    fun sendCurrentLocation() {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
    }
    fun sendQR(text: String){
        SendQRService.sendQR(app.applicationContext, text)
    }

    fun getAllMessages(): LiveData<List<ChatMessageEntity>> {
        messagesLiveData.apply {
            AppDatabase.getAppDatabase(app).chatDao().updateStatusUnread()
            // Re-register so the observer is attached only once
            removeObserver(myObserver)
            // If the DAO LiveData already holds a list, the observer receives it at once.
            observeForever(myObserver)
        }
        return resultLiveData
    }

    private fun setLoading(){
    }

    fun deleteLocationEntityByTime(time: Long) {
        deleteChatMessageUseCase.invoke(time)
    }

}
