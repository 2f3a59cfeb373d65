/*
 * Hosts CameraFragment as the scanner screen and returns its outcome. finishWithResult sends the
 * snapped pages back under SNAPPED_PAGES_EXTRA, and onCancelSnapping returns a cancelled result.
 * Callers build the start intent with newIntent, which packs the scanner configuration into a
 * bundle; onCreate reads back only keys known to DocumentScannerConfigurationParams and hands them
 * to the fragment. The activity also opens the app's settings page and asks for the camera
 * permission through the fragment.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import com.playstore.IlluminarePoker.R
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import java.io.Serializable
import java.util.HashMap

class DocumentScannerActivity : BaseActivity(), HasComponent<DaggerSDKUIComponent> {

    companion object{
        /** The extra of the result intent that holds the snapped pages. */
        const val SNAPPED_PAGES_EXTRA = "snappedPages"

        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: DocumentScannerConfiguration): Intent {
            val intent = Intent(context, DocumentScannerActivity::class.java)
            val bundle : Bundle = Bundle()
            for ((key, value) in documentScannerConfiguration.getCameraConfiguration()) {
                // Each configuration value is cast to Serializable; a value that is not
                // Serializable throws ClassCastException here.
                bundle.putSerializable(key, value as Serializable)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }

    private lateinit var cameraFragment: CameraFragment

    fun onCancelSnapping() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun finishWithResult(snappedPages: List<Page>) {
        // The list is copied into an ArrayList because this extra requires one.
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(SNAPPED_PAGES_EXTRA, ArrayList(snappedPages)))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // On recreation the fragment manager restores the added fragment, so it is looked up by
        // tag instead of being built again; the tag must match the one passed to addFragment.
        if (savedInstanceState == null) {
            cameraFragment = CameraFragment()
            if (intent.hasExtra("CUSTOM_CONFIGURATION")) {
                val customBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
                var configurationMap = HashMap<String, Any>()
                // Keys in the bundle that are not listed in DocumentScannerConfigurationParams are
                // dropped.
                val scannerConfigurationParams = DocumentScannerConfigurationParams.values()
                //take only configurations, provided by user
                scannerConfigurationParams
                        .filter { customBundle.containsKey(it.key) }
                        .forEach { configurationMap.put(it.key, customBundle.get(it.key)) }
                //set the user-defined configuration
                cameraFragment.setConfiguration(configurationMap)
            }
            addFragment(R.id.fragmentContainer, cameraFragment, "CameraFragmentTAG")
        } else {
            cameraFragment = supportFragmentManager.findFragmentByTag("CameraFragmentTAG") as CameraFragment
        }
    }

    fun openPermissionSettings() {
        // Opens this app's page in the system settings, where its permissions can be changed.
        val intent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun requestCameraPermission() {
        val cameraFragment = cameraFragment
        cameraFragment.activity?.let {
            // The request is made only when no rationale is due; otherwise nothing is requested
            // here. Requesting through the fragment delivers the result to the fragment's
            // permission callback.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)) {
                cameraFragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 2727)
            }
        }
    }

    override fun getComponent(): DaggerSDKUIComponent {
        return sdkUIComponent
    }
}
