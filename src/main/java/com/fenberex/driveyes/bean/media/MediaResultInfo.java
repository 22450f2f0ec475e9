/*
 * Holds content as a list of maps, each map keying lists of MediaList entries by string.
 */
package com.fenberex.driveyes.bean.media;

import java.util.List;
import java.util.Map;

public class MediaResultInfo {
	private List<Map<String, List<MediaList>>> content;

	public List<Map<String, List<MediaList>>> getContent() {
		return content;
	}

	public void setContent(List<Map<String, List<MediaList>>> content) {
		this.content = content;
	}
}
