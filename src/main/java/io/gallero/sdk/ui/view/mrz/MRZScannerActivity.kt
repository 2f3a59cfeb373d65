/*
 * Hosts the MRZ camera fragment in a screen of its own. newIntent packs a configuration map into a
 * bundle of serializable values, keyed by each parameter's key string. On a first start, onCreate
 * copies into the new fragment only the keys that MRZScannerConfigurationParams knows, then adds
 * the fragment. After recreation, onCreate instead finds the fragment the fragment manager
 * restored. The remaining methods act on that fragment or on the activity: cancelling, opening the
 * app's settings page, asking for the camera permission and passing on a recognition result.
 */
package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat

import com.playstore.IlluminarePoker.R

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

import java.io.Serializable

class MRZScannerActivity : BaseActivity(), HasComponent<DaggerSDKUIComponent> {

    private lateinit var mrzCameraFragment: MRZCameraFragment

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mrz_camera)
        if (savedInstanceState == null) {
            mrzCameraFragment = MRZCameraFragment()
            if (intent.hasExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM)) {
                val configurationBundle = intent.getBundleExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM)
                // Only the MRZ scanner's own parameters are passed on.
                val knownConfigurationParams = HashMap<Any, Any>()
                // Keys are matched as the strings newIntent wrote. Other keys in the bundle are
                // dropped, and a known key stored with a null value makes the !! throw.
                MRZScannerConfigurationParams.values()
                        .filter { configurationBundle.containsKey(it.key) }
                        .forEach { knownConfigurationParams[it.key] = configurationBundle[it.key]!! }
                mrzCameraFragment.setConfiguration(knownConfigurationParams)
            }
            addFragment(R.id.fragmentContainer, mrzCameraFragment, MRZ_CAMERA_FRAGMENT_TAG)
        } else {
            // This relies on the fragment manager having restored the fragment added under this
            // tag; if it is absent, the cast throws.
            mrzCameraFragment = supportFragmentManager.findFragmentByTag(MRZ_CAMERA_FRAGMENT_TAG) as MRZCameraFragment
        }
    }

    fun openPermissionSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    fun requestCameraPermission() {
        // The permission is requested through the fragment, so the fragment receives the answer.
        // When the system says a rationale should be shown, nothing is requested here.
        if (mrzCameraFragment.activity != null &&
                !ActivityCompat.shouldShowRequestPermissionRationale(mrzCameraFragment.activity!!, Manifest.permission.CAMERA)) {
            mrzCameraFragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
        }
    }

    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        mrzCameraFragment.finishWithResult(mrzRecognitionResult)
    }

    companion object {
        private const val EXTRA_SCANNER_CONFIGURATION_CUSTOM = "CUSTOM_CONFIGURATION"
        private const val MRZ_CAMERA_FRAGMENT_TAG = "MRZCameraFragmentTAG"
        internal const val REQUEST_CODE_CAMERA = 2726

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: Map<MRZScannerConfigurationParams, Any>): Intent =
                Intent(context, MRZScannerActivity::class.java).apply {
                    val bundle = Bundle()
                    // Every value must be Serializable, or this cast throws before the activity is
                    // started.
                    scannerConfiguration.forEach { bundle.putSerializable(it.key.key, it.value as Serializable) }
                    putExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM, bundle)
                }
    }

    override fun getComponent(): DaggerSDKUIComponent = sdkUIComponent
}
