package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IntDef constants for the metadata types, matching the metatype ids MySQLiteHelper seeds:
 * Company = 1, Property = 2, Person = 3.
 */
@IntDef({MetaDataType.COMPANY, MetaDataType.PROPERTY, MetaDataType.PERSON})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface MetaDataType {
    // These numbers must stay equal to the seeded metatype ids. A changed number would point at
    // another type's rows.
    int COMPANY = 1, PROPERTY = 2, PERSON = 3;
}
