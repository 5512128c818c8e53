package com.melmenia.primary.config

import android.os.Looper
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

// tall enough for every row of the list below its centred header
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ActivityConfigTest {

    @Before
    fun clearPreferences() {
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication())
        PreferencesManager.instance.clear()
    }

    @Test
    fun settingsListShowsTheHeaderAndTheRows() {
        val activity = Robolectric.buildActivity(ActivityConfig::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf("Settings", "Screen Time", "5 second", "Time Format", "24h", "More Dials", ""),
            texts(activity.findViewById(R.id.setting_list))
        )
    }
}

/** The texts of the TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
