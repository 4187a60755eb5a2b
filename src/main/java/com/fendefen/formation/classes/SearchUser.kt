/*
 * Pairs a user id with the security object it carries.
 */
package com.fendefen.formation.classes

data class SearchUser(var userId: Int, var security: DMSSecurity.Security)
