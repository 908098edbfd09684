package api

import javax.mail.{ Message, Session, Transport }
import javax.mail.internet.{ InternetAddress, MimeMessage }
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
        properties.put("mail.smtp.host", config.getString("smtp.host").get)
        properties.put("mail.smtp.port", config.getString("smtp.port").get)
        val message = new MimeMessage(Session.getInstance(properties))
        message.setFrom(new InternetAddress(config.getString("smtp.from").get))
        config.getStringSeq("smtp.admins").get.foreach(admin => message.addRecipient(Message.RecipientType.TO, new InternetAddress(admin)))
        message.setSubject(summary)
        message.setText(summary + "\n\n" + (request.body \ "stacktrace").asOpt[String].getOrElse(""))
        Transport.send(message)
        Ok
    }
  }

}
