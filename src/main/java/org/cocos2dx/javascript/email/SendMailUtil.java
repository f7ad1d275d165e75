/*
 * Builds a feedback email from mail-server settings stored under fixed keys, then sends it on a
 * new background thread, with or without an attached file. Both public send methods share
 * creatMail, so subject, body format and sender match, and send returns before delivery without
 * reporting any result.
 */
package org.cocos2dx.javascript.email;

import com.solderio.learn.english.alphabet.wxapi.MyApplication;

import java.io.File;

public class SendMailUtil {
    private static MailInfo creatMail(String toADD, String userFeedback, String yourContract){
        // Settings come from keys HOST, PORT, FROM_ADD and FROM_PSW, each defaulting to an empty
        // string when absent.
        String mHost = ShareUtils.getString(MyApplication.getInstance(),"HOST","");
        String mPort = ShareUtils.getString(MyApplication.getInstance(),"PORT","");
        final String fromADD = ShareUtils.getString(MyApplication.getInstance(),"FROM_ADD","");
        String fromPWD = ShareUtils.getString(MyApplication.getInstance(),"FROM_PSW","");
        // 设置邮件服务器信息
        MailInfo mailInfo = new MailInfo();
        mailInfo.setMailServerHost(mHost);
        //发送邮件端口号
        mailInfo.setMailServerPort(mPort);
        //是否需要认证
        mailInfo.setValidate(true);
        // The sender account serves as both login user name and From address.
        mailInfo.setUserName(fromADD);
        mailInfo.setPassword(fromPWD);
        mailInfo.setFromAddress(fromADD);
        mailInfo.setToAddress(toADD);
        mailInfo.setSubject("用户意见反馈");
        // Feedback "slow" with contact "abc" gives body "反馈意见：slow 联系方式：abc".
        mailInfo.setContent("反馈意见：" + userFeedback + " 联系方式：" + yourContract);
        return mailInfo;
    }

    /**
     * 带文件发送邮件
     */
    public static void send(final File file, String toADD, String userFeedback, String yourContract) {
        final MailInfo mailInfo = creatMail(toADD,userFeedback,yourContract);
        final MailSender mailSender = new MailSender();
        // Sending runs off the caller's thread, so exceptions inside run never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mailSender.sendFileMail(mailInfo,file);
            }
        }).start();
    }
    /**
     * 不带文件发送邮件
     */
    public static void send(String toADD, String userFeedback, String yourContract) {
        final MailInfo mailInfo = creatMail(toADD,userFeedback,yourContract);
        final MailSender mailSender = new MailSender();
        // Same as the file variant, but uses sendTextMail with no attachment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mailSender.sendTextMail(mailInfo);
            }
        }).start();
    }
}
