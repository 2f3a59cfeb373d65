package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.playstore.IlluminarePoker.R

import fj.F
import fj.data.List

import io.gallero.sdk.ui.di.components.DaggerCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

class CameraFragment : BaseFragment(), Navigable {

    @Inject
    lateinit var cameraPresenter: CameraPresenter

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    lateinit var cameraView : CameraView

    private var cameraConfiguration = HashMap<String, Any>()

    override val navigator: ActivityBindingNavigator = CameraNavigator()

    init {
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (DaggerCameraComponent.builder()
                .sDKUIComponent(sdkUIComponent as DaggerSDKUIComponent)
                .navigatorModule(NavigatorModule(this))
                .build()).inject(this)
        // Reset the shared default view state
        ICameraView.State.DEFAULT = ICameraView.State()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_camera, container, false)!!
        cameraView = view.findViewById(R.id.cameraView)
        DocumentScannerConfigurationParams.values().forEach { param ->
            when (param) {
                DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(param) { cameraPresenter.setAcceptedAngleScore(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> checkIfValuePresented(param) { cameraPresenter.setAcceptedSizeScore(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.MAX_AVAILABLE_FUNDS -> checkIfValuePresented(param) { cameraPresenter.setMaxAvailableFunds(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.DURATION_AUTO_CAPTURE -> checkIfValuePresented(param) { cameraPresenter.setDurationAutoCapture(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.DURATION_AUTO_SNAPPING -> checkIfValuePresented(param) { cameraPresenter.setDurationAutoSnapping(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(param) { cameraPresenter.setCameraMode(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.CAMERA_BACK_TO_PREVIEW_DELAY -> checkIfValuePresented(param) { cameraPresenter.setCameraBackToPreviewDelay(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.TIMER_AUTO_SNAPPING_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setTimerAutoSnappingEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.TIMER_AUTO_CAPTURE_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setTimerAutoCaptureEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.ZOOMABLE_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setZoomableEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.FOCUSABLE_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setFocusableEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.MULTIPAGE_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setMultiPageEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setAutoSnappingEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.AUTO_CAPTURE_ENABLED -> checkIfValuePresented(param) { cameraPresenter.setAutoCaptureEnabled(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.ZOOM_TEXT_SIZE -> checkIfValuePresented(param) { cameraPresenter.setZoomTextSize(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.HUD_CONTOUR_DETECTION_IMAGE_FORMAT -> checkIfValuePresented(param) { cameraPresenter.setContourDetectionFormat(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.HUD_IMAGE_COMPRESSION_QUALITY -> checkIfValuePresented(param) { cameraPresenter.setImageCompressionQuality(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.HUD_IMAGE_RESIZE_THRESHOLD -> checkIfValuePresented(param) { cameraPresenter.setImageResizeThreshold(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FLASH_BUTTON_VISIBLE -> {
                }
                DocumentScannerConfigurationParams.AUTO_SNAPPING_TOGGLE_NAME_VISIBLE-> {
                }
                DocumentScannerConfigurationParams.MULTI_PAGE_TOGGLE_NAME_VISIBLE -> {
                }
                DocumentScannerConfigurationParams.MULTILINE_AUTO_SNAPPING_TITLE -> checkIfValuePresented(param) { cameraPresenter.setMultiLineAutoSnappingTitle(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.MULTILINE_AUTO_CAPTURE_TITLE -> checkIfValuePresented(param) { cameraPresenter.setMultiLineAutoCaptureTitle(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.MULTILINE_CAMERA_BACK_TO_PREVIEW -> checkIfValuePresented(param) { cameraPresenter.setMultiLineCameraBackToPreview(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.CAMERA_ZOOM_TIMEOUT_MILLIS -> checkIfValuePresented(param) { cameraPresenter.setCameraZoomTimeOutMillis(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FINDER_POLYGON_COLOR_OK -> checkIfValuePresented(param) { cameraPresenter.setFinderPolygonColorOk(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FINDER_POLYGON_COLOR_ERROR -> checkIfValuePresented(param) { cameraPresenter.setFinderPolygonColorOk(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FINDER_POLYGON_STROKE_WIDTH -> checkIfValuePresented(param) { cameraPresenter.setFinderPolygonStrokeWidth(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FINDER_NORMALIZED_ASPECT_RATIO_WIDTH -> checkIfValuePresented(param) { cameraPresenter.setFinderNormalizedAspectRatioWidth(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.FINDER_NORMALIZED_ASPECT_RATIO_HEIGHT -> checkIfValuePresented(param) { cameraPresenter.setFinderNormalizedAspectRatioHeight(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val checkedColor = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key))
                        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    else ContextCompat.getColor(context!!, R.color.colorAccent)
                    val uncheckedColor = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                            cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    else ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                    val stateList = ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(checkedColor, checkedColor, uncheckedColor))
                    cameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).setTextColor(stateList)

                    cameraView.findViewById<CheckableImageButton>(R.id.automatic_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.automatic_text).setTextColor(stateList)

                    cameraView.findViewById<CheckableImageButton>(R.id.multi_page_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).setTextColor(stateList)
                }
                DocumentScannerConfigurationParams.AUTO_CAPTURE_SENSITIVITY -> checkIfValuePresented(param) { cameraPresenter.setAutoCaptureSensitivity(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(param) { cameraPresenter.setIgnoreBadAspectRatio(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.HUD_CLOSE_BUTTON_DRAWABLE -> checkIfValuePresented(param) { cameraPresenter.setCloseButtonIcon(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.HUD_FLASH_BUTTON_DRAWABLE -> checkIfValuePresented(param) {
                    cameraPresenter.setFlashButtonIcon(cameraConfiguration[param.key])
                    cameraPresenter.setBorderButtonIcon(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.HUD_AUTO_SNAPPING_BUTTON_DRAWABLE -> checkIfValuePresented(param) { cameraPresenter.setAutoSnappingButtonIcon(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.HUD_AUTO_CAPTURE_BUTTON_DRAWABLE -> checkIfValuePresented(param) { cameraPresenter.setAutoCaptureButtonIcon(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.MULTI_PAGE_TOGGLE_DRAWABLE -> checkIfValuePresented(param) { cameraPresenter.setMultiPageButtonIcon(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(param) { cameraPresenter.setBottomBarBackgroundColor(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.BOTTOM_BAR_BULK_ITEMS_BACKGROUND -> checkIfValuePresented(param) { cameraPresenter.setBottomBarHorizontalImageList(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.BOTTOM_BAR_BULK_ITEM_DELETE_ICON -> checkIfValuePresented(param) { cameraPresenter.setBottomBarHorizontalImageListRemoveIcon(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.BOTTOM_BAR_BULK_ITEM_PLACEHOLDER_IMAGE -> checkIfValuePresented(param) { cameraPresenter.setHorizontalImageListPlaceholder(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.BOTTOM_BAR_FINISH_BUTTON_BACKGROUND_PRESSED -> checkIfValuePresented(param) { cameraPresenter.setBottomBarFinishButtonBackgroundPressed(cameraConfiguration[param.key])}
                DocumentScannerConfigurationParams.BOTTOM_BAR_FINISH_BUTTON_BACKGROUND_NORMAL -> checkIfValuePresented(param) { cameraPresenter.setBottomBarFinishButtonBackgroundNormal(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.BOTTOM_BAR_CAMERA_BUTTON_BACKGROUND_PRESSED -> checkIfValuePresented(param) { cameraPresenter.setBottomBarCameraButtonBackgroundPressed(cameraConfiguration[param.key]) }
                DocumentScannerConfigurationParams.BOTTOM_BAR_CAMERA_BUTTON_NORMAL -> checkIfValuePresented(param) { cameraPresenter.setBottomBarCameraButtonBackgroundNormal(cameraConfiguration[param.key]) }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        navigator.bind(activity)
        cameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
        cameraPresenter.resume(cameraView)
    }

    override fun onStop() {
        super.onStop()
        cameraPresenter.pause()
        navigator.unbind()
    }

    private fun checkIfValuePresented(param:DocumentScannerConfigurationParams, onConfigValuePresented:(Boolean) -> Unit){
        cameraConfiguration.containsKey(param.key).takeIf {it}?.let(onConfigValuePresented)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // camera permission request
            2727 -> cameraPresenter.checkCameraPermission()
        }
    }

    fun setConfiguration(configuration: HashMap<String, Any>) {
        cameraConfiguration = configuration
    }

    private class CameraNavigator : NodeNavigator(
            List.list(
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_CANCEL_SNAPPING")), F<Activity, Unit> { it.finish() }),
                    Nodes.actionNode(F<Any, Boolean> { it is CameraPresenter.CloseSnapping }, F<Activity, Unit> { it.finish() }),
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_CAMERA_PERMISSION_SETTINGS")), F<Activity, Unit> {
                        it.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", it.packageName, null)))
                    }),
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_REQUEST_CAMERA_PERMISSION")), F<Activity, Unit> {
                        ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.CAMERA), 2727)
                    })
            )
    )
}
