/*
 * Stores posted section descriptors by id. A GET lists every other section with its distance,
 * nearest first, or answers 404 for an unknown id.
 */
import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import java.net.InetSocketAddress
import play.api.libs.json._

/** Stand-in for the multimedia index: the sections nearest to one, by the Euclidean distance of their descriptors. */
object MultimediaIndex {

  def main(args: Array[String]) { start(args(0).toInt) }

  def start(port: Int) = {
    val sections = collection.concurrent.TrieMap[String, Seq[Double]]()
    val server = HttpServer.create(new InetSocketAddress(port), 0)
    server.createContext("/sections", new HttpHandler { def handle(exchange: HttpExchange) {
      val id = exchange.getRequestURI.getPath.stripPrefix("/sections/")
      val (status, answer) = if (exchange.getRequestMethod == "POST") {
        val section = Json.parse(exchange.getRequestBody.readAllBytes())
        sections((section \ "id").as[String]) = (section \ "descriptor").as[Seq[Double]]
        (200, "{}")
      } else sections.get(id).fold((404, "\"Unknown section\"")) { descriptor =>
        val distances = sections.toSeq.filter(_._1 != id).map { case (other, d) => other -> math.sqrt(descriptor.zip(d).map(p => math.pow(p._1 - p._2, 2)).sum) }
        (200, Json.toJson(distances.sortBy(_._2).map { case (other, distance) => Json.obj("id" -> other, "distance" -> distance) }).toString)
      }
      exchange.getResponseHeaders.add("Content-Type", "application/json")
      exchange.sendResponseHeaders(status, answer.getBytes.length)
      exchange.getResponseBody.write(answer.getBytes)
      exchange.close()
    }})
    server.start()
    server
  }

}
