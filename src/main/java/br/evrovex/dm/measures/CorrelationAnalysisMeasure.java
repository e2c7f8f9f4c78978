/*
 * Returns the phi coefficient: diagonal minus off-diagonal cell products, over the square root of
 * the product of the four marginals.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;

public class CorrelationAnalysisMeasure extends Measure {

	@Override
	public String getMeasureName() {
		return "CorrelationAnalysis";
	}

	@Override
	public Double getValue(ContingencyTable ct) {
		return ((ct.getLHS_RHS() * ct.getNotLHS_notRHS() - ct.getNotLHS_RHS() * ct.getLHS_notRHS())
				/ Math.sqrt(ct.getLHS() * ct.getRHS() * ct.getNotLHS() * ct.getNotRHS()));
	}

}
