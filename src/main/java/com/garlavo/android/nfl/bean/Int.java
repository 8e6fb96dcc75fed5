/*
 * Name/value pair, both kept as strings, whose value comes from the element text through
 * @ElementValue; Doc keeps a list of these.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.reflect.ElementValue;

import java.io.Serializable;

public class Int implements Serializable
{
    private static final long serialVersionUID = -2947314825429885522L;

    private String name;
	
	@ElementValue
    private String value;

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
