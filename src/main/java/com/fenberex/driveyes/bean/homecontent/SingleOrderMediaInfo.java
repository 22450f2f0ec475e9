/*
 * Models a response envelope: ERRORCODE is a status string and RESULT carries the payload. RESULT
 * nests a PhotoMedia, which holds location text and three lists of MediaList entries for photos,
 * videos and voice clips. Unlike the other beans here, none of these classes implements
 * Serializable. The upper-case field names match the getERRORCODE and getRESULT accessors, so
 * name-based binding sees the same names through fields or properties.
 */
package com.fenberex.driveyes.bean.homecontent;

import java.util.List;

public class SingleOrderMediaInfo
{

    /**
     * A plain string; this class defines no success value, so callers do the comparison.
     */
    private String ERRORCODE;
    /**
     * Null until set, so test it before chaining getRESULT().getPhotoMedia().
     */
    private SingleOrderMedia RESULT;    
    
    /**
     * Static, so it can be built without an enclosing SingleOrderMediaInfo, as reflection-based
     * builders need.
     */
    public static class SingleOrderMedia
    {
        private PhotoMedia photoMedia;
        /**
         * Like photoStatus, an int code that nothing here interprets.
         */
        private int reason;
        private int photoStatus;
        
        public void setPhotoMedia(PhotoMedia photoMedia) {
            this.photoMedia = photoMedia;
        }
        public void setReason(int reason) {
            this.reason = reason;
        }
        public void setPhotoStatus(int photoStatus) {
            this.photoStatus = photoStatus;
        }

        public PhotoMedia getPhotoMedia() {
            return photoMedia;
        }
        public int getReason() {
            return reason;
        }
        public int getPhotoStatus() {
            return photoStatus;
        }
        
        /**
         * Also static, so it can be built on its own; location parts are separate strings with no
         * combined form.
         */
        public static class PhotoMedia
        {
            private String cityName;
            private String countyName;
            private String createTime;
            /**
             * No check ties this value to which of the three lists below is filled.
             */
            private int mediaKind;
            private String provinceName;
            private int photoMediaID;
            private String roadName;
            /**
             * All three lists share the MediaList element type, and any of them may be null or
             * empty independently.
             */
            private List<MediaList> photoList;
            private List<MediaList> videoList;
            private List<MediaList> voiceList;
            
            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }
            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
            public void setMediaKind(int mediaKind) {
                this.mediaKind = mediaKind;
            }
            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }
            public void setPhotoMediaID(int photoMediaID) {
                this.photoMediaID = photoMediaID;
            }
            public void setRoadName(String roadName) {
                this.roadName = roadName;
            }
            public void setVoiceList(List<MediaList> voiceList) {
                this.voiceList = voiceList;
            }
            public void setPhotoList(List<MediaList> photoList) {
                this.photoList = photoList;
            }
            public void setVideoList(List<MediaList> videoList) {
                this.videoList = videoList;
            }

            public String getCountyName() {
                return countyName;
            }
            public String getCreateTime() {
                return createTime;
            }
            public String getCityName() {
                return cityName;
            }
            public int getMediaKind() {
                return mediaKind;
            }
            public String getProvinceName() {
                return provinceName;
            }
            public int getPhotoMediaID() {
                return photoMediaID;
            }
            public String getRoadName() {
                return roadName;
            }
            public List<MediaList> getVoiceList() {
                return voiceList;
            }
            public List<MediaList> getPhotoList() {
                return photoList;
            }
            public List<MediaList> getVideoList() {
                return videoList;
            }
            
            /**
             * One media entry, offered as an original and a small variant, each stored as a
             * string.
             */
            public static class MediaList
            {
                /**
                 * Typed as Object, so any value binds; check its runtime type before casting.
                 */
                private Object waterMarkMedia;
                /**
                 * The accessors return these strings verbatim, with no URL or path checks.
                 */
                private String originalMedia;
                private String smallMedia;

                public void setWaterMarkMedia(Object waterMarkMedia) {
                    this.waterMarkMedia = waterMarkMedia;
                }
                public void setOriginalMedia(String originalMedia) {
                    this.originalMedia = originalMedia;
                }
                public void setSmallMedia(String smallMedia) {
                    this.smallMedia = smallMedia;
                }
                
                public Object getWaterMarkMedia() {
                    return waterMarkMedia;
                }
                public String getOriginalMedia() {
                    return originalMedia;
                }
                public String getSmallMedia() {
                    return smallMedia;
                }
            }
        }
    }

    /**
     * The envelope accessors sit after the nested classes but belong to the outer class.
     */
    public void setERRORCODE(String ERRORCODE) {
        this.ERRORCODE = ERRORCODE;
    }
    public void setRESULT(SingleOrderMedia RESULT) {
        this.RESULT = RESULT;
    }

    public String getERRORCODE() {
        return ERRORCODE;
    }
    public SingleOrderMedia getRESULT() {
        return RESULT;
    }
}
