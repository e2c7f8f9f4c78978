/*
 * Checks that the main frame builds its title, toolbar, tabs and help panel, that the Input
 * panel's context help IDs resolve to files, and that every resource key named in a source-code
 * call exists in the lang bundle.
 */
package br.evrovex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.evrovex.help.HelpHelper;
import br.evrovex.help.HelpPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.help.Map.ID;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {

	@Test
	public void mainWindowOpensWithItsPanelsAndHelp() throws Exception {
		// The array carries the frame out of the event-thread lambda.
		FrmMainFrame[] frame = new FrmMainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new FrmMainFrame();
			frame[0].setVisible(true);
		});
		try {
			assertEquals("Generalization of Association Rules", frame[0].getTitle());
			// Four buttons in the first toolbar.
			assertEquals(4, Gui.find(Gui.find(frame[0].getContentPane(), JToolBar.class).get(0), JButton.class).size());
			JTabbedPane tabs = Gui.find(frame[0].getContentPane(), JTabbedPane.class).get(0);
			assertEquals("Data Rules Taxonomies", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2));

			// The help panel shows the table of contents; F1 in the Data tab opens the help set's topic.
			HelpPanel help = Gui.find(frame[0].getContentPane(), HelpPanel.class).get(0);
			assertEquals(1, Gui.find(help, JHelpNavigator.class).size());
			// engar is the topic the content viewer starts on.
			assertEquals("engar", Gui.find(help, JHelpContentViewer.class).get(0).getModel().getCurrentID().id);
			HelpSet hs = HelpHelper.getHs();
			InputPanel input = Gui.find(frame[0].getContentPane(), InputPanel.class).get(0);
			// Each context help ID must be in the help set's combined map and lead to a file that
			// exists on disk.
			for (String id : new String[] { CSH.getHelpIDString(input.ta_data), CSH.getHelpIDString(input.ta_rules) }) {
				assertTrue(id, hs.getCombinedMap().isValidID(id, hs));
				assertTrue(id, new File(hs.getCombinedMap().getURLFromID(ID.create(id, hs)).toURI()).isFile());
			}
		} finally {
			// Disposed in finally, so a failed assertion does not leave the window open.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	public void everyTextTheCodeAsksForIsInTheBundle() throws Exception {
		ResourceBundle lang = ResourceBundle.getBundle("lang");
		// Group 1 is the literal key of a getResourceString call; keys passed as variables or
		// built at run time are not matched.
		Pattern call = Pattern.compile("getResourceString\\(\\s*\"([^\"]*)\"");
		List<Path> sources;
		// The path is relative to the working directory, so the test runs from the project root;
		// try-with-resources closes the walk's stream.
		try (Stream<Path> walk = Files.walk(new File("src/main/java").toPath())) {
			sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = call.matcher(new String(Files.readAllBytes(source), "UTF-8"));
			while (m.find()) {
				assertTrue(source + ": " + m.group(1), lang.containsKey(m.group(1)));
			}
		}
		// The measure names are checked directly, alongside the keys the pattern finds.
		for (String measure : new String[] { "Confidence", "Support", "Lift", "Laplace", "CorrelationAnalysis" }) {
			assertTrue(measure, lang.containsKey(measure));
		}
	}
}
