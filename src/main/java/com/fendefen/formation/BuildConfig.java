package com.fendefen.formation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fendefen.formation";
  public static final String BUILD_TYPE = "LIVE";
  public static final int VERSION_CODE = 5010009;
  public static final String VERSION_NAME = "5.1.0.9";

  public static final String FORMATION_USER_SERVICE = "https://userservice.vendor.example/UserService.ashx";
  public static final String FORMATION_THEME_SERVICE = "https://themeservice.vendor.example/themeservice.ashx";
  public static final String FORMATION_FORMS_CREATION = "https://formscreationservice.vendor.example/FormsCreationService.ashx";
  public static final String FORMATION_FORM_MANAGER = "https://formsmanagerservice.vendor.example/FormsManagerService.ashx";
  public static final String FORMATION_NOTIFICATION_SERVICE = "";
  public static final String FORMATION_ADDRESS_SERVICE = "https://addressservice.vendor.example/AddressSearch.ashx";
  public static final String ACCOUNT_TYPE = "com.fendefen.formation";
  public static final String AUTHORITY = "com.fendefen.formation.provider";
}
