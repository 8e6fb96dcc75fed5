/*
 * Walks a path of keys down from a root reader, returning the root itself for a null path and null
 * as soon as the root or any step is missing.
 */
package com.garlavo.common.parser.reader;

public abstract class BaseReader implements Reader {

    @Override
    public Reader getReader(Reader root, String[] pathList) {
        Reader readerResult = null;
        if (root != null) {
            readerResult = root;
            if (pathList != null) {
                for (String path : pathList) {
                    readerResult = readerResult.getReader(path);
                    if (readerResult == null) {
                        break;
                    }
                }
            }
        }
        return readerResult;
    }

}
