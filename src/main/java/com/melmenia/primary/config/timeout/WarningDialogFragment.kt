/*
 * Asks the user to confirm before opening the screen-time list, using two buttons that this
 * fragment handles itself. The buttons are wired in onActivityCreated, once the view exists.
 * Cancel passes -1 to the activity's onClick, and OK asks the activity to add a
 * ScreenTimeFragment. The host activity must be an ActivityConfig.
 */
package com.melmenia.primary.config.timeout

import android.os.Bundle
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melmenia.primary.R
import com.melmenia.primary.config.ActivityConfig

class WarningDialogFragment : Fragment(), View.OnClickListener {
    private var rootView: View? = null

    companion object {
        fun newInstance(): WarningDialogFragment {
            return WarningDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(
            R.layout.fragment_warning_dialog, container,
            false
        )
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<CircledImageView>((R.id.btn_ok)).setOnClickListener(this)
        view!!.findViewById<CircledImageView>((R.id.btn_cancel)).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both branches cast the activity to ActivityConfig, which throws if the host is any
            // other activity.
            R.id.btn_cancel -> (activity as ActivityConfig).onClick(-1)
            R.id.btn_ok -> (activity as ActivityConfig).addFragment(
                ScreenTimeFragment.newInstance(),
                "Screen Time Fragment",
                true,
                true
            )
        }
    }
}
