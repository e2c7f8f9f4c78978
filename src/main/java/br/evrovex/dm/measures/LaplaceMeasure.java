/*
 * Laplace-corrected confidence: cell values are scaled by getNumItems, then 1 is added on top and
 * 2 below; e.g. LHS_RHS 0.1, LHS 0.2 and 100 items give 11/22 = 0.5.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;

public class LaplaceMeasure extends Measure {

	@Override
	public String getMeasureName() {
		return "Laplace";
	}

	@Override
	public Double getValue(ContingencyTable ct) {
		return ((ct.getLHS_RHS() * ct.getNumItems().intValue() + 1.0) / (ct.getLHS() * ct.getNumItems().intValue() + 2.0));
	}

}
