/*
 * open packs the fragment class name, optional extras and URL into an intent. On first creation
 * onCreate turns that name into a fragment, and page finds it again in the content container for
 * the menu and back handling. The two menu items start hidden until the page calls
 * updateMenuItems.
 */
package com.torlanix.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.core.R
import app.web.hybrid.WebViewFragment

/**
 * Shows one web page: a WebViewFragment, or the subclass named by EXTRA_PAGE, with the intent's extras
 * as its arguments (com.torlanix.extra.url, .html, .ismodifytitle). Back goes back in the page's history
 * first.
 */
class WebViewContentActivity : AppCompatActivity() {

    private var menu: Menu? = null

    /**
     * Null when the content holds no WebViewFragment; menu actions then do nothing and back falls
     * through to the default.
     */
    private val page: WebViewFragment?
        get() = supportFragmentManager.findFragmentById(android.R.id.content) as? WebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the FragmentManager restores the fragment, and
        // replacing it again would discard that state.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(EXTRA_PAGE) ?: WebViewFragment::class.java.name
            // FragmentFactory's default instantiation needs a public no-argument constructor on
            // the named class.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, R.string.web_menu_refresh)
        menu.add(Menu.NONE, MENU_OPEN_IN_BROWSER, Menu.NONE, R.string.web_menu_open_in_browser)
        this.menu = menu
        // Runs after this.menu is set, so the items start hidden; updateMenuItems before this
        // point finds no menu and does nothing.
        updateMenuItems(false, false)
        return super.onCreateOptionsMenu(menu)
    }

    /** Shows or hides the page's refresh and open-in-browser items (hidden unless the page asks). */
    fun updateMenuItems(showRefresh: Boolean, showOpenInBrowser: Boolean) {
        menu?.findItem(MENU_REFRESH)?.isVisible = showRefresh
        menu?.findItem(MENU_OPEN_IN_BROWSER)?.isVisible = showOpenInBrowser
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_REFRESH -> page?.reload()
            MENU_OPEN_IN_BROWSER -> page?.getWebView()?.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Deprecated("the page's web history goes first")
    override fun onBackPressed() {
        // Any result but true, including a missing page, lets the activity handle back normally.
        if (page?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_PAGE = "com.torlanix.extra.page"
        private const val MENU_REFRESH = 1
        private const val MENU_OPEN_IN_BROWSER = 2

        /** Opens the URL (or, with none, the page's own) in a new WebViewContentActivity. */
        @JvmStatic
        @JvmOverloads
        fun open(
            context: Context,
            url: String?,
            page: Class<out WebViewFragment> = WebViewFragment::class.java,
            extras: Bundle? = null,
            requestCode: Int? = null
        ) {
            val intent = Intent(context, WebViewContentActivity::class.java).putExtra(EXTRA_PAGE, page.name)
            // The URL is put after the extras, so it overrides a URL key that the extras bundle
            // also holds.
            extras?.let { intent.putExtras(it) }
            url?.let { intent.putExtra("com.torlanix.extra.url", it) }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A requestCode is honoured only with an Activity context; otherwise the page opens
            // without returning a result.
            if (requestCode != null && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
