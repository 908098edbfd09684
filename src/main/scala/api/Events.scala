/*
 * Mails a JSON report's summary, followed by its optional stacktrace, to the configured
 * administrators over SMTP, and rejects any report without a summary.
 */
package api

import javax.mail.{ Message, Session, Transport }
import javax.mail.internet.MimeMessage
import play.api.Play.current
import play.api.mvc._

/** Mails exception reports to the administrators. */
class Events extends Controller {

  def sendExceptionEmail() = Action(parse.json) { request =>
    (request.body \ "summary").asOpt[String] match {
      case None => BadRequest("A report needs a summary")
      case Some(summary) =>
        val config = current.configuration
        val properties = new java.util.Properties
        // Host and port are copied from smtp.* into JavaMail's mail.smtp.* properties; .get throws
        // if either is unset.
        for (key <- Seq("host", "port")) properties.put("mail.smtp." + key, config.getString("smtp." + key).get)
        val message = new MimeMessage(Session.getInstance(properties))
        message.setFrom(config.getString("smtp.from").get)
        // All admins go into one comma-separated TO list, so a single message reaches each of
        // them.
        message.setRecipients(Message.RecipientType.TO, config.getStringSeq("smtp.admins").get.mkString(","))
        message.setSubject(summary)
        message.setText(summary + "\n\n" + (request.body \ "stacktrace").asOpt[String].getOrElse(""))
        Transport.send(message)
        Ok
    }
  }

}
