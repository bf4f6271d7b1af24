/*
 * Launches MainActivity with only AppHost as its rule, then advances the main looper in steps so
 * startup work can run. It then draws the window's decor view into a bitmap and writes it as a PNG
 * to the path given by cyritro.screenshot.
 */
package ir.cyritro.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): Robolectric stands in for Android. It launches MainActivity, lets it settle
 * and saves what the screen shows to a PNG (-Dcyritro.screenshot, target/start.png by default).
 * Run alone: mvn -B test -Dtest=StartApp [-Dcyritro.server=http://127.0.0.1:8080/]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val host = AppHost()

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 50 steps × 100 ms = 5 s of main-looper time, so work posted with delays within that span
        // runs.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        val view = activity.window.decorView
        // Sized from the decor view as laid out; drawing happens off screen.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("cyritro.screenshot") ?: "target/start.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }
}
