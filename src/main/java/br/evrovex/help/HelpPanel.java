/*
 * Builds a panel with a TOC navigator on the left and a content viewer in the center, both driven
 * by the helpset from HelpHelper, which must be initialized first.
 */
package br.evrovex.help;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.help.NavigatorView;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HelpPanel extends JPanel {

	public static Logger logger = Logger.getLogger(HelpPanel.class);

	public HelpPanel(JComponent container) {
		super(new BorderLayout());
		try {

			// Create the content viewer
			JHelpContentViewer contentViewer;
			contentViewer = new JHelpContentViewer(HelpHelper.getHs());
			contentViewer.setPreferredSize(new Dimension(200, 200));
			// Opens on the help set's home page.
			contentViewer.setCurrentID(HelpHelper.getHs().getHomeID());
			// Create the TOC navigator
			JHelpNavigator navigator;
			NavigatorView view;
			view = HelpHelper.getHs().getNavigatorView("TOC");
			// Sharing the viewer's model makes a TOC selection change the page the viewer shows.
			navigator = (JHelpNavigator) view.createNavigator(contentViewer.getModel());
			navigator.setPreferredSize(new Dimension(200, 200));

			// The adds come last, so any failure above leaves the panel empty.
			add(navigator, BorderLayout.WEST);
			add(contentViewer, BorderLayout.CENTER);
		} catch (Exception e) {
			logger.error("EX_HelpPanelCreation: " + e);
			e.printStackTrace();
		}
	}

}
