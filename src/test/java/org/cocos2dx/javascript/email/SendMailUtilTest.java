/*
 * Tests SendMailUtil against an SmtpServer on the loopback address. serveAndStore starts a server
 * on a free port and stores the host, port and account under the keys that the sends are expected
 * to read. received then waits for the single mail. It checks the login, sender, recipient and
 * subject, and that no second mail follows. Sends report their outcome on another thread, so every
 * check waits on the server's queues or the log. The @After step closes whichever server the test
 * started.
 */
package org.cocos2dx.javascript.email;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.content.Context;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SendMailUtilTest {
    private SmtpServer server;

    @After
    public void stop() throws Exception {
        server.close();
    }

    private void serveAndStore(boolean refuseLogin) throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        server = new SmtpServer(0, refuseLogin);
        Context app = RuntimeEnvironment.getApplication();
        ShareUtils.putString(app, "HOST", InetAddress.getLoopbackAddress().getHostAddress());
        ShareUtils.putString(app, "PORT", "" + server.port());
        ShareUtils.putString(app, "FROM_ADD", "me@mail.example");
        ShareUtils.putString(app, "FROM_PSW", "secret");
    }

    // the one mail that arrived, after a login with the given account
    private MimeMessage received(String login, String from, String to) throws Exception {
        MimeMessage mail = server.mails.poll(20, SECONDS);
        // The server records each login as user:password.
        assertEquals(login, server.logins.poll());
        assertEquals(from, mail.getFrom()[0].toString());
        assertEquals(to, mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("用户意见反馈", mail.getSubject());
        // Waits a further second, to be sure exactly one mail was sent.
        assertNull(server.mails.poll(1, SECONDS));
        return mail;
    }

    @Test
    public void feedbackArrivesAsTextMail() throws Exception {
        serveAndStore(false);
        SendMailUtil.send("dev@mail.example", "太难了", "qq 123");
        MimeMessage mail = received("me@mail.example:secret", "me@mail.example", "dev@mail.example");
        assertEquals("text/plain; charset=UTF-8", mail.getContentType());
        // The body joins the feedback and the contact as "反馈意见：" + text + " 联系方式：" + contact.
        assertEquals("反馈意见：太难了 联系方式：qq 123", mail.getContent());
    }

    @Test
    public void fileArrivesAttachedUnderItsName() throws Exception {
        serveAndStore(false);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // With a file, the text is the first part and the file the second, named after the file.
        SendMailUtil.send(file, "dev@mail.example", "卡住了", "wx 9");
        MimeMessage mail = received("me@mail.example:secret", "me@mail.example", "dev@mail.example");
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertEquals("反馈意见：卡住了 联系方式：wx 9", parts.getBodyPart(0).getContent());
        assertEquals("shot.png", parts.getBodyPart(1).getFileName());
        assertArrayEquals(new byte[] {1, 2, 3}, parts.getBodyPart(1).getInputStream().readAllBytes());
    }

    // jdk.net.hosts.file (surefire argLine, src/test/hosts) names this machine smtp.qq.com
    @Test
    public void localfeedbackSendsWithTheServerItNames() throws Exception {
        // A fixed port, since localfeedback uses its own server settings rather than the stored
        // ones. The test fails if port 587 is taken.
        server = new SmtpServer(587, false);
        AppActivity.localfeedback("多些字母", "wx abc");
        MimeMessage mail = received("sender@mail.example:YOUR_SMTP_AUTH_CODE",
                "sender@mail.example", "feedback@mail.example");
        assertEquals("反馈意见：多些字母 联系方式：wx abc", mail.getContent());
    }

    @Test
    public void refusedLoginOrDownServerFailsInItsOwnThread() throws Exception {
        // The first send logs in and gets 535. After close, the second cannot connect.
        serveAndStore(true);
        SendMailUtil.send("dev@mail.example", "a", "b");
        assertEquals("me@mail.example:secret", server.logins.poll(20, SECONDS));
        server.close();
        SendMailUtil.send("dev@mail.example", "a", "b");
        // Polls for up to twenty seconds until each failed send has logged under "MailSender".
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("MailSender").size() < 2; i++) Thread.sleep(100);
        assertEquals(2, ShadowLog.getLogsForTag("MailSender").size());
        assertNull(server.mails.poll());
    }
}
