/*
 * Int constants LIVE 0, UAT 1, OTE 2 and DEV 3 for the environment setting, checked through IntDef
 * wherever EnvironmentType is annotated and kept at runtime.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({EnvironmentType.LIVE, EnvironmentType.UAT, EnvironmentType.OTE, EnvironmentType.DEV})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface EnvironmentType {
    public static final int LIVE = 0, UAT = 1, OTE = 2, DEV = 3;
}
