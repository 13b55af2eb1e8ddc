/*
 * Base activity that gives subclasses a NetViewModel scoped to the activity. It also keeps an
 * id-to-view cache that is created on first lookup and filled through findViewById.
 */
package app.ads.base

import android.os.Bundle
import android.view.View
import app.ads.net.NetViewModel
import app.base.ui.AppBaseActivity
import app.base.viewmodel.obtainActivityViewModel

abstract class NetActivity : AppBaseActivity() {

    lateinit var netViewModel: NetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is assigned before super.onCreate, so netViewModel is already set while
        // the base class's onCreate runs.
        netViewModel = obtainActivityViewModel(this, NetViewModel::class.java)
        super.onCreate(savedInstanceState)
    }


    private var cachedViews: HashMap<Int, View?>? = null
    override fun clearViews() {
        cachedViews?.clear()
    }

    override fun getCachedView(id: Int): View? {
        var map = cachedViews
        if (map == null) {
            map = HashMap()
            cachedViews = map
        }
        // A cached null counts as a miss, so an id that is not found is looked up again on every
        // call.
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            map[id] = view
        }
        return view
    }

}
