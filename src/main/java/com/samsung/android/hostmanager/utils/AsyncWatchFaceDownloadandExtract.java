/*
 * Downloads and unpacks a watch-face archive on a background thread. doInBackground fetches an XML
 * listing from SERVER_URL and parses it with DOCTYPE declarations rejected. It takes the first
 * DownloadURL under the first FirmwareInfo element and passes it to downloadFile. downloadFile
 * streams the file into a "Moden" folder under the app's files directory and unzips it there with
 * Decompress. setContext and setDownloadListener have to be called before execute, since mContext
 * and downloadListener are used without null checks. The listener hears downLoadFailed on a
 * non-200 response and downLoadCompleted only when a file is returned.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AsyncWatchFaceDownloadandExtract extends AsyncTask<String, Integer, File> {

	private Context mContext;
	public static String WATCHFACE_RESOURCE_URL = "http://downloads.example/common/support/firmware/downloadUrlList.do?prd_mdl_name=SM-R370WATCHFACES&loc=global";
	private String TAG = "AsyncWatchFaceDownloadandExtract";
	private long mFileSize;
	private String SERVER_URL;

	private DownloadListener downloadListener;

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setSERVER_URL(String SERVER_URL) {
		this.SERVER_URL = SERVER_URL;
	}

	@Override
	protected File doInBackground(String... params) {
		StringBuffer strBuff = new StringBuffer();
		HttpURLConnection conn = null;
		BufferedReader br = null;
		try {
			URL url = new URL(SERVER_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(true);
			// This static call changes the default for every HttpURLConnection created afterwards
			// in the process; the line above already covers this connection.
			HttpURLConnection.setFollowRedirects(true);
			int response = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK != response) {
				// The failure callback runs on the background thread. The IOException thrown next
				// is caught below, so null is returned and onPostExecute reports nothing further.
				// Network errors, parse errors or a missing FirmwareInfo element also return null,
				// but without calling downLoadFailed.
				downloadListener.downLoadFailed();
				throw new IOException("status code " + response + " != " + HttpURLConnection.HTTP_OK);
			}
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String log = null;
			// Lines are joined without separators, which only drops whitespace between tags before
			// the XML is parsed.
			while (null != (log = br.readLine())) {
				strBuff.append(log);
			}

			Log.d(TAG, "Response content : " + strBuff.toString());

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations so the response can't pull in external entities
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(strBuff.toString())));

			Element root;
			NodeList list = doc.getElementsByTagName("FirmwareInfo");
			if (list.getLength() > 0) {
				root = (Element) list.item(0);
				// If FirmwareInfo has no DownloadURL child, item(0) returns null and
				// getTextContent throws a NullPointerException, which none of the catch blocks
				// handle.
				Node child = root.getElementsByTagName("DownloadURL").item(0);
				return downloadFile(child.getTextContent());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException saxError) {
			saxError.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private File downloadFile(String requestUrl) {
		String mFwFileName = null;
		File file;

		URL url = null;
		try {
			url = new URL(requestUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		Log.d(TAG, "requestUrl: " + requestUrl);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		conn.setInstanceFollowRedirects(true);
		try {
			int response = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK != response) {
				downloadListener.downLoadFailed();
				throw new IOException("status code " + conn.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		// mkdir creates only the last directory level, which is enough because getFilesDir already
		// exists.
		String mFwDownloadPath = mContext.getFilesDir() + "/" + "Moden";
		File path = new File(mFwDownloadPath);
		if (!path.exists()) {
			path.mkdir();
		}
		String[] tok = requestUrl.split("\\=");
		mFwFileName = new File(tok[tok.length - 1]).getName();
		Log.d(TAG, "2- mFwDownloadPath: " + mFwDownloadPath + ", mFwFileName: " + mFwFileName);
		file = new File(mFwDownloadPath, mFwFileName);

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(conn.getInputStream());
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int readCount = 0;
			while (true) {
				int count = in.read(buf);
				if (count == -1) {
					break;
				}
				out.write(buf, 0, count);
				readCount += count;
				// Flushes once more than 1,048,576 bytes have been written since the last flush,
				// then restarts the count from zero.
				if (readCount > (1024 * 1024)) {		//approx 1 mb
					out.flush();
					readCount = 0;
				}
			}

			new Decompress(mFwDownloadPath + "/" + mFwFileName, mFwDownloadPath).unzip();

		} catch (IOException e) {
			e.printStackTrace();
			// Setting file to null on a copy or unzip error stops onPostExecute from reporting
			// completion; downLoadFailed is not called on this path.
			file = null;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			conn.disconnect();

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	@Override
	protected void onPostExecute(File result) {
		// A null result covers every failure and a listing without FirmwareInfo, and none of these
		// reach the listener here.
		if (result != null) {
			downloadListener.downLoadCompleted();
		}
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * The abstract methods are package-private, so a concrete listener has to be declared in this
	 * package to implement them.
	 */
	public static abstract class DownloadListener {
		abstract void downLoadCompleted();

		abstract void downLoadFailed();
	}
}
