/*
 * Keeps process-wide page storage settings in a companion object and creates InternalPageStorage
 * instances bound to the given application.
 */
package io.gallero.sdk.module

import android.app.Application
import io.gallero.sdk.persistence.InternalPageStorage
import io.gallero.sdk.persistence.PageStorageSettings

class InternalPageStorageFactory(private val application: Application) {
    companion object {
        /**
         * Shared by every instance of the factory; null means no override has been set.
         */
        private var settings: PageStorageSettings? = null

        /**
         * Overrides the default storage settings.
         */
        @JvmStatic
        fun setSettings(pageStorageSettings: PageStorageSettings?) {
            settings = pageStorageSettings
        }

        /**
         * Return storage settings.
         */
        @JvmStatic
        fun getSettings() : PageStorageSettings {
            // When unset, a fresh default is built on each call, so callers never receive null.
            return settings ?: PageStorageSettings.Builder().build()
        }
    }

    fun createPageStorage(): InternalPageStorage {
        return InternalPageStorage(application)
    }
}
