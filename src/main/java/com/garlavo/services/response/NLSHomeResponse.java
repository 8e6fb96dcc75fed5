/*
 * Holds the home screen payload: sports, teams, menus, category filters and structure, live events
 * and dynamic leads. Besides plain getters, it filters dynamic leads by device. Each lead carries
 * an int of platform flags, and DynamicLeadPlatform assigns one bit to each device class, so a
 * lead matches when its flags and the platform share a bit.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSDynamicLead;
import com.garlavo.services.bean.NLSMenuItem;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.bean.NLSSport;
import com.garlavo.services.bean.NLSTeam;

import java.util.ArrayList;
import java.util.List;

public class NLSHomeResponse extends NLSResponse {

	private List<NLSSport> sports;
	private List<NLSTeam> teams;
	private List<NLSMenuItem> menus;
	private List<NLSCategory> categoryFilters;
	private List<NLSCategory> categoryStructure;
	private List<NLSDynamicLead> dynamicLead;
	private List<NLSProgram> liveEvents;

	public List<NLSDynamicLead> getDynamicLead() {
		return dynamicLead;
	}

	/**
	 * Returns null, not an empty list, when the lead list is null or empty or nothing matches. A
	 * lead with flags 6 matches PHONE (6 & 4 = 4) and TABLET, but not CONNECTEDDEVICES (6 & 8 =
	 * 0).
	 */
	public List<NLSDynamicLead> getDynamicLead(DynamicLeadPlatform platform) {
		List<NLSDynamicLead> result = null;
		if(dynamicLead != null && !dynamicLead.isEmpty()) {
			for(NLSDynamicLead nlsDynamicLead : dynamicLead) {
				if((nlsDynamicLead.getPlatform() & platform.getValue()) != 0) {
					if(result == null) {
						result = new ArrayList<NLSDynamicLead>();
					}
					result.add(nlsDynamicLead);
				}
			}
		}
		return result;
	}

	/**
	 * @return the teams
	 */
	public List<NLSTeam> getTeams() {
		return teams;
	}

	/**
	 * @return the sports
	 */
	public List<NLSSport> getSports() {
		return sports;
	}

	/**
	 * @return the categoryFilters
	 */
	public List<NLSCategory> getCategoryFilters() {
		return categoryFilters;
	}

	/**
	 * @return the categoryStructure
	 */
	public List<NLSCategory> getCategoryStructure() {
		return categoryStructure;
	}

	/**
	 * @return the menus
	 */
	public List<NLSMenuItem> getMenus() {
		return menus;
	}

	public List<NLSProgram> getLiveEvents() {
		return liveEvents;
	}

	public static enum DynamicLeadPlatform {
		/**
		 * Each value is a distinct single bit, so flags can be combined with OR and tested with
		 * AND.
		 */
		PHONE(4),TABLET(2),CONNECTEDDEVICES(8);

		int value;

		DynamicLeadPlatform(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
