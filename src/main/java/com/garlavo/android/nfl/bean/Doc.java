/*
 * Serializable holder of two lists of name/value pairs, Str entries and Int entries, each taking
 * its value from the element text through @ElementValue.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.common.parser.reflect.ElementValue;

import java.io.Serializable;
import java.util.ArrayList;

public class Doc implements Serializable
{
    private static final long serialVersionUID = -9018217036859217641L;

	private ArrayList<Str> str;
	
	public ArrayList<Str> getStr()
	{
		return str;
	}
	
	/**
	 * The key "int" is given explicitly because int is a Java keyword and cannot be a field name.
	 */
	@AutoFill(key = "int")
	private ArrayList<Int> ints;
	
	public ArrayList<Int> getInts()
	{
		return ints;
	}
	
	public static class Str implements Serializable
	{
	    private static final long serialVersionUID = -1258431466126110223L;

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
}
