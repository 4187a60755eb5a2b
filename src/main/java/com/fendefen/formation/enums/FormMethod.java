/*
 * String constants for form methods, with a StringDef so that lint accepts only these six exact
 * strings where FormMethod is annotated. Comparisons depend on exact spelling and case, so
 * "ViewData" matches and "viewdata" does not.
 */
package com.fendefen.formation.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef(value = {FormMethod.NONE, FormMethod.VIEW_DATA, FormMethod.INSERT, FormMethod.DEACTIVATE, FormMethod.ACTIVATE, FormMethod.UPDATE})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface FormMethod {
    public static final String NONE = "None";
    public static final String VIEW_DATA = "ViewData";
    public static final String INSERT = "Insert";
    public static final String DEACTIVATE = "Deactivate";
    public static final String ACTIVATE = "Activate";
    public static final String UPDATE = "Update";
}
