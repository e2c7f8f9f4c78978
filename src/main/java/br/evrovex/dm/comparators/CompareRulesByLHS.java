package br.evrovex.dm.comparators;

import br.evrovex.dm.ARule;

import java.util.Comparator;

/**
 * Compares two rules by their left hand side.
 */
public class CompareRulesByLHS implements Comparator<ARule> {

	/**
	 * Compares the antecedents of both rules.
	 */
	public int compare(ARule r1, ARule r2) {
		return r1.getAntecedent().compareTo(r2.getAntecedent());
	}

}
