/*
 * Hosts the screen for editing a page's polygon outline, styling its views and the presenter's
 * page from an optional string-keyed configuration map. Dagger injects the presenter in onCreate.
 * onCreateView inflates the layout and applies every supplied configuration entry. onViewCreated
 * resumes the presenter with the polygon view, and onDestroyView pauses it. Between onStart and
 * onStop the navigator is bound to the host activity, which it finishes either with the edited
 * page as its result or, on "CANCEL", with no result. setConfiguration must run before
 * onCreateView for its values to take effect.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import fj.F
import fj.data.List

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams.*

import javax.inject.Inject

import net.syvodor.snap.ui.EditPolygonImageView

class EditPolygonFragment : BaseFragment(), Navigable {

    init {
        // A retained instance survives activity recreation, so onCreate and injection run once and
        // the injected presenter and configuration map carry over to the new activity.
        retainInstance = true
    }

    /**
     * Set only by the inject call in onCreate, so it must not be touched before that.
     */
    @Inject
    lateinit var editPolygonPresenter: EditPolygonPresenter
    /**
     * Both views are assigned in onCreateView and read by later lifecycle callbacks.
     */
    private lateinit var fragmentView: View
    private lateinit var editPolygonView: EditPolygonView
    override val navigator: ActivityBindingNavigator = EditPolygonNavigator()

    // Returns the edited page on FinishEdit, or just closes the activity on CANCEL
    private class EditPolygonNavigator : NodeNavigator(
        List.list(
            Nodes.actionNode(
                F<Any, Boolean> { it is EditPolygonPresenter.FinishEdit },
                Nodes.Action2<CroppingActivity, Any> { activity, o ->
                    val edit = o as EditPolygonPresenter.FinishEdit
                    // The navigator casts its bound activity to CroppingActivity, so this fragment
                    // must be hosted by one for these actions to run.
                    with(activity) {
                        // The page is stored under "EDITED_PAGE_EXTRA", which the caller reads
                        // from the result Intent; the cast requires the page object to be
                        // Parcelable.
                        setResult(Activity.RESULT_OK, Intent().putExtra("EDITED_PAGE_EXTRA", edit.page as Parcelable))
                        finish()
                    }
                }
            ),
            Nodes.actionNode(
                Nodes.anyOf(List.list("CANCEL")),
                Nodes.Action2<CroppingActivity, Any> { activity, _ ->
                    activity.finish()
                }
            )
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared SDK component must be the concrete DaggerSDKUIComponent type, and
        // NavigatorModule receives this fragment as the Navigable whose navigator it exposes.
        DaggerEditPolygonComponent.builder()
            .sDKUIComponent(sdkUIComponent as DaggerSDKUIComponent)
            .navigatorModule(NavigatorModule(this))
            .buildEditPolygonComponent()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_edit_polygon, container, false)
        editPolygonView = fragmentView.findViewById(R.id.polygonView)

        // Each parameter is applied only if its key is in the map, so with only PAGE's key present
        // just the presenter's page is set and every view keeps its layout defaults. A value of
        // the wrong type fails its cast here.
        CroppingConfigurationParams.values().forEach {
            when(it) {
                PAGE -> {
                    checkIfValuePresented(it) {
                        // The page is assigned before onViewCreated resumes the presenter, so the
                        // presenter already has it when resumed.
                        editPolygonPresenter.page = editPolygonConfiguration[it.key] as Page
                    }
                }
                POLYGON_COLOR -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                POLYGON_COLOR_MAGNETIC -> {
                    checkIfValuePresented(it) {
                        // This colour is separate from the edge colour set for POLYGON_COLOR and
                        // goes through setEdgeColorOnLine.
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeColorOnLine(editPolygonConfiguration[it.key] as Int)
                    }
                }
                POLYGON_LINE_WIDTH -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeWidth(editPolygonConfiguration[it.key] as Int)
                    }
                }
                TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<RelativeLayout>(R.id.top_bar).setBackgroundColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                TOP_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(it) {
                        // One value colours both top-bar buttons.
                        fragmentView.findViewById<TextView>(R.id.cancel).setTextColor(editPolygonConfiguration[it.key] as Int)
                        fragmentView.findViewById<TextView>(R.id.done).setTextColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                BOTTOM_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<RelativeLayout>(R.id.bottomBar).setBackgroundColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                BOTTOM_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(it) {
                        val progressBar = fragmentView.findViewById<ProgressBar>(R.id.progress)
                        // SRC_IN replaces the spinner drawable's colour with the configured one
                        // while keeping its shape, and the rotate label gets the same colour.
                        progressBar.indeterminateDrawable.setColorFilter(editPolygonConfiguration[it.key] as Int, PorterDuff.Mode.SRC_IN)
                        fragmentView.findViewById<TextView>(R.id.rotate).setTextColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<RelativeLayout>(R.id.backgroundView).setBackgroundColor(editPolygonConfiguration[it.key] as Int)
                    }
                }
                CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<TextView>(R.id.cancel).text = editPolygonConfiguration[it.key] as String
                    }
                }
                ROTATE_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<TextView>(R.id.rotate).text = editPolygonConfiguration[it.key] as String
                    }
                }
                DONE_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        fragmentView.findViewById<TextView>(R.id.done).text = editPolygonConfiguration[it.key] as String
                    }
                }
            }
        }
        return fragmentView
    }

    override fun onDestroyView() {
        // The presenter is paused before the view hierarchy is released, mirroring resume in
        // onViewCreated.
        editPolygonPresenter.pause()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart and unbinding in onStop limits navigation actions to the period when
        // the activity is started.
        navigator.bind(activity)
    }

    override fun onStop() {
        navigator.unbind()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resume only once editPolygonView has been assigned in onCreateView.
        editPolygonPresenter.resume(editPolygonView)
    }

    // Applies a configuration value only if it was supplied
    private fun checkIfValuePresented(key: CroppingConfigurationParams, func: () -> Unit) {
        // Presence of the key is all that is checked, so a key mapped to null still runs func, and
        // the non-null casts in the callers would then throw.
        if (editPolygonConfiguration.containsKey(key.key)) {
            func()
        }
    }

    /**
     * Starts empty, so with no setConfiguration call every view keeps its layout defaults.
     */
    var editPolygonConfiguration: HashMap<String, *> = hashMapOf<String, Any>()

    fun setConfiguration(config : HashMap<String, *>) {
        // The reference is stored without copying, and it is read only in onCreateView, so changes
        // after the view exists show up only when the view is next created.
        editPolygonConfiguration = config
    }
}
