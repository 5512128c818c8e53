/*
 * Drives the settings activity through its window the way a finger would. It checks what the lists
 * show, what lands in PreferencesManager and which activities get started. Each test starts from
 * cleared preferences, builds the activity and idles the main looper, then taps views found by
 * their exact text. Lists are read back as the flat, layout-order texts of their TextViews, header
 * first.
 */
package com.melmenia.primary.config

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melmenia.primary.R
import com.melmenia.primary.utility.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// tall enough for every row of the lists below their centred headers
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ActivityConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearPreferences() {
        PreferencesManager.initializeInstance(app)
        // Cleared before every test so the settings show their defaults, such as 5 second and 24h,
        // and an unset key reads as an empty string.
        PreferencesManager.instance.clear()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle
     * afterwards lets posted work finish before any view is looked up.
     */
    private fun start(intent: Intent = Intent(app, ActivityConfig::class.java)): Activity =
        Robolectric.buildActivity(ActivityConfig::class.java, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Index 0 is the header, index 2 the screen time value and index 4 the time format value, as
     * the first test's expected list shows.
     */
    private fun settings(activity: Activity) = texts(activity.findViewById(R.id.setting_list))

    /** A finger down and up on the middle of [view], through the activity's window. */
    private fun tap(activity: Activity, view: View) {
        // Window coordinates are what the decor view's dispatch expects, so the event passes
        // through every parent that may intercept it, such as a swipe-to-dismiss layout.
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val x = location[0] + view.width / 2f
        val y = location[1] + view.height / 2f
        touch(activity, MotionEvent.ACTION_DOWN, x, y)
        touch(activity, MotionEvent.ACTION_UP, x, y)
        idle()
    }

    /**
     * Throws if no view shows exactly that text.
     */
    private fun tap(activity: Activity, text: String) = tap(activity, findText(activity.window.decorView, text)!!)

    private fun touch(activity: Activity, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun settingsListShowsTheHeaderAndTheRows() {
        assertEquals(
            listOf("Settings", "Screen Time", "5 second", "Time Format", "24h", "More Dials"),
            settings(start())
        )
    }

    @Test
    fun settingsComeBackOnceWhenTheSystemRestoresTheScreen() {
        // State saved by a first activity is fed to a second activity's setup, which is the path a
        // restored screen takes.
        val saved = Bundle().also { Robolectric.buildActivity(ActivityConfig::class.java).setup().saveInstanceState(it) }
        // after the process is killed, the saved state comes back through a Parcel
        val parcel = Parcel.obtain().apply { writeBundle(saved); setDataPosition(0) }
        // readBundle needs a class loader that can load the parcelled classes in the saved state.
        val activity = Robolectric.buildActivity(ActivityConfig::class.java).setup(parcel.readBundle(app.classLoader)).get()
        idle()

        // One fragment means the restored fragment is not joined by a second, freshly added one.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertEquals(listOf("Settings", "Screen Time", "5 second", "Time Format", "24h", "More Dials"), settings(activity))
    }

    @Test
    fun choosingAScreenTimeStoresItAndShowsItInSettings() {
        val activity = start()
        tap(activity, "Screen Time")
        // Cancelling the first prompt must leave the default value in place.
        tap(activity, activity.findViewById(R.id.btn_cancel))
        assertEquals("5 second", settings(activity)[2])

        tap(activity, "Screen Time")
        // Confirming opens the list of five durations below its header.
        tap(activity, activity.findViewById(R.id.btn_ok))
        assertEquals(
            listOf("Screen Time", "5 Second", "10 Second", "15 Second", "30 Second", "60 Second"),
            texts(activity.findViewById(R.id.screen_time_list))
        )
        tap(activity, "30 Second")

        // Choosing 30 Second stores "30" under the screen time key and "604" under the id key, and
        // the settings row then shows the value in lower case.
        assertEquals("30", PreferencesManager.instance.getValue(PreferencesManager.KEY_SCREEN_TIME))
        assertEquals("604", PreferencesManager.instance.getValue(PreferencesManager.KEY_SCREEN_TIME_ID))
        assertEquals("30 second", settings(activity)[2])
    }

    @Test
    fun swipingTheScreenTimeListAwayReturnsToSettings() {
        val activity = start()
        tap(activity, "Screen Time")
        tap(activity, activity.findViewById(R.id.btn_ok))

        // The drag starts near the left edge and moves 280 pixels right. The layout follows it
        // once it passes the touch slop, and the release counts as a dismissal only if 280 exceeds
        // a third of the layout's width.
        val y = 500f
        touch(activity, MotionEvent.ACTION_DOWN, 20f, y)
        touch(activity, MotionEvent.ACTION_MOVE, 150f, y)
        touch(activity, MotionEvent.ACTION_MOVE, 300f, y)
        touch(activity, MotionEvent.ACTION_UP, 300f, y)
        idle()

        assertEquals("Settings", settings(activity)[0])
        // Leaving the list by swipe stores nothing.
        assertEquals("", PreferencesManager.instance.getValue(PreferencesManager.KEY_SCREEN_TIME))
    }

    @Test
    fun choosingATimeFormatStoresItAndShowsItInSettings() {
        val activity = start()
        tap(activity, "Time Format")
        // The time format options sit in the view whose id is color_list.
        assertEquals(listOf("Time Format", "12h", "24h"), texts(activity.findViewById(R.id.color_list)))
        tap(activity, "12h")

        assertEquals("12h", PreferencesManager.instance.getValue(PreferencesManager.KEY_USER_TIME_FORMAT))
        assertEquals("12h", settings(activity)[4])
    }

    @Test
    fun moreDialsOpensTheStoreOrToastsWhenNothingCanOpenIt() {
        val activity = start()
        tap(activity, "More Dials")
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", intent.dataString)

        // From here on, startActivity throws when no activity resolves the intent, which sends the
        // second tap down the toast path.
        shadowOf(app).checkActivities(true)
        tap(activity, "More Dials")
        assertEquals("Unable to load, Please try again later!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storeLinkOpensTheMarketOrElseTheWebStore() {
        // With KEY_URL set, the activity opens that package's store page as it starts, and since
        // resolving is not checked yet, the market link goes through.
        start(Intent(app, ActivityConfig::class.java).putExtra(ActivityConfig.KEY_URL, "com.example.face"))
        assertEquals("market://details?id=com.example.face", shadowOf(app).nextStartedActivity.dataString)

        // Only the web store link gets a resolver. Once checking is on, the market link fails and
        // the activity falls back to this one.
        val webStore = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.face"))
        shadowOf(app.packageManager).addResolveInfoForIntent(
            webStore, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        shadowOf(app).checkActivities(true)
        // Drops the intents left from the first start, so the next read returns the second start's
        // intent.
        shadowOf(app).clearNextStartedActivities()
        start(Intent(app, ActivityConfig::class.java).putExtra(ActivityConfig.KEY_URL, "com.example.face"))
        assertEquals(webStore.dataString, shadowOf(app).nextStartedActivity.dataString)
    }
}

/** The texts of the TextViews under [view] that show any, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOfNotNull(view.text.toString().ifEmpty { null })
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Searches depth-first and returns the first view whose text matches exactly, or null when none
 * does.
 */
private fun findText(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}
