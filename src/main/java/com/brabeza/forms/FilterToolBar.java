/*
 * Builds a Swing toolbar of five drop lists (status, type, date, level, resource) and keeps each
 * list's current choice as a display string in selections, indexed by FilterField ordinal. A date
 * choice is turned into a DateRange list by selectDateRange and handed to setFilterValue, which
 * stores its description, rebuilds filterState and, when connected and TrialCheck is not active,
 * sends a FilterRequest and calls the callback. setFilterState works the other way: it pushes a
 * saved state into the combos while updating holds back that outgoing path. Filter and results
 * events refill the level and resource lists with refreshing raised, and static helpers at the end
 * give other classes in the package access to private members.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AnnotatedItem;
import com.brabeza.Condition;
import com.brabeza.DateRange;
import com.brabeza.MainWindow;
import com.brabeza.ResultEntry;

/**
* !c(@b(Overview)) The !c(@b(FilterToolBar)) class is a toolbar providing drop lists for the filter values.
*/
public class FilterToolBar extends JToolBar implements FilterListener, ResultsListener {

	/**
	 * resetSelectionList fills this with the five defaults in the order status, type, date, level,
	 * resource, and setFilterValue, setFilterState and refreshValues read and write it by
	 * FilterField ordinal, so that order and the enum must agree.
	 */
	private ArrayList<String> selections = null;

	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;
	/**
	 * Told filterChanged(false, this) only after setFilterValue has sent a request, so it is not
	 * called while disconnected or while TrialCheck is active.
	 */
	private FilterCallback callback = null;
	
	FilterSelection currentSelection = null;

	/**
	 * Index of the last date choice that was applied; a cancelled dialog restores the combo to it,
	 * so the combo never shows a choice that was not applied.
	 */
	private int dateIndex = 0;
	/**
	 * Returned by isVisible in place of Swing's own flag; when false, initialize adds ten more
	 * entries to the date list.
	 */
	private boolean visible = false;
	
	PopupHelper popupHelper;
	
	/**
	 * One DateRange with Condition.IS_ANY_VALUE; setFilterValue uses it whenever no date list is
	 * given, and refreshValues describes it for every field.
	 */
	LinkedList<DateRange> defaultRanges = null;
	FilterState filterState = null;
	/**
	 * True only while setFilterState runs; in that time setFilterValue records the label but
	 * neither rebuilds filterState nor sends a request.
	 */
	private boolean updating = false;
	/**
	 * The current listeners are kept so the bind methods can remove them before adding new ones,
	 * which stops a rebind from firing each change twice.
	 */
	private Action levelAction = null;
	private Action resourceAction = null;
	
	/**
	 * Set only by the view constructor; when it is null, onFilterChanged leaves the level list as
	 * it is.
	 */
	private ParentView source = null;
	/**
	 * Raised while event handlers refill a combo and read by other classes through isRefreshing;
	 * updateLevels does not raise it.
	 */
	private boolean refreshing = false;
	
	/**
	 * visible set to false gives the longer date list; no view is kept, so filter events never
	 * refill the levels.
	 */
	public FilterToolBar(String name, FilterCallback callback, boolean visible) {
		super(name);
	
		this.visible = visible;
		
		initialize(callback);
	}

	/**
	 * Always visible, so the date list has the shorter set of options, and the view supplies the
	 * level count on filter events.
	 */
	public FilterToolBar(String name, FilterCallback callback, ParentView view) {
		super(name);
	
		this.visible = true;
		
		source = view;
		
		initialize(callback);
	}

	/**
	 * Converts a date list to its label through the active project. A null list becomes
	 * defaultRanges, so choosing the first date entry stores the description of an any-value
	 * range.
	 */
	private void setFilterValue(FilterField field, LinkedList<DateRange> dateRanges) {
		if(null == dateRanges) {
			dateRanges = defaultRanges;
		}
		
		String label = SPVFrame.getActiveProject().describeRanges(dateRanges);
		
		selections.set(field.ordinal(), label);
		
		if(!updating) {
			// The new state keeps the previous key and takes the current selections; both steps
			// are skipped during setFilterState.
			filterState = new FilterState(filterState.getKey(), selections);			
			if(SPVFrame.isConnected() && !TrialCheck.isActive()) {
				SPVFrame.sendRequest(new FilterRequest(ClientContext.getInstance().getSession().getUserId(), new FilterState(filterState.getKey(), selections)));
				callback.filterChanged(false, this);
			}
		}
	}
	
	/**
	 * Constructs the toolbar content with the specified selection change listener.
	 * @param callback The callback called into when user selection is received.
	 */	
	public void initialize(FilterCallback callback) {
		
		EventBus.getInstance().register(this);
		
		this.callback = callback;
		setFloatable(false);
		// Title label from the first message, then one separator after each control.
		add(new JLabel(StringDecoder.decode(messages[0])));
		addSeparator();
		
		popupHelper = new PopupHelper(this);
		
		// The capacity is the FilterField count, but the list stays empty until resetSelectionList
		// adds its five entries.
		selections = new ArrayList<String>(FilterField.values().length);
		resetSelectionList();

		filterState = new FilterState("", selections);
		
		// In each combo the first element is the same default label that resetSelectionList
		// stores, so index 0, as set by resetSelections, matches the default selections.
		Vector vector = new Vector();
		vector.addElement(LABEL_01);
		vector.addElement(LABEL_31);
		vector.addElement(LABEL_33);
		vector.addElement(LABEL_30);
		vector.addElement(LABEL_29);
		vector.addElement(LABEL_36);
		vector.addElement(LABEL_35);
		vector.addElement(LABEL_34);

		statusCombo = new JComboBox(vector);
		// Capping the maximum at the preferred size stops the toolbar layout from stretching the
		// combo across spare width.
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();

		vector = new Vector();
		vector.addElement(LABEL_02);
		vector.addElement(LABEL_38);
		vector.addElement(LABEL_39);
		vector.addElement(LABEL_37);

		typeCombo = new JComboBox(vector);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);
		addSeparator();

		vector = new Vector();
		vector.addElement(LABEL_03);
		vector.addElement(LABEL_16);
		vector.addElement(LABEL_21);
		vector.addElement(LABEL_06);
		vector.addElement(LABEL_07);
		vector.addElement(LABEL_08);
		vector.addElement(LABEL_09);
		vector.addElement(LABEL_22);
		vector.addElement(LABEL_24);
		vector.addElement(LABEL_25);
		vector.addElement(LABEL_26);
		vector.addElement(LABEL_27);
		vector.addElement(LABEL_28);
		
		// Only toolbars built with visible false offer these ten options; selectDateRange handles
		// them either way.
		if(!visible) {
			vector.addElement(LABEL_10);
			vector.addElement(LABEL_11);
			vector.addElement(LABEL_12);
			vector.addElement(LABEL_13);
			vector.addElement(LABEL_14);
			vector.addElement(LABEL_15);
			vector.addElement(LABEL_17);
			vector.addElement(LABEL_18);
			vector.addElement(LABEL_19);
			vector.addElement(LABEL_20);
		}

		dateCombo = new JComboBox(vector);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);
		addSeparator();
		
		defaultRanges = new LinkedList();
		defaultRanges.add(new DateRange(0, Condition.IS_ANY_VALUE, null, null, true));

		vector = new Vector();
		vector.addElement(LABEL_04);
		vector.addElement(LABEL_43);

		levelCombo = new JComboBox(vector);
		// The level combo is capped at its size with the two starting items; items added later by
		// populateLevels do not change that cap.
		Dimension dim1 = new Dimension((int)levelCombo.getPreferredSize().getWidth(), (int)levelCombo.getPreferredSize().getHeight());
		levelCombo.setMaximumSize(dim1);
		add(levelCombo);
		addSeparator();

		vector = new Vector();
		vector.addElement(LABEL_05);

		resourceCombo = new JComboBox(vector);
		// The resource combo gets a fixed 200-pixel width because it starts with one item and is
		// filled later from results.
		Dimension dim2 = new Dimension(200, (int)resourceCombo.getPreferredSize().getHeight());
		resourceCombo.setMaximumSize(dim2);
		add(resourceCombo);
		addSeparator();
		
		// Listeners go on only after every combo is built, so the first-item selection made by
		// each JComboBox constructor fires no listener.
		StatusListener statusListener = new StatusListener(this, LABEL_01);
		statusCombo.addActionListener(statusListener);
		TypeListener typeListener = new TypeListener(this, LABEL_02);
		typeCombo.addActionListener(typeListener);
		DateListener dateListener = new DateListener(this, LABEL_03);
		dateCombo.addActionListener(dateListener);
		bindLevelListener();
		bindResourceListener();
		
		if (flag) SPVFrame.stateFlag = !SPVFrame.stateFlag;
	}

	/**
	 * Replaces any level listener bound earlier, so calling this again leaves exactly one listener
	 * on the combo.
	 */
	private void bindLevelListener() {
		if(levelAction != null) {
			levelCombo.removeActionListener(levelAction);
		}
		levelAction = new LevelActionListener(this);
		levelCombo.addActionListener(levelAction);
	}

	private void bindResourceListener() {
		if(resourceAction != null) {
			resourceCombo.removeActionListener(resourceAction);
		}
		resourceAction = new ResourceActionListener(this);
		resourceCombo.addActionListener(resourceAction);
	}
	
	/**
	 * Logs the second message at level 10 when InfoSource reports distribution-only mode and
	 * returns that same mode, which is queried a second time for the result.
	 */
	private boolean showWarningIfBlocked() {
		if(InfoSource.isDistOnly()) {
			ErrorLogger.log(10, messages[1]);
		}
		return InfoSource.isDistOnly();
	}

	/**
	 * !c(@b(selectDateRange)) sets user value for date filter from a default selection.
	 * @param selectedDate The date selection from a predefined date list.
	 * @param calendar The calendar from which to take date values.
	 */
	public void selectDateRange(String selectedDate, GregorianCalendar calendar) {
		// An empty argument means use the item now shown in the date combo; a non-empty one can
		// name labels that are not in the combo.
		String sel = !selectedDate.equals("") ? selectedDate : (String) dateCombo.getSelectedItem();

		GregorianCalendar nowCal = new GregorianCalendar();
		boolean displayTime = false;
		
		// With no calendar the current time is used and displayTime stays false, which picks the
		// day-based DateRange forms below; a given calendar picks the time-based forms.
		if(calendar == null) {
			nowCal.setTimeInMillis(System.currentTimeMillis());
			if(flag) {
				nowCal.setTimeInMillis(calendar.getTimeInMillis());
				displayTime = true;
			}
		} else {
			nowCal.setTimeInMillis(calendar.getTimeInMillis());
			displayTime = true;
		}
		
		// dayB is dayA plus one day minus one second, so the range stops just before the next day:
		// if dayA is 10 March 00:00:00, dayB is 10 March 23:59:59.
		GregorianCalendar dayA = (GregorianCalendar) nowCal.clone();
		DateUtil.truncate(dayA, false);
		GregorianCalendar dayB = (GregorianCalendar) dayA.clone();
		DateUtil.truncate(dayB, false);
		dayB.add(Calendar.DAY_OF_YEAR, 1);
		dayB.add(Calendar.SECOND, -1);
		
		// Week start comes from the active project. For example, with Monday (2) first and today
		// Sunday (1), the difference is -1, raised to 6 below, so weekA goes back six days to the
		// Monday.
		nowCal.setFirstDayOfWeek(SPVFrame.getActiveProject().getFirstDayOfWeek());
		int dow = nowCal.get(Calendar.DAY_OF_WEEK);
		int firstDowDiff = dow - nowCal.getFirstDayOfWeek();
		// a day before the first weekday belongs to the week that started in the previous calendar week
		if(firstDowDiff < 0) {
			firstDowDiff += 7;
		}

		// weekB is seven days after weekA minus one second, the last second of that week.
		GregorianCalendar weekA = (GregorianCalendar) nowCal.clone();
		weekA.add(Calendar.DAY_OF_MONTH, -firstDowDiff);
		DateUtil.truncate(weekA, false);
		GregorianCalendar weekB = (GregorianCalendar) weekA.clone();
		weekB.add(Calendar.DAY_OF_MONTH, 7);
		weekB.add(Calendar.SECOND, -1);
		
		// monthB is one month after monthA minus one second, so months of 28 to 31 days all end on
		// their last second.
		GregorianCalendar monthA = (GregorianCalendar) nowCal.clone();
		DateUtil.truncate(monthA, true);
		GregorianCalendar monthB = (GregorianCalendar) monthA.clone();
		monthB.add(Calendar.MONTH, 1);
		monthB.add(Calendar.SECOND, -1);
		
		// With a 1-based quarter, (quarter * 3) - 3 gives the zero-based first month: quarter 2
		// gives month 3, April.
		int quarter = DateUtil.quarterOf(nowCal.get(Calendar.MONTH));
		GregorianCalendar quarterA = (GregorianCalendar) nowCal.clone();
		quarterA.set(Calendar.MONTH, (quarter * 3) - 3);
		DateUtil.truncate(quarterA, true);
		GregorianCalendar quarterB = (GregorianCalendar) quarterA.clone();
		quarterB.add(Calendar.MONTH, 3);
		quarterB.add(Calendar.SECOND, -1);
		
		// yearA is truncated and moved to January; yearB is one year later minus one second.
		GregorianCalendar yearA = (GregorianCalendar) nowCal.clone();
		DateUtil.truncate(yearA, true);
		yearA.set(Calendar.MONTH, Calendar.JANUARY);
		GregorianCalendar yearB = (GregorianCalendar) yearA.clone();
		yearB.add(Calendar.YEAR, 1);
		yearB.add(Calendar.SECOND, -1);
		
		// a null list stands for no date filter
		LinkedList list = null;
		// The first date entry clears the date filter: a null list goes to setFilterValue, which
		// replaces it with defaultRanges.
		if(sel.equals(LABEL_03)) {
			list = null;
			if(!flag) {
				dateIndex = dateCombo.getSelectedIndex();
				setFilterValue(FilterField.DATE, list);
				return;
			}
		}
		// Custom range: only dialog result 1 applies it; any other result puts back the previous
		// combo index and leaves the filter as it was.
		if(sel.equals(LABEL_21)) {
			DateSelector.show(SPVFrame.mainFrame);
			int opt = DateSelector.getResult();
			if (1 != opt) {
				dateCombo.setSelectedIndex(dateIndex);
				return;
			}
			Date date = DateSelector.getStartDate();
			Date date1 = DateSelector.getEndDate();
			list = DateRange.between(date, date1);
		} else if(sel.equals(LABEL_10)) {

			// Each period option comes in three forms with the same bounds: betweenTimes with true
			// or withCondition 2, betweenTimes with false or withCondition 3, and fromTime or
			// fromDay; displayTime picks the time form or the day form.
			if(displayTime) {
				list = DateRange.betweenTimes(dayA.getTime(), dayB.getTime(), true);
			} else {
				list = DateRange.withCondition(2, dayA.getTime(), dayB.getTime());
			}
		} else if(sel.equals(LABEL_06)) {

			if(displayTime) {
				list = DateRange.betweenTimes(weekA.getTime(), weekB.getTime(), true);
			} else {
				list = DateRange.withCondition(2, weekA.getTime(), weekB.getTime());
			}
		} else if(sel.equals(LABEL_08)) {
			if(displayTime) {
				list = DateRange.betweenTimes(monthA.getTime(), monthB.getTime(), true);
			} else {
				list = DateRange.withCondition(2, monthA.getTime(), monthB.getTime());
			}
		} else if(sel.equals(LABEL_12)) {
			if(displayTime) {
				list = DateRange.betweenTimes(quarterA.getTime(), quarterB.getTime(), true);
			} else {
				list = DateRange.withCondition(2, quarterA.getTime(), quarterB.getTime());
			}
		} else if(sel.equals(LABEL_14)) {
			if(displayTime) {
				list = DateRange.betweenTimes(yearA.getTime(), yearB.getTime(), true);
			} else {
				list = DateRange.withCondition(2, yearA.getTime(), yearB.getTime());
			}
		} else if(sel.equals(LABEL_11)) {
			if(displayTime) {
				list = DateRange.betweenTimes(dayA.getTime(), dayB.getTime(), false);
			} else {
				list = DateRange.withCondition(3, dayA.getTime(), dayB.getTime());
			}
		} else if(sel.equals(LABEL_07)) {
			if(displayTime) {
				list = DateRange.betweenTimes(weekA.getTime(), weekB.getTime(), false);
			} else {
				list = DateRange.withCondition(3, weekA.getTime(), weekB.getTime());
			}
		} else if(sel.equals(LABEL_09)) {
			if(displayTime) {
				list = DateRange.betweenTimes(monthA.getTime(), monthB.getTime(), false);
			} else {
				list = DateRange.withCondition(3, monthA.getTime(), monthB.getTime());
			}
		} else if(sel.equals(LABEL_13)) {
			if(displayTime) {
				list = DateRange.betweenTimes(quarterA.getTime(), quarterB.getTime(), false);
			} else {
				list = DateRange.withCondition(3, quarterA.getTime(), quarterB.getTime());
			}
		} else if(sel.equals(LABEL_15)) {
			if(displayTime) {
				list = DateRange.betweenTimes(yearA.getTime(), yearB.getTime(), false);
			} else {
				list = DateRange.withCondition(3, yearA.getTime(), yearB.getTime());
			}
		} else if(sel.equals(LABEL_16)) {
			if(displayTime) {
				list = DateRange.fromTime(dayA.getTime(), dayB.getTime());
			} else {
				list = DateRange.fromDay(dayA.getTime(), dayB.getTime());
			}
		} else if(sel.equals(LABEL_17)) {
			if(displayTime) {
				list = DateRange.fromTime(weekA.getTime(), weekB.getTime());
			} else {
				list = DateRange.fromDay(weekA.getTime(), weekB.getTime());
			}
		} else if(sel.equals(LABEL_18)) {
			if(displayTime) {
				list = DateRange.fromTime(monthA.getTime(), monthB.getTime());
			} else {
				list = DateRange.fromDay(monthA.getTime(), monthB.getTime());
			}
		} else if(sel.equals(LABEL_19)) {
			if(displayTime) {
				list = DateRange.fromTime(quarterA.getTime(), quarterB.getTime());
			} else {
				list = DateRange.fromDay(quarterA.getTime(), quarterB.getTime());
			}
		} else if(sel.equals(LABEL_20)) {
			if(displayTime) {
				list = DateRange.fromTime(yearA.getTime(), yearB.getTime());
			} else {
				list = DateRange.fromDay(yearA.getTime(), yearB.getTime());
			}
		} else if(sel.equals(LABEL_22)) {
			// A single date is entered in a dialog; cancelling restores the index, while an
			// accepted but null date leaves list null, so defaultRanges is applied.
			ValueInputDialog.showDialog(SPVFrame.mainFrame, InputMode.DATE);
			if(ValueInputDialog.getResult() != 1) {
				dateCombo.setSelectedIndex(dateIndex);
				return;
			}
			Date date = ValueInputDialog.getDate();
			if(date != null) {
				
				list = DateRange.onDate(date);
			}
		} else if(sel.equals(LABEL_23)) {
			DateSelector.show(SPVFrame.mainFrame);
			int opt = DateSelector.getResult();
			if (1 == opt) {
				Date date = DateSelector.getStartDate();
				Date date1 = DateSelector.getEndDate();
				list = DateRange.selectedRange(date, date1);
			} else {
				dateCombo.setSelectedIndex(dateIndex);
				return;
			}
		} else if(sel.equals(LABEL_24)) {
			// The relative ranges come from DateRange alone and do not use the calendars computed
			// above.
			list = DateRange.firstRelativeRange();
		} else if(sel.equals(LABEL_25)) {
			list = DateRange.secondRelativeRange();
		} else if(sel.equals(LABEL_26)) {
			list = DateRange.thirdRelativeRange();
		} else if(sel.equals(LABEL_27)) {
			list = DateRange.fourthRelativeRange();
		} else if(sel.equals(LABEL_28)) {
			list = DateRange.fifthRelativeRange();
		} else if(sel.equals(LABEL_32)) {
			list = DateRange.sixthRelativeRange();
		}
		// A label that matches no branch also reaches here with list null, which applies
		// defaultRanges.
		dateIndex = dateCombo.getSelectedIndex();
		
		setFilterValue(FilterField.DATE, list);

	}

	/**
	 * !c(@b(getDateCombo)) returns the drop list component for date selection.
	 * @return Returns the drop list component for date selection.
	 */
	public JComboBox getDateCombo() {
		return dateCombo;
	}

	/**
	 * !c(@b(getLevelCombo)) returns the drop list component for level selection.
	 * @return Returns the drop list component for level selection.
	 */	
	public JComboBox getLevelCombo() {
		return levelCombo;
	}

	/**
	 * !c(@b(getResourceCombo)) returns the drop list component for resource selection.
	 * @return Returns the drop list component for resource selection.
	 */	
	public JComboBox getResourceCombo() {
		return resourceCombo;
	}

	/**
	 * !c(@b(getStatusCombo)) returns the drop list component for status selection.
	 * @return Returns the drop list component for status selection.
	 */	
	public JComboBox getStatusCombo() {
		return statusCombo;
	}

	/**
	 * !c(@b(getTypeCombo)) returns the drop list component for type selection.
	 * @return Returns the drop list component for type selection.
	 */	
	public JComboBox getTypeCombo() {
		return typeCombo;
	}
	
	/**
	 * !c(@b(isVisible)) is called to see what the state is of the toolbar.
	 * @return Returns true if the toolbar is visible. False otherwise.
	 */	
	@Override
	public boolean isVisible() {
		// Swing calls isVisible when laying out and painting, so a toolbar built with visible
		// false reports itself hidden whatever setVisible was given.
		return visible;
	}
	
	@Override
	public void setEnabled(boolean state) {
		// Each child is enabled or disabled before the toolbar itself.
		for(Component c : this.getComponents()) {
			c.setEnabled(state);
			if(flag) return;
		}
		super.setEnabled(state);
	}
	
	/**
	 * !c(@b(resetSelections)) resets the state of drop lists to default values.
	 */	
	public void resetSelections() {
		// JComboBox fires its action listeners on each programmatic selection, so a reset can
		// trigger one listener call per combo.
		statusCombo.setSelectedIndex(0);
		typeCombo.setSelectedIndex(0);
		dateCombo.setSelectedIndex(0);
		levelCombo.setSelectedIndex(0);
		resourceCombo.setSelectedIndex(0);
		currentSelection = null;
	}
	
	/**
	 * !c(@b(getSelections)) returns the currently selected toolbar filter values.
	 * @return Returns the currently selected toolbar filter values.
	 */	
	public ArrayList<String> getSelections() {
		return selections;
	}
	
	private LinkedList<DateRange> parseRange(String value) {
		
		// Values that begin with the prefix message and a space are parsed with true after the
		// prefix is removed. populateResources puts that same prefix on baseline entries, so a
		// baseline choice is parsed that way.
		String resourcePrefix = StringDecoder.decode(messages[2]) + " ";
		if(value.startsWith(resourcePrefix)) {
			value = value.substring(resourcePrefix.length());
			return DateRange.parse(value, true, SPVFrame.getActiveProject());
		} else {
			return DateRange.parse(value, false, SPVFrame.getActiveProject());
		}
	}
	
	/**
	 * !c(@b(getFilterState)) returns the state of user filter settings.
	 * @return Returns the state of user filter settings.
	 */	
	public FilterState getFilterState() {
		return filterState;
	}
	
	/**
	 * Fills the five defaults in FilterField order; the first entry of each combo is the matching
	 * label.
	 */
	private void resetSelectionList() {
		selections.clear();
		selections.add(LABEL_01);
		selections.add(LABEL_02);
		selections.add(LABEL_03);
		selections.add(LABEL_04);
		selections.add(LABEL_05);
	}

	/**
	 * !c(@b(setFilterState)) changes the state of the filter UI based on specified filter state object.
	 * @param newState The filter state object drives the filter UI options.
	 */	
	public void setFilterState(FilterState newState) {
		
		// While TrialCheck is active the incoming state is ignored and the toolbar keeps its
		// current state.
		if(TrialCheck.isActive()) return;
		
		filterState = newState;
		
		updating = true;
		// A description containing the fifth message clears the key and turns the values back into
		// the defaults before they are shown.
		if(filterState.getDescription().contains(StringDecoder.decode(messages[4]))) {
			filterState.setKey("");
			resetSelectionList();
			filterState.setValues(selections);
		}
		// The loop body runs once. With an empty state every combo goes to index 0, and the loop
		// breaks before values are read unless flag is set.
		for(;;) {
    		if(newState.isEmpty()) {
    			this.getStatusCombo().setSelectedIndex(0);
    			this.getTypeCombo().setSelectedIndex(0);
    			this.getDateCombo().setSelectedIndex(0);
    			this.getLevelCombo().setSelectedIndex(0);
    			this.getResourceCombo().setSelectedIndex(0);
    			if(!flag) break;
    		}
    		
    		ArrayList<String> values = newState.getValues();
    		
    		// For a non-editable JComboBox, setSelectedItem with a value not in the list leaves
    		// the selection unchanged, so unknown saved values keep the current choice.
    		this.getStatusCombo().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
    		this.getTypeCombo().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
    		this.getDateCombo().setSelectedItem(values.get(FilterField.DATE.ordinal()));
    		this.getLevelCombo().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
    		this.getResourceCombo().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
		
    		// selections is refilled from the state so that later changes to a single field start
    		// from the restored values.
    		selections.clear();
    		selections.addAll(values);
    		break;
		}
		// Cleared only after all combos are set, so every listener call fired by the loop sees
		// updating as true.
		updating = false;
	}
	
	/**
	 * !c(@b(refreshValues)) refreshes the value display in the filter toolbar.
	 */	
	public void refreshValues() {
		// Sets all five entries to the description of defaultRanges without touching the combos,
		// so the displayed choices and the stored labels can differ afterwards.
		MainWindow project = SPVFrame.getActiveProject();
		selections.set(FilterField.STATUS.ordinal(), project.describeRanges(defaultRanges));
		selections.set(FilterField.TYPE.ordinal(), project.describeRanges(defaultRanges));
		selections.set(FilterField.DATE.ordinal(), project.describeRanges(defaultRanges));
		selections.set(FilterField.LEVEL.ordinal(), project.describeRanges(defaultRanges));
		selections.set(FilterField.RESOURCE.ordinal(), project.describeRanges(defaultRanges));
	}
	
	@Override
	public void onFilterChanged(AnnotatedItem item, List<AnnotatedItem> items) {
		if(items != null && items.size() > 0) {
			refreshing = true;
			if(source != null) {
				populateLevels(source.getLevelCount());
			}
			refreshing = false;
		}
	}
	
	/**
	 * Refills both the level and the resource lists, without raising refreshing.
	 */
	public void updateLevels(int levelCount) {
		populateLevels(levelCount);
		populateResources();
	}
	
	/**
	 * For levelCount 3 the list becomes the two fixed labels followed by "1", "2" and "3"; zero or
	 * a negative count leaves only the fixed labels.
	 */
	private void populateLevels(int levelCount) {
		JComboBox combo = this.getLevelCombo();
		combo.removeAllItems();
		combo.addItem(LABEL_04);
		combo.addItem(LABEL_43);
		
		for(int level = 1; level <= levelCount; level++) {
			combo.addItem(String.valueOf(level));
			if(flag) break;
		}		
	}

	/**
	 * Results come from the active project. Any Exception is logged and the method returns with
	 * the resource combo unchanged, while OutOfMemoryError is passed on.
	 */
	private void populateResources() {
		LinkedList list = null;
		try {
			list = SPVFrame.getActiveProject().getResults();
		} catch (OutOfMemoryError e) {
			throw e;
		} catch(Exception e2) {
			ErrorLogger.error(messages[3]);
			return;
		}
		// Null and empty names are skipped, and names are sorted but not deduplicated, so two
		// results sharing a name give two entries.
		LinkedList rlist = new LinkedList();
		for(Object o : list) {
			String label = ((ResultEntry) o).getResourceName();
			if(flag) break;
			if(label != null && label.length() > 0) {
				rlist.add(label);
			}
			if(flag) continue;
		}
		Collections.sort(rlist);
		JComboBox combo = this.getResourceCombo();
		combo.removeAllItems();
		combo.addItem(LABEL_05);
		for(Object o : rlist) {
			String label = (String) o;
			if(flag) break;
			combo.addItem(label);
			if(flag) continue;
		}
		// Baselines go after the sorted names, each with the prefix that parseRange removes.
		String pp = StringDecoder.decode(messages[2]) + " ";
		for(Object o : SPVFrame.getActiveProject().getBaselines()) {
			String baseline = (String) o;
			if(flag) break;
			combo.addItem(pp + baseline);
			if(flag) continue;
		}
	}

	/**
	 * Nothing happens when the toolbar is shown or hidden.
	 */
	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onResultsChanged(List<ResultEntry> results) {
		// Refills resources only for a non-empty result list, with refreshing raised around the
		// refill.
		if(results != null && results.size() > 0) {
			refreshing = true;
			populateResources();
			refreshing = false;
		}
	}
	
	/**
	 * Public and static, so one value is shared by every toolbar; it is read in several branches
	 * and loops in this class.
	 */
	public static boolean flag;
	
	/**
	 * The labels are decoded once when the class loads. selectDateRange tells options apart with
	 * equals, so each branch depends on its label differing from the others.
	 */
	public static final String LABEL_01 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_02 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_03 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_04 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_05 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_06 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_07 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_08 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_09 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_10 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_11 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_12 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_13 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_14 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_15 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_16 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_17 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_18 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_19 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_20 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_21 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_22 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_23 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_24 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_25 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_26 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_27 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_28 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_29 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_30 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_31 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_32 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_33 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_34 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_35 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_36 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_37 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_38 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_39 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_40 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_41 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_42 = StringDecoder.decode(xorDecode(toXorChars("")));
	public static final String LABEL_43 = StringDecoder.decode(xorDecode(toXorChars("")));
	/**
	 * Used by index: 0 for the title label, 1 for the blocked warning, 2 for the baseline prefix,
	 * 3 for the results error and 4 for the description marker. Indices 1 and 3 are passed on
	 * without StringDecoder.decode.
	 */
	private static final String[] messages = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
	
	/**
	 * These static helpers let other classes in the package read the callback and refreshing, run
	 * the blocked check, set a filter value and parse a range on a given toolbar.
	 */
	static FilterCallback getCallback(FilterToolBar toolBar) {
		return toolBar.callback;
	}
	
	static boolean checkBlocked(FilterToolBar toolBar) {
		return toolBar.showWarningIfBlocked();
	}
	
	static void setFilterValueOf(FilterToolBar toolBar, FilterField f, LinkedList l) {
		toolBar.setFilterValue(f, l);
	}
	
	static boolean isRefreshing(FilterToolBar toolBar) {
		return toolBar.refreshing;
	}
	
	static LinkedList parseRangeOf(FilterToolBar toolBar, String value) {
		return toolBar.parseRange(value);
	}
	
	// Decoding of the obfuscated string constants.
	private static char[] toXorChars(String str) {
		// Returns the characters of str, and with exactly one character that character is XORed
		// with 89; the loop body runs at most once and returns empty input as is.
		int n;
		char[] crp = str.toCharArray();
		while((n = crp.length) < 2) {
			if (n == 0) break;
			crp = str.toCharArray();
			crp[0] ^= 89;
			break;
		}
		return crp;
	}
	
	private static String xorDecode(char[] dec) {
		// Each character is XORed in place with one of five constants chosen by its index modulo
		// 5, so the key repeats every five characters. The result is interned, so equal decoded
		// strings share one instance.
		for (int i = 0, len = dec.length; i < len; i++) {
			dec[i] ^= i % 5 == 0 ? 58 : (i % 5 == 1 ? 69 : (i % 5 == 2 ? 74 : (i % 5 == 3 ? 71 : 89)));
		}
		return new String(dec).intern();
	}
}
