/*
 * Two int constants, VISIBLE 0 and HIDDEN 1, with an IntDef that limits annotated parameters,
 * fields, locals and methods to these values.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({ControlVisibility.VISIBLE, ControlVisibility.HIDDEN})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface ControlVisibility {
    int VISIBLE = 0, HIDDEN = 1;
}
