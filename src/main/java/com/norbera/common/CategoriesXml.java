/*
 * Reads a categories XML document through NorbeRaXml, using root tag "Categories" and element tag
 * "Category". The index getters read the id or path attribute of sub-item idx under item 0. The
 * string getters scan the entries for one whose "s" attribute equals the target. Each getter
 * returns "" when nothing matches.
 */
package com.norbera.common;

import java.util.Arrays;

public class CategoriesXml extends NorbeRaXml{
	 //Element tags
    private static final String elemNameArray = "Category";

	public CategoriesXml(String xmlURL, String xmlPath)
	{
	    // Splitting on commas gives a one-item list here, holding just "Category".
	    super(xmlURL, xmlPath, "Categories", Arrays.asList( elemNameArray.split(",")), false);
	}
		
	public String GetCategoryId(int idx){
		return (idx < GetNumSubItems(0)) ? GetElement(0, idx).GetAttribute("id") : "";
	}
	
	public String GetCategoryPath(int idx){
		return (idx < GetNumSubItems(0)) ? GetElement(0, idx).GetAttribute("path") : "";
	}

	public String GetCategoryId(String targetType)
	{
		int numUserTypes = GetNumSubItems(0);
		for(int i = 0; i < numUserTypes; ++i)
		{
			NorbeRaElement elem = GetElement(i);
			if(targetType.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("id");		
		}
		
		return "";
	}
	
	public String GetCategoryName(String targetType)
	{
		int numUserTypes = GetNumSubItems(0);
		for(int i = 0; i < numUserTypes; ++i)
		{
			NorbeRaElement elem = GetElement(i);
			// The match is on "s" and the value returned is "s", so a hit gives back targetType
			// itself.
			if(targetType.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("s");		
		}
		
		return "";
	}
	
	public String GetCategoryColor(String targetType)
	{
		int numUserTypes = GetNumSubItems(0);
		for(int i = 0; i < numUserTypes; ++i)
		{
			NorbeRaElement elem = GetElement(i);
			if(targetType.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("color");		
		}
		
		return "";
	}
	
			
}
