/*
 * Tests reading and saving the shop's input files. The fixture saves the data set, rule set and
 * taxonomy set once; the tests compare them with the files they came from, check that a malformed
 * taxonomy line is rejected with its text, show that a failed save does not block the saves after
 * it, and check that the Input panel's attribute dialogs stay open until their fields are valid.
 */
package br.evrovex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.db.DataSetDAO;
import br.evrovex.dm.db.TaxonomySetDAO;
import br.evrovex.help.HelpHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class InputJobsTest {

	static ShopFixture shop;

	@BeforeClass
	public static void saveTheShop() throws Exception {
		shop = new ShopFixture();
	}

	static String text(String name) throws Exception {
		// The whole file as UTF-8 text, so printing must reproduce it exactly, line endings
		// included.
		return new String(Files.readAllBytes(ShopFixture.file(name).toPath()), "UTF-8");
	}

	@Test
	public void dataSetIsSavedWithItsTransactions() throws Exception {
		assertEquals(text("data.txt"), new DataSet(ShopFixture.file("data.txt")).printDataSet());
		// Both the parsed file and the set loaded from the database must print back as the file.
		assertEquals(text("data.txt"), DataSetDAO.loadDataSet(shop.ds.getHibID(), true).printDataSet());
		assertEquals(7, shop.ds.getNumberItems());
	}

	@Test
	public void ruleSetIsSavedWithItsLimits() throws Exception {
		assertEquals("apple & bread => milk\nbread & pear => milk\nbread => milk\n", shop.rs.printARuleSet());
		// The save format holds the rule's id, both sides and a zeroed table.
		assertEquals("[R0001],apple & bread,milk,[0.0,0.0,0.0,0.0,0]", shop.rs.getRule(0).getRuleInFormatToSave());
		assertEquals(2d, shop.rs.getLimitSupport(), 0);
		assertEquals(50d, shop.rs.getLimitConfidence(), 0);
		// Null for a set that was not generalized from another.
		assertNull(shop.rs.getOriginalRsID());
	}

	@Test
	public void taxonomySetIsSaved() throws Exception {
		assertEquals(text("tax.txt"), shop.ts.printTaxonomySet());
		assertEquals("[apple, pear]", shop.ts.getTaxonomies().get(0).getVtChildren().toString());
	}

	@Test
	public void aTaxonomyLineWithoutItsParenthesisIsReported() throws Exception {
		File file = File.createTempFile("tax", ".txt");
		file.deleteOnExit();
		// The second line lacks its closing parenthesis, and the error message quotes that line.
		Files.write(file.toPath(), "fruit(apple,pear)\nstaple(bread,cheese\n".getBytes("UTF-8"));
		try {
			new TaxonomySet(file);
			fail("the set was loaded");
		} catch (IllegalArgumentException e) {
			assertEquals("Invalid taxonomy format: staple(bread,cheese", e.getMessage());
		}
	}

	@Test
	public void aFailedSaveLeavesTheNextSaveWorking() throws Exception {
		// A 300-character name, which the assertion in saveIgnoringFailure requires to make each
		// save fail.
		char[] tooLong = new char[300];
		Arrays.fill(tooLong, 'x');
		TaxonomySet badTaxonomies = new TaxonomySet();
		badTaxonomies.addTaxonomy(new Taxonomy(new String(tooLong) + "(apple,pear)"));
		ARuleSet badRules = new ARuleSet();
		badRules.setName(new String(tooLong));
		// After each failing save, a fresh taxonomy set and rule set must still save and load back
		// whole, so no failure leaves state that breaks the next save.
		for (Runnable save : new Runnable[] {
				() -> saveIgnoringFailure(() -> TaxonomySetDAO.saveTaxonomySet(badTaxonomies)),
				() -> saveIgnoringFailure(() -> ARuleSetDAO.saveARuleSet(badRules)) }) {
			save.run();
			TaxonomySet taxonomies = new TaxonomySet(ShopFixture.file("tax.txt"));
			TaxonomySetDAO.saveTaxonomySet(taxonomies);
			assertEquals("fruit(apple,pear)\n", TaxonomySetDAO.loadTaxonomySet(taxonomies.getHibID()).printTaxonomySet());
			ARuleSet rules = new ARuleSet(ShopFixture.file("rules.txt"));
			ARuleSetDAO.saveARuleSet(rules);
			assertEquals(3, ARuleSetDAO.loadARuleSet(rules.getHibID()).getRules().size());
		}
	}

	interface Save {
		void run() throws Exception;
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so it passes the catch and the
	 * test fails when the save succeeds.
	 */
	static void saveIgnoringFailure(Save save) {
		try {
			save.run();
			fail("the save did not fail");
		} catch (Exception expected) {
		}
	}

	@Test
	public void saveDialogsKeepOpenUntilNameAndLimitsAreValid() throws Exception {
		// The help system is set up from help/help.hs before the panel is built.
		HelpHelper.initialize("", new File("help/help.hs").toURI().toString());
		InputPanel input = new InputPanel();

		InputPanel.FrmDataSetAttributes data = input.new FrmDataSetAttributes(null);
		// Both dialogs are inner classes built through the panel; dialogAfter waits until one
		// showing a text area is open.
		Gui.dialogAfter(() -> data.setVisible(true), javax.swing.JTextArea.class);
		// OK with no name shows a message, and the dialog stays open with resultOK false.
		assertEquals("No name given.", Gui.textAfter(data.btnOK::doClick, JOptionPane.class));
		assertTrue(data.isShowing());
		assertFalse(data.resultOK());
		SwingUtilities.invokeAndWait(data::dispose);

		InputPanel.FrmRuleSetAttributes rules = input.new FrmRuleSetAttributes(null);
		Gui.dialogAfter(() -> rules.setVisible(true), javax.swing.JTextArea.class);
		rules.txtName.setText("basket");
		rules.tfConfidence.setText("abc");
		// A limit that is not a number is rejected the same way.
		assertEquals("The limit is not a number.", Gui.textAfter(rules.btnOK::doClick, JOptionPane.class));
		assertTrue(rules.isShowing());
		rules.tfConfidence.setText("50");
		// Run on the event thread and waited for, so resultOK is set before it is read; the
		// support field left empty reads back as -1.
		SwingUtilities.invokeAndWait(rules.btnOK::doClick);
		assertTrue(rules.resultOK());
		assertEquals(50d, rules.getConfidence(), 0);
		assertEquals(-1d, rules.getSupport(), 0);
	}
}
