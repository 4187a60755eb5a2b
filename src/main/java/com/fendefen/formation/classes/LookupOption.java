/*
 * Holds the three info strings of one lookup option.
 */
package com.fendefen.formation.classes;

public class LookupOption {
	public String info1;
	public  String info2;
	public  String info3;
}
