/*
 * Runs a steps file against the app as one Robolectric test: it launches the app through Phone,
 * maps each step's first word to a Phone call, and prints each step followed by the screen text.
 * Blank and # lines are skipped, and the first step that fails ends the run, is printed with
 * FAILED, and fails the test.
 */
package com.ximalaya.ting.android;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app and plays the steps of the file named by -Dsteps, one a line, printing
 * the screen after each: tap T, link TEXT (on a web page), longpress T, type T TEXT, scroll T (to its end),
 * drag T X1 Y1 X2 Y2 (fractions of T's size), back, menu, key NAME, send ..., wait,
 * wait SECONDS, shot FILE.png, # comment. "{code}" in typed text is the last SMS or captcha code
 * the phone has shown. T is a view id name, a shown text or hint, or a tab's tag;
 * "quotes" keep spaces in T. See Phone.send for what send takes. tapbeside LABEL T taps T in the
 * list row (or group) that shows LABEL. tapin T taps the first clickable view inside T (a pager's page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Throwable {
		// The file is named by a system property so one test method can run any steps file.
		String file = System.getProperty("steps");
		if (file == null)
			throw new AssertionError("name the steps file: -Dsteps=FILE");
		// All lines are read before launch, so a missing file fails before the app starts.
		List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		Phone phone = new Phone();
		PrintStream err = System.err;
		// Robolectric 4.18.1 prints every broadcast's receivers to stderr.
		System.setErr(new PrintStream(err, true) {
			public PrintStream format(String format, Object... args) {
				// Only format calls whose pattern starts with that text are dropped, by returning
				// the stream itself; other output passes through, and the original stream is put
				// back in finally.
				return format.startsWith("Intent = %s; Matching wrappers") ? this : super.format(format, args);
			}
		});
		// Holds the step being run, so a failure names it; it is "launch" until the first line.
		String step = "launch";
		try {
			phone.launch();
			System.out.print("> launch\n" + phone.screen());
			for (String line : lines) {
				step = line.trim();
				// A line of spaces trims to empty and is skipped like a comment.
				if (step.isEmpty() || step.startsWith("#"))
					continue;
				// Splits into the command and the rest at the first run of spaces: "tap \"Play
				// all\"" gives "tap" and "\"Play all\"".
				String[] w = step.split("\\s+", 2);
				String rest = w.length < 2 ? "" : w[1];
				if (w[0].equals("tap"))
					phone.tap(unquote(rest));
				else if (w[0].equals("tapin"))
					phone.tapIn(unquote(rest));
				else if (w[0].equals("link"))
					phone.tapLink(unquote(rest));
				else if (w[0].equals("tapbeside"))
					phone.tapBeside(unquote(Phone.words(rest).get(0)), unquote(Phone.words(rest).get(1)));
				else if (w[0].equals("longpress"))
					phone.longPress(unquote(rest));
				else if (w[0].equals("type")) {
					// The target is the first word, quotes included, so its length also cuts it
					// off the rest: "type \"user name\" abc {code}" gives the target "\"user
					// name\"" and the text "abc" followed by the last code.
					String target = Phone.words(rest).get(0);
					// Before any code was read, lastCode() gives "null", which then is typed.
					phone.type(unquote(target), rest.substring(target.length()).trim().replace("{code}", phone.lastCode()));
				} else if (w[0].equals("drag")) {
					List<String> a = Phone.words(rest);
					phone.drag(unquote(a.get(0)), Float.parseFloat(a.get(1)), Float.parseFloat(a.get(2)),
							Float.parseFloat(a.get(3)), Float.parseFloat(a.get(4)));
				} else if (step.equals("back"))
					phone.back();
				else if (step.equals("menu"))
					phone.menu();
				else if (step.equals("rotate"))
					phone.rotate();
				else if (w[0].equals("scroll"))
					phone.scroll(unquote(rest));
				else if (w[0].equals("key"))
					phone.key(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + rest));
				else if (w[0].equals("send"))
					phone.send(rest);
				else if (step.equals("wait"))
					phone.settle();
				else if (w[0].equals("wait"))
					phone.waitSeconds(Double.parseDouble(rest));
				else if (w[0].equals("shot"))
					phone.shot(rest);
				else
					throw new AssertionError("unknown step");
				// The screen text follows every step, so the output reads as step, then what it
				// caused.
				System.out.print("> " + step + "\n" + phone.screen());
			}
		} catch (Throwable e) {
			// An AssertionError is a step that could not be done and prints its message; any other
			// throwable is reported as a crash of the app.
			System.out.println("> " + step + "\nFAILED: " + (e instanceof AssertionError ? e.getMessage() : "the app crashed: " + e));
			throw e;
		} finally {
			// Restored even after a failure, so later tests print to the real stderr.
			System.setErr(err);
		}
	}

	private static String unquote(String s) {
		// Strips only a pair of surrounding quotes; a lone quote mark, of length 1, is kept as it
		// is.
		return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}
}
