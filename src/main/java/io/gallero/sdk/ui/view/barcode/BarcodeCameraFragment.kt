/*
 * Hosts the barcode camera screen: it builds its dependencies through a Dagger component, inflates
 * the layout and applies the caller's configuration map to the camera view. It then drives the
 * presenter and navigator through the start/stop lifecycle and returns the scanned result to the
 * host activity. setConfiguration must run before onCreateView, because the map is only read
 * there. The playSuccessBeep flag decides whether a MediaPlayer is created in onStart and released
 * in onStop, and whether finishing waits for the beep.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

class BarcodeCameraFragment : BaseFragment(), Navigable {

    /**
     * A retained instance survives activity recreation, so the configuration map and injected
     * fields set earlier are kept across configuration changes.
     */
    init {
        retainInstance = true
    }

    lateinit var barcodeCameraPresenter: BarcodeCameraPresenter
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    private var mediaPlayer: MediaPlayer? = null
    private val barcodeNavigator : BarcodeCameraNavigator = BarcodeCameraNavigator()
    lateinit var barcodeCameraView: BarcodeCameraView

    /**
     * Keys are BarcodeScannerConfigurationParams keys. The empty default means only the top-bar
     * button colour, which has a fallback, is applied.
     */
    internal var barcodeCameraConfiguration: Map<String, Any?> = HashMap()
    internal var playSuccessBeep = true

    /**
     * With the beep on, finishing is handed to the completion listener set on the player before it
     * starts. Without the beep, the result intent is set on the activity and the activity is
     * finished at once.
     */
    fun finishWithResult(barcodeScanningResult: BarcodeScanningResult) {
        if (playSuccessBeep) {
            mediaPlayer?.setOnCompletionListener(BarcodeCameraFragmentFinishWithResultClosure(this, barcodeScanningResult))
            mediaPlayer?.start()
        } else {
            activity?.let {
                val result = Intent()
                result.putExtra("scannedBarcode", barcodeScanningResult)
                it.setResult(Activity.RESULT_OK, result)
            }

            activity?.finish()
        }
    }

    internal fun buildResultIntent(barcodeScanningResult: BarcodeScanningResult): Intent {
        val result = Intent()
        result.putExtra("scannedBarcode", barcodeScanningResult)
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built from the shared SDK UI component plus a NavigatorModule bound to
        // this fragment, and then fills the lateinit fields. They must not be read before this.
        val cameraComponent = DaggerCameraComponent.builder()
                .sDKUIComponent(sdkUIComponent as DaggerSDKUIComponent)
                .navigatorModule(NavigatorModule(this))
                .build()
        cameraComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the attached activity's inflater, so the non-null assertion below needs
        // the fragment to be attached.
        val inflate: View? = activity?.getLayoutInflater()?.inflate(R.layout.fragment_barcode_camera, container, false)
        inflate!!.let {
            barcodeCameraView = it.findViewById<BarcodeCameraView>(R.id.barcodeCameraView)
            // Each configuration parameter's closure runs only when its key is in the map.
            // Parameters whose key is absent keep the layout's defaults.
            BarcodeScannerConfigurationParams.values().forEach {
                when (it) {
                    BarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 0))
                    BarcodeScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 6))
                    BarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 8))
                    BarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 7))
                    BarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 9))
                    BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                        // Unlike the other parameters, this one is always applied. For example, a
                        // map without the key gives colorAccent to the flash icon, cancel text,
                        // permission text, enable button and permission icon.
                        val color = when (barcodeCameraConfiguration.containsKey(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                            true -> barcodeCameraConfiguration.get(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key) as Int
                            else -> ContextCompat.getColor(context!!, R.color.colorAccent)
                        }
                        barcodeCameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(color)
                        barcodeCameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(color)
                        barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(color)
                        barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(color)
                        barcodeCameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(color)
                    }
                    BarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 10))
                    BarcodeScannerConfigurationParams.FINDER_WIDTH -> checkIfValuePresented(it, BarcodeCameraFragmentApplyFinderSizeClosure(this, 0))
                    BarcodeScannerConfigurationParams.FINDER_HEIGHT -> checkIfValuePresented(it, BarcodeCameraFragmentApplyFinderSizeClosure(this, 1))
                    BarcodeScannerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 1))
                    BarcodeScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 11))
                    BarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 12))
                    BarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 2))
                    BarcodeScannerConfigurationParams.FINDER_TEXT_HINT -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 3))
                    BarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 4))
                    BarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(it, BarcodeCameraFragmentApplyConfigurationValueClosure(this, it, 5))
                }
            }

        }

        return inflate
    }

    override fun onStart() {
        super.onStart()
        // The player only exists while the fragment is started and the beep is enabled, matching
        // the release in onStop.
        if (playSuccessBeep) {
            this.mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        barcodeNavigator.bind(activity)
        // The use case is handed to the presenter before resume, so the presenter has it once it
        // receives the view.
        barcodeCameraPresenter.checkCameraPermissionUseCase = checkCameraPermissionUseCase
        barcodeCameraPresenter.resume(barcodeCameraView)
    }

    override fun onStop() {
        super.onStop()
        if (playSuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // The presenter is paused and the navigator unbound, mirroring onStart, so no navigation
        // reaches a stopped activity.
        barcodeCameraPresenter.pause()
        barcodeNavigator.unbind()
    }

    /**
     * Returns the same navigator instance that onStart binds to the activity.
     */
    override val navigator: ActivityBindingNavigator
        get() = barcodeNavigator

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * grantResults is ignored. For the camera request code the presenter checks the permission
     * again itself, and other request codes do nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            BarcodeScannerActivity.REQUEST_CODE_CAMERA -> {
                barcodeCameraPresenter.checkCameraPermission()
                return
            }
        }
    }

    fun setConfiguration(barcodeCameraConfiguration: Map<String, Any?>) {
        this.barcodeCameraConfiguration = barcodeCameraConfiguration
    }

    /**
     * A key mapped to null still counts as present, because only containsKey is tested, so the
     * closure is still invoked.
     */
    private fun checkIfValuePresented(config: BarcodeScannerConfigurationParams, function: (value: Boolean) -> Unit) {
        if (barcodeCameraConfiguration.containsKey(config.key)) {
            function(true)
        }
    }

}
