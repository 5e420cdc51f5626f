/*
 * Shows a bottom-anchored dialog of number wheels for picking a date or time, then reports the
 * chosen fields as strings. The picker type, set by a constructor or builder, decides which wheels
 * initPickerView creates and which pattern goes into mFormatStr. setPickerViewParamsAndValue then
 * parses the initial time with that pattern, fills the shared year-to-minute fields, and gives
 * each wheel its range and value before adding it to the content row. Year and month listeners
 * keep the day wheel's length in step with the month, and onClick reports each wheel's value, or
 * the stored field where no wheel exists, to the listener.
 */
package com.framework.view.picker.num;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.dialog.BaseDialog;
import com.framework.lib.log.Logger;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ScreenUtils;
import com.framework.view.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 自定义Dialog, 使用自定义numberPicker进行item的滚动.
 */
public class CustomNumPickerDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Horizontal row that receives the wheels in year, month, day, date, hour, minute, day-range
	 * order; initViews widens it to the full screen width.
	 */
	protected LinearLayout mContentLayout;

	/*
	* 年、月、日、时、分、天、日期范围
	* */
	protected CustomNumberPickerView mYearPickerView;
	protected CustomNumberPickerView mMonthPickerView;
	protected CustomNumberPickerView mDayPickerView;
	/**
	 * Wheel of 0 to 30 days, used by the DDHH type in place of the day-of-month wheel.
	 */
	protected CustomNumberPickerView mDatePickerView;
	protected CustomNumberPickerView mHourPickerView;
	protected CustomNumberPickerView mMinutePickerView;
	/**
	 * Two-position wheel, 0 for MORNING and 1 for AFTERNOON, created only when mAllowDayRange is
	 * set.
	 */
	protected CustomNumberPickerView mDayRangePickerView;

	/*
	* 时间类型
	* */
	protected PickerEnum mPickType;

	/*
	* 年月日时分
	* */
	public int mYear = 0;
	/**
	 * These fields are seeded from the initial time, with the month 1-based; the year and month
	 * listeners update mYear and mMonth, and onClick falls back to these fields for any field that
	 * has no wheel.
	 */
	protected int mMonth = 0;
	protected int mDay = 0;
	protected int mHour = 0;
	protected int mMinute = 0;

	/*
	* 展示的标题、格式化串
	* */
	private String mTitleName;
	/**
	 * initPickerView replaces this with the pattern of the picker type, and the same pattern
	 * parses mInitTime, so an initial time must be written in that pattern.
	 */
	protected String mFormatStr = "yyyy-MM-dd HH:mm:ss";

	/*
	* 回调Listener
	* */
	private NumPickerListener mNumPickerListener;

	/*
	* 初始化时间
	* */
	protected String mInitTime;

	/*
	* 初始化时间范围
	* */
	private DayRangeEnum mInitDayRange;
	/**
	 * True when a day range was passed to the constructor or set by allowDayRange; it both adds
	 * the range wheel and enables the six-argument callback.
	 */
	private boolean mAllowDayRange;

	public CustomNumPickerDialog(Context context) {
		super(context, ResourceIds.StyleRes.CustomDialog);
		// Only the picker type is set here; the title, listener and initial time stay null until
		// the builder methods supply them.
		format(PickerEnum.YYYYMMDDHHMM);
	}

	public CustomNumPickerDialog(Context context, int themeResId, String titleName, PickerEnum pickType,
								 final NumPickerListener numPickerListener, String initTime,
								 DayRangeEnum dayRange) {
		super(context, themeResId);
		this.mTitleName = titleName;
		this.mPickType = pickType;
		this.mNumPickerListener = numPickerListener;
		this.mInitTime = initTime;
		this.mInitDayRange = dayRange;
		// For this constructor, a non-null initial range is what turns on the range wheel.
		this.mAllowDayRange = (null != dayRange);
	}

	public CustomNumPickerDialog(Context context, int themeResId, String titleName, PickerEnum pickType,
								 final NumPickerListener numPickerListener, String initTime) {
		this(context, themeResId, titleName, pickType, numPickerListener, initTime, null);
	}

	public CustomNumPickerDialog(Context context, String titleName, PickerEnum pickType,
								 NumPickerListener numListener, String initTime) {
		this(context, ResourceIds.StyleRes.CustomDialog, titleName, pickType, numListener, initTime);
	}

	public CustomNumPickerDialog(Context context, String titleName, PickerEnum pickType,
								 NumPickerListener numPickerListener) {
		this(context, titleName, pickType, numPickerListener, null);
	}

	public CustomNumPickerDialog(Context context, String titleName, NumPickerListener numPickerListener) {
		// Defaults to the year-month-day-hour-minute layout with no initial time, so the wheels
		// open on the current moment.
		this(context, titleName, PickerEnum.YYYYMMDDHHMM, numPickerListener);
	}

	@Override
	protected int bindLayoutId() {
		return ResourceIds.LayoutRes.v_alert_num_picker_dialog;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Window window = this.getWindow();
		// Anchors the dialog at the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);

		mContentLayout = findViewById(ResourceIds.IdRes.content_ll);
		TextView titleTv = findViewById(ResourceIds.IdRes.title_tv);
		if (!TextUtils.isEmpty(mTitleName))
			titleTv.setText(mTitleName);

		LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
		// Full screen width, so the equally weighted wheels split the row evenly.
		contentParams.width = ScreenUtils.getScreenWidth();
		mContentLayout.setLayoutParams(contentParams);

		// Runs after mContentLayout is looked up, because every wheel is added to it.
		initPickerView();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initEvents() {
		findViewById(ResourceIds.IdRes.cancel_btn).setOnClickListener(this);
		// Cancel and OK both route to onClick, which tells them apart by view id.
		findViewById(ResourceIds.IdRes.ok_btn).setOnClickListener(this);
	}

	/**
	 * 初始化年月日时分
	 */
	protected void initPickerView() {
		//年月日时分
		if (PickerEnum.YYYYMMDDHHMM == mPickType) {
			// Each type creates only the wheels it shows and leaves the others null; later null
			// checks drive both the layout and the fallbacks in onClick.
			mYearPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.YearNumPickerTheme);//年
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时
			mMinutePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MinuteNumPickerTheme);//分

			// The year and month listeners resize the day wheel when either one changes, e.g.
			// moving to February in a leap year leaves 29 days.
			setYearValueChangeListener();
			setMonthValueChangeListener();

			mFormatStr = "yyyy-MM-dd HH:mm";
		} else if (PickerEnum.YYYYMMDDHH == mPickType) {//年月日时
			mYearPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.YearNumPickerTheme);//年
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时

			setYearValueChangeListener();
			setMonthValueChangeListener();

			mFormatStr = "yyyy-MM-dd HH";
		} else if (PickerEnum.YYYYMMDD == mPickType) {//年月日
			mYearPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.YearNumPickerTheme);//年
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日

			setYearValueChangeListener();
			setMonthValueChangeListener();

			mFormatStr = "yyyy-MM-dd";
		} else if (PickerEnum.YYYYMM == mPickType) {//年月
			mYearPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.YearNumPickerTheme);//年
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月

			// No listener is attached here, because both listeners resize a day wheel that this
			// type does not have.
			mFormatStr = "yyyy-MM";
		} else if (PickerEnum.MMDDHHMM == mPickType) {//月日时分
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时
			mMinutePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MinuteNumPickerTheme);//分

			setMonthValueChangeListener();

			mFormatStr = "MM-dd HH:mm";
		} else if (PickerEnum.HHMM == mPickType) {//时分
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时
			mMinutePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MinuteNumPickerTheme);//分

			mFormatStr = "HH:mm";
		} else if (PickerEnum.MMDD == mPickType) {
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日

			setMonthValueChangeListener();

			mFormatStr = "MM-dd";
		} else if (PickerEnum.MMDDHH == mPickType) {//月日时
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时

			setMonthValueChangeListener();

			mFormatStr = "MM-dd HH";
		} else if (PickerEnum.YYYY == mPickType) {
			mYearPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.YearNumPickerTheme);//年

			mFormatStr = "yyyy";
		} else if (PickerEnum.MM == mPickType) {
			mMonthPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MonthNumPickerTheme);//月

			mFormatStr = "MM";
		} else if (PickerEnum.DD == mPickType) {
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日

			mFormatStr = "dd";
		} else if (PickerEnum.DDHH == mPickType) {//天时
			// The day-count wheel has a fixed range, so it takes no month listener.
			mDatePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DateNumPickerTheme);//天
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时

			mFormatStr = "dd HH";
		} else if (PickerEnum.DDHHMM == mPickType) {//天时分
			mDayPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayNumPickerTheme);//日
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时
			mMinutePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MinuteNumPickerTheme);//分

			setMonthValueChangeListener();

			mFormatStr = "dd HH:mm";
		} else if (PickerEnum.HH == mPickType) {
			mHourPickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.HourNumPickerTheme);//时

			mFormatStr = "HH";
		} else if (PickerEnum.mm == mPickType) {
			mMinutePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.MinuteNumPickerTheme);//分

			mFormatStr = "mm";
		}

		// This check is independent of the type, so the range wheel can follow any layout.
		if (mAllowDayRange) {
			mDayRangePickerView = new CustomNumberPickerView(getContext(), ResourceIds.StyleRes.DayRangeNumPickerTheme);
		}

		// Ranges and values are set only after every wheel exists, so each wheel can be added to
		// the row in a fixed order.
		setPickerViewParamsAndValue();
	}

	/**
	 * 设置NumberPickerView参数和值
	 */
	protected void setPickerViewParamsAndValue() {
		// Builds the calendar from mInitTime parsed with mFormatStr, or from the current time when
		// the string is empty or fails to parse, then gives each existing wheel its range and
		// value and appends it to the row.
		Calendar calendar;

		if (!TextUtils.isEmpty(mInitTime) && !TextUtils.isEmpty(mFormatStr)) {
			calendar = Calendar.getInstance(Locale.CHINA);
			SimpleDateFormat dateFormat = new SimpleDateFormat(mFormatStr);
			try {
				Date date = dateFormat.parse(mInitTime);
				calendar.setTime(date);
			} catch (ParseException e) {
				// A malformed initial time does not stop the dialog; it simply opens on the
				// current time.
				e.printStackTrace();
				calendar = Calendar.getInstance(Locale.CHINA);
			}
		} else {
			calendar = Calendar.getInstance(Locale.CHINA);
		}

		if (null != calendar) {
			mYear = calendar.get(Calendar.YEAR);
			// Keeps the year inside the wheel's 1950 to 2050 range; e.g. a parsed year of 1900 is
			// replaced by the current year, while the month and day still come from the parsed
			// date.
			if (mYear > 2050 || mYear < 1950)
				mYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 month wheel.
			mMonth = calendar.get(Calendar.MONTH) + 1;
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			mHour = calendar.get(Calendar.HOUR_OF_DAY);
			mMinute = calendar.get(Calendar.MINUTE);

			// All wheels share one params object with weight 1, so each gets an equal width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			if (null != mYearPickerView) {
				mYearPickerView.setLayoutParams(params);
				mYearPickerView.setMinValue(1950);
				mYearPickerView.setMaxValue(2050);
				mYearPickerView.setValue(mYear);

				mContentLayout.addView(mYearPickerView);

				//显示标题
				try {
					// Title labels are optional in the layout; a missing id field or a missing
					// view is ignored.
					findViewById(ResourceIds.IdRes.year_title_tv).setVisibility(View.VISIBLE);
				} catch (NoSuchFieldError | NullPointerException e) { }//标题控件不是必须的
			}

			if (null != mMonthPickerView) {
				mMonthPickerView.setLayoutParams(params);
				mMonthPickerView.setMinValue(1);
				mMonthPickerView.setMaxValue(12);
				mMonthPickerView.setValue(mMonth);

				mContentLayout.addView(mMonthPickerView);

				//显示标题
				try {
					findViewById(ResourceIds.IdRes.month_title_tv).setVisibility(View.VISIBLE);
				} catch (NoSuchFieldError | NullPointerException e) { }
			}

			if (null != mDayPickerView) {
				// The day wheel's length comes from the parsed month, e.g. 30 for a 30-day month,
				// and the range is set before setValue so mDay falls inside it.
				int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				refreshDayPickerView(mDayPickerView, 1, dayOfMonth, "日");

				mDayPickerView.setLayoutParams(params);
				mDayPickerView.setValue(mDay);

				mContentLayout.addView(mDayPickerView);

				//显示标题
				try {
					findViewById(ResourceIds.IdRes.day_title_tv).setVisibility(View.VISIBLE);
				} catch (NoSuchFieldError | NullPointerException e) { }
			}

			if (null != mDatePickerView) {
				mDatePickerView.setLayoutParams(params);

				refreshDayPickerView(mDatePickerView, 0, 30, "天");

				// Day counts outside 0 to 30 become 0; e.g. a parsed day of 31 opens the wheel on
				// 0.
				mDay = (mDay > 30 || mDay < 0) ? 0 : mDay;
				mDatePickerView.setValue(mDay);

				mContentLayout.addView(mDatePickerView);

				//显示标题
				try {
					// Reuses the day title label and relabels it as the day-count title.
					TextView textView = findViewById(ResourceIds.IdRes.day_title_tv);
					if (null != textView) {
						textView.setText("天");
						textView.setVisibility(View.VISIBLE);
					}
				} catch (NoSuchFieldError | NullPointerException e) { }
			}

			if (null != mHourPickerView) {
				mHourPickerView.setLayoutParams(params);
				mHourPickerView.setMinValue(0);
				mHourPickerView.setMaxValue(23);
				mHourPickerView.setValue(mHour);

				mContentLayout.addView(mHourPickerView);

				//显示标题
				try {
					findViewById(ResourceIds.IdRes.hour_title_tv).setVisibility(View.VISIBLE);
				} catch (NoSuchFieldError | NullPointerException e) { }
			}

			if (null != mMinutePickerView) {
				mMinutePickerView.setLayoutParams(params);
				mMinutePickerView.setMinValue(0);
				mMinutePickerView.setMaxValue(59);
				mMinutePickerView.setValue(mMinute);

				mContentLayout.addView(mMinutePickerView);

				//显示标题
				try {
					findViewById(ResourceIds.IdRes.minute_title_tv).setVisibility(View.VISIBLE);
				} catch (NoSuchFieldError | NullPointerException e) { }
			}

			if (null != mDayRangePickerView) {
				mDayRangePickerView.setLayoutParams(params);
				//显示初始化范围
				mDayRangePickerView.setMinValue(0);
				mDayRangePickerView.setMaxValue(1);
				if (null != mInitDayRange) {
					// The wheel's value is set only from an initial range: MORNING maps to 0 and
					// any other value to 1.
					mDayRangePickerView.setValue((mInitDayRange == DayRangeEnum.MORNING) ? 0 : 1);
				}

				mContentLayout.addView(mDayRangePickerView);
			}
		} else {
			dismiss();
		}
	}

	/**
	 * 监听年改变,改变月中天的个数
	 */
	private void setYearValueChangeListener() {
		if (null != mYearPickerView)
			mYearPickerView.setOnValueChangedListener(new CustomNumberPickerView.OnValueChangeListener() {
				@Override
				public void onValueChange(CustomNumberPickerView picker, int oldVal, int newVal) {
					// Takes the year from the wheel's label text through FileUtils.parseNumber
					// rather than from newVal.
					mYear = (int) com.framework.lib.util.FileUtils.parseNumber(mYearPickerView.getContentByCurrValue());

					// Setting the day to 1 before the year and month stops a current day such as
					// 31 from rolling a short month into the next one, so getActualMaximum reports
					// the chosen month.
					Calendar c = Calendar.getInstance(Locale.CHINA); //定义一个新的日期修改器,避免修改源数据
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.YEAR, mYear);
					c.set(Calendar.MONTH, mMonth - 1);
					int tempDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
					// The day wheel is rebuilt only when its length changes; e.g. switching from a
					// leap year to a common year with February selected shrinks it from 29 to 28.
					if (mDayPickerView.getMaxValue() != tempDay) {
						// The current day is read before the labels are rebuilt, so the clamp
						// below uses the old selection.
						int curValue = (int) com.framework.lib.util.FileUtils.parseNumber(mDayPickerView.getContentByCurrValue());

						refreshDayPickerView(mDayPickerView, 1, tempDay, "日");

						// A selected day beyond the new last day is clamped to it, e.g. 29 becomes
						// 28.
						mDayPickerView.setValue(curValue > tempDay ? tempDay : curValue);
					}
					Logger.debug("onValueChange", mYearPickerView.getContentByCurrValue() + " " + tempDay);
				}
			});
	}

	/**
	 * 刷新 DayPickerView
	 * @param dayPickerView         CustomNumberPickerView
	 * @param dayStart              开始日期
	 * @param dayOfMonth            最大值
	 * @param type                  日期类型
	 */
	protected void refreshDayPickerView(CustomNumberPickerView dayPickerView, int dayStart, int dayOfMonth, String type) {
		// In day-count mode the labels cover 0 to dayOfMonth inclusive, so a dayOfMonth of 30
		// gives 31 labels, from 00天 to 30天.
		if (dayStart == 0) {//特殊处理:天,从0天开始
			String displayedValues[] = new String[dayOfMonth + 1];
			for (int i = dayStart; i < displayedValues.length; i++) {
				if (i <= 9)
					displayedValues[i] = "0" + i + type;
				else
					displayedValues[i] = i + type;
			}
			dayPickerView.setDisplayedValues(displayedValues, false);
			dayPickerView.setMinValue(dayStart);
			dayPickerView.setMaxValue(dayOfMonth);
		} else {
			// In day-of-month mode label i is written at index i - 1, so dayStart must be 1; a
			// dayOfMonth of 28 gives 01日 to 28日 at indexes 0 to 27.
			String displayedValues[] = new String[dayOfMonth];
			for (int i = dayStart; i <= dayOfMonth; i++) {
				if (i <= 9)
					displayedValues[i - 1] = "0" + i + type;
				else
					displayedValues[i - 1] = i + type;
			}
			dayPickerView.setDisplayedValues(displayedValues, true);
			dayPickerView.setMinValue(dayStart);
			dayPickerView.setMaxValue(dayOfMonth);
		}
	}

	/**
	 * 监听月改变,改变月中天的个数
	 */
	private void setMonthValueChangeListener() {
		if (null != mMonthPickerView)
			mMonthPickerView.setOnValueChangedListener(new CustomNumberPickerView.OnValueChangeListener() {
				@Override
				public void onValueChange(CustomNumberPickerView picker, int oldVal, int newVal) {
					// Works like the year listener but updates mMonth and builds the day labels
					// inline instead of calling refreshDayPickerView; the minimum stays 1.
					mMonth = (int) com.framework.lib.util.FileUtils.parseNumber(mMonthPickerView.getContentByCurrValue());

					Calendar c = Calendar.getInstance(Locale.CHINA); //定义一个新的日期修改器,避免修改源数据
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.YEAR, mYear);
					c.set(Calendar.MONTH, mMonth - 1);
					int tempDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (mDayPickerView.getMaxValue() != tempDay) {
						String[] displayedValues = new String[tempDay];
						for (int i = 1; i <= tempDay; i++) {
							if (i <= 9)
								displayedValues[i - 1] = "0" + Integer.toString(i) + "日";
							else
								displayedValues[i - 1] = Integer.toString(i) + "日";
						}
						// Read before the labels change, so a selected 31 moving into a 30-day
						// month becomes 30 below.
						int curValue = (int) com.framework.lib.util.FileUtils.parseNumber(mDayPickerView.getContentByCurrValue());

						mDayPickerView.setDisplayedValues(displayedValues, true);
						mDayPickerView.setMaxValue(tempDay);

						//重新设置当前值
						mDayPickerView.setValue(curValue > tempDay ? tempDay : curValue);
					}
					Logger.debug("onValueChange", mMonthPickerView.getContentByCurrValue() + " " + tempDay);
				}
			});
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on either button, and the wheel values are still read afterwards for
		// OK.
		dismiss();

		// Cancel, or a missing listener, ends here with no callback.
		if (ResourceIds.IdRes.ok_btn == v.getId() && null != mNumPickerListener) {
			String year = "";
			String month = "";
			String day = "";
			String hour = "";
			String minute = "";
			if (null != mYearPickerView) {
				// The wheel's label text passes through FileUtils.cleanContent before it is
				// reported; a type with no year wheel reports mYear instead.
				year = FileUtils.cleanContent(mYearPickerView.getContentByCurrValue());
			} else
				year = Integer.toString(mYear);

			// Fallback strings come from Integer.toString and are not zero-padded, e.g. a stored
			// month of 3 gives "3".
			if (null != mMonthPickerView) {
				month = FileUtils.cleanContent(mMonthPickerView.getContentByCurrValue());
			} else
				month = Integer.toString(mMonth);

			if (null != mDayPickerView) {
				// The day-of-month wheel takes precedence, so the day-count wheel of the DDHH type
				// is read only when it is the wheel present.
				day = FileUtils.cleanContent(mDayPickerView.getContentByCurrValue());
			} else if (null != mDatePickerView) {
				day = FileUtils.cleanContent(mDatePickerView.getContentByCurrValue());
			} else
				day = Integer.toString(mDay);

			if (null != mHourPickerView) {
				hour = FileUtils.cleanContent(mHourPickerView.getContentByCurrValue());
			} else
				hour = Integer.toString(mHour);

			if (null != mMinutePickerView) {
				minute = FileUtils.cleanContent(mMinutePickerView.getContentByCurrValue());
			} else
				minute = Integer.toString(mMinute);

			// Every OK press with a listener makes this five-argument call; for a
			// DayRangePickerListener it reaches the empty base method.
			mNumPickerListener.timeSelectedCallBack(year, month, day, hour, minute);

			// A DayRangePickerListener then also gets the six-argument call, with wheel position 0
			// as MORNING and 1 as AFTERNOON; without mAllowDayRange or the range wheel it gets no
			// range at all.
			if (mAllowDayRange && (mNumPickerListener instanceof DayRangePickerListener)) {
				if (null != mDayRangePickerView) {
					int dayRange = mDayRangePickerView.getValue();
					((DayRangePickerListener)mNumPickerListener)
							.timeSelectedCallBack(year, month, day, hour, minute,
									(dayRange == 0) ? DayRangeEnum.MORNING : DayRangeEnum.AFTERNOON);
				}
			}
		}
	}

	/**
	 * 设置年
	 *
	 * @param year
	 */
	public void setYear(int year) {
		// Only the upper bound is checked, and only for a wheel that exists; a call made before
		// initPickerView finds no wheel and does nothing.
		if (null != mYearPickerView && mYearPickerView.getMaxValue() >= year)
			mYearPickerView.setValue(year);
	}

	/**
	 * 设置月
	 *
	 * @param month
	 */
	public void setMonth(int month) {
		if (null != mMonthPickerView && mMonthPickerView.getMaxValue() >= month)
			mMonthPickerView.setValue(month);
	}

	/**
	 * 设置日
	 *
	 * @param day
	 */
	public void setDay(int day) {
		// The bound is the day wheel's current maximum, which follows the selected month.
		if (null != mDayPickerView && mDayPickerView.getMaxValue() >= day)
			mDayPickerView.setValue(day);
	}

	/**
	 * 设置时
	 *
	 * @param hour
	 */
	public void setHour(int hour) {
		if (null != mHourPickerView && mHourPickerView.getMaxValue() >= hour)
			mHourPickerView.setValue(hour);
	}

	/**
	 * 设置分
	 *
	 * @param minute
	 */
	public void setMinute(int minute) {
		if (null != mMinutePickerView && mMinutePickerView.getMaxValue() >= minute)
			mMinutePickerView.setValue(minute);
	}

	/**
	 * The builder setters only store fields; they take effect only if called before initViews and
	 * initPickerView read those fields.
	 */
	public CustomNumPickerDialog title(String title) {
		this.mTitleName = title;
		return this;
	}

	public CustomNumPickerDialog format(PickerEnum f) {
		this.mPickType = f;
		return this;
	}

	/**
	 * Unlike the constructor, this can turn on the range wheel without an initial range, in which
	 * case the wheel keeps its own starting value.
	 */
	public CustomNumPickerDialog allowDayRange(boolean allowed) {
		this.mAllowDayRange = allowed;
		return this;
	}

	public CustomNumPickerDialog listener(NumPickerListener l) {
		this.mNumPickerListener = l;
		return this;
	}

	/**
	 * Passing the range listener type lets onClick make the six-argument callback.
	 */
	public CustomNumPickerDialog listener(DayRangePickerListener l) {
		this.mNumPickerListener = l;
		return this;
	}

	/**
	 * The string must match the pattern of the picker type, or the dialog opens on the current
	 * time.
	 */
	public CustomNumPickerDialog initTime(String time) {
		this.mInitTime = time;
		return this;
	}

	public CustomNumPickerDialog initDayRange(DayRangeEnum dayRange) {
		this.mInitDayRange = dayRange;
		return this;
	}

	/**
	 * 对外回调接口
	 */
	public interface NumPickerListener {
		/**
		 * Receives each field as text; a field with no wheel carries the stored number.
		 */
		public void timeSelectedCallBack(String year, String month, String day,
										  String hour, String minute);
	}

	/**
	 * Adds a six-argument callback that carries MORNING or AFTERNOON; onClick calls both methods,
	 * so the five-argument one is left empty.
	 */
	public static abstract class DayRangePickerListener implements NumPickerListener {
        // 额外返回上午 / 下午区间
        public abstract void timeSelectedCallBack(String year, String month, String day, String hour,
                                                    String minute, DayRangeEnum dayRange);
        @Override
        public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
            //此方法不使用
        }
    }
}
