/*
 * Shared base for factories: keeps the ParserStrategy given at construction and exposes it so
 * subclasses pass it to each adapter they create.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.strategy.ParserStrategy;

public abstract class BaseAdapterFactory implements TypeAdapterFactory {

    private final ParserStrategy parserStrategy;

    public BaseAdapterFactory(ParserStrategy parserStrategy) {
        this.parserStrategy = parserStrategy;
    }

    protected ParserStrategy getParserStrategy() {
        return parserStrategy;
    }
}
