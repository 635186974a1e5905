package com.telmerix.itingvoa;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Word meanings: askWord from the built-in list in assets/dic.txt, askWord2 from the content
 * server's dict service. Both give "" when the word is not found.
 */
public class myDic {

	bobo16Activity mbobo = null;
	private HashMap<String, String> mWords = null;
	private static final ExecutorService mPool = Executors.newSingleThreadExecutor();

	public myDic(bobo16Activity inbobo) {
		mbobo = inbobo;
	}

	public String askWord(String word) {
		// The list is read only once, on the first ask; if reading fails, the map stays empty or
		// partly filled and is not read again.
		if (mWords == null) {
			mWords = new HashMap<String, String>();
			try {
				BufferedReader buffer = new BufferedReader(new InputStreamReader(mbobo.getAssets().open("dic.txt"), "UTF-8"));
				for (String line; (line = buffer.readLine()) != null;) {
					int t = line.indexOf('\t');
					// Each line is word, tab, meaning. Keys are lowercased so lookups ignore case,
					// and lines with no tab or a leading tab are skipped.
					if (t > 0) mWords.put(line.substring(0, t).trim().toLowerCase(), line.substring(t + 1).trim());
				}
				buffer.close();
			} catch (Throwable e) {
			}
		}
		String mean = mWords.get(word.toLowerCase());
		return mean == null ? "" : mean;
	}

	/**
	 * The request runs on a worker thread; the caller waits at most 8 s for it.
	 */
	public String askWord2(final String word) {
		try {
			Future<String> f = mPool.submit(() -> {
				URL url = new URL(mbobo.getString(R.string.web_path) + "dict?word=" + URLEncoder.encode(word, "UTF-8"));
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				// Connect and read each get 7 s; the caller's 8 s wait below caps the whole
				// request.
				http.setConnectTimeout(7000);
				http.setReadTimeout(7000);
				try {
					if (http.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
					InputStream in = http.getInputStream();
					return new String(in.readAllBytes(), "UTF-8").trim();
				} finally {
					http.disconnect();
				}
			});
			// One worker thread is shared by every instance, so requests queue. A timeout, any
			// failure or a non-200 answer gives "".
			return f.get(8, TimeUnit.SECONDS);
		} catch (Throwable e) {
			return "";
		}
	}
}
