package com.hz.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.hz.net.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's server, which can't be had: an HTTP server on loopback that answers
 * each request id from a reply script (format at the top of stubs/demo.script). It knows no game
 * rules and computes nothing: successive requests of one id take the script's successive answers
 * to that id, and the last one repeats. Wire: POST body = one message [int id][int length][body];
 * response body = the answer's messages, each framed the same way.
 */
public class GameServer {

	private final HttpServer server;

	/** request id -> list of answers; an answer is a list of messages */
	private final Map<Integer, List<List<Message>>> answers;

	private final Map<Integer, Integer> served = new HashMap<>();

	private final Vector<Message> requests = new Vector<>();

	private GameServer(int port, String script) throws IOException {
		answers = parse(script);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** starts the server on loopback; port 0 takes a free port */
	public static GameServer start(int port, String script) throws IOException {
		return new GameServer(port, script);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/game";
	}

	/** the requests received so far, in order */
	public Vector<Message> getRequests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			Message request = Message.readFrom(new DataInputStream(new java.io.ByteArrayInputStream(body)));
			requests.addElement(request);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			List<Message> answer = next(request.getId());
			if (answer == null) {
				System.err.println("GameServer: no answer scripted for request " + request.getId());
			} else {
				DataOutputStream dos = new DataOutputStream(out);
				for (Message m : answer) {
					m.writeTo(dos);
				}
			}
			ex.sendResponseHeaders(200, out.size() == 0 ? -1 : out.size());
			if (out.size() > 0) {
				OutputStream os = ex.getResponseBody();
				out.writeTo(os);
				os.close();
			}
		} catch (IOException e) {
			ex.sendResponseHeaders(400, -1);
		} finally {
			ex.close();
		}
	}

	private synchronized List<Message> next(int id) {
		List<List<Message>> list = answers.get(id);
		if (list == null) {
			return null;
		}
		int n = served.getOrDefault(id, 0);
		served.put(id, n + 1);
		return list.get(Math.min(n, list.size() - 1));
	}

	/** parses a reply script; IllegalArgumentException names the line of a fault */
	static Map<Integer, List<List<Message>>> parse(String script) {
		Map<Integer, List<List<Message>>> map = new HashMap<>();
		List<Message> answer = null;
		Message msg = null;
		int requestId = 0;
		String[] lines = script.split("\r?\n", -1);
		for (int ln = 0; ln < lines.length; ln++) {
			List<String> t = tokens(lines[ln], ln + 1);
			for (int i = 0; i < t.size(); i++) {
				String word = t.get(i);
				try {
					switch (word) {
					case "request":
						requestId = Integer.parseInt(t.get(++i));
						answer = new ArrayList<>();
						map.computeIfAbsent(requestId, k -> new ArrayList<>()).add(answer);
						msg = null;
						break;
					case "reply":
					case "message":
						if (answer == null) {
							throw new IllegalArgumentException(word + " before any request");
						}
						msg = new Message(word.equals("reply") ? requestId : Integer.parseInt(t.get(++i)));
						answer.add(msg);
						break;
					default:
						if (msg == null) {
							throw new IllegalArgumentException("value outside a message: " + word);
						}
						putValue(msg, word, t.get(++i));
					}
				} catch (RuntimeException e) {
					throw new IllegalArgumentException("script line " + (ln + 1) + ": " + e.getMessage(), e);
				}
			}
		}
		return map;
	}

	private static void putValue(Message msg, String type, String v) {
		switch (type) {
		case "byte": msg.putByte(Byte.parseByte(v)); break;
		case "short": msg.putShort(Short.parseShort(v)); break;
		case "int": msg.putInt(Integer.parseInt(v)); break;
		case "long": msg.putLong(Long.parseLong(v)); break;
		case "boolean": msg.putBoolean(Boolean.parseBoolean(v)); break;
		case "string": msg.putString(v); break;
		case "bytes":
			byte[] b = new byte[v.equals("-") ? 0 : v.length() / 2];
			for (int k = 0; k < b.length; k++) {
				b[k] = (byte) Integer.parseInt(v.substring(2 * k, 2 * k + 2), 16);
			}
			msg.putBytes(b);
			break;
		default: throw new IllegalArgumentException("unknown type " + type);
		}
	}

	/** splits a line into words and "quoted strings"; # starts a comment */
	private static List<String> tokens(String line, int ln) {
		List<String> t = new ArrayList<>();
		int i = 0;
		while (i < line.length()) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '#') {
				break;
			} else if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= line.length()) {
						throw new IllegalArgumentException("script line " + ln + ": unclosed string");
					}
					c = line.charAt(i++);
					if (c == '"') {
						break;
					}
					if (c == '\\' && i < line.length()) {
						c = line.charAt(i++);
						c = c == 'n' ? '\n' : c;
					}
					sb.append(c);
				}
				t.add(sb.toString());
			} else {
				int j = i;
				while (j < line.length() && !Character.isWhitespace(line.charAt(j))) {
					j++;
				}
				t.add(line.substring(i, j));
				i = j;
			}
		}
		return t;
	}

	/** java com.hz.stub.GameServer <port> <script file> */
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: GameServer <port> <script file>");
			System.exit(2);
		}
		String script = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		GameServer s = start(Integer.parseInt(args[0]), script);
		System.out.println("GameServer on " + s.getUrl() + " with " + args[1]);
	}
}
