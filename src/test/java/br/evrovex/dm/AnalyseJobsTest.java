/*
 * Tests the analysis panel and its measures on the shop fixture, whose left-side generalization is
 * built and saved once for the whole class and then loaded back. One test computes the measures
 * straight from the loaded rule set. The others drive the panel's measure list, combo box, button
 * and table on the event thread and read each dialog that opens through Gui.textAfter, which also
 * closes it. clickAndRead moves the real mouse with a Robot, so those tests need the frame visible
 * on a screen. Every test that opens a window disposes it before it ends.
 */
package br.evrovex.dm;

import static org.junit.Assert.assertEquals;

import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.measures.Measure;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnalyseJobsTest {

	/**
	 * Saved once by saveGeneralizedShop and shared by every test of the class.
	 */
	static ShopFixture shop;
	/**
	 * The saved left-side result, which later tests load back by its ID and pick by name in the
	 * panel.
	 */
	static ARuleSet generalized;

	@BeforeClass
	public static void saveGeneralizedShop() throws Exception {
		shop = new ShopFixture();
		generalized = shop.saveGeneralized();
	}

	@Test
	public void ownMainListsTheFiveMeasures() throws Exception {
		// main returns no reference to its panel, so the loop looks for the showing frame whose
		// components include an AnalysePanel.
		SwingUtilities.invokeAndWait(() -> AnalysePanel.main(new String[0]));
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && !Gui.find(frame, AnalysePanel.class).isEmpty()) {
				AnalysePanel panel = Gui.find(frame, AnalysePanel.class).get(0);
				assertEquals("[Confidence, CorrelationAnalysis, Laplace, Lift, Support]", names(panel.vtMeasures).toString());
				assertEquals(0, panel.cbGeneralizedRuleSets.getItemCount());
				SwingUtilities.invokeAndWait(frame::dispose);
				return;
			}
		}
		// Reached only when no showing frame holds a panel.
		throw new AssertionError("no frame holds the panel");
	}

	/**
	 * The names come out in alphabetical order because they are the keys of a TreeMap, and a name
	 * held by two measures appears once.
	 */
	static List<String> names(Vector<Measure> measures) {
		return new ArrayList<String>(byName(measures).keySet());
	}

	/**
	 * Keyed by measure name, so a later measure with the same name replaces the earlier one; this
	 * fixes the order Confidence, CorrelationAnalysis, Laplace, Lift, Support whatever the panel's
	 * order.
	 */
	static TreeMap<String, Measure> byName(Vector<Measure> measures) {
		TreeMap<String, Measure> byName = new TreeMap<String, Measure>();
		for (Measure m : measures) byName.put(m.getMeasureName(), m);
		return byName;
	}

	@Test
	public void measuresComeFromTheSavedContingencyTables() throws Exception {
		ARuleSet loaded = ARuleSetDAO.loadGeneralizedARuleSet(generalized.getHibID());
		ARule merged = ShopFixture.findRule(loaded, "bread & fruit");
		assertEquals("bread & fruit => milk\n   [R0001] apple & bread => milk\n   [R0002] bread & pear => milk",
				merged.printARule());
		// Sorted by name, so position i here matches entry i of the expected values below.
		Vector<Measure> measures = new Vector<Measure>(byName(new AnalysePanel().vtMeasures).values());
		ARuleEvaluations evaluations = new ARuleEvaluations(loaded.getRules());
		evaluations.calcMeasures(measures);
		// Evaluations are indexed by the rule's position in the list, so the merged rule's index
		// selects its results.
		ARuleEvaluation evaluation = evaluations.getRule(loaded.getRules().indexOf(merged));
		// Of 7 transactions: 3 with both sides, 1 with the left side alone, 2 with the right alone, 1 with neither.
		double[] expected = { 3 / 4d, 1 / Math.sqrt(120), 4 / 6d, (3 / 7d) / ((4 / 7d) * (5 / 7d)), 3 };
		for (int i = 0; i < expected.length; i++) {
			// The measure's name is the failure message, and 1e-9 absorbs floating-point rounding.
			assertEquals(measures.get(i).getMeasureName(), expected[i], evaluation.getValue(i), 1e-9);
		}
	}

	@Test
	public void viewButtonsShowTheClickedRowAndCalculateNeedsARuleSet() throws Exception {
		// The array lets the lambda hand back the panel it builds on the event thread.
		AnalysePanel[] panels = new AnalysePanel[1];
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			panels[0] = new AnalysePanel();
			frame.add(panels[0]);
			frame.setSize(900, 600);
			frame.setVisible(true);
		});
		AnalysePanel panel = panels[0];
		try {
			// With no rule set selected, calculating only shows this message.
			assertEquals("Select a generalized rule set.", Gui.textAfter(panel.btnCalcMeasures::doClick, JOptionPane.class));
			SwingUtilities.invokeAndWait(() -> {
				// Loading, selecting, checking and calculating run in one event-thread task, so
				// the table is filled before the assertions read it.
				panel.loadGeneralizedRulesets();
				for (int i = 0; i < panel.cbGeneralizedRuleSets.getItemCount(); i++) {
					if (panel.cbGeneralizedRuleSets.getItemAt(i).toString().equals(generalized.getName()))
						panel.cbGeneralizedRuleSets.setSelectedIndex(i);
				}
				check(panel, "Lift");
				panel.btnCalcMeasures.doClick();
			});
			assertEquals(5, panel.tblRules.getColumnCount());
			// Only Lift was calculated, so clicking column 3 shows this notice instead of the
			// details.
			assertEquals("Calculate Support and Confidence to see this.", clickAndRead(panel, 0, 3, JOptionPane.class));

			SwingUtilities.invokeAndWait(() -> {
				check(panel, "Support");
				check(panel, "Confidence");
				panel.btnCalcMeasures.doClick();
			});
			// The generalized set holds two rules, the merged one and bread => milk, so rows 0 and
			// 1 cover it, and each row's expected text depends on whether its rule is merged.
			for (int row = 0; row < 2; row++) {
				ARule rule = panel.rsToAnalyse.getRule(row);
				assertEquals("IF " + rule.getAntecedent() + " THEN " + rule.getConsequent(), panel.tblRules.getValueAt(row, 0));
				boolean merged = rule.isGeneralized();
				assertEquals(merged ? "bread AND (apple OR pear)  THEN milk" : "bread THEN milk",
						clickAndRead(panel, row, 1, JTextArea.class));
				assertEquals(rule.printARule(), clickAndRead(panel, row, 2, JTextArea.class));
				// Merged rule: 3 of its 4 left-side transactions hold milk, 75%; bread => milk: 4
				// of 5, 80%. The minimums are the 2 and 50 set on the source rule set, not the -1
				// saved on the generalized one.
				assertEquals("Rule support: " + (merged ? 3 : 4) + "\nRule confidence: " + (merged ? 75.0 : 80.0)
						+ "%\n\nMinimum support: 2\nMinimum confidence: 50.0%", clickAndRead(panel, row, 3, JTextArea.class));
			}
			// Selecting the first entry is expected to leave the table empty.
			SwingUtilities.invokeAndWait(() -> panel.cbGeneralizedRuleSets.setSelectedIndex(0));
			assertEquals(0, panel.tblRules.getRowCount());
		} finally {
			// Disposed in finally, so a failed assertion does not leave the frame open for later
			// tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void measuresDialogShowsTheLimitThatTheRuleSetHolds() throws Exception {
		// Only the support limit is set, so the dialog reports the confidence limit as not
		// informed.
		ARuleSet supportOnly = new ARuleSet();
		supportOnly.setLimitSupport(2d);
		ARule rule = generalized.getRule(0);
		// The dialog gets confidence 0.75 and support 3 directly and prints the confidence as
		// 75.0%.
		assertEquals("Rule support: 3\nRule confidence: 75.0%\n\nMinimum support: 2\nMinimum confidence: not informed",
				Gui.textAfter(() -> ExtraMeasuresDlg.showMeasures(rule, 0.75, 3d, supportOnly), JTextArea.class));
	}

	@Test
	public void eachMeasureListCountsItsOwnChecks() throws Exception {
		AnalysePanel first = new AnalysePanel();
		// A second panel exists while the first is checked, so a count shared between lists would
		// show up here.
		new AnalysePanel();
		check(first, "Lift");
		assertEquals(1, first.lsMeasures.getCheckedCount());
		assertEquals("Lift", ((Measure) first.lsMeasures.getCheckedItem(1)).getMeasureName());
	}

	/** Clicks the measure's entry in the list, as a user checks it. */
	static void check(AnalysePanel panel, String measure) {
		// The click's coordinates are fixed at (1,1), so selecting the index first is what points
		// the click at the wanted entry.
		for (int i = 0; i < panel.lsMeasures.getModel().getSize(); i++) {
			if (panel.lsMeasures.getModel().getElementAt(i).toString().equals(measure)) {
				panel.lsMeasures.setSelectedIndex(i);
				panel.lsMeasures.dispatchEvent(new MouseEvent(panel.lsMeasures, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 1, 1, 1, false));
			}
		}
	}

	/** Clicks the cell with the mouse and returns the text of the dialog that opens. */
	static String clickAndRead(AnalysePanel panel, int row, int column, Class<? extends java.awt.Component> marker)
			throws Exception {
		Robot robot = new Robot();
		// waitForIdle lets pending events finish, so the cell bounds and screen location below
		// reflect the laid-out table.
		robot.waitForIdle();
		Rectangle cell = panel.tblRules.getCellRect(row, column, true);
		Point table = panel.tblRules.getLocationOnScreen();
		return Gui.textAfter(() -> {
			// The cell's centre on screen: the table's screen origin, plus the cell's offset, plus
			// half the cell's size.
			robot.mouseMove(table.x + cell.x + cell.width / 2, table.y + cell.y + cell.height / 2);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}, marker);
	}
}
