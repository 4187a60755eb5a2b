package com.fendefen.formation.serviceClasses

import com.fendefen.formation.classes.datatables.SecurityData

/**
 * Security details of the theme request. Gson writes the SecurityData fields, which name the
 * current user, so the service can find the user's company theme.
 */
class ThemeSecurity : SecurityData()
