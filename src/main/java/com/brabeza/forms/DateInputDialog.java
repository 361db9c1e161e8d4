package com.brabeza.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

/**
 * Allows to type the date.
 */
public class DateInputDialog extends JDialog implements ActionListener
{
    /**
     * Dialog instance
     */
    private static DateInputDialog instance = null;

    /**
     * Command assigned to the cancel button
     */
    private static final String cancelCommand = StringDecoder.decode( decodeChars(toScrambledChars("")));
    /**
     * Command assigned to the Ok button
     */
    private static final String okCommand = StringDecoder.decode( decodeChars(toScrambledChars("")));

    /**
     * Result of dialog invocation: 1 if a valid date was confirmed, 2 if the dialog was cancelled
     */
    public static int result = 2;
    private static final String invalidDateMessage = StringDecoder.decode( decodeChars(toScrambledChars("")));

    /**
     * Dialog's panel
     */
    private JPanel panel;
    /**
     * Field that displays/edits the date
     */
    private static JTextField dateField;
    /**
     * Dialog's label
     */
    private JLabel label;
    /**
     * Label with hint how to enter date
     */
    private JLabel hintLabel;

    /**
     * Date format
     */
    private static SimpleDateFormat format;

    public DateInputDialog() throws HeadlessException{
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(panel, strings[5]);
        pack();
        setSize((int)getSize().getWidth() + 25, (int)getSize().getHeight());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Builds dialog's UI
     */
    private void buildUi(){
        // add panel with entry fields
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // add title label
        label = new JLabel();
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(label);

        panel.add(Box.createVerticalStrut(5));

        // add field for date entry
        dateField = new JTextField();
        panel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);

        panel.add(Box.createVerticalStrut(5));

        hintLabel = new JLabel( strings[2]);
        Font font = hintLabel.getFont();
        Font newFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(newFont);
        panel.add(hintLabel);

        panel.add(Box.createVerticalStrut(15));

        // add buttons to the dialog
        JButton cancelButton = InfoSource.createButton(cancelCommand, this);
        JButton okButton = InfoSource.createButton(okCommand, this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(panel, strings[1]);
        contentPane.add(buttonPanel, strings[0]);

        // make OK button as default
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Returns the entered date, or null if it can't be parsed
     */
    public static Date getDate(){
        Date date = null;
        String str = dateField.getText();
        if( str != null){
            try {
                date = format.parse(str);
            }catch( ParseException e){
                // ignore
            }
        }
        return date;
    }

    private void updateHint(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(2007, Calendar.DECEMBER, 30);
        hintLabel.setText(StringDecoder.decode( strings[4]) + strings[3] + format.format(calendar.getTime()));
    }

    /**
     * Handles button clicks
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Cancel button clicked
        if(command.equals(cancelCommand)){
            result = 2;

            // hide the window
            if( Config.state == 0) {
                setVisible(false);
                return;
            }
        }

        // OK button clicked
        if(command.equals(okCommand)){
            // If the date isn't valid don't dismiss the dialog.
            if (!isValidDate()) {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, invalidDateMessage);
                return;
            }
            result = 1;
        }

        // hide dialog
        setVisible(false);
    }

    private boolean isValidDate() {
        try {
          format.parse(dateField.getText());
        }
        catch (Exception ex) {
          return false;
        }
        return true;
    }

    /**
     * Displays dialog.
     * @param date - initial date, may be null
     * @param title - text of the dialog's label
     */
    public static void show( Date date, String title){
        if( instance == null){
          instance = new DateInputDialog();
        }
        format = new SimpleDateFormat(AppContext.dateFormatSetting().get());
        instance.updateHint();
        instance.label.setText(title);
        dateField.setText(date == null ? "" : (format.format(date)));
        result = 2;

        // place the dialog over the main frame
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private static final String strings[] = {
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
        decodeChars(toScrambledChars("")),
    };

    // ---------------------------------------------
    // String decoding
    private static char[] toScrambledChars(String string) {
        char[] string_chars = string.toCharArray();
        if(string_chars.length == 0)
            string_chars = string.toCharArray();
        // single characters carry an extra key
        if(string_chars.length == 1)
            string_chars[0] ^= 's';
        return string_chars;
    }
    private static String decodeChars(char[] scrambledChars) {
        char[] scrambledBytes = scrambledChars;
        for(int byte_index = 0; byte_index < scrambledBytes.length; byte_index++) {
            int xor_value;
            switch (byte_index % 5) {
                case 0:
                    xor_value = 41; break;
                case 1:
                    xor_value = 52; break;
                case 2:
                    xor_value = 64; break;
                case 3:
                    xor_value = 114; break;
                default:
                    xor_value = 's'; break;
            }
            scrambledBytes[byte_index] = (char) (scrambledBytes[byte_index] ^ xor_value);
        }
      return (new String(scrambledBytes)).intern();
    }
    // ---------------------------------------------
}
