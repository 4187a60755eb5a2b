/*
 * Holds one row as its list of columns. getRowID scans for the column named "Stro_Row_ID" and
 * returns its value cast to Integer, or -1 when no column has that name.
 */
package com.fendefen.formation.classes.datatables;

import java.util.ArrayList;
import java.util.List;

public class Row
{
	private List<Column> columnData = new ArrayList<Column>();
	
	public Row(List<Column> columnData)
	{
		this.columnData = columnData;
	}
	
    public List<Column> getColumnData() {
		return columnData;
	}

	public void setColumnData(List<Column> columnData) {
		this.columnData = columnData;
	}
	
	public int getRowID()
	{
		int rowID = -1;
		for(Column col : columnData)
		{
			if(col.getColumnName().equals("Stro_Row_ID"))
			{
				rowID = (Integer) col.getColumnValue();
				break;
			}
		}
		
		return rowID;
	}
}
