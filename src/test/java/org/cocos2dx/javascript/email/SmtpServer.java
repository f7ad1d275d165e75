/*
 * Receives mail over SMTP on the loopback address. It records each AUTH LOGIN as user:password and
 * each DATA body as a parsed MimeMessage, in blocking queues that tests poll with timeouts. One
 * daemon thread accepts connections and serves each to its end before accepting the next. close()
 * shuts the socket, which makes accept throw and ends that thread silently.
 */
package org.cocos2dx.javascript.email;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.*;
import java.net.*;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.*;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/** A loopback SMTP receiver for the tests: AUTH LOGIN (refused or accepted), each DATA parsed. */
class SmtpServer implements Closeable {
    final BlockingQueue<String> logins = new LinkedBlockingQueue<>();
    final BlockingQueue<MimeMessage> mails = new LinkedBlockingQueue<>();
    private final ServerSocket socket;
    private final boolean refuse;

    SmtpServer(int port, boolean refuseLogin) throws IOException {
        // Binds only to the loopback address, with a backlog of five waiting connections.
        socket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        refuse = refuseLogin;
        Thread t = new Thread(() -> {
            try {
                while (true) serve(socket.accept());
            } catch (Exception closed) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    /**
     * Closes the connection when the client hangs up, so any number of mails can arrive over one
     * connection.
     */
    private void serve(Socket s) throws Exception {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
            Writer out = new OutputStreamWriter(s.getOutputStream(), ISO_8859_1);
            say(out, "220 test");
            // ISO-8859-1 maps each byte to one char, so the mail's bytes reach MimeMessage
            // unchanged.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("EHLO")) {
                    // Two reply lines, the first marked with a dash as continued. Only AUTH LOGIN
                    // is offered.
                    say(out, "250-test\r\n250 AUTH LOGIN");
                } else if (line.equals("AUTH LOGIN")) {
                    say(out, "334 VXNlcm5hbWU6");
                    String user = decode(in.readLine());
                    say(out, "334 UGFzc3dvcmQ6");
                    // Recorded even when refused, so a test can see which account was tried.
                    logins.add(user + ":" + decode(in.readLine()));
                    say(out, refuse ? "535 refused" : "235 ok");
                } else if (line.equals("DATA")) {
                    say(out, "354 go");
                    StringBuilder b = new StringBuilder();
                    // The body ends at a line holding only a dot. A leading dot is removed from
                    // other lines, undoing SMTP's dot-stuffing, and line ends are restored as
                    // CRLF.
                    for (String l; !(l = in.readLine()).equals("."); )
                        b.append(l.startsWith(".") ? l.substring(1) : l).append("\r\n");
                    mails.add(new MimeMessage(Session.getInstance(new Properties()),
                            new ByteArrayInputStream(b.toString().getBytes(ISO_8859_1))));
                    say(out, "250 ok");
                } else {
                    // Every other command is accepted. After QUIT the loop still waits until the
                    // client closes.
                    say(out, line.equals("QUIT") ? "221 bye" : "250 ok");
                }
            }
        }
    }

    private static String decode(String b64) {
        return new String(Base64.getDecoder().decode(b64), ISO_8859_1);
    }

    /**
     * Flushes each reply, or the client would wait for it.
     */
    private static void say(Writer out, String reply) throws IOException {
        out.write(reply + "\r\n");
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
