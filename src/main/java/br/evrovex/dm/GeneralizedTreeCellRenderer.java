/*
 * Draws each tree row with a font read once from a TrueType file in the constructor and an icon
 * picked by the row's position: the first five rows get fixed icons, and later rows get one by
 * leaf status and a "*" name prefix.
 */
package br.evrovex.dm;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GeneralizedTreeCellRenderer extends DefaultTreeCellRenderer {
	private ImageIcon iconGeneralized;
	private ImageIcon iconNotGeneralized;
	private ImageIcon iconSource;
	private ImageIcon iconNumber;
	private ImageIcon iconPercent;
	private Font font;

	public GeneralizedTreeCellRenderer(ImageIcon iconGeneralized,
			ImageIcon iconNotGeneralized, ImageIcon iconSource,
			ImageIcon iconNumber, ImageIcon iconPercent) {
		super();
		this.iconGeneralized = iconGeneralized;
		this.iconNotGeneralized = iconNotGeneralized;
		this.iconSource = iconSource;
		this.iconNumber = iconNumber;
		this.iconPercent = iconPercent;
		
    	try {
    		// If reading or parsing the file throws, the error is only printed and font stays
    		// null.
    		font=Font.createFont(Font.TRUETYPE_FONT, new File("fonts/Comic_Sans_MS.ttf"));
    		// A created font has a size of 1 point, so it is scaled to 14 here.
    		font=font.deriveFont(14f);
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Each node must be a DefaultMutableTreeNode holding a String, or this cast throws.
		String key = (String)((DefaultMutableTreeNode)value).getUserObject();
		// The renderer itself is returned, so a selected or focused row is drawn as such.
		JLabel label=(JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		label.setFont(font);
		// Row is the visible index, so rows 0 to 4 get these icons whatever node they show;
		// expanding or collapsing changes which node lands on row 3 and gets its percent icon.
		switch (row) {
		case 0:
		case 4:
			label.setIcon(null);
			break;
		case 1:
		case 2:
			label.setIcon(iconNumber);
			break;
		case 3:
			label.setIcon(iconPercent);
			break;
		default:
			if(!leaf)
				label.setIcon(iconGeneralized);
			else{
				if(!key.startsWith("*"))
					label.setIcon(iconSource);
				else{
					// a leading "*" marks a leaf that is not generalized; strip it for display
					label.setText(key.substring(1));
					label.setIcon(iconNotGeneralized);
				}
			}
				
		}
		return label;
	}
}
