/*
 * Shows the screen-time choices in a wearable list wrapped in a swipe-to-dismiss frame. Picking a
 * row stores that entry's id and screen time in preferences and passes the id to the host
 * activity, while a finished swipe tells the activity to dismiss. onCreate prepares preferences
 * and the listener, onCreateView builds the swipe wrapper, and onActivityCreated sets up the list
 * once the view exists. Row 0 of the list is a header, so list positions match
 * ThemeConstant.timeList entries shifted by one.
 */
package com.melmenia.primary.config.timeout

import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.support.wearable.view.WearableRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melmenia.primary.R
import com.melmenia.primary.config.SettingItemClickListener
import com.melmenia.primary.theme.ThemeConstant
import com.melmenia.primary.uitility.OffsettingHelper
import com.melmenia.primary.uitility.RecyclerItemClickListener
import com.melmenia.primary.utility.PreferencesManager

class ScreenTimeFragment : Fragment() {
    /**
     * Holds the inflated layout that sits inside the swipe wrapper, not the swipe wrapper itself.
     */
    private var rootView: View? = null
    private var screenRecyclerView: WearableRecyclerView? = null
    private lateinit var adapterConfig: TimeAdapter
    private var settingItemClickListener: SettingItemClickListener? = null

    companion object {
        fun newInstance(): ScreenTimeFragment {
            return ScreenTimeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences are set up here because the click handler later writes through
        // PreferencesManager.instance.
        PreferencesManager.initializeInstance(context!!)
        // The host activity must implement SettingItemClickListener, or this cast throws when the
        // fragment is created.
        settingItemClickListener = activity as SettingItemClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val swipeLayout = SwipeDismissFrameLayout(activity)

        // The layout is inflated with the swipe layout as parent only for its layout params;
        // attachToRoot is false, so it is added by hand below.
        val rootView = inflater.inflate(
            R.layout.fragment_screen_time, swipeLayout,
            false
        )
        // If inflation gives null, the superclass view is used instead.
        this.rootView = rootView ?: super.onCreateView(inflater, container, savedInstanceState)

        // Add content view to swipe dismiss layout
        swipeLayout.addView(this.rootView)
        // Add swipe-dismiss callback
        swipeLayout.addCallback(mCallback)

        // The swipe layout becomes the fragment's view, so view!! in initView is this wrapper and
        // findViewById searches the inflated child inside it.
        return swipeLayout

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs here and not in onCreateView because it reads view, which is set only
        // after onCreateView returns.
        initView()
    }

    private fun initView() {
        val offsettingHelper = OffsettingHelper()

        // Each call looks up the same list by id; all of these settings apply to that one
        // WearableRecyclerView.
        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).setHasFixedSize(true)
        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).setCenterEdgeItems(true)
        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).isFitsSystemWindows = true
        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).setBezelWidth(0.8f)
        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).setOffsettingHelper(offsettingHelper)
        // The adapter and the click handler both read ThemeConstant.timeList, so each row's label
        // matches the values stored for it.
        adapterConfig = TimeAdapter(requireContext(), ThemeConstant.timeList)

        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).adapter = adapterConfig

        view!!.findViewById<WearableRecyclerView>((R.id.screen_time_list)).addOnItemTouchListener(
            RecyclerItemClickListener(context!!, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Position 0 is the header row
                    if (position == 0) {
                    } else {
                        // For example, tapping position 3 picks timeList[2], the third entry.
                        val customTime = ThemeConstant.timeList[position - 1]
                        // The id and the screen time are both stored as strings.
                        PreferencesManager.instance.setValue(
                            PreferencesManager.KEY_SCREEN_TIME_ID,
                            customTime.customTimeId.toString()
                        )
                        PreferencesManager.instance.setValue(
                            PreferencesManager.KEY_SCREEN_TIME,
                            customTime.screenTime.toString()
                        )
                        // The activity is told only after both preferences are written.
                        settingItemClickListener!!.onClick(customTime.customTimeId)
                    }
                }
            })
        )
    }

    /**
     * Only a finished dismissal reaches the activity; swipe start and cancel do nothing.
     */
    private val mCallback: SwipeDismissFrameLayout.Callback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            settingItemClickListener!!.onDismiss()
        }

        override fun onSwipeCancelled() {}
        override fun onSwipeStart() {}
    }

}
