package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.spi.LoggerFactoryBinder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Binds slf4j's LoggerFactory to NLslfLog: slf4j-api 1.7 looks this class up by name, so every
 * LoggerFactory.getLogger in the app gives an NLslfLog (one per name).
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

    /** The slf4j-api version this binding is written against. */
    public static String REQUESTED_API_VERSION = "1.6.99";

    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final ILoggerFactory loggerFactory = new ILoggerFactory() {
        private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

        @Override
        public Logger getLogger(String name) {
            Logger logger = loggers.get(name);
            if (logger == null) {
                Logger created = new NLslfLog(name);
                logger = loggers.putIfAbsent(name, created);
                if (logger == null) {
                    logger = created;
                }
            }
            return logger;
        }
    };

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    private StaticLoggerBinder() {
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return NLslfLog.class.getName();
    }
}
