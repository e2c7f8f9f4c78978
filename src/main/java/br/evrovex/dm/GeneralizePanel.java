/*
 * Swing panel that generalizes association rules: the user picks a data set, a rule set, a
 * taxonomy set and a side, and Gart.execute returns a new rule set that is shown as a tree.
 * loadItemsFromDatabase fills the three combo boxes, and actionPerformed handles every button by
 * checking which one fired the event. A generalization run stores its inputs and its result in
 * fields, and the later file-output and database-save actions read those fields. The save and
 * output buttons are enabled only after a run that returns at least one rule. Two inner dialogs
 * support this: SelectionViewer shows a selected item as text, and FrmRuleSetAttributes asks for a
 * name and description before saving.
 */
package br.evrovex.dm;

import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.db.DataSetDAO;
import br.evrovex.dm.db.TaxonomySetDAO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * <p>
 * The GUI for Taxonomic-Driven Generalization of Association Rules
 * </p>
 *
 */
public class GeneralizePanel extends JPanel implements ActionListener {

	// For select data panel
	private JPanel pn_selection;

	/**
	 * Holds the DataSet objects added by loadItemsFromDatabase; actionPerformed casts the selected
	 * item back to DataSet.
	 */
	private JComboBox cb_dataSets;

	/**
	 * Holds the ARuleSet objects from getAllNotGeneralizedARuleSets; the selected one becomes
	 * selectedRs.
	 */
	private JComboBox cb_ruleSets;

	private JComboBox cb_taxSets;

	private JButton btn_viewDataSet, btn_viewRuleSet, btn_viewTaxSet;

	/**
	 * Neither button starts out selected, so validateGeneralizationParameters has to check bg_side
	 * for a null selection.
	 */
	private JRadioButton rb_left, rb_right;

	private ButtonGroup bg_side;

	private JPanel pn_side;

	// For generalize data panel
	private JPanel pn_bottom;

	private JButton btn_doGeneralization, btn_outputToFile, btn_saveToDatabase;

	private JTree tr_results;

	/**
	 * Either Gart.LEFT_SIDE or Gart.RIGHT_SIDE, captured when generalization runs; the database
	 * save reads it later.
	 */
	private Integer selectedSide;

	private DataSet selectedDs;

	/**
	 * Set before fillResultTree runs, which reads it to count the rules before generalization.
	 */
	private ARuleSet selectedRs;

	/**
	 * Stays null until a generalization succeeds. File output and database save both act on this
	 * object.
	 */
	private ARuleSet resultRs;

	private TaxonomySet selectedTs;

	// Status Bar
	private JPanel pnStatusBar;

	/**
	 * Created in createStatusBar. The legend shows only three of these icons, and all five go to
	 * the tree cell renderer.
	 */
	private ImageIcon iconGeneralized, iconSource, iconNotGeneralized,
			iconNumber, iconPercent;

	private static Logger logger = Logger.getLogger(GeneralizePanel.class);

	/**
	 * Constructor
	 *
	 */
	public GeneralizePanel() {
		// Selection controls go NORTH, the action buttons and result tree go CENTER, and the
		// legend goes SOUTH.
		super(new BorderLayout());

		// The combo boxes start empty; the panel's owner must call loadItemsFromDatabase before
		// there is anything to choose.
		createSelectionPanel();
		createBottomPanel();
		// Besides the legend, this loads the icons that the generalize branch later hands to the
		// tree renderer.
		createStatusBar();
	}

	/**
	 * Process click on buttons
	 */
	public void actionPerformed(ActionEvent e) {

		// Every button registers this panel as its listener, so the action is chosen by comparing
		// the event source's identity against each button.
		if (e.getSource() == btn_viewDataSet) {

			processVisualizationRequest(cb_dataSets.getSelectedItem(),
					I18nUtil.getResourceString("ViewDataSet"));

		} else if (e.getSource() == btn_viewRuleSet) {

			processVisualizationRequest(cb_ruleSets.getSelectedItem(),
					I18nUtil.getResourceString("ViewRuleSet"));

		} else if (e.getSource() == btn_viewTaxSet) {

			processVisualizationRequest(cb_taxSets.getSelectedItem(),
					I18nUtil.getResourceString("ViewTaxSet"));

		} else if (e.getSource() == btn_doGeneralization) {

			// On failure the validator has already shown a message, and nothing is run or changed.
			if (validateGeneralizationParameters()) {

				selectedDs = (DataSet) cb_dataSets.getSelectedItem();
				selectedRs = (ARuleSet) cb_ruleSets.getSelectedItem();
				selectedTs = (TaxonomySet) cb_taxSets.getSelectedItem();

				// Validation guarantees that one radio button is selected, so anything other than
				// left means right.
				if (rb_left.isSelected()) {
					selectedSide = Gart.LEFT_SIDE;
				} else {
					selectedSide = Gart.RIGHT_SIDE;
				}

				try {

					// Any exception thrown from here through the id remapping is caught below and
					// shown in one error dialog.
					resultRs = Gart.execute(selectedDs, selectedRs,
							selectedTs, selectedSide);

					// Both buttons are enabled only when the result holds at least one rule. An
					// empty or null result leaves them disabled.
					btn_outputToFile.setEnabled(resultRs != null
							&& resultRs.getRules().size() > 0);

					btn_saveToDatabase.setEnabled(resultRs != null
							&& resultRs.getRules().size() > 0);

					// Links the result to its source rule set and taxonomy set id so the database
					// save can record where it came from.
					resultRs.setOriginalRs(selectedRs);
					resultRs.setTaxSetID(selectedTs.getHibID());

					fillResultTree(tr_results, resultRs);

					// A new renderer is installed on each run with the icons loaded by
					// createStatusBar.
					tr_results.setCellRenderer(new GeneralizedTreeCellRenderer(
							iconGeneralized, iconNotGeneralized, iconSource,
							iconNumber, iconPercent));

					// Remap ids of rules
					ListIterator resultRulesIterator = resultRs.getRules()
							.listIterator();

					// Rules are renumbered from 1 in list order. For example, three result rules
					// get the ids getRuleIdFromInt(1), (2) and (3). The tree labels use antecedent
					// and consequent rather than ids, so renumbering after filling the tree does
					// not change what it shows.
					int counter = 0;

					while (resultRulesIterator.hasNext()) {

						counter++;

						ARule newRule = (ARule) resultRulesIterator.next();

						newRule.setId(ARule.getRuleIdFromInt(counter));
					}

				} catch (Exception ex) {

					JOptionPane.showMessageDialog(
							this,
							I18nUtil.getResourceString("ErrorDuringGeneralization")
									+ ": " + ex.getMessage(),
							I18nUtil.getResourceString("[Exception]"),
							JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
			}
		} else if (e.getSource() == btn_outputToFile) {

			System.out.println("Output to file");

			// Ok, lets output the result
			if (resultRs != null) {

				// A new chooser is created on each click, so it does not remember the previous
				// directory.
				JFileChooser fc = new JFileChooser();

				if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {

					File file = fc.getSelectedFile();

					// File can be overwritten?
					boolean outputFile = true;

					if (file.exists()) {

						// Only a writable existing file can be replaced. Otherwise an error is
						// shown and nothing is written.
						if (file.canWrite()) {

							// No, Cancel or closing the dialog all leave the existing file untouched.
							if (JOptionPane.showConfirmDialog(this,
									I18nUtil.getResourceString("ConfirmOverwriteFile"),
									I18nUtil.getResourceString("Confirm"),
									JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION) {

								// On YES the existing file is removed before the FileWriter below
								// creates it again.
								file.delete();

							} else {

								outputFile = false;

							}
						} else {

							outputFile = false;

							JOptionPane.showMessageDialog(this,
									I18nUtil.getResourceString("CannotOverwriteFile"),
									I18nUtil.getResourceString("Error"),
									JOptionPane.ERROR_MESSAGE);
						}
					}

					if (outputFile) {

						// FileWriter writes in the platform default charset. Each rule goes on
						// its own line terminated by "\n". It is closed even when a write fails.
						try (FileWriter savedFile = new FileWriter(file)) {

							// Rules are written in list order, which matches the ids assigned
							// after generalization.
							ListIterator resultRulesIterator = resultRs
									.getRules().listIterator();

							while (resultRulesIterator.hasNext()) {

								ARule newRule = (ARule) resultRulesIterator
										.next();

								savedFile.write(newRule
										.getRuleInFormatToSave()
										+ "\n");
							}

							// Closing here flushes the writer before the success message, so a
							// failed flush lands in the catch and is reported as an error.
							savedFile.close();

							JOptionPane.showMessageDialog(this,
									I18nUtil.getResourceString("RulesSavedToFile"),
									I18nUtil.getResourceString("Success"),
									JOptionPane.INFORMATION_MESSAGE);

						} catch (Exception ex) {

							JOptionPane.showMessageDialog(this,
									I18nUtil.getResourceString("ErrorSavingFileFile")+": "+ex.getMessage(),
									I18nUtil.getResourceString("Error"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			} else {

				// Reached only when no generalization has produced a result yet. The button is
				// disabled until a later run enables it.
				JOptionPane.showMessageDialog(this,
						I18nUtil.getResourceString("NoRulesetToSave"),
						I18nUtil.getResourceString("Error"),
						JOptionPane.INFORMATION_MESSAGE);

				btn_outputToFile.setEnabled(false);
			}
		} else if (e.getSource() == btn_saveToDatabase) {

			// Display form to ask for name and description
			FrmRuleSetAttributes fra = new FrmRuleSetAttributes(null);

			// The form is modal, so this call blocks until the user confirms or cancels.
			fra.setVisible(true);

			// User tried to save
			if (fra.resultOK()) {

				resultRs.setDescription(fra.getRsDescription());
				resultRs.setName(fra.getRsName());
				resultRs.setLimitConfidence(-1d);
				resultRs.setLimitSupport(-1d);
				// This is read from selectedSide, the side the result was generalized on, not from
				// the radio buttons, which the user may have changed since.
				Character sideSelected = selectedSide == Gart.LEFT_SIDE ? 'L' : 'R';
				// Stores 'L' or 'R' on the rule set.
				resultRs.setGeneralizedSide(sideSelected);

				// Let's save
				try {

					logger.debug("SavingGeneralizedRuleset");

					// Any exception from the DAO is shown to the user; the panel's fields keep
					// their current values.
					ARuleSetDAO.saveARuleSet(resultRs);

					JOptionPane.showMessageDialog(this,
							I18nUtil.getResourceString("RuleSetSavedToDB"),
							I18nUtil.getResourceString("Success!"),
							JOptionPane.INFORMATION_MESSAGE);

				} catch (Exception ex) {

					JOptionPane.showMessageDialog(
							this,
							I18nUtil.getResourceString("EX_SavingRuleSetToDB")
									+ ": " + ex.getMessage(),
							I18nUtil.getResourceString("[Exception]"),
							JOptionPane.ERROR_MESSAGE);

				}
			}
		}
	}

	/**
	 * Display information about an selected item on combobox
	 *
	 * @param selectedObject
	 * @param resourceString
	 */
	private void processVisualizationRequest(Object selectedObject,
			String resourceString) {

		// Null when the chosen combo box is empty or has no selection.
		if (selectedObject != null) {

			// The viewer loads its content in its constructor, so failures such as a data set load
			// from the database surface here. They are logged and reported, and no dialog is
			// shown.
			try {

				(new SelectionViewer(null, selectedObject, resourceString))
						.setVisible(true);

			} catch (Exception ex) {

				logger.error("[EXCEPTION] " + ex.getMessage());

				JOptionPane.showMessageDialog(this, I18nUtil
						.getResourceString("ErrorViewing"), I18nUtil
						.getResourceString("[Exception]"),
						JOptionPane.ERROR_MESSAGE);

			}
		} else {

			JOptionPane.showMessageDialog(this, I18nUtil
					.getResourceString("NoItemToView"), I18nUtil
					.getResourceString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fills a JTree with result ruleset.
	 *
	 * @param tree The tree to be filled.
	 * @param ars The generalized ruleset.
	 */
	private void fillResultTree(JTree tree, ARuleSet ars) {

		// The root's children are the before, after and reduction statistics, followed by a node
		// that holds the rules.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(
				I18nUtil.getResourceString("GeneralizedRules"));

		// Let's calculate the reduction in the number of rules
		int rulesBefore = selectedRs.getRules().size();
		// resultRs is the same object as ars when called from actionPerformed. The statistics read
		// the fields, while the rule nodes read the argument.
		int rulesAfter = resultRs.getRules().size();

		// The cast to double comes before the division so the ratio is not truncated to 0 by
		// integer division. For example, 10 rules before and 4 after give (10 - 4) / 10 = 0.6,
		// which the locale's percent format shows as about "60%". An empty rule set gives 0.
		Double value = rulesBefore == 0 ? 0d : (double) (rulesBefore - rulesAfter) / rulesBefore;

		// Uses the default locale's percent format, so the symbol and rounding depend on the
		// platform locale.
		String valueInPercentage = DecimalFormat.getPercentInstance().format(
				value);

		top.add(new DefaultMutableTreeNode(I18nUtil.getResourceString("NumberOfRulesBefore:")
				+ rulesBefore));
		top.add(new DefaultMutableTreeNode(I18nUtil.getResourceString("NumberOfRulesAfter:")
				+ rulesAfter));
		top.add(new DefaultMutableTreeNode(I18nUtil.getResourceString("PercentReduction:")
				+ valueInPercentage));

		/*
		 * Let's show the new ruleset
		 */
		DefaultMutableTreeNode resultArs = new DefaultMutableTreeNode(I18nUtil
				.getResourceString("ResultRuleset"));

		top.add(resultArs);

		// Rules
		DefaultMutableTreeNode generalizedRule, sourceRule;

		// A generalized rule becomes a node with one child per source rule it replaced. A rule
		// that was not generalized becomes a leaf marked with a leading '*'.
		ListIterator resultRulesIterator = ars.getRules().listIterator();

		while (resultRulesIterator.hasNext()) {

			ARule newRule = (ARule) resultRulesIterator.next();

			// Generalized rule
			if (newRule.isGeneralized()) {

				generalizedRule = new DefaultMutableTreeNode(newRule.getAntecedent()
						+ " => " + newRule.getConsequent());

				ListIterator sourceRulesIterator = newRule
						.getGeneralizedRules().listIterator();

				while (sourceRulesIterator.hasNext()) {

					ARule sourceArule = (ARule) sourceRulesIterator.next();

					sourceRule = new DefaultMutableTreeNode(sourceArule.getAntecedent()
						+ " => "+sourceArule.getConsequent());

					generalizedRule.add(sourceRule);
				}
			}

			// Not generalized
			else {

				generalizedRule = new DefaultMutableTreeNode("*" + newRule.getAntecedent()
						+ " => " + newRule.getConsequent());
			}

			resultArs.add(generalizedRule);
		}

		// top always has four children at this point, so the first run makes the tree visible.
		if (top.getChildCount() > 0)
			tree.setVisible(true);

		// Replacing the model discards the tree from any earlier run.
		tree.setModel(new DefaultTreeModel(top));
		tree.invalidate();
	}

	/**
	 * Checks if user selected all parameters for generalization process
	 *
	 * @return true if all parameters where selected or false otherwise
	 */
	private boolean validateGeneralizationParameters() {

		// getSelectedIndex is -1 when a combo box is empty or nothing is selected. The checks run
		// in order and only the first failure is reported.
		if (cb_dataSets.getSelectedIndex() == -1) {

			JOptionPane.showMessageDialog(this, I18nUtil
					.getResourceString("ErrorNoDatasetSelected"));
			return false;
		}
		if (cb_ruleSets.getSelectedIndex() == -1) {

			JOptionPane.showMessageDialog(this, I18nUtil
					.getResourceString("ErrorNoRulesetSelected"));
			return false;
		}
		if (cb_taxSets.getSelectedIndex() == -1) {

			JOptionPane.showMessageDialog(this, I18nUtil
					.getResourceString("ErrorNoTaxonomysetSelected"));
			return false;
		}
		if (bg_side.getSelection() == null) {

			JOptionPane.showMessageDialog(this, I18nUtil
					.getResourceString("ErrorNoSideSelected"));
			return false;
		}

		return true;
	}

	/* ************************************************************************
	 * INITIALIZING THE COMPONENTS
	 ************************************************************************** */
	/*
	 * Select data panel
	 */
	private void createSelectionPanel() {

		// Four rows of label, control and view button fill the grid in row order. The last row has
		// a label and the radio panel only.
		pn_selection = new JPanel(new GridLayout(4, 3));

		// Child components copy this panel's background so the grid blends with it.
		pn_selection.setBackground(getBackground());

		// 1st linha
		pn_selection.add(new JLabel(I18nUtil.getResourceString("SelectDataSet")));

		cb_dataSets = new JComboBox();
		cb_dataSets.setBackground(getBackground());
		pn_selection.add(cb_dataSets);

		JPanel pnViewDataSet = new JPanel();
		pnViewDataSet.setLayout(new BoxLayout(pnViewDataSet, BoxLayout.X_AXIS));

		btn_viewDataSet = new JButton(I18nUtil.getResourceString("ViewSelected"));
		btn_viewDataSet.addActionListener(this);

		// Glue on both sides centers the button in its grid cell.
		pnViewDataSet.add(Box.createHorizontalGlue());
		pnViewDataSet.add(btn_viewDataSet);
		pnViewDataSet.add(Box.createHorizontalGlue());
		pn_selection.add(pnViewDataSet);

		// 2nd linha
		pn_selection.add(new JLabel(I18nUtil.getResourceString("SelectRuleSet")));

		cb_ruleSets = new JComboBox();
		cb_ruleSets.setBackground(getBackground());
		pn_selection.add(cb_ruleSets);

		JPanel pnViewRuleSet = new JPanel();
		pnViewRuleSet.setLayout(new BoxLayout(pnViewRuleSet, BoxLayout.X_AXIS));

		btn_viewRuleSet = new JButton(I18nUtil.getResourceString("ViewSelected"));
		btn_viewRuleSet.addActionListener(this);

		pnViewRuleSet.add(Box.createHorizontalGlue());
		pnViewRuleSet.add(btn_viewRuleSet);
		pnViewRuleSet.add(Box.createHorizontalGlue());
		pn_selection.add(pnViewRuleSet);

		// 3rd linha
		pn_selection.add(new JLabel(I18nUtil.getResourceString("SelectTaxSet")));

		cb_taxSets = new JComboBox();
		cb_taxSets.setBackground(getBackground());
		pn_selection.add(cb_taxSets);

		JPanel pnViewTaxSet = new JPanel();
		pnViewTaxSet.setLayout(new BoxLayout(pnViewTaxSet, BoxLayout.X_AXIS));

		btn_viewTaxSet = new JButton(I18nUtil.getResourceString("ViewSelected"));
		btn_viewTaxSet.addActionListener(this);

		pnViewTaxSet.add(Box.createHorizontalGlue());
		pnViewTaxSet.add(btn_viewTaxSet);
		pnViewTaxSet.add(Box.createHorizontalGlue());
		pn_selection.add(pnViewTaxSet);

		// 4th linha
		pn_selection.add(new JLabel(I18nUtil
				.getResourceString("SelectSideToGeneralize")));

		rb_left = new JRadioButton(I18nUtil.getResourceString("LEFT"));
		rb_left.setBackground(getBackground());
		rb_right = new JRadioButton(I18nUtil.getResourceString("RIGHT"));
		rb_right.setBackground(getBackground());

		// The group makes the two sides mutually exclusive.
		this.bg_side = new ButtonGroup();
		this.bg_side.add(rb_left);
		this.bg_side.add(rb_right);

		pn_side = new JPanel();
		pn_side.add(rb_left);
		pn_side.add(rb_right);
		pn_side.setBackground(getBackground());

		pn_selection.add(pn_side);

		this.add(pn_selection, BorderLayout.NORTH);
	}

	/*
	 * Load rulesets, datasets and taxsets from database
	 */
	protected void loadItemsFromDatabase() throws Exception {

		// Load not generalized rulesets
		cb_ruleSets.removeAllItems();

		// Each combo box is cleared before it is refilled, so repeated calls do not duplicate
		// items. Adding the first item to an empty combo box also selects it. If a DAO call
		// throws, the combo boxes that were already reloaded keep their new items and the one just
		// cleared stays empty.
		ListIterator ruleSetsIterator = ARuleSetDAO.getAllNotGeneralizedARuleSets()
				.listIterator();

		while (ruleSetsIterator.hasNext()) {
			cb_ruleSets.addItem(ruleSetsIterator.next());
		}

		// Load data sets
		cb_dataSets.removeAllItems();

		ListIterator dataSetsIterator = DataSetDAO.getAllDataSets().listIterator();

		while (dataSetsIterator.hasNext()) {
			cb_dataSets.addItem(dataSetsIterator.next());
		}

		// Load tax sets
		cb_taxSets.removeAllItems();

		ListIterator taxSetsIterator = TaxonomySetDAO.getAllTaxonomySets().listIterator();

		while (taxSetsIterator.hasNext()) {
			cb_taxSets.addItem(taxSetsIterator.next());
		}
	}

	/*
	 * Bottom panel
	 */
	private void createBottomPanel() {

		// Action buttons sit above the scrolling result tree.
		pn_bottom = new JPanel(new BorderLayout());

		btn_doGeneralization = new JButton(I18nUtil
				.getResourceString("DoGeneralization"));
		btn_doGeneralization.addActionListener(this);

		btn_saveToDatabase = new JButton(I18nUtil
				.getResourceString("SaveGeneralizedRulesToDatabase"));
		btn_saveToDatabase.addActionListener(this);
		// Stays disabled until a generalization produces at least one rule.
		btn_saveToDatabase.setEnabled(false);

		btn_outputToFile = new JButton(I18nUtil
				.getResourceString("OutputToFile"));
		btn_outputToFile.addActionListener(this);
		btn_outputToFile.setEnabled(false);

		JPanel pnActions = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnActions.add(btn_doGeneralization);
		pnActions.add(btn_saveToDatabase);
		pnActions.add(btn_outputToFile);

		// The tree starts hidden with an empty root; fillResultTree installs the real model.
		tr_results = new JTree(new DefaultMutableTreeNode());
		tr_results.setVisible(false);

		pn_bottom.add(pnActions, BorderLayout.NORTH);
		pn_bottom.add(new JScrollPane(tr_results), BorderLayout.CENTER);

		this.add(pn_bottom, BorderLayout.CENTER);
	}

	/*
	 * Status bar (legend) ===================================================
	 */
	private void createStatusBar() {

		// These are file paths relative to the working directory. A missing file gives an icon
		// with no image rather than an exception.
		this.iconGeneralized = new ImageIcon("images/icon_g.gif");
		this.iconSource = new ImageIcon("images/icon_back.gif");
		this.iconNotGeneralized = new ImageIcon("images/icon_o.gif");
		this.iconNumber = new ImageIcon("images/icon_number.gif");
		this.iconPercent = new ImageIcon("images/icon_percent.jpg");

		pnStatusBar = new JPanel();
		pnStatusBar.setLayout(new BoxLayout(pnStatusBar, BoxLayout.X_AXIS));

		pnStatusBar.add(new JLabel(I18nUtil.getResourceString("Legend:")));
		pnStatusBar.add(Box.createHorizontalStrut(5));
		pnStatusBar.add(new JLabel(iconGeneralized));
		pnStatusBar.add(new JLabel(I18nUtil
				.getResourceString("GeneralizedRule")));
		pnStatusBar.add(Box.createHorizontalStrut(10));
		pnStatusBar.add(new JLabel(iconNotGeneralized));
		pnStatusBar.add(new JLabel(I18nUtil.getResourceString("NotGeneralized")));
		pnStatusBar.add(Box.createHorizontalStrut(10));
		pnStatusBar.add(new JLabel(iconSource));
		pnStatusBar.add(new JLabel(I18nUtil.getResourceString("SourceRule")));

		this.add(pnStatusBar, BorderLayout.SOUTH);
	}

	/**
	 * Class used to visualize datasets, rulesets and taxonomy sets
	 * prior to generalization process.
	 */
	private class SelectionViewer extends JDialog {

		JTextArea taViewArea;

		JPanel pnButtons;

		JButton btnOK;

		/**
		 * Viewer constructor.
		 *
		 * @param parentFrame
		 * @param obj
		 * @param title
		 * @throws Exception
		 */
		public SelectionViewer(JFrame parentFrame, Object obj, String title)
				throws Exception {

			// Modal dialog. The caller's setVisible blocks until OK disposes it.
			super(parentFrame, title, true);

			setSize(600, 480);
			// Passing null centers the dialog on the screen.
			setLocationRelativeTo(null);

			setLayout(new BorderLayout());

			taViewArea = new JTextArea();
			taViewArea.setEditable(false);
			add(new JScrollPane(taViewArea), BorderLayout.CENTER);

			pn_bottom = new JPanel(new FlowLayout());

			btnOK = new JButton("OK");

			btnOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			pn_bottom.add(btnOK);

			add(pn_bottom, BorderLayout.SOUTH);

			/*
			 * Let's identify the type of object to be displayed
			 */
			if (obj instanceof ARuleSet) {
				viewRuleSet((ARuleSet) obj);
			} else if (obj instanceof TaxonomySet) {
				viewTaxSet((TaxonomySet) obj);
			} else if (obj instanceof DataSet) {
				viewDataSet((DataSet) obj);
			} else {
				JOptionPane.showMessageDialog(this, I18nUtil
						.getResourceString("Unknown_Content")
						+ ": " + obj.getClass().getName(), I18nUtil
						.getResourceString("Error"),
						JOptionPane.ERROR_MESSAGE);
			}

		}

		/**
		 * View a dataset
		 *
		 * @param obj
		 * @throws Exception
		 */
		private void viewDataSet(DataSet obj) throws Exception {

			logger.debug("> viewDataSet");

			/*
			 * Load the full dataset
			 */
			DataSet loadedDataSet = DataSetDAO.loadDataSet(obj.getHibID(), true);

			taViewArea.removeAll();
			// setText replaces any existing text with the printed data set.
			taViewArea.setText(loadedDataSet.printDataSet());

			logger.debug("< viewDataSet");
		}

		/**
		 * View a taxonomy set
		 *
		 * @param obj
		 */
		private void viewTaxSet(TaxonomySet obj) {

			logger.debug("> viewTaxSet");

			taViewArea.removeAll();

			// The text area is new for each viewer, so appending starts from empty text. Each
			// taxonomy goes on its own line.
			ListIterator taxonomies = obj.getTaxonomies().listIterator();

			while (taxonomies.hasNext()) {

				Taxonomy tax = (Taxonomy) taxonomies.next();

				taViewArea.append(tax.printTaxonomy() + '\n');
			}

			logger.debug("< viewTaxSet");
		}

		/**
		 * View a rule set
		 *
		 * @param obj
		 */
		private void viewRuleSet(ARuleSet obj) {

			logger.debug("> viewRuleSet");

			taViewArea.removeAll();

			// Rules are shown one per line in list order.
			ListIterator rules = obj.getRules().listIterator();

			while (rules.hasNext()) {

				ARule newRule = (ARule) rules.next();

				taViewArea.append(newRule.printARule() + '\n');
			}

			logger.debug("< viewRuleSet");
		}
	}

	/**
	 * *******************************************************************
	 * FORM USED TO PROVIDE THE NAME AND DESCRIPTION FOR A RULESET - usada
	 * quando for salvar um ruleset gerado
	 *
	 ********************************************************************
	 */
	class FrmRuleSetAttributes extends JDialog {

		JLabel lblName;
		JTextField txtName;
		JPanel pnName;

		JLabel lblDescription;
		JTextArea taDescription;
		JPanel pnDescription;

		JButton btnOK;
		JButton btnCancel;

		JPanel pnButtons;

		Boolean blOK;

		/**
		 * Form constructor
		 *
		 * @param parentFrame
		 */
		public FrmRuleSetAttributes(javax.swing.JFrame parentFrame) {

			// Modal, so FrmRuleSetAttributes.setVisible blocks the save handler until this form is
			// disposed.
			super(parentFrame, true);

			setSize(350, 230);
			setLocationRelativeTo(null);
			setTitle(I18nUtil.getResourceString("RuleParams"));

			// Starts false, so closing the window without pressing a button reads as cancelled.
			blOK = false;

			// Name
			lblName = new JLabel(I18nUtil
					.getResourceString("RS_name"));
			txtName = new JTextField();
			pnName = new JPanel(new java.awt.BorderLayout());
			pnName.add(lblName, java.awt.BorderLayout.NORTH);
			pnName.add(txtName, java.awt.BorderLayout.CENTER);

			// Description
			lblDescription = new JLabel(I18nUtil
					.getResourceString("RS_description"));
			taDescription = new JTextArea();
			pnDescription = new JPanel(new java.awt.BorderLayout());
			pnDescription
					.add(lblDescription, java.awt.BorderLayout.NORTH);
			pnDescription.add(taDescription, java.awt.BorderLayout.CENTER);

			// OK button
			btnOK = new JButton(I18nUtil.getResourceString("OK"));
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The trimmed name must be 1 to 40 characters long. The description is not
					// checked. getRsName returns the trimmed text.
					if ((txtName.getText().trim().length() > 0)
							&& (txtName.getText().trim().length() <= 40)) {
						// The flag is set before dispose so that resultOK reads true once the
						// modal call returns.
						blOK = true;
						dispose();
					} else {
						if (txtName.getText().trim().length() > 40) {

							JOptionPane.showMessageDialog(
									FrmRuleSetAttributes.this, I18nUtil
											.getResourceString("FieldNameIsTooLong"),
									I18nUtil.getResourceString("ValidationError!"),
									JOptionPane.ERROR_MESSAGE);

						} else {
							JOptionPane.showMessageDialog(
									FrmRuleSetAttributes.this, I18nUtil
											.getResourceString("NoNameSpecified"),
									I18nUtil.getResourceString("ValidationError!"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});

			// Cancel button
			btnCancel = new JButton(I18nUtil.getResourceString("Cancel"));
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel always reports false, even after an earlier failed OK attempt.
					blOK = false;
					dispose();
				}
			});

			// Buttons
			pnButtons = new JPanel(new FlowLayout());
			pnButtons.add(btnOK);
			pnButtons.add(btnCancel);

			// Adding to frame
			this.getContentPane().add(pnName, java.awt.BorderLayout.NORTH);
			this.getContentPane().add(pnDescription,
					java.awt.BorderLayout.CENTER);
			this.getContentPane().add(pnButtons, java.awt.BorderLayout.SOUTH);

		}

		/* ****************************************************************
		 * Public methods ***************************************************************
		 */
		public Boolean resultOK() {
			// Read by the caller after the modal dialog closes.
			return blOK;
		}

		public String getRsName() {
			return txtName.getText().trim();
		}

		public String getRsDescription() {
			// The description is returned untrimmed and may be empty.
			return taDescription.getText();
		}
	}

}
