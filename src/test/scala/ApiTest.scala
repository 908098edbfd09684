/*
 * Runs the API end to end against local servers. These are a GreenMail SMTP server, a Fuseki
 * endpoint holding one triple, the multimedia index, a file source with a fixed text body, and the
 * word-count extraction service, which registers itself with the test server. The examples run
 * sequentially because they share the in-memory state of Extractions and Sensors. Later examples
 * rely on earlier ones: search finds c.txt, which the URL example uploaded. The first step starts
 * everything and the last step stops it.
 */
import com.icegreen.greenmail.util.{ GreenMail, GreenMailUtil, ServerSetupTest }
import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import java.net.{ InetSocketAddress, URLEncoder }
import org.apache.jena.fuseki.main.FusekiServer
import org.apache.jena.riot.{ Lang, RDFParser }
import org.junit.runner.RunWith
import org.specs2.mutable.Specification
import org.specs2.runner.JUnitRunner
import play.api.Play.current
import play.api.libs.json._
import play.api.libs.ws.WS
import play.api.test._
import play.api.test.Helpers._

@RunWith(classOf[JUnitRunner])
class ApiTest extends Specification {

  sequential
  val mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
  val fuseki = FusekiServer.create().port(0).add("/ds", RDFParser.fromString("<urn:a> <urn:title> \"Rivers\" .", Lang.NT).toDataset()).build()
  val index = s"http://localhost:${MultimediaIndex.start(0).getAddress.getPort}"
  val source = HttpServer.create(new InetSocketAddress(0), 0)
  source.createContext("/", new HttpHandler { def handle(exchange: HttpExchange) {
    exchange.getResponseHeaders.add("Content-Type", "text/plain")
    // Paths ending in .txt get 200 and any other path gets 404, with the same 14-byte body either
    // way. The declared length must equal the bytes written.
    exchange.sendResponseHeaders(if (exchange.getRequestURI.getPath.endsWith(".txt")) 200 else 404, 14)
    exchange.getResponseBody.write("one two\nthree\n".getBytes)
    exchange.close()
  }})
  /**
   * Opening and closing a socket yields a free port for the extraction service, whose address the
   * configuration needs before that service starts.
   */
  val stubPort = { val socket = new java.net.ServerSocket(0); try socket.getLocalPort finally socket.close() }
  /**
   * Lazy, so the configuration is built in the first step, after GreenMail and Fuseki have started
   * and bound their ports.
   */
  lazy val server = TestServer(testServerPort, FakeApplication(additionalConfiguration = Map("extractions.service" -> s"http://localhost:$stubPort",
    "smtp.port" -> mail.getSmtp.getPort, "smtp.admins" -> Seq("admin@one.test", "admin@two.test"),
    "sparql.endpoint" -> s"http://localhost:${fuseki.getHttpPort}/ds", "multimedia.index" -> index)))
  // The extraction service starts last because it registers wordcount with the test server over
  // HTTP, so that server must already be listening.
  step { mail.start(); fuseki.start(); source.start(); server.start(); ExtractionService.start(stubPort, s"http://localhost:$testServerPort") }

  def get(path: String) = route(FakeRequest(GET, path)).get
  def json(path: String) = contentAsJson(get(path))
  def post(path: String, body: JsValue) = route(FakeRequest(POST, path).withJsonBody(body)).get
  // route() can't write multipart: the body goes as text.
  def upload(query: String, name: String) = route(FakeRequest(POST, "/api/extractions/upload_file?" + query).withBody(
    s"""--XX\r\nContent-Disposition: form-data; name="File"${if (name.isEmpty) "" else s"""; filename="$name""""}\r\nContent-Type: text/plain\r\n\r\none two\nthree\n\r\n--XX--\r\n"""))(
    play.api.http.Writeable((_: String).getBytes, Some("multipart/form-data; boundary=XX"))).get
  def metadata(id: String) = json(s"/api/extractions/$id/metadata")
  /**
   * Polls up to 50 times, 100 ms apart, for Done. It then reads wordcount's words from the
   * metadata, whether or not the extraction finished.
   */
  def words(id: String) = {
    (1 to 50).find { _ => Thread.sleep(100); contentAsString(get(s"/api/extractions/$id/status")) == "Done" }
    metadata(id) \ "metadata" \ "wordcount" \ "words"
  }

  "GET /javascriptRoutes" should {
    "build the verb and URL of the metadata routes" in {
      val result = get("/javascriptRoutes")
      contentType(result) must beSome("text/javascript")
      val js = new org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory().getScriptEngine
      js.eval(contentAsString(result))
      def url(call: String) = js.eval(s"var r = jsRoutes.api.Metadata.$call; r.method + ' ' + r.url")
      url("getDefinition('d1')") must_== "GET /api/metadata/definitions/d1"
      url("editDefinition('d1', 's1')") must_== "PUT /api/metadata/definitions/d1?spaceId=s1"
      url("deleteDefinition('d1')") must_== "DELETE /admin/metadata/definitions/d1"
    }
  }

  "The sensor routes" should {
    "add, get, search and delete sensors" in {
      val id = (contentAsJson(post("/api/sensors", Json.obj("name" -> "a", "kind" -> "river"))) \ "id").as[String]
      post("/api/sensors", Json.obj("name" -> "b", "kind" -> "rain"))
      json("/api/sensors/" + id) \ "name" must_== JsString("a")
      json("/api/sensors/search?kind=rain") \\ "name" must_== Seq(JsString("b"))
      status(get("/api/sensors/search")) must_== BAD_REQUEST
      status(route(FakeRequest(DELETE, "/api/sensors/" + id)).get) must_== OK
      status(get("/api/sensors/" + id)) must_== NOT_FOUND
      status(post("/api/sensors", Json.obj("kind" -> "rain"))) must_== BAD_REQUEST
    }
  }

  "POST /sendEmail" should {
    "mail the report to each admin" in {
      status(post("/sendEmail", Json.obj("stacktrace" -> "at X"))) must_== BAD_REQUEST
      status(post("/sendEmail", Json.obj("summary" -> "It broke", "stacktrace" -> "at api.X(X.scala:1)"))) must_== OK
      // GreenMail keeps one received message per recipient, so the single mail to both admins
      // appears twice. Collapsing whitespace makes the blank line between summary and stacktrace
      // compare as one space.
      mail.getReceivedMessages.toSeq.map(m => (m.getAllRecipients.mkString(" "), m.getSubject, GreenMailUtil.getBody(m).trim.replaceAll("\\s+", " "))) must_==
        Seq.fill(2)(("admin@one.test admin@two.test", "It broke", "It broke at api.X(X.scala:1)"))
    }
  }

  "The extractor routes" should {
    "keep each extractor as posted, and its IP" in {
      def register(ip: String, info: (String, Json.JsValueWrapper)*) =
        status(route(FakeRequest(POST, "/api/extractors", FakeHeaders(), Json.obj(info: _*), remoteAddress = ip)).get)
      register("10.0.0.1", "name" -> "ocr", "version" -> "1", "input_types" -> Seq("image/png")) must_== OK
      // Registering ocr again replaces version 1 with 2 and widens its types; this answer's status
      // is not checked.
      register("10.0.0.1", "name" -> "ocr", "version" -> "2", "input_types" -> Seq("image/png", "image/jpeg"))
      register("10.0.0.2", "name" -> "exif", "version" -> "1", "input_types" -> Seq("image/jpeg"))
      register("10.0.0.3", "version" -> "1") must_== BAD_REQUEST
      json("/api/extractors").as[Seq[JsValue]] must contain(json("/api/extractors/ocr"))
      json("/api/extractors/ocr") \ "version" must_== JsString("2")
      status(get("/api/extractors/none")) must_== NOT_FOUND
      // wordcount was registered by the extraction service during start-up, so it is listed
      // alongside the two posted here.
      json("/api/extractions/extractors_names").as[Seq[String]] must contain(exactly("wordcount", "ocr", "exif"))
      json("/api/extractions/extractors_details").as[Seq[JsObject]] must contain(Json.obj("name" -> "ocr", "version" -> "2", "ip" -> "10.0.0.1"))
      json("/api/extractions/supported_input_types").as[Seq[String]] must contain(exactly("text/plain", "image/png", "image/jpeg"))
      json("/api/extractions/servers_ips").as[Seq[String]] must contain(exactly("127.0.0.1", "10.0.0.1", "10.0.0.2"))
    }
  }

  "An upload with extract=true" should {
    "be extracted, fetched and listed" in {
      val id = (contentAsJson(upload("showPreviews=None&extract=true", "a.txt")) \ "id").as[String]
      // wordcount counts "one two\nthree\n" as 3 words.
      words(id) must_== JsNumber(3)
      contentAsString(get("/api/extractions/requests")) must contain(id)
      // The test expects a part without a filename not to count as a file, so the upload is
      // refused.
      status(upload("showPreviews=None&extract=true", "")) must_== BAD_REQUEST
    }
  }

  "Uploads by URL" should {
    "store and extract files" in {
      val files = s"http://localhost:${source.getAddress.getPort}/"
      val id = (contentAsJson(post("/api/extractions/upload_url?extract=false", Json.obj("fileurl" -> (files + "a.txt")))) \ "id").as[String]
      // With extract=false, the metadata stays empty. The name comes from the URL path and the
      // type comes from the source's Content-Type header.
      metadata(id) must_== Json.obj("id" -> id, "filename" -> "a.txt", "contentType" -> "text/plain", "metadata" -> Json.obj())
      // The source answers 404 for paths that do not end in .txt, and uploadByURL passes that
      // status on.
      status(post("/api/extractions/upload_url?extract=false", Json.obj("fileurl" -> (files + "b.pdf")))) must_== NOT_FOUND
      val ids = contentAsJson(post("/api/extractions/multiple_uploadby_url", Json.obj("fileurls" -> Seq(files + "b.txt", files + "c.txt")))).as[Seq[String]]
      ids.map(metadata(_) \ "filename") must_== Seq(JsString("b.txt"), JsString("c.txt"))
      words(ids(1)) must_== JsNumber(3)
    }
  }

  "A DatasetLevel upload" should {
    "have its dataset extracted" in {
      val ids = contentAsJson(upload("showPreviews=DatasetLevel&extract=false", "a.txt"))
      val id = (ids \ "id").as[String]
      // The DatasetLevel upload's dataset holds only this file, so submitting the dataset to
      // wordcount extracts this file.
      status(post(s"/api/datasets/${(ids \ "datasetId").as[String]}/extractions", Json.obj("extractor" -> "wordcount"))) must_== OK
      words(id) must_== JsNumber(3)
      // extract was false, so the only status is the one from this explicit wordcount submission.
      contentAsString(get(s"/api/extractions/$id/statuses")) must_== """{"wordcount":"DONE"}"""
      status(post(s"/api/files/$id/extractions", Json.obj("extractor" -> "none"))) must_== NOT_FOUND
    }
  }

  "search and searchJson" should {
    "find files by their fields" in {
      def names(path: String) = (json(path) \\ "filename").map(_.as[String])
      // The query ignores case, so C.TXT finds c.txt, which the URL example uploaded.
      names("/api/search?query=C.TXT") must_== Seq("c.txt")
      names("/api/search?query=none") must beEmpty
      def terms(grouping: String, words: Int) = s"/api/search/json?grouping=$grouping&query=" +
        URLEncoder.encode(s"""[{"field": "filename", "value": "c.txt"}, {"field": "words", "value": $words}]""", "UTF-8")
      // c.txt has filename c.txt and 3 words. AND needs both terms to hold, while OR needs either,
      // so a words value of 4 still finds c.txt under OR.
      names(terms("AND", 3)) must_== Seq("c.txt")
      names(terms("AND", 4)) must beEmpty
      names(terms("OR", 4)) must_== Seq("c.txt")
      status(get(terms("XOR", 3))) must_== BAD_REQUEST
    }
  }

  "querySPARQL" should {
    "answer from the SPARQL endpoint" in {
      val result = route(FakeRequest(POST, "/api/sparqlquery").withFormUrlEncodedBody("query" -> "SELECT ?t WHERE { ?s <urn:title> ?t }")).get
      contentAsJson(result) \ "results" \ "bindings" \\ "value" must_== Seq(JsString("Rivers"))
      status(route(FakeRequest(POST, "/api/sparqlquery").withTextBody("")).get) must_== BAD_REQUEST
    }
  }

  "searchMultimediaIndex" should {
    "answer the nearest sections first" in {
      // s1 is at (0,0), s3 at (1,1) is about 1.41 away, and s2 at (5,5) is about 7.07 away. So s3
      // comes first, and s1 itself is left out.
      for ((id, d) <- Seq("s1" -> Seq(0, 0), "s2" -> Seq(5, 5), "s3" -> Seq(1, 1)))
        Helpers.await(WS.url(index + "/sections").post(Json.obj("id" -> id, "descriptor" -> d)))
      json("/api/search/multimediasearch?section_id=s1") \\ "id" must_== Seq(JsString("s3"), JsString("s2"))
      // s9 was never posted, and the index's 404 is relayed.
      status(get("/api/search/multimediasearch?section_id=s9")) must_== NOT_FOUND
    }
  }

  step { server.stop(); mail.stop(); fuseki.stop(); source.stop(0) }

}
