package br.evrovex.dm.conf;

import br.evrovex.dm.I18nUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Provides a preferences editor that shows the properties
 * of the configuration file in a table.
 */
public class FrmPreferences extends JFrame implements ActionListener {

	/** Usual Log4j logger */
	private static Logger logger = Logger.getLogger(FrmPreferences.class);

	private static FrmPreferences f_instance;
	private Properties properties;
	private JTable table;
	private JPanel pnButtons;
	private JButton btnOk;
	private JButton btnCancel;

	/** The name of the preferences file to load and save */
	final String PROPERTIES_FILE_NAME = "./conf/config.properties";

	/**
	 * Returns the unique instance of this frame.
	 *
	 * @return
	 * 	the instance of this frame
	 */
	public static FrmPreferences getInstance() {
		if (f_instance == null) {
			f_instance = new FrmPreferences();
		}
		return f_instance;
	}

	/**
	 * Creates the window with its title, icon, size and position, its table and its buttons.
	 */
	private FrmPreferences() {
		super(I18nUtil.getResourceString("Preferences"));
		setIconImage(new ImageIcon("./images/pref.jpg").getImage());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(300, 400);
		setLocationRelativeTo(null);
		loadPreferences();
		createButtonsPanel();
	}

	/**
	 * Loads the properties from a properties file and builds and populates the JTable.
	 */
	private void loadPreferences() {
		try {
			File f_properties = new File(PROPERTIES_FILE_NAME);
			// Create a new properties file if it doesn't exist
			if (!f_properties.exists()) {
				f_properties.createNewFile();
			}
			properties = new Properties();
			try (FileInputStream in = new FileInputStream(f_properties)) { properties.load(in); }
			logger.debug(properties.size());
			table = new JTable(properties.size(), 2);
			Enumeration propNames = properties.propertyNames();
			String key;
			String value;
			int rowCont = 0;
			while (propNames.hasMoreElements()) {
				key = (String) propNames.nextElement();
				value = properties.getProperty(key);
				table.setValueAt(key, rowCont, 0);
				table.setValueAt(value, rowCont++, 1);
			}
			add(new JScrollPane(table), BorderLayout.CENTER);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Builds the panel with the Ok and Cancel buttons */
	private void createButtonsPanel() {
		pnButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnOk = new JButton(I18nUtil.getResourceString("OK"));
		btnOk.addActionListener(this);
		pnButtons.add(btnOk);
		btnCancel = new JButton(I18nUtil.getResourceString("Cancel"));
		btnCancel.addActionListener(this);
		pnButtons.add(btnCancel);
		add(pnButtons, BorderLayout.SOUTH);
	}

	/**
	 * Responds to the user event on cliking a button.
	 * In case of cliking Ok the file of properties will be saved;
	 * in case of cliking Cancel the window will be closed.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btnOk) {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			properties = new Properties();
			for (int row = 0; row < table.getRowCount(); row++) {
				properties.setProperty((String) table.getValueAt(row, 0), (String) table.getValueAt(row, 1));
			}
			try {
				try (FileOutputStream out = new FileOutputStream(PROPERTIES_FILE_NAME)) { properties.store(out, "Properties"); }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, I18nUtil.getResourceString("ErrorSavingFileFile") + ": " + e.getMessage(), I18nUtil.getResourceString("Error"), JOptionPane.ERROR_MESSAGE);
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, I18nUtil.getResourceString("ErrorSavingFileFile") + ": " + e.getMessage(), I18nUtil.getResourceString("Error"), JOptionPane.ERROR_MESSAGE);
			}
		} else
		 if (ae.getSource() == btnCancel) {
			this.dispose();
		}
	}

	/**
	 * Only a test of the use of the class, showing the preferences editor.
	 */
	public static void main(String[] args) {
		FrmPreferences.getInstance().setVisible(true);
	}

}
