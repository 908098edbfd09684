import play.api.mvc.HandlerRef

package api.ref {

  /**
   * The HandlerDef names the POST route at Routes.prefix plus "sendEmail", and it takes no
   * parameters.
   */
  class ReverseEvents {

    // The controller instance comes from the running application's global settings, or the default ones.
    def sendExceptionEmail(): HandlerRef[_] = new HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Events]).sendExceptionEmail(),
      HandlerDef(this, "api.Events", "sendExceptionEmail", Seq(), "POST", "", Routes.prefix + "sendEmail")
    )

  }


}
