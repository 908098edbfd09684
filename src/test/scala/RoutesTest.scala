import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class RoutesTest extends Specification {

  "GET /javascriptRoutes" should {
    "give a script that builds the verb and URL of the metadata routes" in new WithApplication {
      val result = route(FakeRequest(GET, "/javascriptRoutes")).get
      contentType(result) must beSome("text/javascript")
      val js = new org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory().getScriptEngine
      js.eval(contentAsString(result))
      def url(call: String) = js.eval(s"var r = jsRoutes.api.Metadata.$call; r.method + ' ' + r.url")
      url("getDefinition('d1')") must_== "GET /api/metadata/definitions/d1"
      url("editDefinition('d1', 's1')") must_== "PUT /api/metadata/definitions/d1?spaceId=s1"
      url("deleteDefinition('d1')") must_== "DELETE /admin/metadata/definitions/d1"
    }
  }

}
