/*
 * Shows a list of settings on a wearable recycler view, with a header row, and opens a different
 * screen for each of the first three rows. The list comes from the fragment arguments built by
 * newInstance and is read in onCreate. It is bound to the adapter in initView once the view
 * exists. onSettingChange swaps in a new list, which updates both the adapter and the list that
 * taps are matched against.
 */
package com.melmenia.primary.config.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.wearable.view.WearableRecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melmenia.primary.R
import com.melmenia.primary.config.ActivityConfig
import com.melmenia.primary.config.SettingItemClickListener
import com.melmenia.primary.config.format.TimeFormatFragment
import com.melmenia.primary.config.timeout.WarningDialogFragment
import com.melmenia.primary.model.Settings
import com.melmenia.primary.uitility.OffsettingHelper
import com.melmenia.primary.uitility.RecyclerItemClickListener
import com.melmenia.primary.utility.PreferencesManager

class SettingsFragment : Fragment(), ISettingItemChangeListener {
    private val TAG = javaClass.simpleName
    /**
     * Backs both the adapter and the tap handler, so an adapter position p maps to index p-1 here;
     * the two must hold the same list.
     */
    private var settingsList: List<Settings>? = null
    private var adapterConfig: SettingsAdapter? = null
    private var rootView: View? = null

    private var settingItemClickListener: SettingItemClickListener? = null

    companion object {

        /**
         * Key under which newInstance stores the settings list and onCreate reads it back.
         */
        private const val ARG_SETTINGS = "isPremium"

        /**
         * Passing the list through arguments rather than a constructor lets the fragment rebuild
         * it after the system recreates the fragment.
         */
        fun newInstance(settings: ArrayList<Settings>): SettingsFragment {
            val fragment = SettingsFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARG_SETTINGS, settings)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            settingsList = arguments?.getParcelableArrayList<Settings>(ARG_SETTINGS)
        }
        // The host activity must implement SettingItemClickListener, otherwise this cast throws
        // ClassCastException.
        settingItemClickListener = activity as SettingItemClickListener
        PreferencesManager.initializeInstance(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * initView is called here, after onCreateView, so requireView() already returns the inflated
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val offsetHelper = OffsettingHelper()
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).setHasFixedSize(true)
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).setCenterEdgeItems(true)
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).setFitsSystemWindows(true)
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).bezelWidth = 0.8f
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).setOffsettingHelper(offsetHelper)


        // A null settingsList gives the adapter a count of 0, so no rows, and therefore no taps,
        // appear.
        adapterConfig = SettingsAdapter(settingsList, context!!)
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).adapter = adapterConfig

        requireView().findViewById<WearableRecyclerView>(R.id.setting_list)
            .addOnItemTouchListener(
                RecyclerItemClickListener(
                    context!!,
                    object : RecyclerItemClickListener.OnItemClickListener {
                        // The position counts the header at 0, so the first setting is at position
                        // 1.
                        override fun onItemClick(view: View, position: Int) {
                            // Position 0 is the header.
                            if(position == 0){
                                    return
                            }
                            // This throws if settingsList is null, but with a null list there are
                            // no rows to tap.
                            val setting = settingsList!![position-1]
                            Log.e(TAG,"setting item: "+setting.toString())
                            // Dispatch goes by row index, not by the setting's content. For
                            // example, a tap at position 3 gives index 2 and opens the store page.
                            // Indexes above 2 do nothing.
                            when(position-1){


                                0->{
                                    (activity as ActivityConfig).addFragment(WarningDialogFragment.newInstance(), "Warning fragment", true, true)

                                }
                                1 -> {
                                    (activity as ActivityConfig).addFragment(TimeFormatFragment.newInstance(), "Format fragment", true, true)
                                }
                                2-> {
                                    try {
                                        // This fails when the watch has no app that can handle the
                                        // view intent.
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                                            )
                                        )
                                    } catch (anfe: ActivityNotFoundException) {
                                        Toast.makeText(
                                            context,
                                            "Unable to load, Please try again later!",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                    })
            )
    }




    override fun onSettingChange(settings: ArrayList<Settings>) {
        // If initView has not run yet, a fresh adapter is built from the new list.
        if (adapterConfig == null) {
            adapterConfig = SettingsAdapter(settings, requireContext())
        }
        // settingsList is updated so that taps keep indexing into the same list the adapter
        // displays.
        settingsList = settings
        adapterConfig?.setData(settings)
        // notifyDataSetChanged rebinds every row, header included, because the header shifts every
        // data position by one.
        adapterConfig?.notifyDataSetChanged()
        // requireView() throws if this is called while the fragment has no view.
        requireView().findViewById<WearableRecyclerView>(R.id.setting_list).invalidate()
    }

}
