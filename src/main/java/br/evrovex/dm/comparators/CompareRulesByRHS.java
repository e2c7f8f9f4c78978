package br.evrovex.dm.comparators;

import br.evrovex.dm.ARule;

import java.util.Comparator;

/**
 * Compares two rules by their right hand side.
 */
public class CompareRulesByRHS implements Comparator<ARule> {

	/**
	 * Compares the consequents of both rules.
	 */
	public int compare(ARule r1, ARule r2) {
		return r1.getConsequent().compareTo(r2.getConsequent());
	}

}
