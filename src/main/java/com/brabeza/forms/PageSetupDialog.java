/*
 * Builds and runs a Swing window for print page settings: preset paper size, orientation, scale
 * mode, margins, header and border flags and paper type. It keeps these settings in step with
 * AppContext. loadFromSettings reloads the static preset list from an XML file and copies every
 * value from AppContext into the instance. populateFields pushes those values into the widgets,
 * and readFormValues parses the widgets back, converts inches to points and writes AppContext only
 * when every number parses. Sizes and margins are held in points (72 per inch) while the margin
 * boxes show inches. showDialog builds the frame once and reuses it, and the static invoke methods
 * let other classes run the private apply, restore, preview and settings paths.
 */
package com.brabeza.forms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
	
	/**
	 * Preset file location, computed once at class initialisation from InfoSource.getHelpDir()
	 * followed by an unmasked suffix; loadPresets opens it with a FileReader on every call.
	 */
	private static final String filePath = InfoSource.getHelpDir() + unmask(toMaskedChars(""));
	/**
	 * Holds a PageFormat orientation constant; readFormValues sets PORTRAIT or LANDSCAPE and
	 * writes it to the orientation setting.
	 */
	private int orientation = 0;
	/**
	 * Snapshot of the AppContext values, taken each time showDialog runs; restoreStoredCopy copies
	 * its fields back into this instance.
	 */
	private PageSetupDialog storedCopy = null;

	/**
	 * Shared by every instance and replaced by each loadPresets call; indices in presetCombo map
	 * one-to-one onto this list.
	 */
	private static ArrayList<PaperPreset> presets = null;
	/**
	 * Last non-empty preset list, used as a fallback when the preset file cannot be opened, so a
	 * missing file still yields the earlier presets.
	 */
	private static ArrayList<PaperPreset> cachedPresets = null;
	/**
	 * Margins, imageable area and paper size are in points (72 per inch); the margin text boxes
	 * show them in inches.
	 */
	private double marginLeft = 0;
	private double marginTop = 0;
	/**
	 * Imageable width and height are the paper size minus the margins on both sides, computed in
	 * readFormValues.
	 */
	private double imageableHeight = 0;
	private double imageableWidth = 0;
	private double paperWidth = 0;
	private double paperHeight = 0;
	/**
	 * Index into presets chosen in the combo; a value at or past the item count leaves the combo
	 * unselected in populateFields.
	 */
	private int presetIndex = 0;
	/**
	 * Compared against the mode strings that readFormValues stores: the decoded encodedStrings[0]
	 * for percent, and the raw encodedStrings[11] or [12] for fit across or down.
	 */
	private String scaleMode = "";
	private int scalePercent = 0;
	private int pagesAcross = 0;
	private int pagesDown = 0;
	private String paperType = "";
	private boolean pageBorder = false;
	private boolean showHeaders = false;
	/**
	 * Created by the first showDialog call and then reused; hideDialog only hides it.
	 */
	private JFrame frame = null;
	/**
	 * Window passed to showDialog; it is revalidated and repainted when the dialog hides.
	 */
	private JFrame owner = null;
	
	//Paper tab
	JComboBox presetCombo;
	/**
	 * Margin boxes hold inches with up to two fraction digits; readFormValues parses them with
	 * Double.parseDouble.
	 */
	JTextField marginLeftField;
	JTextField marginTopField;
	JTextField marginRightField;
	JTextField marginBottomField;
	//orientation
	JRadioButton portraitButton;
	JRadioButton landscapeButton;
	//scale
	JRadioButton percentButton;
	JRadioButton fitButton;
	/**
	 * Percent scale text, parsed as an int by readFormValues when the percent button is selected.
	 */
	JTextField scaleField;
	/**
	 * Page count for fit mode; whether it means across or down depends on fitUnitCombo.
	 */
	JTextField pagesField;
	/**
	 * Index 0 means pages across and index 1 pages down, both in populateFields and
	 * readFormValues.
	 */
	JComboBox fitUnitCombo;
	//flags
	JCheckBox headersCheck;
	JComboBox paperCombo;
	JCheckBox flagCheck;
	
	/**
	 * Table of strings unmasked once at class initialisation. Entries are used by index as window
	 * and tab titles, labels, log messages and scale-mode values, so reordering entries changes
	 * what every index refers to.
	 */
	private static final String[] encodedStrings = {
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
	};

	/**
	 * Reverses the masking by XOR-ing each char with a key chosen by its position modulo 5,
	 * cycling through five fixed keys. For example, the char at index 7 uses the case-2 key. The
	 * passed array is modified in place, and the result is interned so equal values share one
	 * String instance.
	 */
	private static String unmask(char[] cArray) {
		int length = cArray.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 94;
					break;
			}
			// XOR is its own inverse, so applying the same key again would restore the input char.
			cArray[i] = (char) (cArray[i] ^ key);
			i++;
		}
		return new String(cArray).intern();
	}

	/**
	 * Turns a string into a char array. An array whose length is not one is returned unchanged,
	 * while a single char is XOR-ed with 0x5e. The loop body runs exactly once in every case,
	 * because a length other than one returns and a length of one fails the loop condition.
	 */
	private static char[] toMaskedChars(String string) {
		char c[] = string.toCharArray();
		int length;
		do {
			length = c.length;
			if (length != 1) {
				return c;
			}
		} while (length == 0);
		c[0] = (char) (c[0] ^ 0x5e);
		return c;
	}
	
	/**
	 * Every new instance reads the current AppContext values at once and reloads presets;
	 * showDialog relies on this to capture storedCopy.
	 */
	public PageSetupDialog() {
		super();
		loadFromSettings();
	}
	
	/**
	 * Rebuilds the static preset list from the XML file at filePath. Each child of the root with
	 * the tag in encodedStrings[56] becomes a PaperPreset built from four attributes: name, type,
	 * height and width. The result is returned and also stored in presets, and a non-empty result
	 * becomes the new cachedPresets fallback. Failures are logged and reported through showError,
	 * and presets read before a failure are kept.
	 */
	public static ArrayList<PaperPreset> loadPresets() {
		int flag = ControlFlags.value;
		// A fresh list is created before any reading, so a failed parse never appends to the
		// previous list.
		presets = new ArrayList<PaperPreset>();
		try {
			Element rootElement;
			FileReader fileReader = null;
			try {
				fileReader = new FileReader(filePath);
			} catch (FileNotFoundException ex) {
				// Without a usable cache, the missing file is logged and reported, and the method
				// goes on to the parsing steps with fileReader still null; any exception there is
				// handled by the outer catch.
				if (null == cachedPresets || cachedPresets.size() <= 0) {
					String errorMsg = filePath + encodedStrings[55];
					ErrorLogger.logError(errorMsg);
					
					showError(encodedStrings[50], errorMsg);
				} else {
					// With a cached list, the method returns early, skipping parsing and leaving
					// cachedPresets unchanged.
					presets = cachedPresets;
					return presets;
				}
			}
			// InputSource wraps the reader, so SAXBuilder parses the characters as FileReader
			// decodes them with the platform default charset.
			InputSource inputSource = new InputSource(fileReader);
			SAXBuilder saxbuilder = new SAXBuilder();
			//Do not resolve external entities
			saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document;
			// Try-with-resources closes the FileReader once the document is built, whether or not
			// build throws.
			try (FileReader reader = fileReader) {
				document = saxbuilder.build(inputSource);
			}
			rootElement = document.getRootElement();
			// Only direct children of the root with this tag are read; other elements are ignored.
			List list = rootElement.getChildren(encodedStrings[56]);
			readLoop: {
				// The labeled block lets the flag check below leave the loop and also skip the
				// count report that follows it.
				for (int i = 0, n = list.size(); i < n; i++) {
					Element section = (Element) list.get(i);
					Attribute attribute = section.getAttribute(encodedStrings[54]);
					if (flag != 0) break readLoop;
					String presetName = "";
					if (null != attribute) {
						presetName = attribute.getValue();
					}
					attribute = section.getAttribute(encodedStrings[53]);
					String paperType = "";
					if (null != attribute) {
						paperType = attribute.getValue();
					}
					attribute = section.getAttribute(encodedStrings[52]);
					String heightText = "";
					if (null != attribute) {
						heightText = attribute.getValue();
					}
					// A missing height or width attribute leaves the text empty, so parseInt
					// throws NumberFormatException. The outer catch then reports it, and the
					// presets already added stay in the list. Example: if the third section lacks
					// a width, two presets are returned and cached.
					int height = Integer.parseInt(heightText);
					attribute = section.getAttribute(encodedStrings[49]);
					String widthText = "";
					if (null != attribute) {
						widthText = attribute.getValue();
					}
					int width = Integer.parseInt(widthText);
					PaperPreset preset = new PaperPreset(presetName, paperType, height, width);
					presets.add(preset);
					if (flag != 0) break;
				}
				// Reports the number of presets read through showError, which only writes a log
				// message.
				showError(encodedStrings[50], encodedStrings[51] + presets.size());
			}
		} catch (Exception ex) {
			ErrorLogger.logError(ex.getMessage());
			String errMessage = encodedStrings[48] + ex.getMessage() + encodedStrings[6] + ex.getClass().getName();
			showError(encodedStrings[50], errMessage);
		}
		// Only a non-empty list replaces the cache, so an empty or failed load keeps the earlier
		// fallback.
		if (null != presets && presets.size() > 0) {
			cachedPresets = presets;
		}
		return presets;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public double getImageableHeight() {
		return imageableHeight;
	}

	public double getImageableWidth() {
		return imageableWidth;
	}

	public double getPaperHeight() {
		return paperHeight;
	}

	public double getPaperWidth() {
		return paperWidth;
	}

	public int getPresetIndex() {
		return presetIndex;
	}

	public String getScaleMode() {
		return scaleMode;
	}

	public int getScalePercent() {
		return scalePercent;
	}

	public int getPagesAcross() {
		return pagesAcross;
	}

	public int getPagesDown() {
		return pagesDown;
	}

	public String getPaperType() {
		return paperType;
	}

	public boolean isPageBorder() {
		return pageBorder;
	}

	public boolean isShowHeaders() {
		return showHeaders;
	}

	/**
	 * Hides rather than disposes, so the same frame and widgets are shown again by the next
	 * showDialog; the owner is revalidated and repainted only when one was given.
	 */
	public void hideDialog() {
		if (null != frame) {
			frame.setVisible(false);
		}
		if (null != owner) {
			owner.validate();
			owner.repaint();
		}
	}
	
	/**
	 * Builds the frame on first use. On every call it reloads settings from AppContext, refills
	 * the widgets, shows the frame and snapshots the current settings into storedCopy. Always
	 * returns 0.
	 */
	public int showDialog(JFrame ownerForm) {
		this.owner = ownerForm;
		if (frame == null) {
			frame = new JFrame(StringDecoder.decode(encodedStrings[47]));
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			Image frameIcon = new ImageIcon(InfoSource.getIconImage()).getImage(); 
			frame.setIconImage(frameIcon);
			frame.addWindowListener(new PageSetupWindowListener(this));

			//Set the contents of the dialog.
			JPanel contents = buildContentPane();
			frame.setContentPane(contents);

			// Places the dialog 35 pixels right of and below the main frame's top-left corner.
			double offsetWidth = 35;
			double offsetHeight = 35;
			Point p = SPVFrame.mainFrame.getLocation();
			double x = p.getX();
			double y = p.getY();
			frame.setLocation((int)(x+offsetWidth), (int)(y+offsetHeight));
			// Width is widened by a factor of 1.2 when InfoSource.isSupportedLocale() is true;
			// height gets no such factor. Example: with scale 1.0 and a supported locale, the size
			// is 420 by 290.
			double factor = 1;
			if (InfoSource.isSupportedLocale()) {
				factor = 1.2;
			}
			int width = (int) (350*InfoSource.getScale()*factor);
			int height = (int) (290*InfoSource.getScale());
			frame.setSize(width, height);
		}
		// Runs on every show, so values changed in AppContext since the last show appear in the
		// widgets and replace any unapplied edits.
		loadFromSettings();
		populateFields();
		frame.setVisible(true);
		frame.validate();
		
		//Keep a copy of the stored settings so they can be restored.
		storedCopy = new PageSetupDialog();

		return 0;
	}

	/**
	 * Returns preset names in list order, so a combo index equals the index into presets that
	 * readFormValues uses.
	 */
	private Vector<String> getPresetNames() {
		int flag = ControlFlags.value;
		Vector<String> result = new Vector<String>();
		for (int i=0, n=presets.size(); i<n; i++) {
			PaperPreset preset = presets.get(i);
			if (flag != 0) return result;
			result.add(preset.getName());
			if (flag != 0) break;
		}
		return result;
	}
	
	/**
	 * Builds three tabs (paper, margins, flags) plus a command button row with GridBagLayout. It
	 * assigns every widget field, wires the buttons to listeners that receive this instance, and
	 * fills the widgets from the current field values.
	 */
	private JPanel buildContentPane() {
		
		/**
		 * Create the outer panel
		 */
		JPanel diaPanel = new JPanel();
		GridBagLayout gblDiaPanel = new GridBagLayout();
		GridBagConstraints gbcDiaPanel = new GridBagConstraints();
		diaPanel.setLayout(gblDiaPanel);
		
		/**
		 * Create the Form tabpanel and add it to the form
		 */
		JTabbedPane tabbedPanel = new JTabbedPane();
		
		/**
		 * Build the paper panel;
		 */
		JPanel paperPanel = new JPanel();
		// Groups the percent and fit radio buttons so only one can be selected.
		ButtonGroup bg = new ButtonGroup();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		paperPanel.setLayout(gbl);

		JLabel presetLabel = new JLabel(StringDecoder.decode(encodedStrings[28]));
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(15,5,0,0);
		gbl.setConstraints(presetLabel, gbc);
		paperPanel.add(presetLabel);
		
		JLabel orientationLabel = new JLabel(StringDecoder.decode(encodedStrings[36]));
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,5,0,0);
		gbl.setConstraints(orientationLabel, gbc);
		paperPanel.add(orientationLabel);
		
		JLabel scaleLabel = new JLabel(StringDecoder.decode(encodedStrings[17]));
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,5,0,0);
		gbl.setConstraints(scaleLabel, gbc);
		paperPanel.add(scaleLabel);
		
		//Preset dropdown list
		Vector<String> presetNames = getPresetNames();
		// Items come from presets as loaded when the frame is first built; since the frame is
		// built once, later reloads of presets do not change these items.
		presetCombo = new JComboBox(presetNames);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(15,0,0,0);
		gbl.setConstraints(presetCombo, gbc);
		paperPanel.add(presetCombo);

		//Percent radio button
		percentButton = new JRadioButton(StringDecoder.decode(encodedStrings[30]) + " ");
		bg.add(percentButton);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,15,0,0);
		gbl.setConstraints(percentButton, gbc);
		paperPanel.add(percentButton);

		//Fit radio button
		fitButton = new JRadioButton(StringDecoder.decode(encodedStrings[23]));
		// Fit and portrait are selected by default here, but populateFields overrides both from
		// the stored settings.
		fitButton.setSelected(true);
		bg.add(fitButton);
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3,15,20,0);
		gbl.setConstraints(fitButton, gbc);
		paperPanel.add(fitButton);

		//Portrait button
		JPanel orPanel = new JPanel();
		ButtonGroup orGroup = new ButtonGroup();
		GridBagLayout gblOrPanel = new GridBagLayout();
		GridBagConstraints gbcOrPanel = new GridBagConstraints();
		orPanel.setLayout(gblOrPanel);
		portraitButton = new JRadioButton(StringDecoder.decode(encodedStrings[27]));
		portraitButton.setSelected(true);
		orGroup.add(portraitButton);
		gbcOrPanel.gridx = 0;
		gbcOrPanel.gridy = 0;
		gbcOrPanel.gridwidth = 3;
		gbcOrPanel.gridheight = 1;
		gbcOrPanel.fill = GridBagConstraints.NONE;
		gbcOrPanel.weightx = 1;
		gbcOrPanel.weighty = 0;
		gbcOrPanel.anchor = GridBagConstraints.WEST;
		gblOrPanel.setConstraints(portraitButton, gbcOrPanel);
		orPanel.add(portraitButton);

		//Landscape button
		landscapeButton = new JRadioButton(StringDecoder.decode(encodedStrings[19]));
		orGroup.add(landscapeButton);
		gbcOrPanel.gridx = 3;
		gbcOrPanel.gridy = 0;
		gbcOrPanel.gridwidth = 2;
		gbcOrPanel.gridheight = 1;
		gbcOrPanel.fill = GridBagConstraints.NONE;
		gbcOrPanel.weightx = 1;
		gbcOrPanel.weighty = 0;
		gbcOrPanel.anchor = GridBagConstraints.WEST;
		gbcOrPanel.insets = new Insets(0,15,0,0);
		gblOrPanel.setConstraints(landscapeButton, gbcOrPanel);
		orPanel.add(landscapeButton);

		//Add orientation radio button group
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,0,0,0);
		gbl.setConstraints(orPanel, gbc);
		paperPanel.add(orPanel);

		//Add percent textbox
		JPanel pctBoxPanel = new JPanel();
		GridBagLayout gblPctBoxPanel = new GridBagLayout();
		GridBagConstraints gbcPctBoxPanel = new GridBagConstraints();
		pctBoxPanel.setLayout(gblPctBoxPanel);
		scaleField = new JTextField();
		gbcPctBoxPanel.gridx = 0;
		gbcPctBoxPanel.gridy = 0;
		gbcPctBoxPanel.gridwidth = 1;
		gbcPctBoxPanel.gridheight = 1;
		gbcPctBoxPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPctBoxPanel.weightx = 1;
		gbcPctBoxPanel.weighty = 0;
		gbcPctBoxPanel.anchor = GridBagConstraints.WEST;
		gbcPctBoxPanel.insets = new Insets(0,5,0,0);
		gblPctBoxPanel.setConstraints(scaleField, gbcPctBoxPanel);
		pctBoxPanel.add(scaleField);

		//Percentage label
		JLabel pctLabel = new JLabel(StringDecoder.decode(encodedStrings[39]));
		gbcPctBoxPanel.gridx = 1;
		gbcPctBoxPanel.gridy = 0;
		gbcPctBoxPanel.gridwidth = 1;
		gbcPctBoxPanel.gridheight = 1;
		gbcPctBoxPanel.fill = GridBagConstraints.NONE;
		gbcPctBoxPanel.weightx = 0;
		gbcPctBoxPanel.weighty = 0;
		gbcPctBoxPanel.anchor = GridBagConstraints.WEST;
		gbcPctBoxPanel.insets = new Insets(0,5,0,0);
		gblPctBoxPanel.setConstraints(pctLabel, gbcPctBoxPanel);
		pctBoxPanel.add(pctLabel);

		//Set the constraints for the textbox panel
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,0,0,0);
		gbl.setConstraints(pctBoxPanel, gbc);
		paperPanel.add(pctBoxPanel);

		//Add a pagesAcross/Down panel
		JPanel pagesPanel = new JPanel();
		GridBagLayout gblPagesPanel = new GridBagLayout();
		GridBagConstraints gbcPagesPanel = new GridBagConstraints();
		pagesPanel.setLayout(gblPagesPanel);
		pagesField = new JTextField();
		gbcPagesPanel.gridx = 0;
		gbcPagesPanel.gridy = 0;
		gbcPagesPanel.gridwidth = 1;
		gbcPagesPanel.gridheight = 1;
		gbcPagesPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPagesPanel.weightx = 1;
		gbcPagesPanel.weighty = 0;
		gbcPagesPanel.anchor = GridBagConstraints.WEST;
		gbcPagesPanel.insets = new Insets(0,5,20,0);
		gblPagesPanel.setConstraints(pagesField, gbcPagesPanel);
		pagesPanel.add(pagesField);

		//Add pagesAcross/pagesDown dropdown combo
		String[] fitUnits = {StringDecoder.decode(encodedStrings[42]), StringDecoder.decode(encodedStrings[21])};
		// Order matters: index 0 is pages across and index 1 pages down, as read by populateFields
		// and readFormValues.
		fitUnitCombo = new JComboBox(fitUnits);
		gbcPagesPanel.gridx = 1;
		gbcPagesPanel.gridy = 0;
		gbcPagesPanel.gridwidth = 1;
		gbcPagesPanel.gridheight = 1;
		gbcPagesPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPagesPanel.weightx = 1;
		gbcPagesPanel.weighty = 0;
		gbcPagesPanel.anchor = GridBagConstraints.WEST;
		gbcPagesPanel.insets = new Insets(0,5,20,0);
		gblPagesPanel.setConstraints(fitUnitCombo, gbcPagesPanel);
		pagesPanel.add(fitUnitCombo);

		//Set pages text box in place
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3,0,0,0);
		gbl.setConstraints(pagesPanel, gbc);
		paperPanel.add(pagesPanel);

		tabbedPanel.addTab(StringDecoder.decode(encodedStrings[26]), paperPanel);

		/**
		 * Build the margins panel
		 */
		JPanel marginsPanel = new JPanel();
		GridBagLayout gblMarginsPanel = new GridBagLayout();
		GridBagConstraints gbcMarginsPanel = new GridBagConstraints();
		marginsPanel.setLayout(gblMarginsPanel);

		//Margins header label
		JLabel marginsHeaderLabel = new JLabel(StringDecoder.decode(encodedStrings[31]));
		gbcMarginsPanel.gridx = 2;
		gbcMarginsPanel.gridy = 1;
		gbcMarginsPanel.gridwidth = 5;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.NONE;
		gbcMarginsPanel.weightx = 0;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,10,10,0);
		gblMarginsPanel.setConstraints(marginsHeaderLabel, gbcMarginsPanel);
		marginsPanel.add(marginsHeaderLabel);

		//Left margin label
		JLabel leftMarginLabel = new JLabel(StringDecoder.decode(encodedStrings[43]));
		gbcMarginsPanel.gridx = 2;
		gbcMarginsPanel.gridy = 2;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.NONE;
		gbcMarginsPanel.weightx = 0;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.NORTH;
		gbcMarginsPanel.insets = new Insets(10,15,0,0);
		gblMarginsPanel.setConstraints(leftMarginLabel, gbcMarginsPanel);
		marginsPanel.add(leftMarginLabel);

		//Top margin label
		JLabel topMarginLabel = new JLabel(StringDecoder.decode(encodedStrings[32]));
		gbcMarginsPanel.gridx = 2;
		gbcMarginsPanel.gridy = 3;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.NONE;
		gbcMarginsPanel.weightx = 0;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,15,0,0);
		gblMarginsPanel.setConstraints(topMarginLabel, gbcMarginsPanel);
		marginsPanel.add(topMarginLabel);

		//Left margin textbox
		marginLeftField = new JTextField();
		gbcMarginsPanel.gridx = 4;
		gbcMarginsPanel.gridy = 2;
		gbcMarginsPanel.gridwidth = 3;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcMarginsPanel.weightx = 1;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,5,0,0);
		gblMarginsPanel.setConstraints(marginLeftField, gbcMarginsPanel);
		marginsPanel.add(marginLeftField);

		//Top margin textbox
		marginTopField = new JTextField();
		gbcMarginsPanel.gridx = 4;
		gbcMarginsPanel.gridy = 3;
		gbcMarginsPanel.gridwidth = 3;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcMarginsPanel.weightx = 1;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,5,0,0);
		gblMarginsPanel.setConstraints(marginTopField, gbcMarginsPanel);
		marginsPanel.add(marginTopField);

		//Right margin label
		JLabel rightMarginLabel = new JLabel(StringDecoder.decode(encodedStrings[35]));
		gbcMarginsPanel.gridx = 7;
		gbcMarginsPanel.gridy = 2;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.NONE;
		gbcMarginsPanel.weightx = 0;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,15,0,0);
		gblMarginsPanel.setConstraints(rightMarginLabel, gbcMarginsPanel);
		marginsPanel.add(rightMarginLabel);

		//Bottom margin label
		JLabel bottomMarginLabel = new JLabel(StringDecoder.decode(encodedStrings[44]));
		gbcMarginsPanel.gridx = 7;
		gbcMarginsPanel.gridy = 3;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.NONE;
		gbcMarginsPanel.weightx = 0;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,15,0,0);
		gblMarginsPanel.setConstraints(bottomMarginLabel, gbcMarginsPanel);
		marginsPanel.add(bottomMarginLabel);

		//Right margin textbox
		marginRightField = new JTextField();
		gbcMarginsPanel.gridx = 9;
		gbcMarginsPanel.gridy = 2;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcMarginsPanel.weightx = 1;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,5,0,0);
		gblMarginsPanel.setConstraints(marginRightField, gbcMarginsPanel);
		marginsPanel.add(marginRightField);

		//Bottom margin textbox
		marginBottomField = new JTextField();
		gbcMarginsPanel.gridx = 9;
		gbcMarginsPanel.gridy = 3;
		gbcMarginsPanel.gridwidth = 2;
		gbcMarginsPanel.gridheight = 1;
		gbcMarginsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcMarginsPanel.weightx = 1;
		gbcMarginsPanel.weighty = 0;
		gbcMarginsPanel.anchor = GridBagConstraints.WEST;
		gbcMarginsPanel.insets = new Insets(10,5,0,0);
		gblMarginsPanel.setConstraints(marginBottomField, gbcMarginsPanel);
		marginsPanel.add(marginBottomField);

		tabbedPanel.addTab(StringDecoder.decode(encodedStrings[37]), marginsPanel);

		/**
		 * Build the flags panel
		 */
		JPanel flagsPanel = new JPanel();
		GridBagLayout gblFlagsPanel = new GridBagLayout();
		GridBagConstraints gbcFlagsPanel = new GridBagConstraints();
		flagsPanel.setLayout(gblFlagsPanel);

		//Print headers checkbox
		headersCheck = new JCheckBox(StringDecoder.decode(encodedStrings[41]));
		headersCheck.setSelected(true);
		gbcFlagsPanel.gridx = 2;
		gbcFlagsPanel.gridy = 2;
		gbcFlagsPanel.gridwidth = 1;
		gbcFlagsPanel.gridheight = 1;
		gbcFlagsPanel.fill = GridBagConstraints.NONE;
		gbcFlagsPanel.weightx = 0;
		gbcFlagsPanel.weighty = 0;
		gbcFlagsPanel.anchor = GridBagConstraints.WEST;
		gbcFlagsPanel.insets = new Insets(10,20,0,0);
		gblFlagsPanel.setConstraints(headersCheck, gbcFlagsPanel);
		flagsPanel.add(headersCheck);

		//Paper size panel
		JPanel paperSizePanel = new JPanel();
		GridBagLayout gblPaperSizePanel = new GridBagLayout();
		GridBagConstraints gbcPaperSizePanel = new GridBagConstraints();
		paperSizePanel.setLayout(gblPaperSizePanel);

		//Paper size label
		JLabel paperSizeLabel = new JLabel(StringDecoder.decode(encodedStrings[24]));
		gbcPaperSizePanel.gridx = 0;
		gbcPaperSizePanel.gridy = 0;
		gbcPaperSizePanel.gridwidth = 1;
		gbcPaperSizePanel.gridheight = 1;
		gbcPaperSizePanel.fill = GridBagConstraints.NONE;
		gbcPaperSizePanel.weightx = 0;
		gbcPaperSizePanel.weighty = 0;
		gbcPaperSizePanel.anchor = GridBagConstraints.WEST;
		gblPaperSizePanel.setConstraints(paperSizeLabel, gbcPaperSizePanel);
		paperSizePanel.add(paperSizeLabel);

		//Paper size combo
		String[] papers = {StringDecoder.decode(encodedStrings[20]), StringDecoder.decode(encodedStrings[22])};
		// populateFields selects paperType by item value, so a stored value must equal one of
		// these two decoded entries to be selected.
		paperCombo = new JComboBox(papers);
		gbcPaperSizePanel.gridx = 1;
		gbcPaperSizePanel.gridy = 0;
		gbcPaperSizePanel.gridwidth = 1;
		gbcPaperSizePanel.gridheight = 1;
		gbcPaperSizePanel.fill = GridBagConstraints.NONE;
		gbcPaperSizePanel.weightx = 0;
		gbcPaperSizePanel.weighty = 0;
		gbcPaperSizePanel.anchor = GridBagConstraints.WEST;
		gbcPaperSizePanel.insets = new Insets(0,10,0,0);
		gblPaperSizePanel.setConstraints(paperCombo, gbcPaperSizePanel);
		paperSizePanel.add(paperCombo);

		//Label after the paper size combo
		JLabel paperInfoLabel = new JLabel(StringDecoder.decode(encodedStrings[34]));
		gbcPaperSizePanel.gridx = 2;
		gbcPaperSizePanel.gridy = 0;
		gbcPaperSizePanel.gridwidth = 1;
		gbcPaperSizePanel.gridheight = 1;
		gbcPaperSizePanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPaperSizePanel.weightx = 1;
		gbcPaperSizePanel.weighty = 1;
		gbcPaperSizePanel.anchor = GridBagConstraints.NORTH;
		gbcPaperSizePanel.insets = new Insets(0,10,0,0);
		gblPaperSizePanel.setConstraints(paperInfoLabel, gbcPaperSizePanel);
		paperSizePanel.add(paperInfoLabel);

		//Add paper size panel
		gbcFlagsPanel.gridx = 2;
		gbcFlagsPanel.gridy = 4;
		gbcFlagsPanel.gridwidth = 1;
		gbcFlagsPanel.gridheight = 1;
		gbcFlagsPanel.fill = GridBagConstraints.NONE;
		gbcFlagsPanel.weightx = 0;
		gbcFlagsPanel.weighty = 0;
		gbcFlagsPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcFlagsPanel.insets = new Insets(10,22,0,0);
		gblFlagsPanel.setConstraints(paperSizePanel, gbcFlagsPanel);
		flagsPanel.add(paperSizePanel);

		//Show border checkbox
		flagCheck = new JCheckBox(StringDecoder.decode(encodedStrings[40]));
		gbcFlagsPanel.gridx = 2;
		gbcFlagsPanel.gridy = 3;
		gbcFlagsPanel.gridwidth = 1;
		gbcFlagsPanel.gridheight = 1;
		gbcFlagsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcFlagsPanel.weightx = 1;
		gbcFlagsPanel.weighty = 0;
		gbcFlagsPanel.anchor = GridBagConstraints.NORTH;
		gbcFlagsPanel.insets = new Insets(10,20,0,0);
		gblFlagsPanel.setConstraints(flagCheck, gbcFlagsPanel);
		flagsPanel.add(flagCheck);

		tabbedPanel.addTab(StringDecoder.decode(encodedStrings[25]), flagsPanel);

		//Add the tabbed panel to the form
		gbcDiaPanel.gridx = 0;
		gbcDiaPanel.gridy = 0;
		gbcDiaPanel.gridwidth = 1;
		gbcDiaPanel.gridheight = 1;
		gbcDiaPanel.fill = GridBagConstraints.NONE;
		gbcDiaPanel.weightx = 0;
		gbcDiaPanel.weighty = 0;
		gbcDiaPanel.anchor = GridBagConstraints.WEST;
		gblDiaPanel.setConstraints(tabbedPanel, gbcDiaPanel);
		diaPanel.add(tabbedPanel);

		/**
		 * Add command buttons
		 */
		//Add the button panel
		JPanel cmdPanel = new JPanel();
		GridBagLayout gblCmdPanel = new GridBagLayout();
		GridBagConstraints gbcCmdPanel = new GridBagConstraints();
		cmdPanel.setLayout(gblCmdPanel);

		JButton okButton = new JButton(StringDecoder.decode(encodedStrings[29]));
		gbcCmdPanel.gridx = 0;
		gbcCmdPanel.gridy = 0;
		gbcCmdPanel.gridwidth = 1;
		gbcCmdPanel.gridheight = 1;
		gbcCmdPanel.fill = GridBagConstraints.NONE;
		gbcCmdPanel.weightx = 0;
		gbcCmdPanel.weighty = 0;
		gbcCmdPanel.anchor = GridBagConstraints.NORTH;
		gbcCmdPanel.insets = new Insets(10,7,0,7);
		gblCmdPanel.setConstraints(okButton, gbcCmdPanel);
		cmdPanel.add(okButton);

		JButton cancelButton = new JButton(StringDecoder.decode(encodedStrings[33]));
		gbcCmdPanel.gridx = 1;
		gbcCmdPanel.gridy = 0;
		gbcCmdPanel.gridwidth = 1;
		gbcCmdPanel.gridheight = 1;
		gbcCmdPanel.fill = GridBagConstraints.NONE;
		gbcCmdPanel.weightx = 0;
		gbcCmdPanel.weighty = 0;
		gbcCmdPanel.anchor = GridBagConstraints.NORTH;
		gbcCmdPanel.insets = new Insets(10,7,0,7);
		gblCmdPanel.setConstraints(cancelButton, gbcCmdPanel);
		cmdPanel.add(cancelButton);

		JButton applyButton = new JButton(StringDecoder.decode(encodedStrings[38]));
		gbcCmdPanel.gridx = 2;
		gbcCmdPanel.gridy = 0;
		gbcCmdPanel.gridwidth = 1;
		gbcCmdPanel.gridheight = 1;
		gbcCmdPanel.fill = GridBagConstraints.NONE;
		gbcCmdPanel.weightx = 0;
		gbcCmdPanel.weighty = 0;
		gbcCmdPanel.anchor = GridBagConstraints.NORTH;
		gbcCmdPanel.insets = new Insets(10,7,0,7);
		gblCmdPanel.setConstraints(applyButton, gbcCmdPanel);
		cmdPanel.add(applyButton);

		JButton previewButton = new JButton(StringDecoder.decode(encodedStrings[18]));
		gbcCmdPanel.gridx = 3;
		gbcCmdPanel.gridy = 0;
		gbcCmdPanel.gridwidth = 1;
		gbcCmdPanel.gridheight = 1;
		gbcCmdPanel.fill = GridBagConstraints.NONE;
		gbcCmdPanel.weightx = 0;
		gbcCmdPanel.weighty = 0;
		gbcCmdPanel.anchor = GridBagConstraints.NORTH;
		gbcCmdPanel.insets = new Insets(10,7,0,7);
		gblCmdPanel.setConstraints(previewButton, gbcCmdPanel);
		cmdPanel.add(previewButton);

		//Add the command panel to the form
		gbcDiaPanel.gridx = 0;
		gbcDiaPanel.gridy = 1;
		gbcDiaPanel.gridwidth = 1;
		gbcDiaPanel.gridheight = 1;
		gbcDiaPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcDiaPanel.weightx = 0;
		gbcDiaPanel.weighty = 0;
		gbcDiaPanel.anchor = GridBagConstraints.NORTH;
		gblDiaPanel.setConstraints(cmdPanel, gbcDiaPanel);
		diaPanel.add(cmdPanel);

		/**
		 * Set up events
		 */
		applyButton.addActionListener(new ApplyButtonListener(this));

		previewButton.addActionListener(new PreviewButtonListener(this));

		cancelButton.addActionListener(new CancelButtonListener(this));
		
		// Each listener receives this instance. populateFields is called only after all widget
		// fields are assigned, because it writes to every one of them.
		okButton.addActionListener(new OkButtonListener(this));
		
		//Set validation flags
		scaleField.setInputVerifier(new RangeVerifier(1,100));

		//Populate the values into the fields
		populateFields();
		
		return diaPanel;
	}
	
	/**
	 * Copies the instance fields into the widgets, converting point values to inches. Orientation
	 * is chosen from the paper dimensions, not from the orientation field.
	 */
	private void populateFields() {
		int flag = ControlFlags.value;
		
		// An out-of-range stored index, such as 5 with only three presets, sets the selection to
		// -1, so nothing is selected.
		presetCombo.setSelectedIndex(presetIndex < presetCombo.getItemCount() ? presetIndex : -1);
		
		// Points to inches: 36 points becomes 0.5.
		double marginLeftIn = marginLeft/72;
		double marginTopIn = marginTop/72;
		// Right and bottom margins are what is left of the paper after the imageable area and the
		// opposite margin. Example: width 612, imageable width 540 and left margin 36 give (612 -
		// 540 - 36) / 72 = 0.5 inch. A zero paper width yields a right margin of 0; the bottom
		// margin has no such guard.
		double marginRightIn = (paperWidth == 0) ? 0 : (paperWidth - imageableWidth - marginLeft)/72;
		double marginBottomIn = (paperHeight - imageableHeight - marginTop)/72;
		
		// Up to two fraction digits with none forced, so 0.5 shows as 0.5 and 1.0 as 1.
		DecimalFormat decFmt = new DecimalFormat();
		decFmt.setMaximumFractionDigits(2);
		decFmt.setMinimumFractionDigits(0);
		String marginLeftText = decFmt.format(marginLeftIn);
		String marginTopText = decFmt.format(marginTopIn);
		String marginRightText = decFmt.format(marginRightIn);
		String marginBottomText = decFmt.format(marginBottomIn);

		marginLeftField.setText(marginLeftText);
		marginTopField.setText(marginTopText);
		marginRightField.setText(marginRightText);
		marginBottomField.setText(marginBottomText);

		// Paper wider than tall is shown as landscape, matching readFormValues swapping width and
		// height for landscape; for example, 792 by 612 selects landscape.
		if (paperWidth > paperHeight) {
			landscapeButton.setSelected(true);
			portraitButton.setSelected(false);
			if (flag != 0) {
				portraitButton.setSelected(true);
				landscapeButton.setSelected(false);
			}
		} else {
			portraitButton.setSelected(true);
			landscapeButton.setSelected(false);
		}

		// Percent mode is matched against the decoded encodedStrings[0], the same value
		// readFormValues stores for it; any other mode selects fit.
		boolean percentChecked = scaleMode.equals(StringDecoder.decode(encodedStrings[0]));
		percentButton.setSelected(percentChecked);
		fitButton.setSelected(!percentChecked);
		scaleField.setText(Integer.toString(scalePercent));
		// Down mode is matched against the raw encodedStrings[12], as readFormValues stores it;
		// every other mode, percent included, shows pagesAcross with the across unit.
		if (scaleMode.equals(encodedStrings[12])) {
			pagesField.setText(Integer.toString(pagesDown));
			fitUnitCombo.setSelectedIndex(1);
			if (flag != 0) {
				pagesField.setText(Integer.toString(pagesAcross));
				fitUnitCombo.setSelectedIndex(0);
			}
		} else {
			pagesField.setText(Integer.toString(pagesAcross));
			fitUnitCombo.setSelectedIndex(0);
		}
		headersCheck.setSelected(showHeaders);
		paperCombo.setSelectedItem(paperType);
		flagCheck.setSelected(pageBorder);
		
	}
	
	/**
	 * Parses the widgets back into the instance fields and returns 0 when every number parsed, or
	 * -1 otherwise. Each step has its own try, so a failure in one still lets the others run.
	 * AppContext is written only when the result is 0, but the instance fields keep whatever was
	 * parsed either way.
	 */
	private int readFormValues() {
		int flag = ControlFlags.value;
		
		int isInvalid = 0;
		int index = 0;

		//Read the preset choice
		try {
			// getSelectedIndex returns -1 when nothing is selected; presets.get(-1) then throws,
			// the error is reported, and paperWidth and paperHeight keep their previous values.
			index = presetCombo.getSelectedIndex();
			if (presets.size() > 0) {
				PaperPreset preset = presets.get(index);
				paperWidth = preset.getWidth();
				paperHeight = preset.getHeight();
			} 
		} catch (Exception ex) {
			String errorMessage = encodedStrings[14] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage();
			showError(encodedStrings[4], errorMessage);
		}

		//Read paper orientation
		try {
			// Landscape swaps the preset dimensions, so 612 by 792 becomes 792 by 612. A
			// non-positive width skips the swap and sets portrait.
			if (landscapeButton.isSelected() && paperWidth > 0) {
				double temp = paperWidth;
				paperWidth = paperHeight;
				paperHeight = temp;
				setOrientation(PageFormat.LANDSCAPE);
				if (flag != 0) setOrientation(PageFormat.PORTRAIT);
			} else {
				setOrientation(PageFormat.PORTRAIT);
			}
		} catch (Exception ex) {
			String errorMessage = encodedStrings[9] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage();
			showError(encodedStrings[4], errorMessage);
		}

		//Read the margin boxes
		double leftVal = 0; 
		double rightVal = 0;
		double topVal = 0;
		double bottomVal = 0;
		// The outer try reports unexpected failures while reading the boxes; the inner one handles
		// only unparsable numbers.
		try {
			String leftText = marginLeftField.getText();
			String rightText = marginRightField.getText();
			String topText = marginTopField.getText();
			String bottomText = marginBottomField.getText();
			leftVal = 0;
			rightVal = 0;
			topVal = 0;
			bottomVal = 0;
			// All four values are parsed in one try, so the first bad box leaves itself and every
			// later box at 0 and marks the form invalid. Example: left 0.5 and right abc give
			// leftVal 0.5, with right, top and bottom at 0.
			try {
				leftVal = Double.parseDouble(leftText);
				rightVal = Double.parseDouble(rightText);
				topVal = Double.parseDouble(topText);
				bottomVal = Double.parseDouble(bottomText);
			} catch (NumberFormatException e) {
				ErrorLogger.logWarning(StringDecoder.decode(encodedStrings[15]));
				isInvalid = -1;
			}
		} catch (Exception ex) {
			String errorMessage = encodedStrings[16] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage();
			showError(encodedStrings[4], errorMessage);
		}
		
		//Convert margins from inches to points
		try {
			// Inches to points: a 0.5 inch left margin becomes 36.
			marginLeft = leftVal*72;
			marginTop = topVal*72;
			// Imageable size is paper size minus both margins in points: 612 - 36 - 36 = 540. A
			// non-positive paper width yields an imageable width of 0; height has no such guard.
			imageableWidth = (paperWidth <= 0) ? 0 : paperWidth - (leftVal*72) - (rightVal*72);
			imageableHeight = paperHeight - (topVal*72) - (bottomVal*72);
		} catch (Exception ex) {
			String errorMessage = encodedStrings[1] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage();
			showError(encodedStrings[4], errorMessage);
		}

		//Read the scale choice
		readScale: {
			// The labeled block picks one mode: percent when its button is selected, otherwise fit
			// across for unit index 0, else fit down. Each branch breaks out after its parse, so
			// the later branches do not run. Fields of the modes not chosen keep their earlier
			// values and are still written to AppContext.
			if (percentButton.isSelected()) {
				try {
					scaleMode = StringDecoder.decode(encodedStrings[0]);
					String percentText = scaleField.getText();
					try {
						scalePercent = Integer.parseInt(percentText);
					} catch (NumberFormatException e) {
						ErrorLogger.logWarning(StringDecoder.decode(encodedStrings[7]));
						isInvalid = -1;
					}
					break readScale;
				} catch (Exception ex) {
					showError(encodedStrings[4], encodedStrings[5] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage());
					if (flag == 0) break readScale;
				}
			}
			// Only one of pagesAcross or pagesDown is updated from the shared pages box, depending
			// on the unit combo.
			String pagesText = pagesField.getText();
			if (fitUnitCombo.getSelectedIndex() == 0) {
				try {
					scaleMode = encodedStrings[11];
					try {
						pagesAcross = Integer.parseInt(pagesText);
					} catch (NumberFormatException e) {
						ErrorLogger.logWarning(StringDecoder.decode(encodedStrings[10]));
						isInvalid = -1;
					}
					break readScale;
				} catch (Exception ex) {
					showError(encodedStrings[4], encodedStrings[3] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage());
					if (flag == 0) break readScale;
				}
			}
			// Fit-down branch, reached when the unit index is anything other than 0.
			try {
				scaleMode = encodedStrings[12];
				try {
					pagesDown = Integer.parseInt(pagesText);
				} catch (NumberFormatException e) {
					ErrorLogger.logWarning(StringDecoder.decode(encodedStrings[13]));
					isInvalid = -1;
				}
			} catch (Exception ex) {
				showError(encodedStrings[4], encodedStrings[8] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage());
			}
		}
		
		//Read the showHeaders checkbox
		showHeaders = headersCheck.isSelected();

		//Select the papertype and whether or not to show a border
		try {
			// The combo holds the String array built in buildContentPane, so the selected item
			// casts to String.
			paperType = (String) paperCombo.getSelectedItem();
			pageBorder = flagCheck.isSelected();
		} catch (Exception ex) {
			String errorMessage = encodedStrings[2] + ex.getClass().getName() + encodedStrings[6] + ex.getMessage();
			showError(encodedStrings[4], errorMessage);
		}
		
		//Set values to properties
		if (isInvalid == 0) {
			// Reached only when every number parsed; all fifteen settings are written together, so
			// an invalid form writes none of them.
			AppContext.scaleModeSetting().set(scaleMode);
			AppContext.scalePercentSetting().set(scalePercent);
			AppContext.pagesAcrossSetting().set(pagesAcross);
			AppContext.pagesDownSetting().set(pagesDown);
			AppContext.showHeadersSetting().set(showHeaders);
			AppContext.paperTypeSetting().set(paperType);
			AppContext.pageBorderSetting().set(pageBorder);
			AppContext.paperWidthSetting().set(paperWidth);
			AppContext.paperHeightSetting().set(paperHeight);
			AppContext.marginLeftSetting().set(marginLeft);
			AppContext.marginTopSetting().set(marginTop);
			AppContext.imageableWidthSetting().set(imageableWidth);
			AppContext.imageableHeightSetting().set(imageableHeight);
			AppContext.orientationSetting().set(orientation);
			// The combo index is stored in the setting, but the presetIndex field is not updated
			// here; loadFromSettings reads it back on the next show.
			AppContext.presetIndexSetting().set(index);
		}
		
		return isInvalid;
	}
	
	/**
	 * Applies the form and, only on success, hides the dialog and refreshes a visible preview
	 * starting from its first page; on invalid input, the dialog stays open.
	 */
	private void applyChanges() {
		if (readFormValues() == 0) {
			hideDialog();
			if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
				SPVFrame.previewFrame.setPageIndex(0);
				SPVFrame.previewFrame.layoutPages();
				SPVFrame.previewFrame.renderPages();
				SPVFrame.previewFrame.setVisible(true);
			}
		}
	}

	/**
	 * Copies the values captured when the dialog was shown back into this instance, then hides the
	 * dialog. Only instance fields change here; AppContext keeps any values written by an earlier
	 * apply.
	 */
	private void restoreStoredCopy() {
		marginLeft = storedCopy.getMarginLeft();
		marginTop = storedCopy.getMarginTop();
		imageableHeight = storedCopy.getImageableHeight();
		imageableWidth = storedCopy.getImageableWidth();
		paperWidth = storedCopy.getPaperWidth();
		paperHeight = storedCopy.getPaperHeight();
		presetIndex = storedCopy.getPresetIndex();
		scaleMode = storedCopy.getScaleMode();
		scalePercent = storedCopy.getScalePercent();
		pagesAcross = storedCopy.getPagesAcross();
		pagesDown = storedCopy.getPagesDown();
		paperType = storedCopy.getPaperType();
		pageBorder = storedCopy.isPageBorder();
		showHeaders = storedCopy.isShowHeaders();
		hideDialog();
	}

	/**
	 * Applies the form and, on success, refreshes an already visible preview from page one;
	 * otherwise it opens a new preview through the main frame.
	 */
	private void applyAndPreview() {
		if (readFormValues() == 0) {
			if (SPVFrame.previewFrame != null && SPVFrame.previewFrame.isVisible()) {
				SPVFrame.previewFrame.setPageIndex(0);
				SPVFrame.previewFrame.layoutPages();
				SPVFrame.previewFrame.renderPages();
				SPVFrame.previewFrame.setVisible(true);
				// With ControlFlags.value zero, the refreshed preview is enough and the method
				// returns before openPreview.
				if (ControlFlags.value == 0) return;
			}
			SPVFrame.mainFrame.openPreview();
		}
	}

	/**
	 * Applies the form without hiding the dialog and, on success, refreshes the info panel through
	 * InfoPanelOwner.
	 */
	private void applySettings() {
		if (readFormValues() == 0) {
			InfoPanelOwner.refresh();
		}
	}

	/**
	 * Reloads the shared preset list and then every page setting from AppContext into this
	 * instance; nothing in the widgets changes until populateFields runs.
	 */
	private void loadFromSettings() {
		//Load presets
		presets = loadPresets();
		//presetIndex
		presetIndex = AppContext.presetIndexSetting().get();
		//paperWidth
		paperWidth = AppContext.paperWidthSetting().get();
		//paperHeight
		paperHeight = AppContext.paperHeightSetting().get();
		//marginLeft
		marginLeft = AppContext.marginLeftSetting().get();
		//marginTop
		marginTop = AppContext.marginTopSetting().get();
		//imageableWidth
		imageableWidth = AppContext.imageableWidthSetting().get();
		//imageableHeight
		imageableHeight = AppContext.imageableHeightSetting().get();
		//scaleMode
		scaleMode = AppContext.scaleModeSetting().get();
		//scalePercent
		scalePercent = AppContext.scalePercentSetting().get();
		//pagesAcross
		pagesAcross = AppContext.pagesAcrossSetting().get();
		//pagesDown
		pagesDown = AppContext.pagesDownSetting().get();
		//paperType
		paperType = AppContext.paperTypeSetting().get();
		//pageBorder
		pageBorder = AppContext.pageBorderSetting().get();
		//showHeaders
		showHeaders = AppContext.showHeadersSetting().get();
		//orientation
		orientation = AppContext.orientationSetting().get();
		
	}
	
	/**
	 * Joins the prefix in encodedStrings[46], the title, the separator in encodedStrings[45] and
	 * the text, and passes the result to SPVFrame.logMessage; no window is shown from here.
	 */
	private static void showError(String title, String text) {
		String errorMessage = encodedStrings[46] + title + encodedStrings[45] + text;
		SPVFrame.logMessage(errorMessage);
	}

	/**
	 * Package-level entry points that let code elsewhere in the package run the private apply,
	 * restore, preview and settings methods on a given instance.
	 */
	static void invokeApplyChanges(PageSetupDialog dialog) {
		dialog.applyChanges();
	}

	static void invokeRestoreStoredCopy(PageSetupDialog dialog) {
		dialog.restoreStoredCopy();
	}

	static void invokeApplyAndPreview(PageSetupDialog dialog) {
		dialog.applyAndPreview();
	}

	static void invokeApplySettings(PageSetupDialog dialog) {
		dialog.applySettings();
	}
	
}
