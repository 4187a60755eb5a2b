/*
 * Four entity kinds: Person, Company, Building and Item.
 */
package com.fendefen.formation.enums;

public enum Type {
    Person,
    Company,
    Building,
    Item
}
