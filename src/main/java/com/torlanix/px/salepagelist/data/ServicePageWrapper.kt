package com.torlanix.px.salepagelist.data

import android.os.Parcel
import android.os.Parcelable
import app.core.api.model.salepage.PageType

/**
 * One tab of the sale page list: its title and the service type it lists.
 */
data class ServicePageWrapper(val title: String, val pageType: PageType) : Parcelable {

    /**
     * Writes the title, then the enum's name; createFromParcel must read them back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(pageType.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServicePageWrapper> {
        /**
         * A null title reads back as empty. valueOf throws on a missing or unknown page type name.
         */
        override fun createFromParcel(parcel: Parcel) =
            ServicePageWrapper(parcel.readString().orEmpty(), PageType.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ServicePageWrapper>(size)
    }
}
