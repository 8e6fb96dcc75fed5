/*
 * Turns JSON or XML text into Java objects by looking up a TypeAdapter for the target type and
 * running it over a root Reader. A Parser copies the lists from its ParserConfig and then appends
 * built-in adapter factories, one exclusion strategy and instance adapters. Because of that order,
 * user-supplied entries are tried before the built-ins. The inner ParserStrategy exposes these
 * lists to the adapters as field skipping, object creation and adapter lookup. A shared default
 * parser is built once with an empty config.
 */
package com.garlavo.common.parser;

import android.text.TextUtils;

import com.garlavo.common.parser.adapter.instance.InstanceAdapter;
import com.garlavo.common.parser.adapter.instance.impl.ListInstanceAdapter;
import com.garlavo.common.parser.adapter.instance.impl.MapInstanceAdapter;
import com.garlavo.common.parser.adapter.instance.impl.ReflectiveInstanceAdapter;
import com.garlavo.common.parser.adapter.instance.impl.SetInstanceAdapter;
import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.ListAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.factory.AdapterFactoryHelper;
import com.garlavo.common.parser.factory.ReflectiveAdapterFactory;
import com.garlavo.common.parser.factory.TypeAdapterFactory;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.reader.impl.JsonReader;
import com.garlavo.common.parser.reader.impl.XmlReader;
import com.garlavo.common.parser.strategy.DefaultExclusionStrategy;
import com.garlavo.common.parser.strategy.ExclusionStrategy;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Parser implements IParse {

    public static final String PARSER_LOGGER_TAG = "NLCommonParser";
    public static Logger sParserLogger = null;
    private static final ExclusionStrategy defaultExclusionStrategy;
    private static Parser defaultParser = null;

    static {
        defaultExclusionStrategy = new DefaultExclusionStrategy();
        defaultParser = new Parser(new ParserConfig());
    }

    private final List<TypeAdapterFactory> typeAdapterFactories;
    private final List<ExclusionStrategy> exclusionStrategies;
    private final List<InstanceAdapter> instanceAdapters;
    private final String dateFormatPattern;
    private final String dateFormatTimeZone;
    private final ReflectiveAdapterFactory reflectiveAdapterFactory;
    /**
     * Created before the constructor body runs, and it reads the instance lists at call time, so
     * it can be handed to ReflectiveAdapterFactory in the constructor.
     */
    private final ParserStrategy parserStrategy = new ParserStrategy() {

        @Override
        public boolean skip(final Field field) {
            if (field != null) {
                // A field is skipped as soon as any strategy rejects it; the built-in default
                // strategy is checked last.
                for (ExclusionStrategy exclusionStrategy : exclusionStrategies) {
                    if (exclusionStrategy.skip(field)) {
                        getLogger().info("skipped field -> field:{}", field);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public Object getInstance(final Type type, final String key) throws ParserException {
            Object instance;
            // The first adapter that matches the type and returns a non-null object wins; a
            // matching adapter that returns null lets the search go on.
            for (InstanceAdapter instanceAdapter : instanceAdapters) {
                if (instanceAdapter.match(type)) {
                    instance = instanceAdapter.newInstance(type, key);
                } else {
                    instance = null;
                }
                if (instance != null) {
                    return instance;
                }
            }

            // Failed to get Instance
            getLogger().warn("Can not find the Instance Creator for the type \"{}\".", type);
            // Returns null when nothing can create the type, leaving the adapter to handle the
            // missing instance.
            return null;
        }

        @Override
        public TypeAdapter getTypeAdapter(final Type type) throws ParserException {
            TypeAdapter typeAdapter;
            for (TypeAdapterFactory factory : typeAdapterFactories) {
                // Factories return null for types they do not handle, so the first non-null
                // adapter is used.
                typeAdapter = factory.create(type);
                if (typeAdapter != null) {
                    return typeAdapter;
                }
            }

            // Failed to build the type adapter
            getLogger().warn("Can not find the Type Adapter for the type \"{}\".", type);
            return null;
        }
    };

    public static Logger getLogger() {
        // The logger is created on first use and kept in the public static field, which callers
        // may also replace.
        if (sParserLogger == null) {
            sParserLogger = LoggerFactory.getLogger(PARSER_LOGGER_TAG);
        }
        return sParserLogger;
    }

    public static Parser getDefault() {
        return defaultParser;
    }

    public static class ParserConfig implements Serializable {

        /**
         * These defaults reach AdapterFactoryHelper through the Parser, which uses them when
         * building the date adapter.
         */
        public static final String S_DATE_FORMAT_DEFAULT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        public static final String S_DATE_FORMAT_DEFAULT_TIMEZONE_ID = "US/Eastern";

        private List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>();
        private List<ExclusionStrategy> exclusionStrategies = new ArrayList<ExclusionStrategy>();
        private List<InstanceAdapter> instanceCreators = new ArrayList<InstanceAdapter>();

        private String dateFormatPattern = S_DATE_FORMAT_DEFAULT_PATTERN;
        private String dateFormatTimeZone = S_DATE_FORMAT_DEFAULT_TIMEZONE_ID;

        /**
         * The live list is returned; the Parser constructor copies it, so later changes to the
         * config do not affect parsers already built.
         */
        public List<TypeAdapterFactory> getTypeAdapterFactories() {
            return typeAdapterFactories;
        }

        public List<ExclusionStrategy> getExclusionStrategies() {
            return exclusionStrategies;
        }

        public String getDateFormatPattern() {
            return dateFormatPattern;
        }

        public String getDateFormatTimeZone() {
            return dateFormatTimeZone;
        }

        public List<InstanceAdapter> getInstanceCreators() {
            return instanceCreators;
        }

        public void setDateFormatPattern(final String dateFormatPattern) {
            this.dateFormatPattern = dateFormatPattern;
        }

        public void setDateFormatTimeZone(final String dateFormatTimeZone) {
            this.dateFormatTimeZone = dateFormatTimeZone;
        }

        /**
         * With a null adapter or a null types array, nothing is registered.
         */
        public void addTypeAdapter(final TypeAdapter adapter, final Type... types) {
            if (adapter == null || types == null) {
                return;
            }

            final TypeAdapterFactory factory = new TypeAdapterFactory() {
                @Override
                public TypeAdapter create(final Type type) throws ParserException {
                    if (type == null) {
                        return null;
                    }
                    for (Type type1 : types) {
                        // Types are compared by identity: registering Date.class matches a request
                        // for Date.class but not one for a subclass of Date.
                        if (type == type1) {
                            return adapter;
                        }
                    }
                    return null;
                }
            };

            addTypeAdapterFactory(factory);
        }

        public void addTypeAdapterFactory(final TypeAdapterFactory factory) {
            typeAdapterFactories.add(factory);
        }

        public void addExclusionStrategy(final ExclusionStrategy exclusionStrategy) {
            exclusionStrategies.add(exclusionStrategy);
        }

        public void addInstanceCreator(final InstanceAdapter instanceCreator) {
            instanceCreators.add(instanceCreator);
        }

        @Override
        public String toString() {
            return "ParserConfig{" +
                    "typeAdapterFactories=" + typeAdapterFactories +
                    ", exclusionStrategies=" + exclusionStrategies +
                    ", instanceCreators=" + instanceCreators +
                    ", dateFormatPattern='" + dateFormatPattern + '\'' +
                    ", dateFormatTimeZone='" + dateFormatTimeZone + '\'' +
                    '}';
        }
    }

    @Deprecated
    public static class ParserBuilder {
        private final ParserConfig config = new ParserConfig();

        @Deprecated
        public static Parser createDefault() {
            // Returns a fresh parser, not the shared instance from getDefault.
            return new Parser(new ParserConfig());
        }

        public ParserBuilder addTypeAdapterFactory(final TypeAdapterFactory factory) {
            this.config.addTypeAdapterFactory(factory);
            return this;
        }

        public ParserBuilder addTypeAdapter(final TypeAdapter adapter, final Type... types) {
            if (adapter == null || types == null) {
                return this;
            }

            final TypeAdapterFactory factory = new TypeAdapterFactory() {
                @Override
                public TypeAdapter create(final Type type) throws ParserException {
                    if (type == null) {
                        return null;
                    }
                    for (Type atype : types) {
                        if (type == atype) {
                            return adapter;
                        }
                    }
                    return null;
                }
            };
            return addTypeAdapterFactory(factory);
        }

        public ParserBuilder addExclusionStrategy(final ExclusionStrategy exclusionStrategy) {
            this.config.addExclusionStrategy(exclusionStrategy);
            return this;
        }

        public ParserBuilder setDateFormatPattern(final String pattern) {
            this.config.setDateFormatPattern(pattern);
            return this;
        }

        public ParserBuilder setDateFormatTimeZone(final String dateFormatTimeZone) {
            this.config.setDateFormatTimeZone(dateFormatTimeZone);
            return this;
        }

        public ParserBuilder addInstanceCreator(final InstanceAdapter instanceCreator) {
            this.config.addInstanceCreator(instanceCreator);
            return this;
        }

        public ParserConfig getParserConfig() {
            return this.config;
        }

        public Parser create() {
            return new Parser(this.config);
        }
    }

    public Parser(final Parser.ParserConfig config) {
        // A config's toString lists all of its factories, strategies and date settings, so this
        // log line records the full setup.
        this.getLogger().info("[V3.0.2]create parser instance -> config:{}", config);
        // Copying the lists keeps the parser's own defaults, added later in setDefault, out of the
        // caller's config.
        this.typeAdapterFactories = new ArrayList<TypeAdapterFactory>(config.getTypeAdapterFactories());
        this.exclusionStrategies = new ArrayList<ExclusionStrategy>(config.getExclusionStrategies());
        this.instanceAdapters = new ArrayList<InstanceAdapter>(config.getInstanceCreators());
        this.dateFormatPattern = config.getDateFormatPattern();
        this.dateFormatTimeZone = config.getDateFormatTimeZone();
        this.reflectiveAdapterFactory = new ReflectiveAdapterFactory(this.parserStrategy);

        // Runs after the user entries are copied, so the built-ins are appended behind them and
        // act only as fallbacks.
        setDefault();
    }

    protected void setDefault() {
        // TypeAdapterFactory
        final AdapterFactoryHelper factoryHelper = new AdapterFactoryHelper(this.parserStrategy,
                this.dateFormatPattern, this.dateFormatTimeZone);
        // Order matters because the first factory to return an adapter wins: scalar, date and enum
        // types are tried first, then collections, maps and arrays.
        this.typeAdapterFactories.add(factoryHelper.factoryByte());
        this.typeAdapterFactories.add(factoryHelper.factoryShort());
        this.typeAdapterFactories.add(factoryHelper.factoryInteger());
        this.typeAdapterFactories.add(factoryHelper.factoryLong());
        this.typeAdapterFactories.add(factoryHelper.factoryFloat());
        this.typeAdapterFactories.add(factoryHelper.factoryDouble());
        this.typeAdapterFactories.add(factoryHelper.factoryBoolean());
        this.typeAdapterFactories.add(factoryHelper.factoryCharacter());
        this.typeAdapterFactories.add(factoryHelper.factoryString());
        this.typeAdapterFactories.add(factoryHelper.factoryDate());
        this.typeAdapterFactories.add(factoryHelper.factoryEnum());
        this.typeAdapterFactories.add(factoryHelper.factoryList());
        this.typeAdapterFactories.add(factoryHelper.factorySet());
        this.typeAdapterFactories.add(factoryHelper.factoryMap());
        this.typeAdapterFactories.add(factoryHelper.factoryArray());
        // The reflective factory comes last, as the catch-all for types none of the specific
        // factories accept.
        this.typeAdapterFactories.add(this.reflectiveAdapterFactory);

        // ExclusionStrategy
        this.exclusionStrategies.add(defaultExclusionStrategy);

        // InstanceCreator
        this.instanceAdapters.add(new ListInstanceAdapter());
        // ReflectiveInstanceAdapter comes last, after the set and map adapters, as the general
        // fallback.
        this.instanceAdapters.add(new SetInstanceAdapter());
        this.instanceAdapters.add(new MapInstanceAdapter());
        this.instanceAdapters.add(new ReflectiveInstanceAdapter());
    }

    @Override
    public <T extends CommonParser.IParsableObject> T parse(String data, final Class<T> clazz) throws ParserException {
        T dataObject = null;
        // The user Object need to be parsed MUST implement the interface IJSONObject or IXMLObject
        if (CommonParser.IJSONObject.class.isAssignableFrom(clazz)) {
            getLogger().info("parse json-> clazz:{}, data:{}", clazz, data);
            dataObject = this.parseJson(data, clazz);
        } else if (CommonParser.IXMLObject.class.isAssignableFrom(clazz)) {
            getLogger().info("parse xml-> clazz:{}, data:{}", clazz, data);
            dataObject = this.parseXML(data, clazz);
        } else {
            throw new ParserException("An error occurs during parsing the type \"" + clazz
                    + "\",  this type MUST an implementer of interface \"IXMLObject or IJSONObject\".");
        }
        return dataObject;
    }

    @Override
    public <T> T parseJson(String data, final Class<T> clazz) throws ParserException {
        return this.parseJson(data, (Type) clazz);
    }

    @Override
    public <T> T parseXML(String data, final Class<T> clazz) throws ParserException {
        return this.parseXML(data, (Type) clazz);
    }

    @Deprecated
    public <T> T parseXMLWithType(String data, Type type) throws ParserException {
        return this.parseXML(data, type);
    }

    @Deprecated
    public <T> T parseJsonWithType(String data, Type type) throws ParserException {
        return this.parseJson(data, type);
    }

    protected <T> T parseXML(final String xml, final Type type) throws ParserException {
        // With no adapter for the type, the method throws instead of returning null.
        final TypeAdapter typeAdapter = this.getTypeAdapter(type);
        if (typeAdapter == null) {
            // if can't find the type Adapter, cast an exception
            throw new ParserException("An error occurs during parsing the type \"" + type
                    + "\",  can not find out the TypeAdapter for this type");
        } else {
            // The root Node has only a type, so no key or annotations take part at the top level.
            return (T) typeAdapter.parse(getXmlRootReader(xml), new Node(type));
        }
    }

    protected <T> T parseJson(final String json, final Type type) throws ParserException {

        final TypeAdapter typeAdapter = this.getTypeAdapter(type);
        if (typeAdapter == null) {
            // if can't find the type Adapter, cast an exception
            throw new ParserException("An error occurs during parsing the type \"" + type
                    + "\",  can not find out the TypeAdapter for this type");
        } else {
            return (T) typeAdapter.parse(getJsonRootReader(json), new Node(type));
        }

    }

    public <T> ArrayList<T> parseJsonList(String json, final Class<T> clazz) throws ParserException {
        return this.parseJsonList(json, (Type) clazz);
    }

    protected <T> ArrayList<T> parseJsonList(final String json, final Type type) throws ParserException {
        if (TextUtils.isEmpty(json)) {
            throw new ParserException("Json data is EMPTY !!!");
        }
        final String trimmed = json.trim();
        // The check uses the trimmed text, but the original string goes to the reader; "  [1,2] "
        // passes, while "{...}" throws.
        if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
            ListAdapter listAdapter = new ListAdapter(this.parserStrategy);
            // The list adapter is called directly with the element type as the last argument, so
            // each array entry is parsed as that class.
            return (ArrayList<T>) listAdapter.parse(getJsonRootReader(json), new Node(ArrayList.class), null, type);
        } else {
            throw new ParserException("Json data is NOT Array !!!");
        }
    }

    public TypeAdapter getTypeAdapter(Type type) throws ParserException {
        TypeAdapter typeAdapter;
        // This uses the same lookup order as the strategy's getTypeAdapter, but returns null
        // without logging a warning.
        for (TypeAdapterFactory factory : this.typeAdapterFactories) {
            typeAdapter = factory.create(type);
            if (typeAdapter != null) {
                return typeAdapter;
            }
        }
        return null;
    }

    public Reader getJsonRootReader(String json) throws ParserException {
        return JsonReader.getRootReader(json);
    }

    public Reader getXmlRootReader(String xml) throws ParserException {
        return XmlReader.getRootReader(xml);
    }

    public ParserStrategy getParserStrategy() {
        return this.parserStrategy;
    }
}
