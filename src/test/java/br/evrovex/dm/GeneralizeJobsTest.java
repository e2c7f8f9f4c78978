/*
 * Tests the generalization step, Gart.execute, on the shop fixture, and the Generalize panel that
 * drives it. Results are checked through printARule, which lists the merged rule followed by its
 * source rules, and through contingency tables rebuilt by table() from transaction counts. Other
 * tests write the result to a file and read it back, save it to the database and load it, and
 * click through the panel, reading each dialog with Gui.textAfter. The fixture is saved once per
 * class; the tests that need a generalized set build or save it again.
 */
package br.evrovex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.evrovex.dm.db.ARuleSetDAO;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class GeneralizeJobsTest {

	/**
	 * Saved once for the class; each generalizing test runs on its data set, rule set and taxonomy
	 * set.
	 */
	static ShopFixture shop;

	@BeforeClass
	public static void saveTheShop() throws Exception {
		shop = new ShopFixture();
	}

	/** The table as the save format writes it, from counts out of the 7 transactions of data.txt. */
	static String table(int lhsRhs, int lhsNotRhs, int notLhsNotRhs, int notLhsRhs) {
		// The counts are given in the order both, left only, neither, right only, and each one is
		// divided by 7, so the string matches the one ContingencyTable builds from the stored
		// fractions.
		return new ContingencyTable(lhsRhs / 7d + "," + lhsNotRhs / 7d + "," + notLhsNotRhs / 7d + ","
				+ notLhsRhs / 7d + ",7").toString();
	}

	@Test
	public void leftSideMergesTheRulesOfAllChildrenAndKeepsTheOthers() throws Exception {
		// apple & bread and bread & pear share milk as the consequent and differ only in apple and
		// pear, both children of fruit, so they merge; bread => milk has nothing to merge with and
		// is kept.
		ARuleSet result = Gart.execute(shop.ds, shop.rs, shop.ts, Gart.LEFT_SIDE);
		assertEquals(2, result.getRules().size());
		ARule merged = ShopFixture.findRule(result, "bread & fruit");
		assertEquals("bread & fruit => milk\n   [R0001] apple & bread => milk\n   [R0002] bread & pear => milk",
				merged.printARule());
		// Transactions 1, 2, 4, 6 hold apple & bread or pear & bread; 1, 2, 6 milk too; 7 holds neither.
		assertEquals(table(3, 1, 1, 2), merged.getContingencyTableAsString());
		ARule kept = ShopFixture.findRule(result, "bread");
		assertFalse(kept.isGeneralized());
		// bread => milk: 4 transactions hold both, 1 bread alone, 1 neither, 1 milk alone, 7 in
		// all.
		assertEquals(table(4, 1, 1, 1), kept.getContingencyTableAsString());
	}

	@Test
	public void rightSideMergesConsequents() throws Exception {
		ARuleSet rules = new ARuleSet();
		// Each line gives an id, the antecedent, the consequent and a zeroed table; the expected
		// table below shows the counts are taken from the data set.
		rules.addRule(new ARule("[R0001],bread,apple,[0,0,0,0,0]"));
		rules.addRule(new ARule("[R0002],bread,pear,[0,0,0,0,0]"));
		rules.addRule(new ARule("[R0003],milk,apple,[0,0,0,0,0]"));
		// Consequents apple and pear under the same antecedent bread merge into fruit; milk =>
		// apple has no sibling and stays as it was.
		ARuleSet result = Gart.execute(shop.ds, rules, shop.ts, Gart.RIGHT_SIDE);
		assertEquals(2, result.getRules().size());
		ARule merged = ShopFixture.findRule(result, "bread");
		assertEquals("bread => fruit\n   [R0001] bread => apple\n   [R0002] bread => pear", merged.printARule());
		// Of the 7 transactions, 4 hold bread with apple or pear, 1 holds bread alone, 2 hold a
		// fruit without bread, none holds neither.
		assertEquals(table(4, 1, 0, 2), merged.getContingencyTableAsString());
		assertEquals("milk => apple", ShopFixture.findRule(result, "milk").printARule());
	}

	@Test
	public void aTaxonomyThatDoesNotFitKeepsTheSourcesOfTheOneBefore() throws Exception {
		ARuleSet rules = new ARuleSet(ShopFixture.file("rules.txt"));
		// The third rule becomes apple & cheese => milk, so cheese also appears on a left side
		// alongside the items of staple.
		rules.getRule(2).setAntecedent("apple & cheese");
		TaxonomySet ts = new TaxonomySet();
		ts.addTaxonomy(new Taxonomy("fruit(apple,pear)"));
		ts.addTaxonomy(new Taxonomy("staple(bread,cheese)"));
		ARuleSet result = Gart.execute(shop.ds, rules, ts, Gart.LEFT_SIDE);
		// staple is undone on both rules; the undo puts bread back where staple stood.
		ARule merged = ShopFixture.findRule(result, "fruit & bread");
		assertEquals("fruit & bread => milk\n   [R0001] apple & bread => milk\n   [R0002] bread & pear => milk",
				merged.printARule());
		// The counts equal those of the plain left-side case, since the sources are the same two
		// rules.
		assertEquals(table(3, 1, 1, 2), merged.getContingencyTableAsString());
	}

	@Test
	public void outputFileIsReadBackByTheRulesTab() throws Exception {
		// Each rule is written in the save format, one per line, and read back through the
		// ARuleSet file constructor; comparing by index checks both order and content.
		ARuleSet result = Gart.execute(shop.ds, shop.rs, shop.ts, Gart.LEFT_SIDE);
		File file = File.createTempFile("generalized", ".txt");
		try (FileWriter out = new FileWriter(file)) {
			for (ARule rule : result.getRules()) out.write(rule.getRuleInFormatToSave() + "\n");
		}
		ARuleSet read = new ARuleSet(file);
		for (int i = 0; i < result.getRules().size(); i++) {
			assertEquals(result.getRule(i).getRuleInFormatToSave(), read.getRule(i).getRuleInFormatToSave());
		}
		file.delete();
	}

	@Test
	public void savedGeneralizedSetLeavesItsSourceSetWhole() throws Exception {
		// The loaded set must point back to its source rule set and taxonomy set, keep side 'L'
		// and print as the saved one.
		ARuleSet saved = shop.saveGeneralized();
		ARuleSet loaded = ARuleSetDAO.loadGeneralizedARuleSet(saved.getHibID());
		assertEquals(shop.rs.getHibID(), loaded.getOriginalRsID());
		assertEquals(shop.ts.getHibID(), loaded.getTaxSetID());
		assertEquals(Character.valueOf('L'), loaded.getGeneralizedSide());
		assertEquals(saved.printARuleSet(), loaded.printARuleSet());
		// Saving the generalized set leaves the source set's 3 rules in place.
		assertEquals(3, ARuleSetDAO.loadARuleSet(shop.rs.getHibID()).getRules().size());
		assertTrue(names(ARuleSetDAO.getAllGeneralizedARuleSets()).contains(saved.getName()));
		assertFalse(names(ARuleSetDAO.getAllNotGeneralizedARuleSets()).contains(saved.getName()));
	}

	/**
	 * toString is used because it is the text the combo boxes show.
	 */
	static List<String> names(List<?> sets) {
		List<String> names = new ArrayList<String>();
		for (Object set : sets) names.add(set.toString());
		return names;
	}

	@Test
	public void panelListsTheSetsAndReportsWhatIsMissing() throws Exception {
		GeneralizePanel panel = new GeneralizePanel();
		// Before anything is loaded from the database, viewing reports that nothing is selected.
		assertEquals("There is no item selected to view.", Gui.textAfter(Gui.button(panel, "View selected")::doClick, JOptionPane.class));

		String generalized = shop.saveGeneralized().getName();
		panel.loadItemsFromDatabase();
		List<JComboBox> combos = Gui.find(panel, JComboBox.class);
		List<String> listed = new ArrayList<String>();
		for (JComboBox combo : combos) {
			// Each entry is prefixed with its combo's index, so data sets (0), rule sets (1) and
			// taxonomy sets (2) are told apart; this depends on the order of the combos in the
			// panel.
			for (int i = 0; i < combo.getItemCount(); i++) listed.add(combos.indexOf(combo) + combo.getItemAt(i).toString());
		}
		assertTrue(listed.contains("0" + shop.ds.getName()));
		assertTrue(listed.contains("1" + shop.rs.getName()));
		// A generalized set must not be offered as a rule set to generalize.
		assertFalse(listed.contains("1" + generalized));
		assertTrue(listed.contains("2" + shop.ts.getName()));

		// No side has been chosen yet, so the panel stops with this message.
		assertEquals("Select the side to generalize.", Gui.textAfter(Gui.button(panel, "Do generalization")::doClick, JOptionPane.class));

		String[] shopSets = { shop.ds.getName(), shop.rs.getName(), shop.ts.getName() };
		for (int c = 0; c < shopSets.length; c++) {
			for (int i = 0; i < combos.get(c).getItemCount(); i++) {
				if (combos.get(c).getItemAt(i).toString().equals(shopSets[c])) combos.get(c).setSelectedIndex(i);
			}
		}
		// The first radio button in component order picks the side.
		Gui.find(panel, JRadioButton.class).get(0).setSelected(true);
		// On the event thread, after the earlier click there has let go of the button: a click
		// that overlaps it would find the button disarmed and do nothing.
		SwingUtilities.invokeAndWait(Gui.button(panel, "Do generalization")::doClick);
		JTree tree = Gui.find(panel, JTree.class).get(0);
		// Row 2 of the result tree holds the rule count, two as in the left-side test above.
		assertEquals("Number of rules after: 2", tree.getPathForRow(2).getLastPathComponent().toString());
		// The same row drawn selected and unselected must differ, so the renderer shows the
		// selection.
		assertFalse(Arrays.equals(rowPixels(tree, 2, false), rowPixels(tree, 2, true)));
	}

	/** The pixels of a row of the tree as its renderer draws it, selected or not. */
	static int[] rowPixels(JTree tree, int row, boolean selected) {
		// The renderer is called directly with leaf true and focus matching selection, then
		// painted off screen into a 200 by 20 image whose pixels are read row by row.
		Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree,
				tree.getPathForRow(row).getLastPathComponent(), selected, false, true, row, selected);
		cell.setSize(200, 20);
		BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
		cell.paint(image.getGraphics());
		return image.getRGB(0, 0, 200, 20, null, 0, 200);
	}
}
