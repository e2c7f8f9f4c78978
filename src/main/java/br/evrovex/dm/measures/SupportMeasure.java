/*
 * Scales LHS_RHS by getNumItems into a count, e.g. 0.1 with 100 items gives 10, and keeps the
 * table in ct.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;

public class SupportMeasure extends Measure {

	public SupportMeasure() {
		super();
	}

	public Double getValue(ContingencyTable ct) {
		this.ct = ct;
		return ct.getLHS_RHS() * ct.getNumItems().intValue();
	}

	public String getMeasureName() {
		return "Support";
	}

}
