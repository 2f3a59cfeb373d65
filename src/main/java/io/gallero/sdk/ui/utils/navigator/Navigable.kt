package io.gallero.sdk.ui.utils.navigator

/**
 * This interface is used to provide control over the creation of the navigator to the
 * framework.
 */
interface Navigable {

    val navigator: ActivityBindingNavigator
}
