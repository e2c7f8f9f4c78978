/*
 * Builds a three-tab Swing panel (data, rules, taxonomies) where the user picks a file, sees its
 * parsed contents as text, and can then store the parsed object through a DAO under a chosen name
 * and description. Each tab's Select button goes to the shared actionPerformed, which opens a file
 * chooser, constructs the matching DataSet, ARuleSet or TaxonomySet, prints it into that tab's
 * text area and keeps it in a static field. Each tab's save-as button starts disabled and is
 * enabled there only after a successful load. Its handler then opens one of the inner modal
 * dialogs, copies the entered attributes onto the kept object and calls the DAO. The static loaded
 * fields are shared by every instance of the panel.
 */
package br.evrovex.dm;

import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.db.DataSetDAO;
import br.evrovex.dm.db.TaxonomySetDAO;
import br.evrovex.help.HelpHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Listens to its own three Select buttons; the save-as buttons use separate anonymous listeners,
 * so only file selection passes through actionPerformed.
 */
public class InputPanel extends JPanel implements ActionListener
{
	JTabbedPane tabs;
	JPanel pn_tabData;
	JPanel pn_selectData;
	JTextField txt_dataFileName;
	JButton btn_selectDataFile;
	JFileChooser fc_chooseData;
	JTextArea ta_data;
	JPanel pn_bottomData;
	JButton btn_saveData;
	JButton btn_saveDataAs;
	
	JPanel pn_tabRules;
	JPanel pn_selectRules;
	JTextField txt_rulesFileName;
	JButton btn_selectRulesFile;
	JFileChooser fc_chooseRules;
	JTextArea ta_rules;
	JPanel pn_bottomRules;
	JButton btn_saveRules;
	JButton btn_saveRulesAs;
	JPanel pn_tabTax;
	JPanel pn_selectTax;
	JTextField txt_taxFileName;
	JButton btn_selectTaxFile;
	JFileChooser fc_chooseTax;
	JTextArea ta_tax;
	JPanel pn_bottomTax;
	JButton btn_saveTax;
	JButton btn_saveTaxAs;
	
	/**
	 * The currently loaded data set
	 */
	public static DataSet loadedDs;
	
	/**
	 * The currently loaded Association Rules.
	 */
	public static ARuleSet loadedRs;
	
	/**
	 * The currently loaded taxonomy set, replaced only when a chosen taxonomy file is parsed
	 * without a RuntimeException.
	 */
	public static TaxonomySet loadedTs;
	
	public static Logger logger = Logger.getLogger(InputPanel.class);
	
	public InputPanel()
	{
		setBackground(new Color(205, 222, 246));
		setLayout(new BorderLayout());
		tabs = new JTabbedPane();
		// Tabs appear in call order, so the Data tab is first and selected initially, followed by
		// Rules and Taxonomies.
		createDataTab();
		createRulesTab();
		createTaxTab();
		add(tabs, BorderLayout.CENTER);
	}
	/**
	 * Create all controls for Data tab.
	 */
	private void createDataTab()
	{
		pn_tabData = new JPanel(new BorderLayout());
		pn_selectData = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pn_selectData.add(new JLabel(I18nUtil.getResourceString("SelectDataFile")));
		txt_dataFileName = new JTextField(30);
		pn_selectData.add(txt_dataFileName);
		btn_selectDataFile = new JButton(I18nUtil.getResourceString("Select"));
		// All three Select buttons share this panel as listener, and actionPerformed tells them
		// apart by comparing the event source.
		btn_selectDataFile.addActionListener(this);
		pn_selectData.add(btn_selectDataFile);
		ta_data = new JTextArea();
		HelpHelper.getInstance().enableHelpKey(ta_data, 
				"engar");
		pn_bottomData = new JPanel();
			btn_saveDataAs = new JButton(I18nUtil.getResourceString("SaveDataAs"), new ImageIcon("./images/icon_saveas.jpg"));
			// Disabled until actionPerformed loads a data file, which sets loadedDs before
			// enabling this button, so the handler below finds a loaded set.
			btn_saveDataAs.setEnabled(false);
			btn_saveDataAs.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The dialog is modal, so setVisible(true) blocks until OK or Cancel disposes
					// it, and only then is resultOK read.
					FrmDataSetAttributes f = new FrmDataSetAttributes(null);
					f.setVisible(true);
					if (f.resultOK())
					{
						// The name and description are written onto the shared loadedDs before
						// saving, so they stay on the object even when the save then fails.
						loadedDs.setDescription(f.getDsDescription());
						loadedDs.setName(f.getDsName());
						try
						{
							DataSetDAO.saveDataSet(loadedDs);
							JOptionPane.showMessageDialog(InputPanel.this, I18nUtil.getResourceString("DataSetSavedToDB"),
									I18nUtil.getResourceString("Success!"), JOptionPane.INFORMATION_MESSAGE);
						}
						catch (Exception e1)
						{
							// Any exception from the DAO is shown with its message instead of
							// propagating; the panel and loadedDs otherwise stay as they are.
							JOptionPane.showMessageDialog(InputPanel.this, 
									I18nUtil.getResourceString("EX_SavingDataSetToDB") + ": " + e1.getMessage(), 
									I18nUtil.getResourceString("[Exception]"), JOptionPane.ERROR_MESSAGE);
						}
					}
					
				}
			});
			pn_bottomData.add(btn_saveDataAs);
		pn_tabData.add(pn_selectData, BorderLayout.NORTH);
		pn_tabData.add(new JScrollPane(ta_data), BorderLayout.CENTER);
		pn_tabData.add(pn_bottomData, BorderLayout.SOUTH);
		tabs.addTab(I18nUtil.getResourceString("Data"), pn_tabData);
	}
	/**
	 * Create controls for Rules tab.
	 */
	private void createRulesTab()
	{
		pn_tabRules = new JPanel(new BorderLayout());
		pn_selectRules = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pn_selectRules.add(new JLabel(I18nUtil.getResourceString("SelectRulesFile")));
		txt_rulesFileName = new JTextField(30);
		pn_selectRules.add(txt_rulesFileName);
		btn_selectRulesFile = new JButton(I18nUtil.getResourceString("Select"));
		btn_selectRulesFile.addActionListener(this);
		pn_selectRules.add(btn_selectRulesFile);
		ta_rules = new JTextArea();
		HelpHelper.getInstance().enableHelpKey(ta_rules, 
			"engar.whatis");
		pn_bottomRules = new JPanel();
			btn_saveRulesAs = new JButton(I18nUtil.getResourceString("SaveRulesAs"), new ImageIcon("./images/icon_saveas.jpg"));
			// Same flow as the data save, plus the two limits, which arrive as -1 when their
			// dialog field was left empty.
			btn_saveRulesAs.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					FrmRuleSetAttributes f = new FrmRuleSetAttributes(null);
					f.setVisible(true);
					if (f.resultOK())
					{
						loadedRs.setDescription(f.getRsDescription());
						loadedRs.setName(f.getRsName());
						// The confidence and support values are copied as the dialog parsed them,
						// with no range check, so "1.5" or "-3" reach the rule set unchanged.
						loadedRs.setLimitConfidence(f.getConfidence());
						loadedRs.setLimitSupport(f.getSupport());
						try
						{
							ARuleSetDAO.saveARuleSet(loadedRs);
							JOptionPane.showMessageDialog(InputPanel.this, I18nUtil.getResourceString("RuleSetSavedToDB"),
									I18nUtil.getResourceString("Success!"), JOptionPane.INFORMATION_MESSAGE);
						}
						catch (Exception e1)
						{
							JOptionPane.showMessageDialog(InputPanel.this, 
									I18nUtil.getResourceString("EX_SavingRuleSetToDB") + ": " + e1.getMessage(), 
									I18nUtil.getResourceString("[Exception]"), JOptionPane.ERROR_MESSAGE);
						}
					}
					
				}
			});
			
			// Disabling after attaching the listener makes no difference; the button becomes
			// usable only once a rules file is loaded.
			btn_saveRulesAs.setEnabled(false);
			pn_bottomRules.add(btn_saveRulesAs);
		pn_tabRules.add(pn_selectRules, BorderLayout.NORTH);
		pn_tabRules.add(new JScrollPane(ta_rules), BorderLayout.CENTER);
		pn_tabRules.add(pn_bottomRules, BorderLayout.SOUTH);
		tabs.addTab(I18nUtil.getResourceString("Rules"), pn_tabRules);
	}
	/**
	 * Create the controls contained in the tab used for showing a taxonomy file.
	 */
	private void createTaxTab()
	{
		pn_tabTax = new JPanel(new BorderLayout());
		pn_selectTax = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pn_selectTax.add(new JLabel(I18nUtil.getResourceString("SelectTaxFile")));
		txt_taxFileName = new JTextField(30);
		pn_selectTax.add(txt_taxFileName);
		btn_selectTaxFile = new JButton(I18nUtil.getResourceString("Select"));
		btn_selectTaxFile.addActionListener(this);
		pn_selectTax.add(btn_selectTaxFile);
		ta_tax = new JTextArea();
		pn_bottomTax = new JPanel();
			btn_saveTaxAs = new JButton(I18nUtil.getResourceString("SaveTaxAs"), new ImageIcon("./images/icon_saveas.jpg"));
			// Same flow as the data save, using the taxonomy dialog and TaxonomySetDAO on
			// loadedTs.
			btn_saveTaxAs.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					FrmTaxonomySetAttributes f = new FrmTaxonomySetAttributes(null);
					f.setVisible(true);
					if (f.resultOK())
					{
						loadedTs.setDescription(f.getTsDescription());
						loadedTs.setName(f.getTsName());
						try
						{
							// Reached only after OK, so the name saved is the trimmed one of 1 to
							// 40 characters checked by the dialog.
							TaxonomySetDAO.saveTaxonomySet(loadedTs);
							JOptionPane.showMessageDialog(InputPanel.this, I18nUtil.getResourceString("TaxSetSavedToDB"),
									I18nUtil.getResourceString("Success!"), JOptionPane.INFORMATION_MESSAGE);
						}
						catch (Exception e1)
						{
							JOptionPane.showMessageDialog(InputPanel.this, 
									I18nUtil.getResourceString("EX_SavingTaxSetToDB") + ": " + e1.getMessage(), 
									I18nUtil.getResourceString("[Exception]"), JOptionPane.ERROR_MESSAGE);
						}
					}
					
				}
			});
			btn_saveTaxAs.setEnabled(false);
			pn_bottomTax.add(btn_saveTaxAs);
		pn_tabTax.add(pn_selectTax, BorderLayout.NORTH);
		pn_tabTax.add(new JScrollPane(ta_tax), BorderLayout.CENTER);
		pn_tabTax.add(pn_bottomTax, BorderLayout.SOUTH);
		// The taxonomy text area gets no help key, unlike the data and rules areas.
		tabs.addTab(I18nUtil.getResourceString("Taxonomies"), pn_tabTax);
	}
	/**
	 * Handles events triggered by this class's components.
	 *  
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		/**
		 * User wants to select an Association Rule file.
		 */
		if (actionEvent.getSource() == btn_selectRulesFile)
		{
			// A new chooser each time, so it opens at the chooser's default directory rather than
			// where the last file was picked.
			JFileChooser fc = new JFileChooser();
			// Anything but APPROVE_OPTION, such as Cancel or closing the chooser, leaves the text
			// area, loadedRs and the save button untouched.
			int op = fc.showOpenDialog(this);
			// If user has selected a file
			if (op == JFileChooser.APPROVE_OPTION)
			{
				// Load the Association Rules set found in the file
				ARuleSet rs = new ARuleSet(fc.getSelectedFile());
				// Print the Rules set found in the file in the text area
				ta_rules.setText(rs.printARuleSet());
				// Store the loaded Rules
				loadedRs = rs;
				// Enable the button used for saving the loaded Rule Set
				btn_saveRulesAs.setEnabled(true);
			}
		}
		/**
		 * User wants to select a taxonomy file.
		 */
		else if (actionEvent.getSource() == btn_selectTaxFile)
		{
			JFileChooser fc = new JFileChooser();
			int op = fc.showOpenDialog(this);
			// If user has selected a file
			if (op == JFileChooser.APPROVE_OPTION)
			{
				// Load the taxonomy set found in the file. A line that is not a taxonomy, or a file
				// that cannot be read, is reported and leaves the loaded set as it was.
				TaxonomySet ts;
				try
				{
					// The RuntimeException's message is shown as is, so its text comes from
					// TaxonomySet rather than from a resource string.
					ts = new TaxonomySet(fc.getSelectedFile());
				}
				catch (RuntimeException e1)
				{
					JOptionPane.showMessageDialog(InputPanel.this, e1.getMessage(), 
							I18nUtil.getResourceString("Error"), JOptionPane.ERROR_MESSAGE);
					// Returning here skips setting loadedTs and enabling the save button, so an
					// earlier loaded set stays active and saveable.
					return;
				}
				// Print the taxonomy set found in the file in the text area
				ta_tax.setText(ts.printTaxonomySet());
				// Store the loaded taxonomy set
				loadedTs = ts;
				// Enable the button used for saving the loaded taxonomy set
				btn_saveTaxAs.setEnabled(true);
			}
		}
		/**
		 * User wants to select a data set file.
		 */
		else if (actionEvent.getSource() == btn_selectDataFile)
		{
			JFileChooser fc = new JFileChooser();
			// Unlike the taxonomy branch there is no catch here, so an exception from the DataSet
			// constructor leaves the listener before loadedDs or the text area change.
			int op = fc.showOpenDialog(this);
			// If user has selected a file
			if (op == JFileChooser.APPROVE_OPTION)
			{
				// Load the data set found in the file
				DataSet ds = new DataSet(fc.getSelectedFile());
				// Store the loaded data set
				loadedDs = ds;
				// Print the data set found in the file in the text area
				ta_data.setText(ds.printDataSet());
				// Enable the button used for saving the loaded data set
				btn_saveDataAs.setEnabled(true);
			}
		}
	}
	
	/**
	 * Modal dialog that collects a name and a free-text description; callers read resultOK and the
	 * getters after setVisible returns.
	 */
	class FrmTaxonomySetAttributes extends JDialog
	{
		JLabel lblName;
		JTextField txtName;
		JPanel pnName;
		
		JLabel lblDescription;
		JTextArea taDescription;
		JPanel pnDescription;
		
		JButton btnOK;
		JButton btnCancel;
		JPanel pnButtons;
		
		/**
		 * True only when OK passed validation; Cancel, or closing the window, leaves the false set
		 * in the constructor.
		 */
		Boolean blOK;
		
		public FrmTaxonomySetAttributes(JFrame parentFrame)
		{
			super(parentFrame, true);
			setSize(350, 230);
			// A null argument centers the dialog on the screen, since the callers also pass a null
			// parent frame.
			setLocationRelativeTo(null);			
			setTitle(I18nUtil.getResourceString("TaxParams"));
			
			blOK = false;
			
			lblName = new JLabel(I18nUtil.getResourceString("TS_name"));
			txtName = new JTextField();
			pnName = new JPanel(new BorderLayout());
			pnName.add(lblName, BorderLayout.NORTH);
			pnName.add(txtName, BorderLayout.CENTER);
			
			lblDescription = new JLabel(I18nUtil.getResourceString("TS_description"));
			taDescription = new JTextArea();
			pnDescription = new JPanel(new BorderLayout());
			pnDescription.add(lblDescription, BorderLayout.NORTH);
			pnDescription.add(taDescription, BorderLayout.CENTER);
			
			btnOK = new JButton(I18nUtil.getResourceString("OK"));
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The trimmed name must be 1 to 40 characters. "  abc  " passes as 3
					// characters, and getTsName returns the trimmed text.
					if (txtName.getText().trim().length() > 0 && txtName.getText().trim().length() <= 40)
					{
						blOK = true;
						dispose();
					}
					else if (txtName.getText().trim().length() > 40)
					{
						// The dialog stays open after the message, so the user can shorten the
						// name and press OK again.
						JOptionPane.showMessageDialog(FrmTaxonomySetAttributes.this, I18nUtil.getResourceString("FieldNameIsTooLong"), 
								I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(FrmTaxonomySetAttributes.this, I18nUtil.getResourceString("NoNameSpecified"), 
								I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			
			btnCancel = new JButton(I18nUtil.getResourceString("Cancel"));
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					blOK = false;
					dispose();
				}
			});
			pnButtons = new JPanel(new FlowLayout());
			pnButtons.add(btnOK);
			pnButtons.add(btnCancel);
			
			
			// A JDialog content pane uses BorderLayout by default, so the description area takes
			// whatever height the name row and buttons leave.
			getContentPane().add(pnName, BorderLayout.NORTH);
			getContentPane().add(pnDescription, BorderLayout.CENTER);
			getContentPane().add(pnButtons, BorderLayout.SOUTH);
		}
		
		/**
		 * Never null: the constructor sets false, and only OK with a valid name sets true.
		 */
		public Boolean resultOK()
		{
			return blOK;
		}
		public String getTsName()
		{
			return txtName.getText().trim();
		}
		public String getTsDescription()
		{
			// Returned untrimmed and may be empty; only the name is validated.
			return taDescription.getText();
		}
	}
	
	/**
	 * Like the taxonomy dialog, with two optional number fields for the rule set's confidence and
	 * support limits.
	 */
	class FrmRuleSetAttributes extends JDialog
	{
		JLabel lblName;
		JTextField txtName;
		JPanel pnName;
		
		JLabel lblDescription;
		JTextArea taDescription;
		JPanel pnDescription;
		
		JLabel lblLimitConfidence;
		JTextField tfConfidence;
		JLabel lblLimitSupport;
		JTextField tfSupport;
		JPanel pnLimits;
		
		JButton btnOK;
		JButton btnCancel;
		JPanel pnButtons;
		
		Boolean blOK;
		
		/**
		 * Set only by the OK handler: the parsed field value, or -1 when the field was empty; null
		 * until then.
		 */
		private Double support;
		private Double confidence;
		
		public FrmRuleSetAttributes(JFrame parentFrame)
		{
			super(parentFrame, true);
			setSize(350, 230);
			setLocationRelativeTo(null);
			setTitle(I18nUtil.getResourceString("RuleParams"));
			
			blOK = false;
			
			lblName = new JLabel(I18nUtil.getResourceString("RS_name"));
			txtName = new JTextField();
			pnName = new JPanel(new BorderLayout());
			pnName.add(lblName, BorderLayout.NORTH);
			pnName.add(txtName, BorderLayout.CENTER);
			
			lblDescription = new JLabel(I18nUtil.getResourceString("RS_description"));
			taDescription = new JTextArea();
			pnDescription = new JPanel(new BorderLayout());
			pnDescription.add(lblDescription, BorderLayout.NORTH);
			pnDescription.add(taDescription, BorderLayout.CENTER);
			
			lblLimitConfidence = new JLabel(I18nUtil.getResourceString("LimitConfidence"));
			tfConfidence = new JTextField();
			lblLimitSupport = new JLabel(I18nUtil.getResourceString("LimitSupport"));
			tfSupport = new JTextField();
			// Two rows of three cells: labels on top and fields below, with a blank middle column,
			// so each field sits under its own label.
			pnLimits = new JPanel(new GridLayout(2, 3));
			pnLimits.add(lblLimitConfidence);
			pnLimits.add(new JLabel(""));
			pnLimits.add(lblLimitSupport);
			pnLimits.add(tfConfidence);
			pnLimits.add(new JLabel(""));
			pnLimits.add(tfSupport);
			
			btnOK = new JButton(I18nUtil.getResourceString("OK"));
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Same name rule as the other dialogs: trimmed length 1 to 40, checked before
					// any number is parsed.
					if (txtName.getText().trim().length() > 0 && txtName.getText().trim().length() <= 40)
					{
						try
						{
							// Support is parsed before confidence, so when both fields are invalid
							// the outer catch reports support and confidence is never examined.
							support = (double) -1;
							// Only an exactly empty field means no limit: "" gives -1, "0.25"
							// gives 0.25, but "  " is not empty and fails to parse.
							if (!tfSupport.getText().equals(""))
							{
								support = Double.valueOf(tfSupport.getText());
							}
							try 
							{
								confidence = (double) -1;
								if (!tfConfidence.getText().equals(""))
								{
									confidence = Double.valueOf(tfConfidence.getText());
								}
								// Reached only when both values parsed, so OK never closes the
								// dialog with an unparsed limit.
								blOK = true;
								dispose();
							}
							catch (NumberFormatException e1)
							{
								blOK = false;
								JOptionPane.showMessageDialog(FrmRuleSetAttributes.this, I18nUtil.getResourceString("InvalidFloatingPointValue"), 
										I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
							}
						}
						catch (NumberFormatException ex)
						{
							blOK = false;
							JOptionPane.showMessageDialog(FrmRuleSetAttributes.this, I18nUtil.getResourceString("InvalidFloatingPointValue"), 
									I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
						}
					}
					else if (txtName.getText().trim().length() > 40)
					{
						JOptionPane.showMessageDialog(FrmRuleSetAttributes.this, I18nUtil.getResourceString("FieldNameIsTooLong"), 
								I18nUtil.getResourceString("Validation Error!"), JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(FrmRuleSetAttributes.this, I18nUtil.getResourceString("NoNameSpecified"), 
								I18nUtil.getResourceString("Validation Error!"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			
			btnCancel = new JButton(I18nUtil.getResourceString("Cancel"));
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					blOK = false;
					dispose();
				}
			});
			pnButtons = new JPanel(new FlowLayout());
			pnButtons.add(btnOK);
			pnButtons.add(btnCancel);
			
			// BoxLayout stacks the name, description, limits and buttons panels top to bottom in
			// the order they are added.
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			getContentPane().add(pnName);
			getContentPane().add(pnDescription);
			getContentPane().add(pnLimits);
			getContentPane().add(pnButtons);
		}
		
		public Boolean resultOK()
		{
			return blOK;
		}
		public String getRsName()
		{
			return txtName.getText().trim();
		}
		public String getRsDescription()
		{
			return taDescription.getText();
		}
		/**
		 * Returns null until OK succeeds, and -1 for an empty field afterwards.
		 */
		public Double getConfidence()
		{
			return confidence;
		}
		/**
		 * Call only after resultOK is true: before that support is null, and unboxing it here
		 * throws NullPointerException.
		 */
		public double getSupport()
		{
			return support;
		}
	}
	
	/**
	 * Name and description dialog for the data tab, built and validated like the taxonomy dialog.
	 */
	class FrmDataSetAttributes extends JDialog
	{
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
		
		public FrmDataSetAttributes(JFrame parentFrame)
		{
			super(parentFrame, true);
			setSize(350, 230);
			setLocationRelativeTo(null);
			setTitle(I18nUtil.getResourceString("DataParams"));
			
			blOK = false;
			
			lblName = new JLabel(I18nUtil.getResourceString("DS_name"));
			txtName = new JTextField();
			pnName = new JPanel(new BorderLayout());
			pnName.add(lblName, BorderLayout.NORTH);
			pnName.add(txtName, BorderLayout.CENTER);
			
			lblDescription = new JLabel(I18nUtil.getResourceString("DS_description"));
			taDescription = new JTextArea();
			pnDescription = new JPanel(new BorderLayout());
			pnDescription.add(lblDescription, BorderLayout.NORTH);
			pnDescription.add(taDescription, BorderLayout.CENTER);
			
			btnOK = new JButton(I18nUtil.getResourceString("OK"));
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Same rule: trimmed length 1 to 40, and getDsName returns the trimmed
					// text.
					if (txtName.getText().trim().length() > 0 && txtName.getText().trim().length() <= 40)
					{
						blOK = true;
						dispose();
					}
					else if (txtName.getText().trim().length() > 40)
					{
						JOptionPane.showMessageDialog(FrmDataSetAttributes.this, I18nUtil.getResourceString("FieldNameIsTooLong"), 
								I18nUtil.getResourceString("ValidationError!"), JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(FrmDataSetAttributes.this, I18nUtil.getResourceString("NoNameSpecified"), 
								I18nUtil.getResourceString("Validation Error!"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			
			btnCancel = new JButton(I18nUtil.getResourceString("Cancel"));
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					blOK = false;
					dispose();
				}
			});
			pnButtons = new JPanel(new FlowLayout());
			pnButtons.add(btnOK);
			pnButtons.add(btnCancel);
			
			getContentPane().add(pnName, BorderLayout.NORTH);
			getContentPane().add(pnDescription, BorderLayout.CENTER);
			getContentPane().add(pnButtons, BorderLayout.SOUTH);
		}
		
		/**
		 * Read by the data tab's save handler after the modal dialog has closed.
		 */
		public Boolean resultOK()
		{
			return blOK;
		}
		public String getDsName()
		{
			return txtName.getText().trim();
		}
		public String getDsDescription()
		{
			return taDescription.getText();
		}
	}
}
