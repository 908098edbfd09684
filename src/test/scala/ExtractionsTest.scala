import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import java.net.InetSocketAddress
import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.libs.json._
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class ExtractionsTest extends Specification {

  sequential
  val stubPort = { val socket = new java.net.ServerSocket(0); try socket.getLocalPort finally socket.close() }
  val server = TestServer(testServerPort, FakeApplication(additionalConfiguration = Map("extractions.service" -> s"http://localhost:$stubPort")))
  // A source of files to upload by URL: text under /files/*.txt, 404 elsewhere.
  val source = HttpServer.create(new InetSocketAddress(0), 0)
  source.createContext("/", new HttpHandler { def handle(exchange: HttpExchange) {
    val found = exchange.getRequestURI.getPath.matches("/files/.*[.]txt")
    exchange.getResponseHeaders.add("Content-Type", "text/plain")
    exchange.sendResponseHeaders(if (found) 200 else 404, 14)
    exchange.getResponseBody.write("one two\nthree\n".getBytes)
    exchange.close()
  }})
  step { server.start(); source.start(); ExtractionService.start(stubPort, s"http://localhost:$testServerPort") }

  def post(path: String, body: JsValue) = route(FakeRequest(POST, path).withJsonBody(body)).get
  def get(path: String) = contentAsString(route(FakeRequest(GET, "/api/extractions/" + path)).get)
  def upload(query: String, part: String) = route(FakeRequest(POST, "/api/extractions/upload_file?" + query).withBody(s"--XX\r\n$part\r\n--XX--\r\n"))(
    play.api.http.Writeable((_: String).getBytes, Some("multipart/form-data; boundary=XX"))).get
  val text = "Content-Disposition: form-data; name=\"File\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\none two\nthree\n"
  def wordsOnceDone(id: String) = {
    (1 to 50).find { _ => Thread.sleep(100); get(id + "/status") == "Done" }
    Json.parse(get(id + "/metadata")) \ "metadata" \ "wordcount" \ "words"
  }

  "An upload with extract=true" should {
    "be extracted, fetched and listed" in {
      val id = (contentAsJson(upload("showPreviews=None&extract=true", text)) \ "id").as[String]
      wordsOnceDone(id) must_== JsNumber(3)
      get("requests") must contain(id)
      status(upload("showPreviews=None&extract=true", "Content-Disposition: form-data; name=\"note\"\r\n\r\nx")) must_== BAD_REQUEST
    }
  }

  "Uploads by URL" should {
    "store each file under its name, and extract it when asked" in {
      val files = s"http://localhost:${source.getAddress.getPort}/files/"
      val id = (contentAsJson(post("/api/extractions/upload_url?extract=false", Json.obj("fileurl" -> (files + "a.txt")))) \ "id").as[String]
      Json.parse(get(id + "/metadata")) must_== Json.obj("id" -> id, "filename" -> "a.txt", "contentType" -> "text/plain", "metadata" -> Json.obj())
      status(post("/api/extractions/upload_url?extract=false", Json.obj("fileurl" -> (files + "b.pdf")))) must_== NOT_FOUND
      val ids = contentAsJson(post("/api/extractions/multiple_uploadby_url", Json.obj("fileurls" -> Seq(files + "b.txt", files + "c.txt")))).as[Seq[String]]
      ids.map(id => (Json.parse(get(id + "/metadata")) \ "filename").as[String]) must_== Seq("b.txt", "c.txt")
      wordsOnceDone(ids(1)) must_== JsNumber(3)
    }
  }

  "A DatasetLevel upload" should {
    "have its dataset's files extracted on request" in {
      val ids = contentAsJson(upload("showPreviews=DatasetLevel&extract=false", text))
      val id = (ids \ "id").as[String]
      status(post(s"/api/datasets/${(ids \ "datasetId").as[String]}/extractions", Json.obj("extractor" -> "wordcount"))) must_== OK
      wordsOnceDone(id) must_== JsNumber(3)
      get(id + "/statuses") must_== """{"wordcount":"DONE"}"""
      status(post(s"/api/files/$id/extractions", Json.obj("extractor" -> "none"))) must_== NOT_FOUND
    }
  }

  step { server.stop(); source.stop(0) }

}
