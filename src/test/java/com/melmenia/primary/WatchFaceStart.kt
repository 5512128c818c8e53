/*
 * Renders the watch face and the settings screen to PNG files. It starts the engine as the host
 * would, draws an interactive frame, switches to ambient and draws again, then draws the settings
 * activity's whole window. Each picture is 454 by 454 pixels, which is the 227dp round screen of
 * the qualifiers at xhdpi's factor of two.
 */
package com.melmenia.primary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import com.melmenia.primary.config.ActivityConfig
import com.melmenia.primary.watch.startWatchFace
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (`mvn test -Dtest=WatchFaceStart`): does the Wear OS host's part, and writes what the watch shows to
 * target/watchface-interactive.png, target/watchface-ambient.png and target/config.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-xhdpi")
class WatchFaceStart {

    @Test
    fun start() {
        val engine = startWatchFace()
        save("watchface-interactive") { engine.onDraw(it, Rect(0, 0, 454, 454)) }
        engine.onAmbientModeChanged(true)
        save("watchface-ambient") { engine.onDraw(it, Rect(0, 0, 454, 454)) }

        val activity = Robolectric.buildActivity(ActivityConfig::class.java).setup().get()
        // Runs the work the activity posted during setup, so it is in place before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()
        save("config") { activity.window.decorView.draw(it) }
    }

    private fun save(name: String, draw: (Canvas) -> Unit) {
        val bitmap = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if the
        // target folder does not exist.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/$name.png")
    }
}
