/*
 * Shows the MRZ camera screen, applies a caller-supplied configuration map to the camera view, and
 * ties the presenter and an optional success beep to the start and stop lifecycle.
 * MRZCameraNavigator turns events into calls on the host activity, which its actions treat as an
 * MRZScannerActivity. The navigator is bound in onStart and unbound in onStop. setConfiguration
 * must run before onCreateView for its values to reach the view. The presenter and permission use
 * case must be set before onStart. finishWithResult returns the scan result as RESULT_OK under
 * "extractedFields" and finishes the activity, after the beep when it is enabled.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.playstore.IlluminarePoker.R
import fj.F
import fj.data.List
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.di.components.DaggerCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

class MRZCameraFragment() : BaseFragment(), Navigable {

    /**
     * Each node pairs a matcher with an action that runs against the activity the navigator is
     * bound to. The first three nodes are built from the companion's string constants, and the
     * last uses MrzCodeScannedPredicate.
     */
    class MRZCameraNavigator() : NodeNavigator(
            List.list(
                    Nodes.actionNode(Nodes.anyOf(List.list(MRZCameraFragment.NAVIGATE_CANCEL_SNAPPING)), NavigatorAction.CANCEL),
                    Nodes.actionNode(Nodes.anyOf(List.list(MRZCameraFragment.NAVIGATE_CAMERA_PERMISSION_SETTINGS)), NavigatorAction.PERMISSION_SETTINGS),
                    Nodes.actionNode(Nodes.anyOf(List.list(MRZCameraFragment.NAVIGATE_REQUEST_CAMERA_PERMISSION)), NavigatorAction.REQUEST_PERMISSION),
                    Nodes.actionNode(MrzCodeScannedPredicate, NavigatorAction.SCANNED)
            )
    ) {

        /**
         * The action is picked by its id, 0 to 3, matching the four companion instances. Any
         * other id does nothing.
         */
        private class NavigatorAction(private val action: Int) : Nodes.Action2<MRZScannerActivity, Any?> {
            override fun call(activity: MRZScannerActivity, event: Any?) {
                when (action) {
                    0 -> {
                        activity.onCancelScanning()
                    }
                    1 -> {
                        activity.openPermissionSettings()
                    }
                    2 -> {
                        activity.requestCameraPermission()
                    }
                    3 -> {
                        // The cast needs event to be a non-null MRZCodeScanned. The SCANNED node
                        // pairs this action with MrzCodeScannedPredicate, which accepts only that
                        // type; any other value reaching this branch would throw.
                        activity.finishWithResult((event as MRZCameraPresenter.MRZCodeScanned).mrzRecognitionResult)
                    }
                }
            }

            /**
             * Shared instances that the navigator's node list refers to; no other actions are
             * created in this class.
             */
            companion object {
                val CANCEL = NavigatorAction(0)
                val PERMISSION_SETTINGS = NavigatorAction(1)
                val REQUEST_PERMISSION = NavigatorAction(2)
                val SCANNED = NavigatorAction(3)
            }
        }

        /**
         * Returns true for any MRZCodeScanned instance, including subclasses, and false for null
         * or any other event.
         */
        object MrzCodeScannedPredicate : F<Any?, Boolean> {
            override fun f(event: Any?): Boolean = event is MRZCameraPresenter.MRZCodeScanned
        }
    }

    companion object {
        /**
         * Each constant is the single entry in one node's anyOf list, tying it to CANCEL,
         * PERMISSION_SETTINGS or REQUEST_PERMISSION in that order.
         */
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

    /**
     * Not assigned anywhere in this class. onStart hands it to the presenter, so it must be set
     * before then or the lateinit read throws.
     */
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    /**
     * Keyed by each MRZScannerConfigurationParams entry's key value, not by the enum itself. It is
     * read only in onCreateView. When it is empty, only the button colour step has an effect, and
     * it uses the accent colour.
     */
    var mrzCameraConfiguration : MutableMap<Any, Any> = HashMap()
    lateinit var mrzCameraView: MRZCameraView

    lateinit var mrzCameraPresenter: MRZCameraPresenter

    /**
     * Defaults to true, so onStart creates the player unless this is switched off first. onStop
     * and finishWithResult check it again.
     */
    var playSuccessBeep : Boolean = true

    override final val navigator = MRZCameraNavigator()

    /**
     * Non-null only between onStart and onStop while the beep is enabled, and only if creation
     * succeeded.
     */
    private var mediaPlayer: MediaPlayer? = null


    /**
     * With the beep enabled, the result is set and the activity finished only from the player's
     * completion listener. That path therefore depends on mediaPlayer, which onStart creates and
     * onStop clears.
     */
    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        if (playSuccessBeep) {
            // If mediaPlayer is null, neither the listener nor start runs, so no result is set and
            // the activity is not finished. The activity is looked up again inside the listener;
            // if the fragment is detached by then, both calls are skipped.
            mediaPlayer?.setOnCompletionListener {
                activity?.let {
                    it.setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
                }

                activity?.finish()
            }
            mediaPlayer?.start()
        }
        else {
            activity?.let {
                it.setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
            }

            activity?.finish()
        }
    }

    /**
     * Callers read the result from the "extractedFields" extra. putExtra picks its overload from
     * the static type, so MRZRecognitionResult must be a type an Intent extra accepts, such as
     * Parcelable or Serializable.
     */
    internal fun buildResultIntent(mrzRecognitionResult: MRZRecognitionResult): Intent {
        return Intent().apply {
            putExtra("extractedFields", mrzRecognitionResult)
        }
    }



    init {
        // A retained fragment survives activity recreation on configuration changes. onCreate is
        // not re-run, so injection happens once and the configuration map persists, while
        // onCreateView, onStart and onStop run again for the new activity.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if sdkUIComponent is not a DaggerSDKUIComponent.
        // NavigatorModule is given this fragment.
        DaggerCameraComponent.builder()
                .sDKUIComponent(sdkUIComponent as DaggerSDKUIComponent)
                .navigatorModule(NavigatorModule(this))
                .build()
                .inject(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the activity's inflater rather than the one passed in. With no activity the result
        // is null, and the !! below throws. attachToRoot is false because the fragment manager
        // adds the returned view itself.
        val view = activity?.layoutInflater?.inflate(
                R.layout.fragment_mrz_camera,
                container,
                false
        )

        mrzCameraView = view!!.findViewById(R.id.mrzCameraView)

        // Visits every configuration entry. All but TOP_BAR_BUTTONS_COLOR run their closure only
        // when their key is present, and each closure gets its own index.
        for (configParam in MRZScannerConfigurationParams.values()) {
            when(configParam){
                MRZScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 0)(configParam) }
                MRZScannerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 1)(configParam) }
                MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 2)(configParam) }
                MRZScannerConfigurationParams.FINDER_TEXT_HINT -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 3)(configParam) }
                MRZScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 4)(configParam) }
                MRZScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 5)(configParam) }
                MRZScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 6)(configParam) }
                MRZScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 7)(configParam) }
                MRZScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 8)(configParam) }
                MRZScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 9)(configParam) }
                MRZScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 10)(configParam) }
                MRZScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyConfigurationValueClosure(this, configParam, 11)(configParam) }
                MRZScannerConfigurationParams.FINDER_WIDTH -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyFinderSizeClosure(this, 0)(configParam) }
                MRZScannerConfigurationParams.FINDER_HEIGHT -> checkIfValuePresented(configParam) { MRZCameraFragmentApplyFinderSizeClosure(this, 1)(configParam) }
                MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    // Falls back to the accent colour when no top bar colour is configured
                    val color = if (mrzCameraConfiguration.containsKey(MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                        // A present value must be an Int colour or the cast throws. For example,
                        // 0xFFFF0000.toInt() tints all five views opaque red. Without a value,
                        // context!! throws if the fragment is detached.
                        mrzCameraConfiguration[MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else
                        ContextCompat.getColor(context!!, R.color.colorAccent)
                    mrzCameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(color)
                    mrzCameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(color)
                    mrzCameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(color)
                    mrzCameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(color)
                    mrzCameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(color)
                }
            }
        }
        return view
    }

    /**
     * Calls action only when the map holds key.key, and always passes true. The lambdas in
     * onCreateView ignore the argument, so an absent key leaves that setting untouched.
     */
    private fun checkIfValuePresented(key: MRZScannerConfigurationParams, action: (value: Boolean) -> Unit) {
        if(mrzCameraConfiguration.containsKey(key.key))
            action(true)
    }

    override fun onStart() {
        super.onStart()
        if (playSuccessBeep) {
            // MediaPlayer.create returns null when creation fails. In that case finishWithResult
            // does nothing while the beep stays enabled.
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        // The use case is handed to the presenter and the navigator is bound before resume runs.
        navigator.bind(activity)
        mrzCameraPresenter.checkCameraPermissionUseCase = checkCameraPermissionUseCase
        mrzCameraPresenter.resume(mrzCameraView)
    }

    override fun onStop() {
        super.onStop()
        // Released only under the same flag that created it. Clearing the field means a later
        // finishWithResult on the beep path finds no player.
        if (playSuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // The presenter is paused before the navigator is unbound, the reverse of the order in
        // onStart.
        mrzCameraPresenter.pause()
        navigator.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only results for the activity's camera request re-check the camera permission. Other
        // results are ignored.
        if (requestCode == MRZScannerActivity.REQUEST_CODE_CAMERA) mrzCameraPresenter.checkCameraPermission()
    }

    fun setConfiguration(configuration: HashMap<Any, Any>) {
        // Keeps the caller's map instance without copying it, so edits made before the next
        // onCreateView are seen there. A view that already exists is not updated.
        mrzCameraConfiguration = configuration
    }



}
