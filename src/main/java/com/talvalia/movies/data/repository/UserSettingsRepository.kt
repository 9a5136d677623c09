/*
 * Exposes two boolean flags kept in a Preferences DataStore as flows, and writes them back. Both
 * reads follow one pattern: an IOException while reading is logged and replaced by empty
 * preferences, so the flow yields false instead of failing, while any other error propagates.
 * Writes suspend until DataStore commits the edit.
 */
package com.talvalia.movies.data.repository

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class UserSettingsRepository(private val dataStore: DataStore<Preferences>) {

    companion object {
        private const val TAG = "UserSettingsRepository"
        /**
         * These key names identify the stored values, so renaming one would orphan previously
         * saved flags.
         */
        private val SKIP_ONBOARDING = booleanPreferencesKey("skip_onboarding")
        private val SKIP_UPDATE = booleanPreferencesKey("skip_update")
    }
    fun isSkipOnboarding(): Flow<Boolean> = dataStore.data
        .catch {
            if (it is IOException) {
                Log.e(TAG, "Error reading preferences.", it)
                // Empty preferences make the map below fall back to false, so a read failure
                // reports the flag as not set.
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map { preferences ->
            preferences[SKIP_ONBOARDING] ?: false
        }

    fun isSkipUpdate(): Flow<Boolean> = dataStore.data
        .catch {
            if (it is IOException) {
                Log.e(TAG, "Error reading preferences.", it)
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map { preferences ->
            preferences[SKIP_UPDATE] ?: false
        }

    /**
     * Can only set the flag to true; unlike saveSkipUpdate, nothing here clears it.
     */
    suspend fun saveSkipOnboarding() {
        dataStore.edit { preferences ->
            preferences[SKIP_ONBOARDING] = true
        }
    }

    suspend fun saveSkipUpdate(isSkip: Boolean) {
        dataStore.edit { preferences ->
            preferences[SKIP_UPDATE] = isSkip
        }
    }
}
