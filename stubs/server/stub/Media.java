// Part of the stand-in for the app's API server: the files host. The images, audio and upgrade
// packages it hands out are generated here from their names; nothing is fetched from anywhere.
package stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

class Media {

	static void register(StubServer s) {
		// img/<anything>.png or .jpg: a small image of one colour, taken from the name.
		s.get("img/*", new StubServer.Route() {
			public Object handle(Request r) throws Exception {
				String name = r.param("*");
				boolean jpg = name.endsWith(".jpg") || name.endsWith(".jpeg");
				BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
				int rgb = 0x404040 | name.hashCode() & 0xffffff;
				for (int i = 0; i < 96 * 96; i++)
					img.setRGB(i % 96, i / 96, rgb);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, jpg ? "jpg" : "png", out);
				return new StubServer.Reply(jpg ? "image/jpeg" : "image/png", out.toByteArray());
			}
		});
		// audio/<trackId>.mp3: 150 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 61 KB).
		s.get("audio/*", new StubServer.Route() {
			public Object handle(Request r) {
				byte[] mp3 = new byte[150 * 417];
				for (int i = 0; i < mp3.length; i += 417) {
					mp3[i] = (byte) 0xFF;
					mp3[i + 1] = (byte) 0xFB;
					mp3[i + 2] = (byte) 0x90;
					mp3[i + 3] = (byte) 0x44;
				}
				return new StubServer.Reply("audio/mpeg", mp3);
			}
		});
		// apk/<name>.apk: 256 KB of bytes drawn from the name.
		s.get("apk/*", new StubServer.Route() {
			public Object handle(Request r) {
				byte[] apk = new byte[256 * 1024];
				new Random(r.param("*").hashCode()).nextBytes(apk);
				StubServer.Reply reply = new StubServer.Reply("application/vnd.android.package-archive", apk);
				reply.headers.put("Content-Disposition", "attachment; filename=\"" + r.param("*") + "\"");
				return reply;
			}
		});
	}
}
