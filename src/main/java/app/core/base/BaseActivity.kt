/*
 * Finds the side bar drawer views each time content is set, and keeps the screen's Rx
 * subscriptions so they end when the activity is destroyed.
 */
package app.core.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.core.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A screen with the side bar drawer, whose subscriptions end with it. */
open class BaseActivity : AppCompatActivity() {
    @JvmField
    var drawerLayout: DrawerLayout? = null

    @JvmField
    var drawerView: View? = null

    private val disposables = CompositeDisposable()

    override fun onContentChanged() {
        super.onContentChanged()
        // Either field is null when the layout has no view with that id.
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerView = findViewById(R.id.drawer_view)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun getToolbar(id: Int): Toolbar = findViewById(id)

    override fun onDestroy() {
        // Clearing disposes each added subscription before the activity itself is torn down.
        disposables.clear()
        super.onDestroy()
    }
}
