package com.fendefen.formation.classes;

public class DoubleMedia {
	public FormMedia media;
	public FormMedia media1;
}
