package app.core.sidebar.state

import com.torlanix.data.model.sidebar.SideBarParentChooseItem

/** The side bar's chosen item and scroll position, kept while the app runs. */
object SideBarSelection {
    @JvmField var chooseItem = SideBarParentChooseItem()
    /**
     * -1 means no parent or child is chosen; scrollPosition 0 is the top. Held in the process
     * only.
     */
    @JvmField var parentPosition = -1
    @JvmField var childPosition = -1
    @JvmField var scrollPosition = 0
}
