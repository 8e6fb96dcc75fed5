/*
 * Holds a parsed player search list as a list of Lst groups. The AutoFill parser gathers each
 * group's Int entries from the "int" elements under "lst".
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchPlayersList implements CommonParser.IXMLObject, Serializable {

    private static final long serialVersionUID = 2233043121310814598L;

    private ArrayList<Lst> lst;

    public SearchPlayersList() {
    }

    public ArrayList<Lst> getLst() {
        return lst;
    }

    public static class Lst implements Serializable {
        @AutoFill(key = "int", path = "lst")
        private ArrayList<Int> ints;

        public ArrayList<Int> getInts() {
            return ints;
        }
    }


}
