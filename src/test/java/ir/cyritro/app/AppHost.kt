/*
 * A JUnit rule that runs before each test. It first starts every content provider the app's
 * manifest declares, the way a real process start would. It then makes the storage of Api,
 * AuthService and AuthState lazy again, so each holder builds a new AuthTokenStorage on its next
 * use within the current test.
 */
package ir.cyritro.app

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import ir.cyritro.app.network.Api
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.storage.AuthTokenStorage
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

/**
 * Does the host's part that Robolectric leaves out: Android starts the content providers that the
 * manifest declares (the libraries' initializers among them) before any activity. Robolectric makes a
 * new application for each test in one process, so the app's objects that bind their settings store
 * once (Api, AuthService, AuthState) are bound again, as they are in a new process.
 */
class AppHost : ExternalResource() {
    public override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // GET_PROVIDERS is what fills PackageInfo.providers; without it the list is null, and
        // orEmpty then starts nothing.
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        // This is the sentinel Kotlin's lazy holds before its first read. Writing it back into
        // _value marks the lazy as not yet computed.
        val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        for (holder in listOf(Api, AuthService, AuthState)) {
            val lazy = holder.javaClass.getDeclaredField("storage\$delegate").apply { isAccessible = true }.get(holder)
            // The initializer is replaced before the value is cleared. The next read of storage
            // then runs this lambda and yields a new AuthTokenStorage instead of the one cached by
            // an earlier test.
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, { AuthTokenStorage() })
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
        }
    }
}
