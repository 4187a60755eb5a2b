package com.fendefen.formation.classes;

import android.database.Cursor;

/**
 * A currency and its exchange rate, one row of the "currencyData" table. The rate is kept as
 * the text the service sends.
 */
public class ExchangeItem {

    private String currencyCode;
    private String currencyDesc;
    private String exchangeRate;
    private String dateAdded;

    public ExchangeItem() {}

    /**
     * Reads a row selected with DatabaseHelper's currencyDataColumns: id, companyID, code,
     * description, rate, DateCreated.
     */
    public ExchangeItem(Cursor cursor) {
        // Indices 0 (id) and 1 (companyID) are not read. The indices follow the
        // currencyDataColumns order, so a change to that order must be made here too.
        currencyCode = cursor.getString(2);
        currencyDesc = cursor.getString(3);
        // The rate is not parsed here, so malformed text does not fail the read.
        exchangeRate = cursor.getString(4);
        dateAdded = cursor.getString(5);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
