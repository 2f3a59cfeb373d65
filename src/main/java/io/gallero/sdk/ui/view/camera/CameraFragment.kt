/*
 * Hosts the document-scanner camera screen and wires it to its presenter and host activity.
 * onCreate injects the presenter and permission use case through a Dagger component, and
 * onCreateView inflates the layout and applies each configuration entry found in
 * cameraConfiguration to the view. onStart binds the navigator to the activity and resumes the
 * presenter with the view, and onStop pauses the presenter and unbinds the navigator in reverse
 * order. Presenter events reach DocumentScannerActivity through CameraNavigator, which maps event
 * strings or CloseSnapping objects to activity methods. setConfiguration has to run before
 * onCreateView, because the map is only read there.
 */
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

/**
 * Implements Navigable by exposing a CameraNavigator, which onStart and onStop bind to and unbind
 * from the activity.
 */
class CameraFragment : BaseFragment(), Navigable {

    /**
     * Filled by the inject call in onCreate, so it must not be touched before onCreate has run.
     */
    @Inject
    lateinit var cameraPresenter: CameraPresenter

    /**
     * Kept on the fragment and handed to the presenter on every onStart rather than injected into
     * the presenter.
     */
    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    /**
     * Assigned in onCreateView and then passed to the presenter in onStart, which runs only after
     * the view exists.
     */
    lateinit var cameraView : CameraView

    /**
     * Keyed by DocumentScannerConfigurationParams.key; the top-bar colour entries must hold Int
     * values, or the casts in onCreateView throw ClassCastException.
     */
    internal var cameraConfiguration = HashMap<String, Any>()

    override val navigator: ActivityBindingNavigator = CameraNavigator()

    /**
     * With retainInstance the same instance survives activity re-creation, so the injected fields
     * and cameraConfiguration carry over, and onCreate (with its state reset) does not run again
     * for it.
     */
    init {
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens after super.onCreate, so sdkUIComponent from BaseFragment is
        // available; the cast fails if it is not a DaggerSDKUIComponent.
        super.onCreate(savedInstanceState)
        (DaggerCameraComponent.builder()
                .sDKUIComponent(sdkUIComponent as DaggerSDKUIComponent)
                .navigatorModule(NavigatorModule(this))
                .build()).inject(this)
        // Reset the shared default view state
        ICameraView.State.DEFAULT = ICameraView.State()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the activity's inflater rather than the one passed in; the !! throws if
        // the fragment is not attached to an activity.
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_camera, container, false)!!
        cameraView = view.findViewById(R.id.cameraView)
        // Runs once per enum constant. For a constant that has a key in the map, its applier is
        // invoked; the applier receives the fragment, the parameter and a fixed index.
        DocumentScannerConfigurationParams.values().forEach { param ->
            when (param) {
                // CameraConfigurationApplier indices run 0 to 29 in branch order, so changing one
                // means keeping the index tied to the same parameter.
                DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 0))
                DocumentScannerConfigurationParams.IMAGE_SCALE -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 1))
                DocumentScannerConfigurationParams.POLYGON_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 2))
                DocumentScannerConfigurationParams.POLYGON_COLOR_OK -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 3))
                DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 4))
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 5))
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 6))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 7))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 8))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 9))
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 10))
                DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 11))
                DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 12))
                DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 13))
                DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 14))
                DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 15))
                DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 16))
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 17))
                DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 18))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 19))
                DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 20))
                DocumentScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 21))
                DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 22))
                DocumentScannerConfigurationParams.TEXT_HINT_OK -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 23))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 24))
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 25))
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 26))
                DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 27))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 28))
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK -> checkIfValuePresented(param, CameraConfigurationApplier(this, param, 29))
                // ConfigurationApplier uses its own index range, 0 to 11, which is separate from
                // the 0 to 29 range above.
                DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED -> checkIfValuePresented(param, ConfigurationApplier(this, param, 0))
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 1))
                DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 2))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 3))
                DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(param, ConfigurationApplier(this, param, 4))
                DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 5))
                DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(param, ConfigurationApplier(this, param, 6))
                DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 7))
                DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 8))
                DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(param, ConfigurationApplier(this, param, 9))
                DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 10))
                DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> checkIfValuePresented(param, ConfigurationApplier(this, param, 11))
                // Both constants share this branch, so it runs twice with identical results.
                // Unlike the other branches, it always runs, falling back to resource colours when
                // a key is absent.
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // Example: with only the active colour set to red, pressed and checked buttons
                    // turn red, and unchecked ones use camera_tool_button_color_inactive.
                    val checkedColor = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key))
                        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    else ContextCompat.getColor(context!!, R.color.colorAccent)
                    val uncheckedColor = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                            cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    else ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                    // ColorStateList picks the first matching spec, so a pressed button gets the
                    // checked colour even while unchecked, and -state_checked catches every other
                    // unchecked state.
                    val stateList = ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(checkedColor, checkedColor, uncheckedColor))
                    // The same state list is shared by the flash, automatic and multi-page
                    // controls, so all three change colour together.
                    cameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).setTextColor(stateList)

                    cameraView.findViewById<CheckableImageButton>(R.id.automatic_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.automatic_text).setTextColor(stateList)

                    cameraView.findViewById<CheckableImageButton>(R.id.multi_page_icon).setColorFilter(stateList)
                    cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).setTextColor(stateList)
                }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Binding before resume and unbinding after pause keeps the navigator attached for the
        // whole time the presenter is resumed.
        navigator.bind(activity)
        // Reassigned on every start before resume, so the presenter has the use case before it
        // begins work with the view.
        cameraPresenter.checkCameraPermissionUseCase = checkCameraPermissionUseCase
        cameraPresenter.resume(cameraView)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart in reverse: the presenter stops first, and only then does the navigator
        // detach from the activity.
        cameraPresenter.pause()
        navigator.unbind()
    }

    private fun checkIfValuePresented(param:DocumentScannerConfigurationParams, onConfigValuePresented:(Any) -> Unit){
        // When the key is present, the callback is invoked with the Boolean true rather than the
        // stored value; when the key is absent, nothing is called.
        cameraConfiguration.containsKey(param.key).takeIf {it}?.let(onConfigValuePresented)
    }

    override fun onDestroyView() {
        // Only delegates to the base class; nothing here releases cameraView.
        super.onDestroyView()
    }

    /**
     * grantResults are not read here; for request code 2727 the presenter repeats its permission
     * check, and all other codes are ignored without calling super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // camera permission request
            2727 -> cameraPresenter.checkCameraPermission()
        }
    }

    fun setConfiguration(configuration: HashMap<String, Any>) {
        // Stores the caller's map reference, so later changes to that map are visible here; only
        // views created after this call pick the values up.
        cameraConfiguration = configuration
    }

    /**
     * Each node pairs a matcher with an action on the bound activity, which must be a
     * DocumentScannerActivity. String events are matched by name, and CloseSnapping is matched by
     * type so its snappedPages can be passed to finishWithResult.
     */
    private class CameraNavigator : NodeNavigator(
            List.list(
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_CANCEL_SNAPPING")),
                            Nodes.Action2<DocumentScannerActivity, Any> { activity, _ -> activity.onCancelSnapping() }),
                    Nodes.actionNode(F<Any, Boolean> { it is CameraPresenter.CloseSnapping },
                            Nodes.Action2<DocumentScannerActivity, CameraPresenter.CloseSnapping> { activity, event -> activity.finishWithResult(event.snappedPages) }),
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_CAMERA_PERMISSION_SETTINGS")),
                            Nodes.Action2<DocumentScannerActivity, Any> { activity, _ -> activity.openPermissionSettings() }),
                    // Requested through the activity's fragment, whose result callback handles 2727.
                    Nodes.actionNode(Nodes.anyOf(List.list("NAVIGATE_REQUEST_CAMERA_PERMISSION")),
                            Nodes.Action2<DocumentScannerActivity, Any> { activity, _ -> activity.requestCameraPermission() })
            )
    )
}
