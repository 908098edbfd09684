import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.libs.json._
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class SensorsTest extends Specification {

  "The sensor routes" should {
    "add, get, search and delete sensors" in new WithApplication {
      def add(sensor: JsObject) = route(FakeRequest(POST, "/api/sensors").withJsonBody(sensor)).get
      def get(path: String) = route(FakeRequest(GET, path)).get
      val id = (contentAsJson(add(Json.obj("name" -> "a", "kind" -> "river"))) \ "id").as[String]
      add(Json.obj("name" -> "b", "kind" -> "rain"))
      contentAsJson(get("/api/sensors/" + id)) \ "name" must_== JsString("a")
      (contentAsJson(get("/api/sensors/search?kind=rain")) \\ "name") must_== Seq(JsString("b"))
      status(get("/api/sensors/search")) must_== BAD_REQUEST
      status(route(FakeRequest(DELETE, "/api/sensors/" + id)).get) must_== OK
      status(get("/api/sensors/" + id)) must_== NOT_FOUND
      status(add(Json.obj("kind" -> "rain"))) must_== BAD_REQUEST
    }
  }

}
