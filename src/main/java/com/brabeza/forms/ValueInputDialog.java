/*
 * Shows one shared modal dialog that asks for either a date or a decimal value and keeps the
 * outcome in static fields. showDialog creates the instance on first use, stores the mode and
 * calls rebuild, which replaces all content and makes the dialog visible. Because the dialog is
 * modal, setVisible blocks until an OK or Cancel press hides it, after which callers read
 * getResult, getText and getDate. Labels and titles come from embedded strings that are
 * XOR-decoded in a static initializer and partly passed through StringDecoder.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueInputDialog extends JDialog implements ActionListener {	
	public ValueInputDialog(Frame parent) {
		super(parent, "", true);
	}
	
	public static void showDialog(Component comp, InputMode mode) {
		Frame parent = JOptionPane.getFrameForComponent(comp);
		// The instance keeps the parent frame from its first creation, and later calls only
		// reposition it.
		if (instance == null)
			instance = new ValueInputDialog(parent);
		ValueInputDialog.mode = mode;
		instance.setLocationRelativeTo(parent);
		rebuild();
	}
	
	public static void rebuild() {
		// Needs instance to exist already, as created by showDialog. Buttons and the input field
		// are rebuilt on every call, so the field starts empty each time.
		instance.getContentPane().removeAll();
		instance.setModal(true);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
		buttonPanel.add(Box.createHorizontalGlue());
		JButton okButton = createButton(okLabel);
		JButton cancelButton = createButton(cancelLabel);		
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		inputField = new JTextField(10);
		inputField.setMaximumSize(new Dimension(60, 18));
		// Cleared so that a cancelled or numeric entry never returns a previous date.
		enteredDate = null;
		JLabel inputLabel = new JLabel();
		switch (mode) {
			case DATE:
				instance.setTitle(StringDecoder.decode(strings[5]));
				dateFormat = DateFormats.getFormat();
				// The pattern is upper-cased for display only, and parsing still uses dateFormat
				// itself.
				String format = (dateFormat.toPattern()).toUpperCase();
				inputLabel.setText(StringDecoder.decode(strings[3]) + 
						strings[4] + format + strings[0]);
				if (!FilterToolBar.flag)
					break;
			case NUM_DECIMALS:
				instance.setTitle(StringDecoder.decode(strings[7]));
				inputField.setInputVerifier(new NumberInputVerifier());
				NumberFormat nf = SPVFrame.mainFrame.getNumberFormat();
				String dEx = "";
				if (nf != null)
					dEx = nf.format(1.0).substring(0, 1);
				inputLabel.setText(StringDecoder.decode(strings[1]) + 
						strings[4] + dEx + strings[0]);
				break;
		}
		inputLabel.setFont(new Font(inputLabel.getFont().getName(),
				Font.PLAIN, inputLabel.getFont().getSize() + 2));
		FormPanel panel = new FormPanel(new Dimension(190, 30), 0, 5);
		panel.add(inputLabel);
		panel.add(Box.createHorizontalGlue());
		panel.add(inputField);
		
		instance.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
		// strings[2] and strings[6] are passed as layout constraints for the form panel and the
		// button row.
		instance.getContentPane().add(panel, strings[2]);
		instance.getContentPane().add(buttonPanel, strings[6]);
		instance.setSize(200, 90);
		instance.setResizable(false);
		instance.getRootPane().setDefaultButton(okButton);
		// Because the dialog is modal, this call returns only after actionPerformed hides it.
		instance.setVisible(true);
	}
	
	private static JButton createButton(String label) {
		JButton button = new JButton(label);
		// The label doubles as the action command, which actionPerformed compares against okLabel
		// and cancelLabel.
		button.setActionCommand(label);
		button.addActionListener(instance);
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		boolean skip = FilterToolBar.flag;
		String command = e.getActionCommand();
		if (command.equals(cancelLabel)) {			
			// 2 marks cancellation, and enteredText and enteredDate keep their current values.
			result = 2;
			setVisible(false);
			if (!skip)
				return;
		}
		if (command.equals(okLabel)) {
			// The raw text is kept in both modes and returned by getText.
			enteredText = inputField.getText();
			switch (mode) {
				case DATE:
					// An unparsable date leaves enteredDate null while result is still 1, so
					// callers must check getDate for null.
					enteredDate = parseDate(enteredText);
					result = 1;
					setVisible(false);
					if (!skip)
						return;
				case NUM_DECIMALS:					
					result = 1;
					setVisible(false);
					return;
			}
		}
	}
	
	private static Date parseDate(String s) {
		try {
			// Uses the format fetched in rebuild's DATE case.
			return dateFormat.parse(s);
		} catch (ParseException ex) {
			return null;
		}
	}
	
	public static int getResult() {
		return result;
	}
	
	public static String getText() {
		return enteredText;
	}
	
	public static Date getDate() {
		return enteredDate;
	}

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		// Single-character strings get an extra XOR before the positional key is applied.
		if (chars.length == 1)
			chars[0] ^= 0x68;
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 88; break;
				case 1: key = 66; break;
				case 2: key = 52; break;
				case 3: key = 6; break;
				default: key = 104; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static ValueInputDialog instance = null;
	private static InputMode mode = InputMode.DATE;
	private static final String[] strings;
	static {
		String[] strings_xor = new String[8];
		strings_xor[0] = "".intern();
		strings_xor[1] = "".intern();
		strings_xor[2] = "".intern();
		strings_xor[3] = "".intern();
		strings_xor[4] = "".intern();
		strings_xor[5] = "".intern();
		strings_xor[6] = "".intern();
		strings_xor[7] = "".intern();
		for (int i = 0; i < strings_xor.length; i++)
			strings_xor[i] = decodeString(strings_xor[i]);
		strings = strings_xor;
	}	
	private static JTextField inputField;
	private static String enteredText = "";
	private static SimpleDateFormat dateFormat;
	private static Date enteredDate = null;		
	/**
	 * Decoded twice, first by the local XOR and then by StringDecoder.
	 */
	private final static String cancelLabel = StringDecoder.decode(
			decodeString("".intern())); 
	private final static String okLabel = StringDecoder.decode(
			decodeString("".intern()));		
	private static int result = 2;	// 1 = OK, 2 = cancelled
}
