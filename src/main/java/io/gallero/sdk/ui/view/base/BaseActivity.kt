/*
 * Gives activities a lazily built UI component and a helper for adding fragments. The component is
 * built on first access rather than at construction, because application is only available once
 * the activity is attached.
 */
package io.gallero.sdk.ui.view.base

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import net.syvodor.snap.process.RxModule

abstract class BaseActivity : AppCompatActivity() {
    protected val sdkUIComponent: DaggerSDKUIComponent by lazy {
        // The !! throws NullPointerException if the SDK component is null, so the SDK must provide
        // one before any subclass first reads sdkUIComponent.
        DaggerSDKUIComponent.builder()
                .rXModule(RxModule())
                .sdkComponent(GalleroSDK(application).getSdkComponent()!!)
                .build() as DaggerSDKUIComponent
    }

    protected fun addFragment(containerId: Int, fragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // An empty tag adds the fragment untagged, so findFragmentByTag cannot locate it; any
        // other string is registered as its tag.
        if (tag == "")transaction.add(containerId, fragment)
        else transaction.add(containerId, fragment, tag)
        // commit is asynchronous, so the fragment attaches when the manager next runs its pending
        // transactions.
        transaction.commit()
    }
}
