import com.icegreen.greenmail.util.{ GreenMail, GreenMailUtil, ServerSetupTest }
import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.libs.json._
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class EventsTest extends Specification {

  "POST /sendEmail" should {
    "mail the report to each admin" in {
      val mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
      mail.start()
      try running(FakeApplication(additionalConfiguration = Map("smtp.port" -> mail.getSmtp.getPort, "smtp.admins" -> Seq("admin@one.test", "admin@two.test")))) {
        def send(report: JsObject) = status(route(FakeRequest(POST, "/sendEmail").withJsonBody(report)).get)
        send(Json.obj("stacktrace" -> "at X")) must_== BAD_REQUEST
        mail.getReceivedMessages must beEmpty
        send(Json.obj("summary" -> "It broke", "stacktrace" -> "at api.X(X.scala:1)")) must_== OK
        val received = mail.getReceivedMessages.toSeq
        received.map(_.getAllRecipients.map(_.toString).toSet) must_== Seq.fill(2)(Set("admin@one.test", "admin@two.test"))
        received.map(m => m.getSubject + "|" + GreenMailUtil.getBody(m)) must contain(beMatching("(?s)It broke[|]It broke\\s+at api.X\\(X.scala:1\\)\\s*")).forall
      } finally mail.stop()
    }
  }

}
