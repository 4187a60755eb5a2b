/*
 * Holds a child item's label, type, order and info map, and prints as its label.
 */
package com.fendefen.formation.classes;

import java.util.HashMap;

public   class ChildItem
    {
        public String label;
        public   String type;
        public  Integer order;
        public HashMap<String, String> infoValues;

            @Override
            public  String toString()
            {
                return label;
            }
    }
