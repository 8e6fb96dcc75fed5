/*
 * EpgHelper picks the guide entry airing at an estimated server time and converts between epoch
 * milliseconds and text. getEpg accepts any object but only acts on an EpgInfo. It adds the device
 * uptime elapsed since the server time was recorded, then walks the list in order. DATE_FORMAT is
 * shared and static, and the static block fixes it to GMT. setTimeZone changes only sTimeZone,
 * which format and EpgInfo's default clock read; parsing is not affected.
 */
package com.garlavo.android.tracking.core.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EpgHelper {
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
	private static TimeZone sTimeZone = TimeZone.getTimeZone("GMT");

	static{
		DATE_FORMAT.setTimeZone(sTimeZone);
	}

	private EpgInfo toEpgInfo(Object arg){
		if(arg == null)return null;
		if(arg != null && arg instanceof EpgInfo){
			return (EpgInfo)arg;
		}
		return null;
	}

	/**
	 * The list is walked as if sorted by start time. The result is the last entry starting at or
	 * before now. If now is earlier than the first start, the first entry is returned; if every
	 * entry has started, the last one is returned. A null or empty list gives null. For example,
	 * with starts at 10:00 and 11:00 and now 10:30, the loop keeps 10:00, breaks at 11:00 and
	 * returns 10:00. An entry whose getTime is -1 always counts as already started.
	 */
	public Epg getEpg(Object arg){
		EpgInfo epginfo = toEpgInfo(arg);
		if(epginfo != null){
			Epg epg = null;
			Epg perv = null;
			List<Epg> eplist = epginfo.getEpgList();
			long now = epginfo.getServerTime()+epginfo.getOffsetDuration();
			if(eplist != null){
				Iterator<Epg> its = eplist.iterator();
				while(its.hasNext()){
					epg = its.next();
					if(now < epg.getTime()){
						if(perv == null)perv = epg;
						break;
					}else{
						perv = epg;
						if(!its.hasNext())break;
					}
				}
			}
			return perv;
		}
		return null;
	}

	public static void setTimeZone(String timeZone){
		sTimeZone = TimeZone.getTimeZone(timeZone);
	}
	public static TimeZone getTimeZone(){
		return sTimeZone;
	}

	/**
	 * Returns -1 for null, empty or unparseable text. A parse failure prints its stack trace and
	 * is not rethrown.
	 */
	public static long parse(String str){
		long l = -1;
		if(!TextUtils.isEmpty(str)){
			try {
				Date date = DATE_FORMAT.parse(str);
				l = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	/**
	 * Fields are not zero-padded, the T keeps its quotes and milliseconds are always 000. For
	 * example, month 3, day 5, 07:04:09 renders as "-3-5'T'7:4:9.000" after the year.
	 */
	public static String format(long time){
		Calendar calendar = Calendar.getInstance(getTimeZone(),Locale.US);
	    calendar.setTimeInMillis(time);
	    StringBuilder sb = new StringBuilder();
	    sb.append(calendar.get(Calendar.YEAR)).append("-")
	    .append(calendar.get(Calendar.MONTH)+1).append("-")
	    .append(calendar.get(Calendar.DATE)).append("'T'")
	    .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
	    .append(calendar.get(Calendar.MINUTE)).append(":")
	    .append(calendar.get(Calendar.SECOND)).append(".")
	    .append("000");
	    return sb.toString();
	}
}
