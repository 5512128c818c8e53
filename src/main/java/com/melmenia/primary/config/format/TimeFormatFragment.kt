/*
 * Lets the user pick a time format. A fixed list of 12h and 24h choices is shown in a
 * WearableRecyclerView through TimeFormatAdapter, inside a SwipeDismissFrameLayout. onCreate must
 * run first to capture the host as SettingItemClickListener and build the list, because
 * onActivityCreated hands that list to the adapter. Tapping a choice stores it under
 * KEY_USER_TIME_FORMAT and calls the host's onClick. Swiping the screen away calls onDismiss
 * instead.
 */
package com.melmenia.primary.config.format

import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.support.wearable.view.WearableRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melmenia.primary.R
import com.melmenia.primary.config.SettingItemClickListener
import com.melmenia.primary.model.TimeFormat
import com.melmenia.primary.uitility.OffsettingHelper
import com.melmenia.primary.uitility.RecyclerItemClickListener
import com.melmenia.primary.utility.PreferencesManager

class TimeFormatFragment : Fragment() {

    private lateinit var adapterConfig: TimeFormatAdapter
    private var settingsList: List<TimeFormat>? = null
    private var rootView: View? = null

    private var settingItemClickListener: SettingItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached by onCreate, so context!! does not throw here; the host
        // activity must implement SettingItemClickListener, or the cast below throws
        // ClassCastException.
        val context = context!!

        PreferencesManager.initializeInstance(context)

        // init the adapter callbacks
        settingItemClickListener = activity as SettingItemClickListener

        // init the detail setting list
        initDateSetting()
    }

    /**
     * List order sets the row order after the header: position 1 is 12h and position 2 is 24h.
     */
    private fun initDateSetting() {
        val ampmFormat = TimeFormat("12h", R.drawable.ic_access_time_grey_500_24dp, "12h")
        val militaryFormat = TimeFormat("24h", R.drawable.ic_access_time_grey_500_24dp, "24h")


        // add new time format types here
        settingsList = arrayListOf(ampmFormat, militaryFormat)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout is wrapped so that a swipe reaches mCallback; the wrapper, not
        // rootView, becomes the fragment's view.
        val swipeDismissFrameLayout = SwipeDismissFrameLayout(activity)
        rootView = inflater.inflate(R.layout.fragment_color, container, false) ?: super.onCreateView(inflater, container, savedInstanceState)
        swipeDismissFrameLayout.addView(rootView)
        swipeDismissFrameLayout.addCallback(mCallback)

        return swipeDismissFrameLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view from onCreateView exists by now, so requireView() inside initView does not
        // throw.
        initView()
    }

    private fun initView() {
        val helper = OffsettingHelper()
        // init the wearable list view
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).setHasFixedSize(true)
        // setCenterEdgeItems lets the first and last rows scroll to the middle of the screen.
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).setCenterEdgeItems(true)
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).isFitsSystemWindows = true
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).bezelWidth = 0.8f
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).setOffsettingHelper(helper)

        val context = context!!
        adapterConfig = TimeFormatAdapter(context, settingsList)
        requireView().findViewById<WearableRecyclerView>(R.id.color_list).adapter = adapterConfig
        requireView().findViewById<WearableRecyclerView>(R.id.color_list)
                .addOnItemTouchListener(
                        RecyclerItemClickListener(
                                context,
                                object : RecyclerItemClickListener.OnItemClickListener {
                                    override fun onItemClick(view: View, position: Int) {
                                        if (position == 0) return // do not listen for header click

                                        // Touch positions count the header, so position 1 maps to
                                        // index 0; for example, tapping position 2 stores "24h".
                                        val item = settingsList!![position - 1]
                                        // The value is saved before the host is notified, because
                                        // ActivityConfig.onClick rebuilds its rows from
                                        // preferences and would otherwise show the old format.
                                        PreferencesManager.instance.setValue(PreferencesManager.KEY_USER_TIME_FORMAT, item.value)
                                        // trigger the update on the main fragment to update the info
                                        settingItemClickListener!!.onClick(200)
                                    }
                                }
                        )
                )
    }

    /**
     * Notifies the listener when this fragment is swiped away.
     */
    private val mCallback = object : SwipeDismissFrameLayout.Callback() {

        /**
         * Called when the layout is no longer visible due to a swipe gesture.
         *
         * @param layout layout that contains the content view holding the entire activity content view
         */
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            // In ActivityConfig this rebuilds the settings rows and replaces the visible fragment
            // with a new SettingsFragment.
            settingItemClickListener!!.onDismiss()
        }

        // Cancelled or starting swipes need no action; only a completed dismissal notifies the
        // host.
        override fun onSwipeCancelled() {}
        override fun onSwipeStart() {}
    }

    companion object {
        /**
         * No arguments are passed; the choices are built in onCreate.
         */
        fun newInstance(): TimeFormatFragment {
            return TimeFormatFragment()
        }
    }
}
