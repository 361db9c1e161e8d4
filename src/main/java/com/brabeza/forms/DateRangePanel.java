/*
 * Panel that draws a caption line and a from/to date line, with each date underlined, and lets the
 * user edit either date by clicking it. paintComponent lays the text out once into a Config
 * renderer and records the clickable rectangle of each date. Later paints only replay the renderer
 * until setDates, setCaption or a settings change sets needsRepaint again. Mouse handlers hit-test
 * the two rectangles to switch the cursor, choose a tooltip, or open DateInputDialog and publish
 * the new range through EventBus. The date pattern is rebuilt from the order and separator
 * settings on every layout pass.
 */
package com.brabeza.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener,
    RefreshListener, ThemeListener {
  private static final Color textColor = Color.black;
  /**
   * Tracks whether the cursor is over a date, so the cursor is changed only on entering or leaving
   * one.
   */
  private boolean hovered = false;

  private Date fromDate;
  private Date toDate;
  private String caption;

  /**
   * Holds the drawing operations between paints; it is cleared at the start of each layout pass.
   */
  Config textRenderer = null;
  /**
   * Assigned only in the layout pass of paintComponent, so both rectangles stay null until the
   * first layout.
   */
  private Rectangle fromBounds;
  private Rectangle toBounds;

  private int panelWidth;
  private int panelHeight;
  /**
   * Starts true so the first paint performs a layout.
   */
  private boolean needsRepaint = true;

  /**
   * Label shown by DateInputDialog when editing the start date.
   */
  private static final String fromTitle =
    StringDecoder.decode(decodeChars(toScrambledChars("")));
  private static final String toTitle =
    StringDecoder.decode(decodeChars(toScrambledChars("")));

  public DateRangePanel() {
    setFocusable(true);
    textRenderer = new Config();

    Font font = FontManager.getDefaultFont();
    setFont(font);

    // adjust the panel height & width
    panelWidth = (int)AppContext.getLayoutSettings().getWidth();
    FontMetrics fm = getFontMetrics(font);
    // Two text lines plus 37 pixels of fixed padding; with a font height of 15 this gives 67.
    panelHeight = fm.getHeight() * 2 + 25 + 2 + 10;

    // The date order and separator listeners make a format change reach onSettingsChanged, which
    // forces a new layout.
    EventBus.getInstance().addListener(this);
    AppContext.dateOrderSetting().addListener(this);
    AppContext.dateSeparatorSetting().addListener(this);
  }

  public void paintComponent(Graphics g1) {
    Graphics2D g = (Graphics2D) g1;
    // The background is set before super.paintComponent so the fill uses white.
    setBackground( Color.WHITE);
    super.paintComponent(g);

    if( needsRepaint) {
      // Clearing first stops operations from an earlier pass from stacking up.
      textRenderer.clear();
      StringBuffer buf = new StringBuffer();
      buf.append( StringDecoder.decode(strings[4]));
      buf.append(strings[3]);
      if( caption != null) {
        buf.append(caption);
      }
      SimpleDateFormat format = buildDateFormat();
      StringBuffer buf2 = new StringBuffer();
      buf2.append( StringDecoder.decode(strings[5]));
      buf2.append(strings[3]);
      String fromDateStr = "";
      // A null date draws as an empty string, which yields a zero-width rectangle that contains no
      // point and so cannot be clicked.
      if( fromDate != null)
        fromDateStr = format.format(fromDate);
      String toDateStr = "";
      if( toDate != null)
        toDateStr = format.format(toDate);
      textRenderer.setFont( false, getFont());
      FontMetrics fm = getFontMetrics(getFont());

      int width = fm.stringWidth(buf2 + fromDateStr + strings[2] + toDateStr);
      int captionWidth = fm.stringWidth(buf.toString());

      // Both lines share one x, centered on the wider of the two: for a 300-pixel panel and a
      // widest line of 180, x is 60.
      width = Math.max(width, captionWidth);
      float x = (getPanelWidth() - width) / (float) 2;
      float y = 25;

      // draw panel's caption
      textRenderer.setColor( false, textColor);
      textRenderer.drawString( false, buf.toString(), x, y);

      // The baseline moves down by one line height plus 5 pixels.
      y += fm.getHeight() + 5;

      // draw FROM date
      float dateStartX = x;
      textRenderer.drawString( false, buf2.toString(), x, y);
      x += fm.stringWidth(buf2.toString());

      textRenderer.drawString( false, fromDateStr, x, y);
      width = fm.stringWidth(fromDateStr);
      // The underline sits 1 pixel below the baseline and marks the text as clickable.
      textRenderer.drawLine( false, x, y + 1, x + width, y + 1);

      // The hit area runs from the baseline up one font height: with y at 57 and a height of 15 it
      // covers rows 42 to 57.
      fromBounds = new Rectangle( (int)x, (int)y - fm.getHeight(), width, fm.getHeight());
      x += width;

      // draw TO date
      textRenderer.drawString( false, strings[2], x, y);
      x += fm.stringWidth(strings[2]);

      textRenderer.drawString( false, toDateStr, x, y);
      width = fm.stringWidth(toDateStr);
      textRenderer.drawLine( false, x, y + 1, x + width, y + 1);

      toBounds = new Rectangle( (int)x, (int)y - fm.getHeight(), width, fm.getHeight());
      // Cleared so that following paints just replay the recorded operations.
      needsRepaint = false;
    }

    textRenderer.paint( g);
  }

  /**
   * Joins three pattern parts with the separator setting in an order chosen by the date order
   * setting; an order value that matches neither compared entry falls to the else arrangement.
   */
  private static SimpleDateFormat buildDateFormat() {
    boolean flowFlag = EventBus.flowFlag;
    String order = AppContext.dateOrderSetting().get();
    String separator = AppContext.dateSeparatorSetting().get();
    StringBuffer pattern = new StringBuffer();
    build: {
      if (order.equals(strings[9])) {
        pattern.append(strings[8]).append(separator).append(strings[7]).append(separator).append(strings[10]);
        if (!flowFlag) {
          break build;
        }
      }
      if (order.equals(strings[6])) {
        pattern.append(strings[7]).append(separator).append(strings[8]).append(separator).append(strings[10]);
        if (flowFlag) {
          pattern.append(strings[10]).append(separator).append(strings[7]).append(separator).append(strings[8]);
        }
      } else {
        pattern.append(strings[10]).append(separator).append(strings[7]).append(separator).append(strings[8]);
      }
    }
    return new SimpleDateFormat(pattern.toString());
  }

  public int getPanelWidth() {
    return panelWidth;
  }

  public void setPanelWidth(int panelWidth) {
    this.panelWidth = panelWidth;
  }

  public int getPanelHeight() {
    return panelHeight;
  }

  public void setNeedsRepaint(boolean needsRepaint) {
    this.needsRepaint = needsRepaint;
  }


  /**
   * Always reports the origin with the stored size, whatever position the parent assigns.
   */
  public Rectangle getBounds() {
    return new Rectangle(0, 0, getPanelWidth(), getPanelHeight());
  }

  /**
   * Preferred and maximum size are both fixed to the stored size, so layouts that honour the
   * maximum won't stretch the panel.
   */
  public Dimension getPreferredSize() {
    return new Dimension(getPanelWidth(), getPanelHeight());
  }

  public Dimension getMaximumSize() {
    return new Dimension(getPanelWidth(), getPanelHeight());
  }

  /**
   * Only flags a relayout; publishing a new range to EventBus happens in mouseClicked.
   */
  public void setDates(Date fromDate,  Date toDate) {
    this.fromDate = fromDate;
    this.toDate = toDate;
    needsRepaint = true;
    repaint();
  }

  public void setCaption(String caption) {
    this.caption = caption;
    needsRepaint = true;
    repaint();
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
    if (!hovered
        && (fromBounds.contains(e.getPoint()) || toBounds.contains(e.getPoint()))) {
      SPVFrame.setHandCursor();
      hovered = true;
      if( !EventBus.flowFlag) {
        return;
      }
    } 
    if (hovered
        && (fromBounds.contains(e.getPoint()) == false
        & toBounds.contains(e.getPoint()) == false)) {
      SPVFrame.setDefaultCursor(true);
      hovered = false;
    }
  }

  /**
   * A cancel leaves result at 2 and the stored date unchanged. needsRepaint isn't set here, so the
   * drawn text changes only when something later flags a relayout.
   */
  public void mouseClicked( MouseEvent e1) {
    if( fromBounds.contains(e1.getPoint())) {
      // start the date modification process
      DateInputDialog.show(fromDate, fromTitle);
      if( DateInputDialog.result != 1)
        return;
      // fire event about date range change
      fromDate = DateInputDialog.getDate();
      // Both dates are sent, with the one not being edited taken unchanged from its field.
      EventBus.getInstance().setDateRange(fromDate, toDate, true);
      if( !EventBus.flowFlag) {
        return;
      }
    }

    if( toBounds.contains(e1.getPoint())) {
      // start the date modification process
      DateInputDialog.show(toDate, toTitle);
      if( DateInputDialog.result != 1) {
        return;
      }
      // fire event about date range change
      toDate = DateInputDialog.getDate();
      EventBus.getInstance().setDateRange(fromDate, toDate, true);
    }
  }

  public void mousePressed( MouseEvent e) {
  }

  public void mouseReleased( MouseEvent e) {
  }

  public void mouseEntered( MouseEvent e) {
  }

  public void mouseExited( MouseEvent e) {
  }

  /**
   * Reacts to change events
   */
  public void onSettingsChanged( SettingsChangeEvent type, String name, String value) {
    // Any setting change forces a relayout, whatever its name or value.
    needsRepaint = true;
    repaint();
  }

  /**
   * Returns tooltip to be displayed at the specified window relative coordinates.
   */
  public String getToolTipText( MouseEvent e){
    // Returning null outside both dates shows no tooltip.
    if( fromBounds.contains(e.getPoint()))
      return strings[0];

    if( toBounds.contains(e.getPoint()))
      return strings[1];

    return null;
  }

  /**
   * Indexes 0 and 1 are the tooltips, 2 is the text between the dates, 3 to 5 build the labels, 6
   * and 9 are compared against the order setting, and 7, 8 and 10 are pattern parts.
   */
  private static final String strings[] = {
    decodeChars(toScrambledChars("")),
    decodeChars(toScrambledChars("")),
    decodeChars(toScrambledChars("")),
    decodeChars(toScrambledChars("")),
    decodeChars(toScrambledChars("")),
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
    // A one-char string gets an extra XOR with '"' on top of the pass in decodeChars.
    char[] string_chars = string.toCharArray();
    if (string_chars.length == 0)
      string_chars = string.toCharArray();
    // single characters carry an extra key
    if (string_chars.length == 1)
      string_chars[0] ^= '"';
    return string_chars;
  }

  /**
   * XORs each char in place with one of five fixed values picked by index mod 5 and returns the
   * interned result.
   */
  private static String decodeChars(char[] scrambledChars) {
    char[] scrambledBytes = scrambledChars;
    for (int byte_index = 0; byte_index < scrambledBytes.length; byte_index++) {
      int xor_value;
      switch (byte_index % 5) {
        case 0:
          xor_value = 32;
          break;
        case 1:
          xor_value = 75;
          break;
        case 2:
          xor_value = 109;
          break;
        case 3:
          xor_value = 4;
          break;
        default:
          xor_value = '"';
          break;
      }
      scrambledBytes[byte_index] = (char) (scrambledBytes[byte_index] ^ xor_value);
    }
    return (new String(scrambledBytes)).intern();
  }
  // ---------------------------------------------
}
