/*
 * Gives the SDK static access to the application context and builds local storage, network
 * requests and certificate handling on it. init must run first: it keeps the context in a static
 * field and creates the SDK root directory under the app's files directory, and getPref, putPref,
 * getCertFile and getTxPublicKey all dereference that field. saveCertificate writes a server
 * certificate into that directory, getTxPublicKey prefers that file over a certificate embedded
 * here, and verifyCertificate checks a hex certificate against an embedded root key. post packs
 * its arguments into an HttpRequest and hands it to HttpRequestTask.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evrera.pay.core.PayConfig;
import com.evrera.pay.http.HttpRequest;
import com.evrera.pay.http.HttpRequestTask;
import com.evrera.pay.http.UmfHttpCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ContextUtil {

	/**
	 * Set only by init. Every helper here that touches files or preferences reads it without a
	 * null check.
	 */
	private static Context appContext;

	public ContextUtil() {
		this(appContext);
	}

	public ContextUtil(Context context) {

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 and returns the byte count. For example, a
	 * 2500-byte source gives 2500 after at least three writes. Neither stream is closed here.
	 */
	public static long copyStream(InputStream raw, OutputStream out) throws IOException {
		final byte[] buf = new byte[1024];
		long total = 0;
		int n;
		while ((n = raw.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Parses one X.509 certificate from the stream and returns its public key. If parsing fails it
	 * logs and returns null, so callers must handle null.
	 */
	private static PublicKey loadPublicKey(InputStream in) {
		PublicKey result = null;
		try {
			InputStream certStream = in;

			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			java.security.cert.X509Certificate GmCert = (java.security.cert.X509Certificate) cf.generateCertificate(certStream);

			result = GmCert.getPublicKey();
		} catch (Exception e) {
			// 异常
			Logger.e("CaHelper", e.getMessage(), e);
		}
		return result;
	}

	public static void init(Context context) {
		appContext = context;

		// This is the same directory getCertFile builds paths in, so it has to exist before
		// saveCertificate opens a file there.
		File rootFile = new File(appContext.getFilesDir() + File.separator + PayConfig.rootDir);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}
	}

	public static void setBackground(View view, Drawable drawable) {
		// The check is strictly greater than JELLY_BEAN, so API 16 also takes the deprecated
		// setBackgroundDrawable path.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
			return;
		}
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 请求数据
	 * 
	 * @param funCode
	 * @param params
	 * @param callback
	 * @param token
	 */
	public static void post(String funCode, Map params, UmfHttpCallback callback, String token) {
		// 未指定时使用功能码
		if (TextUtils.isEmpty(token)) {
			// An empty or null token falls back to the function code, so post("X", params, cb,
			// null) sends the token "X".
			token = funCode;
		}

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setFunCode(funCode);
		httpRequest.setParams(params);
		httpRequest.setToken(token);

		HttpRequestTask httpRequestTask = new HttpRequestTask(httpRequest, callback);
		httpRequestTask.execute();
	}

	/**
	 * 验证证书
	 * 
	 * @param certData
	 * @return
	 */
	public static boolean verifyCertificate(String certData) {

		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// certData is hex text, which getCertStream decodes to raw bytes before parsing.
			Certificate certificate = cf.generateCertificate(getCertStream(certData));
			java.security.cert.X509Certificate cer = (X509Certificate) certificate;

			Date date = new Date();
			// Expired or not-yet-valid certificates are only logged here. The return value depends
			// solely on the signature check below.
			try {
				cer.checkValidity(date);
				Logger.e("CaHelper", "CA证书OK");
			} catch (CertificateExpiredException e) {

				Logger.e("CaHelper", "CA证书Expired");
				Logger.e("CaHelper", e.getMessage(), e);

			} catch (CertificateNotYetValidException e) {
				Logger.e("CaHelper", "CA证书Too early");
				Logger.e("CaHelper", e.getMessage(), e);
			}

			// 根证书公钥
			PublicKey pkRoot = (PublicKey) loadPublicKey(getCertStream("3082027D308201E6020900D3724A80E183AE9F300D06092A864886F70D0101050500308182310B300906035504061302434E3110300E06035504080C074265696A696E673110300E06035504070C074265696A696E6731123010060355040A0C09554D504159204C7464310E300C060355040B0C05554D5041593115301306035504030C0C554D504159204D65722043413114301206092A864886F70D0109011605756D706179301E170D3135303930363132343432335A170D3235303930333132343432335A308182310B300906035504061302434E3110300E06035504080C074265696A696E673110300E06035504070C074265696A696E6731123010060355040A0C09554D504159204C7464310E300C060355040B0C05554D5041593115301306035504030C0C554D504159204D65722043413114301206092A864886F70D0109011605756D70617930819F300D06092A864886F70D010101050003818D0030818902818100CE16C912D3DBBB270AE99A1DD3AF6BA74559DB7B2E86663E4626526CBC16777203A26627B52D865F4F48640EDCBD32E375A751EDC5647D61279096CDD1C716C1354BC13F8410D1DE86C86F76678C3F13A29C7A88FF68EB135A29CCB3002993A10FF7C69259E41EE29F5A70EC8C0516B783AE28737DA5783D352B052DFFD29FA30203010001300D06092A864886F70D01010505000381810074A727BC0FC3BA01608C7B3524DD4B5F701E37D21D432830A024A9AF993F2B426964478A780144B4A9B47284EF6A2AD99C5417654F4FEBC278FACF3608815CC8856DD92A36C457A6CEE375AC46D719E85C1D8BAF9969B80A11AA22F2B8A8DCD754A0AA8418C774D35D1F8AB685F0CD577EEDF97ECED17849AABA0E801A65D39A"));

			// Stays false if verify throws for any reason, including a signature not made by the
			// embedded root key.
			boolean verifyOK = false;
			try {
				certificate.verify(pkRoot);
				verifyOK = true;
				// CA证书验证成功
			} catch (Exception e) {
				// CA证书验证失败
				Logger.e("CaHelper", e.getMessage(), e);

			}

			return verifyOK;
		} catch (CertificateException e) {
			Logger.e("CaHelper", e.getMessage(), e);
		} catch (Exception e) {
			Logger.e("CaHelper", e.getMessage(), e);
		}
		// Reached only when building the certificate fails, so unparseable input returns false
		// instead of throwing.
		return false;
	}

	public static ByteArrayInputStream getCertStream(String certData) {
		// Decodes hex text through CryptoUtils.hexToBytes and wraps the bytes for
		// CertificateFactory. Every certificate in this class is read through this method.
		byte[] certbyte = CryptoUtils.hexToBytes(certData);

		ByteArrayInputStream certStream = new ByteArrayInputStream(certbyte);
		return certStream;
	}

	/**
	 * 获取公钥
	 * 
	 * @return
	 */
	public static PublicKey getTxPublicKey() {

		PublicKey result = null;

		// 先从内部文件中读取CA证书
		File certFile = getCertFile("tx.cert.crt");

		if (certFile.exists()) {
			FileInputStream streamCaCert = null;
			try {
				streamCaCert = new FileInputStream(certFile);
				// 读取商户的CA证书公钥
				result = ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(streamCaCert)).getPublicKey();
				new StringBuilder("CA证书从内部文件读取成功 : ").append(certFile.getPath());
			} catch (Exception e) {
				new StringBuilder("CA证书从内部文件读取失败 : ").append(certFile.getPath());
				Logger.e("CaHelper", e.getMessage(), e);
			} finally {
				IoUtils.closeQuietly(streamCaCert);
			}
			// A file that exists but cannot be parsed leaves result null, so control falls through
			// to the embedded certificate.
			if (result != null) {
				return result;
			}
		}

		// Fallback key taken from the certificate embedded here. It is null if that certificate
		// cannot be parsed.
		result = ContextUtil.loadPublicKey(ContextUtil.getCertStream("3082025A308201C302020CCF300D06092A864886F70D0101050500308182310B300906035504061302434E3110300E06035504080C074265696A696E673110300E06035504070C074265696A696E6731123010060355040A0C09554D504159204C7464310E300C060355040B0C05554D5041593115301306035504030C0C554D504159204D65722043413114301206092A864886F70D0109011605756D706179301E170D3135303930373033323932325A170D3230303930353033323932325A3067310B300906035504061302434E3110300E06035504080C074265696A696E673110300E06035504070C074265696A696E6731123010060355040A0C09554D504159204C7464310E300C060355040B0C05554D5041593110300E06035504030C07636F6E6E65637430819F300D06092A864886F70D010101050003818D0030818902818100B1DB5B4F0101989DAAABB711284F6AF263CB5F685A76A6086C95E69156AA05B3E072779C9502EA6787B10C85C6DBCA97098BE243E203363E800E92C38C7C21F0583C0A702AD727D125B5076DB4C9FCE17BE9B0CF777785E11B716A92490AB6803610C8BB6CD8D95E0E96CE8F3ABACF8254E9EE15EDB3724B24266858BB67D8B50203010001300D06092A864886F70D0101050500038181000BBC90B0F9D01BB00A5BCAC2D1F6B41DFB20A5214EB19A802B7F477F763A3FDD707EA2C2DAFB9A2A44E28DD4A720DA531968E5B84A864E8108ED2DA1BF6E0CFD3ED73E5B6C0E069846DCFF6C4F4899EA409B17A97EB0A0DEDE8BD6A0D0D81521039151E55045670B968C9A1A1D07698EF3C527890331AC36A27109CEEAA51349"));

		return result;
	}

	/**
	 * 保存本地配置
	 * 
	 * @param key
	 * @param value
	 */
	public static void putPref(String key, String value) {
		// All preferences live in the private "UmfSdk" file. commit writes synchronously, and its
		// success flag is ignored.
		SharedPreferences.Editor editor = appContext.getSharedPreferences("UmfSdk", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 格式化时间
	 * 
	 * @param format
	 * @return
	 */
	public static String formatDate(String format) {
		// Formats the current time with the default locale. For example, the pattern "HHmm" gives
		// four digits.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 读取本地配置
	 * 
	 * @param key
	 * @return
	 */
	public static String getPref(String key) {
		SharedPreferences prefs = appContext.getSharedPreferences("UmfSdk", Context.MODE_PRIVATE);
		// A missing key and a stored empty string both return "", which callers such as DeviceInfo
		// treat as absent.
		if (prefs.contains(key)) {
			return prefs.getString(key, "");
		}
		return "";
	}

	/**
	 * 读取本地CA文件对象
	 * 
	 * @param fileName
	 * @return
	 */
	public static File getCertFile(String fileName) {
		// Resolves under the root directory created by init, so init must have run.
		return new File(appContext.getFilesDir() + File.separator + PayConfig.rootDir
				+ File.separator + fileName);
	}

	/**
	 * Overwrites tx.cert.crt with the hex-decoded certificate and only then records caId under the
	 * preference txcaid. If writing fails, the id is not stored and the failure is only logged.
	 */
	public void saveCertificate(String certData, String caId) {

		// 保存本地

		FileOutputStream streamCaCert = null;
		File file = getCertFile("tx.cert.crt");

		try {

			streamCaCert = new FileOutputStream(file);

			// 转换成二进制写到文件
			streamCaCert.write(CryptoUtils.hexToBytes(certData));

			ContextUtil.putPref("txcaid", caId);
			Logger.e("CaHelper", "保存敏感信息CA的id：" + caId);

			Logger.e("CaHelper", "CA证书保存成功 : " + file.getPath());
		} catch (Exception e) {
			Logger.e("CaHelper", e.getMessage(), e);
			Logger.e("CaHelper", "CA证书保存失败 : " + file.getPath());
		} finally {
			if (streamCaCert != null)
				IoUtils.closeQuietly(streamCaCert);
		}

	}

}
