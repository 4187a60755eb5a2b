package com.fendefen.formation.controls.ui.uiConstructors;

import org.json.JSONObject;

/**
 * Holds the database ID and table name read from a datatable row's JSON, plus a database name that
 * callers may replace.
 */
public class DatatableRowConstructor extends RowConstructor {
  private String dBName = "";
  private int dbTableID;
  private String dTableName;

  public DatatableRowConstructor(JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);

    // optInt gives 0 and optString gives "" when these keys are missing.
    dbTableID = jsonObject.optInt("DatabaseID");
    dTableName = jsonObject.optString("TableName");
    // dBName starts as this fixed literal and only changes through setdBName.
    dBName = "DATABASE NAME";

  }

  public String getdBName() {
    return dBName;
  }

  public void setdBName(String dBName) {
    this.dBName = dBName;
  }

  public int getDbTableID() {
    return dbTableID;
  }

  public void setDbTableID(int dbTableID) {
    this.dbTableID = dbTableID;
  }

  public String getdTableName() {
    return dTableName;
  }

  public void setdTableName(String dTableName) {
    this.dTableName = dTableName;
  }
}
