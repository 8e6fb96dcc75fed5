/*
 * Builds image URLs from configured templates. Each public method picks a configuration key, fills
 * named parameters through NLParams and asks NLConfigurations.getUrl for the result. It returns
 * null when the image name or id is empty. When no device name is supplied, the configured
 * deviceName parameter is used instead.
 */
package com.garlavo.engine.ui.util;

import android.text.TextUtils;

import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations.NLParams;

public class NLImages {

	public static String getProgramImageUrl(String imgName, String imgSize) {

		return getProgramImageUrl(imgName,imgSize, NLConfigurations.getParam("deviceName"));
	}

	public static String getProgramImageUrl(String imgName, String imgSize,String deviceName) {

		return getProgramImageUrl("nl.image.path.program", imgName, imgSize,  deviceName);
	}

	public static String getEventGameImageUrl(String imgName, String imgSize) {

		return getEventGameImageUrl(imgName,imgSize, NLConfigurations.getParam("deviceName"));
	}

	public static String getEventGameImageUrl(String imgName, String imgSize,String deviceName) {

		// Event-game images use the program builder and differ only in the configuration key
		// passed as its first argument.
		return getProgramImageUrl("nl.image.path.eventgame", imgName, imgSize,  deviceName);
	}

    /**
     * imgUrl is a configuration key, not a URL. The extension comes from the original name, before
     * the configured path pattern is stripped from it.
     */
    public static String getProgramImageUrl(String imgUrl, String imgName,String imgSize,String deviceName) {
        String retVal = null;
        if (!TextUtils.isEmpty(imgName)) {
            if(TextUtils.isEmpty(deviceName))
            {
                deviceName=NLConfigurations.getParam("deviceName");
            }
            retVal = NLConfigurations.getUrl(imgUrl,
                    NLParams.put("imgName", stripPathRegex(imgName)).put("deviceName", deviceName).put("imgSize", imgSize).put("imgSuffix",
                            getFileExtension(imgName)));
        }
        return retVal;
    }

	private static String getFileExtension(String imageName) {
		String retVal;
		// For example, "poster.png" splits into two parts and gives "png". "poster" and "poster."
		// each leave one part once trailing empty strings are dropped, so both fall back to "jpg".
		String[] extensions =imageName.split("\\.");
		if (extensions.length > 1) {
			retVal=extensions[extensions.length - 1];
		} else {
			retVal="jpg";
		}
		return retVal;
	}


	private static String stripPathRegex(String imageName) {
		String imagePath = imageName;
		// The pattern is always read from the program image entry, whichever builder calls this
		// method.
		String regex = NLConfigurations.getParam("nl.image.path.program", "regex");
		if (!TextUtils.isEmpty(regex)) {
			imagePath = imageName.replaceAll(regex, "");
		}
		return imagePath;
	}

	public static String getDLImageUrl(String url) {
		String retVal = null;
		if (!TextUtils.isEmpty(url)) {
			retVal = NLConfigurations.getUrl("nl.image.path.dl",NLParams.put("id", url));
		}
		return retVal;
	}

	public static String getCategoryImageUrl(String imageId, String options,String deviceName) {
		String retVal = null;
		if (!TextUtils.isEmpty(imageId)) {
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = NLConfigurations.getParam("deviceName");
            }
			retVal = NLConfigurations.getUrl("nl.image.path.category",NLParams.put("cid",imageId).put("deviceName",deviceName).put("imgSize",options));
		}
		return retVal;
	}


}
