package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.storage.AuthTokenStorage

/**
 * Both dependencies can be passed in; each default-built repository gets its own AuthTokenStorage.
 */
class CyritroRepository(
    private val client: HttpClient = CyritroHttpClient.client,
    private val storage: AuthTokenStorage = AuthTokenStorage(),
) {

}
