package io.gallero.sdk.persistence

import android.app.Application
import java.io.File

/**
 * Page storage in the app's private files folder: one folder per page under `gallero_pages`.
 */
class InternalPageStorage(private val application: Application) : PageStorageBase(application) {

    override fun getPagesDirectory(): File = getPagesDirectory(application)

    override fun getPagesDirectory(context: Application): File =
            File(context.filesDir, "gallero_pages").apply { mkdirs() }
}
