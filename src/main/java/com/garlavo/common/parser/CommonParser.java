package com.garlavo.common.parser;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Static entry points over the shared Parser.getDefault(). Each one rejects null or empty input
 * before any parsing starts.
 */
public class CommonParser {

    /**
     * To transfer the string data which in the format "JSON/XML" to specified type object
     *
     * @param data      describes the data in format "JSON/XML"
     * @param clazz     describes the User Object in the client side,
     *                  all of the IParsableObject MUST implement from IJSONObject or IXMLObject.
     * @param <T>       describes the User Object in the client side,
     *                  all of the IParsableObject MUST implement from IJSONObject or IXMLObject.
     * @return          type T object
     * <p/>
     * usage:
     * UserObject vo = CommonParser.parse(data, UserObject.class);
     */
    public static <T extends IParsableObject> T parse(String data, Class<T> clazz) throws ParserException {
        // Null and "" are rejected here. Whitespace-only text gets through and is left to the
        // reader to fail.
        if (TextUtils.isEmpty(data)) {
            throw new ParserException("Feed data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        // The target class must implement IJSONObject or IXMLObject, otherwise parsing throws. A
        // class that implements both is parsed as JSON.
        return parser.parse(data, clazz);
    }

    /**
     * To transfer the string data which in the "JSON" format to specified type object
     *
     * @param json      describes the data in "JSON" format
     * @param clazz     describe the type of the User Object in the client side,
     * @param <T>       describe the type of the User Object at the client side
     * @return          the object of the user defined type
     * <p/>
     * usage:
     * UserJsonObject vo = CommonParser.parseJson(jSonData, UserJsonObject.class);
     */
    public static <T> T parseJson(String json, Class<T> clazz) throws ParserException {
        if (TextUtils.isEmpty(json)) {
            throw new ParserException("Json data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        // Unlike parse, any class is accepted here. The JSON format is chosen by the method, not
        // by a marker interface.
        return parser.parseJson(json, clazz);
    }

    /**
     * To transfer the string data which in the "XML" format to specified type object
     *
     * @param xml       describes the data in "XML" format
     * @param clazz     describe the type of the object which in the client side,
     * @param <T>       describe the type of the object which in the client side
     * @return          the object of the user defined type
     * <p/>
     * usage:
     * UserObject vo = CommonParser.parseXml(data, UserObject.class);
     */
    public static <T> T parseXml(String xml, Class<T> clazz) throws ParserException {
        if (TextUtils.isEmpty(xml)) {
            throw new ParserException("Xml data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        return parser.parseXML(xml, clazz);
    }

    /**
     * To transfer the string data which in the "JSON" format to ArrayList of specified type object
     * 
     * @param json 		describes the data in "JSON" format
     * @param clazz 	describe the type of the user object which in the client side
     * @param <T>       the object in the <code>ArrayList</code> which in the client side
     * @return          <code>ArrayList</code> of T objects
     * <p/>
     * usage:
     * ArrayList<ObjectA> list = CommonParser.parseJsonList(jsonData, ObjectA.class);
     */
    public static <T> ArrayList<T> parseJsonList(String json, Class<T> clazz) throws ParserException {
        if (TextUtils.isEmpty(json)) {
            throw new ParserException("Json data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        // After trimming, the data must begin with '[' and end with ']'. A JSON object throws even
        // if the object contains an array.
        return parser.parseJsonList(json, clazz);
    }

    /**
     * @deprecated To transfer the string data which in the "JSON" format to specified type object
     */
    @Deprecated
    public static <T> T parseJsonWithType(String json, Type type) throws ParserException {
        // Accepts a Type rather than a Class, so a parameterized type can be requested. The result
        // is cast to T unchecked.
        if (TextUtils.isEmpty(json)) {
            throw new ParserException("Json data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        return parser.parseJsonWithType(json, type);
    }

    /**
     * @deprecated To transfer the string data to xml object
     */
    @Deprecated
    public static <T> T parseXmlWithType(String xml, Type type) throws ParserException {
        if (TextUtils.isEmpty(xml)) {
            throw new ParserException("Xml data is EMPTY !!!");
        }
        Parser parser = Parser.getDefault();
        return parser.parseXMLWithType(xml, type);
    }
    
    /**
     * Top level granularity of object need parsed
     */
    public interface IParsableObject {

    }

    /**
     * Top level granularity of object need parsed in the format JSON
     */
    public interface IJSONObject extends IParsableObject {

    }

    /**
     * Top level granularity of object need parsed in the format XML
     */
    public interface IXMLObject extends IParsableObject {

    }
}
