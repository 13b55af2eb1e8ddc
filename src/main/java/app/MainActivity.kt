/*
 * Main screen, which shows the policy fragment full-screen in the content view.
 */
package app

import android.os.Bundle
import app.ads.base.NetActivity
import app.ui.policy.PolicyFragment

class MainActivity : NetActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PolicyFragment.newInstance()).commit()
        }
    }
}
