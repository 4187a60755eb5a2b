/*
 * Plain holder pairing a form structure id with a position.
 */
package com.fendefen.formation.classes

class SubFormsPositions constructor(var formStructureId:Int, var position:Int)
