/*
 * Hosts a camera QR scanner and a gallery image picker, and hands the decoded text back to the
 * screen that opened it. Live scans reach handleResult through ZXingScannerView; a picked image is
 * decoded off the main thread by readQRImage, wrapped in a zxing Result and passed to the same
 * handleResult on the main thread. handleResult stores the text under KEY in the previous back
 * stack entry's savedStateHandle and pops this screen. The camera runs only between onStart and
 * onStop, and binding must be assigned in onCreateView before those callbacks use it.
 */
package com.jalberix.wiatag.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentQrReaderBinding
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zxing.ZXingScannerView

@AndroidEntryPoint
class QrReaderFragment() : Hilt_QrReaderFragment(), ZXingScannerView.ResultHandler {
    companion object {
        /**
         * Key that the previous screen reads from its savedStateHandle to get the scanned text;
         * onCreateView clears it so an old value is not mistaken for a new scan.
         */
        const val KEY = "QrReaderFragment"
    }

    /**
     * Assigned in onCreateView; onStart, onStop and handleResult dereference it, so they must not
     * run before the view exists.
     */
    lateinit var binding: FragmentQrReaderBinding

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val pickPhotoActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            wiaTagLogger.log("QrReaderFragment result.result= ${result.resultCode}")
            // A cancelled pick is ignored, so the screen stays open.
            if (result.resultCode == Activity.RESULT_OK) {

                val selectedPhotoUri = result.data?.data
                wiaTagLogger.log("QrReaderFragment result.resultCode == Activity.RESULT_OK")
                wiaTagLogger.log("QrReaderFragment selectedPhotoUri= $selectedPhotoUri")


                try {
                    if (selectedPhotoUri != null) {
                        // Below API 28 the bitmap is decoded here on the main thread; from 28 on
                        // only the source is built here and decoding happens inside the coroutine.
                        if (Build.VERSION.SDK_INT < 28) {
                            val bitmap = MediaStore.Images.Media.getBitmap(
                                requireActivity().contentResolver,
                                selectedPhotoUri
                            )
                            GlobalScope.launch {
                                val qrText = readQRImage(bitmap)

                                // Switches to the main thread because handleResult touches views
                                // and the NavController.
                                withContext(Dispatchers.Main) {

                                    handleResult(Result(qrText, byteArrayOf(), arrayOf(), BarcodeFormat.QR_CODE))
                                }
                            }

                        } else {
                            val source = ImageDecoder.createSource(
                                requireActivity().contentResolver,
                                selectedPhotoUri
                            )
                            GlobalScope.launch {
                                try {
                                    // Copied into a mutable software config, since ImageDecoder
                                    // may return a hardware bitmap whose pixels getPixels cannot
                                    // read.
                                    val bitmap = ImageDecoder.decodeBitmap(source).copy(
                                        Bitmap.Config.RGBA_F16,
                                        true
                                    )
                                    // No code found becomes an empty string, which the caller
                                    // receives as the result.
                                    val qrText = readQRImage(bitmap) ?: ""

                                    wiaTagLogger.log("QrReaderFragment qrText = $qrText")
                                    withContext(Dispatchers.Main) {
                                        handleResult(Result(qrText, byteArrayOf(), arrayOf(), BarcodeFormat.QR_CODE))

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    wiaTagLogger.log(e)
                                }
                            }

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    wiaTagLogger.log(e)
                }
            }
        }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        wiaTagLogger.log("QrReaderFragment onCreateView()")

        val binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_qr_reader,
            container,
            false
        ) as FragmentQrReaderBinding
        binding.scannerView.setResultHandler(this)

        // Opens the system document picker limited to openable images; the choice comes back
        // through pickPhotoActivityResultLauncher.
        binding.openImageButton.setOnClickListener {
            val pickPhoto = Intent()
            pickPhoto.type = "image/*"
            pickPhoto.addCategory(Intent.CATEGORY_OPENABLE)
            pickPhoto.action = Intent.ACTION_OPEN_DOCUMENT
            pickPhotoActivityResultLauncher.launch(pickPhoto)

        }
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Stored only after the listeners are wired, so later callbacks see a fully set up
        // binding.
        this@QrReaderFragment.binding = binding

        // Clear any scan result left over from a previous visit
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<String>(KEY)

        return binding.root
    }

    override fun onStop() {
        super.onStop()
        binding.scannerView.stopCamera()
    }

    override fun onStart() {
        super.onStart()
        binding.scannerView.startCamera()
    }

    override fun handleResult(rawResult: Result?) {
        wiaTagLogger.log("QrReaderFragment handleResult() rawResult= ${rawResult?.text}")
        // A gallery result can arrive after the fragment is detached; touching the NavController
        // then would fail.
        if (!isAdded) return
        binding.scannerView.stopCamera()
        // A null result or null text is stored as an empty string, so the reader always finds a
        // String under KEY.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, rawResult?.text ?: "")

        findNavController().popBackStack()
    }


    /**
     * Turns every ARGB pixel into luminance, binarizes it with HybridBinarizer and lets
     * MultiFormatReader try each format it supports, not only QR. It returns the decoded text, or
     * null when nothing is found or the checksum or format check fails; any other exception
     * reaches the caller.
     */
    fun readQRImage(bMap: Bitmap): String? {

        // One ARGB int per pixel, with a row stride of the width: an 800x600 image needs 480000
        // entries.
        val intArray = IntArray(bMap.width * bMap.height)
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.width, 0, 0, bMap.width, bMap.height)
        val source: LuminanceSource = RGBLuminanceSource(bMap.width, bMap.height, intArray)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        val reader: Reader = MultiFormatReader()
        return try {
            val result = reader.decode(bitmap)
            result.text
        } catch (e: NotFoundException) {
            e.printStackTrace()
            null
        } catch (e: ChecksumException) {
            e.printStackTrace()
            null
        } catch (e: FormatException) {
            e.printStackTrace()
            null
        }
    }
}
