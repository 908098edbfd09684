import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.libs.json._
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class ExtractorsTest extends Specification {

  "The extractor routes" should {
    "keep each extractor as posted, with its IP address" in new WithApplication {
      def post(info: JsObject, ip: String) = status(route(FakeRequest(POST, "/api/extractors", FakeHeaders(), info, remoteAddress = ip)).get)
      def get(path: String) = contentAsJson(route(FakeRequest(GET, path)).get)
      val ocr = Json.obj("name" -> "ocr", "version" -> "2", "input_types" -> Seq("image/png", "image/jpeg"))
      post(Json.obj("name" -> "ocr", "version" -> "1", "input_types" -> Seq("image/png")), "10.0.0.1") must_== OK
      post(ocr, "10.0.0.1")
      post(Json.obj("name" -> "exif", "version" -> "1", "input_types" -> Seq("image/jpeg")), "10.0.0.2")
      post(Json.obj("version" -> "1"), "10.0.0.3") must_== BAD_REQUEST
      get("/api/extractors").as[Seq[JsObject]] must contain(ocr)
      get("/api/extractors/ocr") must_== ocr
      status(route(FakeRequest(GET, "/api/extractors/none")).get) must_== NOT_FOUND
      get("/api/extractions/extractors_names").as[Seq[String]].filter(Set("ocr", "exif")) must contain(exactly("ocr", "exif"))
      get("/api/extractions/extractors_details").as[Seq[JsObject]] must contain(Json.obj("name" -> "ocr", "version" -> "2", "ip" -> "10.0.0.1"))
      get("/api/extractions/supported_input_types").as[Seq[String]].filter(_.startsWith("image/")) must contain(exactly("image/png", "image/jpeg"))
      get("/api/extractions/servers_ips").as[Seq[String]].filter(_.startsWith("10.")) must contain(exactly("10.0.0.1", "10.0.0.2"))
    }
  }

}
