package br.evrovex.dm;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class represents a generic contingency table. <br/>
 * E.g.: Table of size 2x2 containing number of occurrences, with or without items (not present in a database transaction).
 */
public class ContingencyTable implements Serializable {

	/**
	 * Cell counts are Double, so the add methods unbox, increment and rebox the value.
	 */
	Double LHS_RHS;			// contains both items and the rule (LHS=>RHS) holds
	Double LHS_notRHS;		// contains (LHS) but not (RHS)
	Double notLHS_RHS;		// contains (RHS) but not (LHS)
	Double notLHS_notRHS;	// contains none item
	
	/**
	 * Set independently of the four cells; nothing here derives it from them.
	 */
	Integer numItems;		// number of items
	
	public ContingencyTable() {
		LHS_RHS = 0.0;
		LHS_notRHS = 0.0;
		notLHS_notRHS = 0.0;
		notLHS_RHS = 0.0;
		
		numItems=0;
	}
	
	/**
	 * Expects five comma-separated values in the order LHS_RHS, LHS_notRHS, notLHS_notRHS,
	 * notLHS_RHS, numItems, e.g. "3,1,5,2,4". Too few tokens throw NoSuchElementException, and
	 * non-numeric ones throw NumberFormatException.
	 */
	public ContingencyTable(String str) {
		StringTokenizer st;
		
		st = new StringTokenizer(str, ",");
		
		LHS_RHS = Double.valueOf(st.nextToken());
		LHS_notRHS = Double.valueOf(st.nextToken());
		notLHS_notRHS = Double.valueOf(st.nextToken());
		notLHS_RHS = Double.valueOf(st.nextToken());
		numItems = Integer.valueOf(st.nextToken());
	}
	
	public Double getLHS_notRHS() {
		return LHS_notRHS;
	}

	public void addLHS_notRHS() {
		LHS_notRHS++;
		
	}
	
	/**
	 * Row marginal, e.g. LHS_RHS 3 and LHS_notRHS 1 give 4.
	 */
	public Double getLHS() {
		return LHS_notRHS + LHS_RHS;
	}

	public Double getNotLHS() {
		return notLHS_notRHS + notLHS_RHS;
	}
	
	/**
	 * Column marginal, e.g. LHS_RHS 3 and notLHS_RHS 2 give 5.
	 */
	public Double getRHS() {
		return LHS_RHS + notLHS_RHS; 
	}

	public Double getNotRHS() {
		return LHS_notRHS + notLHS_notRHS;
	}
	
	public Double getLHS_RHS() {
		return LHS_RHS;
	}

	public void addLHS_RHS() {
		LHS_RHS++;
	}

	public Double getNotLHS_notRHS() {
		return notLHS_notRHS;
	}

	public void addNotLHS_notRHS() {
		notLHS_notRHS++;
	}

	public Double getNotLHS_RHS() {
		return notLHS_RHS;
	}

	public void addNotLHS_RHS() {
		notLHS_RHS++;
	}

	public Integer getNumItems() {
		return numItems;
	}

	public void setNumItems(Integer numItems) {
		this.numItems = numItems;
	}
	
	public void setLHS_notRHS(Double LHS_notRHS) {
		this.LHS_notRHS = LHS_notRHS;
	}

	public void setLHS_RHS(Double LHS_RHS) {
		this.LHS_RHS = LHS_RHS;
	}

	public void setNotLHS_notRHS(Double notLHS_notRHS) {
		this.notLHS_notRHS = notLHS_notRHS;
	}

	public void setNotLHS_RHS(Double notLHS_RHS) {
		this.notLHS_RHS = notLHS_RHS;
	}

	@Override
	public String toString() {
		// Same field order as the string constructor, but wrapped in brackets.
		return "["+LHS_RHS+','+LHS_notRHS+','+notLHS_notRHS+','+notLHS_RHS+','+numItems+']';
	}

}
