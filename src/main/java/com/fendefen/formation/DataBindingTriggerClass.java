/*
 * Empty public class that declares a type with no fields or methods.
 */
package com.fendefen.formation;

public class DataBindingTriggerClass {
}
