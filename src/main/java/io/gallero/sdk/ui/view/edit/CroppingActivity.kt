/*
 * Hosts one EditPolygonFragment and passes cropping options to it. newIntent packs the
 * configuration map into a Bundle extra. On first creation, onCreate reads back the keys listed in
 * CroppingConfigurationParams and hands them to the fragment before adding it. A recreated
 * activity instead picks up the fragment that the fragment manager restored.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import java.io.Serializable

class CroppingActivity : BaseActivity(), HasComponent<DaggerSDKUIComponent> {

    companion object {

        const val CUSTOM_CONFIGURATION_EXTRA = "CUSTOM_CONFIGURATION"


        @JvmStatic
        fun newIntent(context: Context, croppingConfiguration: CroppingConfiguration): Intent {
            val intent = Intent(context, CroppingActivity::class.java)
            val bundle = Bundle()
            // Each entry is stored under its own key; a value that is neither Parcelable nor
            // Serializable makes the cast throw ClassCastException.
            croppingConfiguration.editPolygonConfiguration.forEach {
                val value = it.value
                if (value is Parcelable) bundle.putParcelable(it.key, value) else bundle.putSerializable(it.key, value as Serializable)
            }
            intent.putExtra(CUSTOM_CONFIGURATION_EXTRA, bundle)
            return intent
        }

    }

    /**
     * addFragment and findFragmentByTag both use this tag, so the lookup after recreation finds
     * the fragment only if the strings match.
     */
    private val TAG_EDIT_POLYGON_FRAGMENT = "EditPolygonFragmentTAG"

    private lateinit var editPolygonFragment: EditPolygonFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_layout)

        // Only a fresh start builds and adds the fragment; after recreation the fragment manager
        // has already restored it, so adding another would stack a second copy.
        if (savedInstanceState == null) {

            editPolygonFragment = EditPolygonFragment()

            if (intent.hasExtra(CUSTOM_CONFIGURATION_EXTRA)) {
                val b = intent.getBundleExtra(CUSTOM_CONFIGURATION_EXTRA)!!

                val map = HashMap<String, Any>()
                // Extra keys not listed in CroppingConfigurationParams are dropped, and listed
                // keys missing from the bundle are simply left out of the map.
                for (param in CroppingConfigurationParams.values())
                    if (b.containsKey(param.key))
                        map[param.key] = b.get(param.key)!!

                editPolygonFragment.setConfiguration(map)
            }

            addFragment(R.id.fragmentContainer, editPolygonFragment, TAG_EDIT_POLYGON_FRAGMENT)

        } else {
            editPolygonFragment = supportFragmentManager
                    .findFragmentByTag(TAG_EDIT_POLYGON_FRAGMENT) as EditPolygonFragment
        }
    }

    override fun getComponent(): DaggerSDKUIComponent = sdkUIComponent

}
