/*
 * Drives the widget actions of the main screen from the user's side: it watches the actions view
 * model for an action that should start, finish or fail, and answers with permission checks,
 * system launches and progress toasts. For each action type, a SUCCESS result with data true
 * starts the action, SUCCESS with data false closes its toast as done, and ERROR closes it with
 * the message and clears the entry. Permission requests go through PermissionHelper states, and
 * their launcher callbacks find their widget through the remembered widget fields. Results from
 * the status dialog, QR reader and image sender come back through saved state handles of back
 * stack entries.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.haveStoragePermission
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Calendar
import javax.inject.Inject

/**
 * Open base for screens that show widget actions; the open no-op hooks below are where a subclass
 * supplies the visible UI, while this class owns the flow.
 */
@AndroidEntryPoint
open class BaseActionsFragment : Hilt_BaseActionsFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var analytics: Analytics

    /**
     * Each field is set when its action type gets SUCCESS with data true, and is read later by
     * launcher callbacks, which only receive a permission or activity result and have no widget of
     * their own. Each stays null until its action has been started once on this instance.
     */
    private var imageWidget: WidgetModel? = null
    private var qrWidget: WidgetModel? = null
    private var sendPositionWidget: WidgetModel? = null
    private var sosWidget: WidgetModel? = null
    private var statusWidget: WidgetModel? = null

    /**
     * Both view models are scoped to the activity, so this fragment shares their state with other
     * fragments of that activity, and the state outlives recreation of this fragment.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    val actionsViewModel: ActionsViewModel by activityViewModels()

    /**
     * Mirror of mainViewModel.currentStatus, kept up to date by startToObserve and copied into the
     * status widget by sendStatus; it is empty until the first emission.
     */
    private var currentStatus: String = ""

    /**
     * Set by pickPhoto and read by the takePhoto and requestPhotoPermission callbacks, since a
     * launcher result does not carry the remote flag back with it.
     */
    var takePhotoActionIsRemote = false

    /**
     * The camera writes to the Uri held in mainViewModel, and the TakePicture result only says
     * whether it worked, so the Uri is also kept in the saved state in case this fragment is
     * recreated while the camera app is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("URI", mainViewModel.profileImageUri)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no bundle or no "URI" entry the safe cast yields null, and the property is set to
        // null.
        mainViewModel.profileImageUri = savedInstanceState?.get("URI") as? Uri
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers every observer of this screen. It runs once for each view that is created, and
        // all the LiveData observers are tied to viewLifecycleOwner.
        startToObserve()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Default no-op; subclasses show the UI. Only pickPhoto passes isRemotePhotoCommand, so the
     * toast can tell a remote photo command apart.
     */
    open fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean = false) { }

    open fun openChat() { }

    /**
     * Toast hooks with no behaviour here; the progress toast opened by showInfoWithProgressToast
     * is closed by closeInfoWithProgressPhotoToast for every widget type, not just photos.
     */
    open fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {}
    open fun showInfoToast(label: String) {}
    open fun closeInfoWithProgressPhotoToast(type: WidgetModel.Companion.WidgetType, isSuccess: Boolean, text: String = "") {}
    open fun closeSosToast(isResultSuccess: Boolean, text: String = "") {}

    /**
     * sendSos treats a callback value of false as the go-ahead to call and send, and true as the
     * end of the SOS with an empty error.
     */
    open fun startSosTimer(func: (success: Boolean) -> Unit = {}) {}

    /**
     * The map of answers is not read; the code checks the current CALL_PHONE grant instead. When
     * the widget has an emergency number and the call permission is still missing, the SOS ends
     * with an error. In every other case sendSos runs again, so a denied location permission does
     * not stop the SOS.
     */
    private val requestPermissionForSos = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { infoMap ->
        sosWidget?.let { sos ->
            if ((!sos.emergencyNumber.isNullOrEmpty())
                && !PermissionHelper.isPermissionGranted(
                    requireActivity(),
                    android.Manifest.permission.CALL_PHONE
                )
            ) {
                // phone permission state can be permanent denied or temporary denied
                actionsViewModel.setActionIsInProgress(
                    sos,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
                // Ends here so that sendSos is not re-entered while the call permission is
                // missing.
                return@registerForActivityResult
            }

            sendSos(sos)
        }
    }

    /**
     * On grant, sendPosition runs again, now sees the permission and goes on to the view model; on
     * refusal the position action is closed with the permission error.
     */
    private val requestPermissionForSendLocation = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        sendPositionWidget?.let {
            if (isGranted) sendPosition(it)
            else actionsViewModel.setActionIsInProgress(
                it,
                Result.error(requireContext().getString(R.string.permission_non_granted), null)
            )
        }
    }

    /**
     * Collects the permissions that still need a system dialog. Location is asked only on
     * FIRST_TIME_PERMISSION, so an SOS later goes ahead even without it. CALL_PHONE is asked on
     * FIRST_TIME_PERMISSION or CAN_ASK_PERMISSION, and is needed only when an emergency number is
     * set. For example, with no number and location asked before, the list stays empty and the
     * timer starts at once.
     */
    private fun sendSos(widgetModel: WidgetModel) {
        val permissions = mutableListOf<String>()
        if (PermissionHelper.getPermissionState(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PermissionState.FIRST_TIME_PERMISSION
        ) {
            // Records the request with PermissionHelper before launching, so the state read on the
            // next pass comes from this record.
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (!widgetModel.emergencyNumber.isNullOrEmpty()) {
            // check if phone call permission is not already granted
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(), android.Manifest.permission.CALL_PHONE
            )
            if (permissionState == PermissionState.FIRST_TIME_PERMISSION || permissionState == PermissionState.CAN_ASK_PERMISSION) {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(), android.Manifest.permission.CALL_PHONE
                )
                permissions.add(android.Manifest.permission.CALL_PHONE)
            } else if (permissionState == PermissionState.PERMISSION_DENIED) {
                showPermissionToast(listOf(android.Manifest.permission.CALL_PHONE))
                // permanent denied
                actionsViewModel.setActionIsInProgress(
                    widgetModel,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
                return
            }
        }

        // An empty list means no dialog is needed and the countdown can start; otherwise the
        // launcher callback comes back into this method.
        if (permissions.isEmpty()) {
            startSosTimer {
                if (!it) {
                    widgetModel.emergencyNumber?.let { phoneNumber ->
                        if (phoneNumber.isNotEmpty()) {
                            // ACTION_CALL places the call directly, which is why CALL_PHONE was
                            // checked above; a null or empty number skips the call, and only the
                            // SOS is sent.
                            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
                        }
                    }

                    actionsViewModel.sendSos(widgetModel)
                } else {
                    actionsViewModel.setActionIsInProgress(
                        widgetModel,
                        Result.error("", null)
                    )
                }
            }
        } else {
            // The answer comes to requestPermissionForSos, which reads sosWidget and not this
            // parameter.
            requestPermissionForSos.launch(permissions.toTypedArray())
        }
    }

    /**
     * With location granted the position goes straight to the view model. If it can still be
     * asked, the system dialog is shown and requestPermissionForSendLocation finishes the flow.
     * Any other state shows the permission toast and closes the action with an error.
     */
    private fun sendPosition(widgetModel: WidgetModel) {
        if (PermissionHelper.isPermissionGranted(
                requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            actionsViewModel.sendPosition(widgetModel)
        } else {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissionState == PermissionState.FIRST_TIME_PERMISSION || permissionState == PermissionState.CAN_ASK_PERMISSION) {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
                )
                requestPermissionForSendLocation.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                showPermissionToast(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
                // permanent denied
                actionsViewModel.setActionIsInProgress(
                    widgetModel,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
            }
        }
    }

    /**
     * Navigation hooks, empty here; a subclass opens the status dialog or the QR reader, whose
     * results come back through the saved state keys read in startToObserve.
     */
    open fun navigateToStatus(widgetModel: WidgetModel) {}
    open fun navigateToQr() {}

    /**
     * The widget handed to the status screen carries the name last seen in
     * mainViewModel.currentStatus, which is empty until that LiveData first emits.
     */
    private fun sendStatus(widgetModel: WidgetModel) {
        widgetModel.selectedStatusName = currentStatus
        navigateToStatus(widgetModel)
    }

    /**
     * On RESULT_OK with a returned Uri, the picked image is handed to the send-image screen.
     * RESULT_OK without a Uri does nothing. Any other result closes the image action with an empty
     * error message. The image action was already cleared when the picker opened, so this error is
     * a new entry.
     */
    private val takeImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                result?.data?.data?.let { uri ->
                    Navigation
                        .findNavController(requireActivity(), R.id.nav_host)
                        .navigate(NavMainDirections.actionGlobalSendImageFragment(uri))
                }
            } else {
                imageWidget?.let {
                    actionsViewModel.setActionIsInProgress(
                        it,
                        Result.error("", null)
                    )
                }
            }
        }

    /**
     * TakePicture only reports success, so the file to send is the Uri that pickPhoto stored in
     * mainViewModel before launching; if that Uri is null, nothing is sent.
     */
    private val takePhoto = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            wiaTagLogger.log("take photo success")
            mainViewModel.profileImageUri?.let {
                actionsViewModel.sendPhoto(it, takePhotoActionIsRemote)
            }
        } else {
            wiaTagLogger.log("take photo failure")
            actionsViewModel.setTakePhotoActionState(
                Result.error("", null),
                takePhotoActionIsRemote
            )
        }
    }

    private fun pickImage() {
        val intent = Intent().apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            action = Intent.ACTION_OPEN_DOCUMENT
        }
        takeImage.launch(intent)
    }

    /**
     * The camera is asked on FIRST_TIME_PERMISSION or CAN_ASK_PERMISSION, and a PERMISSION_DENIED
     * camera ends the action with an error. Location is asked only on FIRST_TIME_PERMISSION, so
     * the photo is taken even without it later. Once nothing needs asking, the picture file is
     * prepared and the camera app opens.
     */
    private fun pickPhoto(isRemoteCommand: Boolean) {
        takePhotoActionIsRemote = isRemoteCommand
        val locationState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        val permissions = mutableListOf<String>()
        if (cameraState == PermissionState.FIRST_TIME_PERMISSION || cameraState == PermissionState.CAN_ASK_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), android.Manifest.permission.CAMERA
            )
            permissions.add(Manifest.permission.CAMERA)
        }

        if (cameraState == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA), isRemoteCommand)
            actionsViewModel.setTakePhotoActionState(
                Result.error(requireContext().getString(R.string.permission_non_granted), null),
                isRemoteCommand
            )
            return
        }

        if (locationState == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissions.isEmpty()) {
            // App-specific external pictures folder with a fixed subfolder; mkdirs does nothing
            // when it already exists.
            val picturesDirectory = File(
                requireContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES
                ),
                "com.cttmx.cttfindme" + File.separator
            )
            picturesDirectory.mkdirs()
            // Current time in milliseconds, so each photo gets a new file named img_<millis>.jpg.
            val fileName = Calendar.getInstance().timeInMillis
            val fileImage = File(picturesDirectory, "img_$fileName.jpg")
            // FileProvider turns the file into a content Uri that the camera app can write to; the
            // authority must match a provider declared by the app. The Uri is kept in
            // mainViewModel so that the takePhoto callback and the saved state can reach it.
            mainViewModel.profileImageUri = FileProvider.getUriForFile(
                requireContext(),
                "com.cttmx.cttfindme.provider",
                fileImage
            )

            takePhoto.launch(mainViewModel.profileImageUri)
            wiaTagLogger.log("take photo")
        } else {
            // requestPhotoPermission calls pickPhoto again with the stored remote flag once the
            // camera is usable.
            requestPhotoPermission.launch(permissions.toTypedArray())
        }
    }

    /**
     * Permission logic matches pickPhoto: the camera is asked on FIRST_TIME_PERMISSION or
     * CAN_ASK_PERMISSION, a denied camera stops here, and location is asked only on
     * FIRST_TIME_PERMISSION.
     */
    private fun sendQr(widgetModel: WidgetModel) {
        val locationState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        val permissions = mutableListOf<String>()

        if (cameraState == PermissionState.FIRST_TIME_PERMISSION || cameraState == PermissionState.CAN_ASK_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), android.Manifest.permission.CAMERA
            )
            permissions.add(Manifest.permission.CAMERA)
        }

        if (cameraState == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA))
            actionsViewModel.setActionIsInProgress(
                widgetModel,
                Result.error(requireContext().getString(R.string.permission_non_granted), null)
            )
            return
        }

        if (locationState == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissions.isEmpty()) {
            // An ERROR with an empty message sends the SEND_QR branch below into closing its toast
            // and clearing the entry before the reader opens; the scanned text comes back later
            // under the "QrReaderFragment" key.
            actionsViewModel.setActionIsInProgress(widgetModel, Result.error("", null))
            navigateToQr()
        } else {
            // The answer goes to requestQrPermission, which calls sendQr again through qrWidget.
            requestQrPermission.launch(permissions.toTypedArray())
        }
    }

    private fun startToObserve() {
        mainViewModel.currentStatus.observe(viewLifecycleOwner) {
            currentStatus = it
        }

        // getBackStackEntry throws IllegalArgumentException when main_fragment is not on the back
        // stack, so this screen has to be shown with main_fragment on the stack.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.main_fragment)
        // Watches the main entry and not this view, so the status choice is read when the main
        // screen resumes after the dialog.
        val navControllerObserver = LifecycleEventObserver { _, event ->
            // picks up the status chosen in the status dialog when returning to the main screen
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("StatusFragmentDialog")
            ) {
                navBackStackEntry.savedStateHandle.get<WidgetModel>("StatusFragmentDialog")
                    ?.let {
                        // A widget whose statusTriggerOnce is false also becomes the current
                        // status in mainViewModel; in both cases the status is sent and the
                        // sending toast is shown.
                        if (it.statusTriggerOnce == false) {
                            mainViewModel.setStatus(it)
                            actionsViewModel.sendStatus(it)
                        } else {
                            actionsViewModel.sendStatus(it)
                        }
                        analytics.postEvent("action", "action", "send status")
                        showInfoWithProgressToast(
                            it.widgetType,
                            getString(R.string.sending_status)
                        )
                    }
                // dialog closed without choosing a status
                if (navBackStackEntry.savedStateHandle.get<WidgetModel>(
                        "StatusFragmentDialog"
                    ) == null && statusWidget != null
                ) {
                    // The key is removed only after both checks, so this branch runs only when the
                    // dialog stored an explicit null. The success(false) result then makes the
                    // STATUS branch below close its toast and clear the entry.
                    actionsViewModel.setActionIsInProgress(
                        statusWidget!!,
                        Result.success(false)
                    )
                }
                // Removing the key keeps the next ON_RESUME from sending the same status again.
                navBackStackEntry.savedStateHandle.remove<WidgetModel>("StatusFragmentDialog")
            }
        }
        // This observer lives on the back stack entry, which can outlive the view; without the
        // removal at view destruction, each new view would add another copy and send a status
        // several times.
        navBackStackEntry.lifecycle.addObserver(navControllerObserver)

        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navBackStackEntry.lifecycle.removeObserver(navControllerObserver)
                }
            }
        )

        // Text from the QR reader arrives on this screen's own back stack entry. Empty or null
        // values are ignored, and the key is removed only when qrWidget is set; if qrWidget is
        // null the value stays and nothing is sent.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("QrReaderFragment")?.observe(
            viewLifecycleOwner
        ) {
            if (it.isNullOrEmpty()) return@observe

            qrWidget?.let { qr ->
                showInfoWithProgressToast(
                    qr.widgetType,
                    getString(R.string.sending_qr)
                )
                actionsViewModel.setActionIsInProgress(qr, Result.loading(true))
                actionsViewModel.sendQr(qr, it)

                findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("QrReaderFragment")
            }
        }

        // The URI and text from the send-image screen go out with a new SEND_IMAGE widget and not
        // with imageWidget. The key is removed right after so the same image is not sent twice.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Pair<Uri, String>>(
            "key_uri_and_text"
        )?.observe(
            viewLifecycleOwner
        ) {
            val widgetModel = WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE)
            actionsViewModel.sendImage(widgetModel, it.first, it.second)
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Pair<Uri, String>>(
                "key_uri_and_text"
            )
        }

        // The pair holds the remote flag and a result: SUCCESS true starts the camera flow,
        // SUCCESS false reports the photo as sent, ERROR shows the message, and LOADING shows the
        // sending toast. Both end states clear the photo progress so that a re-delivered value
        // does not show the toast again.
        actionsViewModel.takePhotoActionState.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.second.status == Status.SUCCESS) {
                    if (it.second.data == true) {
                        pickPhoto(it.first)
                    } else if (it.second.data == false) {
                        closeInfoWithProgressPhotoToast(
                            WidgetModel.Companion.WidgetType.SEND_PHOTO,
                            true,
                            getString(R.string.photo_sent)
                        )
                        actionsViewModel.clearTakePhotoActionProgress()
                    }
                } else if (it.second.status == Status.ERROR) {
                    closeInfoWithProgressPhotoToast(
                        WidgetModel.Companion.WidgetType.SEND_PHOTO,
                        false,
                        it.second.message ?: ""
                    )
                    actionsViewModel.clearTakePhotoActionProgress()
                } else if (it.second.status == Status.LOADING) {
                    showInfoWithProgressToast(
                        WidgetModel.Companion.WidgetType.SEND_PHOTO,
                        getString(R.string.sending_photo)
                    )
                }
            }
        }

        // The pair holds the widget and its result. Each type follows the rule in the overview,
        // with these differences: CHAT ignores the status, SEND_POSITION shows its toast before
        // its permission check, and SEND_IMAGE also shows a toast on LOADING.
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) { widget ->
            if (widget != null) {
                when (widget.first.widgetType) {
                    WidgetModel.Companion.WidgetType.SEND_SOS -> {
                        if (widget.second.status == Status.SUCCESS) {
                            if (widget.second.data == true) {
                                // The widget is stored before sendSos so that
                                // requestPermissionForSos can find it when the permission dialog
                                // returns.
                                sosWidget = widget.first
                                sendSos(widget.first)
                            } else if (widget.second.data == false) {
                                closeSosToast(true)
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            }
                        } else if (widget.second.status == Status.ERROR) {
                            closeSosToast(false, widget.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(widget.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.STATUS -> {
                        if (widget.second.status == Status.SUCCESS) {
                            if (widget.second.data == true) {
                                statusWidget = widget.first
                                sendStatus(widget.first)
                            } else if (widget.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widget.first.widgetType,
                                    true,
                                    getString(R.string.status_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            }
                        } else if (widget.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widget.first.widgetType,
                                false,
                                widget.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widget.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.CHAT -> {
                        if (widget.second.data == true) {
                            openChat()
                            // After the chat opens, success(false) is posted; when it comes back
                            // into this branch, data is not true, so nothing else happens.
                            actionsViewModel.setActionIsInProgress(widget.first, Result.success(false))
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_QR -> {
                        if (widget.second.status == Status.SUCCESS) {
                            if (widget.second.data == true) {
                                qrWidget = widget.first
                                sendQr(widget.first)
                            } else if (widget.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widget.first.widgetType,
                                    true,
                                    getString(R.string.qr_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            }
                        } else if (widget.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widget.first.widgetType,
                                false,
                                widget.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widget.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                        if (widget.second.status == Status.SUCCESS) {
                            if (widget.second.data == true) {
                                showInfoWithProgressToast(
                                    widget.first.widgetType,
                                    getString(R.string.sending_location)
                                )
                                // Stored for requestPermissionForSendLocation, which has only the
                                // permission answer.
                                sendPositionWidget = widget.first
                                sendPosition(widget.first)
                            } else if (widget.second.status == Status.SUCCESS &&
                                widget.second.data == false
                            ) {
                                closeInfoWithProgressPhotoToast(
                                    widget.first.widgetType,
                                    true,
                                    getString(R.string.location_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            }
                        } else if (widget.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widget.first.widgetType,
                                false,
                                widget.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widget.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                        if (widget.second.status == Status.SUCCESS) {
                            if (widget.second.data == true) {
                                imageWidget = widget.first
                                pickImage()
                                // Cleared as soon as the picker opens, so a re-delivered value
                                // does not open it again; the outcome arrives later as a new entry
                                // from takeImage or from sending.
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            } else if (widget.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widget.first.widgetType,
                                    true,
                                    getString(R.string.image_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widget.first)
                            }
                        } else if (widget.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widget.first.widgetType,
                                false,
                                widget.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widget.first)
                        } else if (widget.second.status == Status.LOADING) {
                            showInfoWithProgressToast(
                                widget.first.widgetType,
                                getString(R.string.sending_image)
                            )
                        }
                    }
                    else -> {}
                }
            }
        }

        actionsViewModel.attentionClick.observe(viewLifecycleOwner) {
            // The click is reset to an UNDEFINED widget before it is handled. A re-delivered value
            // then falls into the else branch instead of showing the toast again; the reset itself
            // is not reset again, or every delivery would post the next one.
            if (it.first.widgetType != WidgetModel.Companion.WidgetType.UNDEFINED)
                actionsViewModel.setAttentionClick(WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED), true)
            // Shows the permission toast that matches the clicked widget. CHAT opens the chat, and
            // SEND_QR shows its toast only when the boolean in the pair is true.
            when (it.first.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_SOS -> {
                    if (it.first.emergencyNumber.isNullOrEmpty()) {
                        showPermissionToast(
                            listOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
                        )
                    } else {
                        showPermissionToast(
                            listOf(
                                android.Manifest.permission.CALL_PHONE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    showPermissionToast(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.CHAT -> {
                    openChat()
                }
                WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                    showPermissionToast(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.SEND_QR -> {
                    if (it.second) {
                        showPermissionToast(
                            listOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                }
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    showPermissionToast(
                        listOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                }
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    // The first permission PermissionHelper still wants to ask gets the toast,
                    // checked in this order: location, then READ_EXTERNAL_STORAGE, then
                    // READ_MEDIA_IMAGES. When none of them needs asking but storage access is
                    // still missing, the system dialog is requested.
                    if (PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        showPermissionToast(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
                    } else if (PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        showPermissionToast(listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE))
                    } else if (PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            android.Manifest.permission.READ_MEDIA_IMAGES
                        )
                    ) {
                        showPermissionToast(listOf(android.Manifest.permission.READ_MEDIA_IMAGES))
                    } else if (!haveStoragePermission(requireContext())) {
                        // From Android 13 (TIRAMISU) images are read with READ_MEDIA_IMAGES; older
                        // versions use READ_EXTERNAL_STORAGE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestMediaReadPermission.launch(
                                listOf(android.Manifest.permission.READ_MEDIA_IMAGES).toTypedArray()
                            )
                            PermissionHelper.setFirstTimeAskingPermission(
                                requireActivity(),
                                android.Manifest.permission.READ_MEDIA_IMAGES
                            )
                        } else {
                            requestMediaReadPermission.launch(
                                listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE).toTypedArray()
                            )
                            PermissionHelper.setFirstTimeAskingPermission(
                                requireActivity(),
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A camera answered true, or a camera left out of the request but already granted, starts
     * pickPhoto again. An explicit refusal ends the action with an error, reports decline event 2
     * and posts an analytics event. If the camera was left out of the request and is not granted,
     * neither branch runs. The location answer is never checked.
     */
    private val requestPhotoPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { infoMap ->

        if (isCameraAllowed(infoMap)) {
            pickPhoto(takePhotoActionIsRemote)
        }
        if (infoMap[Manifest.permission.CAMERA] == false) {
            actionsViewModel.setTakePhotoActionState(
                Result.error(requireContext().getString(R.string.permission_non_granted), null),
                takePhotoActionIsRemote
            )
            mainViewModel.sendQueryPhotoDeclineEvent(2)
            analytics.postEvent("request_photo", "request_photo", "declined permissions")
        }
    }

    /**
     * Same camera rule as requestPhotoPermission, applied to the stored qrWidget; both branches do
     * nothing while qrWidget is null.
     */
    private val requestQrPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { infoMap ->
        if (isCameraAllowed(infoMap)) {
            qrWidget?.let {
                sendQr(it)
            }
        }
        if (infoMap[Manifest.permission.CAMERA] == false) {
            qrWidget?.let {
                actionsViewModel.setActionIsInProgress(
                    it,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
            }
        }
    }

    /**
     * A result without a camera entry, when only the location was asked for, counts the camera as
     * it stands.
     */
    private fun isCameraAllowed(infoMap: Map<String, Boolean>) = infoMap[Manifest.permission.CAMERA] == true ||
            (!infoMap.containsKey(Manifest.permission.CAMERA) &&
                PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA))

    /**
     * Either read permission being granted asks the view model to refresh the screen; a refusal
     * does nothing here.
     */
    private val requestMediaReadPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { infoMap ->
        if (infoMap[android.Manifest.permission.READ_EXTERNAL_STORAGE] == true ||
            infoMap[android.Manifest.permission.READ_MEDIA_IMAGES] == true
        ) {
            actionsViewModel.setNeedToRefreshScreen(true)
        }
    }
}
