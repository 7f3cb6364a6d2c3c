// Stands in for the retailer's SOAP web service (Webservice.asmx, namespace http://tempuri.org/), which runs
// SQL Server queries on the retailer's server and sends mail and SMS. Here an in-memory H2 database in SQL
// Server mode holds the tables (schema.sql), and mail and SMS are only recorded in the Outbox table.
package soapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoapServer {
	static final String NS = "http://tempuri.org/";
	static final String ENV_OPEN = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	static final String ENV_CLOSE = "</soap:Body></soap:Envelope>";
	// Date texts SQL Server (us_english) turns into DATETIME by itself and H2 does not
	static final String[] DATE_FORMS = {"M/d/yyyy h:mm:ss a", "M/d/yyyy H:mm:ss", "M/d/yyyy", "d MMM yyyy", "d/MMM/yyyy", "MMM d yyyy"};
	static final Pattern BAD_DATE = Pattern.compile("constant \"([^\"]*)\"");
	static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[\\w\\[\\]]+|\\S");

	private final HttpServer http;
	private final Connection db;

	private SoapServer(int port) throws Exception {
		// Each server opens its own in-memory H2 database under a random name, and
		// DB_CLOSE_DELAY=-1 keeps it open only until stop() sends SHUTDOWN or the process ends.
		// Rows written through ExecuteSQL, RegisterUser or the Outbox are lost between runs, and
		// every start or reset() begins again from schema.sql. This differs from the SQL Server
		// database behind the service, which keeps its rows.
		db = DriverManager.getConnection("jdbc:h2:mem:soap" + UUID.randomUUID().toString().replace("-", "")
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1");
		try (Statement st = db.createStatement()) {
			st.execute("SET TIME ZONE '+05:30'"); // the server's clock, as GetDate() and the dates it answers show
		}
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/Webservice.asmx", this::handle);
	}

	/** Starts a server on localhost:port (0 picks a free port, see {@link #port()}). */
	public static SoapServer start(int port) throws Exception {
		SoapServer s = new SoapServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try (Statement st = db.createStatement()) {
			st.execute("SHUTDOWN");
		} catch (SQLException ignored) {
		}
	}

	/** Drops every table and creates them again from schema.sql. */
	public synchronized void reset() throws Exception {
		String schema;
		try (InputStream in = SoapServer.class.getResourceAsStream("/schema.sql")) {
			schema = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(Path.of("stubs/server/schema.sql"));
		}
		try (Statement st = db.createStatement()) {
			st.execute("DROP ALL OBJECTS");
		}
		RunScript.execute(db, new StringReader(schema));
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("soap.port", "8090"));
		SoapServer s = start(port);
		System.out.println("http://localhost:" + s.port() + "/Webservice.asmx");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) {
		int code = 200;
		String body;
		try {
			Document doc;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			} catch (Exception e) {
				throw new SoapFault("soap:Client", "Malformed request: " + e.getMessage());
			}
			Element call = firstChild(firstChild(doc.getDocumentElement()));
			if (call == null || !"Body".equals(((Element) call.getParentNode()).getLocalName()))
				throw new SoapFault("soap:Client", "No method in the SOAP body");
			Map<String, String> p = new HashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
			String method = call.getLocalName();
			String result;
			synchronized (this) {
				result = call(method, p);
			}
			body = "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + result
					+ "</" + method + "Result></" + method + "Response>";
		} catch (RuntimeException f) {
			code = 500;
			body = "<soap:Fault><faultcode>" + (f instanceof SoapFault ? ((SoapFault) f).code : "soap:Server")
					+ "</faultcode><faultstring>" + esc(String.valueOf(f.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		try (OutputStream out = ex.getResponseBody()) {
			byte[] bytes = (ENV_OPEN + body + ENV_CLOSE).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(code, bytes.length);
			out.write(bytes);
		} catch (Exception ignored) {
		}
	}

	private static Element firstChild(Element e) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && !"Header".equals(n.getLocalName())) return (Element) n;
		return null;
	}

	/** Answers one method; the text returned is already XML. */
	private String call(String method, Map<String, String> p) {
		try {
			switch (method) {
				case "GetDataTable":
					return dataTable(p.get("sSQL"));
				case "ExecuteSQL":
					try (Statement st = db.createStatement()) {
						run(st, p.get("sSQL"));
						return "true";
					} catch (SQLException e) {
						return "false";
					}
				case "RegisterUser":
					return registerUser(p);
				case "ForgotPasswordMail":
					outbox("MAIL", p.get("CustEmail"), "Your password",
							"Login id: " + p.get("CustID") + "\nPassword: " + p.get("CustPassword"));
					return "Success";
				case "SendBillEmail":
					String mail = value("SELECT EmailIDFromMobile FROM MobileAppUser WHERE MobileAppUserID = ?", p.get("MobileAppID"));
					outbox("MAIL", mail != null ? mail : p.get("MobileAppID"), "Bill " + p.get("BillID"),
							"Bill " + p.get("BillID") + " requested by app user " + p.get("MobileAppID"));
					return "Success";
				case "SendSMS":
					outbox("SMS", p.get("Receipiant"), null, p.get("Msg"));
					return "Success";
				case "CompleteAppCallLog":
					return completeCall(p.get("CallID"));
				default:
					throw new SoapFault("soap:Client", "Unknown method: " + method);
			}
		} catch (SQLException e) {
			throw new SoapFault("soap:Server", e.getMessage());
		}
	}

	/** Runs SQL text; a date text that H2 cannot read but SQL Server can is given to H2 as ISO text. */
	private boolean run(Statement st, String sql) throws SQLException {
		if (sql == null) throw new SQLException("sSQL missing");
		while (true) {
			try {
				return st.execute(sql);
			} catch (SQLException e) {
				Matcher m = BAD_DATE.matcher(String.valueOf(e.getMessage()));
				boolean bad = e.getErrorCode() == 22007;
				if (bad && !m.find()) { // an empty text: H2 names no constant
					String dated = emptyDates(sql);
					if (dated.equals(sql)) throw e;
					sql = dated;
					continue;
				}
				String iso = bad ? isoDate(m.group(1)) : null;
				if (iso == null || !sql.contains("'" + m.group(1) + "'")) throw e;
				sql = sql.replace("'" + m.group(1) + "'", "'" + iso + "'");
			}
		}
	}

	/** SQL Server stores '' given to a date column (SET col = '' or INSERT's VALUES) as 1900-01-01; H2 refuses it. */
	private String emptyDates(String sql) throws SQLException {
		Set<String> dated = new HashSet<>();
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(
				"SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE DATA_TYPE LIKE 'TIMESTAMP%' OR DATA_TYPE = 'DATE'")) {
			while (rs.next()) dated.add(rs.getString(1).toUpperCase());
		}
		List<String> columns = new ArrayList<>();
		StringBuilder out = new StringBuilder();
		Matcher t = TOKEN.matcher(sql);
		int depth = 0, value = 0, last = 0;
		boolean values = false;
		String prev = "", before = "";
		while (t.find()) {
			String tok = t.group(), column = null;
			if (tok.equals("(")) {
				if (++depth == 1) value = 0;
			} else if (tok.equals(")")) {
				depth--;
			} else if (tok.equals(",") && depth == 1) {
				value++;
			} else if (tok.equalsIgnoreCase("VALUES")) {
				values = true;
			} else if (tok.equals("''")) {
				column = prev.equals("=") ? before : values && depth == 1 && value < columns.size() ? columns.get(value) : null;
			} else if (depth == 1 && !values && NAME.matcher(tok).matches()) {
				columns.add(tok); // the INSERT's column list
			}
			if (column != null && dated.contains(column.toUpperCase())) {
				out.append(sql, last, t.start()).append("'1900-01-01 00:00:00'");
				last = t.end();
			}
			before = prev;
			prev = tok;
		}
		return out.append(sql.substring(last)).toString();
	}

	static String isoDate(String text) {
		String s = text.trim().replaceAll("\\s*/\\s*", "/");
		for (String form : DATE_FORMS) {
			try {
				DateTimeFormatter f = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(form).toFormatter(Locale.US);
				TemporalAccessor t = f.parse(s);
				LocalTime time = t.query(TemporalQueries.localTime());
				return LocalDateTime.of(LocalDate.from(t), time != null ? time : LocalTime.MIDNIGHT)
						.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/** A .NET DataTable as its web service writes it: schema, then a diffgram with one element per row. */
	private String dataTable(String sql) throws SQLException {
		try (Statement st = db.createStatement()) {
			StringBuilder schema = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
					+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\""
					+ " msdata:MainDataTable=\"Table\" msdata:UseCurrentLocale=\"true\"><xs:complexType><xs:choice minOccurs=\"0\""
					+ " maxOccurs=\"unbounded\"><xs:element name=\"Table\"><xs:complexType><xs:sequence>");
			StringBuilder rows = new StringBuilder();
			if (run(st, sql)) {
				ResultSet rs = st.getResultSet();
				ResultSetMetaData md = rs.getMetaData();
				String[] names = new String[md.getColumnCount() + 1];
				boolean[] dated = new boolean[names.length];
				for (int i = 1, unnamed = 0; i < names.length; i++) {
					String label = md.getColumnLabel(i);
					names[i] = label != null && NAME.matcher(label).matches() ? label : "Column" + (++unnamed);
					dated[i] = "xs:dateTime".equals(xsType(md.getColumnType(i)));
					schema.append("<xs:element name=\"").append(names[i]).append("\" type=\"").append(xsType(md.getColumnType(i)))
							.append("\" minOccurs=\"0\"/>");
				}
				while (rs.next()) {
					rows.append("<Table>");
					for (int i = 1; i < names.length; i++) {
						String v = text(dated[i] ? rs.getObject(i, LocalDateTime.class) : rs.getObject(i));
						if (v != null) rows.append('<').append(names[i]).append('>').append(esc(v)).append("</").append(names[i]).append('>');
					}
					rows.append("</Table>");
				}
			}
			schema.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>");
			String diffgr = "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
					+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
			return schema + diffgr + (rows.length() == 0 ? "/>"
					: "><DocumentElement xmlns=\"\">" + rows + "</DocumentElement></diffgr:diffgram>");
		}
	}

	static String xsType(int type) {
		switch (type) {
			case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: return "xs:int";
			case Types.BIGINT: return "xs:long";
			case Types.DECIMAL: case Types.NUMERIC: return "xs:decimal";
			case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return "xs:double";
			case Types.BOOLEAN: case Types.BIT: return "xs:boolean";
			case Types.DATE: case Types.TIMESTAMP: return "xs:dateTime";
			default: return "xs:string";
		}
	}

	static String text(Object v) {
		if (v == null) return null;
		if (v instanceof LocalDateTime) { // the server's local time, in India
			LocalDateTime t = (LocalDateTime) v;
			return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
					+ (t.getNano() == 0 ? "" : String.format(".%03d", t.getNano() / 1_000_000)) + "+05:30";
		}
		if (v instanceof Double || v instanceof Float)
			return new java.math.BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
		return v.toString();
	}

	private String registerUser(Map<String, String> p) {
		try {
			String mobile = p.get("MobileNo");
			if (value("SELECT MobileAppUserID FROM MobileAppUser WHERE CustomerID = ?", mobile) != null)
				return "Already Registered";
			try (PreparedStatement ps = db.prepareStatement("INSERT INTO MobileAppUser(MobileAppUserID, CustomerID, CustomerName,"
					+ " PhoneNo, AlternatePhone, EmailIDFromMobile, RegionID, Password, CustomerIDBilling)"
					+ " VALUES (?, ?, ?, ?, ?, ?, (SELECT RegionID FROM Region WHERE RegionName = ?), ?,"
					+ " (SELECT MAX(CUST_CODE) FROM [Raw Sale Database] WHERE MOBILE_NO = ?))")) {
				Object[] v = {UUID.randomUUID().toString(), mobile, p.get("CustName"), mobile, p.get("AltMobileNo"),
						p.get("EmailID"), p.get("Region"), p.get("Password"), mobile};
				for (int i = 0; i < v.length; i++) ps.setObject(i + 1, v[i]);
				ps.executeUpdate();
			}
			return "Registration Successful";
		} catch (SQLException e) {
			return "Error";
		}
	}

	/** Marks the complaint's call as logged; the complaint is found by PkID (CaryIn) or ComplaintID (CaryIn2). */
	private String completeCall(String id) throws SQLException {
		String callNo = value("SELECT MAX(CallNo) FROM Complaint WHERE PkID = ? OR ComplaintID = ?", id, id);
		if (callNo == null) return "Error";
		try (PreparedStatement ps = db.prepareStatement("UPDATE Complaint SET CallStatus = 'Logged' WHERE CallNo = ?")) {
			ps.setString(1, callNo);
			ps.executeUpdate();
		}
		return callNo;
	}

	private void outbox(String kind, String to, String subject, String body) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement(
				"INSERT INTO Outbox(Kind, Recipient, Subject, Body, CreatedOn) VALUES (?, ?, ?, ?, GetDate())")) {
			ps.setString(1, kind);
			ps.setString(2, to);
			ps.setString(3, subject);
			ps.setString(4, body);
			ps.executeUpdate();
		}
	}

	private String value(String sql, String... args) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setString(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static class SoapFault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		SoapFault(String code, String message) {
			super(message);
			this.code = code;
		}
	}
}
