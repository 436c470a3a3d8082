/*
 * Stand-in for the online course's server, which can't be had here: the two pages the app posts
 * to, login.php and sincro.php under /curso2/movil/, written from the app's calls alone. Its
 * accounts come from cuentas.txt beside it; the progress it keeps lives in memory. It speaks HTTPS
 * with the key that the build makes in target/curso.p12, which the tests' JVM trusts.
 * Start it with: java stubs/curso/servidor_curso.java (port 443, so as root).
 */
package curso;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class servidor_curso {

	/** idu: email and md5 of the password */
	public final Map<Integer, String[]> cuentas = new HashMap<Integer, String[]>();
	/** idu: word id: dia, periodo, time */
	final Map<Integer, Map<Integer, long[]>> progreso = new HashMap<Integer, Map<Integer, long[]>>();
	HttpsServer server;

	public servidor_curso(Path fichero_cuentas) throws IOException {
		for (String linea : Files.readAllLines(fichero_cuentas)) {
			if (linea.isBlank() || linea.startsWith("#")) continue;
			String[] c = linea.trim().split("\\s+");
			cuentas.put(Integer.parseInt(c[0]), new String[] {c[1], c[2]});
		}
	}

	public void arrancar(int puerto) throws IOException, GeneralSecurityException {
		char[] clave = "vocabulario".toCharArray();
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of("target/curso.p12"))) {
			almacen.load(in, clave);
		}
		KeyManagerFactory claves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		claves.init(almacen, clave);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(claves.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/curso2/movil/login.php", x -> responder(x, login(parametros(x))));
		server.createContext("/curso2/movil/sincro.php", x -> responder(x, sincro(parametros(x))));
		server.start();
	}

	public void parar() {
		server.stop(0);
	}

	String login(Map<String, String> p) {
		for (Map.Entry<Integer, String[]> c : cuentas.entrySet())
			if (c.getValue()[0].equals(p.get("email")) && c.getValue()[1].equals(p.get("hash"))) return "<idu>" + c.getKey() + "</idu>";
		return "error: datos de acceso incorrectos";
	}

	/** Each word keeps the row with the newest time, of what it holds and the app's listado "idxdiaxperiodoxtimey...". */
	synchronized String sincro(Map<String, String> p) {
		int idu = Integer.parseInt(p.getOrDefault("idu", "0"));
		String[] c = cuentas.get(idu);
		if (c == null || !c[1].equals(p.get("hash"))) return "<ok>0</ok>";
		Map<Integer, long[]> filas = progreso.computeIfAbsent(idu, k -> new TreeMap<Integer, long[]>());
		for (String fila : p.getOrDefault("listado", "").split("y")) {
			if (fila.isEmpty()) continue;
			String[] d = fila.split("x");
			long[] nueva = {Long.parseLong(d[1]), Long.parseLong(d[2]), Long.parseLong(d[3])};
			long[] vieja = filas.get(Integer.parseInt(d[0]));
			if (vieja == null || nueva[2] > vieja[2]) filas.put(Integer.parseInt(d[0]), nueva);
		}
		StringBuilder r = new StringBuilder("<ok>1</ok><n_listado>");
		for (Map.Entry<Integer, long[]> f : filas.entrySet()) r.append(f.getKey() + "x" + f.getValue()[0] + "x" + f.getValue()[1] + "y");
		// the app drops the piece after the last "y": the closing line break is that piece
		return r.append("</n_listado>\n").toString();
	}

	static Map<String, String> parametros(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String par : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2) p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return p;
	}

	static void responder(HttpExchange x, String texto) throws IOException {
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		x.sendResponseHeaders(200, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		new servidor_curso(Path.of(args.length > 0 ? args[0] : "stubs/curso/cuentas.txt")).arrancar(443);
		System.out.println("course server stand-in on https://127.0.0.1:443/curso2/movil/");
	}
}
