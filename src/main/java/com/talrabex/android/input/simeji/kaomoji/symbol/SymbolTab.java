package com.talrabex.android.input.simeji.kaomoji.symbol;

/**
 * Filled by SymbolUtil.getSymbolTabs from each symbol tag in the profile resource.
 */
public class SymbolTab {
	/**
	 * display name of the tab page
	 */
	public String name;
	/**
	 * the xml file name which keeps the word data for this tab page
	 */
	public String fileName;
}
