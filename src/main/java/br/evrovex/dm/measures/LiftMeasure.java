/*
 * Lift divides LHS_RHS by LHS times RHS; e.g. 0.1/(0.2*0.25) gives 2.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;

public class LiftMeasure extends Measure {

	@Override
	public String getMeasureName() {
		return "Lift";
	}

	@Override
	public Double getValue(ContingencyTable ct) {
		return ((ct.getLHS_RHS()) / (ct.getLHS() * ct.getRHS()));
	}

}
