package br.evrovex.dm.controls;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders in the cells, the button with the show
 * rule feature, in the Extra Expanded Rule column.
 */
public class ARuleEvaluationCellRenderer extends DefaultTableCellRenderer {

    /**
     * The button used to perform the action to show the rules.
     */
    private JButton button;

    /**
     * Initializes the cell renderer with the button to use.
     * @param b The button variable.
     */
    public ARuleEvaluationCellRenderer(JButton b) {
        button = b;
    }

    /**
     * Return the table cell renderer component.
     * @param table The JTable that is asking the renderer to draw; can be null.
     * @param value The value of the cell to be rendered. It is up to the specific renderer to interpret and draw the value.  For example, if value is the string "true", it could be rendered as a string or it could be rendered as a checkbox that is checked.  null is a valid value
     * @param isSelected True if the cell is to be rendered with the selection highlighted; otherwise false.
     * @param hasFocus If true, render cell appropriately.
     * @param row The row index of the cell being drawn.  When drawing the header, the value of row is -1.
     * @param column The column index of the cell being drawn
     * @return the table cell renderer component
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (column >= 1 && column <= 3) {
            return new JButton(button.getText());
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
