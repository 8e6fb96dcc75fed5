package com.garlavo.media.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad cue list that timed ID3 frames carry is found and parsed into the plist types the player
 * reads (ad-list entries with their cueType).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PListUtilTest {

    @Test
    public void readsTheCueListOutOfAnId3Frame() {
        String frame = "ID3\u0004PRIV<?xml version=\"1.0\"?><plist version=\"1.0\"><dict>"
                + "<key>ad-list</key><array>"
                + "<dict><key>cueType</key><string>PreStart</string><key>duration</key><real>30.0</real></dict>"
                + "<dict><key>cueType</key><string>PostStop</string><key>final</key><true/></dict>"
                + "</array></dict></plist>\u0000\u0000";

        PListData data = PListUtil.parse(PListUtil.filterPListData(frame));

        Dict root = (Dict) data.getpList().getRootElement();
        Array cues = (Array) root.getConfigMap().get("ad-list");
        StringBuilder seen = new StringBuilder();
        for (PListObject cue : cues) {
            Dict dict = (Dict) cue;
            seen.append(((com.longevitysoft.android.xml.plist.domain.String) dict.getConfigMap().get("cueType")).getValue())
                    .append(' ');
        }
        assertEquals("PreStart PostStop ", seen.toString());
        Dict last = null;
        for (PListObject cue : cues) {
            last = (Dict) cue;
        }
        assertEquals("true", ((com.longevitysoft.android.xml.plist.domain.String) last.getConfigMap().get("final")).getValue());
        assertNull(PListUtil.filterPListData("ID3 frame without a plist"));
        assertNull(PListUtil.parse("<plist><dict><key>x</key>"));
    }
}
