/*
 * Hosts the Compose UI. On create it draws behind a transparent dark status bar and records the
 * application context and this activity in AndroidAppContext. It then starts PlatformBilling,
 * queries purchases once setup reports success, and shows App. Activity results are offered to the
 * billing client first. onResume and onDestroy keep currentActivity pointing at a live instance,
 * and onDestroy also disposes the billing client.
 */
package ir.cyritro.app

import android.graphics.Color
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import ir.cyritro.app.platform.AndroidAppContext
import ir.cyritro.app.platform.PlatformBilling

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        AndroidAppContext.appContext = applicationContext
        AndroidAppContext.currentActivity = this
        PlatformBilling.initialize { success, _ ->
            if (success) PlatformBilling.queryPurchases { }
        }
        setContent {
            App()
        }
    }

    @Deprecated("Android billing callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        if (PlatformBilling.client.handleActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        AndroidAppContext.currentActivity = this
    }

    override fun onDestroy() {
        // This identity check matters when a newer instance has already registered itself in
        // onResume: destroying this older one must not clear it.
        if (AndroidAppContext.currentActivity === this) {
            AndroidAppContext.currentActivity = null
        }
        PlatformBilling.client.dispose()
        super.onDestroy()
    }
}
