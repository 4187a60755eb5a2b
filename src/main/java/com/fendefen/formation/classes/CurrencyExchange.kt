package com.fendefen.formation.classes

import android.content.Context
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import java.text.ParseException
import kotlin.jvm.JvmStatic

//Holds the exchange rates loaded from the database
object CurrencyExchange {
    @JvmStatic
    var exchangeRates: ArrayList<ExchangeItem>? = null
        private set

    //Retrieves a currency data using its currency code
    @JvmStatic
    fun getExchangeByCode(currencyCode: String): ExchangeItem? {
        // Stays null when no item has the code; otherwise holds the first match in list order.
        var exchange: ExchangeItem? = null
        // Throws if exchangeRates is still null, so resetItems or setExchangeRatesData must run
        // before any lookup.
        for (item in exchangeRates!!) {
            if (item.currencyCode == currencyCode) {
                exchange = item
                break
            }
        }
        return exchange
    }

    @JvmStatic
    fun resetItems(context: Context) {
        try {
            val helper = DatabaseHelper(context)
            helper.open()
            exchangeRates = helper.getCurrencyData(MyApplication.getCurrentUser().companyID) //Retrieves the currency details via a database helper call
            helper.close()
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun setExchangeRatesData(currencyData: ArrayList<ExchangeItem>) {
        exchangeRates = currencyData
    }
}
