/*
 * Defines the movie record used as a Room table row, as a kotlinx JSON model and as an Android
 * Parcelable, plus a sample instance and a key helper. The Parcel constructor reads values by
 * position, so it must keep the exact order that writeToParcel writes them.
 */
package com.talvalia.movies.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.talvalia.movies.utils.Constants

/**
 * The JSON key "_id" maps to id, which is also the Room primary key.
 */
@Entity(tableName = "movies")
@Serializable
data class Movie(
    @PrimaryKey
    @SerialName("_id")
    val id:String,
    val area:String,
    val desc:String,
    val director:List<String>,
    @ColumnInfo(name = "title")
    val name:String,
    val publishYear:String,
    @ColumnInfo(name = "urls")
    val source:List<String>,
    val starring:List<String>,
    val category:List<Int>,
    val thumbUrl:String,
    val createdAt:String,
    @ColumnInfo(name = "is_bookmarked")
    val bookmarked : Boolean = false,
    // Columns the DAO's SQL names; created_date carries createdAt, the cursor of the next fetch.
    @ColumnInfo(name = "created_date")
    val createdDate: String = createdAt,
    val season: String? = null,
    val episode: String? = null,
    @ColumnInfo(name = "uri_string")
    val uriString: String? = null,
):Parcelable {
    /**
     * createdDate is not passed here, so it falls back to createdAt.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        mutableListOf<Int>().apply {
            // Reads the count written first, then that many ints; for example, 2, 1, 2 becomes
            // listOf(1, 2).
            repeat(parcel.readInt()) {
                add(parcel.readInt())
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(area)
        parcel.writeString(desc)
        parcel.writeStringList(director)
        parcel.writeString(name)
        parcel.writeString(publishYear)
        parcel.writeStringList(source)
        parcel.writeStringList(starring)
        // The size goes first so the reader knows how many ints follow.
        parcel.writeInt(category.size)
        category.forEach { parcel.writeInt(it) }
        parcel.writeString(thumbUrl)
        parcel.writeString(createdAt)
        // The Boolean is stored as 1 or 0, and the reader maps any nonzero value back to true.
        parcel.writeInt(if (bookmarked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Movie> {
            override fun createFromParcel(parcel: Parcel) = Movie(parcel)

            override fun newArray(size: Int): Array<Movie?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Omitted arguments take their defaults: bookmarked is false and createdDate equals createdAt.
 */
val MOVIE_SAMPLE = Movie(
    id = "1",
    area="香港",
    desc="",
    director=listOf("王晶"),
    name="九品芝麻官123567890000",
    publishYear = "1994",
    source = listOf("https://s.xlzys.com/play/mepZKQ2b/index.m3u8"),
    starring = listOf("周星驰","吴孟达","张敏","徐锦江"),
    category = listOf(1,2),
    thumbUrl = "https://xinlangtupian.com/cover/4da9d7b6d119db4d2d564a2197798380.jpg",
    createdAt = "2024-02-02 09:08:44"
)

/**
 * Joins the name, the separator and the directors separated by commas; name "A" with directors X
 * and Y gives "A", then the separator, then "X,Y".
 */
fun Movie.contentId() = "${name}${Constants.DOWNLOAD_ID_SEPARATOR}${director.joinToString(",")}"

/**
 * Prints three fixed numbers and uses no Movie data.
 */
fun main() {
    println(35)
    println(20)
    println(20)
}
