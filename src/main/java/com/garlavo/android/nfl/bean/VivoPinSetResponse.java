/*
 * A JSON reply type with no fields or methods of its own.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;

import java.io.Serializable;

public class VivoPinSetResponse implements CommonParser.IJSONObject, Serializable {

}
