/*
 * Checks what the watch face draws and how long it holds the screen, with the clock fixed at
 * 13:05:09 UTC and preferences cleared. Frames go into a canvas that paints nothing and only
 * records the text of each drawText call and the colour filter of each drawBitmap call. Battery
 * levels arrive as broadcasts, while ambient mode and taps arrive as the host's calls on the
 * engine.
 */
package com.melmenia.primary.watch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.support.wearable.watchface.CanvasWatchFaceService
import com.melmenia.primary.utility.PreferencesManager
import com.melmenia.primary.utility.WakeLockManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration
import java.util.TimeZone

/** Starts the watch face as the Wear OS host does: a 454-px round face, made visible. */
fun startWatchFace(): MyWatchFace.Engine {
    // The calls follow the host's order: the engine is created, then given its surface size, then
    // made visible. The wake-lock test relies on the face holding the screen once it becomes
    // visible.
    val engine = Robolectric.buildService(MyWatchFace::class.java).create().get().onCreateEngine()
    engine.onCreate(engine.surfaceHolder)
    engine.onSurfaceChanged(engine.surfaceHolder, PixelFormat.RGBA_8888, 454, 454)
    engine.onVisibilityChanged(true)
    return engine
}

/** Records the text that the face draws, and the colour filter of each bitmap. */
class RecordingCanvas : Canvas(Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888)) {
    /**
     * Only the drawText and drawBitmap overloads overridden below are recorded, and neither calls
     * super, so the bitmap stays blank.
     */
    val texts = mutableListOf<String>()
    val bitmapFilters = mutableListOf<ColorFilter?>()

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        texts += text
    }

    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
        bitmapFilters += paint?.colorFilter
    }
}

// the app's own classes are instrumented so that their System.currentTimeMillis() reads Robolectric's clock
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melmenia.primary"])
class MyWatchFaceTest {

    @Before
    fun fixClockAndPreferences() {
        // UTC keeps the expected digits the same whatever the machine's time zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        SystemClock.setCurrentTimeMillis(1773493509000) // Saturday 14 March 2026, 13:05:09 UTC
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication())
        PreferencesManager.instance.clear()
    }

    private fun draw(engine: MyWatchFace.Engine) = RecordingCanvas().also { engine.onDraw(it, Rect(0, 0, 454, 454)) }

    private fun sendBatteryLevel(level: Int) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        // Runs the registered receivers before the next frame is drawn.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun interactiveFrameDrawsTimeDateAndBattery() {
        val engine = startWatchFace()
        sendBatteryLevel(100)

        // 13:05:09 comes out one character per call, with zeros drawn as the letter O. The date
        // parts follow, then level 100 as 1OO.
        assertEquals(
            listOf("1", "3", ":", "O", "5", ":", "O", "9", "1", "4", "sat", "2026", "mar", "1OO"),
            draw(engine).texts
        )
    }

    @Test
    fun ambientFrameDrawsHoursAndMinutesOnly() {
        val engine = startWatchFace()
        engine.onAmbientModeChanged(true)

        val canvas = draw(engine)

        // Only hours and minutes are drawn, and no bitmap reaches the recorded drawBitmap
        // overload.
        assertEquals(listOf("1", "3", ":", "O", "5"), canvas.texts)
        assertTrue(canvas.bitmapFilters.isEmpty())
    }

    @Test
    fun twelveHourFormatDrawsAnAmPmLabel() {
        PreferencesManager.instance.setValue(PreferencesManager.KEY_USER_TIME_FORMAT, "12h")
        val engine = startWatchFace()

        val texts = draw(engine).texts

        // In 12-hour format, hour 13 is drawn as O1, and the am/pm label follows at position 8.
        assertEquals(listOf("O", "1", ":", "O", "5", ":", "O", "9"), texts.take(8))
        assertTrue(texts[8] in setOf("am", "pm"))
    }

    @Test
    fun batteryBroadcastIsDrawnAndTintsTheBattery() {
        val engine = startWatchFace()
        sendBatteryLevel(15)

        val canvas = draw(engine)

        // A level of 15 out of 100 draws as 1 and 5, and it gives the last bitmap a multiply tint
        // in that colour.
        assertEquals(listOf("1", "5"), canvas.texts.takeLast(2))
        assertEquals(PorterDuffColorFilter(Color.parseColor("#F43B3B"), PorterDuff.Mode.MULTIPLY), canvas.bitmapFilters.last())
    }

    @Test
    fun becomingVisibleAndTappingTheLeftArrowHoldTheScreenForTheChosenTime() {
        // Sets WakeLockManager's static wakeLockManager field to null by reflection, so a value
        // left there by an earlier test in the same process is not reused.
        WakeLockManager::class.java.getDeclaredField("wakeLockManager").apply { isAccessible = true }.set(null, null)
        PreferencesManager.instance.setValue(PreferencesManager.KEY_SCREEN_TIME, "30")
        val engine = startWatchFace()
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertScreenHeldFor30Seconds(wakeLock)

        // The tap lands at x 50, y 227, on the left and halfway down the 454-pixel face. The same
        // lock is checked again, so the tap must hold it for a fresh 30 seconds.
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, 50, 227, 0)

        assertScreenHeldFor30Seconds(wakeLock)
    }

    private fun assertScreenHeldFor30Seconds(wakeLock: android.os.PowerManager.WakeLock) {
        assertTrue(wakeLock.isHeld)
        // After 29 seconds the lock is still held; after two more, 31 in all, it has been
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(wakeLock.isHeld)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(wakeLock.isHeld)
    }
}
