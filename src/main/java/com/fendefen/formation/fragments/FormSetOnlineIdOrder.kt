package com.fendefen.formation.fragments

import com.fendefen.formation.classes.FormSet

import java.util.Comparator

 /**
  * Higher onlineID first; equal ids return 0. Null entries throw.
  */
 object FormSetOnlineIdOrder : Comparator<FormSet?> {
     override fun compare(e1: FormSet?, e2: FormSet?): Int {
         return if (e1!!.onlineID > e2!!.onlineID) -1 else if (e1.onlineID < e2.onlineID) 1 else 0
     }
 }
