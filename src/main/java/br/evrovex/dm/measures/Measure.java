/*
 * Base for rule-interest measures: subclasses supply a key through getMeasureName, which toString
 * localizes via I18nUtil, and compute getValue from a ContingencyTable.
 */
package br.evrovex.dm.measures;

import br.evrovex.dm.ContingencyTable;
import br.evrovex.dm.I18nUtil;

public abstract class Measure {

	protected ContingencyTable ct = null;

	public Measure() {
	}

	public String toString() {
		return I18nUtil.getResourceString(getMeasureName());
	}

	public abstract String getMeasureName();

	public abstract Double getValue(ContingencyTable ct);

}
