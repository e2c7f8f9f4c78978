/*
 * Tests the preferences editor against conf/config.properties. Before each test the shipped file
 * is copied aside and replaced by a two-property file; after each test every opened editor is
 * disposed and the file is restored. Editors are built through the no-argument constructor on the
 * event thread. The tests check the rows listed, that OK writes a value still being edited in a
 * cell, that Cancel leaves the file unchanged, and that a missing file is created and shown empty.
 */
package br.evrovex.dm.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.evrovex.dm.Gui;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrmPreferencesTest {

	/**
	 * Paths are relative to the working directory.
	 */
	final File config = new File("conf/config.properties");
	final File backup = new File("target/config.properties.backup");
	final List<FrmPreferences> opened = new ArrayList<FrmPreferences>();

	@Before
	public void keepTheShippedFile() throws Exception {
		backup.getParentFile().mkdirs();
		// The copy is made before the overwrite, so restoring brings back the shipped content;
		// ISO-8859-1 is the encoding Properties uses for byte streams.
		Files.copy(config.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(config.toPath(), "colour=blue\nsize=10\n".getBytes("ISO-8859-1"));
	}

	@After
	public void restoreTheShippedFile() throws Exception {
		for (FrmPreferences f : opened) SwingUtilities.invokeAndWait(f::dispose);
		Files.copy(backup.toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Opens a new editor, as its main does in a new run of the program. */
	FrmPreferences open() throws Exception {
		Constructor<FrmPreferences> c = FrmPreferences.class.getDeclaredConstructor();
		// setAccessible allows the call whatever the constructor's access.
		c.setAccessible(true);
		FrmPreferences[] f = new FrmPreferences[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				f[0] = c.newInstance();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so the failure is wrapped, and
				// invokeAndWait reports it to the test.
				throw new RuntimeException(e);
			}
			f[0].setVisible(true);
		});
		opened.add(f[0]);
		return f[0];
	}

	static String rows(JTable table) {
		String rows = "";
		// Rows are joined as key=value; so the tests can check with contains, since the order of
		// rows is not fixed.
		for (int r = 0; r < table.getRowCount(); r++) rows += table.getValueAt(r, 0) + "=" + table.getValueAt(r, 1) + ";";
		return rows;
	}

	@Test
	public void listsThePropertiesOfTheFile() throws Exception {
		JTable table = Gui.find(open().getRootPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertTrue(rows(table), rows(table).contains("colour=blue;") && rows(table).contains("size=10;"));
	}

	@Test
	public void okWritesTheValueBeingEdited() throws Exception {
		FrmPreferences editor = open();
		JTable table = Gui.find(editor.getRootPane(), JTable.class).get(0);
		// Picks whichever row holds colour, since the order of rows is not fixed.
		int row = table.getValueAt(0, 0).equals("colour") ? 0 : 1;
		SwingUtilities.invokeAndWait(() -> {
			// The text is changed in the open editor and OK is pressed in the same task without
			// stopping the edit, so OK must commit the value itself.
			table.editCellAt(row, 1);
			((JTextField) table.getEditorComponent()).setText("green");
			Gui.button(editor.getRootPane(), "OK").doClick();
		});
		String saved = new String(Files.readAllBytes(config.toPath()), "ISO-8859-1");
		assertTrue(saved, saved.contains("colour=green") && saved.contains("size=10"));
		// A fresh editor rereads the file, so it must list the new value.
		assertTrue(rows(Gui.find(open().getRootPane(), JTable.class).get(0)).contains("colour=green;"));
	}

	@Test
	public void cancelClosesAndLeavesTheFile() throws Exception {
		FrmPreferences editor = open();
		SwingUtilities.invokeAndWait(() -> Gui.button(editor.getRootPane(), "Cancel").doClick());
		// No longer displayable, meaning the editor was disposed.
		assertFalse(editor.isDisplayable());
		assertEquals("colour=blue\nsize=10\n", new String(Files.readAllBytes(config.toPath()), "ISO-8859-1"));
	}

	@Test
	public void createsAMissingFileAndShowsNothing() throws Exception {
		// With the file gone, opening an editor must create it and list no rows.
		config.delete();
		assertEquals(0, Gui.find(open().getRootPane(), JTable.class).get(0).getRowCount());
		assertTrue(config.isFile());
	}
}
