/*
 * Plain holder pairing an image source string with an optional filled flag.
 */
package com.fendefen.formation.controls

class ImageData(var src:String, var filled: Boolean?)
