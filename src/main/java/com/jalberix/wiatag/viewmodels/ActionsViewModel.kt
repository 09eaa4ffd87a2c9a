/*
 * Starts sending actions (image, photo, SOS, position, QR, status) through static service calls
 * and reports their progress to the UI through LiveData. Most send methods start a service and
 * then subscribe to that service's success and error events on the shared EventSubscriber. The
 * handlers post a Pair of the widget model and a Result into actionIsInProgress, or into
 * takePhotoActionState for the photo flow keyed by the remote flag. Result.loading(true) marks an
 * action as running, Result.success(false) or Result.error(message, false) marks it finished, and
 * Result.success(null) clears it. Every update uses postValue, so setters and event handlers may
 * be called off the main thread.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalberix.wiatag.R
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/**
 * Takes the Application so service calls and error strings use app.applicationContext rather than
 * a screen context.
 */
class ActionsViewModel @Inject constructor(
    private val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger
) : ViewModel() {

    private val _needToRefreshScreen = MutableLiveData<Boolean>()
    val needToRefreshScreen: LiveData<Boolean>
        get() {
            return _needToRefreshScreen
        }

    private val _startServiceFromSystemWidget = SingleLiveEvent<Boolean>()
    val startServiceFromSystemWidget: LiveData<Boolean>
        get() {
            return _startServiceFromSystemWidget
        }

    /**
     * The data type is Boolean? so the clear methods can post Result.success(null), which differs
     * from the finished state Result.success(false).
     */
    private val _actionIsInProgress = MutableLiveData<kotlin.Pair< WidgetModel, Result<Boolean?>>>()
    val actionIsInProgress: LiveData<kotlin.Pair< WidgetModel, Result<Boolean?>>>
        get() {
            return _actionIsInProgress
        }

    private val _attentionClick = MutableLiveData<kotlin.Pair<WidgetModel, Boolean>>()
    val attentionClick: LiveData<kotlin.Pair< WidgetModel, Boolean>>
        get() {
            return _attentionClick
        }

    private val _bottomPadding = MutableLiveData<Int>()
    /**
     * Exposed as MutableLiveData with no setter in this class, so observers set the padding on it
     * directly.
     */
    val bottomPadding: MutableLiveData<Int>
        get() {
            return _bottomPadding
        }

    private val _systemWidgetsAction = MutableLiveData<WidgetModel>()
    val systemWidgetsAction: MutableLiveData<WidgetModel>
        get() = _systemWidgetsAction

    /**
     * The first element carries the isRemoteCommand flag, so observers can tell a remote photo
     * request from one started by the user.
     */
    private val _takePhotoActionState = MutableLiveData<kotlin.Pair<Boolean, Result<Boolean?>>>()
    val takePhotoActionState: LiveData<kotlin.Pair<Boolean, Result<Boolean?>>>
        get() = _takePhotoActionState

    /**
     * Registered at construction, so any IMAGE_SENDING_START event marks a new SEND_IMAGE widget
     * as loading; sendImage itself never posts a loading state.
     */
    val imageSendingStartSubscriber = eventSubscriber.subscribe(Event.IMAGE_SENDING_START) {
        setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE), Result.loading(true))
    }

    fun setTakePhotoActionState(state : Result<Boolean>, isRemoteCommand : Boolean) {
        _takePhotoActionState.postValue(Pair(isRemoteCommand, state))
    }
    
    /**
     * Subscribes before starting the service, unlike the widget-based methods, and reports only to
     * takePhotoActionState, including a loading state on PHOTO_SENDING_START.
     */
    fun sendPhoto(uri : Uri, isRemoteCommand: Boolean) {
        eventSubscriber.subscribe(Event.PHOTO_SENDING_START) {
            setTakePhotoActionState(Result.loading(true), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setTakePhotoActionState(Result.success(false), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            setTakePhotoActionState(
                Result.error(app.applicationContext.getString(R.string.could_not_send_photo), false),
                isRemoteCommand
            )
        }
        // Passes the same true flag as the widget-based sendPhoto overload, while sendImage passes
        // false.
        SendImageService.sendImage(app.applicationContext, uri, true)

    }

    /**
     * Defaults to isRemoteCommand = false when the caller does not say which flow is being
     * cleared.
     */
    fun clearTakePhotoActionProgress(isRemoteCommand: Boolean = false) {
        _takePhotoActionState.postValue(Pair(isRemoteCommand, Result.success(null)))
    }

    fun setNeedToRefreshScreen(need: Boolean) {
        _needToRefreshScreen.postValue(need)
    }

    /**
     * Takes Result<Boolean>, which is stored in the Result<Boolean?> pair; clearActionIsInProgress
     * is the only path that posts null data.
     */
    fun setActionIsInProgress(
        widgetModel: WidgetModel,
        isInProgress: Result<Boolean>
    ) {
        _actionIsInProgress.postValue(Pair(widgetModel, isInProgress))
    }

    fun clearActionIsInProgress(
        widgetModel: WidgetModel
    ) {
        _actionIsInProgress.postValue(Pair(widgetModel, Result.success(null)))
    }

    fun setAttentionClick(widgetModel: WidgetModel, isInProgress: Boolean) {
        _attentionClick.postValue(Pair(widgetModel, isInProgress))
    }

    /**
     * The optional text is passed through to the service, which is started before the result
     * subscriptions are added.
     */
    fun sendImage(widgetModel: WidgetModel, uri: Uri, text: String?) {
        wiaTagLogger.log("send img: ${uri}")
        SendImageService.sendImage(app.applicationContext, uri, false, text)


        eventSubscriber.subscribe(Event.IMAGE_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.IMAGE_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(app.applicationContext.getString(R.string.could_not_send_image), false)
            )
        }
    }

    /**
     * Listens to the same PHOTO_SERVICE events as the Uri-and-flag sendPhoto, so one photo result
     * can reach both actionIsInProgress and takePhotoActionState if both methods were called.
     */
    fun sendPhoto(widgetModel: WidgetModel, uri: Uri) {
        wiaTagLogger.log("send photo: ${uri}")
        SendImageService.sendImage(app.applicationContext, uri, true)

        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(app.applicationContext.getString(R.string.could_not_send_photo), false)
            )
        }
    }

    fun sendSos(widgetModel: WidgetModel) {
        SosService.sendSOS(app.applicationContext)

        eventSubscriber.subscribe(Event.SOS_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.SOS_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(app.applicationContext.getString(R.string.could_not_send_sos), false)
            )
        }
    }

    /**
     * Three outcomes are handled: success, a send error, and an obtain error, each error with its
     * own message string.
     */
    fun sendPosition(widgetModel: WidgetModel) {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)

        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(
                    app.applicationContext.getString(R.string.couldnt_send_position), false
                )
            )
        }
        // Gives a separate message from the send error so the user can tell whether the position
        // could not be detected or could not be sent.
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(
                    app.applicationContext.getString(R.string.couldnt_detect_position),
                    false
                )
            )
        }
    }

    fun sendQr(widgetModel: WidgetModel, value: String) {
        SendQRService.sendQR(app.applicationContext, value)
        eventSubscriber.subscribe(Event.QR_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.QR_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(app.applicationContext.getString(R.string.could_not_send_qr), false)
            )
        }
    }

    fun sendStatus(widgetModel: WidgetModel) {
        // Without a selected status there is nothing to send, so the progress is finished right away
        if(widgetModel.selectedStatusName.isNullOrEmpty() || widgetModel.selectedStatusId == null){
            setActionIsInProgress(widgetModel, Result.success(false))
        }else{
            // The check above ensures both values are non-null here.
            SendStatusService.sendStatus(app.applicationContext, widgetModel.selectedStatusName!!, widgetModel.selectedStatusId!!)
        }
        // These subscriptions are registered on both branches, including when no status was
        // selected and progress was already finished.
        eventSubscriber.subscribe(Event.STATUS_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
         }
        eventSubscriber.subscribe(Event.STATUS_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(app.applicationContext.getString(R.string.could_not_send_status), false)
            )
         }

    }

    /**
     * Posts into the SingleLiveEvent backing startServiceFromSystemWidget rather than a plain
     * MutableLiveData.
     */
    fun startServiceFromSystemWidget(value: Boolean) {
        _startServiceFromSystemWidget.postValue(value)
    }
}
