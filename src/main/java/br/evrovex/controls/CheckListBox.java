/*
 * Shows a Swing list whose entries are drawn as check boxes. The constructor wraps each given
 * object in an unchecked CheckListItem, keeps these in vtItems and hands the same objects to the
 * list. A click flips the entry that is selected, if there is one. Because the list and vtItems
 * share those item objects, getCheckedCount and getCheckedItem read the toggled state directly.
 */
package br.evrovex.controls;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CheckListBox extends JList{
	
	/**
	 * The items of this list, read by the counts and lookups.
	 */
	Vector<CheckListItem>	vtItems;
	
	@SuppressWarnings("unused")
	private CheckListBox() {
		super();
	}
	
	public CheckListBox(Vector<?> listOfItems) {
		setCellRenderer(new CheckStyleListCellRenderer());
		setListData(createVectorOfItems(listOfItems));
		// A click toggles the item that is selected once the click lands, if any, then repaints so
		// the renderer shows the new state.
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				CheckListItem listItem = (CheckListItem)getSelectedValue();
				if (listItem != null) listItem.changeCheckedState();
				repaint();
				
			}});
	}
	
	public int getCheckedCount(){
		int ret = 0;
		for (int i = 0; i < vtItems.size(); i++) {
			if (vtItems.elementAt(i).checked ) ret++;
		}
		return(ret);
	}
	
	/**
	 * The index is 1-based and counts only checked items: with flags [off, on, on], index 1 gives
	 * the item at position 1 and index 2 the item at position 2. An index above the checked count
	 * returns null.
	 */
	public Object getCheckedItem(int index){
		if(index > getCheckedCount()) return (null);
		boolean found = false;
		int i = 0, count = 0;
		while ((!found) && (i < vtItems.size())){
			if( vtItems.elementAt(i).checked ){
				count++;
				if( index == count ){
					found = true;
				}else{
					i++;
				}
			}else{
				i++;
			}
		}
		return vtItems.elementAt(i).item;
	}
	
	private Vector<CheckListItem> createVectorOfItems(Vector<?> listOfItems) {
		vtItems = new Vector<CheckListItem>();
		for (Object item : listOfItems) {
			// Every item starts unchecked, so getCheckedCount is 0 until the first click.
			CheckListItem menu = new CheckListItem(item, false);
			vtItems.add(menu);
		}
		return(vtItems);
	}
	
	/**
	 * One check box is reused to paint every cell, so each call must set the checked state, the
	 * colours and the text afresh.
	 */
	class CheckStyleListCellRenderer extends JCheckBox implements ListCellRenderer {
		@SuppressWarnings("rawtypes")
		public Component getListCellRendererComponent(
				JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			if (((CheckListItem)value).checked) {
				setSelected(true);
			}
			else {
				setSelected(false);
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setText(value.toString());

			return this;
		}
	}
	
	class CheckListItem {
		
		Object item;
		
		Boolean checked;

		public CheckListItem(Object tItem, Boolean tCheck) {
			this.item = tItem;
			this.checked = tCheck;
		}

		public String toString() {
			return item.toString();
		}
		
		public void changeCheckedState(){
			checked = !checked;
		}
	}
	
}
