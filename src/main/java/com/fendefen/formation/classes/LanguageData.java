package com.fendefen.formation.classes;

import java.util.ArrayList;
import java.util.List;

public class LanguageData {
	public String label;
	public String type;
	public String tooltip;
	public String summary;

	public List<GridItem> gridColumns;
	public List<LookupOption> lookupOptions;

	//if the type is a grid then there will be rows which will be used for reference
	public List<String> gridRows;

	public ArrayList<String> itemList = new ArrayList<String>();
	
	public String defaultValue;

	public List<String> childItems;

	public CalcOption calcOption;
}
