/*
 * Serves as the configuration screen. An incoming url extra first opens that package's store page.
 * The activity then builds a Wearable API client, initialises PreferencesManager and turns stored
 * values into a list of Settings rows, which SettingsFragment shows in R.id.fragment_holder. Child
 * fragments report back through SettingItemClickListener, and both onClick and onDismiss rebuild
 * the rows from preferences and replace the fragment with a new one. initSettings must run before
 * any SettingsFragment.newInstance call, because the lateinit settingsList is unset until it does.
 */
package com.melmenia.primary.config

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Wearable
import com.melmenia.primary.R
import com.melmenia.primary.config.settings.SettingsFragment
import com.melmenia.primary.model.Settings
import com.melmenia.primary.utility.PreferencesManager

class ActivityConfig : AppCompatActivity(), SettingItemClickListener {

    private val TAG = javaClass.name
    private lateinit var settingsList: ArrayList<Settings>
    private var isPremium: Boolean = false
    private lateinit var mGoogleApiClient: GoogleApiClient


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)
        // The extra holds the package id stored under KEY_URL; without it the activity just shows
        // its settings.
        val url =  intent.getStringExtra(KEY_URL)
        if (url!=null){
            try {
                // Tries the store app's market: scheme first; if no installed app handles that
                // intent, the ActivityNotFoundException branch opens the https store page instead.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$url")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$url")
                    )
                )
            }
        }



        // The client gets connection, suspension and failure callbacks that only log what they
        // receive.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(connectionHint: Bundle?) {
                    Log.d(TAG, "onConnected: $connectionHint")
                }

                override fun onConnectionSuspended(cause: Int) {
                    Log.d(TAG, "onConnectionSuspended: $cause")
                }
            })
            .addOnConnectionFailedListener(object : GoogleApiClient.OnConnectionFailedListener {
                override fun onConnectionFailed(result: ConnectionResult) {
                    Log.d(TAG, "onConnectionFailed: $result")
                }
            })
            // Request access only to the Wearable API
            .addApi(Wearable.API)
            .build()
        // init prefs
        PreferencesManager.initializeInstance(applicationContext)
        initSettings()

        Log.e(TAG, "adding fragment")
        // add settings fragment, unless the restored one is already there
        if (savedInstanceState == null) {
            addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment")
        }
    }

    private fun initSettings() {
        PreferencesManager.initializeInstance(applicationContext)
        // The subtitle is the stored screen time plus a unit, so with nothing stored it reads "5
        // second"; the time format row shows the stored value or "24h".
        val screenTimeSetting = Settings(
            "Screen Time", R.drawable.ic_brightness_6_grey_500_24dp, PreferencesManager.instance
                .getValue(PreferencesManager.KEY_SCREEN_TIME, "5") + " second", true
        )
        val timeFormatSetting = Settings(
            "Time Format", R.drawable.ic_access_time_grey_500_24dp, PreferencesManager.instance
                .getValue(PreferencesManager.KEY_USER_TIME_FORMAT, "24h") + "", true
        )
        val moreDialsSetting = Settings("More Dials", R.drawable.ic_turned_in_black_24dp, "", true)

        // A new list on each call keeps repeated refreshes from piling up duplicate rows; the row
        // order is Screen Time, Time Format, More Dials.
        settingsList = ArrayList()
        settingsList.add(screenTimeSetting)
        settingsList.add(timeFormatSetting)
        settingsList.add(moreDialsSetting)
    }

    private fun updateConfigDataItem(theme: Int) {
    }

    /**
     * Puts the fragment into R.id.fragment_holder, adding it on top by default or replacing what
     * is there when replace is true. With addToBackStack the transaction is recorded under the
     * same tag, so Back reverses it. commit() schedules the change rather than running it at once.
     */
    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true, replace: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()

        if (replace) {
            transaction.replace(R.id.fragment_holder, fragment, tag)
        } else {
            transaction.add(R.id.fragment_holder, fragment, tag)
        }

        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }

        transaction.commit()
    }

    override fun onClick(id: Int) {
        // A negative id skips the item update but still refreshes the list; TimeFormatFragment
        // sends 200, which passes the check.
        if (id >= 0) {
            updateConfigDataItem(id)
        }
        // update settings list
        initSettings()
        // refresh the fragment
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment", replace = true)
    }

    override fun onDismiss() {
        // update settings list
        initSettings()
        // refresh the fragment
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment", replace = true)
    }

    companion object {
        /**
         * This is the intent extra name that onCreate reads for the package id to open in the
         * store.
         */
        const val KEY_URL = "url"
    }

}
