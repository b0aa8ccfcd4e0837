// Replacement of the app's backend for tests and the start: an HTTPS server (JDK HttpsServer on 127.0.0.1:443, the
// certificate of tools/gen-tls.sh) answering the routes of the backend contract from what the app sent, kept in memory
// for the run. Its licence part always refuses: fechaCad never answers 200 and no coupon call grants a licence.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    /** Un usuario registrado: loginUser, getAllDataFromUser y syncDataForUser contestan con estos datos. */
    public static final class User {
        public int id, pais, grado, industria, perfil = -1, prueba = 1;
        public String email, pass, nombre, apellidos, ciudad, otraIndustria, metaspro, idPMI, cupon,
                miembroPMI = "0", fechaRegLic = LocalDate.now().toString();
        public byte[] imagen;
        /** Filas de sync con las claves que lee la app: certs/recerts por certificacion_id, historiales en orden. */
        public final Map<Integer, JSONObject> certs = new TreeMap<>(), recerts = new TreeMap<>();
        public final Set<Integer> interes = new TreeSet<>();
        public final List<JSONObject> histLab = new ArrayList<>(), histEdu = new ArrayList<>(), histGb = new ArrayList<>();

        public User(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }
    }

    // catalogos {es, en}; id = posicion + 1
    static final String[][] PAISES = {{"Argentina", "Argentina"}, {"Bolivia", "Bolivia"}, {"Brasil", "Brazil"},
            {"Canadá", "Canada"}, {"Chile", "Chile"}, {"Colombia", "Colombia"}, {"Costa Rica", "Costa Rica"},
            {"Ecuador", "Ecuador"}, {"El Salvador", "El Salvador"}, {"España", "Spain"},
            {"Estados Unidos", "United States"}, {"Guatemala", "Guatemala"}, {"Honduras", "Honduras"},
            {"México", "Mexico"}, {"Nicaragua", "Nicaragua"}, {"Panamá", "Panama"}, {"Paraguay", "Paraguay"},
            {"Perú", "Peru"}, {"Puerto Rico", "Puerto Rico"}, {"República Dominicana", "Dominican Republic"},
            {"Uruguay", "Uruguay"}, {"Venezuela", "Venezuela"}};
    static final String[][] GRADOS = {{"Bachillerato", "High school"}, {"Técnico superior", "Associate degree"},
            {"Licenciatura", "Bachelor's degree"}, {"Maestría", "Master's degree"}, {"Doctorado", "Doctorate"}};
    static final String[][] INDUSTRIAS = {{"Tecnología", "Technology"}, {"Construcción", "Construction"},
            {"Finanzas", "Finance"}, {"Salud", "Health care"}, {"Educación", "Education"}, {"Gobierno", "Government"},
            {"Manufactura", "Manufacturing"}, {"Energía", "Energy"}, {"Telecomunicaciones", "Telecommunications"},
            {"Consultoría", "Consulting"}};
    static final Map<String, String[][]> CATALOGOS =
            Map.of("getAllCountrys", PAISES, "getAllStudyGrades", GRADOS, "getAllIndustries", INDUSTRIAS);

    /** Historial: campos {form, sync} por pares y listas {form, sync, clave form, clave sync} (contrato 3.14-3.20). */
    record Tipo(String[] campos, String[] listas) {}
    static final Tipo LAB = new Tipo(new String[] {"nomb_org", "nombre_org", "nomb_proye", "nombre_proye",
            "ini_proye", "inicio_proye", "fin_proye", "fin_proye"},
            new String[] {"roles_lab", "has_roles", "rol_id", "rol_laboral_id", "otros_roles", "otros_roles", "rol", "nombre"});
    static final Tipo EDU = new Tipo(new String[] {"tipo_edu_pdus", "tipo_edu_pdus_id", "preg_tipo",
            "pregunta_tipo_edu_pdus_id", "quien_imp", "quien_impartio", "nomb_cur", "nombre_cur", "recom", "recomienda",
            "inicio_cur", "inicio_cur", "fin_cur", "fin_cur"},
            new String[] {"temas_edu", "temas_edu", "tema_id", "tema_educacion_id", "otros_temas", "otros_te", "tema", "tema"});
    static final Tipo GB = new Tipo(new String[] {"tipo_gb", "tipo_givingback_id", "preg_tipo", "pregunta_tipo_gb_id",
            "sede_org", "sede_org", "titulo", "titulo", "inicio", "inicio", "fin", "fin", "pdus", "PDUs"},
            new String[] {"roles_lab", "roles_lab", "rol_id", "rol_laboral_id", "otros_roles", "otros_rl", "rol", "nombre"});
    static final Set<String> ENTEROS = Set.of("tipo_edu_pdus_id", "pregunta_tipo_edu_pdus_id", "recomienda",
            "tipo_givingback_id", "pregunta_tipo_gb_id", "PDUs");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), CHARSET = Pattern.compile("charset=([\\w-]+)");

    /** Estado guardado; cada peticion lo usa con el monitor de este objeto tomado. Usuarios por email. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Tokens push: token -> {email, android, esp}. */
    public final Map<String, JSONObject> tokens = new LinkedHashMap<>();
    private int nextId = 1;

    private static Backend running;
    private final HttpsServer server;
    private final ExecutorService executor;

    /** Arranca el servidor una vez (por class loader) y devuelve el que corre. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend: " + e, e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (Backend.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) running = null;
        }
    }

    /** Da de alta un usuario con un id nuevo (regUser, y los tests para sembrar). */
    public synchronized User addUser(User u) {
        u.id = nextId++;
        users.put(u.email, u);
        return u;
    }

    private Backend() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("fakebackend.keystore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes(), out;
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("/img/")) {
                out = null;
                type = "image/png";
                for (User u : users.values()) if (path.equals("/img/" + u.id + ".png")) out = u.imagen;
            } else {
                out = answer(path, ex.getRequestHeaders().getFirst("Content-Type"), body).toString().getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private JSONObject answer(String path, String contentType, byte[] body) {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        try {
            if (contentType != null && contentType.startsWith("multipart/")) multipart(body, contentType, p, files);
            else form(body, p);
            String[] r = path.replaceFirst("^/(KUFF_Api|api)/", "").split("/");
            String name = r[0];
            if (CATALOGOS.containsKey(name)) {
                JSONArray a = new JSONArray();
                String[][] l = CATALOGOS.get(name);
                for (int id = 1; id <= l.length; id++)
                    a.put(new JSONObject().put("id", id).put("nombre", l[id - 1][r.length > 1 && r[1].equals("en") ? 1 : 0]));
                return ok().put("response", a);
            }
            switch (name) {
                case "fechaCad": return fail(p, 401, "Licencia no disponible", "Licence not available");
                case "registrarCupon": return fail(p, 403, "Cupón no válido", "Invalid coupon");
                case "regToken":
                    tokens.put(p.get("token"), new JSONObject().put("email", p.get("email"))
                            .put("android", p.get("android")).put("esp", p.get("esp")));
                    return ok();
                case "offToken":
                    tokens.remove(p.get("token"));
                    return ok();
                case "regUser": return regUser(p, files);
            }
            User u = users.get(p.containsKey("uname") ? p.get("uname") : p.get("email"));
            if (u == null) return fail(p, 404, "Correo no registrado", "Email not registered");
            switch (name) {
                case "loginUser":
                    return u.pass != null && u.pass.equals(p.get("upass")) ? ok().put("user", user(u))
                            : fail(p, 400, "Usuario o contraseña incorrectos", "Wrong user or password");
                case "recoverPassword": return ok();
                case "getAllDataFromUser":
                    return ok().put("response", new JSONObject().put("nombre", n(u.nombre)).put("apellidos", n(u.apellidos))
                            .put("pais_es", nombre(PAISES, u.pais, 0)).put("pais_en", nombre(PAISES, u.pais, 1))
                            .put("grad_es", nombre(GRADOS, u.grado, 0)).put("grad_en", nombre(GRADOS, u.grado, 1))
                            .put("otra_industria", n(u.otraIndustria))
                            .put("indus_es", nombre(INDUSTRIAS, u.industria, 0)).put("indus_en", nombre(INDUSTRIAS, u.industria, 1))
                            .put("ciudad", n(u.ciudad)).put("idPMI", n(u.idPMI)).put("gradoestudio_id", u.grado));
                case "syncDataForUser": {
                    JSONArray interes = new JSONArray();
                    for (int id : u.interes) interes.put(new JSONObject().put("certificacion_id", id));
                    return ok().put("response", new JSONObject().put("hist_lab", new JSONArray(u.histLab))
                            .put("hist_edu_pdus", new JSONArray(u.histEdu)).put("hist_gb_pdus", new JSONArray(u.histGb))
                            .put("certs", new JSONArray(u.certs.values())).put("recerts", new JSONArray(u.recerts.values()))
                            .put("certs_interes", interes));
                }
                case "updatePerfilPic":
                    if (files.containsKey("imagen")) u.imagen = files.get("imagen");
                    return ok().put("mensaje", "ok").put("imagen", url(u));
                case "updateUserData": return updateUserData(u, p);
                case "altaPerfil": {
                    u.perfil = num(p.get("tipoperfil"));
                    u.idPMI = p.get("idPMI");
                    u.miembroPMI = "1".equals(p.get("mPMI")) ? "1" : "0";
                    u.interes.clear();
                    JSONArray certs = new JSONArray(p.getOrDefault("certs", "[]"));
                    for (int i = 0; i < certs.length(); i++) {
                        JSONObject c = certs.getJSONObject(i);
                        int id = c.getInt("cert_id");
                        if (c.has("interes")) u.interes.add(id);
                        else if (c.has("aplicado")) u.certs.put(id, cert(id, c.opt("fecha"), c, "aplicado", "examen", "finalizado"));
                        else u.recerts.put(id, cert(id, null, c, "actualizado", "finalizado"));
                    }
                    return ok();
                }
                case "altaUserCertification": {
                    JSONArray certs = new JSONArray(p.get("cert"));
                    for (int i = 0; i < certs.length(); i++) {
                        JSONObject c = certs.getJSONObject(i);
                        int id = c.getInt("cert_id");
                        JSONObject held = u.certs.get(id);
                        // recertificacion: la cola la manda sin "aplicado"; en linea, el usuario ya tiene la certificacion
                        boolean recert = !c.has("aplicado") || held != null && "1".equals(held.optString("finalizado"))
                                && !"1".equals(c.optString("finalizado"));
                        Map<Integer, JSONObject> m = recert ? u.recerts : u.certs;
                        JSONObject old = m.get(id);
                        m.put(id, recert ? cert(id, old == null ? null : old.opt("fecha_obtencion"), c, "actualizado", "finalizado")
                                : cert(id, old == null ? null : old.opt("fecha_obtencion"), c, "aplicado", "examen", "finalizado"));
                    }
                    return ok();
                }
                case "updtCertProgress": return progreso(u.certs, p, "aplicado", "examen", "finalizado");
                case "updtReCertProgress": return progreso(u.recerts, p, "actualizado", "finalizado");
                case "certObtenida": // la cola lo manda tambien al terminar una recertificacion
                    return obtenida(u.recerts.containsKey(num(p.get("cert_id"))) ? u.recerts : u.certs, p);
                case "recertObtenida": return obtenida(u.recerts, p);
                case "altaHistLab": return alta(u.histLab, LAB, p, "id_histlab");
                case "altaHistEduPDUs": return alta(u.histEdu, EDU, p, "id_edupdus");
                case "altaHistGB": return alta(u.histGb, GB, p, "id_gb");
                case "editHistLab": return edit(u.histLab, LAB, p, "id", true);
                case "editHistEduPDUs": return edit(u.histEdu, EDU, p, "id", true);
                case "editHistGB": return edit(u.histGb, GB, p, "id", true);
                case "updateHistLab": return edit(u.histLab, LAB, p, "histlab_id", false);
            }
            return fail(p, 404, "Servicio desconocido: " + name, "Unknown service: " + name);
        } catch (Exception e) {
            return new JSONObject(Map.of("status", 400, "mensaje", "Datos no validos: " + e));
        }
    }

    private JSONObject regUser(Map<String, String> p, Map<String, byte[]> files) throws Exception {
        String email = p.get("email");
        if (email == null || email.isEmpty() || users.containsKey(email))
            return fail(p, 409, "El correo ya está registrado", "Email already registered");
        User u = new User(email, p.get("pass"));
        u.nombre = p.get("nombre");
        u.apellidos = p.get("apellidos");
        u.pais = num(p.get("pais"));
        u.ciudad = p.get("ciudad");
        u.industria = num(p.get("industria"));
        u.otraIndustria = p.get("otra_industria");
        u.metaspro = p.get("metaspro");
        u.grado = num(p.get("estudios"));
        u.imagen = files.get("imagen");
        addUser(u);
        return ok().put("mensaje", "en".equals(p.get("lang")) ? "User registered" : "Usuario registrado").put("user", user(u));
    }

    private JSONObject updateUserData(User u, Map<String, String> p) throws Exception {
        String antes = datos(u);
        u.nombre = p.getOrDefault("nombre", u.nombre);
        u.apellidos = p.getOrDefault("apellido", u.apellidos);
        u.pass = p.getOrDefault("pass", u.pass);
        u.pais = num(p.getOrDefault("pais_id", "" + u.pais));
        u.ciudad = p.getOrDefault("ciudad", u.ciudad);
        u.grado = num(p.getOrDefault("grades_id", "" + u.grado));
        if (p.containsKey("indust_id")) {
            u.industria = num(p.get("indust_id"));
            u.otraIndustria = null;
        } else if (p.containsKey("otra_indust")) {
            u.otraIndustria = p.get("otra_indust");
            u.industria = 0;
        }
        u.idPMI = p.getOrDefault("idPMI", u.idPMI);
        u.miembroPMI = p.getOrDefault("mPMI", u.miembroPMI);
        return antes.equals(datos(u)) ? fail(p, 304, "No se actualizo nada", "No se actualizo nada") : ok();
    }

    private static String datos(User u) {
        return String.join("|", u.nombre, u.apellidos, u.pass, "" + u.pais, u.ciudad, "" + u.grado, "" + u.industria,
                u.otraIndustria, u.idPMI, u.miembroPMI);
    }

    /** Alta idempotente por (email, fecha_creacion): un reenvio actualiza el registro y devuelve el mismo id. */
    private JSONObject alta(List<JSONObject> l, Tipo t, Map<String, String> p, String idKey) throws Exception {
        JSONObject row = find(l, "fecha_creacion", p.get("fecha_creacion"));
        if (row == null) l.add(row = new JSONObject().put("fecha_creacion", p.get("fecha_creacion")).put("id", nextId++));
        fill(row, t, p, true);
        return ok().put(idKey, row.getInt("id"));
    }

    private JSONObject edit(List<JSONObject> l, Tipo t, Map<String, String> p, String idParam, boolean todo) throws Exception {
        JSONObject row = find(l, "id", p.get(idParam));
        if (row == null) return fail(p, 404, "Registro no encontrado", "Record not found");
        fill(row, t, p, todo);
        return ok();
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject r : l) if (r.optString(key).equals(value)) return r;
        return null;
    }

    /** Copia el formulario a la fila de sync; todo=false deja los campos que no vinieron (updateHistLab). */
    private static void fill(JSONObject row, Tipo t, Map<String, String> p, boolean todo) throws Exception {
        for (int i = 0; i < t.campos().length; i += 2) {
            String v = p.get(t.campos()[i]), k = t.campos()[i + 1];
            if (v != null || todo) row.put(k, v == null ? JSONObject.NULL : ENTEROS.contains(k) ? (Object) num(v) : v);
        }
        for (int i = 0; i < t.listas().length; i += 4) {
            JSONArray in = new JSONArray(p.getOrDefault(t.listas()[i], "[]")), out = new JSONArray();
            for (int j = 0; j < in.length(); j++) {
                JSONObject e = in.getJSONObject(j);
                out.put(e.put(t.listas()[i + 3], e.remove(t.listas()[i + 2])));
            }
            row.put(t.listas()[i + 1], out);
        }
    }

    private static JSONObject cert(int id, Object fecha, JSONObject c, String... flags) throws Exception {
        JSONObject r = new JSONObject().put("certificacion_id", id).put("fecha_obtencion", n(fecha))
                .put("from_perfil", c.optString("from_perfil", "0"));
        for (String f : flags) r.put(f, c.optString(f, "0"));
        return r;
    }

    private static JSONObject progreso(Map<Integer, JSONObject> m, Map<String, String> p, String... flags) throws Exception {
        JSONObject c = m.get(num(p.get("cert_id")));
        if (c == null) return fail(p, 404, "Certificación no encontrada", "Certification not found");
        boolean cambio = false;
        for (String f : flags) {
            if (p.containsKey(f) && !p.get(f).equals(c.optString(f))) {
                c.put(f, p.get(f));
                cambio = true;
            }
        }
        return cambio ? ok() : fail(p, 304, "Nada actualizado.", "Nada actualizado.");
    }

    private static JSONObject obtenida(Map<Integer, JSONObject> m, Map<String, String> p) throws Exception {
        JSONObject c = m.get(num(p.get("cert_id")));
        if (c == null) return fail(p, 404, "Certificación no encontrada", "Certification not found");
        c.put("finalizado", "1").put("fecha_obtencion", n(p.get("fecha")));
        return ok();
    }

    private static JSONObject user(User u) throws Exception {
        return new JSONObject().put("id", u.id).put("email", u.email).put("nombre", n(u.nombre))
                .put("apellidos", n(u.apellidos)).put("grado", u.grado).put("cupon", n(u.cupon))
                .put("fecha_reg_lic", u.fechaRegLic).put("idPMI", n(u.idPMI)).put("miembroPMI", u.miembroPMI)
                .put("prueba", u.prueba).put("perfil", u.perfil).put("imagen", url(u));
    }

    private static String url(User u) {
        return "https://backend.example/img/" + u.id + ".png";
    }

    private static Object nombre(String[][] l, int id, int idioma) {
        return id >= 1 && id <= l.length ? l[id - 1][idioma] : JSONObject.NULL;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 200);
    }

    private static JSONObject fail(Map<String, String> p, int status, String es, String en) throws Exception {
        return new JSONObject().put("status", status).put("mensaje", "en".equals(p.get("lang")) ? en : es);
    }

    private static Object n(Object o) {
        return o == null ? JSONObject.NULL : o;
    }

    private static int num(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    private static void form(byte[] body, Map<String, String> p) {
        for (String kv : new String(body, UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data: partes de texto en ISO-8859-1 (httpmime) salvo otro charset; con filename, bytes. */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find() || !part.endsWith("\r\n")) continue;
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher cs = CHARSET.matcher(part.substring(0, h));
            if (part.substring(0, h).contains("filename=")) files.put(m.group(1), data);
            else p.put(m.group(1), new String(data, cs.find() ? Charset.forName(cs.group(1)) : ISO_8859_1));
        }
    }
}
