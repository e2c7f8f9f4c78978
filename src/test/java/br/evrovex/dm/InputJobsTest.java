package br.evrovex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.evrovex.dm.db.DataSetDAO;
import br.evrovex.help.HelpHelper;

import java.io.File;
import java.nio.file.Files;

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
		return new String(Files.readAllBytes(ShopFixture.file(name).toPath()), "UTF-8");
	}

	@Test
	public void dataSetIsSavedWithItsTransactions() throws Exception {
		assertEquals(text("data.txt"), new DataSet(ShopFixture.file("data.txt")).printDataSet());
		assertEquals(text("data.txt"), DataSetDAO.loadDataSet(shop.ds.getHibID(), true).printDataSet());
		assertEquals(7, shop.ds.getNumberItems());
	}

	@Test
	public void ruleSetIsSavedWithItsLimits() throws Exception {
		assertEquals("apple & bread => milk\nbread & pear => milk\nbread => milk\n", shop.rs.printARuleSet());
		assertEquals("[R0001],apple & bread,milk,[0.0,0.0,0.0,0.0,0]", shop.rs.getRule(0).getRuleInFormatToSave());
		assertEquals(2d, shop.rs.getLimitSupport(), 0);
		assertEquals(50d, shop.rs.getLimitConfidence(), 0);
		assertNull(shop.rs.getOriginalRsID());
	}

	@Test
	public void taxonomySetIsSaved() throws Exception {
		assertEquals(text("tax.txt"), shop.ts.printTaxonomySet());
		assertEquals("[apple, pear]", shop.ts.getTaxonomies().get(0).getVtChildren().toString());
	}

	@Test
	public void saveDialogsKeepOpenUntilNameAndLimitsAreValid() throws Exception {
		HelpHelper.initialize("", new File("help/help.hs").toURI().toString());
		InputPanel input = new InputPanel();

		InputPanel.FrmDataSetAttributes data = input.new FrmDataSetAttributes(null);
		Gui.dialogAfter(() -> data.setVisible(true), javax.swing.JTextArea.class);
		assertEquals("No name given.", Gui.textAfter(data.btnOK::doClick, JOptionPane.class));
		assertTrue(data.isShowing());
		assertFalse(data.resultOK());
		SwingUtilities.invokeAndWait(data::dispose);

		InputPanel.FrmRuleSetAttributes rules = input.new FrmRuleSetAttributes(null);
		Gui.dialogAfter(() -> rules.setVisible(true), javax.swing.JTextArea.class);
		rules.txtName.setText("basket");
		rules.tfConfidence.setText("abc");
		assertEquals("The limit is not a number.", Gui.textAfter(rules.btnOK::doClick, JOptionPane.class));
		assertTrue(rules.isShowing());
		rules.tfConfidence.setText("50");
		SwingUtilities.invokeAndWait(rules.btnOK::doClick);
		assertTrue(rules.resultOK());
		assertEquals(50d, rules.getConfidence(), 0);
		assertEquals(-1d, rules.getSupport(), 0);
	}
}
