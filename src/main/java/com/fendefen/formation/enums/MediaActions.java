/*
 * Int codes grouped by hundreds: 100 to 102 capture image, video or audio; 200 to 203 import; 205
 * to 207 are edit actions. A new code needs both a constant and an entry in the IntDef array,
 * which also allows the annotation on constructors.
 */
package com.fendefen.formation.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({MediaActions.CAPTURE_IMAGE, MediaActions.CAPTURE_VIDEO, MediaActions.CAPTURE_AUDIO,
        MediaActions.IMPORT_IMAGE, MediaActions.IMPORT_VIDEO, MediaActions.IMPORT_DOCUMENT,
        MediaActions.IMPORT_IMAGE_FULL, MediaActions.FULLSCREEN_EDIT, MediaActions.SPEECH_TO_TEXT,
        MediaActions.INSERT_GPS})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE,
        ElementType.CONSTRUCTOR})
public @interface MediaActions {

    //Capture
    int CAPTURE_IMAGE = 100;
    int CAPTURE_VIDEO = 101;
    int CAPTURE_AUDIO = 102;

    //Import/Select
    int IMPORT_IMAGE = 200;
    int IMPORT_VIDEO = 201;
    int IMPORT_DOCUMENT = 202;
    int IMPORT_IMAGE_FULL = 203;

    //Edit
    int FULLSCREEN_EDIT = 205;
    int SPEECH_TO_TEXT = 206;
    int INSERT_GPS = 207;
}
