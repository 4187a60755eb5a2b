/*
 * Holds a document's description, file name and ID.
 */
package com.fendefen.formation.classes;

public class Document {
	public String description;
	public String fileName;
	public int docID;

}
