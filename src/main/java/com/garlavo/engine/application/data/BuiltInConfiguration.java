/*
 * Describes the configuration built into the app: a map of shared parameters, pages keyed by
 * string, and lists of tabs keyed by string, where each tab names pages by id.
 */
package com.garlavo.engine.application.data;

import com.garlavo.engine.application.collection.NLDataResolver;
import com.garlavo.engine.application.collection.NLMutablePrimitive;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface BuiltInConfiguration {
    /**
     * Given one parameter and the configuration's params map, returns its resolved value; Page and
     * Tab accept it in getParam so lookups can use the shared parameters.
     */
    interface ParamsResolver {
        String resolveParam(String param, Map<String, NLMutablePrimitive> params);
    }

    interface Page extends Serializable {
        String getId();

        String getName();

        String getName(NLDataResolver resolver);

        String getClassName();

        String getParam(String param);

        String getParam(String param, ParamsResolver resolver);
    }

    interface Tab extends Serializable {
        String getId();

        String getGroup();

        String getText();

        String getText(NLDataResolver resolver);

        String getStyle();

        List<String> getPages();

        String getDefaultPage();

        String getParam(String param);

        String getParam(String param, ParamsResolver resolver);
    }

    Map<String, NLMutablePrimitive> getParams();

    Map<String, Page> getPages();

    Map<String, List<Tab>> getTabs();
}
