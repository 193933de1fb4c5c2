package com.torlanix.data.model.sidebar

/** The side bar item chosen, by its name and link. */
class SideBarParentChooseItem(var name: String = "", var link: String = "")
