/*
 * Holds a company's name, address, contact details, registration number and active flag, and
 * builds one from a list of form-set meta values. returnCompany looks up each value's metadata
 * description in the local database. It copies the value into the field whose label matches that
 * description exactly.
 */
package com.fendefen.formation.classes;

import android.content.Context;

import com.fendefen.formation.helpers.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class MDCompany implements Serializable {

    private String Name;
    private String AddressLine1;
    private String AddressLine2;
    private String AddressLine3;
    private String City;
    private String Postcode;
    private String Email;
    private String Telephone;
    private String RegNo;
    /**
     * Boxed, so it is null until set; returnCompany always sets it to true.
     */
    private Boolean Active;




    public String getAddressLine1() {
        return AddressLine1;
    }
    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }
    public String getAddressLine2() {
        return AddressLine2;
    }
    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }
    public String getAddressLine3() {
        return AddressLine3;
    }
    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }


    public String getCity() {
        return City;
    }
    public void setCity(String city) {
        City = city;
    }
    public String getPostcode() {
        return Postcode;
    }
    public void setPostcode(String postcode) {
        Postcode = postcode;
    }


    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public String getTelephone() {
        return Telephone;
    }
    public void setTelephone(String telephone) {
        Telephone = telephone;
    }
    public String getRegNo() {
        return RegNo;
    }
    public void setRegNo(String regNo) {
        RegNo = regNo;
    }
    public Boolean getActive() {
        return Active;
    }
    public void setActive(Boolean active) {
        Active = active;
    }

    /**
     * An empty list yields a company with every text field null and Active set to true. Values are
     * applied in list order, so when two carry the same description, the later one wins.
     */
    public static MDCompany returnCompany(ArrayList<FormSetMetaValue> metDataVals, Context context){

        MDCompany comp = new MDCompany();
        for(FormSetMetaValue item : metDataVals){
            // A helper is opened and closed for each value, and a value is skipped when its
            // database cannot be opened.
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            if (databaseHelper.open()) {
                String desc = databaseHelper.getMetaDataById(item.getMetaDataId()).getDescription();
              switch (desc){
                  case "Name":
                      comp.setName(item.getValue());
                      break;
                  case "Registration No.":
                      comp.setRegNo(item.getValue());
                      break;
                  case "Telephone":
                      comp.setTelephone(item.getValue());
                      break;
                  case "Email":
                      comp.setEmail(item.getValue());
                      break;
                  case "Postcode":
                      comp.setPostcode(item.getValue());
                      break;
                  case "Address Line 1":
                      comp.setAddressLine1(item.getValue());
                      break;
                  case "Address Line 2":
                      comp.setAddressLine2(item.getValue());
                      break;
                  case "Address Line 3":
                      comp.setAddressLine3(item.getValue());
                      break;
                  case "City":
                      comp.setCity(item.getValue());
                      break;
              }
                databaseHelper.close();
            }
        }
        // Set regardless of the values read, since no matched label touches this flag.
        comp.setActive(true);
        return comp;
    }



}
