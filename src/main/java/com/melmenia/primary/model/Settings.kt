/*
 * Settings entry with a title, an image resource id, an optional value and a premium flag, passed
 * between components as a Parcelable. writeToParcel and the protected Parcel constructor must stay
 * in the same field order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.melmenia.primary.model

import android.os.Parcel
import android.os.Parcelable

class Settings :Parcelable {
    var title:String?
    var imageId:Int
    private var subTitle:String? = null
    var value:String? = null
    var isPremium:Boolean

    constructor(title: String, imageId: Int, value: String, isPremium:Boolean) {
        this.title = title
        this.imageId = imageId
        this.value = value
        this.isPremium = isPremium
    }

    /**
     * value stays null with this constructor, and it round-trips through the parcel as null.
     */
    constructor(title: String, imageId: Int, isPremium: Boolean) {
        this.title = title
        this.imageId = imageId
        this.isPremium = isPremium
    }

    override fun toString(): String {
        return "Settings{" +
                "title='" + title + '\'' +
                ", imageId=" + imageId +
                ", value='" + value + '\'' +
                ", isPremium=" + isPremium +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here (title, imageId, value, isPremium) must match the reads in the Parcel
     * constructor. Reordering either side would shift every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(imageId)
        dest.writeString(value)
        // The boolean is stored as a byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((if (isPremium) 1 else 0).toByte())
    }

    protected constructor(`in`: Parcel) {
        title = `in`.readString()
        imageId = `in`.readInt()
        value = `in`.readString()
        isPremium = `in`.readByte().toInt() != 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
            override fun createFromParcel(source: Parcel): Settings {
                return Settings(source)
            }

            override fun newArray(size: Int): Array<Settings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
