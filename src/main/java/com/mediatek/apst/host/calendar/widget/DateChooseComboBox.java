package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box holding one date as "yyyy-MM-dd" text, chosen from a month calendar that drops
 * down in place of a list. Any date text can be selected.
 */
public class DateChooseComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	private static final String PATTERN = "yyyy-MM-dd";

	/** Created by the UI while the super constructor runs, so it has no initializer. */
	private DatePopup mPopup;

	public DateChooseComboBox() {
		super(new DefaultComboBoxModel());
		setSelectedItem(new SimpleDateFormat(PATTERN).format(new Date()));
	}

	@Override
	public void updateUI() {
		setUI(new BasicComboBoxUI() {
			@Override
			protected ComboPopup createPopup() {
				mPopup = new DatePopup(comboBox);
				return mPopup;
			}
		});
	}

	/**
	 * The date text becomes the only item and the selection.
	 */
	@Override
	public void setSelectedItem(Object item) {
		if (item == null || item.equals(getSelectedItem())) {
			return;
		}
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		model.addElement(item);
		super.setSelectedItem(item);
		for (int i = model.getSize() - 1; i >= 0; i--) {
			if (!item.equals(model.getElementAt(i))) {
				model.removeElementAt(i);
			}
		}
	}

	public DatePopup getDatePopup() {
		return mPopup;
	}

	/**
	 * The drop-down month calendar, which also sets the date from text.
	 */
	public class DatePopup extends BasicComboPopup {

		private static final long serialVersionUID = 1L;

		/** First day of the month shown. */
		private final Calendar mMonth = Calendar.getInstance();

		private final JLabel mTitle = new JLabel("", SwingConstants.CENTER);

		private final JPanel mDays = new JPanel(new GridLayout(0, 7));

		DatePopup(JComboBox combo) {
			super(combo);
			removeAll();
			setLayout(new BorderLayout());
			CalendarArrowButton previous = new CalendarArrowButton(SwingConstants.WEST);
			previous.addActionListener(new MonthStep(-1));
			CalendarArrowButton next = new CalendarArrowButton(SwingConstants.EAST);
			next.addActionListener(new MonthStep(1));
			JPanel head = new JPanel(new BorderLayout());
			head.add(previous, BorderLayout.WEST);
			head.add(mTitle, BorderLayout.CENTER);
			head.add(next, BorderLayout.EAST);
			mTitle.setFont(CalStaticParam.BOLDFONT_12);
			mDays.setBackground(CalStaticParam.WHITE);
			add(head, BorderLayout.NORTH);
			add(mDays, BorderLayout.CENTER);
		}

		/**
		 * Opens on the month of the selected date.
		 */
		@Override
		public void show() {
			Date date = parse(String.valueOf(getSelectedItem()));
			mMonth.setTime(DateUtil.getFirstOfMonth(date == null ? new Date() : date));
			fillDays();
			super.show();
			pack();
		}

		/**
		 * Selects the date the text starts with; a text giving only a month selects its first
		 * day. Text that is no date is ignored.
		 */
		public void setTime(String text) {
			select(parse(text));
		}

		/** Selects the day after the date of the text. */
		public void setNextDayTime(String text) {
			Date date = parse(text);
			select(date == null ? null : DateUtil.getDiffDay(date, 1));
		}

		/** Selects the day before the date of the text. */
		public void setPreDayTime(String text) {
			Date date = parse(text);
			select(date == null ? null : DateUtil.getDiffDay(date, -1));
		}

		private void select(Date date) {
			if (date != null) {
				DateChooseComboBox.this.setSelectedItem(new SimpleDateFormat(PATTERN).format(date));
			}
		}

		private void fillDays() {
			mDays.removeAll();
			mTitle.setText(new SimpleDateFormat("yyyy-MM", ConfigFile.getLangLocale())
					.format(mMonth.getTime()));
			SimpleDateFormat weekday = new SimpleDateFormat("EEE", ConfigFile.getLangLocale());
			Date first = DateUtil.round2Week(mMonth.getTime());
			for (int i = 0; i < 7; i++) {
				JLabel label = new JLabel(weekday.format(DateUtil.getDiffDay(first, i)),
						SwingConstants.CENTER);
				label.setFont(CalStaticParam.PLAINFONT_12);
				mDays.add(label);
			}
			Date selected = parse(String.valueOf(getSelectedItem()));
			for (Date day = first; day.before(DateUtil.getDiffMonth(mMonth.getTime(), 1))
					|| mDays.getComponentCount() % 7 != 0; day = DateUtil.getDiffDay(day, 1)) {
				JButton button = new JButton(new SimpleDateFormat("d").format(day));
				button.setMargin(new Insets(1, 1, 1, 1));
				button.setFont(CalStaticParam.PLAINFONT_12);
				button.setFocusable(false);
				button.setEnabled(DateUtil.getDateDiff(day, mMonth.getTime()) >= 0
						&& day.before(DateUtil.getDiffMonth(mMonth.getTime(), 1)));
				if (selected != null && DateUtil.isSameDay(day, selected)) {
					button.setBackground(CalStaticParam.ORANGE);
				}
				final Date chosen = day;
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						select(chosen);
						hide();
					}
				});
				mDays.add(button);
			}
			mDays.revalidate();
		}

		private class MonthStep implements ActionListener {

			private final int mStep;

			MonthStep(int step) {
				mStep = step;
			}

			public void actionPerformed(ActionEvent e) {
				mMonth.add(Calendar.MONTH, mStep);
				fillDays();
				pack();
			}
		}
	}

	/**
	 * The date the text starts with, read as "yyyy-MM-dd", in the language's title formats, or
	 * as a month; null when none fits.
	 */
	private static Date parse(String text) {
		List<String> patterns = new ArrayList<String>();
		patterns.add(PATTERN);
		try {
			patterns.add(LanguageBundle.getBundle().getString("FormatType_ViewTitle"));
			patterns.add(LanguageBundle.getBundle().getString("FormatType_Month"));
		} catch (Exception e) {
			// no language bundle: only the numeric forms
		}
		patterns.add("yyyy-MM");
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, ConfigFile.getLangLocale());
			format.setLenient(false);
			Date date = format.parse(text, new ParsePosition(0));
			if (date != null) {
				return date;
			}
		}
		return null;
	}
}
