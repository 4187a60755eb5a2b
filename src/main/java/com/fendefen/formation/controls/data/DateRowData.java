/*
 * Date row that takes its value from the metadata link through setValue, or else assigns a
 * non-empty default straight to the field without going through setValue.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;

public class DateRowData extends RowData{


    public DateRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        if (!rowDataInfo.getMetaDataLink().equals("")) {
            setValue(rowDataInfo.getMetaDataLink());
        } else {
            if (!rowDataInfo.getDefaultValue().equals(""))
                this.value = rowDataInfo.getDefaultValue();
        }
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String formatForString(int num) {
        if (num < 10)
            return "0" + String.valueOf(num);
        else
            return String.valueOf(num);
    }

}
