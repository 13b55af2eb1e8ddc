/*
 * Base fragment that supplies a NetViewModel scoped to the fragment. It caches views found by id
 * under the fragment's root view. The cache is emptied in onDestroyView, so views from a destroyed
 * hierarchy are not handed out after the view is recreated.
 */
package app.ads.base

import android.os.Bundle
import android.view.View
import app.ads.net.NetViewModel
import app.base.ui.AppBaseFragment
import app.base.viewmodel.obtainFragmentViewModel

abstract class NetFragment : AppBaseFragment() {

    lateinit var netViewModel: NetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        netViewModel = obtainFragmentViewModel(this, NetViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this step, lookups after the view is recreated would return stale views.
        clearCachedViews()
    }


    private var cachedViews: HashMap<Int, View?>? = null

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun findCachedView(id: Int): View? {
        var map = cachedViews
        if (map == null) {
            map = HashMap()
            cachedViews = map
        }
        // Null entries count as misses, so a missing id is searched again on every call.
        var view: View? = map[id]
        if (view == null) {
            // No lookup is possible before the fragment's view exists
            val root = this.view ?: return null
            view = root.findViewById(id)
            map[id] = view
        }
        return view
    }

}
