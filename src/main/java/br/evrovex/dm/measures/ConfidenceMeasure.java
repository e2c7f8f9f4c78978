/*
 * Computes rule confidence as LHS_RHS divided by LHS_RHS plus LHS_notRHS; e.g. 0.2/(0.2+0.05)
 * gives 0.8.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;

public class ConfidenceMeasure extends Measure {

	public String getMeasureName() {
		return "Confidence";
	}

	public Double getValue(ContingencyTable ct) {
		this.ct = ct;
		return ct.getLHS_RHS() / (ct.getLHS_RHS() + ct.getLHS_notRHS());
	}

}
