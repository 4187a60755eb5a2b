/*
 * Holds one postal address with a property ID, country code, UPRN, display summary and
 * last-modified date, and orders addresses by that date. The JSON-response constructor parses the
 * date string. Setters turn null text into empty strings or keep the old value. The summary is
 * built from the parts when none is given, so the parts should be set before setAddressSummary.
 */
package com.fendefen.formation.classes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormAddress implements Comparable<FormAddress> {

    private int id;
    private int propertyId;
    /**
     * String fields start empty so the summary builder can compare them with "" without null
     * checks.
     */
    private String addressLine1 = "";
    private String addressLine2 = "";
    private String addressLine3 = "";
    private String city = "";
    private String postcode = "";
    private int country;
    private String uprn = "";
    private String addressSummary = "";
    private Date modifiedDate;

    public FormAddress() {}

    //for the JSON response
    public FormAddress(String street, String houseNumber, String city, String postcode, String modifiedDate, String uprn){
        this.addressLine1 = street;
        this.addressLine2 = houseNumber;
        this.city = city;
        this.postcode = postcode;
        this.uprn = uprn;

        //convert date string into date object
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // The pattern carries no time zone, so the time is read in the device's default zone; a
        // parse failure leaves the date null.
        try {
            // Only the first three fractional-second digits are kept, so they are read as
            // milliseconds.
            this.modifiedDate = simpleDateFormat.parse(modifiedDate.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            e.printStackTrace();
            this.modifiedDate = null;
        }
    }


    /**
     * Assumes both addresses have a modified date; an ascending sort puts the oldest first.
     */
    @Override
    public int compareTo(FormAddress formAddress) {
        return getModifiedDate().compareTo(formAddress.getModifiedDate());   //only the modified date is used to compare
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1 != null ? addressLine1 : "";
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2 != null ? addressLine2 : "";
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    /**
     * Unlike addressLine1 and addressLine2, a null here keeps the current value rather than
     * clearing it; setUprn behaves the same way.
     */
    public void setAddressLine3(String addressLine3) {
        if(addressLine3 != null) {
            this.addressLine3 = addressLine3;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city != null ? city : "";
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode != null ? postcode : "";
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getUprn() {
        return uprn;
    }

    public void setUprn(String uprn) {
        if(uprn != null) {
            this.uprn = uprn;
        }
    }

    public String getAddressSummary()
    {
        return addressSummary;
    }

    public void setAddressSummary(String addressSummary)
    {
        // A null or empty summary is rebuilt from the parts, e.g. line1 "High St", line2 "", city
        // "York", postcode "Y1" gives "High St, York, Y1".
        if(addressSummary == null || addressSummary.equals(""))
        {
            addressSummary = "";

            if(!addressLine1.equals("")) {
                addressSummary += addressLine1 + ", ";
            }

            if(!addressLine2.equals("")) {
                addressSummary += addressLine2 + ", ";
            }

            if(!city.equals("")) {
                addressSummary += city + ", ";
            }

            addressSummary += postcode;
        }

        // Every comma, whether supplied or built, gains a following space, so "A,B" becomes "A,
        // B".
        this.addressSummary = addressSummary.replace(",", ", ");
    }

    public  Date getModifiedDate()
    {
        return modifiedDate;
    }

    /**
     * Returns the summary, which stays empty until setAddressSummary is called.
     */
    @Override
    public String toString() {
        return addressSummary;
    }
}
