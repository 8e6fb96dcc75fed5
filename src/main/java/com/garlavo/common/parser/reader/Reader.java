package com.garlavo.common.parser.reader;

import java.util.List;
import java.util.Map;

/**
 * A position in a parsed document (JSON or XML). A null key addresses the current position itself.
 */
public interface Reader {

    Reader getReader(String key);

    Reader getReader(Reader root, String[] pathList);

    List<Reader> getReaders(String key);

    String getString(String key);

    Map<String, Reader> getReadersMap(String key);
}
