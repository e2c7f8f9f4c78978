package br.evrovex.dm;

import br.evrovex.dm.comparators.CompareRulesByLHS;
import br.evrovex.dm.comparators.CompareRulesByRHS;

import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class Gart {
	
	public static int LEFT_SIDE = 1;
	public static int RIGHT_SIDE = 2;

	public static Logger logger = Logger.getLogger(Gart.class);

	/**
	 * Executes the GART algorithm to generalise a rule set.
	 * 
	 * @param ds the data set
	 * @param rs the rule set
	 * @param ts the taxonomy set
	 * @param move the side that tends to move towards root. 
	 * The constants LEFT_SIDE or RIGHT_SIDE must be used.
	 * @return the generalised rule set
	 * @throws Exception
	 */
	public static ARuleSet execute(DataSet ds, ARuleSet rs, 
			TaxonomySet ts, int move) throws Exception {

		logger.debug("> Gart.execute()");
		logger.debug("RS #" + rs.getRules().size());
		logger.debug("TS #" + ts.getTaxonomies().size());
		logger.debug("side = " + (move == LEFT_SIDE?"LEFT":"RIGHT"));
		
		// the set of generalised rules
		ARuleSet generalisedRules = new ARuleSet();

		// clones the the rule set
		ARuleSet clone = (ARuleSet) rs.clone();
						
		// the set of subsets of rules
		Set<ARuleSet> subsets = generateSubsets(clone, getOppositeSide(move));
		
		// Subsets go into a HashSet, so their order is not fixed, and groups that ARuleSet treats
		// as equal are kept only once.
		logger.debug(I18nUtil.getResourceString("NumberGeneratedSets") + ": " + subsets.size());

		for (ARuleSet currentRuleSet : subsets) {
			
			// result set of generalisation
			ARuleSet grules = generalizeRules(currentRuleSet, ts, move);
			
			// sorting the result
			sortRules(grules, move);
			
			// add these generalised rules to the set of generalised rules
			generalisedRules.addRules(grules.getRules());
		}
		
		logger.debug(I18nUtil.getResourceString("CalculatingContingencyTable"));

		// calculate contingency table for each rule
		for (ARule r: generalisedRules.getRules()) {
			// Computed once, after all generalisation, so only the final merged rules are scored
			// against the data.
			r.calculateContingencyTable(ds);
		}

		logger.debug("< Gart.execute()");
		return generalisedRules;
	}
	

	/**
	 * Generates all subsets of rules, grouping the sorted rules 
	 * that share the same value on the given side.
	 * 
	 * @param clone the rule set to split
	 * @param move the side whose equal values group the rules
	 * @return the subsets of rules
	 */
	private static Set<ARuleSet> generateSubsets(ARuleSet clone, int move) {

		logger.debug("> Gart.generateSubsets()");
		
		// the set of subsets of rules
		Set<ARuleSet> subsets = new HashSet<ARuleSet>();
		
		// there are rules in the set
		if (clone.getRules().size() > 0) {

			// sorting the rules
			sortRules(clone, move);
			
			// pick an iterator from the rules
			ListIterator<ARule> itr = clone.getRules().listIterator();
			
			// group by antecedent or by consequent
			if (move == LEFT_SIDE) {

				// creates the first subset of rules
				// and add it to the array list
				ARuleSet current = new ARuleSet();
				ARule rule = itr.next();
				
				// the base rule
				ARule baseRule = rule;

				// add this rule to the current set of rules
				current.addRule(rule);

				// more rules?
				if (itr.hasNext()) {
					// Each rule is compared with the first rule of its group only. This works
					// because the sort puts equal values next to each other, so the comparator
					// must order rules consistently with equals().
					do {
						// get the next rule
						rule = itr.next();
						
						if (rule.getAntecedent().equals(baseRule.getAntecedent())) {
							// current set of rules
							current.addRule(rule);
							
						} else { // change the subset
							// add this subset to the array list
							subsets.add(current);
							
							// a new subset
							current = new ARuleSet();
							
							// and the current rule
							current.addRule(rule);
							
							// changes the base rule
							baseRule = rule;
						}
					} while (itr.hasNext());
				}
				
				// adds this subset
				if (current.getRules().size() > 0) {
					// Always true here, since the first rule was added before the loop.
					subsets.add(current);
				}
				
			} else {

				// creates the fist subset of rules
				ARuleSet current = new ARuleSet();
				// For any side other than LEFT_SIDE, rules are grouped by consequent.
				ARule rule = itr.next();
				
				ARule baseRule = rule;
				current.addRule(rule);

				// more rules?
				if (itr.hasNext()) {
					do {
						// get the next rule
						rule = itr.next();
						
						// same consequent?
						if (rule.getConsequent().equals(baseRule.getConsequent())) {
							// current set of rules
							current.addRule(rule);
							
						} else { // change the subset
							// add this subset to the array list
							subsets.add(current);
							
							// a new subset
							current = new ARuleSet();
							
							// and the current rule
							current.addRule(rule);
							
							// changes the base consequent
							baseRule = rule;
						}
					} while (itr.hasNext());
				}

				// add this last subset to the array list
				if (current.getRules().size() > 0) {
					subsets.add(current);
				}
			}

		} else {
			// add the empty set of rules to the subsets array list
			subsets.add(clone);
		}
		
		logger.debug("< Gart.generateSubsets()");
		return subsets;
	}

	
	/**
	 * Generalises the rules
	 * 
	 * @param clone the list of rules to generalise
	 * @param ts the taxonomy set
	 * @param move the move towards which GART will go
	 * @return the rule set with generalised rules
	 */
	private static ARuleSet generalizeRules(ARuleSet clone,  
							TaxonomySet ts, int move) {
		
		logger.debug("> Gart.generalizeRules()");
		
		// the result
		ARuleSet result = clone;
		
		String msg = I18nUtil.getResourceString("GeneralizingRSWithNumRules");
		logger.info(msg + clone.getRules().size());
		
		// for each taxonomy in the taxonomy set...
		for (ListIterator<Taxonomy> i = ts.getTaxonomies().listIterator(); i.hasNext();) {
			// ...get the taxonomy
			Taxonomy tax = i.next();
			
			// for each rule in the rule set
			for (ListIterator<ARule> i2 = result.getRules().listIterator(); i2.hasNext();) {
				
				// generaliza the rule
				ARule rule = i2.next();
				// Every rule is moved one step for this taxonomy before any check; the checks
				// below either keep or reverse that step.
				rule.generalize(tax, move);
			}
			
			// set of generalised rules
			ARuleSet generalisedSet = new ARuleSet();
			
			// a sub set of rules
			for (ARuleSet currentSet : generateSubsets(result, move)) {
				
				msg = I18nUtil.getResourceString("CheckingGeneralization");
				logger.info(msg);
				
				// the size of this subset must match the number of children of the taxonomy
				if (currentSet.getRules().size() == tax.getVtChildren().size()) {
	
					msg = I18nUtil.getResourceString("UndoingGeneralization");
					logger.info(msg);
					
					// merge the rules of this subset into the first one
					
					// get the iterator to the rules
					ListIterator<ARule> i3 = currentSet.getRules().listIterator();
					// The first rule stands for the whole group; the others are attached to it,
					// not kept as separate rules.
					ARule first = i3.next();
					while (i3.hasNext()) {
						first.addGeneralizedRule(i3.next());
					}
					
					// add the fist rule holding the merged rules
					generalisedSet.addRule(first);
					
				} else {
					// undo the last generalisation of each rule
					
					msg = I18nUtil.getResourceString("KeepingGeneralization");
					logger.info(msg);
					 
					ListIterator<ARule> i3 = currentSet.getRules().listIterator();
					ARule ruleSetRule;
					while (i3.hasNext()) {
						// undo the generalisation and keep the rule
						ruleSetRule = i3.next();
						// Reverses only the step made for this taxonomy in the loop above, leaving
						// earlier taxonomies' steps in place.
						ruleSetRule.undoLastGeneralization(tax);
						
						generalisedSet.addRule(ruleSetRule);
					}
				}
			}
			
			// The next taxonomy works on the merged set, so generalisation builds up across
			// taxonomies in list order.
			result = generalisedSet;
		}
		
		logger.debug("< Gart.generalizeRules()");
		return result;
	}
	
	
	/**
	 * Sorts a set of rules.
	 * 
	 * @param clone - the set of rules
	 * @param move the side that tends to move towards root.
	 */
	private static void sortRules(ARuleSet clone, int move) {
		
		logger.debug("> Gart.sortRules()");
		
		// sorting the rules
		if (move == LEFT_SIDE) {
			// Sorts in place the list returned by getRules(), so later iteration over the set sees
			// the new order.
			Collections.sort(clone.getRules(), new CompareRulesByLHS());
		} else {
			Collections.sort(clone.getRules(), new CompareRulesByRHS());
		}
		
		logger.debug("< Gart.sortRules()");
	}

	
	/**
	 * Utility method that returns the opposite work side.
	 * 
	 * @param workSide the work side
	 * @return the opposite work side
	 */
	private static int getOppositeSide(int workSide) {
		
		// Any value other than LEFT_SIDE gives LEFT_SIDE, so unknown sides are treated as the
		// right side.
		int result = LEFT_SIDE;
		if (workSide == LEFT_SIDE)
			result = RIGHT_SIDE;

		return result;
	}
	
}
