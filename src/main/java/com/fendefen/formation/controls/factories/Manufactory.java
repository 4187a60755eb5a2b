package com.fendefen.formation.controls.factories;

/**
 * This class helps you to get right Factory depending on the Factory-type that you send in argument 
 */
public class Manufactory {
    /**
     * Match is case-insensitive, and any string other than "rowData" or "rowUI" falls through to
     * RowDataInfoFactory; a null choice throws NullPointerException on equalsIgnoreCase.
     */
    public static AbstractFactory getFactory(String choice) {
        AbstractFactory factory = null;
        // RowData Manufacture
        if (choice.equalsIgnoreCase("rowData")) {
            factory = new RowDataFactory();
        // RowUI Manufacture
        } else if (choice.equalsIgnoreCase("rowUI")) {
            factory = new RowConstructorFactory();
            // RowDataInfo Manufacture if not defined
        } else factory = new RowDataInfoFactory();
        return factory;
    }
}
