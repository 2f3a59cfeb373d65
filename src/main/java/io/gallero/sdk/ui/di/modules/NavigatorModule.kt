/*
 * Dagger module binding ActivityBindingNavigator to the navigator of the Navigable supplied when
 * the module is constructed.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.utils.navigator.Navigable

@Module
class NavigatorModule(private val navigable: Navigable) {
    @Provides
    fun providesNavigator(): ActivityBindingNavigator = navigable.navigator
}
