/*
 * Turns a person's metadata JSON into five form-set meta values, tagged with fixed numbers 10 to
 * 14 and the local form set ID passed in; missing keys become empty strings.
 */
package com.fendefen.formation.serviceClasses.metaDataService;

import com.fendefen.formation.classes.FormSetMetaValue;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonMetaValues {

    private FormSetMetaValue firstName;
    private FormSetMetaValue lastName;
    private FormSetMetaValue employeeNo;
    private FormSetMetaValue email;
    private FormSetMetaValue telephone;

    private ArrayList<FormSetMetaValue> metavalues = new ArrayList<>();

    public PersonMetaValues(JSONObject metaData, int localId){

        // The numbers continue after the company set's 1 to 9 and stop before the building set's
        // 15.
        this.firstName = new FormSetMetaValue(10, localId, metaData.optString("firstName"));
        this.lastName = new FormSetMetaValue(11, localId, metaData.optString("lastName"));
        this.employeeNo = new FormSetMetaValue(12, localId, metaData.optString("employeeNo"));
        this.email = new FormSetMetaValue(13, localId, metaData.optString("email"));
        this.telephone = new FormSetMetaValue(14, localId, metaData.optString("telephone"));

        this.metavalues.add(this.firstName);
        this.metavalues.add(this.lastName);
        this.metavalues.add(this.employeeNo);
        this.metavalues.add(this.email);
        this.metavalues.add(this.telephone);

    }

    /**
     * Returns the internal list in declaration order, first name first.
     */
    public ArrayList<FormSetMetaValue> getMetavalues() {
        return metavalues;
    }
}
