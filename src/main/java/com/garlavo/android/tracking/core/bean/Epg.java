/*
 * Epg holds one programme-guide entry: its start time as a local string and a UTC string, a
 * duration, a title and two description texts. getTime turns the start into epoch milliseconds
 * through EpgHelper.parse, and EpgHelper.getEpg compares that value with an estimated server time
 * to pick the entry now airing. toMap converts the entry into tracking parameters under short keys
 * and leaves out empty strings and non-positive durations.
 */
package com.garlavo.android.tracking.core.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Epg implements Serializable {
	private static final long serialVersionUID = 1869679626083036617L;

	private String		startTimeLocal;
	private String		startTimeUTC;
	private int			duration;
	private String		title;
	private String		description;
	private String		descriptionDetails;

	public long getTime(){
		// EpgHelper.parse returns -1 for an empty or unparseable string, so -1 is what triggers
		// the fallback. If both strings fail, the caller gets -1. Both strings go through the same
		// pattern and formatter.
		long t = EpgHelper.parse(startTimeUTC);
		if(t == -1)t = EpgHelper.parse(startTimeLocal);
		return t;
	}

	public Epg(){

	}

	public String getStartTimeLocal()
	{
		return startTimeLocal;
	}

	public void setStartTimeLocal(String startTimeLocal)
	{
		this.startTimeLocal = startTimeLocal;
	}

	public String getStartTimeUTC()
	{
		return startTimeUTC;
	}

	public void setStartTimeUTC(String startTimeUTC)
	{
		this.startTimeUTC = startTimeUTC;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescriptionDetails() {
		return descriptionDetails;
	}

	public void setDescriptionDetails(String descriptionDetails) {
		this.descriptionDetails = descriptionDetails;
	}

	public Map<String, Object>  toMap(){
		Map<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(startTimeLocal)){
			map.put("epgSl", startTimeLocal);
		}
		if(!TextUtils.isEmpty(startTimeUTC)){
			map.put("epgSu", startTimeUTC);
		}
		// A duration of 0 or less counts as unset and is left out, so the map never carries a zero
		// duration.
		if(duration > 0){
			map.put("epgD", duration);
		}
		// TextUtils.isEmpty is true for both null and "", so neither becomes a map entry.
		if(!TextUtils.isEmpty(title)){
			map.put("epgT", title);
		}
		if(!TextUtils.isEmpty(description)){
			map.put("epgE", description);
		}
		if(!TextUtils.isEmpty(descriptionDetails)){
			map.put("epgEd", descriptionDetails);
		}
		return map;
	}

	/**
	 * Unlike toMap, every field is printed here. Null strings appear as "null" and a zero duration
	 * as 0.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{sl:").append(startTimeLocal)
		  .append(",su:").append(startTimeUTC)
		  .append(",d:").append(duration)
		  .append(",t:").append(title)
		  .append(",e:").append(description)
		  .append(",ed:").append(descriptionDetails)
		  .append("}");
		return sb.toString();
	}
}
