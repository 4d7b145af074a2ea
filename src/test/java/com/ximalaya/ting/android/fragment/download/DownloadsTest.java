/*
 * Checks sound downloads end to end, either from an album row or for a whole album. Files land
 * under the download folder, named by the MD5 of their URL, and the app records a row for each in
 * its t_download table. Tests reach an album through AlbumFragmentTest's helpers, compare the
 * saved file with the bytes the stub server serves, and read the table through table.
 * StubServer.stall holds downloads whose path matches its argument, so a test can pause a
 * transfer, drop the network or view the unfinished list mid-download. stall(null) releases them,
 * and tearDown always calls it. Tests that change StorageUtils statics restore them in finally,
 * because the statics outlive the test.
 */
package com.ximalaya.ting.android.fragment.download;

import static com.ximalaya.ting.android.fragment.album.AlbumFragmentTest.last;
import static com.ximalaya.ting.android.fragment.album.AlbumFragmentTest.openSubscribed;
import static com.ximalaya.ting.android.fragment.album.AlbumFragmentTest.tapAndSettle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.PlayerSettings;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.fragment.album.AlbumFragmentTest;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {
	/**
	 * The URL of sound 301's file on the stub server; file(SOUND) is where the app stores it.
	 */
	private static final String SOUND = Store.url("fdfs", "audio/64/301.mp3");
	private final Phone phone = new Phone();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		AlbumFragmentTest.freshApp();
	}

	/** Downloads still running end before the next test's app starts. */
	@After
	public void tearDown() {
		StubServer.stall(null);
		phone.settle();
	}

	private static File file(String url) {
		// The app names each download by the MD5 of its URL, inside the current download folder,
		// which the second-card test moves.
		return new File(PlayerSettings.downloadDir, ToolUtil.md5(url));
	}

	/**
	 * Fetches the file directly from the stub server, one byte at a time, to use as the expected
	 * content.
	 */
	private static byte[] serverBytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;)
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	/** The track ids in the app's t_download with their status, "301:4". */
	private List<String> table() {
		// Rows come ordered by track id, so each test compares against one fixed string; in the
		// tests below a finished download reads 4 and a paused or stopped one reads 2.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(phone.app.getDatabasePath("ting.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT track_id, status FROM t_download ORDER BY track_id", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getLong(0) + ":" + c.getInt(1));
		c.close();
		db.close();
		return rows;
	}

	/** 陈默 downloads 灯塔看守人 from its album's row. */
	private void downloadFromTheAlbum() {
		openSubscribed(phone, "夜读故事");
		tapAndSettle(phone, "下载");
	}

	private void openUnfinished() {
		tapAndSettle(phone, "tab_b");
		// This is called while downloads are stalled, and it waits a fixed second after the tab
		// tap instead of settling.
		phone.tap("下载中");
		phone.waitSeconds(1);
	}

	@Test
	public void aSoundDownloadsIntoItsFileAndIsRefusedASecondTime() throws Exception {
		downloadFromTheAlbum();
		assertTrue(phone.screen().contains("已下载"));
		last("mobile/download/1001/track/301");
		assertArrayEquals(serverBytes(SOUND), Files.readAllBytes(file(SOUND).toPath()));
		// One finished row for track 301 in the table.
		assertEquals("[301:4]", table().toString());
		// The app reports the finished download to the server with its track id.
		assertEquals("301", last("mobile/download/record").param("trackId"));
		tapAndSettle(phone, "灯塔看守人");
		// Asking the player to download the same sound again is refused with a notice.
		tapAndSettle(phone, "bottom_menu_download");
		assertTrue(phone.screen().contains("该声音已在下载列表中"));
	}

	@Test
	public void aDownloadBelowOneMegabyteShowsInTheStorageScreenAndIsCleared() {
		downloadFromTheAlbum();
		phone.menu();
		tapAndSettle(phone, "存储空间");
		// One sound under a megabyte shows as 0.1M; clearing brings it to 0.0M and deletes the
		// file.
		assertTrue(phone.screen().contains("下载占用 | 0.1M"));
		phone.tap("下载占用");
		tapAndSettle(phone, "清空");
		assertTrue(phone.screen().contains("下载占用 | 0.0M"));
		assertFalse(file(SOUND).exists());
	}

	@Test
	public void aSecondCardChosenInTheStorageScreenTakesTheNextDownload() {
		// A folder beside the emulated external storage serves as the second card.
		File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "card2");
		card.mkdirs();
		// The StorageUtils statics are replaced with two entries and put back in finally, where
		// count follows the restored array's length.
		String[] paths = StorageUtils.paths, labels = StorageUtils.labels;
		StorageUtils.paths = new String[] { paths[0], card.getPath() };
		StorageUtils.labels = new String[] { labels[0], "SD卡" };
		StorageUtils.count = 2;
		StorageUtils.externalDownloadPaths.add(StorageUtils.getDownloadDir(card.getPath()));
		try {
			openSubscribed(phone, "夜读故事");
			phone.menu();
			tapAndSettle(phone, "存储空间");
			// Picking the second card in the storage screen makes it the download location, so the
			// next file lands in that card's download folder.
			tapAndSettle(phone, "SD卡");
			phone.back();
			tapAndSettle(phone, "下载");
			assertEquals(StorageUtils.getDownloadDir(card.getPath()), file(SOUND).getParent());
			assertTrue(file(SOUND).isFile());
		} finally {
			StorageUtils.paths = paths;
			StorageUtils.labels = labels;
			StorageUtils.count = paths.length;
			StorageUtils.externalDownloadPaths.clear();
			StorageUtils.setDownloadLocation(AppConstants.DEFAULT_FILE_LOCATION);
		}
	}

	@Test
	public void aLocationWithNoRoomLeftStopsTheDownloadWithANotice() {
		// /proc is a file system with no room for files.
		StorageUtils.setDownloadLocation("/proc");
		try {
			downloadFromTheAlbum();
			assertTrue(phone.screen().contains("磁盘空间不足, 请释放空间或者更改下载路径再继续下载"));
			// The row stays at status 2 instead of reaching 4.
			assertEquals("[301:2]", table().toString());
		} finally {
			StorageUtils.setDownloadLocation(AppConstants.DEFAULT_FILE_LOCATION);
		}
	}

	@Test
	public void aFinishedSoundPlaysFromItsFileAndALongPressDeletesIt() {
		downloadFromTheAlbum();
		tapAndSettle(phone, "tab_b");
		tapAndSettle(phone, "灯塔看守人");
		// A finished sound plays from its local file, which shows up as a FileDescriptor in the
		// player's sounds.
		assertTrue(phone.sounds().toString().contains("FileDescriptor"));
		phone.back();
		// A long press and confirmation remove the list row, the file and the table row.
		phone.longPress("灯塔看守人");
		tapAndSettle(phone, "确定");
		assertFalse(phone.screen().contains("灯塔看守人"));
		assertFalse(file(SOUND).exists());
		assertEquals("[]", table().toString());
	}

	@Test
	public void pauseAndResumeGoOnFromWhereTheyStopped() throws Exception {
		// Stalls the sound's transfer so it is still running when the unfinished list opens.
		StubServer.stall("audio/64/");
		downloadFromTheAlbum();
		openUnfinished();
		assertTrue(phone.screen().contains("正在下载"));
		tapAndSettle(phone, "灯塔看守人");
		// Tapping a running row pauses it.
		assertTrue(phone.screen().contains("暂停下载"));
		// Releasing the stall lets the paused transfer end; the file keeps the half that had
		// arrived, as the assertion below expects.
		StubServer.stall(null);
		phone.settle();
		long half = file(SOUND).length();
		assertEquals(serverBytes(SOUND).length / 2, half);
		assertEquals("[301:2]", table().toString());
		tapAndSettle(phone, "灯塔看守人");
		// Resuming asks only for the rest: for a file of N bytes the pause leaves N/2, the request
		// carries Range bytes=N/2-, and the joined file equals the whole.
		assertEquals("bytes=" + half + "-", last("audio/64/301.mp3").header("Range"));
		assertArrayEquals(serverBytes(SOUND), Files.readAllBytes(file(SOUND).toPath()));
		assertEquals("[301:4]", table().toString());
	}

	/** 陈默 downloads all of 夜读故事 (free to him). */
	private void downloadTheAlbum() {
		openSubscribed(phone, "夜读故事");
		tapAndSettle(phone, "下载专辑");
	}

	@Test
	public void theUnfinishedListPausesResumesAndClearsAll() {
		StubServer.stall("audio/64/");
		downloadTheAlbum();
		openUnfinished();
		String list = phone.screen();
		// The album's two sounds download one at a time: the first runs while the second waits.
		assertTrue(list.contains("正在下载") && list.contains("等待下载"));
		tapAndSettle(phone, "全部暂停");
		tapAndSettle(phone, "全部暂停");
		StubServer.stall(null);
		phone.settle();
		// Both rows are paused, at status 2.
		assertEquals("[301:2, 302:2]", table().toString());
		StubServer.stall("audio/64/");
		tapAndSettle(phone, "全部开始");
		tapAndSettle(phone, "全部继续");
		// After start-all and continue-all, a download is running again.
		assertTrue(phone.screen().contains("正在下载"));
		tapAndSettle(phone, "清空");
		// button1 confirms the clear dialog, which removes the rows, the files and the table
		// entries.
		tapAndSettle(phone, "button1");
		assertTrue(phone.screen().contains("亲~ 你暂时没有下载任务哦"));
		assertEquals("[]", table().toString());
		assertFalse(file(SOUND).exists());
	}

	@Test
	public void anAlbumsSoundsOpenInTheirOrderAndBackClosesThem() {
		downloadTheAlbum();
		tapAndSettle(phone, "tab_b");
		phone.tap("专辑");
		phone.waitSeconds(1);
		tapAndSettle(phone, "夜读故事");
		String page = phone.screen();
		// The two sounds are listed in album order, 301 before 302, and the order toggle reverses
		// them.
		assertTrue(page.contains("2条声音") && page.indexOf("灯塔看守人") < page.indexOf("雪夜来客"));
		tapAndSettle(phone, "顺序");
		page = phone.screen();
		assertTrue(page.contains("倒序") && page.indexOf("雪夜来客") < page.indexOf("灯塔看守人"));
		phone.back();
		// Back closes the album's sounds and returns to the album list.
		assertFalse(phone.screen().contains("2条声音"));
		tapAndSettle(phone, "清空");
		tapAndSettle(phone, "确定");
		assertEquals("[]", table().toString());
	}

	@Test
	public void finishedSoundsWhoseFilesAreGoneAreReported() {
		downloadTheAlbum();
		// The files are deleted while the table still lists them as finished.
		for (File f : new File(PlayerSettings.downloadDir).listFiles())
			f.delete();
		// the app starts again: a new process builds its download queue anew
		ReflectionHelpers.setStaticField(DownloadHandler.class, "instance", null);
		// With the handler gone, the downloads tab rebuilds its queue, finds the files missing and
		// reports it.
		tapAndSettle(phone, "tab_b");
		assertTrue(phone.screen().contains("已下载的声音文件全部丢失了"));
		tapAndSettle(phone, "确定");
		assertTrue(phone.screen().contains("下载文件可能已被删除"));
	}

	@Test
	public void losingTheNetworkPausesWifiGoesOnAndMobileDataAsks() {
		// Stalls only 301, so its transfer is in progress when the network drops.
		StubServer.stall("audio/64/301");
		downloadFromTheAlbum();
		phone.send("network none");
		StubServer.stall(null);
		phone.settle();
		// Losing the network pauses it at 2; back on Wi-Fi it finishes at 4 without asking.
		assertEquals("[301:2]", table().toString());
		phone.send("network wifi");
		phone.settle();
		assertEquals("[301:4]", table().toString());

		StubServer.stall("audio/64/302");
		((ListView) phone.find("listview")).setSelection(2);
		phone.settle();
		phone.tapBeside("雪夜来客", "下载");
		phone.settle();
		phone.send("network mobile");
		// On mobile data the app asks before resuming, and 302 stays at 2 until the user agrees.
		assertTrue(phone.screen().contains("检测到3G/2G网络，需要继续未完成的下载吗?"));
		StubServer.stall(null);
		phone.settle();
		assertEquals("[301:4, 302:2]", table().toString());
		tapAndSettle(phone, "好的");
		assertEquals("[301:4, 302:4]", table().toString());
	}

	@Test
	public void onMobileDataTheDownloadAsksFirst() {
		openSubscribed(phone, "夜读故事");
		phone.send("network mobile");
		tapAndSettle(phone, "下载");
		// Starting a download on mobile data offers a Wi-Fi-only setting; declining leaves the row
		// at 2.
		assertTrue(phone.screen().contains("仅WIFI下载"));
		tapAndSettle(phone, "暂不切换");
		assertEquals("[301:2]", table().toString());
	}

	@Test
	public void aWebPageOrAdDownloadsAFile() throws Exception {
		phone.launch();
		String apk = Store.url("fdfs", "apk/game.apk");
		// A DownloadService intent with download_url fetches a file outside the sound queue.
		phone.send("service .service.DownloadService download_url=" + apk);
		// Polls up to 10 times at half a second, about 5 s, for the completion notice.
		for (int i = 0; i < 10 && !phone.screen().contains("game.apk 下载完成"); i++)
			phone.waitSeconds(0.5);
		// The file is saved under its own name in the public Downloads folder.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
		assertArrayEquals(serverBytes(apk), Files.readAllBytes(saved.toPath()));
	}
}
