/*
 * Common root for the type adapters. It holds the strategy used to look up other adapters and to
 * create instances. The final parse resolves the key and reader, including any @AutoFill
 * redirection, and then calls the subclass's three-argument parse.
 */
package com.garlavo.common.parser.adapter.parser;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public abstract class BaseTypeAdapter<T> implements TypeAdapter<T> {
    /**
     * May be null, and then getInstance and getTypeAdapter return null and skip returns false.
     */
    protected final ParserStrategy mParserStrategy;

    public BaseTypeAdapter(ParserStrategy parserStrategy){
        mParserStrategy = parserStrategy;
    }

    @Deprecated
    public Object newInstance(Type type, String data) throws ParserException{
       return getInstance(type, data);
    }

    /**
     * Instance creation is delegated entirely to the strategy, so the concrete class returned
     * depends on that strategy.
     */
    public Object getInstance(Type type, String data) throws ParserException{
        return mParserStrategy == null?null:mParserStrategy.getInstance(type, data);
    }

    public TypeAdapter getTypeAdapter(Type type) throws ParserException{
        return mParserStrategy == null?null:mParserStrategy.getTypeAdapter(type);
    }

    public boolean skip(Field field){
        return mParserStrategy!=null && mParserStrategy.skip(field);
    }

    @Override
    public final T parse(Reader reader, Node node) throws ParserException{
        if (reader != null){
            String key = node.key();
            AutoFill autoFill = node.getAnnotation(AutoFill.class);
            if (autoFill != null){
                String []path = autoFill.path();
                // An empty path array is normalized to null before the reader lookup.
                if (path != null && path.length <= 0){
                    path = null;
                }
                key = autoFill.key();
                // A null or empty @AutoFill key falls back to the node's own key.
                if (key == null || key.isEmpty()){
                    key = node.key();
                }
                // Repositions the reader along the @AutoFill path. If no reader exists there, the
                // node parses to null.
                reader = reader.getReader(reader, path);
                if (reader == null){
                    return null;
                }
            }
            return parse(reader, node, key);
        }
        return null;
    }

    protected abstract T parse(Reader reader, Node node, String key) throws ParserException;
}
