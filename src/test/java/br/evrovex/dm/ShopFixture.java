package br.evrovex.dm;

import br.evrovex.dm.db.ARuleSetDAO;
import br.evrovex.dm.db.DataSetDAO;
import br.evrovex.dm.db.TaxonomySetDAO;

import java.io.File;

/**
 * The small shop of src/test/resources/shop, saved as the Input panel saves it, under names of its
 * own, and loaded back as the Generalize panel loads it.
 */
class ShopFixture {

	final String suffix = "-" + System.nanoTime();
	DataSet ds;
	ARuleSet rs;
	TaxonomySet ts;

	static File file(String name) {
		return new File("src/test/resources/shop/" + name);
	}

	ShopFixture() throws Exception {
		DataSet data = new DataSet(file("data.txt"));
		// The quote makes every counting query of DataSet escape the name.
		data.setName("o'shop" + suffix);
		DataSetDAO.saveDataSet(data);
		for (DataSet saved : DataSetDAO.getAllDataSets()) {
			if (saved.getName().equals(data.getName())) ds = saved;
		}
		ARuleSet rules = new ARuleSet(file("rules.txt"));
		rules.setName("basket" + suffix);
		rules.setLimitSupport(2d);
		rules.setLimitConfidence(50d);
		ARuleSetDAO.saveARuleSet(rules);
		rs = ARuleSetDAO.loadARuleSet(rules.getHibID());
		TaxonomySet tax = new TaxonomySet(file("tax.txt"));
		tax.setName("fruits" + suffix);
		TaxonomySetDAO.saveTaxonomySet(tax);
		ts = TaxonomySetDAO.loadTaxonomySet(tax.getHibID());
	}

	/** Generalizes the left side and saves the result as the Generalize panel does. */
	ARuleSet saveGeneralized() throws Exception {
		ARuleSet generalized = Gart.execute(ds, rs, ts, Gart.LEFT_SIDE);
		generalized.setOriginalRs(rs);
		generalized.setTaxSetID(ts.getHibID());
		generalized.setName("generalized" + suffix);
		generalized.setLimitConfidence(-1d);
		generalized.setLimitSupport(-1d);
		generalized.setGeneralizedSide('L');
		ARuleSetDAO.saveARuleSet(generalized);
		return generalized;
	}

	static ARule findRule(ARuleSet set, String antecedent) {
		for (ARule rule : set.getRules()) {
			if (rule.getAntecedent().equals(antecedent)) return rule;
		}
		return null;
	}
}
