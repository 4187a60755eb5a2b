package com.fendefen.formation.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatConverterTest {

    /** The settings spinners store a position as minutes or days and read it back as a position. */
    @Test
    public void settingsPositionsComeBackFromTheirStoredValues() {
        int[] minutes = {0, 5, 15, 30, 60};
        int[] days = {0, 3, 7, 14, 30};
        for (int position = 0; position < 5; position++) {
            assertEquals(minutes[position], FormatConverter.autoConvertor(position));
            assertEquals(days[position], FormatConverter.dayConvertor(position));
            assertEquals(position, FormatConverter.numberConvertor(minutes[position]));
        }
        // Days stop at position 3 because both lists hold 30: numberConvertor(30) gives 3, the
        // minutes position, not 4.
        for (int position = 0; position < 4; position++) {
            assertEquals(position, FormatConverter.numberConvertor(days[position]));
        }
    }
}
