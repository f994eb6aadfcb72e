/*
 * Runs HTTP requests on a shared pool of four threads and reports back on the main thread. getData
 * turns a map into a form string with AjaxParams, then either posts it as the body or appends it
 * to the URL. request posts an AjaxParams directly. send uses HttpURLConnection, writes a form
 * body when one is given, and treats status 400 or above as failure. It returns the body decoded
 * as UTF-8, and the result or the exception text goes to the listener.
 */
package com.zj.qixiangboshi.tools;

import android.os.Handler;
import android.os.Looper;

import com.zj.qixiangboshi.interfaces.RequestInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求：在后台线程访问服务器，在主线程回调 onComplete(tag, body) 或 onError(msg)
 */
public class QXBSRunner {
	public static final String Method_GET = "GET";
	public static final String Method_POST = "POST";
	/**
	 * Shared by all requests; a fifth request started while four are running waits in the queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

	/** GET 时参数拼在地址后，POST 时作为表单提交 */
	public static void getData(int tag, String method, String url,
			Map<String, String> params, RequestInterface listener) {
		AjaxParams ajaxParams = new AjaxParams();
		for (Map.Entry<String, String> e : params.entrySet()) {
			ajaxParams.put(e.getKey(), e.getValue());
		}
		String query = ajaxParams.getParamString();
		// Any method other than "POST" is sent as GET.
		if (Method_POST.equals(method)) {
			execute(tag, url, query, listener);
		} else {
			// An empty query leaves the URL as is. A query of "a=1" gives url + "?a=1".
			execute(tag, query.length() == 0 ? url : url + "?" + query, null, listener);
		}
	}

	/** 以表单 POST 提交 params */
	public static void request(int tag, String url, String charset, AjaxParams params,
			RequestInterface listener) {
		execute(tag, url, params.getParamString(), listener);
	}

	private static void execute(final int tag, final String url, final String form,
			final RequestInterface listener) {
		// Bound to the main looper, so onComplete and onError run on the UI thread whichever
		// thread called getData.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = send(url, form);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(tag, body);
						}
					});
				} catch (final Exception e) {
					LG.d("QXBSRunner", url + " " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e.toString());
						}
					});
				}
			}
		});
	}

	private static String send(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A null form keeps the default GET. A non-null form switches to a POST with a UTF-8
			// form body.
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			// A 404, for example, throws "HTTP 404" before any body is read.
			if (code >= 400) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
