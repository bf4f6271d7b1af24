package ir.cyritro.app.platform

import android.app.Activity
import android.content.Context

/**
 * Holds the application context and the currently shown activity.
 */
object AndroidAppContext {
    /**
     * Must be assigned before first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Null whenever no activity is currently shown.
     */
    var currentActivity: Activity? = null
}
