package com.fendefen.formation.classes;

/**
 * Verhoeff check digit: multiplication in the dihedral group D5 and a position permutation applied
 * 0-7 times. A number is valid when its last digit is the check digit of
 * the digits before it. Text with anything but digits throws NumberFormatException.
 */
public final class Verhoeff {

    // d[j][k] is j*k in D5: 0-4 are the rotations, 5-9 the reflections.
    private static final int[][] d = new int[10][10];
    // p[i] is the position permutation (1 5 7 6 2 8 3 0 9 4) applied i times.
    private static final int[][] p = new int[8][10];

    static {
        // Rotations compose by adding their indices mod 5, e.g. d[3][4] = (3 + 4) % 5 = 2.
        for (int j = 0; j < 10; j++) {
            for (int k = 0; k < 10; k++) {
                if (j < 5 && k < 5) {
                    d[j][k] = (j + k) % 5;
                } else if (j < 5) {
                    d[j][k] = (j + k) % 5 + 5;
                } else if (k < 5) {
                    // A reflection times a rotation is a reflection, e.g. d[7][1] = (7 - 1 + 5) %
                    // 5 + 5 = 6.
                    d[j][k] = (j - k + 5) % 5 + 5;
                } else {
                    d[j][k] = (j - k + 5) % 5;
                }
            }
        }
        int[] p1 = {1, 5, 7, 6, 2, 8, 3, 0, 9, 4};
        for (int j = 0; j < 10; j++) {
            p[0][j] = j;
        }
        for (int i = 1; i < 8; i++) {
            for (int j = 0; j < 10; j++) {
                // Each row applies p1 once more to the row before, e.g. p[2][0] = p1[p1[0]] =
                // p1[1] = 5.
                p[i][j] = p1[p[i - 1][j]];
            }
        }
    }

    private Verhoeff() {
    }

    private static int[] digitsReversed(String num) {
        int[] digits = new int[num.length()];
        for (int i = 0; i < num.length(); i++) {
            // Character.digit also accepts non-ASCII decimal digits. A null num throws
            // NullPointerException on length().
            int digit = Character.digit(num.charAt(num.length() - 1 - i), 10);
            if (digit < 0) {
                throw new NumberFormatException("Not a digit in \"" + num + "\"");
            }
            digits[i] = digit;
        }
        return digits;
    }

    /**
     * True when the last digit of num is the Verhoeff check digit of the rest.
     */
    public static boolean validateVerhoeff(String num) {
        int c = 0;
        int[] digits = digitsReversed(num);
        for (int i = 0; i < digits.length; i++) {
            // Digits are read from the right, so the check digit takes p[0], the identity. p1 has
            // order 8, so i % 8 repeats it exactly.
            c = d[c][p[i % 8][digits[i]]];
        }
        // An empty string has no digits, so c stays 0 and it counts as valid.
        return c == 0;
    }
}
