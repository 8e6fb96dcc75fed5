/*
 * Holds a parsed XML search result: the found count and the Doc list, both filled by the AutoFill
 * parser from the "result" element.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.util.ArrayList;

public class Result implements CommonParser.IXMLObject {

    @AutoFill(path = "result")
    private int numFound;
    @AutoFill(path = "result")
    private ArrayList<Doc> doc;

    public int getNumFound() {
        return numFound;
    }

    public ArrayList<Doc> getDoc() {
        return doc;
    }
}
