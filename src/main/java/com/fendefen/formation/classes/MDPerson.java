/*
 * Holds one person's contact fields and builds them from stored form answers. returnPerson looks
 * up the metadata record behind each answer, reads its description and copies the answer's value
 * into the matching field. Each answer gets its own DatabaseHelper, opened and closed around a
 * single lookup, so no database state carries from one answer to the next. The class is
 * Serializable, so a built person can be passed whole between Android components.
 */
package com.fendefen.formation.classes;

import android.content.Context;

import com.fendefen.formation.helpers.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class MDPerson implements Serializable {

    private String FirstName;
    private String LastName;
    private String EmployeeNo;
    private String Email;
    private String Telephone;
    private Boolean Active;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmployeeNo() {
        return EmployeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        EmployeeNo = employeeNo;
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

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }

    /**
     * A description must match a case label exactly, including case and spaces, or the answer is
     * ignored. When two answers share a description, the later one in the list wins. An empty list
     * gives an object with every text field null and Active true. For example, an answer whose
     * metadata description is "Employee Number" and whose value is "E42" sets EmployeeNo to "E42".
     */
    public static MDPerson returnPerson(ArrayList<FormSetMetaValue> fsMetaValues, Context context) {
        MDPerson mdPerson = new MDPerson();
        for (FormSetMetaValue metaValue : fsMetaValues) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            // If the helper cannot be opened, the answer is skipped without a lookup and close is
            // not called.
            if (dbHelper.open()) {
                String description = dbHelper.getMetaDataById(metaValue.getMetaDataId()).getDescription();
                switch (description) {
                    case "First Name":
                        mdPerson.setFirstName(metaValue.getValue());
                        break;
                    case "Last Name":
                        mdPerson.setLastName(metaValue.getValue());
                        break;
                    case "Email":
                        mdPerson.setEmail(metaValue.getValue());
                        break;
                    case "Employee Number":
                        mdPerson.setEmployeeNo(metaValue.getValue());
                        break;
                    case "Telephone":
                        mdPerson.setTelephone(metaValue.getValue());
                        break;
                }
                dbHelper.close();
            }
        }
        // Active is set to true whatever the answers hold, so every person built here starts
        // active.
        mdPerson.setActive(true);
        return mdPerson;
    }
}
