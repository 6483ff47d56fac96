/*
 * Adds nothing to ViewModel; it is an open base for the app's view models.
 */
package rs.dhb.manager.base

import androidx.lifecycle.ViewModel

open class DHBViewModel : ViewModel()
