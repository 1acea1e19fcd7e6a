/*
 * Runs the app under Robolectric against a StandInServer seeded from stubs/seed.json and saves a
 * PNG of the first screen. The server listens on fixed port 20270. The activity gets time to
 * settle, its decor view is drawn into a bitmap and written out, and the server shuts down in
 * finally even when launch or drawing throws.
 */
package com.syleza.careagapeseniorhomes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The start: the stand-in server on 127.0.0.1:20270 and MainActivity under Robolectric; writes
 * target/screenshots/launch.png of the first screen. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val server = StandInServer(File("stubs/seed.json"))
        println("stand-in server: " + server.start(20270))
        try {
            // Idles the main looper ten times for 100 ms, about one second in total, so the first
            // screen can load before it is drawn.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
                scenario.onActivity { activity ->
                    val root = activity.window.decorView
                    // The bitmap takes the decor view's laid-out width and height.
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    // mkdirs creates target/screenshots when it is missing.
                    val file = File("target/screenshots/launch.png").apply { parentFile.mkdirs() }
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("screenshot: ${file.absolutePath}")
                }
            }
        } finally {
            server.shutdown()
        }
    }
}
