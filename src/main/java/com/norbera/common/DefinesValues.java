package com.norbera.common;

/**
 * The <Values> element of the defines: one <Value name=".." value=".."/> per define.
 */
public class DefinesValues extends NorbeRaXml {

	public DefinesValues(NorbeRaElement e) {
		super(e);
	}

	public int GetNumValuesItems() {
		return GetNumItems();
	}

	public String GetValuesName(int i) {
		return Attribute(i, "name");
	}

	public String GetValuesValue(int i) {
		return Attribute(i, "value");
	}
}
