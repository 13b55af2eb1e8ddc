package app.base.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

/** Base of the app's activities, with a cache of looked-up views that is dropped on destroy. */
abstract class AppBaseActivity : FragmentActivity() {

    abstract fun clearViews()

    abstract fun getCachedView(id: Int): View?

    override fun onDestroy() {
        super.onDestroy()
        clearViews()
    }
}
