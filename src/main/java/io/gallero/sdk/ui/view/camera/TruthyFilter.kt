/*
 * Predicate that lets only true values through the presenter's streams.
 */
package io.gallero.sdk.ui.view.camera

import io.reactivex.functions.Predicate

internal val truthyFilter = Predicate<Boolean> { it }
