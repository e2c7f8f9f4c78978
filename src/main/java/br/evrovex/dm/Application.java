/*
 * Starts the desktop application by creating the main frame and making it visible.
 */
package br.evrovex.dm;

import org.apache.log4j.Logger;

public class Application {
			
	// Log4j
	static Logger logger = Logger.getLogger(Application.class);
	
	public static void main(String[] args) {
		
        FrmMainFrame main = new FrmMainFrame();
        main.setVisible(true);

	}
}
