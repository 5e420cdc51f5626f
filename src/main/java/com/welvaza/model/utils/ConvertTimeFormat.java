/*
 * Converts date and time strings between display formats and produces relative labels such as
 * today, yesterday or "N minutes ago". Most methods slice input shaped like "yyyy-MM-dd HH:mm:ss"
 * at fixed positions or use string replacement, and return "" when the input is too short. The
 * rest parse with SimpleDateFormat or read a Calendar. The static formatters and the public
 * mCanlendar field are shared across calls; normalToMd2 and formatTime2MD reassign mCanlendar, so
 * after they run it holds whatever state they left in it.
 */
package com.welvaza.model.utils;

import android.text.TextUtils;

import com.framework.lib.util.FileUtils;
import com.welvaza.model.common.model.CustomDateTimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 转换日期格式
 */
public class ConvertTimeFormat {
    //一天的毫秒数
    private static final int CAL_DAYS  = 86400000;
    //一小时的毫秒数
    private static final int CAL_HOURS = 3600000;
    //一分钟的毫秒数
    private static final int CAL_MINUTES = 60000;

	private static SimpleDateFormat formatYear = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * formatY and formatM are used by formatTime2TZY to test whether a timestamp falls in the
	 * current year or month, by comparing formatted strings.
	 */
	private static SimpleDateFormat formatY = new SimpleDateFormat(
			"yyyy");
	private static SimpleDateFormat formatM = new SimpleDateFormat(
			"yyyy-MM");
	private static SimpleDateFormat formatH = new SimpleDateFormat("HH:mm");
	/**
	 * Public and overwritten by normalToMd2 and formatTime2MD, so any other reader sees the rolled
	 * or reset calendar those methods left behind.
	 */
	public static Calendar mCanlendar = Calendar.getInstance(); 


	/**
	 * 将例如2013.8.7的时间转为2013-08-07格式
	 * 
	 * @param time
	 * @return
	 */
	public static String specialToYmd(String time) {
		String result = "";
		// Splits on a literal dot (escaped for the regex); fewer than three parts yields "".
		// Non-numeric month or day parts make Integer.valueOf throw.
		String[] str = time.split("\\.");
		if (str.length > 2) {
			result += str[0] + "-";
			result += (Integer.valueOf(str[1]) > 9) ? (str[1] + "-") : (("0" + str[1]) + "-");
			result += Integer.valueOf(str[2]) > 9 ? str[2] : ("0" + str[2]);
		}
		return result;
	}

	/**
	 * 将包含时间的时间字符串取到前10位，比如2013-11-14 12:48:06取到2013-11-14
	 * 
	 * @param time
	 * @return
	 */
	public static String SplitToYmd(String time) {
		String str = "";
		// Needs at least 10 characters, otherwise it returns "" rather than a partial date.
		if (time != null && time.length() > 9) {
			str = time.substring(0, 10);
		}
		return str;
	}

	/**
	 * 去掉时间字符串末尾的秒，比如2013-11-14 12:48:06取到2013-11-14 12:48
	 * 
	 * @param time
	 * @return
	 */
	public static String SplitToYmdHM(String time) {
		String str = "";
		if (time != null && time.length() > 9) {
			// Drops the last three characters whatever they are: a bare "2013-11-14" becomes
			// "2013-11".
			str = time.substring(0, time.length() - 3);
		}
		return str;
	}

	/**
	 * 将yyyy-mm-dd 格式的日期转为yyyy.m.d的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToYmd(String time) {
		String str;
		if (TextUtils.isEmpty(time)) {
			return "";
		} else {
			// Lengths 8 and 9 accept dates already written without padding, such as "2013-8-7",
			// which pass through unchanged apart from the dots.
			if (time.length() > 9)
				str = time.substring(0, 10);
			else if (time.length() == 9)
				str = time.substring(0, 9);
			else if (time.length() == 8)
				str = time.substring(0, 8);
			else
				str = "";
			// Dashes become dots, and ".0" loses its zero: "2013-08-07" → "2013.08.07" →
			// "2013.8.7".
			str = str.replace("-", ".").replace(".0", ".");
		}
		return str;
	}
	/**
	 * 将yyyy-mm-dd 格式的日期转为yyyy-m-d
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToYmd2(String time) {
		String str = "";
		if (time != null && time.length() > 9) {
			// Removing "-0" unpads month and day: "2013-08-07" → "2013-8-7".
			str = time.substring(0, 10).replace("-0", "-");
		}
		return str;
	}

	/**
	 * 将yyyy-MM-dd 格式的日期转为M.d的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToMd(String time) {
		String str = "";
		if (time != null && time.length() > 9) {
			// "2013-08-07" → "2013.8.7", then substring(5) skips the assumed four-digit year and
			// its dot, giving "8.7".
			str = time.substring(0, 10).replace("-", ".").replace(".0", ".")
					.substring(5);
		}

		return str;
	}

	/**
	 * 将yyyy-MM-dd 格式的日期转为 "昨天" "今天" 或 yyyy-M-d 的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToMd2(String time) {
		String str = "";
		if (!FileUtils.isEmpty(time)) {
			// Only the text before the first space is compared, so a time part does not affect the
			// today or yesterday check.
			String date = time.split(" ")[0];
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			mCanlendar = Calendar.getInstance(); 
			// Moves the shared calendar back one day to build yesterday's "yyyy-MM-dd" string. It
			// is reset to now before the today check; the final branch needs at least 10
			// characters.
			mCanlendar.roll(Calendar.DAY_OF_YEAR, -1); 
			//显示昨天
			if(date.equals(format.format(mCanlendar.getTime()))){
				str = "\u6628\u5929";
			}else{
				mCanlendar = Calendar.getInstance(); 
				//显示今天
				if(date.equals(format.format(mCanlendar.getTime()))){
					str = "\u4eca\u5929";
				}else{
					str = time.substring(0, 10).replace("-0", "-");
				}
			}
		}

		return str;
	}

	/**
	 * 将yyyy-MM-dd HH:mm 格式的日期转为yyyy-M-d H:mm的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToYmdhm(String time) {
		String str = "";
		if (time != null && time.length() > 15) {
			// "2013-08-07 09:05:30" → first 16 characters "2013-08-07 09:05" → "2013-8-7 9:05".
			str = time.substring(0, 16).replace("-0", "-").replace(" 0", " ");
		}
		return str;
	}

	/**
	 * 将yyyy-MM-dd HH:mm格式的日期转为MM-dd HH:mm的格式
	 * 
	 * @param time
	 * @return
	 */
	public static String normalToMdhm(String time) {
		String str = "";
		if (time != null && time.length() > 15) {
			// "2013-08-07 09:05:00" → "2013-8-7 09:05:00" → substring(5, length-3) gives "8-7
			// 09:05" → "8-7 9:05"; the input is expected to end with seconds.
			time = time.replace("-0", "-");
			str = time.substring(5, time.length() - 3).replace(" 0", " ");
		}
		return str;
	}


	/**
	 * 将2013-01-02格式 转换为1.2格式
	 * 
	 * @return
	 */
	public static String specialToHm(String st) {
		String str;
		// "2013-01-02" → "2013.1.2" → from index 5 gives "1.2"; results of 5 characters or fewer
		// are returned whole.
		str = st.replace("-", ".").replace(".0", ".");
		if (str.length() > 5) {
			str = str.substring(5, str.length());
		}
		return str;
	}

	/**
	 * 今天的时间只显示时分，否则显示去掉年份前两位的日期
	 * 
	 * @return
	 */
	public static String exchangeTimeFormat(String st) {
		String str;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// Builds today's date without padding, e.g. "2013.8.7", to match the input after ".0" has
		// been stripped.
		String nowDate = "" + year + "." + month + "." + day;
		str = st.replace("-", ".").replace(".0", ".");
		String[] strs = str.split(" ");
		// For today, "12:48:06" loses its seconds and becomes "12:48"; any other day drops the
		// first two year digits, e.g. "2013.8.7" → "13.8.7".
		if (strs[0].equals(nowDate)) {
			return strs[1].substring(0, strs[1].length() - 3);
		} else {
			return strs[0].substring(2, strs[0].length());
		}
	}

	/**
	 * 将2013年10月格式转换为201310格式
	 * 
	 * @return
	 */
	public static String chineseTimeFormat(String str) {
		String year = str.substring(0, 4);
		// The year ends at index 4 and the trailing unit character is dropped: "2013年3月" gives
		// month "3", padded to "03", result "201303".
		String month = str.substring(5, str.length() - 1);
		if (month.length() == 1) {
			month = "0" + month;
		}
		str = year + month;
		return str;
	}

	public static String chinestTimeFormat2(String str) {
		// Strips the two escaped characters, then keeps only the first four characters of what
		// remains.
		str = str.replace("\u6708", "").replace("\u65e5", "");
		str = str.substring(0, 4);
		return str;
	}

	/**
	 * 将(2014-3-18 15:35:38.0)转(2014-3-18 15:35)
	 * 
	 * @param value
	 * @return
	 */
	public static String subToYmdhm(String value) {
	    // Input shorter than 16 characters yields "" rather than the input itself.
	    if (value != null && value.length() > 15) {
            return value.substring(0, 16);
        }
		return "";
	}

	/**
	 * 格式化为相对时间：刚刚、N分钟前、N小时前、昨天、前天、N天前、N个月前或YYYY年
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime2TZY(Long time) {
		String value = "";
		try {
			Calendar now = Calendar.getInstance();
			int nowM = now.get(Calendar.MONTH) + 1;//获取当前月
			// nowS is milliseconds since local midnight, e.g. at 14:30:00 it is 52200 × 1000 =
			// 52,200,000, so nowLong - nowS is today's midnight.
			int nowS = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
			nowS = nowS * 1000;
			// The same Calendar is reused to read the message's month, after the current month and
			// time of day are saved.
			now.setTimeInMillis(time);
			int c_month = now.get(Calendar.MONTH) + 1;// 获取消息的月份
			long nowLong = System.currentTimeMillis();
			// Whole minutes elapsed; a time in the future gives a negative value and falls into
			// the first branch.
			int minutes = (int) ((nowLong - time) / (60 * 1000));
			if (minutes < 1) {
				value = "\u521a\u521a";
			} else if (minutes < 60) {
				value = minutes + "\u5206\u949f\u524d";
			} else{
				// 今天零点
				long d1 = nowLong - nowS;
				// At least 60 minutes ago but after midnight: whole hours, e.g. 150 minutes → 2.
				if(time >= d1){
					value = (nowLong - time) / (60 * 60 * 1000) + "\u5c0f\u65f6\u524d";
				}else{
					// d2 is yesterday's midnight; times between d2 and d1 count as yesterday, and
					// one more CAL_DAYS back counts as the day before.
					long d2 = d1 - CAL_DAYS;
					if (time >= d2) {
						value = "\u6628\u5929";
					}else{
						if (time >= d2 - CAL_DAYS) {
							value = "\u524d\u5929";
						}else{
							if (formatM.format(new Date()).equals(formatM.format(time))){
								// In the current month: full days before today's midnight plus
								// one, e.g. 3.5 days before midnight → 3 + 1 = 4.
								value = ((d1 - time)/(CAL_DAYS)) + 1 + "\u5929\u524d";
							}else{
								if (formatY.format(new Date()).equals(formatY.format(time))){
									// In the current year: the difference in month numbers, e.g.
									// October minus July → 3.
									value = (nowM - c_month) + "\u4e2a\u6708" + "\u524d";
								}else{
									value = formatY.format(new Date(time)) + "\u5e74";
								}
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			// Any exception, including unboxing a null time, is printed and "" is returned.
			e.printStackTrace();
		}

		return value;
	}

	
	/**
	 * 格式化时间(显示截止到天)有：YYYY-MM-DD
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime2yyyyMMdd(String time) {
		String value = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			// Parsing stops at the end of the pattern and ignores trailing text, so "2014-3-8
			// 15:35" becomes "2014-03-08"; unparseable input gives "".
			Date date = format1.parse(time);
			value = format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	
	/**
	 * 格式化时间(显示截止到时分)有：YYYY-M-d HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime2yyyyMdHHmm(String time) {
		String value = "";
		try {
			// Reformats through a parse, so "2014-03-08 09:05" becomes "2014-3-8 09:05".
			SimpleDateFormat format5 = new SimpleDateFormat("yyyy-M-d HH:mm");
			Date date = format5.parse(time);
			value = format5.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	/**
	 * 格式化时间(显示截止到时分)有：YYYY-M-d HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime2yyyyMdHHmmss(String time) {
		String value = "";
		try {
			// Same as the minute version but keeps seconds: "2014-03-08 09:05:07" becomes
			// "2014-3-8 09:05:07".
			SimpleDateFormat format5 = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			Date date = format5.parse(time);
			value = format5.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	/**
	 * 格式化时间 M-d
	 * 
	 * @param time
	 */
	public static void formatTime2MD(CustomDateTimeInfo time) {
	    // Rewrites the object in place, filling serviceDay (normalized), serviceDayStr (M-d) and
	    // weekDay; a ParseException leaves all three as they were.
	    SimpleDateFormat format3 = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat format4 = new SimpleDateFormat("M-d");
	    try {
            Date date =format3.parse(time.serviceDay);
            time.serviceDay = format3.format(date); 
            time.serviceDayStr = format4.format(date);
            mCanlendar = Calendar.getInstance();
            // Today, tomorrow and the day after are tested by rolling the shared calendar one day
            // at a time; only month and day are compared, so the year is ignored.
            if(time.serviceDayStr.equals(format4.format(mCanlendar.getTime()))){
                time.weekDay = "\u4eca\u5929";
            }else{
                mCanlendar.roll(Calendar.DAY_OF_YEAR, 1);
                if(time.serviceDayStr.equals(format4.format(mCanlendar.getTime()))){
                    time.weekDay = "\u660e\u5929";
                }else{
                    mCanlendar.roll(Calendar.DAY_OF_YEAR, 1);
                    if(time.serviceDayStr.equals(format4.format(mCanlendar.getTime()))){
                        time.weekDay = "\u540e\u5929";
                    }else{
                        mCanlendar.setTime(date);
                        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives
                        // indexes 0–6 with 0 as Sunday.
                        int dayOfWeek = mCanlendar.get(Calendar.DAY_OF_WEEK) - 1; 
                        if(dayOfWeek<0){
                            dayOfWeek = 0;
                        }
                        if (dayOfWeek == 0) {
                            time.weekDay = "\u5468\u65e5";
                        }else if(dayOfWeek == 1) {
                            time.weekDay = "\u5468\u4e00";
                        } else if(dayOfWeek == 2) {
                            time.weekDay = "\u5468\u4e8c";
                        } else if(dayOfWeek == 3) {
                            time.weekDay = "\u5468\u4e09";
                        } else if(dayOfWeek == 4) {
                            time.weekDay = "\u5468\u56db";
                        } else if(dayOfWeek == 5) {
                            time.weekDay = "\u5468\u4e94";
                        } else if(dayOfWeek == 6) {
                            time.weekDay = "\u5468\u516d";
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
	}

	
	/**
	 * 时间转化成字符串表示：
	 * 0 = 年，1 = 月份英文缩写，2 = 两位日期，3 = 星期
	 */
	public static String[] convetTime(long time) {
		String[] result = new String[4];

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int y = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get 1–12 for the switch.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		int dwk = cal.get(Calendar.DAY_OF_WEEK);
		result[0] = y + "";
		switch (m) {
		case 1:
			result[1] = "Jua";
			break;
		case 2:
			result[1] = "Feb";
			break;
		case 3:
			result[1] = "Mar";
			break;
		case 4:
			result[1] = "Apr";
			break;
		case 5:
			result[1] = "May";
			break;
		case 6:
			result[1] = "Jun";
			break;
		case 7:
			result[1] = "Jul";
			break;
		case 8:
			result[1] = "Aug";
			break;
		case 9:
			result[1] = "Sep";
			break;
		case 10:
			result[1] = "Oct";
			break;
		case 11:
			result[1] = "Nov";
			break;
		case 12:
			result[1] = "Dec";
			break;

		default:
			break;
		}

		// The day is padded to two digits, e.g. 7 → "07".
		if (d < 10) {
			result[2] = "0" + d;
		} else {
			result[2] = d + "";
		}
		// DAY_OF_WEEK 1–7 (1 = Sunday) selects the weekday label stored in slot 3.
		switch (dwk) {
		case 1:
			result[3] = "\u661f\u671f\u65e5";
			break;
		case 2:
			result[3] = "\u661f\u671f\u4e00";
			break;
		case 3:
			result[3] = "\u661f\u671f\u4e8c";
			break;
		case 4:
			result[3] = "\u661f\u671f\u4e09";
			break;
		case 5:
			result[3] = "\u661f\u671f\u56db";
			break;
		case 6:
			result[3] = "\u661f\u671f\u4e94";
			break;
		case 7:
			result[3] = "\u661f\u671f\u516d";
			break;
		default:
			break;
		}
		return result;
	}
}
