/*
 * Drawing modes as consecutive ints 0 to 7: free drawing, rectangle, circle, text, line, zoom, tag
 * and symbol. The IntDef limits annotated code to these eight values, so a new mode needs both a
 * constant and an entry in the IntDef array.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({DrawMode.FREE_DRAW, DrawMode.DRAW_RECTANGLE, DrawMode.DRAW_CIRCLE, DrawMode.DRAW_TEXT, DrawMode.DRAW_LINE, DrawMode.ZOOM, DrawMode.TAG, DrawMode.SYMBOL})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface DrawMode {
    public static final int FREE_DRAW = 0;
    public static final int DRAW_RECTANGLE = 1;
    public static final int DRAW_CIRCLE = 2;
    public static final int DRAW_TEXT = 3;
    public static final int DRAW_LINE = 4;
    public static final int ZOOM= 5;
    public static final int TAG= 6;
    public static final int SYMBOL = 7;
}
