package br.evrovex.dm.controls;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits in the cells with the button with the show
 * rule feature, in the Extra Expanded Rule column.
 */
public class ARuleEvaluationCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * The button used to perform the action to show the rules..
     */
    private JButton button;

    /**
     * Initializes the cell editor with the button to use.
     * @param b The button variable.
     */
    public ARuleEvaluationCellEditor(JButton b) {
        button = b;
    }

    /**
     * Returns the value contained in the editor.
     * @return The current button in the editor.
     */
    public Object getCellEditorValue() {
        return button;
    }

    /**
     * Set up and return the button.
     * @param table The JTable that is asking the editor to edit; can be null.
	 * @param value The value of the cell to be edited; it is up to the specific editor to interpret and draw the value.  For example 
	 * 		if value is the string "true", it could be rendered as a string or it could be rendered as a check box that is checked.  null is a valid value.
	 * @param isSelected True if the cell is to be rendered with highlighting.
     * @param row The row of the cell being edited.
     * @param column The column of the cell being edited.
     * @return the table cell editor component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        if (isSelected) {
            button.setSelected(false);
        }
        return button;
    }
}
