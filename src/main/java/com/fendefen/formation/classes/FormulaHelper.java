package com.fendefen.formation.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits formula strings into references: {…} and […] groups and the bare names between operators.
 */
public class FormulaHelper {
    private List<Character> opChars = new ArrayList<Character>(Arrays.asList('+','/','-','^','*','(',')'));

    /**
     * Returns true for any string Double.parseDouble accepts, such as "1e3" or "NaN"; a null
     * string throws NullPointerException, which is not caught.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }


    //retrieve and change string by removing the values in the start and end tags.
    private String getGroupsFromText(Character startTag, Character endTag, String text, ArrayList<String> listToUpdate)
    {
        String formulaGroup;

        // Takes the first start tag and the first end tag after it each pass. An unmatched tag
        // ends the loop with its text left in
        // place.
        while (text.contains(startTag.toString()) && text.indexOf(endTag, text.indexOf(startTag)) != -1)
        {
            formulaGroup = text.substring(text.indexOf(startTag), text.indexOf(endTag, text.indexOf(startTag))+1);
            listToUpdate.add(formulaGroup);
            // Removes every copy of the group, so a repeated reference is added only once.
            text = text.replace(formulaGroup, "");

        }

        return  text;
    }


    //returns an array of the references in a string of text
    public ArrayList<String> getRefsFromText(String txt)
    {

        ArrayList<String> refs = new ArrayList<>();

        txt = getGroupsFromText('{', '}', txt, refs);
        // Brace groups are taken out first, so a bracket inside braces never becomes a separate
        // reference.
        txt = getGroupsFromText('[', ']', txt, refs);

        return refs;
    }

    //returns all the {ref} groups and labels/refs in a formula.
    public ArrayList<String> getRefsFromFormula(String formula) {

        ArrayList<String> refs = new ArrayList<>();

        formula = getGroupsFromText('{', '}', formula, refs);

        String ref;
        for (int i = 0; i < formula.length(); i++) {
            //if there is an operation in the formula then store the ref before
            if (opChars.contains(formula.charAt(i))) {

                //if first char = ( or (-2))
                if (i == 0) {
                    formula = formula.substring(i + 1);
                    // Set to -1 so the loop's i++ restarts the scan at index 0 of the shortened
                    // string.
                    i = -1;     //reset the i to restart the for loop on the new string with the operator removed
                } else {
                    //if there isnt a ref, then the formula must start with a number i.e.
                    //99*[_ref] then there wouldnt be a string to add, so we have to check that there is
                    ref = formula.substring(0, i);
                    // Skips pieces that start with a digit, e.g. "99*[a]" gives "[a]" but not
                    // "99". Two operators in a row leave an empty piece, and charAt(0) then
                    // throws.
                    if (!Character.isDigit(ref.charAt(0))) {
                        refs.add(ref);
                    }

                    formula = formula.substring(i + 1);
                    i = -1; //reset the i to restart on the new string
                }
            }
        }

        //what about at the end of the string?
        if(formula.length() > 0) {

            //Check if the string has just numbers - if so then we do wont do anything with it.
            if(!isNumeric(formula)) {
                refs.add(formula);
            }
        }

        return refs;
    }




}
