/*
 * Creates a ReminderViewModel for a ViewModelProvider, each built on the one repository passed in
 * at construction.
 */
package e.a.c.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReminderViewModelFactory(private val repository: ReminderRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReminderViewModel(repository) as T
}
