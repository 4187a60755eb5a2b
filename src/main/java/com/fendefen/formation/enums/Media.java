/*
 * Lists media kinds: Photo, Video, Audio, Document and Predefine.
 */
package com.fendefen.formation.enums;

public enum Media {
    Photo,
    Video,
    Audio,
    Document,
    Predefine,
}
