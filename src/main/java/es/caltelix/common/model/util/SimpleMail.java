package es.caltelix.common.model.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.DefaultResourceLoader;

/**
 * This class send attachment or file by e-mail to the
 * recipient. To run this file you have add mail related
 * jar files in your classpath.
 */

public class SimpleMail extends Authenticator {
	
	/**
	 * One MimeMessage is created per instance and reused by every send call. Each call overwrites
	 * sender, subject, content and date.
	 */
	private MimeMessage message;
	private String user;
	private String password;
 
    /**
     * Default Constructor. Initilize all required system
     * property and create object of MimeMessage.
     * @throws IOException 
     */
    public SimpleMail() throws AddressException,MessagingException, IOException {

        // Fitxer de propietats amb la informació per connectar-nos al SMTP server segons l'entorn
    	Properties props = new Properties();
    	// The file depends on the "entorn" system property. If it is unset, the name becomes
    	// "mail/mail.null.properties".
    	String nombreFichero = "classpath:mail/mail." + System.getProperty("entorn") + ".properties"; 
        // A missing file makes the constructor fail with an IOException.
        try (InputStream fitxer = new DefaultResourceLoader().getResource(nombreFichero).getInputStream()) {
            props.load(fitxer);
        }

        // Only "true", in any case, enables authentication. A missing property leaves user and
        // password null.
        Boolean auth = Boolean.valueOf(props.getProperty("mail.smtp.auth"));
        if (auth){
        	user = props.getProperty("mail.smtp.user");
        	password = props.getProperty("mail.smtp.password");
        }
       
        //Establish a new session with the given properties
        Session session = Session.getInstance(props, this);
        //Initilize message object with session
        message = new MimeMessage(session);

    }
    
    /**
     * To send the messages with attached files using given parameters.
     * If any invalid email address found it will throw error and
     * message not sent to any email address.
     *
     * @param from
     *            sender's address
     * @param to
     *            recipient's address. To add more then one email address, add
     *            comma (,) separated email addresses.
     * @param cc
     *            CC recipient's address. To add more then one email address,
     *            add comma (,) separated email addresses.
     * @param bcc
     *            BCC recipient's address. To add more then one email address,
     *            add comma (,) separated email addresses.
     * @param subject
     *            Subject of the message.
     * @param text
     *            The body of the message.
     * @param files
     *            Paths of the files which will be attached to the message.
     */
    public void send(String from, String to, String cc, String bcc, String subject, String text, String[] files) throws MessagingException {

        //From email address
        message.setFrom(new InternetAddress(from));

        //add To, CC and BCC recipient
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
        // cc and bcc must not be null. An empty string parses to no addresses, which clears the
        // header. Parsing is non-strict.
        message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, false));
        message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc, false));

        //Set subject to message
        message.setSubject(subject);

        // To store multiple body (message body and file attachment)
        MimeBodyPart bp1 = new MimeBodyPart();
        //Set message body text to body part
        bp1.setText(text);

        //MimeMultipart object to store all body
        MimeMultipart mmp = new MimeMultipart();
        // Add first body part bp1
        mmp.addBodyPart(bp1);
        
        // Add file to body object

        //If file not empty
        if (files != null && files.length > 0) {

            // Loop for all file path
            for (int ind = 0; ind < files.length; ind++) {

                MimeBodyPart mbp2 = new MimeBodyPart();
                
                // Get attached file data from local system.
                String file = files[ind];
                // Each path must point to a readable local file when the message is sent. The
                // attachment name is the file's base name.
                FileDataSource fds = new FileDataSource(file);

                //Set file info in message
                mbp2.setDataHandler(new DataHandler(fds));

                //File name
                mbp2.setFileName(fds.getName());

                mmp.addBodyPart(mbp2);
            }

        }

        //Add All body parts
        message.setContent(mmp);

        //Date of e-mail sent
        message.setSentDate(new Date());

        //Call static method to send message
        Transport.send(message);
    }
    
    /**
     * Keys of attachs are file names, and values are their contents as byte[].
     */
    public void send(String from, String to, String cc, String bcc, String subject, String text, Map attachs) throws MessagingException, IOException{
    	
    	message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
         message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, false));
         message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc, false));
         //Set subject to message
         message.setSubject(subject);
         
         // To store multiple body (message body and file attachment)
         MimeBodyPart bp1 = new MimeBodyPart();
         //Set message body text to body part
         bp1.setText(text);
         
         //MimeMultipart object to store all body
         MimeMultipart mmp = new MimeMultipart();
         // Add first body part bp1
         mmp.addBodyPart(bp1);
         
         // Add file to body object

         //If file not empty
         if (attachs != null && !attachs.isEmpty()) {

         	Iterator fileNames = attachs.keySet().iterator();
         	while (fileNames.hasNext()){
         	
         		MimeBodyPart mbp2 = new MimeBodyPart();
         		
	          	// Obtenim el nom del fitxer
	          	String fileName = (String)fileNames.next();
	          	// The key is used as a local path. The bytes are written to that file and the
	          	// attachment content is read back from it, so the location must be writable.
	          	FileDataSource fds = new FileDataSource(fileName);
	          	
	          	//Set file info in message
	          	DataHandler dh= new DataHandler(fds);   
	          	try (OutputStream out = dh.getOutputStream()) {
	          		out.write((byte[])attachs.get(fileName));
	          	}
	          	
	          	mbp2.setDataHandler(dh);
	          	
	          	//File name
	          	mbp2.setFileName(fileName);
	          	
	          	mmp.addBodyPart(mbp2);
         	}
          }

          //Add All body parts
          message.setContent(mmp);

          //Date of e-mail sent
          message.setSentDate(new Date());

          //Call static method to send message
          Transport.send(message);
    	
    }
    
    
    /**
     * Aquest sendHTML envia el mail amb format html.
     */
    public void sendHTML(String from, String to, String cc, String bcc, String subject, String text, Map attachs) throws MessagingException, IOException{
    	
    	message.setFrom(new InternetAddress(from));
    	
    	message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
    	
    	// Es omplen nomes si hi ha contingut; si no, es buiden els d'un enviament anterior
    	message.setRecipients(Message.RecipientType.CC, StringUtils.isNotBlank(cc) ? InternetAddress.parse(cc, false) : null);
    	message.setRecipients(Message.RecipientType.BCC, StringUtils.isNotBlank(bcc) ? InternetAddress.parse(bcc, false) : null);
    	
    	//Set subject to message
    	message.setSubject(subject);
    	
    	
    	message.setHeader("Content-Type", "text/html"); 
    	
    	// To store multiple body (message body and file attachment)
    	BodyPart bp1 = new MimeBodyPart();
    	//Set message body text to body part
    	bp1.setText(text);
    	// This replaces the plain text set just above, and the body is sent as UTF-8 HTML.
    	bp1.setContent(text, "text/html; charset=utf-8");
    	
    	//MimeMultipart object to store all body
    	MimeMultipart mmp = new MimeMultipart();
    	// Add first body part bp1
    	mmp.addBodyPart(bp1);
         
    	// Add file to body object
    	
    	//If file not empty
    	if (attachs != null && !attachs.isEmpty()) {
    	
    		Iterator fileNames = attachs.keySet().iterator();
    		while (fileNames.hasNext()){
    		
    			MimeBodyPart mbp2 = new MimeBodyPart();
    		
    			// Obtenim el nom del fitxer
    			String fileName = (String)fileNames.next();
    			FileDataSource fds = new FileDataSource(fileName);
	          	
    			//Set file info in message
    			DataHandler dh = new DataHandler(fds);   
    			// As in send, the bytes are first written to the file named by the key.
    			try (OutputStream out = dh.getOutputStream()) {
    				out.write((byte[])attachs.get(fileName));
    			}
	          	
    			mbp2.setDataHandler(dh);
	          	
    			//File name
    			mbp2.setFileName(fileName);
	          	
    			mmp.addBodyPart(mbp2);
    		}
    	}
    	
    	    	
    	//Add All body parts
    	message.setContent(mmp);
    	
    	//Date of e-mail sent
    	message.setSentDate(new Date());
    	
    	//Call static method to send message
    	Transport.send(message);
    	
    }
    
    
    /**
     * Sends without CC, BCC or attachments. The empty strings clear any CC and BCC left from an
     * earlier call.
     */
    public void send(String from, String to, String subject, String text)
    		throws MessagingException{
    	this.send(from, to, "", "", subject, text, new String[]{});
    }
    
    /**
     * Retorna un objecte PasswordAuthentication amb l'usuari i el password
     * de mail.smtp.user i mail.smtp.password si mail.smtp.auth està activat.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
    	
        // user and password are null when mail.smtp.auth is not true.
        return new PasswordAuthentication(user, password);
    }

}
