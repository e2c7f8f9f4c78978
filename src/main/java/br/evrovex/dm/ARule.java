/*
 * Models an association rule as sorted lists of antecedent (LHS) and consequent (RHS) items plus a
 * contingency table, parsed from a bracketed text line and written back to one. Generalization
 * replaces one item on a side with a taxonomy father. Before the first such step it saves a clone
 * of the rule as a source, and it records the replaced item, its replacement and the side so
 * undoLastGeneralization can revert the step. calculateContingencyTable fills the table from a
 * DataSet, counting over the rule itself or, once the rule is generalized, over its source rules.
 */
package br.evrovex.dm;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ARule implements java.io.Serializable, Comparable<ARule>{

	private Long hibID;            
	
	private String id = "";
	
	private List<String> listLHS = new ArrayList<String>(); 
	
	private List<String> listRHS = new ArrayList<String>(); 
	
	private ContingencyTable ct;
	
	private String lastGeneralizedItem;
	
	private String lastGeneralizedItemReplacement;
	
	/**
	 * Set to LEFT_SIDE or RIGHT_SIDE from Gart by a replacement; -1 until then.
	 */
	private Integer lastGeneralizedItemSide;
	
	private List<ARule> generalizedRules = new ArrayList<ARule>();
	
	/**
	 * Holds the clones that the latest addGeneralizedRule or generalize call added to
	 * generalizedRules; undoLastGeneralization removes exactly these.
	 */
	private List<ARule> lastRulesAddedAsGeneralized;
	
	private String sourceRulesIDs = "";
	
	public static Logger logger = Logger.getLogger(ARule.class);

	
	public ARule(){
		ct = new ContingencyTable();
		lastGeneralizedItem = "";
		lastGeneralizedItemReplacement = "";
		lastGeneralizedItemSide = -1;
	}
	
	/**
	 * Errors from parsing or copying are logged, not thrown, so a bad line yields a rule that
	 * keeps constructor defaults for whatever was not copied before the failure.
	 */
	public ARule(String str){
		this();
		try{
			BeanUtils.copyProperties(this, parse(str));
		}catch(IllegalAccessException e1){
    		logger.error("[ARule]"+I18nUtil.getResourceString("EX_ErrorCreatingRuleFromString")+": "+e1.getMessage());
		}catch(InvocationTargetException e2){
    		logger.error("[ARule]"+I18nUtil.getResourceString("EX_ErrorCreatingRuleFromString")+": "+e2.getMessage());
		}catch(Exception e3){
    		logger.error("[ARule]"+I18nUtil.getResourceString("EX_ErrorCreatingRuleFromString")+": "+e3.getMessage());
		}
	}
	
	
	/**
	 * Expects "[id],lhs,rhs,[table]". For "[R0001],a & b,c,[t]" the first ']' gives id "R0001".
	 * Skipping "]," leaves the antecedent up to the next comma ("a & b"), and the consequent runs
	 * to the following comma ("c"). Skipping ",[" then leaves "t" up to the next ']' for the
	 * ContingencyTable constructor. A missing separator makes indexOf return -1, and substring
	 * then throws.
	 */
	public static ARule parse(String str)throws Exception{
		logger.debug("Regra "+str);
		if(!ruleIsValid(str)){
			throw new Exception(I18nUtil.getResourceString("EX_InvalidRuleFormat"));
		}else{
			try{
				logger.debug("Regra "+str);
				ARule ret = new ARule();
				int pos1 = str.indexOf(']');
				ret.id = str.substring(1, pos1);

				String tStr = str.substring(pos1+2);

				int pos2 = tStr.indexOf(",");
				ret.setAntecedent(tStr.substring(0,pos2));
				
				tStr = tStr.substring(pos2+1);
				
				int pos3 = tStr.indexOf(",");
				ret.setConsequent(tStr.substring(0,pos3));
				
				tStr = tStr.substring(pos3+2);
				
				int pos4 = tStr.indexOf("]");
				String ctTmp = tStr.substring(0, pos4);
				ret.ct = new ContingencyTable(ctTmp);

				return ret;
			}catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Joins the sorted items with " & ", so ["a","b"] becomes "a & b" and an empty list gives "".
	 */
	public String getAntecedent(){
		String ret = "";
		ListIterator<String> ir = listLHS.listIterator();
		if(ir.hasNext()) {
			ret = ir.next(); 
			while(ir.hasNext()){
				ret += " & "+ir.next();
			}
		}
		return ret;
	}
	
	/**
	 * Spaces, '&' and commas all split tokens, so "b & a" and "b,a" both yield [a, b]; sorting
	 * makes the stored order independent of the input order.
	 */
	public void setAntecedent(String strLHS){
		StringTokenizer listStr = new StringTokenizer(strLHS," &,");
		listLHS.clear();
		while(listStr.hasMoreElements()){
			String aux = listStr.nextToken();
			listLHS.add(aux);
		}
		Collections.sort(listLHS);
	}
	
	public void setListLHS(List<String> list){
		listLHS = list;
	}

	public List<String> getListLHS(){
		return listLHS;
	}
	
	public String getListLHSItem(int iPos){
		return listLHS.get(iPos);
	}
	
	/**
	 * Called only from generalize after the item was found on this side; otherwise indexOf would
	 * give -1 and set would throw. The list is re-sorted because the father may sort to a
	 * different place.
	 */
	private void replaceListLHSItem(String itemToBeReplaced, String newItem){
		this.setLastGeneralizedItem(itemToBeReplaced);
		this.setLastGeneralizedItemReplacement(newItem);
		this.setLastGeneralizedItemSide(Gart.LEFT_SIDE);
		listLHS.set(this.getListLHS().indexOf(itemToBeReplaced), newItem);
		Collections.sort(listLHS);
	}
	public List<String> getListRHS(){
		return listRHS;
	}

	public String getListRHSItem(int iPos){
		return listRHS.get(iPos);
	}
	
	private void replaceListRHSItem(String itemToBeReplaced, String newItem){
		this.setLastGeneralizedItem(itemToBeReplaced);
		this.setLastGeneralizedItemReplacement(newItem);
		this.setLastGeneralizedItemSide(Gart.RIGHT_SIDE);
		listRHS.set(this.getListRHS().indexOf(itemToBeReplaced), newItem);
		Collections.sort(listRHS);
	}
	public void setListRHS(List<String> list){
		listRHS = list;
	}
	
	public String getConsequent(){
		String ret = "";
		ListIterator<String> ir = listRHS.listIterator();
		if(ir.hasNext()) {
			ret = ir.next(); 
			while(ir.hasNext()){
				ret += " & "+ir.next();
			}
			
		}
		return ret;
	}
	public void setConsequent(String strRHS){
		StringTokenizer listStr = new StringTokenizer(strRHS," &,");
		listRHS.clear();
		while(listStr.hasMoreElements()){
			String aux = listStr.nextToken();
			listRHS.add(aux);
		}
		Collections.sort(listRHS);
	}
	
	public String getId(){return id;}
	public void setId(String id){this.id = id;}
	
	public ContingencyTable getCt(){return ct;}

	public String getContingencyTableAsString(){
		return ct.toString();
	}
	public void setContingencyTableAsString(String str){
		this.ct = new ContingencyTable( str.substring(1, str.length()-1) );
	}
	
	/**
	 * Built from the ids of the rules in generalizedRules, joined by commas, e.g. "R0001,R0002".
	 * It ignores the string stored by setSourceRulesIDs; getTemporarySourceRulesIDs returns that
	 * string instead.
	 */
	public String getSourceRulesIDs(){
		logger.debug("> getSourceRulesIDs");
		String ret = "";
		ListIterator<ARule> ir = this.getGeneralizedRules().listIterator();
		if(ir.hasNext())
			ret = ir.next().getId(); 
		while(ir.hasNext())
			ret += ","+ir.next().getId();
		
		logger.debug("< getSourceRulesIDs ("+this.getId()+"): "+ret);
		return ret;
	}
	
	public String getTemporarySourceRulesIDs(){
		return sourceRulesIDs;
	}
	
	public void setSourceRulesIDs(String sourceRulesIDs2){
		logger.debug("> setSourceRulesHibIDs "+sourceRulesIDs2);
		sourceRulesIDs = sourceRulesIDs2; 
		logger.debug("< setSourceRulesHibIDs");
	}
	/**
	 * True only when setSourceRulesIDs has stored a non-empty string.
	 */
	public boolean hasSourceRulesIds(){
		logger.debug("IDS: "+sourceRulesIDs);
		return !sourceRulesIDs.equals("");
	}
	
	
	public void setCt(ContingencyTable ct) {
		this.ct = ct;
	}
	
	public Long getHibID() {
		return hibID;
	}
	public void setHibID(Long hibID) {
		this.hibID = hibID;
	}
	
	public String getLastGeneralizedItem() {
		return lastGeneralizedItem;
	}
	public void setLastGeneralizedItem(String lastGeneralizedItem) {
		this.lastGeneralizedItem = lastGeneralizedItem;
	}

	public String getLastGeneralizedItemReplacement() {
		return lastGeneralizedItemReplacement;
	}
	public void setLastGeneralizedItemReplacement(
			String lastGeneralizedItemReplacement) {
		this.lastGeneralizedItemReplacement = lastGeneralizedItemReplacement;
	}

	public Integer getLastGeneralizedItemSide() {
		return lastGeneralizedItemSide;
	}
	public void setLastGeneralizedItemSide(Integer lastGeneralizedItemSide) {
		this.lastGeneralizedItemSide = lastGeneralizedItemSide;
	}

	public List<ARule> getGeneralizedRules() {
		return generalizedRules;
	}
	
	/**
	 * Flattens nesting: a generalized rule adds its own sources recursively, so the list only ever
	 * holds clones of non-generalized rules. undoLastGeneralization removes whatever
	 * lastRulesAddedAsGeneralized holds after the call: every clone that the call added.
	 */
	public void addGeneralizedRule(ARule toAdd) {
		lastRulesAddedAsGeneralized = new ArrayList<ARule>();
		
		ARule added = null;
		if(toAdd.isGeneralized()){
			List<ARule> addedByThisCall = new ArrayList<ARule>();
			for(int r=0; r < toAdd.getGeneralizedRules().size(); r++){
				ARule tRule = toAdd.getGeneralizedRules().get(r);
				logger.debug(I18nUtil.getResourceString("AddingRuleAsGeneralized")+":\n"+tRule.printARule());
				this.addGeneralizedRule(tRule);
				addedByThisCall.addAll(lastRulesAddedAsGeneralized);
			}
			lastRulesAddedAsGeneralized = addedByThisCall;
			
		}else{
			// The clone has a fresh contingency table and no sources of its own, so later changes
			// to toAdd's items do not reach the stored copy.
			added = ((ARule)toAdd.clone());
			logger.debug(I18nUtil.getResourceString("AddingRuleAsGeneralized")+":\n"+added.printARule());
			generalizedRules.add(added);
			lastRulesAddedAsGeneralized.add(added);
		}
	}
	
	public boolean isGeneralized(){
		return generalizedRules.size() > 0;
	}
	
	public void setGeneralizedRules(List<ARule> generalizedRules){
		this.generalizedRules = generalizedRules;
	}

	/**
	 * Replaces an item with the taxonomy's father only when exactly one item on that side is a
	 * child; with zero or several matches the rule stays unchanged. Clearing lastGeneralizedItem
	 * first makes a later undo a no-op when nothing was replaced, and clearing
	 * lastRulesAddedAsGeneralized keeps that undo from dropping sources added by earlier steps.
	 */
	public void generalize(Taxonomy tax, int side){
		logger.debug("GeneralizingRule:\n"+this.printARule());
		logger.debug("withTax: "+tax.printTaxonomy());

		this.lastGeneralizedItem = "";
		this.lastRulesAddedAsGeneralized = new ArrayList<ARule>();
		if(side == Gart.LEFT_SIDE){
			Collection<String> common = CollectionUtils.intersection(tax.getVtChildren(), this.getListLHS());
			if( common.size() == 1){
				// Before the first replacement the rule adds a clone of itself, capturing its
				// items as they still are, so this must run before the replace call. Later
				// generalizations keep the sources that already exist.
				if( !isGeneralized() ){
					addGeneralizedRule(this);
				}
				replaceListLHSItem(((ArrayList<String>)common).get(0), tax.getFather());
			}
		}else{
			Collection<String> common = CollectionUtils.intersection(tax.getVtChildren(), this.getListRHS());
			if( common.size() == 1){
				if( !isGeneralized() ){
					addGeneralizedRule(this);
				}
				replaceListRHSItem(((ArrayList<String>)common).get(0), tax.getFather());
			}
		}
	}
	
	/**
	 * Must be given the taxonomy used by the last generalize, because it looks up that father and
	 * puts the recorded item back; the list is not re-sorted. Removing the clones from that call
	 * means that undoing a first generalization leaves the rule non-generalized again. When no
	 * item was replaced, nothing changes.
	 */
	public void undoLastGeneralization(Taxonomy lastTaxonomyGeneralized) {
		if(!lastGeneralizedItem.equals("")){
			if(this.getLastGeneralizedItemSide().intValue() == Gart.LEFT_SIDE){
				int pos = this.getListLHS().indexOf(lastTaxonomyGeneralized.getFather());
				
				if( pos > -1 ){
					this.getListLHS().set(pos, this.getLastGeneralizedItem());
				}
			}else{
				int pos = this.getListRHS().indexOf(lastTaxonomyGeneralized.getFather());
				
				if( pos > -1 ){
					this.getListRHS().set(pos, this.getLastGeneralizedItem());
				}
			}
			getGeneralizedRules().removeAll(lastRulesAddedAsGeneralized);
		}
	}
	
	/**
	 * Copies hibID, id and new LHS and RHS lists. The contingency table, the sources and the
	 * generalization record take constructor defaults.
	 */
	public Object clone(){
		ARule ret  = new ARule();
		ret.setHibID(this.getHibID());
		ret.setId(this.getId());
		
		List<String> tmpLhs = new ArrayList<String>();
		ListIterator<String> ir = this.getListLHS().listIterator();
		while(ir.hasNext()){tmpLhs.add(ir.next());}
		ret.setListLHS(tmpLhs);
		
		List<String> tmpRhs = new ArrayList<String>();
		ir = this.getListRHS().listIterator();
		while(ir.hasNext()){tmpRhs.add(ir.next());}
		ret.setListRHS(tmpRhs);
		
		return ret;
	}
	
	/**
	 * Gives one line "lhs => rhs", then one indented "[id] lhs => rhs" line for each source rule.
	 */
	public String printARule(){
		String ret = this.getAntecedent()+" => "+this.getConsequent();
		
		if(generalizedRules.size() > 0){
			Iterator<ARule> ir = generalizedRules.iterator();
			while(ir.hasNext()){
				ARule tmp = ir.next();
				ret += "\n   ["+tmp.getId()+"] "+tmp.getAntecedent()+" => "+tmp.getConsequent();
			}
		}
		
		return ret;
	}
	
	public String getRuleInFormatToSave(){
		return "["+this.getId()+"],"+this.getAntecedent()+","+this.getConsequent()+","+getCt().toString();
	}
	
	private static boolean ruleIsValid(String tRule) {
		return true;
	}
	
	public int compareTo(ARule rhs) {
		return 0;
	}
	
	/**
	 * Each cell is a share of ds.getNumberItems(). Take a plain rule with 100 transactions, 40
	 * holding all LHS items and 30 holding all LHS and RHS items: LHS_notRHS is 10/100 = 0.1 and
	 * LHS_RHS is 0.3. If getNumberItemsWithoutAll gives 45, notLHS_RHS is (60 - 45)/100 = 0.15 and
	 * notLHS_notRHS is 0.45. With zero transactions the double division makes every cell NaN.
	 */
	public void calculateContingencyTable(DataSet ds) throws Exception{
		int numberOfTransactions = ds.getNumberItems();
		int count_r = 0, count_lhs = 0, count_lhsr = 0, count_notLhs = 0, count_notRhs = 0;
		
		if(!this.isGeneralized()){
			count_lhs 	= ds.getNumberItemsWithAll(listLHS);
			count_lhsr 	= ds.getNumberItemsWithAll(CollectionUtils.union(listLHS, listRHS));
			count_r = count_lhs - count_lhsr;
			
			count_notLhs= numberOfTransactions - count_lhs;
			count_notRhs = ds.getNumberItemsWithoutAll(listLHS, listRHS);
			count_notLhs -= count_notRhs;
		}else{
			
			// A generalized rule counts transactions that hold the complete itemset of any source
			// rule instead of its own items, so its cells cover every rule it replaced.
			List<Collection<String>> regrasComLHS = new ArrayList<Collection<String>>();
			List<Collection<String>> regrasComRHS = new ArrayList<Collection<String>>();
			
			Iterator<ARule> ir = this.getGeneralizedRules().iterator();
			while(ir.hasNext()){
				ARule subrule = ir.next();
				regrasComLHS.add(subrule.getListLHS());
			}
			count_lhs 	= ds.getNumberItemsWithAnyCompleteItemset(regrasComLHS);
			// Cleared between uses so that each count sees only its own itemsets; if left in, the
			// LHS sets would be counted again along with the unions.
			regrasComLHS.clear();
			
			ir = this.getGeneralizedRules().iterator();
			while(ir.hasNext()){
				ARule subrule = ir.next();
				regrasComLHS.add( CollectionUtils.union(subrule.getListLHS(), subrule.getListRHS()));
			}
			count_lhsr	= ds.getNumberItemsWithAnyCompleteItemset(regrasComLHS);

			count_r = count_lhs - count_lhsr;
			
			count_notLhs = numberOfTransactions - count_lhs;
			regrasComLHS.clear();
			
			
			ir = this.getGeneralizedRules().iterator();
			while(ir.hasNext()){
				ARule subrule = ir.next();
				regrasComLHS.add(subrule.getListLHS());
				regrasComRHS.add(subrule.getListRHS());
			}
			
			// Both lists are filled in the same loop, so position k in each belongs to the same
			// source rule.
			count_notRhs = ds.getNumberItemsWithoutAnyCompleteItemset(regrasComLHS, regrasComRHS);
			count_notLhs -= count_notRhs;
		}
		
		ct.setLHS_notRHS((double)count_r / (double)numberOfTransactions);
		ct.setLHS_RHS((double)count_lhsr / (double)numberOfTransactions);
		ct.setNotLHS_RHS((double)count_notLhs / (double)numberOfTransactions);
		ct.setNotLHS_notRHS((double)count_notRhs / (double)numberOfTransactions);
		ct.setNumItems(numberOfTransactions);
	}
	
	
	/**
	 * Pads to four digits: 7 gives "R0007", 42 gives "R0042", and 12345 gives "R12345" with no
	 * padding.
	 */
	public static String getRuleIdFromInt(int i){
		if(i<10)
			return "R000"+i;
		else if(i<100)
			return "R00"+i;
		else if(i<1000)
			return "R0"+i;
		else
			return "R"+i;
	}
}
