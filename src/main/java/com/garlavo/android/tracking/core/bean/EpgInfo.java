/*
 * EpgInfo pairs a guide list with a server clock reading and the device uptime at which that
 * reading was taken. getServerTime plus getOffsetDuration then estimates the server's current
 * time, and EpgHelper.getEpg uses that estimate. Constructors given no server time, or given text
 * that fails to parse, fall back to the device's current time.
 */
package com.garlavo.android.tracking.core.bean;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EpgInfo implements Serializable {
	private static final long serialVersionUID = 620519732452468299L;

	private List<Epg> epgList;

	private long serverTime;
	// uptime at which serverTime was taken
	private long uptimeAtServerTime;

	public EpgInfo(){
		super();
		initServerTime();
	}

	public EpgInfo(List<Epg> list){
		super();
		initServerTime();
		setEpgList(list);
	}

	/**
	 * Unlike the other constructors, this one does not call initServerTime first.
	 * setServerTime(String) calls it itself when parsing fails.
	 */
	public EpgInfo(String serverTime, List<Epg> list){
		super();
		setServerTime(serverTime);
		setEpgList(list);
	}

	public List<Epg> getEpgList()
	{
		return epgList;
	}

	public void setEpgList(List<Epg> epgList)
	{
		this.epgList = epgList;
	}

	public long getServerTime()
	{
		return serverTime;
	}

	public void setServerTime(String serverTime)
	{
		// A result of -1 from parse means the text was empty or malformed, and the device clock is
		// used instead.
		long time = EpgHelper.parse(serverTime);
		if(time != -1){
			this.serverTime = time;
			uptimeAtServerTime = SystemClock.uptimeMillis();
		}else{
			initServerTime();
		}
	}

	public void setServerTime(long serverTime){
		this.serverTime = serverTime;
		uptimeAtServerTime = SystemClock.uptimeMillis();
	}

	private void initServerTime(){
		// getTimeInMillis is an epoch value whatever the calendar's zone, so the zone does not
		// change serverTime.
		Calendar calendar = Calendar.getInstance(EpgHelper.getTimeZone(),Locale.US);
		serverTime = calendar.getTimeInMillis();
		uptimeAtServerTime = SystemClock.uptimeMillis();
	}

	public long getOffsetDuration(){
		// A non-positive mark is reset to the current uptime, so that call reports an offset of 0.
		if(uptimeAtServerTime <= 0)uptimeAtServerTime = SystemClock.uptimeMillis();
		return SystemClock.uptimeMillis() - uptimeAtServerTime;
	}

	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{\n").append("serverTime:").append(EpgHelper.format(serverTime)).append(",\n");
		if(epgList != null && epgList.size() > 0){
			for(int i=0;i<epgList.size();i++){
				Epg epg = epgList.get(i);
				sb.append("epg:").append(epg);
				if(i < epgList.size()-1)sb.append(",");
				sb.append("\n");
			}
		}
		sb.append("}");
		return sb.toString();
	}

}
