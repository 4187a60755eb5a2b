/*
 * Pairs a free-text search string with its security object.
 */
package com.fendefen.formation.classes

data class Search(var searchString: String, var security:DMSSecurity.Security)
