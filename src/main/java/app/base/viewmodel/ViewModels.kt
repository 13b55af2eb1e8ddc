/*
 * Gets view models scoped to an activity or a fragment; the same owner and class give the same
 * instance while the owner's store lives.
 */
package app.base.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T : ViewModel> obtainActivityViewModel(activity: FragmentActivity, modelClass: Class<T>): T =
    ViewModelProvider(activity)[modelClass]

fun <T : ViewModel> obtainFragmentViewModel(fragment: Fragment, modelClass: Class<T>): T =
    ViewModelProvider(fragment)[modelClass]
