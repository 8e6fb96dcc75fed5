/*
 * Builds a DefaultBuiltInConfiguration from an Android XML resource by walking pull-parser events
 * and filling one configuration object. Start tags open a context and end tags close it; the
 * section, current tab, current page, current group and dropped-page flag decide where each page,
 * tab and param goes. An include tag parses another resource into the same object, starting in the
 * includer's context. The resources, XML id, data factory and both entity factories must be set
 * before parse. Because this parse state lives in fields, an instance can run only one parse at a
 * time.
 */
package com.garlavo.engine.application.data.impl;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.garlavo.engine.application.collection.NLDataFactory;
import com.garlavo.engine.application.collection.NLMutablePrimitive;
import com.garlavo.engine.application.data.BuiltInConfiguration;
import com.garlavo.engine.application.data.BuiltInConfigurationParser;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfiguration.AbstractPage;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfiguration.AbstractPagesFactory;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfiguration.AbstractTab;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfiguration.AbstractTabsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class DefaultBuiltInConfigurationParser implements BuiltInConfigurationParser {
    /**
     * Section codes for the innermost params, pages or tabs element; SECTION_NONE means none is
     * open.
     */
    private static final int SECTION_NONE = 0;
    private static final int SECTION_PARAMS = 1;
    private static final int SECTION_PAGES = 2;
    private static final int SECTION_TABS = 3;

    private int xmlResId;

    private NLDataFactory dataFactory;

    private Resources resources;

    private AbstractTabsFactory tabsFactory;

    private AbstractPagesFactory pagesFactory;

    private int section = SECTION_NONE;

    private AbstractTab currentTab;

    private AbstractPage currentPage;

    private String currentGroup;

    /**
     * True while inside a page under pages that was dropped for lacking an id, so params nested in
     * it are not added to the top-level params.
     */
    private boolean inDroppedPage;

    public DefaultBuiltInConfigurationParser setXml(int resId) {
        this.xmlResId = resId;
        return this;
    }

    public DefaultBuiltInConfigurationParser setResources(Resources resources) {
        this.resources = resources;
        return this;
    }

    public DefaultBuiltInConfigurationParser setDataFactory(NLDataFactory dataFactory) {
        this.dataFactory = dataFactory;
        return this;
    }

    public DefaultBuiltInConfigurationParser setTabsFactory(AbstractTabsFactory tabsFactory) {
        this.tabsFactory = tabsFactory;
        return this;
    }

    public DefaultBuiltInConfigurationParser setPagesFactory(AbstractPagesFactory pagesFactory) {
        this.pagesFactory = pagesFactory;
        return this;
    }

    /**
     * Needs setResources first; otherwise resources.getXml fails with a NullPointerException that
     * is not wrapped.
     */
    @Override
    public DefaultBuiltInConfiguration parse() throws ConfigurationParseException {
        return parseXml(xmlResId, new DefaultBuiltInConfiguration());
    }

    /**
     * Nested include calls pass the same conf, so every file adds to one result; parse state is
     * not cleared on entry, which lets included content inherit the outer section, tab and group.
     */
    private DefaultBuiltInConfiguration parseXml(int resId, final DefaultBuiltInConfiguration conf) throws ConfigurationParseException {
        XmlResourceParser parser = null;
        try {
            parser = resources.getXml(resId);
            if (parser != null) {
                for (int e = parser.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
                    if (e == XmlResourceParser.START_TAG) {
                        String tagName = parser.getName();
                        if ("include".equalsIgnoreCase(tagName)) {
                            parseInclude(parser, conf);
                        } else {
                            handleStartTag(parser, tagName, conf);
                        }
                    } else if (e == XmlResourceParser.END_TAG) {
                        String tagName = parser.getName();
                        // An include end tag has no state to close, so it is skipped.
                        if (!("include".equalsIgnoreCase(tagName))) handleEndTag(tagName);
                    }
                }
            }
        } catch (Resources.NotFoundException | IOException | XmlPullParserException e) {
            throw new ConfigurationParseException(e);
        } finally {
            // Runs for nested calls too, which is why parseInclude saves and restores the state
            // around them.
            reset();
            if (parser != null) parser.close();
        }
        return conf;
    }

    private void handleStartTag(XmlResourceParser parser, String tagName, DefaultBuiltInConfiguration conf) throws ConfigurationParseException {
        if ("params".equalsIgnoreCase(tagName)) {
            section = SECTION_PARAMS;
        } else if ("pages".equalsIgnoreCase(tagName)) {
            section = SECTION_PAGES;
        } else if ("tabs".equalsIgnoreCase(tagName)) {
            // Stores the group attribute before the section switches to tabs, so every tab read
            // afterward picks up that group.
            if (parseTabsGroup(parser)) {
                section = SECTION_TABS;
            }
        } else if ("page".equalsIgnoreCase(tagName)) {
            // Inside a tab, a page element only appends its id to the tab's page list and is not
            // stored in conf.pages. A param nested under it still goes to the tab, because
            // currentPage stays null.
            if (currentTab != null) {
                addTabPage(parser.getIdAttribute(), currentTab);
            } else {
                // A page outside both a tab and the pages section is ignored. A page under pages
                // without a usable id returns null, which sets inDroppedPage.
                if (section == SECTION_PAGES) inDroppedPage = (currentPage = parsePage(parser, conf)) == null;
            }
        } else if ("tab".equalsIgnoreCase(tagName)) {
            if (section == SECTION_TABS) {
                // A tab outside the tabs section is ignored, so params nested in it fall through
                // to the top-level params.
                currentTab = parseTab(parser, conf);
            }
        } else if ("param".equalsIgnoreCase(tagName)) {
            // A param attaches to the innermost open page, then to the tab. Otherwise it goes to
            // the top-level params, but only inside some section and not inside a dropped page.
            if (currentPage != null) {
                currentPage.params = parseParam(parser, currentPage.params);
            } else if (currentTab != null) {
                currentTab.params = parseParam(parser, currentTab.params);
            } else if (section != SECTION_NONE && !inDroppedPage) {
                conf.params = parseParam(parser, conf.params);
            }
        }
    }

    /**
     * Closing tags clear state without checking that they match the opening tag, so an end tag of
     * one kind resets that kind's state whatever is actually open.
     */
    private void handleEndTag(String tagName) {
        if ("params".equalsIgnoreCase(tagName)) {
            section = SECTION_NONE;
        } else if ("pages".equalsIgnoreCase(tagName)) {
            section = SECTION_NONE;
        } else if ("tabs".equalsIgnoreCase(tagName)) {
            section = SECTION_NONE;
            currentGroup = null;
        } else if ("page".equalsIgnoreCase(tagName)) {
            currentPage = null;
            inDroppedPage = false;
        } else if ("tab".equalsIgnoreCase(tagName)) {
            currentTab = null;
        }
    }

    private void reset() {
        section = SECTION_NONE;
        currentTab = null;
        currentPage = null;
        currentGroup = null;
        inDroppedPage = false;
    }

    /**
     * The nested parseXml resets every field in its finally block. Restoring the snapshot keeps,
     * for example, later params after an include inside a tab attached to that tab.
     */
    private void parseInclude(XmlResourceParser parser, DefaultBuiltInConfiguration conf) throws ConfigurationParseException {
        int savedSection = section;
        AbstractTab savedTab = currentTab;
        AbstractPage savedPage = currentPage;
        String savedGroup = currentGroup;
        boolean savedDropped = inDroppedPage;
        // Reads the include's id attribute as a resource reference. When that attribute is missing
        // it is 0, the resource lookup then fails, and the error comes out as
        // ConfigurationParseException.
        parseXml(parser.getIdAttributeResourceValue(0), conf);
        section = savedSection;
        currentTab = savedTab;
        currentPage = savedPage;
        currentGroup = savedGroup;
        inDroppedPage = savedDropped;
    }

    /**
     * When several group attributes appear, the last one wins; a blank one sets the group to null,
     * and with none the group keeps its earlier value.
     */
    private boolean parseTabsGroup(XmlResourceParser p) {
        for (int i = 0, l = p.getAttributeCount(); i < l; i++) {
            if ("group".equalsIgnoreCase(p.getAttributeName(i))) {
                currentGroup = readAttribute(p, i);
            }
        }
        return true;
    }

    private AbstractPage parsePage(XmlResourceParser p, DefaultBuiltInConfiguration conf) {
        AbstractPage page = pagesFactory.newInstance();
        for (int i = 0, l = p.getAttributeCount(); i < l; i++) {
            String attrName = p.getAttributeName(i);
            if ("id".equalsIgnoreCase(attrName)) page.id = readAttribute(p, i);
            else if ("name".equalsIgnoreCase(attrName)) page.name = readPrimitive(p, i, false);
            else if ("className".equalsIgnoreCase(attrName)) page.className = readAttribute(p, i);
        }
        // readAttribute already trims, so this mainly rejects a missing id. A page whose id
        // repeats an earlier one replaces it in the map.
        if (page.id == null || (page.id = page.id.trim()).length() == 0) page = null;
        else {
            if (conf.pages == null) conf.pages = new HashMap<>();
            conf.pages.put(page.id, page);
        }
        return page;
    }

    /**
     * Every tab is added under the current group, even one without an id, and a tab with no group
     * is stored under a null key. For pages=" home, news,,more" the tab gets pages [home, news,
     * more] with defaultPage home, and page elements nested in the tab then add more ids after
     * these.
     */
    private AbstractTab parseTab(XmlResourceParser p, DefaultBuiltInConfiguration conf) {
        AbstractTab tab = tabsFactory.newInstance();
        tab.group = currentGroup;
        for (int i = 0, l = p.getAttributeCount(); i < l; i++) {
            String attrName = p.getAttributeName(i);
            if ("id".equalsIgnoreCase(attrName)) tab.id = readAttribute(p, i);
            else if ("text".equalsIgnoreCase(attrName)) tab.text = readPrimitive(p, i, false);
            else if ("style".equalsIgnoreCase(attrName)) tab.style = readAttribute(p, i);
            else if ("pages".equalsIgnoreCase(attrName)) {
                String value = readAttribute(p, i);
                if (value != null) {
                    String[] ids = value.split(",");
                    for (String id : ids) addTabPage(id, tab);
                }
            }
        }
        List<BuiltInConfiguration.Tab> tabs = null;
        // A freshly created map is empty, so the group lookup is skipped.
        if (conf.tabs == null) conf.tabs = new HashMap<>();
        else tabs = conf.tabs.get(currentGroup);
        if (tabs == null) {
            tabs = new ArrayList<>();
            conf.tabs.put(currentGroup, tabs);
        }
        tabs.add(tab);
        return tab;
    }

    /**
     * Returns the map so callers can store it when it is created lazily. A param missing its key,
     * or whose key is blank, is skipped, and a repeated key overwrites the earlier value.
     */
    private Map<String, NLMutablePrimitive> parseParam(XmlResourceParser p, Map<String, NLMutablePrimitive> params) {
        String name = null;
        NLMutablePrimitive value = null;
        for (int i = 0, l = p.getAttributeCount(); i < l; i++) {
            String attrName = p.getAttributeName(i);
            if ("key".equalsIgnoreCase(attrName)) name = readAttribute(p, i);
            else if ("value".equalsIgnoreCase(attrName)) value = readPrimitive(p, i, true);
        }
        // value is null only when the value attribute is absent; a blank value still yields a
        // primitive, because readPrimitive is called with canEmpty true.
        if (name != null && value != null) {
            if (params == null) params = new HashMap<>();
            params.put(name, value);
        }
        return params;
    }

    private void addTabPage(String id, AbstractTab tab) {
        if (id != null) {
            id = id.trim();
            if (id.length() > 0) {
                // The first id added becomes the default page, and later ids do not replace it.
                if (tab.defaultPage == null) tab.defaultPage = id;
                if (tab.pages == null) tab.pages = new ArrayList<>();
                tab.pages.add(id);
            }
        }
    }

    private NLMutablePrimitive readPrimitive(XmlResourceParser p, int i, boolean canEmpty) {
        String str = readAttribute(p, i);
        // With canEmpty set, a missing or blank attribute still produces a primitive built from
        // null; without it, the result is null.
        return !canEmpty && str == null ? null : dataFactory.newPrimitive(str);
    }

    private static String readAttribute(XmlResourceParser p, int i) {
        String text = p.getAttributeValue(i);
        if (text != null) text = text.trim();
        // Whitespace-only and empty values collapse to null, the same as a missing attribute.
        return text == null || text.length() == 0 ? null : text;
    }
}
