package api

import play.api.mvc._

/** Mails exception reports to the administrators. */
class Events extends Controller {

  def sendExceptionEmail() = Action { NotImplemented }

}
