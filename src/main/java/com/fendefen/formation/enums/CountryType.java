/*
 * Int constants 0 to 4 for a country choice, with BLANK first at 0. The IntDef lets lint reject
 * any other value wherever CountryType is annotated.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({CountryType.BLANK, CountryType.ENGLAND, CountryType.WALES, CountryType.SCOTLAND, CountryType.NORTHERN_IRELAND})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface CountryType {
    public static final int BLANK = 0, ENGLAND = 1, WALES = 2, SCOTLAND = 3, NORTHERN_IRELAND = 4;
}
