package com.fendefen.formation.helpers

import android.graphics.Color
import androidx.palette.graphics.Palette

object PaletteHelper {

    /**
     * A text colour that reads well over the image the palette came from: the title text colour
     * of its dominant swatch, white when the palette found none.
     */
    fun getTextColorFromPalette(palette: Palette): Int {
        // dominantSwatch is null when the palette found no colours.
        return palette.dominantSwatch?.titleTextColor ?: Color.WHITE
    }
}
