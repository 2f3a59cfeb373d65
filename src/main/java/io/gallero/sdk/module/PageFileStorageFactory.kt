/*
 * A provider that assembles a new PageFileStorage on every get, pairing a processor from the
 * processor factory with a page storage from the injected provider.
 */
package io.gallero.sdk.module

import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor_Factory
import javax.inject.Provider

class PageFileStorageFactory(
    private val storageFactory: InternalPageStorageFactory,
    private val processorFactory: PageStorageProcessor_Factory,
    private val pageStorageProvider: Provider<PageStorage>
) : Provider<PageFileStorage> {

    override fun get(): PageFileStorage {
        // Both dependencies are requested anew on each call.
        val processor = processorFactory.get()
        val pageStorage = pageStorageProvider.get()
        return PageFileStorage(processor, pageStorage)
    }
}
