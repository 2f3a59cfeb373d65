/*
 * Lets fragments reach their host activity's UI component. Each read casts the activity to
 * HasComponent and its component to DaggerSDKUIComponent, and it throws if the fragment is
 * detached or either cast fails.
 */
package io.gallero.sdk.ui.view.base

import android.support.v4.app.Fragment
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent

abstract class BaseFragment : Fragment() {
    protected val sdkUIComponent: Any?
        get() {
            val activity = activity
                    ?: throw TypeCastException("null cannot be cast to non-null type io.gallero.sdk.ui.di.HasComponent<C>")
            // Class.cast throws ClassCastException for a wrong type but passes null through
            // unchanged.
            return DaggerSDKUIComponent::class.java.cast((activity as HasComponent<*>).component)
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
