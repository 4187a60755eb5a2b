/*
 * Language choice as ints, ENGLISH 0 and WELSH 1, limited by IntDef to these two values wherever
 * the annotation appears.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({LanguageType.ENGLISH, LanguageType.WELSH})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface LanguageType {

    public static final int ENGLISH = 0, WELSH = 1;
}
