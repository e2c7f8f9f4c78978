/*
 * Returns the text for a key from the "lang" resource bundle of the default locale, caching each
 * loaded bundle in a static table and falling back to the key itself when the key is null or
 * empty, no bundle loads, or the entry is missing.
 */
package br.evrovex.dm;

import java.util.Hashtable;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class I18nUtil {
	static Logger logger = Logger.getLogger(I18nUtil.class);
	
	private static Hashtable resourceBundles = new Hashtable();
	
	public static String getResourceString(String key) {
		if ((key == null) || (key.equals(""))) {
			return key;
		}
			
		String bundleName = "lang";
		Locale locale = Locale.getDefault();
		
		// Entries are keyed by bundle name and locale, e.g. "lang_pt_BR", so a change of default
		// locale loads and caches a new bundle.
		ResourceBundle resources = (ResourceBundle) resourceBundles.get(bundleName+"_"+locale.toString());
		if (resources == null) {
			try {
				resources = ResourceBundle.getBundle(bundleName, locale);
				if (resources != null) {
					resourceBundles.put(bundleName+"_"+locale.toString(), resources);
				}
			}
			catch (Exception e) {
                logger.error("[I18nUtil] Error: "+e.getMessage());
			}
			
		}
		if (resources != null) {
			try {
				String rval = resources.getString(key);
				if (rval == null)	return key;
				else return rval;
			} catch (MissingResourceException mrefe) {
                logger.error("[I18nUtil] Error: "+mrefe.getMessage());
			}
			
		}
		return key;
	}
	
}
