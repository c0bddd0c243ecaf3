// Stand-in for the subtitle site the player's subtitle search reads (www.opensubtitles.org and
// dl.opensubtitles.org), which can't be had here. A small HTTP server on 127.0.0.1 that answers,
// from catalog.txt and the .srt files in srt/ beside this file, in the shapes DownloadSiteContent
// and JsonParse parse: the language list ("/"), the one-line suggestions JSON
// ("/libs/suggest.php"), search pages ("/en/search/sublanguageid-<lang>/idmovie-<id>": a result
// table, a single-subtitle page when there is one result, a season list for a series) and each
// subtitle as a zip built from its .srt ("/en/download/sub/.../<sub id>"), one request a
// connection. The app's URLs stay as they are: the JVM reaches this server as its HTTP proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
// Start by hand with: java stubs/subtitlesite/SubtitleSite.java [port]
package subtitlesite;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SubtitleSite {
    private final File dir;
    private final List<String[]> records = new ArrayList<>();
    private final ServerSocket server;

    /** Serves the catalog in dir on 127.0.0.1:port (0 picks a free port). */
    public SubtitleSite(File dir, int port) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "catalog.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\\|"));
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handle(socket);
                } catch (Exception e) {
                    if (!server.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "subtitle-site");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        SubtitleSite site = new SubtitleSite(new File("stubs/subtitlesite"), args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Subtitle site stand-in on 127.0.0.1:" + site.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + site.port());
        // The accept thread is a daemon, so main waits here: the site serves until it is stopped.
        Thread.currentThread().join();
    }

    /** Reads one request line and its headers, answers and lets the caller close the connection. */
    private void handle(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] requestLine = reader.readLine().split(" ");
        for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
        }
        // Through a proxy the request line carries the whole URL (its path may be empty); only its
        // path and query matter.
        URI uri = URI.create(requestLine[1]);
        OutputStream out = socket.getOutputStream();
        String path = uri.getPath();
        String[] segments = path == null ? new String[0] : path.split("/");
        if (path == null || path.isEmpty() || path.equals("/")) {
            send(out, 200, "text/html; charset=utf-8", languagesPage().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/libs/suggest.php")) {
            String name = query(uri.getRawQuery(), "MovieName");
            send(out, 200, "application/json; charset=utf-8", suggestions(name).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/en/search/sublanguageid-") && segments.length == 5 && segments[4].startsWith("idmovie-")) {
            String page = searchPage(segments[3].substring("sublanguageid-".length()), segments[4].substring("idmovie-".length()));
            send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/en/download/sub/") && find("sub", segments[segments.length - 1]) != null) {
            send(out, 200, "application/zip", zip(find("sub", segments[segments.length - 1])));
        } else {
            send(out, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String languagesPage() {
        StringBuilder html = new StringBuilder("<html><body><form action=\"/en/search2\"><select name=\"SubLanguageID\" id=\"SubLanguageID\">"
                + "<option value=\"\">ALL</option>");
        for (String[] lang : all("lang")) {
            html.append("<option value=\"").append(lang[1]).append("\">").append(lang[2]).append("</option>");
        }
        return html.append("</select></form></body></html>").toString();
    }

    /** Movies and series whose name holds the given text, on one line. */
    private String suggestions(String name) {
        StringBuilder json = new StringBuilder("[");
        for (String[] title : all("title")) {
            if (name != null && title[2].toLowerCase().contains(name.toLowerCase())) {
                json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(title[2]).append("\",\"year\":\"")
                        .append(title[3]).append("\",\"kind\":\"").append(title[4]).append("\",\"id\":").append(title[1]).append("}");
            }
        }
        return json.append("]\n").toString();
    }

    private String searchPage(String lang, String id) {
        String[] title = find("title", id);
        if (title != null && title[4].equals("series")) {
            return seasonPage(lang, title);
        }
        String[] episode = find("episode", id);
        String name = title != null ? title[2] + " (" + title[3] + ")"
                : episode != null ? "\"" + find("title", episode[2])[2] + "\" " + episode[5] : "";
        List<String[]> subs = new ArrayList<>();
        for (String[] sub : all("sub")) {
            if (sub[2].equals(id) && sub[3].equals(lang)) {
                subs.add(sub);
            }
        }
        if (subs.size() == 1) {
            // With a single result the site shows that subtitle's own page.
            String[] sub = subs.get(0);
            return "<html><body><h1>" + name + "</h1><div><div><a title=\"Download\" href=\"/en/subtitleserve/sub/" + sub[1] + "\">"
                    + sub[6] + "</a></div></div><div>Format srt</div><p>Downloads: <span title=\"downloaded\">" + sub[4]
                    + "</span></p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><table id=\"search_results\"><tbody>");
        for (String[] sub : subs) {
            html.append("<tr id=\"name").append(sub[1]).append("\"><td><strong><a href=\"/en/subtitles/").append(sub[1]).append("\">")
                    .append(name).append("</a></strong><br>").append(sub[6]).append("<br></td><td>").append(lang)
                    .append("</td><td>").append(sub[5]).append("CD</td><td>2016-01-01</td><td><a href=\"/en/subtitleserve/sub/")
                    .append(sub[1]).append("\">").append(sub[4]).append("x</a><br><span>srt</span></td></tr>");
        }
        return html.append("</tbody></table></body></html>").toString();
    }

    /** A series: one table of season heading rows, each followed by its episode rows. */
    private String seasonPage(String lang, String[] series) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + series[2] + "</h1>"
                + "<table id=\"search_results\" itemprop=\"containsSeason\"><tbody>");
        String heading = null;
        for (String[] episode : all("episode")) {
            if (episode[2].equals(series[1])) {
                if (!episode[3].equals(heading)) {
                    heading = episode[3];
                    html.append("<tr><td colspan=\"3\"><b>").append(heading).append("</b></td></tr>");
                }
                html.append("<tr itemprop=\"episode\" itemscope><td><span itemprop=\"episodeNumber\">").append(episode[4])
                        .append("</span>. <a itemprop=\"url\" href=\"/en/search/sublanguageid-").append(lang).append("/idmovie-")
                        .append(episode[1]).append("\"><span itemprop=\"name\">").append(episode[5]).append("</span></a></td></tr>");
            }
        }
        return html.append("</tbody></table></body></html>").toString();
    }

    private byte[] zip(String[] sub) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(sub[6] + ".srt"));
            zip.write(Files.readAllBytes(new File(new File(dir, "srt"), sub[7]).toPath()));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private List<String[]> all(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals(kind)) {
                found.add(record);
            }
        }
        return found;
    }

    private String[] find(String kind, String id) {
        for (String[] record : all(kind)) {
            if (record[1].equals(id)) {
                return record;
            }
        }
        return null;
    }

    private static String query(String rawQuery, String key) throws IOException {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
