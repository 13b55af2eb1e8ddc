/*
 * Shows the policy screen, binding four text rows to PolicyLinks openers, and keeps its own
 * id-to-view cache for lookups. initViews resolves the rows through findCachedView, and
 * onDestroyView empties the cache so views from a destroyed hierarchy are never handed back.
 */
package app.ui.policy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hwscapp.classicsmusic.R
import app.ads.base.NetFragment
import app.util.PolicyLinks

class PolicyFragment : NetFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initData() {}

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.tv_app_policy) as TextView).setOnClickListener { PolicyLinks.openAppPolicy(context!!) }
        (findCachedView(R.id.tv_google_policy) as TextView).setOnClickListener { PolicyLinks.openGooglePolicy(context!!) }
        (findCachedView(R.id.tv_youtube_policy) as TextView).setOnClickListener { PolicyLinks.openYoutubePolicy(context!!) }
        (findCachedView(R.id.tv_disclaimer) as TextView).setOnClickListener { PolicyLinks.openDisclaimer(context!!) }
    }

    private var viewCache: MutableMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * The map is created on first use. A lookup with no fragment view returns null without
     * caching, and a null result is searched again next time because the stored null reads as a
     * miss.
     */
    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        val cachedView = cache[id]
        if (cachedView == null) {
            val root = view ?: return null
            val result = root.findViewById<View?>(id)
            cache[id] = result
            return result
        } else {
            return cachedView
        }
    }


    companion object {
        fun newInstance() = PolicyFragment()
    }
}
