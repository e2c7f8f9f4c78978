/*
 * Wraps a collection of rules as evaluations and, on calcMeasures, computes each measure for every
 * rule. The stored measure vector and each evaluation's values follow the same order, so
 * getRule(r).getValue(m) is the value of getMeasure(m). Before calcMeasures the measure list is
 * empty and getMeasuresCount returns 0.
 */
package br.evrovex.dm;

import br.evrovex.dm.measures.Measure;

import java.util.Collection;
import java.util.Vector;

public class ARuleEvaluations {
	Vector<ARuleEvaluation> rules;
	Vector<Measure> measures;
	
	public ARuleEvaluations(Collection<ARule> rules){
		this.rules = getARuleEvaluation(rules);
		this.measures = new Vector<Measure>();
	}
	
	private Vector<ARuleEvaluation> getARuleEvaluation(Collection<ARule> rules){
		Vector<ARuleEvaluation> ruleEvals = new Vector<ARuleEvaluation>();
		
		for(ARule r : rules){
			ruleEvals.add(new ARuleEvaluation(r)); 
		}
		return ruleEvals;
	}
	
	public void calcMeasures(Vector<Measure> measures){
		this.measures = measures;
		
		for(ARuleEvaluation rule : this.rules){
			rule.setMeasures(measures);
		}
	}
	
	public Integer getMeasuresCount(){
		return this.measures.size();
	}
	public Integer getRulesCount(){
		return this.rules.size();
	}
	
	
	public Collection<Measure> getMeasures() {
		return measures;
	}

	public Measure getMeasure(int i) {
		return measures.elementAt(i);
	}

	public Vector<ARuleEvaluation> getRules() {
		return rules;
	}

	public ARuleEvaluation getRule(int i) {
		return this.rules.elementAt(i);
	}

	public void setRules(Vector<ARuleEvaluation> rules) {
		this.rules = rules;
	}
}
