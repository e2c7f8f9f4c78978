package br.evrovex.dm;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Stores a single taxonomy tree using its textual
 * representation like, for example {B(DD, BDD, BDB)}. An
 * object of this class should be created for each taxonomy
 * desired to attach to one smallest interval of a variable
 * when defining a multi-level taxonomy to generalize
 * attributes.
 * <p>
 * This class is used by class {@link TaxonomySet}.
 * In case of doubt, see how the string representation of a
 * selected taxonomy set is written to the file by the method
 * {@link TaxonomySet#printTaxonomySet()}.
 * In the example of the class header, <code>B</code> is the
 * root of the taxonomy tree, indicated by <b>father</b>
 * attribute, and <code>DD, BDD</code> and <code>BDB</code>
 * are nodes of the next lower level, that are stored in the
 * <em>String</em> <b>children</b> attribute.
 */
public class Taxonomy {
	private String father = "";
	private Vector<String> vtChildren = new Vector<String>();

	/**
	 * Empty constructor.
	 */
	public Taxonomy() {
		super();
	}

	/**
	 * String constructor.
	 * It calls the {@link #parse(String)} method with
	 * <code>str</code> parameter to parse it into a
	 * {@link Taxonomy} object.
	 * 
	 * @param str string with taxonomies to parse
	 * @throws IllegalArgumentException if <code>str</code> is not a taxonomy, such as a text
	 *             lacking a parenthesis
	 */
	public Taxonomy(String str) {
		this();
		try {
			BeanUtils.copyProperties(this, parse(str));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new IllegalArgumentException(I18nUtil.getResourceString("EX_InvalidTaxFormat") + ": " + str, e);
		}
	}

	/**
	 * <code>father</code> property usual getter.
	 * 
	 * @return the <code>father</code> property content, that is a node of
	 *         higher level.
	 */
	public String getFather() {
		return father;
	}

	/**
	 * <code>father</code> property usual setter.
	 * 
	 * @param father
	 *            the father's name to set
	 */
	public void setFather(String father) {
		this.father = father;
	}

	/**
	 * This method sets the attribute {@link #vtChildren} with a string
	 * representation, separating children names, informed into a
	 * <code String</code> parameter, in a <code>Vector</code> of
	 * <code>String</code>.
	 * 
	 * @param children
	 *            the children to set
	 */
	public void setChildren(String children) {
		vtChildren = new Vector<String>();
		StringTokenizer st = new StringTokenizer(children, ",");
		while (st.hasMoreElements()) {
			vtChildren.add(st.nextToken());
		}
	}

	/**
	 * Generates a textual representation of the childrens of this taxonomy.
	 * This text is separated by commas, following what is defined in
	 * {@link #setChildren(String)} method.
	 * 
	 * @return a string with the name of the lower level nodes.
	 */
	public String getChildren() {
		Iterator itChildrens = vtChildren.iterator();
		String children = "";
		if (itChildrens.hasNext()) {
			children = (String) itChildrens.next();
			while (itChildrens.hasNext()) {
				children += ',' + (String) itChildrens.next();
			}
		}
		return children;
	}

	/**
	 * <code>Vector</code> usual getter.
	 * 
	 * @return the <code>Vector</code> of <code>String</code> containing the
	 *         name of lower level nodes.
	 */
	public Vector<String> getVtChildren() {
		return vtChildren;
	}

	/**
	 * <code>Vector</code> usual setter.
	 * 
	 * @param vtChildren
	 *            the <code>Vector</code> containing the names of the lower
	 *            levels nodes of the taxonomy to store.
	 */
	public void setVtChildren(Vector<String> vtChildren) {
		this.vtChildren = vtChildren;
	}

	/**
	 * Parses the taxonomy string informed.
	 * This method expects to receive a string representation
	 * of a {@link Taxonomy} object, and returns the
	 * respective object.
	 * 
	 * @param st
	 *            the string to be parsed.
	 * @return theTaxonomy object based on the string parsed.
	 * @throws Exception
	 *             An exception is throwed hereby if the taxonomy string
	 *             informed is not written in a valid format.
	 */
	public Taxonomy parse(String st) throws Exception {
		int i = 0;
		String aux = null;

		if (!taxonomyIsValid(st)) {
			throw new Exception(I18nUtil.getResourceString("EX_InvalidTaxFormat"));
		}
		Taxonomy newTaxonomy = new Taxonomy();
		i = st.indexOf('(');
		newTaxonomy.father = st.substring(0, i);
		aux = st.substring(i + 1);
		i = aux.indexOf(')');
		aux = aux.substring(0, i);
		StringTokenizer st2 = new StringTokenizer(aux, ",");
		while (st2.hasMoreTokens()) {
			newTaxonomy.vtChildren.add(st2.nextToken());
		}
		return newTaxonomy;
	}

	/**
	 * It is, this method just returns <code>true</code>, until that we define
	 * clearly the effective rules about how to judge if a string represents a
	 * valid taxonomy object.
	 * 
	 * @param st
	 *            a string copy of the taxonomy to be judged if it is valid or
	 *            not
	 * @return boolean indicating if the string passed as parameter represents a
	 *         valid taxonomy
	 */
	public static boolean taxonomyIsValid(String st) {
		return true;
	}

	/**
	 * Usual toString method, renamed to emphasize that the function is to print
	 * the inner state, or content, of the taxonomy object. This is the default
	 * format used to print a taxonomy set to a file, to be later read by the
	 * system
	 * 
	 * @return a string representing the taxonomy set object using the format
	 *         used to store it in a file
	 */
	public String printTaxonomy() {
		return father + '(' + getChildren() + ')';
	}

}
