/*
 * Shows rule information as text in one shared modal dialog that has a text area and an OK button.
 * Each public static method gets the lazily created instance, sets the title and text, and then
 * calls setVisible(true), which blocks until OK disposes the dialog. The same instance is reused
 * on the next call. showExpandedRule rewrites a rule's left-hand items into OR groups of the items
 * they generalize, found by walking the TaxonomySet recursively.
 */
package br.evrovex.dm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ExtraMeasuresDlg extends JDialog {
	/**
	 * Static but assigned in the constructor, so setValue works only after getInst has created the
	 * instance.
	 */
	private static JTextArea taResults;
	private static JButton btnOK;
	private static ExtraMeasuresDlg dlg;
	private ExtraMeasuresDlg() {
		setModal(true);
		setSize(400,300);
		setLocationRelativeTo(null);
		setLayout(new BorderLayout());
		
		taResults = new JTextArea();
		add(new JScrollPane(taResults), BorderLayout.CENTER);
			
		
		btnOK = new JButton(I18nUtil.getResourceString("OK"));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});
		add(btnOK, BorderLayout.SOUTH); 
	}

	
	private static ExtraMeasuresDlg getInst() {
		if (dlg == null) dlg = new ExtraMeasuresDlg(); 
		return dlg;
	}
	
	private static void setValue(String s){
		taResults.setText(s);
	}

	
	public static void showMeasures(ARule r, Double confidence, Double support, ARuleSet rule_set) {
		ExtraMeasuresDlg dlg = ExtraMeasuresDlg.getInst();
        dlg.setTitle(I18nUtil.getResourceString("DlgMeasures"));
        // Confidence is scaled by 100 for display, so 0.75 shows as 75.0%. A missing limit shows
        // the NotInformed text.
        setValue(
        		I18nUtil.getResourceString("RuleSupport:") + support.intValue() + "\n" +
        		I18nUtil.getResourceString("RuleConfidence:") + 100 * confidence + "%" + "\n\n" +
				I18nUtil.getResourceString("MinimumSupport:") + 
				(rule_set.getLimitSupport() == null? 
						I18nUtil.getResourceString("NotInformed") : 
						rule_set.getLimitSupport().intValue()) + "\n" +
				I18nUtil.getResourceString("MinimumConfidence:") + 
				(rule_set.getLimitConfidence() == null? 
						I18nUtil.getResourceString("NotInformed") : 
						rule_set.getLimitConfidence() + "%")
				);
    	dlg.setVisible(true);
	}
	public static void showSourceRules(ARule r) {
		ExtraMeasuresDlg dlg = ExtraMeasuresDlg.getInst();
        dlg.setTitle(I18nUtil.getResourceString("DlgSourceRules"));
    	setValue(r.printARule());
    	dlg.setVisible(true);
	}
	
	public static void showExpandedRule(ARule r, TaxonomySet ts) {
		ExtraMeasuresDlg dlg = ExtraMeasuresDlg.getInst();
        dlg.setTitle(I18nUtil.getResourceString("DlgExpandedRule"));
        Iterator<String> it = r.getListLHS().listIterator();
        String sRule = "";
    	while(it.hasNext()) {
    		String item = it.next();
    		List<String> list = ExtraMeasuresDlg.getItemsGeneralizedBy(item, ts); 
    		// An item that expands to more than one item becomes a parenthesized OR group;
    		// otherwise the item itself is used.
    		if (list.size() > 1) {
    			String listItems = "(" + list.get(0);
    			for (int i = 1; i < list.size(); i++) 
        			listItems += " OR " + list.get(i);
    			listItems += ") ";
    			if (sRule.equals("")) 
    				sRule = listItems;
    			else 
    				sRule += " AND " + listItems;
    		} else {
    			if (sRule.equals("")) 
    				sRule = item;
    			else
    				sRule = sRule + " AND " + item;
    		}
    	}
    	setValue(sRule + " THEN " + r.getConsequent());
    	dlg.setVisible(true);
	}
	
	private static List<String> getItemsGeneralizedBy(String item, TaxonomySet ts) {
		return getItemsGeneralizedBy(item, ts, ts.getTaxonomies().size());		
	}
	
	/**
	 * Looks only at taxonomies below index maxDepth, from the highest down. It recurses into each
	 * child with the matching taxonomy's index as the new bound, so each step sees fewer entries
	 * and the recursion ends. Example: with taxonomy 0 = fruit → apple, pear and taxonomy 1 = food
	 * → fruit, bread, the item food yields apple, pear, bread. An item that no taxonomy expands
	 * returns itself.
	 */
	private static List<String> getItemsGeneralizedBy(String item, TaxonomySet ts, Integer maxDepth){
		List<String> list = new ArrayList<String>();
		
		for (int i = maxDepth - 1; i >= 0; i--) {
			Taxonomy t = ts.getTaxonomies().get(i);
			if (t.getFather().equals(item)) {
				for (int j = 0; j < t.getVtChildren().size(); j ++) {
					List <String> childItems = getItemsGeneralizedBy(t.getVtChildren().get(j), ts, i);
					if(childItems.size() > 0) list.addAll(childItems);
				}
			}
		}
		if (list.size() == 0) list.add(item);
		
		return list;
	}
	
}
