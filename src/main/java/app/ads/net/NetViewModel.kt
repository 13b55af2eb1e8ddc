/*
 * A view model with no state or behavior of its own.
 */
package app.ads.net

import androidx.lifecycle.ViewModel

class NetViewModel : ViewModel()
