/*
 * Top-level JSON container for the parsed Season list; it adds no logic beyond returning the list
 * as parsed.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class Seasons implements CommonParser.IJSONObject, Serializable {

	private static final long serialVersionUID = 9161787609824283252L;
	
	private ArrayList<Season> seasons;
	
	public Seasons() {
		// do nothing
	}

    public ArrayList<Season> getSeasons() {
        return seasons;
    }
}
