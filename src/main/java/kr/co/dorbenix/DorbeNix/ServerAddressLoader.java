package kr.co.dorbenix.DorbeNix;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Runs once per instance on a worker thread; results land directly in the activity's server fields
 * rather than the Void result.
 */
public class ServerAddressLoader extends AsyncTask<Void, Void, Void> {
	private Baduk320 activity; // 应用程序主Activity
	private URL url; // 服务器地址
	private String urlString; // 服务器地址字符串
	private String response; // 服务器响应
	private String cookie; // Cookie

	public ServerAddressLoader(Baduk320 activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		urlString = "https://www.go-portal.example/upgrade/serverIP"; // 服务器IP地址配置文件
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 建立HTTP连接
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);
			cookie = conn.getHeaderField("Set-Cookie"); // 获取Cookie
			InputStream is = conn.getInputStream();
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			// Each of the first two response lines must be at least 8 characters; the first 8 are
			// dropped and the rest is the host. A shorter line throws
			// StringIndexOutOfBoundsException and a missing line gives null; both are caught and
			// logged below.
			activity.savedServer1 = activity.server1Host = reader.readLine()
					.substring(8); // 读取服务器1地址
			activity.savedServer2 = activity.server2Host = reader.readLine()
					.substring(8); // 读取服务器2地址
			// The active host starts as server 1; the saved copies keep both values for later
			// switching.
			activity.serverHost = activity.savedServer1; // 将服务器地址设置为服务器1
			// sb is never appended to, so response is always empty on success and null if an
			// exception was caught.
			response = sb.toString(); // 服务器响应
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException | NullPointerException | StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		System.out.println(response);
	}
}
