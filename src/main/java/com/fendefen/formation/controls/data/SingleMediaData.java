/*
 * Row for a single media item that keeps all RowData behaviour; setValue only delegates.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;

public class SingleMediaData extends RowData {
    public SingleMediaData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
    }

    @Override
    public void setValue(String v) {
        super.setValue(v);
    }
}
