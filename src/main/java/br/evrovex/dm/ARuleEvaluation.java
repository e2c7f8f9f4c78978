/*
 * Pairs one rule with the values that a set of measures gives for its contingency table, stored by
 * position in the measures' iteration order.
 */
package br.evrovex.dm;

import br.evrovex.dm.measures.Measure;

import java.util.Collection;
import java.util.Vector;

public class ARuleEvaluation {
	
	ARule rule;
	Vector<Double> values;

	public ARuleEvaluation(ARule rule){
		this.rule = rule;
		this.values = new Vector<Double>();
	}
	
	public void setMeasures(Collection<Measure> measures){
		// Replaced rather than appended, so evaluating again with fewer measures leaves no stale
		// values.
		this.values = new Vector<Double>();
		this.values.setSize(measures.size());
		
		int j=0;
		for( Measure m : measures){
			Double value = m.getValue(this.rule.getCt());
			
			this.values.set(j, value);
			j++;
		}
	}
	
	public Double getValue(int i){
		return this.values.get(i);
	}
	public ARule getRule() {
		return rule;
	}

	public void setRule(ARule rule) {
		this.rule = rule;
	}


}
