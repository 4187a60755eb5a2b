/*
 * Groups two FormMedia objects as a first and a second.
 */
package com.fendefen.formation.classes;

public class DoubleMedia {
	public FormMedia firstMedia;
	public FormMedia secondMedia;
}
