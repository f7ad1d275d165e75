/*
 * Both send methods build a message through createMessage, which sets up the session, the sender,
 * recipient, subject and date, then add a body and hand the message to Transport.send on the
 * calling thread. sendTextMail sends the content as UTF-8 plain text; sendFileMail sends it as the
 * first part of a multipart message with the file as the second.
 */
package org.cocos2dx.javascript.email;

import android.util.Log;

import app.bytes.ByteArrayContent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a MailInfo over SMTP to the server it names. A failure is logged, never thrown.
 */
public class MailSender {
    private static final String TAG = "MailSender";
    private static final String TEXT_TYPE = "text/plain; charset=UTF-8";

    public void sendTextMail(MailInfo mailInfo) {
        try {
            MimeMessage message = createMessage(mailInfo);
            // The body text is wrapped with the UTF-8 plain-text type held in TEXT_TYPE.
            message.setDataHandler(new DataHandler(new ByteArrayContent(mailInfo.getContent(), TEXT_TYPE)));
            Transport.send(message);
        } catch (MessagingException | IOException e) {
            Log.e(TAG, "sending the mail failed", e);
        }
    }

    public void sendFileMail(MailInfo mailInfo, File file) {
        try {
            MimeMessage message = createMessage(mailInfo);
            MimeBodyPart text = new MimeBodyPart();
            text.setDataHandler(new DataHandler(new ByteArrayContent(mailInfo.getContent(), TEXT_TYPE)));
            MimeBodyPart attachment = new MimeBodyPart();
            // attachFile names the part after the file
            attachment.attachFile(file);
            MimeMultipart multipart = new MimeMultipart();
            // The text part is added before the attachment, so it is the first part of the mail.
            multipart.addBodyPart(text);
            multipart.addBodyPart(attachment);
            message.setContent(multipart);
            Transport.send(message);
        } catch (MessagingException | IOException e) {
            Log.e(TAG, "sending the mail failed", e);
        }
    }

    private MimeMessage createMessage(final MailInfo mailInfo) throws MessagingException {
        Properties props = new Properties();
        // Session.getInstance makes a new session from these properties for each mail, so settings
        // never carry over between sends.
        props.put("mail.smtp.host", mailInfo.getMailServerHost());
        props.put("mail.smtp.port", mailInfo.getMailServerPort());
        // Written as the text true or false, the form the mail.smtp.auth property takes.
        props.put("mail.smtp.auth", String.valueOf(mailInfo.isValidate()));
        // Stays null when validate is false, so no credentials are offered.
        Authenticator authenticator = null;
        if (mailInfo.isValidate()) {
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
                }
            };
        }
        MimeMessage message = new MimeMessage(Session.getInstance(props, authenticator));
        message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
        // The subject is encoded as UTF-8, so non-ASCII subjects keep their characters.
        message.setSubject(mailInfo.getSubject(), "UTF-8");
        message.setSentDate(new Date());
        return message;
    }
}
