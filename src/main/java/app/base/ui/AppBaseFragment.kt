/*
 * Subclasses supply a layout id and two setup steps, and the view lifecycle drives them: they
 * repeat whenever the fragment gets a new view, such as after detach and attach.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's fragments: inflates getLayoutId(), then calls initViews and initData. */
abstract class AppBaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun clearCachedViews()

    abstract fun findCachedView(id: Int): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Views are set up before initData runs, so data loading can fill them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        initData()
    }
}
