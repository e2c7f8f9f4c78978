/*
 * Holds one process-wide JavaHelp HelpSet and HelpBroker in static fields; initialize must run
 * first, since getInstance and enableHelpKey read them.
 */
package br.evrovex.help;

import br.evrovex.dm.I18nUtil;

import java.net.MalformedURLException;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class HelpHelper {

	public static Logger logger = Logger.getLogger(HelpHelper.class);

	private static HelpSet hs;

	private static HelpBroker hb;

	private static HelpHelper instance;

	private HelpHelper() {
	}

	/**
	 * Returns a fresh instance only when both fields are set; otherwise it logs and returns the
	 * previous instance, which is null if none was made.
	 */
	public static HelpHelper getInstance() {
		if (hs == null || hb == null) {
			// TODO Maybe is better not to ignore and throw exception
			logger.error(I18nUtil.getResourceString("EX_HelpsetNotInitialized"));
		} else {
			instance = new HelpHelper();
		}
		return instance;
	}

	/**
	 * Loads the helpset from uri through this class's loader; URL or helpset errors are logged,
	 * and the earlier values stay in place.
	 */
	public static void initialize(String helpSetName, String uri) {
		try {
			// TODO tratar o tipo de arquivo e fazer uma configuração
			// adequada.
			hs = new HelpSet(HelpHelper.class.getClassLoader(), new URL(uri));
			hb = hs.createHelpBroker();
		} catch (MalformedURLException ex) {
			logger.error(I18nUtil.getResourceString("ErrorInitializingHelpset") + ": " + ex.getMessage());
		} catch (HelpSetException ex) {
			logger.error(I18nUtil.getResourceString("ErrorInitializingHelpset") + ": " + ex.getMessage());
		}
	}

	public static HelpSet getHs() {
		return hs;
	}

	public static HelpBroker getHb() {
		return hb;
	}

	/**
	 * Binds the help key on component so that it opens helpID in the helpset's main window.
	 */
	public void enableHelpKey(JComponent component, String helpID) {
		hb.enableHelpKey(component, helpID, hs, "javax.help.MainWindow", null);
	}

}
