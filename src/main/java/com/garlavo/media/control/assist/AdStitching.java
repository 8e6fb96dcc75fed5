/*
 * Pairs a media URL with a tracking URL. The package-private constructor and field leave the
 * nested AdStitchingUtil as the way to build an instance and read the tracking URL from outside
 * the package.
 */
package com.garlavo.media.control.assist;

public class AdStitching {
    private String url;
    String trackUrl;

    AdStitching(String url, String trackUrl){
        this.url = url;
        this.trackUrl = trackUrl;
    }

    public String getUrl() {
        return url;
    }

    public static class AdStitchingUtil{
        public static String getTrackUrl(AdStitching adStitching){
            return adStitching.trackUrl;
        }

        public static AdStitching createAdStitching(String url, String trackUrl){
            return new AdStitching(url, trackUrl);
        }
    }
}
