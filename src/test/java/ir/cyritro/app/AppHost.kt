package ir.cyritro.app

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

/**
 * Does the host's part that Robolectric leaves out: Android starts the content providers that the
 * manifest declares (the libraries' initializers among them) before any activity.
 */
class AppHost : ExternalResource() {
    public override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }
}
