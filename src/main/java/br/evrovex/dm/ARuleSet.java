/*
 * Holds a named, ordered list of rules together with a link to an original rule set, a taxonomy
 * set id, the generalized side, and support and confidence limits. Rules can be read from a text
 * file, each line going through ARule(String). The original set can be loaded by id through
 * ARuleSetDAO.
 */
package br.evrovex.dm;

import br.evrovex.dm.db.ARuleSetDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class ARuleSet implements Serializable {
	public static Logger logger = Logger.getLogger(ARule.class);
	private Long hibID;  
	private String name = "";					
	private String description = "";
	private List<ARule> rules;
	private ARuleSet originalRs;
	private Long taxSetID;
	
	private Character generalizedSide = ' ';
	
	private Double limitSupport;
	private Double limitConfidence;
	
	public ARuleSet(){
		this.rules = new ArrayList<ARule>();
	}
	
	/**
	 * Blank lines are skipped, and a malformed line still adds a rule because ARule(String) logs
	 * parse errors instead of throwing. A read error prints its stack trace and leaves the rules
	 * read so far.
	 */
	public ARuleSet(File f) {
		this();
		try (FileReader in = new FileReader(f)) {
			BufferedReader inb = new BufferedReader(in);
			
			String linha;
			while ( (linha = inb.readLine())    !=null){
				if(!linha.trim().isEmpty()){
					ARule rul = new ARule(linha);
					this.addRule(rul);
				}
			}
			
		}
		
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getHibID() {
		return hibID;
	}
	private void setHibID(Long id) {
		this.hibID = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ARule> getRules() {
		return rules;
	}
	/**
	 * Returns null for an index at or past the end; a negative index still throws from List.get.
	 */
	public ARule getRule(int i) {
		return i<rules.size()?rules.get(i):null;
	}
	public void setRules(List<ARule> rules) {
		this.rules = rules;
	}
	public void addRules(List<ARule> rules) {
		this.rules.addAll(rules);
	}
	public void addRule(ARule rule) {
		this.rules.add(rule);
	}

	public ARuleSet getOriginalRs() {
		return originalRs;
	}

	public Long getOriginalRsID() {
		if(originalRs!=null){
			return originalRs.getHibID();
		}
		return null;
	}
	
	public void setOriginalRs(ARuleSet originalRs) {
		this.originalRs = originalRs;
	}
	
	/**
	 * A null id, or an id the DAO cannot load, leaves the current original set unchanged.
	 */
	public void setOriginalRsID(Long ruleSetID)throws Exception{
		logger.debug("> ARuleSet.setOriginalRsID()");
		if(ruleSetID != null){
			logger.debug("Loading ARuleSet ID #"+ruleSetID);
			ARuleSet loadedRuleSet = ARuleSetDAO.loadARuleSetWithoutClosingSession(ruleSetID);
			
			if(loadedRuleSet!=null){
				setOriginalRs(loadedRuleSet);
				
			}
		}
		logger.debug("< ARuleSet.setOriginalRsID()");
	}

	public Long getTaxSetID() {
		return taxSetID;
	}

	public void setTaxSetID(Long taxSetID) {
		this.taxSetID = taxSetID;
	}

	public Character getGeneralizedSide() {
		return generalizedSide;
	}
	public void setGeneralizedSide(Character generalizedSide) {
		this.generalizedSide = generalizedSide;
	}

	public Double getLimitConfidence() {
		return limitConfidence;
	}

	public void setLimitConfidence(Double limitConfidence) {
		this.limitConfidence = limitConfidence;
	}

	public Double getLimitSupport() {
		return limitSupport;
	}

	public void setLimitSupport(Double limitSupport) {
		this.limitSupport = limitSupport;
	}
	
	/**
	 * Rules are cloned one by one, so the copy has its own rule and item lists, but its rules lose
	 * their contingency tables and sources. The original set is shared by reference, and taxSetID,
	 * generalized side and limits keep constructor defaults.
	 */
	public Object clone(){
		ARuleSet ret = new ARuleSet();

		ret.setHibID(this.getHibID());
		
		ret.setName(this.getName());
		ret.setDescription(this.getDescription());

		ret.rules = new ArrayList<ARule>();
		
		ret.setOriginalRs(this.getOriginalRs());
		
		ListIterator<ARule> ir = this.getRules().listIterator();
		while(ir.hasNext()){
			ret.addRule( (ARule)ir.next().clone());
		}
		
		return ret;
	}
	
	/**
	 * Compares by name only. Because this overload takes an ARuleSet, calls made through
	 * Object.equals, such as those from collections, do not reach it.
	 */
	public boolean equals(ARuleSet obj){
		return this.getName().equals(obj.getName());
	}
	
	public String toString(){
		return this.getName();
	}
	
	public String printARuleSet(){
		logger.debug(">printARuleSet "+rules.size());
		String ret="";
		ListIterator<ARule> ir = rules.listIterator();
		while(ir.hasNext()){
			ARule tRule = ir.next();
			ret = ret.concat( tRule.printARule()+'\n' );
		}
		logger.debug("<printARuleSet");
		return ret;
	}
	
	/**
	 * Returns the first rule in list order whose id matches, or null when none does.
	 */
	public ARule findRuleWithId(String id){
		ARule ret = null;
		for(int i=0; i< this.getRules().size(); i++){
			if(this.getRule(i).getId().equals(id)){
				ret = this.getRule(i);
				break;
			}
		}
		return ret;
	}
}
