/*
 * Holds one transaction of a data set as an ordered list of item strings, built either empty or by
 * splitting a space-separated line. The parsing constructor tokenizes into a temporary ItemSet and
 * copies its bean properties onto the new object through BeanUtils. hibID and dataSet link the
 * item set to its persisted owner.
 */
package br.evrovex.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;

public class ItemSet
{
	/**
	 * The identifier used by Hibernate.
	 */
	private Long hibID;
	
	/**
	 * The DataSet which contains this ItemSet.
	 */
	private DataSet dataSet;
	
	/**
	 * The set of items represented by this object.
	 */
	List<String> items = new ArrayList<String>();
	
	public ItemSet()
	{
		
	}
	
	public ItemSet(String strDataSetItem) throws Exception
	{		
		this();
		// copyProperties copies each readable and writable property, so items comes from the
		// parsed set along with its null hibID and dataSet.
		BeanUtils.copyProperties(this, parse(strDataSetItem));
	}
	
	public Long getHibID()
	{
		return hibID;
	}
	public void setHibID(Long hibID)
	{
		this.hibID = hibID;
	}
	public DataSet getDataSet()
	{
		return dataSet;
	}
	public void setDataSet(DataSet dataSet)
	{
		this.dataSet = dataSet;
	}
	public List<String> getItems()
	{
		return items;
	}
	public void setItems(List<String> items)
	{
		this.items = items;
	}
	public void addItem(String item)
	{
		items.add(item);
	}
	public boolean hasItem(String item)
	{
		// Compares with equals; duplicates added through addItem still match.
		return (items.indexOf(item) != -1);
	}
	
	@Override
	public String toString()
	{
		// Joins items with single spaces, so [a, b] gives "a b" and an empty list gives "".
		String str = "";
		ListIterator iterator = items.listIterator();
		while (iterator.hasNext())
		{
			str = str.concat((String) iterator.next() + " ");
		}
		// return the string removing the last blank space
		return str.trim();
	}

	private static Boolean dataSetItemIsValid(String strDataSetItem)
	{
		return true;
	}
	
	private ItemSet parse(String strItemSet) throws Exception
	{
		ItemSet itemSet = new ItemSet();
		if (dataSetItemIsValid(strItemSet))
		{
			// Runs of spaces produce no empty tokens, so "a  b c" gives [a, b, c], while tabs stay
			// inside items.
			StringTokenizer tokenizer = new StringTokenizer(strItemSet, " ");
			while (tokenizer.hasMoreElements())
			{
				itemSet.addItem(tokenizer.nextToken());
			}
			return itemSet;
		}
		else
		{
			throw new Exception(I18nUtil.getResourceString("EX_InvalidDataFormat") + ": " + strItemSet);
		}
	}
}
