package com.fendefen.formation.fragments

import com.fendefen.formation.classes.FormSet

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

 //Custom comparisons for ordering formsets
 object FormSetDateOrder : Comparator<FormSet?> {
     /**
      * Newest first: a later creation date sorts earlier. Equal dates return 0.
      */
     override fun compare(e1: FormSet?, e2: FormSet?): Int {
         // Expects strings such as "05/03/2021T14:30:00", or a bare "05/03/2021" as the forms list
         // also shows; a parse failure falls back to the current time.
         val simpleDate = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.ENGLISH)
         val dateOnly = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
         var e1Date = Date()
         var e2Date = e1Date
         try {
             // If this parse fails, the second date is never parsed and stays at the current time.
             e1Date = simpleDate.parse(e1!!.dateCreated, ParsePosition(0)) ?: dateOnly.parse(e1.dateCreated)
             try {
                 e2Date = simpleDate.parse(e2!!.dateCreated, ParsePosition(0)) ?: dateOnly.parse(e2.dateCreated)
             } catch (e: ParseException) {
                 e.printStackTrace()
             }
         } catch (e: ParseException) {
             e.printStackTrace()
         }
         return e2Date.compareTo(e1Date)
     }
 }
