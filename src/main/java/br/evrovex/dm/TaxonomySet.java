package br.evrovex.dm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Stores a selected set of taxonomy trees.
 * The main usage of this class is to represent a set of
 * taxonomies selected by an user to attach to the data set
 * being mined.
 * In this system the taxonomies are used to define
 * multi-level taxonomies on quantitative variables
 * intervals.
 * These taxonomies are redefined from original data set
 * intervals.
 */
public class TaxonomySet {
	private Long hibID;
	private String name = "Unnamed";
	/**
	 * Describes the taxonomy set to be stored, see
	 * {@link br.evrovex.dm.db.TaxonomySetDAO#saveTaxonomySet(TaxonomySet)} for more information
	 * about using it.
	 */
	private String description = "Not informed";
	private List<Taxonomy> taxonomies;

	/**
	 * Empty constructure.
	 * Creates a taxonomy set with an <i>"Unnamed"</i> name,
	 * an <i>"Not informed"</i> description, and an empty list
	 * of taxonomies.
	 */
	public TaxonomySet() {
		super();
		taxonomies = new ArrayList<Taxonomy>();
	}

	/**
	 * File constructor, loads a selected taxonomy set by the
	 * user from a file. 
	 *
	 * @param file
	 *            the file with taxonomy set, that is a set
	 *            of taxonomies defined in a sequence of
	 *            lines.
	 * @throws IllegalArgumentException if a line is not a taxonomy
	 * @throws UncheckedIOException if the file cannot be read
	 */
	public TaxonomySet(File file) {
		super();
		taxonomies = new ArrayList<Taxonomy>();
		try (FileReader fr = new FileReader(file)) {
			BufferedReader br = new BufferedReader(fr);
			String buffer = "";
			try {
				while ((buffer = br.readLine()) != null) {
					if (!buffer.trim().isEmpty())
						addTaxonomy(new Taxonomy(buffer));
				}// while
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Assignes the informed taxonomies as the taxonomies of this set.
	 *
	 * @param taxonomies
	 *            the taxonomies to set in this taxonomy set
	 */
	public void setTaxonomies(List<Taxonomy> taxonomies) {
		this.taxonomies = taxonomies;
	}

	/**
	 * Hibernate usual getter for <code> hibID </code> property.
	 * @return
	 * 	<code> Long </code> the Hibernate ID to use with this object
	 */
	public Long getHibID() {
		return hibID;
	}

	/**
	 * Hibernate usual setter for <code> hibID </code> property.
	 * @param hibID
	 * 	the Hibernate ID to set in this object
	 */
	public void setHibID(Long hibID) {
		this.hibID = hibID;
	}

	/**
	 * <code>TaxonomySet</code> <code>descrition</code>
	 * property usual getter.
	 *
	 * @return
	 * 	<code>String</code> the taxonomy set description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * <code>TaxonomySet</code> <code>descrition</code>
	 * property usual setter.
	 *
	 * @param string <code>String</code> the description to set
	 */
	public void setDescription(String string) {
		description = string;
	}

	/**
	 * <code>TaxonomySet</code> <code>name</code> property usual getter.
	 *
	 * @return
	 * 	<code>String</code> the name of the taxonomy set
	 */
	public String getName() {
		return name;
	}

	/**
	 * <code>TaxonomySet</code> <code>name</code> property usual setter.
	 *
	 * @param string <code>String</code> the name to set
	 */
	public void setName(String string) {
		name = string;
	}

	/**
	 * Adds a new taxonomy to the taxonomy list, side by side with others
	 * taxonomies that already exist in the object.
	 *
	 * @param taxonomy
	 *            the taxonomy to add
	 */
	public void addTaxonomy(Taxonomy taxonomy) {
		taxonomies.add(taxonomy);
	}

	/**
	 * Retrieves the list of taxonomies in the {@link TaxonomySet} 
	 * object.
	 *
	 * @return
	 * 	a <code>List</code> with the {@link Taxonomy} objects.
	 */
	public List<Taxonomy> getTaxonomies() {
		return taxonomies;
	}

	/**
	 * Returns the taxonomy set name, since there is a
	 * {@link #printTaxonomySet()} method that is used to print the state, or
	 * content of the object.
	 *
	 * @return the taxonomy set name
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * usual toString method, renamed to emphasize that the function is to print
	 * the inner state, or content, of the taxonomy set object. This is the
	 * default format used to print a taxonomy set to a file, to be later read
	 * by the system
	 *
	 * @return a string representing the taxonomy set object, that is, a
	 *         taxonomies printed line-by-line
	 */
	public String printTaxonomySet() {
		String st = "";
		for (ListIterator lit = taxonomies.listIterator(); lit.hasNext();) {
			st = st.concat(((Taxonomy) lit.next()).printTaxonomy() + '\n');
		}
		return st;
	}

}
