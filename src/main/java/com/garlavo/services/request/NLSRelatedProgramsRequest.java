/*
 * Asks "/related" for programs related to one program id. It takes an optional result count and an
 * optional comma-separated filter of relation types. The filter can be given as a ready string or
 * built from RelatedProgramsType constants. Both setters write the same field, so the later call
 * wins. Parsing relies on the class returned by getResponseClass.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSRelatedProgramsResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSRelatedProgramsRequest extends NLSContentRequest<NLSRelatedProgramsResponse>
{
    public static enum RelatedProgramsType
    {
        SIMILAR("similar"),
        CATEGORY("category"),
        KEYWORD("keyword");

        String value;

        RelatedProgramsType(String value)
        {
            this.value = value;
        }

        public String getType()
        {
            return this.value;
        }
    }

    private String programId;
    /**
     * Integer.MIN_VALUE is the unset value. getDefaultParams sends only counts above zero, so 0
     * and negative values are left out too.
     */
    private int count = Integer.MIN_VALUE;
    private String commaSeparatedTypes;

    public NLSRelatedProgramsRequest(String programId)
    {
        this.programId = programId;
    }

    /**
     * Set the count
     *
     * @param count
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * <p>
     * You can specify more than a type if you separate the types with commas, e.g. "similar,category"
     * </p>
     *
     * @param commaseparatedType The type(s) to filter. {@link com.garlavo.services.request.NLSRelatedProgramsRequest.RelatedProgramsType}
     */
    public void setTypeWithCommaSeparated(String commaseparatedType)
    {
        // The string is stored as given, without checking it against RelatedProgramsType; an empty
        // string leaves "type" out.
        this.commaSeparatedTypes = commaseparatedType;
    }


    /**
     * Set the type to filter.
     * @param types
     */
    public void setType(RelatedProgramsType... types)
    {
        // For example, SIMILAR and CATEGORY give "similar,category", and duplicates are kept as
        // passed. No arguments or a null array clears the filter, so "type" is not sent.
        if (types != null && types.length > 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(types[0].getType());
            for (int i = 1; i < types.length; i++)
            {
                sb.append(",").append(types[i].getType());
            }
            this.commaSeparatedTypes = sb.toString();
            sb.setLength(0);        // clear the string builder
        }
        else
        {
            this.commaSeparatedTypes = null;
        }
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        // "id" is always present, even if null was passed to the constructor.
        params.put("id", programId);

        if (count > 0)
        {
            params.put("count", String.valueOf(count));
        }

        if (!TextUtils.isEmpty(this.commaSeparatedTypes))
        {
            params.put("type", commaSeparatedTypes);
        }
        return params;
    }

    @Override
    public String getMethodName()
    {
        return "/related";
    }

    @Override
    public Class<NLSRelatedProgramsResponse> getResponseClass()
    {
        return NLSRelatedProgramsResponse.class;
    }
}
