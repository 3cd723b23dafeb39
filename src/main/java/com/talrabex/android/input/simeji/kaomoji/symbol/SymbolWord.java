/*
 * One entry in a symbol list: the candidate text to show, an optional description shown beside it,
 * extra text and an attribute number.
 */
package com.talrabex.android.input.simeji.kaomoji.symbol;

/**
 * symbol key 中的每个项
 *
 */
public class SymbolWord {
    /**
     * candidate
     */
    public CharSequence candidate;
    /**
     * description/hyphen
     */
    public String discription;
    
    /**
     * word ext text
     */
    public String ext;
    
    /**
     * word attribute
     */
    public int attribute;
    
	public SymbolWord() {
		this("",0,"");
	}

	private SymbolWord(String text, int attribute, String discription) {
		this.candidate = text;
		this.attribute = attribute;
		this.discription = discription;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof SymbolWord) {
			// Equality compares only the candidate text, so entries with different descriptions
			// still match.
			return candidate != null && candidate.equals(((SymbolWord)o).candidate);
		} else {
			return super.equals(o);
		}
	}
}
