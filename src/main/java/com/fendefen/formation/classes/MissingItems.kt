/*
 * Pairs a position with a mutable list of item strings.
 */
package com.fendefen.formation.classes

class MissingItems {
    var position: Int = 0
    var items: ArrayList<String> = ArrayList()
}
