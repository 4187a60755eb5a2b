/*
 * Holds one search condition: a column name, an operator and a search value, set once in the
 * constructor and read back through getters.
 */
package com.fendefen.formation.classes.datatables;

public class DatatableQuery {
    String columnName;
    String operator;
    String searchValue;

    public DatatableQuery(String columnName, String operator, String searchValue){
        this.columnName = columnName;
        this.operator = operator;
        this.searchValue = searchValue;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOperator() {
        return operator;
    }

    public String getSearchValue() {
        return searchValue;
    }
}
