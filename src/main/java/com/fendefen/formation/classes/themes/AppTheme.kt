/*
 * Keeps one shared AppTheme, made on first getInstance call, whose currentTheme holds the active
 * theme; any new construction replaces it.
 */
package com.fendefen.formation.classes.themes

class AppTheme() {
    var hasTheme: Boolean = false
    var currentTheme: Theme? = null

    companion object {
        private var instance: AppTheme? = null

        @JvmStatic
        fun getInstance(): AppTheme {
            if (instance == null) {
                instance = AppTheme()
            }
            return instance as AppTheme
        }
    }

    init{
        instance = this
    }
}
