/*
 * Builds a Swing panel for analysing a saved generalized rule set. The user picks a rule set in a
 * combo box, ticks measures found on the classpath, and presses a button. That button loads the
 * rule set, its taxonomy set and its original rule set, computes the chosen measures and shows
 * them in a table. loadGeneralizedRulesets must be called after construction to fill the combo
 * box, and any change of selection clears the table and the loaded sets. Three table columns hold
 * View buttons whose shared listener opens detail dialogs for the clicked row.
 */
package br.evrovex.dm;

import br.evrovex.controls.CheckListBox;
import br.evrovex.dm.controls.ARuleEvaluationCellEditor;
import br.evrovex.dm.controls.ARuleEvaluationCellRenderer;
import br.evrovex.dm.controls.ARuleEvaluationsModel;
import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.db.TaxonomySetDAO;
import br.evrovex.dm.measures.Measure;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

class AnalysePanel extends JPanel implements ActionListener {
	
	// Log4j
	private static Logger logger = Logger.getLogger(AnalysePanel.class);
	
	/**
	 * Stacks the rule set selection and measure sections vertically; createMeasuresPanel places it
	 * at the top of this panel.
	 */
	JPanel pnParameters = new JPanel();
	
	JPanel pnRulesSelection; 
	JComboBox cbGeneralizedRuleSets;	// Generalized Rule Set previously saved
	
	CheckListBox lsMeasures;
	JPanel pnMeasures;
	/**
	 * Filled by loadMeasures with one instance per measure class found; it stays empty when the
	 * measures directory is not found.
	 */
	Vector<Measure> vtMeasures;
	JButton btnCalcMeasures;
	
	/* Tables and Graphics */
	JTable tblRules;
	JPanel pnRules;
	/**
	 * Set by calculateMeasures to true only when both the Confidence and Support measures were
	 * checked; the column 3 handler reads it.
	 */
	Boolean blCompareRulesetAllowed;
	ARuleEvaluationsModel tmARuleEvaluations;
	
	/**
	 * The rule set that rsToAnalyse was generalized from, loaded through its original id and
	 * handed to the measures dialog.
	 */
	ARuleSet rsOriginal;
	// Current with measures
	ARuleSet rsToAnalyse;
	/**
	 * The taxonomy set referenced by the selected generalized rule set, used to show expanded
	 * rules.
	 */
	TaxonomySet tsToAnalyse;
		
	/**
	 * Order matters: createMeasuresPanel adds pnParameters to the top only after the selection
	 * section is in it, and createRulesPanel creates tblRules, which newRulesetSelection clears.
	 * The combo box is still empty here.
	 */
	public AnalysePanel() {
		super(new BorderLayout());
		
		pnParameters.setLayout(new BoxLayout(pnParameters, BoxLayout.Y_AXIS));
		
		createSelectionRulesPanel();
		
		createMeasuresPanel();
		
		createRulesPanel();
		
		createReportsPanel();

	}
	
	private void createSelectionRulesPanel() {
		pnRulesSelection = new JPanel(new BorderLayout());
		pnRulesSelection.add(new JLabel(I18nUtil.getResourceString("SelectRulesetToAnalyse")), BorderLayout.NORTH);

		/* Select Generalized Rule Set */
		JPanel pnAuxSelRS = new JPanel();
		pnAuxSelRS.setLayout(new BoxLayout(pnAuxSelRS, BoxLayout.X_AXIS));
		cbGeneralizedRuleSets = new JComboBox<ARuleSet>();
		// Fires on every selection change, including those caused when loadGeneralizedRulesets
		// clears and refills the list.
		cbGeneralizedRuleSets.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				newRulesetSelection();
			}
			
		});
	
		pnAuxSelRS.add(Box.createRigidArea(new Dimension(30, 0)));
		pnAuxSelRS.add(cbGeneralizedRuleSets);
		
		pnAuxSelRS.add(Box.createRigidArea(new Dimension(30, 0)));
		
		pnRulesSelection.add(pnAuxSelRS, BorderLayout.CENTER);
		
		pnParameters.add(pnRulesSelection);
		pnParameters.add(Box.createVerticalStrut(15));

	}
	

	/**
	 * Drops the loaded rule and taxonomy sets, and the table's rows, so that the next calculation
	 * reloads them for the new selection.
	 */
	private void newRulesetSelection() {
		// The empty DefaultTableModel is what drops the old rows and columns; removeAll only
		// removes child components.
		tblRules.removeAll();
		tblRules.setModel(new DefaultTableModel());
		rsToAnalyse = null;
		tsToAnalyse = null;
	}
	
	/**
	 * Clears and refills the combo box. If the DAO call fails, the error is logged and the box
	 * keeps whatever was added before the failure.
	 */
	public void loadGeneralizedRulesets() {
		logger.debug("> AnalysePanel.loadGeneralizedRulesets()");

		ListIterator itRules;
		
		cbGeneralizedRuleSets.removeAllItems();

		// Load Generalized Rule Sets (Id + Description + NumRules)
		try {
			itRules = ARuleSetDAO.getAllGeneralizedARuleSets().listIterator();
			while (itRules.hasNext())
				cbGeneralizedRuleSets.addItem(itRules.next());
		} catch (Exception e ) {
			logger.error("[Exception] "+I18nUtil.getResourceString("EX_ErrorLoadingGeneralizedRules")+": "+e.getMessage());
		}

		logger.debug("< AnalysePanel.loadGeneralizedRulesets()");
	}
	
	private void createMeasuresPanel () {
		
		/* Select Measures */
		pnMeasures = new JPanel(new BorderLayout());
		JPanel pnAuxSelMeasures = new JPanel(new BorderLayout());
		pnAuxSelMeasures.add(new JLabel(I18nUtil.getResourceString("SelectMeasures")), BorderLayout.NORTH);
		
		JPanel pnAuxMeasures = new JPanel();
		pnAuxMeasures.setLayout(new BoxLayout(pnAuxMeasures, BoxLayout.X_AXIS));
		
		pnAuxMeasures.add(Box.createHorizontalStrut(30));
		// Runs before lsMeasures is built. If it fails partway, the list shows the measures loaded
		// before the failure.
		try {
			loadMeasures();
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("[EXCEPTION] "+I18nUtil.getResourceString("EX_ErrorLoadingMeasures")+": "+e.getMessage());
		}
		lsMeasures = new CheckListBox(vtMeasures);
		lsMeasures.setVisibleRowCount(3);
		pnAuxMeasures.add(new JScrollPane(lsMeasures));
		pnAuxMeasures.add(Box.createHorizontalStrut(30));

		btnCalcMeasures = new JButton(I18nUtil.getResourceString("CalculateMeasures"));
		// Any exception from calculateMeasures is logged and reported in an error dialog instead
		// of reaching the event thread.
		btnCalcMeasures.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					calculateMeasures();
				}
				catch (Exception ex) {
					logger.error("[EXCEPTION] "+I18nUtil.getResourceString("ErrorCalculatingMeasures")+": "+ex.getMessage());
					JOptionPane.showMessageDialog(AnalysePanel.this, I18nUtil.getResourceString("ErrorCalculatingMeasures"), I18nUtil.getResourceString("[Exception]"), JOptionPane.ERROR_MESSAGE);
				}				
			}
			
		});

		pnAuxSelMeasures.add(pnAuxMeasures, BorderLayout.CENTER);
		
		pnMeasures.add(pnAuxSelMeasures, BorderLayout.CENTER);
		pnMeasures.add(btnCalcMeasures, BorderLayout.EAST);
		
		pnParameters.add(pnMeasures);
		pnParameters.add(Box.createVerticalStrut(20));
		
		this.add(pnParameters, BorderLayout.NORTH);

	}
	
	/**
	 * Finds measures by listing the "br/evrovex/dm/measures" resource directory, so it only works when that
	 * resource resolves to a plain directory on disk. Every listed class must be a Measure with a
	 * public no-argument constructor.
	 */
	private void loadMeasures() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		logger.debug("> loadMeasures()");
		
		String measureClassName;
		Measure measure;
		vtMeasures = new Vector<Measure>();
		
		// If the resource is absent, getResource returns null and the next line throws, which
		// createMeasuresPanel catches.
		URL measuresURL = getClass().getClassLoader().getResource("br/evrovex/dm/measures");
		File measuresDir = new File(measuresURL.getFile());
		if (measuresDir.exists()) {
			
			String[] measureFiles = measuresDir.list();
			
			for (int i = 0; i < measureFiles.length; i++) {
				logger.debug("Found file "+measureFiles[i]);
				// Skips the base class file; for example "Support.class" becomes
				// br.evrovex.dm.measures.Support.
				if (measureFiles[i].endsWith(".class") && !measureFiles[i].startsWith("Measure.")) {
					measureClassName = "br.evrovex.dm.measures."+measureFiles[i].substring(0, measureFiles[i].length()-".class".length());
					logger.debug(measureClassName);
					// A failure on any file ends the loop, so files listed after it are not
					// loaded.
					measure = (Measure)Class.forName(measureClassName).newInstance();
					vtMeasures.add(measure);
				}
			}
		
			logger.debug(I18nUtil.getResourceString("MeasuresLoaded"));
		}
		else {
			logger.debug(I18nUtil.getResourceString("Measures_dir_not_found"));
		}
		
	}
	
	private void createRulesPanel () {
		pnRules = new JPanel(new BorderLayout());
		
		// a table of filtered rules with their measures
		tblRules = new JTable();
		// Fixed column widths let a wide table of measures scroll horizontally inside the scroll
		// pane.
		tblRules.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblRules.setRowSelectionAllowed(false);
		tblRules.setColumnSelectionAllowed(false);
		tblRules.setCellSelectionEnabled(false);
		tblRules.setDragEnabled(false);
		// The click handler switches on the column index 1 to 3, so moving columns would send
		// clicks to the wrong dialog.
		tblRules.getTableHeader().setReorderingAllowed(false);

		pnRules.add(new JScrollPane(tblRules));
		
		this.add(pnRules, BorderLayout.CENTER);
	}
	
	/**
	 * Adds nothing to the panel.
	 */
	private void createReportsPanel () {
	}
	

	private void calculateMeasures() throws Exception {
		logger.debug("> calculateMeasures()");
		
		// The index is -1 when the combo box is empty or nothing is selected, which leads to the
		// validation dialog.
		if (cbGeneralizedRuleSets.getSelectedIndex() >= 0) {
			ARuleSet grs = (ARuleSet)cbGeneralizedRuleSets.getSelectedItem();
			logger.debug(grs.getHibID()+": "+grs.printARuleSet());
			
			// reload rule set and taxonomy set to analyze
			rsToAnalyse = ARuleSetDAO.loadGeneralizedARuleSet(grs.getHibID());
			tsToAnalyse = TaxonomySetDAO.loadTaxonomySet(grs.getTaxSetID());
			rsOriginal = ARuleSetDAO.loadARuleSet(rsToAnalyse.getOriginalRsID());
			// Evaluations are built from rsToAnalyse's rules, and the click handler fetches rules
			// from rsToAnalyse by row index.
			ARuleEvaluations rvToAnalyse = new ARuleEvaluations(rsToAnalyse.getRules());
			
			// calc measures
			Measure measure;
			Vector<Measure> vtSelMeasures = new Vector<Measure>();
			boolean blSupport=false, blConfidence=false;
			// getCheckedItem is called with positions 1 to getCheckedCount; with two checked
			// measures, it gets positions 1 and 2. Names are compared with the literals
			// "Confidence" and "Support".
			for (int i=0; i<lsMeasures.getCheckedCount(); i++) {
				measure = (Measure)lsMeasures.getCheckedItem(i+1);
				vtSelMeasures.add(measure);
				blConfidence |= (measure.getMeasureName().equals("Confidence"));
				blSupport |= (measure.getMeasureName().equals("Support"));
				
			}
			blCompareRulesetAllowed = blConfidence && blSupport;
			
			rvToAnalyse.calcMeasures(vtSelMeasures);
			
			/* fill the results table */
			tmARuleEvaluations = new ARuleEvaluationsModel();
			tmARuleEvaluations.setRules(rvToAnalyse);
			tblRules.setModel(tmARuleEvaluations);

			// adiciona os action listeners para expandir a regra, olhar a origem ou medida expandida
			ExtraMeasuresActionListener extraMeasuresActionListener = new ExtraMeasuresActionListener();
			
			// associa os botoes aos respectivos eventos (colunas 1, 2 e 3)
			JButton btnShowExpandedRule = new JButton(I18nUtil.getResourceString("View"));
			btnShowExpandedRule.addActionListener(extraMeasuresActionListener);
			// The renderer draws the button and the editor makes it clickable, on the columns
			// named by the model's columns 1, 2 and 3.
			tblRules.getColumn(tmARuleEvaluations.getColumnName(1)).setCellRenderer(new ARuleEvaluationCellRenderer(btnShowExpandedRule));
			tblRules.getColumn(tmARuleEvaluations.getColumnName(1)).setCellEditor(new ARuleEvaluationCellEditor(btnShowExpandedRule));

			JButton btnShowSourceRules = new JButton(I18nUtil.getResourceString("View"));
			btnShowSourceRules.addActionListener(extraMeasuresActionListener);
			tblRules.getColumn(tmARuleEvaluations.getColumnName(2)).setCellRenderer(new ARuleEvaluationCellRenderer(btnShowSourceRules));
			tblRules.getColumn(tmARuleEvaluations.getColumnName(2)).setCellEditor(new ARuleEvaluationCellEditor(btnShowSourceRules));
			
			JButton btnShowMeasures = new JButton(I18nUtil.getResourceString("View"));
			btnShowMeasures.addActionListener(extraMeasuresActionListener);
			tblRules.getColumn(tmARuleEvaluations.getColumnName(3)).setCellRenderer(new ARuleEvaluationCellRenderer(btnShowMeasures));
			tblRules.getColumn(tmARuleEvaluations.getColumnName(3)).setCellEditor(new ARuleEvaluationCellEditor(btnShowMeasures));
			
			pnRules.updateUI();
		}
		else {
			JOptionPane.showMessageDialog(this, I18nUtil.getResourceString("GeneralizedRSNotSelected"), I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
		}
		logger.debug("< calculateMeasures()");
	}

	private class ExtraMeasuresActionListener implements ActionListener {

		public void actionPerformed(final ActionEvent e) {
			// Row and column come from the table's current selection rather than from the event.
			Integer intRow = tblRules.getSelectedRow();
			Integer intCol = tblRules.getSelectedColumn();
			
			// The row index is used directly as the rule index, so table rows must keep the rule
			// set's order.
			ARule rule = rsToAnalyse.getRule(intRow);
			if (rule != null) {
				switch (intCol) {
				case 1 : // expanded rule column
					showExpandedRule(rule, tsToAnalyse);
					break;
					
				case 2 : // source rules column
					showSourceRules(rule);
					break;
					
				case 3 : // extra measures column
					// Needs both Confidence and Support among the measures of the last
					// calculation; otherwise an error dialog explains they must be selected.
					if (blCompareRulesetAllowed) {
						String strConfidence = I18nUtil.getResourceString("Confidence");
						String strSupport = I18nUtil.getResourceString("Support");
						Integer confpos = null, suppos=null;
						// localiza as colunas de Confiança e Suporte
						for (int i=1; i<tblRules.getColumnCount(); i++) {
							if (tblRules.getColumnName(i).equals(strConfidence)) {
								confpos = i;
								break;
							}
						}
						for (int i=0; i<tblRules.getColumnCount(); i++) {
							if (tblRules.getColumnName(i).equals(strSupport)) {
								suppos = i;
								break;
							}
						}
						Double confidence=null;
						if (confpos != null) 
							confidence = Double.valueOf((String)tblRules.getValueAt(intRow, confpos));
						Double support=null;
						if (suppos != null)
							support = Double.valueOf((String)tblRules.getValueAt(intRow, suppos));
						showMeasures(rule, confidence, support, rsOriginal);
					}
					else
						JOptionPane.showMessageDialog(AnalysePanel.this, I18nUtil.getResourceString("ShouldSelectSupportAndCredibility"), I18nUtil.getResourceString("NotAvailable"), JOptionPane.ERROR_MESSAGE);
					break;
					
				default :
					// Any other column gets no dialog, only a log entry.
					logger.error("[Error]"+I18nUtil.getResourceString("NotExtraMeasureColumn")+": "+intCol);
				}
			}
			else {
				// A null rule for the row is only logged.
				logger.error("[Error] "+I18nUtil.getResourceString("Rule_not_found"));
			}
		}

		/**
		 * These helpers delegate to the static dialogs in ExtraMeasuresDlg.
		 */
		protected void showMeasures(ARule rule, Double confidence, Double support, ARuleSet originalRuleSet) {
			ExtraMeasuresDlg.showMeasures(rule, confidence, support, originalRuleSet);
		}

		protected void showExpandedRule(ARule rule, TaxonomySet taxonomy) {
			ExtraMeasuresDlg.showExpandedRule(rule, taxonomy);
		}

		protected void showSourceRules(ARule rule) {
			ExtraMeasuresDlg.showSourceRules(rule);
		}

	}
	
	/**
	 * The panel's own listener does nothing and is not registered on any component here.
	 */
	public void actionPerformed(ActionEvent ae) {
	}
	
	/**
	 * Opens the panel alone in a window; its combo box stays empty because loadGeneralizedRulesets
	 * is not called.
	 */
	public static void main(String[] args) {
		JFrame frm = new JFrame();
		frm.setSize(400, 400);
		frm.add(new AnalysePanel());
		frm.setVisible(true);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
}
