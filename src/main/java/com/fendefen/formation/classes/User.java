/*
 * Holds one user's account details and settings as plain fields, each with a getter and a setter.
 * The class does no checks or conversion, so what is set is what is read. canCreateFormset and
 * canSkipMetaData each have both an is- getter and a get- getter that return the same field. A new
 * User has zero, false or null in every field except two: dno starts at 9001, and userGroupIDs
 * starts as an empty list.
 */
package com.fendefen.formation.classes;

import java.util.ArrayList;

/**
 * The signed-in user: account details from the user service and the local settings kept in the
 * "user" table (DatabaseHelper.insertUser / dbUser map the columns).
 */
public class User {

    /**
     * userID and companyID start at 0 and accept any int; the class does not check them.
     */
    private int userID;
    private int companyID;
    private String userName;
    private String firstName;
    private String lastName;
    /**
     * Stored and returned as given; this class neither encrypts nor decrypts it.
     */
    private String encryptedPassword;
    private boolean canCreateFormset;
    private boolean canSkipMetaData;
    private boolean submitOnWiFi;
    private boolean dashIcons;
    private int expiryDays;
    private int autosaveDelay;
    /**
     * Stays 9001 until setDno replaces it; any value is kept as given, with no range check.
     */
    private int dno = 9001;
    /**
     * Starts empty rather than null, so callers can add to it or loop over it on a new User.
     * setUserGroupIDs can still put null here.
     */
    private ArrayList<Integer> userGroupIDs = new ArrayList<>();
    private String accountType;
    /**
     * adminAccount, mobile and studioManager are independent flags. Nothing here ties them to
     * accountType, which is free text.
     */
    private boolean adminAccount;
    private boolean mobile;
    private boolean studioManager;
    private int parentUserID;
    private String email;
    private String location;
    private String mobileNo;
    private String postcode;
    private String title;

    public User() {}

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public boolean isCanCreateFormset() {
        return canCreateFormset;
    }

    public boolean getCanCreateFormset() {
        return canCreateFormset;
    }

    public void setCanCreateFormset(boolean canCreateFormset) {
        this.canCreateFormset = canCreateFormset;
    }

    public boolean isCanSkipMetaData() {
        return canSkipMetaData;
    }

    public boolean getCanSkipMetaData() {
        return canSkipMetaData;
    }

    public void setCanSkipMetaData(boolean canSkipMetaData) {
        this.canSkipMetaData = canSkipMetaData;
    }

    public boolean getSubmitOnWiFi() {
        return submitOnWiFi;
    }

    public void setSubmitOnWiFi(boolean submitOnWiFi) {
        this.submitOnWiFi = submitOnWiFi;
    }

    public boolean getDashIcons() {
        return dashIcons;
    }

    public void setDashIcons(boolean dashIcons) {
        this.dashIcons = dashIcons;
    }

    public int getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(int expiryDays) {
        this.expiryDays = expiryDays;
    }

    public int getAutosaveDelay() {
        return autosaveDelay;
    }

    public void setAutosaveDelay(int autosaveDelay) {
        this.autosaveDelay = autosaveDelay;
    }

    public int getDno() {
        return dno;
    }

    public void setDno(int dno) {
        this.dno = dno;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing IDs through it changes this
     * user's groups.
     */
    public ArrayList<Integer> getUserGroupIDs() {
        return userGroupIDs;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to that list show here too.
     */
    public void setUserGroupIDs(ArrayList<Integer> userGroupIDs) {
        this.userGroupIDs = userGroupIDs;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isAdminAccount() {
        return adminAccount;
    }

    public void setAdminAccount(boolean adminAccount) {
        this.adminAccount = adminAccount;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public boolean isStudioManager() {
        return studioManager;
    }

    public void setStudioManager(boolean studioManager) {
        this.studioManager = studioManager;
    }

    public int getParentUserID() {
        return parentUserID;
    }

    public void setParentUserID(int parentUserID) {
        this.parentUserID = parentUserID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
