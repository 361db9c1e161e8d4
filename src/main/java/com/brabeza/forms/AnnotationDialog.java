/*
 * A modal Swing dialog for creating, editing or deleting an annotation: an icon is chosen from a
 * combo box and a note is typed in a text area. Callers use the static show method, which reuses
 * one shared dialog, loads the given annotation (or blanks the fields when it is null) and blocks
 * until a button hides the dialog. They then read the static result code and the getters for the
 * icon name, note text and annotation id. The combo box, text area and icon table are static, so
 * their contents carry over between showings. getIcon shares the icon table with the combo.
 */
package com.brabeza.forms;

import com.brabeza.AnnotatedItem;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener
{
  private static AnnotationDialog instance = null;

  private static JPanel mainPanel = null;
  private static JComboBox iconCombo = null;
  private static JTextArea noteArea = null;

  /**
   * Outcome of the last showing: 2 is the default and the strings[0] button, 1 the strings[1]
   * button, 3 the delete button.
   */
  public static int result = 2;
  /**
   * The order of these 24 names fixes both the combo order and the index into icons, which
   * populateIconCombo keeps aligned.
   */
  private static final String[] iconNames =
      { decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")) };
  private static ImageIcon[] icons = null;

  private AnnotatedItem target = null;
  private Annotation annotation = null;
  private JButton deleteButton;
  /**
   * Ten entries, indexed 0 to 9, supply the button labels, the two titles, the field labels and
   * the content-pane layout keys.
   */
  private static final String[] strings = {decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))};

  /**
   * Requires SPVFrame.mainFrame as the owner; because the dialog is modal, a setVisible(true) call
   * blocks until actionPerformed or closing hides it.
   */
  public AnnotationDialog() throws HeadlessException
  {
    super(SPVFrame.mainFrame);
    setModal(true);
    setResizable(false);

    buildUi();

    getContentPane().add(mainPanel, strings[5]);
    pack();
    // Widens the packed size by 25 pixels and keeps the packed height.
    setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
  }

  /**
   * A new mainPanel is built on every construction, but the combo and note area are created only
   * once and then reused.
   */
  private void buildUi()
  {
    JLabel label;
    JButton button;
    JButton cancelButton;

    mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    label = new JLabel(StringDecoder.decode(strings[6]) + "");
    label.setAlignmentX(0f);
    if (iconCombo == null)
    {
      createIconCombo();
    }
    iconCombo.setAlignmentX(0f);

    JPanel iconPanel = new JPanel();
    iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.LINE_AXIS));
    iconPanel.setAlignmentX(0f);
    iconPanel.add(label);
    iconPanel.add(Box.createHorizontalStrut(10));
    iconPanel.add(iconCombo);
    iconPanel.add(Box.createHorizontalGlue());

    mainPanel.add(Box.createVerticalStrut(10));
    mainPanel.add(iconPanel);
    mainPanel.add(Box.createVerticalStrut(10));

    if (noteArea == null)
    {
      noteArea = new JTextArea(5, 40);
    }

    JLabel noteLabel = new JLabel(StringDecoder.decode(strings[8]));
    noteLabel.setAlignmentX(0f);

    JScrollPane scrollPane = new JScrollPane(noteArea);
    scrollPane.setAlignmentX(0f);

    JPanel notePanel = new JPanel();
    notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.Y_AXIS));
    notePanel.setAlignmentX(0f);
    notePanel.add(noteLabel);
    notePanel.add(Box.createVerticalStrut(5));
    notePanel.add(scrollPane);

    mainPanel.add(notePanel);

    mainPanel.add(Box.createVerticalStrut(10));

    button = InfoSource.createButton(StringDecoder.decode(strings[0]), this);
    cancelButton = InfoSource.createButton(StringDecoder.decode(strings[1]), this);
    deleteButton = InfoSource.createButton(StringDecoder.decode(strings[2]), this);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(cancelButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(deleteButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(button);
    buttonPanel.add(Box.createHorizontalGlue());

    Container cp = getContentPane();
    cp.add(mainPanel, strings[7]);
    cp.add(buttonPanel, strings[9]);
    // Pressing Enter fires the strings[1] button, which sets result to 1.
    getRootPane().setDefaultButton(cancelButton);
  }

  /**
   * Fixes the combo and its renderer at 50 by 20 pixels so that the icon entries keep one size.
   */
  private static void createIconCombo()
  {
    iconCombo = new JComboBox();
    Dimension size = new Dimension(50, 20);
    iconCombo.setSize(size);
    iconCombo.setPreferredSize(size);
    iconCombo.setMaximumSize(size);
    IconCellRenderer cr = new IconCellRenderer();
    cr.setMaximumSize(size);
    cr.setSize(size);
    cr.setPreferredSize(size);
    iconCombo.setRenderer(cr);
    populateIconCombo();
  }

  /**
   * Each image is loaded from the sub-directory path concatenated with its name, so dir must end
   * with a separator. Names are added to the combo in the same pass, keeping the combo index equal
   * to the icons index.
   */
  private static void populateIconCombo()
  {
    boolean flag = ControlFlags.flag != 0;
    String dir = InfoSource.getSubDir();
    int ei = 0;
    icons = new ImageIcon[iconNames.length];
    for (String name : iconNames)
    {
      icons[ei++] = new ImageIcon(dir + name);
      iconCombo.addItem(name);
      if (flag)
      {
        break;
      }
    }
  }

  /**
   * Each command is matched against the same decoded strings the buttons were created from. Any
   * other command hides the dialog and leaves result as it was.
   */
  public void actionPerformed(ActionEvent event)
  {
    boolean flag = ControlFlags.flag != 0;
    String command = event.getActionCommand();
    if (command.equals(StringDecoder.decode(strings[0])))
    {
      result = 2;
      if (!flag)
      {
        setVisible(false);
        return;
      }
    }
    if (command.equals(StringDecoder.decode(strings[1])))
    {
      result = 1;
      if (!flag)
      {
        setVisible(false);
        return;
      }
    }
    if (command.equals(StringDecoder.decode(strings[2])))
    {
      result = 3;
    }
    setVisible(false);
  }

  /**
   * Resets result to 2 before showing, so closing the window without a button press reports 2.
   * After this returns, the static getters describe what the user left in the fields.
   */
  public static void show(AnnotatedItem item, Annotation annotation)
  {
    if (instance == null)
    {
      instance = new AnnotationDialog();
    }
    instance.setTarget(item);
    instance.setAnnotation(annotation);
    result = 2;
    Frame frameRelativeTo = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
    instance.setLocationRelativeTo(frameRelativeTo);
    instance.setVisible(true);
  }

  private void setTarget(AnnotatedItem target)
  {
    this.target = target;
  }

  /**
   * The title tells a new annotation (null) from an existing one.
   */
  private void setAnnotation(Annotation annotation)
  {
    boolean flag = ControlFlags.flag != 0;
    this.annotation = annotation;
    setTitle(annotation == null ? StringDecoder.decode(strings[3]) : StringDecoder.decode(strings[4]));
    if (annotation != null)
    {
      for (int x = 0; x < iconCombo.getItemCount(); x++)
      {
        // The name match is case-sensitive. If no item matches, the combo keeps the selection from
        // the previous showing.
        if (iconCombo.getItemAt(x).equals(annotation.getIconName()))
        {
          iconCombo.setSelectedIndex(x);
        }
        if (flag)
        {
          break;
        }
      }
      noteArea.setText(annotation.getText());
      deleteButton.setEnabled(true);
      if (!flag)
      {
        return;
      }
    }
    // Reached for a null annotation: selects the first icon, clears the note and disables delete,
    // since there is nothing to delete.
    iconCombo.setSelectedIndex(0);
    noteArea.setText("");
    deleteButton.setEnabled(false);
  }

  /**
   * Returns 0 for a new annotation. Throws if show has never created the instance.
   */
  public static long getAnnotationId()
  {
    return instance.annotation == null ? 0 : instance.annotation.getId();
  }

  public static String getSelectedIconName()
  {
    return iconCombo.getSelectedItem().toString();
  }

  public static String getNoteText()
  {
    return noteArea.getText();
  }

  /**
   * Matches names case-insensitively, unlike setAnnotation, and returns null when no name matches.
   * It builds the combo, and with it the icon table, on first use even if the dialog was never
   * shown.
   */
  public static ImageIcon getIcon(String name)
  {
    boolean flag = ControlFlags.flag != 0;
    if (icons == null)
    {
      createIconCombo();
    }
    int ei = 0;
    for (String iconName : iconNames)
    {
      if (iconName.equalsIgnoreCase(name))
      {
        return icons[ei];
      }
      ei++;
      if (flag)
      {
        break;
      }
    }
    return null;
  }

  static ImageIcon[] getIcons()
  {
    return AnnotationDialog.icons;
  }

  static JComboBox getIconCombo()
  {
    return AnnotationDialog.iconCombo;
  }

  // First step of decoding the string constants: a single character is xored with a fixed key.
  private static char[] toXorChars(String s) {
    char[] ab = s.toCharArray();
    boolean b = ab.length == 1;
    while (b) {
      if (ab.length<2 && ab.length!=1) continue;
      ab[0]^=88;
      return ab;
    }
    return ab;
  }

  // Second step of decoding the string constants: every character is xored with a rotating five-value key.
  private static String decryptString(char[] s) {
    int i=0;
    boolean b = s.length != 1;
    while (true) {
      if (b) {
        if (s.length<=i) return new String(s).intern();
      }
      s[i] = (char) (s[i]^(i%5==0?119:i%5==1?79:i%5==2?87:i%5==3?120:88));
      i++;
      b=true;
    }
  }
}
