// Stand-ins for what the club backend would call or command: the SMS gateway, which "sends" a verification code by
// printing it, and the dash-cams, which answer a shot order or an appointment point after a short delay with a photo
// (or the video) of their placeholder media, taken at their place or at the point.
package club.server;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

final class StandIns {

	private static final ScheduledExecutorService CAMS = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "club-dashcams");
		t.setDaemon(true);
		return t;
	});

	static void sms(String mobile, String code) {
		System.out.println("SMS to " + mobile + ": " + code);
	}

	// answers null when the device is offline by then
	static void shoot(JSONObject device, int kind, JSONObject at, Consumer<JSONObject> answer) {
		CAMS.schedule(() -> {
			synchronized (Club.class) {
				JSONObject shot = null;
				if (Club.online(device)) {
					shot = Club.o("imei", device.get("imei"), "mediaKind", kind, "photo", device.get("photo"), "video", device.get("video"),
							"thumb", device.get("thumb"));
					if (at != null) {
						Club.place(shot, at);
					}
					Club.place(shot, device);
				}
				answer.accept(shot);
			}
		}, 3, TimeUnit.SECONDS);
	}
}
