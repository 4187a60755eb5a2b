/*
 * Integer constants 0 to 8 for assessment kinds, tied to an IntDef so that lint flags any other
 * int used where AssessmentType is annotated; runtime retention keeps the annotation available to
 * reflection.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({AssessmentType.EPC, AssessmentType.SAP, AssessmentType.EPR, AssessmentType.OA, AssessmentType.GD, AssessmentType.GDIP, AssessmentType.FORMS, AssessmentType.FINANCE, AssessmentType.ECO})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface AssessmentType {

    public static final int EPC = 0, SAP = 1, EPR = 2, OA = 3, GD = 4, GDIP = 5, FORMS = 6, FINANCE = 7, ECO = 8;
}
