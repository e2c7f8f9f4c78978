package br.evrovex.dm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Finds components and reads and closes the dialogs that the panels open. */
public class Gui {

	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}

	public static JButton button(Container container, String text) {
		for (JButton button : find(container, JButton.class)) {
			if (text.equals(button.getText())) return button;
		}
		throw new AssertionError("no button " + text);
	}

	/** Runs the action on the event thread and waits for a dialog holding a component of marker. */
	static JDialog dialogAfter(Runnable action, Class<? extends Component> marker) throws Exception {
		SwingUtilities.invokeLater(action);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, marker).isEmpty()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog opened");
	}

	/** The text that the dialog opened by the action shows; the dialog is closed afterwards. */
	static String textAfter(Runnable action, Class<? extends Component> marker) throws Exception {
		JDialog dialog = dialogAfter(action, marker);
		String text = marker == JOptionPane.class
				? String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage())
				: find(dialog, JTextArea.class).get(0).getText();
		SwingUtilities.invokeAndWait(dialog::dispose);
		return text;
	}
}
