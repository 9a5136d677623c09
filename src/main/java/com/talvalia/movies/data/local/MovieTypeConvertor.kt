/*
 * Lets Room store list fields as text: each pair joins a list with a separator and splits it back,
 * with nested lists putting LIST_LIST_SEPARATOR between inner lists. As a provided converter, an
 * instance must be passed to the database builder.
 */
package com.talvalia.movies.data.local

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.talvalia.movies.utils.Constants

@ProvidedTypeConverter
class MovieTypeConvertor {
    @TypeConverter
    fun listToString(list: List<String>): String {
        return list.joinToString(Constants.SEPARATOR)
    }

    @TypeConverter
    fun stringToList(string: String): List<String> {
        // Splitting an empty string gives one empty element, so it is checked first so that an
        // empty list reads back empty.
        return if (string.isEmpty()) emptyList() else string.split(Constants.SEPARATOR)
    }

    @TypeConverter
    fun listIntToString(list: List<Int>): String {
        return list.joinToString(Constants.SEPARATOR)
    }

    @TypeConverter
    fun stringToListInt(string: String): List<Int> {
        return if (string.isEmpty()) emptyList() else string.split(Constants.SEPARATOR).map { it.toInt() }
    }

    @TypeConverter
    fun listListToString(list: List<List<String>>): String {
        return list.joinToString(Constants.LIST_LIST_SEPARATOR) { it.joinToString(Constants.SEPARATOR) }
    }

    @TypeConverter
    fun stringToListList(string: String): List<List<String>> {
        return if (string.isEmpty()) emptyList() else string.split(Constants.LIST_LIST_SEPARATOR).map { it.split(Constants.SEPARATOR) }
    }
}
