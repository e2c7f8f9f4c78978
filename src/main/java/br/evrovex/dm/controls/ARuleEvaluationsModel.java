package br.evrovex.dm.controls;

import br.evrovex.dm.ARuleEvaluations;
import br.evrovex.dm.I18nUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * The model of the table to be shown in the TableSpace Rules control.
 * This control will be used to show the rule generalization process.
 * it shows the general measures evaluated in the current version of
 * this application. And also the buttons to view the other information.
 */
public class ARuleEvaluationsModel extends AbstractTableModel {

    /**
     * The rule evaluations shown in the table.
     */
    ARuleEvaluations ruleEval;

    /**
     * Creates an empty model, the content of the model will be set later using the method {@link #setRules(ARuleEvaluations)}.
     */
    public ARuleEvaluationsModel() {
        ruleEval = new ARuleEvaluations(new ArrayList());
    }

    /**
     * Sets the list of rules to show in the JTable.
     * @param ruleEvals The list of rules to set in the table model.
     */
    public void setRules(ARuleEvaluations ruleEvals) {
        ruleEval = ruleEvals;
    }

    /**
     * The column count is given by the four fixed columns plus the number of measures.
     * @return The number of columns in the model.
     */
    public int getColumnCount() {
        return ruleEval.getMeasuresCount() + 4;
    }

    /**
     * Returns the number of rules in the list to show.
     * @return The number of rows in the model.
     */
    public int getRowCount() {
        return ruleEval.getRulesCount();
    }

    /**
     * Returns the value of the rule as to be shown in a give row in a given column.
     * @param rowIndex The index of the row to return.
     * @param columnIndex The index of the column to return.
     * @return The value of the cell at the given position.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "IF " + ruleEval.getRule(rowIndex).getRule().getAntecedent()
                        + " THEN " + ruleEval.getRule(rowIndex).getRule().getConsequent();
            case 1:
                return new JButton(I18nUtil.getResourceString("View"));
            case 2:
                return new JButton(I18nUtil.getResourceString("View"));
            case 3:
                return new JButton(I18nUtil.getResourceString("View"));

            default:
                // Formatting the number shown in the evaluation.
                NumberFormat nuformat;
                nuformat = NumberFormat.getInstance(Locale.US);
                nuformat.setMaximumFractionDigits(3);
                return nuformat.format(ruleEval.getRule(rowIndex).getValue(columnIndex - 4));
        }
    }

    /**
     * Inform the class of the expected type of each column: the class is used for default renderer and editor choice.
     * @param columnIndex The index of the column. Button columns return <code>JButton</code>, the others <code>String</code>.
     * @return The class contained in the column column
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex >= 1 && columnIndex <= 3) {
            return JButton.class;
        }
        return String.class;
    }

    /**
     * Returns the name of the columns that will be used in the table: the rule, the three button columns and the measure names.
     * @param columnIndex The index of the column to return.
     * @return The name of the column to use.
     */
    @Override
    public String getColumnName(int columnIndex) {
        String columnName = "";
        switch (columnIndex) {
            case 0:
                columnName = I18nUtil.getResourceString("Rule");
                break;
            case 1:
            	columnName = I18nUtil.getResourceString("ExtraExpandedRule");
                break;
            case 2:
            	columnName = I18nUtil.getResourceString("ExtraSourceRules");
                break;
            case 3:
            	columnName = I18nUtil.getResourceString("ExtraMeasures");
                break;
            default:
                columnName = I18nUtil.getResourceString(ruleEval.getMeasure(columnIndex - 4).getMeasureName());
                break;
        }
        return columnName;
    }

    /**
     * Only the cells of the button columns are editable.
     * @param rowIndex The index of the row of the cell to check.
     * @param columnIndex The index of the column of the cell to check.
     * @return Informs the table if the given cell is editable or not.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex >= 1 && columnIndex <= 3 && rowIndex >= 0) {
            return true;
        }
        return false;
    }
}
