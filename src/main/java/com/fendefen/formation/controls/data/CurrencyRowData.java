/*
 * Currency row whose amount and currency code are joined as "amount:code" for saving and split
 * again when a value is set. Each change to the value or the code sends observers an UpdateInfo
 * that carries the code.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.enums.SummaryType;

public class CurrencyRowData extends ConditionalRowData {

    public String currencyCode;

    public CurrencyRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        // currencyCode can already hold a value here. The super constructor's setValue dispatches
        // to this class's override, and this field has no initialiser to reset it afterwards, so
        // the info's code is used only when the first value carried none.
        if(currencyCode == null || currencyCode.equals(""))
            setCurrencyCode(rowDataInfo.getCurrencyCode());
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        updateObservers();
    }

    public String getSaveValue() {
        // With no code, the bare amount is saved.
        if(currencyCode.equals(""))
            return value;
        else
            return value + ":" +currencyCode;
    }

    @Override
    public void setValue(String value) {
        // Only the first two parts are used: "10:USD" gives the value "10" and the code "USD".
        if(value.contains(":")) {
            currencyCode = value.split(":")[1];
            value = value.split(":")[0];
        }
        // This bypasses ConditionalRowData.setValue, so dependencies are checked and observers are
        // notified on every call, even when the value is unchanged.
        setValidByValue(value);
        this.value = value;
        checkDependencies();
        updateObservers();
    }

    @Override
    public void updateObservers() {
        UpdateInfo updateInfo = new UpdateInfo(this.value, this.rowTag, SummaryType.NORMAL, this.includeIfHidden, this.currentVisibility, this.currencyCode, this.rowlabel);
        setChanged();
        notifyObservers(updateInfo);
    }

}
