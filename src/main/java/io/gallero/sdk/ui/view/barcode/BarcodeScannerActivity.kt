/*
 * Hosts the barcode camera fragment, hands it the scanner configuration and passes permission and
 * result calls through to it. newIntent packs the configuration map into a Bundle of Serializable
 * values under one extra. On first creation onCreate builds the fragment, keeps only the known
 * configuration keys from that Bundle, sets them, and adds the fragment under a tag. On recreation
 * it finds the fragment again by that tag. The other methods call the fragment, so they only work
 * after onCreate has run.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.BaseActivity

import java.io.Serializable

class BarcodeScannerActivity: BaseActivity(), HasComponent<DaggerSDKUIComponent> {

    /**
     * Assigned in both branches of onCreate; any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var barcodeCameraFragment: BarcodeCameraFragment

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_camera)
        // On recreation the fragment manager restores the fragment itself, so building and adding
        // a new one here would add a second copy.
        if (savedInstanceState == null) {
            barcodeCameraFragment = BarcodeCameraFragment()
            if (intent.hasExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM)) {

                // Example: a bundle with one BarcodeScannerConfigurationParams key and one
                // unrelated key gives a one-entry map, and the unrelated key is dropped.
                val configurationBundle = intent.getBundleExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM)

                // Filter only barcode-scanner specific parameters!

                val knownConfigurationParams: Map<String, Any> =
                        BarcodeScannerConfigurationParams.values()
                                .filter { configurationBundle.containsKey(it.key) }
                                .associate { it.key to configurationBundle[it.key] }

                // Set the custom configuration
                barcodeCameraFragment.setConfiguration(knownConfigurationParams)
            }
            addFragment(R.id.fragmentContainer, barcodeCameraFragment, BARCODE_CAMERA_FRAGMENT_TAG)
        } else {
            // Depends on the fragment added in the first-creation branch being restored under the
            // same tag.
            barcodeCameraFragment = supportFragmentManager.findFragmentByTag(BARCODE_CAMERA_FRAGMENT_TAG) as BarcodeCameraFragment
        }
    }

    /**
     * Opens the system app-details screen for this package so the user can grant the camera
     * permission by hand.
     */
    fun openPermissionSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * Asks for the permission only when no rationale is due; when
     * shouldShowRequestPermissionRationale returns true, nothing is requested here.
     */
    fun requestCameraPermission() {
        if (barcodeCameraFragment.activity != null &&
                !ActivityCompat.shouldShowRequestPermissionRationale(barcodeCameraFragment.activity!!, Manifest.permission.CAMERA)) {
            // The request goes through the fragment, so its result arrives at the fragment tagged
            // with REQUEST_CODE_CAMERA.
            barcodeCameraFragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
        }
    }

    fun finishWithResult(barcodeScanningResult: BarcodeScanningResult) {
        barcodeCameraFragment.finishWithResult(barcodeScanningResult)
    }

    companion object {
        private const val EXTRA_SCANNER_CONFIGURATION_CUSTOM = "CUSTOM_CONFIGURATION"
        private const val BARCODE_CAMERA_FRAGMENT_TAG = "BarcodeCameraFragmentTAG"
        /**
         * Internal so code in the same module can match this code in the permission result.
         */
        internal const val REQUEST_CODE_CAMERA = 2728

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
                Intent(context, BarcodeScannerActivity::class.java).apply {
                    val bundle = Bundle()
                    // Each value is cast to Serializable, so a value that is not Serializable
                    // throws ClassCastException while the intent is built.
                    scannerConfiguration.getBarcodeCameraConfiguration().forEach { bundle.putSerializable(it.key , it.value as Serializable) }
                    putExtra(EXTRA_SCANNER_CONFIGURATION_CUSTOM, bundle)
                }
    }

    /**
     * Returns the base activity's sdkUIComponent to callers that use this activity as a
     * HasComponent.
     */
    override fun getComponent(): DaggerSDKUIComponent = sdkUIComponent
}
