package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSDynamicLead;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.bean.NLSProgramPaging;

import java.util.ArrayList;
import java.util.List;

public class NLSCategoryProgramsResponse extends NLSResponse {
	private NLSProgramPaging paging;
	private String id;
	private String seoName;
	private String name;
	private String description;
	private String releaseDate;
	private String style;
	private boolean isShow;
	private int programCount;
	private String adTag;
	private List<NLSCategory> subCategories;
	private List<NLSProgram> programs;
    private List<List<NLSProgram>> programGroups;

	private List<NLSDynamicLead> dynamicLead;

	/**
	 * @return the paging
	 */
	public NLSProgramPaging getPaging() {
		return paging;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the seoName
	 */
	public String getSeoName() {
		return seoName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the releaseDate
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @return the isShow
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * @return the programCount
	 */
	public int getProgramCount() {
		return programCount;
	}

	public String getAdTag() {
		return adTag;
	}

	/**
	 * @return the subCategories
	 */
	public List<NLSCategory> getSubCategories() {
		return subCategories;
	}

	/**
	 * @return the programs
	 */
	public List<NLSProgram> getPrograms() {
		return programs;
	}

    public List<List<NLSProgram>> getProgramGroups() {
        return programGroups;
    }

	/**
	 *
	 * @return all dynamic lead
	 */
	public List<NLSDynamicLead> getDynamicLead() {
		return dynamicLead;
	}

	/**
	 *
	 * @param platform the platform whose bit is matched against each lead's platform flags
	 * @return target DynamicLead list base on the platform, or null if none match
	 */
	public List<NLSDynamicLead> getDynamicLead(NLSHomeResponse.DynamicLeadPlatform platform) {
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
}
